/*
 * Shows the operations of one account in a table, with a currency selector and a read-only balance
 * field underneath. The balance is shown through an inner presentation model, which takes the
 * account element's own balance and multiplies it by the exchange rate into the selected currency.
 * The account element is looked up by id when the panel is built, and again each time the main
 * model fires "accountLoaded". When the element is new, the selector and field are rebound to a
 * fresh presentation model and the old one is released. removeClean detaches both the main-model
 * listener and the current presentation model.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.CurrListener;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.decorators.OperationAccountDecorator;
import ru.selvotro.grossbuch2.gui.bodys.operations.tableModels.OperationTableModelAccount;

public class OperationsPanelAccount extends OperationsPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept apart from accModel because the element may not exist yet; AccLoadedListener uses this
	 * id to look the element up again.
	 */
	private int accID;
	
	private JFormattedTextField balance;
	private JComboBox currSelector;
	private AccountElement accModel = null;
	private AccountPresentationModel accPresModel = null;
	
	private AccLoadedListener accLoadedListener = new AccLoadedListener();
	
	public OperationsPanelAccount(OperationsModel operationsModel, String accName, AccountObject account) {
		super(null, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.accounts.operation")+" - "+accName, null, null);
		setAccID(account.getId());
		// May be null if the account is not loaded yet. A found element is bound once the panel is
		// built; later elements are bound when "accountLoaded" yields a different one.
		accModel = MainModel.getInstance().getAccModel().getDataModel().findElement(account.getId());
		content = new JPanel();
		content.setLayout(new BorderLayout());
		// model must be set before init, because getTableModel reads
		// model.getOperationsSelection().
		model = operationsModel;
		setContent(content);
		// init creates currSelector and balance, so it has to run before buildPanel adds them to
		// the layout.
		init(getTableModel());
		buildPanel();
		if (accModel != null) {
			// Binding needs buildPanel to have run first, because regesterAccount removes the
			// placeholder balance field from content and puts the bound one in the same cell.
			regesterAccount();
		}
		
		MainModel.getInstance().addPropertyChangeListener("accountLoaded", accLoadedListener);
		
	}

	// Binds the currency selector and the balance field to the current account element
	private void regesterAccount() {
		// Releasing the old model detaches its listeners from the previous account element, so
		// that element stops updating a model that is no longer shown.
		if (accPresModel != null) {
			accPresModel.release();
		}
		AccountPresentationModel apm = new AccountPresentationModel(accModel);
		accPresModel = apm;
		// The combo lists the user's currencies, and its selection is bound to the model's
		// "currCurrency". Picking an entry calls setCurrCurrency, which also recomputes the
		// balance.
		currSelector.setModel(new ComboBoxAdapter((ListModel) new ArrayListModel(
    			CurrencyConfig.getInstance().getUserCurr()),
    			new PropertyAdapter(apm, "currCurrency", true)));
		// A new bound field replaces the old one, so the old one has to be removed from content
		// first; it is re-added at cell (8, 4), which is where buildPanel put the first field.
		content.remove(balance);
		NumberFormat nf = NumberFormat.getNumberInstance();
		balance = BasicComponentFactory.createFormattedTextField(
	    		new PropertyAdapter(apm, "currBalance", true), 
	    		new DefaultFormatterFactory(
	    		new CustomDoubleFormatter(nf)));
		// The value is derived from the account balance and the exchange rate, so the field only
		// displays it.
		balance.setEditable(false);

	    // A second adapter on the same property passes each later change of the selected currency
	    // to CurrListener, along with this balance field.
	    PropertyAdapter<AccountPresentationModel> curModel = new PropertyAdapter<AccountPresentationModel>(apm, "currCurrency", true);
	    curModel.addValueChangeListener(new CurrListener(balance));
	    CurrencyTextFieldValueHelper.setFormattedTextFieldValue(balance, apm.getCurrCurrency());
	
	    CellConstraints cc = new CellConstraints();
	    content.add(balance, cc.xy(8, 4));
	}
	
	/**
	 * Unregistering from the MainModel singleton stops it from holding on to this panel after it
	 * is closed.
	 */
	public void removeClean() {
		super.removeClean();
		MainModel.getInstance().removePropertyChangeListener("accountLoaded", accLoadedListener);
		if (accPresModel != null) {
			accPresModel.release();
			accPresModel = null;
		}
	}
	
	protected void buildPanel() {
		
		// The layout has nine columns and five rows, with 4dlu gaps in the odd columns and odd
		// rows. Row 2 grows and holds the table across columns 2 to 8. Row 4 holds the currency
		// label and combo in columns 2 and 4, and the balance label and field in columns 6 and 8.
		FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MAX(DEFAULT;60dlu):NONE,FILL:4DLU:GROW(0.3),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MAX(DEFAULT;100dlu):NONE, FILL:4DLU:NONE",
                                                "FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),  FILL:4DLU:NONE,   CENTER:DEFAULT:NONE,   FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		content.setLayout(formlayout1);
		content.add(new JScrollPane(operationsTable), cc.xyw(2, 2, 7));
		
		content.add(new JLabel(ResourceManager.getInstance().getTextString("body.accounts.curr")), cc.xy(2, 4));
		content.add(currSelector, cc.xy(4, 4));
		content.add(new JLabel(ResourceManager.getInstance().getTextString("body.accounts.balance")), cc.xy(6, 4));
		content.add(balance, cc.xy(8, 4));
		Helper.addFillComponents(content, new int[]{1,2,3,4,5,6,7,8,9}, new int[]{1,2,3,4,5});
	}
	
	protected void init(TableModel tableModel) {
		super.init(tableModel);
		currSelector = new JComboBox();
		balance = new JFormattedTextField("");
	}
	
	/**
	 * The table model reads operations from the shared selection list of the operations model.
	 */
	protected TableModel getTableModel() {
		return new OperationTableModelAccount(model.getOperationsSelection());
	}

	protected void setRenderers() {
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_DATE).setCellRenderer(new OperationsPanel.DateTypeRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_CATEGORY).setCellRenderer(new OperationsPanel.CategoryRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_SUMM).setCellRenderer(new OperationsPanel.SumRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_ACCSUMM).setCellRenderer(new OperationsPanel.SumAccountRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_COMMENT).setCellRenderer(new OperationsPanel.TextAreaRenderer());
	}

	/**
	 * Preferred widths act as relative weights, so the comment column gets the most space and the
	 * category column the least.
	 */
	protected void setCollWidth() {
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_DATE).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_CATEGORY).setPreferredWidth(15);
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_SUMM).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_ACCSUMM).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelAccount.COL_COMMENT).setPreferredWidth(140);		
	}

	/**
	 * Comment and both sum columns cannot be sorted. The date and category comparators cast each
	 * cell value to OperationElement, so those columns have to hold the whole element. Categories
	 * are ordered by id, not by name.
	 */
	protected void setCollSorters() {
		operationsTable.getColumnExt(OperationTableModelAccount.COL_COMMENT).setSortable(false);
		operationsTable.getColumnExt(OperationTableModelAccount.COL_SUMM).setSortable(false);
		operationsTable.getColumnExt(OperationTableModelAccount.COL_ACCSUMM).setSortable(false);
		Comparator dateComparator = new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Date d1 = ((OperationElement)o1).getDate();
				Date d2 = ((OperationElement)o2).getDate();
				return d1.compareTo(d2);
			}
		};
		Comparator catComparator = new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Integer d1 = ((OperationElement)o1).getOperCategory().getId();
				Integer d2 = ((OperationElement)o2).getOperCategory().getId();
				return d1.compareTo(d2);
			}
		};
		operationsTable.getColumnExt(OperationTableModelAccount.COL_DATE).setComparator(dateComparator);
		operationsTable.getColumnExt(OperationTableModelAccount.COL_CATEGORY).setComparator(catComparator);
	}
	
	/**
	 * Holds the selected currency and the balance converted into it, and keeps both in step with
	 * one AccountElement until release is called. It starts in the account's own currency with the
	 * unconverted balance.
	 */
	public class AccountPresentationModel extends Model {
		
		private static final long serialVersionUID = 1L;

		private CurrencyItem currCurrency;
		private Float currBalance;
		
		public static final String PARAM_CURRCURR = "currCurrency";
		public static final String PARAM_CURRBALANCE = "currBalance";
		
		private final AccountElement parentModel;
		private final PropertyChangeListener currListener = new CurrChangeListener();
		private final PropertyChangeListener balanceListener = new BalanceChangeListener();
	
		public AccountPresentationModel(AccountElement accountElement) {
			parentModel = accountElement;
			currCurrency = new CurrencyItem(parentModel.getCurrencyName(), parentModel.getCurrency().intValue());
			currBalance = parentModel.getSelfBalance();
			accountElement.addPropertyChangeListener("currency", currListener);
			accountElement.addPropertyChangeListener("selfBalance", balanceListener);
		}
		
		private void release() {
			parentModel.removePropertyChangeListener("currency", currListener);
			parentModel.removePropertyChangeListener("selfBalance", balanceListener);
		}
		
		/**
		 * When the account's own currency changes, the selection is reset to that currency, and
		 * setCurrCurrency then recomputes the balance.
		 */
		private class CurrChangeListener implements PropertyChangeListener {

		    public void propertyChange(PropertyChangeEvent evt) {
		    	setCurrCurrency(new CurrencyItem(parentModel.getCurrencyName(), parentModel.getCurrency().intValue()));
		    }
		}
		
		/**
		 * Takes the new balance from the event rather than reading it again from the element. For
		 * example, a balance of 100 and a getEr result of 0.5 give a displayed 50.
		 */
		private class BalanceChangeListener implements PropertyChangeListener {

		    public void propertyChange(PropertyChangeEvent evt) {
		    	Float newAccBall = (Float) evt.getNewValue();
		    	ExRateObject erTable = MainModel.getInstance().getErates();
				setCurrBalance(newAccBall * erTable.getEr(parentModel.getCurrency(), currCurrency.getId()));
		    }
		}

		public CurrencyItem getCurrCurrency() {
			return currCurrency;
		}
	
		/**
		 * The currency change is fired before the balance is recomputed, so listeners on
		 * "currCurrency" briefly see the previous currency's balance.
		 */
		public void setCurrCurrency(CurrencyItem currCurrency) {
			Object oldValue = getCurrCurrency();
			this.currCurrency = currCurrency;
			firePropertyChange(PARAM_CURRCURR, oldValue, currCurrency);
			ExRateObject erTable = MainModel.getInstance().getErates();
			this.setCurrBalance(parentModel.getSelfBalance() * erTable.getEr(parentModel.getCurrency(), currCurrency.getId()));
		}
	
		public Float getCurrBalance() {
			return currBalance;
		}
	
		public void setCurrBalance(Float currBalance) {
			Object oldValue = getCurrBalance();
			this.currBalance = currBalance;
			firePropertyChange(PARAM_CURRBALANCE, oldValue, currBalance);
		}
		
	}

	public int getAccID() {
		return accID;
	}

	public void setAccID(int accID) {
		this.accID = accID;
	}

	/**
	 * This requires the operations model's main list to be an OperationAccountDecorator; any other
	 * type makes the cast throw ClassCastException.
	 */
	public void dispose() {
		((OperationAccountDecorator) model.getOperationsMainList()).dispose();		
	}
	
	/**
	 * Rebinding happens only when the lookup finds an element that is not equal to the current
	 * one. A null result, or the same element again, leaves the bindings as they are.
	 */
	private class AccLoadedListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			AccountElement tmpModel = MainModel.getInstance().getAccModel().getDataModel().findElement(getAccID());
			if (tmpModel != null && !tmpModel.equals(accModel)) {
				accModel = tmpModel;
				regesterAccount();
			}
		}
	}
}
