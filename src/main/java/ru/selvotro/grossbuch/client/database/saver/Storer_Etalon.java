/*
 * Runs the inherited Storer_EtalonAbstract copy first. Then, if operation cloning is requested, it
 * copies two per-operation tables for GB gbId. Both helpers use the inherited srcConn, destConn
 * and gbId. Each helper reads from the source and only inserts into the destination, without
 * deleting existing rows first.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

/**
 * Сохраняет эталонную БД; при клонировании операций дополнительно переносит
 * курсы (TB_OPER_CURRENT_ER) и расчёты (TB_OPER_CALC) операций.
 *
 */
public class Storer_Etalon extends Storer_EtalonAbstract{
	

	@Override
	public void store(Connection src, Connection dest) throws HeavyException {
		// If the base copy throws HeavyException, the operation tables are not copied.
		super.store(src, dest);
		try {
			if(getNeedToOperationClone()) {
				saveTB_OPER_CURRENT_ER();
				saveTB_OPER_CALC();
			}
		} catch (SQLException e) {
			// The stack trace is printed and the SQLException is replaced by a HeavyException
			// without a cause.
			e.printStackTrace();
			throw new HeavyException();
		}
	}
	
	private void saveTB_OPER_CURRENT_ER() throws SQLException {
		// The join keeps only rates of operations whose account belongs to GB gbId. Each row is
		// written under B.OLD_ID_OPT, so a source operation with ID_OPT 12 and OLD_ID_OPT 5
		// produces a destination row with ID_OPT 5.
		String SQLSel = "SELECT B.OLD_ID_OPT, A.ID_CURRENCY, A.ER FROM TB_OPER_CURRENT_ER A, TB_OPERATIONS B, TB_ACCOUNTS C WHERE A.ID_OPT = B.ID_OPT AND B.ID_ACCOUNT = C.ID_ACCOUNT AND C.ID_GBMAIN = ?";
		String SQLInsert = "INSERT INTO TB_OPER_CURRENT_ER (ID_OPT,ID_CURRENCY,ER) VALUES (?,?,?)";
		PreparedStatement st = srcConn.prepareStatement(SQLSel);
		PreparedStatement ist = null;
		ResultSet rs = null;
		try {
		st.setInt(1, gbId);
		ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery();
		while (rs.next()) {
			ist.setInt(1, rs.getInt(1));
			ist.setInt(2, rs.getInt(2));
			ist.setFloat(3, rs.getFloat(3));				 
			ist.execute();
			ist.clearParameters();
		}
		} finally {
			if (rs != null) rs.close();
			if (ist != null) ist.close();
			st.close();
		}
	}
	
	private void saveTB_OPER_CALC() throws SQLException {
		// This uses the same join and OLD_ID_OPT rewrite as the rate copy, applied to operation
		// calculations.
		String SQLSel = "SELECT B.OLD_ID_OPT, A.CALC_SUM, A.CALC_BALANCESUM FROM TB_OPER_CALC A, TB_OPERATIONS B, TB_ACCOUNTS C WHERE A.ID_OPT = B.ID_OPT AND B.ID_ACCOUNT = C.ID_ACCOUNT AND C.ID_GBMAIN = ?";
		String SQLInsert = "INSERT INTO TB_OPER_CALC (ID_OPT,CALC_SUM,CALC_BALANCESUM) VALUES (?,?,?)";		
		PreparedStatement st = srcConn.prepareStatement(SQLSel);
		PreparedStatement ist = null;
		ResultSet rs = null;
		try {
		st.setInt(1, gbId);
		ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery();
		while (rs.next()) {
		   ist.setInt(1, rs.getInt(1));
		   // Both sums pass through float, which is the precision the destination row receives.
		   ist.setFloat(2, rs.getFloat(2));
			ist.setFloat(3, rs.getFloat(3));
			ist.execute();
			ist.clearParameters();
		}
		} finally {
			if (rs != null) rs.close();
			if (ist != null) ist.close();
			st.close();
		}
	}
}
