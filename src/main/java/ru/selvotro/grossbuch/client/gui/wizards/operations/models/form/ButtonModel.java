/*
 * Builds the wizard's bottom button bar for the operation type held by a MainOperationModel and
 * turns clicks into model actions. The constructor wraps the model in a GlobalTypeProcessor and
 * then picks one of four bar layouts. Each layout fills actionPull with its Actions so that
 * updateActions can toggle them by position. A click reaches WizardButtonAction, which matches the
 * button's label against the localized labels and calls finish, cancel, recalc or process. Each of
 * these ends with IClose.appClose, so every recognised button closes the wizard.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.processors.GlobalTypeProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Class acts as a model for the bottom button panel; provides handlers for
 * buttons events.
 * 
 */
public class ButtonModel {

    private MainOperationModel model;

    /**
     * Only the Actions created by the chosen layout are set; the others stay null.
     */
    private Action cancel, finish, recalc, process;

    /**
     * Holds the Actions in the order updateActions indexes, which is not always their on-screen
     * order.
     */
    private Action[] actionPull;

    private JPanel buttonPanel;

    private IClose closer;
    
    private GlobalTypeProcessor gtproc;

    public ButtonModel(MainOperationModel model, IClose closer) {
        this.model = model;
        this.closer = closer;
        // The processor is built from this model, and setModel replaces it so the two stay paired.
        setGtproc(new GlobalTypeProcessor(model));
        // Runs after model is assigned because the layout choice reads model.getOperType(). A type
        // that matches no case leaves actionPull and buttonPanel null.
        init();
    }

    /**
     * initializes model, creates button bars for all cases
     */
    private void init() {
        // operation types 0, 4, 5 and the clone 6 share the plain operations bar, the plan clone 7 the planning one
        switch (model.getOperType()) {
            case Constants.TYPE_OPERATION_CREATE:
            case Constants.TYPE_OPERATION_CREATE_ACCOUNT:
            case Constants.TYPE_OPERATION_CREATE_CATEGORY:
            case Constants.TYPE_OPERATION_CLONE:
                createOperations();
                break;
            case Constants.TYPE_PLANNING_CREATE:
            case Constants.TYPE_PLANING_CLONE:
                createPlanning();
                break;
            case Constants.TYPE_OPERATION_EDIT:
                createOperationsEdit();
                break;
            case Constants.TYPE_PLANNING_EDIT:
                createPlanningEdit();
                break;
        }
    }

    private void createOperationsEdit() {
        
        cancel = new WizardButtonAction(Helper.getOperationsTextStringByKey("wizard.button.cancel"));
        finish = new WizardButtonAction(
                Helper.getOperationsTextStringByKey("wizard.button.store"));
        
        // Index 0 is the store action and index 1 is cancel.
        actionPull = new Action[] { finish, cancel };
        
        buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(finish), new JButton(cancel)); 
        
    }

    private void createPlanningEdit() {
        
        cancel = new WizardButtonAction(Helper.getOperationsTextStringByKey("wizard.button.cancel"));
        recalc = new WizardButtonAction(Helper.getOperationsTextStringByKey("wizard.button.recalc"));
        process = new WizardButtonAction(Helper.getOperationsTextStringByKey("wizard.button.process"));
        
        // The array order is process, recalc, cancel, while the bar below shows process as OK,
        // cancel as Cancel and recalc as Apply. Callers of updateActions must follow the array
        // order, so {true, false, true} disables recalc.
        actionPull = new Action[] { process, recalc, cancel };
        
        buttonPanel = ButtonBarFactory.buildOKCancelApplyBar(new JButton(process), new JButton(cancel),
                new JButton(recalc)); 
    }

    private void createOperations() {
        cancel = new WizardButtonAction(Helper
                .getOperationsTextStringByKey("wizard.button.cancel"));
        finish = new WizardButtonAction(Helper
                .getOperationsTextStringByKey("wizard.button.finish"));
        
        actionPull = new Action[] { finish, cancel };
        
        buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(finish), new JButton(cancel)); 
    }

    private void createPlanning() {
        cancel = new WizardButtonAction(Helper
                .getOperationsTextStringByKey("wizard.button.cancel"));
        finish = new WizardButtonAction(Helper
                .getOperationsTextStringByKey("wizard.button.finish"));
        
        actionPull = new Action[] { finish, cancel };
        
        buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(finish), new JButton(cancel));         
    }

    /**
     * Sets actionPull[i] enabled from vals[i], so with a two-action bar {false, true} disables
     * finish and keeps cancel. A shorter array leaves the later actions unchanged, and a longer
     * one throws ArrayIndexOutOfBoundsException.
     */
    public void updateActions(boolean[] vals) {
        for (int i = 0; i < vals.length; i++)
            actionPull[i].setEnabled(vals[i]);                            
    }

    public MainOperationModel getModel() {
        return model;
    }

    public void setModel(MainOperationModel model) {
        this.model = model;
        // Only the processor is replaced; the button bar built for the previous model's type is
        // kept.
        setGtproc(new GlobalTypeProcessor(model));
    }

    /**
     * Runs the processor's general processing and then closes the wizard. The edit layout's store
     * button also lands here.
     */
    public void finish() {
        getGtproc().process();
        closer.appClose();
    }

    public void cancel() {
        closer.appClose();
    }

    /**
     * Behaves the same as finish: process() followed by closing.
     */
    public void recalc() {
        
        getGtproc().process();
        closer.appClose();        
    }

    /**
     * Calls processPlan instead of process, then closes.
     */
    public void process() {
        
        getGtproc().processPlan();
        closer.appClose();
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    public GlobalTypeProcessor getGtproc() {
        return gtproc;
    }

    public void setGtproc(GlobalTypeProcessor gtproc) {
        this.gtproc = gtproc;
    }

    /**
     * One handler class serves every button and tells the buttons apart by label, not by instance.
     */
    public class WizardButtonAction extends AbstractAction {
        public WizardButtonAction(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            // With no explicit action command, a Swing button reports its text, which here is the
            // Action's name, so this is the localized label.
            String button = e.getActionCommand();
            // Labels are compared case-insensitively in this order. If two keys resolve to the
            // same text, the earlier branch wins, and an unmatched label does nothing.
            if (button.equalsIgnoreCase(Helper.getOperationsTextStringByKey("wizard.button.finish"))
                    || button.equalsIgnoreCase(Helper.getOperationsTextStringByKey("wizard.button.store"))) {
                ButtonModel.this.finish();
            } else if (button.equalsIgnoreCase(Helper
                    .getOperationsTextStringByKey("wizard.button.cancel"))) {
                ButtonModel.this.cancel();
            } else if (button.equalsIgnoreCase(Helper
                    .getOperationsTextStringByKey("wizard.button.recalc"))) {
                ButtonModel.this.recalc();
            } else if (button.equalsIgnoreCase(Helper
                    .getOperationsTextStringByKey("wizard.button.process"))) {
                ButtonModel.this.process();
            }

        }
    }

}
