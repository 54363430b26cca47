/*
 * Removes the current user's link to a GB, found by its unique id, using only the local user
 * database and no server exchange. noSend hands the command's connection to
 * deleteFromPersistentStore. That method looks up the GB's numeric id, deletes this user's link
 * row, then counts the links still left for the GB. Only when none remain and the GB was found
 * does it queue a GBRemoveCommand for that id, so a GB shared by several users stays until its
 * last link is gone. gbUID and userID must be set before the command runs.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * 
 *         delete GB local command
 */
public class GBDeleteCommand extends MainAbstractCommand {

	/**
	 * Matched against GBMAIN_UID; every query below is driven by it.
	 */
	private String gbUID;
	/**
	 * Used only as the ID_USR filter of the delete; there is no lookup by login, so an unset field
	 * stays 0.
	 */
	private int userID;

	/**
	 * constructor
	 */
	public GBDeleteCommand() {
		super();
		// command type and connection status codes
		currentType = TYPE_GB_DELETE;
		// No connection status: all work happens in noSend against local databases.
		connectionStatus = CONNECT_NO_CONNECT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#noSend()
	 */
	protected void noSend() throws LightException, HeavyException {
		// The command's own connection is not used for the queries below; it is only passed on to
		// addCommnad so the follow-up removal is queued on it.
		Connection mainConn = commandConn;
		deleteFromPersistentStore(mainConn);
	}

	/**
	 * delete persistent store from main database
	 * 
	 * @param mainConn
	 *            main connection
	 * 
	 * @throws HeavyException
	 *             heavy exception handling
	 */
	private void deleteFromPersistentStore(Connection mainConn)
			throws HeavyException {
		Connection conn = null;

		try {
			// Once obtained, the user database connection is released in finally on both the
			// normal and the failing path.
			conn = DBController.getConnect2UserDB();

			// -1 marks a GB that was not found, which keeps a removal from being queued without a
			// valid id.
			int gb_id = -1;
			// get ID of GB
			String SQL = "SELECT ID_GBMAIN " + " FROM TB_GBMAIN "
					+ " WHERE GBMAIN_UID = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ResultSet rs = ps.executeQuery();
			// If several rows matched, the last id read wins.
			while (rs.next()) {
				gb_id = rs.getInt(1);
			}
			rs.close();
			ps.close();

			// delete relation betwenn GB and User
			SQL = "DELETE FROM TB_USER_GB "
					+ "WHERE ID_USR = ? "
					+ "AND ID_GBMAIN IN (SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ? )";
			// The subquery matches by UID, so this delete does not depend on gb_id and runs even
			// when the lookup above found nothing.
			ps = conn.prepareStatement(SQL);
			// Parameters are bound by index, so setting 2 before 1 is harmless.
			ps.setString(2, gbUID);
			ps.setInt(1, userID);
			ps.execute();
			ps.close();

			// get count relation
			SQL = "SELECT COUNT(A.ID_GBMAIN) "
					+ " FROM TB_USER_GB A, TB_GBMAIN B "
					+ "WHERE A.ID_GBMAIN = B.ID_GBMAIN "
					+ "AND B.GBMAIN_UID = ?";
			// Counts the links left after the delete. For example, a GB shared by two users gives
			// 1 after the first user deletes and 0 after the second.
			ps = conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			rs = ps.executeQuery();
			int total = 0;

			while (rs.next()) {
				total = rs.getInt(1);
			}
			rs.close();
			ps.close();

			// delete GB if needed
			if (total == 0 && gb_id > -1) {
				GBRemoveCommand gbc = new GBRemoveCommand();
				gbc.setGbID(gb_id);
				// The removal is only queued here; an IOException from queuing is turned into a
				// HeavyException like the SQL errors.
				addCommnad(mainConn, gbc);
			}

		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} catch (IOException e) {
			throw new HeavyException();
		} finally {
			if (conn != null) {
				try {
					// Saves and disconnects even after a failure; an SQLException here replaces
					// any exception already thrown from the try block.
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#prepareToSend()
	 */
	protected void prepareToSend() throws LightException, HeavyException {
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#afterSend()
	 */
	protected void afterSend() throws LightException, HeavyException {
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#getUrlString()
	 */
	protected String getUrlString() throws HeavyException {
		return null;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#processResponceCode(int)
	 */
	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#fillOutputStream(java.io.OutputStream)
	 */
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#processInputStream(java.io.InputStream)
	 */
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
	}

	/**
	 * get GB unique id
	 * 
	 * @return gbUID
	 */
	public String getGbUID() {
		return gbUID;
	}

	/**
	 * set gb unique id
	 * 
	 * @param gbUID
	 *            the gbUID to set
	 */
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	/**
	 * get user id
	 * 
	 * @return userID
	 */
	public int getUserID() {
		return userID;
	}

	/**
	 * set user id
	 * 
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyBeforeSend()
	 */
	protected void notifyBeforeSend() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbdeletecommand");
		notifyListenerStart(rb.getString("msg.start"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyAfterProcess()
	 */
	protected void notifyAfterProcess() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbdeletecommand");
		notifyListenerFinish(rb.getString("msg.finish"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyError()
	 */
	protected void notifyError() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbdeletecommand");
		notifyListenerError(rb.getString("msg.error"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyWarning()
	 */
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbdeletecommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	}
}
