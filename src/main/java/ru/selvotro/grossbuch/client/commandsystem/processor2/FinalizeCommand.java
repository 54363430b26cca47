/*
 * Sends a finished book to the server as one streamed upload: a jar built in memory from the work
 * directory, followed directly by the mobile installer file. prepareToSend fills the byte arrays
 * and jarLen. getUrlString puts the book uid, the jar length, an MD5 of the book password and the
 * book's currency ids into the URL path. fillOutputStream writes the two arrays back to back. The
 * arrays and the length are transient, so a command restored from serialized form holds only gbUID
 * and currencyList until prepareToSend runs again.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.fileutils.JarHelper;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Команда завершения ГроссБуха: передаёт на сервер jar, собранный
 * из рабочего каталога, и инсталлятор мобильной версии (mobile.cip).
 */
public class FinalizeCommand extends MainAbstractCommand {
	private String			gbUID;
	private transient byte	jar[];
	private transient byte	mobileJar[];
	/**
	 * This stays 0 until prepareToSend runs, and getUrlString puts it into the URL, so building
	 * the URL first would send a length of 0.
	 */
	private transient int	jarLen	= 0;
	private String			currencyList;	
	
	public FinalizeCommand() {
		super();
		currentType = TYPE_GB_FINALAIZE;
		connectionStatus = CONNECT_STREAM_STATUS;
	}

	protected String getUrlString() throws HeavyException {
		//Получение ключа
		UserManager um = GBInternalEngine.getInstance().getUm();
		// The URL carries an MD5 of the book password, looked up by gbUID and encoded with the
		// system charset, rather than the password itself.
		String md5 = MD5.encodeString(
				um.getPasswordBygbUID(gbUID),
				EnvEngine.getInstance().getSysEncoding());
		// The field is reassigned on every call, so the currency list reflects the database at the
		// time the URL is built.
		currencyList = getIncludedCurency();
		try {
			// Each part is encoded on its own, so a slash or underscore inside the uid cannot
			// break the layout. For example, uid AB, a 1024-byte jar and currencies 3 and 7 give a
			// path ending /AB_1024/<md5>/3%2C7, because URLEncoder turns the comma into %2C.
			String ret = EnvEngine.getInstance().getFinalizeServerPath()
						 + "/"
						 + URLEncoder.encode(gbUID, "UTF-8")
						 + "_"
						 + String.valueOf(jarLen)
						 + "/"
						 + URLEncoder.encode(md5, "UTF-8")
						 + "/"
						 + URLEncoder.encode(currencyList, "UTF-8");		
			return ret;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new HeavyException();
		}
		
	}	
	
	/**
	 * Установка даных в выходной поток:
	 * сначала jar рабочего каталога, затем мобильный инсталлятор.
	 */ 
	protected void fillOutputStream(OutputStream out) throws IOException, LightException, HeavyException{
		BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(jar));

		int len = 0;
		byte buff[] = new byte[4096];
		while((len = bis.read(buff)) > 0)  {
			out.write(buff, 0, len);
		}
		// Nothing in the stream marks where the jar ends and the installer begins. Only jarLen in
		// the URL records that boundary.
		bis = new BufferedInputStream(new ByteArrayInputStream(mobileJar));
		len = 0;
		while((len = bis.read(buff)) > 0)  {
			out.write(buff, 0, len);
		}
	
	}

	//Сборка jar рабочего каталога и чтение мобильного инсталлятора
	protected void prepareToSend() throws LightException, HeavyException {
		// The whole work directory is jarred into memory, so its size bounds the memory this
		// command needs.
		ByteArrayOutputStream baous = new ByteArrayOutputStream();
		JarHelper jh = new JarHelper(baous, new File(EnvEngine.getInstance().getWorkDir()));		
		try {
			jh.process();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HeavyException();
		}		
		jar 				= baous.toByteArray();	
		jarLen 				= jar.length;
		
		// The installer is MOBILE_FILE_NAME inside the mobile directory. If it is missing, a
		// HeavyException is thrown after the jar has already been built.
		File mFile = new File(EnvEngine.getInstance().getMobDir());
		mFile = new File(mFile, EnvEngine.MOBILE_FILE_NAME);
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(mFile));
			ByteArrayOutputStream baus = new ByteArrayOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(baus);
			int len = 0;
			byte buff[] = new byte[4096];
			while((len = bis.read(buff)) > 0)  {
				bos.write(buff, 0, len);
			}
			bos.flush();
			baus.flush();
			mobileJar = baus.toByteArray();
			bos.close();
			baus.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new HeavyException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new HeavyException();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					// A close failure is only printed, because by then the installer bytes have
					// been read or the read has already failed.
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void noSend() throws LightException, HeavyException {
		return;
	}
	
	protected void afterSend() throws LightException, HeavyException{
		return;
	}
	
	protected void processResponceCode(int code) throws IOException, LightException, HeavyException{
	}
	
	protected void processInputStream(InputStream is) throws IOException, LightException, HeavyException{
		return;
	}
	
	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}
	
	protected void notifyBeforeSend(){
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.fincommand");
		notifyListenerStart(rb.getString("msg.start"));
	}
	
	protected void notifyAfterProcess(){
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.fincommand");
		notifyListenerFinish(
			rb.getString("msg.finish")
		);
	}
	
	protected void notifyError(){
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.fincommand");
		notifyListenerError(rb.getString("msg.error"));
	}
	
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.commandsystem.processor2.resources.fincommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	}	
	
	protected String getIncludedCurency()throws HeavyException{
		String ret = "";
		int gbID= -1;		
		Connection usrConn = null;
		String SQL1 = "SELECT ID_GBMAIN FROM TB_GBMAIN WHERE " +
		 			  "GBMAIN_UID=?";
		
		String SQL2 = "SELECT ID_CURRENCY FROM TB_CURRENCY_GB_LINK " +
					  "WHERE ID_GBMAIN=?";
		
		PreparedStatement ps 	= null;
		ResultSet rs			= null;			
		
		
		boolean failed = false;
		try {
			usrConn = DBController.getConnect2UserDB();
			ps = usrConn.prepareStatement(SQL1);			
			ps.setString(1, getGbUID());
			rs = ps.executeQuery();
			
			// If several rows share the uid, the last one wins. If none match, gbID stays -1 and
			// the currency query runs with -1.
			while (rs.next()) {
				gbID = rs.getInt("ID_GBMAIN");
			}						
			
			ps.clearParameters();
			ps = usrConn.prepareStatement(SQL2);
			ps.setInt(1, gbID);
			rs = ps.executeQuery();
			
			int currentIndex = 0;
			String currentID = null;
			// Builds a comma-separated list: ids 3 then 7 give "3,7", and a book with no currency
			// links gives an empty string.
			while (rs.next()) {
				currentID = Integer.toString(rs.getInt("ID_CURRENCY"));
				if (currentIndex > 0) 
					ret+=",";
				ret+=currentID;
				currentIndex++;
			}			
			ps.close();
		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
				throw new HeavyException();
		} finally {
			// The disconnect runs after both success and failure. If it fails, the HeavyException
			// thrown here replaces any exception already in flight.
			failed = false;
			try {
				DBController.dataBaseSaveAndDisconnet(usrConn);
			} catch (SQLException e) {
				failed = true;
			}
			if (failed)
				throw new HeavyException();
		}
		return ret;
	}	
}
