/*
 * Copies one book's categories, accounts and, optionally, operations with their exchange rates
 * from a source database into a destination database, renumbering each row with its OLD_ID_* value
 * from the source. store runs the steps in a fixed order: it resolves the book id (only for
 * TYPE_SIMPLE), copies categories, then their parent links, then accounts, operations and exchange
 * rates, and finally spreads out equal operation timestamps. It then rewrites the version table
 * and, for TYPE_HIDE or TYPE_UNHIDE, sets the archive flag on operations inside the start–finish
 * range. The setters must be called before store, and every step shares the two connections kept
 * in fields.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class Storer_EtalonAbstract implements IDBStorer {
	
	/**
	 * Read side: every SELECT that gathers rows to copy or maps ids runs on this connection.
	 */
	protected Connection srcConn;
	/**
	 * Write side: all inserts, updates and the timestamp and flag passes run on this connection.
	 */
	protected Connection destConn;
	protected String gbUID;
	
	/**
	 * A value of -1 means unresolved. For non-simple types it must be set through setGbId, because
	 * store skips the UID lookup for them.
	 */
	protected int gbId = -1;
	
	/**
	 * TYPE_SIMPLE resolves gbId from gbUID. TYPE_HIDE and TYPE_UNHIDE use gbId as already set, and
	 * after copying they also set or clear OPT_ARC_FLAG.
	 */
	public final static int TYPE_SIMPLE = 1;
	public final static int TYPE_HIDE = 2;
	public final static int TYPE_UNHIDE = 3;
	
	private int type = TYPE_SIMPLE;
	
	/**
	 * Inclusive date range for markHidden and markVisible; if either bound is null, those steps do
	 * nothing.
	 */
	private Date start;
	private Date finish;
	
	/**
	 * When false, operations, exchange rates and the timestamp pass are skipped, so only
	 * categories, accounts and the version are written.
	 */
	private Boolean needToOperationClone=true;

	@Override
	public void store(Connection src, Connection dest) 
			throws HeavyException  {
		srcConn = src;
		destConn = dest;
		
		try {	
			
			if (this.type == TYPE_SIMPLE) {
				setGBID();
			}
			
			saveTB_CATEGORIES();
			updatesaveTB_CATEGORIES();
			saveTB_ACCOUNTS();
			if (needToOperationClone){
				saveTB_OPERATIONS();
				saveTB_OPERATIONS_EXCHRATE();
				updateTB_OPERATIONS_DATES();
			}
			setDBVersion();
			
			if (this.type == TYPE_HIDE) {
				markHidden();
			}
			
			if (this.type == TYPE_UNHIDE) {
				markVisible();
			}
			
		} catch (SQLException e) {
			// SQL errors are printed and replaced by a HeavyException with no cause. A
			// HeavyException thrown by setGBID passes through unchanged.
			e.printStackTrace();
			throw new HeavyException();
		} 		
		
	}
	
	
	/**
	 * Looks up ID_GBMAIN for gbUID in the source, and if several rows match, the last one read
	 * wins. If none match, gbId keeps its prior value, so a fresh instance throws HeavyException.
	 */
	private void setGBID () throws SQLException, HeavyException {
		
		String SQL = "SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ? ";
		PreparedStatement st = srcConn.prepareStatement(SQL);
		st.setString(1, this.gbUID);
		
		ResultSet rs = st.executeQuery();
		
		while (rs.next()) {
			gbId = rs.getInt(1);
		}
		rs.close();
		st.close();
		if (gbId < 0) 
			throw new HeavyException();
	}	
	
	public void setGbUId (String gbID) {
		this.gbUID = gbID;
	}
	
		
	// Save TbCat Connection src - operational Connection dest - new gb
	private void saveTB_CATEGORIES() throws SQLException{
	
		ResultSet rs = null;
		
		// Each source category's OLD_ID_CATEGORY becomes its ID_CATEGORY in the destination.
		// Parents are left unset here and filled in by updatesaveTB_CATEGORIES once every category
		// row exists.
		String SQLSelect = "SELECT OLD_ID_CATEGORY, CATEGORY_NAME, CATEGORY_COMMENTS, CATEGORY_SYS, CATEGORY_ADDABLE FROM TB_CATEGORIES WHERE ID_GBMAIN = ? ORDER BY OLD_ID_CATEGORY";
		String SQLInsert = "INSERT INTO TB_CATEGORIES (ID_CATEGORY,CATEGORY_NAME, CATEGORY_COMMENTS,CATEGORY_SYS, CATEGORY_ADDABLE) VALUES (?,?,?,?,?)";
		PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
		st.setInt( 1, this.gbId );
		PreparedStatement ist 	= destConn.prepareStatement(SQLInsert);

		
		rs = st.executeQuery();
		
		while (rs.next()) {
			
			ist.setInt 			( 1, rs.getInt(1) );
			ist.setString 		( 2, rs.getString(2) );
			ist.setString 		( 3, rs.getString(3) );
			ist.setBoolean 		( 4, rs.getBoolean(4) );
			ist.setBoolean 		( 5, rs.getBoolean(5) );
			
			ist.execute();
			ist.clearParameters();
		}
		rs.close();
		
		ist.close();
		st.close();
	}	
	
	
	// Update saveTB_CATEGORIES	
	private void updatesaveTB_CATEGORIES() throws SQLException{
	
		ResultSet rs = null;
		
		// The parent's source ID_CATEGORY is translated to that parent's OLD_ID_CATEGORY, which is
		// its destination id. Example: source category OLD 12 with PAR_ID 40, where row 40 has OLD
		// 3, gives destination row 12 the parent 3.
		String SQLSelect = "SELECT OLD_ID_CATEGORY, PAR_ID_CATEGORY FROM TB_CATEGORIES WHERE ID_GBMAIN = ? ORDER BY OLD_ID_CATEGORY";
		String SQLUpdate = "UPDATE TB_CATEGORIES SET PAR_ID_CATEGORY = ? WHERE ID_CATEGORY = ?";
		PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
		st.setInt( 1, this.gbId );
		PreparedStatement ist 	= destConn.prepareStatement(SQLUpdate);

		rs = st.executeQuery();
		
		while (rs.next()) {
			
			// getInt is called only so that wasNull can tell whether the parent column is NULL;
			// categories without a parent are skipped.
			rs.getInt(2);
			if (!rs.wasNull()) {
				try {
					ist.setInt( 1, getOldeIDCatbyID(rs.getInt(2)) );
				} catch (SQLException e) {
					// The statements are closed before rethrowing, because the close calls after
					// the loop would otherwise be skipped.
					rs.close();
					ist.close();
					st.close();
					throw e;
				}
				ist.setInt 			( 2, rs.getInt(1) );
				ist.execute();
				ist.clearParameters();
			}
		}
		rs.close();
		
		ist.close();
		st.close();
	}

	
	// save TB_ACCOUNTS
	private void saveTB_ACCOUNTS() throws SQLException{
	
		ResultSet rs = null;
		
		// Accounts are renumbered like categories, but the parent is translated in the same
		// insert, and a NULL parent stays NULL.
		String SQLSelect = "SELECT OLD_ID_ACCOUNT, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, PAR_ID_ACCOUNT, SUMM_LIMIT FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? ORDER BY OLD_ID_ACCOUNT";
		String SQLInsert = "INSERT INTO TB_ACCOUNTS (ID_ACCOUNT, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, PAR_ID_ACCOUNT, SUMM_LIMIT) VALUES (?,?,?,?,?,?, ?)";
		PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
		st.setInt( 1, this.gbId );
		PreparedStatement ist 	= destConn.prepareStatement(SQLInsert);
		
		rs = st.executeQuery();

		while (rs.next()) {
			
			ist.setInt 			( 1, rs.getInt(1) );
			ist.setInt 			( 2, rs.getInt(2) );
			ist.setInt 			( 3, rs.getInt(3) );
			ist.setString 		( 4, rs.getString(4) );
			ist.setString 		( 5, rs.getString(5) );
			rs.getInt(6);
			
			if (rs.wasNull()) {
				ist.setNull 			( 6, Types.INTEGER );
			} else {
				try {
					ist.setInt 			( 6, getOldeIDAccbyID(rs.getInt(6)) );
				} catch (SQLException e) {
					rs.close();
					ist.close();
					st.close();
					throw e;
				}
			}
			 
			ist.setFloat 		( 7, rs.getFloat(7));
			ist.execute();
			ist.clearParameters();
		}
		rs.close();
		
		ist.close();
		st.close();
	}
	
	// получаем старый ID счета по id_account
	private int getOldeIDAccbyID( int idAcc ) throws SQLException {
		// Maps a source ID_ACCOUNT to its OLD_ID_ACCOUNT. A result of -1 means not found and
		// raises a bare SQLException, which ends the whole copy.
		int ret = -1;
		ResultSet rs = null;
		
		String SQLSelID = "SELECT OLD_ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";
		PreparedStatement ps = srcConn.prepareStatement(SQLSelID);
		ps.setInt(1, idAcc);
		rs = ps.executeQuery();
		
		while (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (ret == -1) {
			throw new SQLException();
		}
		
		return ret;
	}

	private int getOldeIDCatbyID( int idCat ) throws SQLException {
		// Category counterpart of getOldeIDAccbyID, with the same rule that -1 means not found.
		int ret = -1;
		ResultSet rs = null;
		
		String SQLSelID = "SELECT OLD_ID_CATEGORY FROM TB_CATEGORIES WHERE ID_CATEGORY = ?";
		PreparedStatement ps = srcConn.prepareStatement(SQLSelID);
		ps.setInt(1, idCat);
		rs = ps.executeQuery();
		
		while (rs.next()) {
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (ret == -1) {
			throw new SQLException();
		}
		
		return ret;
	}
	
	// save TB_OPERATIONS
	private void saveTB_OPERATIONS () throws SQLException {
	
		ResultSet rs = null;
		
		// Selects the book's operations together with the OLD ids of their account and category,
		// so destination rows point at the renumbered accounts and categories. The outer join
		// leaves the category NULL when none matches.
		String SQLSelect = "SELECT A.OLD_ID_OPT, D.OLD_ID_ACCOUNT, A.ID_CURRENCY, A.OPT_DATE, A.OPT_SUMM, B.OLD_ID_CATEGORY, A.OPT_COMMENTS, " +
							" A.OPT_ARC_FLAG FROM TB_OPERATIONS A, TB_ACCOUNTS D LEFT OUTER JOIN TB_CATEGORIES B ON" + 
							" A.ID_CATEGORY = B.ID_CATEGORY WHERE " +
							" A.ID_ACCOUNT = D.ID_ACCOUNT AND D.ID_GBMAIN = ? ORDER BY A.OLD_ID_OPT";
		String SQLInsert = "INSERT INTO TB_OPERATIONS (ID_OPT, OPT_DATE, ID_ACCOUNT, ID_CATEGORY, ID_CURRENCY, OPT_SUMM, OPT_COMMENTS, OPT_ARC_FLAG)" +
					" VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		
		
		PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
		st.setInt( 1, this.gbId );
		PreparedStatement ist 	= destConn.prepareStatement(SQLInsert);
		
		rs = st.executeQuery();

		while (rs.next()) {
			
			// Column order differs between the query and the insert: the date is result column 4,
			// the account is 2 and the category is 6.
			ist.setInt 			( 1, rs.getInt(1) );
			ist.setTimestamp 	( 2, rs.getTimestamp(4) );
			ist.setInt			( 3, rs.getInt(2) );
			rs.getInt(6);
			if (rs.wasNull()) {
				ist.setNull 			( 4, Types.INTEGER );
			} else {
				ist.setInt			( 4, rs.getInt(6) );
			}
			ist.setInt			( 5, rs.getInt(3) );
			ist.setFloat		( 6, rs.getFloat(5) );
			ist.setString       ( 7, rs.getString(7) );
			ist.setInt			( 8, rs.getInt(8) );			
			
			ist.execute();
			ist.clearParameters();
		}
		rs.close();
		
		ist.close();
		st.close();
		
	}
	

	// TB_OPERATIONS_EXCHRATE
	private void saveTB_OPERATIONS_EXCHRATE () throws SQLException {
	
		ResultSet rs = null;
		
		// Rate rows are keyed by the operation's OLD_ID_OPT, which matches the ID_OPT given to
		// operations in saveTB_OPERATIONS, so this step must run after that one.
		String SQLSelect = "SELECT B.OLD_ID_OPT, A.ER FROM TB_OPERATIONS_EXCHRATE A, TB_OPERATIONS B, TB_ACCOUNTS C " +
							" WHERE A.ID_OPT = B.ID_OPT AND B.ID_ACCOUNT = C.ID_ACCOUNT AND C.ID_GBMAIN = ?";
		String SQLInsert = "INSERT INTO TB_OPERATIONS_EXCHRATE (ID_OPT,ER) VALUES (?,?)";
		
		
		PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
		st.setInt( 1, this.gbId );
		PreparedStatement ist 	= destConn.prepareStatement(SQLInsert);
		
		rs = st.executeQuery();

		while (rs.next()) {
			
			ist.setInt		( 1, rs.getInt(1) );
			ist.setFloat	( 2, rs.getFloat(2));
			
			ist.execute();
			ist.clearParameters();
		}
		rs.close();
		
		ist.close();
		st.close();
	}
	
	// Update TB_OPERATIONS_DATES
	// выбрать из базы, не будет ли моментально повторения дат
	private void updateTB_OPERATIONS_DATES() throws SQLException {
		
		// Finds OPT_DATE values shared by more than one operation across the whole destination
		// table, not only this book's rows. Each such date becomes a TsID holding its row count.
		String SQL_getTS = "SELECT OPT_DATE, COUNT(ID_OPT) FROM TB_OPERATIONS GROUP BY OPT_DATE HAVING COUNT(OPT_DATE)>1";
		
		Vector <TsID> dupHolder = new Vector <TsID> ();
		
		PreparedStatement dest = destConn.prepareStatement(SQL_getTS);
		ResultSet rs = dest.executeQuery();
		while (rs.next()) {		
			dupHolder.add( new TsID(rs.getTimestamp(1), rs.getInt(2)));			
		}
		
		rs.close();
		dest.close();

		if (dupHolder.size() > 0) {
			for (int i = 0; i<dupHolder.size(); i++) {
				updateTimeStamp(dupHolder.get(i));
			}
		} else
			return;
	}
	

	private void setDBVersion() throws SQLException {
		
		// TB_VERSIONS is emptied and then given a single row holding the base version from
		// EnvEngine.
		String SQLDel = "DELETE FROM TB_VERSIONS";
		String SQLIns = "INSERT INTO TB_VERSIONS VALUES(?)";
		
		PreparedStatement st = destConn.prepareStatement(SQLDel);
		st.execute();
		st.close();
		
		st = destConn.prepareStatement(SQLIns);
		st.setInt(1, EnvEngine.getInstance().getVersionGbBase());
		st.execute();
		st.close();
		
	}	
	
	private void updateTimeStamp(TsID t) throws SQLException {
		
		
		String SQL_getDupIDs = "SELECT ID_OPT FROM TB_OPERATIONS WHERE OPT_DATE = ? ORDER BY ID_OPT";
		String SQL_update = "UPDATE TB_OPERATIONS SET OPT_DATE = ? WHERE ID_OPT = ?";
		
		PreparedStatement dest = destConn.prepareStatement(SQL_getDupIDs);		
		// The array length comes from the grouped count taken in updateTB_OPERATIONS_DATES.
		int [] ids = new int[t.getCountID()];
		
		dest.setTimestamp(1, t.getTs());
		ResultSet rs = dest.executeQuery();
		int count = 0;
		while (rs.next()) {	
			ids [ count++ ] = rs.getInt(1);
		}
		
		rs.close();
		dest.close();
		Timestamp newTs = t.getTs();
		
		dest = destConn.prepareStatement(SQL_update);
		
		// Starting at 1 keeps the operation with the lowest ID_OPT on the original date; each
		// later one gets the next free slot after the previous new date. Example: ids 7, 9 and 12
		// at 10:00:00.000, with no later operations, end up at .000, .005 and .010.
		for (int i=1; i<ids.length; i++) {
			newTs = findNextTs (newTs);
			dest.setTimestamp(1, newTs );
			dest.setInt(2, ids[i]);
			// Each update runs before the next search, so later searches, including those for
			// other duplicate groups, see the moved date as taken.
			dest.execute();
			dest.clearParameters();
		}
		dest.close();
		
	}
	
	
	private void markHidden () throws SQLException {
		
		// Without both bounds, no operation is flagged.
		if ( start == null || finish == null) {
			return;
		}
				
		// Sets the archive flag on every destination operation dated between start and finish
		// inclusive, whichever book it came from.
		String SQL = "UPDATE TB_OPERATIONS SET OPT_ARC_FLAG = 1 WHERE OPT_DATE <= ? AND OPT_DATE >= ?";
		
		PreparedStatement dest = destConn.prepareStatement(SQL);
		dest.setTimestamp(1, new Timestamp( finish.getTime() ));
		dest.setTimestamp(2, new Timestamp( start.getTime() ));
		dest.execute();
		
		dest.close();		
	}
	
	private void markVisible () throws SQLException {
		
		if ( start == null || finish == null) {
			return;
		}
				
		// Uses the same range as markHidden but clears the flag instead.
		String SQL = "UPDATE TB_OPERATIONS SET OPT_ARC_FLAG = 0 WHERE OPT_DATE <= ? AND OPT_DATE >= ?";
		PreparedStatement dest = destConn.prepareStatement(SQL);
		dest.setTimestamp(1, new Timestamp( finish.getTime() ));
		dest.setTimestamp(2, new Timestamp( start.getTime() ));
		dest.execute();
		dest.close();		
	}
		
	// Finds a timestamp after start that is not taken: if the next operation
	// is within 5 ms, continue from it, otherwise use start + 5 ms
	private Timestamp findNextTs(Timestamp start) throws SQLException {
		
		Timestamp ret = start;
		
		// Returns the earliest date later than start and its distance in ms. With no later row
		// both values are NULL, getLong returns 0, and the diff == 0 branch applies.
		String SQL = "SELECT MIN(OPT_DATE), DATEDIFF('ms', ?, MIN(OPT_DATE)) FROM TB_OPERATIONS WHERE DATEDIFF('ms', ?, OPT_DATE)>0";
		PreparedStatement dest = destConn.prepareStatement(SQL);
		dest.setTimestamp(1, start);
		dest.setTimestamp(2, start);		
		ResultSet rs = dest.executeQuery();

		Timestamp next = null;
		long diff = 0;
		while(rs.next()) {
			diff = rs.getLong(2);
			next = rs.getTimestamp(1);
		}
		
		rs.close();
		dest.close();
		
		
		// A gap over 5 ms, or no later operation, gives start + 5 ms; a gap of 1 to 5 ms moves the
		// search to that operation and repeats. Example: start .000, with later operations at .003
		// and .100, gives diffs 3 then 97, so the result is .008.
		if(diff == 0 || diff > 5) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(start.getTime());
			cal.add(Calendar.MILLISECOND, 5);
			ret = new Timestamp( cal.getTimeInMillis() );
		}
		else {
			if (next!= null)  {
				ret = findNextTs(next);
			}
		}
	
	return ret;
	
	}
	
	/**
	 * Pairs a duplicated date with the number of operations that share it; the count sizes the id
	 * array in updateTimeStamp.
	 */
	private class TsID {
		
		private int countID;
		private int id;
		private Timestamp ts;
				
		public TsID(Timestamp t, int count) {
			this.setTs(t);	
			this.setCountID(count);
		}

		public int getCountID() { return countID; }
		public void setCountID(int countID) { this.countID = countID; }

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }

		public Timestamp getTs() { return ts; }
		public void setTs(Timestamp ts) { this.ts = ts; }
		
	}
 
	/**
	 * Must be called before store for TYPE_HIDE and TYPE_UNHIDE, since they skip the lookup by
	 * UID.
	 */
	public void setGbId(int gbId) {
		this.gbId = gbId;
	}

	public void setType (int type) {
		this.type = type;
	}
	
	public void setFinish(Date finish) {
		this.finish = finish;
	}

	public void setStart(Date start) {
		this.start = start;
	}
	
	public Boolean getNeedToOperationClone() {
		return needToOperationClone;
	}
	public void setNeedToOperationClone(Boolean inNeedToOperationClone) {
		this.needToOperationClone = inNeedToOperationClone;
	}

}
