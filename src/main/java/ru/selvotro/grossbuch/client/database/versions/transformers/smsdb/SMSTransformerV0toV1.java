/*
 * Migrates the SMS table to a layout with an extra SMS_TEL column by copying every TB_SMS row
 * between two connections. The inherited transform(conn, "sms") drives the hooks below. Rows
 * copied out of the old layout get "-" as their phone value, and rows copied back keep all five
 * columns.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers.smsdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.database.maker.BaseMakerFactory;
import ru.selvotro.grossbuch.client.database.maker.BaseMakerImplementation;
import ru.selvotro.grossbuch.client.database.versions.transformers.AbstractTransformer;

public class SMSTransformerV0toV1 extends AbstractTransformer {

    /**
     * Hands the shared migration routine the "sms" key; the hooks below do the table-specific
     * work.
     */
    public void transform(Connection conn) throws SQLException {
        super.transform(conn, "sms");
    }

    @Override
    protected void createMemStructure(Connection newConn) throws SQLException {
        // Builds the new-layout SMS tables on the connection passed as newConn.
        BaseMakerFactory.getSmsNewCreateBaseMaker(newConn).makeDataBase();
    }

    @Override
    protected void loadDataFromPers2Mem(Connection newConn, Connection oldConn) throws SQLException {
        // Ordering by receive date inserts rows chronologically; with duplicate dates their
        // relative order is left to the database.
        String loader = "SELECT SMS_RECEIVE_DATE, GBMAIN_NAME, SMS_PROCESSED, SMS_DATA " +
                        "FROM TB_SMS ORDER BY SMS_RECEIVE_DATE";
        String creater = "INSERT INTO TB_SMS (SMS_RECEIVE_DATE, GBMAIN_NAME, SMS_PROCESSED, " +
                         "SMS_DATA, SMS_TEL) VALUES (?,?,?,?,?)";

        PreparedStatement prepand = oldConn.prepareStatement(loader);
        PreparedStatement preperd2 = newConn.prepareStatement(creater);

        ResultSet set = prepand.executeQuery();
        while (set.next()) {
            preperd2.setTimestamp(1, set.getTimestamp(1));
            preperd2.setString(2, set.getString(2));
            preperd2.setBoolean(3, set.getBoolean(3));
            preperd2.setString(4, set.getString(4));
            // The old table has no phone column, so every copied row gets the placeholder "-"
            // rather than null.
            preperd2.setString(5, "-");
            preperd2.execute();
            // Clears the bound values before the next row, although all five are rebound each time
            // anyway.
            preperd2.clearParameters();
        }

        preperd2.close();
        prepand.close();
    }

    @Override
    protected void cleanPersist(Connection oldConn) throws SQLException {
        // Runs the drop script named by this resource path on oldConn, removing its old SMS
        // structure.
        new BaseMakerImplementation(oldConn, "ru.selvotro.grossbuch.client.database.versions.transformers.smsdb.V0toV1drop").makeDataBase();
    }

    @Override
    protected void createNewPersStructure(Connection newConn) throws SQLException {
        // Uses the same maker as createMemStructure, so both connections end up with the same
        // table layout.
        BaseMakerFactory.getSmsNewCreateBaseMaker(newConn).makeDataBase();
    }

    @Override
    protected void loadDataFormMem2Pers(Connection newConn, Connection oldConn) throws SQLException {
        // Unlike the first copy, this reads SMS_TEL back, so the placeholder or any stored phone
        // value passes through unchanged.
        String loader = "SELECT SMS_RECEIVE_DATE, GBMAIN_NAME, SMS_PROCESSED, SMS_DATA, SMS_TEL " +
                        "FROM TB_SMS ORDER BY SMS_RECEIVE_DATE";
        String creater = "INSERT INTO TB_SMS (SMS_RECEIVE_DATE, GBMAIN_NAME, SMS_PROCESSED, " +
                         "SMS_DATA, SMS_TEL) VALUES (?,?,?,?,?)";

        PreparedStatement prepand = newConn.prepareStatement(loader);
        PreparedStatement preperd2 = oldConn.prepareStatement(creater);

        ResultSet set = prepand.executeQuery();
        while (set.next()) {
            preperd2.setTimestamp(1, set.getTimestamp(1));
            preperd2.setString(2, set.getString(2));
            preperd2.setBoolean(3, set.getBoolean(3));
            preperd2.setString(4, set.getString(4));
            preperd2.setString(5, set.getString(5));
            preperd2.execute();
            preperd2.clearParameters();
        }

        preperd2.close();
        prepand.close();
    }
}
