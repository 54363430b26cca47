/*
 * Upgrades the commands database from version 0 to 1 without staging data in memory. It drops the
 * old structure and creates the new one. It then fills TB_COMMAND_STORE with outbox commands
 * derived from the current state: a computer-ID request if no computer name is set, one
 * registration per grossbuch read from the user database, and one removal per grossbuch with no
 * user link. Each command is serialized and stored with a timestamp key, its type and its byte
 * length.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers.commands;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CmpGetIDCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRemoveCommand;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.maker.BaseMakerFactory;
import ru.selvotro.grossbuch.client.database.maker.BaseMakerImplementation;
import ru.selvotro.grossbuch.client.database.versions.transformers.AbstractTransformer;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class CommandsTransformerV0toV1 extends AbstractTransformer {
    public void transform(Connection connection) throws SQLException {
        // A null mem name makes AbstractTransformer skip the memory-base steps.
        super.transform(connection, null);
    }

    protected void createMemStructure(Connection memConnection) throws SQLException {
        // no mem base
    }

    protected void loadDataFromPers2Mem(Connection memConnection, Connection persConnection) throws SQLException {
        // no memory structure - all data are in the grossbuch
    }

    protected void cleanPersist(Connection persConnection) throws SQLException {
        // Runs the V0toV1drop definition against the persistent connection to remove the version 0
        // structure.
        new BaseMakerImplementation(persConnection, "ru.selvotro.grossbuch.client.database.versions.transformers.commands.V0toV1drop").makeDataBase();
    }

    protected void createNewPersStructure(Connection persConnection) throws SQLException {
        BaseMakerFactory.getCommandNewCreateMaker(persConnection).makeDataBase();

    }

    /**
     * memConnection is null here. Commands are queued in this order: computer ID first, then
     * registrations, then removals.
     */
    protected void loadDataFormMem2Pers(Connection memConnection, Connection persConnection) throws SQLException {
        // create persistent base commands
        // if reg cmp needed - add it to cmd queue
        if (!isCmpCreated()) {
            addCommnad(persConnection, new CmpGetIDCommand(), 4);
        }

        // if DB reg needed - get data and add all to the queue
        Vector<String[]> dbRegestrationNeeded = getDBRegestrationNeeded();
        // An empty list queues nothing.
        if (dbRegestrationNeeded.size() != 0) {
            for (int iGB = 0; iGB < dbRegestrationNeeded.size(); iGB++) {
                GBRegesterCommand regesterCommand = new GBRegesterCommand();
                // Element 0 is GBMAIN_UID and element 1 is UGB_PASSWORD_HASH, matching the query's
                // column order.
                regesterCommand.setGbUID(dbRegestrationNeeded.get(iGB)[0]);
                regesterCommand.setMd5pw(dbRegestrationNeeded.get(iGB)[1]);
                addCommnad(persConnection, regesterCommand, 3);
            }
        }

        // if GB delete needed - add cmd to the queue
        Vector gbDeleteNeeded = getGBDeleteNeeded();
        if (gbDeleteNeeded.size() != 0) {
            for (int iGB = 0; iGB < gbDeleteNeeded.size(); iGB++) {

                GBRemoveCommand removeCommand = new GBRemoveCommand();
                // The list holds Integer ids built by getGBDeleteNeeded, so the cast matches.
                removeCommand.setGbID((Integer) gbDeleteNeeded.get(iGB));
                addCommnad(persConnection, removeCommand, 9);
            }
        }

    }

    /**
     * Get comp initialization status
     *
     * @return false if creation needed
     */
    private boolean isCmpCreated() {
        boolean result = false;

        String cmpName = EnvEngine.getInstance().getCmpName();
        // A name longer than two characters counts as created. For example, "ab" gives false, so a
        // CmpGetIDCommand is queued.
        if (cmpName.length() > 2) {
            result = true;
        }

        return result;
    }

    /**
     * Get local grossbuch used to register in mailer.
     *
     * @return gb list - id plus password
     * @throws java.sql.SQLException while data reading
     */
    private Vector<String[]> getDBRegestrationNeeded() throws SQLException {
        Vector<String[]> result = new Vector<String[]>();
        String sql;
        PreparedStatement prepareStatement;
        ResultSet resultSet;


        Connection exVerConnection = null;
        try {
            exVerConnection = DBController.getConnect2UserDB();

            // Rows whose UID equals GBMAIN_SMS are excluded. Ordering by id queues registrations
            // in id order.
            sql = "SELECT GBMAIN_UID, UGB_PASSWORD_HASH FROM TB_GBMAIN WHERE GBMAIN_UID <> GBMAIN_SMS ORDER BY ID_GBMAIN";
            prepareStatement = exVerConnection.prepareStatement(sql);
            resultSet = prepareStatement.executeQuery();
            while (resultSet.next()) {
                String[] tmpResult = new String[2];
                tmpResult[0] = resultSet.getString(1);
                tmpResult[1] = resultSet.getString(2);

                result.add(tmpResult);
            }
            prepareStatement.close();

        } catch (FatalException e) {
            // Connection failures are turned into SQLException, which aborts the upgrade.
            throw new SQLException();
        } finally {
            // Runs on success and on failure, so the user database connection is always released.
            DBController.dataBaseSaveAndDisconnet(exVerConnection);
        }

        return result;
    }

    /**
     * Get list of GB that should be deleted from the remote mailer.
     *
     * @return GB list
     * @throws java.sql.SQLException while data reading
     */
    private Vector getGBDeleteNeeded() throws SQLException {
        Vector result = new Vector();

        Connection exVerConnection = null;
        try {
            exVerConnection = DBController.getConnect2UserDB();

            // The left join with a null B.ID_UGB selects grossbuch rows that have no TB_USER_GB
            // link.
            String sql = "SELECT A.ID_GBMAIN FROM TB_GBMAIN A LEFT OUTER JOIN TB_USER_GB B ON A.ID_GBMAIN = B.ID_GBMAIN  WHERE B.ID_UGB IS NULL ORDER BY ID_GBMAIN";
            PreparedStatement prepareStatement = exVerConnection.prepareStatement(sql);
            ResultSet resultSet = prepareStatement.executeQuery();
            while (resultSet.next()) {
                result.add(new Integer(resultSet.getInt(1)));
            }
            prepareStatement.close();

        } catch (FatalException e) {
            throw new SQLException();
        } finally {
            // Releases the user database connection on every path, as in getDBRegestrationNeeded.
            DBController.dataBaseSaveAndDisconnet(exVerConnection);
        }

        return result;
    }


    /**
     * Stores one serialized command as a new outbox row in TB_COMMAND_STORE on the given
     * connection.
     */
    private void addCommnad(Connection con, Object command, int type) throws SQLException {
        InputStream bais;
        PreparedStatement dataPSmnt;

        // The type parameter is replaced by the command's own type, so the value a caller passes
        // is not what gets stored.
        type = ((ICommunicationCommand) command).getType();
        try {
            String sql = "INSERT INTO TB_COMMAND_STORE " +
                    "(ID_TIME, ID_TYPE, COMMAND_OUTBOX, COMMAND_DATA, DATA_LENGTH) " +
                    "VALUES " +
                    "(?,?,?,?,?)";

            byte[] data = DataTransformer.getSerializedData(command);

            int streamLength = data.length;
            bais = new ByteArrayInputStream(data);

            // The ID_TIME key comes from DBController.getCurrentTimestamp for this table and
            // column.
            Timestamp lastID = DBController.getCurrentTimestamp(con, "ID_TIME", "TB_COMMAND_STORE");
            dataPSmnt = con.prepareStatement(sql);
            dataPSmnt.setTimestamp(1, lastID);
            dataPSmnt.setInt(2, type);
            // true places the row in the outbox.
            dataPSmnt.setBoolean(3, true);
            // Passing the array length makes the driver read exactly data.length bytes, and
            // DATA_LENGTH records the same count.
            dataPSmnt.setBinaryStream(4, bais, streamLength);
            dataPSmnt.setInt(5, streamLength);
            dataPSmnt.execute();
            dataPSmnt.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Serialization failures are reported as SQLException, so they abort the transform
            // like database errors.
            throw new SQLException();
        }

    }


}
