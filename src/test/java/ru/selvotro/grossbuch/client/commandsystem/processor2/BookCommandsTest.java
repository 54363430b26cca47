/*
 * Checks the book commands end to end against the server that ServerFixture.start launches in this
 * JVM. Each test queues commands through ServerFixture.run, then compares what the server keeps,
 * read through ServerStore, with the client's databases and book directories, read through the
 * fixture's strings helper. All tests share one store, one computer id and the first book, all set
 * up once before the class. Several tests call login themselves before touching a book, because
 * the shared engine may have been left logged out by an earlier run.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.selvotro.grossbuch.client.commandsystem.processor2.ServerFixture.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.actions.ActionSerializeItem;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.LightException;

/** The computer id, book registration, add, sync, finalize and remove against the replacement server. */
public class BookCommandsTest {

	/**
	 * Runs once for the class, so every test sees the same server data directory, store and first
	 * book.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	@Test
	public void theComputerTakesItsIdFromTheServer() throws Exception {
		String cmp = EnvEngine.getInstance().getCmpName();
		// The id the computer took at start must exist as a file in the server's computers
		// directory, and the first book must be listed under that id.
		assertTrue(new File(serverData, "computers/" + cmp + ".txt").isFile());
		assertTrue(server().booksOf(cmp).contains(book));
	}

	@Test
	public void aRegisteredBookGoesByTheServersNumber() throws Exception {
		assertTrue(server().hasBook(book));
		// book is the server's number, read from GBMAIN_UID after registration; the GBMAIN_SMS
		// column of the same row must hold that same number.
		assertEquals(book, strings("userdb", "SELECT GBMAIN_SMS FROM TB_GBMAIN WHERE GBMAIN_UID = ?", book).get(0));
		assertTrue(new File(EnvEngine.getInstance().getJDBCgbsPath(), book + "/gbdatabase.script").isFile());
		assertTrue(server().checkPassword(book, md5(BOOK_PASSWORD)));
		// The currencies the fixture created the book with, 1 and 2, must be the ones the server
		// holds for it.
		assertEquals("[1, 2]", server().currencies(book).toString());
	}

	@Test
	public void addingABookRegisteredElsewhereBringsItsCurrencies() throws Exception {
		// Registered by another computer with currencies 1 and 3, so the [1, 3] read below can
		// only come from the server, not from the first book's [1, 2].
		String uid = otherBook("otherpass12345");
		add(uid, "otherpass12345");
		assertEquals("[1, 3]", strings("userdb", "SELECT L.ID_CURRENCY FROM TB_CURRENCY_GB_LINK L, TB_GBMAIN G "
				+ "WHERE L.ID_GBMAIN = G.ID_GBMAIN AND G.GBMAIN_UID = ? ORDER BY 1", uid).toString());
		assertTrue(server().booksOf(EnvEngine.getInstance().getCmpName()).contains(uid));
	}

	@Test
	public void aWrongPasswordIsRefusedWhenAddingABook() throws Exception {
		String uid = otherBook("otherpass67890");
		// add must throw before the book is stored: the code has to be WRONG_GB_PASSWORD, and no
		// TB_GBMAIN row may exist for the uid afterwards.
		try {
			add(uid, "wrongpass67890");
			fail();
		} catch (LightException e) {
			assertEquals(LightException.WRONG_GB_PASSWORD, e.getExceptionCode());
		}
		assertTrue(strings("userdb", "SELECT GBMAIN_UID FROM TB_GBMAIN WHERE GBMAIN_UID = ?", uid).isEmpty());
	}

	@Test
	public void synchronizingKeepsTheActionsOnTheServerAndBringsTheBase() throws Exception {
		login();
		// Creating an account records an action, which gives the synchronization something to keep
		// on the server.
		createCashAccount("Кошелёк");
		run(new SynchronizeCommand());
		List<Long> kept = serverActionTimes(book);
		assertFalse(kept.isEmpty());
		List<Long> local = new ArrayList<Long>();
		for (String t : strings("actiondb", "SELECT ACT_TIME FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ? ORDER BY ACT_TIME", book)) {
			// Timestamp.valueOf turns the database's string form into milliseconds, so both lists
			// hold the same unit and, both sorted, compare element by element.
			local.add(Timestamp.valueOf(t).getTime());
		}
		assertEquals(kept, local);
		assertEquals("", strings("userdb", "SELECT GBMAIN_INFO_CIPHERED FROM TB_GBMAIN WHERE GBMAIN_UID = ?", book).get(0));
		// Every file in the server's zip of the base must equal, byte for byte, the file of the
		// same name in the book's local directory.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server().base(book)));
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			assertArrayEquals(zip.readAllBytes(),
					Files.readAllBytes(new File(EnvEngine.getInstance().getJDBCgbsPath(), book + "/" + e.getName()).toPath()));
		}
	}

	@Test
	public void finalizingKeepsTheBaseOnTheServerAndDropsItsActions() throws Exception {
		login();
		createCashAccount("Сейф");
		run(new SynchronizeCommand());
		login();
		// The local finalize comes first; FinalizeCommand and the synchronization queued with it
		// must then leave no actions for the book on either side.
		GBInternalEngine.getInstance().fnalazeGB(book);
		FinalizeCommand fc = new FinalizeCommand();
		fc.setGbUID(book);
		run(fc, new SynchronizeCommand());
		assertTrue(serverActionTimes(book).isEmpty());
		assertTrue(strings("actiondb", "SELECT ACT_TIME FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?", book).isEmpty());
		// After a new login the account made before finalizing must be in the base exactly once,
		// so the data survives though the actions that made it are gone.
		login();
		PreparedStatement ps = GBInternalEngine.getInstance().getMainConnection()
				.prepareStatement("SELECT COUNT(*) FROM TB_ACCOUNTS WHERE ACCOUNT_NAME = ?");
		ps.setString(1, "Сейф");
		ResultSet rs = ps.executeQuery();
		rs.next();
		assertEquals(1, rs.getInt(1));
		rs.close();
		ps.close();
	}

	@Test
	public void removingABookMakesTheServerForgetIt() throws Exception {
		String uid = otherBook("otherpass24680");
		add(uid, "otherpass24680");
		GBDeleteCommand gbdc = new GBDeleteCommand();
		// User 1 is the fixture's ivan, the id that login sets.
		gbdc.setUserID(1);
		gbdc.setGbUID(uid);
		run(gbdc);
		// The delete must reach every side: the server's list for this computer, the local
		// TB_GBMAIN row and the book's directory.
		assertFalse(server().booksOf(EnvEngine.getInstance().getCmpName()).contains(uid));
		assertTrue(strings("userdb", "SELECT GBMAIN_UID FROM TB_GBMAIN WHERE GBMAIN_UID = ?", uid).isEmpty());
		assertFalse(new File(EnvEngine.getInstance().getJDBCgbsPath(), uid).exists());
	}

	/** Another computer registers a book (RUB and EUR) with the password and this book's base. */
	private String otherBook(String password) throws Exception {
		// Uses the first book's own base as the other book's content, so adding it loads a real
		// base.
		return server().registerBook("othercmp", md5(password), "1,3", server().base(book));
	}

	/** Adds a book registered elsewhere with the given password, as the add-book menu does. */
	private void add(String uid, String password) throws Exception {
		// login runs a synchronization first; the add command is then queued on its own.
		login();
		GBAddCommand gbac = new GBAddCommand();
		gbac.setCaption("Дача " + uid);
		gbac.setInfoHash("");
		gbac.setGbUID(uid);
		gbac.setUserID(1);
		gbac.setCmpName(EnvEngine.getInstance().getCmpName());
		gbac.setMd5pw(md5(password));
		gbac.setPWByUSR(password);
		run(gbac);
	}

	/** A cash account made as the account wizard makes it (Processor_SimpleActionPlan). */
	private void createCashAccount(String name) throws Exception {
		// The action is saved in the book's base, then actionAdded and saveUserActions record it,
		// and the tests rely on the next SynchronizeCommand finding it.
		ActionFactory.getActionCreateTopAccountCash(book, new String[] {}, name, 1, 100f, "")
				.save(GBInternalEngine.getInstance().getMainConnection());
		GBInternalEngine.getInstance().actionAdded();
		GBInternalEngine.getInstance().saveUserActions();
	}

	/** The times of the actions the server keeps for a book. */
	private List<Long> serverActionTimes(String uid) throws Exception {
		// The query carries only this computer's id, so the answer may mix books; items are
		// filtered by uid and sorted to match the local query ordered by ACT_TIME.
		ActionSerializeHolder query = new ActionSerializeHolder();
		query.setCmpID(EnvEngine.getInstance().getCmpName());
		List<Long> ret = new ArrayList<Long>();
		for (Object o : server().syncActions(query).getHolder()) {
			ActionSerializeItem item = (ActionSerializeItem) o;
			if (item.getGbName().equals(uid)) {
				ret.add(item.getActTime());
			}
		}
		Collections.sort(ret);
		return ret;
	}
}
