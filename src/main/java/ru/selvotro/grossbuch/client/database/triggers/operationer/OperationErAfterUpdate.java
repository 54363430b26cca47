/*
 * Runs after an operation exchange-rate row is updated. It looks up the operation's currency and
 * date by the old row's operation id. It rebuilds the rates with updateEr, sets the current rate
 * from the new row and touches the operation.
 */
package ru.selvotro.grossbuch.client.database.triggers.operationer;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;

import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;

/**
 * При каждом UPDATE тоже бежит и трогает операцию
 */
public class OperationErAfterUpdate extends OperationErGeneric
{

	public void fire(int arg0, String arg1, String arg2, Object[] arg3, Object[] arg4) {
		int idOpt  = ((Integer)arg3[IND_OER_ID_OPT]).intValue();
		try{
			ArrayList al = getCurr(idOpt);
			int currId = ((Integer)al.get(0)).intValue();
			// getCurr returns -1 when no operation matches, in which case nothing is done.
			if (currId != -1)
			{
				ErTriggerProcessor.updateEr(idOpt, ErTriggerProcessor.getEratesErOper(currId, (Date)al.get(1), idOpt));
				updateOperER(((Integer)arg4[IND_OER_ID_OPT]).intValue(), ((Number)arg4[IND_OER_ER]).floatValue());
				ErTriggerProcessor.touchOperation(((Integer)arg4[IND_OER_ID_OPT]).intValue());
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

	}

}
