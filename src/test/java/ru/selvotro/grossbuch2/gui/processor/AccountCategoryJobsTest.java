/*
 * Drives account and category changes for one logged-in user through Processor_SimpleActionPlan,
 * then checks both the database rows and MainModel's in-memory account and category lists. The
 * class setup runs once. It creates user ivan with book acctestbook1 in a fresh store, logs in,
 * registers a TiersConnector and builds the tree and the accounts selection on the event thread.
 * Every test shares that book, so each test uses its own account and category names. Small helpers
 * read ids by SQL and list rows by path.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.ArrayListModel;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.advert.common.SpecialRenderer;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.processors.PaymentProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.AccountDetatilsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.PaymentValidator;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryHolder;
import ru.selvotro.grossbuch.client.gui.wizards.categories.validators.CategoryValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.gui.TiersConnector;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.buttons.AccountEditAction;
import ru.selvotro.grossbuch2.gui.buttons.CatDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.CatEditAction;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.LeftMenuUserObject;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.TreeMenuModelNormal;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;

/**
 * The account and category jobs of a user logged in with one book, run as the wizards, the
 * toolbar actions and the tree run them: their actions through Processor_SimpleActionPlan, with
 * the program's tier connector passing the changes to the account and category lists.
 */
public class AccountCategoryJobsTest {

	/**
	 * UID of the only book created in setup; every action in the tests addresses the book by this
	 * string.
	 */
	private static final String GB = "acctestbook1";
	/**
	 * Currency id 1, the same id passed as the currency argument of the create actions and one of
	 * the two ids linked to the book in setup.
	 */
	private static final CurrencyItem RUB = new CurrencyItem("RUB", 1);
	/**
	 * The book as the wizards see it, read from ComponentFactoryManager at the end of setup; its
	 * id scopes lookups in the accounts list.
	 */
	private static GbItem gb;
	/**
	 * Left menu tree built on the event thread in setup; the category tests read node paths from
	 * it to see that renames and moves reached the tree.
	 */
	private static TreeMenuModelNormal tree;

	/**
	 * Runs once before all tests, so the database state built here and by each test accumulates
	 * over the whole class.
	 */
	@BeforeClass
	public static void userWithBookLoggedIn() throws Exception {
		MainConfigSingletone.getInstance().setPathToStore(Files.createTempDirectory("gbstore").toString());
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
		// a user with a first book, as UserCreator makes them
		UserCreateCommand ucc = new UserCreateCommand();
		ucc.setUserName("ivan");
		ucc.setPassword("pass12");
		ucc.setIconName("welcome.users.user.men");
		GBCreateCommand gbcc = new GBCreateCommand();
		gbcc.setCaption("home");
		gbcc.setGbInfo("");
		gbcc.setGbUID(GB);
		gbcc.setUserPW("pass12");
		gbcc.setUserName("ivan");
		gbcc.setGbPW("book123456".getBytes());
		// Links currencies 1 and 2 to the new book; RUB above is id 1.
		gbcc.setCurrencyList(new int[] {1, 2});
		// Both commands are queued between prepareForIntrenalCommand calls and run together by one
		// processExternalCommnad call. The user is queued before the book, which names the same
		// user and password.
		engine.prepareForIntrenalCommand();
		engine.addCommnad(ucc, ucc.getType());
		engine.addCommnad(gbcc, gbcc.getType());
		engine.processExternalCommnad(null);
		engine.prepareForIntrenalCommand();
		// the login, then the accounts view it opens, with the connector Application registers
		engine.setLoggedUser(id("SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = 'ivan'"), "pass12", "ivan",
				"welcome.users.user.men");
		// Registered before the tree and the selection are built, and before any test runs its
		// actions.
		engine.addExportObserver(new TiersConnector(null));
		// invokeAndWait makes setup wait until the tree and the selection exist on the event
		// thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree = new TreeMenuModelNormal();
				MainModel.getInstance().setSelection(new AccountsSelection());
			}
		});
		// Called after the selection is set, as run calls it after every plan, before the book
		// list is read.
		JobStore.workers();
		// Loads the production component factory class by name before ComponentFactoryManager is
		// asked for the book list. The book read here is the first, and the user has only the one
		// created above.
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.ProdComponentFactory");
		gb = ComponentFactoryManager.getInstance().getGbList().get(0);
	}

	/**
	 * Binds params to positions from 1 and returns the first column of the first row as an int.
	 * For example, account("Old") returns -1 once Old has been deleted, and the delete test
	 * asserts exactly that.
	 */
	private static int id(String sql, Object... params) throws Exception {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		ResultSet rs = ps.executeQuery();
		// COUNT(*) always yields a row, so -1 only ever comes from id lookups that match nothing.
		int ret = rs.next() ? rs.getInt(1) : -1;
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Matches by name alone, not by book or parent, so if two accounts shared a name the first row
	 * returned would be taken; tests therefore give every account a distinct name.
	 */
	private static int account(String name) throws Exception {
		return id("SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE ACCOUNT_NAME = ?", name);
	}

	/**
	 * Unscoped like account; only one book exists in this class, so system names such as Расходы
	 * resolve to this book's category.
	 */
	private static int category(String name) throws Exception {
		return id("SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE CATEGORY_NAME = ?", name);
	}

	/** Runs the actions as a wizard's Finish does, then lets the event thread apply the changes. */
	private static void run(SingleAction... actions) throws Exception {
		run(new Processor_SimpleActionPlan(actions));
	}

	/**
	 * processNotGUI runs the plan on the calling thread. JobStore.workers is then called before
	 * returning, so the assertions after run see the list updates.
	 */
	private static void run(Processor_SimpleActionPlan processor) throws Exception {
		processor.processNotGUI();
		JobStore.workers();
	}

	/** The row of the accounts list; a sub-account by {parent, name}. */
	private static AccountElement listed(String... path) {
		// Reads MainModel's account list for this book's id, not the database, so it shows what
		// reached the list. Returns null when no row matches, which the delete test asserts.
		return MainModel.getInstance().getAccModel().getDataModel().findElementByPath(path, gb.getId());
	}

	/**
	 * Details as the account wizard fills them for a new rouble account in this book. Tests change
	 * single fields of it to trip one validator rule at a time.
	 */
	private static AccountDetails details(String name, double balance) {
		AccountDetails ad = new AccountDetails();
		ad.setAccName(name);
		ad.setGb(gb);
		ad.setCur(RUB);
		ad.setAccBalance(balance);
		return ad;
	}

	@Test
	public void cashBankCardAndSubAccountShowInTheListWithTheirOpeningBalance() throws Exception {
		// A fresh AccountDetails only supplies the default bank and credit card programme ids
		// passed to the create actions.
		AccountDetails ad = new AccountDetails();
		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Wallet", 1, 1000f, ""),
				ActionFactory.getActionCreateTopAccountBank(GB, new String[] {}, "Bank", 1, 5000f, 50f,
						ad.getBnkSimpleObject().getUniqueID()),
				ActionFactory.getActionCreateTopAccountCC(GB, new String[] {}, "Card", 1, -200f, 30000f,
						ad.getCredcSimpleObject().getUniqueID()));
		// The sub-account is created in a second plan, after Bank already exists from the first.
		run(ActionFactory.getActionCreateSubAccount(GB, new String[] {"Bank"}, "Holiday", ""));

		assertEquals(1000f, listed("Wallet").getBalance(), 0);
		assertEquals(-200f, listed("Card").getBalance(), 0);
		// A card's rest is its limit plus its balance: 30000 + (-200) = 29800.
		assertEquals(29800f, listed("Card").getRest(), 0);
		assertNotNull(listed("Bank", "Holiday"));
		// the sub-account leaves the bank's overdraft in what is available
		assertEquals(5000f, listed("Bank").getBalance(), 0);
		assertEquals(50f, listed("Bank").getLimit(), 0);
		// Bank rest is balance plus overdraft, 5000 + 50 = 5050, unchanged by adding the
		// sub-account.
		assertEquals(5050f, listed("Bank").getRest(), 0);
	}

	@Test
	public void creditAndDepositPaymentsBecomePlans() throws Exception {
		// Pay receives the loan and funds the deposit. Its closing balance of 0 checks that the
		// +20000 and -20000 transfers cancel out.
		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Pay", 1, 0f, ""));
		// The plan count is taken first because earlier tests in the class may already have stored
		// plans.
		int plans = id("SELECT COUNT(*) FROM TB_PLAN");
		for (boolean credit : new boolean[] {true, false}) {
			AccountDetails ad = details(credit ? "Loan" : "Deposit", 20000);
			ad.setAcc2Acc(ComponentFactoryManager.getInstance().getAccountItem(gb, new String[] {"Pay"}));
			// one row of the payment table, as the payment dialog fills it
			PaymentItem payment = new PaymentItem();
			payment.setPayment2Account(ad.getAcc2Acc());
			payment.setPaymentAccCurr(RUB);
			payment.setPaymentGb(gb);
			// Payment due 30 days ahead: 30 * 86400000 ms, with the long literal keeping the
			// product from overflowing int.
			payment.setPaymentDate(new Date(System.currentTimeMillis() + 30 * 86400000L));
			payment.setPaymentReminder(3);
			payment.setPaymentSum(1000d);
			// Balance left after the payment: 20000 - 1000 = 19000.
			payment.setPaymentBalance(19000d);
			ArrayListModel<PaymentItem> payments = new ArrayListModel<PaymentItem>();
			payments.add(payment);
			SingleAction[] sa = new SingleAction[2];
			PlanObject[] po;
			// A loan opens at -20000 and its 20000 is transferred into Pay; a deposit opens at
			// +20000 taken from Pay. In each branch PaymentProcessor turns the one-row payment
			// table into the plan objects.
			if (credit) {
				sa[0] = ActionFactory.getActionCreateTopAccountCredit(GB, new String[] {}, "Loan", 1, -20000f,
						ad.getCredSimpleObject().getUniqueID());
				sa[1] = ActionFactory.getTransferToWoErCreator(ad.getAcc2Acc().getMainPath(), GB, new Date().getTime(),
						1, "Loan", 20000f);
				po = new PaymentProcessor(ad, payments).processCredit();
			} else {
				sa[0] = ActionFactory.getActionCreateTopAccountDeposit(GB, new String[] {}, "Deposit", 1, 20000f,
						ad.getDeposSimpleObject().getUniqueID());
				sa[1] = ActionFactory.getTransferFromWoErCreator(ad.getAcc2Acc().getMainPath(), GB,
						new Date().getTime(), 1, "Deposit", 20000f);
				po = new PaymentProcessor(ad, payments).processDeposit();
				// the plans list shows the sum the deposit gives
				assertEquals(1000f, po[0].getSum(), 0);
			}
			// Actions and plan objects go into one plan. The final count expects one new plan per
			// account, two in all.
			run(new Processor_SimpleActionPlan(sa, po));
		}
		assertEquals(-20000f, listed("Loan").getBalance(), 0);
		assertEquals(20000f, listed("Deposit").getBalance(), 0);
		assertEquals(0f, listed("Pay").getBalance(), 0);
		assertEquals(plans + 2, id("SELECT COUNT(*) FROM TB_PLAN"));
	}

	@Test
	public void accountAndPaymentValidatorsRejectBadDetails() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Taken", 1, 0f, ""));
		AccountDetails ad = details("Free", 0);
		String header = "bank";
		assertFalse(new AccountDetatilsValidator(ad, header, "limit").validate().hasErrors());
		// Three bad names all fail: empty, 21 characters, and the name of an existing account. The
		// same details named Free pass.
		for (String name : new String[] {"", "abcdefghijklmnopqrstu", "Taken"}) {
			ad.setAccName(name);
			assertTrue(name, new AccountDetatilsValidator(ad, header, "limit").validate().hasErrors());
		}
		// Each case restarts from valid details and breaks one field: a negative limit, an empty
		// GbItem, then an empty CurrencyItem.
		ad = details("Free", 0);
		ad.setAccLimit(-1d);
		assertTrue(new AccountDetatilsValidator(ad, header, "limit").validate().hasErrors());
		ad = details("Free", 0);
		ad.setGb(new GbItem());
		assertTrue(new AccountDetatilsValidator(ad, header, "limit").validate().hasErrors());
		ad = details("Free", 0);
		ad.setCur(new CurrencyItem());
		assertTrue(new AccountDetatilsValidator(ad, header, "limit").validate().hasErrors());

		Date future = new Date(System.currentTimeMillis() + 30 * 86400000L);
		// A valid payment: due in 30 days, sum 10, balance 0, into Taken, reminder 3. Next, one
		// dated now with reminder 0 is refused, and so is one with a zero sum.
		PaymentValidator ok = new PaymentValidator(future, 10d, 0d,
				ComponentFactoryManager.getInstance().getAccountItem(gb, new String[] {"Taken"}), 3);
		assertFalse(ok.validate().hasErrors());
		assertTrue(new PaymentValidator(new Date(), 10d, 0d,
				ComponentFactoryManager.getInstance().getAccountItem(gb, new String[] {"Taken"}), 0).validate().hasErrors());
		assertTrue(new PaymentValidator(future, 0d, 0d,
				ComponentFactoryManager.getInstance().getAccountItem(gb, new String[] {"Taken"}), 3).validate().hasErrors());
	}

	@Test
	public void editWithNothingChangedIsRefusedAndARenameIsSaved() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Purse", 1, 10f, ""));
		// The edit model is loaded by account id. Left unchanged, FormValidator refuses it; a new
		// name makes it valid.
		AccountEditModel model = AccountEditAction.getSelectedAccountModel(account("Purse"));
		assertTrue(new FormValidator(model).validate().hasErrors());
		model.setName("Pocket");
		assertFalse(new FormValidator(model).validate().hasErrors());
		// what the edit wizard's Save runs when the limit is unchanged
		run(ActionFactory.getSimpleAccountUpdate(model.getGbUID(), model.getPath(), model.getName()));
		// The old name no longer resolves, and the list shows the row under the new name with its
		// balance of 10 kept.
		assertEquals(-1, account("Purse"));
		assertEquals(10f, listed("Pocket").getBalance(), 0);
	}

	@Test
	public void deleteRemovesTheAccountWithItsOperations() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Old", 1, 10f, ""));
		// The id is read before the delete so the operations left for it can be counted
		// afterwards; the delete itself addresses the account by path and book.
		int id = account("Old");
		assertNotNull(listed("Old"));
		run(ActionFactory.getSimpleAccountDelete(new String[] {"Old"}, GB));
		assertEquals(-1, account("Old"));
		assertEquals(0, id("SELECT COUNT(*) FROM TB_OPERATIONS WHERE ID_ACCOUNT = ?", id));
		assertNull(listed("Old"));
	}

	@Test
	public void renameInTheTreeRenamesASubAccount() throws Exception {
		// Main opens with balance 100 and overdraft 20, so after the sub-account rename its rest
		// must still be 100 + 20 = 120.
		run(ActionFactory.getActionCreateTopAccountBank(GB, new String[] {}, "Main", 1, 100f, 20f, "0"));
		run(ActionFactory.getActionCreateSubAccount(GB, new String[] {"Main"}, "Sub", ""));
		// the tree addresses a sub-account by {parent, old name}
		run(ActionFactory.getSimpleAccountUpdate(GB, new String[] {"Main", "Sub"}, "Trip"));
		// Trip keeps Main as its parent, so the rename changed only the name.
		assertEquals(account("Main"), id("SELECT PAR_ID_ACCOUNT FROM TB_ACCOUNTS WHERE ACCOUNT_NAME = 'Trip'"));
		assertEquals(-1, account("Sub"));
		assertEquals(20f, listed("Main").getLimit(), 0);
		assertEquals(120f, listed("Main").getRest(), 0);
	}

	@Test
	public void categoryIsCreatedUnderItsParentEditedRenamedInTheTreeAndDeleted() throws Exception {
		// the category wizard's Finish in create mode
		String[] parent = ComponentFactoryManager.getInstance().getCategoryItem(gb, new String[] {"Расходы"})
				.getMainPath();
		// The parent path comes from ComponentFactoryManager's item for Расходы, the form the
		// wizard passes it in.
		run(ActionFactory.getSimpleCategoryCreate(parent, GB, "Food", ""));
		assertEquals(category("Расходы"), id("SELECT PAR_ID_CATEGORY FROM TB_CATEGORIES WHERE CATEGORY_NAME = 'Food'"));
		// in edit mode, the parent unchanged
		run(ActionFactory.getComplexCategoryUpdate(GB, parent, new String[] {"Расходы", "Food"}, "Groceries", "milk",
				false));
		// Food is renamed Groceries with comment milk, and the comment is read back from the
		// category list by id.
		assertEquals(-1, category("Food"));
		assertEquals("milk", MainModel.getInstance().getCatModel().getDataModel()
				.findElementByID(category("Groceries")).getComment());
		// the tree
		run(ActionFactory.getSimpleCategoryUpdate(GB, new String[] {"Расходы", "Groceries"}, "Products"));
		// This id is Products, later renamed Dairy and deleted; the last check uses it to see the
		// row gone from the category list.
		int id = category("Products");
		assertTrue(id > 0);
		// the delete action after confirmation, on a child of a category renamed in the tree
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы", "Products"}, GB, "Milk", ""));
		run(ActionFactory.getSimpleCategoryUpdate(GB, new String[] {"Расходы", "Products"}, "Dairy"));
		// Milk's path is read from the list after its parent was renamed. It must equal the path
		// held by Milk's tree node, and the delete then uses it.
		String[] path = MainModel.getInstance().getCatModel().getDataModel().findElementByID(category("Milk")).getPath();
		assertArrayEquals(path, ((CatSelection) ((LeftMenuUserObject) tree.getNodeByUserObject(
				new CatSelection(category("Milk"))).getUserObject()).getSelection()).getPath());
		run(ActionFactory.getSimpleDeleteCategory(path, GB));
		assertEquals(-1, category("Milk"));
		// The parent is deleted after its child, addressed by its renamed path.
		run(ActionFactory.getSimpleDeleteCategory(new String[] {"Расходы", "Dairy"}, GB));
		assertEquals(-1, category("Dairy"));
		assertNull(MainModel.getInstance().getCatModel().getDataModel().findElementByID(id));
	}

	@Test
	public void aCategoryMovedUnderAnotherTakesItsSubcategoryAlongInTheTree() throws Exception {
		// Kitchen and Fruit are siblings under Расходы; Apple is created under Fruit in a second
		// plan.
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Kitchen", ""),
				ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Fruit", ""));
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы", "Fruit"}, GB, "Apple", ""));
		// the category wizard's Finish in edit mode, with another parent chosen
		run(ActionFactory.getComplexCategoryUpdate(GB, new String[] {"Расходы", "Kitchen"},
				new String[] {"Расходы", "Fruit"}, "Fruit", "", true));
		// After Fruit moves under Kitchen, Apple's own tree node holds the four-level path, so the
		// move reached the child's node as well.
		assertArrayEquals(new String[] {"Расходы", "Kitchen", "Fruit", "Apple"}, ((CatSelection) ((LeftMenuUserObject) tree
				.getNodeByUserObject(new CatSelection(category("Apple"))).getUserObject()).getSelection()).getPath());
	}

	@Test
	public void systemCategoriesCannotBeEditedOrDeleted() throws Exception {
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Доходы"}, GB, "Salary", ""));
		int income = category("Доходы"), salary = category("Salary");
		// The actions are built and the selection changed on the event thread, and their enabled
		// state follows the category id selected on MainModel.
		SwingUtilities.invokeAndWait(() -> {
			CatEditAction edit = new CatEditAction(true);
			CatDeleteAction delete = new CatDeleteAction(true);
			// Доходы is one of the book's system categories, so both actions are off; its
			// user-made child Salary turns them on.
			MainModel.getInstance().setCatSelected(income);
			assertFalse(edit.isEnabled());
			assertFalse(delete.isEnabled());
			MainModel.getInstance().setCatSelected(salary);
			assertTrue(edit.isEnabled());
			assertTrue(delete.isEnabled());
		});
	}

	@Test
	public void categoryValidatorRejectsBadNamesAndAMissingParent() throws Exception {
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Car", ""));
		// A create-mode holder for this book with no parent chosen, so a valid name alone is
		// refused until the parent is set.
		CategoryHolder ch = new CategoryHolder();
		ch.setGbID(gb.getId());
		ch.setCreate(true);
		CategoryCreationModel model = new CategoryCreationModel(ch);
		model.setName("Bus");
		assertTrue(new CategoryValidator(model).validate().hasErrors());
		model.setParent(ComponentFactoryManager.getInstance().getCategoryItem(gb, new String[] {"Расходы"}));
		assertFalse(new CategoryValidator(model).validate().hasErrors());
		// The same three bad names as for accounts: empty, 21 characters, and a name already used
		// under the chosen parent.
		for (String name : new String[] {"", "abcdefghijklmnopqrstu", "Car"}) {
			model.setName(name);
			assertTrue(name, new CategoryValidator(model).validate().hasErrors());
		}
	}

	@Test
	public void advertScreensOfferThePlaceholderProgrammeAndTheAccountIsCreated() throws Exception {
		// No adverts are available in this run, so all four lists are empty.
		assertTrue(AdvertGetter.getInstance().getBankAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getCreditCardAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getCreditAdvert().isEmpty());
		assertTrue(AdvertGetter.getInstance().getDepositAdvert().isEmpty());
		// the programme box of the bank screen
		AccountDetails ad = details("Savings", 300);
		// Binds the empty bank advert list to the details' bnkSimpleObject property. The default
		// programme, id "0", is still the selected item, renders as an empty label, and the
		// details pass validation.
		JComboBox programm = new JComboBox(new ComboBoxAdapter(AdvertGetter.getInstance().getBankAdvert(),
				new PropertyAdapter<AccountDetails>(ad, "bnkSimpleObject", true)));
		programm.setRenderer(new SpecialRenderer());
		assertEquals("0", ad.getBnkSimpleObject().getUniqueID());
		assertEquals(ad.getBnkSimpleObject(), programm.getSelectedItem());
		assertEquals("", ((JLabel) programm.getRenderer().getListCellRendererComponent(new JList(),
				programm.getSelectedItem(), -1, false, false)).getText());
		assertFalse(new AccountDetatilsValidator(ad, "bank", "limit").validate().hasErrors());
		// The default programme's id "0" is passed to the create action.
		run(ActionFactory.getActionCreateTopAccountBank(GB, new String[] {}, "Savings", 1, 300f, 0f,
				ad.getBnkSimpleObject().getUniqueID()));
		assertEquals(300f, listed("Savings").getBalance(), 0);
	}

	/** A trigger's change must not wait for an event thread that is busy (say, waiting for the database). */
	@Test
	public void aChangeIsSavedWhileTheEventThreadIsBusy() throws Exception {
		// The plan runs on its own thread while the event thread blocks in join, so the test shows
		// whether processNotGUI needs the event thread to finish.
		final Thread worker = new Thread() {
			public void run() {
				try {
					new Processor_SimpleActionPlan(new SingleAction[] {
							ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Busy", 1, 5f, "")})
							.processNotGUI();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		// A one-element array lets the Runnable hand its result out. It is set true only if the
		// worker ended within the 10-second join.
		final boolean[] done = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				worker.start();
				try {
					worker.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				done[0] = !worker.isAlive();
			}
		});
		// Joined again without a timeout, so the account check below runs only after the worker
		// has ended.
		worker.join();
		assertTrue(done[0]);
		assertTrue(account("Busy") > 0);
	}
}
