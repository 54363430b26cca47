package ru.selvotro.grossbuch.client.database.triggers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hsqldb.Trigger;

import ru.selvotro.grossbuch.client.GBInternalEngine;

/**
 * Abstract trigger working on table before insert into it
 */
public abstract class GenericBeforInsert implements Trigger{

	
	protected final String TABLE_ACCOUNT = "TB_ACCOUNTS";
	protected final String TABLE_ET_ACCOUNT = "TB_ET_ACCOUNTS";
	protected final String TABLE_CATEGORIES = "TB_CATEGORIES";
	protected final String TABLE_ET_CATEGORIES = "TB_ET_CATEGORIES";
	protected final String TABLE_OPERATIONS = "TB_OPERATIONS";
	protected final String TABLE_ET_OPERATIONS = "TB_ET_OPERATIONS";
	
	/**
	 * Both are set by the subclass in fire before getMaxID or setNewMaxVal is called.
	 */
	protected String tableName;
	protected int gbID;
	protected final int startOLDID = 1; 
	
	/**
	 * Flag set by getMaxID and read by setNewMaxVal, so getMaxID must run first for the same gbID
	 * and tableName.
	 */
	private boolean isIntable = false;
	
	/**
	 * Find maximum value in old id for given table. Using table TB_MISC_MAXID
	 * @return
	 * @throws SQLException
	 */
	public int getMaxID() throws SQLException{
		int ret = 0;
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT MAX_VAL FROM TB_MISC_MAXID WHERE ID_GBMAIN = ? AND TB_NAME = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, this.gbID);
		ps.setString(2, this.tableName); 
		ResultSet rs = ps.executeQuery();
		// Reset before reading so that a missing row makes setNewMaxVal insert instead of replace.
		// With no row the method returns 0; with several rows the last one read wins.
		isIntable = false;
		while (rs.next()){
			ret = rs.getInt(1);
			isIntable = true;
		}
		rs.close();
		ps.close();
		return ret;
	}
	
	/**
	 * Update table with new max value
	 * @param val
	 * @throws SQLException
	 */
	public void setNewMaxVal(int val) throws SQLException{
		// Chooses by the flag left by the latest getMaxID call, not by a fresh lookup.
		if (isIntable) this.updateMaxVal(val);
		else this.insertNewMaxVal(val);
	}

	/**
	 * Insert given value as max with current gbID and tableName 
	 * @param val
	 * @throws SQLException
	 */
	private void insertNewMaxVal(int val) throws SQLException{
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "INSERT INTO TB_MISC_MAXID (ID_GBMAIN,TB_NAME,MAX_VAL)   VALUES (?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, this.gbID);
		ps.setString(2, this.tableName); 
		ps.setInt(3, val);
		ps.execute();
		ps.close();
	}
	
	/**
	 * Update table with new max val. For given gbID and tableName.
	 * @param val
	 * @throws SQLException
	 */
	private void updateMaxVal(int val) throws SQLException{
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// The update is done as a delete followed by an insert of the row for this gbID and
		// tableName.
		String SQL_del = "DELETE FROM TB_MISC_MAXID WHERE ID_GBMAIN = ? AND TB_NAME = ?";
		String SQL_ins = "INSERT INTO TB_MISC_MAXID (MAX_VAL,ID_GBMAIN,TB_NAME) VALUES (?,?,?)";
		PreparedStatement ps_del = conn.prepareStatement(SQL_del);
		ps_del.setInt(1, this.gbID);
		ps_del.setString(2, this.tableName); 
		ps_del.execute();
		ps_del.close();
		
		PreparedStatement ps = conn.prepareStatement(SQL_ins);
		ps.setInt(1, val);
		ps.setInt(2, this.gbID);
		ps.setString(3, this.tableName);	
		ps.execute();
		ps.close();
	}
	
}
