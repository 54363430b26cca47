/*
 * Copies categories, accounts and operations from a source database connection into a destination
 * that keeps two parallel table sets, the main tables and a TB_ET_ copy of each. ulpoad runs the
 * steps in a fixed order: detect the source layout, insert categories and accounts with their
 * source keys kept in OLD_ID_ columns, then rebuild parent links by looking those keys up, then
 * copy operations and their dependent rate and sum rows. Each destination table assigns its own
 * keys, so keys are translated separately for each table set. Operation keys are kept in two maps,
 * one per table set, which the later steps use to translate ID_OPT. The source layout, stored in
 * the shared GBStructure, decides whether OPT_ARC_FLAG is copied.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.helpers.TriggerManagerHelper;

/**
 * Each instance keeps per-run state in its fields, so gbID must be set before ulpoad, and one
 * instance serves one source load.
 */
public class Transformer_UserFinalData implements IDBTransform {
	private Connection srcConn;
	private Connection destConn;
	/**
	 * Key written to ID_GBMAIN of category and account rows, used to scope the OLD_ID lookups and
	 * to fetch the GBStructure; it stays 0 unless setgbID is called first.
	 */
	private int gbID;
	
	/**
	 * Source ID_OPT to the ID_OPT of the matching row in destination TB_OPERATIONS; filled by
	 * uploadTB_OPERATIONS and read by the later operation steps, and nothing here clears it
	 * between runs.
	 */
	private Hashtable<Integer,Integer> optMap = new Hashtable<Integer,Integer>();	
	/**
	 * Same mapping for TB_ET_OPERATIONS, tracked apart because that table assigns its keys
	 * independently.
	 */
	private Hashtable<Integer,Integer> optEtMap = new Hashtable<Integer,Integer>();
	
	public void setgbID(int id){
		this.gbID = id;
	}
	
	/**
	 * Order matters: parent links and operations resolve keys through OLD_ID columns, so a table
	 * must be inserted before anything looks keys up in it, and setGbVersion must run before
	 * uploadTB_OPERATIONS reads the version. An SQLException stops the run partway, and this
	 * method does not undo rows already inserted.
	 */
	public void ulpoad(Connection src, Connection dest) throws SQLException{
		this.srcConn = src;
		this.destConn = dest;
		setGbVersion();
		uploadTB_CATEGORIES();
		updateTB_CATEGORYS();
		uploadTB_ACCOUNTS();
		updateTB_ACCOUNTS();
		// A source without TB_OPER_CALC gets only operations and their exchange rates; with it,
		// TB_OPER_CURRENT_ER and TB_OPER_CALC are copied as well.
		if(!isOptimized()){
			uploadTB_OPERATIONS();
			uploadTB_OPERATIONS_EXCHRATE();	
		}else{
			// Destination triggers managed by this helper stay off during the four uploads, and
			// the finally block turns them back on even when an upload throws.
			TriggerManagerHelper tmh = TriggerManagerHelper.getOperationManagementHelper(destConn);
			tmh.disactivateTriggers();
			try{
				uploadTB_OPERATIONS();
				uploadTB_OPERATIONS_EXCHRATE();
				uploadTB_OPER_CURRENT_ER();
				uploadTB_OPER_CALC();
			}finally{
				tmh.activateTriggers();
			}
		}
	}
	
	/*
	 * Определение версии базы по наличию поля OPT_ARC_FLAG
	 */
	private void setGbVersion() throws SQLException{
		UserManager um = GBInternalEngine.getInstance().getUm();
		GBStructure struct = um.getGBStructureById(gbID);
		// Version 1 is the default; any matching OPT_ARC_FLAG column on TB_OPERATIONS in the
		// source raises it to 2, and uploadTB_OPERATIONS reads it back from the same GBStructure.
		struct.setBaseVersion(1);
		if(struct != null){
			try {
				DatabaseMetaData dmd = srcConn.getMetaData();
				// Null catalog and schema mean any schema matches, and the names are metadata
				// patterns, so a match anywhere in the source counts.
				ResultSet rs = dmd.getColumns(null, null, "TB_OPERATIONS", "OPT_ARC_FLAG");
				while(rs.next()){
					struct.setBaseVersion(2);					
				}
				rs.close();
			} catch (SQLException e) {				
				// The stack trace is printed and the exception rethrown, so ulpoad still stops.
				e.printStackTrace();
				throw e;
			}			
		}
	}
	
	/**
	 * True when source metadata lists at least one table matching TB_OPER_CALC in any catalog or
	 * schema.
	 */
	private boolean isOptimized() throws SQLException{
		boolean ret = false;
		DatabaseMetaData dmd = srcConn.getMetaData();
		ResultSet rs = dmd.getTables(null, null, "TB_OPER_CALC", null);
		while(rs.next()){
			ret = true;
		}		
		rs.close();
		return ret;
	}
	
	
	/*
	 * ЗАГРУЗКА СПРАВОЧНИКА КАТЕГОРИЙ -- ТОЛЬКО ПЕРВЫЙ ЭТАП -- БЕЗ ОБНОВЛЕНИЯ ЗНАЧЕНИЙ ПОЛЯ PAR_ID_CATEGORY
	 */
	private void uploadTB_CATEGORIES() throws SQLException{
		String SQLSelect = null, SQLInsert1 = null, SQLInsert2 = null;
		ResultSet rs = null;
		SQLSelect ="SELECT ID_CATEGORY,CATEGORY_NAME,CATEGORY_COMMENTS," +
				"CATEGORY_SYS,CATEGORY_ADDABLE FROM TB_CATEGORIES ORDER BY ID_CATEGORY";
		// ID_CATEGORY is left out so the destination assigns the key; the source key goes to
		// OLD_ID_CATEGORY, which updateTB_CATEGORYS and uploadTB_OPERATIONS later search together
		// with gbID.
		SQLInsert1 = "INSERT INTO TB_CATEGORIES " +
				"(OLD_ID_CATEGORY,ID_GBMAIN, CATEGORY_NAME,CATEGORY_COMMENTS," +
				"CATEGORY_SYS, CATEGORY_ADDABLE) " +
				"VALUES (?,?,?,?,?,?)";
		SQLInsert2 = "INSERT INTO TB_ET_CATEGORIES " +
				"(OLD_ID_CATEGORY,ID_GBMAIN, CATEGORY_NAME,CATEGORY_COMMENTS," +
				"CATEGORY_SYS, CATEGORY_ADDABLE) " +
				"VALUES (?,?,?,?,?,?)";
		Statement st= this.srcConn.createStatement();
		PreparedStatement ist1 = this.destConn.prepareStatement(SQLInsert1);
		PreparedStatement ist2 = this.destConn.prepareStatement(SQLInsert2);
		rs = st.executeQuery(SQLSelect);
		// Each source row becomes one row in each destination table with the same values; a NULL
		// flag reads as false through getBoolean.
		while(rs.next()){
			ist1.setInt(1, rs.getInt(1));
			ist2.setInt(1, rs.getInt(1));
			ist1.setInt(2, this.gbID);
			ist2.setInt(2, this.gbID);
			ist1.setString(3, rs.getString(2));
			ist2.setString(3, rs.getString(2));
			ist1.setString(4, rs.getString(3));
			ist2.setString(4, rs.getString(3));
			ist1.setBoolean(5, rs.getBoolean(4));
			ist2.setBoolean(5, rs.getBoolean(4));
			ist1.setBoolean(6, rs.getBoolean(5));
			ist2.setBoolean(6, rs.getBoolean(5));
			ist1.execute();
			ist1.clearParameters();
			ist2.execute();
			ist2.clearParameters();
		}
		rs.close();
		ist1.close();
		ist2.close();
		st.close();
	}

	/*
	 * ПЕРЕКОПИРОВАНИЕ ЗНАЧЕНИЙ ПОЛЯ PAR_ID_CATEGORY -- ВТОРОЙ ЭТАП -- ОБНОВЛЕНИЕ ЕГО ЗНАЧЕНИЙ
	 * С ИСПОЛЬЗОВАНИЕМ ИЗМЕНЕННЫХ ЗНАЧЕНИЙ КЛЮЧЕВЫХ ПОЛЕЙ.
	 */
	private void updateTB_CATEGORYS() throws SQLException{
		String SQLSelect = null, SQLUpdate1 = null, SQLUpdatet2 = null;
		SQLSelect = "SELECT ID_CATEGORY, PAR_ID_CATEGORY FROM TB_CATEGORIES " +
				"WHERE PAR_ID_CATEGORY IS NOT NULL";
		SQLUpdate1 = "UPDATE TB_CATEGORIES SET PAR_ID_CATEGORY = ?" +
				" WHERE ID_CATEGORY = ?";
		SQLUpdatet2 = "UPDATE TB_ET_CATEGORIES SET PAR_ID_CATEGORY = ?" +
				" WHERE ID_CATEGORY = ?";
		Statement st = this.srcConn.createStatement();		
		PreparedStatement ist1 = this.destConn.prepareStatement(SQLUpdate1);
		PreparedStatement ist2 = this.destConn.prepareStatement(SQLUpdatet2);
		int parID, catID;
		ResultSet rs;
		rs = st.executeQuery(SQLSelect);
		while(rs.next()){
			// Child and parent keys are translated per table because the two tables assign keys
			// independently. Example: source child 5 with parent 2 can become child 41 under
			// parent 38 in TB_CATEGORIES and child 12 under parent 9 in TB_ET_CATEGORIES.
			parID = getCatID(rs.getInt(2), "TB_CATEGORIES");
			catID = getCatID(rs.getInt(1), "TB_CATEGORIES");
			ist1.setInt(1, parID);
			ist2.setInt(1, getCatID(rs.getInt(2), "TB_ET_CATEGORIES"));
			ist1.setInt(2, catID);
			ist2.setInt(2, getCatID(rs.getInt(1), "TB_ET_CATEGORIES"));
			ist1.execute();
			ist1.clearParameters();
			ist2.execute();
			ist2.clearParameters();
		}
		rs.close();
		ist1.close();
		ist2.close();
		st.close();
	}
	
	/**
	 * Returns the new ID_CATEGORY in table (TB_CATEGORIES or its TB_ET_ copy, whose keys can
	 * differ) for a source key within this gbID. If several rows match, the
	 * last one wins. If none match, -1 is kept and an SQLException with no message is thrown.
	 */
	private int getCatID(int oldID, String table) throws SQLException{
		String SQL = null;
		int ret = -1;
		// The table name is joined into the SQL text, so callers pass one of the fixed table
		// names; the key values go in as parameters.
		SQL = "SELECT ID_CATEGORY FROM " + table + " WHERE OLD_ID_CATEGORY = ? AND ID_GBMAIN = ?";
		PreparedStatement ps = this.destConn.prepareStatement(SQL);
		ps.setInt(1, oldID);
		ps.setInt(2, this.gbID);
		ResultSet rs = ps.executeQuery();
		while(rs.next()){
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		// Any negative key counts as not found, not only the -1 default.
		if(ret<0){
			throw new SQLException();
		}
		return ret;
	}
	
	
	/*
	 * ЗАГРУЗКА СПРАВОЧНИКА СЧЕТОВ -- ТОЛЬКО ПЕРВЫЙ ЭТАП -- БЕЗ ОБНОВЛЕНИЯ ЗНАЧЕНИЙ ПОЛЯ PAR_ID_ACCOUNT
	 */
	private void uploadTB_ACCOUNTS() throws SQLException{
		String SQLSelect = null, SQLInsert1 = null, SQLInsert2 = null;
		ResultSet rs = null;
		SQLSelect = "SELECT ID_ACCOUNT, ACCOUNT_NAME, ID_ACTTYPE, ID_CURRENCY, " +
				"ACCOUNT_COMMENTS, SUMM_LIMIT FROM TB_ACCOUNTS ORDER BY ID_ACCOUNT";
		SQLInsert1 = "INSERT INTO TB_ACCOUNTS (OLD_ID_ACCOUNT, ID_GBMAIN, " +
				"ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, SUMM_LIMIT) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)";
		SQLInsert2 = "INSERT INTO TB_ET_ACCOUNTS (OLD_ID_ACCOUNT, ID_GBMAIN, " +
				"ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, SUMM_LIMIT) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)";
		Statement st = this.srcConn.createStatement();		
		PreparedStatement ist1 = this.destConn.prepareStatement(SQLInsert1);
		PreparedStatement ist2 = this.destConn.prepareStatement(SQLInsert2);
		rs = st.executeQuery(SQLSelect);
		// Column positions differ between SELECT and INSERT: source column 4, ID_CURRENCY, goes to
		// slot 3 and column 3, ID_ACTTYPE, to slot 4; both keys are copied without remapping.
		while(rs.next()){
			ist1.setInt(1, rs.getInt(1));
			ist2.setInt(1, rs.getInt(1));
			ist1.setInt(2, this.gbID);
			ist2.setInt(2, this.gbID);
			ist1.setInt(3, rs.getInt(4));
			ist2.setInt(3, rs.getInt(4));
			ist1.setInt(4, rs.getInt(3));
			ist2.setInt(4, rs.getInt(3));
			ist1.setString(5, rs.getString(2));
			ist2.setString(5, rs.getString(2));
			ist1.setString(6, rs.getString(5));
			ist2.setString(6, rs.getString(5));
			// getFloat returns 0 for a NULL SUMM_LIMIT, so a missing limit arrives as 0.
			ist1.setFloat(7, rs.getFloat(6));
			ist2.setFloat(7, rs.getFloat(6));
			ist1.execute();
			ist1.clearParameters();
			ist2.execute();
			ist2.clearParameters();
		}
		rs.close();
		ist1.close();
		ist2.close();
		st.close();
	}
	
	/*
	 * ПЕРЕКОПИРОВАНИЕ ЗНАЧЕНИЙ ПОЛЯ PAR_ID_ACCOUNT -- ВТОРОЙ ЭТАП -- ОБНОВЛЕНИЕ ЕГО ЗНАЧЕНИЙ
	 * С ИСПОЛЬЗОВАНИЕМ ИЗМЕНЕННЫХ ЗНАЧЕНИЙ КЛЮЧЕВЫХ ПОЛЕЙ.
	 */
	private void updateTB_ACCOUNTS() throws SQLException{
		String SQLSel = null, SQLUpdate = null, SQLUpdate1 = null;
		SQLSel = "SELECT ID_ACCOUNT, PAR_ID_ACCOUNT FROM TB_ACCOUNTS " +
				"WHERE PAR_ID_ACCOUNT IS NOT NULL";
		SQLUpdate = "UPDATE TB_ACCOUNTS SET PAR_ID_ACCOUNT = ? WHERE ID_ACCOUNT = ? ";
		SQLUpdate1 = "UPDATE TB_ET_ACCOUNTS SET PAR_ID_ACCOUNT = ? WHERE ID_ACCOUNT = ? ";
		ResultSet rs = null;
		PreparedStatement ps = this.srcConn.prepareStatement(SQLSel);
		PreparedStatement ps1 = this.destConn.prepareStatement(SQLUpdate);
		PreparedStatement ps2 = this.destConn.prepareStatement(SQLUpdate1);
		int parIDAccount, idAccount;
		rs = ps.executeQuery();
		while(rs.next()){
			// As with categories, parent and child keys are resolved separately for each table
			// set, and a parent missing from the destination makes getAccIDByOld throw, which
			// stops the load.
			parIDAccount = getAccIDByOld(rs.getInt(2), "TB_ACCOUNTS");
			idAccount = getAccIDByOld(rs.getInt(1), "TB_ACCOUNTS");
			ps1.setInt(1, parIDAccount);
			ps1.setInt(2, idAccount);
			ps1.execute();
			ps1.clearParameters();
			ps2.setInt(1, getAccIDByOld(rs.getInt(2), "TB_ET_ACCOUNTS"));
			ps2.setInt(2, getAccIDByOld(rs.getInt(1), "TB_ET_ACCOUNTS"));
			ps2.execute();
			ps2.clearParameters();			
		}
		rs.close();
		ps.close();
		ps1.close();
		ps2.close();
	}
	
	/**
	 * Returns the new ID_ACCOUNT in table (TB_ACCOUNTS or TB_ET_ACCOUNTS) for a source key within
	 * this gbID. It throws an SQLException when no row matches.
	 */
	private int getAccIDByOld(int oldID, String table) throws SQLException{
		int ret = -1;
		ResultSet rs = null;
		String SQLSelID = "SELECT ID_ACCOUNT FROM " + table + " WHERE OLD_ID_ACCOUNT = ? " +
				"AND ID_GBMAIN = ?";
		PreparedStatement ps = this.destConn.prepareStatement(SQLSelID);
		ps.setInt(1, oldID);
		ps.setInt(2, this.gbID);
		rs = ps.executeQuery();
		while(rs.next()){
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		// Unlike getCatID, only the -1 default counts as not found.
		if(ret == -1){
			throw new SQLException();
		}
		return ret;
	}
	
	
	/*
	 * ЗАГРУЗКА ОПЕРАЦИЙ -- ТОЛЬКО ПЕРВЫЙ ЭТАП
	 */
	private void uploadTB_OPERATIONS() throws SQLException{
		String SQLSelect = null, SQLInsert1 = null, SQLInsert2 = null;
		String SQLSelID1 = null, SQLSelID2 = null;
		ResultSet rs = null, rs1 = null;
		// Reads the version stored by setGbVersion; a value above 1 switches to the statements
		// that also copy OPT_ARC_FLAG.
		int gbVersion = GBInternalEngine.getInstance().getUm().getGBStructureById(gbID).getBaseVersion();
		
		SQLSelect = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, " +
				"OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS ORDER BY ID_OPT";
		// ID_OPT is not supplied, so each destination table assigns its own key, and the loop
		// below recovers it.
		SQLInsert1 = "INSERT INTO TB_OPERATIONS (OLD_ID_OPT, ID_CATEGORY, ID_ACCOUNT," +
				" ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)";
		SQLInsert2 = "INSERT INTO TB_ET_OPERATIONS (OLD_ID_OPT, ID_CATEGORY, ID_ACCOUNT," +
				" ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)";
		if(gbVersion>1){
			SQLSelect = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, " +
				"OPT_SUMM, OPT_COMMENTS, OPT_ARC_FLAG FROM TB_OPERATIONS ORDER BY ID_OPT";
			SQLInsert1 = "INSERT INTO TB_OPERATIONS (OLD_ID_OPT, ID_CATEGORY, ID_ACCOUNT," +
					" ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS, OPT_ARC_FLAG) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			SQLInsert2 = "INSERT INTO TB_ET_OPERATIONS (OLD_ID_OPT, ID_CATEGORY, ID_ACCOUNT," +
					" ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS, OPT_ARC_FLAG) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		}
		SQLSelID1 = "SELECT MAX(ID_OPT) FROM  TB_OPERATIONS";
		SQLSelID2 = "SELECT MAX(ID_OPT) FROM  TB_ET_OPERATIONS";
		Statement st = this.srcConn.createStatement();
		PreparedStatement ist1 = this.destConn.prepareStatement(SQLInsert1);
		PreparedStatement ist2 = this.destConn.prepareStatement(SQLInsert2);
		Statement stId = this.destConn.createStatement();
		int id_acc, id_category;
		rs = st.executeQuery(SQLSelect);
		while(rs.next()){
			ist1.setInt(1,  rs.getInt(1));
			ist2.setInt(1,  rs.getInt(1));
			// Category and account keys are remapped through the OLD_ID columns of the matching
			// table set; currency, date, sum and comment are copied unchanged, with a NULL sum
			// read as 0.
			id_acc = getAccIDByOld(rs.getInt(3), "TB_ACCOUNTS");
			id_category = getCatID(rs.getInt(2), "TB_CATEGORIES");
			ist1.setInt(2, id_category);
			ist2.setInt(2, getCatID(rs.getInt(2), "TB_ET_CATEGORIES"));
			ist1.setInt(3, id_acc);
			ist2.setInt(3, getAccIDByOld(rs.getInt(3), "TB_ET_ACCOUNTS"));
			ist1.setInt(4, rs.getInt(4));
			ist2.setInt(4, rs.getInt(4));
			ist1.setTimestamp(5, rs.getTimestamp(5));
			ist2.setTimestamp(5, rs.getTimestamp(5));
			ist1.setFloat(6, rs.getFloat(6));
			ist2.setFloat(6, rs.getFloat(6));
			ist1.setString(7, rs.getString(7));
			ist2.setString(7, rs.getString(7));
			// Parameter 8 exists only in the version-2 statements, so it is bound only then.
			if(gbVersion>1){
				ist1.setInt(8, rs.getInt(8));
				ist2.setInt(8, rs.getInt(8));
			}
			ist1.execute();
			ist1.clearParameters();
			ist2.execute();
			ist2.clearParameters();
			// The new key is taken as MAX(ID_OPT) over the whole table right after the insert, so
			// it matches the inserted row only when that row got the highest key. Example: after
			// inserting source operation 7, a maximum of 120 in TB_OPERATIONS records 7 to 120 in
			// optMap.
			rs1 = stId.executeQuery(SQLSelID1);
			while(rs1.next()){
				this.optMap.put(rs.getInt(1), rs1.getInt(1));
			}
			rs1.close();
			rs1 = stId.executeQuery(SQLSelID2);
			while(rs1.next()){
				this.optEtMap.put(rs.getInt(1), rs1.getInt(1));
			}
			rs1.close();
		}
		rs.close();
		ist1.close();
		ist2.close();
		st.close();
		stId.close();
	}
	
	/**
	 * ЗАГРУЗКА КУРСОВ ВАЛЮТ ОПЕРАЦИЙ
	 */
	private void uploadTB_OPERATIONS_EXCHRATE() throws SQLException{
		String SQLSel = null, SQLinsert = null, SQLinsert1 = null;
		
		SQLSel = "SELECT ID_OPT, ER FROM TB_OPERATIONS_EXCHRATE";
		SQLinsert = "INSERT INTO  TB_OPERATIONS_EXCHRATE (ID_OPT,ER) VALUES(?,?)";
		SQLinsert1 = "INSERT INTO  TB_ET_OPERATIONS_EXCHRATE (ID_OPT,ER) VALUES(?,?)";
		ResultSet rs = null;
		PreparedStatement ps = this.srcConn.prepareStatement(SQLSel);
		PreparedStatement ps1 = this.destConn.prepareStatement(SQLinsert);
		PreparedStatement ps2 = this.destConn.prepareStatement(SQLinsert1);
		int id_oper;
		rs = ps.executeQuery();
		while(rs.next()){
			// Each source ID_OPT must already be in optMap from uploadTB_OPERATIONS; a missing key
			// makes get return null, and unboxing that null throws NullPointerException.
			id_oper = this.optMap.get(rs.getInt(1));
			ps1.setInt(1, id_oper);
			ps1.setFloat(2, rs.getFloat(2));
			ps1.execute();
			ps1.clearParameters();
			// The TB_ET_ row takes its key from optEtMap, which can differ from the main-table key
			// for the same source operation.
			ps2.setInt(1, this.optEtMap.get(rs.getInt(1)));
			ps2.setFloat(2, rs.getFloat(2));
			ps2.execute();
			ps2.clearParameters();
		}
		rs.close();
		ps.close();
		ps1.close();
		ps2.close();
	}
	
	/**
	 * ЗАГРУЗКА КУРСОВ ВАЛЮТ НА ОПРЕДЕЛЕННЫЙ МОМЕНТ
	 */
	private void uploadTB_OPER_CURRENT_ER() throws SQLException{
		String SQLSel = null, SQLinsert = null, SQLinsert1 = null;
		
		SQLSel = "SELECT ID_OPT, ID_CURRENCY, ER FROM TB_OPER_CURRENT_ER";
		SQLinsert = "INSERT INTO  TB_OPER_CURRENT_ER (ID_OPT, ID_CURRENCY, ER) VALUES(?,?,?)";
		SQLinsert1 = "INSERT INTO  TB_ET_OPER_CURRENT_ER (ID_OPT, ID_CURRENCY, ER) VALUES(?,?,?)";
		ResultSet rs = null;
		PreparedStatement ps = this.srcConn.prepareStatement(SQLSel);
		PreparedStatement ps1 = this.destConn.prepareStatement(SQLinsert);
		PreparedStatement ps2 = this.destConn.prepareStatement(SQLinsert1);
		rs = ps.executeQuery();
		while(rs.next()){
			// Only the operation key is translated; ID_CURRENCY and the rate are copied as read,
			// and the same null-unboxing rule as in uploadTB_OPERATIONS_EXCHRATE applies.
			ps1.setInt(1, this.optMap.get(rs.getInt(1)));
			ps1.setInt(2, rs.getInt(2));
			ps1.setFloat(3, rs.getFloat(3));
			ps1.execute();
			ps1.clearParameters();
			ps2.setInt(1, this.optEtMap.get(rs.getInt(1)));
			ps2.setInt(2, rs.getInt(2));
			ps2.setFloat(3, rs.getFloat(3));
			ps2.execute();
			ps2.clearParameters();
		}
		rs.close();
		ps.close();
		ps1.close();
		ps2.close();
	}
	
	/**
	 * ЗАГРУЗКА СУММ НА М-Т ОПЕРАЦИИ
	 */
	private void uploadTB_OPER_CALC() throws SQLException{
		String SQLSel = null, SQLinsert = null, SQLinsert1 = null;
		
		// Runs only on the TB_OPER_CALC path, after uploadTB_OPERATIONS has filled both maps.
		SQLSel = "SELECT ID_OPT, CALC_SUM, CALC_BALANCESUM FROM TB_OPER_CALC";
		SQLinsert = "INSERT INTO  TB_OPER_CALC (ID_OPT, CALC_SUM, CALC_BALANCESUM) VALUES(?,?,?)";
		SQLinsert1 = "INSERT INTO  TB_ET_OPER_CALC (ID_OPT, CALC_SUM, CALC_BALANCESUM) VALUES(?,?,?)";
		ResultSet rs = null;
		PreparedStatement ps = this.srcConn.prepareStatement(SQLSel);
		PreparedStatement ps1 = this.destConn.prepareStatement(SQLinsert);
		PreparedStatement ps2 = this.destConn.prepareStatement(SQLinsert1);
		rs = ps.executeQuery();
		while(rs.next()){
			// CALC_SUM and CALC_BALANCESUM pass through as floats, and a NULL in either becomes 0.
			ps1.setInt(1, this.optMap.get(rs.getInt(1)));
			ps1.setFloat(2, rs.getFloat(2));
			ps1.setFloat(3, rs.getFloat(3));
			ps1.execute();
			ps1.clearParameters();
			ps2.setInt(1, this.optEtMap.get(rs.getInt(1)));
			ps2.setFloat(2, rs.getFloat(2));
			ps2.setFloat(3, rs.getFloat(3));
			ps2.execute();
			ps2.clearParameters();
		}
		rs.close();
		ps.close();
		ps1.close();
		ps2.close();
	}

}
