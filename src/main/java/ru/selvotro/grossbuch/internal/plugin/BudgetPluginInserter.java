package ru.selvotro.grossbuch.internal.plugin;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.creator.DBCreatorImplementation;
import ru.selvotro.grossbuch.client.database.creator.IDBCreator;
import ru.selvotro.grossbuch.client.envs.ResourceManager;

/**
 * Adds the budget database to a store made before budgets existed.
 * Runs while EnvEngine is being built, when EnvEngine.getInstance() is still null:
 * it gets the folder as a parameter and reads the SQL bundle itself instead of
 * going through BaseMakerFactory.
 */
public class BudgetPluginInserter {
	
	private static final String BUDGET_DB_NAME = "budgetdb";
	
	private static final String BUDGET_DB_SQL = "ru.selvotro.grossbuch.client.database.maker.resources.BudgetDB";
	
	/**
	 * Same key groups and order as BaseMakerImplementation.makeDataBase.
	 */
	private static final String[] SQL_GROUPS = {"sql.create.", "sql.alter.", "sql.insert.", "sql.drop."};

	/**
	 * Creates budgetDir/budgetdb the way DBController.createNewBudget does.
	 * A store that already has the database is left as it is.
	 * Returns false when the database could not be made.
	 */
	public static boolean insertBudgetBase(String budgetDir) {
		File dir = new File(budgetDir);
		if (new File(dir, BUDGET_DB_NAME + ".properties").exists()) {
			return true;
		}
		dir.mkdirs();
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		cImpl.setLocation(new File(dir, BUDGET_DB_NAME).getPath());
		
		Connection conn = null;
		Statement st = null;
		try {
			conn = cImpl.getConnection();
			ResourceBundle rb = new ResourceManager().getBundle(BUDGET_DB_SQL);
			st = conn.createStatement();
			for (int g = 0; g < SQL_GROUPS.length; g++) {
				for (int i = 1; rb.containsKey(SQL_GROUPS[g] + i); i++) {
					st.execute(rb.getString(SQL_GROUPS[g] + i));
				}
			}
			st.close();
			DBController.dataBaseSaveAndDisconnet(conn);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			discardFailedBase(dir, conn, st);
		} catch (FatalException e) {
			e.printStackTrace();
			discardFailedBase(dir, conn, st);
		}
		return false;
	}

	/**
	 * Closes what is still open and removes the partly made database files,
	 * so that the next start creates the budget database again.
	 */
	private static void discardFailedBase(File dir, Connection conn, Statement st) {
		try {
			if (st != null) {
				st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			if (conn != null && !conn.isClosed()) {
				DBController.dataBaseSaveAndDisconnet(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().startsWith(BUDGET_DB_NAME + ".")) {
					f.delete();
				}
			}
		}
	}
}
