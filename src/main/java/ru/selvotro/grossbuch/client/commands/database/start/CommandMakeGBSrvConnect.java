/*
 * Command that, given a DBControllerWrapper, creates the main server database and keeps the
 * wrapper's main connection so other code can fetch it through getElement; any other argument
 * leaves it unchanged.
 */
package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.CommandAsStore;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Команда создания серверной БД и получение соединения с ней,
 * доступного через getElement
 *
 */
public class CommandMakeGBSrvConnect implements Command, CommandAsStore {

	/**
	 * Stays null until doCommand has run with a DBControllerWrapper and createMainDBSrv succeeded.
	 */
	private Connection conn;
	
	public void doCommand(Object _ob) throws CommandFailedException {
		if (_ob instanceof DBControllerWrapper) {
			DBControllerWrapper dc = (DBControllerWrapper) _ob;
			try {
				// If createMainDBSrv or getMainDBConnection throws, conn is not assigned and keeps
				// its previous value.
				dc.createMainDBSrv();
				//сохраняем ссылку на соединение
				conn = dc.getMainDBConnection();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new CommandFailedException("");
			} catch (FatalException e) {
				e.printStackTrace();
				throw new CommandFailedException("");
			}
		}
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commands.CommandAsStore#getElement(java.lang.Object)
	 */
	public Object getElement(Object key) {
		// The key is ignored, so every key returns the same connection, or null before a
		// successful doCommand.
		return conn;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commands.CommandAsStore#setElement(java.lang.Object, java.lang.Object)
	 */
	public void setElement(Object key, Object value) {
		
	}

}
