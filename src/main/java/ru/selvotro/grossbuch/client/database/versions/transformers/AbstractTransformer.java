/*
 * Template for schema upgrades: transform runs a fixed sequence of steps that subclasses supply.
 * Given a memory base name, it copies the data into an HSQLDB in-memory database, drops and
 * rebuilds the persistent structure, copies the data back, then shuts the memory base down. Given
 * null, it skips the staging and shutdown steps, and loadDataFormMem2Pers receives a null memory
 * connection.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class AbstractTransformer implements IBaseVersionTransformer {

    /**
     * The order matters: data must reach the memory base before cleanPersist runs, otherwise it is
     * lost when the persistent structure is dropped.
     */
    protected void transform(Connection persConnection, String mem) throws SQLException {

        if (mem != null) {
            Connection memConnection = getMemBase(mem);

            // create memory structure
            createMemStructure(memConnection);
            // load data from persistent to mem
            loadDataFromPers2Mem(memConnection, persConnection);
            // clean persistent
            cleanPersist(persConnection);
            // create persistent structure
            createNewPersStructure(persConnection);
            // load data from mem to persistent
            loadDataFormMem2Pers(memConnection, persConnection);
            // shutdown memory base
            shutdownMem(memConnection);
        } else {
            // clean persistent
            cleanPersist(persConnection);
            // create persistent structure
            createNewPersStructure(persConnection);
            // load data from mem to persistent
            loadDataFormMem2Pers(null, persConnection);
        }

    }

    /**
     * Connections opened with the same mem name reach the same in-memory database, so every step
     * sees the staged data.
     */
    protected Connection getMemBase(String mem) throws SQLException {
        return DriverManager.getConnection("jdbc:hsqldb:mem:" + mem, "sa", "");
    }

    protected abstract void createMemStructure(Connection memConnection) throws SQLException;

    protected abstract void loadDataFromPers2Mem(Connection memConnection, Connection persConnection) throws SQLException;

    protected abstract void cleanPersist(Connection persConnection) throws SQLException;

    protected abstract void createNewPersStructure(Connection persConnection) throws SQLException;

    /**
     * memConnection is null when transform was called with a null mem name, and implementations
     * must handle that.
     */
    protected abstract void loadDataFormMem2Pers(Connection memConnection, Connection persConnection) throws SQLException;

    /**
     * HSQLDB SHUTDOWN closes the in-memory database and discards its contents.
     */
    protected void shutdownMem(Connection memConnection) throws SQLException {
        PreparedStatement preparedStatement = memConnection.prepareStatement("SHUTDOWN");
        preparedStatement.execute();
    }
}
