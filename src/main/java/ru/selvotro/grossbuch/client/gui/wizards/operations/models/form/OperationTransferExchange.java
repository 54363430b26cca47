/*
 * Fills the inherited transfer form fields with label and validation texts for exchange operations
 * between two accounts, each looked up by key through Helper.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferExchange extends OperationTransferForm {

    private static final long serialVersionUID = 1L;

    public OperationTransferExchange(MainOperationModel _model) {
        super(_model);
        // These run after super(_model), so each assignment replaces the inherited value. As in
        // OperationTransferBankomat, lebel_Balance is left untouched, and the validation texts
        // come from the edebt, ecash and sumfrom keys.
        lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
        lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.exch.from");
        lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.exch.to");
        // The sum labels share the sum.from and sum.to keys with the bankomat forms.
        lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.sum.from");
        lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.sum.to");
        lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
        lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
        lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.edebt");
        lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.ecash");
        lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.sumfrom");
        lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
        lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
    }
}
