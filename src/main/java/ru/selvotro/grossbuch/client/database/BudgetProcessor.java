/*
 * Hands each book's unprocessed budgets from TB_BUDGET to GBInternalEngine's export observers as
 * BudgetObject values, then marks the rows. processBudgetsForGB selects the rows, passing the
 * template data and the book password through the database-side Java function named in the query.
 * processSingleBudget decodes each blob into a BudgetSaveModel and wraps it with the row's id,
 * date and flags. setMainDB must be called first. As a LocalObserver, the class lets each Command
 * choose the method through doCommand(this).
 */
package ru.selvotro.grossbuch.client.database;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.budget.BudgetSaveModel;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;

public class BudgetProcessor implements LocalObserver{

	private Connection mainDB;

	public void setMainDB(Connection _mainDB) {
		mainDB = _mainDB;
	}

	private void processSingleBudget(byte[] data,int gbID, Date date, int budgetID, boolean deleted, boolean changed, boolean created) throws IOException, SQLException {
		BudgetObject po = new BudgetObject();

		XMLDecoder decoder = null;
		// The blob returned by the query is read as gzip-compressed XMLEncoder output; a bad blob
		// raises IOException.
		decoder = DataTransformer.getCheckedDecoder(new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(data))));
		Object obj = decoder.readObject();
		decoder.close();
		BudgetSaveModel bsm = (BudgetSaveModel) obj;

		po.setPersistentModel(bsm);
		po.setIdGB(gbID);
		// The creation date is passed on as epoch milliseconds.
		po.setBudgetCreationDate(date.getTime());
		po.setIdBudget(budgetID);

		po.setDelete(deleted);
		po.setCreated(created);
		po.setChanged(changed);

		GBInternalEngine.getInstance().notifyExportObservers(null, po);

	}


	public void processBudgetsForGB(int _idGB, String password) throws SQLException {
		// Parameter 1 is the password given to the function and parameter 2 the book id; column 3
		// is the function's result, not the raw TMPL_DATA.
		String SQL = "SELECT ID_BUDGET, CREATION_DATE, \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(TMPL_DATA,?),DELETED, CHANGED, CREATED FROM TB_BUDGET WHERE PROCESSED = FALSE AND ID_GBMAIN = ? ";
		String SQLUpdateOK = "update TB_BUDGET set PROCESSED = TRUE where ID_BUDGET = ? ";
		// A failed row is marked both processed and deleted, so it is never selected again.
		String SQLUpdateFail = "update TB_BUDGET set PROCESSED = TRUE, DELETED = TRUE where ID_BUDGET = ?";

		PreparedStatement ps = null, psOK = null, psFail = null;
		ResultSet rs = null;
		int id = -1;
		Date date;
		byte[] data;
		boolean deleted;
		boolean changed;
		boolean created;
		boolean failed;
		try {
			ps = mainDB.prepareStatement(SQL);
			psOK = mainDB.prepareStatement(SQLUpdateOK);
			psFail = mainDB.prepareStatement(SQLUpdateFail);

			ps.setString(1, password);
			ps.setInt(2, _idGB);

			rs = ps.executeQuery();

			failed = false;
			while (rs.next()) {


				id = rs.getInt(1);
				date = rs.getDate(2);
				data = rs.getBytes(3);
				deleted = rs.getBoolean(4);
				changed = rs.getBoolean(5);
				created = rs.getBoolean(6);


				try {

					processSingleBudget(data, _idGB, date, id, deleted, changed, created);
				} catch (SQLException e) {
					// Both kinds of failure mark only this row, and the loop continues with the
					// next budget.
					psFail.setInt(1,id);
					psFail.execute();
					psFail.clearParameters();
					failed = true;
				} catch (IOException e) {
					psFail.setInt(1,id);
					psFail.execute();
					psFail.clearParameters();
					failed = true;
				}

				if (!failed) {
					psOK.setInt(1,id);
					psOK.execute();
					psOK.clearParameters();
				}
				// Resetting id and failed keeps one row's outcome from carrying over into the
				// next.
				id = -1;
				failed = false;
			}
		} catch (SQLException e) {
			// Only errors from the query itself or from the status updates leave the method, after
			// the finally block closes the result set and statements.
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (psOK != null)
					psOK.close();
				if (psFail != null)
					psFail.close();
				if (ps != null)
					ps.close();


			} catch (SQLException e) {
				e.printStackTrace();
			}


		}


	}

	/**
	 * Stops at the first book whose query fails; the thrown exception carries an empty message and
	 * no details of the book.
	 */
	public void processBudgets(Hashtable gb) throws CommandFailedException {
		Enumeration en  = gb.elements();
		while (en.hasMoreElements()) {
			GBStructure tmpGB = (GBStructure)en.nextElement();
			try {
				processBudgetsForGB(tmpGB.getId(), tmpGB.getPassword());
			} catch (SQLException e) {

				CommandFailedException cfe = new CommandFailedException("");

				throw cfe;
			}
		}
	}


	public void update(LocalObservable observable, Object obj) throws CommandFailedException {
	Command command = (Command)obj;
	command.doCommand(this);
	}

}
