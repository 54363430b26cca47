/*
 * Single entry point every database version transformer exposes: upgrade over the given
 * connection.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers;

import java.sql.Connection;
import java.sql.SQLException;

public interface IBaseVersionTransformer {
    public void transform(Connection connection) throws SQLException;
}
