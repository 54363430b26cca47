/*
 * Deletes every operation of one account group whose day falls within a date range, with both ends
 * included. cleanGB loads all operations into a fresh OperationDataModel and compares days after
 * removing the time of day in the default time zone. It builds one deleter action per match from
 * the group id and the exact timestamp, then runs all of them together as one
 * Processor_SimpleActionPlan. Unlike the other commands, it does not go through CommandPrototype
 * and runs on the calling thread.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

public class CommandCleanGB {

    private final String gbUID;
    /**
     * Range bounds; only their calendar day matters, because getCorrectDate drops the time of day.
     */
    private final Date gbStartDate;
    private final Date gbEndDate;

    /**
     * Команда очистки данных группы счетов в заданном диапазоне
     * 
     * @param inGbUID
     * @param inStartDate
     * @param inEndDate
     */
    public CommandCleanGB(String inGbUID, Date inStartDate, Date inEndDate) {

	gbUID = inGbUID;
	gbStartDate = inStartDate;
	gbEndDate = inEndDate;
    }

    public void cleanGB() {
	SingleAction currenctAction = null;
	ArrayList<SingleAction> singleActionList = new ArrayList<SingleAction>();

	// all operations of the store: the list on screen holds only those inside the toolbar's filter
	OperationDataModel odm = new OperationDataModel();
	odm.fillAllOperations();
	ListModel opList = odm.getOperationList();
	int opListSize = opList.getSize();
	OperationElement currentOperation = null;
	String currentGBID = null;
	long currentOpDate = -1;
	long currentOpDateReal = -1;
	// собираем удаление операций группы счетов в диапазоне дат
	for (int i = 0; i < opListSize; i++) {
	    currentOperation = (OperationElement) opList.getElementAt(i);
	    // Each operation must have an account with a group; group ids are compared ignoring case.
	    currentGBID = currentOperation.getOperAccount().getGb().getGuid();
	    currentOpDateReal = currentOperation.getDate().getTime();
	    // Example: for a range of 5 March 18:00 to 7 March 09:00, an operation on 7 March at 20:00
	    // becomes 7 March 00:00 and is included, while one on 4 March at 23:59 is excluded.
	    currentOpDate = getCorrectDate(currentOperation.getDate().getTime());
	    if (currentGBID.equalsIgnoreCase(this.gbUID) && currentOpDate >= getCorrectDate(this.gbStartDate.getTime())
		    && currentOpDate <= getCorrectDate(this.gbEndDate.getTime())) {
		// The deleter receives the real timestamp of the operation, not the start of its day.
		currenctAction = ActionFactory.getActionDeleter(currentGBID, currentOpDateReal);
		singleActionList.add(currenctAction);
	    }
	}

	/////// генерация команды
	if (singleActionList.size() > 0) {
	    int elementCount = singleActionList.size();
	    SingleAction[] list = new SingleAction[elementCount];
	    for (int i = 0; i < elementCount; i++) {
		list[i] = singleActionList.get(i);
	    }

	    Processor_SimpleActionPlan p = new Processor_SimpleActionPlan(list);
	    p.process();

	}

    }

    /**
     * Returns the start of the day in the JVM's default time zone; for example, 5 March
     * 14:37:12.500 becomes 5 March 00:00:00.000 in milliseconds.
     */
    private long getCorrectDate(long inDate) {
	long resultDate = -1;

	// формирование чистого календаря без времени
	Calendar initTimeUpdate = Calendar.getInstance();
	initTimeUpdate.setTimeInMillis(inDate);
	initTimeUpdate.set(Calendar.HOUR_OF_DAY, 0);
	initTimeUpdate.set(Calendar.MINUTE, 0);
	initTimeUpdate.set(Calendar.SECOND, 0);
	initTimeUpdate.set(Calendar.MILLISECOND, 0);
	resultDate = initTimeUpdate.getTimeInMillis();
	return resultDate;
    }
}
