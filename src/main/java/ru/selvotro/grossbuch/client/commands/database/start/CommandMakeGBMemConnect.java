package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.CommandAsStore;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Команда создания памяти и получение самого соединения с этой памятью
 *
 */
public class CommandMakeGBMemConnect implements Command, CommandAsStore {

	/**
	 * Null until doCommand completes with a DBControllerWrapper. It is set only after every load
	 * has succeeded.
	 */
	private Connection conn;
	
	public void doCommand(Object _ob) throws CommandFailedException {
		if (_ob instanceof DBControllerWrapper) {
			DBControllerWrapper dc = (DBControllerWrapper) _ob;
			//создаем в памяти
			try {
				// The database is created and its structure loaded before any data, so the tables
				// exist when the loads run.
				dc.createMainDBMem();
				//в ней таблицы завести и т.п. - заносим структуру
				dc.loadMainDBMeta();
				//Занест данные о пользователях если остались с прошлого разу (от моков)
				dc.loadUserData2Main();
				//загружаем смс, если остались с прошлого разу (из моков)
				dc.loadSms2Main();
				//загрузка действий из старой (от моков)
				dc.loadActions2Main();
				//загрузка плана из старой (от моков)
				dc.loadPlan2Main();
				//загрузка бюджета из старой (от моков)
				dc.loadBudget2Main();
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
		// The key is ignored. This returns the single stored connection, or null if doCommand
		// never succeeded.
		return conn;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.commands.CommandAsStore#setElement(java.lang.Object, java.lang.Object)
	 */
	public void setElement(Object key, Object value) {
		
	}

}
