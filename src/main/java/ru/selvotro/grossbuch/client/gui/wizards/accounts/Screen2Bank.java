/*
 * Builds the bank-account details page of the account wizard and binds its fields to an
 * AccountDetails bean through a JGoodies PresentationModel and property adapters. Choosing a
 * program or a GB rebuilds the currency combo, keeping only the GB's currencies that the selected
 * program lists, and then selects the base currency. Picking a currency writes it back into the
 * bean. Every bean change revalidates the bean, shows the result in the info pane and passes a set
 * of four enable flags to the parent MainScreen. When help is enabled, the help pane shows the
 * selected program's HTML text.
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
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.advert.account.bank.BankSimpleObject;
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
import ru.selvotro.grossbuch.client.gui.wizards.formatters.PositiveDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen2Bank extends JPanel {
 

 private static final long serialVersionUID = 1L;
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
 /**
  * Read once per instance; it decides both whether helpPane is created and whether the help row is
  * added, so helpPane stays null when it is false.
  */
 private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
 private JComboBox programm;
 private String defaultHelpString = Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Bank2_help.res");
 /**
  * Holds the currency items shown in curr; the listeners refill its ArrayListModel in place
  * instead of replacing the list.
  */
 private SelectionInList currencySelectionInList;
 

 public Screen2Bank(MainScreen par, AccountDetails model){
  this.par = par;
  this.model = model;
  // par is assigned before this line because the DetailModel constructor validates at once and
  // reports the flags to par.
  this.dm = new DetailModel(this.model);
  initComponents();
  // Nine columns and twelve rows, with labels in columns 1 and 6. The info pane spans all nine
  // columns in row 9, fixed at 42 DLU, and the optional help pane fills row 11, which is the only
  // row that grows.
  FormLayout formLayout = new FormLayout(
    "2DLU,LEFT:63DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:45DLU:NONE,2DLU,LEFT:60DLU:GROW,2DLU",
    "CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:42DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
  CellConstraints cc = new CellConstraints();
  this.setLayout(formLayout);
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.programm")),cc.xyw(1,1,2));
  this.add(programm,cc.xyw(4,1,6,CellConstraints.FILL,CellConstraints.FILL));
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.name")),cc.xyw(1,3,2));
  this.add(name,cc.xy(4,3,CellConstraints.FILL,CellConstraints.FILL));
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.gb")),cc.xyw(1,5,2));
  this.add(gb,cc.xy(4,5,CellConstraints.FILL,CellConstraints.FILL));
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.cur")),cc.xy(6,3));
  this.add(curr,cc.xyw(8,3,2,CellConstraints.FILL,CellConstraints.FILL));
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.balance")), cc.xy(6, 5));
  this.add(balance,cc.xyw(8,5,2,CellConstraints.FILL,CellConstraints.FILL));
  this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.overdraft")), cc.xyw(1, 7,2 ));
  this.add(limit,cc.xy(4, 7,CellConstraints.FILL,CellConstraints.FILL));
  
  JScrollPane errorScrollPane = new JScrollPane(this.errorReportPane);
  TitledBorder tb=BorderFactory.createTitledBorder(Helper.getAccountTextStringByKey("lebel.info"));
  tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
  tb.setTitleColor(Color.BLACK);
  tb.setTitleFont(new JLabel().getFont());
  tb.setTitleJustification(TitledBorder.CENTER);
  errorScrollPane.setBorder(tb);
  
  this.add(errorScrollPane, cc.xywh(1, 9, 9, 1));

  if(helpPanel!=false){
   JScrollPane helpScrollPane = new JScrollPane();
   helpScrollPane.setViewportView(this.helpPane);
   helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
   helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   this.add(helpScrollPane, cc.xywh(1, 11, 9, 1,CellConstraints.FILL,CellConstraints.FILL));
  }
 }

 private void initComponents() {
  /*Инициализация помощи*/
  if(helpPanel!=false){
   this.helpPane = new JEditorPane("text/html", this.defaultHelpString);
   this.helpPane.setEditable(false);
   this.helpPane.setCaretPosition(0);
  }
  // Each field is bound to a DetailModel property, so edits reach the bean and trigger
  // revalidation.
  this.name = BasicComponentFactory.createTextField(dm.getModel("accName"), false);
  // The GB combo reads and writes the bean's "gb" property directly; the adapter observes bean
  // changes, so the combo follows the bean.
  PropertyAdapter<AccountDetails> gbModel = new PropertyAdapter<AccountDetails>(model,"gb", true);
  ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
  this.gb  = new JComboBox(adapter);
  // Changing the GB repopulates the currency list through the shared listener.
  this.gb.addActionListener(new ProgrammChangeListener());
  this.currencySelectionInList = new SelectionInList();
  this.curr = BasicComponentFactory.createComboBox(this.currencySelectionInList);
  // curr also gets the shared listener, but for a CurrencyItem selection that listener changes
  // neither the list nor the selection.
  this.curr.addActionListener(new ProgrammChangeListener());
  this.curr.addActionListener(new MyActionListener());
  PropertyAdapter<AccountDetails> curModel = new PropertyAdapter<AccountDetails>(model,"cur", true);
  this.balance = BasicComponentFactory.createFormattedTextField(
    dm.getModel("accBalance"),new DefaultFormatterFactory(new CustomDoubleFormatter()));
  this.limit = BasicComponentFactory.createFormattedTextField(
    dm.getModel("accLimit"),new DefaultFormatterFactory(new PositiveDoubleFormatter()));
  // Listeners on "cur" changes are registered for both amount fields, so a new currency reaches
  // balance and limit.
  curModel.addValueChangeListener(new CurrListener(this.balance));
  curModel.addValueChangeListener(new CurrListener(this.limit));
  PropertyAdapter<AccountDetails> programmModel = new PropertyAdapter<AccountDetails>(model,"bnkSimpleObject", true);
  ComboBoxAdapter<BankSimpleObject> bsiAdapter = new ComboBoxAdapter(AdvertGetter.getInstance().getBankAdvert(), programmModel);  
  this.programm = new JComboBox(bsiAdapter);
  this.programm.setRenderer(new SpecialRenderer());
  // The listener is attached before setDefaultProgram runs, so selecting the default program
  // already fills the currency list and help text.
  this.programm.addActionListener(new ProgrammChangeListener());
  setDefaultProgram();  
  this.errorReportPane = ValidationResultViewFactory
    .createReportIconAndTextPane(dm.getValidationResultModel());
 }
 
 /**
  * Selects the first program flagged as default; if none is flagged, the selection bound from the
  * bean is left as it is.
  */
 public void setDefaultProgram(){
  int creditProgrammsListSize = programm.getItemCount();
  BankSimpleObject currentItem = null;
  for (int i=0;i<creditProgrammsListSize;i++){
   currentItem = (BankSimpleObject)programm.getItemAt(i);
   if (currentItem.isDefaultObject()){
    programm.setSelectedIndex(i);
    break;
   }
  }
 }

 public class ProgrammChangeListener implements ActionListener{
  public void actionPerformed(ActionEvent e) {
      
   // For a GB whose id is -1 the currency list is not touched, and only the help text below is
   // updated.
   if (model.getGb().getId()!=-1){
    JComboBox cb = (JComboBox)e.getSource();
    if (cb.getSelectedItem() instanceof BankSimpleObject){
//User choice program
     BankSimpleObject cbe = (BankSimpleObject)cb.getSelectedItem();
     // Clears the list from the last index down so the remaining indices do not shift during
     // removal, then fires one removal event for the whole former range.
     ArrayListModel almLink = (ArrayListModel)currencySelectionInList.getListModel();
     int almLinkSize = almLink.size();
     for (int i=almLinkSize-1;i>=0;i--){  
      almLink.remove(i);
     }
     if (almLinkSize>0){
      currencySelectionInList.fireIntervalRemoved(0, almLinkSize-1);
     }
     // Keeps the GB's currencies in the GB's order, dropping those whose id the program does not
     // list. For example, GB [A, B, C] and a program listing A and C leave [A, C], with A selected
     // first.
     List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());
     int currencyListSize = tempList.size();
     CurrencyItem currentItem = null;
     
     for (int i=0;i<currencyListSize;i++){
      currentItem = tempList.get(i);
      if (cbe.getCurrencyList().contains(currentItem.getId())){
       almLink.add(currentItem);
      }
     }
     almLinkSize = almLink.size();
     if (almLinkSize>0){
      currencySelectionInList.fireIntervalAdded(0, almLinkSize-1);
      // Selecting index 0 fires curr's action listeners, so MyActionListener stores that currency
      // in the bean before setupBaseCurrency may override it.
      curr.setSelectedIndex(0);
     }
    }else if (cb.getSelectedItem() instanceof GbItem){
//User choice GB
     ArrayListModel almLink = (ArrayListModel)currencySelectionInList.getListModel();
     int almLinkSize = almLink.size();
     for (int i=almLinkSize-1;i>=0;i--){  
      almLink.remove(i);
     }
     if (almLink.size()>0){
      currencySelectionInList.fireIntervalRemoved(0, almLinkSize-1);
     }
     List<CurrencyItem> tempList = CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGb().getId());
     int currencyListSize = tempList.size();
     CurrencyItem currentItem = null;
     for (int i=0;i<currencyListSize;i++){
      currentItem = tempList.get(i);
      if (model.getBnkSimpleObject().getCurrencyList().contains(currentItem.getId())){
       almLink.add(currentItem);
      }
     }
     
     almLinkSize = almLink.size();
     if (almLinkSize>0){
      currencySelectionInList.fireIntervalAdded(0, almLinkSize-1);
     }
    }
    // Skipped when curr itself fired, so a currency the user picks is not immediately reset to the
    // base currency.
    if (e.getSource()!=curr){
     setupBaseCurrency();
    }
   }
   /*Тут подменяется ХТМЛ строка в помощи*/
   if (((JComboBox)e.getSource()).getSelectedItem() instanceof BankSimpleObject){
    BankSimpleObject cbe = (BankSimpleObject)((JComboBox)e.getSource()).getSelectedItem();
    if(helpPanel!=false){
     helpPane.setText(cbe.getHelpString());
     helpPane.setCaretPosition(0);
    }
   }
  }
 }
 
 public class MyActionListener implements ActionListener,PropertyChangeListener{

  /**
   * The selection is null while the list is empty, so nothing is written to the bean then.
   */
  public void actionPerformed(ActionEvent e) {
   JComboBox cbLink = (JComboBox)e.getSource();
   if (cbLink.getSelectedItem()!=null){
    CurrencyItem ci = (CurrencyItem)cbLink.getSelectedItem();
    model.setCur(ci);
   }
  }

  public void propertyChange(PropertyChangeEvent evt) {
   
  }
  
 }

 private class DetailModel extends PresentationModel<AccountDetails> {

  private static final long serialVersionUID = 1L;


private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

    /**
     * Hooks the handlers first, then validates once so the info pane and the flags reflect the
     * bean's initial state.
     */
    public DetailModel(AccountDetails ad){
         super(ad);
         initEventHandling();
         updateValidationResult();
     }

     public ValidationResultModel getValidationResultModel(){
         return this.validationResultModel;
     }

     // Event Handling ******************************************************

     /**
      * Initializes listening to model changes that in turn
      * update the validation result.
      */
     private void initEventHandling() {
         // Registered both for bean property changes and on the bean channel, so either an edited
         // field or a replaced bean triggers validation.
         PropertyChangeListener handler = new ValidationUpdateHandler();
         addBeanPropertyChangeListener(handler);
         getBeanChannel().addValueChangeListener(handler);
     }

     // Updating the Validation Result *************************************

     /**
      * Validates the Bean and stores the result in the local
      * ValidationResultModel.
      */
     private void updateValidationResult() {
      AccountDetails ad = getBean();
      // The validator receives two localized strings looked up by key, together with the bean to
      // check.
      ValidationResult result = new AccountDetatilsValidator(ad,
        Helper.getAccountTextStringByKey("account.details.validation.bank.name"),
        Helper.getAccountTextStringByKey("account.details.validation.cash.field.od")).validate();
         this.validationResultModel.setResult(result);
         updateButtons();
     }

     /**
      * The two flag sets differ only in the third entry, which is true only when validation
      * reports no errors. With errors, par receives {true, false, false, true}.
      */
     private void updateButtons(){
      boolean[] retOK = new boolean[]{true,false,true,true};
      boolean[] retFail = new boolean[]{true,false,false,true};
      if (this.getValidationResultModel().hasErrors()){
       par.updateActions(retFail);
      }else{
       par.updateActions(retOK);
      }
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
 * updateButtons reports to whichever MainScreen is set here.
 */
public void setPar(MainScreen par) {
 this.par = par;
}

/**
 * Selects the entry whose id equals the base currency's id. When no entry matches but the list is
 * not empty, it selects the item returned by getBaseCurrencyItemForExchange instead. An empty list
 * is left without a selection.
 */
private void setupBaseCurrency(){
 int currencyListSize = this.curr.getItemCount();
 CurrencyItem currentItem = null;
 boolean baseCurrencyDetected = false;
 for (int i=0;i<currencyListSize;i++){
  currentItem = (CurrencyItem)curr.getItemAt(i);
  if (currentItem.getId()==CurrencyConfig.getInstance().getBaseCurrencyItem().getId()){
   curr.setSelectedIndex(i);
   baseCurrencyDetected = true;
   break;
  }
 }
 if ((!baseCurrencyDetected)&&(curr.getModel().getSize()>0)){
  curr.setSelectedItem(CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());
 }
}
}
