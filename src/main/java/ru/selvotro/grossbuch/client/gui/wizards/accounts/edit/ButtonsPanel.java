/*
 * Shows the Finish and Cancel buttons for the account edit dialog and runs the update. A private
 * PresentationModel reruns ButtonsValidator on each bean property change or bean replacement, and
 * enables Finish only while the result has no errors; Cancel stays enabled. Finish sends one
 * account-update action, which includes the limit only when it changed, then closes the dialog
 * through IClose. Both action handlers end in closer.appClose(), so they rely on closer having
 * been set by the two-argument constructor.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private AccountEditModel model;
    private Action finish;
    private Action cancel;
    private IClose closer;

    public ButtonsPanel(AccountEditModel _model, IClose _cls)  {
    	// Delegating first builds the actions, the validation and the button bar; only then are
    	// closer and the etched border set.
    	this(_model);
    	closer=_cls;
    	this.setBorder(BorderFactory.createEtchedBorder());
	}
    
    /**
	 * Creates the Mvc model then creates the view. At this point the model is wired with the view
	 */
    public ButtonsPanel(AccountEditModel _model){

    	model=_model;
    	
        setLayout(new BorderLayout());

        // The actions must exist before SimpleButtonModel is created, because its constructor
        // validates at once and calls updateButtons on finish and cancel.
        this.initComponents();
        
        // The instance is not stored. It takes part only through the listeners it registers, which
        // keep updating the button state.
        new SimpleButtonModel(model);

        JPanel buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(this.finish),
                                                               new JButton(this.cancel));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        
        this.add(buttonPanel);

    }
    
    
    /**
     * Initializes the Wizard's components
     *
     */
    private void initComponents()  {
    	
    	this.finish = new WizardButtonAction( Helper.getAccountTextStringByKey("wizard.button.finish.edit"));
    	this.cancel = new WizardButtonAction( Helper.getGbTextStringByKey("wizard.button.cancel"));
    }
    
    /**
     * Everything ok, do the update
     * 
     */
    private void finish() {
    	
    	SingleAction sa;
    	
		// For example, an old limit of 500 and a new one of 500 give a name-only update. An old
		// 500 and a new 750 give an update that also carries 750.
		if (model.getOldLimit().floatValue() == model.getLimit().floatValue()){
			//just to update the rec
			sa=ActionFactory.getSimpleAccountUpdate(model.getGbUID(), model.getPath(),model.getName());
		}else{
			sa=ActionFactory.getSimpleAccountUpdate(model.getGbUID(), model.getPath(),model.getName(),model.getLimit().floatValue());
		}

        // The action is wrapped in a one-element plan. The dialog is closed after process()
        // returns.
        new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
		closer.appClose();
    }

    private void cancel() {
    	closer.appClose();
    }

    /**
     * Cancel stays enabled in both branches; only Finish depends on the validation result.
     */
    private void updateButtons( boolean hasErrors )
    {
        if( ! hasErrors ) 
        {
            finish.setEnabled(true);
            cancel.setEnabled(true);
        }
        else 
        {
            finish.setEnabled(false);
            cancel.setEnabled(true);
        }

    }
    
    
    
    private class SimpleButtonModel extends PresentationModel<AccountEditModel>
    {
		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

        public SimpleButtonModel(AccountEditModel ad)
        {
            super(ad);

            //connect model with events' handler
            initEventHandling();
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
            getBeanChannel().addValueChangeListener(handler);
        }

        
        private void updateValidationResult()
        {
        	AccountEditModel ad = getBean();
            ValidationResult result = new ButtonsValidator(ad).validate(); //do the validation
            validationResultModel.setResult(result); //update validation's model
            // hasErrors counts only error-severity messages, so warnings from ButtonsValidator
            // leave Finish enabled.
            ButtonsPanel.this.updateButtons(getValidationResultModel().hasErrors());
        }

        /**
         * Re-runs the validation and updates the buttons whenever a property
         * or the bean changes.
         */
        private final class ValidationUpdateHandler implements PropertyChangeListener
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                updateValidationResult();
            }
        }
    }

    
    
    
    
    
    
    /**
     * Creates Button Actions if one needs these buttons
     * 
     */
    public class WizardButtonAction extends AbstractAction {
    	
		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
	        super(name);
	    }

		public void actionPerformed(ActionEvent event) {
			// The button is built without a separate action command, so the command is the button
			// text, which is the action name.
			String command = event.getActionCommand();
	
			// The command is matched, ignoring case, against the same resource strings used to
			// name the two actions. If both keys resolve to the same text, finish wins.
			if (command.equalsIgnoreCase(Helper.getAccountTextStringByKey("wizard.button.finish.edit"))) {
					finish();
			} else  if (command.equalsIgnoreCase(Helper.getGbTextStringByKey("wizard.button.cancel"))){
					cancel();
			}
		}	
    }	
}
