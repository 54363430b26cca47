/*
 * Holds the label texts and tree roots for a single-account operation form. Each label is read by
 * key through Helper when the object is created. The constructor then lets updateDialogLabels swap
 * the sum label for the balance one. getRootAccounts and getRootCategories choose a
 * RootAccountsManager or RootCategoriesManager instance by the model's current operation, and
 * scope the tree to a gb item when one is known.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootAccountsManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategoriesManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Operation item form
 *
 */
public class OperationItemSAForm extends OperationItemSAData {

    private static final long serialVersionUID = 1L;

    /** date lebel */
    private String lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");

    /** account lebel */
    private String lebel_Account = Helper.getOperationsTextStringByKey("lebel.account");

    /** category lebel */
    private String lebel_Category = Helper.getOperationsTextStringByKey("lebel.cat");

    /** currency lebel */
    private String lebel_Currency = Helper.getOperationsTextStringByKey("lebel.cur");

    /** sum lebel */
    private String lebel_Sum = Helper.getOperationsTextStringByKey("lebel.sum");

    /** exchange rate lebel */
    private String lebel_Exchrate = Helper.getOperationsTextStringByKey("lebel.er");

    /** comment lebel */
    private String lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");

    /** info lebel */
    private String lebel_Info = Helper.getOperationsTextStringByKey("lebel.info");

    public OperationItemSAForm(MainOperationModel _model) {
        super(_model);
        // This must follow the field initializers, which have already run at this point; a balance
        // label set any earlier would be overwritten by the default sum text.
        updateDialogLabels();
    }

    public void updateDialogLabels() {
        // Only the balance case changes anything; payment, income and any other type keep the
        // default sum label. For example, on a balance operation getLebel_Sum returns the text
        // under lebel.balance instead of lebel.sum.
        int type = getOperationType();
        switch (type) {
            case Constants.OPERATION_TYPE_PAYMENT:
                // payment
                break;
            case Constants.OPERATION_TYPE_INCOME:
                // income
                break;
            case Constants.OPERATION_TYPE_BALANCE:
                // balance
                lebel_Sum = Helper.getOperationsTextStringByKey("lebel.balance");
                break;
            default:
                break;
        }
    }

    public String getLebel_Account() {
        return lebel_Account;
    }

    public String getLebel_Category() {
        return lebel_Category;
    }

    public String getLebel_Date() {
        return lebel_Date;
    }

    public String getLebel_Exchrate() {
        return lebel_Exchrate;
    }

    public String getLebel_Sum() {
        return lebel_Sum;
    }

    public String getLebel_Currency() {
        return lebel_Currency;
    }

    public String getLebel_Comment() {
        return lebel_Comment;
    }

    public AccountItem getRootAccounts() {
        AccountItem ret = null;
        IComponentFactory icf = ComponentFactoryManager.getInstance();
        if (!model.isGbIDSet()) {
            // Without a gb id the whole account tree is returned: balance operations use the
            // only-parent manager instance, and every other operation uses the simple one.
            ret = model.getCurrentOperation() == Constants.OPERATION_TYPE_BALANCE
                    ? RootAccountsManager.getInstanceOnlyParent().getRootAccounts()
                    : RootAccountsManager.getInstanceSimple().getRootAccounts();
        } else {
            // With a gb id the same choice is made, but the tree is requested for the gb item that
            // the factory resolves from that id.
            ret = model.getCurrentOperation() == Constants.OPERATION_TYPE_BALANCE
                    ? RootAccountsManager.getInstanceOnlyParent().getRootAccounts(icf.getGbItem(model.getGbID()))
                    : RootAccountsManager.getInstanceSimple().getRootAccounts(icf.getGbItem(model.getGbID()));
        }
        return ret;
    }

    public CategoryItem getRootCategories() {
        CategoryItem ret = null;
        // The gb item comes from the model's gb id when that is set. Otherwise it comes from the
        // operation account, but only once that account differs from a default-constructed
        // AccountItem, so an empty account yields null.
        if (model.isGbIDSet()) {
            IComponentFactory icf = ComponentFactoryManager.getInstance();
            // Payment, income and balance each have their own category manager; any other
            // operation type falls to default and leaves the result null.
            switch (model.getCurrentOperation()) {
                case Constants.OPERATION_TYPE_PAYMENT:
                    ret = RootCategoriesManager.getInstancePayment().getRootCategory(icf.getGbItem(model.getGbID()));
                    break;
                case Constants.OPERATION_TYPE_INCOME:
                    ret = RootCategoriesManager.getInstanceIncome().getRootCategory(icf.getGbItem(model.getGbID()));
                    break;
                case Constants.OPERATION_TYPE_BALANCE:
                    ret = RootCategoriesManager.getInstanceBalance().getRootCategory(icf.getGbItem(model.getGbID()));
                    break;
                default:
                    break;
            }
        } else if (!getOperationAccount().equals(new AccountItem())) {
            GbItem gb = getOperationAccount().getGb();
            switch (model.getCurrentOperation()) {
                case Constants.OPERATION_TYPE_PAYMENT:
                    ret = RootCategoriesManager.getInstancePayment().getRootCategory(gb);
                    break;
                case Constants.OPERATION_TYPE_INCOME:
                    ret = RootCategoriesManager.getInstanceIncome().getRootCategory(gb);
                    break;
                case Constants.OPERATION_TYPE_BALANCE:
                    ret = RootCategoriesManager.getInstanceBalance().getRootCategory(gb);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    public String getLebel_Info() {
        return lebel_Info;
    }

    /**
     * This is the only label with a setter, so callers can replace the info text after
     * construction.
     */
    public void setLebel_Info(String inLebel_Info) {
        this.lebel_Info = inLebel_Info;
    }
}
