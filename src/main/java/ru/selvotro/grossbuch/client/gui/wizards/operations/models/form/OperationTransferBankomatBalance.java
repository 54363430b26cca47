/*
 * Sets up the same debit-to-cash transfer texts as OperationTransferBankomat, each read by key
 * through Helper, and also gives the form a balance label.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferBankomatBalance extends OperationTransferForm {

    private static final long serialVersionUID = 1L;

    public OperationTransferBankomatBalance(MainOperationModel _model) {
        super(_model);
        // This runs after super(_model), so each assignment overrides the value the inherited
        // field held before.
        lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
        lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.debet");
        lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.cash");
        lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.sum.from");
        lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.sum.to");
        lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
        lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
        // This is the one field set here beyond what OperationTransferBankomat sets; every other
        // field uses the same key as there.
        lebel_Balance = Helper.getOperationsTextStringByKey("lebel.balance");
        lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.debt");
        lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.cash");
        lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.sum");
        lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
        lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
    }
}
