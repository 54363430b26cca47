/*
 * Loads every row of TB_CLIENT_ACTIONS into a new ActionSerializeHolder, one ActionSerializeItem
 * per row, oldest action first with ID_ACTION breaking ties on equal times. Result set and
 * statement are closed in nested finally blocks, so the statement still closes if closing the
 * result set throws; the connection is left open for the caller.
 */
package ru.selvotro.common.actions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ActionSerializeFactory {
	public ActionSerializeFactory() {
		super();
	}
	public static ActionSerializeHolder getHolder(Connection conn)
		throws SQLException{
		ActionSerializeHolder	ash = new ActionSerializeHolder();
		String					SQL = "SELECT ACT_TIME, ACT_USER_INFO, ACT_EXECUTABLE, " +
									  "ACT_NEW, ACT_CHANGED, ACT_DATA, GBMAIN_NAME, ACT_TYPE " +
									  "FROM TB_CLIENT_ACTIONS ORDER BY ACT_TIME, ID_ACTION";
		PreparedStatement	ps = conn.prepareStatement(SQL);
		ResultSet			rs = null;
		ActionSerializeItem	tmp = null;

		try {
			rs = ps.executeQuery();
			while(rs.next()){
				tmp = new ActionSerializeItem();

				// A NULL in column 1 or 2 makes these chained calls throw NullPointerException,
				// which aborts the whole load after the finally blocks close the resources.
				tmp.setActTime(rs.getTimestamp(1).getTime());
				// String.getBytes() with no charset uses the platform default encoding, so the
				// stored bytes depend on the JVM's locale.
				tmp.addUserInfo(rs.getString(2).getBytes());
				tmp.setActExecutable(rs.getBoolean(3));
				tmp.setActNew(rs.getBoolean(4));
				tmp.setActChanged(rs.getBoolean(5));
				tmp.addData(rs.getBytes(6));
				tmp.setGbName(rs.getString(7));
				tmp.setActType(rs.getInt(8));

				ash.addActionItem(tmp);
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

		return ash;
	}
}
