/*
 * Before an account row is stored, checks or assigns its OLD_ID against a maximum kept per book
 * and per table in TB_MISC_MAXID.
 */
package ru.selvotro.grossbuch.client.database.triggers.accounts;

import java.sql.SQLException;

import ru.selvotro.grossbuch.client.database.triggers.GenericBeforInsert;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

public class AccountBeforeInsert extends GenericBeforInsert {
	private int gbInd = TableFields.IND_ACC_ID_GBMAIN; 
	private int oldIDInd = TableFields.IND_ACC_OLD_ID_ACCOUNT;
	
	public void fire(int trgType, String trgName, String table, Object[] before, Object[] after){
		try {
			if (table.equalsIgnoreCase(TABLE_ACCOUNT)){
				tableName = TABLE_ACCOUNT;
			} else if (table.equalsIgnoreCase(TABLE_ET_ACCOUNT)){
				tableName = TABLE_ET_ACCOUNT;
			} 
			gbID = ((Number)after[gbInd]).intValue(); 
			// Must run before setNewMaxVal, because it records whether a counter row exists, and
			// that choice picks update or insert.
			int maxVal = this.getMaxID();
			if (after[oldIDInd]!=null){
				//проверим переданный OLD_ID
				int checkVal = ((Number)after[oldIDInd]).intValue();
				// A given OLD_ID of 9 raises a stored max of 5 to 9, while 3 leaves it at 5.
				if (checkVal > maxVal) setNewMaxVal(checkVal);
			} else {
				//ведущий в базе, генерим старый ид на основе последнего проставленного
				maxVal++;
				// With a stored max of 5 the row gets OLD_ID 6 and the max becomes 6; with no
				// counter row yet the max reads as 0, so the first row gets 1.
				after[oldIDInd] = new Integer(maxVal);
				this.setNewMaxVal(maxVal);
			}
		} catch (SQLException e){
			System.out.println(e);
			throw new RuntimeException(e);
		}
	}

}
