/*
 * Base for account actions: holds the account path and resolves it to an account id within the
 * current book.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.account;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;

public abstract class Action_GenericAccount extends AbstractSingleAction
{
	/**
	 * Account names from the top down: one element names a top-level account, and two elements
	 * name a parent and a child.
	 */
	protected String[] path;
	
	/**
	 * With a two-element path such as {"Cash","Wallet"}, it looks for "Wallet" whose parent is
	 * "Cash" in this book. Elements after the second are ignored. An empty path, or no match,
	 * throws SQLException; several matches leave the last row's id. A null path fails on
	 * path.length.
	 */
	protected int getIDAccount() throws SQLException
	{
		int ret = -1;
		if (path.length > 1)
		{
			String parName = path[0];
			String thisName = path[1];
			String SQL = "SELECT A.ID_ACCOUNT FROM TB_ACCOUNTS A WHERE A.ACCOUNT_NAME = ?   AND A.PAR_ID_ACCOUNT IN (SELECT B.ID_ACCOUNT FROM TB_ACCOUNTS B WHERE B.ID_GBMAIN = ? AND B.ACCOUNT_NAME = ?)";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, thisName);
			ps.setInt(2, idGB);
			ps.setString(3, parName);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				ret = rs.getInt(1);
			}
			rs.close();
			ps.close();
		} else if (path.length == 1)
		{
			// Matches by name within the book without checking PAR_ID_ACCOUNT, so a child with
			// that name can match too.
			String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			// Parameters are bound by index, so setting 2 before 1 has no effect on the query.
			ps.setString(2, path[0]);
			ps.setInt(1, idGB);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				ret = rs.getInt(1);
			}
			rs.close();
			ps.close();
			
		} else
		{
			throw new SQLException();
		}
		if (ret == -1)
			throw new SQLException();
		return ret;
	}
	
	public String[] getPath()
	{
		return path;
	}
	
	public void setPath(String[] path)
	{
		this.path = path;
	}
}
