/*
 * Base for single client actions recorded in TB_CLIENT_ACTIONS. save looks up the grossbuch by
 * gbUID, serializes the action as gzipped XML and inserts it with a timestamp and user info.
 * process stores the connection and grossbuch id that the lookup helpers need. gbUID must be set
 * before either call, because every grossbuch lookup filters on it and rows must also be
 * deciphered.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 * XMLEncoder writes subclasses as JavaBeans, so only properties with getter and setter pairs, such
 * as gbUID and itBalance, end up in ACT_DATA.
 */
public abstract class AbstractSingleAction implements SingleAction {
	private boolean isItBalance = false;
	private String gbUID;
	/**
	 * Set only by process; getLastID and getCatID use this field and need process to have run
	 * first.
	 */
	protected Connection conn;
	protected int idGB;

	protected String getUserInfo() {
		String ret = "comp: " + EnvEngine.getInstance().getCmpName() + " ";
		ret += "user: " + EnvEngine.getInstance().getUserName() + " ";
		return ret;
	}

	/**
	 * Returns the server time, moved past the time of the last stored action if needed.
	 */
	protected final Timestamp getCurrTime(Connection conn) throws SQLException {
		// Makes each new action time strictly later than the newest stored one. For example, with
		// server time 1000 and a last action at 1000, it returns 1001. With an empty table or a
		// null time, it keeps the server time.
		String SQL = "SELECT ACT_TIME FROM TB_CLIENT_ACTIONS WHERE ID_ACTION = (SELECT MAX(ID_ACTION) FROM TB_CLIENT_ACTIONS)";
		Timestamp ret = new Timestamp(EnvEngine.getInstance().getCurrentServerTime());
		PreparedStatement ps = conn.prepareStatement(SQL);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			// The value is read only so that wasNull can be checked.
			rs.getTimestamp(1);
			if (rs.wasNull()) {
			} else {
				if (rs.getTimestamp(1).getTime() >= ret.getTime()) {
					ret = new Timestamp(rs.getTimestamp(1).getTime() + 1);
				}
			}
		}
		rs.close();
		ps.close();
		return ret;
	}

	protected byte[] getExecutableStatement() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		GZIPOutputStream gzout = new GZIPOutputStream(bos);
		XMLEncoder xe = new XMLEncoder(gzout);
		xe.writeObject(this);
		xe.close();
		gzout.flush();
		gzout.close();
		bos.flush();
		bos.close();
		baos.flush();
		// The bytes are taken after the encoder chain is closed, so the gzip trailer is included
		// in the stored data.
		byte[] b = baos.toByteArray();
		baos.close();
		return b;
	}

	private void save(Connection conn, int gbID, String gbName) {
		String SQL = "INSERT INTO TB_CLIENT_ACTIONS (ACT_TIME, GBMAIN_NAME, ID_GBMAIN, ACT_USER_INFO, ACT_CHANGED, ACT_DATA) "
				+ "VALUES (?,?,?,?,?,?) ";
		// SQL and serialization errors are only printed, so callers of save cannot tell whether
		// the row was inserted.
		try {
			byte[] b = getExecutableStatement();
			PreparedStatement st = conn.prepareStatement(SQL);
			Timestamp currTime = getCurrTime(conn);
			st.setTimestamp(1, currTime);
			st.setString(2, gbUID);
			st.setInt(3, gbID);
			String userUnfo = getUserInfo();
			st.setString(4, userUnfo);
			st.setBoolean(5, true);
			st.setBytes(6, b);
			st.execute();
			st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void save(Connection conn) {
		try {
			// Both lookups throw SQLException when no deciphered grossbuch matches gbUID, and then
			// nothing is inserted.
			int gbID = getIDGB(conn);
			String gbName = getGBName(conn);
			save(conn, gbID, gbName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void process(Connection conn) throws SQLException {
		this.conn = conn;
		idGB = getIDGB(conn);
	}

	/**
	 * If several rows match, the last one wins. No match leaves -1, which becomes an SQLException.
	 */
	protected int getIDGB(Connection conn) throws SQLException {
		int gbID = -1;
		String SQL_gbcheck = "SELECT A.ID_GBMAIN FROM TB_GBMAIN A, TB_USER_GB B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND B.IS_DECIPHERED = true AND A.GBMAIN_UID = ?";
		PreparedStatement ps = conn.prepareStatement(SQL_gbcheck);
		ps.setString(1, gbUID);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			gbID = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (gbID == -1)
			throw new SQLException();
		return gbID;
	}

	/**
	 * An empty caption is treated the same as no matching row.
	 */
	protected String getGBName(Connection conn) throws SQLException {
		String name = "";
		String SQL_gbcheck = "SELECT B.GB_CAPTION FROM TB_GBMAIN A, TB_USER_GB B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND B.IS_DECIPHERED = true AND A.GBMAIN_UID = ?";
		PreparedStatement ps = conn.prepareStatement(SQL_gbcheck);
		ps.setString(1, gbUID);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			name = rs.getString(1);
		}
		rs.close();
		ps.close();
		if (name.equalsIgnoreCase(""))
			throw new SQLException();
		return name;
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	protected String getLocalString(String param) {
		// Always loads the ru_RU captions whatever the default locale is; a missing key throws
		// MissingResourceException.
		ResourceBundle message = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.bottompart.database.actions.resources.Captions", new Locale("ru", "RU"));
		return message.getString(param);
	}
	
	protected int getLastID(String idNAme, String tableName, String where) throws SQLException {
		int ret = -1;
		// The column and table names are concatenated into the SQL text, and where is appended
		// only when it is non-null and non-empty. On an empty table MAX yields NULL, which getInt
		// reads as 0, so 0 is returned rather than an error.
		String SQL = "SELECT MAX(" + idNAme + ") FROM " + tableName;
		if (where != null) {
			if (!where.equalsIgnoreCase("")) {
				SQL +=" WHERE " + where;
			}
		}
		PreparedStatement ps = conn.prepareStatement(SQL);
		ResultSet res = ps.executeQuery();
		while (res.next()) {
			ret = res.getInt(1);
		}
		res.close();
		ps.close();
		if (ret < 0) {
			throw new SQLException();
		}
		return ret;
	}	
	
	/**
	 * Maps an old category id to the current one within the given grossbuch; with no match, -1
	 * stays and an SQLException is thrown.
	 */
	protected int getCatID(int gbID, int oldCatID) throws SQLException {
		int ret = -1;
		String SQL = "SELECT "
				+ " A.ID_CATEGORY " 
				+ " FROM TB_CATEGORIES A "
				+ " WHERE A.ID_GBMAIN = ? "
				+ " AND A.OLD_ID_CATEGORY = ? ";
		
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, gbID);
		ps.setInt(2, oldCatID);
		ResultSet res = ps.executeQuery();
		while (res.next()) {
			ret = res.getInt(1);
		}
		res.close();
		ps.close();
		if (ret < 0) {
			throw new SQLException();
		}
		return ret;
	}
	
	/**
	 * Path {"a","b"} with name "c" gives "a/b/c". A null path gives just the name, and a null name
	 * leaves a trailing slash.
	 */
	protected String getStringFromPathAndNAme(String[] path, String name){
		String ret = "";
		if (path != null) {
			for (int i = 0; i < path.length; i++) {
				ret = ret + path[i] + "/";
			}
		}
		if (name != null) {
			ret = ret + name;
		}
		return ret;
	}

	protected String getStringAccType(int id){
		String ret = "";
		// Unknown account type ids give an empty caption.
		switch (id) {
		case DBConstants.ACCOUNT_TYPE_CASH:
			ret = getLocalString("account.type.cash");
			break;
		case DBConstants.ACCOUNT_TYPE_BANK:
			ret = getLocalString("account.type.bank");
			break;
		case DBConstants.ACCOUNT_TYPE_CREDITCARD:
			ret = getLocalString("account.type.cc");
			break;
		case DBConstants.ACCOUNT_TYPE_CREDIT:
			ret = getLocalString("account.type.credit");
			break;
		case DBConstants.ACCOUNT_TYPE_DEPOSIT:
			ret = getLocalString("account.type.deposit");
			break;				
		default:
			break;
		}
		return ret;

	}
	protected String getStringCurr(int id){
		String ret = "";
		ret = getLocalString("account.type.curr.rub");
		return ret;
	}
	
	protected boolean isMobileTypeAvaliable(Connection conn) throws SQLException {
		boolean ret = true;
		int gbID = getIDGB(conn);
		// Returns false as soon as the grossbuch has at least one executable, non-failed action of
		// the normal type; otherwise true.
		String SQL = "SELECT count(ID_ACTION) " 
				+ " FROM TB_CLIENT_ACTIONS "
				+ " WHERE ID_GBMAIN = ? AND ACT_EXECUTABLE = true AND ACT_FAILED = false AND "
				+ " ACT_TYPE = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, gbID);
		ps.setInt(2, DBConstants.ACTION_TYPE_NORMAL);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			if (rs.getInt(1) > 0) {
				ret = false;
			}
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Returns the same flag as isItBalance; the public getter and setter pair forms the bean
	 * property that XMLEncoder writes.
	 */
	protected boolean isBalance() {
		return isItBalance;
	}

	public boolean isItBalance() {
		return isItBalance;
	}

	public void setItBalance(boolean isItBalance) {
		this.isItBalance = isItBalance;
	}
	
}
