/*
 * Asks the company registration server for a company name and stores the reply in EnvEngine. The
 * constructor marks the command as TYPE_CMP_CREATE over a simple stream. No request body is
 * written and every other hook is empty.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CmpGetIDCommand extends MainAbstractCommand {
	public CmpGetIDCommand(){
		currentType = TYPE_CMP_CREATE;
		connectionStatus = CONNECT_SIMPLE_STREAM;
	}
	
	protected String getUrlString(){
		return EnvEngine.getInstance().getCmpRegServerPath();
	}
	
	/*
	 * we need process responses from server
	 * we have all necessary stuff in inputStream
	 * so we read it completely and store it as the company name
	 */
	protected void processInputStream(InputStream in)  throws IOException,LightException, HeavyException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[512];
		int len = 0;
		
		// Copies in 512-byte chunks until read returns 0 or -1; an empty reply yields an empty
		// name.
		while((len = in.read(buff)) > 0){
			bos.write(buff,0,len);
		}
		
		bos.close();
		in.close();
		
		// Bytes are decoded with the platform default charset.
		String strCMP = new String(bos.toByteArray());
		
		EnvEngine.getInstance().setCmpName(strCMP);
		
	}
	
	/**
	 * This command needs no work before or after sending, sends no body, and ignores the response
	 * code, so these hooks do nothing.
	 */
	protected void prepareToSend() throws LightException, HeavyException{
		
	}
	
	protected void afterSend()  throws LightException, HeavyException{
		
	}
	
	protected void processResponceCode(int responce) throws IOException,LightException, HeavyException{
		
	}
	
	protected void fillOutputStream(OutputStream out) throws IOException,LightException, HeavyException{
		
	}
	
	protected void noSend() throws LightException, HeavyException{
		
	}

}
