/*
 * Clones a business-unit database and then registers the clone in the local user database.
 * prepareToClone creates the clone through DBController.createCloneGB. noSend then writes the
 * registry rows: a TB_GBMAIN row, a TB_USER_GB row for the user, and copies of the old unit's
 * currency links. All of these steps read the fields set by the constructor or the setters. The
 * request and response hooks are empty and getUrlString returns null. Progress messages come from
 * the gbclonecommand resource bundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Класс реализует клонирование бизнес-единицы
 *
 */
public class GBCloneCommand extends MainAbstractCommand {

	/**
	 * Leaves every field at its default, so the setters must fill them before use. userID starts
	 * at 0, which skips the login lookup. A null gbPassword makes new String(gbPassword) throw
	 * NullPointerException.
	 */
	public GBCloneCommand()
	{
		super();
		currentType=TYPE_GB_CREATE;
		connectionStatus=CONNECT_NO_CONNECT;
	}

	/**
	 * Passing -1 as inUserID makes updateUserDB resolve the user ID from inUserLogin.
	 */
	public GBCloneCommand(String inNewCaption
						,byte[] inNewPassword
						,String inOldGBUI
						,int inUserID
						,String inUserLogin
						,String inUserPassword
						,String inGBUI
						,String inGbInfo
						,Boolean inGbCloneWithRecords)
	{
		super();
		currentType=TYPE_GB_CREATE;
		connectionStatus=CONNECT_NO_CONNECT;
		
		gbCaption=inNewCaption;
		gbPassword=inNewPassword;
		gbOldUID=inOldGBUI;
		userID=inUserID;
		userLogin=inUserLogin;
		userPassword=inUserPassword;
		gbUID=inGBUI;
		gbInfo=inGbInfo;
		gbCloneWithRecords = inGbCloneWithRecords;
	}

	/**
	 * Unique ID of the new unit. It is used both for the clone and as GBMAIN_UID in TB_GBMAIN.
	 */
	private String gbUID; 
	private String gbOldUID; //идентификатор клонируемой базы
	private int userID;
	private String gbCaption;
	/**
	 * Raw password bytes. They are turned into a String with the platform default charset for
	 * cloning, enciphering and hashing, and stored enciphered as bytes in TB_USER_GB.
	 */
	private byte[] gbPassword;
	private String userLogin;
	private String userPassword;
	private String gbInfo;
	private Boolean gbCloneWithRecords;
	
	public void prepareToClone() throws HeavyException
	{
		
		createDataBaseClone();
			
	}
	
	
	@Override
	protected void noSend() throws LightException, HeavyException {
		
	
			updateUserDB();
	
			
	}
	/**
	 * Both SQLException and FatalException are printed and rethrown as a HeavyException that
	 * carries no cause.
	 */
	private void createDataBaseClone() throws HeavyException
	 {
		try {
			DBController.createCloneGB(gbUID
					                    ,new String(gbPassword)
					                    ,gbOldUID
					                    ,gbCloneWithRecords);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HeavyException();
		} catch (FatalException e) {
			e.printStackTrace();
			throw new HeavyException();
		}
					
	 }
	/**
	 * Работает с локальной базой. 
	 * Записывает новую запись в TB_GBMAIN, запись в  TB_USER_GB
	 * Копирует новые связи на валюты из
	 * TB_CURRENCY_GB_LINK
	 * @throws HeavyException
	 */
	private void updateUserDB() throws HeavyException
	{
		Connection conn=null;
		try {
			
			conn=DBController.getConnect2UserDB();
			// The -1 sentinel triggers a lookup by login. If several rows match, the last one
			// wins. If none match, userID stays -1 and is inserted as is.
			if (userID==-1)
			{
				String SQL="SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = ?";
				PreparedStatement ps=conn.prepareStatement(SQL);
				ps.setString(1, userLogin);
				ResultSet rs=ps.executeQuery();
				
				while(rs.next())
				{
					userID=rs.getInt(1);
				}
				rs.close();
				ps.close();
			}
			
			
			// Calls Java routines by their quoted class-and-method names inside SQL. The info text
			// is enciphered with the password, and the password is hashed using the system
			// encoding.
			String SQL= "INSERT INTO TB_GBMAIN (GBMAIN_UID, GBMAIN_INFO_CIPHERED, " +
					"UGB_PASSWORD_HASH) " +
					" VALUES (?,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherString\"(?,?)," +
							  "\"org.hsqldb.lib.MD5.encodeString\"(?,?))";
			
			PreparedStatement ps=conn.prepareStatement(SQL);	
			ps.setString(1, gbUID);
			ps.setString(2, gbInfo);
			ps.setString(3, new String(gbPassword));
			ps.setString(4, new String(gbPassword));
			ps.setString(5, EnvEngine.getInstance().getSysEncoding());
			ps.execute();
			ps.close();
			
			
			// Reads back the ID just assigned to the new UID. If no row is found, ind stays 0 and
			// the links below are written with 0.
			SQL="SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
			
			ps=conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ResultSet rs=ps.executeQuery();
			int ind=0;
			while (rs.next()) {
				ind=rs.getInt(1);
			}
			rs.close();
			ps.close();
			
			// Links the unit to the user under its caption. The unit password bytes are enciphered
			// with the user's password.
			SQL="INSERT INTO TB_USER_GB (ID_GBMAIN, GB_CAPTION, ID_USR, "
				+" UGB_PASSWORD) "
				+" VALUES(?,?,?,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?)) ";
			
			ps=conn.prepareStatement(SQL);
			ps.setInt(1, ind);
			ps.setString(2, gbCaption);
			ps.setInt(3, userID);
			ps.setBytes(4, gbPassword);
			ps.setString(5, userPassword);
			ps.execute();
			ps.close();
			
			int oldGBID=0;	
			
			// Finds the source unit's ID. If gbOldUID is absent, oldGBID stays 0 and the link
			// query runs with 0.
			SQL="SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
			
			ps=conn.prepareStatement(SQL);
			ps.setString(1, gbOldUID);
			rs=ps.executeQuery();			
			while (rs.next()) {
				oldGBID=rs.getInt(1);
			}
			rs.close();
			ps.close();
			
			// The IDs are gathered first so the result set is closed before ps is reused for the
			// inserts.
			Vector<Integer> oldIDSList=new Vector<Integer>();
			
			SQL="SELECT ID_CURRENCY FROM TB_CURRENCY_GB_LINK WHERE ID_GBMAIN = ?";
			ps=conn.prepareStatement(SQL);
			ps.setInt(1, oldGBID);
			rs=ps.executeQuery();	
			Integer currentElement=null;
			
			while(rs.next())
			{
				currentElement=rs.getInt(1);
				oldIDSList.add(currentElement);
			}
			rs.close();
			ps.close();
			
			SQL="INSERT INTO TB_CURRENCY_GB_LINK (ID_GBMAIN,ID_CURRENCY) "
				+" VALUES(?,?)";
			
			// One statement is reused for every link. For example, old links {1, 3} give two rows,
			// (ind, 1) and (ind, 3).
			ps=conn.prepareStatement(SQL);
			int size=oldIDSList.size();
			for (int i=0; i<size; i++) {
				ps.setInt(1, ind);
				ps.setInt(2, oldIDSList.get(i));
				ps.execute();
				ps.clearParameters();
			}
			ps.close();
			
		} catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
		finally
		{
			// An SQLException here throws a new HeavyException, which replaces any HeavyException
			// already thrown from the try block.
			if(conn!=null)
			{
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
	}
	
	
	
	
	/**
	 * This hook and the send, response and stream hooks below do nothing, because all the work
	 * happens in prepareToClone and noSend.
	 */
	@Override
	protected void prepareToSend() throws LightException, HeavyException {
								

	}

	@Override
	protected void afterSend() throws LightException, HeavyException {
		
					

	}

	@Override
	protected String getUrlString() throws HeavyException {
		// No URL is supplied for this command.
		return null;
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
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		
				
				
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	@Override
	protected void notifyBeforeSend() {
		// The bundle is looked up on each notification; the four hooks read the keys msg.start,
		// msg.finish, msg.error and msg.warn.
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbclonecommand");
		notifyListenerStart(rb.getString("msg.start"));
		
	}

	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbclonecommand");
		notifyListenerFinish(rb.getString("msg.finish"));
	
		
	}

	@Override
	protected void notifyError() {
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbclonecommand");
		notifyListenerError(rb.getString("msg.error"));
	
	}
	@Override
	protected void notifyWarning() {
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbclonecommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	
	}
	public String getGbOldUID() {
		return gbOldUID;
	}
	public void setGbOldUID(String gbOldUID) {
		this.gbOldUID = gbOldUID;
	}
	public String getGbCaption() {
		return gbCaption;
	}
	/**
	 * Returns the internal array itself, so changes by the caller affect later cloning and
	 * inserts.
	 */
	public byte[] getGbPassword() {
		return gbPassword;
	}
	public String getUserLogin() {
		return userLogin;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setGbCaption(String gbCaption) {
		this.gbCaption = gbCaption;
	}
	/**
	 * Keeps the caller's array reference rather than a copy.
	 */
	public void setGbPassword(byte[] gbPassword) {
		this.gbPassword = gbPassword;
	}
	public void setUserLogin(String userLogin) {
		this.userLogin = userLogin;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getGbInfo() {
		return gbInfo;
	}
	public void setGbInfo(String inGbInfo) {
		this.gbInfo = inGbInfo;
	}
	public Boolean getGbCloneWithRecords() {
		return gbCloneWithRecords;
	}
	public void setGbCloneWithRecords(Boolean inGbCloneWithRecords) {
		this.gbCloneWithRecords = inGbCloneWithRecords;
	}
	
	
	
}
