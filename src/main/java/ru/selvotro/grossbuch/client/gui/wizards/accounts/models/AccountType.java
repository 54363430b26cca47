package ru.selvotro.grossbuch.client.gui.wizards.accounts.models;

import com.jgoodies.binding.beans.Model;

import java.util.Vector;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Class implements model for account types
 */
public class AccountType extends Model  {

	private static final long serialVersionUID = 1L;
	
	//properties
	public static final String PROPERTYNAME_ACCOUNTTYPE = "accType";
	public static final String PROPERTYNAME_ACCOUNTTYPEHELP = "accHelp";
	public static final String PROPERTYNAME_ACCOUNTTYPEINDEX = "accIndex";

	public static final int TYPE_CASH=0;
	public static final int TYPE_DEBET=1;
	public static final int TYPE_CC=2;
	public static final int TYPE_CREDIT=3;
	public static final int TYPE_DEPOSIT=4;
	public static final int TYPE_SUBACC=5;
	
	private String accType;			//account type
	private String accHelp;			//account help string
	private Integer accIndex; 		//account type index
	
	private Vector<String> nameHolder=new Vector<String>();
	private Vector<String> helpHolder=new Vector<String>();
	
	/**
	 * Contruct class and fill holders
	 */
	public AccountType(){
		setItem(TYPE_CASH,"account.type.cash","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Cash_help.res");
		setItem(TYPE_DEBET,"account.type.debet","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Bank_help.res");
		setItem(TYPE_CC,"account.type.cc","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/CC_help.res");
		setItem(TYPE_CREDIT,"account.type.credit","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Credit_help.res");
		setItem(TYPE_DEPOSIT,"account.type.deposit","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Deposit_help.res");
		setItem(TYPE_SUBACC,"account.type.subaccount","/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Subacc_help.res");
		setAccIndex(TYPE_CASH);
	}

	/**
	 * Set user friendly name by key
	 * @param index index in holder
	 * @param accName account name key in resource bundle
	 * @param path2help path to help string wich will be displayed
	 */
	private void setItem(final int index,final String accName,final String path2help){
		nameHolder.add(index,Helper.getAccountTextStringByKey(accName));
		helpHolder.add(index,Helper.getHTMLStringByPath(path2help));
	}
	
	/**
	 * Help message for account type
	 * @return Returns the accHelp.
	 */
	public String getAccHelp() {
		return accHelp;
	}

	/**
	 * SEt help message for account type
	 * Fires account help property changed
	 */
	public void setAccHelp(final String accHelp) {
		Object oldAccHelp=getAccHelp();
		this.accHelp = accHelp;
		firePropertyChange(AccountType.PROPERTYNAME_ACCOUNTTYPEHELP, oldAccHelp, accHelp);
	}

	/**
	 * Name of account type
	 * @return Returns the accType.
	 */
	public String getAccType() {
		return accType;
	}

	/**
	 * Set name of account type
	 * Fires account type name property changed
	 */
	public void setAccType(final String accType) {
		Object oldAccType=getAccType();
		this.accType = accType;
		firePropertyChange(AccountType.PROPERTYNAME_ACCOUNTTYPE, oldAccType, accType);
	}

	/**
	 * Account type index
	 * @return Returns the accIndex.
	 */
	public Integer getAccIndex() {
		return accIndex;
	}

	/**
	 * Get string account type by index
	 * @param index of account type
	 * @return string represented name of type
	 */
	public String getAccType(final Integer index){
		return nameHolder.get(index);		
	}
	
	/**
	 * Set account index
	 * Fires for property changed event for account index,
	 * account type name,
	 * account help string
	 */
	public void setAccIndex(final Integer accIndex) {
		Object oldValue=getAccIndex();
		this.accIndex = accIndex;
		setAccType(nameHolder.get(accIndex));
		setAccHelp(helpHolder.get(accIndex));
		firePropertyChange(AccountType.PROPERTYNAME_ACCOUNTTYPEINDEX, oldValue, accIndex);
	}

}
