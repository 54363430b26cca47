/*
 * Builds the credit-account step of the account wizard as a form panel whose fields are bound
 * through JGoodies adapters to the shared AccountDetails bean, so edits go straight into the
 * wizard model. Choosing a credit program or a grossbuch owner rebuilds the currency list from the
 * owner's currencies that the selected program allows, then preselects the base currency. Choosing
 * an owner also re-roots the account tree. DetailModel revalidates the bean on its property
 * changes, shows the result in the report pane and switches the wizard's actions through
 * MainScreen.updateActions. The constructor must set par before creating DetailModel, and
 * initComponents must build helpPane and curr before the program combo fires its first selection.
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.advert.account.credit.CreditSimpleObject;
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

public class Screen2Credit extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Стартовый экран мастера.
	 * данные в этот класс должны быть получены из предыдущего шага
	 */
	private MainScreen par;

	/** поле для ввода имени счета*/
	private JTextField	name;
	/** ГроссБух полльзователя*/
	private JComboBox gb;
	/** список валют*/
	private JComboBox curr;
	
	/**
	 * Credit amount field, edited through DetailModel's accBalance value model; its formatter is a
	 * PositiveDoubleFormatter.
	 */
	private JFormattedTextField balance;
	
	/**
	 * Элемет по выбору счета
	 */
	private ComboTreeElement accounts;

	/**
	 *  Область для вывода перечня ошибок
	 */
	private JComponent	errorReportPane;

	/** Форма для вывода сообщения помощи */
	private JEditorPane helpPane;

	/**
	 *  Модель, используемая в экране.
	 */
	private DetailModel dm;

	/**
	 *  Модель данных на счет (на уровне wizard'а).
	 */
	private AccountDetails model;

	/**
	 *  Флаг видимости панели подсказки. Если флаг поднят
	 *  то панель видима всегда.
	 * @see EnvEngine
	 */
	private boolean helpPanel = ru.selvotro.grossbuch.client.envs.EnvEngine.getInstance().isHelpInDialogVisible();

	/**
	 * Credit program combo bound to the bean's credSimpleObject; its selection drives the currency
	 * list and the help text, and setDefaultProgram picks its starting item.
	 */
	private JComboBox programm;

	/**
	 * Ресурс сообщения помощи.
	 */
	private String defaultHelpString = Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Credit2_help.res");

	/** список валют*/
	private SelectionInList<CurrencyItem> currencySelectionInList;

	/**
	 *
	 *@param ad модель для хранения данных на  счет
	 */
	public Screen2Credit(MainScreen par,AccountDetails ad) {
		// par must be assigned before DetailModel is built, because the DetailModel constructor
		// already validates and calls par.updateActions.
		this.par = par;
		model = ad;

		// dm has to exist before initComponents, which binds name and balance to value models
		// taken from it.
		dm = new DetailModel(model);

		initComponents();

		// для разметки
		CellConstraints cc = new CellConstraints();

		/**
		 * настройка окна
		 */
		final FormLayout fl = new FormLayout(
			"2DLU,LEFT:63DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:55DLU:NONE,2DLU,LEFT:50DLU:GROW,2DLU", 
			// разметка по кускам
			"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:42DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE"


		);		// разметка окна

		// Labels span columns 1–2 and left editors sit in column 4, while right-hand labels use
		// column 6 and their editors span columns 8–9. Rows 1, 3, 5 and 7 hold fields, row 9 the
		// 42 DLU error report and the growing row 11 the help pane.
		setLayout(fl);

		add(new JLabel(Helper.getAccountTextStringByKey("account.programm")), cc.xyw(1,1,2));
		// The program combo spans columns 4 to 9, the whole editor area of the first row.
		add(programm, cc.xyw(4, 1,6 ,CellConstraints.FILL, CellConstraints.FILL));
		
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.name")), cc.xyw(1, 3,2));
		add(name, cc.xy(4, 3,CellConstraints.FILL, CellConstraints.FILL));

		/**
		 * Здесь перечисленны возможные владильцы счета(ГроссБух).
		 * Выбор определенного владильца означает настройку двух остальных полей:
		 * Выбор валют по владильцу и 	Выбор остальных счетов по владильцу
		 *
		 */
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.gb")), cc.xyw(1, 5,2));
		add(gb, cc.xy(4, 5,CellConstraints.FILL, CellConstraints.FILL));
		
		/**
		 * однозначный список всех валют.
		 * По умолчанию настроен на
		 * 1. Владельца Гроссбуха т.е. если поменялся владелец гроссбуха то поменяется и список валют
		 * 2. Выбор ProgramObject.Т.е. выбирается определенное кредитное предложение из определенной программы
		 */
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.cur")), cc.xy(6, 3));
		add(curr, cc.xyw(8, 3,2,CellConstraints.FILL, CellConstraints.FILL));
		
		/**
		 * в дополнительном поле вводится сумма кредита
		 */
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.credit")), cc.xy(6, 5));
		add(balance, cc.xyw(8, 5,2,CellConstraints.FILL, CellConstraints.FILL));

		/**
		 * Выбор счета. Список счетов зависит от выбранного владельца
		 */
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.account")), cc.xyw(1, 7,2));
		add(accounts, cc.xy(4, 7,CellConstraints.FILL, CellConstraints.FILL));
		
		add(paymentStartLabel, cc.xy(6, 7));
		add(paymentStart, cc.xyw(8, 7,2,CellConstraints.FILL, CellConstraints.FILL));
		
				
		/**
		 * Текстовое поле  с диагностической информацией об ошибках заполнения данных на экране
		 */
		JScrollPane	js = new javax.swing.JScrollPane(errorReportPane);
		Border loweredbevel = BorderFactory.createLineBorder(Color.GRAY);
		TitledBorder tb = BorderFactory.createTitledBorder(loweredbevel,Helper.getAccountTextStringByKey("lebel.info"));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont((new JLabel()).getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		js.setBorder(tb);
		// The report spans all nine columns of row 9; because that row has a fixed height, longer
		// reports scroll.
		add(js, cc.xywh(1, 9, 9, 1));

		/**
		 *  Форма с подсказкой по заполнению формы
		 */
		if(helpPanel){
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The help pane is added only when the flag is set; otherwise helpPane stays null, and
			// each use of it checks the same flag.
			add(helpScrollPane, cc.xywh(1, 11, 9, 1, CellConstraints.FILL,CellConstraints.FILL));
		}
	}

	/** Инициализация компонент */
	private void initComponents() {
		// helpPane is created first because setDefaultProgram, called later in this method, fires
		// ProgrammChangeListener, which writes the program's help text into it.
		if(helpPanel) {
		
		// Resetting the caret to 0 keeps the view at the top of the HTML text.
		helpPane	= new JEditorPane("text/html", defaultHelpString);
		helpPane.setEditable(false);
		helpPane.setCaretPosition(0);
		}
		/**
		 * поле  для ввода имени.
		 * Подключено к модели экрана с валидацией
		 */
		name = BasicComponentFactory.createTextField(dm.getModel("accName"),false);

		// The true flag makes the adapter observe the bean, so gbModel's listeners, including the
		// AccountConnector below, also fire when gb changes through the bean.
		PropertyAdapter<AccountDetails> gbModel = new PropertyAdapter<AccountDetails>(model,"gb", true);
		ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
		gb = new JComboBox(adapter );
		// On an owner change this listener refilters currencies by the program already stored in
		// the bean.
		gb.addActionListener(new ProgrammChangeListener());
		// The currency list starts empty and is filled only by ProgrammChangeListener.
		currencySelectionInList = new SelectionInList<CurrencyItem>();
		curr = BasicComponentFactory.createComboBox(currencySelectionInList);
		// For curr the selected item is a CurrencyItem, so neither branch of
		// ProgrammChangeListener matches and the currency list is left as it is.
		curr.addActionListener(new ProgrammChangeListener());
		/**
		 * обработчик выбора валюты: переносит выбранную валюту в модель
		 */
		curr.addActionListener(new MyActionListener());

		// curModel observes the bean's cur property so that CurrListener, given the balance field,
		// reacts to every currency change.
		PropertyAdapter<AccountDetails> curModel = new PropertyAdapter<AccountDetails>(model,"cur", true);
		balance = BasicComponentFactory.createFormattedTextField(dm.getModel("accBalance"),new DefaultFormatterFactory(new PositiveDoubleFormatter()));
		/**
		 * обеспечиваем локализацию денежной суммы в соответствии с выбранной валютой
		 */
		curModel.addValueChangeListener(new CurrListener(balance));

		PropertyAdapter<AccountDetails> accModel = new PropertyAdapter<AccountDetails>(model,"acc2Acc", true);
		accounts = new ComboTreeElement();
		accounts.setDropFrame(new Dimension(250,120));
		accounts.setTreeProcessor(new CommonProcessor());
		// The tree starts rooted at the current owner's accounts and shows the bean's current
		// acc2Acc value.
		accounts.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit(model.getGb()));
		accounts.setValueObject(accModel.getValue());
		// One connector covers both directions: tree selection is written into acc2Acc, and an
		// owner change rebuilds the tree.
		AccountConnector acc = new AccountConnector(accModel,accounts);
		accounts.addChangeListener(acc);
		gbModel.addValueChangeListener(acc);
		/**
		 * variable for CreditSimpleObject
		 */
		PropertyAdapter<AccountDetails> programmModel = new PropertyAdapter<AccountDetails>(model,"credSimpleObject", true);
		// Options come from AdvertGetter's credit list, and the chosen item is written to
		// credSimpleObject.
		ComboBoxAdapter<CreditSimpleObject> csoAdapter = new ComboBoxAdapter<CreditSimpleObject>(AdvertGetter.getInstance().getCreditAdvert(), programmModel);
		programm = new JComboBox(csoAdapter );
		programm.setRenderer(new SpecialRenderer());
		programm.addActionListener(new ProgrammChangeListener());
		// Called after the listener is attached, so choosing the default program also builds the
		// currency list and sets the help text.
		setDefaultProgram();

		PropertyAdapter<AccountDetails> dateValue = new PropertyAdapter<AccountDetails>(model,"accFirstPay", true);
		// The date field only writes into accFirstPay through DateConnector; nothing here loads
		// its value from the bean.
		paymentStart = CalendarFactory.createDateField();
		paymentStart.addChangeListener(new DateConnector(dateValue,paymentStart));
		paymentStartLabel = new JLabel(Helper.getAccountTextStringByKey("account.firstpay"));

		PropertyAdapter<AccountDetails> genModel = new PropertyAdapter<AccountDetails>(model,"accDefaultProgramm", true);
		// The date field and its label are visible only while accDefaultProgramm is true;
		// connectAndUpdate copies the current value at once.
		PropertyConnector.connectAndUpdate(genModel, paymentStart, "visible");
		PropertyConnector.connectAndUpdate(genModel, paymentStartLabel, "visible");
		
		// The pane is bound to dm's ValidationResultModel, so each new validation result redraws
		// it.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(dm.getValidationResultModel());
	
	}

	/**
	 * Copies the currency chosen in curr into the bean's cur property.
	 */
	public class MyActionListener implements ActionListener , PropertyChangeListener{

		public void actionPerformed(ActionEvent e) {
			JComboBox cbLink = (JComboBox)e.getSource();
			// The selection can be null while ProgrammChangeListener clears and refills the list;
			// such events are skipped.
			if(cbLink.getSelectedItem()!=null){
			CurrencyItem ci = (CurrencyItem)cbLink.getSelectedItem();
			model.setCur(ci);
			}

		}

		public void propertyChange(PropertyChangeEvent evt) {
		}
	}

	/**
			 * выбирает программу, отмеченную как программа по умолчанию
			 */
		public void setDefaultProgram() {
			// Selects the first program flagged as default. If none is flagged, the combo keeps
			// the selection the adapter took from the bean. Changing the index fires programm's
			// ProgrammChangeListener.
			CreditSimpleObject currentItem = null;
			int creditProgrammsListSize = programm.getItemCount();
			for(int i = 0; i < creditProgrammsListSize; i++) {
				currentItem = (CreditSimpleObject)(programm.getItemAt(i));
				if(currentItem.isDefaultObject()) {
					programm.setSelectedIndex(i);
					break;
				}
			}
		}

		/** класс-обработчик события */
		public class ProgrammChangeListener implements ActionListener {

		/** Обабатывает событие выбора програмы и корректирует результирующий список валют*/
		public void actionPerformed(ActionEvent e) {
			// An owner id of -1 skips the currency rebuild, leaving the list as it is; the help
			// text below is still updated.
			if(model.getGb().getId() != -1){

				JComboBox cb = (JComboBox) e.getSource();
				// The program combo's selection is a CreditSimpleObject, so the new program's
				// currency ids filter the list.
				if(cb.getSelectedItem() instanceof CreditSimpleObject) {
					CreditSimpleObject cbe = (CreditSimpleObject)cb.getSelectedItem();

					// The cast relies on currencySelectionInList having been created with its
					// default ArrayListModel.
					ArrayListModel<CurrencyItem> almLink = (ArrayListModel<CurrencyItem>)(currencySelectionInList.getListModel());
					int almLinkSize = almLink.size();
					// Removing from the last index down means no element shifts during the loop.
					for(int i = almLinkSize - 1; i >= 0; i --) {
						almLink.remove(i);
					}

					if(almLinkSize > 0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);

					}
					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());

					int currencyListSize = tempList.size();
					CurrencyItem currentItem = null;
					// Keeps the owner's order but only ids the program allows. With owner
					// currencies 1, 2 and 3 and a program allowing 1 and 3, the list becomes 1 and
					// 3, and index 0 (id 1) is selected.
					for(int i = 0; i < currencyListSize; i++) {
						currentItem = tempList.get(i);
						if(cbe.getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}

					almLinkSize = almLink.size();
					if(almLinkSize > 0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
						curr.setSelectedIndex(0);
					}
				} else if(cb.getSelectedItem() instanceof GbItem) {
					ArrayListModel<CurrencyItem> almLink = (ArrayListModel<CurrencyItem>)(currencySelectionInList.getListModel());
					int almLinkSize = almLink.size();
					for(int i = almLinkSize - 1; i >= 0; i --) {
						almLink.remove(i);
					}

					if(almLink.size() > 0) {
						currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
					}
					List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());

					int currencyListSize = tempList.size();
					CurrencyItem currentItem = null;
					for(int i = 0; i < currencyListSize; i++) {
						currentItem = tempList.get(i);
						if(model.getCredSimpleObject().getCurrencyList().contains(currentItem.getId())) {
							almLink.add(currentItem);
						}
					}

					almLinkSize = almLink.size();

					if(almLinkSize > 0) {
						currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
					}
				}
				// Events from curr itself are excluded, so a currency the user picks is not
				// replaced by the base currency.
				if (cb != curr) {
					setupBaseCurrency();
				}
			}

			// Help text follows only CreditSimpleObject selections, which come from the program
			// combo, and only when helpPane exists.
			if(((JComboBox) e.getSource()).getSelectedItem() instanceof CreditSimpleObject ){
				CreditSimpleObject cbe = (CreditSimpleObject)((JComboBox) e.getSource()).getSelectedItem();
			if(helpPanel){
				helpPane.setText(cbe.getHelpString());
				helpPane.setCaretPosition(0);

			}
			}
		}
	}

	/**
	 * Presentation model over the wizard bean. It supplies the value models for name and balance
	 * and keeps the validation result in step with every bean change.
	 */
	private class DetailModel extends PresentationModel<AccountDetails> {
		private static final long serialVersionUID = 1L;

		/**
		 * вывод результатов валидации
		 */
		  private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		   	public DetailModel( AccountDetails ad ){
		  		super(ad);
		  		// Listeners are registered before the first validation, so later changes are never
		  		// missed.
		  		initEventHandling();
		  		updateValidationResult();
		  	}
		  	 public ValidationResultModel getValidationResultModel() {
		        return validationResultModel;
		    }
		  private void initEventHandling() {
		        PropertyChangeListener handler = new ValidationUpdateHandler();
		        // Covers property changes of the current bean and also replacement of the bean
		        // itself through the bean channel.
		        addBeanPropertyChangeListener( handler );
		        getBeanChannel().addValueChangeListener( handler );
		    }
		    private void updateValidationResult() {
		    	AccountDetails ad = getBean();
		        // Each run validates the whole bean with the credit name caption and replaces the
		        // previous result rather than merging into it.
		        ValidationResult result =
		            new AccountDetatilsValidator(ad,Helper.getAccountTextStringByKey("account.details.validation.credit.name"),"", 1).validate();

		        validationResultModel.setResult(result);
		        updateButtons();
		    }

			private void updateButtons() {
				// With no errors all four flags are true. With errors the second and third become
				// false and the first and fourth stay true, in the order MainScreen.updateActions
				// reads them.
				boolean [] retOK = {true,true,true,true};
				boolean [] retFail = {true,false,false,true};
				if (getValidationResultModel().hasErrors()) {

					par.updateActions(retFail);
				}
				else {	par.updateActions(retOK);}
			}


		    private final class ValidationUpdateHandler
	        implements PropertyChangeListener {

	        public void propertyChange(PropertyChangeEvent evt) {
	            updateValidationResult();
        }
}
	}

	public MainScreen getPar() {
		return par;
	}

	/**
	 * Replacing par changes which screen later validations notify through updateActions.
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}
	/**
	 * On each change of the date field, writes its Date as epoch milliseconds (Date.getTime) into
	 * the accFirstPay value model.
	 */
	private class DateConnector implements ChangeListener{

		private ValueModel model;
		private DateField container;

		public DateConnector(ValueModel vm, DateField cont){
			model = vm;
			container = cont;
		}

		public void stateChanged(ChangeEvent e) {
			model.setValue(((Date)container.getValue()).getTime());

		}
	}
	
	/**
	 * Выплата основного долга
	 */
	private DateField paymentStart;
	/**
	 * Label for paymentStart; its visibility is tied to the same property as the field.
	 */
	private JLabel paymentStartLabel;
	/**
	 * класс для мигрирования результатов выбора счета
	 * в результирующий объект
	 */
	private class AccountConnector implements ChangeListener, PropertyChangeListener{

		private ValueModel model;
		private ComboTreeElement container;

		public AccountConnector(ValueModel vm, ComboTreeElement cont){
			model = vm;
			container = cont;
		}

		/**
		 * Copies the tree's selected object into acc2Acc whenever the selection changes.
		 */
		public void stateChanged(ChangeEvent e) {
			model.setValue(container.getSelectedObject());

		}

		/**
		 * On an owner change, re-roots the tree for the new GbItem and puts one fresh AccountItem
		 * into both the tree and the bean, so no account from the previous owner stays selected.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			container.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit((GbItem)evt.getNewValue()));
			AccountItem tmp = new AccountItem();
			container.setValueObject(tmp);
			model.setValue(tmp);
		}
	}

	/**
	 * Prefers the base currency by id. With list ids 4, 1, 7 and base id 1, index 1 is selected.
	 * If the id is absent and the list is not empty, the exchange base item is set as the
	 * selection instead. An empty list is left without a selection.
	 */
	private void setupBaseCurrency() {
		// curr - объект, содержащий список возможных валют
		CurrencyItem currentItem = null;
		int currencyListSize = curr.getItemCount();
		boolean baseCurrencyDetected = false;
		for(int i = 0; i < currencyListSize; i++) {
			currentItem = (CurrencyItem)(curr.getItemAt(i));
			if (currentItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItem().getId() ) {
				curr.setSelectedIndex(i);
				baseCurrencyDetected = true;
				break;
			}
		}
			if (!baseCurrencyDetected && curr.getModel().getSize() > 0) {
				curr.setSelectedItem(CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());
			}

	}

}
