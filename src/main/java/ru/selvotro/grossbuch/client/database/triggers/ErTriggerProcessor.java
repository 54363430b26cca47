/*
 * Keeps per-operation exchange rates and running account balances in helper tables current through
 * static methods that share the engine's main connection. Rate lookups take each currency's latest
 * TB_CURR_RATE entry on or before a date and, when the requested currency is not the base one,
 * rebase all rates on it; insertEr and updateEr store such a map in TB_OPER_CURRENT_ER. getHolder
 * reads an operation into an OperHolder in account currency. The calc methods write its
 * TB_OPER_CALC row, then recompute the next balance entry of the same main account, whose stored
 * difference depends on all entries before it.
 */
package ru.selvotro.grossbuch.client.database.triggers;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

/**
 * Holds no state; callers choose the order, e.g. getHolder before insertNewCalc, since the calc
 * methods need the holder's date, type, account value and main account.
 */
public class ErTriggerProcessor {

	/**
	 * Resolves the book from the account, then returns that book's rates relative to currID as of
	 * d.
	 */
	public static Hashtable<Integer, Float> getEratesOper(int currID, Date d,
			int accID) throws SQLException {
		int gbID = getGbIdByAccId(accID);
		return getEratesbyGbID(currID, d, gbID);
	}

	/**
	 * Same as getEratesOper, but the book is found through the operation's account.
	 */
	public static Hashtable<Integer, Float> getEratesErOper(int currID, Date d,
			int operID) throws SQLException {
		int gbID = getGbIdByOperId(operID);
		return getEratesbyGbID(currID, d, gbID);
	}

	/*
	 * returns the exchange rates of the currencies of the book, relative to
	 * the given currency
	 */
	private static Hashtable<Integer, Float> getEratesbyGbID(int currID, Date d,
			int gbID) throws SQLException {
		ArrayList<CurrencyItem> al = CurrencyConfig.getInstance()
				.getCurrencyListbyGB(gbID);
		// Builds a comma list of the book's currency ids, e.g. ids 1, 3, 5 give "1,3,5"; an empty
		// list gives an empty string and getErates then returns an empty map.
		String inString = "";
		for (int i = 0; i < al.size(); i++) {
			inString = inString + al.get(i).getId();
			if (i < al.size() - 1 && al.size() - 1 > 0)
				inString = inString + ",";
		}
		Hashtable<Integer, Float> ret = getErates(d, inString);
		// ret - hashtable of all currencies (eR2BaseCurr)
		if (currID != CurrencyConfig.getInstance()
				.getBaseCurrencyItemForExchange().getId()) {
			Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>();
			// no rate of currID on or before d
			if (ret.get(new Integer(currID)) == null)
				throw new SQLException();
			float bEr = ret.get(new Integer(currID)).floatValue();
			for (Enumeration<Integer> en = ret.keys(); en.hasMoreElements();) {
				Integer element = en.nextElement();
				int curr = element.intValue();
				float er = ret.get(element).floatValue();
				if (curr != currID)
					ht.put(element, new Float(er / bEr));
				else
					ht.put(element, new Float(1));
			}
			ret = ht;
		}
		return ret;
	}

	/*
	 * inString - comma-separated list of currency ids
	 * 
	 * return eR2BaseCurr of each currency
	 */
	private static Hashtable<Integer, Float> getErates(Date d, String inString)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>();
		// The id list is spliced into the SQL text because an IN list cannot be bound as one
		// parameter; with no ids the query is skipped.
		if (inString.length() > 0) {
			// The correlated subquery picks, per currency, its latest rate date not after d;
			// currencies with no rate by then are absent from the result.
			final String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE "
					+ "FROM TB_CURR_RATE A WHERE ER_DATE IN  "
					+ "(SELECT MAX(B.ER_DATE) FROM TB_CURR_RATE B "
					+ "WHERE A.ID_CURRENCY = B.ID_CURRENCY AND "
					+ "B.ER_DATE <= ?) AND "
					+ "A.ID_CURRENCY IN (" + inString + ") "
					+ "ORDER BY ID_CURRENCY";

			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setDate(1, d);
			ResultSet rs = ps.executeQuery();
			// If one currency has several rows on its latest date, the row read later overwrites
			// the earlier one.
			while (rs.next()) {
				ht.put(new Integer(rs.getInt(1)), new Float(rs.getFloat(2)));
			}
			rs.close();
			ps.close();
		}
		return ht;
	}

	/**
	 * Finds the book of an operation through its account; when several rows match the last one
	 * read wins, and no match leaves -1 and throws SQLException.
	 */
	private static int getGbIdByOperId(int operID) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT ID_GBMAIN FROM TB_ACCOUNTS A, "
				+ "TB_OPERATIONS B  WHERE " + " A.ID_ACCOUNT = B.ID_ACCOUNT "
				+ "AND B.ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, operID);
		int ret = -1;
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			ret = rs.getInt(1);
		rs.close();
		ps.close();
		if (ret < 0)
			throw new SQLException();
		return ret;
	}

	/**
	 * Same lookup as getGbIdByOperId, starting from the account id.
	 */
	private static int getGbIdByAccId(int accID) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT ID_GBMAIN FROM TB_ACCOUNTS "
				+ "WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, accID);
		int ret = -1;
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			ret = rs.getInt(1);
		rs.close();
		ps.close();
		if (ret < 0)
			throw new SQLException();
		return ret;
	}

	/**
	 * Works like getEratesbyGbID, but over every currency with a rate rather than just those of
	 * one book.
	 */
	public static Hashtable<Integer, Float> getErates(int currID, Date d)
			throws SQLException {
		Hashtable<Integer, Float> ret = getErates(d);
		// ret - hashtable of all currencies
		if (currID != CurrencyConfig.getInstance()
				.getBaseCurrencyItemForExchange().getId()) {
			Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>();
			// no rate of currID on or before d
			if (ret.get(new Integer(currID)) == null)
				throw new SQLException();
			float bEr = ret.get(new Integer(currID)).floatValue();
			for (Enumeration<Integer> en = ret.keys(); en.hasMoreElements();) {
				Integer element = en.nextElement();
				int curr = element.intValue();
				float er = ret.get(element).floatValue();
				if (curr != currID)
					ht.put(element, new Float(er / bEr));
				else
					ht.put(element, new Float(1));
			}
			ret = ht;
		}
		return ret;
	}

	private static Hashtable<Integer, Float> getErates(Date d)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE "
				+ "FROM TB_CURR_RATE A WHERE ER_DATE IN "
				+ "(SELECT MAX(B.ER_DATE) FROM TB_CURR_RATE B "
				+ "WHERE A.ID_CURRENCY = B.ID_CURRENCY AND "
				+ "B.ER_DATE <= ?) "
				+ "ORDER BY ID_CURRENCY";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setDate(1, d);
		Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>();
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ht.put(new Integer(rs.getInt(1)), new Float(rs.getFloat(2)));
		}
		rs.close();
		ps.close();
		return ht;
	}

	/**
	 * Writes one TB_OPER_CURRENT_ER row per currency of the map, reusing the same statement with
	 * fresh parameters each time.
	 */
	public static void insertEr(int operID, Hashtable<Integer, Float> erts)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "INSERT INTO TB_OPER_CURRENT_ER "
				+ "(ID_OPT, ID_CURRENCY, ER) VALUES(?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		Enumeration<Integer> en = erts.keys();
		while (en.hasMoreElements()) {
			Integer element = en.nextElement();
			Float value = erts.get(element);
			ps.setInt(1, operID);
			ps.setInt(2, element.intValue());
			ps.setFloat(3, value.floatValue());
			ps.execute();
			ps.clearParameters();
		}
		ps.close();
	}

	/**
	 * Replaces the stored rate of each currency in the map by deleting and re-inserting it; stored
	 * rates of currencies absent from the map are kept.
	 */
	public static void updateEr(int operID, Hashtable<Integer, Float> erts)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL_del = "DELETE FROM TB_OPER_CURRENT_ER "
				+ "WHERE ID_OPT = ? AND ID_CURRENCY = ?";
		final String SQL_ins = "INSERT INTO TB_OPER_CURRENT_ER "
				+ "(ER,ID_OPT,ID_CURRENCY) VALUES (?,?,?)";
		PreparedStatement ps_del = conn.prepareStatement(SQL_del);
		PreparedStatement ps_int = conn.prepareStatement(SQL_ins);
		Enumeration<Integer> en = erts.keys();
		while (en.hasMoreElements()) {
			Integer element = en.nextElement();
			Float value = erts.get(element);
			ps_del.setInt(1, operID);
			ps_del.setInt(2, element.intValue());
			ps_del.execute();
			ps_del.clearParameters();
			ps_int.setFloat(1, value.floatValue());
			ps_int.setInt(2, operID);
			ps_int.setInt(3, element.intValue());
			ps_int.execute();
			ps_int.clearParameters();
		}
		ps_int.close();
		ps_del.close();
	}

	/**
	 * Goes one level up: returns PAR_ID_ACCOUNT when it is set, otherwise accID itself, also when
	 * no account row exists.
	 */
	public static int getMainAccount(int accID) throws SQLException {
		int parAcc = accID;
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT PAR_ID_ACCOUNT FROM TB_ACCOUNTS "
				+ "WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, accID);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			// read the column first so that wasNull() can be checked
			rs.getInt(1);
			if (!rs.wasNull()) {
				parAcc = rs.getInt(1);
				break;
			}
		}
		rs.close();
		ps.close();
		return parAcc;
	}

	/**
	 * Reads an operation joined with its stored rate for the account's currency. The account value
	 * is the amount divided by that rate, e.g. 300 at a rate of 30 gives 10. If no row joins, only
	 * the id is set.
	 */
	public static OperHolder getHolder(int oper) throws SQLException {
		OperHolder ret = new OperHolder();
		ret.setIdOP(oper);
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT A.OPT_DATE, A.OPT_SUMM, A.ID_CURRENCY, "
				+ "B.ER, D.CAT_TYPE, A.ID_ACCOUNT FROM TB_OPERATIONS A, "
				+ "TB_OPER_CURRENT_ER B, "
				+ "TB_ACCOUNTS C, TB_CAT_TYPE D WHERE "
				+ "A.ID_ACCOUNT = C.ID_ACCOUNT AND C.ID_CURRENCY = "
				+ "B.ID_CURRENCY AND A.ID_OPT = B.ID_OPT "
				+ "AND D.ID_CATEGORY = A.ID_CATEGORY AND "
				+ "A.ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, oper);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ret.setRealValue(rs.getFloat(2));
			ret.setOperDate(rs.getTimestamp(1));
			ret.setType(rs.getInt(5));
			ret.setAccValue(ret.getRealValue() / rs.getFloat(4));
			ret.setMainAccID(getMainAccount(rs.getInt(6)));
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Finds the earliest balance-type operation dated strictly after oper on any account linked
	 * under oper's main account in TB_ACCOUNT_HELPER; its accValue is its stored CALC_SUM, and id
	 * -1 means there is none.
	 */
	public static OperHolder nextBalanceID(OperHolder oper) throws SQLException {
		OperHolder ret = new OperHolder();
		ret.setIdOP(-1);
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT A.ID_OPT, A.OPT_DATE, C.CALC_SUM FROM "
				+ "TB_OPERATIONS A, TB_CAT_TYPE B, TB_OPER_CALC C, "
				+ "TB_ACCOUNT_HELPER D WHERE " + "A.ID_CATEGORY = "
				+ "B.ID_CATEGORY AND C.ID_OPT = A.ID_OPT AND "
				+ "B.CAT_TYPE = ? AND A.OPT_DATE > ? AND "
				+ "A.ID_ACCOUNT = D.ID_ACCOUNT_CHILD AND "
				+ "D.ID_ACCOUNT = ? ORDER BY A.OPT_DATE";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, DBConstants.CATEGORY_TYPE_BALANCE);
		ps.setTimestamp(2, oper.getOperDate());
		ps.setInt(3, oper.getMainAccID());
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret.setIdOP(rs.getInt(1));
			ret.setOperDate(rs.getTimestamp(2));
			ret.setAccValue(rs.getFloat(3));
			ret.setMainAccID(oper.getMainAccID());
		}
		rs.close();
		ps.close();
		return ret;
	}

	private static void insertCalcRow(int idOPT, float sum, float blanceSum)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "INSERT INTO TB_OPER_CALC "
				+ "(ID_OPT, CALC_SUM, CALC_BALANCESUM) VALUES (?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idOPT);
		ps.setFloat(2, sum);
		ps.setFloat(3, blanceSum);
		ps.execute();
		ps.close();
	}

	/**
	 * Deletes before inserting, so it works whether or not the operation already has a calc row
	 * and leaves exactly one row for it.
	 */
	private static void updateCalcRow(int idOPT, float sum, float blanceSum)
			throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL_DELETE = "DELETE FROM TB_OPER_CALC WHERE ID_OPT = ?";
		final String SQL = "INSERT INTO TB_OPER_CALC "
				+ "(ID_OPT,CALC_SUM,CALC_BALANCESUM) VALUES (?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL_DELETE);
		ps.setInt(1, idOPT);
		ps.execute();
		ps.close();
		ps = conn.prepareStatement(SQL);
		ps.setInt(1, idOPT);
		ps.setFloat(2, sum);
		ps.setFloat(3, blanceSum);
		ps.execute();
		ps.close();
	}

	private static void dropRow(int idOPT) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "DELETE FROM TB_OPER_CALC WHERE ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idOPT);
		ps.execute();
		ps.close();
	}

	/**
	 * Writes the calc row for a new operation: CALC_SUM is the signed amount, CALC_BALANCESUM its
	 * effect on the running balance.
	 */
	public static void insertNewCalc(OperHolder oper) throws SQLException {
		float sum, balanceSum;
		if (oper.getType() == DBConstants.CATEGORY_TYPE_BALANCE) {
			// balance entry: stores the difference to the balance up to its date
			float realBalance = getBalance2Date(oper);
			// A balance entry of 120 where earlier entries add up to 100 stores 20.
			balanceSum = oper.getAccValue() - realBalance;
			sum = oper.getAccValue();
		} else if (oper.getType() == DBConstants.CATEGORY_TYPE_EXPENCES) {
			// Expenses are stored negated; other non-balance types keep their sign.
			sum = -oper.getAccValue();
			balanceSum = sum;
		} else {
			sum = oper.getAccValue();
			balanceSum = sum;
		}
		insertCalcRow(oper.getIdOP(), sum, balanceSum);
		// The next balance entry's difference was computed against the old running total, so it is
		// recomputed with this operation now included.
		OperHolder nextBal = nextBalanceID(oper);
		if (nextBal.getIdOP() > -1) {
			updateCalcRow(nextBal.getIdOP(), nextBal.getAccValue(), nextBal
					.getAccValue()
					- getBalance2Date(nextBal));
		}
	}

	public static void updateBalancesAfterDelete(OperHolder oper)
			throws SQLException {
		// getBalance2Date joins TB_OPERATIONS, so an operation whose row is already gone no longer
		// counts in the recomputed total.
		OperHolder nextBal = nextBalanceID(oper);
		if (nextBal.getIdOP() > -1) {
			updateCalcRow(nextBal.getIdOP(), nextBal.getAccValue(), nextBal
					.getAccValue()
					- getBalance2Date(nextBal));
		}
	}

	/**
	 * Drops the old calc row first, so insertNewCalc adds the only one and the recomputed next
	 * balance sees the new values.
	 */
	public static void updateCalcBalances(OperHolder oper) throws SQLException {
		dropRow(oper.getIdOP());
		insertNewCalc(oper);
	}

	/**
	 * Sums CALC_BALANCESUM of all operations under oper's main account dated strictly before it,
	 * excluding oper itself; with no rows SUM yields NULL, which getFloat reads as 0.
	 */
	private static float getBalance2Date(OperHolder oper) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQL = "SELECT SUM(C.CALC_BALANCESUM)  FROM "
				+ "TB_OPERATIONS A, TB_CAT_TYPE B, TB_OPER_CALC C, "
				+ "TB_ACCOUNT_HELPER D WHERE " + "A.ID_CATEGORY = "
				+ "B.ID_CATEGORY AND A.OPT_DATE < ? AND "
				+ "C.ID_OPT = A.ID_OPT AND " + "A.ID_ACCOUNT = "
				+ "D.ID_ACCOUNT_CHILD AND D.ID_ACCOUNT = ? AND "
				+ "A.ID_OPT <> ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setTimestamp(1, oper.getOperDate());
		ps.setInt(2, oper.getMainAccID());
		ps.setInt(3, oper.getIdOP());
		ResultSet rs = ps.executeQuery();
		float ret = 0;
		while (rs.next()) {
			ret = rs.getFloat(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Rewrites ID_CATEGORY with its current value, leaving the data as is but running an UPDATE,
	 * which fires any update triggers on TB_OPERATIONS.
	 */
	public static void touchOperation(int operID) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQLSel = "SELECT ID_CATEGORY FROM TB_OPERATIONS WHERE ID_OPT = ?";

		final String SQLUpdate = "UPDATE TB_OPERATIONS "
				+ "SET ID_CATEGORY = ? WHERE ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQLSel);
		PreparedStatement ps1 = conn.prepareStatement(SQLUpdate);
		ps.setInt(1, operID);
		ResultSet rs = ps.executeQuery();
		int idCat = 0;
		while (rs.next()) {
			idCat = rs.getInt(1);
			ps1.setInt(1, idCat);
			ps1.setInt(2, operID);
			ps1.execute();
			ps1.clearParameters();
		}
		ps1.close();
		rs.close();
		ps.close();
	}

	/**
	 * Same as touchOperation, but rewrites OPT_SUMM instead.
	 */
	public static void touchOperationAcc(int operID) throws SQLException {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		final String SQLSel = "SELECT OPT_SUMM FROM TB_OPERATIONS WHERE ID_OPT = ?";
		final String SQLUpdate = "UPDATE TB_OPERATIONS SET OPT_SUMM = ? WHERE ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQLSel);
		PreparedStatement ps1 = conn.prepareStatement(SQLUpdate);
		ps.setInt(1, operID);
		ResultSet rs = ps.executeQuery();
		float summ = 0;
		while (rs.next()) {
			summ = rs.getFloat(1);
			ps1.setFloat(1, summ);
			ps1.setInt(2, operID);
			ps1.execute();
			ps1.clearParameters();
		}
		ps1.close();
		rs.close();
		ps.close();
	}
}
