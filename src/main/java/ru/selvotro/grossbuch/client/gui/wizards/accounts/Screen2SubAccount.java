/*
 * Step panel of the accounts wizard that edits a sub-account's name and the base account it
 * belongs under, bound to an AccountDetails bean. The constructor wraps the bean in DetailModel,
 * builds the widgets from it and then lays them out. The name field writes through the
 * presentation model, while AccountConnector links the tree combo to the bean's acc2Acc property.
 * Each bean change reruns SubAccountDetatilsValidator; its result fills the report pane and
 * switches the owning MainScreen's actions on or off.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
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
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.SubAccountDetatilsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen2SubAccount extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Owning wizard. DetailModel calls its updateActions on every validation, including the first
	 * one, which happens while this panel is still being constructed.
	 */
	private MainScreen par;
	private JTextField name;
	private ComboTreeElement accounts;
	private JComponent errorReportPane;
	private JEditorPane helpPane;
	private DetailModel dm;
	private AccountDetails model;
	/**
	 * Read from EnvEngine once per instance, before the constructor body runs, so it decides both
	 * whether the help pane is created and how tall the error area is.
	 */
	private boolean helpPanel=EnvEngine.getInstance().isHelpInDialogVisible();

	public Screen2SubAccount(MainScreen par,AccountDetails model) {
		super();
		this.par=par;
		this.model=model;
		// par must already be set when dm is built, because DetailModel validates at once and
		// calls par. dm must exist before initComponents, because the name field and the report
		// pane are built from it.
		dm=new DetailModel(this.model);
		initComponents();
		CellConstraints cc=new CellConstraints();
		// Without the help pane the error area gets the spare height: its row starts at 70DLU
		// instead of 42DLU.
		String errorPanelSize=helpPanel?"42DLU":"70DLU";
		FormLayout formLayout=new FormLayout("2DLU,"+
				"LEFT:63DLU:GROW,"+
				"2DLU,"+
				"LEFT:60DLU:GROW,"+
				"4DLU,"+
				"LEFT:45DLU:NONE,"+
				"2DLU,"+
				"LEFT:60DLU:GROW,"+
				"2DLU"
				,"CENTER:13DLU:NONE,"+
				"CENTER:2DLU:NONE,"+
				"FILL:"+errorPanelSize+":GROW,"+
				"CENTER:6DLU:NONE,"+
				"[DEFAULT,80DLU]:GROW,"+
				"FILL:2DLU:NONE");
		setLayout(formLayout);
		// Nine columns, with columns 1, 3, 5, 7 and 9 as narrow gaps. The first label spans 1-2,
		// the name field sits in 4, the second label in 6, and the tree combo spans 8-9.
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.sub.name")),cc.xyw(1,1,2,CellConstraints.FILL,CellConstraints.FILL));
		add(name,cc.xy(4,1,CellConstraints.FILL,CellConstraints.FILL));
		add(new JLabel(Helper.getAccountTextStringByKey("account.details.sub.base")),cc.xy(6,1,CellConstraints.FILL,CellConstraints.FILL));
		add(accounts,cc.xyw(8,1,2,CellConstraints.FILL,CellConstraints.FILL));
		JScrollPane errorScrollPane=new JScrollPane(errorReportPane);
		TitledBorder tb = javax.swing.BorderFactory.createTitledBorder(Helper.getAccountTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		// The title uses the default label font instead of the border's own font.
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// The report fills row 3 across all nine columns. Row 5 below is kept for the optional
		// help pane.
		add(errorScrollPane,cc.xywh(1,3,9,1,CellConstraints.FILL,CellConstraints.FILL));
		if(helpPanel){
			JScrollPane helpScrollPane=new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane,cc.xywh(1,5,9,1,CellConstraints.FILL,CellConstraints.FILL));
		}
	}
	
	private void initComponents(){
		if(helpPanel){
			helpPane=new JEditorPane("text/html",Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Subacc2_help.res"));
			helpPane.setEditable(false);
			// Moves the caret to the start so the help text is shown from its top.
			helpPane.setCaretPosition(0); 
		}
		// commitOnFocusLost is false, so every keystroke is written to accName and revalidated at
		// once.
		name=BasicComponentFactory.createTextField(dm.getModel("accName"),false);
		// The true flag makes the adapter observe the bean, so changes to acc2Acc made elsewhere
		// reach its listeners.
		PropertyAdapter<AccountDetails> accModel=new PropertyAdapter(model,"acc2Acc",true);
		accounts=new ComboTreeElement();
		accounts.setDropFrame(new Dimension(250,120));
		accounts.setTreeProcessor(new CommonProcessor());
		accounts.setRootNode(ComponentFactoryManager.getInstance().getRootMainAccountTotal());
		// Preselects the bean's current base account before the change listener is attached, so
		// this initial value is not written back into the bean.
		accounts.setValueObject(accModel.getValue());
		AccountConnector acc=new AccountConnector(accModel,accounts);
		accounts.addChangeListener(acc);
		errorReportPane=ValidationResultViewFactory.createReportIconAndTextPane(dm.getValidationResultModel());
	}

	/**
	 * Two-way link between the tree combo and a ValueModel: combo selections are copied into the
	 * model, and a property event carrying a GbItem rebuilds the tree.
	 */
	private class AccountConnector implements ChangeListener,PropertyChangeListener{
		private ValueModel model;
		private ComboTreeElement container;
		public AccountConnector(ValueModel vm,ComboTreeElement cont){
			model=vm;
			container=cont;
		}
		public void stateChanged(ChangeEvent evt){
			model.setValue(container.getSelectedObject());
		}
		/**
		 * Rebuilds the tree from the GbItem in the event's new value; any other type throws
		 * ClassCastException. It then resets both the combo and the model to one fresh empty
		 * AccountItem, so a selection from the old tree cannot remain.
		 */
		public void propertyChange(PropertyChangeEvent evt){
			container.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit((GbItem)evt.getNewValue()));
			AccountItem tmp=new AccountItem();
			container.setValueObject(tmp);
			model.setValue(tmp);
			
		}
	}

	/**
	 * PresentationModel in charge of validation.
	 */
	private class DetailModel extends PresentationModel<AccountDetails> {
		private static final long serialVersionUID = 1L;
	     /**
	     * Holds the ValidationResultModel that is triggered
	     * by this PresentationModel.
	     */
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
		/**
		 * Returns the <code>ValidationResultModel</code>
		 * held by this presentation model.
		 *
		 * @return the ValidationResultModel of this PresentationModel
		 */
		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}
		/**
		 * Validation runs once during construction, so the report pane and the wizard buttons
		 * reflect the initial bean before any edit.
		 */
		public DetailModel(AccountDetails ad) {
			super(ad);
			initEventHandling();
			updateValidationResult();
		}
		/**
		 * Install a PropertyChangeListener with the PresentationModel
		 * which updates the ValidationResultModel.
		 */
		private void initEventHandling(){
			// The same handler listens on both channels, so a property change on the current bean
			// and a replacement of the bean itself each trigger revalidation.
			PropertyChangeListener handler=new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}
		private void updateValidationResult() {
			AccountDetails ad=getBean();
			ValidationResult result=new SubAccountDetatilsValidator(ad).validate();
			validationResultModel.setResult(result);
			// keep the wizard's actions in sync with the validation state
			updateButtons();
			
		}
		
		private void updateButtons(){
			 // The two flag sets differ only in the third entry, which is cleared while the result
			 // has errors. Warnings alone leave it set.
			 boolean[] retOK={true,false,true,true};
			 boolean[] retFail={true,false,false,true};
		    if (getValidationResultModel().hasErrors()) {
				par.updateActions(retFail);
		    } else {
		    	par.updateActions(retOK);
		    }
			
		}
		
		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {updateValidationResult(); }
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
