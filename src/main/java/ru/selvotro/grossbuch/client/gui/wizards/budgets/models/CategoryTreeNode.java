/*
 * Tree node that totals actual spending for its category and everything beneath it, using the
 * operation list owned by the category's model and converting each amount into one currency.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.models;

import java.util.Date;

import javax.swing.ListModel;
import javax.swing.tree.DefaultMutableTreeNode;

import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

public class CategoryTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	public CategoryTreeNode() {
		super();
	}

	/**
	 * @param userObject
	 */
	public CategoryTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * @param userObject
	 * @param allowsChildren
	 */
	public CategoryTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

    /**
     * Returns two totals: the first counts all operations, the second only budgeted categories. A
     * leaf adds each operation of its own category dated within the inclusive period, times its
     * exchange rate into currID, e.g. 100 at rate 2 adds 200. An inner node sums its children's
     * totals, and a budgeted non-root node puts its whole first total into the second. Each node
     * keeps its first total as its actual sum.
     */
    public float[] getNodeActualSumm(Date startPeriod, Date endPeriod, int currID){
        float[] ret = new float[]{0,0};
        
        BudgetCategoryObject bco = (BudgetCategoryObject)getUserObject();
        ListModel operationList=bco.getParentModel().getOlModel();
        if (isLeaf()){
            int catID = bco.getId();
            ret[0] = ret[1] = 0;
            for(int i=0;i<operationList.getSize();i++){
            	OperationElement tmpOp=(OperationElement)operationList.getElementAt(i);
                if (tmpOp.getOperCategory().getId() == catID){
                    if (tmpOp.getDate().getTime() >=startPeriod.getTime()){
                        if (tmpOp.getDate().getTime() <=endPeriod.getTime()){
                            ret[0] += (tmpOp.getSum()*tmpOp.getExchRates().getEr(tmpOp.getOperCurrency().getId(),currID));
                        }
                    }
                }
            }
                if (bco.getBudgetSum()>0) ret[1]=ret[0];
        }else{
            for(int i=0;i<getChildCount();i++){
                
                ret[0]+=((CategoryTreeNode)getChildAt(i)).getNodeActualSumm(startPeriod,endPeriod,currID)[0];
                ret[1]+=((CategoryTreeNode)getChildAt(i)).getNodeActualSumm(startPeriod,endPeriod,currID)[1];
            }
                if (bco.getBudgetSum()>0) {
                    if (!this.isRoot()) ret[1]=ret[0];
                }
        }
        
        
        bco.setActualSum(ret[0]);
        
        return ret;
    }

}
