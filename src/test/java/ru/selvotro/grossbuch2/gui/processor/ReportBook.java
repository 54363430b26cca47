package ru.selvotro.grossbuch2.gui.processor;

import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.gui.TiersConnector;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;

/**
 * A user logged in with one book (RUB) holding the cash account "Wallet" and the operations of
 * March 2024 below, entered as the account, category and operation wizards enter them; the budget
 * and report tests read their figures from it.
 * Expenses: Еда 250 on the 4th and 300 on the 6th, Транспорт 100 on the 12th; income: Зарплата
 * 20000 on the 5th.
 */
public class ReportBook {

	public static final String GB = "reptestbook1";
	public static GbItem gb;

	public static void open() throws Exception {
		MainConfigSingletone.getInstance().setPathToStore(Files.createTempDirectory("gbstore").toString());
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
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
		gbcc.setCurrencyList(new int[] {1});
		engine.prepareForIntrenalCommand();
		engine.addCommnad(ucc, ucc.getType());
		engine.addCommnad(gbcc, gbcc.getType());
		engine.processExternalCommnad(null);
		engine.prepareForIntrenalCommand();
		PreparedStatement ps = engine.getMainConnection().prepareStatement(
				"SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = 'ivan'");
		ResultSet rs = ps.executeQuery();
		rs.next();
		engine.setLoggedUser(rs.getInt(1), "pass12", "ivan", "welcome.users.user.men");
		rs.close();
		ps.close();
		engine.addExportObserver(new TiersConnector(null));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainModel.getInstance().setSelection(new AccountsSelection());
			}
		});
		settle();
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.ProdComponentFactory");
		gb = ComponentFactoryManager.getInstance().getGbList().get(0);

		run(ActionFactory.getActionCreateTopAccountCash(GB, new String[] {}, "Wallet", 1, 0f, ""));
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Еда", ""),
				ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Транспорт", ""),
				ActionFactory.getSimpleCategoryCreate(new String[] {"Доходы"}, GB, "Зарплата", ""));
		run(operation("Расходы", "Еда", 4, 250), operation("Расходы", "Еда", 6, 300),
				operation("Расходы", "Транспорт", 12, 100), operation("Доходы", "Зарплата", 5, 20000));
	}

	/** Noon of the given day of March 2024. */
	public static Date day(int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, day, 12, 0);
		return c.getTime();
	}

	/** A payment or an income from Wallet, as OperationCreator makes them. */
	private static SingleAction operation(String root, String category, int day, float sum) {
		return ActionFactory.getOperationWoErCreator(new String[] {"Wallet"}, new String[] {root, category}, GB,
				day(day).getTime(), 1, "", sum);
	}

	/** Runs the actions as a wizard's Finish does, then lets the event thread apply the changes. */
	public static void run(SingleAction... actions) throws Exception {
		new Processor_SimpleActionPlan(actions).processNotGUI();
		settle();
	}

	/** Finish of the budget wizard: stores a new or an edited budget as BudgetProcessor does. */
	public static void save(BudgetCreationModel model) throws Exception {
		model.makeDataPersistent();
		BudgetObject bo = new BudgetObject();
		bo.setPersistentModel(model.getBsm().extractModel());
		bo.setIdGB(model.getGrossBuch().getId());
		boolean edit = model.getCurrState().intValue() == BudgetCreationModel.STATE_EDIT;
		if (edit) {
			bo.setIdBudget(model.getIdBudget());
			bo.setBudgetCreationDate(model.getCreationDate());
		}
		bo.setChanged(edit);
		bo.setCreated(!edit);
		save(bo);
	}

	/** Stores a budget as the budget wizard and the budget actions do. */
	public static void save(BudgetObject budget) throws Exception {
		new Processor_SimpleBudget(budget).processNotGUI();
		settle();
	}

	static void settle() throws Exception {
		JobStore.workers();
	}
}
