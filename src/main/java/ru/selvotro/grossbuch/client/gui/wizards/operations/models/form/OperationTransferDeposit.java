/*
 * Fills the inherited transfer form fields with texts for deposit operations, each looked up by
 * key through Helper. One account field gets the deposit-account text, and the balance field gets
 * the plain balance text.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferDeposit extends OperationTransferForm {

    private static final long serialVersionUID = 1L;

    public OperationTransferDeposit(MainOperationModel _model) {
        super(_model);
        // These run after super(_model), so they replace the inherited values. The two sum fields
        // take the account.from and account.to keys rather than sum keys, and the ccash validation
        // key is shared with the credit form.
        lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
        lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.deposit");
        lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.account");
        lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.account.from");
        lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.account.to");
        lebel_Balance = Helper.getOperationsTextStringByKey("lebel.balance");
        lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
        lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
        lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.ddebt");
        lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.ccash");
        lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.account.tdebt");
        lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
        lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
    }
}
