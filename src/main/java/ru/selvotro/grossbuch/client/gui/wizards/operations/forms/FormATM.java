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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators.FormSimpleATMValidator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferForm;

/**
 * Панель банкомата. В этой панели можно задать данные для транзакций между наличными и банком.
 *
 */
public class FormATM extends BaseForm {
	
	/**
	 * Ссыль на основное окно.
	 */
	private MainScreen par;
	
	/** Компоненты для ввода данных. */
	
	/** Компонент ввода даты, с которой происходит операция. */
	private DateField dateInput;

	/** 
	 * Счет банка. 
	 */
	private ComboTreeElement accountsBank;

	/** 
	 * Счет наличность. 
	 */
	private ComboTreeElement accountsCash;

	/** 
	 * Поле ввода "Сумма снятия с". 
	 */
	private JFormattedTextField sumFrom;

	/** 
	 * Поле ввода "Сумма снятия на". 
	 */
	private JFormattedTextField sumTo;
	
	/** 
	 * Поле ввода "Курс валюты".
	 */
	private JFormattedTextField exchrate;

	/** 
	 * Поле коммента. 
	 */
	private JTextArea comment;
	/** 
	 * Текстпайн с ошибками . 
	 */
	private JComponent errorReportPane;
	/** 
	 * Текстпайн с помощью .
	 */
	private JEditorPane helpPane;

	/** 
	 * Модель. 
	 */
	private OperationTransferForm model;

	/** 
	 * Помощь.
	 */
	private String help;

	/**
	 * Обратный курс.
	 */
	private JCheckBox exchratebtn;

	/**
	 * Template for both amount fields; each field gets its own copy through its own formatter factory.
	 */
	private NumberFormatter formatter;
	/**
	 * If help panel visible.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	/**
	 * Init constructor.
	 * @param _par Parent window
	 * @param _model Operation form model
	 * @param _helpString Help string
	 * @param fmt Float format
	 */
	public FormATM(MainScreen _par, OperationTransferForm _model, String _helpString, NumberFormatter fmt) {
		formatter = fmt; 
		par = _par;
		model = _model;
		help = _helpString;
		// par, model, help and formatter must be set before this call. Building SimpleFormModel
		// validates at once and calls showButtons, which uses par.
		this.initComponents();
		FormLayout formLayout = 
			new FormLayout("2DLU,LEFT:45DLU:GROW,2DLU,LEFT:57DLU:GROW,4DLU,LEFT:70DLU:NONE,2DLU,LEFT:57DLU:GROW,2DLU", 
					"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE," +
					"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:18DLU:NONE," +
					"CENTER:4DLU:NONE,CENTER:42DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(formLayout);
		this.add(new JLabel(model.getLebel_Date()), cc.xyw(1, 1, 2));
		this.add(dateInput, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_BankAccount()), cc.xyw(1, 3, 2));
		this.add(accountsBank, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_CashAccount()), cc.xy(6, 3));
		this.add(accountsCash, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_Withdraw()), cc.xyw(1, 5, 2));
		this.add(sumFrom, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_Recieved()), cc.xy(6, 5));
		this.add(sumTo, cc.xyw(8, 5, 2, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_Exchange()), cc.xyw(1, 7, 2));
		this.add(exchrate, cc.xy(4, 7, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_ExchangeCheck()), cc.xy(6, 7));
		exchratebtn.setText(model.getLebel_ExchangeCheckType());
		this.add(exchratebtn, cc.xy(8, 7, CellConstraints.FILL, CellConstraints.FILL));
		this.add(new JLabel(model.getLebel_Comment()), cc.xyw(1, 9, 2));
		this.add(new JScrollPane(comment), cc.xyw(4, 9, 6));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(model.getLebel_Info());
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont((new JLabel()).getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		this.add( errorScrollPane, cc.xywh(1, 11, 9, 1));
		// The help row is only filled when help is enabled; helpPane stays null otherwise.
		if (helpPanel) {
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.add(helpScrollPane, cc.xywh(1, 13, 9, 1, CellConstraints.FILL,  CellConstraints.FILL));
		}
	}

	/**
	 * Init component for form.
	 */
	private void initComponents() {
		// For operation types 0 and 1 the model is reset: zero amounts, rate 1 and empty accounts.
		// For other types the values already in the model are shown. This must run before
		// SimpleFormModel is built, because its first validation reads these values.
		if (this.model.getModel().getOperType() == Constants.TYPE_OPERATION_CREATE 
				|| this.model.getModel().getOperType() == Constants.TYPE_PLANNING_CREATE) {
			model.setSumFrom(new Float(0));
			model.setSumTo(new Float(0));
			model.setExchRate(new Float(1));
			model.setAccountFrom(new AccountItem());
			model.setAccountTo(new AccountItem());
		}
		if (helpPanel) {
			helpPane = new JEditorPane("text/html", help);
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}
		SimpleFormModel presentModel = new SimpleFormModel(model);
		//Дата
		ValueModel dateValue = presentModel.getModel("operationDate");
		dateInput = CalendarFactory.createDateField();
		dateInput.addChangeListener(new DateConnector(dateValue, dateInput));
		dateInput.setValue(dateValue.getValue());
		//Сумма списания
		ValueModel sumValueFrom = presentModel.getModel("sumFrom");
		sumFrom = BasicComponentFactory.createFormattedTextField(sumValueFrom, new DefaultFormatterFactory(copyFormatter(formatter)));
		//Сумма зачисления
		ValueModel sumValueTo = presentModel.getModel("sumTo");
		sumTo = BasicComponentFactory.createFormattedTextField(sumValueTo, new DefaultFormatterFactory(copyFormatter(formatter)));
		//Gui init for exchange rate
		ValueModel exchrValue = presentModel.getExchangeRateValueModel();
		// Bound through ExchangeRateValueModel rather than straight to exchRate, so the checkbox
		// changes how the rate is shown and entered. Uses its own formatter, not the one shared by
		// the amounts.
		exchrate = BasicComponentFactory.createFormattedTextField(exchrValue, new DefaultFormatterFactory(new CustomFloatFormatter()));
		//Обратный курс.
		ValueModel exchratebtnValue = presentModel.getBooleanValueModel();
		// The checkbox is bound to a ValueHolder inside SimpleFormModel, not to a bean property.
		// The reverse flag is not stored in the model and starts unchecked each time the form is
		// built.
		exchratebtn = BasicComponentFactory.createCheckBox(exchratebtnValue, "");
		ValueModel enValue = presentModel.getModel("exchRateEnabled");
		// Sets the rate field's enabled state from exchRateEnabled now and keeps it in step
		// afterwards.
		PropertyConnector.connectAndUpdate(enValue, exchrate, "enabled");
		//Счет банка.
		ValueModel accFValue = presentModel.getModel("accountFrom");
		// The bank tree is built from getRootAccounts(false) and the cash tree from
		// getRootAccounts(true).
		accountsBank = new ComboTreeElement(new Dimension(250, 120), new CommonProcessor(), model.getRootAccounts(false), 
				accFValue.getValue());
		accountsBank.addChangeListener(new AccountConnector(accFValue, accountsBank));
		//Валюта счета.
		CurrListener clFrom = new CurrListener(sumFrom);
		accFValue.addValueChangeListener(clFrom);
		//Счет наличных.
		ValueModel accTValue = presentModel.getModel("accountTo");
		accountsCash = new ComboTreeElement(new Dimension(250, 120), new CommonProcessor(), model.getRootAccounts(true), 
				accTValue.getValue());
		accountsCash.addChangeListener(new AccountConnector(accTValue, accountsCash));
		//Валюта счета.
		CurrListener clTo = new CurrListener(sumTo);
		accTValue.addValueChangeListener(clTo);
		// Added after clFrom. A change of bank account resets the cash account to an empty item,
		// and clTo then receives an item without currency, which updateCurrField ignores.
		accFValue.addValueChangeListener(new AccountSecondConnector(accTValue, accountsCash, model));
        //Коммент.
		ValueModel commValue = presentModel.getModel("comment");
		comment = BasicComponentFactory.createTextArea(commValue);
		comment.setRows(3);
		//Errors.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(presentModel.getValidationResultModel());
		//Update fields currency.
		if (!model.getAccountFrom().equals(new AccountItem())) {
			updateCurrField(sumFrom, model.getAccountFrom().getCurr());
		}
		if (!model.getAccountTo().equals(new AccountItem())) {
			updateCurrField(sumTo, model.getAccountTo().getCurr());
		}
	}
	/**
	 * Updating buttons on window.
	 * @param res if true - the form has validation errors. 
	 */
	protected void showButtons(boolean res) {
        // One flag per action passed to par.updateActions. On errors the first flag is off and the
        // last stays on. Template type 3 uses three flags, with the first two off on errors.
        boolean[] retOK = {true, true};
        boolean[] retFail = {false, true};
        if (model.getTemplateType() == Constants.TYPE_PLANNING_EDIT) {
            retOK = new boolean[]{true, true, true};
            retFail = new boolean[]{false, false, true};
        }
        if (res) {
        	par.updateActions(retFail);
        } else {
        	par.updateActions(retOK);
        }
	}
	/**
	 * FormModel - модель данных "презентсэйшен модел".
	 */
    public class SimpleFormModel extends PresentationModel<OperationTransferForm> {
        private final ValidationResultModel validationResultModel;
        private ExchangeRateValueModel erValueModel;
        private ValueModel booleanValueModel = new ValueHolder(false);
        /**
         * Estimate validation results after initial creation of the model.
         */
        public SimpleFormModel(OperationTransferForm adep) {
            super(adep);
            erValueModel = new ExchangeRateValueModel();
            this.validationResultModel = new DefaultValidationResultModel();
            this.initEventHandling();
            // Runs last so the first result and button state reflect the values the form starts
            // with.
            this.updateValidationResult();
        }
        /**
         * Возвращается модель используемая в специальном поле ввода.
         * @return
         */
        public ExchangeRateValueModel getExchangeRateValueModel() {
            return erValueModel;
        }
        /**
         * Return model for chekch box.
         * @return
         */
        public ValueModel getBooleanValueModel() {
        	return booleanValueModel;
        }


        /**
         * Returns the validation result model.
         * @return the result model
         */
        public ValidationResultModel getValidationResultModel() {
            return validationResultModel;
        }

        // Event Handling *********************************************************
        /**
         * Register change listeners on the dependent properties as well on all
         * aggregated child models.
         */
        @SuppressWarnings("unchecked")
        private void initEventHandling() {
            // Observe all property changes,
            // check the new value on validity, and
            // update the validation results accordingly.
            PropertyChangeListener handler = new ValidationUpdateHandler();
            // Revalidate on any bean property change and also when the bean itself is replaced.
            this.addBeanPropertyChangeListener(handler);
            getBeanChannel().addValueChangeListener(handler);
        }

        /**
         * Updates the validation result. Validates the properties of the underlying
         * form and updates the result model with this validation result. Depending
         * on the validity of the form's properties it also updates the action buttons.
         */
        private void updateValidationResult() {
            OperationTransferForm ad = this.getBean();
            ValidationResult result = new FormSimpleATMValidator(ad).validate();
            validationResultModel.setResult(result);
            updateButtons();
        }

        /**
         * Updates the action buttons state.
         */
        private void updateButtons() {
            showButtons(this.getValidationResultModel().hasErrors());
        }

        // Event Handling *********************************************************
        /**
         * Updates the validation results whenever a bound bean property has changed.
         */
        private final class ValidationUpdateHandler implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
        }
        /**
         * Обертка над моделью курса: при включенном обратном курсе
         * значение отдается и принимается как 1 / курс.
         */
        public class ExchangeRateValueModel extends AbstractValueModel implements PropertyChangeListener {
			private static final long serialVersionUID = 1L;
			private ValueModel childModel;
			/**
			 * Starts false, matching the checkbox holder's initial value.
			 */
			private Boolean exchRateFlipEnabled = false;
			public ExchangeRateValueModel() {
				childModel = getModel("exchRate");
				childModel.addValueChangeListener(this);
				// Store the new flag first, then fire, so the field rereads the rate in the new
				// direction.
				booleanValueModel.addValueChangeListener(new PropertyChangeListener(){
					public void propertyChange(PropertyChangeEvent inEvent) {
						exchRateFlipEnabled = (Boolean)inEvent.getNewValue();
						updateForm();
					}
				});							
			}
			public Object getValue() {
				return getCorrectRateValue(childModel.getValue());
			}
			public void updateForm() {
				Float tempValu = new Float(1); 
				fireValueChange(tempValu, getValue());	
			}
			public void setValue(Object newValue) {
				childModel.setValue(getCorrectRateValue(newValue));	
			}
			public void propertyChange(PropertyChangeEvent inEvent) {
				Object oldValue = inEvent.getOldValue();
				fireValueChange(oldValue == null ? null : getCorrectRateValue(oldValue), getValue());
			}
			/**
			 * Example: a stored rate of 4.0 is shown as 0.25 while the reverse flag is on, and
			 * entering 0.25 stores 4.0, since the same inversion is used both ways. Zero and
			 * negative rates pass through unchanged, which avoids dividing by zero.
			 */
			private Float getCorrectRateValue(Object inValue) {
				Float result = (Float)inValue;
				if (result > 0 && exchRateFlipEnabled) {
					result = new Float(1 / result);
				} 
				return result;
			}
		}
    }
    /**
     * Класс для связи поля валюты со счетом
     *
     */ 
    public class CurrListener implements PropertyChangeListener
    {
    	private JFormattedTextField txf;
    	
    	public CurrListener(JFormattedTextField comp)
    	{
    		txf = comp;
    	}
    	
		public void propertyChange(PropertyChangeEvent evt) {
			// Values in the account models must be AccountItem instances.
			CurrencyItem currCountry = ((AccountItem)evt.getNewValue()).getCurr();
	    	updateCurrField(txf, currCountry);
		}
		
    }

	/**
	 * @return the par
	 */
	public MainScreen getPar() {
		return par;
	}

	/**
	 * @param par the par to set
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}

}
