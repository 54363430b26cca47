/*
 * Builds the wizard's button bar and drives navigation by writing states into the shared
 * BudgetCreationModel. In edit state only finish and cancel appear, as an OK/Cancel bar; otherwise
 * back, next, finish and cancel form a wizard bar. An inner presentation model listens to the
 * creation model and re-runs ButtonsValidator on every change. It then enables or disables each
 * action from the current state and whether errors were found. Each action dispatches by matching
 * the button's action command against the localised labels.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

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

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.processors.BudgetProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private BudgetCreationModel model;

    private Action next, back, finish, cancel;

    public ButtonsPanel(BudgetCreationModel creationModel){
        model=creationModel;

        setLayout(new BorderLayout());

        // The actions must exist before the SimpleButtonModel is created, because its constructor
        // immediately calls updateButtons, which dereferences all four of them.
        initComponents();

        // registers itself as a listener on the model and keeps the buttons updated
        new SimpleButtonModel(model);

        JPanel buttonPanel = null;

        // The kind of bar is chosen once, from the state at construction time; later state changes
        // only toggle enabled flags. In edit state the back and next actions exist but get no
        // buttons.
        if (model.getCurrState().intValue() == BudgetCreationModel.STATE_EDIT) {
            buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(finish),
                    new JButton(cancel));
        }
        else {
            buttonPanel = ButtonBarFactory.buildWizardBar(new JButton(back),
                new JButton(next), new JButton(finish), new JButton(cancel));
        }

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        add(buttonPanel);
    }

    private void initComponents() {
        next = new WizardButtonAction(Helper.getBudgetsTextStringByKey("wizard.button.next"));
        back = new WizardButtonAction(Helper.getBudgetsTextStringByKey("wizard.button.back"));
        finish = new WizardButtonAction(Helper.getBudgetsTextStringByKey("wizard.button.finish"));
        cancel = new WizardButtonAction(Helper.getBudgetsTextStringByKey("wizard.button.cancel"));
    }

    /**
     * The wizard has two pages: next always moves to the budget page and back always returns to
     * the gross-book page.
     */
    private void next() {
        model.setCurrState(BudgetCreationModel.STATE_BUDGET);
    }

    private void back() {
        model.setCurrState(BudgetCreationModel.STATE_GB);
    }

    private void finish() {
        // The budget is processed before the state moves to STATE_CLOSE, so processing happens
        // strictly before closing is signalled.
        new BudgetProcessor(model).process();
        model.setCurrState(BudgetCreationModel.STATE_CLOSE);
    }

    private void cancel(){
        model.setCurrState(BudgetCreationModel.STATE_CLOSE);
    }

    /**
     * Cancel is enabled in every known state, and errors only ever disable next or finish. For
     * example, STATE_BUDGET with errors leaves only back and cancel enabled. Any other state, such
     * as STATE_CLOSE, disables all four actions.
     */
    private void updateButtons(boolean hasErrors){
        // getCurrState returns a boxed Integer, which the switch unboxes to match the int state
        // constants.
        switch(model.getCurrState()){
            case BudgetCreationModel.STATE_GB:
                if (!hasErrors) {
                    back.setEnabled(false);
                    next.setEnabled(true);
                    finish.setEnabled(false);
                    cancel.setEnabled(true);
                }
                else{
                    back.setEnabled(false);
                    next.setEnabled(false);
                    finish.setEnabled(false);
                    cancel.setEnabled(true);
                }
                break;
            case BudgetCreationModel.STATE_BUDGET:
                if (!hasErrors) {
                    back.setEnabled(true);
                    next.setEnabled(false);
                    finish.setEnabled(true);
                    cancel.setEnabled(true);
                }
                else{
                    back.setEnabled(true);
                    next.setEnabled(false);
                    finish.setEnabled(false);
                    cancel.setEnabled(true);
                }
                break;
            // Back and next are left untouched here, because no buttons are built for them in edit
            // state.
            case BudgetCreationModel.STATE_EDIT:
                if (!hasErrors) {
                    finish.setEnabled(true);
                    cancel.setEnabled(true);
                }
                else{
                    finish.setEnabled(false);
                    cancel.setEnabled(true);
                }
                break;
            default:
                back.setEnabled(false);
                next.setEnabled(false);
                finish.setEnabled(false);
                cancel.setEnabled(false);
                break;
        }
    }

    /**
     * Presentation model whose only job is to revalidate and refresh the buttons whenever the
     * creation model changes.
     */
    private class SimpleButtonModel extends PresentationModel<BudgetCreationModel> {
        private static final long serialVersionUID = 1L;
        private final ValidationResultModel validationResultModel;

        public SimpleButtonModel(BudgetCreationModel ad) {
            super(ad);
            validationResultModel = new DefaultValidationResultModel();
            initEventHandling();
            // Validates once at construction so the buttons start in the right enabled state,
            // before any change event arrives.
            updateValidationResult();
        }

        public ValidationResultModel getValidationResultModel() {
            return validationResultModel;
        }

        private void initEventHandling() {
            PropertyChangeListener handler = new ValidationUpdateHandler();
            // Listens both to property changes on the current bean and to the bean being replaced,
            // so both cases trigger revalidation.
            addBeanPropertyChangeListener(handler);
            getBeanChannel().addValueChangeListener(handler);
        }

        private void updateValidationResult() {
            BudgetCreationModel ad = getBean();
            ValidationResult result = new ButtonsValidator(ad).validate();
            validationResultModel.setResult(result);
            // Only the error flag of the result is used; warnings do not affect the buttons.
            updateButtons(getValidationResultModel().hasErrors());
        }

        private final class ValidationUpdateHandler
            implements PropertyChangeListener {

            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
        }
    }

    /**
     * Generic action for all four buttons; the label it is built with decides which navigation
     * method runs.
     */
    public class WizardButtonAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        public WizardButtonAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent event) {
            // A button built from this action has no explicit action command, so the command falls
            // back to the button text, which is the localised label.
            String command = event.getActionCommand();

            // Labels are compared case-insensitively in the order finish, cancel, next, back, and
            // the first match wins. A command that matches no label does nothing.
            if (command.equalsIgnoreCase(
                    Helper.getBudgetsTextStringByKey("wizard.button.finish")))
                finish();
            else if (command.equalsIgnoreCase(
                    Helper.getBudgetsTextStringByKey("wizard.button.cancel")))
                cancel();
            else if (command.equalsIgnoreCase(
                    Helper.getBudgetsTextStringByKey("wizard.button.next")))
                next();
            else if (command.equalsIgnoreCase(
                    Helper.getBudgetsTextStringByKey("wizard.button.back")))
                back();
        }
    }
}
