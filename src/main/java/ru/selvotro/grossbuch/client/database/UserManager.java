/*
 * Keeps the logged-in user and a map of that user's books (GBStructure entries keyed by caption),
 * all read over the main connection given to regesterMainGBConnection, which must be set before
 * any query method runs. setLoggedUser drives login: it reads each book with its password
 * deciphered inside the database by the user password, loads every book through FactoryDBLoader,
 * deciphers the user's stored client actions in place, then publishes this manager in EnvEngine
 * under USER_STRUCTURE. As a LocalObserver it receives Command objects and runs each one against
 * itself. The other methods answer lookups over the map or run single counting queries.
 */
package ru.selvotro.grossbuch.client.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.helpers.GBActionInfo;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.loader.FactoryDBLoader;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;

public class UserManager implements LocalObserver {

    private static Logger logger = Logger.getLogger(UserManager.class.getName());

    private String  userName;

    private String  userPassword;

    /**
     * -1 marks that no user is logged in; reloadUser tests for it and cleanUserStructure restores
     * it.
     */
    private int     userID          = -1;

    private String  userIcon;

    /**
     * Keyed by GB_CAPTION, so two rows with the same caption keep only the last one read. It is
     * replaced by a new table rather than cleared, so a map returned earlier by getUserGBs keeps
     * its old content.
     */
    private Hashtable<String, GBStructure> userGB          = new Hashtable<String, GBStructure>();

    /**
     * Shared by every query in this class and never closed here.
     */
    private java.sql.Connection conn;

    /**
     * Taken from USR_COLLISION_TYPE on each row read by fillGBStructure; the last row wins, and
     * the value stays unchanged when no book row is read.
     */
    private int     collision_type;

    public void update(final LocalObservable observable, final Object arg) throws CommandFailedException {
        // Any argument that is not a Command throws ClassCastException; a CommandFailedException
        // from the command goes back to the notifying observable.
        Command c = (Command) arg;
        c.doCommand(this);
    }

    public void regesterMainGBConnection(final java.sql.Connection conn) {
        this.conn = conn;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public int getUserID() {
        return this.userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    /**
     * COUNT yields one row, so the loop just keeps that value; any count above zero means the
     * login is taken.
     */
    public boolean isUserLoginExists(final String checkedLogin) throws SQLException {
        boolean ret = false;
        String SQLCheck = "SELECT COUNT(ID_USR) FROM TB_USERS WHERE USR_LOGIN = ?";
        java.sql.PreparedStatement pst = conn.prepareStatement(SQLCheck);
        pst.setString(1, checkedLogin);
        java.sql.ResultSet rs = pst.executeQuery();
        int rcount = 0;
        while (rs.next())
            rcount = rs.getInt(1);
        if (rcount > 0)
            ret = true;

        rs.close();
        pst.close();
        return ret;
    }

    public boolean isGBCaptionExists(final String checkedCaption, final int idUSR) throws SQLException {
        boolean ret = false;
        // Scoped to one user: the same caption under another user does not count.
        String SQLCheck = "SELECT COUNT(ID_UGB) FROM TB_USER_GB WHERE GB_CAPTION = ? AND ID_USR = ?";
        java.sql.PreparedStatement pst = conn.prepareStatement(SQLCheck);
        pst.setString(1, checkedCaption);
        pst.setInt(2, idUSR);
        java.sql.ResultSet rs = pst.executeQuery();
        int rcount = 0;
        while (rs.next())
            rcount = rs.getInt(1);
        if (rcount > 0)
            ret = true;

        rs.close();
        pst.close();
        return ret;
    }

    /**
     * Hashing happens inside the database through the HSQLDB MD5 routine with the system encoding
     * from EnvEngine, and the result is compared with the stored hash. An SQLException is logged
     * and gives false, the same answer as a wrong password.
     */
    public boolean isUserValid(final int _idUsr, final String _password) {
        boolean ret = false;
        String encoding = EnvEngine.getInstance().getSysEncoding();
        String SQLCheck = "SELECT COUNT(ID_USR) FROM TB_USERS WHERE ID_USR = ? and USR_PASSWORD_HASH = \"org.hsqldb.lib.MD5.encodeString\"(?,?)";
        try {
            java.sql.PreparedStatement pst = conn.prepareStatement(SQLCheck);
            pst.setInt(1, _idUsr);
            pst.setString(2, _password);
            pst.setString(3, encoding);
            java.sql.ResultSet rs = pst.executeQuery();
            int rcount = 0;
            while (rs.next())
                rcount = rs.getInt(1);
            if (rcount > 0)
                ret = true;

            rs.close();
            pst.close();
        } catch (SQLException e) {
            e.printStackTrace();
            logger.severe("exception sql " + e.getMessage());
        }
        return ret;
    }

    public void setLoggedUser(final int _cuser, final String _password, final String name, final String _icon)
            throws SQLException, FatalException {
        // Fields are set first because fillGBStructure and decipherActions bind userPassword and
        // userID. If a later step throws, the fields stay set but this manager is not published in
        // EnvEngine.
        userID = _cuser;
        userPassword = _password;
        userName = name;
        userIcon = _icon;
        userGB = new Hashtable<String, GBStructure>();
        fillGBStructure();
        // Must follow fillGBStructure, which supplies each book's UID, id and deciphered password;
        // decipherActions then walks the same map.
        loadGBS();
        decipherActions();
        // Drops an earlier registration and user name before this user's are stored.
        if (EnvEngine.getInstance().hasElement(EnvEngine.USER_STRUCTURE)) {
            EnvEngine.getInstance().removeElement(EnvEngine.USER_STRUCTURE);
            EnvEngine.getInstance().setUserName("");
        }
        EnvEngine.getInstance().setElement(EnvEngine.USER_STRUCTURE, this);
        EnvEngine.getInstance().setUserName(userName);
    }

    /**
     * Resets only memory and the EnvEngine entry; the database is not touched.
     */
    public void cleanUserStructure() throws SQLException {
        userID = -1;
        userPassword = null;
        userName = null;
        userIcon = null;
        userGB = new Hashtable<String, GBStructure>();
        if (EnvEngine.getInstance().hasElement(EnvEngine.USER_STRUCTURE)) {
            EnvEngine.getInstance().removeElement(EnvEngine.USER_STRUCTURE);
            EnvEngine.getInstance().setUserName("");
        }
    }

    public void reloadUser() throws SQLException {
        // Only re-reads the map; books are not loaded again and actions are not deciphered. Does
        // nothing while no user is logged in.
        if (userID > -1) {
            userGB = new Hashtable<String, GBStructure>();
            fillGBStructure();
        }
    }

    /**
     * Lists the user's books holding more than 50 client actions, so a count of 51 is listed and
     * 50 is not. The inner join leaves out books with no actions. On an SQLException the stack
     * trace is printed and the rows gathered so far are returned; close failures are swallowed.
     */
    public Vector<GBActionInfo> getGBActionsInfo(final int inLogin) {

        Vector<GBActionInfo> resultStructure = new Vector<GBActionInfo>();
        int limit = 50;
        int quantity = 0;
        String SQLString;
        java.sql.PreparedStatement psLink = null;
        java.sql.ResultSet rsLink = null;
        SQLString = "SELECT B.GBMAIN_UID,A.GB_CAPTION,COUNT(C.ID_ACTION) FROM TB_USER_GB A, TB_GBMAIN B, TB_CLIENT_ACTIONS C WHERE A.ID_USR =? AND B.ID_GBMAIN = A.ID_GBMAIN AND C.ID_GBMAIN = B.ID_GBMAIN GROUP BY B.GBMAIN_UID, A.GB_CAPTION";
        try {
            psLink = conn.prepareStatement(SQLString);
            psLink.setInt(1, inLogin);
            rsLink = psLink.executeQuery();
            while (rsLink.next()) {
                quantity = rsLink.getInt(3);
                if (quantity > limit)
                    resultStructure.add(new GBActionInfo(rsLink.getString(2), rsLink.getString(1), quantity));
            }
        } catch (SQLException expLink) {
            expLink.printStackTrace();
        } finally {
            try {
                if (rsLink != null)
                    rsLink.close();
            } catch (SQLException expLink) {
                rsLink = null;
            }
            try {
                if (psLink != null)
                    psLink.close();
            } catch (SQLException expLink) {
                psLink = null;
            }
        }
        return resultStructure;
    }

    private void fillGBStructure() throws SQLException {

        // The book password column is deciphered inside the database, with the user password bound
        // as the key.
        String SQL = "SELECT A.GB_CAPTION, \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(A.UGB_PASSWORD,?), C.ID_GBMAIN,C.GBMAIN_UID, B.USR_COLLISION_TYPE, C.GBMAIN_SMS FROM TB_USER_GB A, TB_USERS B, TB_GBMAIN C WHERE A.ID_USR = B.ID_USR AND A.ID_GBMAIN = C.ID_GBMAIN AND A.ID_USR = ? AND C.GBMAIN_INFO_CIPHERED = ''";
        java.sql.PreparedStatement ps = conn.prepareStatement(SQL);
        ps.setString(1, userPassword);
        ps.setInt(2, userID);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            GBStructure tmp = new GBStructure();
            tmp.setId(rs.getInt(3));
            tmp.setName(rs.getString(1));
            // The deciphered bytes become a String with the platform default charset.
            tmp.setPassword(new String(rs.getBytes(2)));
            tmp.setUID(rs.getString(4));
            tmp.setSmsID(rs.getString(6));
            userGB.put(rs.getString(1), tmp);
            setCollision_type(rs.getInt(5));
        }
        rs.close();
        ps.close();
    }

    /**
     * One loader per book, built from its UID, id and deciphered password; a FatalException stops
     * the loop and leaves the remaining books unloaded, in Hashtable key order.
     */
    private void loadGBS() throws SQLException, FatalException {
        for (Enumeration<String> en = userGB.keys(); en.hasMoreElements();) {
            GBStructure tmp = userGB.get(en.nextElement());
            FactoryDBLoader
                    .getFinalLoader(conn, tmp.getUID(), tmp.getId(), tmp.getPassword()).loadDB();
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("load grossbuch id =" + tmp.getId() + " name=" + tmp.getName() + " UID=" + tmp.getUID());
            }
        }
    }

    /**
     * First stores each user-book row's deciphered password and sets IS_DECIPHERED. Then, for
     * every book in the map, type 0 actions get ACT_DATA and ACT_USER_INFO deciphered with that
     * book's password and type 1 actions only ACT_DATA; both set ACT_PROCESSED to false.
     */
    private void decipherActions() throws SQLException {
        String SQLUpdatePW = "UPDATE TB_USER_GB "
                + " SET "
                + " PASSWORD_DECIPHERED = \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArrayWrapper\"(UGB_PASSWORD,?) , "
                + " IS_DECIPHERED = true " + " WHERE ID_USR = ?";
        String SQLUpdatePWAction = "UPDATE TB_CLIENT_ACTIONS "
                + " SET "
                + " ACT_DATA = \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(ACT_DATA,?), "
                + " ACT_USER_INFO = \"ru.selvotro.grossbuch.utils.CipherHelper.decipherString\"(ACT_USER_INFO,?), " + " ACT_PROCESSED = false "
                + " WHERE ID_GBMAIN = ? AND ACT_TYPE = 0";
        String SQLUpdatePWAction1 = "UPDATE TB_CLIENT_ACTIONS "
                + " SET "
                + " ACT_DATA = \"ru.selvotro.grossbuch.utils.CipherHelper.decipherByteArray\"(ACT_DATA,?), "
                + " ACT_PROCESSED = false "
                + " WHERE ID_GBMAIN = ? AND ACT_TYPE = 1";
        java.sql.PreparedStatement ps = conn.prepareStatement(SQLUpdatePW);
        ps.setString(1, userPassword);
        ps.setInt(2, userID);
        ps.execute();
        ps.close();

        // Both action statements are prepared once and reused for every book, with parameters
        // cleared between books.
        ps = conn.prepareStatement(SQLUpdatePWAction);
        java.sql.PreparedStatement ps1 = conn.prepareStatement(SQLUpdatePWAction1);
        for (Enumeration<String> en = userGB.keys(); en.hasMoreElements();) {
            GBStructure tmp = userGB.get(en.nextElement());
            ps.setString(1, tmp.getPassword());
            ps.setString(2, tmp.getPassword());
            ps.setInt(3, tmp.getId());
            ps.execute();
            ps.clearParameters();
            ps1.setString(1, tmp.getPassword());
            ps1.setInt(2, tmp.getId());
            ps1.execute();
            ps1.clearParameters();
        }
        ps.close();
        ps1.close();
    }

    public Hashtable<String, GBStructure> getUserGBs() {
        return userGB;
    }

    /**
     * Linear scan over the books; the first UID match wins, and an unknown UID gives an empty
     * string.
     */
    public String getPasswordBygbUID(final String gbUID) {
        String ret = "";
        for (Enumeration<GBStructure> en = userGB.elements(); en.hasMoreElements();) {
            GBStructure tmp = en.nextElement();
            if (tmp.getUID().equals(gbUID)) {
                ret = tmp.getPassword();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns null when no book has the id; ret is reset after each miss so the last element
     * examined is not returned on a failed search.
     */
    public GBStructure getGBStructureById(final int id) {
        GBStructure ret = null;
        for (Enumeration<GBStructure> en = userGB.elements(); en.hasMoreElements();) {
            ret = en.nextElement();
            if (ret.getId() == id) {
                break;
            }
            ret = null;
        }
        return ret;
    }

    public int getCollision_type() {
        return collision_type;
    }

    public void setCollision_type(final int collision_type) {
        this.collision_type = collision_type;
    }

}
