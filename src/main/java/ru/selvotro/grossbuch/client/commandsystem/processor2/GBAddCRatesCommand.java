/*
 * Adds exchange-rate rows for currencies newly linked to a book, filling TB_OPER_CURRENT_ER in the
 * book's database from rate history kept in the user database. noSend gathers the currencies
 * already present in TB_OPER_CURRENT_ER and those linked to the book, and keeps the difference. It
 * then calls updateHtEr once per operation to collect a table of operation ID to currency ratios.
 * Last, it inserts one row per operation and currency, and closes both connections. gbUID and
 * gbPassword must be set before noSend runs, through a constructor or setter.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class GBAddCRatesCommand extends MainAbstractCommand {
	private String gbUID;
	private String gbPassword;

	public GBAddCRatesCommand() {
		super();
		currentType = 6;
		connectionStatus = CONNECT_NO_CONNECT;
	}
	
	public GBAddCRatesCommand(String inNewPassword, String inGBUI) {
		super();
		currentType = 6;
		connectionStatus = CONNECT_NO_CONNECT;
		
		// The password opens the book's database in noSend, and the UID selects the book's
		// currency links in the user database.
		gbPassword = inNewPassword;
		gbUID = inGBUI;
	}	
	
	protected void prepareToSend() throws LightException, HeavyException {
	}
	
	protected void noSend() throws LightException, HeavyException {
		// conn_er reads the user database (book links and rate history), and conn_fix reads and
		// writes the book's database.
		Connection conn_er = null;
		Connection conn_fix = null;
		try {
			conn_er = DBController.getConnect2UserDB();
			conn_fix = DBController.getConnectionToTMPGB(gbPassword);
			
			ArrayList<Integer> al = new ArrayList<Integer>();
			ArrayList<Integer> al_all = new ArrayList<Integer>();
			ArrayList<Integer> al_add = new ArrayList<Integer>();
			
			String SQL = "SELECT A.ID_CURRENCY  " +
			  			 "FROM TB_OPER_CURRENT_ER A  " +
			  			 "GROUP BY A.ID_CURRENCY";
			
			PreparedStatement ps = conn_fix.prepareStatement(SQL);

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				al.add(rs.getInt(1));
			}
			rs.close();
			ps.close();
			
			SQL = "SELECT B.ID_CURRENCY " +
				  " FROM TB_GBMAIN A, TB_CURRENCY_GB_LINK B " +				  
				  " WHERE A.ID_GBMAIN = B.ID_GBMAIN " +
				  " AND A.GBMAIN_UID = ? " +				  
				  " GROUP BY B.ID_CURRENCY";
			
			ps = conn_er.prepareStatement(SQL);
			ps.setString(1, gbUID);
			
			rs = ps.executeQuery();
			while (rs.next()) {
				al_all.add(rs.getInt(1));
			}
			
			rs.close();
			ps.close();
			
			// Keeps only the linked currencies that have no rows yet; if every linked currency is
			// already present, al_add stays empty.
			for (int i = 0; i < al_all.size(); i++) {
				if (!al.contains(al_all.get(i)))
					al_add.add(al_all.get(i));
			}
			
			Hashtable<Integer, CR_Holder> prcHT = new Hashtable<Integer, CR_Holder>();
			
			SQL = "SELECT A.ID_OPT, A.OPT_DATE, A.ID_CURRENCY " +
				  " FROM TB_OPERATIONS A " +				
				  " ORDER BY A.ID_OPT";
			
			ps = conn_fix.prepareStatement(SQL);
			rs = ps.executeQuery();			
			
			// Operations with no rate for their own currency on or before their date get no entry
			// in prcHT, so they get no rows.
			while (rs.next()) {
				updateHtEr(prcHT, conn_er, 
						   rs.getInt(3), rs.getTimestamp(2),
						   rs.getInt(1), al_add
						  );
			}
			rs.close();
			ps.close();
			
			SQL = "INSERT INTO TB_OPER_CURRENT_ER (ID_OPT,ID_CURRENCY,ER) VALUES (?,?,?)";
			ps = conn_fix.prepareStatement(SQL);
			
			// Hashtable enumeration order is unspecified, so rows are inserted in no particular
			// operation or currency order.
			Enumeration <Integer> en = prcHT.keys();
			while (en.hasMoreElements()) {
				int idOper = en.nextElement();
				CR_Holder tmp = prcHT.get(idOper);
				
				Enumeration <Integer> tmpCurrs = tmp.holder.keys();
				while (tmpCurrs.hasMoreElements()) {
					int currID = tmpCurrs.nextElement();
					
					ps.setInt(1, idOper);
					ps.setInt(2, currID);
					ps.setFloat(3, tmp.holder.get(currID));
					ps.execute();
					ps.clearParameters();
				}				
			}
			
			ps.close();
		} catch (SQLException e) {
			// Both SQL and connection failures surface to callers as HeavyException without the
			// cause.
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			// The finally block closes and saves the book's connection first, then the user
			// connection, whether the work succeeded or threw.
			if (conn_fix != null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn_fix);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
			if (conn_er != null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn_er);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
	}

	private void updateHtEr(Hashtable<Integer, CR_Holder> updateTable,
							Connection conn, int currID, Timestamp date,
							int oper, ArrayList<Integer> addedCurrs) throws SQLException {
		// Builds a comma-separated ID list such as "3, 5, 1" for added currencies 3 and 5 and
		// operation currency 1; the operation currency is always last, so the IN list is never
		// empty.
		String currStr = "";
		for (int i = 0; i < addedCurrs.size(); i++) {
			currStr += addedCurrs.get(i) + ", ";
		}
		currStr += currID;
		
		// For each listed currency, the subquery picks that currency's latest rate date on or
		// before the operation date; currencies with no earlier rate drop out.
		String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE " +
					 "FROM TB_CURR_RATE A " +
					 "WHERE ER_DATE IN " +					 
					 " (SELECT MAX(B.ER_DATE)" +
					  " FROM TB_CURR_RATE B" +
					  " WHERE A.ID_CURRENCY = B.ID_CURRENCY" +
					  " AND B.ER_DATE <= ?)" +
					  " AND A.ID_CURRENCY IN (" + currStr + ")" +
					 " ORDER BY ID_CURRENCY";
		
		PreparedStatement ps = conn.prepareStatement(SQL);
		
		// Only the date part of the operation timestamp is compared against ER_DATE.
		ps.setDate(1, new Date(date.getTime()));
		ResultSet rs = ps.executeQuery();
		
		Hashtable<Integer, Float> ht = new Hashtable<Integer, Float>(); 
		
		while (rs.next()) {
			ht.put(rs.getInt(1), rs.getFloat(2));
		}
		rs.close();
		ps.close();
		
		Float rate = ht.get(currID);
		if (rate == null)
			return;
		// Each stored value is the other currency's rate divided by this one; for example, rates
		// 2.0 for the operation currency and 50.0 for currency 3 give 25.0 for currency 3. A zero
		// rate here gives infinite or NaN ratios, not an exception.
		float accEr = rate;
		
		Enumeration<Integer> en = ht.keys();
		CR_Holder holder = new CR_Holder();
		while (en.hasMoreElements()) {
			int tmpID = en.nextElement();
			// Skips the operation's own currency, even when it is also in addedCurrs, so its ratio
			// of 1 is never stored.
			if (tmpID != currID)
				holder.holder.put(tmpID, ht.get(tmpID) / accEr);
		}
		
		// With no added currencies the holder is empty, and the operation is put in the table but
		// yields no inserts.
		updateTable.put(oper, holder);
	}
	
	
	protected void afterSend() throws LightException, HeavyException {
	}

	protected String getUrlString() throws HeavyException {
		return null;
	}

	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
	}

	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
	}

	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
	}
	
	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}
	
	protected void notifyBeforeSend(){
		// The bundle is looked up on every call; a missing key makes getString throw
		// MissingResourceException.
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.curaddcommand");
		notifyListenerStart(rb.getString("msg.start"));
	}
	
	protected void notifyAfterProcess(){
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.curaddcommand");
		notifyListenerFinish(
				rb.getString("msg.finish")
			);
		
	}
	
	protected void notifyError(){
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.curaddcommand");
		notifyListenerError(rb.getString("msg.error"));
	}
	
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.curaddcommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	}	
	
	public String getGbPassword() {
		return gbPassword;
	}

	public void setGbPassword(String gbPassword) {
		this.gbPassword = gbPassword;
	}	
	
	/**
	 * Holds one operation's ratios keyed by currency ID; the holder map is created once and filled
	 * in place by updateHtEr.
	 */
	private class CR_Holder {
		private final Hashtable<Integer, Float> holder;
		
		private CR_Holder() {
			holder = new Hashtable<Integer, Float>();
		}
	}
}
