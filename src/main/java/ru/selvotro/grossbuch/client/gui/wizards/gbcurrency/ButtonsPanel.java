/*
 * Button bar for the wizard that adds currencies to a grossbuch; it moves the shared
 * GBCurrencyAddModel between the grossbuch step, the currency step and the closed state. Four
 * actions drive the transitions, and finish runs GBCurrencyProcessor before closing. An inner
 * presentation model listens to the wizard model and reruns ButtonsValidator on every change. It
 * then enables or disables each action from the current state and whether the result has errors.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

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

import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.processor.GBCurrencyProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsPanel extends JPanel{
	private static final long serialVersionUID = 1L;

	private GBCurrencyAddModel model=null;

    private Action next;
    private Action back;
    private Action finish;
    private Action cancel;

	public ButtonsPanel(GBCurrencyAddModel _model) {

		model = _model;
		setLayout(new BorderLayout());

		// The actions must exist before SimpleButtonModel is built, because its constructor
		// validates at once and calls updateButtons on them.
		initComponents();

		// registers itself as a listener on the model and keeps the buttons updated
	    new SimpleButtonModel(model);

		// The buttons take their labels and enabled state from the actions, so updateButtons
		// controls them through the actions alone.
		JPanel buttonPanel = ButtonBarFactory.buildWizardBar(
                new JButton(back),
                new JButton(next),
	            new JButton(finish),
	            new JButton(cancel)
          	);

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		add(buttonPanel);
	}

	private void initComponents() {

		next   = new WizardButtonAction(Helper.getGBCurrencyTextStringByKey("wizard.button.next"));
	    back	= new WizardButtonAction(Helper.getGBCurrencyTextStringByKey("wizard.button.back"));
        finish = new WizardButtonAction(Helper.getGBCurrencyTextStringByKey("wizard.button.finish"));
	    cancel       = new WizardButtonAction(Helper.getGBCurrencyTextStringByKey("wizard.button.cancel"));
	}

	private void next() {
		model.setCurrentState(GBCurrencyAddModel.STATE_CURRENCY);
	}

	private void back() {
		model.setCurrentState(GBCurrencyAddModel.STATE_GB);
	}

	private void finish() {
		(new GBCurrencyProcessor(model)).process();
		model.setCurrentState(GBCurrencyAddModel.STATE_CLOSE);
	}

	private void cancel() {
		model.setCurrentState(GBCurrencyAddModel.STATE_CLOSE);
	}

	/**
	 * On the grossbuch step only Next and Cancel can be active, and Next needs no errors. On the
	 * currency step Back and Cancel stay active and Finish needs no errors. Any other state, e.g.
	 * STATE_CLOSE, disables all four.
	 */
	private void updateButtons(boolean hasErrors) {
		switch(model.getCurrentState()) {
		    case GBCurrencyAddModel.STATE_GB:
		    	if(!hasErrors) {
		    		back.setEnabled(false);
		    	    next.setEnabled(true);
		    	    finish.setEnabled(false);
		    	    cancel.setEnabled(true);

		    	}else {
		    		back.setEnabled(false);
		    		next.setEnabled(false);
		    		finish.setEnabled(false);
		    		cancel.setEnabled(true);
		    	}
		    break;
		    case GBCurrencyAddModel.STATE_CURRENCY:
		    	if(!hasErrors) {
		    		back.setEnabled(true);
		    	    next.setEnabled(false);
		    	    finish.setEnabled(true);
		    	    cancel.setEnabled(true);

		    	}else {
		    		back.setEnabled(true);
		    		next.setEnabled(false);
		    		finish.setEnabled(false);
		    		cancel.setEnabled(true);
		    	}
		    break;
		    default:
		    	back.setEnabled(false);
	    		next.setEnabled(false);
	    		finish.setEnabled(false);
	    		cancel.setEnabled(false);
		}
	}

	/**
	 * Wraps the wizard model so that any bean property change, or replacement of the bean, reruns
	 * the button validation.
	 */
	private class SimpleButtonModel extends PresentationModel<GBCurrencyAddModel> {
        private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel;

        public SimpleButtonModel(GBCurrencyAddModel inModel) {
            super(inModel);
            validationResultModel = new DefaultValidationResultModel();
            initEventHandling();
            updateValidationResult();
        }

        public ValidationResultModel getValidationResultModel() {
            return validationResultModel;
        }

        private void initEventHandling() {
            PropertyChangeListener handler = new ValidationUpdateHandler();
            // Catches property changes fired by the current bean.
            addBeanPropertyChangeListener(handler);
            // Catches replacement of the bean itself in the presentation model.
            getBeanChannel().addValueChangeListener(handler);
        }

        private void updateValidationResult() {
        	GBCurrencyAddModel inModel = getBean();
	        ValidationResult result = new ButtonsValidator(inModel).validate();
            validationResultModel.setResult(result);

            // Button state follows every new result, not only the first one computed in the
            // constructor.
            updateButtons(getValidationResultModel().hasErrors());
          }

       private final class ValidationUpdateHandler implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
       }
    }

   public class WizardButtonAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
		   super(name);
		}

		/**
		 * A button built from this action reports its label as the action command, so dispatch
		 * works by comparing that text, ignoring case, with the localized labels in the order
		 * finish, cancel, next, back.
		 */
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
		    if (command.equalsIgnoreCase(Helper.getGBCurrencyTextStringByKey("wizard.button.finish"))) {
		    	finish();
		    } else if (command.equalsIgnoreCase(Helper.getGBCurrencyTextStringByKey("wizard.button.cancel"))) {
		    	cancel();
		    } else if (command.equalsIgnoreCase(Helper.getGBCurrencyTextStringByKey("wizard.button.next"))) {
		    	next();
		    } else if (command.equalsIgnoreCase(Helper.getGBCurrencyTextStringByKey("wizard.button.back"))) {
		    	back();
		    }

	   }
   }
}
