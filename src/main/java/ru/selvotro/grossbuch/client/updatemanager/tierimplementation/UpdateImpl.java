package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import ru.selvotro.grossbuch.client.gui.update.GBListEmptyException;
import ru.selvotro.grossbuch.client.gui.update.IUpdate;
import ru.selvotro.grossbuch.client.gui.update.IUpdateWizard;
import ru.selvotro.grossbuch.client.gui.update.InternalException;
import ru.selvotro.grossbuch.client.gui.update.LoginOrPassIncorrectException;
import ru.selvotro.grossbuch.client.gui.update.NormalGrossbuchList;
import ru.selvotro.grossbuch.client.gui.update.SimpleGrossbuchList;

/**
 * An implementation for the GUI-like {@link IUpdate} interface, provides logic
 * for GUI, update downloading and installing
 * 
 * @see IUpdate
 */
public class UpdateImpl implements IUpdate, Runnable {

	private static final Logger log = Logger
			.getLogger(UpdateImpl.class.getName());

	/**
	 * Version description file
	 */
	private final File versionFile;
	private IUpdateWizard uw;
	private final String jdbcPathToUser;
	final private Object mutex;
	private final Properties proxy;
	private final File tmpDir;
	private final String downURL;
	private final int maxProgress;
	private Downloader downloadder;
	private boolean threadFinished = false;
	private final int os;
	private final File prgDir;

	public UpdateImpl(String downURL, Properties proxy, File tmpDir,
			File versionFile, String jdbcPathToUser, Object mutex,
			int maxProgress, int os, File prgDir) {
		this.versionFile = versionFile;
		this.jdbcPathToUser = jdbcPathToUser;
		this.mutex = mutex;
		this.tmpDir = tmpDir;
		this.proxy = proxy;
		this.downURL = downURL;
		this.maxProgress = maxProgress;
		this.os = os;
		this.prgDir = prgDir;
	}

	public void run() {

		if (proxy != null && tmpDir != null && downURL != null) {
			downloadder = new Downloader(tmpDir, downURL, proxy, this,
					maxProgress);
			downloadder.download();
		}

		while (!threadFinished)
			if (downloadder != null) {
				// polls the downloader and reports its state to the wizard
				if (!downloadder.isFinished())
					if (uw.isUpdateCanceled())
						downloadder.abort();
					else
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									uw.setUpdateProgress(downloadder
											.getProgress());
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
				else {

					if (downloadder.isHasErrors()) {
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									if (!downloadder.isCanseled())
										uw.setUpdateError(new InternalException());
								}
							});
						} catch (InterruptedException e) {
							log.severe(e.getMessage());
						} catch (InvocationTargetException e) {
							log.severe(e.getMessage());
						}
						threadFinished = true;
					} else {
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								@Override
								public void run() {
									uw.setUpdateProgress(100);
								}
							});
						} catch (InterruptedException e) {
							log.severe(e.getMessage());
						} catch (InvocationTargetException e) {
							log.severe(e.getMessage());
						}

						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									uw.closeUpdateWizard();
								}
							});
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (InvocationTargetException e) {
							log.severe(e.getMessage());
						}

						threadFinished = true;
						new Installer(downloadder.getTmpFile(), os, prgDir)
								.install();
					}

				}

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					log.severe(e.getMessage());
				}
			}

			else
				threadFinished = true;
	}

	/**
	 * Here is the logic for canceling downloading thread
	 */
	public void cancelUpdate() {

		threadFinished = true;

		if (downloadder != null)
			downloadder.abort();

		synchronized (mutex) {
			mutex.notify();
		}
	}

	public void executeUpdate() {
		new Thread(this).start();
	}

	/**
	 * Reports the download result and closes the update wizard
	 */
	public void downloadCompiteListener() {

		if (downloadder != null) {

			if (downloadder.isHasErrors())
				System.out.println("had errors");
			else
				System.out.println("download ok");
		}

		uw.closeUpdateWizard();

	}

	/**
	 * Downloads {@link NormalGrossbuchList} from local database on the base of
	 * login and password, if this type server was selected before, then
	 * wizard-like UI calls checks for {@link GBListEmptyException} every time
	 * if one is occurred here and then GUI just displays error and after some
	 * delay just repeat step: downloads grossbuch list
	 * 
	 * @param login
	 *            is same as login and password for grossbuch database
	 * @param password
	 *            is same as login and password for grossbuch database
	 * @throws LoginOrPassIncorrectException
	 *             is thrown when login and password has not match in local
	 *             database
	 * @throws GBListEmptyException
	 *             if local database has no information of any grossbuch for
	 *             given login and password
	 * @throws InternalException
	 *             is thrown when internal errors occurred, like existing of
	 *             local database or JDBC driver
	 * @return {@link NormalGrossbuchList} if list was successful downloaded
	 */
	public NormalGrossbuchList getNormalGrossbuchList(String login,
			String password) throws GBListEmptyException,
			LoginOrPassIncorrectException, InternalException {
		Connection conn = null;
		NormalGrossbuchList list = new NormalGrossbuchList(login, password);
		try {
			conn = getConnection();
			PreparedStatement ps = conn
					.prepareStatement("SELECT COUNT(ID_USR) FROM TB_USERS WHERE USR_LOGIN = ? and USR_PASSWORD_HASH = \"org.hsqldb.lib.MD5.encodeString\"(?,'utf-8')");
			ps.setString(1, login);
			ps.setString(2, password);
			ResultSet rs = ps.executeQuery();
			int userCount = 0;
			while (rs.next())
				userCount = rs.getInt(1);
			if (userCount == 0)
				throw new LoginOrPassIncorrectException();

			rs.close();
			ps.close();

			ps = conn
					.prepareStatement("SELECT A.GB_CAPTION, \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(A.UGB_PASSWORD,?), C.GBMAIN_SMS FROM TB_USER_GB A, TB_USERS B, TB_GBMAIN C WHERE A.ID_USR = B.ID_USR AND A.ID_GBMAIN = C.ID_GBMAIN AND B.USR_LOGIN = ? ");
			ps.setString(1, password);
			ps.setString(2, login);
			rs = ps.executeQuery();

			boolean isEmpty = true;
			while (rs.next()) {
				String caption = rs.getString(1);
				String gbPassword = new String(rs.getBytes(2));
				list.addGrossbuchListElement(caption,
						rs.getString(3).equals(" ") ? null : rs.getString(3),
						gbPassword);
				isEmpty = false;
			}
			rs.close();
			ps.close();

			if (isEmpty)
				throw new GBListEmptyException();

		} catch (ClassNotFoundException e) {
			log.warning(e.getMessage());
			throw new InternalException();
		} catch (SQLException e) {
			log.warning(e.getMessage());
			throw new InternalException();
		} finally {
			if (conn != null)
				try {
					conn.close();
				} catch (SQLException e) {
					log.warning(e.getMessage());
				}
		}
		return list;
	}

	/**
	 * Downloads {@link SimpleGrossbuchList} from local database, if this type
	 * server was selected before, then wizard-like UI calls checks for
	 * {@link GBListEmptyException} every time if one is occurred here and then
	 * GUI just displays error and after some delay just repeat step: downloads
	 * grossbuch list
	 * 
	 * @throws GBListEmptyException
	 *             if local database has no information of any grossbuch
	 * @throws InternalException
	 *             is thrown when internal errors occurred, like existing of
	 *             local database
	 * @return {@link SimpleGrossbuchList} if list was successful downloaded
	 */
	public SimpleGrossbuchList getSimpleGrossbuchList()
			throws GBListEmptyException, InternalException {
		SimpleGrossbuchList list = new SimpleGrossbuchList();
		Connection conn = null;
		try {
			conn = getConnection();
			PreparedStatement ps = conn
					.prepareStatement("SELECT A.GB_CAPTION, B.USR_LOGIN,  C.GBMAIN_SMS FROM TB_USER_GB A, TB_USERS B, TB_GBMAIN C WHERE A.ID_USR = B.ID_USR AND A.ID_GBMAIN = C.ID_GBMAIN ");
			ResultSet rs = ps.executeQuery();

			boolean isEmpty = true;
			while (rs.next()) {
				String caption = rs.getString(1);
				String userLogin = rs.getString(2);
				list.addGrossbuchListElement(caption,
						rs.getString(3).equals(" ") ? null : rs.getString(3),
						userLogin);
				isEmpty = false;
			}
			rs.close();
			ps.close();

			if (isEmpty)
				throw new GBListEmptyException();

		} catch (ClassNotFoundException e) {
			log.warning(e.getMessage());
			throw new InternalException();
		} catch (SQLException e) {
			log.warning(e.getMessage());
			throw new InternalException();
		} finally {
			if (conn != null)
				try {
					conn.close();
				} catch (SQLException e) {
					log.warning(e.getMessage());
				}
		}
		return list;
	}

	private Connection getConnection() throws ClassNotFoundException,
			SQLException {

		Class.forName("org.hsqldb.jdbcDriver");
		return DriverManager.getConnection("jdbc:hsqldb:file:"
				+ jdbcPathToUser + ";" + "shutdown=true", "sa", "");
	}

	/**
	 * This method calls if someone needs set version file visibility to needed
	 * value, default visibility, or manual {@link Boolean#FALSE} or
	 * {@link Boolean#TRUE}
	 */
	public void setNeedToShow(Boolean showMe) {
		setNeedToShow(showMe, this.versionFile);
	}

	/**
	 * This method calls if someone needs set version file visibility to needed
	 * value, default visibility, or manual {@link Boolean#FALSE} or
	 * {@link Boolean#TRUE}
	 */
	public static void setNeedToShow(Boolean showMe, File versionFile) {

		if (versionFile.isFile() && versionFile.exists()) {

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db;
				db = dbf.newDocumentBuilder();
				FileInputStream in = new FileInputStream(versionFile);
				Document doc;
				try {
					doc = db.parse(in);
				} finally {
					in.close();
				}
				Element elt = doc.getDocumentElement();
				elt.setAttribute("donotdisterb",
						String.valueOf(!showMe.booleanValue()));
				versionFile.delete();
				versionFile.createNewFile();
				FileOutputStream out = new FileOutputStream(versionFile);
				try {
					StreamResult result = new StreamResult(out);
					Transformer xformer = TransformerFactory.newInstance()
							.newTransformer();
					DOMSource source = new DOMSource(doc);
					xformer.transform(source, result);
				} finally {
					out.close();
				}

			} catch (FileNotFoundException e) {
				log.warning(e.getMessage());
			} catch (SAXException e) {
				log.warning(e.getMessage());
			} catch (IOException e) {
				log.warning(e.getMessage());
			} catch (ParserConfigurationException e) {
				log.warning(e.getMessage());
			} catch (TransformerException e) {
				log.warning(e.getMessage());
			}
		}

	}

	public void setUw(IUpdateWizard uw) {
		this.uw = uw;
	}

}
