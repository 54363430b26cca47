package ru.selvotro.grossbuch.client.gui.wizards.accounts.models;

import com.jgoodies.binding.list.ArrayListModel;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

/**
 * Model based on list of payment items
 * It's must create new payment items
 */
public class PaymentList {

	private final ArrayListModel<PaymentItem> paymentList;
	private GbItem gb;
	private CurrencyItem paymetnCurr;  

	/**
	 * Construct object with set of payment items
	 * @param list list of payment items
	 * @param gb default gb
	 * @param curr default currency
	 */
	public PaymentList(final ArrayListModel<PaymentItem> list,final GbItem gb,final CurrencyItem curr) {
		this.paymentList=list;
		this.gb=gb;
		this.paymetnCurr=curr;
	}
	
	/**
	 * Construct object with a copy of the given payment items
	 * @param paymentList list of payment items
	 */
	public PaymentList(final ArrayListModel<PaymentItem> paymentList){
        this.paymentList=new ArrayListModel<PaymentItem>(paymentList);
    }
	
    /**
     * Returns the payment list-
     * @return the payment list
     */
    public ListModel getPaymentList() {
        return paymentList;
    }

    /**
     * Creates and returns a new payment
     * @return a new payment instance
     */
    public PaymentItem createNewPaymentItem() {
    	PaymentItem ret= new PaymentItem();
        if(gb!=null) ret.setPaymentGb(gb);
        if(paymetnCurr!=null) ret.setPaymentAccCurr(paymetnCurr);
    	return ret; 
    }

    /**
     * Add a new value to the payment list.
     * @param item  the new payment
     */
    public void addPaymentItem(final PaymentItem item) {
        paymentList.add(item);
    }

    /**
     * Removes a payment from the payment list.
     * @param item  the item to be removed
     */
    public void removePaymentItem(final PaymentItem item) {
        paymentList.remove(item);
    }

}
