/*
 * Holds the state of a budget wizard: the budget's gross book, currency, period, name and total, a
 * tree of that gross book's expense categories with per-category sums, and derived totals, each
 * published as a bound property. The constructor copies values from a BudgetSaveModelWrapper,
 * loads all operations, builds the tree, applies saved per-category sums and computes the actual
 * total; makeDataPersistent writes the values back. Category objects report sum changes through
 * update, which pushes the difference into the parent's child total and, one level below the root,
 * into the allocated amount. Setters for period, currency and mode recompute actuals before firing
 * their change.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.models;

import com.jgoodies.binding.beans.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ListModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.budget.CategoriesBean;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryItemReport;

public class BudgetCreationModel extends Model implements Observer {

	private static final long serialVersionUID = -8587870835717896528L;

	private final BudgetSaveModelWrapper bsm;
	
	/**
	 * Maps each category object to its tree node so update, checkSumAvaliable and notifyUpdateItem
	 * can reach a node from its object; it is cleared and refilled whenever the tree is rebuilt,
	 * and getCatList hands out this same table.
	 */
	private final Hashtable<BudgetCategoryObject, CategoryTreeNode> catList = new Hashtable<BudgetCategoryObject, CategoryTreeNode>();
    private final int idBudget;
    private final long creationDate;

	/**
	 * Values for currState; this class only stores and publishes them through setCurrState,
	 * starting at STATE_GB.
	 */
	public static final int STATE_GB = 0;
	public static final int STATE_BUDGET = 1;
	public static final int STATE_CLOSE = 2;
	public static final int STATE_EDIT = 3;

	private Integer currState = new Integer(STATE_GB);

	private GbItem grossBuch;
	private CurrencyItem gbCurrency;
	private Date gbStartDate;
	private Date gbEndDate;

	/**
	 * bgSum is the whole budget and is also the root category's budget sum; bgAlloc is alloc
	 * divided by bgSum, e.g. 250 allocated of 1000 gives 0.25.
	 */
	private Float bgSum;
	private Float bgAlloc;
	/**
	 * Total of the budget sums of the root's direct children, kept current by update; it starts at
	 * zero and is reset to zero whenever the tree is rebuilt or cleared.
	 */
	private Float alloc = new Float(0);
	/**
	 * Actual total divided by bgSum, or 0 when bgSum is 0; recomputed by setActualSumm and
	 * setBgSum.
	 */
	private Float bgExPc;

	private Float actualSumm;
	private Boolean specialBudget;
	private String bgName = "";
	
	private TreeNode root=null;
	/**
	 * Created empty here; its root is replaced each time the category tree is rebuilt or cleared.
	 */
	private BudgetTreeTableModel treeTableModel = new BudgetTreeTableModel(this);
	/**
	 * All operations, loaded once in the constructor; category nodes read this list when computing
	 * actual sums.
	 */
	private ListModel olModel;

	/**
	 * Each name equals the field and bean property it announces, so listeners bound by property
	 * name receive the events the setters fire.
	 */
	public static final String PARAM_STATE = "currState";
	public static final String PARAM_GB = "grossBuch";
	public static final String PARAM_START_DATE = "gbStartDate";
	public static final String PARAM_END_DATE = "gbEndDate";
	public static final String PARAM_CURRENCY = "gbCurrency";
	public static final String PARAM_SUM = "bgSum";
	public static final String PARAM_SPECIAL_BUDGET = "specialBudget";
	public static final String PARAM_BUDGET_NAME = "bgName";
	public static final String PARAM_BUDGET_ACTUALS_PC ="bgExPc";
	public static final String PARAM_BUDGET_ACTUALS = "actualSumm";
	public static final String PARAM_BUDGET_ALLOC_PC = "bgAlloc";
	public static final String PARAM_BUDGET_ALLOC = "alloc";

	
	public BudgetCreationModel(BudgetSaveModelWrapper bm, float actSumm, int idBudget, long creationDate) {
	    this.idBudget = idBudget;
	    this.creationDate = creationDate;
		bsm=bm;
		this.actualSumm = actSumm;
		this.grossBuch = bsm.getGB();
		this.gbCurrency = bsm.getCurr();
		this.gbStartDate = bsm.getSDate();
		this.gbEndDate = bsm.getFDate();
		this.bgSum = bsm.getSum();
		this.specialBudget = bsm.isAll();
		this.bgName = bsm.getName();

		// The operations must be loaded before the tree is built, because building it computes
		// actual sums from this list.
		OperationDataModel odm = new OperationDataModel();
        odm.fillAllOperations();
        olModel=odm.getOperationList();

        
        makeTreeTable();
        
        // Saved per-category sums are applied only after the tree exists; a category with no saved
        // entry keeps the zero sum it was created with.
        updateTreeBudgets(bsm.getCatHolder(), (DefaultMutableTreeNode)root);
        
        // Actuals are computed again because in special mode only categories with a positive
        // budget count, and those sums were just applied, so the figure computed inside
        // makeTreeTable is out of date.
        if (specialBudget) {
            calcActuals();
        }
	}

	public BudgetCreationModel(BudgetSaveModelWrapper bm, float actSumm) {
		// Used for a new budget: the id is 0 and the creation time is now.
		this(bm, actSumm, 0, new Date().getTime());
	}

    /**
     * Copies every edited value back into the wrapper; the category list is first reset to an
     * empty array so that with no tree the saved list is empty, and is otherwise replaced by the
     * positive sums found in the tree.
     */
    public void makeDataPersistent(){
		bsm.setName(getBgName());
		bsm.setSDate(getGbStartDate());
		bsm.setFDate(getGbEndDate());
		bsm.setAll(getSpecialBudget().booleanValue());
		bsm.setCurr(getGbCurrency());
		bsm.setGB(getGrossBuch());
		bsm.setCatHolder(new CategoriesBean[0]);
		bsm.setSum(getBgSum());
		
		if (root!=null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;
			ArrayList<CategoriesBean> alCB = new ArrayList<CategoriesBean>();
			saveBudgetdeatils(node,alCB);
			
			CategoriesBean[] holder = new CategoriesBean[alCB.size()];
			for(int i=0;i<alCB.size();i++)
				holder[i] = alCB.get(i);
			
			bsm.setCatHolder(holder);
		}
	}
    
    
    /**
     * Walks the tree depth first in preorder, skipping the root, whose sum is saved as the budget
     * total instead, and appends one bean for each category whose budget sum is above zero;
     * zero-sum categories are not stored.
     */
    private void saveBudgetdeatils(DefaultMutableTreeNode node,
            ArrayList<CategoriesBean> alCB) {
        
        if (node!=null) {
            if(!node.isRoot()) {
                BudgetCategoryObject bo = ((BudgetCategoryObject)node.getUserObject());

                if (bo.getBudgetSum()>0) {
                	CategoriesBean tCat = new CategoriesBean(bo.getPath(),bo.getBudgetSum());
                	alCB.add(tCat);
                }
                
            }
            
            for(int i=0;i<node.getChildCount();i++) {
                DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node.getChildAt(i);
                saveBudgetdeatils(tmp,alCB);
            }
        }
        
    }
    
    /**
     * Walks the whole tree except the root and gives each category the sum of the first bean that
     * equals it; the root is skipped because its sum comes from bgSum.
     */
    private void updateTreeBudgets(CategoriesBean[] cats,DefaultMutableTreeNode node) {
        if (node!=null) {
            if(!node.isRoot()) {
                BudgetCategoryObject bo = ((BudgetCategoryObject)node.getUserObject());

                for(int i=0;i<cats.length;i++) {
                    if (cats[i].equals(bo)) {
                    	bo.setBudgetSum(cats[i].getBudgetSum());
                        break;
                    }
                }
                
            }
            
            for(int i=0;i<node.getChildCount();i++) {
                DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node.getChildAt(i);
                updateTreeBudgets(cats,tmp);
            }
        }

    }
	
	/**
	 * Called by a category object after its budget sum changed, with the previous sum. Only the
	 * direct parent's child total moves by the difference: raising a child from 100 to 150 adds 50
	 * to it. When that parent is the root, alloc grows by the same 50 and bgAlloc is recomputed,
	 * e.g. 250 of 1000 gives 0.25. A change on the root itself changes nothing here.
	 */
	public void update(Observable node,Object oldSum) {

		DefaultMutableTreeNode tmp = catList.get(node);
		BudgetCategoryObject bco = (BudgetCategoryObject)node;
		float sumItem = bco.getBudgetSum();
		float diff = sumItem - ((Float)oldSum).floatValue(); 
		
		if (!tmp.isRoot()) {
			tmp=(DefaultMutableTreeNode)tmp.getParent();
			bco = (BudgetCategoryObject)tmp.getUserObject();
			bco.setChildSums(bco.getChildSums()+diff);
			if (tmp.isRoot()) {
			    
				setAlloc(new Float(getAlloc().floatValue()+diff));
                // Skipped when the budget total is not positive, so the division is never by zero
                // and bgAlloc keeps its last value.
                if (getBgSum().floatValue()>0) setBgAlloc(new Float(getAlloc().floatValue()/getBgSum().floatValue()));
			}
				
		}
	}
	
	/**
	 * Decides whether a category may take newSum. Zero is always allowed and a negative sum never.
	 * Raising a non-root sum must keep all siblings within the parent's budget: with parent 1000,
	 * child total 800 and old 100, a new 250 gives 950 and passes, 400 gives 1100 and fails.
	 * Lowering a sum, or any sum on the root, must still cover that category's own children's
	 * total.
	 */
	public boolean checkSumAvaliable(float newSum,float oldSum, BudgetCategoryObject node){
		DefaultMutableTreeNode tmp = catList.get(node);
		boolean ret=false;
		
		if (newSum>0) {
			if(!tmp.isRoot()) {
				if (oldSum<newSum) {
					float parSumm = ((BudgetCategoryObject)((DefaultMutableTreeNode)tmp.getParent()).getUserObject()).getBudgetSum();
					float chrSumm = ((BudgetCategoryObject)((DefaultMutableTreeNode)tmp.getParent()).getUserObject()).getChildSums();
		
					ret = ((chrSumm-oldSum+newSum)>parSumm)?false:true;	
				} else {
					ret = (node.getChildSums()>newSum)?false:true;
				}
				
			} else {
			    ret = (node.getChildSums()>newSum)?false:true;
			}
		} else {
			if (newSum==0) ret =true;
		}
		
		return ret;
	}
	
	private void makeTreeTable() {
		// A default-constructed GbItem stands for no gross book chosen; the tree and allocation
		// figures are then cleared instead of rebuilt.
		if (!grossBuch.equals(new GbItem())) {
			calcTotalActuals();

		} else {
			root = null;
			treeTableModel.setRoot(root);
			catList.clear();
			setAlloc(new Float(0));
			setBgAlloc(new Float(0));
		}
	}

	private void calcTotalActuals() {
    	produceCategoryList();
    	calcActuals();
    }

    private void calcActuals() {
        // Does nothing without a tree. Special mode takes the second figure, which counts only
        // budgeted categories, otherwise the first, which counts all spending; the walk also
        // stores each node's own actual sum on its category object.
        if (root == null) return;
        float actSumm;
        if (specialBudget.booleanValue()){
        	actSumm = ((CategoryTreeNode)root).getNodeActualSumm(gbStartDate,gbEndDate,gbCurrency.getId())[1];
        }else
        	actSumm = ((CategoryTreeNode)root).getNodeActualSumm(gbStartDate,gbEndDate,gbCurrency.getId())[0];

                
        
        setActualSumm(actSumm);
    }

    /**
     * Builds the budget category tree of the selected gross book; the category without a parent becomes the root.
     */
    private void produceCategoryList() {
        
        CategoryDataModel cdm = MainModel.getInstance().getCatModel().getDataModel();
        ListModel clm=cdm.getCategoryList();
        Hashtable<Integer, DefaultMutableTreeNode> ht = new Hashtable<Integer, DefaultMutableTreeNode>();
        Hashtable<DefaultMutableTreeNode, BudgetCategoryObject> ht1 = new Hashtable<DefaultMutableTreeNode, BudgetCategoryObject>();
        
        // The old tree and allocation figures are dropped before rebuilding so no stale node stays
        // in catList.
        catList.clear();
        root = null;
        treeTableModel.setRoot(root);
        setAlloc(new Float(0));
        setBgAlloc(new Float(0));

        for(int i=0;i<clm.getSize();i++){
        	CategoryElement ce = (CategoryElement)clm.getElementAt(i);
        	// Only expense categories of the chosen gross book are taken; each starts with zero
        	// sums and this model as its owner.
        	if(ce.getType().intValue()==DBConstants.CATEGORY_TYPE_EXPENCES){
        		if(ce.getGbID().intValue() == grossBuch.getId()){
        			BudgetCategoryObject tmpOb = new BudgetCategoryObject(ce.getName(), ce.getId(), ce.getParID(), ce.getPath(), 0, 0, 0, this);
        			CategoryTreeNode tmpNode = new CategoryTreeNode(tmpOb);
        			ht.put(new Integer(ce.getId()), tmpNode);
    				catList.put(tmpOb, tmpNode);
        			ht1.put(tmpNode, tmpOb);
        		}
        	}
        }
        
        // Parents are linked in a second pass, after every node exists, so the order of the
        // category list does not matter. A parent id below zero marks the root, which takes bgSum
        // as its budget sum.
        Enumeration<Integer> en = ht.keys();
        while(en.hasMoreElements()){
        	DefaultMutableTreeNode tmpNode2 = ht.get(en.nextElement());
        	Integer idParCat = ht1.get(tmpNode2).getParId();
        	if (idParCat.intValue() > -1){
        		DefaultMutableTreeNode tmpNode1 = ht.get(idParCat);
        		tmpNode1.add(tmpNode2);
        	}else{
        		root = tmpNode2;
        		treeTableModel.setRoot(root);
        		
        		BudgetCategoryObject bco = (BudgetCategoryObject)((DefaultMutableTreeNode)root).getUserObject();
        		bco.setBudgetSum(bgSum);
        	}
        	
        }
    }
	
    /**
     * Refreshes one category's row by firing a change at its index under its parent; the root has
     * no parent, so its row is not refreshed here.
     */
    public void notifyUpdateItem(BudgetCategoryObject obj){
        DefaultMutableTreeNode node=(DefaultMutableTreeNode)catList.get(obj);
        if(!node.isRoot()){
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            int index = parent.getIndex(node);

            treeTableModel.nodesChanged(parent, new int[]{index});
        }
    }
    
    public String getBgName() {
        return bgName;
    }

    public Boolean getSpecialBudget() {
        return specialBudget;
    }

    public Float getBgSum(){
        return bgSum;
    }

    public CurrencyItem getGbCurrency() {
        return gbCurrency;
    }

    public GbItem getGrossBuch() {
        return grossBuch;
    }

    public Date getGbStartDate() {
        return gbStartDate;
    }

    public Date getGbEndDate() {
        return gbEndDate;
    }

    public Integer getCurrState() {
        return currState;
    }

    public void setBgName(String inGbName) {
        Object oldVal = getBgName();
        bgName = inGbName;
        firePropertyChange(PARAM_BUDGET_NAME, oldVal, inGbName);
    }

    /**
     * Actuals are recomputed before the event fires, so listeners already see the actual total for
     * the new mode.
     */
    public void setSpecialBudget(Boolean inSpecialBudget) {
        Object oldVal = getSpecialBudget();
        specialBudget = inSpecialBudget;
        calcActuals();
        firePropertyChange(PARAM_SPECIAL_BUDGET, oldVal, inSpecialBudget);
    }
    
    /**
     * Precondition: bgSum is already non-null, since the old value's equals is called. The root's
     * budget takes the new total, bgExPc is recomputed (actual 450 of 1000 gives 0.45, and 0 when
     * the total is 0), every category object gets updateTotalBudgetSum, and bgAlloc is refreshed
     * when the total is positive.
     */
    public void setBgSum(Float sum){
        Object oldVal = getBgSum();
        bgSum = sum;
        if (!oldVal.equals(sum)){
            if(root != null){
                BudgetCategoryObject bco = (BudgetCategoryObject)((DefaultMutableTreeNode)root).getUserObject();
                bco.setBudgetSum(sum);
            }
        }
        firePropertyChange(PARAM_SUM, oldVal, sum);
        if(getBgSum().floatValue()!=0){
        	setBgExPc(new Float(getActualSumm()/getBgSum()));
        }else{
        	setBgExPc(new Float(0));
        }
		
        Enumeration<BudgetCategoryObject> en = catList.keys();
        while(en.hasMoreElements()){
        	BudgetCategoryObject bco = en.nextElement();
        	bco.updateTotalBudgetSum();
        }
                
        if(getBgSum()>0) setBgAlloc(new Float(getAlloc().floatValue()/getBgSum().floatValue()));
    }

    public void setGbCurrency(CurrencyItem currency) {
        Object oldVal = getGbCurrency();
        gbCurrency = currency;
        calcActuals();
        firePropertyChange(PARAM_CURRENCY, oldVal, currency);
    }

    /**
     * The tree is rebuilt only when the gross book differs from the previous one or a first
     * non-null one is set; setting the same one again only fires the event.
     */
    public void setGrossBuch(GbItem gb) {
        Object oldVal = getGrossBuch();
        grossBuch = gb;
        if (oldVal!=null && !oldVal.equals(gb)) makeTreeTable();
        else if (oldVal == null && gb!=null) makeTreeTable();
        
        firePropertyChange(PARAM_GB, oldVal, gb);
    }

    public void setGbStartDate(Date startDate) {
        Object oldVal = getGbStartDate();
        gbStartDate = startDate;
        calcActuals();
        firePropertyChange(PARAM_START_DATE, oldVal, startDate);
    }

    public void setGbEndDate(Date endDate) {
        Object oldVal = getGbEndDate();
        gbEndDate = endDate;
        calcActuals();
        firePropertyChange(PARAM_END_DATE, oldVal, endDate);
    }

    public void setCurrState(Integer currState) {
        Object oldVal = getCurrState();
         this.currState = currState;
        firePropertyChange(PARAM_STATE, oldVal, currState);
    }

    /**
     * @return float
     */
    public float getActualSumm() {
        return actualSumm;
    }

    /**
     * @param f
     */
    public void setActualSumm(float f) {
        // The event fires before bgExPc is recomputed from the new total; with a zero budget the
        // ratio is 0.
        Object oldVal = getActualSumm();
        actualSumm=f;
        firePropertyChange(PARAM_BUDGET_ACTUALS, oldVal, f);
        if(getBgSum().floatValue()!=0){
        	setBgExPc(new Float(getActualSumm()/getBgSum()));
        }else{
        	setBgExPc(new Float(0));
        }
    }
    
    public TreeNode getRoot(){
        return root;
    }
    
    public BudgetTreeTableModel getTreeTableModel(){
        return treeTableModel;
    }

    /**
     * @return Returns the bgExPc.
     */
    public Float getBgExPc() {
        return bgExPc;
    }
    /**
     * @param bgExPc The bgExPc to set.
     */
    public void setBgExPc(Float bgExPc) {
        Object oldVal=getBgExPc();
        this.bgExPc = bgExPc;
        firePropertyChange(PARAM_BUDGET_ACTUALS_PC,oldVal,bgExPc );
    }

    /**
     * @return the bgAlloc
     */
    public Float getBgAlloc() {
        return bgAlloc;
    }

    /**
     * @param bgAlloc the bgAlloc to set
     */
    public void setBgAlloc(Float bgAlloc) {
        Object oldVal=getBgAlloc();
        this.bgAlloc = bgAlloc;
        firePropertyChange(PARAM_BUDGET_ALLOC_PC,oldVal,bgAlloc );
    }
    
    /**
     * @return the alloc
     */
    public Float getAlloc() {
        return alloc;
    }

    /**
     * @param alloc the alloc to set
     */
    public void setAlloc(Float alloc) {
        Object oldVal=getAlloc();
        this.alloc = alloc;
        firePropertyChange(PARAM_BUDGET_ALLOC,oldVal,alloc );
    }

    public BudgetSaveModelWrapper getBsm() {
        return bsm;
    }
    
    public int getIdBudget() {
        return idBudget;
    }
    
    public long getCreationDate() {
        return creationDate;
    }
    
    /**
     * Converts the category tree into report items starting at the root, so a tree must exist
     * before this is called.
     */
    public CategoryItemReport getRootCategoryItem(){
        CategoryItemReport root= getCatItem((DefaultMutableTreeNode)getRoot());
        return root;
    }
    
    
    /**
     * Copies id, path, parent id and name of each category and recurses into its children. In
     * special mode a child whose budget sum is not positive is left out together with its whole
     * subtree; otherwise every child is included.
     */
    private CategoryItemReport getCatItem(DefaultMutableTreeNode node){
        CategoryItemReport root = new CategoryItemReport(false);
        BudgetCategoryObject bco=(BudgetCategoryObject)node.getUserObject();
        
        root.setGb(getGrossBuch());
        
        root.setId(bco.getId());
        root.setMainPath(bco.getPath());
        root.setParID(bco.getParId());
        root.setName(bco.getName());
        root.setFullname(bco.getName());
        for(int i=0;i<node.getChildCount();i++){
            DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node.getChildAt(i);
            if (specialBudget.booleanValue()){
            	bco=(BudgetCategoryObject)tmp.getUserObject();
            	if (bco.getBudgetSum()>0) {
                	root.add(getCatItem(tmp));
            	}
            }else{
            	root.add(getCatItem(tmp));
            }
            
        }
        return root;
    }

	/**
	 * @return the catList
	 */
	public Hashtable<BudgetCategoryObject, CategoryTreeNode> getCatList() {
		return catList;
	}

	/**
	 * @return the olModel
	 */
	public ListModel getOlModel() {
		return olModel;
	}
}
