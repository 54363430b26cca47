/*
 * Shared base for the account edit validators: it holds an AccountEditModel and offers one check
 * routine for each account type plus one for sub-accounts, and each routine adds its errors to a
 * PropertyValidationSupport supplied by the subclass. Every routine runs the same sequence: it
 * rejects a blank name or one longer than 20 characters, then asks ComponentFactoryManager whether
 * the name is already taken, and then reports an error when nothing differs from oldName, or from
 * oldName and oldLimit for bank and card accounts. Bank and card accounts also reject a negative
 * limit. The subclasses pick which routine to run inside validate().
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator implements Validatable {
	protected AccountEditModel model;
	
	public BaseValidator(AccountEditModel ad) {
		model = ad;
	}
	
	/**
	 * Проверка корректности наличного счета.
	 * @param support
	 */
	protected void editCashValidate(PropertyValidationSupport support) {
		
		// A blank or whitespace-only name and an overlong one get the same message; the else-if
		// makes sure a blank name is reported only once. For example, a 21-character name fails
		// hasBoundedLength(name, 1, 20), and a 20-character name passes.
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		// The duplicate error is added under the same field key as the length error, so one name
		// can carry both errors.
		if(checkDuplicates()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		// Cash accounts compare only the name, so any renamed cash account passes this check.
		if(getModel().getName().equals(getModel().getOldName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
		
	}
	
	/**
	 * Проверка корректности банковского счета.
	 * @param support
	 */
	protected void editBankValidate(PropertyValidationSupport support) {
		
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		if(checkDuplicates()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		// Only a value below zero is rejected; a limit of 0 passes. The limit must be non-null
		// here because doubleValue is called on it.
		if(getModel().getLimit().doubleValue() < 0) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.od"),
					Helper.getAccountTextStringByKey("account.details.validation.positiv"));
		}
		
		// Reports "no change" only when both the name and the limit match their old values. For
		// example, the same name with limits 100.0 and 100.0 gives an error, while the same name
		// with 100.0 and 150.0 does not. The limits are compared as primitive floats.
		if(getModel().getName().equals(getModel().getOldName()) && 
			getModel().getLimit().floatValue() == getModel().getOldLimit().floatValue())
		{
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
		
	}
	
	/**
	 * Проверка корректности кредитной карты.
	 * @param support
	 */
	protected void editCCValidate(PropertyValidationSupport support) {
		
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		if(checkDuplicates()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		// Same rule as for bank accounts, but the error is filed under the limit field key.
		if(getModel().getLimit().doubleValue() < 0) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.limit"),
					Helper.getAccountTextStringByKey("account.details.validation.positiv"));
		}
		
		// Uses Float.equals rather than a primitive comparison, so 0.0 and -0.0 count as different
		// and two NaN values count as equal.
		if(getModel().getName().equals(getModel().getOldName()) && 
			getModel().getLimit().equals(getModel().getOldLimit()))
		{
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
		
	}
	
	/**
	 * Проверка корректности кредита.
	 * @param support
	 */
	protected void editCreditValidate(PropertyValidationSupport support) {
		
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		if(checkDuplicates()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		// Like cash accounts, credit accounts compare only the name.
		if(getModel().getName().equals(getModel().getOldName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
		
	}
	
	/**
	 * Проверка корректности вклада.
	 * @param support
	 */
	protected void editDepositValidate(PropertyValidationSupport support) {
		
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		if(checkDuplicates()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		// Deposits also compare only the name.
		if(getModel().getName().equals(getModel().getOldName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
		
	}
	
	/**
	 * Проверка корректности суб-счета.
	 * @param support
	 */
	protected void editSubAccountValidate(PropertyValidationSupport support) {
		
		if(ValidationUtils.isBlank(getModel().getName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}else if (!ValidationUtils.hasBoundedLength(getModel().getName(), 1, 20)) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"),
					Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		
		// Looks for duplicates among sub-accounts of the same node, not among the main accounts of
		// the group.
		if(checkDuplicatesSubAccount()) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), 
					Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		
		if(getModel().getName().equals(getModel().getOldName())) {
			support.addError(
					Helper.getAccountTextStringByKey("account.details.validation.fields"),
					Helper.getAccountTextStringByKey("account.creadit.validation.nochange"));
		}
	}
	
	
	public AccountEditModel getModel() {
		return model;
	}
	
	/**
	 * All routines read through getModel, so after this call they check the new model.
	 */
	public void setModel(AccountEditModel model) {
		this.model = model;
	}
	
	
	
	/**
	 * Проверка наличия одноименных счетов (основных)
	 * в пределах одной группы счетов
	 * @return true - если имеется одноименный счет
	 */
	private boolean checkDuplicates() {
		// Defaults to false, so the lookup is skipped when the name is empty or equal to oldName;
		// an unchanged name is therefore never reported as its own duplicate. Otherwise the lookup
		// is scoped to the group built from the model's group name, ID and UID. For example,
		// renaming "Wallet" to "Cash" in a group that already holds "Cash" returns true.
		boolean ret = false;
		if ((getModel().getName().length() > 0) &&
				!getModel().getName().equals(getModel().getOldName()))
			ret = ComponentFactoryManager.getInstance().isNameMainAccountDuplicates(
					getModel().getName(),
					new GbItem(getModel().getGbName(), getModel().getGbID(), getModel().getGbUID())
				);
		return ret;
	}
	
	/**
	 * Проверка наличия одноименных суб-счетов
	 * в пределах узла
	 * 
	 * @return true - если имеется одноименный счет
	 */
	private boolean checkDuplicatesSubAccount() {
		// Skips the lookup under the same conditions as checkDuplicates. Only the model's id goes
		// into the AccountItem; its other constructor arguments are fixed empty strings and zeros.
		boolean ret = false;
		if ((getModel().getName().length() > 0) &&
				!getModel().getName().equals(getModel().getOldName()))
			ret = ComponentFactoryManager.getInstance().isNameSubAccountDuplicates(
					new AccountItem("", "", getModel().getId(), 0, 0), 
					getModel().getName());
		return ret;
	}
	
}
