/*
 * Turns each book's unprocessed plan rows in the main database into PlanObject instances and hands
 * them to the export observers. processPlans walks the given books and calls processPlansForGB for
 * each. That method selects the rows still unprocessed, deciphers their template data inside the
 * query with the book password, and passes each row to processSinglePlan, which unpacks and fills
 * the object. Each row is then marked processed, or processed and deleted if unpacking failed.
 * setMainDB must be called before any processing, and commands reach the processor through update.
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
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;

public class PlanProcessor implements LocalObserver {
	/**
	 * Set from outside and never opened or closed by this class.
	 */
	private Connection mainDB;
	
	public void setMainDB(Connection mainDB) {
		this.mainDB = mainDB;
	}
	
	/**
	 * Обрабатываем единичный план: распаковываем объект плана и передаем его экспортерам
	 * 
	 * @throws IOException
	 * @throws SQLException
	 */
	private void processSinglePlan(byte[] data, int gbID, Date date, int planID, boolean deleted, boolean changed, boolean created) throws IOException,
	                                                                                                                             SQLException {
		
		// The bytes are read as a gzip stream of XML and decoded back into a single object.
		XMLDecoder decoder = DataTransformer.getCheckedDecoder(new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(data))));
		Object obj = decoder.readObject();
		decoder.close();
		
		PlanObject po = (PlanObject) obj;
		// Values held in table columns rather than in the stored template are copied onto the
		// object here.
		po.setIdGB(gbID);
		po.setPlanCreationDate(date.getTime());
		po.setIdPaln(planID);
		po.setDelete(deleted);
		po.setCreated(created);
		po.setChanged(changed);
		
		// Sent with a null observable; observers receive only the plan object.
		GBInternalEngine.getInstance().notifyExportObservers(null, po);
	}
	
	public void processPlansForGB(int _idGB, String password) throws SQLException {
		
		// Parameter 1 is the book password, given to the decipher function the database calls on
		// TMPL_DATA; parameter 2 selects the book.
		String SQL = "SELECT ID_PLAN, CREATION_DATE, \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(TMPL_DATA,?),"
		             + "DELETED, CHANGED, CREATED FROM TB_PLAN WHERE PROCESSED = FALSE AND ID_GBMAIN = ? ";
		
		String SQLUpdateOK = "update TB_PLAN set PROCESSED = TRUE where ID_PLAN = ? ";
		// A row that fails to unpack is also flagged deleted, so it leaves the unprocessed set
		// just like a good row.
		String SQLUpdateFail = "update TB_PLAN set PROCESSED = TRUE, DELETED = TRUE where ID_PLAN = ?";
		PreparedStatement ps = null;
		PreparedStatement psOK = null;
		PreparedStatement psFail = null;
		ResultSet rs = null;
		try {
			ps = this.mainDB.prepareStatement(SQL);
			psOK = this.mainDB.prepareStatement(SQLUpdateOK);
			psFail = this.mainDB.prepareStatement(SQLUpdateFail);
			
			ps.setString(1, password);
			ps.setInt(2, _idGB);
			rs = ps.executeQuery();
			
			int id;
			Date date;
			byte[] b;
			boolean deleted;
			boolean changed;
			boolean created;
			// Reset after every row, so one failure never marks later rows as failed.
			boolean failed = false;
			while (rs.next()) {
				id = rs.getInt(1);
				date = rs.getDate(2);
				b = rs.getBytes(3);
				deleted = rs.getBoolean(4);
				changed = rs.getBoolean(5);
				created = rs.getBoolean(6);
				
				// делаем процессинг; при ошибке план помечается удаленным
				try {
					this.processSinglePlan(b, _idGB, date, id, deleted, changed, created);
				}
				catch (SQLException e) {
					psFail.setInt(1, id);
					psFail.execute();
					psFail.clearParameters();
					failed = true;
				}
				catch (IOException e) {
					psFail.setInt(1, id);
					psFail.execute();
					psFail.clearParameters();
					failed = true;
				}
				
				if (!failed) {
					psOK.setInt(1, id);
					psOK.execute();
					psOK.clearParameters();
				}
				id = -1;
				failed = false;
			}
		}
		catch (SQLException e) {
			// Rethrown so the finally block still closes every statement before the caller sees
			// the error.
			throw e;
		}
		finally {
			try {
				if (rs != null)
					rs.close();
				if (psOK != null)
					psOK.close();
				if (psFail != null)
					psFail.close();
				if (ps != null)
					ps.close();
			}
			catch (SQLException e) {
				// Close errors are only printed, so they do not replace an exception already on
				// its way out.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the values of gb are read, each cast to GBStructure; the first SQL error stops the
	 * loop, so later books stay unprocessed until the next call.
	 */
	public void processPlans(Hashtable gb) throws CommandFailedException {
		Enumeration en = gb.elements();
		while (en.hasMoreElements()) {
			GBStructure tmpGB = (GBStructure) en.nextElement();
			try {
				processPlansForGB(tmpGB.getId(), tmpGB.getPassword());
			}
			catch (SQLException e) {
				CommandFailedException cfe = new CommandFailedException("");
				throw cfe;
			}
		}
		
	}
	
	/**
	 * data must be a Command; it runs against this processor and can therefore call processPlans.
	 */
	public void update(LocalObservable observable, Object data) throws CommandFailedException {
		Command c = (Command) data;
		c.doCommand(this);
		
	}
	
}
