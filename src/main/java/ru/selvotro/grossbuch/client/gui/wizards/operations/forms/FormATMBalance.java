/*
 * Builds a Swing form for moving money from a bank account to a cash account. It holds a date,
 * withdrawn and received sums, a balance, an exchange rate and a comment, all bound to an
 * OperationTransferForm through a JGoodies PresentationModel. The constructor first reads whether
 * the help pane is shown, then initComponents creates and binds every editor, and only then are
 * they placed in a FormLayout grid. Bean property changes rerun FormSimpleATMValidator, show its
 * messages in the lower pane and pass a two-flag array to the parent MainScreen. Account changes
 * hand the account currency to updateCurrField for the matching sum fields, and a checkbox lets
 * the rate be viewed and typed as its reciprocal without changing how it is stored.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueHolder;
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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators.FormSimpleATMValidator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferForm;

public class FormATMBalance extends BaseForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Screen that receives the action flags on every validation; also exposed through getPar and
	 * setPar.
	 */
	private MainScreen par;

	private DateField dateInput;

	private ComboTreeElement accountsBank;

	private ComboTreeElement accountsCash;

	private JFormattedTextField sumFrom;

	private JFormattedTextField sumTo;
	
	private JFormattedTextField balance;

	private JFormattedTextField exchrate;

	private JTextArea comment;

	private JComponent errorReportPane; // Нижняя панель

	private JEditorPane helpPane;

	private OperationTransferForm model;

	/**
	 * HTML text for the help pane, used only when helpPanel is true.
	 */
	private String help;
	
	private JCheckBox exchratebtn;
	
	/**
	 * Template handed to copyFormatter once per sum field, so sumFrom, sumTo and balance each get
	 * their own formatter factory.
	 */
	private NumberFormatter formatter;
	
	/**
	 * Read once in the constructor, so later changes to the environment setting do not affect an
	 * open form.
	 */
	private boolean helpPanel;

	//Constructor
	public FormATMBalance(MainScreen par, OperationTransferForm model, String helpString, NumberFormatter fmt){
		// Must be set before initComponents, which decides from it whether helpPane is created at
		// all.
		helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
		
		formatter = fmt;

		this.par = par;

		this.model = model;

		help = helpString;

		// Every component field is assigned inside this call, so it must run before the add calls
		// below, which would otherwise receive null fields.
		this.initComponents();

		// There are nine columns. Labels span columns 1 and 2, first editors sit in column 4,
		// second labels in column 6, and second editors span columns 8 and 9, with narrow gap
		// columns between them. Odd rows hold content and even rows are spacers; row 13 is the
		// error pane and row 15 the optional help pane.
		FormLayout formLayout = new FormLayout(
				"2dlu,left:45dlu:grow,2dlu,left:57dlu:grow,4dlu,left:70dlu:none,2dlu,left:57dlu:grow,2dlu",
				"center:13dlu:none,center:2dlu:none," +			// 1,2
				"center:13dlu:none,center:2dlu:none," +			// 3,4
				"center:13dlu:none,center:2dlu:none," +			// 5,6
				"center:13dlu:none,center:2dlu:none," +			// 7,8
				"center:13dlu:none,center:2dlu:none," +			// 9,10
				"center:18dlu:none,center:4dlu:none," +			// 11,12
				"[default,40dlu]:grow,center:4dlu:none," + 		// 13,14 - Error Panel
				"[default,100dlu]:grow,fill:2dlu:none");		// 15 - Help Panel, 16
		
		CellConstraints cc = new CellConstraints();

		this.setLayout(formLayout);

		this.add(new JLabel(this.model.getLebel_Date()), cc.xyw(1, 1, 2));
		this.add(dateInput,
				cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(this.model.getLebel_BankAccount()), cc.xyw(1, 3, 2));
		this.add(accountsBank,
				cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(this.model.getLebel_CashAccount()), cc.xy(6, 3));
		this.add(accountsCash,
				cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(this.model.getLebel_Withdraw()), cc.xyw(1, 5, 2));
		this.add(sumFrom,
				cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(this.model.getLebel_Recieved()), cc.xy(6, 5));
		this.add(sumTo,
				cc.xyw(8, 5, 2, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(this.model.getLebel_Exchange()), cc.xyw(1, 7, 2));
		this.add(exchrate,
				cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));
		
		this.add(new JLabel(this.model.getLebel_Balance()), cc.xyw(1, 9, 2));
		this.add(balance,
				cc.xy(4, 9, CellConstraints.FILL, CellConstraints.FILL));
		
		this.add(new JLabel(this.model.getLebel_ExchangeCheck()), cc.xy(6, 7));
		exchratebtn.setText(this.model.getLebel_ExchangeCheckType());
		this.add(exchratebtn,
				cc.xy(8, 7, CellConstraints.FILL, CellConstraints.FILL));

		this.add(new JLabel(this.model.getLebel_Comment()), cc.xyw(1, 11, 2));
		// The comment area spans columns 4 to 9, the full width to the right of its label.
		this.add(new JScrollPane(comment), cc.xyw(4, 11, 6));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(this.model.getLebel_Info());
        titledBorder.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        titledBorder.setTitleColor(Color.BLACK);
        // The title font is taken from a fresh JLabel so it matches the label font of the current
        // look and feel.
        titledBorder.setTitleFont(new JLabel().getFont());
        titledBorder.setTitleJustification(TitledBorder.CENTER);
        errorScrollPane.setBorder(titledBorder);
		this.add(errorScrollPane,
				cc.xywh(1, 13, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		// When help is off, helpPane was never created, so it must not be added, and row 15 is
		// left empty.
		if(helpPanel){
			// Set up the scrollpane for the help pane
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.add(helpScrollPane,
					cc.xywh(1, 15, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		}

	}

	/**
	 * Resets the bean for new operations and builds every editor bound to a SimpleFormModel
	 * wrapping the bean. It wires the account pickers to currency updates and finally applies the
	 * currency of any preselected account.
	 */
	private void initComponents() {
		// Operation types 0 and 1 start with empty values
		if ((this.model.getModel().getOperType() == Constants.TYPE_OPERATION_CREATE)
				||
				(this.model.getModel().getOperType() == Constants.TYPE_PLANNING_CREATE)) {
			// Create and plan types start from zero sums, a 1.0 rate and blank accounts; other
			// types keep the bean's stored values.
			this.model.setSumFrom(new Float(0.00f));
			this.model.setSumTo(new Float(0.00f));
			this.model.setExchRate(new Float(1.0f));
			this.model.setAccountFrom(new AccountItem());
			this.model.setAccountTo(new AccountItem());
		}

		if (helpPanel) {
			helpPane = new JEditorPane("text/html", this.help);
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}

		// Creating the presentation model also runs the first validation, so the parent's actions
		// reflect the reset values before the form appears.
		SimpleFormModel presentModel = new SimpleFormModel(this.model);

		ValueModel dateValue = presentModel.getModel("operationDate");
		dateInput = CalendarFactory.createDateField();
        dateInput.addChangeListener(new BaseForm.DateConnector(dateValue, dateInput));
        // The connector reacts to changes in the field, so the field's starting date is copied
        // from the model here by hand.
        dateInput.setValue(dateValue.getValue());

        ValueModel sumValueFrom = presentModel.getModel("sumFrom"); 
		sumFrom = BasicComponentFactory.createFormattedTextField(sumValueFrom,
				new DefaultFormatterFactory(copyFormatter(formatter)));

		ValueModel sumValueTo = presentModel.getModel("sumTo");
		sumTo = BasicComponentFactory.createFormattedTextField(sumValueTo,
				new DefaultFormatterFactory(copyFormatter(formatter)));

		//balance
		ValueModel sumBalance = presentModel.getModel("balance");
		balance = BasicComponentFactory.createFormattedTextField(sumBalance,
				new DefaultFormatterFactory(copyFormatter(formatter)));
		
		// The rate field is bound to the wrapper rather than to exchRate directly, so it shows and
		// accepts the reciprocal when the checkbox is ticked.
		ValueModel exchrValue = presentModel.getExchangeRateValueModel();
		exchrate = BasicComponentFactory.createFormattedTextField(
				exchrValue, new DefaultFormatterFactory(new CustomFloatFormatter()));
		
		ValueModel exchratebtnValue = presentModel.getBooleanValueModel();
		exchratebtn = BasicComponentFactory.createCheckBox(exchratebtnValue, "");
		
		ValueModel enValue = presentModel.getModel("exchRateEnabled");
		// The bean's exchRateEnabled property drives the rate field's enabled state, applied once
		// now and again on each change.
		PropertyConnector.connectAndUpdate(enValue, exchrate, "enabled");
		
		ValueModel accFValue = presentModel.getModel("accountFrom");
		// The bank picker lists getRootAccounts(false) and the cash picker getRootAccounts(true);
		// each starts at the model's current account.
		accountsBank = new ComboTreeElement(new Dimension(250, 120), 
				new CommonProcessor(), model.getRootAccounts(false), accFValue.getValue());
		accountsBank.addChangeListener(new AccountConnector(accFValue, accountsBank));
		// A new source account changes the currency handed to both the withdrawn sum and the
		// balance field.
		accFValue.addValueChangeListener(new CurrListener(sumFrom));
		accFValue.addValueChangeListener(new CurrListener(balance));

		ValueModel accTValue = presentModel.getModel("accountTo");
		accountsCash = new ComboTreeElement(new Dimension(250, 120), 
				new CommonProcessor(), model.getRootAccounts(true), accTValue.getValue());
		accountsCash.addChangeListener(new AccountConnector(accTValue, accountsCash));
		accTValue.addValueChangeListener(new CurrListener(sumTo));
		// Registered on the source account value, so a change of bank account also reaches
		// AccountSecondConnector together with the cash account value and picker.
		accFValue.addValueChangeListener(new AccountSecondConnector(accTValue, accountsCash, model));
		
		comment = BasicComponentFactory.createTextArea(presentModel
				.getModel("comment"));
		comment.setRows(3);

		errorReportPane = ValidationResultViewFactory
				.createReportIconAndTextPane(presentModel
						.getValidationResultModel());
		
		// The listeners above fire only on later changes. Accounts already set in the bean,
		// meaning any not equal to a blank AccountItem, get their currency applied here; new
		// operations were reset to blank and skip this.
		if(!model.getAccountFrom().equals(new AccountItem())){
			updateCurrField(sumFrom, model.getAccountFrom().getCurr());
			updateCurrField(balance, model.getAccountFrom().getCurr());		
		}
		if(!model.getAccountTo().equals(new AccountItem())){
			updateCurrField(sumTo, model.getAccountTo().getCurr());
		}

	}
	
	/**
	 * 
	 * ПЕРЕКЛЮЧИТЕЛЬ ВАЛЮТЫ В ПОЛЕ ДЛЯ ВВОДА СУММЫ!!!
	 * 
	 *
	 */
	public class CurrListener implements PropertyChangeListener {
		
		private JFormattedTextField txf;
		
		public CurrListener(JFormattedTextField comp){
			txf = comp;
		}
		
		/**
		 * The new value of the account property is cast to AccountItem, and its currency goes to
		 * the field this listener was built for.
		 */
		public void propertyChange(PropertyChangeEvent evt){
			updateCurrField(txf,((AccountItem)evt.getNewValue()).getCurr());
		}
	}

	//Class for form processing
	public class SimpleFormModel extends PresentationModel<OperationTransferForm> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel;

		private ExchangeRateValueModel erValueModel;
		
		// Value Model for Boolean button.
		private ValueModel booleanValueModel = new ValueHolder(false);
		
		/**
		 * Constructs a FormModel for the given OperationTransferForm.
		 * 
		 * @param form
		 *            the model of the form
		 */
		public SimpleFormModel(OperationTransferForm form) {
			super(form);
			// The wrapper reads exchRate through getModel, which needs super to have run. It also
			// listens on booleanValueModel, which its field initializer has already set by this
			// point.
			erValueModel = new ExchangeRateValueModel();
			this.validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			// Validation runs once here so the results pane and parent actions are right before
			// any edit; validationResultModel must be assigned before this call.
			updateValidationResult();
		}

		public ExchangeRateValueModel getExchangeRateValueModel() {
			return erValueModel;
		}

		public ValueModel getBooleanValueModel() {
			return booleanValueModel;
		}

		// Public API ********************************************************

		/**
		 * Returns a ValidationResultModel that holds the current validation
		 * results.
		 * 
		 * @return a model of the current validation results.
		 */
		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		// Event Handling *****************************************************

		/**
		 * Registers a PropertyChangeListener with all observable bound fields
		 * that are relevant for validation. Whenever such a bound property
		 * changes, the validation will be updated.
		 */
		private void initEventHandling() {
			// One handler serves both changes to bean properties and replacement of the bean
			// itself.
			PropertyChangeListener handler = new ValidationUpdateHandler();
			this.addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		/**
		 * Performs a cross-sectional validation on the underlying bean and
		 * updates the validation results.
		 */
		private void updateValidationResult() {
			OperationTransferForm ad = getBean();
			ValidationResult result = new FormSimpleATMValidator(ad).validate();
			validationResultModel.setResult(result);
			this.updateButtons();
		}

		/**
		 * Updates the state of the wizard actions on the basis of the
		 * validation result.
		 */
		private void updateButtons() {
			// Only the first flag depends on validation: it is false while errors exist and true
			// otherwise, and the second flag stays true.
			boolean[] retOK = {true, true};

			boolean[] retFail = {false, true};
			if (getValidationResultModel().hasErrors()) {
				par.updateActions(retFail);
			} else {
				par.updateActions(retOK);
			}
		}

		// Helper Class ******************************************************

		/**
		 * A PropertyChangeListener that listens to changes of any of the
		 * bean's properties that are of interest to validation and updates the
		 * validation results.
		 */
		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
		
	    /**
	     * Value model over the bean's exchRate that shows and accepts the reciprocal while the
	     * checkbox is ticked; the bean keeps the unflipped rate. With flipping on and a stored
	     * rate of 0.25, getValue returns 4, and typing 4 stores 0.25 again.
	     */
	    public class ExchangeRateValueModel extends AbstractValueModel
	    	implements PropertyChangeListener {
			private static final long serialVersionUID = 1L;
			
			/** Our local value model. */
	        private ValueModel childModel;
	        
			/**
			 * Mirrors booleanValueModel and starts false to match that holder's initial value.
			 */
			private Boolean exchRateFlipEnabled = false;

	        public ExchangeRateValueModel()	{
				this.childModel = getModel("exchRate");
				this.childModel.addValueChangeListener(this);
				booleanValueModel.addValueChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent inEvent){
						// The flag is updated before updateForm so the refreshed value uses the
						// new direction; the stored rate itself is untouched.
						exchRateFlipEnabled = (Boolean) inEvent.getNewValue();
						updateForm();
					}
				});
			}
	        
	        public Object getValue() {
				return getCorrectRateValue(childModel.getValue());
			}
	        
			public void updateForm() {
				// Fires a change against a fixed old value so the view refreshes
				Float tempValue = Float.valueOf((float) 1.0);
				// fireValueChange skips equal old and new values, so with a current value of 1.0
				// no event is sent, which is harmless because 1.0 is its own reciprocal.
				fireValueChange(tempValue, getValue());
			}

			public void setValue(Object value) {
				childModel.setValue(getCorrectRateValue(value));
			}

			/**
			 * Forwards changes of the stored rate with both values converted to the displayed
			 * direction, so listeners such as the text field see what the user sees; a null old
			 * value passes on as null.
			 */
			public void propertyChange(PropertyChangeEvent inEvent) {
				Object oldValue = inEvent.getOldValue();
				fireValueChange(oldValue == null ? null : getCorrectRateValue(oldValue), getValue());
			}

			private Float getCorrectRateValue(Object inValue) {
				Float result = (Float) inValue;

				// Zero and negative rates pass through unchanged, which avoids dividing by zero.
				if ((result > 0) && (exchRateFlipEnabled)) {
					result = new Float(1 / result);
				}

				return result;
			}
	    }
	}
	
	public MainScreen getPar() {
		return par;
	}
	
	/**
	 * updateButtons reads par on each validation, so a screen set here receives every later flag
	 * update.
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}

}
