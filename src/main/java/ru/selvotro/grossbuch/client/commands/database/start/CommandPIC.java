package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Инициализация из файловой системы (программного контекста)
 *
 */
public class CommandPIC implements Command {

	/**
	 * Nothing here creates the main database or its structure. Only data is loaded.
	 */
	public void doCommand(Object _ob) throws CommandFailedException {
		if (_ob instanceof DBControllerWrapper) {
			DBControllerWrapper dc = (DBControllerWrapper) _ob;
			// The currency list is initialised last, only after every load has succeeded. Any
			// exception skips it.
			try {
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
				//инициализируем CurrencyConfig из БД
				CurrencyConfig.getInstance().initCurrencyList();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new CommandFailedException("");
			} catch (FatalException e) {
				e.printStackTrace();
				throw new CommandFailedException("");
			}
		}
	}

}
