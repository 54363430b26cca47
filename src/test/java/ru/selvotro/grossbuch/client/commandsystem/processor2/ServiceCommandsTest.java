/*
 * Runs the service commands through ServerFixture against the server in this JVM and checks what
 * they hand to the GUI side. Each answer reaches the export observer registered in setUp, which
 * appends it to the shared signals list. Tests then read an answer back with last, or by scanning
 * for a signal number. The list is never cleared, so it also holds the answers of tests that ran
 * earlier in this class.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static ru.selvotro.grossbuch.client.commandsystem.processor2.ServerFixture.*;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Observer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.common.advert.GBAdvertSystemResponse;
import ru.selvotro.common.version.VersionResponse;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.mobile.MidletCreator;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.internal.exception.LightException;

/** The phone program, version check, advert service and payment check against the replacement server. */
public class ServiceCommandsTest {

	/** What the commands hand to the program's export observers (the GUI's TiersConnector). */
	private static final Vector<Object> signals = new Vector<Object>();

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		// Registered after start, so the fixture's own commands add nothing to signals; only this
		// class's runs fill it.
		GBInternalEngine.getInstance().addExportObserver(new Observer() {
			public void update(java.util.Observable o, Object arg) {
				signals.add(arg);
			}
		});
	}

	@Test
	public void thePhoneProgramIsJoinedAndServedAtTheAnsweredUrl() throws Exception {
		login();
		MidletCreateCommand mcc = new MidletCreateCommand();
		// JarData is built from the book's numeric ID_GBMAIN, read as a string and parsed.
		mcc.setJd(MidletCreator.createJarData(Integer.parseInt(
				strings("userdb", "SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?", book).get(0))));
		run(mcc);
		String url = null;
		// The last wrapper with signal 9 wins, so an earlier run's URL left in the list cannot
		// take this one's place.
		for (Object s : signals) {
			if (s instanceof SimpleSignalWrapper && ((SimpleSignalWrapper) s).getSgnal() == 9) {
				url = (String) ((SimpleSignalWrapper) s).getParam();
			}
		}
		// The URL must be the mobile server path, a slash, the book number and .jar.
		assertEquals(EnvEngine.getInstance().getMobileServerPath() + "/" + book + ".jar", url);
		JarInputStream jar = new JarInputStream(new URL(url).openStream());
		boolean bookData = false;
		for (java.util.jar.JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry()) {
			// The book.dat entry must hold exactly the book number as text.
			if (e.getName().equals("ru/selvotro/mobile/res/data/book.dat")) {
				bookData = book.equals(new String(jar.readAllBytes()));
			}
		}
		assertTrue(bookData);
		// getContentLength is -1 when the length is unknown, so greater than zero demands a
		// descriptor that is served and not empty.
		assertTrue(new URL(url.replace(".jar", ".jad")).openConnection().getContentLength() > 0);
		// the jar the program made is a whole archive, with the directory that JarFile reads
		File made = File.createTempFile("phone", ".jar");
		// JarFile needs a file, so the bytes held in the command's JarData are written out first.
		Files.write(made.toPath(), mcc.getJd().retrieveJarDataBytes());
		try (JarFile jf = new JarFile(made)) {
			assertNotNull(jf.getEntry("ru/selvotro/mobile/res/data/book.dat"));
		}
	}

	@Test
	public void theVersionCheckOffersAVersionPlacedOnTheServer() throws Exception {
		VersionGetCommand vgc = new VersionGetCommand();
		// The first request must answer NOCHANGES while the server holds no version page; once
		// 2.0.html is written, the same request must answer 2.0.
		vgc.setVersionName("1.0");
		run(vgc);
		assertEquals("NOCHANGES", last(VersionResponse.class).getName());
		Files.write(new File(serverData, "version/2.0.html").toPath(), "<p>Новое</p>".getBytes(StandardCharsets.UTF_8));
		vgc = new VersionGetCommand();
		vgc.setVersionName("1.0");
		run(vgc);
		assertEquals("2.0", last(VersionResponse.class).getName());
	}

	@Test
	public void theAdvertServiceAnswersTheConfigurationWithNoModules() throws Exception {
		run(new AdvertSystemCommand());
		GBAdvertSystemResponse resp = last(GBAdvertSystemResponse.class);
		// The configuration sent must be the advert description file byte for byte, with no advert
		// modules in the list.
		assertArrayEquals(Files.readAllBytes(new File(AdvertEnvVariables.getInstance().getAdvertDescFilePath()).toPath()),
				resp.getAdvertSystemConfiguration());
		assertTrue(resp.getAdvertList().isEmpty());
	}

	@Test
	public void theUnpaidAnswerOffersThePaymentPage() throws Exception {
		final Vector<String> shown = new Vector<String>();
		// Polls on the event thread every 100 ms, disposing each showing dialog and keeping its
		// title, so a modal dialog cannot block the command; it stops once a title is caught or on
		// any exception, such as an interrupt.
		Thread closer = new Thread() {
			public void run() {
				while (shown.isEmpty()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows()) {
									if (w instanceof JDialog && w.isShowing()) {
										shown.add(((JDialog) w).getTitle());
										w.dispose();
									}
								}
							}
						});
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		// A daemon thread, so a loop that never sees a dialog does not keep the JVM alive.
		closer.setDaemon(true);
		closer.start();
		assertThrows(LightException.class, () -> run(new PaymentCheckCommand(book)));
		// Exactly one dialog must have been shown, with the payment title.
		assertEquals("[Требуется оплата]", shown.toString());
	}

	private static <T> T last(Class<T> type) {
		// Searches from the newest entry, so the answer of the latest run wins; no match fails the
		// test with an AssertionError.
		for (int i = signals.size() - 1; i > -1; i--) {
			if (type.isInstance(signals.get(i))) {
				return type.cast(signals.get(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
