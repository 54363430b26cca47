/*
 * Fetches version data for one version name from the version server over a stream exchange
 * (CONNECT_STREAM_STREAM). fillOutputStream sends a VersionRequest carrying versionName as
 * gzip-compressed XMLEncoder output. processInputStream reverses that, decoding one
 * VersionResponse and broadcasting it to GBInternalEngine's export observers. The server address
 * comes from EnvEngine, and the notify hooks use texts from the updatecheckcommand resource
 * bundle.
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
import ru.selvotro.common.version.VersionRequest;
import ru.selvotro.common.version.VersionResponse;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/*
 * Класс комманды взятия данных по версии с сервера 
 * Имеет два параметра - имя версии и флаг True/False - "автоматической" проверки 
 */

public class VersionGetCommand extends MainAbstractCommand{
	
	private String versionName;
	private boolean automatic;
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAutomatic(boolean val){
		automatic=val;
	}
	public boolean isAutomatic(){
		return automatic;
	}
	
	public VersionGetCommand(){
		super();
		currentType=7;
		connectionStatus=CONNECT_STREAM_STREAM;
	}

	@Override
	protected String getUrlString() throws HeavyException {
		
		return EnvEngine.getInstance().getVersionServerPath();
		
	}


	@Override
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
		
		VersionRequest req=new VersionRequest();
		try{
			req.setName(versionName);
			
	
			// Bytes flow from XMLEncoder through gzip and DataOutputStream into out, so the server
			// must gunzip before parsing the XML.
			DataOutputStream dous=new DataOutputStream(out);
			GZIPOutputStream gzout=new GZIPOutputStream(dous);		
			XMLEncoder xe=new XMLEncoder(gzout);
			xe.writeObject(req);
			// Closing the encoder ends the XML document and, through the chain, writes the gzip
			// trailer; without it the server would get a truncated stream.
			xe.close();
			out.close();
		}
		catch(IOException e){
			// Write failures are printed and turned into HeavyException; the request is not
			// retried.
			e.printStackTrace();
			throw new HeavyException();
		}
		
	}

	/*
	 * Reads a gzipped, XML-encoded object 
	 */
	
	private Object fromInputStream(InputStream is) throws IOException{
		Object ret=null;
		
		// The GZIPInputStream constructor reads the gzip header at once, so a reply that is not
		// gzip fails here with an IOException.
		GZIPInputStream gzi=new GZIPInputStream(is);
		XMLDecoder xd=DataTransformer.getCheckedDecoder(gzi);
		// Only the first encoded object is read; anything after it in the stream is ignored.
		ret=xd.readObject();
		xd.close();
		is.close();

		return ret;
	}

	@Override
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		
		// A reply holding another type fails this cast with a ClassCastException rather than an
		// IOException.
		VersionResponse response=(VersionResponse)fromInputStream(is);
		
		// Observers receive the response itself as the second argument; the first argument is
		// null.
		GBInternalEngine.getInstance().notifyExportObservers(null, response);
		
	}

	@Override
	protected void prepareToSend() throws LightException, HeavyException {
		
		
	}

	@Override
	protected void afterSend() throws LightException, HeavyException {
		
		
	}

	@Override
	protected void noSend() throws LightException, HeavyException {
		
		
	}

	@Override
	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
		
		
	}
	
	@Override
	protected void notifyBeforeSend() {

		// Each notify hook loads this bundle afresh; a missing bundle or key throws
		// MissingResourceException.
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.updatecheckcommand");
		
		notifyListenerStart(rb.getString("msg.start"));
	}

	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.updatecheckcommand");
		
		notifyListenerFinish(rb.getString("msg.finish"));
		
		
	}

	@Override
	protected void notifyError() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.updatecheckcommand");
		
		notifyListenerError(rb.getString("msg.error"));
		
		
	}

	@Override
	protected void notifyWarning() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.updatecheckcommand");
		
		notifyListenerWarning(rb.getString("msg.warn"));
		
			
	}
	

}
