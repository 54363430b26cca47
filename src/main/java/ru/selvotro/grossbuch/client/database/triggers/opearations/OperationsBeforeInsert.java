/*
 * Before-insert trigger for TB_OPERATIONS or TABLE_ET_OPERATIONS. It looks up the ledger id
 * (ID_GBMAIN) of the row's account, then keeps the row's old-id column in step with a stored
 * maximum. The inherited fields tableName and gbID are set before getMaxID and setNewMaxVal are
 * called.
 */
package ru.selvotro.grossbuch.client.database.triggers.opearations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.GenericBeforInsert;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

/**
 * Триггер, заполняющий поле ID_GBMAIN и обрабатывающий поле ID.
 */
public class OperationsBeforeInsert extends GenericBeforInsert {

	
	
	/**
	 * Position of the old-id column in the row array.
	 */
	private int oldIDInd = TableFields.IND_OPT_OLD_ID_OPT;
	

	public void fire(int arg0, String arg1, String arg2, Object[] arg3,	Object[] arg4) {
		
		try
		{
			// If arg2 matches neither table, tableName keeps whatever value it held before.
			if (arg2.equalsIgnoreCase(TABLE_OPERATIONS))
				tableName = TABLE_OPERATIONS;
			else if (arg2.equalsIgnoreCase(TABLE_ET_OPERATIONS))
				tableName = TABLE_ET_OPERATIONS;
			gbID = getGBID(((Number)arg4[TableFields.IND_OPT_ID_ACCOUNT]).intValue());
			int maxVal = getMaxID();
			// A supplied old id can only raise the maximum: with max 10, a value of 12 stores 12
			// and a value of 5 leaves 10. A null old id gets max+1, for example 11, written into
			// the new row and stored as the maximum.
			if (arg4[oldIDInd] != null)
			{
				int checkVal = ((Number)arg4[oldIDInd]).intValue();
				if (checkVal > maxVal)
					setNewMaxVal(checkVal);
			}
			else
			{
				maxVal++;
				arg4[oldIDInd] = new Integer(maxVal);
				setNewMaxVal(maxVal);
			}						
		}
		catch (SQLException s){System.out.println(s);} 
	}

	/**
	 * Returns the account's ID_GBMAIN; if several rows match, the last one wins. No match throws
	 * SQLException, which fire prints, so the old id is left unset.
	 */
	private int getGBID(int accID) throws SQLException {
		int ret = -1;
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT ID_GBMAIN FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, accID);
		ResultSet rs = ps.executeQuery();
		while (rs.next())
		{
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (ret == -1)
			throw new SQLException();
		return ret;
	}

}
