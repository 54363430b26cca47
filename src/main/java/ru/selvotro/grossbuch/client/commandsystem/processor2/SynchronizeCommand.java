/*
 * Sends the client's recorded actions to the sync server and applies the server's reply to local
 * storage. fillOutputStream reads an ActionSerializeHolder from the actions database, tags it with
 * the company name and writes it as GZIP-compressed XML. processInputStream walks the ZIP reply.
 * The entry named after ActionSerializeHolder is stored by saveActions; every other entry is
 * unpacked as a nested archive into the book directory named by its prefix, and updateGB then
 * clears that book's ciphered info. saveActions replaces TB_CLIENT_ACTIONS, and updateCleanActions
 * then removes rows that share a book name and time.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.actions.ActionSerializeFactory;
import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.actions.ActionSerializeItem;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Command that synchronizes actions and gb database files between server and client.
 * The server response is a ZIP stream holding the serialized actions
 * and nested ZIP archives with gb database files.
 */
public class SynchronizeCommand extends MainAbstractCommand {

    /**
     * Constructor. Sets the command type and the expected connection status.
     */
    public SynchronizeCommand() {
        super();
        this.currentType = TYPE_SYNC;
        this.connectionStatus = CONNECT_STREAM_STREAM;
    }

    @Override
    protected String getUrlString() throws HeavyException {
        return EnvEngine.getInstance().getSyncServerPath();
    }

    @Override
    protected void fillOutputStream(OutputStream out) throws IOException, LightException, HeavyException {
        Connection conn = null;
        try {
            conn = DBController.getConnect2ActrDB();
            ActionSerializeHolder ash = ActionSerializeFactory.getHolder(conn);
            // The connection is released as soon as the holder is built and then nulled, so
            // encoding runs with no database open and the finally block does not release it a
            // second time.
            DBController.dataBaseSaveAndDisconnet(conn);
            conn = null;
            ash.setCmpID(EnvEngine.getInstance().getCmpName());
            DataOutputStream dous = new DataOutputStream(out);
            //GZIP
            GZIPOutputStream gzout = new GZIPOutputStream(dous);
            //XML encoder
            XMLEncoder xe = new XMLEncoder(gzout);
            xe.writeObject(ash);
            // Closing the encoder flushes the XML and writes the GZIP trailer before out is
            // closed.
            xe.close();
            out.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new HeavyException();
        } catch (FatalException e) {
            e.printStackTrace();
            throw new HeavyException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new HeavyException();
        } finally {
            if (conn != null) {
                try {
                    // A release failure here is swallowed, so it never replaces an exception from
                    // the try block.
                    DBController.dataBaseSaveAndDisconnet(conn);
                } catch (SQLException e) {
                }
            }
        }
    }

    @Override
    protected void processInputStream(InputStream is) throws IOException, LightException, HeavyException {
        // Each getNextEntry positions in at the next entry, and reads on in then return only that
        // entry's bytes until it ends.
        ZipInputStream in = new ZipInputStream(is);
        String path2GBDir = EnvEngine.getInstance().getJDBCgbsPath();
        // One 4096-byte buffer is reused for every file copied out of the nested archives.
        byte[] buf = new byte[4096];
        while (true) {
            ZipEntry entry = in.getNextEntry();
            if (entry == null) {
                //no more data
                break;
            }
            String fName = entry.getName();
            // Dispatch is by exact entry name: only the fully qualified class name of
            // ActionSerializeHolder is treated as actions, and any other name is taken as a book
            // archive.
            if (fName.equals(ActionSerializeHolder.class.getName())) {
                //actions data
                ActionSerializeHolder ash = (ActionSerializeHolder) fromInputStream(in);
                saveActions(ash);
            } else {
                //gb database information or zip files with archive
                String gbUID = fName.split("\\.")[0];
                File dir = new File(new File(path2GBDir), gbUID);
                // a book this store does not hold (a copy of the data loaded back) is skipped
                if (!dir.isDirectory()) {
                    in.closeEntry();
                    continue;
                }
                // Every file in the directory is removed before unpacking, so files absent from
                // the new archive do not survive.
                clearDir(dir);
                // The current outer entry is itself read as a ZIP archive; tmpZip is never closed,
                // since closing it would also close in, which later entries still need.
                ZipInputStream tmpZip = new ZipInputStream(in);
                while (true) {
                    ZipEntry tmpEntry = tmpZip.getNextEntry();
                    if (tmpEntry == null) {
                        break;
                    }
                    String tmpFname = tmpEntry.getName();
                    File target = new File(dir, tmpFname);
                    // skip entries that would be written outside the target directory
                    if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        tmpZip.closeEntry();
                        continue;
                    }
                    // The copy stops when read returns -1 at the end of the inner entry, and out
                    // is closed in finally even if writing fails.
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int len;
                        while ((len = tmpZip.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                    tmpZip.closeEntry();
                }
                //set flag about changing in database information
                updateGB(gbUID);
            }
            // Skips any unread remainder of the current entry before the next getNextEntry.
            in.closeEntry();
        }
        // Closing in also closes the caller's stream is.
        in.close();
    }

    /**
     * Deletes only the direct children of dir. File.delete does not remove non-empty
     * subdirectories and reports failure only through a return value that is not checked, so such
     * entries remain.
     */
    private void clearDir(File dir) {
        File[] fl = dir.listFiles();
        for (int i = fl.length - 1; i > -1; i--) {
            fl[i].delete();
        }
    }

    /**
     * Sets GBMAIN_INFO_CIPHERED to an empty string for the row with the given UID in the user
     * database; a UID with no row changes nothing. Each call opens and releases its own
     * connection, so a reply with three books opens three connections.
     */
    private void updateGB(String gbUID) throws HeavyException {
        Connection conn = null;
        try {
            conn = DBController.getConnect2UserDB();
            String SQL = "UPDATE TB_GBMAIN SET GBMAIN_INFO_CIPHERED = '' WHERE GBMAIN_UID = ? ";
            PreparedStatement ps = conn.prepareStatement(SQL);
            ps.setString(1, gbUID);
            ps.execute();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new HeavyException();
        } catch (FatalException e) {
            e.printStackTrace();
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
     * Reads the rest of the stream and decodes an XML-encoded object from it
     */
    private Object fromInputStream(InputStream is) throws IOException {
        Object ret = null;
        byte[] buf = new byte[4096];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new java.io.BufferedOutputStream(baos);
        // Reading stops when read returns -1, which on a ZipInputStream is the end of the current
        // entry, so only that entry is buffered and is itself is left open.
        while ((len = is.read(buf)) > 0) {
            bos.write(buf, 0, len);
        }
        // Bytes reach baos only once bos is flushed, which happens before toByteArray; closing a
        // ByteArrayOutputStream has no effect.
        baos.flush();
        bos.flush();
        baos.close();
        bos.close();
        byte[] b = baos.toByteArray();
        // The XML is decoded from the buffered copy, so the decoder reads nothing beyond this
        // entry.
        XMLDecoder xd = DataTransformer.getCheckedDecoder(new ByteArrayInputStream(b));
        ret = xd.readObject();
        xd.close();

        return ret;
    }

    /**
     * Replaces the actions table using two connections in turn: the first deletes all rows and
     * inserts the sorted items, and the second runs updateCleanActions on what was stored.
     */
    private void saveActions(ActionSerializeHolder ash) throws HeavyException {
        Connection conn = null;
        try {
            //clean table
            conn = DBController.getConnect2ActrDB();
            String SQL = "DELETE FROM TB_CLIENT_ACTIONS";
            PreparedStatement ps = conn.prepareStatement(SQL);
            ps.execute();
            ps.close();
            //clean and update
            ash.cleanDuplicates();
            Object[] items = ash.getHolder().toArray();
            // The items must be mutually Comparable, and their natural order sets the insert
            // order.
            Arrays.sort(items);
            SQL = "INSERT INTO  TB_CLIENT_ACTIONS (ACT_TIME, ACT_USER_INFO, ACT_EXECUTABLE, ACT_NEW, ACT_CHANGED, ACT_DATA, GBMAIN_NAME, ACT_TYPE) VALUES (?,?,?,?,?,?,?,?)";
            ps = conn.prepareStatement(SQL);
            for (int i = 0; i < items.length; i++) {
                ActionSerializeItem tmp = (ActionSerializeItem) items[i];
                // getActTime supplies a millisecond time value, as new Timestamp(long) requires.
                ps.setTimestamp(1, new Timestamp(tmp.getActTime()));
                ps.setString(2, new String(tmp.userInfo()));
                ps.setBoolean(3, tmp.isActExecutable());
                ps.setBoolean(4, tmp.isActNew());
                ps.setBoolean(5, tmp.isActChanged());
                ps.setBytes(6, tmp.data());
                ps.setString(7, tmp.getGbName());
                ps.setInt(8, tmp.getActType());
                ps.execute();
                ps.clearParameters();
            }
            // The inserted rows are released before a fresh connection runs the duplicate pass.
            DBController.dataBaseSaveAndDisconnet(conn);
            conn = DBController.getConnect2ActrDB();
            //and clean tb from duplicates
            updateCleanActions(conn);
            DBController.dataBaseSaveAndDisconnet(conn);
            // conn is nulled after the last release so the finally block does not release it
            // again; a failure between the two releases leaves conn set, and it is released there.
            conn = null;
        } catch (SQLException e) {
            e.printStackTrace();
            throw new HeavyException();
        } catch (FatalException e) {
            e.printStackTrace();
            throw new HeavyException();
        } finally {
            if (conn != null) {
                try {
                    DBController.dataBaseSaveAndDisconnet(conn);
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Finds each group of rows with the same GBMAIN_NAME and ACT_TIME and deletes all but the row
     * with the smallest ID_ACTION. For example, rows 4, 9 and 12 for one book and time give a
     * count of 3 and a minimum of 4, so rows 9 and 12 are deleted. All groups are collected and
     * the result set closed before any DELETE runs. The caller owns conn and releases it.
     */
    private void updateCleanActions(Connection conn) throws SQLException {
        String SQL = "SELECT GBMAIN_NAME, ACT_TIME, COUNT(ID_ACTION),MIN(ID_ACTION) FROM TB_CLIENT_ACTIONS GROUP BY GBMAIN_NAME, ACT_TIME";
        String SQLdel = "DELETE FROM TB_CLIENT_ACTIONS WHERE ID_ACTION <> ? AND GBMAIN_NAME = ? AND ACT_TIME = ?";
        PreparedStatement ps = conn.prepareStatement(SQL);
        PreparedStatement psDEL = conn.prepareStatement(SQLdel);
        ResultSet rs = ps.executeQuery();
        //Collect all data
        Vector<ActionHolder> v = new Vector<ActionHolder>(); //groups of duplicate actions, with the id to keep
        while (rs.next()) {
            // Groups of one row have nothing to delete and are skipped.
            if (rs.getInt(3) > 1) {
                v.add(new ActionHolder(rs.getInt(4), rs.getTimestamp(2), rs.getString(1)));
            }
        }
        rs.close();
        ps.close();
        //Clean data
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                ActionHolder tmp = v.get(i);
                psDEL.setInt(1, tmp.getMinID());
                psDEL.setString(2, tmp.getGbUID());
                // Rows match only when their time equals the timestamp read back from the same
                // column.
                psDEL.setTimestamp(3, tmp.getTs());
                psDEL.execute();
                psDEL.clearParameters();
            }
        }
        psDEL.close();
    }

    @Override
    protected void prepareToSend() throws LightException, HeavyException {
        //Nothing to do here

    }

    @Override
    protected void afterSend() throws LightException, HeavyException {
        // Nothing to do here

    }

    @Override
    protected void noSend() throws LightException, HeavyException {
        // Nothing to do here
    }

    @Override
    protected void processResponceCode(int code) throws IOException, LightException, HeavyException {
        // Nothing to do here

    }

    /**
     * One duplicate group found by updateCleanActions: the ID_ACTION to keep, plus the book name
     * and time shared by the group, with gbUID holding the GBMAIN_NAME value.
     */
    private class ActionHolder {

        int minID;
        Timestamp ts;
        String gbUID;

        public ActionHolder(int id, Timestamp ts, String gbUID) {
            this.minID = id;
            this.ts = ts;
            this.gbUID = gbUID;
        }

        public String getGbUID() {
            return gbUID;
        }

        public void setGbUID(String gbUID) {
            this.gbUID = gbUID;
        }

        public int getMinID() {
            return minID;
        }

        public void setMinID(int minID) {
            this.minID = minID;
        }

        public Timestamp getTs() {
            return ts;
        }

        public void setTs(Timestamp ts) {
            this.ts = ts;
        }
    }

    @Override
    protected void notifyBeforeSend() {
        // Texts come from the synccommand bundle under the keys msg.start, msg.finish, msg.error
        // and msg.warn; a missing key throws MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.synccommand");
        notifyListenerStart(rb.getString("msg.start"));
    }

    @Override
    protected void notifyAfterProcess() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.synccommand");
        notifyListenerFinish(rb.getString("msg.finish"));

    }

    /**
     * Notifies listeners about an error
     */
    @Override
    protected void notifyError() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.synccommand");
        notifyListenerError(rb.getString("msg.error"));
    }

    /**
     * Notifies listeners about a warning
     */
    @Override
    protected void notifyWarning() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.synccommand");
        notifyListenerWarning(rb.getString("msg.warn"));
    }
}
