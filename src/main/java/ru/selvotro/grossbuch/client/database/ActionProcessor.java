/*
 * Replays the queued client actions in TB_CLIENT_ACTIONS against mainDB, book by book, and records
 * each row's outcome. processAction reads a book's pending rows in ACT_TIME order and passes each
 * one on. processSingleAction decodes a gzipped XML AbstractSingleAction and runs it, while
 * processMobileAction turns a binary RecordItem into an insert or delete on TB_OPERATIONS.
 * Progress is published by updating the shared apsLink and passing it to GBInternalEngine's export
 * observers. setMainDB must be called before any processing. As a LocalObserver, the class lets
 * each received Command pick the method to run through doCommand(this).
 */
package ru.selvotro.grossbuch.client.database;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import ru.selvotro.common.DBConstants;
import ru.selvotro.common.DataTransformer;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.mem.GBRefiller;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class ActionProcessor implements LocalObserver {

	private Connection mainDB;
	/**
	 * One state object is reused for every notification, so observers always receive the same
	 * instance with only its description changed.
	 */
	private ActionProcessorState apsLink = new ActionProcessorState();

	public void setMainDB(Connection _mainDB) {
		mainDB = _mainDB;
	}

	private void processSingleAction(byte[] data, String gbUID) throws IOException, SQLException {
		XMLDecoder decoder = null;
		// The action blob is gzip-compressed XMLEncoder output; a corrupt blob raises IOException,
		// which processAction treats as fatal for that row.
		decoder = DataTransformer.getCheckedDecoder(new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(data))));
		Object obj = decoder.readObject();
		decoder.close();
		AbstractSingleAction action = (AbstractSingleAction) obj;

		//-- notify observers
		apsLink.setCurrenStateDescription(action.getDescription());
		GBInternalEngine.getInstance().notifyExportObservers(null, apsLink);

		// The value passed in as gbUID is the action row's GBMAIN_NAME column.
		action.setGbUID(gbUID);
		action.process(mainDB);
	}
	
	private void processMobileAction(byte[] data, String gbUID, int gbID) throws IOException, SQLException {
		// The record is parsed from offset 0 of the raw blob; mobile rows are not gunzipped.
		RecordItem record = new RecordItem(data, 0);
		// Both ids stay -1 when the lookups below find no row, and that -1 is then written into
		// the new operation.
		int accID = -1;
		int catID = -1;

		if (!record.isDelete()) {

			String SQL_insert = "INSERT INTO TB_OPERATIONS (ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS) VALUES (?, ?, ?, ?, ?,?);";
			// Maps the record's old account id to the current ID_ACCOUNT within this book; if
			// several rows match, the loop keeps the last one.
			String SQL_acc = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE OLD_ID_ACCOUNT=? AND ID_GBMAIN=?;";
			PreparedStatement ps = mainDB.prepareStatement(SQL_acc);
			ResultSet rs;
			ps.setInt(1, record.getAccount());
			ps.setInt(2, gbID);

			rs = ps.executeQuery();
			while (rs.next()) {
				accID = rs.getInt(1);
			}
			rs.close();
			ps.close();

			String SQL_cat = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE OLD_ID_CATEGORY=? AND ID_GBMAIN=?;";
			ps = mainDB.prepareStatement(SQL_cat);
			ps.setInt(1, record.getCategory());
			ps.setInt(2, gbID);

			rs = ps.executeQuery();
			while (rs.next()) {
				catID = rs.getInt(1);
			}
			rs.close();
			ps.close();

			ps = mainDB.prepareStatement(SQL_insert);
			ps.setInt(1, catID);
			ps.setInt(2, accID);
			ps.setInt(3, record.getCurrency());
			ps.setTimestamp(4, new Timestamp(record.getTimestamp()));
			// The amount arrives as text; a non-numeric value throws NumberFormatException, which
			// is neither an SQLException nor an IOException.
			ps.setFloat(5, Float.parseFloat(record.getValue()));
			ps.setString(6, record.getComment());
			ps.execute();
			ps.close();


			if (record.isHasEr()) {
				int id_op = -1;
				// The rate row is tied to the largest ID_OPT, taken as the id of the operation
				// just inserted; while id_op is still -1, no rate is stored.
				String SQL_max = "SELECT MAX(ID_OPT) FROM TB_OPERATIONS";

				ps = mainDB.prepareStatement(SQL_max);

				rs = ps.executeQuery();
				while (rs.next()) {
					id_op = rs.getInt(1);
				}

				rs.close();
				ps.close();

				if (id_op > -1) {
					String SQL_er = "INSERT INTO TB_OPERATIONS_EXCHRATE (ID_OPT, ER) VALUES (?, ?)";
					ps = mainDB.prepareStatement(SQL_er);
					ps.setInt(1, id_op);
					ps.setFloat(2, record.getEr());
					ps.execute();
					ps.close();
				}
			}


			apsLink.setCurrenStateDescription("\u0420\u040e\u0420\u0455\u0420\u00b7\u0420\u0491\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5 \u0420\u0455\u0420\u0457\u0420\u00b5\u0421\u0402\u0420\u00b0\u0421\u2020\u0420\u0451\u0420\u0451 " + new Timestamp(record.getTimestamp()) + "\u0421\u0403\u0421\u0453\u0420\u0458\u0420\u0458\u0420\u00b0: " + Float.parseFloat(record.getValue()));
			GBInternalEngine.getInstance().notifyExportObservers(null, apsLink);

		} else {

			int id = -1;
			// A delete record is matched by book and exact timestamp. With several matches the
			// last id read is deleted, and with none the DELETE targets ID_OPT -1.
			String SQL = "SELECT DISTINCT A.ID_OPT   FROM TB_OPERATIONS A, TB_ACCOUNTS B WHERE A.ID_ACCOUNT = B.ID_ACCOUNT AND B.ID_GBMAIN = ? AND A.OPT_DATE = ?";
			PreparedStatement ps = mainDB.prepareStatement(SQL);
			ResultSet rs;
			ps.setInt(1, gbID);
			ps.setTimestamp(2, new Timestamp(record.getTimestamp()));
			rs = ps.executeQuery();
			while (rs.next()) {
				id = rs.getInt(1);
			}
			rs.close();
			ps.close();

			SQL = "DELETE FROM TB_OPERATIONS WHERE ID_OPT = ? ";
			ps = mainDB.prepareStatement(SQL);
			ps.setInt(1, id);
			ps.execute();
			ps.close();


			apsLink.setCurrenStateDescription("\u0420\u0408\u0420\u0491\u0420\u00b0\u0420\u00bb\u0420\u00b5\u0420\u0405\u0420\u0451\u0420\u00b5 \u0420\u0455\u0420\u0457\u0420\u00b5\u0421\u0402\u0420\u00b0\u0421\u2020\u0420\u0451\u0420\u0451 " + new Timestamp(record.getTimestamp()));
			GBInternalEngine.getInstance().notifyExportObservers(null, apsLink);
		}
	}

	public void processAction(int _idGB) throws SQLException {
		UserManager um = GBInternalEngine.getInstance().getUm();
		// collision type 0 means failed actions are skipped and processing goes on
		boolean isOptimistic = um.getCollision_type() == DBConstants.COLLISION_OPTIMISTIC;

		// Reads only rows that are not yet processed, still executable and not failed. ACT_TIME
		// together with ID_GBMAIN identifies a row for the three status updates.
		String SQL = "SELECT ACT_DATA, ACT_TIME, GBMAIN_NAME, ACT_TYPE FROM TB_CLIENT_ACTIONS WHERE ID_GBMAIN = ? AND ACT_PROCESSED = false AND ACT_EXECUTABLE = true AND ACT_FAILED = false ORDER BY ACT_TIME";
		String SQLUpdateOK = "update TB_CLIENT_ACTIONS set ACT_PROCESSED = true, ACT_FAILED = false where ACT_TIME = ? AND ID_GBMAIN = ?";
		String SQLUpdateFail = "update TB_CLIENT_ACTIONS set ACT_PROCESSED = false, ACT_FAILED = true where ACT_TIME = ? AND ID_GBMAIN = ?";
		String SQLUpdateFatal = "update TB_CLIENT_ACTIONS set ACT_PROCESSED = false, ACT_EXECUTABLE = false, ACT_FAILED = true where ACT_TIME = ? AND ID_GBMAIN = ?";

		PreparedStatement ps = null, psOK = null, psFail = null, psFatal = null;
		ResultSet rs = null;
		byte[] data;
		try {
			ps = mainDB.prepareStatement(SQL);
			psOK = mainDB.prepareStatement(SQLUpdateOK);
			psFail = mainDB.prepareStatement(SQLUpdateFail);
			psFatal = mainDB.prepareStatement(SQLUpdateFatal);



			ps.setInt(1, _idGB);
			rs = ps.executeQuery();
			while (rs.next()) {
				data = rs.getBytes(1);
				try {
					// action type 0: serialized single action, 1: mobile record
					if (rs.getInt(4) == DBConstants.ACTION_TYPE_NORMAL) {
						processSingleAction(data, rs.getString(3));
					} else if (rs.getInt(4) == DBConstants.ACTION_TYPE_MOBILE) {
						processMobileAction(data, rs.getString(3), _idGB);
					}
					// Reached for any ACT_TYPE, so a row of an unknown type is marked processed
					// without being run.
					psOK.setTimestamp(1, rs.getTimestamp(2));
					psOK.setInt(2, _idGB);
					psOK.execute();
					psOK.clearParameters();
				} catch (SQLException e) {
					// An SQL failure marks the row failed but still executable, so it is not
					// selected again. Only a non-optimistic collision type stops the loop by
					// rethrowing.
					psFail.setTimestamp(1, rs.getTimestamp(2));
					psFail.setInt(2, _idGB);
					psFail.execute();
					psFail.clearParameters();
					if (!isOptimistic) {
						throw e;
					}
					//-- если предполагается системная коллизия работы с БД, то продолжаем
				} catch (IOException e) {
					// A decode failure marks the row non-executable and always ends processing of
					// the book with a bare SQLException, whatever the collision type.
					psFatal.setTimestamp(1, rs.getTimestamp(2));
					psFatal.setInt(2, _idGB);
					psFatal.execute();
					psFatal.clearParameters();
					throw new SQLException();
				}
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			// Errors leave only after the result set and all four statements are closed; errors
			// while closing are just printed.
			try {
				if (rs != null) {
					rs.close();
				}
				if (psOK != null) {
					psOK.close();
				}
				if (psFail != null) {
					psFail.close();
				}
				if (psFatal != null) {
					psFatal.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	public void refreshStorage(int _idGB, Vector actionList) throws SQLException {
		// The storage is refilled from actionList before pending actions are replayed, so the
		// replay applies on top of the refilled data.
		GBRefiller gbrf = new GBRefiller(mainDB, _idGB, actionList);
		gbrf.process();
		processAction(_idGB);
	}

	public void processActions(Hashtable gb) throws CommandFailedException {
		// Stops at the first book whose processing throws and reports that book's id and name.
		// Books handled earlier keep their status updates, and the Hashtable order decides which
		// books those are.
		Enumeration en = gb.elements();
		while (en.hasMoreElements()) {
			GBStructure tmpGB = (GBStructure) en.nextElement();
			try {
				processAction(tmpGB.getId());
			} catch (SQLException e) {

				CommandFailedException cfe = new CommandFailedException("");
				cfe.setElement(CommandFailedException.GB_ID, new Integer(tmpGB.getId()));
				cfe.setElement(CommandFailedException.GB_NAME, tmpGB.getName());

				throw cfe;
			}
		}
	}

	public void update(LocalObservable observable, Object obj) throws CommandFailedException {
		Command command = (Command) obj;
		command.doCommand(this);
	}

	public void saveUserActions() throws HeavyException {
		DBController.saveUserActions(mainDB);
	}
}
