/*
 * Deletes one operation of the current book and records the deletion as a client action. The
 * operation is found by book id and operation date, not by a stored id. save either writes a short
 * binary record of type 8 to TB_CLIENT_ACTIONS, or sets bal and hands over to the parent's save,
 * which then skips its own mobile record too. The lookups in save and getSum read TB_OPERATIONS,
 * so they find the row only while deleteOperation has not yet removed it.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.operation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.common.DBConstants;
public class Action_DeleteOperation extends Action_GenericOperation {

	/**
	 * Set by save before it calls super.save; the parent reads it through isBalance() and skips
	 * its mobile branch when it is true.
	 */
	private boolean bal = false;

	public void process(Connection conn) throws SQLException {
		super.process(conn);
		deleteOperation();
	}

	private void deleteOperation() throws SQLException {
		String SQL_delete = "DELETE FROM TB_OPERATIONS WHERE ID_OPT = ? ";
		PreparedStatement ps = conn.prepareStatement(SQL_delete);
		ps.setInt(1, getOPTID());
		ps.execute();
		ps.close();
	}

	/**
	 * Returns the id of the last row read among operations of book idGB dated exactly getDate(),
	 * or -1 when none matches; uses the inherited conn and idGB.
	 */
	private int getOPTID() throws SQLException {
		int id = -1;
		String SQL = "SELECT DISTINCT A.ID_OPT "
				+ "  FROM TB_OPERATIONS A, TB_ACCOUNTS B "
				+ "WHERE A.ID_ACCOUNT = B.ID_ACCOUNT "
				+ "AND B.ID_GBMAIN = ? " + "AND A.OPT_DATE = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idGB);
		ps.setTimestamp(2, new Timestamp(getDate()));
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			id = rs.getInt(1);
		}
		rs.close();
		ps.close();
		return id;
	}

	public void save(Connection conn) {
		this.conn = conn;
		try {
			int id = getOPTID();
			// Balance operations, or an unavailable mobile type, take the else branch.
			if (isMobileTypeAvaliable(conn) && !(isBalance(id))) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Record layout: a 2-byte type 8, the 8-byte date, the 4-byte old parent account
				// id and the 4-byte sum, 18 bytes in all.
				dos.writeChar(8);
				dos.writeLong(getDate());
				dos.writeInt(getOldAccID(id));
				dos.writeFloat(getSum());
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
				// With bal true the parent's save sees isBalance() as true and passes straight on
				// to its own superclass.
				bal = true;
				super.save(conn);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected boolean isBalance() {
		return bal;
	}

	/**
	 * True only when the operation's category has type CATEGORY_TYPE_BALANCE; false when no row is
	 * found.
	 */
	private boolean isBalance(int id) throws SQLException {
		boolean ret = false;
		String SQL = "SELECT B.CAT_TYPE FROM TB_OPERATIONS A, TB_CAT_TYPE B "
				+ " WHERE A.ID_CATEGORY = B.ID_CATEGORY "
				+ " AND A.ID_OPT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			ret = rs.getInt(1) == DBConstants.CATEGORY_TYPE_BALANCE;
		}
		rs.close();
		ps.close();
		return ret;

	}

	/**
	 * Follows the operation's account to its parent through TB_ACCOUNT_HELPER and returns that
	 * parent's OLD_ID_ACCOUNT, or -1 when no row is found.
	 */
	private int getOldAccID(int id) throws SQLException {
		int ret = -1;
		String SQL = "SELECT C.OLD_ID_ACCOUNT FROM TB_OPERATIONS A, "
				+ " TB_ACCOUNT_HELPER B, TB_ACCOUNTS C "
				+ " WHERE A.ID_ACCOUNT = B.ID_ACCOUNT_CHILD "
				+ " AND B.ID_ACCOUNT = C.ID_ACCOUNT "
				+ " AND A.ID_OPT = ?";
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

	public String getDescription() {
		String description = getLocalString("operation.delete") + " "
				+ super.getDescription();
		return description;
	}

	/**
	 * The parent calls getComment, getCurrID and getErate only in its mobile branch, which this
	 * class's save skips by setting bal first.
	 */
	protected String getComment() {
		return null;
	}

	protected int getCurrID() {
		return 0;
	}

	protected float getErate() {
		return 0;
	}

	/**
	 * Reads the stored balance sum of the operation found by getOPTID; it is 0 when no row
	 * matches.
	 */
	protected float getSum() {
		float ret = 0;
		try {
			int id = getOPTID();
			String SQL = "SELECT CALC_BALANCESUM FROM TB_OPER_CALC WHERE ID_OPT = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				ret = rs.getFloat(1);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			// the sum stays 0 when it cannot be read
		}
		return ret;
	}

	protected boolean hasErate() {
		return false;
	}
}
