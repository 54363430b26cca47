/*
 * Records a single operation in TB_OPERATIONS with no exchange rate and no category path. process
 * calls the inherited process and then inserts a row built from the inherited category, account
 * and date together with this action's currency, sum and comment. The overrides report currId, a
 * rate of 0 and hasErate false.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.operation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Action_CreateOperationWoEr extends Action_GenericOperation {
	
	private float	sum;
	private int     currId;
	private String comment;

	
	public Action_CreateOperationWoEr() {
		super();
	}
	
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		
		// There is only one insert here; nothing is written to TB_OPERATIONS_EXCHRATE.
		createOperation();
	}
	
	private void createOperation() throws SQLException {
		String SQL_insert = "INSERT INTO TB_OPERATIONS " +
		" (ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS)" +
		" VALUES (?, ?, ?, ?, ?,?)";

		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, getCatID());
		ps.setInt(2, getAccID());
		ps.setInt(3, getCurrId());
		// getDate() is taken as milliseconds since the epoch when building the Timestamp.
		ps.setTimestamp(4, new Timestamp(getDate()));
		ps.setFloat(5, getSum());
		ps.setString(6, getComment());
		
		ps.execute();
		ps.close();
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
		// Rate 0 goes together with hasErate false, because no rate is recorded for this
		// operation.
		return 0f;
	}
	
	@Override
	protected boolean hasErate() {
		return false;
	}
}
