/*
 * Fetches the server's current time and stores it in the shared client environment. getUrlString
 * supplies the timer server address, and processInputStream reads the whole response, parses it as
 * a decimal long and passes it to EnvEngine. The send-side hooks are empty. The notify hooks
 * report progress using localized messages from the timercommand resource bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class TimeGetCommand extends MainAbstractCommand{

	public TimeGetCommand(){
		super();
		
		// Both constants are inherited from the superclass; they mark this command as a time fetch
		// over a plain stream connection.
		currentType=TYPE_GET_TIME;
		connectionStatus=CONNECT_SIMPLE_STREAM;
	}
	
	@Override
	protected String getUrlString() {
		return EnvEngine.getInstance().getTimerServerPath();
		
	}

	@Override
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		
		byte[] buf=new byte[512];
		int len=0;
		// The loop reads until the stream ends; the 512-byte buffer sets only the chunk size, not
		// a limit on body length.
		while((len=is.read(buf))>0){
			baos.write(buf,0,len);
		}
		baos.close();
		is.close();
		
		// The body is decoded with the platform default charset and must be a bare number: "12345"
		// parses, but an empty body or "12345\n" makes parseLong throw NumberFormatException.
		long srvTime=Long.parseLong((new String(baos.toByteArray())));
		
		EnvEngine.getInstance().setCurrentServerTime(srvTime);
		
	}

	@Override
	protected void prepareToSend() throws LightException, HeavyException {
		
		
	}

	@Override
	protected void afterSend() throws LightException, HeavyException {
		
		
	}

	@Override
	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
		
		
	}

	@Override
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
		
		
	}

	@Override
	protected void noSend() throws LightException, HeavyException {
		
	}

	@Override
	protected void notifyBeforeSend() {
		// The bundle is looked up on every call, and a missing msg.start key throws
		// MissingResourceException.
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.timercommand");

		
		notifyListenerStart(rb.getString("msg.start"));
		
		
	}

	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.timercommand");

		
		notifyListenerFinish(rb.getString("msg.finish"));
		
		
	}

	@Override
	protected void notifyError() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.timercommand");

		
		notifyListenerError(rb.getString("msg.error"));
		
		
	}

	@Override
	protected void notifyWarning() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.timercommand");

		
		notifyListenerWarning(rb.getString("msg.warn"));
		
		
	}
	
	
	
	

}
