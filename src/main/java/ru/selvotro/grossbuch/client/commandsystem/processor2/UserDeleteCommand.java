/*
 * Removes a user from the local user database, then queues removal of every TB_GBMAIN entry left
 * without any TB_USER_GB link, all without a network exchange (CONNECT_NO_CONNECT, empty stream
 * hooks). noSend runs deleteUser and then check4DeletedGB. Each opens its own connection through
 * DBController and saves and disconnects it in finally, so the second step starts only after the
 * first connection has been saved and closed. Database and DBController failures become
 * HeavyException, and the notify hooks show texts from the userdelcommand resource bundle.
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

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class UserDeleteCommand extends MainAbstractCommand {

	
	private String userName;

	public UserDeleteCommand(){
		super();
		currentType=TYPE_USER_DELETE;
		connectionStatus=CONNECT_NO_CONNECT;
	}
	
	@Override
	protected void noSend() throws LightException, HeavyException {
		
		deleteUser();
		// commandConn is not used for the query; it is only passed to addCommnad with each queued
		// GBRemoveCommand.
		check4DeletedGB(commandConn);
	}
	
	private void deleteUser() throws HeavyException{
		
		Connection conn=null;
		PreparedStatement ps=null;
		try{
			conn=DBController.getConnect2UserDB();
			// Removes every row with this login; an unknown login deletes nothing and raises no
			// error.
			String SQL="DELETE FROM TB_USERS WHERE USR_LOGIN = ?";
			
			ps=conn.prepareStatement(SQL);
			
			ps.setString(1, userName);
			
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
	
	/**
	 * Finds the orphaned entries and queues one GBRemoveCommand per row on mainConn; it deletes
	 * nothing itself.
	 */
	private void check4DeletedGB(Connection mainConn) throws HeavyException{
		Connection conn=null;
		try{
		conn=DBController.getConnect2UserDB();
		// The left join keeps TB_GBMAIN rows with no matching TB_USER_GB row, where B.ID_UGB comes
		// back NULL. A book linked to two users is dropped, while a book with no link appears
		// once.
		String SQL="SELECT A.GBMAIN_UID, A.ID_GBMAIN " +
				" FROM TB_GBMAIN A LEFT OUTER JOIN TB_USER_GB B" +
				" ON A.ID_GBMAIN = B.ID_GBMAIN" +
				" WHERE B.ID_UGB IS NULL ";
		PreparedStatement ps=conn.prepareStatement(SQL);

		ResultSet rs=ps.executeQuery();
		
		while(rs.next()){
			
			GBRemoveCommand rc=new GBRemoveCommand();
			// Column 2 is ID_GBMAIN; the removal command is keyed by this numeric id, and
			// GBMAIN_UID is not read.
			rc.setGbID(rs.getInt(2));
			addCommnad(mainConn,	rc);
		}
		rs.close();
		ps.close();
		
		} catch (SQLException e) {
			HeavyException he=new HeavyException();
			throw he;
		} catch (FatalException e) {
			HeavyException he=new HeavyException();
			throw he;
		} catch (IOException e) {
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	@Override
	protected void notifyBeforeSend() {
		// Each notify hook loads this bundle for the default locale and forwards one key's text; a
		// missing bundle or key throws MissingResourceException.
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.userdelcommand");
		
		notifyListenerStart(rb.getString("msg.start"));
		
		
	}

	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.userdelcommand");
		
		notifyListenerFinish(rb.getString("msg.finish"));
		
		
	}

	@Override
	protected void notifyError() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.userdelcommand");
		
		notifyListenerError(rb.getString("msg.error"));
		
		
	}

	@Override
	protected void notifyWarning() {
		ResourceBundle rb =
        	ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.userdelcommand");
		
		notifyListenerWarning(rb.getString("msg.warn"));
		
		
	}
	
	
}
