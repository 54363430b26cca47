/*
 * Turns HSQLDB row-level trigger callbacks on the account, operation and category tables into
 * domain objects and pushes each one to the export observers of the GBInternalEngine singleton.
 * fire picks the table by case-insensitive name and the event kind by trigger type. It then hands
 * the new row, or the old row on delete, to one notifier per table. The operation notifier builds
 * an OperationObject and then reports each account linked to the operation's account through
 * TB_ACCOUNT_HELPER as updated, reading those rows over the engine's main connection. Row arrays
 * are read by position through the index constants inherited from TableFields.
 */
package ru.selvotro.grossbuch.client.database.triggers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hsqldb.Trigger;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;

/**
 * HSQLDB calls fire for each trigger registered with this class; only the AFTER variants are
 * handled, and any other type or table is ignored.
 */
public class ChangeTracker implements Trigger, TableFields {

	private static Logger log = Logger.getLogger(ChangeTracker.class.getName());

	// trigger types 0/6 - insert, 1/7 - delete, 2/8 - update;
	// action types passed on: 0 - add, 1 - drop, 2 - update
	public void fire(int trgType, String trgName, String tableName,
			Object[] before, Object[] after) {
		log.log(Level.FINEST, "table = " + tableName + " trg=" + trgName
				+ " type =" + trgType);
		// Table names are compared case-insensitively, so the constants may differ in case from
		// the name HSQLDB passes.
		if (tableName.equalsIgnoreCase(ACC_TABLE_NAME)) {
			switch (trgType) {
			case Trigger.INSERT_AFTER:
			case Trigger.INSERT_AFTER_ROW:
				notifyAccount(null, after, DBConstants.INSERT_NTF);
				break;
			case Trigger.DELETE_AFTER:
			case Trigger.DELETE_AFTER_ROW:
				// On delete only the old row exists, so it is passed in the slot for the current
				// row.
				notifyAccount(null, before, DBConstants.DELETE_NTF);
				break;
			case Trigger.UPDATE_AFTER:
			case Trigger.UPDATE_AFTER_ROW:
				notifyAccount(before, after, DBConstants.UPDATE_NTF);
				break;
			default:
				break;
			}
		} else if (tableName.equalsIgnoreCase(OPER_TABLE_NAME)) {
			switch (trgType) {
			case Trigger.INSERT_AFTER:
			case Trigger.INSERT_AFTER_ROW:
				notifyOperations(null, after, DBConstants.INSERT_NTF);
				break;
			case Trigger.DELETE_AFTER:
			case Trigger.DELETE_AFTER_ROW:
				notifyOperations(null, before, DBConstants.DELETE_NTF);
				break;
			case Trigger.UPDATE_AFTER:
			case Trigger.UPDATE_AFTER_ROW:
				// For operations only the new row is used on update.
				notifyOperations(null, after, DBConstants.UPDATE_NTF);
				break;
			default:
				break;
			}
		} else if (tableName.equalsIgnoreCase(CAT_TABLE_NAME)) {
			switch (trgType) {
			case Trigger.INSERT_AFTER:
			case Trigger.INSERT_AFTER_ROW:
				notifyCategories(null, after, DBConstants.INSERT_NTF);
				break;
			case Trigger.DELETE_AFTER:
			case Trigger.DELETE_AFTER_ROW:
				notifyCategories(null, before, DBConstants.DELETE_NTF);
				break;
			case Trigger.UPDATE_AFTER:
			case Trigger.UPDATE_AFTER_ROW:
				notifyCategories(before, after, DBConstants.UPDATE_NTF);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads one account row into an AccountObject, loads its related book, type, currency and
	 * balance data, and publishes it; the array must be laid out by the IND_ACC_ constants.
	 */
	private void notifyAccount(Object[] old, Object[] args, int type) {
		int id;
		int gbID;
		int currID;
		int accType;
		String accName;
		String accComments;
		int parID;
		float limit;

		id = (Integer) args[IND_ACC_ID_ACCOUNT];
		gbID = (Integer) args[IND_ACC_ID_GBMAIN];
		currID = (Integer) args[IND_ACC_ID_CURRENCY];
		accType = (Integer) args[IND_ACC_ID_ACTTYPE];
		accName = (String) args[IND_ACC_ACCOUNT_NAME];
		accComments = (String) args[IND_ACC_ACCOUNT_COMMENTS];
		// A null parent means a top-level account and is stored as -1.
		parID = (Integer) (args[IND_ACC_PAR_ID_ACCOUNT] == null ? -1 : (Integer) args[IND_ACC_PAR_ID_ACCOUNT]);
		// The limit column arrives as Double and is narrowed to float.
		limit = ((Double) args[IND_ACC_SUMM_LIMIT]).floatValue();
		AccountObject ao = new AccountObject(id, gbID, currID, accType,
				accName, accComments, parID, limit, type);
		ao.setGBData();
		ao.setAccTypeData();
		ao.setCurrData();
		ao.setBalanceData();
		ao.setSelfBalanceData();
		GBInternalEngine.getInstance().notifyExportObservers(null, ao);
	}

	/**
	 * Publishes the operation first, then reports its accounts as updated.
	 */
	private void notifyOperations(Object[] old, Object[] args, int type) {
		int id = (Integer) args[IND_OPT_ID_OPT];
		long date = ((Timestamp) args[IND_OPT_OPT_DATE]).getTime();
		int idAcc = (Integer) args[IND_OPT_ID_ACCOUNT];
		int idCat = (Integer) args[IND_OPT_ID_CATEGORY];
		int idCurr = (Integer) args[IND_OPT_ID_CURRENCY];
		String comment = (String) args[IND_OPT_OPT_COMMENTS];
		float sum = ((Double) args[IND_OPT_OPT_SUMM]).floatValue();
		OperationObject opob = new OperationObject(id, date, idAcc, idCat,
				idCurr, sum, comment, type);
		opob.setGBData();
		opob.setAccountData();
		opob.setCategoryData();
		opob.setCurrData();
		opob.setERData();
		GBInternalEngine.getInstance().notifyExportObservers(null, opob);
		// Runs after the operation object is published, so observers get the operation before the
		// account objects whose balance data is reloaded.
		notifyAccountFromOperations(args);
	}

	/**
	 * Each TB_ACCOUNT_HELPER row whose child is the operation's account yields one account update:
	 * id, old id, name and comments come from the child row C, while book, currency, type and
	 * limit come from the helper's ID_ACCOUNT row A.
	 */
	private void notifyAccountFromOperations(Object[] args) {
		// the account of the operation is reported as updated
		int type = DBConstants.UPDATE_NTF;
		int idAcc = (Integer) args[IND_OPT_ID_ACCOUNT];
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT  B.ID_ACCOUNT_CHILD, C.OLD_ID_ACCOUNT, A.ID_GBMAIN, "
				+ "A.ID_CURRENCY, A.ID_ACTTYPE, C.ACCOUNT_NAME, C.ACCOUNT_COMMENTS, "
				+ "A.ID_ACCOUNT, A.SUMM_LIMIT "
				+ " FROM TB_ACCOUNTS A, TB_ACCOUNT_HELPER B, "
				+ "TB_ACCOUNTS C WHERE A.ID_ACCOUNT = B.ID_ACCOUNT "
				+ "AND C.ID_ACCOUNT = B.ID_ACCOUNT_CHILD "
				+ "AND B.ID_ACCOUNT_CHILD = ?";
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, idAcc);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Rebuilds a row in the IND_ACC_ layout so notifyAccount can read it like a
				// trigger row.
				Object[] ob = new Object[9];
				ob[IND_ACC_ID_ACCOUNT] = new Integer(rs.getInt(1));
				ob[IND_ACC_OLD_ID_ACCOUNT] = new Integer(rs.getInt(2));
				ob[IND_ACC_ID_GBMAIN] = new Integer(rs.getInt(3));
				ob[IND_ACC_ID_CURRENCY] = new Integer(rs.getInt(4));
				ob[IND_ACC_ID_ACTTYPE] = new Integer(rs.getInt(5));
				ob[IND_ACC_ACCOUNT_NAME] = rs.getString(6);
				ob[IND_ACC_ACCOUNT_COMMENTS] = rs.getString(7);
				// When the helper row links the account to itself it has no parent and gets -1,
				// matching notifyAccount's convention.
				if (rs.getInt(8) == rs.getInt(1)) {
					ob[IND_ACC_PAR_ID_ACCOUNT] = new Integer(-1);
				} else {
					ob[IND_ACC_PAR_ID_ACCOUNT] = new Integer(rs.getInt(8));
				}
				ob[IND_ACC_SUMM_LIMIT] = new Double(rs.getDouble(9));
				// The same array serves as both old and new row.
				notifyAccount(ob, ob, type);
			}
		} catch (SQLException e) {
			// Errors are printed and swallowed, so a failed lookup does not abort the trigger that
			// fired.
			System.out.println(e.getMessage());
		} finally {
			// closing the statement also closes its result set
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					System.out.println(e.getMessage());
				}
			}
		}
	}

	// TABLE FIELDS
	// A.ID_CATEGORY, A.ID_GBMAIN, A.OLD_ID_CATEGORY, A.CAT_NAME,
	// A.CAT_COMMENTS, A.PAR_ID_CATEGORY, B.CAT_TYPE, A.SYSTEM_YN
	// TABLE FIELDS

	private void notifyCategories(Object[] before, Object[] args, int type) {
		// A null parent becomes -1 and null comments become an empty string, while name and system
		// flag must be present.
		int id = (Integer) args[IND_CAT_ID_CATEGORY];
		int oldId = (Integer) args[IND_CAT_OLD_ID_CATEGORY];
		int parID = -1;
		if (args[IND_CAT_PAR_ID_CATEGORY] != null)
			parID = (Integer) args[IND_CAT_PAR_ID_CATEGORY];
		int gbID = (Integer) args[IND_CAT_ID_GBMAIN];
		String name = args[IND_CAT_CATEGORY_NAME].toString();
		String comment = "";
		if (args[IND_CAT_CATEGORY_COMMENTS] != null)
			comment = args[IND_CAT_CATEGORY_COMMENTS].toString();
		boolean sys = ((Boolean) args[IND_CAT_CATEGORY_SYS]).booleanValue();
		CategoryObject co = new CategoryObject(id, name, comment, gbID, parID,
				type, sys);
		// on update the previous parent ID is passed along as well
		if (type == DBConstants.UPDATE_NTF) {
			int oldParId = -1;
			// A null previous parent is sent as -1, the same as for the new parent.
			if (before[IND_CAT_PAR_ID_CATEGORY] != null)
				oldParId = (Integer) before[IND_CAT_PAR_ID_CATEGORY];
			co.setOldParId(oldParId);
		}
		co.setOldID(oldId);
		GBInternalEngine.getInstance().notifyExportObservers(null, co);
	}
}
