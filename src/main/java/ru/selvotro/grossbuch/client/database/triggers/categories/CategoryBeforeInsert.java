/*
 * Applies the same OLD_ID check-or-assign as for accounts, using the category tables' counter in
 * TB_MISC_MAXID, and skips everything when there is no new row.
 */
package ru.selvotro.grossbuch.client.database.triggers.categories;

import java.sql.SQLException;

import ru.selvotro.grossbuch.client.database.triggers.GenericBeforInsert;
import ru.selvotro.grossbuch.client.database.triggers.TableFields;

public class CategoryBeforeInsert extends GenericBeforInsert {
	private int gbInd = TableFields.IND_CAT_ID_GBMAIN; 
	private int oldIDInd = TableFields.IND_CAT_OLD_ID_CATEGORY;
	
	public void fire(int trgType, String trgName, String table, Object[] before, Object[] after){
		try {
			if (table.equalsIgnoreCase(TABLE_CATEGORIES)){
				tableName = TABLE_CATEGORIES;
			} else if (table.equalsIgnoreCase(TABLE_ET_CATEGORIES)){
				tableName = TABLE_ET_CATEGORIES;
			} 
			if (after!=null){ 
				gbID = ((Number)after[gbInd]).intValue(); 
				// Must run before setNewMaxVal, which relies on the row-exists flag that this call
				// sets.
				int maxVal = this.getMaxID();
				if (after[oldIDInd]!=null){
					//проверим переданный OLD_ID
					int checkVal = ((Number)after[oldIDInd]).intValue();
					if (checkVal > maxVal) setNewMaxVal(checkVal);
				} else {
					//ведущий в базе, генерим старый ид на основе последнего проставленного
					maxVal++;
					// A stored max of 12 gives this row OLD_ID 13 and stores 13; a supplied OLD_ID
					// only raises the max when it is larger.
					after[oldIDInd] = new Integer(maxVal);
					this.setNewMaxVal(maxVal);
				}
			}
		} catch (SQLException e){
			System.out.println(e);
			throw new RuntimeException(e);
		}
	}
}
