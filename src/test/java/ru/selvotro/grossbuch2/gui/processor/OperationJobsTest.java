/*
 * Drives the operation wizard's models, plans, the toolbar filter, the accounts footer, SMS
 * messages and a dirty sync against one store that JobStore starts, with user ivan logged in to
 * book Дом. Most tests first make their own accounts with run, which replays ActionFactory actions
 * through Processor_SimpleActionPlan. They then fill forms through simple or transfer and save
 * with press. Both run and press end in settle, which waits for the worker threads and the event
 * thread, so balances and lists can be read right after. Results come from MainModel's account,
 * operation and plan models, or are counted in the database with count. All tests share the one
 * logged-in book, so each names its accounts and comments apart from the others'.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.selvotro.grossbuch2.gui.processor.JobStore.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.common.actions.ActionSerializeFactory;
import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.actions.ActionSerializeItem;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.calculator.Calculator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.builders.MOMBuilder;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.MainScreen;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators.FormSimpleATMValidator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators.FormSimpleValidator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.ButtonModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAForm;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferBankomat;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferBankomatBalance;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferCredit;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferDeposit;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferExchange;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferForm;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferTransfer;
import ru.selvotro.grossbuch.gui.TiersConnector;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountsModel;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyDataModel;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsPanelCategory;
import ru.selvotro.grossbuch2.gui.bodys.operations.decorators.OperationCategoryDecorator;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanElement;
import ru.selvotro.grossbuch2.gui.bodys.sms.SMSDataModel;
import ru.selvotro.grossbuch2.gui.bodys.sms.SMSElement;
import ru.selvotro.grossbuch2.gui.buttons.OperationDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanDeleteAction;
import ru.selvotro.grossbuch2.gui.components.filter.FilterToolBarComponent;
import ru.selvotro.grossbuch2.gui.components.filter.OperationFilterType;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.OperationsSelected;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * The operation wizard, plans, the operations filter, the SMS panel and a dirty book, for a user
 * logged in with one book (RUB, USD at 90.5 from the replacement server). The wizard's models are
 * filled as its forms fill them and saved by its buttons, which run the processors on a worker
 * thread as the program does.
 */
public class OperationJobsTest {

	/**
	 * Currency ids 1 and 2 match the currency list {1, 2} that JobStore.createUser gives the book;
	 * accounts made with currency 2 hold dollars.
	 */
	private static final CurrencyItem RUB = new CurrencyItem("RUB", 1);
	private static final CurrencyItem USD = new CurrencyItem("USD", 2);
	/**
	 * Milliseconds in one day, used to date operations and plans some days before or after now.
	 */
	private static final long DAY = 86400000L;
	/**
	 * The book's UID, which ActionFactory actions and the SMS endpoint take to name the book.
	 */
	private static String uid;
	/**
	 * The first book the wizard's factory lists; acc, cat and balance look their paths up in it.
	 */
	private static GbItem gb;

	@BeforeClass
	public static void setUp() throws Exception {
		// start must come first, since it makes the server and the store that createUser and login
		// work on.
		start();
		createUser("ivan", "ivan12", "Дом", "ivanbook12");
		login("ivan", "ivan12");
		uid = uid("Дом");
		// the frame the processors hang their glass pane on, and the connector Application registers
		mainFrame(new JFrame());
		// Loaded by name before ComponentFactoryManager is used below, just as JobStore.start
		// loads ProdComponentFactory.
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod.FactoryBuilder");
		GBInternalEngine.getInstance().addExportObserver(new TiersConnector(null));
		// The accounts view is selected before the book list is read, and select waits out
		// whatever that selection starts.
		select(new AccountsSelection());
		gb = ComponentFactoryManager.getInstance().getGbList().get(0);
	}

	/**
	 * setSelection runs on the event thread, as a click would, and settle waits for the loading it
	 * starts before the caller goes on.
	 */
	private static void select(final StateSelection selection) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainModel.getInstance().setSelection(selection);
			}
		});
		settle();
	}

	/** Lets the worker threads of the processors finish, then the event thread apply their changes. */
	private static void settle() throws Exception {
		workers();
	}

	/**
	 * The wizard's close callbacks do nothing here, since no wizard window is open to close.
	 */
	private static final IClose CLOSER = new IClose() {
		public void appDispose() {
		}

		public void appClose() {
		}

		public void appHide() {
		}
	};

	/** The wizard's Finish (or Save); with process, a plan's Process. */
	private static void press(MainOperationModel model, boolean process) throws Exception {
		ButtonModel bm = new ButtonModel(model, CLOSER);
		// The button panel is built before finish or process is called, as it is when the wizard
		// shows; a null panel fails the test here.
		assertNotNull(bm.getButtonPanel());
		if (process) {
			bm.process();
		} else {
			bm.finish();
		}
		// finish and process hand the saving to a worker thread, so settle must come before any
		// balance or list is read.
		settle();
	}

	private static void run(SingleAction... actions) throws Exception {
		// All given actions run as one plan through the processor's non-GUI path, and settle waits
		// for its workers.
		new Processor_SimpleActionPlan(actions).processNotGUI();
		settle();
	}

	private static AccountItem acc(String... path) {
		// Looks an account up by its path of names in book gb, for example {"Счёт", "Отпуск"} for
		// the sub-account.
		return ComponentFactoryManager.getInstance().getAccountItem(gb, path);
	}

	private static CategoryItem cat(String... path) {
		return ComponentFactoryManager.getInstance().getCategoryItem(gb, path);
	}

	private static float balance(String... path) {
		// The balance as the account model shows it, so it reflects only what settle has let the
		// event thread apply.
		return MainModel.getInstance().getAccModel().getDataModel().findElementByPath(path, gb.getId()).getBalance();
	}

	private static int count(String sql, Object... params) throws Exception {
		// sql is the part of the query after FROM, a table with an optional WHERE clause; params
		// fill its ? marks.
		return Integer.parseInt(value("SELECT COUNT(*) FROM " + sql, params));
	}

	/** The create model with the chosen operation, as the header's combo sets it. */
	private static MainOperationModel created(int operation) {
		MainOperationModel m = MOMBuilder.getOperationCreateModel();
		// Operation codes as the tests use them: 0 payment, 1 income, 2 balance, 3 and 4 the two
		// withdrawal forms, 5 exchange, 6 transfer, 9 loan, 10 deposit.
		m.setCurrentOperation(operation);
		return m;
	}

	/** A payment, income or balance form, filled as the user fills it. */
	private static OperationItemSAForm simple(MainOperationModel m, String account, CategoryItem category,
			CurrencyItem curr, float sum, String comment) {
		// A null account, category or currency leaves the form's own value, so a model made for a
		// selected account or category keeps that selection.
		OperationItemSAForm f = new OperationItemSAForm(m);
		if (account != null) {
			f.setOperationAccount(acc(account));
		}
		if (category != null) {
			f.setCategory(category);
		}
		if (curr != null) {
			f.setCurr(curr);
		}
		f.setSum(sum);
		f.setComment(comment);
		return f;
	}

	private static void transfer(OperationTransferForm f, String from, String to, float sum, float balance) {
		f.setAccountFrom(acc(from));
		f.setAccountTo(acc(to));
		f.setSumFrom(sum);
		// The withdrawal-with-balance, loan and deposit calls pass the balance the source account
		// should have afterwards; the other calls pass 0.
		f.setBalance(balance);
	}

	private static int operationId(String comment) throws Exception {
		// Comments act as keys here. A comment that is not found gives null, and parseInt then
		// throws NumberFormatException.
		return Integer.parseInt(value("SELECT ID_OPT FROM TB_OPERATIONS WHERE OPT_COMMENTS = ?", comment));
	}

	@Test
	public void everyKindOfOperationChangesTheBalancesOfItsAccounts() throws Exception {
		// Six top accounts with opening balances 1000, 5000, 100 dollars, -10000, 3000 and 0.
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Кошелёк", 1, 1000f, ""),
				ActionFactory.getActionCreateTopAccountBank(uid, new String[] {}, "Карта", 1, 5000f, 0f, "0"),
				ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Доллары", 2, 100f, ""),
				ActionFactory.getActionCreateTopAccountCredit(uid, new String[] {}, "Кредит", 1, -10000f, "0"),
				ActionFactory.getActionCreateTopAccountDeposit(uid, new String[] {}, "Вклад", 1, 3000f, "0"),
				ActionFactory.getActionCreateTopAccountBank(uid, new String[] {}, "Счёт", 1, 0f, 0f, "0"));
		// A second run, after Счёт exists, adds Отпуск under it.
		run(ActionFactory.getActionCreateSubAccount(uid, new String[] {"Счёт"}, "Отпуск", ""));

		// nothing selected: a payment from cash, in the account's own currency
		press(simple(created(0), "Кошелёк", cat("Расходы"), null, 150f, "обед").getModel(), false);
		// the sub-account selected: an income
		MainOperationModel m = MOMBuilder.getOperationCreateModelForSubAccount(new String[] {"Счёт", "Отпуск"},
				gb.getId(), uid);
		m.setCurrentOperation(1);
		press(simple(m, null, cat("Доходы"), RUB, 300f, "премия").getModel(), false);
		// an account selected: its balance
		m = MOMBuilder.getOperationCreateModelForAccount(new String[] {"Доллары"}, gb.getId(), uid);
		m.setCurrentOperation(2);
		press(simple(m, null, cat("Баланс"), null, 80f, "").getModel(), false);
		// a category selected: a payment in dollars from the card, at the book's rate
		m = MOMBuilder.getOperationCreateModelForCategory(new String[] {"Расходы"}, gb.getId(), uid,
				cat("Расходы").getType());
		OperationItemSAForm f = simple(m, "Карта", null, USD, 10f, "книга");
		// Paying dollars from a rouble card, the form takes the book's 90.5 rate that
		// JobStore.start wrote into the server's rates file.
		assertEquals(90.5f, f.getExchangeRate(), 0.001);
		press(m, false);

		transfer(new OperationTransferBankomat(m = created(3)), "Карта", "Кошелёк", 1000f, 0f);
		press(m, false);
		// 500 withdrawn, with the card's balance afterwards set to 2000.
		transfer(new OperationTransferBankomatBalance(m = created(4)), "Карта", "Кошелёк", 500f, 2000f);
		press(m, false);
		// its balance is dated a second after it; the next operations come later, as a user's would
		Thread.sleep(1100);
		OperationTransferForm t = new OperationTransferExchange(m = created(5));
		transfer(t, "Доллары", "Кошелёк", 10f, 0f);
		// 10 dollars at 90.5 give 905 roubles to Кошелёк.
		assertEquals(905f, t.getSumTo(), 0.01);
		press(m, false);
		transfer(new OperationTransferTransfer(m = created(6)), "Кошелёк", "Карта", 200f, 0f);
		press(m, false);
		transfer(new OperationTransferCredit(m = created(9)), "Кредит", "Карта", 1000f, -9000f);
		press(m, false);
		transfer(new OperationTransferDeposit(m = created(10)), "Вклад", "Кошелёк", 100f, 3100f);
		press(m, false);

		// Кошелёк: 1000 at the start, -150 lunch, +1000 and +500 withdrawals, +905 exchange, -200
		// transfer to the card, +100 from the deposit = 3155.
		assertEquals(1000 - 150 + 1000 + 500 + 905 - 200 + 100, balance("Кошелёк"), 0.01);
		// Доллары: 100 set to a balance of 80, then 10 exchanged away = 70.
		assertEquals(70f, balance("Доллары"), 0.01);
		assertEquals(300f, balance("Счёт", "Отпуск"), 0.01);
		// the card: the dollar payment and the withdrawals end at the balance 2000 the second
		// withdrawal gives, then come the transfer and the loan payment
		assertEquals(2000 + 200 - 1000, balance("Карта"), 0.01);
		// The loan and the deposit end at the balances typed into their forms, -9000 and 3100.
		assertEquals(-9000f, balance("Кредит"), 0.01);
		assertEquals(3100f, balance("Вклад"), 0.01);
		// Exactly one row: one press of Finish saved the payment once.
		assertEquals(1, count("TB_OPERATIONS WHERE OPT_COMMENTS = 'обед'"));

		// dated before the first dollar rate: the rate step fails, the rest of the trigger still runs
		f = simple(m = created(0), "Карта", cat("Расходы"), USD, 10f, "старая книга");
		// GregorianCalendar counts months from 0, so 5 is the sixth month, a date earlier than any
		// dollar rate in the rates file.
		f.setOperationDate(new Date(new GregorianCalendar(2023, 5, 1).getTimeInMillis()));
		press(m, false);
		// One TB_OPER_CALC row for the operation shows the trigger went on past the failed rate
		// step.
		assertEquals(1, count("TB_OPER_CALC C, TB_OPERATIONS O WHERE C.ID_OPT = O.ID_OPT AND O.OPT_COMMENTS = ?",
				"старая книга"));
	}

	@Test
	public void validatorsRejectMissingFieldsAZeroSumOrRateAndAPlanForToday() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Сейф", 1, 10f, ""),
				ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Валюта", 2, 10f, ""));
		OperationItemSAForm f = new OperationItemSAForm(created(0));
		// An empty payment form gives three errors; setting the account and the category alone
		// clears them all.
		assertEquals(3, new FormSimpleValidator(f).validate().getErrors().size());
		f.setOperationAccount(acc("Сейф"));
		f.setCategory(cat("Расходы"));
		assertFalse(new FormSimpleValidator(f).validate().hasErrors());

		OperationTransferForm t = new OperationTransferExchange(created(5));
		// The exchange form starts with three errors. Accounts alone still fail, and a sum of 5
		// clears the rest.
		assertEquals(3, new FormSimpleATMValidator(t).validate().getErrors().size());
		t.setAccountFrom(acc("Валюта"));
		t.setAccountTo(acc("Сейф"));
		assertTrue(new FormSimpleATMValidator(t).validate().hasErrors());
		t.setSumFrom(5f);
		assertFalse(new FormSimpleATMValidator(t).validate().hasErrors());
		// a zero rate typed in leaves the received sum as it was and is rejected
		t.setExchRate(0f);
		// 452.5 is 5 × 90.5, the sum received before the zero rate was typed.
		assertEquals(452.5f, t.getSumTo(), 0.01);
		assertTrue(new FormSimpleATMValidator(t).validate().hasErrors());

		OperationItemSAForm plan = simple(MOMBuilder.getPlainigCreatorModel(), "Сейф", cat("Расходы"), null, 1f, "");
		// A plan with the form's own date fails, and one dated a day ahead passes.
		assertTrue(new FormSimpleValidator(plan).validate().hasErrors());
		plan.setOperationDate(new Date(System.currentTimeMillis() + DAY));
		assertFalse(new FormSimpleValidator(plan).validate().hasErrors());
	}

	@Test
	public void theSumFieldsCalculatorFillsTheSum() throws Exception {
		final MainOperationModel m = created(0);
		final JFrame[] frame = new JFrame[1];
		final Window[] popup = new Window[1];
		// The screen is built and shown on the event thread and disposed in finally, so the frame
		// does not outlive the test even when an assert fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new JFrame();
				frame[0].add(new MainScreen(m, CLOSER));
				frame[0].pack();
				frame[0].setVisible(true);
			}
		});
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The first Calculator in the frame is found, and its first button opens the
					// popup. The popup is then picked from all windows as a visible
					// CalculatorPanel.
					Calculator calc = find(frame[0], Calculator.class);
					find(calc, AbstractButton.class).doClick();
					for (Window w : Window.getWindows()) {
						if (w instanceof Calculator.CalculatorPanel && w.isVisible()) {
							popup[0] = w;
						}
					}
					// a second "=" keeps the result
					for (String key : new String[] {"1", "0", "0", "+", "5", "0", "=", "="}) {
						button(popup[0], key).doClick();
					}
				}
			});
			// 100 + 50 = 150 reaches the model's sum.
			assertEquals(150f, m.getSum(), 0);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// C clears, 01.0 and then +/- give -1.0, and the 5 typed after it appends to
					// give -1.05.
					for (String key : new String[] {"C", "0", "1", ".", "0", "+/-", "5"}) {
						button(popup[0], key).doClick();
					}
				}
			});
			assertEquals(-1.05f, m.getSum(), 0);
		} finally {
			frame[0].dispose();
		}
	}

	/**
	 * Depth-first search of a container's children that answers the first match or null; a child
	 * is tested before its own children.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * The same depth-first search, matching a button by its exact text such as "+/-". It answers
	 * null when none matches, so a missing key throws NullPointerException at doClick.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The selected operation as the edit and clone actions copy it into the wizard. */
	private static MainOperationModelBase copy(int id) {
		MainModel.getInstance().setOperFilterChanged(true);
		OperationElement oel = MainModel.getInstance().getOperModel().getDataModel().finadElementbyID(id);
		MainOperationModelBase model = new MainOperationModelBase();
		model.setOperDate(oel.getDate().getTime());
		model.setAccount(oel.getOperAccount().getMainPath());
		model.setCategory(oel.getOperCategory().getMainPath());
		model.setCurr(new CurrencyItem(oel.getOperCurrency().getName(), oel.getOperCurrency().getId()));
		model.setSum(oel.getSum());
		model.setComment(oel.getComment());
		model.setExRateSet(oel.isErSet());
		// The rate stored with the operation, for its currency against its account's currency.
		model.setExRate(oel.getExchRates().getEr(oel.getOperCurrency().getId(), oel.getOperAccount().getCurrID()));
		model.setGbUID(oel.getOperAccount().getGb().getGuid());
		return model;
	}

	@Test
	public void anOperationIsEditedClonedAndDeleted() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Копилка", 1, 1000f, ""));
		press(simple(created(0), "Копилка", cat("Расходы"), null, 100f, "кино").getModel(), false);
		int type = cat("Расходы").getType();

		// An edit model over the copied operation; a form built on it writes the new sum into that
		// model.
		MainOperationModel m = MOMBuilder.getOperationEditModel(gb.getId(), copy(operationId("кино")), type);
		new OperationItemSAForm(m).setSum(120f);
		press(m, false);
		// 1000 - 120 = 880: the edit replaced the 100 instead of adding a second payment.
		assertEquals(880f, balance("Копилка"), 0.01);

		m = MOMBuilder.getOperationCloneModel(gb.getId(), copy(operationId("кино")), type);
		new OperationItemSAForm(m).setComment("театр");
		press(m, false);
		// The clone still carries 120 and pays again: 880 - 120 = 760.
		assertEquals(760f, balance("Копилка"), 0.01);

		MainModel.getInstance().setOperFilterChanged(true);
		OperationDeleteAction.deleteOperation(operationId("театр"));
		settle();
		// Deleting the clone gives its 120 back, 760 + 120 = 880, and removes its row.
		assertEquals(880f, balance("Копилка"), 0.01);
		assertEquals(0, count("TB_OPERATIONS WHERE OPT_COMMENTS = 'театр'"));
	}

	private static boolean listed(ListModel list, String comment) {
		// True when any row of the list is an operation with this comment.
		for (int i = 0; i < list.getSize(); i++) {
			if (comment.equals(((OperationElement) list.getElementAt(i)).getComment())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theListsFollowTheToolbarFilter() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Касса", 1, 1000f, ""));
		OperationItemSAForm f = simple(created(0), "Касса", cat("Расходы"), null, 10f, "давно");
		// Twenty days back lies inside a month but outside a week.
		f.setOperationDate(new Date(System.currentTimeMillis() - 20 * DAY));
		press(f.getModel(), false);
		press(simple(created(0), "Касса", cat("Расходы"), null, 20f, "сегодня").getModel(), false);
		select(new OperationsSelected());

		// the expenses' view, made after the operations were loaded, with a row selected in it
		final int expenses = Integer.parseInt(value("SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE CATEGORY_NAME = ?",
				"Расходы"));
		// The decorator narrows the shared operation list to the expenses category. It is made
		// after select, so it starts from the loaded operations.
		final OperationsModel view = new OperationsModel(new OperationCategoryDecorator(
				MainModel.getInstance().getOperModel().getListModel(), expenses));
		final FilterToolBarComponent[] toolbar = new FilterToolBarComponent[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new OperationsPanelCategory(view, "Расходы", expenses);
				// The last row is selected, so the filter changes below run with a selection in
				// place.
				view.getOperationsSelection().setSelectionIndex(view.getOperationsSelection().getSize() - 1);
				toolbar[0] = new FilterToolBarComponent();
			}
		});
		final JComboBox type = find(toolbar[0], JComboBox.class);
		// Filter types 1 and 3; by the asserts below, 1 keeps only the last week and 3 the last
		// month.
		for (int id : new int[] {1, 3}) {
			final OperationFilterType choice = new OperationFilterType(id, OperationFilterType.getNameByID(id));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The choice is made in the toolbar combo on the event thread, and
					// invokeAndWait returns once its listeners have run.
					type.setSelectedItem(choice);
				}
			});
			ListModel all = MainModel.getInstance().getOperModel().getListModel();
			ListModel ofExpenses = view.getOperationsSelection();
			// a week leaves out the operation of 20 days ago, a month takes it in
			assertEquals(id == 3, listed(all, "давно"));
			assertEquals(id == 3, listed(ofExpenses, "давно"));
			assertTrue(listed(ofExpenses, "сегодня"));
		}
	}

	@Test
	public void theAccountsFooterShowsTheBaseCurrencysTotalsOnTheAccountsView() throws Exception {
		// 905 roubles equal 10 dollars at 90.5, so the dollar total comes out well below the
		// rouble total.
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Запас", 1, 905f, ""));
		final AccountsModel[] footer = new AccountsModel[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 2; i++) {
					// Two footers on the same account list, the first showing totals in dollars,
					// the second in roubles.
					footer[i] = new AccountsModel(MainModel.getInstance().getAccModel().getListModel());
					// the footer's currency combo
					footer[i].setBaseCurr(i == 0 ? USD : RUB);
				}
			}
		});
		assertTrue(footer[0].getBalance() < footer[1].getBalance());
		select(new OperationsSelected());
		select(new AccountsSelection());
		// Leaving for the operations view and coming back sets the first footer's base currency to
		// roubles, and both footers then show the same total.
		assertEquals(RUB, footer[0].getBaseCurr());
		assertEquals(footer[1].getBalance(), footer[0].getBalance(), 0.01);
	}

	@Test
	public void aPlanIsCreatedClonedCarriedOutAndDeleted() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Квартплата", 1, 5000f, ""));
		MainOperationModel m = MOMBuilder.getPlainigCreatorModel();
		OperationItemSAForm f = simple(m, "Квартплата", cat("Расходы"), null, 700f, "свет");
		// Dated three days ahead, since a plan for today is refused.
		f.setOperationDate(new Date(System.currentTimeMillis() + 3 * DAY));
		press(m, false);
		ListModel plans = MainModel.getInstance().getPlanModel().getPlanListModel();
		assertEquals(1, plans.getSize());
		PlanElement first = (PlanElement) plans.getElementAt(0);

		// The clone copies the first plan and moves it 33 days ahead, which makes two plans.
		m = MOMBuilder.getPlaningCloneModel(gb.getId(), first.getModel());
		new OperationItemSAForm(m).setOperationDate(new Date(System.currentTimeMillis() + 33 * DAY));
		press(m, false);
		assertEquals(2, plans.getSize());

		// Process in the plan's edit wizard: the operation is made and the plan goes
		press(MOMBuilder.getPlaningEditModel(gb.getId(), first.getModel()), true);
		assertEquals(1, plans.getSize());
		assertEquals(4300f, balance("Квартплата"), 0.01);

		// Removes the remaining clone, while the operation made from the first plan stays: one row
		// with the comment свет.
		PlanDeleteAction.deletePlan(((PlanElement) plans.getElementAt(0)).getId());
		settle();
		assertEquals(0, plans.getSize());
		assertEquals(1, count("TB_OPERATIONS WHERE OPT_COMMENTS = 'свет'"));

		// a planned transfer to dollars at a typed rate, with "$" in its comment, is listed and
		// reopens with the rate and sums it was saved with
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Поездка", 2, 0f, ""));
		m = MOMBuilder.getPlainigCreatorModel();
		m.setCurrentOperation(6);
		OperationTransferForm t = new OperationTransferTransfer(m);
		transfer(t, "Квартплата", "Поездка", 920f, 0f);
		// At a typed rate of 92, 920 roubles become 10 dollars.
		t.setExchRate(92f);
		t.setComment("visa $5");
		t.setOperationDate(new Date(System.currentTimeMillis() + 3 * DAY));
		press(m, false);
		assertEquals(1, plans.getSize());
		// Only one plan is left at this point, so index 0 is this transfer.
		PlanElement planned = (PlanElement) plans.getElementAt(0);
		assertTrue(planned.getDescription(), planned.getDescription().contains("visa $5"));
		// The edit model built from the stored plan gives back the typed rate, its set flag and
		// both sums.
		t = new OperationTransferTransfer(MOMBuilder.getPlaningEditModel(gb.getId(), planned.getModel()));
		assertEquals(92f, t.getExchRate(), 0);
		assertTrue(t.getExchRateSet());
		assertEquals(920f, t.getSumFrom(), 0);
		assertEquals(10f, t.getSumTo(), 0);
	}

	@Test
	public void anSmsFromTheServerIsEnteredOrDeleted() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Телефон", 1, 500f, ""));
		for (String text : new String[] {"Покупка 45.00 RUB", "Баланс 1000 RUB"}) {
			// Both messages are posted to the server's test endpoint, and the sync below brings
			// them into the store.
			post(text);
		}
		new CommandSync().processNotGUI();
		settle();
		// A new model filled from the store after the sync lists both messages.
		SMSDataModel sms = new SMSDataModel();
		sms.fillData();
		assertEquals(2, sms.getSmsList().getSize());

		// Enter: the wizard opens with the text as its comment
		SMSElement bought = message(sms, "Покупка 45.00 RUB");
		// The create model takes the SMS text as its comment, and passing m.getComment() back into
		// the form keeps that text.
		MainOperationModel m = MOMBuilder.getOperationCreateModel(bought.getText());
		press(simple(m, "Телефон", cat("Расходы"), null, 45f, m.getComment()).getModel(), false);
		assertEquals(455f, balance("Телефон"), 0.01);
		// 500 - 45 = 455, and the operation's comment is the whole SMS text.
		assertEquals(1, count("TB_OPERATIONS WHERE OPT_COMMENTS = ?", bought.getText()));
		// Delete: the message is marked processed and leaves the list
		SMSElement other = message(sms, "Баланс 1000 RUB");
		sms.removeSMS(other);
		// Deleting takes two steps: the element is dropped from the model's list, then
		// Processor_SMS, given the book id and date, marks the stored message processed.
		new Processor_SMS(other.getGbID(), other.getDate()).process();
		settle();
		assertEquals(1, count("TB_SMS WHERE SMS_DATA = ? AND SMS_PROCESSED = TRUE", other.getText()));
		// After refilling from the store, only the message that was entered is left.
		sms.fillData();
		assertEquals(1, sms.getSmsList().getSize());
		assertEquals(bought.getText(), message(sms, bought.getText()).getText());
	}

	private static SMSElement message(SMSDataModel sms, String text) {
		for (int i = 0; i < sms.getSmsList().getSize(); i++) {
			SMSElement e = (SMSElement) sms.getSmsList().getElementAt(i);
			if (text.equals(e.getText())) {
				return e;
			}
		}
		return null;
	}

	/** The last action this computer keeps. */
	private static ActionSerializeItem lastAction() throws Exception {
		// Reads this computer's stored actions as a raw Vector and takes its last element.
		Vector actions = ActionSerializeFactory.getHolder(GBInternalEngine.getInstance().getMainConnection()).getHolder();
		return (ActionSerializeItem) actions.get(actions.size() - 1);
	}

	/**
	 * Finds a dirty row by its creation time in milliseconds; null when none matches.
	 */
	private static DirtyElement listed(DirtyDataModel dirty, long time) {
		for (int i = 0; i < dirty.getDirtyList().getSize(); i++) {
			DirtyElement e = (DirtyElement) dirty.getDirtyList().getElementAt(i);
			if (e.getCreationDate().getTime() == time) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void replayedActionsThatFailAreListedOkAppliesTheChosenCancelRefills() throws Exception {
		run(ActionFactory.getActionCreateTopAccountCash(uid, new String[] {}, "Старый", 1, 100f, ""));
		press(simple(created(0), "Старый", cat("Расходы"), null, 10f, "чужая").getModel(), false);
		// The payment's action time identifies it later, both on the server and in the dirty list.
		long paid = lastAction().getActTime();
		new CommandSync().processNotGUI();
		settle();
		// the payment as the server keeps it (enciphered with the book's password)
		ActionSerializeHolder mine = new ActionSerializeHolder();
		mine.setCmpID(EnvEngine.getInstance().getCmpName());
		ActionSerializeItem payment = null;
		// Syncing as this computer with no actions of its own answers the server's stored actions,
		// from which the payment is picked by its time.
		for (Object o : server().syncActions(mine).getHolder()) {
			if (((ActionSerializeItem) o).getActTime() == paid) {
				payment = (ActionSerializeItem) o;
			}
		}
		run(ActionFactory.getSimpleAccountDelete(new String[] {"Старый"}, uid));
		// another computer of the book sends the same payment after this one deleted the account
		ActionSerializeItem late = new ActionSerializeItem();
		// Timed one second after this computer's latest action, the account's deletion, so it
		// replays after it and fails.
		late.setActTime(lastAction().getActTime() + 1000);
		late.setGbName(uid);
		late.setActExecutable(true);
		late.setActNew(true);
		// User info and data are copied as the server holds them, so the late action carries the
		// same payment.
		late.addUserInfo(payment.userInfo());
		late.addData(payment.data());
		ActionSerializeHolder other = new ActionSerializeHolder();
		other.setCmpID("othercmp");
		other.addActionItem(late);
		server().syncActions(other);

		DirtyDataModel dirty = new DirtyDataModel();
		// Options, Data: conflicting changes are not skipped on a sync
		new CommandCollision(1).processNotGUI();
		try {
			new CommandSync().processNotGUI();
			settle();
			DirtyElement failed = listed(dirty, late.getActTime());
			// The late payment fails against the deleted account and is marked dirty, while the
			// original payment is not.
			assertTrue(failed.isDirty());
			assertFalse(listed(dirty, payment.getActTime()).isDirty());
			// Cancel puts back what was unticked
			failed.setProcess(false);
			dirty.fillDirty();
			// Unticking and then refilling without OK puts the tick back.
			assertTrue(listed(dirty, late.getActTime()).getProcess());
			// OK with the failed one unticked
			listed(dirty, late.getActTime()).setProcess(false);
			// Only the creation times of changed rows go to Processor_Dirty, which applies that
			// choice for the book.
			Vector<Timestamp> changed = new Vector<Timestamp>();
			for (int i = 0; i < dirty.getDirtyList().getSize(); i++) {
				DirtyElement e = (DirtyElement) dirty.getDirtyList().getElementAt(i);
				if (e.isChanged()) {
					changed.add(e.getCreationDate());
				}
			}
			new Processor_Dirty(new GBHolder(dirty.getGbID(), changed, dirty.getGbNAme())).processNotGUI();
			settle();
			dirty.fillDirty();
			// After OK no row is dirty, and the unticked action stays unticked.
			for (int i = 0; i < dirty.getDirtyList().getSize(); i++) {
				assertFalse(((DirtyElement) dirty.getDirtyList().getElementAt(i)).isDirty());
			}
			assertFalse(listed(dirty, late.getActTime()).getProcess());
		} finally {
			new CommandCollision(0).processNotGUI();
		}
	}

	/** A phone gateway's message for the book, put in through the replacement server's tester endpoint. */
	private static void post(String text) throws Exception {
		URI base = URI.create(ResourceBundle.getBundle("ru.selvotro.grossbuch.client.resources.Constrains")
				.getString("run.server.path"));
		// The book's UID and a URL-encoded phone number go in the query string, and the text is
		// sent as the UTF-8 body.
		HttpURLConnection c = (HttpURLConnection) base.resolve("/test/sms?book=" + uid + "&tel="
				+ URLEncoder.encode("+79001234567", "UTF-8")).toURL().openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
		// Any status other than 200 fails the test before the sync runs.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
