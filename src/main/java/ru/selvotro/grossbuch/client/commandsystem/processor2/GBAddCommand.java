/*
 * Adds a grossbuch to this client for the current user, either locally or after asking the server.
 * prepareToSend checks the local user database first. If the UID and password hash are already
 * there, it adds only the user link and switches the command to no connection. Otherwise a GET
 * request carries the computer ID, UID and hash. On 200 a folder is made for the UID, the gzip XML
 * body is read into currency IDs, and updateUsers writes the grossbuch, user-link and currency
 * rows.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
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
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch.utils.CipherHelper;

public class GBAddCommand extends MainAbstractCommand {

	/**
	 * Starts in simple-stream mode, so processCommand sends a GET and hands the status code and
	 * body to the two-argument processInputStream, unless prepareToSend switches to no connection.
	 */
	public GBAddCommand() {
		super();
		currentType = TYPE_GB_ADD;
		connectionStatus = CONNECT_SIMPLE_STREAM;
	
	}

	/**
	 * Used in the URL, as the folder name and as the key for every lookup in TB_GBMAIN.
	 */
	private String gbUID;
	/**
	 * Sent to the server, stored in UGB_PASSWORD_HASH, and matched together with gbUID by
	 * checkExistance.
	 */
	private String md5pw ;
	private String cmpName ;
	private String caption;
	private String infoHash;
	/**
	 * Filled only by a 200 response, one entry per int element; updateUsers writes one
	 * TB_CURRENCY_GB_LINK row for each.
	 */
	private Vector <Integer> currencyIDS;
	private int userID;
	/**
	 * Set by setPWByUSR or its setter and stored as-is in UGB_PASSWORD; null until one of them
	 * runs.
	 */
	private byte[] gbPWbyUsrPW;
	/**
	 * Placeholder written to GBMAIN_INFO_CIPHERED when the grossbuch row is first created.
	 */
	private final String NOTSET_CONSTANT = "NOT SET";

	
	@Override
	protected String getUrlString() throws HeavyException {
		
		// The computer ID comes from EnvEngine, not from the cmpName field.
		String cmpID = EnvEngine.getInstance().getCmpName();
		
		try {
			// Each value is URL-encoded as UTF-8, so characters such as '&' or '=' in a UID or
			// hash cannot split the query.
			String addSTR=EnvEngine.getInstance().getAddServerPath()
			+"?" +"COMPUTER_ID=" +URLEncoder.encode(cmpID, "UTF-8")+"&" +
			"GROSSBUCH_ID=" +URLEncoder.encode(gbUID, "UTF-8")+"&" +
			"GROSSBUCH_USER_CONSTANT="  + URLEncoder.encode(md5pw, "UTF-8");			
			
			return addSTR;
		} catch (UnsupportedEncodingException e) {
			
			throw new HeavyException();
		}
	
	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processInputStream(InputStream is, int code)
			throws IOException, LightException, HeavyException {
		
				// Overrides the base rule that turns 400 and above into an IOException, so 403 can
				// be reported as a wrong password. For 400 and above the stream is the error
				// stream and may be null, but it is read only on 200.
				if (code==200) {
					// The folder is made before the body is parsed; if it already exists, mkdir
					// returns false and processing goes on.
					File dir=new File(new File (EnvEngine.getInstance().getJDBCgbsPath()),gbUID);
					dir.mkdir();
					// A malformed body raises IOException here, which processCommand turns into a
					// connection LightException.
					currencyIDS=(Vector<Integer>)fromInputStream(is);
					updateUsers();
					return;
				}
				if (code==403) {
					throw new LightException(LightException.WRONG_GB_PASSWORD, "exception.light.wrong.password");
				}
				// Every other status, 3xx and 5xx included, becomes a light error with code 6.
				throw new LightException(6, "exception.light.server.mailfunction");	

	}

	/**
	 * The grossbuch row is inserted first because its ID_GBMAIN, which the insert does not set, is
	 * read back and used in the user-link and currency rows. Any SQL or connection failure becomes
	 * HeavyException. processCommand then reports an error and marks all stored commands deleted.
	 */
	private void updateUsers() throws HeavyException
	{
		Connection conn=null;
		
		try {
			 conn=DBController.getConnect2UserDB();
			String SQL= "INSERT INTO TB_GBMAIN (GBMAIN_UID, GBMAIN_INFO_CIPHERED, "
				+"UGB_PASSWORD_HASH, GBMAIN_SMS) "
				+" VALUES (?,?,?,?)";
			
			PreparedStatement ps=conn.prepareStatement(SQL);
			
			
			ps.setString(1, gbUID);
			ps.setString(2, NOTSET_CONSTANT);
			ps.setString(3, md5pw);
			// GBMAIN_SMS is also filled with the UID.
			ps.setString(4, gbUID);
			ps.execute();
			ps.close();
			
			SQL="SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
			
			ps=conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ResultSet rs=ps.executeQuery();
			int ind=-1;
			// If several rows share the UID, the last one read wins; no row leaves -1.
			while (rs.next()) {
				ind=rs.getInt(1);
			}
			rs.close();
			ps.close();
			
			if(ind==-1) throw new HeavyException();
			
			SQL="INSERT INTO TB_USER_GB (ID_GBMAIN, GB_CAPTION, ID_USR, "
				+" UGB_PASSWORD) "
				+" VALUES(?,?,?,?) ";
			
			ps=conn.prepareStatement(SQL);
			ps.setInt(1, ind);
			ps.setString(2, caption);
			ps.setInt(3, userID);
			ps.setBytes(4, gbPWbyUsrPW);
			
			ps.execute();
			ps.close();
		
			
			
			SQL="INSERT INTO TB_CURRENCY_GB_LINK (ID_GBMAIN,ID_CURRENCY) "
				+" VALUES(?,?)";
			
			ps=conn.prepareStatement(SQL);
			int size=currencyIDS.size();
			// One statement is reused for every currency, with clearParameters between runs; an
			// empty vector writes no link rows.
			for (int i=0; i<size; i++) {
				ps.setInt(1, ind);
				ps.setInt(2, currencyIDS.get(i));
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
			// The connection is released even on failure; a SQLException while saving replaces any
			// exception already thrown.
			if (conn!=null)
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
	 * Шифрует пароль гроссбуха паролем текущего пользователя
	 * @param gbPW
	 */
	public void setPWByUSR(String gbPW)
	{
		UserManager um=GBInternalEngine.getInstance().getUm();
		String uPW=um.getUserPassword();
		try {
			// The bytes depend on the platform default charset. On IOException the trace is
			// printed and gbPWbyUsrPW keeps its earlier value.
			gbPWbyUsrPW=CipherHelper.encipherByteArray(gbPW.getBytes(), uPW);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Not reached: only the stream-status and stream-stream modes call it, and this command uses
	 * neither.
	 */
	@Override
	protected void fillOutputStream(OutputStream out) throws IOException,
			LightException, HeavyException {
		
		

	}

	@Override
	protected void processResponceCode(int code) throws IOException,
			LightException, HeavyException {
		
		

	}
	
	@Override
	protected void prepareToSend() throws LightException, HeavyException
	{
		// When checkExistance has already written the link, no connection makes processCommand
		// call the empty noSend instead of the server. notifyBeforeSend still runs.
		if(checkExistance())
		{
			connectionStatus=CONNECT_NO_CONNECT;
		}
		
	}

	/**
	 * Метод проверяет связку UID/password на существование
	 * В локальной базе. И добавляет соответствующие записи
	 * @return true проделана ли вся работа по сохранению в
	 * локальной базе
	 * @throws HeavyException
	 * 
	 */
	private boolean checkExistance() throws HeavyException
	{
		// Stays false both when no row matches the UID and hash and when this user is already
		// linked, so in both cases the server is asked.
		boolean ret=false;
		Connection conn=null;
		try {
			conn=DBController.getConnect2UserDB();
			String SQL="SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ? AND"
				+" UGB_PASSWORD_HASH = ?";
			
			PreparedStatement ps=conn.prepareStatement(SQL);
			ps.setString(1, gbUID);
			ps.setString(2, md5pw);
			ResultSet rs=ps.executeQuery();
			int id=-1;
			while (rs.next()) {
				id=rs.getInt(1);
			}	
			rs.close();
			ps.close();
			
			if(id>-1)
			{
				// Counts existing links so this path never links the same user to the same
				// grossbuch twice.
				SQL="SELECT COUNT(ID_USR) FROM TB_USER_GB WHERE ID_USR = ? AND ID_GBMAIN = ? ";
				int test=0;
				ps=conn.prepareStatement(SQL);
				ps.setInt(1, userID);
				ps.setInt(2, id);
				rs=ps.executeQuery();
				while (rs.next()) {
					test=rs.getInt(1);
				}	
				rs.close();
				ps.close();
				
				// Example: row 5 matches and user 7 has no link to 5, so (5, caption, 7, cipher)
				// is inserted and true is returned.
				if(test==0)
				{
					SQL="INSERT INTO TB_USER_GB (ID_GBMAIN, GB_CAPTION, ID_USR, "
						+" UGB_PASSWORD) "
						+" VALUES(?,?,?,?) ";
					
					ps=conn.prepareStatement(SQL);
					ps.setInt(1, id);
					ps.setString(2, caption);
					ps.setInt(3, userID);
					
					ps.setBytes(4, gbPWbyUsrPW);
					
					ps.execute();
					ps.close();
					
					ret=true;
				}
			}
		} catch (SQLException e) {
			throw new HeavyException();
		}
		catch (FatalException e) {
			throw new HeavyException();
		}
		finally
		{
			if (conn!=null)
			{
				try {
					DBController.dataBaseSaveAndDisconnet(conn);
				} catch (SQLException e) {
					throw new HeavyException();
				}
			}
		}
		return ret;
	}
	
	
	@Override
	protected void afterSend() throws LightException, HeavyException {
		

	}

	/**
	 * Nothing to do here; checkExistance wrote the local records before the switch.
	 */
	@Override
	protected void noSend() throws LightException, HeavyException {
				

	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCmpName() {
		return cmpName;
	}

	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
	}

	public byte[] getGbPWbyUsrPW() {
		return gbPWbyUsrPW;
	}

	public void setGbPWbyUsrPW(byte[] gbPWbyUsrPW) {
		this.gbPWbyUsrPW = gbPWbyUsrPW;
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	public String getInfoHash() {
		return infoHash;
	}

	public void setInfoHash(String infoHash) {
		this.infoHash = infoHash;
	}

	public String getMd5pw() {
		return md5pw;
	}

	public void setMd5pw(String md5pw) {
		this.md5pw = md5pw;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	@Override
	protected void notifyBeforeSend() {
		// The bundle is loaded on each notification; a missing key throws
		// MissingResourceException.
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbaddcommand");
		notifyListenerStart(rb.getString("msg.start"));
	}

	@Override
	protected void notifyAfterProcess() {
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbaddcommand");
		notifyListenerFinish(rb.getString("msg.finish"));
	
		
	}

	@Override
	protected void notifyError() {
		// Called by processCommand after a HeavyException, before the stored commands are marked
		// deleted.
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbaddcommand");
		notifyListenerError(rb.getString("msg.error"));
	
	}

	@Override
	protected void notifyWarning() {
		ResourceBundle rb= ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.gbaddcommand");
		notifyListenerWarning(rb.getString("msg.warn"));
	
	}
	
	/**
	 * Visits every element in document order, the root included. Only java, object with class
	 * java.util.Vector, void with method add, and int are allowed; any other raises IOException.
	 * Example: <java><object class="java.util.Vector"><void method="add"><int> 4
	 * </int></void></object></java> gives [4], the text trimmed before parsing.
	 */
	private Object fromInputStream(InputStream is) throws IOException  
	{
		Vector<Integer> ret=new Vector<Integer>();
		try {
			GZIPInputStream gzi=new GZIPInputStream(is);
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			// DOCTYPE declarations are refused and entity references are not expanded.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			Document doc=dbf.newDocumentBuilder().parse(gzi);
			NodeList nl=doc.getElementsByTagName("*");
			for (int i=0; i<nl.getLength(); i++) {
				Element el=(Element)nl.item(i);
				String tag=el.getTagName();
				if (tag.equals("int")) {
					ret.add(Integer.valueOf(el.getTextContent().trim()));
				} else if (tag.equals("object")) {
					if (!"java.util.Vector".equals(el.getAttribute("class"))) throw new IOException("unexpected class");
				} else if (tag.equals("void")) {
					if (!"add".equals(el.getAttribute("method"))) throw new IOException("unexpected method");
				} else if (!tag.equals("java")) {
					throw new IOException("unexpected element");
				}
			}
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			throw new IOException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new IOException(e.getMessage());
		} finally {
			// Closed here even on error; getSimpleStream also closes it afterwards.
			is.close();
		}
		
		return ret;
	}

	/**
	 * Left empty: the two-argument override never delegates here, and the stream-stream mode that
	 * calls it is not used.
	 */
	@Override
	protected void processInputStream(InputStream is) throws IOException,
			LightException, HeavyException {
		
	}
}
