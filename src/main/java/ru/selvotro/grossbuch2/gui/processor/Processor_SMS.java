/*
 * Marks stored SMS rows as processed and then saves the SMS data through GBInternalEngine. The
 * constructor fixes the id and receive time, and processNotGUI updates every TB_SMS row matching
 * both on the main connection.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class Processor_SMS extends CommandPrototype
{
	private final int gbID;
	private final Timestamp date;
	
	public Processor_SMS (int id, Timestamp ts)
	{
		this.gbID = id;
		this.date = ts;
	}
	
	public void process ()
	{
		process (Application.getInstance(), false);
	}

	protected void processNotGUI () throws HeavyException, LightException
	{
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "UPDATE TB_SMS SET SMS_PROCESSED = TRUE WHERE SMS_RECEIVE_DATE = ? AND ID_GBMAIN = ?";
		
		PreparedStatement ps = null;
		try
		{
			ps = conn.prepareStatement (SQL);
			// The receive time fills the first placeholder and the id the second; e.g. of two rows
			// with the same id but different times, only the one whose time matches is marked.
			ps.setTimestamp (1, date);
			ps.setInt (2, gbID);
			ps.execute();
		}
		catch (SQLException e)
		{
			// Any SQL failure becomes a HeavyException without arguments, and saveSMS is then not
			// reached.
			throw new HeavyException();
		}
		finally
		{
			if (ps != null)
			{
				// A failure to close is ignored so it cannot replace the outcome of the update.
				try { ps.close(); } catch (SQLException e) { }
			}
		}

		GBInternalEngine.getInstance().saveSMS();
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
