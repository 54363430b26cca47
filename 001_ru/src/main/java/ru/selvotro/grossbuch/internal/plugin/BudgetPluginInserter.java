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
	 */
	public static void insertBudgetBase(String budgetDir) {
		File dir = new File(budgetDir);
		if (new File(dir, BUDGET_DB_NAME + ".properties").exists()) {
			return;
		}
		dir.mkdirs();
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		cImpl.setLocation(new File(dir, BUDGET_DB_NAME).getPath());
		
		try {
			Connection conn = cImpl.getConnection();
			ResourceBundle rb = new ResourceManager().getBundle(BUDGET_DB_SQL);
			Statement st = conn.createStatement();
			for (int g = 0; g < SQL_GROUPS.length; g++) {
				for (int i = 1; rb.containsKey(SQL_GROUPS[g] + i); i++) {
					st.execute(rb.getString(SQL_GROUPS[g] + i));
				}
			}
			st.close();
			DBController.dataBaseSaveAndDisconnet(conn);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (FatalException e) {
			e.printStackTrace();
		}
	}
}
