/*
 * Holds one budget category row for the budget creation wizard: its id, parent id and name path,
 * its actual and budgeted sums, and ratios derived from them. A new budget sum goes through the
 * owning BudgetCreationModel, which must approve it, is given the old sum and is notified so views
 * refresh. Changes to the actual sum or to the total notify the model only when a value really
 * changed. Ratios are fractions rather than percents and are recomputed when inputs change, not
 * when read.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.models;

import java.util.Observable;

import ru.selvotro.grossbuch.client.database.objects.budget.CategoriesBeanInt;

public class BudgetCategoryObject extends Observable implements CategoriesBeanInt{
	private final String name;
	private final int id;
	private final int parId;
	private final String[] path;
	private float actualSum;
	private final BudgetCreationModel parentModel;
	private float budgetSum;
	/**
	 * budgetPc is this category's budget as a fraction of the model's total budget; actualPc is
	 * the actual sum divided by the budgeted sum.
	 */
	private float budgetPc;
	private float actualPc;
	private float childSums;

	private float actualShare;

	static public final int ITEM_SUMM 		= 1;
	static public final int ITEM_ACTPC 		= 2;
	static public final int ITEM_BUDGETPC 	= 3;

	public BudgetCategoryObject (String name, int id, int parID, String[] path, float actualSum, float budgetSum, float totlaPc, BudgetCreationModel parent) {
		this.name = name;
		this.id = id;
		this.parId = parID;
		this.path = path;
		this.actualSum = actualSum;
		this.budgetSum = budgetSum;
		this.budgetPc = totlaPc;
		this.parentModel = parent;
		// With budget 200 and actual 50 this gives 0.25. With no budget it is 0 when nothing was
		// spent, and 1 when something was.
		this.actualPc = (budgetSum > 0) ? actualSum/budgetSum : (actualSum == 0 ? 0 : 1);
	}

	public boolean setBudgetSum(float budgetSum){
		float oldSum = this.budgetSum;

		boolean ret = false;
		// If the model refuses the sum, nothing changes, no one is notified and false is returned.
		if (parentModel.checkSumAvaliable(budgetSum, oldSum, this)) {
			this.budgetSum = budgetSum;
			this.actualPc = (budgetSum > 0) ? actualSum/budgetSum : (actualSum == 0 ? 0 : 1);

			float budgetTotal = parentModel.getBgSum();
			this.budgetPc = budgetTotal >0 ? (this.budgetSum/budgetTotal) : 0;

			// The model receives the previous sum boxed as a Float, and is notified only after
			// both ratios are recomputed.
			parentModel.update(this, new Float(oldSum));
			parentModel.notifyUpdateItem(this);
			ret = true;
		}
		return ret;
	}

	public void setActualSum(float actualSum) {
		float oldActSum = this.actualSum;
		if (actualSum != oldActSum) {
			this.actualSum = actualSum;
			this.actualPc = (budgetSum > 0) ? actualSum/budgetSum : (actualSum == 0 ? 0 : 1);
			parentModel.notifyUpdateItem(this);
		}
	}

	/**
	 * Recomputes the share against the model's current total, e.g. 300 of 1200 gives 0.25, or 0
	 * for a zero total; views are notified only if the share moved.
	 */
	public void updateTotalBudgetSum(){
		float oldBudPc=this.budgetPc;
		float budgetTotal = parentModel.getBgSum();
		this.budgetPc = budgetTotal >0 ? (this.budgetSum/budgetTotal) : 0;
		if (this.budgetPc != oldBudPc)
			parentModel.notifyUpdateItem(this);
	}

	public float getActualPc() {
		return actualPc;
	}


	public float getBudgetSum() {
		return budgetSum;
	}

	public float getBudgetPc() {
		return budgetPc;
	}

	public float getActualSum() {
		return actualSum;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String[] getPath() {
		return path;
	}

	public float getChildSums() {
		return childSums;
	}

	public void setChildSums(float childSums) {
		this.childSums = childSums;
	}

	public int getParId() {
		return parId;
	}

	@Override
	public String toString() {
		return path[path.length-1];
	}

	/**
	 * Joins the path with " :: ", so {"Food", "Dairy"} becomes "Food :: Dairy".
	 */
	public String getFullName() {
		String ret="";
		for (int i=0;i<path.length;i++) {
			ret+=path[i];
			if (i<path.length-1) ret+=" :: ";
		}
		return ret;
	}

	public float getActualShare() {
		return actualShare;
	}

	public void setActualShare(float actualShare) {
		this.actualShare = actualShare;
	}

	public float getDiff() {
		return getBudgetSum()-getActualSum();
	}

	/**
	 * With a positive budget share the result is diff over budget, e.g. budget 100 and actual 120
	 * give -0.2. Otherwise it is -1, 0 or 1 by the sign of diff.
	 */
	public float getDiffPc() {
		float ret = 1f;
		if (getBudgetPc() > 0) {
			ret = getDiff()/getBudgetSum();
		} else {
			if (getDiff() < 0) ret = -1;
			else if (getDiff() == 0) ret = 0;
		}
		return ret;
	}

	public BudgetCreationModel getParentModel() {
		return parentModel;
	}
}
