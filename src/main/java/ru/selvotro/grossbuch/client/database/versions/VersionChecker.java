/*
 * Compares the schema version stored in a database with the version the running system expects.
 * getDBVersion reads the stored version, and need2transform decides whether an upgrade is needed
 * or whether the database is too new to use.
 */
package ru.selvotro.grossbuch.client.database.versions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class VersionChecker {

    /**
     * Returns 0 if the query fails, for example when TB_VERSIONS does not exist. With several
     * rows, it returns the value from the last row read.
     */
    public static int getDBVersion(Connection connection) {
        int vers = 0;

        try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT VERSION_ID FROM TB_VERSIONS");
                ResultSet resultSet = preparedStatement.executeQuery()) {
            while (resultSet.next()) {
                vers = resultSet.getInt(1);
            }
        } catch (SQLException e) {
            // it's ok
        }

        return vers;
    }

    public static boolean need2transform(int dbVersion) throws FatalException {
        boolean result = false;

        int systemVerstion = EnvEngine.getInstance().getSystemVersion();

        // For example, system 1 and database 0 gives true, and equal versions give false.
        if (systemVerstion > dbVersion) {
            result = true;
        } else if (systemVerstion < dbVersion) {
            // A database newer than the system cannot be handled, so it is fatal.
            throw new FatalException();
        }

        return result;
    }
}
