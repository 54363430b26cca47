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
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 *
 *         GB creation command
 */

public class GBCreateCommand extends MainAbstractCommand {
	private String caption;
	private String gbUID;
	private byte gbPW[];
	private int    userID = -1;
	private String userPW;
	private String userName;
	private String gbInfo;

	private int currencyList[];

	private boolean doCreate = true;

	/**
	 * constructor
	 */
	public GBCreateCommand() {
		super();
		// command type and connection status codes
		currentType      = TYPE_GB_CREATE;
		connectionStatus = CONNECT_NO_CONNECT;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#noSend()
	 */
	protected void noSend() throws LightException, HeavyException {
		if(doCreate) createDataBase();
		updateUserDB();
	}

	protected void prepareToSend() throws LightException, HeavyException {
	}

	protected void afterSend() throws LightException, HeavyException {
	}

	protected String getUrlString() throws HeavyException {
		return null;
	}

	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
	}

	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
	}

	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
	}

	/**
	 * get caption
	 * 
	 * @return caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * set caption
	 * 
	 * @param caption
	 *            the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * get additional info
	 * 
	 * @return gbInfo
	 */
	public String getGbInfo() {
		return gbInfo;
	}

	/**
	 * set additinal info
	 * 
	 * @param gbInfo
	 *            the gbInfo to set
	 */
	public void setGbInfo(String gbInfo) {
		this.gbInfo = gbInfo;
	}

	/**
	 * get gb password
	 * 
	 * gb password
	 * @return gbPW
	 */
	public byte[] getGbPW() {
		return gbPW;
	}

	/**
	 * set gb password
	 * 
	 * @param gbPW
	 *            the gbPW to set
	 */
	public void setGbPW(byte[] gbPW) {
		this.gbPW = gbPW;
	}

	/**
	 * get gb unique identificator
	 * 
	 * @return gbUID
	 */
	public String getGbUID() {
		return gbUID;
	}

	/**
	 * set gb unique identificator
	 * 
	 * @param gbUID
	 *            the gbUID to set
	 */
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	/**
	 * get user ID
	 * 
	 * @return userID
	 */
	public int getUserID() {
		return userID;
	}

	/**
	 * set user ID
	 * 
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * get user name
	 * 
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * set user name
	 * 
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * get user's password
	 * 
	 * @return userPW
	 */
	public String getUserPW() {
		return userPW;
	}

	/**
	 * set user's password
	 * 
	 * @param userPW
	 *            the userPW to set
	 */
	public void setUserPW(String userPW) {
		this.userPW = userPW;
	}

	/**
	 * register the new GB in the user's DB
	 * 
	 * @throws HeavyException
	 *             heavy error handling
	 */
	private void updateUserDB() throws HeavyException {
		Connection conn = null;

		try {
			// create connection
			conn = DBController.getConnect2UserDB();
			if (userID == -1) {
				String SQL = "SELECT ID_USR FROM TB_USERS WHERE USR_LOGIN = ?";
				PreparedStatement ps = conn.prepareStatement(SQL);
				ps.setString(1, userName);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					userID = rs.getInt(1);
				}
				rs.close();
				ps.close();
			}

			// create general information about GB
			String SQL = "INSERT INTO TB_GBMAIN "
					+ "(GBMAIN_UID, GBMAIN_INFO_CIPHERED, UGB_PASSWORD_HASH) "
					+ " VALUES (?,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherString\"(?,?),\"org.hsqldb.lib.MD5.encodeString\"(?,?))";
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ps.setString(2, gbInfo);
			ps.setString(3, new String(gbPW));
			ps.setString(4, new String(gbPW));
			ps.setString(5, EnvEngine.getInstance().getSysEncoding());
			ps.execute();
			ps.close();

			// get GB index
			SQL = "SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
			ps = conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ResultSet rs = ps.executeQuery();
			int ind = 0;
			while (rs.next()) {
				ind = rs.getInt(1);
			}
			rs.close();
			ps.close();

			// create link info about GB's owner
			SQL = "INSERT INTO TB_USER_GB "
					+ "(ID_GBMAIN, GB_CAPTION, ID_USR, UGB_PASSWORD) "
					+ " VALUES(?,?,?,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?)) ";
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, ind);
			ps.setString(2, caption);
			ps.setInt(3, userID);
			ps.setBytes(4, gbPW);
			ps.setString(5, userPW);
			ps.execute();
			ps.close();

			// create link info about GB's currencies
			int currencyListSize = currencyList.length;
			SQL = "INSERT INTO TB_CURRENCY_GB_LINK "
					+ "(ID_GBMAIN, ID_CURRENCY) "
					+ " VALUES(?,?) ";
			for (int i = 0; i < currencyListSize; i++) {
				ps = conn.prepareStatement(SQL);
				ps.setInt(1, ind);
				ps.setInt(2, currencyList[i]);
				ps.execute();
				ps.clearParameters();
			}
			ps.close();

		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			if (conn != null) {
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
	}

	/**
	 * create a HSQLDB GB DB
	 * 
	 * @throws HeavyException
	 *             heavy errr handling
	 */
	private void createDataBase() throws HeavyException {
		try {
			DBController.createNewGB(gbUID, new String(gbPW));
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HeavyException();
		} catch (FatalException e) {
			e.printStackTrace();
			throw new HeavyException();
		}
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyBeforeSend()
	 */
	protected void notifyBeforeSend() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbcreatecommand");
		notifyListenerStart(rb.getString("msg.start"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyAfterProcess()
	 */
	protected void notifyAfterProcess() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbcreatecommand");
		notifyListenerFinish(rb.getString("msg.finish"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyError()
	 */
	protected void notifyError() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbcreatecommand");
		notifyListenerError(rb.getString("msg.error"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyWarning()
	 */
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbcreatecommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	}

	/**
	 * set currency list
	 * 
	 * @param currencyList the currencyList to set
	 */
	public void setCurrencyList(int[] currencyList) {
		this.currencyList = currencyList;
	}

	/**
	 * get currency list
	 * 
	 * @return currencyList
	 */
	public int[] getCurrencyList() {
		return currencyList;
	}

	/**
	 * get true if need to create database
	 * 
	 * @return doCreate
	 */
	public boolean isDoCreate() {
		return doCreate;
	}

	/**
	 * set true if wish to create database
	 * 
	 * @param doCreate the doCreate to set
	 */
	public void setDoCreate(boolean doCreate) {
		this.doCreate = doCreate;
	}

}
