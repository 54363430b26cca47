/*
 * Sets up the form labels for a transfer by looking up each label text by key through Helper,
 * after the superclass has stored the model.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationTransferTransfer extends OperationTransferForm {
	private static final long serialVersionUID = 1L;

	public OperationTransferTransfer(MainOperationModel _model) {
		super(_model);
		// super(_model) runs first, so the model is in place before any label is assigned.
		// lebel_Balance and lebel_Info are not assigned here, so their getters return null for
		// this form.
		lebel_Date = Helper.getOperationsTextStringByKey("lebel.date");
		// The fields named BankAccount and CashAccount carry the account-from and account-to
		// labels here, matching the first and second account fields.
		lebel_BankAccount = Helper.getOperationsTextStringByKey("lebel.account.from");
		lebel_CashAccount = Helper.getOperationsTextStringByKey("lebel.account.to");
		lebel_Withdraw = Helper.getOperationsTextStringByKey("lebel.sum.from");
		lebel_Recieved = Helper.getOperationsTextStringByKey("lebel.sum.to");
		lebel_Comment = Helper.getOperationsTextStringByKey("lebel.comment");
		lebel_Exchange = Helper.getOperationsTextStringByKey("lebel.er");
		// The three lebel_Field values come from validation keys rather than label keys.
		lebel_FieldAccFrom = Helper.getOperationsTextStringByKey("validation.field.account.tdebt");
		lebel_FieldAccTo = Helper.getOperationsTextStringByKey("validation.field.account.tcash");
		lebel_FieldSumFrom = Helper.getOperationsTextStringByKey("validation.field.sumfrom");
		lebel_ExchangeCheck = Helper.getOperationsTextStringByKey("lebel.er.check");
		lebel_ExchangeCheckType = Helper.getOperationsTextStringByKey("lebel.er.check.type");
	}
}
