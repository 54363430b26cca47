/*
 * Runs the book menu commands and Sync for one logged-in user: create, add, delete, finalize,
 * clean, clone, import and add currency. Each test checks the effect in the database, the user's
 * book map and the server object from JobStore.server. Setup uses JobStore's start, createUser and
 * login once, so all tests share user ivan with book Семья and each test makes its own book under
 * a distinct name. Actions pass through run, and lookups use JobStore's value, uid and md5
 * helpers.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.selvotro.grossbuch2.gui.processor.JobStore.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jgoodies.binding.list.ArrayListModel;

import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.actions.ActionSerializeItem;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.gb.view.GbViewDialog;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.FinalizeForm;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.mhelp.GBTable;

/** The book menu and Sync of a logged-in user, with the replacement server. */
public class BookJobsTest {

	/**
	 * Id returned by login, reused for the second login and for the user's pending-action lookups.
	 */
	private static int user;

	@BeforeClass
	public static void setUp() throws Exception {
		start();
		createUser("ivan", "ivan12", "Семья", "ivanbook12");
		user = login("ivan", "ivan12");
	}

	/**
	 * One plan processed on the calling thread, then JobStore.workers, as in the account tests.
	 */
	private static void run(SingleAction... actions) throws Exception {
		new Processor_SimpleActionPlan(actions).processNotGUI();
		workers();
	}

	/**
	 * Creates a book with RUB (id 1) and EUR (id 3) and returns its UID looked up by name, so book
	 * names must differ between tests.
	 */
	private static String newBook(String name, String password) throws Exception {
		ArrayListModel<CurrencyElement> currencies = new ArrayListModel<CurrencyElement>();
		currencies.add(new CurrencyElement(1, "RUB", true, true, false));
		currencies.add(new CurrencyElement(3, "EUR", false, true, true));
		new CommandCreateNewGB(name, password, currencies).processNotGUI();
		return uid(name);
	}

	/**
	 * Prefixes SELECT COUNT(*) FROM, so callers pass the tables and WHERE clause; the count comes
	 * back as a string, for example "0".
	 */
	private static String count(String sql, Object... params) throws Exception {
		return value("SELECT COUNT(*) FROM " + sql, params);
	}

	@Test
	public void aCreatedBookIsRegisteredWithItsCurrencies() throws Exception {
		String uid = newBook("Работа", "workbook123");
		assertTrue(server().hasBook(uid));
		// The server holds the ids 1 and 3 of newBook's currency list.
		assertEquals("[1, 3]", server().currencies(uid).toString());
		assertTrue(server().checkPassword(uid, md5("workbook123")));
	}

	@Test
	public void aBookRegisteredElsewhereIsAddedWithItsPasswordOnly() throws Exception {
		// Registered directly on the server under another computer name and with its own password
		// hash, so this computer knows only the UID.
		String uid = server().registerBook("othercmp", md5("otherbook12"), "1,3", server().base(uid("Семья")));
		final List<String> warnings = new ArrayList<String>();
		// The first add uses a wrong password. The overridden notifyWarning collects the warning,
		// whose text must contain неверный, and no book is added.
		new CommandAddGB("Чужая", "wrongbook12", uid) {
			public void notifyWarning(String description) {
				warnings.add(description);
			}
		}.processNotGUI();
		assertNull(GBInternalEngine.getInstance().getUm().getUserGBs().get("Чужая"));
		assertTrue(warnings.toString(), warnings.get(0).contains("неверный"));
		new CommandAddGB("Чужая", "otherbook12", uid).processNotGUI();
		assertEquals(uid, uid("Чужая"));
		// With the right password the book is added and linked to the two currencies it was
		// registered with.
		assertEquals("2", count("TB_CURRENCY_GB_LINK L, TB_GBMAIN G WHERE L.ID_GBMAIN = G.ID_GBMAIN AND G.GBMAIN_UID = ?", uid));
	}

	@Test
	public void aRemovedBookIsForgottenHereAndOnTheServer() throws Exception {
		String uid = newBook("Старая", "oldbook1234");
		new CommandDeleteGB(uid).processNotGUI();
		assertNull(GBInternalEngine.getInstance().getUm().getUserGBs().get("Старая"));
		assertNull(value("SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?", uid));
		// The server's book list for this computer no longer holds the UID.
		assertFalse(server().booksOf(EnvEngine.getInstance().getCmpName()).contains(uid));
	}

	@Test
	public void finalizingKeepsTheBookAndLeavesNoPendingActions() throws Exception {
		String uid = uid("Семья");
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Сейф", 1, 100f, ""));
		// Creating the account leaves pending client actions for the book; finalize clears them
		// while the account row stays.
		assertFalse("0".equals(count("TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?", uid)));
		new CommandFinalize(uid).processNotGUI();
		assertEquals("0", count("TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?", uid));
		assertEquals("1", count("TB_ACCOUNTS WHERE ACCOUNT_NAME = ?", "Сейф"));
		// an operation in dollars dated before any dollar rate does not stop the rest of the batch
		run(ActionFactory.getOperationWoErCreator(new String[] {"Сейф"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(2000, 0, 1).getTimeInMillis(), 2, "доллары", 10f),
				ActionFactory.getOperationWoErCreator(new String[] {"Сейф"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(2024, 2, 1).getTimeInMillis(), 1, "рубли", 5f));
		// Only checks that the rouble operation in the same batch was stored.
		assertEquals("1", count("TB_OPERATIONS WHERE OPT_COMMENTS = ?", "рубли"));
	}

	@Test
	public void aBookLoadedIntoTablesWhoseKeysRunAheadOfTheirCopiesIsRefilledWhole() throws Exception {
		String uid = newBook("Дача", "dachabook12");
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Кошелёк", 1, 0f, ""),
				ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, uid, "Забор", ""),
				ActionFactory.getOperationWoErCreator(new String[] {"Кошелёк"}, new String[] {"Расходы", "Забор"}, uid,
						new GregorianCalendar(2024, 2, 1).getTimeInMillis(), 1, "доски", 10f));
		new CommandFinalize(uid).processNotGUI();
		// the store emptied and the users read back, then the books loaded, as a book command does
		GBInternalEngine.getInstance().prepareForIntrenalCommand();
		GBInternalEngine.getInstance().prepareForIntrenalCommand();
		// the main tables' keys run ahead of their TB_ET_ copies' at the next login
		for (String table : new String[] {"TB_CATEGORIES ALTER COLUMN ID_CATEGORY", "TB_ACCOUNTS ALTER COLUMN ID_ACCOUNT"}) {
			// Sets the next generated key of each column to 500 before the re-login.
			GBInternalEngine.getInstance().getMainConnection().createStatement().execute("ALTER TABLE " + table + " RESTART WITH 500");
		}
		GBInternalEngine.getInstance().setLoggedUser(user, "ivan12", "ivan", "welcome.users.user.men");
		// the book's tables are filled again from their TB_ET_ copies, as after a conflict
		int id = Integer.parseInt(value("SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?", uid));
		new Processor_Dirty(new GBHolder(id, new Vector<Object>(), uid)).processNotGUI();
		assertEquals("Расходы", value("SELECT P.CATEGORY_NAME FROM TB_CATEGORIES C, TB_CATEGORIES P "
				+ "WHERE C.PAR_ID_CATEGORY = P.ID_CATEGORY AND C.CATEGORY_NAME = 'Забор'"));
		assertEquals("Кошелёк", value("SELECT A.ACCOUNT_NAME FROM TB_OPERATIONS O, TB_ACCOUNTS A, TB_CATEGORIES C "
				+ "WHERE O.ID_ACCOUNT = A.ID_ACCOUNT AND O.ID_CATEGORY = C.ID_CATEGORY AND C.CATEGORY_NAME = 'Забор'"));
	}

	@Test
	public void moreThanFiftyPendingActionsAreFinalizedFromTheWizard() throws Exception {
		String uid = newBook("Архив", "archive1234");
		// Fifty-one actions, one more than the fifty of the test name.
		SingleAction[] actions = new SingleAction[51];
		for (int i = 0; i < actions.length; i++) {
			actions[i] = ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, uid, "Статья " + i, "");
		}
		run(actions);
		// The user's first pending-actions entry is this book, and the finalize form built on the
		// event thread shows a label with its name.
		assertEquals(uid, GBInternalEngine.getInstance().getUm().getGBActionsInfo(user).get(0).getUid());
		SwingUtilities.invokeAndWait(() -> assertTrue(hasLabel(new FinalizeForm(new FinalizeModel()), "Архив")));
		// The wizard finalize, given a null second argument, must empty the user's pending actions
		// and keep all 51 categories.
		new CommandWizardFinalize(uid, null).processNotGUI();
		assertTrue(GBInternalEngine.getInstance().getUm().getGBActionsInfo(user).isEmpty());
		assertEquals("51", count("TB_CATEGORIES C, TB_GBMAIN G WHERE C.ID_GBMAIN = G.ID_GBMAIN AND G.GBMAIN_UID = ? "
				+ "AND C.CATEGORY_NAME LIKE 'Статья %'", uid));
	}

	/**
	 * Depth-first search of the component tree for a JLabel with exactly this text. Because &&
	 * binds tighter than ||, a child matches either as such a label or as a container holding one.
	 */
	private static boolean hasLabel(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && text.equals(((JLabel) child).getText())
					|| child instanceof Container && hasLabel((Container) child, text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void cleaningAPeriodDeletesOnlyTheOperationsInsideIt() throws Exception {
		String uid = newBook("Касса", "cashbook123");
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Ящик", 1, 0f, ""),
				ActionFactory.getOperationWoErCreator(new String[] {"Ящик"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis(), 1, "внутри", 10f),
				ActionFactory.getOperationWoErCreator(new String[] {"Ящик"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(2024, 2, 20, 12, 0).getTimeInMillis(), 1, "после", 20f));
		// the clean runs its deletions on a worker shown over the main window, as from the wizard
		mainFrame(new JFrame());
		try {
			// Period 1 to 10 March 2024 (GregorianCalendar months start at 0), which holds the
			// operation of the 5th but not that of the 20th.
			new CommandCleanGB(uid, new GregorianCalendar(2024, 2, 1).getTime(), new GregorianCalendar(2024, 2, 10).getTime())
					.cleanGB();
			// Polls up to 100 times at 100 ms, about ten seconds, until the operation inside the
			// period is gone.
			for (int i = 0; i < 100 && value("SELECT ID_OPT FROM TB_OPERATIONS WHERE OPT_COMMENTS = 'внутри'") != null; i++) {
				Thread.sleep(100);
			}
		} finally {
			// Reset in finally so that a failing clean leaves no main frame set for later tests.
			mainFrame(null);
		}
		assertNull(value("SELECT ID_OPT FROM TB_OPERATIONS WHERE OPT_COMMENTS = 'внутри'"));
		assertNotNull(value("SELECT ID_OPT FROM TB_OPERATIONS WHERE OPT_COMMENTS = 'после'"));
	}

	@Test
	public void aClonedBookHasTheAccountsAndOperationsOfItsSource() throws Exception {
		String uid = newBook("Основа", "basebook123");
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Копилка", 1, 0f, ""),
				ActionFactory.getOperationWoErCreator(new String[] {"Копилка"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(2024, 4, 5).getTimeInMillis(), 1, "в копии", 30f));
		// one more operation at the same moment, and two just after it
		long t = new GregorianCalendar(2024, 4, 5).getTimeInMillis();
		// With в копии these make four operations at t, t, t + 5 and t + 20 ms. Without the move
		// there would be three distinct dates, and the check below expects four.
		run(ActionFactory.getOperationWoErCreator(new String[] {"Копилка"}, new String[] {"Расходы"}, uid, t, 1, "рядом", 1f),
				ActionFactory.getOperationWoErCreator(new String[] {"Копилка"}, new String[] {"Расходы"}, uid, t + 5, 1, "рядом", 1f),
				ActionFactory.getOperationWoErCreator(new String[] {"Копилка"}, new String[] {"Расходы"}, uid, t + 20, 1, "рядом", 1f));
		new CommandFinalize(uid).processNotGUI();
		// The account and first operation are then counted by name across the store, so the source
		// and the copy give two of each.
		new CommandCloneGB(uid, "Копия", "copybook123", "", Boolean.TRUE).processNotGUI();
		String copy = uid("Копия");
		assertTrue(server().hasBook(copy));
		assertEquals("2", count("TB_ACCOUNTS WHERE ACCOUNT_NAME = ?", "Копилка"));
		assertEquals("2", count("TB_OPERATIONS WHERE OPT_COMMENTS = ?", "в копии"));
		// finalizing moved the second operation of the shared moment to a time no other operation has
		assertEquals("4", value("SELECT COUNT(DISTINCT O.OPT_DATE) FROM TB_OPERATIONS O, TB_ACCOUNTS A, TB_GBMAIN G "
				+ "WHERE O.ID_ACCOUNT = A.ID_ACCOUNT AND A.ID_GBMAIN = G.ID_GBMAIN AND G.GBMAIN_UID = ? "
				+ "AND O.OPT_COMMENTS IN ('в копии', 'рядом')", uid));
	}

	@Test
	public void aBookIsImportedFromACopyOfTheData() throws Exception {
		String uid = newBook("Склад", "storebook12");
		File gb = new File(dir, "copy.gb");
		// Backs up the root directory into copy.gb. MainGbModel then reads the book UIDs and their
		// password hashes from that file.
		new CommandCreateBackUp(EnvEngine.getInstance().getRootDir(), gb.getPath()).processNotGUI();
		MainGbModel model = new MainGbModel();
		model.setDtaHolder(gb.getPath());
		assertTrue(((ArrayListModel<?>) model.getGbLists().getListModel()).contains(uid));
		assertEquals(md5("storebook12"), model.getGbHashs().get(uid));
		// Imported under the new name Импорт with the source book's password, which the user's
		// book map then holds as given.
		new CommandImportGB(uid, "storebook12", "Импорт", gb.getPath()).processNotGUI();
		String imported = uid("Импорт");
		assertTrue(server().hasBook(imported));
		assertEquals("storebook12", GBInternalEngine.getInstance().getUm().getUserGBs().get("Импорт").getPassword());
	}

	@Test
	public void anAddedCurrencyReachesTheBookAndTheServer() throws Exception {
		String uid = newBook("Поездки", "tripbook123");
		// an operation dated before the first rouble rate (2000-01-01) is left without rates, not a failure
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Чемодан", 1, 0f, ""),
				ActionFactory.getOperationWoErCreator(new String[] {"Чемодан"}, new String[] {"Расходы"}, uid,
						new GregorianCalendar(1999, 11, 31).getTimeInMillis(), 1, "до курсов", 7f));
		ArrayList<CurrencyItem> items = new ArrayList<CurrencyItem>();
		items.add(new CurrencyItem("USD", 2));
		// USD (id 2) is first added to the local configuration for the book's id;
		// CommandAddCurrency then carries it to the link table and the server, giving three
		// currencies with RUB and EUR.
		CurrencyConfig.getInstance().addCurrencyToGrossbuch(items,
				GBInternalEngine.getInstance().getUm().getUserGBs().get("Поездки").getId());
		new CommandAddCurrency(uid).processNotGUI();
		assertEquals("3", count("TB_CURRENCY_GB_LINK L, TB_GBMAIN G WHERE L.ID_GBMAIN = G.ID_GBMAIN AND G.GBMAIN_UID = ?", uid));
		// The TreeSet sorts the server's ids, so the check does not depend on their order.
		assertEquals("[1, 2, 3]", new TreeSet<Integer>(server().currencies(uid)).toString());
	}

	@Test
	public void theBookListShowsNamesNumbersAndPasswords() throws Exception {
		// The table model is kept before appClose closes the dialog on the event thread, and is
		// searched afterwards.
		GbViewDialog view = shown(() -> new GbViewDialog(null), GbViewDialog.class);
		assertNotNull(view.getMeet());
		TableModel rows = view.getDataTableModel();
		final GbViewDialog shown = view;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.appClose();
			}
		});
		// Rows hold name, UID and password in columns 0 to 2.
		assertTrue(hasRow(rows, "Семья", uid("Семья"), "ivanbook12"));
	}

	@Test
	public void phoneHelpListsTheRegisteredBooksWithTheirPasswords() throws Exception {
		String uid = uid("Семья");
		SwingUtilities.invokeAndWait(() -> assertTrue(hasRow(new GBTable().getModel(), "Семья", uid, "ivanbook12")));
	}

	/**
	 * Linear search for a row whose first three columns equal name, UID and password. Calling
	 * equals on the expected values means empty cells do not throw.
	 */
	private static boolean hasRow(TableModel rows, String name, String uid, String password) {
		for (int i = 0; i < rows.getRowCount(); i++) {
			if (name.equals(rows.getValueAt(i, 0)) && uid.equals(rows.getValueAt(i, 1)) && password.equals(rows.getValueAt(i, 2))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void syncTakesThePendingActionsToTheServer() throws Exception {
		String uid = uid("Семья");
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Шкатулка", 1, 0f, ""));
		// After Sync, the server's actions for this computer, counted for this book, must equal
		// the pending rows still in TB_CLIENT_ACTIONS, and there must be at least one.
		new CommandSync().processNotGUI();
		ActionSerializeHolder query = new ActionSerializeHolder();
		query.setCmpID(EnvEngine.getInstance().getCmpName());
		int kept = 0;
		for (Object o : server().syncActions(query).getHolder()) {
			if (((ActionSerializeItem) o).getGbName().equals(uid)) {
				kept++;
			}
		}
		assertEquals(Integer.parseInt(count("TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?", uid)), kept);
		assertTrue(kept > 0);
	}
}
