/*
 * Records a balance operation in TB_OPERATIONS under category id 1, optionally followed by an
 * exchange-rate row in TB_OPERATIONS_EXCHRATE. process first calls the inherited process. It then
 * resolves the category name for the path and inserts the operation. Only if setERateSet(true) was
 * called does it also insert the rate given to setERate. The private steps read the inherited conn
 * and idGB fields, not the parameter, so they depend on the state super.process leaves behind. The
 * overrides report currId, a constant rate of 1 and the eRateSet flag to the base class.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Action_CreateOperationBalanceWoEr extends Action_GenericOperation {
	
	private float	sum;
	private int     currId;
	private String comment;
	/**
	 * Set to 1 by the constructor and changed only through setERate; written to
	 * TB_OPERATIONS_EXCHRATE only when eRateSet is true.
	 */
	private float	eRate;

	
	/**
	 * Starts false; it both decides whether process calls addEr and is what hasErate reports.
	 */
	private boolean eRateSet;

	
	public Action_CreateOperationBalanceWoEr() {
		super();
		eRate = 1f;
		eRateSet = false;
	}
	
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		
		setCatPath();
		createOperation();
		
		// addEr must come after createOperation so the new operation row exists when its ID_OPT is
		// looked up.
		if(eRateSet)
			addEr();
	}
	
	protected int getFixedCatID() throws SQLException {
		return 1;
	}

	private void createOperation() throws SQLException {
		String SQL_insert = "INSERT INTO TB_OPERATIONS " +
		" (ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS)" +
		" VALUES (?, ?, ?, ?, ?,?)";

		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, getCatID());
		ps.setInt(2, getAccID());
		ps.setInt(3, getCurrId());
		ps.setTimestamp(4, new Timestamp(getDate()));
		ps.setFloat(5, getSum());
		ps.setString(6, getComment());
		
		ps.execute();
		ps.close();
	}
	
	private void addEr() throws SQLException {
		// The operation id comes from the inherited getLastID over ID_OPT of TB_OPERATIONS, called
		// with null as its last argument.
		int idOper = getLastID("ID_OPT", "TB_OPERATIONS", null);
		String SQL_insert = "INSERT INTO TB_OPERATIONS_EXCHRATE " +
		" (ID_OPT, ER)" +
		" VALUES (?, ?)";
		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, idOper);
		ps.setFloat(2, getERate());
		
		ps.execute();
		ps.close();
	}
	
	private void setCatPath() throws SQLException {
		// One-slot path holding the name of the category whose OLD_ID_CATEGORY is 1, the same id
		// getFixedCatID returns; the slot stays null if no row matches.
		String[] tmp = new String[1];
		String SQL = "SELECT CATEGORY_NAME FROM TB_CATEGORIES WHERE ID_GBMAIN = ? AND OLD_ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idGB);
		ps.setInt(2, 1);
		
		ResultSet rs = ps.executeQuery();
		if(rs.next()) tmp[0] = rs.getString(1);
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
	@Override
	protected int getCurrID() {
		return currId;
	}
	@Override
	protected float getErate() {
		return 1f;
	}
	
	@Override
	protected boolean hasErate() {
		return this.eRateSet;
	}

	public boolean isERateSet() {
		return eRateSet;
	}

	public void setERateSet(boolean rateSet) {
		this.eRateSet = rateSet;
	}

	public void setERate(float erate) {
		this.eRate  = erate;
	}
	
	public float getERate() {
		return eRate;
	}
}
