package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.store.DBStoreCreator;

/**
 * Началиная команда создающая локальную БД и ее структуру
 */
public class CommandCreateDBStore implements Command {

	
	/**
	 * Проверяет наличие директории хранилища, если она существует 
	 * ,	то удаляет ее. 
	 * После чего создает директорию хранилища и подготавливает структуру для создания БД (создается один фаел, 
	 * необходима для инициализации поля DataDirectory в контектсте ядра БД)
	 * 
	 */
	public void doCommand(Object _ob) throws CommandFailedException {
		// Any argument that is not a DBStoreCreator or a DBControllerWrapper is ignored, and the
		// command does nothing.
		if (_ob instanceof DBStoreCreator) {
			DBStoreCreator dc = (DBStoreCreator) _ob;
			// Removal comes before creation, so the store directory is always rebuilt empty.
			dc.checkAndRemove();
			dc.createDirStructure();
		}
		else if (_ob instanceof DBControllerWrapper) {
			DBControllerWrapper dc = (DBControllerWrapper) _ob;
			try {
				dc.createNewUser();
				dc.createNewSms();
				dc.createNewActions();
				dc.createNewPlan();
				dc.createNewBudget();
				dc.createNewCommands();
			} catch (SQLException e) {
				// Both checked failures become a CommandFailedException with an empty message. The
				// cause is only printed.
				e.printStackTrace();
				//TODO logger
				throw new CommandFailedException("");
			} catch (FatalException e) {
				e.printStackTrace();
				//TODO logger
				throw new CommandFailedException("");
			}
		}
	}
}
