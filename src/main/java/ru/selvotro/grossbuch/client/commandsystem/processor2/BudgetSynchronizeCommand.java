/*
 * Budget variant of plan synchronization. It gives the base class the budget server URL, the
 * budget holder factory and the budget database connection. It also overrides reply handling: the
 * holder received from the server replaces the whole content of TB_BUDGET. Messages come from the
 * budgetcommand bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.ResourceBundle;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.common.planning.PlanSerializeFactory;
import ru.selvotro.common.planning.PlanSerializeHolder;
import ru.selvotro.common.planning.PlanSerializeItem;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class BudgetSynchronizeCommand extends PlanSynchronizeCommand{
	protected String getUrlString() throws HeavyException{
		return EnvEngine.getInstance().getBudgetServerPath();
	}
	
	protected PlanSerializeHolder getHolder(Connection conn) throws SQLException{
		return PlanSerializeFactory.getHolderBudget(conn);
	}
	
	protected Connection getDBConnection() throws SQLException, FatalException{
		return DBController.getConnect2budgetDB();
	}
	
	protected void processInputStream(InputStream in) throws IOException,LightException, HeavyException {
		// Uses the inherited decoder to turn the reply into the holder of plan items.
		PlanSerializeHolder psh = (PlanSerializeHolder)fromInputStream(in);
 		Connection conn = null;
 		try{
			conn = DBController.getConnect2budgetDB();
			// first step we need to delete all data from table
			
			String sql = "DELETE FROM TB_BUDGET";
			// Emptying the table first means that, after a successful run, TB_BUDGET holds exactly
			// the items received.
			PreparedStatement pst = conn.prepareStatement(sql);
			pst.execute();
			pst.close();
			Object[] data = psh.getHolder().toArray();
			// Items are sorted by their natural ordering so rows are inserted in that order.
			Arrays.sort(data);
			sql = "INSERT INTO  TB_BUDGET(CREATION_DATE, GBMAIN_UID, TMPL_DATA) VALUES (?,?,?)";
			// One prepared insert is reused for every item; parameters are cleared after each
			// execution, and the creation time in milliseconds becomes a Timestamp.
			PreparedStatement pstInsert = conn.prepareStatement(sql);
			for(int i=0;i<data.length;i++){
				PlanSerializeItem psi = (PlanSerializeItem)data[i];
				Timestamp ts = new Timestamp(psi.getCreateionTime());
				pstInsert.setTimestamp(1,ts);
				pstInsert.setString(2,psi.getGbUID());
				pstInsert.setBytes(3, psi.data());
				pstInsert.execute();
				pstInsert.clearParameters();
			}
 		} catch(SQLException sqex){
 			throw new HeavyException();
 		} catch(FatalException fex){
 			throw new HeavyException();
 		}
 		finally{
			if(conn != null){
				try {
					// Save-and-disconnect runs even after a failure; if it throws, the
					// HeavyException raised here replaces any exception already on its way out.
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					// data may not be saved, report it to the caller
					throw new HeavyException();
				}
			}
 		}
	}
	
	protected ResourceBundle getBundle(){
		return ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.budgetcommand");
	}
}
