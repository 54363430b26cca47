/*
 * Extends the account element with a credit pay plan read from its properties. After the base
 * constructor loads the properties, the generic flag is read; only non-generic elements turn every
 * key of the form param.N into a PaymentDescriptionItem. The items are kept sorted by N through
 * ItemComparator.
 */
package ru.selvotro.grossbuch.advert.account.credit;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.account.AccountBaseElement;
import ru.selvotro.grossbuch.advert.account.credit.formula.PaymentDescriptionItem;

public class CreditBaseElement extends AccountBaseElement {

	private Vector<PaymentDescriptionItem> payPlanDescription = new Vector<PaymentDescriptionItem>();
	
	private boolean generic;

	public CreditBaseElement(String inUniqueID) {
		super(inUniqueID);
		
		// A missing value or anything but "true" counts as false, so the pay plan is parsed unless
		// generic=true is set.
		this.generic = Boolean.valueOf(elementProperties.getProperty("generic"));
		
		if (!generic) {
			initPayPlanDescription();
		}
	}
	
	private void initPayPlanDescription() {
		String currentKey = null;
		String[] currentValueArray = null;
		PaymentDescriptionItem currentPaymentDescriptionItem = null;
		int currentElementIndex = 0;
		
		Enumeration<Object> e = elementProperties.keys();
		
		while (e.hasMoreElements()) {
			currentKey = (String) e.nextElement();
			
			// A key such as param.2 with value 1.5|0.1|12 gives index 2 and coefficients 1.5, 0.1
			// and 12, in that order; the value needs at least three numbers split by "|".
			if (currentKey.startsWith("param.")) {
				currentElementIndex = Integer.valueOf(currentKey.split("\\.")[1]);
				currentValueArray = elementProperties.getProperty(currentKey).split("\\|");
				float coeffSumm = Float.valueOf(currentValueArray[0]);
				float coeffSummDelta = Float.valueOf(currentValueArray[1]);
				float coeffData = Float.valueOf(currentValueArray[2]);

				currentPaymentDescriptionItem = new PaymentDescriptionItem(currentElementIndex, coeffSumm, coeffSummDelta, coeffData);
				
				payPlanDescription.add(currentPaymentDescriptionItem);
			}
			
			// Sorting after each key leaves the vector ordered by index, whatever order the
			// Properties enumeration returns.
			Collections.sort(payPlanDescription, ItemComparator);
		}
	}

	public Vector<PaymentDescriptionItem> getPayPlanDescription() {
		return payPlanDescription;
	}
	
	public void setPayPlan(Vector<PaymentDescriptionItem> inPayPlan) {
		payPlanDescription = inPayPlan;
	}

	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}
	
	/**
	 * Orders items by ascending index by subtracting the two indexes; equal indexes give 0 and
	 * keep their relative order, since Collections.sort is stable.
	 */
	public static Comparator<PaymentDescriptionItem> ItemComparator = new Comparator<PaymentDescriptionItem>() {

        public int compare(PaymentDescriptionItem item, PaymentDescriptionItem anotherItem) {
        	int compareResult = 0;
        	int itemIndex;
        	int anotherItemIndex;
        	
        	itemIndex = item.getIndex();
        	anotherItemIndex = anotherItem.getIndex();
        	compareResult = itemIndex-anotherItemIndex;
        	
        	return compareResult;
        }};
}
