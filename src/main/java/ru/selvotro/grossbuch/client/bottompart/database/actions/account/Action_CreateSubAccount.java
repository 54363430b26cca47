/*
 * Creates a child account under an existing account. process resolves the path to the parent's id,
 * rejects a duplicate name under that same parent, and inserts the child. The child inherits its
 * currency and type from the parent row. No opening-balance operation is written.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.account;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Action_CreateSubAccount extends Action_GenericAccount

{
	private String newName;
	private String comment;
	/**
	 * Id of the parent account, filled in by process; it must be set before checkAccountExistence
	 * binds it.
	 */
	private int parID;
	
	@Override
	public void process(Connection conn) throws SQLException
	{
		super.process(conn);
		// getIDAccount throws when the path matches no account, so a missing parent stops the
		// action here.
		parID = getIDAccount();
		checkAccountExistence();
		String SQL_insert = "INSERT INTO TB_ACCOUNTS (ID_GBMAIN, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, PAR_ID_ACCOUNT) VALUES (?, ?, ?, ?, ?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, idGB);
		ps.setInt(2, getCurr(parID));
		ps.setInt(3, getAccType(parID));
		ps.setString(4, newName);
		ps.setString(5, comment);
		ps.setInt(6, parID);
		ps.execute();
		ps.close();
	}
	
	/**
	 * Duplicate check is scoped to the same parent, so the same name may exist under different
	 * parents.
	 */
	private void checkAccountExistence() throws SQLException
	{
		int counter = 0;
		String SQL = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT = ? ";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idGB);
		ps.setString(2, newName);
		ps.setInt(3, parID);
		ResultSet rs = ps.executeQuery();
		while (rs.next())
		{
			counter = rs.getInt(1);
		}
		ps.close();
		if (counter > 0)
			throw new SQLException();
	}
	
	/**
	 * -1 is the "not found" sentinel; no row for the parent throws SQLException. If several rows
	 * are returned, the last one wins.
	 */
	private int getAccType(int _parentID) throws SQLException
	{
		int ret = -1;
		String SQL_select = "SELECT ID_ACTTYPE FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL_select);
		ps.setInt(1, _parentID);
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
	
	/**
	 * Same lookup pattern as getAccType, but for the parent's currency.
	 */
	private int getCurr(int _parentID) throws SQLException
	{
		int ret = -1;
		String SQL_select = "SELECT ID_CURRENCY FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL_select);
		ps.setInt(1, _parentID);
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
	
	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getNewName()
	{
		return newName;
	}
	
	public void setNewName(String newName)
	{
		this.newName = newName;
	}
	
	@Override
	public String getDescription()
	{
		String description = getLocalString("account.sub.create") + " "
		        + getStringFromPathAndNAme(getPath(), getNewName());
		return description;
	}
	
}
