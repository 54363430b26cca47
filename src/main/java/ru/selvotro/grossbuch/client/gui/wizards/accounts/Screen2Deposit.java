/*
 * Builds the deposit step of an account wizard: a form whose fields are bound through JGoodies
 * adapters to one shared AccountDetails bean, with a validation report and an optional HTML help
 * pane. DetailModel re-validates the bean on every property change and enables or disables the
 * parent screen's actions from the result. Choosing a deposit program or a gb entry rebuilds the
 * currency list from the currencies allowed by both, then preselects the base currency. A gb
 * change also rebuilds the account tree and clears its selection, and the bean's
 * accDefaultProgramm value shows or hides the first-payment date.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.advert.account.deposit.DepositSimpleObject;
import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.advert.common.SpecialRenderer;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.AccountDetatilsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.PositiveDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen2Deposit extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Parent screen; its updateActions receives the enable flags computed by DetailModel after
	 * each validation.
	 */
	private MainScreen par;

	private JTextField name;
	private JComboBox gb;
	private JComboBox curr;
	private JFormattedTextField balance;
	private ComboTreeElement accounts;
	private JComponent errorReportPane;

	private JEditorPane helpPane;

	private DetailModel dm;
	private AccountDetails model;

	/**
	 * Read once at construction; when false, helpPane stays null and no help pane is added, so
	 * every use of helpPane is guarded by this flag.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	private JComboBox programm;

	private String defaultHelpString = Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Deposit2_help.res");

	/**
	 * Backs the curr combo; ProgrammChangeListener edits its list model in place and fires the
	 * interval events itself.
	 */
	private SelectionInList currencySelectionInList; 

	private DateField paymentStart;
	private JLabel paymentStartLabel;

	public Screen2Deposit(MainScreen par, AccountDetails model) {
		super();
		// par must be set before DetailModel is built, because that constructor validates at once
		// and calls par.updateActions; dm must then exist before initComponents, which binds name
		// and balance through dm.getModel.
		this.par = par;
		this.model = model;
		this.dm = new DetailModel(this.model);
		this.initComponents();

		CellConstraints cc = new CellConstraints();
		// Nine columns alternate thin gaps (1, 3, 5, 7, 9) with content columns 2, 4, 6 and 8; odd
		// rows 1 to 7 hold fields, row 9 the validation report and the growing row 11 the help
		// pane.
		FormLayout formLayout = new FormLayout(
			"2DLU,LEFT:63DLU:GROW," + 
			"2DLU,LEFT:60DLU:GROW," + 
			"4DLU,LEFT:55DLU:NONE," + 
			"2DLU,LEFT:50DLU:GROW," +
			"2DLU", // COLUMNS
			// Rows
			"CENTER:13DLU:NONE," + // 1
			"CENTER:2DLU:NONE," + // 2
			"CENTER:13DLU:NONE," + // 3
			"CENTER:2DLU:NONE," + // 4
			"CENTER:13DLU:NONE," + // 5
			"CENTER:2DLU:NONE," + // 6
			"CENTER:13DLU:NONE," + // 7
			"CENTER:2DLU:NONE," + // 8
			"CENTER:42DLU:NONE," + // 9
			"CENTER:4DLU:NONE," + // 10
			"[DEFAULT,80DLU]:GROW," + // 11
			"FILL:2DLU:NONE" // 12
		);
		this.setLayout(formLayout);
		
		this.add(new JLabel(Helper.getAccountTextStringByKey("account.programm")), cc.xyw(1, 1, 2));
		// Starts at column 4 and spans six columns, so the program combo runs to the right edge.
		this.add(programm, cc.xyw(4, 1, 6, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.name")), cc.xyw(1, 3, 2));
		this.add(name, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		
		this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.gb")), cc.xyw(1, 5, 2));
		this.add(gb, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));
		
		this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.cur")), cc.xy(6, 3));
		this.add(curr, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.deposit")), cc.xy(6, 5));
		this.add(balance, cc.xyw(8, 5, 2, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.account.deposit")), cc.xyw(1, 7, 2));
		this.add(accounts, cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));

		this.add(paymentStartLabel, cc.xy(6, 7));
		this.add(paymentStart, cc.xyw(8, 7, 2, CellConstraints.FILL, CellConstraints.FILL));

		
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getAccountTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// Spans all nine columns so the report takes the full width of row 9.
		this.add(errorScrollPane, cc.xywh(1, 9, 9, 1));

		if(this.helpPanel) {
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.add(helpScrollPane, cc.xywh(1, 11, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		}
	}

	private void initComponents() {
		if(this.helpPanel) {
			helpPane = new JEditorPane("text/html", defaultHelpString);
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}
		
		// false commits text to the bean on each keystroke, so validation and button states follow
		// typing rather than focus loss.
		name = BasicComponentFactory.createTextField(dm.getModel("accName"), false);

		// true makes the adapter observe the bean, so listeners on gbModel hear gb changes from
		// any path, not only from this combo.
		PropertyAdapter<AccountDetails> gbModel = new PropertyAdapter<>(model, "gb", true);
		ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
		gb = new JComboBox<>(adapter);
		gb.addActionListener(new ProgrammChangeListener());
		
		currencySelectionInList = new SelectionInList(); 
		curr = BasicComponentFactory.createComboBox(currencySelectionInList); 
		curr.addActionListener(new ProgrammChangeListener());
		curr.addActionListener(new MyActionListener());
		// Only used to notify CurrListener of cur changes; the combo reaches the bean through
		// MyActionListener, since curr is bound to currencySelectionInList and not to the bean.
		PropertyAdapter<AccountDetails> curModel = new PropertyAdapter<>(model, "cur", true);

		balance = BasicComponentFactory.createFormattedTextField(
				dm.getModel("accBalance"), new DefaultFormatterFactory(new PositiveDoubleFormatter()));
		curModel.addValueChangeListener(new CurrListener(balance));
		
		PropertyAdapter<AccountDetails> accModel = new PropertyAdapter<>(model, "acc2Acc", true);
		accounts = new ComboTreeElement();
		accounts.setDropFrame(new Dimension(250, 120));
		accounts.setTreeProcessor(new CommonProcessor());
		// Tree is rooted for the gb the bean holds now; AccountConnector rebuilds it on later gb
		// changes.
		accounts.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit(model.getGb()));
		accounts.setValueObject(accModel.getValue());
		
		// One connector serves both directions: tree selections go into acc2Acc, and gb changes
		// reset the tree.
		AccountConnector acc = new AccountConnector(accModel, accounts);
		accounts.addChangeListener(acc);
		gbModel.addValueChangeListener(acc);

		PropertyAdapter<AccountDetails> programmModel = new PropertyAdapter<>(model, "deposSimpleObject", true);
		ComboBoxAdapter<DepositSimpleObject> dsoAdapter = new ComboBoxAdapter<>(AdvertGetter.getInstance().getDepositAdvert(), programmModel);
		programm = new JComboBox<>(dsoAdapter);
		programm.setRenderer(new SpecialRenderer());
		programm.addActionListener(new ProgrammChangeListener());
		// Runs after the program listener is registered, so selecting the default program also
		// fills the currency list and the help text.
		setDefaultProgram();
		

		// Receives a millisecond count from DateConnector, not a Date.
		PropertyAdapter<AccountDetails> dateValue = new PropertyAdapter<>(model, "accFirstPay", true);
		paymentStart = CalendarFactory.createDateField();
		paymentStart.addChangeListener(new DateConnector(dateValue, paymentStart));
		paymentStartLabel = new JLabel(Helper.getAccountTextStringByKey("account.firstpay"));

		PropertyAdapter<AccountDetails> genModel = new PropertyAdapter<>(model, "accDefaultProgramm", true);
		
		// connectAndUpdate copies the current accDefaultProgramm value to visible at once, then
		// keeps the two in step.
		PropertyConnector.connectAndUpdate(genModel, paymentStart, "visible");
		PropertyConnector.connectAndUpdate(genModel, paymentStartLabel, "visible");

		// Built last; it shows dm's result model, which already holds the first validation result.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(dm
				.getValidationResultModel());
	}
	
	public void setDefaultProgram() {
        // The first item flagged as default wins; if none is flagged, the selection from the bound
        // bean is left as is.
        final int depositProgrammsListSize = programm.getItemCount();
		DepositSimpleObject currentItem = null;
		for(int i=0;i<depositProgrammsListSize;i++) {
			currentItem = (DepositSimpleObject) programm.getItemAt(i);
			if(currentItem.isDefaultObject()) {
				programm.setSelectedIndex(i);
				break;
			}
		}

	}

	/**
	 * Shared by the ledger, currency and program combos, so each branch depends on what the source
	 * combo holds. A currency combo matches neither branch and keeps the user's selection.
	 */
	public class ProgrammChangeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// A gb id of -1 skips the currency rebuild and the base-currency choice; the help text
			// below is still updated.
			if(model.getGb().getId() != -1) {
				JComboBox cb = (JComboBox)e.getSource();
				// Example: gb currencies [A, B, C], program listing the ids of C and A, gives [A,
				// C] in gb order; A is then selected and setupBaseCurrency may replace it.
				if(cb.getSelectedItem() instanceof DepositSimpleObject) {
					DepositSimpleObject cbe = (DepositSimpleObject)cb.getSelectedItem();
					ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
					final int almLinkSize = almLink.size();
					// Removes from the end so the remaining indexes stay valid; the list model is
					// edited directly, so the removal event is fired by hand once afterwards.
					for(int i=almLinkSize-1;i >=0 ;i--) {
						almLink.remove(i);
					}
					if(almLinkSize>0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
					}
					CurrencyItem currentItem = null;
					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());
					final int currencyListSize = tempList.size();
					for(int i=0;i<currencyListSize;i++) {
						currentItem = tempList.get(i);
						if(cbe.getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}
					final int almLinkSize2 = almLink.size();
					if(almLinkSize2>0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize2 - 1);
						// Selecting index 0 runs curr's listeners, so MyActionListener writes that
						// currency to the bean.
						curr.setSelectedIndex(0);
					}

				} else if(cb.getSelectedItem() instanceof GbItem) {
					// Same filtering as above, but against the program currently stored in the
					// bean; index 0 is not selected here, so the choice is left to
					// setupBaseCurrency.
					ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
					final int almLinkSize = almLink.size();
					for(int i=almLinkSize-1;i >=0 ;i--) {
						almLink.remove(i);
					}
					if(almLink.size()>0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
					}
					CurrencyItem currentItem = null;
					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());
					final int currencyListSize = tempList.size();
					for(int i=0;i<currencyListSize;i++) {
						currentItem = tempList.get(i);
						if(model.getDeposSimpleObject().getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}
					final int almLinkSize2 = almLink.size();
					if(almLinkSize2>0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize2 - 1);
					}
				}
				// Skipped for the currency combo itself so a user's pick is not replaced by the
				// base currency.
				if(cb != curr) {
					setupBaseCurrency();
				}
			}
			
			// Only the program combo holds DepositSimpleObject items, so the help text switches
			// only when a program is chosen.
			if(((JComboBox)e.getSource()).getSelectedItem() instanceof DepositSimpleObject) {
				DepositSimpleObject cbe = (DepositSimpleObject)((JComboBox)e.getSource()).getSelectedItem();
				if(helpPanel) {
					helpPane.setText(cbe.getHelpString());
					helpPane.setCaretPosition(0);
				}
			}
		}
	}

    public class MyActionListener implements ActionListener, PropertyChangeListener {
        public void actionPerformed(ActionEvent e) {
            JComboBox cbLink = (JComboBox)e.getSource();
            // An empty list yields no selection; the write is skipped and the bean keeps its
            // previous currency.
            if(cbLink.getSelectedItem() != null) {
                CurrencyItem ci = (CurrencyItem) cbLink.getSelectedItem();
                model.setCur(ci);
            }
        }
        public void propertyChange(PropertyChangeEvent evt) {
        }

     }

	/**
	 * Wraps the AccountDetails bean for binding and keeps the validation result that drives both
	 * the report pane and the parent's buttons.
	 */
	private class DetailModel extends PresentationModel<AccountDetails> {

		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public DetailModel(AccountDetails ad) {
			super(ad);
			initEventHandling();
			// Validates once so the buttons match the bean's initial state before any edit.
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			// The bean-channel listener also re-validates when the whole bean is replaced, not
			// just one of its properties.
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			AccountDetails ad = getBean();
			ValidationResult result = new AccountDetatilsValidator(ad, Helper.getAccountTextStringByKey("account.details.validation.deposit.name"), "", 1).validate();
			validationResultModel.setResult(result);
			updateButtons();
		}

		private void updateButtons() {
			// Flags map by position to the parent's actions; errors clear the second and third
			// entries and keep the first and fourth enabled.
			boolean[] okFlags = new boolean[] { true, true, true, true };
			boolean[] failFlags = new boolean[] { true, false, false, true };

			if (getValidationResultModel().hasErrors()) {
				par.updateActions(failFlags);
			} else {
				par.updateActions(okFlags);
			}
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}


	}


	/**
	 * Links the account tree with the bean's acc2Acc value, and resets both when the gb value
	 * changes.
	 */
	private class AccountConnector implements ChangeListener, PropertyChangeListener {
		private ValueModel model;
		private ComboTreeElement container;

		public AccountConnector(ValueModel vm, ComboTreeElement cont) {
			model = vm;
			container = cont;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			model.setValue(container.getSelectedObject());
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// A new gb gets a fresh tree, and an empty AccountItem goes into both tree and bean so
			// no account from the previous gb stays selected; the cast needs the gb value to be a
			// GbItem.
			container.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit((GbItem) evt.getNewValue()));
			AccountItem tmp = new AccountItem();
			container.setValueObject(tmp);
			model.setValue(tmp);
		}
	}

	/**
	 * @return the par
	 */
	public MainScreen getPar() {
		return par;
	}

	/**
	 * @param par
	 *            the par to set
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}

	/**
	 * Matches items by id against the base currency: for list [A, C] where C has the base id,
	 * index 1 is selected. If no id matches and the list is not empty, the exchange base item is
	 * selected instead; an empty list leaves the selection alone.
	 */
	private void setupBaseCurrency() {
        final int currencyListSize = curr.getItemCount();
		CurrencyItem currentItem = null;
        boolean baseCurrencyDetected = false;
		for(int i=0;i<currencyListSize;i++) {
			currentItem = (CurrencyItem) curr.getItemAt(i);
			if(currentItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItem().getId()) {
				curr.setSelectedIndex(i);
				baseCurrencyDetected = true;
				break;
			}
		}
        // if there is no Basic currency in list select default
        // but only in case there is some elements in list
        if(!baseCurrencyDetected && curr.getModel().getSize()>0 ) {
            curr.setSelectedItem(CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());
        }

	}
	
	private class DateConnector implements ChangeListener {
		private ValueModel model;
		private DateField container;

		public DateConnector(ValueModel vm, DateField cont) {
			model = vm;
			container = cont;
		}

		public void stateChanged(ChangeEvent e) {
			// Stores the date as epoch milliseconds from Date.getTime, which is the form
			// accFirstPay receives through the adapter.
			model.setValue(((Date) container.getValue()).getTime());
		}
	}


}
