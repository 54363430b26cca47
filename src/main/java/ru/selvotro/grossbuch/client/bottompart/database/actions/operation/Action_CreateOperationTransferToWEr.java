/*
 * Records an incoming transfer in TB_OPERATIONS and then its exchange rate in
 * TB_OPERATIONS_EXCHRATE. process calls the inherited process and builds the category path, income
 * first and incoming transfer second. It then inserts the operation and, on every call, inserts
 * the rate from setEr. The steps use the inherited conn and idGB fields. The overrides hand the
 * base class currId and er, and hasErate is fixed at true.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.common.DBConstants;
public class Action_CreateOperationTransferToWEr extends Action_GenericOperation {
	
	private float	sum;
	private int     currId;
	private String comment;
	/**
	 * Not set by the constructor, so it is 0 unless setEr is called; it is still inserted by addEr
	 * and reported by getErate.
	 */
	private float er;
	
	public Action_CreateOperationTransferToWEr() {
		super();
	}
	
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		
		setCatPath();
		createOperation();
		// Must follow createOperation: addEr looks up the latest ID_OPT in TB_OPERATIONS, which
		// has to include the row just inserted.
		addEr();
	}
	
	protected int getFixedCatID() throws SQLException {
		return DBConstants.CATEGORY_INCOMING_TRANSFER_ID;
	}

	private void createOperation() throws SQLException {
		String SQL_insert = "INSERT INTO TB_OPERATIONS " +
		" (ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS)" +
		" VALUES (?, ?, ?, ?, ?,?)";

		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, getCatID());
		ps.setInt(2, getAccID());
		ps.setInt(3, getCurrId());
		// getDate() is converted to a Timestamp as milliseconds since the epoch.
		ps.setTimestamp(4, new Timestamp(getDate()));
		ps.setFloat(5, getSum());
		ps.setString(6, getComment());
		
		ps.execute();
		ps.close();
	}
	
	private void addEr() throws SQLException {
		// The inherited getLastID is asked for ID_OPT of TB_OPERATIONS with null as its last
		// argument.
		int idOper = getLastID("ID_OPT", "TB_OPERATIONS", null);
		String SQL_insert = "INSERT INTO TB_OPERATIONS_EXCHRATE " +
		" (ID_OPT, ER)" +
		" VALUES (?, ?)";
		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, idOper);
		ps.setFloat(2, getEr());
		
		ps.execute();
		ps.close();
	}
	
	private void setCatPath() throws SQLException {
		// Slot 0 holds the income category name and slot 1 the incoming-transfer name, in
		// parent-then-child order; a missing row leaves its slot null.
		String[] tmp = new String[2];
		String SQL = "SELECT CATEGORY_NAME FROM TB_CATEGORIES WHERE ID_GBMAIN = ? AND OLD_ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idGB);
		ps.setInt(2, DBConstants.CATEGORY_INCOME_ID);
		
		ResultSet rs = ps.executeQuery();
		if(rs.next()) tmp[0] = rs.getString(1);
		rs.close();
		// The same statement runs the second lookup; clearing removes both bindings, so idGB is
		// bound again alongside the new category id.
		ps.clearParameters();
		ps.setInt(1, idGB);
		ps.setInt(2, DBConstants.CATEGORY_INCOMING_TRANSFER_ID);
		rs = ps.executeQuery();
		if(rs.next()) tmp[1] = rs.getString(1);
		rs.close();
		ps.close();
		setCatPath(tmp);
	}

	public String getDescription() {
		String description = getLocalString("operation.create") + " " + super.getDescription();
		description +=" " + getLocalString("operation.curr")+":"+ getStringCurr(getCurrId());
		description +=" "+getLocalString("operation.sum")+":"+ getSum();
		
		return description;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getCurrId() {
		return currId;
	}
	public void setCurrId(int currId) {
		this.currId = currId;
	}
	public float getSum() {
		return sum;
	}
	public void setSum(float sum) {
		this.sum = sum;
	}

	public float getEr() {
		return er;
	}

	public void setEr(float er) {
		this.er = er;
	}

	@Override
	protected int getCurrID() {
		return this.currId;
	}

	@Override
	protected float getErate() {
		return this.er;
	}

	@Override
	protected boolean hasErate() {
		return true;
	}
}
