/*
 * Base for operation actions: resolves an operation's account and category from name paths,
 * converts its sum between currencies and records it as a client action. save sets conn and idGB
 * first, since the lookups read them. When the mobile type is available and isBalance() is false,
 * it packs a binary record and inserts it into TB_CLIENT_ACTIONS; otherwise it defers to the
 * superclass save. Subclasses supply currency, comment, sum and rate, while the date and both
 * paths are set before save. Names are mapped to ids, and ids to their OLD_ ids, before they go
 * into the record.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.operation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;

public abstract class Action_GenericOperation extends AbstractSingleAction {

	/**
	 * Operation time in milliseconds, used both as the record's date and as the date for rate
	 * lookups.
	 */
	private long date;

	/**
	 * Account names from parent to child; getAccID uses at most the first two.
	 */
	private String[] accPath;

	/**
	 * Category names from the root down; each level must exist under the one before it.
	 */
	private String[] catPath;

	public void save(Connection conn) {
		this.conn = conn;
		try {
			// Set before the branch because getAccID and getCatID read idGB.
			idGB = getIDGB(this.conn);
			if (isMobileTypeAvaliable(conn) && !(isBalance())) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Type 3 marks a record that carries an explicit rate, type 2 one without.
				if (hasErate()) {
					dos.writeChar(3);
				} else {
					dos.writeChar(2);
				}
				int currID = getCurrID();
				int oldAccID = getFixedAccountID();
				int accID = getAccID();
				int catID = getFixedCatID();
				// Field order after the type: old account id, currency id, old category id, a zero
				// byte, the date, a zero byte, the sum, then the comment as modified UTF-8.
				dos.writeInt(oldAccID);
				dos.writeInt(currID);
				dos.writeInt(catID);
				dos.writeByte(0);
				dos.writeLong(date);
				dos.writeByte(0);
				dos.writeFloat(getSum());
				dos.writeUTF(getComment());
				if (hasErate()) {
					dos.writeFloat(getErate());
					// With an explicit rate the record holds the rate and the converted sum; for
					// example, sum 100 at rate 0.5 gives 50.
					dos.writeFloat(getSum() * getErate());
				} else {
					// Without one, the sum is converted into the account's currency only when the
					// two currencies differ; getEr has a worked case.
					if (!isAccCurrAndOperCurrTheSame(accID, currID)) {
						float nSumm = getSum() * getEr(currID, getAccCurrID(accID));
						dos.writeFloat(nSumm);
					} else {
						dos.writeFloat(getSum());
					}
				}
				// The record ends with the parent account's old id and the type found for catID,
				// each -1 when not found.
				dos.writeInt(getParAccID(accID));
				dos.writeInt(getCatType(catID));
				dos.flush();
				baos.flush();
				String SQL = "INSERT INTO TB_CLIENT_ACTIONS (ACT_TIME, GBMAIN_NAME, ID_GBMAIN, "
						+ "ACT_USER_INFO, ACT_CHANGED, ACT_DATA, ACT_TYPE) VALUES "
						+ "(?,?,?,?,?,?,?) ";
				byte[] b = baos.toByteArray();
				baos.close();
				dos.close();
				PreparedStatement st = conn.prepareStatement(SQL);
				Timestamp currTime = getCurrTime(conn);
				st.setTimestamp(1, currTime);
				st.setString(2, getGbUID());
				st.setInt(3, getIDGB(conn));
				String userUnfo = getUserInfo();
				st.setString(4, userUnfo);
				st.setBoolean(5, true);
				st.setBytes(6, b);
				st.setInt(7, DBConstants.ACTION_TYPE_MOBILE);
				st.execute();
				st.close();
			} else {
				super.save(conn);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected abstract int getCurrID();

	protected abstract String getComment();

	protected abstract boolean hasErate();

	protected abstract float getErate();

	protected abstract float getSum();

	private int getCatType(int catID) throws SQLException {
		int ret = -1;
		String SQL = "SELECT CAT_TYPE FROM TB_CAT_TYPE WHERE ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, catID);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Old id of the account's parent via TB_ACCOUNT_HELPER; -1 when the account has no parent row.
	 */
	protected int getParAccID(int id) throws SQLException {
		int ret = -1;
		String SQL = "SELECT A.OLD_ID_ACCOUNT "
				+ " FROM TB_ACCOUNTS A, TB_ACCOUNT_HELPER D "
				+ " WHERE D.ID_ACCOUNT_CHILD = ? "
				+ " AND D.ID_ACCOUNT = A.ID_ACCOUNT ";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Rate that turns an amount in operCurr into accCur at getDate(). With stored rates {1:1,
	 * 2:80, 3:90}, getEr(3, 2) gives 90/80 = 1.125, so a sum of 100 becomes 112.5. Throws when
	 * operCurr has no rate.
	 */
	private float getEr(int operCurr, int accCur) throws SQLException {
		float ret = 1;
		Hashtable<Integer, Float> ht = getErates(accCur, new Date(getDate()));
		Float er = ht.get(operCurr);
		if (er == null) {
			throw new SQLException();
		}
		ret = er.floatValue();
		return ret;
	}

	/**
	 * Rebases the table on currID by dividing each rate by currID's rate, so currID itself maps to
	 * 1. For currency 1 the stored table is returned unchanged. Throws when currID has no rate by
	 * that date.
	 */
	public Hashtable<Integer, Float> getErates(int currID, Date d)
			throws SQLException {
		Hashtable<Integer, Float> ret = getErates(d);
		if (currID != 1) {
			Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>();
			Float base = ret.get(new Integer(currID));
			if (base == null) {
				throw new SQLException();
			}
			float bEr = base.floatValue();
			Enumeration<Integer> en = ret.keys();
			while (en.hasMoreElements()) {
				Integer element = en.nextElement();
				int curr = element.intValue();
				float er = ret.get(element).floatValue();
				if (curr != currID) {
					ht.put(element, new Float(er / bEr));
				} else {
					ht.put(element, new Float(1));
				}
			}
			ret = ht;
			return ret;
		} else {
			return ret;
		}

	}

	/**
	 * For each currency, the rate from its latest ER_DATE on or before d; a currency with no rate
	 * by then is absent from the table.
	 */
	private Hashtable<Integer, Float> getErates(Date d) throws SQLException {
		String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE FROM TB_CURR_RATE A "
				+ "WHERE ER_DATE IN (SELECT MAX(B.ER_DATE) FROM TB_CURR_RATE B "
				+ "WHERE A.ID_CURRENCY = B.ID_CURRENCY AND B.ER_DATE <= ?) "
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
	 * Falls back to currency 1 when the account is not found.
	 */
	private int getAccCurrID(int accID) throws SQLException {
		int ret = 1;
		String SQL = "select ID_CURRENCY from TB_ACCOUNTS where ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, accID);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return ret;
		
	}

	/**
	 * Also false when the account is not found.
	 */
	private boolean isAccCurrAndOperCurrTheSame(int accID, int operCurr)
			throws SQLException {
		boolean ret = false;
		String SQL = "select ID_CURRENCY from TB_ACCOUNTS where ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, accID);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			if (rs.getInt(1) == operCurr) {
				ret = true;
			}
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Maps the resolved account id to its OLD_ID_ACCOUNT, keeping the new id when no row matches.
	 */
	private int getFixedAccountID() throws SQLException {
		int ret = getAccID();
		String SQL = "select OLD_ID_ACCOUNT from TB_ACCOUNTS where ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, ret);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Maps the resolved category id to its OLD_ID_CATEGORY, keeping the new id when no row
	 * matches.
	 */
	protected int getFixedCatID() throws SQLException {
		int ret = getCatID();
		String SQL = "select OLD_ID_CATEGORY from TB_CATEGORIES where ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, ret);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	protected int getCatID() throws SQLException {
		int ret = -1;
		ret = getCatID(getCatPath());
		return ret;
	}

	/**
	 * Walks the path top-down. The first name is looked up among root categories of book idGB, and
	 * each next one among children of the id just found; {"A","B"} finds A at the root, then B
	 * under A. An empty path or any missing level throws SQLException.
	 */
	protected int getCatID(String[] path) throws SQLException {
		int ret = -1;
		if (path.length > 0) {
			ret = getCatID(idGB, path[0], true);
			for (int i = 1; i < path.length; i++) {
				ret = getCatID(ret, path[i], false);
			}
			if (ret == -1) {
				throw new SQLException();
			} else {
				return ret;
			}
		} else {
			throw new SQLException();
		}
	}

	/**
	 * For the root, parID is the book id matched against ID_GBMAIN; when several rows match, the
	 * last one read wins.
	 */
	private int getCatID(int parID, String name, boolean isRoot)
			throws SQLException {
		int ret = -1;
		String SQL;
		if (isRoot) {
			SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE "
					+ "ID_GBMAIN = ? AND PAR_ID_CATEGORY IS NULL AND CATEGORY_NAME = ?";
		} else {
			SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE "
					+ "PAR_ID_CATEGORY = ? AND CATEGORY_NAME = ?";
		}
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, parID);
		ps.setString(2, name);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (ret == -1) {
			throw new SQLException();
		} else {
			return ret;
		}
	}

	/**
	 * With two or more names, the first is the parent in book idGB and the second the account
	 * under it. With one name, the account is matched by name within the book. An empty path or no
	 * match throws SQLException.
	 */
	protected int getAccID() throws SQLException {
		int ret = -1;
		if (getAccPath().length > 1) {
			String parName = getAccPath()[0];
			String thisName = getAccPath()[1];
			String SQL = "SELECT A.ID_ACCOUNT FROM TB_ACCOUNTS A "
					+ "WHERE A.ACCOUNT_NAME = ? "
					+ "  AND A.PAR_ID_ACCOUNT IN (SELECT B.ID_ACCOUNT FROM TB_ACCOUNTS B WHERE B.ID_GBMAIN = ? AND B.ACCOUNT_NAME = ?)";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, thisName);
			ps.setInt(2, idGB);
			ps.setString(3, parName);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ret = rs.getInt(1);
			}
			rs.close();
			ps.close();
		} else if (getAccPath().length == 1) {
			String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE "
					+ "ID_GBMAIN = ? AND ACCOUNT_NAME = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(2, getAccPath()[0]);
			ps.setInt(1, idGB);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ret = rs.getInt(1);
			}
			rs.close();
			ps.close();
		} else {
			throw new SQLException();
		}
		if (ret == -1) {
			throw new SQLException();
		}
		return ret;
	}

	public String[] getAccPath() {
		return accPath;
	}

	public void setAccPath(String[] accPath) {
		this.accPath = accPath;
	}

	public String[] getCatPath() {
		return catPath;
	}

	public void setCatPath(String[] catPath) {
		this.catPath = catPath;
	}

	/**
	 * Builds the date followed by localized account and category labels, each with its path in
	 * quotes.
	 */
	public String getDescription() {
		Date dt = new Date(getDate());
		String description = dt.toString() + "  "
				+ getLocalString("operation.account") + ": "
				+ "'" + getStringFromPathAndNAme(getAccPath(), "") + "'";
		description += " " + getLocalString("operation.category") + ": "
				+ "'" + getStringFromPathAndNAme(getCatPath(), "") + "'";
		return description;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
