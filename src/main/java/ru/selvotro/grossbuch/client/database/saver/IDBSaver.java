/*
 * Declares a storeDB operation that takes no arguments and can fail with HeavyException.
 */
package ru.selvotro.grossbuch.client.database.saver;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public interface IDBSaver {
    public void storeDB() throws HeavyException;
}
