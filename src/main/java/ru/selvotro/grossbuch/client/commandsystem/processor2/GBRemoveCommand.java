/*
 * Removes a grossbuch from the server and, once the server answers 200, from every local store.
 * The caller sets gbID, and getUrlString resolves it to the UID kept in gbUID for the later
 * deletions. Only the status of the GET is examined. The grossbuch row and folder, client actions,
 * plans and budget entries are then deleted in that order, each through its own connection.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch.utils.FileDeleter;

/**
 * Класс поддержки комманды на удаление GB с сервера
 * 
 * Номер комманды - 9
 */
public class GBRemoveCommand extends MainAbstractCommand {
	
	/**
	 * Row ID in TB_GBMAIN. It must be set before processCommand, since both the UID lookup and the
	 * row deletion use it.
	 */
	private int gbID;
	/**
	 * Filled by getUrlString, which processCommand runs before processResponceCode reads it.
	 */
	private String gbUID;

	public GBRemoveCommand() {
		currentType = TYPE_GB_REMOVE;
		// Status-only mode: processCommand sends a GET and passes the code to processResponceCode
		// without reading a body.
		connectionStatus = CONNECT_SIMPLE_STATUS;
	}
	
	/**
	 * сформировать строку для коннекта к серверу
	 */
	protected String getUrlString() throws HeavyException {
		gbUID = getgbUID();
		String ret = EnvEngine.getInstance().getGbRemoveServerPath()+"?"+
			"GROSSBUCH_ID" + "=" + gbUID + "&" +
			"COMPUTER_ID" + "=" + EnvEngine.getInstance().getCmpName();
		return ret;
	}
	
	protected void processResponceCode(int code) throws IOException,
	LightException, HeavyException {
		// Any other status leaves local data untouched, and since nothing is thrown,
		// processCommand still marks the command deleted.
		if (code==HttpURLConnection.HTTP_OK) {
			// Each step opens and releases its own connection; a HeavyException in one stops the
			// steps after it.
			deleteFromBase(gbUID);
			deleteFromActions(gbUID);
			deleteFromPlaning(gbUID);
			deleteFromBudget(gbUID);
		}
	}
	
	/**
	 * Удаляем запись из базы по ID_GBMAIN
	 * 
	 * @param gbUID - uid для очистки фал+папка
	 * @throws HeavyException
	 */
	private void deleteFromBase(String gbUID) throws HeavyException {
		Connection conn = null;
		
		try {
			conn = DBController.getConnect2UserDB();
			
			// The row is matched by gbID, while the folder below is found by the UID.
			String SQL = "DELETE FROM TB_GBMAIN WHERE ID_GBMAIN = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			//set params
			ps.setInt(1, gbID);
			//exec
			ps.execute();
			//close
			ps.close();
			
			File oFile = new File(new File(EnvEngine.getInstance().getJDBCgbsPath()), gbUID);
			FileDeleter.delete(oFile);
		} catch(SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn!=null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		
		return;
	}
	
	/**
	 * Удаляем данные о файле из actr
	 * 
	 * @param gbUID - uid для поиска в actr
	 * @throws HeavyException
	 */
	private void deleteFromActions(String gbUID) throws HeavyException {
		Connection conn = null;
		
		try {
			conn = DBController.getConnect2ActrDB();
			
			// The actions database names the grossbuch by UID in GBMAIN_NAME.
			String SQL = "DELETE FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			//set params
			ps.setString(1, gbUID);
			//exec
			ps.execute();
			//close
			ps.close();
		} catch(SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn!=null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		
		return;
	}
	
	/**
	 * Clears plan entries for the UID; no matching rows is not an error.
	 */
	private void deleteFromPlaning(String gbUID) throws HeavyException {
		Connection conn = null;
		
		try {
			conn = DBController.getConnect2planDB();
			
			String SQL = "DELETE FROM TB_PLAN WHERE GBMAIN_UID = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			//set params
			ps.setString(1, gbUID);
			//exec
			ps.execute();
			//close
			ps.close();
		} catch(SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn!=null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		
		return;
	}
	
	/**
	 * Clears budget entries for the UID in the budget database, in the same way.
	 */
	private void deleteFromBudget(String gbUID) throws HeavyException {
		Connection conn = null;
		
		try {
			conn = DBController.getConnect2budgetDB();
			
			String SQL = "DELETE FROM TB_BUDGET WHERE GBMAIN_UID = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			//set params
			ps.setString(1, gbUID);
			//exec
			ps.execute();
			//close
			ps.close();
		} catch(SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn!=null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		
		return;
	}
	
	private String getgbUID() throws HeavyException {
		// The empty string marks "not found": with no row for gbID, a HeavyException is thrown
		// before any request is sent.
		String ret = "";
		Connection conn = null;
		
		try {
			conn = DBController.getConnect2UserDB();
			
			String SQL = "SELECT GBMAIN_UID FROM TB_GBMAIN WHERE ID_GBMAIN = ?";
			PreparedStatement ps = conn.prepareStatement(SQL);
			//set params
			ps.setInt(1, gbID);
			//exec
			ResultSet rs = ps.executeQuery();
			// If several rows match, the last one read wins.
			while (rs.next()) {
				ret = rs.getString(1);
			}
			rs.close();
			ps.close();
			// HeavyException is not among the caught types, so it passes out after finally
			// releases the connection.
			if (ret.equals("")) {
				throw new HeavyException();
			}
		} catch(SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn!=null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		
		return ret;
	}

	/**
	 * Nothing to prepare; the UID lookup happens in getUrlString.
	 */
	protected void prepareToSend() throws LightException, HeavyException {
		
	}

	protected void afterSend() throws LightException, HeavyException {
		
	}
	
	protected void noSend() throws LightException, HeavyException {
		
	}

	/**
	 * Not reached in status-only mode, which neither writes a body nor reads one.
	 */
	protected void fillOutputStream(OutputStream out) throws IOException, LightException,
					HeavyException {
		
	}

	protected void processInputStream(InputStream is) throws IOException, LightException,
					HeavyException {
		
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

}
