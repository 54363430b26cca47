/*
 * Deletes one account, found by resolving its path within the book.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.account;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Action_DeleteAccount extends Action_GenericAccount
{
	
	@Override
	public void process(Connection conn) throws SQLException
	{
		super.process(conn);
		// Throws before any delete when the path resolves to no account.
		int idAccount = getIDAccount();
		String SQL_delete = "DELETE FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ? ";
		PreparedStatement ps = conn.prepareStatement(SQL_delete);
		try
		{
			ps.setInt(1, idAccount);
			ps.execute();
		}
		finally
		{
			// The statement is closed even if execute fails; the exception still propagates.
			ps.close();
		}
	}
	
	@Override
	public String getDescription()
	{
		// An empty name is passed, so the description shows only the path.
		String description = getLocalString("account.delete") + " "
		        + getStringFromPathAndNAme(getPath(), "");
		return description;
	}
	
}
