/*
 * Deposit advert element that builds a payment plan from its properties unless the "generic"
 * property is true. Field initializers run after super(inUniqueID) returns, so elementProperties
 * must already be loaded by AccountBaseElement when generic is read. Each "param.N" entry becomes
 * a PaymentDescriptionItem with index N, and the plan is kept sorted by ascending index.
 */
package ru.selvotro.grossbuch.advert.account.deposit;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.account.AccountBaseElement;
import ru.selvotro.grossbuch.advert.account.credit.formula.PaymentDescriptionItem;

public class DepositBaseElement extends AccountBaseElement{
	
	private Vector<PaymentDescriptionItem> payPlanDescription = new Vector<PaymentDescriptionItem>();
	//Признак, указывающий какой счет перед нами - Обычный или типовой
	private boolean generic = Boolean.valueOf(elementProperties.getProperty("generic"));
	
	public DepositBaseElement(String inUniqueID){
		
		super(inUniqueID);
		
		// For generic elements the plan stays an empty vector.
		if (generic != true){//Если не обычный счет, считываем план платежей
			initPayPlanDescription();
		}
	}
	
	//Метод считывает с properties платежные параметры для формирования плана платежей
	private void initPayPlanDescription(){
		String currentKey = null;
		String[] currentValueArray = null;
		PaymentDescriptionItem currentPaymentDescriptionItem = null;
		int currentElementIndex = 0;
		
		Enumeration<Object> e = elementProperties.keys();
		while (e.hasMoreElements()) {
			currentKey = (String)e.nextElement();
			if (currentKey.startsWith("param.") == true){
				// The part after the first dot must be an integer: "param.3" gives index 3, while
				// "param.x" throws NumberFormatException.
				currentElementIndex = Integer.valueOf(currentKey.split("\\.")[1]);
				// The value needs at least three '|'-separated floats: "1.0|0.5|30" gives
				// coeffSumm 1.0, coeffSummDelta 0.5 and coeffData 30, extra parts are ignored, and
				// fewer parts throw ArrayIndexOutOfBoundsException.
				currentValueArray = elementProperties.getProperty(currentKey).split("\\|");				
				float coeffSumm = Float.valueOf(currentValueArray[0]);
				float coeffSummDelta = Float.valueOf(currentValueArray[1]);
				float coeffData = Float.valueOf(currentValueArray[2]);
				currentPaymentDescriptionItem = new PaymentDescriptionItem(currentElementIndex, coeffSumm, coeffSummDelta, coeffData);
				payPlanDescription.add(currentPaymentDescriptionItem);
			}
			// Runs once per property key; after the last key the vector is ordered by index.
			Collections.sort(payPlanDescription, ItemComparator); //Сортируемся
		}

	}
	
	public Vector<PaymentDescriptionItem> getPayPlanDescription() {
		return payPlanDescription;
	}

	public void setPayPlan(Vector<PaymentDescriptionItem> inPayPlan) {
		this.payPlanDescription = inPayPlan;
	}

	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}
	
	//Comparator для сортировки платежей
	public static Comparator<PaymentDescriptionItem> ItemComparator = new Comparator<PaymentDescriptionItem>() {
		public int compare(PaymentDescriptionItem item, PaymentDescriptionItem anotherItem) {			
			int compareResult = 0;
			int itemIndex = item.getIndex();
			int anotherItemIndex = anotherItem.getIndex();
			// Indices 2 and 5 give -3, so index 2 sorts first. Equal indices give 0, and because
			// the sort is stable they stay in the order the Properties keys were enumerated.
			compareResult = itemIndex - anotherItemIndex;
			return compareResult;
	    }
	};
	

	
}
