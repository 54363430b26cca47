package ru.selvotro.grossbuch.client.database.triggers.opearations;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;
import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

public class OperationAfterUpdate extends ChangeTracker implements TableFields {

	public void fire(int arg0, String arg1, String arg2, Object[] arg3,	Object[] arg4) {
		int oldCurr = ((Integer)arg3[IND_OPT_ID_CURRENCY]).intValue();
		int newCurr = ((Integer)arg4[IND_OPT_ID_CURRENCY]).intValue();
		Date operDate = new Date(((Timestamp)arg4[IND_OPT_OPT_DATE]).getTime());
		int id = ((Integer)arg4[IND_OPT_ID_OPT]).intValue();
		int accID = ((Integer)arg4[IND_OPT_ID_ACCOUNT]).intValue();
		// Rates are rebuilt when the currency (index 3), account (index 2) or date (index 5) column
		// differs between old and new row. The old rate rows are deleted before updateEr, so it starts from none for this
		// operation.
		if (oldCurr != newCurr || !arg4[IND_OPT_ID_ACCOUNT].equals(arg3[IND_OPT_ID_ACCOUNT]) || !arg4[IND_OPT_OPT_DATE].equals(arg3[IND_OPT_OPT_DATE]))	{
			//calculate er_oper
			try {
				dropOperER(id);
				ErTriggerProcessor.updateEr(id, ErTriggerProcessor.getEratesOper(newCurr, operDate, accID));
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		try {
			// Balances are recalculated on every update, whether or not the currency changed.
			ErTriggerProcessor.updateCalcBalances(ErTriggerProcessor.getHolder(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.fire(arg0, arg1, arg2, arg3, arg4);
		
		
	}

	/**
	 * Удаляет все ER по операции
	 * @param idOper
	 * @throws SQLException
	 */
	private void dropOperER(int idOper) throws SQLException	{
		// Uses the shared main connection. The statement is closed here but the connection is left
		// open.
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQLdelete = "DELETE FROM TB_OPERATIONS_EXCHRATE WHERE ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQLdelete);
		ps.setInt(1, idOper);
		ps.execute();
		ps.close();
	}
}
