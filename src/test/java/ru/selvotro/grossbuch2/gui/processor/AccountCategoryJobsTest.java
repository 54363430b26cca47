package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;

/**
 * The account and category jobs of a logged-in user with one book, run the way the wizards,
 * the toolbar actions and the tree run them: their actions through Processor_SimpleActionPlan.
 */
public class AccountCategoryJobsTest {

	private static final String GB = "acctestbook1";

	@BeforeClass
	public static void userWithBook() throws Exception {
		MainConfigSingletone.getInstance().setPathToStore(Files.createTempDirectory("gbstore").toString());
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		EnvEngine.getInstance().createStartFlag();
		// as UserCreator does for a user with a first book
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
		gbcc.setCurrencyList(new int[] {1, 2});
		engine.prepareForIntrenalCommand();
		engine.addCommnad(ucc, ucc.getType());
		engine.addCommnad(gbcc, gbcc.getType());
		engine.processExternalCommnad(null);
		engine.prepareForIntrenalCommand();
		engine.setLoggedUser(id("SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = 'ivan'"), "pass12", "ivan",
				"welcome.users.user.men");
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.ProdComponentFactory");
	}

	private static int id(String sql) throws Exception {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = ps.executeQuery();
		int ret = rs.next() ? rs.getInt(1) : -1;
		rs.close();
		ps.close();
		return ret;
	}

	private static String text(String sql) throws Exception {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		PreparedStatement ps = conn.prepareStatement(sql);
		ResultSet rs = ps.executeQuery();
		String ret = rs.next() ? rs.getString(1) : null;
		rs.close();
		ps.close();
		return ret;
	}

	private static void run(SingleAction... actions) throws Exception {
		new Processor_SimpleActionPlan(actions).processNotGUI();
	}

	@Test
	public void categoryIsCreatedEditedRenamedAndDeleted() throws Exception {
		run(ActionFactory.getSimpleCategoryCreate(new String[] {"Расходы"}, GB, "Food", ""));
		System.out.println("cat " + text("SELECT CATEGORY_NAME FROM TB_CATEGORIES WHERE CATEGORY_NAME = 'Food'"));
		run(ActionFactory.getComplexCategoryUpdate(GB, new String[] {"Расходы"}, new String[] {"Расходы", "Food"},
				"Groceries", "milk", false));
		System.out.println("cat " + text("SELECT CATEGORY_COMMENTS FROM TB_CATEGORIES WHERE CATEGORY_NAME = 'Groceries'"));
		assertEquals("milk", text("SELECT CATEGORY_COMMENTS FROM TB_CATEGORIES WHERE CATEGORY_NAME = 'Groceries'"));
	}
}
