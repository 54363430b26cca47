/*
 * Base for the exchange-rate triggers, providing two lookups on the main connection. updateOperER
 * writes the reciprocal of a rate into TB_OPER_CURRENT_ER, keyed by the currency of the
 * operation's account. getCurr returns an operation's currency and date.
 */
package ru.selvotro.grossbuch.client.database.triggers.operationer;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.hsqldb.Trigger;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

/**
 * При каждом INSERT или UPDATE TB_OPERATION_ER
 * меняет ER операции.
 * А вот нужно ли инициализировать пересчет?
 */
public abstract class OperationErGeneric implements Trigger, TableFields  {

	public OperationErGeneric() {
	}

	protected void updateOperER(int idOper, float er) throws SQLException
	{
		// A rate of zero or below is skipped entirely, which also keeps 1/er from dividing by
		// zero.
		if (er > 0)
		{
			Connection conn = GBInternalEngine.getInstance().getMainConnection();
			String SQLSel = "SELECT B.ID_CURRENCY FROM TB_OPERATIONS A, TB_ACCOUNTS B WHERE A.ID_ACCOUNT = B.ID_ACCOUNT AND A.ID_OPT = ?";
			String SQLUpdate = "UPDATE TB_OPER_CURRENT_ER SET ER = ? WHERE ID_OPT = ? AND ID_CURRENCY = ?";
			PreparedStatement ps = conn.prepareStatement(SQLSel);
			PreparedStatement ps1 = conn.prepareStatement(SQLUpdate);
			ps.setInt(1, idOper);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				// The stored value is the reciprocal: an er of 4.0 stores 0.25.
				ps1.setFloat(1,(1/er));
				ps1.setInt(2, idOper);
				ps1.setInt(3,rs.getInt(1));
				ps1.execute();
				ps.clearParameters();
			}
			rs.close();
			ps.close();
			ps1.close();
		}
	}

	/**
	 * Returns a two-element list. When no operation matches it stays [-1, null]; if several rows
	 * match, the last one wins.
	 */
	protected ArrayList getCurr(int idOper) throws SQLException	{
		ArrayList ret = new ArrayList();
		// [0] - валюта (-1, если операция не найдена), [1] - дата операции
		ret.add(new Integer(-1));
		ret.add(null);
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQLSelect = "SELECT ID_CURRENCY, OPT_DATE FROM TB_OPERATIONS WHERE ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQLSelect);
		ps.setInt(1, idOper);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ret.set(0, new Integer(rs.getInt(1)));
			// The OPT_DATE timestamp is narrowed to a java.sql.Date, which is what the callers
			// cast element 1 to.
			ret.set(1, new Date(rs.getTimestamp(2).getTime()));
		}
		rs.close();
		ps.close();

		return ret;
	}

}
