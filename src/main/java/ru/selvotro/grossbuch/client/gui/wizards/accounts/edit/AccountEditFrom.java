/*
 * Builds the editing form for one account: a name field and, for bank and credit-card accounts
 * that are not subaccounts, a limit field. Both are bound to properties of the shared
 * AccountEditModel, next to read-only labels for the group name and the account type. A private
 * PresentationModel reruns FormValidator whenever a bean property changes or the bean is replaced,
 * and feeds the result to an icon-and-text report pane. An optional HTML help pane is built and
 * laid out only when the environment setting says help is visible. initComponents must create
 * every component before the constructor places them.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.PositiveFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class AccountEditFrom extends JPanel{

	private static final long serialVersionUID = 1L;

	private JTextField accName;
	
	private JFormattedTextField limit;
	
	private JFormattedTextField sum;
	
	private JComponent errorReportPane;
	
	private JEditorPane helpPane;
	
	private AccountEditModel model;
	
	/**
	 * The setting is read once, by a field initializer that runs before the constructor body, so
	 * initComponents and the layout code agree on whether the help pane exists.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	
    public AccountEditFrom(AccountEditModel _model) {
    	
        this.model = _model;
        // The add calls below use accName, limit, errorReportPane and helpPane, so these must be
        // created first.
        initComponents();

        // With the help pane shown, the error row gets 42DLU and leaves space for the help row;
        // without it, the error row gets 65DLU.
        String errorPanelSize=helpPanel?"42DLU":"65DLU";
        
        // Labels sit in columns 1-2 and 6, and values in columns 4 and 8-9, with small gap columns
        // between them. Rows 1 and 3 hold the fields, row 5 the error pane and row 7 the help
        // pane.
        FormLayout formLayout = new FormLayout(
            "2DLU,LEFT:63DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:45DLU:NONE,2DLU,LEFT:60DLU:GROW,2DLU",
            new StringBuilder("CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,FILL:")
            	.append(errorPanelSize)
            	.append(":GROW,CENTER:4DLU:NONE,[DEFAULT,100DLU]:GROW,FILL:2DLU:NONE")
            	.toString()
            );

        CellConstraints cc = new CellConstraints();
        
        this.setLayout( formLayout );
        
        //1 row
        this.add(new JLabel( Helper.getAccountTextStringByKey("account.details.name") ), cc.xyw(1, 1, 2));
        this.add(accName, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL ));
        
        this.add(new JLabel( Helper.getAccountTextStringByKey("account.details.gb")), cc.xy(6, 1));
        // The group name and the type are plain labels, so they show the values from when the form
        // was built and cannot be edited here.
        this.add(new JLabel( model.getGbName()), cc.xyw(8,1,2,CellConstraints.FILL, CellConstraints.FILL));
        
        //2 row
        if (model.isSubAccount()){
            this.add(new JLabel( Helper.getAccountTextStringByKey("account.type.subaccount")), cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL ) );      	
        }else{
        	// type 2: overdraft limit, type 3: credit limit
        	 if (model.getTypeID()==DBConstants.ACCOUNT_TYPE_BANK){
        		 this.add(new JLabel( Helper.getAccountTextStringByKey("account.details.overdraft")), cc.xyw(1, 3, 2));
        	     this.add(limit, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL ));
        	 }else if(model.getTypeID()==DBConstants.ACCOUNT_TYPE_CREDITCARD){
        		 this.add(new JLabel( Helper.getAccountTextStringByKey("account.details.limit")), cc.xyw(1, 3, 2));
        	     this.add(limit, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL ));
        	 }
        }
       
        this.add(new JLabel( Helper.getAccountTextStringByKey("account.details.acctype") ), cc.xy(6, 3));
        this.add(new JLabel(model.getTypeName(), model.getTypeIcon(), SwingConstants.LEFT), cc.xyw(8,3,2,CellConstraints.FILL, CellConstraints.FILL));
        
        //errorpanel
        JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
        
        TitledBorder tb=BorderFactory.createTitledBorder(Helper.getAccountTextStringByKey("lebel.info"));
        tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        tb.setTitleColor(Color.BLACK);
        // The title font is copied from a fresh JLabel, so the border title matches the
        // look-and-feel's label font.
        tb.setTitleFont(new JLabel().getFont());
        tb.setTitleJustification(TitledBorder.CENTER);
        errorScrollPane.setBorder(tb);
        
        // The error pane spans all nine columns of row 5 and fills it in both directions.
        this.add(errorScrollPane, cc.xywh(1, 5, 9, 1, CellConstraints.FILL, CellConstraints.FILL ));
        
        //helppanel
        if (helpPanel){
        	JScrollPane helpScrollPane = new JScrollPane();
        	helpScrollPane.setViewportView(helpPane);
        	helpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        	helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // The help pane spans all nine columns of row 7. When help is off, nothing is added to
            // that row.
            this.add(helpScrollPane, cc.xywh(1,7,9,1, CellConstraints.FILL, CellConstraints.FILL));
        }
        
        
        
        
    }
	
	
	
	
    private void initComponents(){
        // The form model wraps the same bean as the fields. Only its validation result model is
        // used afterwards, through errorReportPane.
        SimpleFormModel sm = new SimpleFormModel(model);
        
        // Passing true makes the adapter observe the bean, so the field follows changes to name
        // made elsewhere.
        PropertyAdapter<AccountEditModel> nameModel = new PropertyAdapter<AccountEditModel>( model, "name", true);
        // With false, the text is committed as the user types, not only on focus loss, so
        // validation updates on each edit.
        this.accName = BasicComponentFactory.createTextField(nameModel, false);
        
        PropertyAdapter<AccountEditModel> limitModel = new PropertyAdapter<AccountEditModel>(model, "limit", true);
        // While the field is focused, input is parsed by PositiveFloatFormatter. When focus
        // leaves, the model's currency formatter displays the value.
        DefaultFormatterFactory dff = new DefaultFormatterFactory( new PositiveFloatFormatter());
        dff.setDisplayFormatter(model.getCurrFormatter());
        this.limit = BasicComponentFactory.createFormattedTextField(limitModel,dff);
        
        PropertyAdapter<AccountEditModel> sumModel = new PropertyAdapter<AccountEditModel>(model, "ldSum", true);
        // The sum field reuses the same formatter factory and is read-only.
        this.sum = BasicComponentFactory.createFormattedTextField(sumModel,dff);
        this.sum.setEditable(false);
        
        if (helpPanel){
        	this.helpPane = new JEditorPane("text/html",model.getHelp());
        	this.helpPane.setEditable(false);
        	// Moving the caret to position 0 keeps the HTML help scrolled to its top when shown.
        	this.helpPane.setCaretPosition(0);
        }
        
        // The pane observes the validation result model, so every new result replaces the messages
        // shown.
        errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel() );
    }
	
    private class SimpleFormModel extends PresentationModel<AccountEditModel>
    {
		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

        public SimpleFormModel(AccountEditModel ad)
        {
            super(ad);

            //connect model with events' handler
            initEventHandling();
            // Validating once in the constructor fills the report pane before the user edits
            // anything.
            updateValidationResult();
        }

  
        public ValidationResultModel getValidationResultModel()
        {
            return this.validationResultModel;
        }

 
        /**
         * Configures handling for a <em>PropertyChangeEvent</em>. Is called when a property has changed, 
         * so that we can validate the form and following after that update <em>validationResultModel</em>
         */
        private void initEventHandling()
        {
            PropertyChangeListener handler = new ValidationUpdateHandler();
            this.addBeanPropertyChangeListener(handler); //listens for changes in a bean property 
            // This listener fires when the bean itself is replaced, not when one of its properties
            // changes.
            getBeanChannel().addValueChangeListener(handler);
        }

        
        private void updateValidationResult()
        {
        	AccountEditModel ad = getBean();
            ValidationResult result = new FormValidator(ad).validate(); //do the validation
            validationResultModel.setResult(result); //update validation's model
        }

        /**
         * Re-runs the validation whenever a property or the bean changes.
         */
        private final class ValidationUpdateHandler implements PropertyChangeListener
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                updateValidationResult();
            }
        }
    }
	
	
	
}
