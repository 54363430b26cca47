/*
 * Changes the logged user's password. The stored GB password is re-enciphered from the old
 * password to the new one and the user's password hash is replaced, both in the user database on
 * one connection. The user is then logged in again with the new password and, unless MainModel has
 * a fatal error, a backup is made. Database failures become a HeavyException, which
 * CommandPrototype shows as an error.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandPwChange extends CommandPrototype {

    /**
     * Пароль
     */
    private final String newPW;

    /**
     * @param pw
     */
    public CommandPwChange(final String pw) {
	newPW = pw;
    }

    public void change() {
	process((Application) Application.getInstance(), false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#processNotGUI()
     */
    @Override
    protected void processNotGUI() throws HeavyException, LightException {
	// The old password and the user's data are read before prepareForIntrenalCommand is called;
	// updateUserDB needs the old password to decipher the stored value.
	UserManager um = GBInternalEngine.getInstance().getUm();
	String oldPW = um.getUserPassword();
	String userName = um.getUserName();
	int usrID = um.getUserID();
	String userIcon = um.getUserIcon();

	GBInternalEngine.getInstance().prepareForIntrenalCommand();

	try {
	    updateUserDB(oldPW, newPW, usrID);
	} catch (SQLException e) {
	    // Either failure stops the command before the new password is used to log in.
	    throw new HeavyException();
	}catch(FatalException ex){
	    throw new HeavyException();
	}

	GBInternalEngine.getInstance().prepareForIntrenalCommand();
	// The user is logged in again with the new password and the unchanged id, name and icon.
	GBInternalEngine.getInstance().setLoggedUser(usrID, newPW, userName,userIcon);

	if (!MainModel.getInstance().getHasFatalError()) {
	    BackupProcessor.createCurrentBackup();
	}

    }

    /**
     * @param oldPW
     * @param newPassword
     * @param userID
     * @throws SQLException 
     * @throws FatalException 
     */
    private void updateUserDB(final String oldPW, final String newPassword,
	    final int userID) throws SQLException, FatalException {
	Connection conn = null;
	try {
	    conn = DBController.getConnect2UserDB();

	    // The database calls the quoted Java routines: the stored UGB_PASSWORD is deciphered with
	    // the old password, parameter 1, and enciphered with the new one, parameter 2, in the row
	    // of the user given by parameter 3.
	    String SQL = "UPDATE TB_USER_GB SET UGB_PASSWORD = \"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(\"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(UGB_PASSWORD,?),?)  WHERE ID_USR = ? ";

	    PreparedStatement ps = conn.prepareStatement(SQL);

	    ps.setString(1, oldPW);
	    ps.setString(2, newPassword);
	    ps.setInt(3, userID);
	    ps.execute();
	    ps.close();

	    // The stored hash becomes the MD5 of the new password in the system encoding, the same
	    // form the import command sends as md5pw.
	    SQL = "UPDATE TB_USERS SET USR_PASSWORD_HASH = \"org.hsqldb.lib.MD5.encodeString\"(?,?) WHERE  ID_USR = ? ";

	    ps = conn.prepareStatement(SQL);

	    ps.setString(1, newPassword);
	    ps.setString(2, EnvEngine.getInstance().getSysEncoding());
	    ps.setInt(3, userID);
	    ps.execute();
	    ps.close();

	} catch (SQLException e) {
	    throw e;
	}catch(FatalException ex){
	    throw ex;
	}finally {
	    if (conn != null) {
		// Save and disconnect run whenever a connection was obtained, also after a failed
		// statement.
		DBController.dataBaseSaveAndDisconnet(conn);
	    }
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#preDoGUI()
     */
    @Override
    protected void preDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#normalDoGUI()
     */
    @Override
    protected void normalDoGUI() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#postDoGUI()
     */
    @Override
    protected void postDoGUI() {
    }

}
