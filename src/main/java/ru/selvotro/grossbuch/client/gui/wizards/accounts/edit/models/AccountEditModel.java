/*
 * Holds the state of one account while the edit wizard shows it, as a JGoodies bean model: the
 * current and original name and limit, the account's type, currency and group, and its place in
 * the account tree. Only name, limit and ldSum fire property change events, so only those three
 * can be watched by bound components; every other setter writes its field silently. Setting the
 * type ID fills in the sub-header, help text, icon and type name for that type, and setting the
 * path decides whether the account counts as a sub-account. The validators read this model and
 * compare name and limit with oldName and oldLimit to detect that nothing was changed.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models;

import com.jgoodies.binding.beans.Model;

import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.text.NumberFormatter;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Класс <code>AccountEditModel</code> представляет модель 
 * для редактирования данных о счете
 */
public class AccountEditModel extends Model {
	
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private Float limit;
	private String typeName;
	private int typeID;
	private Icon typeIcon;
	private String currName;
	private int currId;
	private String gbName;
	private String gbUID;
	private int gbID;
	private String account2Name;
	private Float ldSum;
	/**
	 * Starts false and changes only through setEdited; nothing in this class reads it.
	 */
	private boolean isEdited = false;
	
	private String subHeader;
	private String help;
	/**
	 * Segments of the account's position in the tree, written only through setPath, which also
	 * derives isSubAccount from its length.
	 */
	private String[] path;
	private boolean isSubAccount;
	/**
	 * Name and limit as they were before editing; the validators compare the edited values against
	 * these to report that nothing changed.
	 */
	private String oldName;
	private Float oldLimit;
	
	
	/**
	 * Property names passed to firePropertyChange; they match the getter and setter names, so a
	 * binding keyed by one of these strings follows the same property that the setter reports.
	 */
	public static final String PARAM_NAME = "name";
	public static final String PARAM_LIMIT = "limit";
	public static final String PARAM_SUM = "ldSum";
	
	
	public Float getLimit() {
		return limit;
	}
	
	public String getName() {
		return name;
	}
	public Float getLdSum() {
		return ldSum;
	}
	
	public String getAccount2Name() {
		return account2Name;
	}
	public int getCurrId() {
		return currId;
	}
	
	public String getCurrName() {
		return currName;
	}
	
	public String getGbUID() {
		return gbUID;
	}
	
	public String getGbName() {
		return gbName;
	}
	
	public Icon getTypeIcon() {
		return typeIcon;
	}
	
	
	public String getTypeName() {
		return typeName;
	}
	
	/**
	 * The returned formatter comes from CurrencyTextFieldValueHelper for the current currId, so
	 * currId should be set before a field asks for it.
	 */
	public NumberFormatter getCurrFormatter() {
		NumberFormatter ret = new NumberFormatter(NumberFormat.getCurrencyInstance());
		ret = CurrencyTextFieldValueHelper.getCurrencyNumberFormatter(getCurrId());
		return ret;
	}
	
	/**
	 * The old value is read before the field is overwritten so listeners receive both, and the
	 * event is fired after assignment so a listener that queries the model already sees the new
	 * name; an equal non-null old and new value produces no event.
	 */
	public void setName(String name) {
		Object oldVal = getName();
		this.name = name;
		firePropertyChange(PARAM_NAME, oldVal, name);
	}
	
	/**
	 * Same pattern as setName: old value read first, event fired after the write under
	 * PARAM_LIMIT.
	 */
	public void setLimit(Float limit) {
		Object oldVal = getLimit();
		this.limit = limit;
		firePropertyChange(PARAM_LIMIT, oldVal, limit);
	}
	
	
	/**
	 * Same pattern under PARAM_SUM, which matches the ldSum getter and setter names.
	 */
	public void setLdSum(Float ldSum) {
		Object oldVal = getLdSum();
		this.ldSum = ldSum;
		firePropertyChange(PARAM_SUM, oldVal, ldSum);
	}
	
	/**
	 * Stores the ID, then fills the four display fields from resource keys for that type; none of
	 * them fire events. For an ID that matches none of the five cases only typeID changes, and the
	 * sub-header, help, icon and type name set earlier are left as they were.
	 */
	public void setTypeID(int typeID) {
		this.typeID = typeID;
		
		switch(typeID) {
		case DBConstants.ACCOUNT_TYPE_CASH: //Наличные
			setSubHeader(Helper.getAccountTextStringByKey("account.screen2.cash.header"));
			setHelp(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/CashEdit_help.res"));
			setTypeIcon(ResourceManager.getInstance().getIcon("gb2.tree.account.cash"));
			setTypeName(Helper.getAccountTextStringByKey("account.type.cash"));
			break;
		case DBConstants.ACCOUNT_TYPE_BANK: //Банк. счета (дебет)
			setSubHeader(Helper.getAccountTextStringByKey("account.screen2.bank.header"));
			setHelp(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/BankEdit_help.res"));
			setTypeIcon(ResourceManager.getInstance().getIcon("gb2.tree.account.bank"));
			setTypeName(Helper.getAccountTextStringByKey("account.type.debet"));
			break;
		case DBConstants.ACCOUNT_TYPE_CREDITCARD: //Кред. карты
			setSubHeader(Helper.getAccountTextStringByKey("account.screen2.cc.header"));
			setHelp(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/CCEdit_help.res"));
			setTypeIcon(ResourceManager.getInstance().getIcon("gb2.tree.account.cc"));
			setTypeName(Helper.getAccountTextStringByKey("account.type.cc"));
			break;
		case DBConstants.ACCOUNT_TYPE_CREDIT: //Кредит
			setSubHeader(Helper.getAccountTextStringByKey("account.screen2.credit.header"));
			setHelp(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/CreditEdit_help.res"));
			setTypeIcon(ResourceManager.getInstance().getIcon("gb2.tree.account.credit"));
			setTypeName(Helper.getAccountTextStringByKey("account.type.credit"));
			break;
		case DBConstants.ACCOUNT_TYPE_DEPOSIT: //Вклад (депозит)
			setSubHeader(Helper.getAccountTextStringByKey("account.screen2.deposit.header"));
			setHelp(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/DepositEdit_help.res"));
			setTypeIcon(ResourceManager.getInstance().getIcon("gb2.tree.account.deposit"));
			setTypeName(Helper.getAccountTextStringByKey("account.type.deposit"));
			break;
		}
		
	}
	
	/**
	 * Needs a non-null array, since its length is read. For example, a two-element path marks the
	 * account as a sub-account, while a one-element or empty path clears the flag.
	 */
	public void setPath(String[] path) {
		this.path = path;
		if(path.length > 1) {
			setSubAccount(true);
		}else {
			setSubAccount(false);
		}
	}
	
	
	public void setAccount2Name(String account2Name) {
		this.account2Name = account2Name;
	}
	
	public void setCurrId(int currId) {
		this.currId = currId;
	}
	
	public void setCurrName(String currName) {
		this.currName = currName;
	}
	
	public void setGbName(String gbName) {
		this.gbName = gbName;
	}
	
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}
	
	public void setTypeIcon(Icon typeIcon) {
		this.typeIcon = typeIcon;
	}
	
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String header) {
		this.subHeader = header;
	}

	public String getHelp() {
		return help;
	}
	public void setHelp(String help) {
		this.help = help;
	}
	
	public String[] getPath() {
		return path;
	}
	
	public int getTypeID() {
		return typeID;
	}
	
	public boolean isSubAccount() {
		return isSubAccount;
	}
	
	/**
	 * A direct call overrides the flag that setPath derived, until setPath is called again.
	 */
	public void setSubAccount(boolean isSubAccount) {
		this.isSubAccount = isSubAccount;
	}
	
	/**
	 * Устанавливает ID группы счетов.
	 * @param gbID ID группы счетов
	 */
	public void setGbID(int gbID) {
		this.gbID = gbID;
	}
	/**
	 * Возвращает ID группы счетов
	 * @return ID группы счетов
	 */
	public int getGbID() {
		return gbID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Float getOldLimit() {
		return oldLimit;
	}

	public void setOldLimit(Float oldLimit) {
		this.oldLimit = oldLimit;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
}
