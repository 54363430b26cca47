/*
 * Contract for one database action: process runs it on a JDBC connection, and getDescription gives
 * its readable text.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Интерфейс под процессинг единичного экшена
 */
public interface SingleAction
{
	public void process(Connection conn) throws SQLException;
	
	public void save(Connection _conn);
	
	public String getDescription();
}
