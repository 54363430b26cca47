/*
 * Runs after an operation exchange-rate row is inserted. It passes the new row's operation id and
 * rate to updateOperER, then touches that operation so it is recalculated. An SQLException is only
 * printed.
 */
package ru.selvotro.grossbuch.client.database.triggers.operationer;

import java.sql.SQLException;

import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;

/**
 * При INSERT обновляет ER операции
 * и трогает операцию для пересчета
 */
public class OperationErAfterInsert extends OperationErGeneric {

	
	public void fire(int arg0, String arg1, String arg2, Object[] arg3, Object[] arg4) {
		try{
			updateOperER(((Integer)arg4[IND_OER_ID_OPT]).intValue(), ((Double)arg4[IND_OER_ER]).floatValue());
			ErTriggerProcessor.touchOperation(((Integer)arg4[IND_OER_ID_OPT]).intValue());
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
