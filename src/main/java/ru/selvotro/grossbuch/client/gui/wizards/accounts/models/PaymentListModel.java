package ru.selvotro.grossbuch.client.gui.wizards.accounts.models;

import com.jgoodies.binding.adapter.AbstractTableAdapter;
import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.gui.wizards.accounts.PaymentDialog;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Presentation model for payment list for credit account
 */
public class PaymentListModel {

	  private PaymentList paymentList;
	  private SelectionInList<PaymentItem> paymentSelection;
	  private Action newAction;
	  private Action editAction;
	  private Action deleteAction;

	    /**
	     * Constructs a PaymentListModel for the given PaymentList.
	     *
	     * @param model  the underlying payment list model
	     */
	    public PaymentListModel(final PaymentList model) {
	       this.paymentList = model;
	        paymentSelection = new SelectionInList<PaymentItem>(paymentList.getPaymentList());
	        newAction    = new NewAction();
	        editAction   = new EditAction();
	        deleteAction = new DeleteAction();
	        updateActionEnablement();
	        paymentSelection.addPropertyChangeListener("selectionEmpty", new PropertyChangeListener() {
	            public void propertyChange(final PropertyChangeEvent evt) {
	                updateActionEnablement();
	            }
	        });
	    }
	    
	    public SelectionInList<PaymentItem> getPaymentListSelection() {
	        return paymentSelection;
	    }

	    
	    /**
	     * Opens a payment dialog on the selected payment to change values.
	     */
	    private void doEdit() {
	        editSelectedItem();
	    }

	    private void doNew() {
	    	PaymentItem newPayment = createAndAddpaymentItem();
	        getPaymentListSelection().setSelection(newPayment);
	    }

	    private void doDelete() {
	    	paymentList.removePaymentItem(getSelectedItem());
	    }    
	    
	    /**
	     * Creates a new payment, opens a payment dialog on it and adds it
	     * to the underlying model if the dialog has not been cancelled.
	     * 
	     * @return the added and edited payment instance if the dialog has 
	     *   not been cancelled; {@code null} otherwise
	     */
	    private PaymentItem createAndAddpaymentItem() {
	        PaymentItem ret = null;
	        PaymentItem payment = paymentList.createNewPaymentItem();
	        boolean canceled = openPaymentEditor(payment);
	        if (!canceled) {
	        	addItem(payment);
	            ret = payment;
	        }
	        return ret;
	    }

	    
	    
	    /**
	     * Opens a dialog on the currently selected payment.
	     */
	    private void editSelectedItem() {
	    	boolean canceled = openPaymentEditor(getSelectedItem());
	        if (!canceled) {
	            getPaymentListSelection().fireSelectedContentsChanged();
	        }
	    }
	    /**
	     * Adds the given payment to the underlying list model.
	     * 
	     * @param payment  the payment to add
	     */
	    private void addItem(PaymentItem payment) {
	    	paymentList.addPaymentItem(payment);
	    }
	    
	    /**
	     * Opens a payment editor on the given payment.
	     * 
	     * @param item  the payment to edit
	     * @return {@code true} if the editor has been cancelled; {@code false} otherwise
	     */
	    private boolean openPaymentEditor(final PaymentItem item) {
	    	PaymentDialog pd = new PaymentDialog(null,item);
	        pd.open();
	        return pd.hasBeenCanceled();
	    }
	    
	    /**
	     * Answers the currently selected payment.
	     * 
	     * @return the currently selected payment
	     */
	    private PaymentItem getSelectedItem() {
	        return getPaymentListSelection().getSelection();
	    }
	    
	    
	    
	    /**
	     * Updates the action enablement if the selection has been changed.
	     */
	    private void updateActionEnablement() {
	        boolean hasSelection = getPaymentListSelection().hasSelection();
	        getEditAction().setEnabled(hasSelection);
	        getDeleteAction().setEnabled(hasSelection);
	    }

	    
	    /**
	     * Answers a mouse listener that edits the selected payment
	     * on a double left click.
	     */
	    public MouseListener getDoubleClickHandler() {
	        return new DoubleClickHandler();
	    }

	    /**
	     * Answers a table model to view the payment list.
	     *
	     * @see PaymentTableModel
	     */
	    public PaymentTableModel getTableModel() {
	        return new PaymentTableModel(getPaymentListSelection());
	    }
	    
	    /**
	     * One action to create new entry.
	     */
	    private class NewAction extends AbstractAction{

			private static final long serialVersionUID=1L;
			public NewAction() {
	            super(Helper.getAccountTextStringByKey("account.credit.action.new"));
	        }

	        public void actionPerformed(final ActionEvent event) {
	            doNew();
	        }
	    }    
	    
	    /**
	     * One action to edit selected one.
	     */
	    private class EditAction extends AbstractAction {

			private static final long serialVersionUID=1L;
			public EditAction() {
	            super(Helper.getAccountTextStringByKey("account.credit.action.edit"));
	        }
	        
	        public void actionPerformed(final ActionEvent event) {
	            doEdit();
	        }
	    }    

	    /**
	     * One action to delete selected one.
	     */
	    private class DeleteAction extends AbstractAction {

			private static final long serialVersionUID=1L;
			public DeleteAction() {
	            super(Helper.getAccountTextStringByKey("account.credit.action.delete"));
	        }
	        
	        public void actionPerformed(final ActionEvent event) {
	            doDelete();
	        }
	    }    


	    /**
	     * Handles a double click on a payment and edits the selected one.
	     * It ignores all but double left clicks.
	     */
	    private class DoubleClickHandler extends MouseAdapter {

	        /**
	         * Handles a double left click and performs an edit action on the selected row.
	         * 
	         * @param e contains the current click count
	         */
	        @Override
			public void mouseClicked(final MouseEvent e) {
	            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 ) {
	                editSelectedItem();
	            }
	        }
	    }
	    
	    /**
	     * A table model showing date, sum, balance, account and reminder
	     * of each payment.
	     *
	     * @see com.jgoodies.binding.adapter.AbstractTableAdapter
	     */
	    public static class PaymentTableModel extends AbstractTableAdapter<ListModel> {

			private static final long serialVersionUID	= 1L;
			private static String[] cols={
						Helper.getAccountTextStringByKey("account.creadit.table.col.header.date"),
						Helper.getAccountTextStringByKey("account.creadit.table.col.header.sum"),
						Helper.getAccountTextStringByKey("account.creadit.table.col.header.balance"),
						Helper.getAccountTextStringByKey("account.creadit.table.col.header.account"),
						Helper.getAccountTextStringByKey("account.creadit.table.col.header.reminder"),
			};

	        /**
	         * Constructs a PaymentTableModel on the given payment list model.
	         * 
	         * @param listModel  the list model we want to display
	         */
	        public PaymentTableModel(final ListModel listModel) {
	            super(listModel,cols);
	        }	        
	        
	        /* (non-Javadoc)
			 * @see com.jgoodies.binding.adapter.AbstractTableAdapter#getValueAt(int, int)
			 */
			@Override
			public Object getValueAt(final int row, final int column) {
				PaymentItem payment = (PaymentItem) getRow(row);
	            Object ret=null;
		        switch (column) {
		            case 0:
		                ret = payment.getPaymentDate();
		                break;
		            case 1:
		                ret = payment.getPaymentSum();
		                break;
		            case 2:
		                ret= payment.getPaymentBalance();
		                break;
		            case 3:
		                ret = payment.getPayment2Account();
		                break;
		            case 4:
		                ret = payment.getPaymentReminder();
		                break;
		            default:
		                throw new IllegalStateException("Unknown column");
		        }
		        return ret;
			}    
	    	   
	   }


		/**
		 * @return Returns the deleteAction.
		 */
		public Action getDeleteAction() {
			return deleteAction;
		}


		/**
		 * @return Returns the editAction.
		 */
		public Action getEditAction() {
			return editAction;
		}


		/**
		 * @return Returns the newAction.
		 */
		public Action getNewAction() {
			return newAction;
		}
}
