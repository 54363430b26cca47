/*
 * Creates a top-level account in a book and records its opening balance. process runs in a fixed
 * order: base setup, a duplicate-name check among top-level accounts, the account insert, then an
 * operation row that carries the starting balance. The setters are filled by the factory before
 * process is called.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.account;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Action_CreateAccount extends Action_GenericAccount

{
	/**
	 * Epoch milliseconds; it becomes the date of the opening-balance operation.
	 */
	private long creationDate;
	private int type;
	private int currency;
	private String newName;
	private String comment;
	private float balance;
	/**
	 * Defaults to 0 when no limit is supplied, and that value is still inserted.
	 */
	private float limit;
	
	@Override
	public void process(Connection conn) throws SQLException
	{
		// Must run first; the queries below rely on the inherited conn and idGB.
		super.process(conn);
		checkAccountExistence();
		createTopLevelAccount();
		// Must follow the insert so that getLastID is called after the new account row exists.
		setBalanceOperation();
	}
	
	public void createTopLevelAccount() throws SQLException
	{
		// PAR_ID_ACCOUNT is left out of the column list, matching the IS NULL filter used by the
		// duplicate check.
		String SQL_insert = "INSERT INTO TB_ACCOUNTS (ID_GBMAIN, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, SUMM_LIMIT) VALUES (?, ?, ?, ?, ?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL_insert);
		ps.setInt(1, idGB);
		ps.setInt(2, currency);
		ps.setInt(3, type);
		ps.setString(4, newName);
		ps.setString(5, comment);
		ps.setFloat(6, getLimit());
		ps.execute();
		ps.close();
	}
	
	/**
	 * Counts accounts in this book with the same name and no parent. Any match throws a
	 * message-less SQLException before anything is inserted.
	 */
	private void checkAccountExistence() throws SQLException
	{
		int counter = 0;
		String SQL = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT IS NULL ";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, idGB);
		ps.setString(2, newName);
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
	 * Inserts the starting balance as an ordinary operation. It uses the account id from getLastID
	 * and the category from getCatID(idGB, 1), with an empty comment.
	 */
	private void setBalanceOperation() throws SQLException
	{
		int idAccount = getLastID("ID_ACCOUNT", "TB_ACCOUNTS", null);
		// java.sql.Date built from the creation millis and bound as an SQL DATE.
		Date date = new Date(getCreationDate());
		int catBalance = getCatID(idGB, 1);
		String SQL = "INSERT INTO TB_OPERATIONS (ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS) VALUES(?,?,?,?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, catBalance);
		ps.setInt(2, idAccount);
		ps.setInt(3, currency);
		ps.setDate(4, date);
		ps.setFloat(5, getBalance());
		ps.setString(6, "");
		ps.execute();
		ps.close();
	}
	
	public long getCreationDate()
	{
		return creationDate;
	}
	
	public void setCreationDate(long creationDate)
	{
		this.creationDate = creationDate;
	}
	
	public float getBalance()
	{
		return balance;
	}
	
	public void setBalance(float balance)
	{
		this.balance = balance;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public int getCurrency()
	{
		return currency;
	}
	
	public void setCurrency(int currency)
	{
		this.currency = currency;
	}
	
	public float getLimit()
	{
		return limit;
	}
	
	public void setLimit(float limit)
	{
		this.limit = limit;
	}
	
	public String getNewName()
	{
		return newName;
	}
	
	public void setNewName(String newName)
	{
		this.newName = newName;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	/**
	 * Joins the localized labels for path/name, balance, type, currency and limit into one line;
	 * the limit is shown even when it is 0.
	 */
	@Override
	public String getDescription()
	{
		String description = getLocalString("account.create") + " "
		        + getStringFromPathAndNAme(getPath(), getNewName()) + "; ";
		description = description + " " + getLocalString("account.balance") + " = " + getBalance();
		description = description + " " + getLocalString("account.type") + ":"
		        + getStringAccType(getType());
		description = description + " " + getLocalString("account.curr") + ":"
		        + getStringCurr(getCurrency());
		description = description + " " + getLocalString("account.limit") + ":" + getLimit();
		
		return description;
	}
	
}
