/*
 * Synchronizes plan records between this client and the plan server. fillOutputStream gets a
 * connection from the overridable getDBConnection and a PlanSerializeHolder from the overridable
 * getHolder. It stamps the holder with the company name and writes it as GZIP-compressed XML.
 * processInputStream decodes a holder of the same format with fromInputStream and replaces every
 * row of TB_PLAN with its items. SQL and FatalException failures in either direction are reported
 * as HeavyException, and listener messages come from the plan command resource bundle through
 * getBundle.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.common.planning.PlanSerializeFactory;
import ru.selvotro.common.planning.PlanSerializeHolder;
import ru.selvotro.common.planning.PlanSerializeItem;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class PlanSynchronizeCommand extends MainAbstractCommand {

    /**
     * Sets the command type and the expected connection status.
     */
    public PlanSynchronizeCommand() {
        super();
        this.currentType = TYPE_SYNC_PLANNING;
        this.connectionStatus = CONNECT_STREAM_STREAM;
    }

    @Override
    protected String getUrlString() throws HeavyException {
        // The plan server path is returned unchanged, with no company suffix; the company travels
        // inside the holder instead.
        return EnvEngine.getInstance().getPlanServerPath();

    }

    /**
     * Protected and non-final, so a subclass can change what gets sent without touching
     * fillOutputStream; by default the holder is loaded from conn through PlanSerializeFactory.
     */
    protected PlanSerializeHolder getHolder(Connection conn) throws SQLException {
        return PlanSerializeFactory.getHolderPlan(conn);
    }

    /**
     * Returns connection to plan DB
     */
    protected Connection getDBConnection() throws SQLException, FatalException {
        return DBController.getConnect2planDB();
    }

    @Override
    protected void fillOutputStream(OutputStream out) throws IOException, LightException, HeavyException {
        Connection conn = null;
        try {
            conn = getDBConnection();
            PlanSerializeHolder ash = getHolder(conn);
            // The company name is written into the holder before encoding, so it is part of the
            // XML sent.
            ash.setCmpID(EnvEngine.getInstance().getCmpName());
            DataOutputStream dous = new DataOutputStream(out);
            //GZIP
            GZIPOutputStream gzout = new GZIPOutputStream(dous);
            //XML encoder
            XMLEncoder xe = new XMLEncoder(gzout);
            xe.writeObject(ash);
            // Closing the encoder flushes the XML, writes the GZIP trailer and closes the chain
            // down to out; without it the receiver would get a truncated GZIP stream. The
            // following out.close() acts on a stream that is already closed.
            xe.close();
            out.close();
        } catch (SQLException e) {
            e.printStackTrace();
            // The cause is not attached to the HeavyException; only the printed stack trace
            // records it.
            throw new HeavyException();
        } catch (FatalException e) {
            e.printStackTrace();
            throw new HeavyException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new HeavyException();
        } finally {
            try {
                // This runs on success and failure alike, and a SQLException from the release
                // becomes a HeavyException that replaces any exception already leaving the try
                // block.
                if (conn != null) {
                    DBController.dataBaseSaveAndDisconnet(conn);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw new HeavyException();
            }
        }
    }

    @Override
    protected void processInputStream(InputStream is) throws IOException, LightException, HeavyException {
        // Decoding happens before any connection is opened, so input that is not valid GZIP or XML
        // fails with IOException and leaves TB_PLAN untouched; a decoded object of another type
        // fails the cast with ClassCastException.
        PlanSerializeHolder holder = (PlanSerializeHolder) fromInputStream(is);
        Connection conn = null;
        try {
            conn = DBController.getConnect2planDB();
            //clean TB_PLAN
            String SQL = "DELETE FROM TB_PLAN";
            // Every existing row is deleted first, so after success TB_PLAN holds exactly the
            // received items, and an empty holder leaves the table empty.
            PreparedStatement ps = conn.prepareStatement(SQL);
            ps.execute();
            ps.close();
            //update TB plan
            Object[] items = holder.getHolder().toArray();
            // Sorting uses the items' natural ordering, so they must be mutually Comparable; rows
            // are inserted in that order.
            Arrays.sort(items);
            SQL = "INSERT INTO  TB_PLAN(CREATION_DATE, GBMAIN_UID, TMPL_DATA) VALUES (?,?,?)";
            ps = conn.prepareStatement(SQL);
            for (int i = 0; i < items.length; i++) {
                PlanSerializeItem tmp = (PlanSerializeItem) items[i];
                // getCreateionTime supplies a millisecond time value, as new Timestamp(long)
                // requires.
                ps.setTimestamp(1, new Timestamp(tmp.getCreateionTime()));
                ps.setString(2, tmp.getGbUID());
                ps.setBytes(3, tmp.data());
                ps.execute();
                ps.clearParameters();
            }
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
     * Reads a GZIP-compressed, XML-encoded object from the stream and closes it
     */
    protected Object fromInputStream(InputStream is) throws IOException {
        Object ret = null;
        // GZIPInputStream reads the GZIP header as soon as it is constructed, so non-GZIP input
        // fails here with an IOException.
        GZIPInputStream gzi = new GZIPInputStream(is);
        XMLDecoder xd = DataTransformer.getCheckedDecoder(gzi);
        ret = xd.readObject();
        xd.close();
        // The caller's stream is closed after the single object is read, so nothing more can be
        // read from it.
        is.close();

        return ret;
    }

    /**
     * The send hooks and the response-code hook are empty because this command does all its work
     * in fillOutputStream and processInputStream.
     */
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

    protected ResourceBundle getBundle() {
        // Each notify method calls this, and ResourceBundle caches bundles it has loaded; a
        // missing bundle or key throws MissingResourceException from the notify method.
        return ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.plancommand");
    }

    @Override
    protected void notifyBeforeSend() {
        ResourceBundle rb = getBundle();
        notifyListenerStart(rb.getString("msg.start"));

    }

    @Override
    protected void notifyAfterProcess() {
        ResourceBundle rb = getBundle();
        notifyListenerFinish(rb.getString("msg.finish"));

    }

    @Override
    protected void notifyError() {
        ResourceBundle rb = getBundle();
        notifyListenerError(rb.getString("msg.error"));
    }

    @Override
    protected void notifyWarning() {
        ResourceBundle rb = getBundle();
        notifyListenerWarning(rb.getString("msg.warn"));
    }
}
