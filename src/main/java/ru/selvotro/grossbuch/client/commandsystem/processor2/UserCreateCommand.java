/*
 * Adds a user to the local user database without any network exchange: the constructor marks the
 * command CONNECT_NO_CONNECT and every stream hook is empty, so the only work is in noSend.
 * Callers fill userName, password and iconName through the setters first. addNewUser then writes
 * one TB_USERS row, storing the password only as an MD5 digest string, and always hands the
 * connection back to DBController. SQL and DBController failures reach the caller as
 * HeavyException.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class UserCreateCommand extends MainAbstractCommand {
	
	private String userName;
	private String password;
	private String iconName;

	public UserCreateCommand(){
		super();
		currentType=TYPE_USER_CREATE;
		connectionStatus=CONNECT_NO_CONNECT;
	}
	
	@Override
	protected void noSend() throws LightException, HeavyException {
		
		addNewUser();
		
	}
	
	/**
	 * Opens a user-database connection, inserts the row and closes the statement; the finally
	 * block saves and disconnects even when the insert fails.
	 */
	private void addNewUser() throws HeavyException{
		
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			conn=DBController.getConnect2UserDB();
			String SQL="INSERT INTO TB_USERS(USR_LOGIN, USR_PASSWORD_HASH, USER_ICON) VALUES (?,?,?)";
			
			ps=conn.prepareStatement(SQL);
			
			// The placeholder indexes, not the order of the calls, decide the columns: 1 is the
			// login, 2 the hash, 3 the icon.
			ps.setString(1, userName);
			ps.setString(3, iconName);
			// The digest is taken over the UTF-8 bytes of the password, so the same password
			// always yields the same stored string.
			ps.setString(2, MD5.encodeString(password, "utf-8"));
			
			ps.execute();
			ps.close();
			
		}
		catch(SQLException e){
			HeavyException he=new HeavyException();
			throw he;
		}
		catch(FatalException e){
			HeavyException he=new HeavyException();
			throw he;
		}
		finally{
			try {
				DBController.dataBaseSaveAndDisconnet(conn);
			} catch (SQLException e) {
				HeavyException he=new HeavyException();
				throw he;
			}
		}
		
	}

	@Override
	protected String getUrlString() {
		return null;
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
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		
		
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
