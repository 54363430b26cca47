/*
 * Runs after an operation row is deleted. It reads the operation id, date and account from the old
 * row (arg3) and passes them in an OperHolder to ErTriggerProcessor.updateBalancesAfterDelete,
 * which moves earlier balances back. It then calls the inherited ChangeTracker.fire.
 */
package ru.selvotro.grossbuch.client.database.triggers.opearations;

import java.sql.SQLException;
import java.sql.Timestamp;

import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;
import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;
import ru.selvotro.grossbuch.client.database.triggers.OperHolder;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

/**
 * Пермещает предыдущие балансы в обратную сторону
 */
public class OperationAfterDelete extends ChangeTracker implements TableFields {

	public void fire(int arg0, String arg1, String arg2, Object[] arg3, Object[] arg4) {
		int id = ((Integer)arg3[IND_OPT_ID_OPT]).intValue();
		Timestamp operDate = (Timestamp)arg3[IND_OPT_OPT_DATE];
		int accID = ((Integer)arg3[IND_OPT_ID_ACCOUNT]).intValue();
		try {
			OperHolder coh = new OperHolder();
			coh.setIdOP(id);
			coh.setMainAccID(accID);
			coh.setOperDate(operDate);
			ErTriggerProcessor.updateBalancesAfterDelete(coh);
			
		} catch (SQLException e) {
			// An SQLException is only printed, so the delete still completes and super.fire still
			// runs.
			e.printStackTrace();
		}			
		super.fire(arg0, arg1, arg2, arg3, arg4);
	}

}
