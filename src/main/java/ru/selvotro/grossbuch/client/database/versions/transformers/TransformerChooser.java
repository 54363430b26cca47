/*
 * Picks the transformer for each database kind from its stored version. Only the commands and SMS
 * databases have real upgrades, and only from version 0 when the system version is 1. Every other
 * case returns BlankTransformer.
 */
package ru.selvotro.grossbuch.client.database.versions.transformers;

import ru.selvotro.grossbuch.client.database.versions.transformers.commands.CommandsTransformerV0toV1;
import ru.selvotro.grossbuch.client.database.versions.transformers.smsdb.SMSTransformerV0toV1;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class TransformerChooser {

    public static IBaseVersionTransformer getTransformer4Actions(int sourceVersion) {
        // sourceVersion is ignored, so this database is never upgraded.
        IBaseVersionTransformer transformer = new BlankTransformer();
        return transformer;
    }

    public static IBaseVersionTransformer getTransformer4Commands(int sourceVersion) {
        int targetVersion = EnvEngine.getInstance().getSystemVersion();

        IBaseVersionTransformer transformer = new BlankTransformer();
        // For example, source 0 with system version 2 yields BlankTransformer; no upgrade steps
        // are chained.
        if (sourceVersion == 0 && targetVersion == 1) {
            transformer = new CommandsTransformerV0toV1();
        }

        return transformer;
    }

    public static IBaseVersionTransformer getTransformer4GB(int sourceVersion) {
        IBaseVersionTransformer transformer = new BlankTransformer();
        return transformer;
    }

    public static IBaseVersionTransformer getTransformer4SMS(int sourceVersion) {
        int targetVersion = EnvEngine.getInstance().getSystemVersion();

        IBaseVersionTransformer transformer = new BlankTransformer();
        // Same version pair as the commands database, but this one uses the SMS transformer.
        if (sourceVersion == 0 && targetVersion == 1) {
            transformer = new SMSTransformerV0toV1();
        }

        return transformer;
    }

    public static IBaseVersionTransformer getTransformer4Users(int sourceVersion) {
        IBaseVersionTransformer transformer = new BlankTransformer();
        return transformer;
    }
}
