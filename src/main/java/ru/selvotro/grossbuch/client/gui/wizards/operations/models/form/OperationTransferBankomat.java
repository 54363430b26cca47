/*
 * Fills the fields inherited from OperationTransferForm with label and validation texts for a
 * debit-to-cash transfer, each read by key through Helper.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferBankomat extends OperationTransferForm {

    private static final long serialVersionUID = 1L;

    public OperationTransferBankomat(MainOperationModel _model) {
        super(_model);
        // These assignments run after super(_model) returns, so they replace any text the parent
        // constructor put in the same fields. The balance label is not set here and keeps its
        // inherited value.
        lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
        lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.debet");
        lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.cash");
        lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.sum.from");
        lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.sum.to");
        lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
        lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
        lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.debt");
        lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.cash");
        lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.sum");
        lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
        lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
    }
}
