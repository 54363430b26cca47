/*
 * Renames one account and, when a limit was given, replaces its SUMM_LIMIT too. A name check runs
 * before either update and throws if another account in the same book already has that name under
 * the same parent. After the update, every operation of the account and of all its sub-accounts is
 * visited, sub-accounts first, and its current ID_CATEGORY is written back unchanged.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.account;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Action_UpdateAccount extends Action_GenericAccount {
	private String newName;
	/**
	 * ID of the account being updated. Whichever update branch runs fills it in, and the operation
	 * pass reads it afterwards; it stays 0 until process runs.
	 */
	private int accId; 
	private float accLimit = 0;
	/**
	 * Chooses between the two update statements. Only setAccLimit turns it on, so if no limit is
	 * set the stored SUMM_LIMIT is left as it was.
	 */
	private boolean limitSet = false; 

	@Override
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		

		if (isLimitSet())
			processWithLimit();
		else 
			processWithOutLimit();
			

		//соответствия категорий обновляем по списку операций по счёту
		updateOperations(accId);
	}

	/**
	 * Depth first: recurses into every account whose PAR_ID_ACCOUNT is id before touching id's own
	 * operations. Then, for each operation of id, it writes the current ID_CATEGORY back with one
	 * UPDATE per row, reusing one prepared statement.
	 */
	private void updateOperations(int id) throws SQLException {
		//сначала сабсчета
		String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE PAR_ID_ACCOUNT = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			updateOperations(rs.getInt(1));
		}
		
		rs.close();
		ps.close();
		
		
		String SQL_sel = "SELECT ID_OPT, ID_CATEGORY FROM TB_OPERATIONS  WHERE ID_ACCOUNT = ?";
		PreparedStatement psSel = conn.prepareStatement(SQL_sel);
		psSel.setInt(1, id);
		rs = psSel.executeQuery();
		
		SQL = "UPDATE TB_OPERATIONS SET ID_CATEGORY = ? WHERE ID_OPT = ?";
		ps = conn.prepareStatement(SQL);
		
		while (rs.next()) {
			ps.setInt(1, rs.getInt(2));
			ps.setInt(2, rs.getInt(1));
			ps.execute();
			ps.clearParameters();
		}
		
		rs.close();
		ps.close();
		
		
		psSel.close();
	}

	private void processWithLimit() throws SQLException {
		accId = getIDAccount();
		// Runs after accId is set, because the name check reads it; a name clash throws before any
		// row is changed.
		checkAccountExistence();
		
		String SQL_update = "UPDATE TB_ACCOUNTS  SET ACCOUNT_NAME = ?, SUMM_LIMIT = ? WHERE ID_ACCOUNT = ? ";
		PreparedStatement ps = conn.prepareStatement(SQL_update);
		ps.setString(1, newName);
		ps.setFloat(2, accLimit);
		ps.setInt(3, accId);
		ps.execute();
		ps.close();
	}
	
	private void processWithOutLimit() throws SQLException {
		accId = getIDAccount();
		checkAccountExistence();
		
		String SQL_update = "UPDATE TB_ACCOUNTS  SET ACCOUNT_NAME = ? WHERE ID_ACCOUNT = ? ";
		PreparedStatement ps = conn.prepareStatement(SQL_update);
		ps.setString(1, newName);
		ps.setInt(2, accId);
		ps.execute();
		ps.close();
	}

	private void checkAccountExistence() throws SQLException {
		int counter = 0;
		// -1 means no parent. It stays -1 when the row is missing or PAR_ID_ACCOUNT is NULL, and
		// either case sends the check to the root-level query.
		int parID = -1;
		
		//Нужно узнать для записи, какой у неё par_id
		String SQLSel = "SELECT PAR_ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";
		// Counts other accounts (ID_ACCOUNT <> accId) in the same book that have the new name and
		// the same parent. For example, renaming account 7 under parent 3 to a name that account 9
		// under parent 3 already has gives a count of 1, and the check throws.
		String SQL = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT = ? AND ID_ACCOUNT <> ?";
		String SQLRoot = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT IS NULL AND ID_ACCOUNT <> ?";
		PreparedStatement psS = conn.prepareStatement(SQLSel);
		psS.setInt(1, accId);
		ResultSet rsS = psS.executeQuery();
		while (rsS.next()) {
			rsS.getInt(1);
			if (rsS.wasNull()){
				parID = -1;
			} else 
				parID = rsS.getInt(1);
		}
		rsS.close();
		psS.close();
		
		PreparedStatement ps;
		
		if (parID > -1) {
			ps = conn.prepareStatement(SQL);
			
			ps.setInt(1, idGB);
			ps.setString(2, newName);
			ps.setInt(3, parID);
			ps.setInt(4,  accId);
		} else {
			ps = conn.prepareStatement(SQLRoot);
			
			ps.setInt(1, idGB);
			ps.setString(2, newName);
			ps.setInt(3, accId);
		}
		
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			counter = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (counter > 0)
			throw new SQLException();
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getDescription(){
		String description =  getLocalString("account.update") + " " + getStringFromPathAndNAme(getPath(),"");
		description += "; " + getLocalString("account.newname") + "=" + getNewName(); 
		description += " " + getLocalString("account.limit") + ":" + getAccLimit(); 
		return description;
	}

	
	public float getAccLimit() {
		return accLimit;
	}

	public void setAccLimit(float accLimit) {
		this.accLimit = accLimit;
		this.setLimitSet(true);
	}

	public boolean isLimitSet() {
		return limitSet;
	}

	public void setLimitSet(boolean limitSet) {
		this.limitSet = limitSet;
	}
	
}
