/*
 * Temporarily removes and later restores the HSQLDB after-each-row insert triggers on
 * TB_OPERATIONS and TB_OPERATIONS_EXCHRATE. The factory snapshots each trigger's name and defining
 * SQL from INFORMATION_SCHEMA.SYSTEM_TRIGGERS. disactivateTriggers then drops the triggers, and
 * activateTriggers re-executes the saved SQL. The snapshot must be taken before the drop, because
 * afterwards the query finds nothing to restore.
 */
package ru.selvotro.grossbuch.client.database.helpers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class TriggerManagerHelper {

	private final Connection conn;
	private String SQL;
	// trigger name -> statement that recreates the trigger
	private Hashtable<String, String> triggers = new Hashtable<String, String>();

	public static TriggerManagerHelper getOperationManagementHelper(Connection conn) {

		TriggerManagerHelper ret = new TriggerManagerHelper(conn);
		ret.SQL = "select * from INFORMATION_SCHEMA.SYSTEM_TRIGGERS where " + 
				  "TRIGGER_TYPE = 'AFTER EACH ROW' and TRIGGERING_EVENT = 'INSERT' and TABLE_NAME IN ('TB_OPERATIONS', 'TB_OPERATIONS_EXCHRATE')";
		ret.prepareData();
		return ret;
	}

	private void prepareData() {
		
		try (PreparedStatement ps = conn.prepareStatement(SQL);
			ResultSet rs = ps.executeQuery()) {
			
			while (rs.next()) {
				triggers.put(rs.getString("TRIGGER_NAME"), rs.getString("DESCRIPTION"));
			}
			
			rs.close();
			ps.close();
			
		} catch (SQLException e) {
			// A failed query leaves the map empty or partial, and the other two methods then act
			// only on what was read.
			e.printStackTrace();
		}
	}

	private TriggerManagerHelper(Connection conn) {
		
		this.conn = conn;
	}
	
	public void disactivateTriggers() {
		
		String SQL_da = "DROP TRIGGER ";
		try (Statement ps = conn.createStatement()) {
		
			Enumeration<String> names = triggers.keys();
			
			while (names.hasMoreElements()) {
				String name = names.nextElement();
				
				// The first failing DROP ends the loop and leaves the remaining triggers in place;
				// Hashtable gives no fixed order.
				ps.execute(SQL_da + name);
			}
			
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void activateTriggers() {
		
		try {
			Enumeration <String> els = triggers.elements();
			SQLException failure = null;
		
			while (els.hasMoreElements()) {
				String sql = els.nextElement();
				
				try (PreparedStatement ps = conn.prepareStatement(sql)) {
					ps.execute();
					ps.close();
				} catch (SQLException e) {
					// Only the first error is kept, so every remaining trigger is still tried.
					// That error is then printed rather than thrown to the caller.
					if (failure == null) {
						failure = e;
					}
				}
			}
			if (failure != null) {
				throw failure;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
