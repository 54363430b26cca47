/*
 * A credit card account wizard step that binds a program combo, name, gb, currency, balance and
 * limit fields to an AccountDetails bean through JGoodies adapters, with a validation report and
 * an optional help pane. The DetailModel wraps the bean and revalidates it on each bean change,
 * then tells the parent screen which actions to enable. ProgrammChangeListener ties the combos
 * together: a program or gb change rebuilds the currency list from both selections and then picks
 * the base currency, while MyActionListener copies the chosen currency back into the bean.
 * Construction order matters, because the field bindings and the report pane come from the
 * DetailModel, and building that model already calls the parent.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardSimpleObject;
import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.advert.common.SpecialRenderer;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.AccountDetatilsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen2CC extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent screen that receives the action flags from updateButtons; it is assigned before the
	 * DetailModel is built, because the first validation already calls it.
	 */
	private MainScreen par;

	private JTextField name;
	private JComboBox gb;
	private JComboBox curr;
	private JFormattedTextField balance;
	private JFormattedTextField limit;
	private JComponent errorReportPane;
	private JEditorPane helpPane;

	private DetailModel dm;
	private AccountDetails model;

	// crecit card particular part
	private JComboBox programm;
	/**
	 * Read once when the panel is built: if false, helpPane is never created and stays null, so
	 * every use of it is guarded by this flag.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	/**
	 * HTML shown in the help pane until a program selection replaces it with that program's own
	 * help text.
	 */
	private String defaultHelpString = Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/CC2_help.res");
	/**
	 * Backs the currency combo; ProgrammChangeListener empties and refills its list model in place
	 * instead of replacing it.
	 */
	private SelectionInList currencySelectionInList;

	public Screen2CC(MainScreen par, AccountDetails model) {

		this.par = par;
		this.model = model;
		// yes, it is true for model - it should be set to variable
		// accountDetails
		dm = new DetailModel(this.model);
		initComponents();

		CellConstraints cc = new CellConstraints();
		// Columns 2 and 4 hold the left labels and fields, columns 6 and 8 the right ones, with
		// gaps between; rows alternate 13DLU content and 2DLU gaps, row 9 holds the info pane and
		// the growing row 11 the help pane.
		FormLayout formLayout = new FormLayout(
		// 1
				"2DLU,"
				// 2
						+ "LEFT:63DLU:GROW,"
						// 3
						+ "2DLU,"
						// 4
						+ "LEFT:60DLU:GROW,"
						// 5
						+ "4DLU,"
						// 6
						+ "LEFT:45DLU:NONE,"
						// 7
						+ "2DLU,"
						// 8
						+ "LEFT:60DLU:GROW," +
						// 9
						"2DLU",
				// 1
				"CENTER:13DLU:NONE," +
				// 2
						"CENTER:2DLU:NONE," +
						// 3
						"CENTER:13DLU:NONE," +
						// 4
						"CENTER:2DLU:NONE," +
						// 5
						"CENTER:13DLU:NONE," +
						// 6
						"CENTER:2DLU:NONE," +
						// 7
						"CENTER:13DLU:NONE," +
						// 8
						"CENTER:2DLU:NONE," +
						// 9
						"CENTER:42DLU:NONE," +
						// 10
						"CENTER:4DLU:NONE," +
						// 11
						"[DEFAULT,80DLU]:GROW," +
						// 12
						"FILL:2DLU:NONE");
		this.setLayout(formLayout);

		// Each label spans columns 1 to 2, taking in the leading gap, while the program combo
		// spans columns 4 to 9, the full width of the field area.
		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".programm")), cc.xyw(1, 1, 2));
		add(programm, cc.xyw(4, 1, 6, CellConstraints.FILL, CellConstraints.FILL));

		// name part
		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".details.name")), cc.xyw(1, 3, 2));
		add(name, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));

		// gb
		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".details.gb")), cc.xyw(1, 5, 2));
		add(gb, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));

		// base cur
		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".details.cur")), cc.xy(6, 3));
		add(curr, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));

		// balance part
		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".details.balance")), cc.xy(6, 5));
		add(balance, cc.xyw(8, 5, 2, CellConstraints.FILL, CellConstraints.FILL));

		// limit part

		add(new JLabel(Helper.getAccountTextStringByKey("account" + ".details.limit")), cc.xyw(1, 7, 2));
		add(limit, cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));

		// The report pane is wrapped in a scroll pane with a centred grey titled border and
		// stretched over all nine columns of row 9.
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getAccountTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		add(errorScrollPane, cc.xywh(1, 9, 9, 1));

		if (helpPanel) {
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The help pane is only added when help is enabled; otherwise row 11 has no component.
			add(helpScrollPane, cc.xywh(1, 11, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		}

	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		if (helpPanel) {
			helpPane = new JEditorPane("text/html", defaultHelpString);

			helpPane.setEditable(false);

			// Puts the caret at the start so the HTML is shown from its top rather than scrolled
			// to the end.
			helpPane.setCaretPosition(0);
		}

		// With commit on focus lost turned off, the name reaches the bean as it is typed, so
		// validation follows each keystroke.
		name = BasicComponentFactory.createTextField(dm.getModel("accName"), false);

		// Observing changes lets the gb combo follow later changes of the bean's gb property.
		PropertyAdapter<AccountDetails> gbModel = new PropertyAdapter<AccountDetails>(model, "gb", true);

		final ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(
				ComponentFactoryManager.getInstance().getGbList(), gbModel);
		gb = new JComboBox(adapter);
		gb.addActionListener(new ProgrammChangeListener());

		currencySelectionInList = new SelectionInList();
		curr = BasicComponentFactory.createComboBox(currencySelectionInList);
		// ProgrammChangeListener leaves a currency chosen in this combo as it is; MyActionListener
		// copies the selection into the model.
		curr.addActionListener(new ProgrammChangeListener());
		curr.addActionListener(new MyActionListener());

		// Each formatted field gets its own CurrListener, called whenever the bean's cur property
		// changes, including changes made by MyActionListener.
		PropertyAdapter<AccountDetails> curModel = new PropertyAdapter<AccountDetails>(model, "cur", true);
		balance = BasicComponentFactory.createFormattedTextField(dm.getModel("accBalance"),
				new DefaultFormatterFactory(new CustomDoubleFormatter()));
		limit = BasicComponentFactory.createFormattedTextField(dm.getModel("accLimit"),
				new DefaultFormatterFactory(new CustomDoubleFormatter()));
		curModel.addValueChangeListener(new CurrListener(balance));
		curModel.addValueChangeListener(new CurrListener(limit));

		// adv part
		PropertyAdapter<AccountDetails> programmModel = new PropertyAdapter<AccountDetails>(model,
				"credcSimpleObject", true);

		// Program choices come from the credit card list of AdvertGetter, and the selection is
		// stored in the bean's credcSimpleObject property.
		final ComboBoxAdapter<CreditCardSimpleObject> ccsiAdapter = new ComboBoxAdapter<CreditCardSimpleObject>(AdvertGetter
				.getInstance().getCreditCardAdvert(), programmModel);

		programm = new JComboBox(ccsiAdapter);
		programm.setRenderer(new SpecialRenderer());
		programm.addActionListener(new ProgrammChangeListener());

		// Runs after ProgrammChangeListener is attached, so selecting the default program reaches
		// that listener like a user selection.
		setDefaultProgram();

		// Created last, from the validation model that the DetailModel already filled with the
		// first result.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(dm.getValidationResultModel());

	}

	/**
	 * Selects the first program flagged as default; if none is flagged the selection stays as it
	 * was, and an empty combo is left untouched.
	 */
	public void setDefaultProgram() {
		int creditProgrammsListSize = programm.getItemCount();
		CreditCardSimpleObject currentItem = null;

		for (int i = 0; i < creditProgrammsListSize; i++) {
			currentItem = (CreditCardSimpleObject) programm.getItemAt(i);
			if (currentItem.isDefaultObject()) {
				programm.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Which branch runs depends on the type of the selected item of the combo that fired, not on
	 * which combo it is.
	 */
	public class ProgrammChangeListener implements ActionListener {

		/**
		 * Rebuilds the currency list from the program and gb selections, skipped while the gb id
		 * is -1. It runs for the program, gb and currency combos; for the currency combo neither
		 * branch matches and the user's currency choice is kept.
		 */
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// in case of situation when component with account goal is
			// empty - no listener should be called
			if (model.getGb().getId() != -1) {
				JComboBox cb = (JComboBox) e.getSource();

				if (cb.getSelectedItem() instanceof CreditCardSimpleObject) {
					CreditCardSimpleObject cbe = (CreditCardSimpleObject) cb.getSelectedItem();
					// update curr formation list depending on curr-information
					// from CC and GB

					ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
					// Items are removed from the back so the remaining indexes stay valid, then
					// one event covers the whole old range: with 3 items, indexes 2, 1 and 0 go
					// and the range 0 to 2 is reported.
					int almLinkSize = almLink.size();
					for (int i = almLinkSize - 1; i >= 0; i--) {
						almLink.remove(i);
					}
					if (almLinkSize > 0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
					}

					// Keeps only the gb's currencies that the selected program also lists, in the
					// gb's order: if the gb has A, B, C and the program lists C and A, the combo
					// shows A then C.
					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId()); // currency
																															// items
																															// list
																															// in
																															// selected
																															// GB
					int currencyListSize = tempList.size();

					CurrencyItem currentItem = null;

					for (int i = 0; i < currencyListSize; i++) {

						currentItem = tempList.get(i);

						if (cbe.getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}

					almLinkSize = almLink.size();

					if (almLinkSize > 0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
						// First currency is selected here, but setupBaseCurrency below moves the
						// selection to the base currency when it is in the list.
						Screen2CC.this.curr.setSelectedIndex(0);
					}
				} else if (cb.getSelectedItem() instanceof GbItem) {

					// clear currency list of all elements and push INTERVAL

					ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
					int almLinkSize = almLink.size();
					for (int i = almLinkSize - 1; i >= 0; i--) {
						almLink.remove(i);
					}
					if (almLink.size() > 0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
					}

					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId()); // currency
																															// items
																															// list
																															// in
																															// selected
																															// GB
					int currencyListSize = tempList.size();

					CurrencyItem currentItem = null;

					for (int i = 0; i < currencyListSize; i++) {

						currentItem = tempList.get(i);
						// Here the program is taken from the bean rather than from a combo, since
						// the gb combo fired.
						if (model.getCredcSimpleObject().getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}

					almLinkSize = almLink.size();

					// No index is selected in this branch; setupBaseCurrency below sets the
					// selection.
					if (almLinkSize > 0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
					}

				}

				// Skipped for the currency combo, so a currency the user picks is not overwritten
				// by the base currency.
				if (cb != Screen2CC.this.curr) {
					setupBaseCurrency();
				}

			}
			// Help text follows the selected program even while the gb id is -1, and only when the
			// help pane exists.
			if (((JComboBox) e.getSource()).getSelectedItem() instanceof CreditCardSimpleObject) {

				CreditCardSimpleObject cbe = (CreditCardSimpleObject) ((JComboBox) e.getSource()).getSelectedItem();
				if (helpPanel) {
					helpPane.setText(cbe.getHelpString());
					helpPane.setCaretPosition(0);
				}
			}
		}
	}

	/**
	 * Copies the currency combo's selection into the bean; its propertyChange method does nothing.
	 */
	public class MyActionListener implements ActionListener, PropertyChangeListener {

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {

			JComboBox cbLink = (JComboBox) e.getSource();
			// The selection can be null while the currency list is emptied or has no items, and
			// then the bean keeps its previous currency.
			if (cbLink.getSelectedItem() != null) {
				CurrencyItem ci = (CurrencyItem) cbLink.getSelectedItem();
				model.setCur(ci);
			}

		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	private class DetailModel extends PresentationModel<AccountDetails> {

		private static final long serialVersionUID = 1L;

		/**
		 * Holds the latest validation result; the report pane built in initComponents shows it.
		 */
		private final ValidationResultModel validationResultModel;

		/**
		 * The result model must exist before initEventHandling and the first validation, which
		 * writes into it.
		 */
		public DetailModel(AccountDetails ad) {
			super(ad);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();

		}

		// Interface to the view
		// ///////////////////////

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		// Event Handling
		// ////////////////

		private void initEventHandling() {
			// One handler serves property changes of the current bean and replacement of the bean
			// itself, so either case triggers revalidation.
			PropertyChangeListener handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			AccountDetails ad = getBean();

			// Validator gets two localized messages, the name message for credit cards and the
			// limit message from the cash keys, to use in its result.
			ValidationResult result = new AccountDetatilsValidator(ad, Helper
					.getAccountTextStringByKey("account.details.validation.cc.name"), Helper
					.getAccountTextStringByKey("account.details.validation.cash.field.limit")).validate();
			validationResultModel.setResult(result);
			updateButtons();

		}

		private void updateButtons() {
			// The two arrays differ only in the third flag, so validation errors switch off just
			// that action of the parent screen.
			boolean[] retOK = new boolean[] { true, false, true, true };

			boolean[] retFail = new boolean[] { true, false, false, true };

			if (getValidationResultModel().hasErrors())
				par.updateActions(retFail);
			else
				par.updateActions(retOK);

		}

		// Handling This Bean's Changes ***************************************

		// Updates the result model on property changes from the bean.

		private final class ValidationUpdateHandler implements PropertyChangeListener {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}

	}

	public MainScreen getPar() {
		return par;
	}

	/**
	 * Later button updates from validation go to the screen set here.
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}

	/**
	 * Selects the item whose id equals the base currency id, stopping at the first match.
	 */
	private void setupBaseCurrency() {
		int currencyListSize = curr.getItemCount();
		CurrencyItem currentItem = null;
		boolean baseCurrencyDetected = false;

		for (int i = 0; i < currencyListSize; i++) {
			currentItem = (CurrencyItem) curr.getItemAt(i);
			if (currentItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItem().getId()) {
				curr.setSelectedIndex(i);
				baseCurrencyDetected = true;
				break;
			}
		}

		// extending functionality for exchange acct
		if (!baseCurrencyDetected) {
			// When the base currency is missing, the exchange base currency is tried; on this
			// non-editable combo an item absent from the list leaves the selection unchanged, and
			// an empty list skips the step.
			if (curr.getModel().getSize() > 0) {
				// set base currency
				// could be in ANY case - happends that list will not contain
				// currency
				// worse than that - situation possible when goal will not
				// contain
				// any currency in the list

				curr.setSelectedItem(CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());

			}

		}

	}

}
