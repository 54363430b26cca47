/*
 * Holds the header panel's bindable state: the title, the chosen operation, reminder visibility
 * and days, and whether the operation combo is enabled. The constructor seeds this state from a
 * MainOperationModel. Each setter stores its value and fires a change under the matching constant
 * so bound components refresh. Only the operation and reminder setters also write back into the
 * MainOperationModel; the other properties are kept here alone. The static getList builds the
 * combo's choices from an array of operation ids, with localized names.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import com.jgoodies.binding.beans.Model;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.OperationDescItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Model wrapper, which implements all needed logic/presentation divide and
 * Notifications support
 * 
 */
public class HeaderModel extends Model {

    /**
     * Must be set before any setter runs, because setCurrentOpertation and setReminderValue write
     * through to it.
     */
    private MainOperationModel MOModel;

    private String title;

    private OperationDescItem currentOpertation;

    private Boolean isComboEnabled, isRemVisible;

    private Integer reminderValue;

    /**
     * Each constant equals the bean property name derived from its getter, so binding by these
     * names resolves. For example, getIsComboEnabled gives isComboEnabled.
     */
    public static final String OPERATION_TITLE = "title";

    public static final String OPERATION_TYPE_CURRENT = "currentOpertation";

    public static final String OPERATION_IS_COMBO_ENABLED = "isComboEnabled";

    public static final String REMAINDER_IS_VISIBLE = "isRemVisible";

    public static final String REMAINDER_VALUE = "reminderValue";

    public HeaderModel(MainOperationModel model) {
        MOModel = model;
        // The display name comes from the key operation.type plus the id, so operation 3 looks up
        // operation.type.3. This call also writes the same id back to the model.
        setCurrentOpertation(new OperationDescItem(MOModel.getCurrentOperation(), Helper
                .getOperationsTextStringByKey("operation.type." + MOModel.getCurrentOperation())));
        setIsComboEnabled(MOModel.isOperationChangeable());
        setIsRemVisible(MOModel.isRemVisible());
        setReminderValue(MOModel.getReminderDays());
        setTitle(MOModel.getMainHeader());
    }

    public OperationDescItem getCurrentOpertation() {
        return currentOpertation;
    }

    public Boolean getIsComboEnabled() {
        return isComboEnabled;
    }

    public Boolean getIsRemVisible() {
        return isRemVisible;
    }

    public Integer getReminderValue() {
        return reminderValue;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrentOpertation(OperationDescItem currentOpertation) {
        OperationDescItem oldvalue = getCurrentOpertation();
        this.currentOpertation = currentOpertation;
        // The model is updated before listeners are notified, so a listener that reads the model
        // sees the new id. A null item throws NullPointerException here.
        MOModel.setCurrentOperation(currentOpertation.getIdOperation());
        firePropertyChange(OPERATION_TYPE_CURRENT, oldvalue, currentOpertation);
    }

    public void setIsComboEnabled(Boolean isComboEnabled) {
        Boolean oldvalue = getIsComboEnabled();
        this.isComboEnabled = isComboEnabled;
        firePropertyChange(OPERATION_IS_COMBO_ENABLED, oldvalue, isComboEnabled);
    }

    public void setIsRemVisible(Boolean isRemVisible) {
        Boolean oldvalue = getIsRemVisible();
        this.isRemVisible = isRemVisible;
        firePropertyChange(REMAINDER_IS_VISIBLE, oldvalue, isRemVisible);
    }

    public void setReminderValue(Integer reminderValue) {
        Integer oldvalue = getReminderValue();
        this.reminderValue = reminderValue;
        MOModel.setReminderDays(reminderValue);
        firePropertyChange(REMAINDER_VALUE, oldvalue, reminderValue);
    }

    public void setTitle(String title) {
        String oldvalue = getTitle();
        this.title = title;
        firePropertyChange(OPERATION_TITLE, oldvalue, title);
    }

    public MainOperationModel getMOModel() {
        return MOModel;
    }

    /**
     * Only swaps the reference; the cached title, operation and reminder values are not re-read
     * from the new model.
     */
    public void setMOModel(MainOperationModel model) {
        MOModel = model;
    }

    /**
     * Reads the model's operation set on each call, so the list follows later changes to that set.
     */
    public List<OperationDescItem> getList() {
        return getList(MOModel.getOperationSet());
    }

    /**
     * Method, which returns list of selectable operations by using operation
     * set
     */
    public static List<OperationDescItem> getList(int[] opSet) {
        // Adds one item per id, in array order. Duplicate ids give duplicate items, and an empty
        // array gives an empty list.
        List<OperationDescItem> lst = new ArrayList<OperationDescItem>();
        for (int i = 0; i < opSet.length; i++) {
            lst.add(new OperationDescItem(opSet[i], Helper
                    .getOperationsTextStringByKey("operation.type." + opSet[i])));
        }
        return lst;
    }

    /**
     * Returns a new mutable list on each call, so one caller's additions do not reach another
     * caller.
     */
    public static List<OperationDescItem> getEmptyList() {
        List<OperationDescItem> lst = new ArrayList<OperationDescItem>();
        return lst;
    }

}
