/*
 * Replaces the destination's plan rows with the plans from the source, carrying each plan's book
 * as its GBMAIN_UID instead of the numeric ID_GBMAIN. store only keeps the connections and calls
 * savePlans, and any SQL error ends as a HeavyException.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class Storer_Plan implements IDBStorer {

	private Connection srcConn;
	private Connection destConn;	
	
	@Override
	public void store(Connection src, Connection dest)  throws HeavyException  {
		
		srcConn = src;
		destConn = dest;
		
		savePlans();
	
	}

	private void savePlans() throws HeavyException {
		
		ResultSet rs = null;
		
		try {
		
			String SQLSelect = "SELECT  A.CREATION_DATE, B.GBMAIN_UID, A.TMPL_DATA, A.CHANGED, A.CREATED, A.DELETED" +
					" FROM TB_PLAN A, TB_GBMAIN B "  +
					" WHERE A.ID_GBMAIN = B.ID_GBMAIN ORDER BY CREATION_DATE";
	
			// The delete runs before the copy and covers the plans of every book, so the
			// destination ends up with only the source's plans.
			String SQLDel = "DELETE FROM TB_PLAN ";
					
			String SQLInsert = "INSERT INTO TB_PLAN (GBMAIN_UID, CREATION_DATE, TMPL_DATA, CHANGED, CREATED, DELETED)" +
				" VALUES (?,?,?,?,?,?)";
		
			PreparedStatement st 	= srcConn.prepareStatement(SQLSelect);
			PreparedStatement dst = destConn.prepareStatement(SQLDel);
			dst.execute();
			dst.close();			
			
			PreparedStatement ist 	= destConn.prepareStatement(SQLInsert);
	
			rs = st.executeQuery();
		
			while (rs.next()) {
			
				// The join replaces the book id with its UID, because destination plans store
				// GBMAIN_UID; the template data is copied as raw bytes.
				ist.setString	( 1, rs.getString(2) );
				ist.setTimestamp( 2, rs.getTimestamp(1) );
				ist.setBytes	( 3, rs.getBytes(3) );
				ist.setBoolean	( 4, rs.getBoolean(4) );
				ist.setBoolean	( 5, rs.getBoolean(5) );
				ist.setBoolean	( 6, rs.getBoolean(6) );									
			
				ist.execute();
				ist.clearParameters();
			}
		
			rs.close();
		
			ist.close();
			st.close();
			
		} catch (SQLException e) {
			// The SQLException is neither printed nor attached as a cause.
			throw new HeavyException();
		}
		
		
	}

	public void specialStore(Connection src, Connection dest,
			Boolean with_operations) throws HeavyException {
		
	}
	
}
