/*
 * Builds the MainOperationModel objects that configure the operation wizard for creating, editing
 * and cloning ordinary and planned operations. Each builder fills a MainOperationModelBase, either
 * a fresh one with defaults or the caller's own, which edit and clone builders change in place. It
 * then wraps the base in a MainOperationModel and sets the wizard flags: which operation codes are
 * offered, whether the operation, account or category may change, whether the rem part is visible,
 * the operation type constant and a localized header. Builders that take a book id resolve it
 * through getGbItem against the user's book list. The account and category variants first call the
 * general edit or clone builder and then narrow its flags.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.builders;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * The builders keep no state between calls, but every builder that takes a book id reads
 * GBInternalEngine's user manager each time it runs.
 */
public class MOMBuilder {

	/**
	 * Blank new operation with no book: payment is preselected, sums are zero, the rate is 1, and
	 * the account and category paths are empty. It offers the largest operation set of any builder
	 * here, and the account may change.
	 */
	public static MainOperationModel getOperationCreateModel() {

		MainOperationModelBase base = new MainOperationModelBase();
		base.setCurrentOperation(Constants.OPERATION_TYPE_PAYMENT);
		base.setBalance(0);
		base.setSum(0);
		base.setAccount(new String[]{});
		base.setCategory(new String[]{});
		base.setExRate(1);
		base.setComment("");
		base.setCurr(new CurrencyItem());
		// Date.getTime gives milliseconds since the epoch, so the default operation date is the
		// moment the model is built.
		base.setOperDate((new Date()).getTime());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1,2,3,4, 5, 6, 9, 10});
		ret.setAccountChangable(true);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_CREATE);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header"));
		return ret;
	}
	
	/**
	 * Account context: the book UID comes from the caller instead of the lookup, the account path
	 * is fixed and locked, and only codes 0, 1 and 2 are offered.
	 */
	public static MainOperationModel getOperationCreateModelForAccount(String[] accountPath, int idGb, String idGbUID) {

		MainOperationModelBase base = new MainOperationModelBase();
		// getGbItem seeds the item with idGb before searching, so the id passed to setIdGB below
		// is that id even when the book is not found.
		GbItem gbItem = getGbItem(idGb);
		
		base.setCurrentOperation(Constants.OPERATION_TYPE_PAYMENT);
		base.setBalance(0);
		base.setSum(0);
		base.setGbUID(idGbUID);
		base.setIdGB(gbItem.getId());
		base.setAccount(accountPath);
		base.setCategory(new String[]{});
		base.setExRate(1);
		base.setComment("");
		base.setCurr(new CurrencyItem());
		base.setOperDate((new Date()).getTime());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1,2});
		ret.setGbID(idGb);
		ret.setAccountChangable(false);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_CREATE_ACCOUNT);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header"));
		
		return ret;
	}
	
	/**
	 * Matches the account builder except that only codes 0 and 1 are offered; operType is the same
	 * TYPE_OPERATION_CREATE_ACCOUNT, so it does not tell the two apart.
	 */
	public static MainOperationModel getOperationCreateModelForSubAccount(String[] accountPath, int idGb, String idGbUID) {

		MainOperationModelBase base = new MainOperationModelBase();
		GbItem gbItem = getGbItem(idGb);
		
		base.setCurrentOperation(Constants.OPERATION_TYPE_PAYMENT);
		base.setBalance(0);
		base.setSum(0);
		base.setGbUID(idGbUID);
		base.setIdGB(gbItem.getId());
		base.setAccount(accountPath);
		base.setCategory(new String[]{});
		base.setExRate(1);
		base.setComment("");
		base.setCurr(new CurrencyItem());
		base.setOperDate((new Date()).getTime());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1});
		ret.setGbID(idGb);
		ret.setAccountChangable(false);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_CREATE_ACCOUNT);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header"));
		
		return ret;
	}

	/**
	 * Category context: categoryType picks one operation, and that operation is the only option
	 * offered, with operation and category both locked. For example, CATEGORY_TYPE_INCOME gives
	 * currentOp INCOME and op {INCOME}; any other value that is not balance or income falls to
	 * payment.
	 */
	public static MainOperationModel getOperationCreateModelForCategory(String[] categoryPath, int idGb, String idGbUID, int categoryType) {

		MainOperationModelBase base = new MainOperationModelBase();
		GbItem gbItem = getGbItem(idGb);
		// Every branch below overwrites this initial value.
		int currentOp=Constants.OPERATION_TYPE_PAYMENT;
		int[] op;
		if (categoryType==DBConstants.CATEGORY_TYPE_BALANCE) {
			currentOp=Constants.OPERATION_TYPE_BALANCE;
			op=new int[]{Constants.OPERATION_TYPE_BALANCE};
		}else if (categoryType==DBConstants.CATEGORY_TYPE_INCOME) {
			currentOp=Constants.OPERATION_TYPE_INCOME;
			op=new int[]{Constants.OPERATION_TYPE_INCOME};
		}else {
			currentOp=Constants.OPERATION_TYPE_PAYMENT;
			op=new int[]{Constants.OPERATION_TYPE_PAYMENT};
		}
		base.setCurrentOperation(currentOp);
		base.setBalance(0);
		base.setSum(0);
		base.setGbUID(idGbUID);
		base.setIdGB(gbItem.getId());
		// The account path starts empty, and this builder does not set account changeability.
		base.setAccount(new String[]{});
		base.setCategory(categoryPath);
		base.setExRate(1);
		base.setComment("");
		base.setCurr(new CurrencyItem());
		base.setOperDate((new Date()).getTime());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(false);
		ret.setOperationSet(op);
		ret.setGbID(idGb);
		ret.setCategoryChangable(false);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_CREATE_CATEGORY);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header"));
		
		return ret;
	}
	
	/**
	 * Builds the blank model, then sets the caller's comment text on it.
	 */
	public static MainOperationModel getOperationCreateModel(String comments) {
		MainOperationModel ret = getOperationCreateModel();
		ret.setComment(comments);
		return ret;
	}
	
	/**
	 * Reuses an existing base for editing and changes it in place: the current operation is
	 * derived from categoryType, and the book UID and id come from the lookup. Payment, income and
	 * balance are all offered and the type stays changeable. Account and category changeability
	 * keep whatever MainOperationModel holds.
	 */
	public static MainOperationModel getOperationEditModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		int currentOp=Constants.OPERATION_TYPE_PAYMENT;
		int[] op;
		op=new int[]{Constants.OPERATION_TYPE_PAYMENT,Constants.OPERATION_TYPE_INCOME,Constants.OPERATION_TYPE_BALANCE};
		GbItem gbItem = getGbItem(idGb);
		if (categoryType==DBConstants.CATEGORY_TYPE_BALANCE) {
			currentOp=Constants.OPERATION_TYPE_BALANCE;
		}else if (categoryType==DBConstants.CATEGORY_TYPE_INCOME) {
			currentOp=Constants.OPERATION_TYPE_INCOME;
		}else {
			currentOp=Constants.OPERATION_TYPE_PAYMENT;
		}
		
		base.setCurrentOperation(currentOp);
		// The UID comes from the lookup, so for an id missing from the user's books the base gets
		// the guid a fresh GbItem has.
		base.setGbUID(gbItem.getGuid());
		base.setIdGB(gbItem.getId());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(op);
		ret.setGbID(idGb);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_EDIT);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header.eidit"));
		
		return ret;
	}

	/**
	 * Starts from the edit model, then narrows it to the category's single operation and locks
	 * both operation and category; header and operType stay those of edit. The book fields are set
	 * here and then set again by getOperationEditModel from its own lookup.
	 */
	public static MainOperationModel getOperationCategoryEditModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		GbItem gbItem = getGbItem(idGb);
		base.setGbUID(gbItem.getGuid());
		base.setIdGB(gbItem.getId());
		
		MainOperationModel ret = getOperationEditModel(idGb, base, categoryType);
		
		int currentOp=Constants.OPERATION_TYPE_PAYMENT;
		int[] op;
		if (categoryType==DBConstants.CATEGORY_TYPE_BALANCE) {
			currentOp=Constants.OPERATION_TYPE_BALANCE;
			op=new int[]{Constants.OPERATION_TYPE_BALANCE};
		}else if (categoryType==DBConstants.CATEGORY_TYPE_INCOME) {
			currentOp=Constants.OPERATION_TYPE_INCOME;
			op=new int[]{Constants.OPERATION_TYPE_INCOME};
		}else {
			currentOp=Constants.OPERATION_TYPE_PAYMENT;
			op=new int[]{Constants.OPERATION_TYPE_PAYMENT};
		}
		// Applies currentOp to base again after the edit model is built; the mapping is the same
		// one getOperationEditModel used, so for a given categoryType the value does not change.
		base.setCurrentOperation(currentOp);
		ret.setOperationSet(op);
		ret.setGbID(idGb);
		ret.setOperationChangeable(false);
		ret.setCategoryChangable(false);
	    
		return ret;
	}
	
	/**
	 * Account variant of edit: all three operation types stay selectable and only the account is
	 * locked.
	 */
	public static MainOperationModel getOperationAccountEditModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		MainOperationModel ret = getOperationEditModel(idGb, base, categoryType);
		ret.setOperationChangeable(true);
		ret.setAccountChangable(false);
	    
		return ret;
	}
	
	/**
	 * Mirrors getOperationEditModel, including in-place changes to base, but marks the model as a
	 * clone and uses the clone header.
	 */
	public static MainOperationModel getOperationCloneModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		int[] op;
		op=new int[]{Constants.OPERATION_TYPE_PAYMENT,Constants.OPERATION_TYPE_INCOME,Constants.OPERATION_TYPE_BALANCE};
		GbItem gbItem = getGbItem(idGb);
		int currentOp=Constants.OPERATION_TYPE_PAYMENT;
		if (categoryType==DBConstants.CATEGORY_TYPE_BALANCE) {
			currentOp=Constants.OPERATION_TYPE_BALANCE;
		}else if (categoryType==DBConstants.CATEGORY_TYPE_INCOME) {
			currentOp=Constants.OPERATION_TYPE_INCOME;
		}else {
			currentOp=Constants.OPERATION_TYPE_PAYMENT;
		}
		
		base.setCurrentOperation(currentOp);
		base.setGbUID(gbItem.getGuid());
		base.setIdGB(gbItem.getId());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(op);
		ret.setGbID(idGb);
		ret.setRemVisible(false);
		ret.setOperType(Constants.TYPE_OPERATION_CLONE);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header.clone"));
		
		return ret;
	}
	
	/**
	 * Clone counterpart of getOperationCategoryEditModel: built from the clone model, then
	 * narrowed to the category's one operation, with operation and category locked.
	 */
	public static MainOperationModel getOperationCategoryCloneModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		GbItem gbItem = getGbItem(idGb);
		base.setGbUID(gbItem.getGuid());
		base.setIdGB(gbItem.getId());
		
		MainOperationModel ret = getOperationCloneModel(idGb, base, categoryType);
		
		int currentOp=Constants.OPERATION_TYPE_PAYMENT;
		int[] op;
		if (categoryType==DBConstants.CATEGORY_TYPE_BALANCE) {
			currentOp=Constants.OPERATION_TYPE_BALANCE;
			op=new int[]{Constants.OPERATION_TYPE_BALANCE};
		}else if (categoryType==DBConstants.CATEGORY_TYPE_INCOME) {
			currentOp=Constants.OPERATION_TYPE_INCOME;
			op=new int[]{Constants.OPERATION_TYPE_INCOME};
		}else {
			currentOp=Constants.OPERATION_TYPE_PAYMENT;
			op=new int[]{Constants.OPERATION_TYPE_PAYMENT};
		}
		// Sets the same currentOp that getOperationCloneModel already derived from this
		// categoryType.
		base.setCurrentOperation(currentOp);
		ret.setOperationSet(op);
		ret.setGbID(idGb);
		ret.setOperationChangeable(false);
		ret.setCategoryChangable(false);

		return ret;
	}
	
	/**
	 * Account variant of clone: operation types stay selectable and the account is locked.
	 */
	public static MainOperationModel getOperationAccountCloneModel(int idGb, MainOperationModelBase base, int categoryType) {
		
		MainOperationModel ret = getOperationCloneModel(idGb, base, categoryType);
		ret.setOperationChangeable(true);
		ret.setAccountChangable(false);

		return ret;
	}
	
	/**
	 * Blank planned operation: same defaults as getOperationCreateModel, but it offers the subset
	 * 0, 1, 2, 6, 9, 10 of that builder's codes, shows the rem part and uses the planning header.
	 */
	public static MainOperationModel getPlainigCreatorModel() {
		
		MainOperationModelBase base = new MainOperationModelBase();
		base.setCurrentOperation(Constants.OPERATION_TYPE_PAYMENT);
		base.setBalance(0);
		base.setSum(0);
		base.setAccount(new String[]{});
		base.setCategory(new String[]{});
		base.setExRate(1);
		base.setComment("");
		base.setCurr(new CurrencyItem());
		base.setOperDate((new Date()).getTime());
		
		MainOperationModel ret = new MainOperationModel(base);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1,2,6,9,10});
		ret.setAccountChangable(true);
		ret.setRemVisible(true);
		ret.setOperType(Constants.TYPE_PLANNING_CREATE);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header.plan"));
		
		return ret;
	}
	
	/**
	 * Edits a planned operation in place on basModel, filling book UID and id from the lookup. It
	 * offers the planning code set with rem visible; account and category changeability are not
	 * set.
	 */
	public static MainOperationModel getPlaningEditModel(int idGb, MainOperationModelBase basModel) {
		
		GbItem gbItem = getGbItem(idGb);
		basModel.setGbUID(gbItem.getGuid());
		basModel.setIdGB(gbItem.getId());
		
		MainOperationModel ret = new MainOperationModel(basModel);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1,2,6,9,10});
		ret.setRemVisible(true);
		ret.setOperType(Constants.TYPE_PLANNING_EDIT);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header.plan.eidit"));
		ret.setGbID(idGb);
		
		return ret;
	}
	
	/**
	 * Differs from getPlaningEditModel only in the TYPE_PLANING_CLONE type and the clone header
	 * key.
	 */
	public static MainOperationModel getPlaningCloneModel(int idGb, MainOperationModelBase basModel) {
		
		GbItem gbItem = getGbItem(idGb);
		basModel.setGbUID(gbItem.getGuid());
		basModel.setIdGB(gbItem.getId());
		
		MainOperationModel ret = new MainOperationModel(basModel);
		ret.setOperationChangeable(true);
		ret.setOperationSet(new int[]{0,1,2,6,9,10});
		ret.setRemVisible(true);
		ret.setOperType(Constants.TYPE_PLANING_CLONE);
		ret.setMainHeader(Helper.getOperationsTextStringByKey("operation.header.plan.clone"));
		ret.setGbID(idGb);
		
		return ret;
	}
	
	// Looks up the user's book by id; guid and name stay unset if it is not found
	private static GbItem getGbItem(int idGb) {
		UserManager um = GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> ht = um.getUserGBs();
		Enumeration<GBStructure> en = ht.elements();
		GbItem gbItem = new GbItem();
		// The id is set before the search, so the returned item carries the requested id whether
		// or not a book matches.
		gbItem.setId(idGb);
		// Linear scan over the table's values by numeric id; keys are ignored. Hashtable
		// enumeration order is unspecified, so if two books shared an id, which one fills guid and
		// name is not fixed.
		while (en.hasMoreElements()) {
			GBStructure tmp = en.nextElement();
			if (tmp.getId()==idGb) {
				gbItem.setGuid(tmp.getUID());
				gbItem.setName(tmp.getName());
				break;
			}
		}
		
		return gbItem;
	}
}
