/*
 * Sends a JarData object to the mobile server as gzip-compressed XML, then reads back a
 * gzip-compressed XML JarLocation. fillOutputStream writes the jd field, so setJd must be called
 * before the command runs. processInputStream decodes the reply and sends the
 * MOBILE_SERVER_SAVED_OK signal, carrying the returned location, to the export observers. The
 * before-send, after-send, no-send and response-code hooks do nothing here, and progress messages
 * come from a resource bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.mobile.JarData;
import ru.selvotro.mobile.JarLocation;

/**
 * Класс генерации мобильного клиета
 */
public class MidletCreateCommand extends MainAbstractCommand {
	
	/**
	 * Payload that fillOutputStream serializes; it has to be set through setJd before sending.
	 */
	private JarData jd;

	/**
	 * Sets the inherited command type and connection mode that the base class reads when it runs
	 * the command.
	 */
	public MidletCreateCommand() {
		currentType = TYPE_MIDLET_CREATE;
		connectionStatus = CONNECT_STREAM_STREAM;
	}

	
	@Override
	protected String getUrlString() throws HeavyException {
		return EnvEngine.getInstance().getMobileServerPath();
	}

	@Override
	protected void afterSend() throws LightException, HeavyException {
	}

	@Override
	protected void noSend() throws LightException, HeavyException {

	}
	
	@Override
	protected void prepareToSend() throws LightException, HeavyException {
	}

	@Override
	protected void processResponceCode(int code) throws IOException, 
		LightException, HeavyException {
	}

	/**
	 * Сжатие и отсылка закодированного клиента
	 */
	@Override
	protected void fillOutputStream(OutputStream out) throws IOException,
		LightException, HeavyException {
		DataOutputStream dous = new DataOutputStream(out);
		GZIPOutputStream gzout = new GZIPOutputStream(dous);
		// Writes in layers, XML into gzip into the raw stream, so the server has to gunzip and
		// then XML-decode in the same order.
		XMLEncoder xe = new XMLEncoder(gzout);
		xe.writeObject(jd);
		// Closing the encoder writes the closing XML and closes the gzip stream below it, which
		// writes the gzip trailer; without this the server would get a truncated archive.
		xe.close();
		out.close();
	}

	/**
	 * Восстановление обратно и кеджание - нет сжатия не примешь.
	 */
	@Override
	protected void processInputStream(InputStream is) throws IOException,
		LightException, HeavyException {
		GZIPInputStream gzi = new GZIPInputStream(is);
		XMLDecoder xd = DataTransformer.getCheckedDecoder(gzi);
		// The first object in the reply must be a JarLocation, or the cast throws
		// ClassCastException.
		JarLocation jl = (JarLocation) xd.readObject();
		xd.close();
		is.close();
		// в случае корретного ответа отослать сайлинец генерации реестра
		SimpleSignalWrapper param = new SimpleSignalWrapper(StateSignals.MOBILE_SERVER_SAVED_OK);
		param.setParam(jl.getLocation());
		// Observers get the location string as the signal parameter, and they only get it after a
		// reply has been fully decoded.
		GBInternalEngine.getInstance().notifyExportObservers(null, param);
	}

	public JarData getJd() {
		return jd;
	}

	public void setJd(JarData jd) {
		this.jd = jd;
	}
	
	
	// ----------------------------------------------------------- сайленцики
	@Override
	protected void notifyBeforeSend() {
		// The bundle is looked up on every notification; each hook reads its own msg.* key from
		// it.
		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.midletcommand");
		
		notifyListenerStart(rb.getString("msg.start"));
	}
	
	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.midletcommand");
		
		notifyListenerFinish(rb.getString("msg.finish"));
	}
	
	@Override
	protected void notifyError() {
		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.midletcommand");
		
		notifyListenerError(rb.getString("msg.error"));
	}
	
	@Override
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.midletcommand");
		
		notifyListenerWarning(rb.getString("msg.warn"));
	}

}
