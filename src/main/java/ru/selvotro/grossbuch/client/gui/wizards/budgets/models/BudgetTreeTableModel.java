/*
 * Serves the budget category tree to a SwingX tree table with seven columns: the name, then
 * budgeted, actual and difference values with their percentages. Nodes are DefaultMutableTreeNodes
 * carrying BudgetCategoryObjects; values come from those objects, and the actual-share column
 * divides by the owning BudgetCreationModel's actual total. BudgetCreationModel sets the root and
 * reports edited rows through nodesChanged; only the budgeted column can be edited, and edits go
 * through the category object's setBudgetSum.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.models;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class BudgetTreeTableModel extends AbstractTreeTableModel {

	private final BudgetCreationModel parentModel;

	/**
	 * Headers in the order of the COL_ constants; the column count is taken from this array, so
	 * both must change together.
	 */
	private final String [] names = {Helper.getBudgetsTextStringByKey("budget.treetable.header.catname"), 
									Helper.getBudgetsTextStringByKey("budget.treetable.header.budgeted"), 
									Helper.getBudgetsTextStringByKey("budget.treetable.header.percent"), 
	        						Helper.getBudgetsTextStringByKey("budget.treetable.header.actual"), 
									Helper.getBudgetsTextStringByKey("budget.treetable.header.actual.percent"), 
	                                Helper.getBudgetsTextStringByKey("budget.treetable.header.diff"),
									Helper.getBudgetsTextStringByKey("budget.treetable.header.diff.pcent")};
	public static final int COL_NAME=0;
	public static final int COL_BUD_VAL=1;
	public static final int COL_BUD_PC=2;
	public static final int COL_ACT_VAL=3;
	public static final int COL_ACT_PC=4;
	public static final int COL_DIFF_VAL=5;
	public static final int COL_DIFF_PC=6;
	
	public BudgetTreeTableModel(TreeNode root, BudgetCreationModel model) {
		super(root);
		parentModel = model;
	}
	
	public BudgetTreeTableModel(BudgetCreationModel model) {
		super();
		parentModel = model;
	}

	// The nodes are javax.swing.tree nodes (SwingX 0.8's DefaultTreeTableModel took them; 0.9.1's
	// wants TreeTableNodes), so the tree structure and events are served here.
	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeNode) parent).getIndex((TreeNode) child);
	}

	/**
	 * A null root is accepted and is used when no gross book is selected; firing a new root makes
	 * the view reload the whole tree.
	 */
	public void setRoot(TreeNode root) {
		this.root = root;
		modelSupport.fireNewRoot();
	}

	/**
	 * Tells the view that the children of parent at the given indexes changed their values.
	 */
	public void nodesChanged(TreeNode parent, int[] childIndices) {
		// Collects the child nodes at the given indexes, in the same order, because the event
		// carries both the indexes and the nodes.
		Object[] children = new Object[childIndices.length];
		for (int i = 0; i < childIndices.length; i++) {
			children[i] = parent.getChildAt(childIndices[i]);
		}
		modelSupport.fireChildrenChanged(new TreePath(((DefaultMutableTreeNode) parent).getPath()), childIndices, children);
	}

	/* (non-Javadoc)
	 * @see org.jdesktop.swingx.treetable.DefaultTreeTableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return names.length;
	}

	/* (non-Javadoc)
	 * @see org.jdesktop.swingx.treetable.DefaultTreeTableModel#getColumnName(int)
	 */
	public String getColumnName(int i) {
		return names[i];
	}

	/**
	 * 
	 * @see org.jdesktop.swingx.treetable.DefaultTreeTableModel#isCellEditable(java.lang.Object, int)
	 */
    public boolean isCellEditable(Object node, int ind){
        // Only the budgeted column is editable, and only while the parent's children's sums do not
        // exceed the parent's own budget.
        boolean ret = false;
        if (ind == COL_BUD_VAL){
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getParent();
            
            BudgetCategoryObject bco =(BudgetCategoryObject)dmtn.getUserObject();
            if (bco.getChildSums()<=bco.getBudgetSum()) ret = true;
        }
        return ret;
    }
    
    public Object getValueAt(Object node, int i){
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)node;
        BudgetCategoryObject bco =(BudgetCategoryObject)dmtn.getUserObject();
        
        
        
        switch (i){
        	case (COL_BUD_VAL): return bco.getBudgetSum(); 
        	case (COL_BUD_PC): return bco.getBudgetPc(); 
        	case (COL_ACT_VAL): return bco.getActualSum(); 
        	case (COL_ACT_PC): {
        		// The node's share of the model's actual total, e.g. 120 of 480 gives 0.25; 0 when
        		// the total is not positive.
        		float ret = 0;
        		if (parentModel.getActualSumm()>0){
	        		ret =bco.getActualSum()/parentModel.getActualSumm();
        		}
        		return new Float(ret); 
        	}
        	case (COL_DIFF_VAL): return bco.getDiff(); 
        	case (COL_DIFF_PC): return bco.getDiffPc(); 
         // Column 0 and any unknown index show the category name.
         default: return bco.getName();
        }
        
    }
    
    public Class getColumnClass(int i){
        // The six numeric columns report Float so the table renders and edits them as numbers.
        switch(i){
        	case(COL_BUD_VAL):
    	    case(COL_BUD_PC): 
        	case(COL_ACT_VAL):
    	    case(COL_ACT_PC): 
    	    case(COL_DIFF_VAL):
    		case(COL_DIFF_PC): return Float.class;
    		default: return super.getColumnClass(i);
        }
    }

	/* (non-Javadoc)
	 * @see org.jdesktop.swingx.treetable.DefaultTreeTableModel#setValueAt(java.lang.Object, java.lang.Object, int)
	 */
	public void setValueAt(Object value, Object node, int ind) {
		// Only the budgeted column is written; the value must be a Float, and the superclass is
		// called only when the category object accepts the sum.
		if(ind == COL_BUD_VAL){
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)node;
	        BudgetCategoryObject bco =(BudgetCategoryObject)dmtn.getUserObject();
			if(bco.setBudgetSum(((Float)value).floatValue()))
				super.setValueAt(value, node, ind);
		}

	}

}
