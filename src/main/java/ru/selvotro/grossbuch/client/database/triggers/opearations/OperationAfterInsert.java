/*
 * Runs after an operation row is inserted. From the new row (arg4) it stores exchange rates for
 * the operation's currency, date and account with insertEr. It then records a new calculation
 * built from getHolder(id), and finally calls ChangeTracker.fire.
 */
package ru.selvotro.grossbuch.client.database.triggers.opearations;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;
import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

public class OperationAfterInsert extends ChangeTracker implements TableFields{
	
	
	public void fire(int arg0, String arg1, String arg2, Object[] arg3, Object[] arg4) {
		int id = ((Integer)arg4[IND_OPT_ID_OPT]).intValue();
		int idCurr = ((Integer)arg4[IND_OPT_ID_CURRENCY]).intValue();
		// The row's Timestamp becomes a java.sql.Date with the same millisecond value, which is
		// the form getEratesOper takes.
		Date operDate = new Date(((Timestamp)arg4[IND_OPT_OPT_DATE]).getTime());
		int accID = ((Integer)arg4[IND_OPT_ID_ACCOUNT]).intValue();
		try {
			//calculate curr er
			ErTriggerProcessor.insertEr(id, ErTriggerProcessor.getEratesOper(idCurr, operDate, accID));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// This step has its own try, so a failure in the rate step does not skip the calculation.
		try {
			ErTriggerProcessor.insertNewCalc(ErTriggerProcessor.getHolder(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.fire(arg0, arg1, arg2, arg3, arg4);
	}
}
