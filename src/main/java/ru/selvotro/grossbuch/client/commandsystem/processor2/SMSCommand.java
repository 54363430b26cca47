/*
 * Exchanges SMS records between the client's SMS database and the SMS server. fillOutputStream
 * loads an SMSSerializeHolder through SMSSerializeFactory.getHolderDelete and sends it as
 * GZIP-compressed XML. processInputStream decodes a holder of the same format and rebuilds TB_SMS
 * from it. The company is identified by the address built in getUrlString rather than by a field
 * set on the holder. Both database methods open their own connection, release it in finally, and
 * turn a failed release into HeavyException.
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
import ru.selvotro.common.sms.SMSSerializeFactory;
import ru.selvotro.common.sms.SMSSerializeHolder;
import ru.selvotro.common.sms.SMSSerializeItem;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class SMSCommand extends MainAbstractCommand {

    /**
     * Sets the command type and the expected connection status.
     */
    public SMSCommand() {
        super();
        this.currentType = TYPE_SMS_PROC;
        this.connectionStatus = CONNECT_STREAM_STREAM;
    }

    /**
     * Invokes <code>getSmsServerPath()</code> from
     * <code>EnvEngine</code> and appends the company name
     * to the server URL.
     */
    @Override
    protected String getUrlString() throws HeavyException {
        // For a server path of P and a company name of C the result is P/C; a path already ending
        // in a slash yields a double slash.
        String ret = (EnvEngine.getInstance().getSmsServerPath())
                + "/"
                + EnvEngine.getInstance().getCmpName();

        return ret;
    }

    @Override
    protected void fillOutputStream(OutputStream out) throws IOException, LightException, HeavyException {
        Connection conn = null;
        try {
            conn = DBController.getConnect2SMSDB();
            // No company id is set on this holder, because the company is already part of the
            // address from getUrlString.
            SMSSerializeHolder smsh = SMSSerializeFactory.getHolderDelete(conn);
            DataOutputStream dous = new DataOutputStream(out);
            //GZIP
            GZIPOutputStream gzout = new GZIPOutputStream(dous);
            //XML encoder
            XMLEncoder xe = new XMLEncoder(gzout);
            xe.writeObject(smsh);
            // Closing the encoder flushes the XML and finishes the GZIP stream before out itself
            // is closed.
            xe.close();
            out.close();
        } catch (SQLException e) {
            // SQL and FatalException failures become HeavyException without the cause, while an
            // IOException from encoding is not caught and propagates unchanged.
            throw new HeavyException();
        } catch (FatalException e) {
            throw new HeavyException();
        } finally {
            // A failed release sets failed and is then reported as HeavyException, which replaces
            // any exception already propagating from the try block.
            boolean failed = false;
            try {
                DBController.dataBaseSaveAndDisconnet(conn);
            } catch (SQLException e) {
                failed = true;
            }
            if (failed) {
                throw new HeavyException();
            }
        }
    }

    @Override
    protected void processInputStream(InputStream is) throws IOException, LightException, HeavyException {
        // Decoding runs before the connection opens, so malformed input fails with IOException or
        // ClassCastException and leaves TB_SMS unchanged.
        SMSSerializeHolder holder = (SMSSerializeHolder) fromInputStream(is);
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = DBController.getConnect2SMSDB();
            //clean TB_SMS
            String SQL = "DELETE FROM TB_SMS";
            // All rows are deleted first, so the table ends up holding only the received messages,
            // or nothing when the holder is empty.
            ps = conn.prepareStatement(SQL);
            ps.execute();
            ps.close();
            // fill TB_SMS
            Object[] items = holder.getHolder().toArray();
            // Sorting needs mutually Comparable items and fixes the order in which rows are
            // inserted.
            Arrays.sort(items);
            SQL = "INSERT INTO  TB_SMS(SMS_RECEIVE_DATE, GBMAIN_NAME, SMS_DATA,SMS_TEL) VALUES (?,?,?,?)";
            // ps now holds the insert statement, which the finally block closes; if
            // prepareStatement throws, ps still refers to the closed delete statement, and closing
            // a closed statement has no effect.
            ps = conn.prepareStatement(SQL);
            for (int i = 0; i < items.length; i++) {
                SMSSerializeItem tmp = (SMSSerializeItem) items[i];
                // getSmsDate supplies a millisecond time value, as new Timestamp(long) requires;
                // the book identifier goes into GBMAIN_NAME and the adjusted text into SMS_DATA.
                ps.setTimestamp(1, new Timestamp(tmp.getSmsDate()));
                ps.setString(2, tmp.getGbUID());
                ps.setString(3, tmp.getAdjustedString());
                ps.setString(4, tmp.getSmsTel());
                ps.execute();
                ps.clearParameters();
            }
        } catch (SQLException e) {
            throw new HeavyException();
        } catch (FatalException e) {
            throw new HeavyException();
        } finally {
            boolean failed = false;
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                // ignore, the connection is still released below
            }
            try {
                DBController.dataBaseSaveAndDisconnet(conn);
            } catch (SQLException e) {
                failed = true;
            }
            if (failed) {
                throw new HeavyException();
            }
        }
    }

    /**
     * Reads a GZIP-compressed, XML-encoded object from the stream and closes it
     */
    private Object fromInputStream(InputStream is) throws IOException {
        // Private, so unlike the plan command a subclass cannot replace the decoding; the GZIP
        // header is read when gzi is constructed, so non-GZIP input fails with IOException before
        // any XML is parsed.
        Object ret = null;
        //GZIP
        GZIPInputStream gzi = new GZIPInputStream(is);
        //XML
        XMLDecoder xd = DataTransformer.getCheckedDecoder(gzi);
        //RESTORE OBJECT
        ret = xd.readObject();
        xd.close();
        // The caller's stream is closed as well, so nothing more can be read from it after the
        // holder.
        is.close();

        return ret;
    }

    /**
     * The send hooks and the response-code hook are empty because the command works only through
     * fillOutputStream and processInputStream.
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

    /**
     * Notifies listeners that the command has started
     */
    @Override
    protected void notifyBeforeSend() {
        // The bundle is looked up on every notification; a missing bundle or key throws
        // MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.smscommand");
        notifyListenerStart(rb.getString("msg.start"));
    }

    /**
     * Notifies listeners that the command has finished
     */
    @Override
    protected void notifyAfterProcess() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.smscommand");
        notifyListenerFinish(rb.getString("msg.finish"));
    }

    /**
     * Notifies listeners about an error
     */
    @Override
    protected void notifyError() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.smscommand");
        notifyListenerError(rb.getString("msg.error"));
    }

    /**
     * Notifies listeners about a warning
     */
    @Override
    protected void notifyWarning() {
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.commandsystem.processor2.resources.smscommand");
        notifyListenerWarning(rb.getString("msg.warn"));
    }
}
