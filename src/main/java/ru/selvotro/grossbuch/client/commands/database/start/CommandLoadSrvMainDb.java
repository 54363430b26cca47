/*
 * Command that, when given a DBControllerWrapper, loads the main database structure and then user,
 * SMS, action, plan and budget data into it; any other argument is ignored.
 */
package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Загружаем данные сервера на клиента.
 *
 */
public class CommandLoadSrvMainDb implements Command {

	public void doCommand(Object _ob) throws CommandFailedException {
		if (_ob instanceof DBControllerWrapper) {
			DBControllerWrapper dc = (DBControllerWrapper)_ob;
			try {
				// The calls run in this order and any SQLException or FatalException skips the
				// remaining loads, printing the trace and rethrowing CommandFailedException with
				// an empty message.
				dc.loadMainDBMeta();
				dc.loadUserData2Main();
				dc.loadSms2Main();
				dc.loadActions2Main();
				dc.loadPlan2Main();
				dc.loadBudget2Main();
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
