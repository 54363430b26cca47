/*
 * Runs after an operation's exchange-rate row is deleted: it takes the operation id from the
 * deleted row and calls getCurr, which yields a currency id and a date. Unless that currency id is
 * -1, it passes ErTriggerProcessor.getErates for that currency and date to updateEr, then calls
 * touchOperation. SQL errors are printed and not rethrown.
 */
package ru.selvotro.grossbuch.client.database.triggers.operationer;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;

public class OperationErAfterDlete extends OperationErGeneric {

 private static Logger log = Logger.getLogger(OperationErAfterDlete.class.getName());
 public void fire(int type, String triggerName, String tableName, Object[] oldRow, Object[] newRow) {
  log.log(Level.FINEST, "table = "+tableName+" trg="+triggerName+" type ="+type);
  
  int eoID;
  ArrayList opCurInfo;
  int currId;
  
  eoID = ((Integer)oldRow[IND_OER_ID_OPT]).intValue();
  try {
   opCurInfo = getCurr(eoID);
   currId = ((Integer)opCurInfo.get(0)).intValue();
   
   // A currency id of -1 from getCurr skips both updates, so nothing is recomputed.
   if (currId!=-1) {
    ErTriggerProcessor.updateEr(eoID, ErTriggerProcessor.getErates(currId,(Date)opCurInfo.get(1)));
    ErTriggerProcessor.touchOperation(((Integer)oldRow[IND_OER_ID_OPT]).intValue());
   }
   
   
  } catch (SQLException e) {
   // The failure is only printed, so the delete that fired this trigger is not stopped.
   e.printStackTrace();
  }
  
  
 }

}
