/*
 * Starts its own server and store rather than using ServerFixture, so the store is still new and
 * empty when the before-start advert is looked up. Commands go through a local run that queues one
 * command at a time. The GUI's TiersConnector is registered as the export observer, so command
 * answers reach the same handling they get in the program. The tests then check the effects left
 * behind: the store's version file and what the advert getters answer.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.advert.journal.JournalAdvert;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.custom.log.LogProducer;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.client.envs.StorePath;
import ru.selvotro.grossbuch.gui.TiersConnector;
import ru.selvotro.server.StubServer;

/**
 * The version check and the advert service at login, against the replacement server, on a store
 * started for the first time the way Application starts it: the before-start advert is looked up
 * first, then the engine empties and fills the new store.
 */
public class VersionAndAdvertTest {

	private static File serverData;

	@BeforeClass
	public static void firstStart() throws Exception {
		// The server's data directory is set through the server.data property before
		// StubServer.main starts the server.
		File dir = Files.createTempDirectory("gbversion").toFile();
		serverData = new File(dir, "server");
		System.setProperty("server.data", serverData.getPath());
		StubServer.main(new String[0]);
		MainConfigSingletone.getInstance().setPathToStore(new File(dir, "store").getPath());
		// ProgressFrame
		assertFalse(AdvertGetter.getInstance().getBeforeStartAdvert().isBeforeStartAdvertExists());
		// Only after the advert lookup does the engine empty and fill the store; the start flag
		// then keeps later starts from counting as first ones.
		GBInternalEngine.getInstance().initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
		GBInternalEngine.getInstance().addExportObserver(new TiersConnector(null));
	}

	private static void run(MainAbstractCommand command) throws Exception {
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.prepareForIntrenalCommand();
		engine.addCommnad(command, command.getType());
		// The finally returns the engine to its state even when the command throws, so the next
		// test can queue again.
		try {
			engine.processExternalCommnad(null);
		} finally {
			engine.prepareForIntrenalCommand();
		}
	}

	/** The login's version check keeps a newer version for the version wizard, and none when there is none. */
	@Test
	public void aNewerVersionOnTheServerIsKeptForTheWizard() throws Exception {
		// The path comes from StorePath; after a newer version is found, the file there must hold
		// the server's page text.
		File versionFile = new File(new StorePath().getVersionFile());
		Files.write(new File(serverData, "version/9.9.html").toPath(), "<p>Версия 9.9</p>".getBytes(StandardCharsets.UTF_8));
		VersionGetCommand vgc = new VersionGetCommand();
		vgc.setVersionName(LogProducer.getInstance().getVersionName());
		run(vgc);
		assertEquals("<p>Версия 9.9</p>", new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8));

		// With the page removed, the same check must delete the version file, so no stale offer is
		// left for the wizard.
		new File(serverData, "version/9.9.html").delete();
		vgc = new VersionGetCommand();
		vgc.setVersionName(LogProducer.getInstance().getVersionName());
		run(vgc);
		assertFalse(versionFile.exists());
	}

	/** With no advert modules nothing shows, nothing fails, and the empty banner rotation idles. */
	@Test
	public void theAdvertServiceWithNoModulesShowsNothing() throws Exception {
		run(new AdvertSystemCommand());
		assertTrue(new File(AdvertEnvVariables.getInstance().getAdvertDescFilePath()).isFile());

		// With an empty configuration each getter must answer empty or absent rather than throw.
		assertTrue(AdvertGetter.getInstance().getBannerAdvert() != null);
		assertFalse(AdvertGetter.getInstance().getSponsorAdvert().isAdvertExists());
		assertFalse(JournalAdvert.getInstance().hasArticles());
		assertTrue(AdvertGetter.getInstance().getBankAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getCreditAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getCreditCardAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getDepositAdvert().isEmpty());
		assertNull(AdvertGetter.getInstance().getTreeAdvert("1"));

		ThreadMXBean mx = ManagementFactory.getThreadMXBean();
		Thread rotator = null;
		// The rotator is found by its class name; if no such thread exists, rotator stays null and
		// getId throws.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("BannerRotator")) {
				rotator = t;
			}
		}
		long before = mx.getThreadCpuTime(rotator.getId());
		Thread.sleep(500);
		// CPU time is in nanoseconds: less than 100000000 ns, or 0.1 s, over a 500 ms sleep means
		// the thread used under a fifth of the interval, so it waits rather than spins over an
		// empty list.
		assertTrue(mx.getThreadCpuTime(rotator.getId()) - before < 100000000L);
	}
}
