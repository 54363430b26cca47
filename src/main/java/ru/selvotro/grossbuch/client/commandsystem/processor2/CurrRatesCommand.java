/*
 * Fetches currency exchange rates from a remote server and stores them in the local user database.
 * fillOutputStream sends a gzip-compressed XML request holding the latest rate date already
 * stored, or the current time if none is stored. processInputStream decodes a gzip-compressed XML
 * Vector of rate records and inserts one row per known currency into TB_CURR_RATE. Each of the two
 * methods opens its own database connection and closes it in a finally block. Progress, error and
 * warning messages come from a resource bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.curate.GBCurrencyRateData;
import ru.selvotro.common.curate.GBCurrencyRequest;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CurrRatesCommand extends MainAbstractCommand
{
	public CurrRatesCommand() {
		super();
		currentType = TYPE_GET_CURR_RATES;
		connectionStatus = CONNECT_STREAM_STREAM; 
	}

	protected String getUrlString() throws HeavyException
	{
		return EnvEngine.getInstance().getCrateServerPath();
	}
	
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException 
	{
		Connection grossConn = null;
		
		try	
		{
			grossConn = DBController.getConnect2UserDB() ;
			GBCurrencyRequest request = new GBCurrencyRequest();
			// The request carries the newest ER_DATE in the table as milliseconds since the epoch.
			request.setDate(getLastDate(grossConn));
			DataOutputStream dOStream = new DataOutputStream(out);
			GZIPOutputStream gzOStream = new GZIPOutputStream(dOStream);
			// Layers are XML over gzip over the raw output. Closing the encoder flushes the gzip
			// trailer, so it must happen before out is closed.
			XMLEncoder xmlEncoder = new XMLEncoder(gzOStream);
			xmlEncoder.writeObject(request);
			xmlEncoder.close();
			out.close();
		}
		catch (SQLException sqlExc)
		{
			throw new HeavyException();
		}
		catch (FatalException e)
		{
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HeavyException();
		}
		finally
		{
			// The disconnect runs on every exit path. If it fails, the new HeavyException replaces
			// any exception already in flight.
			boolean con_failure = false;
			try { DBController.dataBaseSaveAndDisconnet(grossConn); }
			catch (SQLException e) { con_failure = true;}

			if (con_failure)
				throw new HeavyException();
		}
	}

	private long getLastDate(Connection grossConn) throws SQLException
	{
		java.util.Date resultDate = new java.util.Date();
		// MAX returns exactly one row, so the loop runs once.
		PreparedStatement ps = grossConn.prepareStatement("SELECT MAX(ER_DATE) FROM TB_CURR_RATE");
		ResultSet rSet = ps.executeQuery();
		while (rSet.next())
		{
			// MAX yields NULL when the table is empty; keep the current date then
			java.sql.Date lastDate = rSet.getDate(1);
			if (lastDate != null)
				resultDate = new java.util.Date (lastDate.getTime());
		}
		
		return resultDate.getTime();
	}

	protected void processInputStream(InputStream in) throws IOException,
			LightException, HeavyException 
	{
		// The decoded object must be a Vector of GBCurrencyRateData. Any other type fails the cast
		// here, before a connection is opened.
		Vector data = (Vector) fromInputStream(in);
		Connection grossConn = null;
		try
		{
			grossConn = DBController.getConnect2UserDB();
			PreparedStatement ps = grossConn.prepareStatement("INSERT INTO  " +
					"TB_CURR_RATE(ID_CURRENCY, ER_DATE, ER_RATE) VALUES (?,?,?)");
			GBCurrencyRateData curRateData; 
			// Currency codes map case-insensitively to ids 1–6, from RUR to UAH. Any other code is
			// skipped by the continue and never inserted.
			int id = 1;
			for (int cnt = 0; cnt < data.size(); cnt ++)
			{
				curRateData = (GBCurrencyRateData) data.get(cnt);
				if (curRateData.getCurrencyName().equalsIgnoreCase("RUR"))
					id = 1;
				else if (curRateData.getCurrencyName().equalsIgnoreCase("USD"))
					id = 2;
				else if (curRateData.getCurrencyName().equalsIgnoreCase("EUR"))
					id = 3;
				else if (curRateData.getCurrencyName().equalsIgnoreCase("GBP"))
					id = 4;
				else if (curRateData.getCurrencyName().equalsIgnoreCase("BYR"))
					id = 5;
				else if (curRateData.getCurrencyName().equalsIgnoreCase("UAH"))
					id = 6;
				else
					continue;
				
				
				ps.setInt(1, id);
				ps.setDate(2, new java.sql.Date(curRateData.getCurrencyRateDate()));
				// The stored rate is the quoted rate divided by its nominal, giving the value for
				// a single unit.
				ps.setFloat(3, curRateData.getCurrencyRate() / curRateData.getCurrencyNominal());
				ps.execute();
				// The statement is reused for every record, so its parameters are cleared after
				// each insert.
				ps.clearParameters();
			}
		}
		catch (SQLException sqlExc)
		{
			throw new HeavyException();
		}
		catch (FatalException e)
		{
			throw new HeavyException();
		}
		finally
		{
			boolean con_failure = false;
			try { DBController.dataBaseSaveAndDisconnet(grossConn); }
			catch (SQLException e) { con_failure = true;}

			if (con_failure)
				throw new HeavyException();
		}

	}

	/**
	 * Reads exactly one object from the gzip-compressed XML through DataTransformer's checked
	 * decoder. It closes both the decoder and the supplied stream.
	 */
	private Object fromInputStream(InputStream in) throws IOException
	{
		Object si = null;
		
		GZIPInputStream zippedInput = new GZIPInputStream(in);
		XMLDecoder xmlDecoder = DataTransformer.getCheckedDecoder(zippedInput); 
		si = xmlDecoder.readObject();
		xmlDecoder.close();
		in.close();

		return si;
	}
	
	/**
	 * Left empty, so this command does nothing before sending.
	 */
	protected void prepareToSend() throws LightException, HeavyException
	{
	}

	protected void afterSend() throws LightException, HeavyException
	{
	}

	/**
	 * The response code is ignored.
	 */
	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException 
	{
	}

	protected void noSend() throws LightException, HeavyException {
	}
	@Override
	protected void notifyBeforeSend() 
	{
		// Each listener message is read from the bundle by a fixed key: msg.start, msg.finish,
		// msg.error or msg.warn.
		notifyListenerStart(getBundleInternal().getString("msg.start"));
	}

	@Override
	protected void notifyAfterProcess() {
		notifyListenerFinish(getBundleInternal().getString("msg.finish"));
	}

	@Override
	protected void notifyError() {
		notifyListenerError(getBundleInternal().getString("msg.error"));
	}

	@Override
	protected void notifyWarning() {
		notifyListenerWarning(getBundleInternal().getString("msg.warn"));
	}

	private ResourceBundle getBundleInternal()
	{
		// The bundle is looked up by base name on every call, using the default locale.
		return ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.ratescommand");
	}
}
