/*
 * Checks the account details typed into an account wizard and collects every failed rule as an
 * error, under the given header text. It checks the name (present, 1 to 20 characters, not already
 * used as a main account for the chosen Gb), a non-negative limit and a chosen Gb and currency. It
 * can also require a linked account. Its last check is that the Gb shares a currency with the
 * linked Bnk, Cred, Credc or Depos object. An empty selection is detected by equality with a
 * freshly constructed default object.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class AccountDetatilsValidator implements Validatable {

	private AccountDetails ad;
	
	private String headerText;
	
	private String limitName;
	
	
	
	/**
	 * When true, validate also requires getAcc2Acc to differ from an empty AccountItem; only the
	 * four-argument constructor sets it.
	 */
	private boolean hasAccount;
	
	

	public AccountDetatilsValidator(AccountDetails res, String header, String limitnameHeader ) {
		this.hasAccount = false;
		this.ad = res;
		this.headerText = header;
		this.limitName = limitnameHeader;
	}
	
	/**
	 * The int argument is never read; passing it just picks this overload, which turns on the
	 * linked-account check.
	 */
	public AccountDetatilsValidator(AccountDetails res, String header, String limitnameHeader, int diffConstructorIndicator ) {
		this(res,header, limitnameHeader);
		this.hasAccount = true;
	}
	
	
	
	@Override
	public ValidationResult validate() {
		
		
		// The checks below are independent, so one result can carry several errors, e.g. a blank
		// name and a negative limit together.
		PropertyValidationSupport support = new PropertyValidationSupport(ad,headerText);	
		
		// A blank name gets only the mandatory error; a non-blank one is then checked for length,
		// so 21 characters fail and 20 pass.
		if (ValidationUtils.isBlank(ad.getAccName())) {		
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));			
		} else if (!ValidationUtils.hasBoundedLength(ad.getAccName(), 1, 20)){		
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));			
		} 
		if (checkDuplicates()) {			
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.name"), Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));	
		}
		// Zero is accepted; only values below zero fail.
		if (ad.getAccLimit() < 0) {		
			support.addError(limitName, Helper.getAccountTextStringByKey("account.details.validation.positiv"));			
		} 
		if (ad.getGb().equals(new GbItem()) ) {			
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.gb"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));			
		} 
		if (ad.getCur().equals(new CurrencyItem())) {		
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.cur"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));			
		}
		if (hasAccount  && ad.getAcc2Acc().equals(new AccountItem()) )
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.field.acc"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));

		// hasCurrency returns true when no Gb is chosen, so a missing Gb is reported only once, by
		// the earlier check.
		if (!hasCurrency()) {		
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.cash.field.cur"), Helper.getAccountTextStringByKey("account.details.validation.mandatory1"));			
		}
		return support.getResult();

	}
	
	
	
	
	/**
	 * Empty names skip the lookup and count as unique; a name of spaces has length above zero and
	 * is still looked up.
	 */
	private boolean checkDuplicates() {	
		boolean ret = false;
		if (ad.getAccName().length() > 0) {
		  ret = ComponentFactoryManager.getInstance().isNameMainAccountDuplicates(ad.getAccName(), ad.getGb());				  
		  }
		return ret;
	}
	
	/**
	 * Returns true if no Gb is chosen, or if all four linked objects have unique ID "0" after
	 * trimming. Otherwise it takes the currency list of the first object, in Bnk, Cred, Credc,
	 * Depos order, that is not "0". It returns true once any of the Gb's currency ids is in that
	 * list. With Gb currencies 1 and 3, a list of [2, 3] passes at 3, while [2] fails.
	 */
	private boolean hasCurrency() {
		boolean result = false;
		if (!ad.getGb().equals(new GbItem())) {
			if (ad.getBnkSimpleObject().getUniqueID().trim().equalsIgnoreCase("0") &&
					ad.getCredSimpleObject().getUniqueID().trim().equalsIgnoreCase("0") &&
					ad.getCredcSimpleObject().getUniqueID().trim().equalsIgnoreCase("0") &&
					ad.getDeposSimpleObject().getUniqueID().trim().equalsIgnoreCase("0")) {
				result = true;
			} else {
				
//				get all currencies for a GB
			 List<CurrencyItem> gbCurrencyList  = CurrencyConfig.getInstance().getCurrencyListbyGB(ad.getGb().getId());
			 int gbCurrencyListSize = gbCurrencyList.size();
//			get currencies for one of the account from the list bank, credit or debt
			 ArrayList<Integer> programmCurrencyList =new ArrayList<Integer>();
			 // Only one object's list is compared, even if several are set; the earlier one in
			 // this chain wins.
			 if (!ad.getBnkSimpleObject().getUniqueID().trim().equalsIgnoreCase("0"))
			    programmCurrencyList = ad.getBnkSimpleObject().getCurrencyList();
			 else if (!ad.getCredSimpleObject().getUniqueID().trim().equalsIgnoreCase("0"))
			    programmCurrencyList = ad.getCredSimpleObject().getCurrencyList();
			 else if (!ad.getCredcSimpleObject().getUniqueID().trim().equalsIgnoreCase("0"))
				programmCurrencyList = ad.getCredcSimpleObject().getCurrencyList();
			 else if (!ad.getDeposSimpleObject().getUniqueID().trim().equalsIgnoreCase("0"))
				programmCurrencyList = ad.getDeposSimpleObject().getCurrencyList();
//			compare the lists
			 for (int i = 0 ; i < gbCurrencyListSize; i ++) {
				 if (programmCurrencyList.contains(gbCurrencyList.get(i).getId())){
					 result = true;
					 break;
				 }				 
			 }			 
			}
		} else {
			result = true;
		}
		return result;
	}
	
	

}
