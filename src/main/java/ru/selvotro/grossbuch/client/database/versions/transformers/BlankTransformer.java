/*
 * Transformer that leaves the database unchanged; TransformerChooser returns it by default.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers;

import java.sql.Connection;
import java.sql.SQLException;

public class BlankTransformer implements IBaseVersionTransformer {
    public void transform(Connection connection) throws SQLException {
        // do nothing
    }
}
