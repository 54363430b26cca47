/*
 * Loads every row of the plan table or the budget table into a PlanSerializeHolder, one
 * PlanSerializeItem per row, in GBMAIN_UID then CREATION_DATE order. Both methods map the same six
 * columns the same way. They close the result set and then the statement even when reading fails.
 * The caller keeps the connection open and owns it.
 */
package ru.selvotro.common.planning;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PlanSerializeFactory {

	public static PlanSerializeHolder getHolderPlan(Connection conn) throws SQLException {
		//
		// Create SQL command
		//
		PlanSerializeHolder holder = new PlanSerializeHolder();
		String SQL = "SELECT CREATION_DATE, GBMAIN_UID, DELETED, CHANGED, TMPL_DATA, CREATED FROM TB_PLAN ORDER BY GBMAIN_UID, CREATION_DATE";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				PlanSerializeItem tmp = new PlanSerializeItem();
				// getTime is called on the Timestamp directly, so a row with a null CREATION_DATE
				// ends the load with a NullPointerException.
				tmp.setCreateionTime(rs.getTimestamp(1).getTime());
				tmp.setGbUID(rs.getString(2));
				// Columns are read by position: 4 is CHANGED and 3 is DELETED, so the setters run
				// in a different order from the SELECT list; getBoolean yields false for SQL NULL.
				tmp.setChanged(rs.getBoolean(4));
				tmp.setDelete(rs.getBoolean(3));
				tmp.addData(rs.getBytes(5));
				tmp.setCreated(rs.getBoolean(6));
				holder.addplannItem(tmp);
			}
		} finally {
			// The nested finally makes ps.close run even if rs.close throws.
			try {
				if (rs != null) {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		return holder;
	}
	
	/**
	 * Same mapping as getHolderPlan, reading TB_BUDGET instead of TB_PLAN.
	 */
	public static PlanSerializeHolder getHolderBudget(Connection conn) throws SQLException {
		//
		// Create SQL command
		//
		PlanSerializeHolder holder = new PlanSerializeHolder();
		String SQL = "SELECT CREATION_DATE, GBMAIN_UID, DELETED, CHANGED, TMPL_DATA, CREATED FROM TB_BUDGET ORDER BY GBMAIN_UID, CREATION_DATE";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ResultSet rs = null;
		try {
			rs = ps.executeQuery();
			while (rs.next()) {
				PlanSerializeItem tmp = new PlanSerializeItem();
				tmp.setCreateionTime(rs.getTimestamp(1).getTime());
				tmp.setGbUID(rs.getString(2));
				tmp.setChanged(rs.getBoolean(4));
				tmp.setDelete(rs.getBoolean(3));
				tmp.addData(rs.getBytes(5));
				tmp.setCreated(rs.getBoolean(6));
				holder.addplannItem(tmp);
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} finally {
				ps.close();
			}
		}
		return holder;
	}
	
}
