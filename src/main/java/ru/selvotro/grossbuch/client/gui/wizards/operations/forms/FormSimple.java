/*
 * Builds the entry form for single payment, income and balance operations: an OperationItemSAForm
 * is wrapped in a JGoodies presentation model whose value models feed a date field, account and
 * category trees, a currency combo, a calculator for the sum, an exchange rate field and a comment
 * area. Every bean property change reruns FormSimpleValidator, shows the result in the report pane
 * and enables or disables the parent screen's buttons through showButtons. Choosing an account
 * refills the currency list and reloads the category tree. The constructor must set par and model
 * before initComponents, because building the presentation model already validates and calls
 * par.updateActions.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.components.calculator.Calculator;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.PositiveFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators.FormSimpleValidator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAForm;

public class FormSimple extends BaseForm {

	private static final long serialVersionUID = 1L;

	// description of this class : simple form for editing/creating individual
	// operations



	private MainScreen par;

	// gui part
	private DateField dateInput;
	private ComboTreeElement accounts;
	private ComboTreeElement categories;
	private JComponent curr;
	private Calculator sum;
	private JFormattedTextField exchrate;
	private JTextArea comment;

	private JComponent errorReportPane;
	
	private JEditorPane helpPane;

	private OperationItemSAForm model;
	
	private String help;
	
	
	/**
	 * Set by the constructor, then replaced with a CustomFloatFormatter in initComponents when the
	 * current operation is a balance.
	 */
	private NumberFormatter formatter;

	/**
	 * A field initializer, so it is read before the constructor body runs; it decides whether
	 * initComponents builds the HTML help pane and whether the constructor adds it in row 11.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	
	/**
	 * Constructor
	 * @param par == parent
	 * @param model = model
	 */
	public FormSimple(MainScreen par, OperationItemSAForm model, String helpString, NumberFormatter fmt) {
		super();
		
		formatter = fmt;
		
		this.par = par;
		this.model = model;
		this.help = helpString;
		
		initComponents();

		// Nine columns: labels span columns 1-2 with inputs in column 4 on the left, and labels
		// sit in column 6 with inputs spanning 8-9 on the right; rows 1, 3 and 5 hold the field
		// pairs, row 7 the comment, row 9 the validation report and row 11 the optional help, with
		// even rows as gaps.
		FormLayout formLayout = new FormLayout(
				"2DLU,LEFT:45DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:55DLU:NONE,2DLU,LEFT:65DLU:GROW,2DLU",
				"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:18DLU:NONE,CENTER:4DLU:NONE,CENTER:60DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
		add(new JLabel(model.getLebel_Date()), cc.xyw(1, 1, 2));
		add(dateInput, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(model.getLebel_Category()), cc.xyw(1, 3, 2));
		add(categories, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(model.getLebel_Account()), cc.xy(6, 1));
		add(accounts, cc.xyw(8, 1, 2, CellConstraints.FILL,
				CellConstraints.FILL));
		add(new JLabel(model.getLebel_Currency()), cc.xy(6, 3));
		add(curr, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(model.getLebel_Sum()), cc.xyw(1, 5, 2));
		add(sum, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(model.getLebel_Exchrate()), cc.xy(6, 5));
		add(exchrate, cc.xyw(8, 5, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(model.getLebel_Comment()), cc.xyw(1, 7, 2));
		add(new JScrollPane(comment), cc.xyw(4, 7, 6, CellConstraints.FILL, CellConstraints.FILL));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		// The report pane gets a centred title from the model's info label over a gray line
		// border.
		TitledBorder tb = BorderFactory.createTitledBorder(model.getLebel_Info());
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		add(errorScrollPane, cc.xywh(1, 9, 9, 1));
		// helpPane is only created when helpPanel is true, so row 11 stays empty otherwise.
		if(helpPanel) {
			JScrollPane jscrollpane1 = new JScrollPane();
			jscrollpane1.setViewportView(helpPane);
			jscrollpane1.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jscrollpane1.setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);								
				add(jscrollpane1, cc.xywh(1, 11, 9, 1, CellConstraints.FILL, CellConstraints.FILL));				
		}
	}
	
	/**
	 * Constructor
	 * @param par == parent
	 * @param model = model
	 * @param helpString - help string
	 * for default formatter
	 */
	public FormSimple(MainScreen par, OperationItemSAForm model, String helpString) {
		// Uses a PositiveFloatFormatter as the default formatter.
		this(par, model, helpString, new PositiveFloatFormatter());
	}

	/**
	 * Method initComponents
	 * 
	 */
	private void initComponents() {
		// operation types 0,1 - reset sum, exchange rate and account
		if (model.getModel().getOperType() == Constants.TYPE_OPERATION_CREATE
				|| model.getModel().getOperType() == Constants.TYPE_PLANNING_CREATE) {
			// New operations and new plans start from sum 0, exchange rate 1 and an empty account;
			// after that, a category whose type belongs to another operation (expenses outside
			// payment, income outside income, balance outside balance) is replaced by an empty
			// CategoryItem.
			model.setSum(new Float(0));
			model.setExchangeRate(new Float(1));
			model.setOperationAccount(new AccountItem());
		}
		// change type of category if operation changed
		if ((model.getCategory().getType() == DBConstants.CATEGORY_TYPE_EXPENCES && model
				.getModel().getCurrentOperation() != Constants.OPERATION_TYPE_PAYMENT)
				|| (model.getCategory().getType() == DBConstants.CATEGORY_TYPE_INCOME && model
						.getModel().getCurrentOperation() != Constants.OPERATION_TYPE_INCOME)
				|| (model.getCategory().getType() == DBConstants.CATEGORY_TYPE_BALANCE && model
						.getModel().getCurrentOperation() != Constants.OPERATION_TYPE_BALANCE))
			model.setCategory(new CategoryItem());
		
		// The caret is moved to 0 so the HTML help opens scrolled to the top.
		if (helpPanel) {
			helpPane = new JEditorPane("text/html", help);
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}

		// Creating the presentation model already runs validation and calls par.updateActions, so
		// par must be set before this point.
		SimpleFormModel presentModel = new SimpleFormModel(model);
		ValueModel dateValue = presentModel.getModel("operationDate");
		dateInput = CalendarFactory.createDateField();
		// The listener is added before the initial setValue, so loading the stored date also
		// passes through DateConnector.
		dateInput.addChangeListener(new DateConnector(dateValue, dateInput));
		dateInput.setValue(dateValue.getValue());
		ValueModel sumValue = presentModel.getModel("sum");
		if (model.getModel().getCurrentOperation() == Constants.OPERATION_TYPE_BALANCE)
				formatter = new CustomFloatFormatter();		
		// The calculator starts from the current sum; CalculatorConnector is registered both for
		// calculator change events and for property changes of its result box.
		sum = new Calculator(new Dimension(179, 172), sumValue
				.getValue());
		CalculatorConnector calcConnector = new CalculatorConnector(sumValue, sum, model);
		sum.addChangeListener(calcConnector);
		sum.getCalculatorResultBox().addPropertyChangeListener(calcConnector);
		ValueModel curValue = presentModel.getModel("curr");

		// Items come from currModel, which newAccChoosed fills, while the selection is bound to
		// the model's curr property; currModel is a field initializer, so it already exists here
		// although it is declared further down.
		ComboBoxAdapter adapter = new ComboBoxAdapter((ListModel) currModel, curValue);
		curr = new JComboBox<Object>(adapter);
		// CurrListener refreshes the calculator's result box for the model's currency after any
		// model property change; the direct call with null sets the initial state, which is why
		// sum must exist by now.
		CurrListener cl = new CurrListener();
		model.addPropertyChangeListener(cl);
		cl.propertyChange(null);

		ValueModel accValue = presentModel.getModel("operationAccount");
		accounts = new ComboTreeElement(new Dimension(250, 120),
										new CommonProcessor(), model.getRootAccounts(),
										accValue.getValue());
		accounts.addChangeListener(new AccountConnector(accValue, accounts));
		// AccValueListener refills the currency list whenever the account value changes, and the
		// direct call loads it for the account already held.
		accValue.addValueChangeListener(new AccValueListener());
		newAccChoosed(accValue.getValue());

		ValueModel catValue = presentModel.getModel("category");
		categories = new ComboTreeElement(new Dimension(250, 120),
				 new CommonProcessor(), model.getRootCategories(),
				 catValue.getValue());

		
		CategoryConnector catConnector = new CategoryConnector(catValue, categories, model);
		categories.addChangeListener(catConnector);
		
		ValueModel exchrValue = presentModel.getModel("exchangeRate");
		// The exchange rate always uses a CustomFloatFormatter, whatever formatter the form was
		// given.
		exchrate = BasicComponentFactory.createFormattedTextField(
				exchrValue, new DefaultFormatterFactory(
						new CustomFloatFormatter()));
    	
		// connectAndUpdate copies each flag's current value to the component's enabled property at
		// once and keeps the two in step afterwards.
		ValueModel enValue = presentModel.getModel("exchEnabled");
		PropertyConnector.connectAndUpdate(enValue, exchrate, "enabled");
		enValue = presentModel.getModel("currEnabled");
		PropertyConnector.connectAndUpdate(enValue, curr, "enabled");
		enValue = presentModel.getModel("accChangeable");
		PropertyConnector.connectAndUpdate(enValue, accounts, "enabled");
		enValue = presentModel.getModel("catChangeable");
		PropertyConnector.connectAndUpdate(enValue, categories, "enabled");
		comment = BasicComponentFactory.createTextArea(presentModel.getModel("comment"));
		comment.setRows(3);
		// The report pane shows whatever SimpleFormModel's validation result model holds.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(presentModel.getValidationResultModel());
		// Registered last, after the category tree exists, with the account value and the category
		// tree.
		accounts.addChangeListener(new AccountChangeListener(accValue, categories));
	
	}
	

	// Private methods
	/**
	 * Method displays buttons.
	 * 
	 */
	private void showButtons(boolean res) {

		// Enable flags for MainScreen.updateActions: with validation errors the first entry is
		// false, and a planning edit passes three entries where errors turn off the first two.
		boolean[] retOK = { true, true };
		boolean[] retFail = { false, true };
		if (model.getTemplateType() == Constants.TYPE_PLANNING_EDIT)
		{
			retOK = new boolean[]{ true, true, true };
			retFail = new boolean[]{ false, false, true };
		}
		// res is true when validation found errors.
		if (res)
			par.updateActions(retFail);
		else
			par.updateActions(retOK);
	}

	// presentation model
	private class SimpleFormModel extends PresentationModel<OperationItemSAForm> {

		private static final long serialVersionUID = 1L;

		/**
		 * Holds the latest validation result; the report pane built in initComponents reads from
		 * it.
		 */
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();


		/**
		 * Constructor
		 * 
		 * @param ad
		 */
		public SimpleFormModel(OperationItemSAForm ad) {
			super(ad);
			// Listeners are attached before the first validation, which sets the buttons for the
			// initial state.
			initEventHandling();
			updateValidationResult();
		}

		/**
		 * Method getValidationResultModel.
		 * 
		 * @returns ValidationResultModel
		 */
		public ValidationResultModel getValidationResultModel() {

			return validationResultModel;
		}

		// Initialization *******************************************************
		/**
		 * Method initEventHandling.
		 */
		private void initEventHandling() {

			PropertyChangeListener handler = new ValidationUpdateHandler();

			// Any bound property change of the bean, and replacing the bean itself, reruns
			// validation.
			addBeanPropertyChangeListener(handler);

			getBeanChannel().addValueChangeListener(handler);

			// add listener for account changing
			// for syncronize categories
			addBeanPropertyChangeListener("operationAccount",
					new AccountCategoriesHandler());
		}

		// Validation Updating **************************************************
		private void updateValidationResult() {
			OperationItemSAForm ad = getBean();
			// A new validator is built for each run on the current bean.
			ValidationResult result = new FormSimpleValidator(ad).validate();
			validationResultModel.setResult(result);
			updateButtons();
		}

		/**
		 * Method updateButtons.
		 */
		private void updateButtons() {

			boolean res = getValidationResultModel().hasErrors();
			showButtons(res);
		}

		/**
		 * ValidationUpdateHandler helps to update report whenever the value
		 * of a bound property changes.
		 */
		private final class ValidationUpdateHandler implements
				PropertyChangeListener {

			// Implementing the PropertyChangeListener interface

			/**
			 * This method gets called when a bound property is changed.
			 * 
			 * @param evt
			 *            A PropertyChangeEvent object describing the event
			 *            source and the property that has changed.
			 */
			public void propertyChange(PropertyChangeEvent evt) {

				updateValidationResult();
			}
		}

		/**
		 * AccountCategoriesHandler helps to update categories tree
		 * with elements related to expanded in it current account
		 */
		private final class AccountCategoriesHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				// The handler is registered while the presentation model is built, before the
				// category tree exists, so changes fired before then are ignored.
				if (categories == null)
					return;
				// Switching between accounts with equal getGb() values keeps the current tree; a
				// null on either side always reloads it.
				if (evt.getNewValue() != null && evt.getOldValue() != null
						&& ((AccountItem) evt.getNewValue()).getGb().equals(((AccountItem)evt.getOldValue()).getGb()))
					return;
				// Reloads the tree roots from model.getRootCategories().
				categories.setRootNodeNC(model.getRootCategories());
				
				//avoid current choice within older account
				//use empty object
				//except first usage
				if (evt.getOldValue() == null || !((AccountItem)evt.getOldValue()).equals(new AccountItem()) )
				{
					// The selection is cleared to an empty CategoryItem unless the previous
					// account equals a fresh AccountItem, as set for new operations, so the first
					// pick after that reset keeps the category.
					CategoryItem tmp = new CategoryItem();
					categories.setValueObject(tmp);
				}
				}

		}

	}
	
	public class CurrListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt) {
			// The calculator's result box is updated for the model's current currency.
			JFormattedTextField txf = sum.getCalculatorResultBox();
			updateCurrField(txf, model.getCurr());			
		}		
	}
	public MainScreen getPar() {
		return par;
	}
	public void setPar(MainScreen par) {
		this.par = par;
	}	
	/**
	 * Items of the currency combo, replaced on each account change.
	 */
	private final ArrayListModel<CurrencyItem> currModel = new ArrayListModel<CurrencyItem>();
	
	/**
	 * Replaces the currency list with what CurrencyConfig returns for the id of the account's
	 * getGb(); a null account leaves the list as it is.
	 */
	protected void newAccChoosed(Object acc)
	{
		if (acc != null) 
		{
			AccountItem aI = (AccountItem) acc;
			currModel.clear();
			ArrayList<CurrencyItem> ci = CurrencyConfig.getInstance().getCurrencyListbyGB(aI.getGb().getId());
			for (int i = 0 ;i< ci.size();i++)
				currModel.add(ci.get(i));
		}
		
	}
	
	/**
	 * Bridges account value changes to newAccChoosed with the new account.
	 */
	private class AccValueListener implements PropertyChangeListener
	{

		public void propertyChange(PropertyChangeEvent evt) {
			newAccChoosed(evt.getNewValue());
			
		}
		
	}
}
