/*
 * Fills the inherited transfer form fields with texts for credit operations. One account field
 * gets the credit-account text, both sum fields get paid-sum texts, and the balance field gets the
 * remaining-sum text.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferCredit extends OperationTransferForm {

    private static final long serialVersionUID = 1L;

    public OperationTransferCredit(MainOperationModel _model) {
        super(_model);
        // These run after super(_model), so they replace the inherited values. The validation
        // texts come from the cdebt, ccash and payment keys rather than the keys the bankomat
        // forms use.
        lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
        lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.credit");
        lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.account");
        lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.sum.payed");
        lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.sum.payed1");
        lebel_Balance = Helper.getOperationsTextStringByKey("lebel.sum.remained");
        lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
        lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
        lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.cdebt");
        lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.ccash");
        lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.account.payment");
        lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
        lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
    }

}
