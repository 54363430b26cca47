/*
 * Wraps the operation data of MainOperationModelBase with presentation settings for the wizard:
 * for each of thirteen fields, one flag says whether it may be edited and one says whether it is
 * shown. It also holds the set of offered operations, whether the operation may be switched, an
 * operation type code, a header text, and an identifier with a derived "set" state. The
 * constructor turns every edit and visibility flag on before copying data from a source model, so
 * a field stays shown and editable until its flag is set false. Setters only store values and
 * notify nothing, so a view must reread them after a change.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models;

public class MainOperationModel extends MainOperationModelBase {

	/*
	 * Settings for changing ans visibility fields, base settings.
	 */
	/*
	 * Can change operation
	 */
	private int[] operationSet;
	/**
	 * This field has no initializer and the constructor does not set it, so it starts false: the
	 * operation cannot be switched until setOperationChangeable(true) is called.
	 */
	private boolean operationChangeable;
	/**
	 * Starts at 0, the same number as OPERATION_TYPE_PAYMENT in Constants, until setOperType is
	 * called.
	 */
	private int operType;

	/** if true fields are changeable */
	private boolean accountChangable, account2Changable, categoryChangable,
			category2Changable, dateChangable, commentChangable, erChangable,
			currChangable, curr2Changable, sumChangable, sum2Changable,
			balanceChangable, remChangable;
	/** if true fields are visible */
	private boolean accountVisible, account2Visible, categoryVisible,
			category2Visible, dateVisible, commentVisible, erVisible,
			currVisible, curr2Visible, sumVisible, sum2Visible,
			balanceVisible, remVisible;

	/**
	 * Null until setMainHeader is called.
	 */
	private String mainHeader;

	private int gbID;
	/**
	 * Derived from gbID by setGbID. At construction gbID is 0 yet gbIDSet is false, whereas
	 * setGbID(0) would make it true, so only this flag, not gbID, tells whether an id was
	 * assigned.
	 */
	private boolean gbIDSet = false;

	public MainOperationModel(MainOperationModelBase init) {
		accountChangable = true;
		account2Changable = true;
		categoryChangable = true;
		category2Changable = true;
		dateChangable = true;
		commentChangable = true;
		erChangable = true;
		currChangable = true;
		curr2Changable = true;
		sumChangable = true;
		sum2Changable = true;
		balanceChangable = true;
		remChangable = true;

		accountVisible = true;
		account2Visible = true;
		categoryVisible = true;
		category2Visible = true;
		dateVisible = true;
		commentVisible = true;
		erVisible = true;
		currVisible = true;
		curr2Visible = true;
		sumVisible = true;
		sum2Visible = true;
		balanceVisible = true;
		remVisible = true;
		// initialize copies references, not contents: the account and category arrays and the
		// currency items are shared with the source, so changing an array element shows in both.
		// It also seeds operOldDate from the source's operDate, not from its operOldDate, so the
		// old date always equals the date at construction.
		initialize(init);
	}

	public boolean isOperationChangeable() {
		return operationChangeable;
	}

	public void setOperationChangeable(boolean canChangeOperation) {
		this.operationChangeable = canChangeOperation;
	}

	public int[] getOperationSet() {
		return operationSet;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show through getOperationSet; the
	 * value is null until set.
	 */
	public void setOperationSet(int[] operationSet) {
		this.operationSet = operationSet;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}

	public int getGbID() {
		return gbID;
	}

	/**
	 * -1 marks no id: setGbID(-1) clears gbIDSet, and any other value, 0 or negative included,
	 * sets it; for example, setGbID(5) makes gbIDSet true.
	 */
	public void setGbID(int gbID) {
		this.gbID = gbID;
		if (gbID == -1)
			gbIDSet = false;
		else
			gbIDSet = true;
	}

	/**
	 * Each Changable/Visible pair below is an independent plain accessor, and no flag affects
	 * another.
	 */
	public boolean isAccountChangable() {
		return accountChangable;
	}

	public void setAccountChangable(boolean accountChangable) {
		this.accountChangable = accountChangable;
	}

	public boolean isAccount2Changable() {
		return account2Changable;
	}

	public void setAccount2Changable(boolean account2Changable) {
		this.account2Changable = account2Changable;
	}

	public boolean isAccount2Visible() {
		return account2Visible;
	}

	public void setAccount2Visible(boolean account2Visible) {
		this.account2Visible = account2Visible;
	}

	public boolean isAccountVisible() {
		return accountVisible;
	}

	public void setAccountVisible(boolean accountVisible) {
		this.accountVisible = accountVisible;
	}

	public boolean isBalanceChangable() {
		return balanceChangable;
	}

	public void setBalanceChangable(boolean balanceChangable) {
		this.balanceChangable = balanceChangable;
	}

	public boolean isBalanceVisible() {
		return balanceVisible;
	}

	public void setBalanceVisible(boolean balanceVisible) {
		this.balanceVisible = balanceVisible;
	}

	public boolean isCategory2Changable() {
		return category2Changable;
	}

	public void setCategory2Changable(boolean category2Changable) {
		this.category2Changable = category2Changable;
	}

	public boolean isCategory2Visible() {
		return category2Visible;
	}

	public void setCategory2Visible(boolean category2Visible) {
		this.category2Visible = category2Visible;
	}

	public boolean isCategoryChangable() {
		return categoryChangable;
	}

	public void setCategoryChangable(boolean categoryChangable) {
		this.categoryChangable = categoryChangable;
	}

	public boolean isCategoryVisible() {
		return categoryVisible;
	}

	public void setCategoryVisible(boolean categoryVisible) {
		this.categoryVisible = categoryVisible;
	}

	public boolean isCommentChangable() {
		return commentChangable;
	}

	public void setCommentChangable(boolean commentChangable) {
		this.commentChangable = commentChangable;
	}

	public boolean isCommentVisible() {
		return commentVisible;
	}

	public void setCommentVisible(boolean commentVisible) {
		this.commentVisible = commentVisible;
	}

	public boolean isCurr2Changable() {
		return curr2Changable;
	}

	public void setCurr2Changable(boolean curr2Changable) {
		this.curr2Changable = curr2Changable;
	}

	public boolean isCurr2Visible() {
		return curr2Visible;
	}

	public void setCurr2Visible(boolean curr2Visible) {
		this.curr2Visible = curr2Visible;
	}

	public boolean isCurrChangable() {
		return currChangable;
	}

	public void setCurrChangable(boolean currChangable) {
		this.currChangable = currChangable;
	}

	public boolean isCurrVisible() {
		return currVisible;
	}

	public void setCurrVisible(boolean currVisible) {
		this.currVisible = currVisible;
	}

	public boolean isDateChangable() {
		return dateChangable;
	}

	public void setDateChangable(boolean dateChangable) {
		this.dateChangable = dateChangable;
	}

	public boolean isDateVisible() {
		return dateVisible;
	}

	public void setDateVisible(boolean dateVisible) {
		this.dateVisible = dateVisible;
	}

	public boolean isErChangable() {
		return erChangable;
	}

	public void setErChangable(boolean erChangable) {
		this.erChangable = erChangable;
	}

	public boolean isErVisible() {
		return erVisible;
	}

	public void setErVisible(boolean erVisible) {
		this.erVisible = erVisible;
	}

	public boolean isRemChangable() {
		return remChangable;
	}

	public void setRemChangable(boolean remChangable) {
		this.remChangable = remChangable;
	}

	public boolean isRemVisible() {
		return remVisible;
	}

	public void setRemVisible(boolean remVisible) {
		this.remVisible = remVisible;
	}

	public boolean isSum2Changable() {
		return sum2Changable;
	}

	public void setSum2Changable(boolean sum2Changable) {
		this.sum2Changable = sum2Changable;
	}

	public boolean isSum2Visible() {
		return sum2Visible;
	}

	public void setSum2Visible(boolean sum2Visible) {
		this.sum2Visible = sum2Visible;
	}

	public boolean isSumChangable() {
		return sumChangable;
	}

	public void setSumChangable(boolean sumChangable) {
		this.sumChangable = sumChangable;
	}

	public boolean isSumVisible() {
		return sumVisible;
	}

	public void setSumVisible(boolean sumVisible) {
		this.sumVisible = sumVisible;
	}

	public String getMainHeader() {
		return mainHeader;
	}

	public void setMainHeader(String mainHeader) {
		this.mainHeader = mainHeader;
	}

	/**
	 * False before any setGbID call, then reflects the most recent one.
	 */
	public boolean isGbIDSet() {
		return gbIDSet;
	}

}
