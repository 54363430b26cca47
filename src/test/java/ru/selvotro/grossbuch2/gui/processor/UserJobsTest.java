/*
 * Every test shares one store, one replacement server and the engine singleton, started once for
 * the class, so each test makes a user under a name no other test uses and its outcome does not
 * depend on test order. Users are made by queued commands, then logged in, and the checks read the
 * main database, the engine's user manager and the server's record of books. The wizard tests
 * drive the validators directly, or drive the dialog itself on the event thread.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ru.selvotro.grossbuch2.gui.processor.JobStore.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.users.UserWizardDialog;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.validators.ButtonsValidator;
import ru.selvotro.grossbuch.internal.exception.LightException;

/** The welcome screen's jobs and the first menu's password change and log-off, with the replacement server. */
public class UserJobsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs once before all tests; without it no server or store exists and every createUser
		// fails.
		start();
	}

	@Test
	public void aUserCreatedWithAFirstBookFindsItRegisteredAtLogin() throws Exception {
		createUser("anna", "anna12", "Семья", "annabook12");
		login("anna", "anna12");
		String uid = uid("Семья");
		// The book must be known to the server, listed under this computer's name, and carry its
		// UID as its local SMS id.
		assertTrue(server().hasBook(uid));
		assertTrue(server().booksOf(EnvEngine.getInstance().getCmpName()).contains(uid));
		assertEquals(uid, GBInternalEngine.getInstance().getUm().getUserGBs().get("Семья").getSmsID());
	}

	@Test
	public void aUserCreatedWithoutABookHasNone() throws Exception {
		createUser("boris", "boris1", null, null);
		login("boris", "boris1");
		assertEquals("boris", GBInternalEngine.getInstance().getUm().getUserName());
		assertTrue(GBInternalEngine.getInstance().getUm().getUserGBs().isEmpty());
	}

	@Test
	public void theUserWizardRejectsBadNamesAndPasswords() throws Exception {
		// "clara" is made first so that the name is taken, which is what makes the check after
		// setUserName("clara") fail.
		createUser("clara", "clara1", null, null);
		UserCreationModel model = new UserCreationModel();
		ButtonsValidator v = new ButtonsValidator(model);
		// With no user name set yet, even a valid-looking password leaves errors.
		model.setUserPassword("abc12");
		assertTrue(v.validate().hasErrors());
		model.setUserName("clara");
		assertTrue(v.validate().hasErrors());
		model.setUserName("clara2");
		assertFalse(v.validate().hasErrors());
		// Against the accepted "abc12", four characters, eleven characters and an underscore are
		// each refused.
		model.setUserPassword("abcd");
		assertTrue(v.validate().hasErrors());
		model.setUserPassword("abcdefghij1");
		assertTrue(v.validate().hasErrors());
		model.setUserPassword("abc_12");
		assertTrue(v.validate().hasErrors());

		// Switches the validator to the book page: nine Latin characters, ten Cyrillic letters and
		// twenty-two characters are refused, and ten Latin letters pass.
		model.setCurrState(UserCreationModel.STATE_GB);
		model.setGbName("Дом");
		model.setGbPassword("abcdefghi");
		assertTrue(v.validate().hasErrors());
		model.setGbPassword("абвгдежзий");
		assertTrue(v.validate().hasErrors());
		model.setGbPassword("abcdefghij123456789012");
		assertTrue(v.validate().hasErrors());
		model.setGbPassword("abcdefghij");
		assertFalse(v.validate().hasErrors());
	}

	/** The welcome screen's new-user wizard shows each page whole while the user types into it. */
	@Test
	public void theUserWizardShowsEachPageWithItsButtons() throws Exception {
		// shown polls for up to about ten seconds and answers null if the dialog never shows,
		// which makes type fail on null.
		JDialog wizard = shown(() -> WizardFactory.getNewUserWizard(), UserWizardDialog.class);
		// The first page takes the user name and password, the second the book name and password;
		// each call moves on with Далее.
		type(wizard, "ivan2", "ivan12");
		type(wizard, "Дом", "ivanbook12");
		SwingUtilities.invokeAndWait(wizard::dispose);
	}

	/** Types into the page's fields, checks that the buttons show whole, then goes on with Далее. */
	private static void type(final JDialog wizard, final String... texts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Only showing fields are collected, so the first texts.length fields in depth-first
			// order belong to the current page.
			List<Component> fields = all(wizard.getContentPane(), JTextField.class, new ArrayList<Component>());
			for (int i = 0; i < texts.length; i++) {
				((JTextField) fields.get(i)).setText(texts[i]);
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			for (Component b : all(wizard.getContentPane(), AbstractButton.class, new ArrayList<Component>())) {
				// The button's bottom edge, converted into content-pane coordinates, must not pass
				// the pane's height; a button cut off by the layout fails here.
				assertTrue(SwingUtilities.convertPoint(b, 0, b.getHeight(), wizard.getContentPane()).y
						<= wizard.getContentPane().getHeight());
				if ("Далее >".equals(((AbstractButton) b).getText())) {
					((AbstractButton) b).doClick();
				}
			}
		});
	}

	/**
	 * Walks the component tree depth first, recursing into every container, and adds only showing
	 * matches, so a hidden page's fields are left out.
	 */
	private static List<Component> all(Container c, Class<?> type, List<Component> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing()) {
				found.add(child);
			}
			if (child instanceof Container) {
				all((Container) child, type, found);
			}
		}
		return found;
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneLoadsTheBooks() throws Exception {
		createUser("dima", "dima12", "Дача", "dimabook12");
		try {
			// A wrong password must throw; fail() throws AssertionError, which the LightException
			// catch does not take.
			login("dima", "dima13");
			fail();
		} catch (LightException e) {
			assertEquals("exception.light.wrong.password", e.getExceptionKey());
		}
		login("dima", "dima12");
		UserManager um = GBInternalEngine.getInstance().getUm();
		assertEquals("dima", um.getUserName());
		assertEquals("dimabook12", um.getUserGBs().get("Дача").getPassword());
		// A category row for the book shows that the login loaded the book's data.
		assertNotNull(value("SELECT CATEGORY_NAME FROM TB_CATEGORIES WHERE ID_GBMAIN = ?", um.getUserGBs().get("Дача").getId()));
	}

	@Test
	public void logOffLeavesNoUserLoggedIn() throws Exception {
		createUser("egor", "egor12", "Гараж", "egorbook12");
		login("egor", "egor12");
		new CommandUserLogoff().processNotGUI();
		assertEquals(-1, GBInternalEngine.getInstance().getUm().getUserID());
		// The query has no filter, so after log-off no category row from any book may stay in the
		// main database.
		assertNull(value("SELECT CATEGORY_NAME FROM TB_CATEGORIES"));
	}

	@Test
	public void deletingAUserRemovesItsOnlyBookOnTheServerToo() throws Exception {
		createUser("fedor", "fedor1", "Лодка", "fedorbook1");
		login("fedor", "fedor1");
		String uid = uid("Лодка");
		new CommandUserDelete("fedor", null).processNotGUI();
		assertNull(value("SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = ?", "fedor"));
		assertNull(value("SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?", uid));
		// The book is gone from both local tables and from this computer's list on the server.
		assertFalse(server().booksOf(EnvEngine.getInstance().getCmpName()).contains(uid));
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
		int id = createUser("galya", "galya1", "Кухня", "galyabook1");
		login("galya", "galya1");
		MainPwModel pw = new MainPwModel();
		ru.selvotro.grossbuch.client.gui.wizards.pw.validators.ButtonsValidator v =
				new ru.selvotro.grossbuch.client.gui.wizards.pw.validators.ButtonsValidator(pw);
		// A wrong old password is refused, the right one with a matching repeat passes, and a
		// repeat that differs is refused again.
		pw.setPassword_old("galya2");
		pw.setPassword_new("galya22");
		pw.setPassword_new_rep("galya22");
		assertTrue(v.validate().hasErrors());
		pw.setPassword_old("galya1");
		assertFalse(v.validate().hasErrors());
		pw.setPassword_new_rep("galya23");
		assertTrue(v.validate().hasErrors());

		new CommandPwChange("galya22").processNotGUI();
		// The old password no longer validates, and the book password stays the same after a login
		// with the new one.
		assertFalse(GBInternalEngine.getInstance().isUserValid(id, "galya1"));
		login("galya", "galya22");
		assertEquals("galyabook1", GBInternalEngine.getInstance().getUm().getUserGBs().get("Кухня").getPassword());
	}
}
