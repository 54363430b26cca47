/*
 * Registers a locally created GB with a remote server and adopts the id the server sends back.
 * getUrlString builds the request path from the server path, the company name, md5pw and the GB's
 * currency ids read from the user database. fillOutputStream streams the GB's folder entry through
 * JarHelper, and processInputStream stores the whole reply as smsID. afterSend then writes smsID
 * into TB_GBMAIN under the current UID. It next renames the GB's folder, and its UID in the user,
 * action and plan databases, to that same value. setSMSID must run before updategbUID because it
 * finds the row by the old UID.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.io.ByteArrayOutputStream;
import java.io.File;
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

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.fileutils.JarHelper;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * 
 *         gb regester command
 */
public class GBRegesterCommand extends MainAbstractCommand {

	/**
	 * Overwritten from EnvEngine in getUrlString, so a value set through setCmpName is replaced
	 * before it is used.
	 */
	private String cmpName;
	private String gbUID;
	/**
	 * Sent as-is, URL-encoded, as one path segment of the request.
	 */
	private String md5pw;
	/**
	 * Comma-separated currency ids, rebuilt from the database on each getUrlString call.
	 */
	private String currencyList;
	/**
	 * Server reply text, which becomes the GB's new UID in afterSend.
	 */
	private String smsID;

	/**
	 * constructor
	 */
	public GBRegesterCommand() {
		super();
		// command type and connection status codes
		currentType = TYPE_GB_REGESTER;
		connectionStatus = CONNECT_STREAM_STREAM;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#prepareToSend()
	 */
	protected void prepareToSend() throws LightException, HeavyException {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#noSend()
	 */
	protected void noSend() throws LightException, HeavyException {
	}

	protected void afterSend() throws LightException, HeavyException {
		// smsID was filled by processInputStream; both calls below use it as the new value.
		setSMSID(smsID);
		updategbUID(smsID);
	}

	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
	}

	protected String getUrlString() throws HeavyException {
		try {
			currencyList = getIncludedCurency();
			cmpName = EnvEngine.getInstance().getCmpName();
			// Each segment is URL-encoded as UTF-8, so a currency list "1,3" is sent as "1%2C3"
			// and a space in the company name becomes "+".
			String addSTR = EnvEngine.getInstance().getRegesterServerPath()
					+ "/" + URLEncoder.encode(cmpName, "UTF-8") + "/"
					+ URLEncoder.encode(md5pw, "UTF-8") + "/"
					+ URLEncoder.encode(currencyList, "UTF-8");

			return addSTR;
		} catch (UnsupportedEncodingException e) {
			throw new HeavyException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#getStreamStream()
	 */
	protected void getStreamStream() throws IOException, LightException,
			HeavyException {
		try {
			// An I/O failure of the exchange is reported as a LightException carrying the GB
			// registration code and message key, not as a HeavyException.
			super.getStreamStream();
		} catch (IOException e) {
			throw new LightException(LightException.SERVER_ERROR_REGESTER_GB,"exception.light.gb.create");
		}
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#fillOutputStream(java.io.OutputStream)
	 */
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
		// The entry lies under the GB folder and is named by the GB's current, pre-registration
		// UID.
		File toJar = new File(EnvEngine.getInstance().getJDBCgbsPath() + "/"
				+ gbUID);
		JarHelper jh = new JarHelper(out, toJar);
		try {
			jh.process();
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike an exchange failure, a failure while packing is reported as a HeavyException.
			throw new HeavyException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#processInputStream(java.io.InputStream)
	 */
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		ByteArrayOutputStream oBOS = new ByteArrayOutputStream();
		byte buff[] = new byte[512];
		int len = 0;

		// Reads in 512-byte chunks until read returns -1 at end of stream; a return of 0 would
		// also end the loop.
		while ((len = is.read(buff)) > 0) {
			oBOS.write(buff, 0, len);
		}

		oBOS.close();
		is.close();

		// The reply is decoded with the platform default charset and kept whole, with no trimming.
		smsID = new String(oBOS.toByteArray());
	}

	/**
	 * get included curency list
	 * 
	 * @return comma separated currency IDs
	 * @throws HeavyException
	 *             heavy error handling
	 */
	protected String getIncludedCurency() throws HeavyException {
		String ret = "";
		// If the UID is not found, this stays -1 and the second query runs with -1.
		int gbID = -1;

		String SQL1 = "SELECT ID_GBMAIN FROM TB_GBMAIN " + "WHERE GBMAIN_UID=?";

		String SQL2 = "SELECT ID_CURRENCY " + "FROM TB_CURRENCY_GB_LINK "
				+ "WHERE ID_GBMAIN=?";

		Connection usrConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// get conn
			usrConn = DBController.getConnect2UserDB();

			// select GB ID
			ps = usrConn.prepareStatement(SQL1);
			ps.setString(1, getGbUID());
			rs = ps.executeQuery();

			while (rs.next()) {
				gbID = rs.getInt("ID_GBMAIN");
			}

			ps.clearParameters();
			rs.close();
			ps.close();
			// select list of currency
			ps = usrConn.prepareStatement(SQL2);
			ps.setInt(1, gbID);
			rs = ps.executeQuery();
			int currentIndex = 0;
			String currentID = null;

			// Joins the ids with commas and no trailing comma: rows 1, 3, 7 give "1,3,7", and no
			// rows give an empty string.
			while (rs.next()) {
				currentID = Integer.toString(rs.getInt("ID_CURRENCY"));
				if (currentIndex > 0)
					ret += ",";
				ret += currentID;
				currentIndex++;
			}

			rs.close();
			ps.close();

		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			try {
				DBController.dataBaseSaveAndDisconnet(usrConn);
			} catch (SQLException e) {
				throw new HeavyException();
			}
		}

		return ret;
	}

	/**
	 * update GB UID
	 * 
	 * @param newGBUID
	 *            new GB unique id
	 * @throws HeavyException
	 *             heavy error handling
	 */
	private void updategbUID(String newGBUID) throws HeavyException {
		// The server reply is used as a file name, so it must name a single entry directly inside
		// the GB folder before anything is renamed.
		if (!isPlainFileName(newGBUID)) {
			throw new HeavyException();
		}
		File oFile = new File(new File(EnvEngine.getInstance()
				.getJDBCgbsPath()), gbUID);
		File nFile = new File(new File(EnvEngine.getInstance()
				.getJDBCgbsPath()), newGBUID);
		// The folder is renamed before any database update; a false return stops here while the
		// databases still hold the old UID.
		if (!oFile.renameTo(nFile)) {
			throw new HeavyException();
		}

		Connection usrConn = null;
		Connection actConn = null;
		Connection planConn = null;
		try {
			usrConn = DBController.getConnect2UserDB();
			String SQL = "UPDATE TB_GBMAIN SET GBMAIN_UID = ? WHERE GBMAIN_UID = ? ";
			PreparedStatement ps = usrConn.prepareStatement(SQL);
			ps.setString(1, newGBUID);
			ps.setString(2, gbUID);
			ps.execute();
			ps.close();

			// The action database keeps the UID in a column named GBMAIN_NAME.
			actConn = DBController.getConnect2ActrDB();
			SQL = "UPDATE TB_CLIENT_ACTIONS SET GBMAIN_NAME = ? WHERE GBMAIN_NAME = ?";
			ps = actConn.prepareStatement(SQL);
			ps.setString(1, newGBUID);
			ps.setString(2, gbUID);
			ps.execute();
			ps.close();

			planConn = DBController.getConnect2planDB();
			SQL = "UPDATE TB_PLAN SET GBMAIN_UID = ? WHERE GBMAIN_UID = ?";
			ps = planConn.prepareStatement(SQL);
			ps.setString(1, newGBUID);
			ps.setString(2, gbUID);
			ps.execute();
			ps.close();

		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			// try to release every connection before reporting a failure
			boolean failed = false;
			try {
				DBController.dataBaseSaveAndDisconnet(usrConn);
			} catch (SQLException e) {
				failed = true;
			}
			try {
				DBController.dataBaseSaveAndDisconnet(actConn);
			} catch (SQLException e) {
				failed = true;
			}
			try {
				DBController.dataBaseSaveAndDisconnet(planConn);
			} catch (SQLException e) {
				failed = true;
			}
			// Thrown only after all three disconnect attempts, so every connection gets its
			// save-and-disconnect call even if an earlier one fails.
			if (failed) {
				throw new HeavyException();
			}
		}
	}

	/**
	 * check that a name denotes a single entry inside its folder
	 * 
	 * @param name
	 *            file name
	 * @return true if the name has no folder parts
	 */
	private static boolean isPlainFileName(String name) {
		// For example, "abc" passes, while "", ".", "..", "a/b" and "a\\b" fail; the getName
		// comparison also rejects any name the platform would split into folder parts.
		return name != null && name.length() > 0 && !name.equals(".")
				&& !name.equals("..") && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& new File(name).getName().equals(name);
	}

	/**
	 * update SMS id for engine
	 * 
	 * @param SMSID
	 *            SMS id
	 * @throws HeavyException
	 *             heavy error handling
	 */
	private void setSMSID(String SMSID) throws HeavyException {
		Connection usrConn = null;
		try {
			usrConn = DBController.getConnect2UserDB();
			// Stores the reply against the row still keyed by the pre-rename UID.
			String SQL = "UPDATE TB_GBMAIN SET GBMAIN_SMS = ? WHERE GBMAIN_UID = ? ";
			PreparedStatement ps = usrConn.prepareStatement(SQL);
			ps.setString(1, SMSID);
			ps.setString(2, gbUID);
			ps.execute();
			ps.close();
		} catch (SQLException e) {
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
			try {
				DBController.dataBaseSaveAndDisconnet(usrConn);
			} catch (SQLException e) {
				throw new HeavyException();
			}
		}
	}

	/**
	 * get cmpName
	 * 
	 * @return cmpName
	 */
	public String getCmpName() {
		return cmpName;
	}

	/**
	 * set cpmName
	 * 
	 * @param cmpName
	 *            the cmpName to set
	 */
	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
	}

	/**
	 * get gb unique id
	 * 
	 * @return gbUID
	 */
	public String getGbUID() {
		return gbUID;
	}

	/**
	 * sets gbUI
	 * 
	 * @param gbUID
	 *            the gbUID to set
	 */
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	/**
	 * gets md5pw
	 * 
	 * @return md5pw
	 */
	public String getMd5pw() {
		return md5pw;
	}

	/**
	 * sets md5 pw
	 * 
	 * @param md5pw
	 *            the md5pw to set
	 */
	public void setMd5pw(String md5pw) {
		this.md5pw = md5pw;
	}

	/**
	 * get SMS id
	 * 
	 * @return smsID
	 */
	public String getSmsID() {
		return smsID;
	}

	/**
	 * set sms id
	 * 
	 * @param smsID
	 *            the smsID to set
	 */
	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyBeforeSend()
	 */
	protected void notifyBeforeSend() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbregcommand");
		notifyListenerStart(rb.getString("msg.start"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyAfterProcess()
	 */
	protected void notifyAfterProcess() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbregcommand");
		notifyListenerFinish(rb.getString("msg.finish"));
		// A second finish message adds the server's reply after the bundle text.
		notifyListenerFinish(rb.getString("msg.num")+ smsID);
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyError()
	 */
	protected void notifyError() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbregcommand");
		notifyListenerError(rb.getString("msg.error"));
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commandsystem.processor2.MainAbstractCommand#notifyWarning()
	 */
	protected void notifyWarning() {
		ResourceBundle rb = ResourceBundle
				.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbregcommand");
		notifyListenerWarning(rb.getString("msg.warn"));
		// Three warning lines are sent, one for each bundle key.
		notifyListenerWarning(rb.getString("msg.warn1"));
		notifyListenerWarning(rb.getString("msg.warn2"));
	}
}
