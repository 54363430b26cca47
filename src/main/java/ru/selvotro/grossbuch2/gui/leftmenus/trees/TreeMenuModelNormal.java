/*
 * Builds the left navigation tree from the main database connection and keeps it in step with
 * account and category changes announced by MainModel. The whole tree is rebuilt by createMenu
 * whenever the application enters the normal state; the recursive show methods fill account and
 * category branches directly on the nodes and fire one structure event at the end. Afterwards,
 * inner listeners turn "account" and "category" property changes into insert, delete or rename
 * edits, which locate their nodes through getNodeByUserObject by comparing selection objects.
 * Those listeners are attached only while the state is normal. In-place renames by the user go
 * through valueForPathChanged, which sends a single update action and then relabels the node.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.BudgetSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.CatsSelection;
import ru.selvotro.grossbuch2.gui.selections.GBCatSelection;
import ru.selvotro.grossbuch2.gui.selections.OperationsSelected;
import ru.selvotro.grossbuch2.gui.selections.PlanSelection;
import ru.selvotro.grossbuch2.gui.selections.SMSSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

public class TreeMenuModelNormal extends DefaultTreeModel
{
	
    private static final long serialVersionUID = 1L;
    /**
     * Used only by the inner listeners, which log each incoming event at FINEST.
     */
    Logger                    log = Logger.getLogger(TreeMenuModelNormal.class.getName());

    /**
     * The root carries a LeftMenuUserObject built with no arguments, so getNodeByUserObject must
     * cope with a null selection on the root. The "selection" listener is registered
     * unconditionally; the account and category listeners are added here only if the state is
     * already normal, matching what StateListener does on a later transition into that state, so
     * each normal period has one registration of each.
     */
    public TreeMenuModelNormal()
    {
        super (new DefaultMutableTreeNode(new LeftMenuUserObject()));
        StateListener stateListener = new StateListener();
        MainModel.getInstance().addPropertyChangeListener("selection", stateListener);
        if(MainModel.getInstance().getSelection().getCurrentState() == StateSelection.STATE_NORMAL) 
        {
            createMenu();
            MainModel.getInstance().addPropertyChangeListener("account", stateListener.accountListener);
            MainModel.getInstance().addPropertyChangeListener("category", stateListener.categoryListener);
        }
    }

    
    //создание компонентов дерева
    private void createMenu()
    {
        // Children are added straight onto the nodes here, not through insertNodeInto, so no
        // per-node events fire; the single nodeStructureChanged at the end makes views reload the
        // whole tree. The fixed order is accounts, categories, operations, SMS, planning and
        // budgeting, and only the first two get database children.
        ResourceManager rm   = ResourceManager.getInstance();
        // Clearing the root first makes a repeated call, as on every re-entry into the normal
        // state, replace the old menu instead of appending a second copy.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        root.removeAllChildren();

        DefaultMutableTreeNode accounts = new DefaultMutableTreeNode(
                new LeftMenuUserObject(rm.getTextString("panelleft.navigator.incsp.accounts"),"gb2.tree.accounts",new AccountsSelection()));
        root.add(accounts);
        showAccounts(accounts);
        
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                new LeftMenuUserObject(rm.getTextString("panelleft.navigator.incsp.categories"),"gb2.tree.category",new CatsSelection()));
        root.add(node);
        showGBs(node);

        root.add(new DefaultMutableTreeNode(
                new LeftMenuUserObject(rm.getTextString("panelleft.navigator.incsp.operations"),"gb2.tree.operations",new OperationsSelected())));

        root.add(new DefaultMutableTreeNode(
                new LeftMenuUserObject(rm.getTextString("panelleft.navigator.incsp.sms"),"gb2.tree.sms",new SMSSelection())));
        
        // Planning is the only top-level entry that uses LeftMenuUserObjectPlan instead of
        // LeftMenuUserObject.
        root.add(new DefaultMutableTreeNode(
                new LeftMenuUserObjectPlan(rm.getTextString("panelleft.navigator.incsp.planing"),"gb2.tree.plan",new PlanSelection())));
  
        root.add(new DefaultMutableTreeNode(
                new LeftMenuUserObject(rm.getTextString("panelleft.navigator.incsp.budgeting"),"gb2.tree.budget",new BudgetSelection())));
        

        nodeStructureChanged(root);
    }

    //заполнение меню возможными ГроссБухами
    private void showGBs(DefaultMutableTreeNode _parent) 
    {
            // Adds one node per row whose IS_DECIPHERED flag is true, labelled with its caption,
            // and fills each with its top-level categories by passing the row's ID_GBMAIN as
            // parentID with isRoot true.
            Connection conn = GBInternalEngine.getInstance().getMainConnection();
            String SQL = "SELECT A.ID_GBMAIN, B.GB_CAPTION  FROM TB_GBMAIN A, TB_USER_GB B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND IS_DECIPHERED = TRUE";
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                ps = conn.prepareStatement(SQL);
                rs = ps.executeQuery();
                while (rs.next())
                {
                    GBCatSelection gbc = new GBCatSelection(rs.getInt(1));
                    gbc.setGbName(rs.getString(2));
                    LeftMenuUserObject uo = new LeftMenuUserObject(rs.getString(2), "gb2.tree.gb", gbc);
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(uo);
                    _parent.add(node);
                    showChildCategories(node, gbc.getGbID(), true);
                }
                // The explicit closes run only on success; closeQuietly in the finally block also
                // covers the failure path.
                rs.close();
                ps.close();

            }
            catch (SQLException e) { e.printStackTrace(); }
            finally { closeQuietly(rs, ps); }
    }

    
    
    //заполнение категориями
    private void showChildCategories(DefaultMutableTreeNode _parent, int parentID, boolean isRoot) 
    {
        // Recursive: each call lists one level and calls itself for every child that may have
        // children, opening a new statement while its own result set is still open. Both queries
        // join TB_USER_GB on the current user id, so only rows linked to that user appear. At the
        // top level parentID is a ID_GBMAIN value and the filter is PAR_ID_CATEGORY IS NULL; below
        // it parentID is a category id matched against PAR_ID_CATEGORY.
        Connection conn = GBInternalEngine.getInstance().getMainConnection();
        UserManager um  = GBInternalEngine.getInstance().getUm();
        int usrID       = um.getUserID();
        String SQL;
        PreparedStatement ps = null;
        ResultSet rs = null;

        if (isRoot) 
        {
            SQL = "SELECT A.ID_CATEGORY, A.CATEGORY_NAME, A.CATEGORY_ADDABLE, A.CATEGORY_SYS, B.CAT_TYPE, A.CATEGORY_COMMENTS, A.ID_GBMAIN, C.GBMAIN_UID, D.GB_CAPTION FROM TB_CATEGORIES A, TB_CAT_TYPE B, TB_GBMAIN C, TB_USER_GB D WHERE A.ID_GBMAIN = C.ID_GBMAIN AND A.ID_CATEGORY = B.ID_CATEGORY AND A.ID_GBMAIN = ? AND PAR_ID_CATEGORY IS NULL AND C.ID_GBMAIN = D.ID_GBMAIN AND D.ID_USR = " + new Integer(usrID).toString();
        }
        else 
            SQL = "SELECT A.ID_CATEGORY, A.CATEGORY_NAME, A.CATEGORY_ADDABLE, A.CATEGORY_SYS, B.CAT_TYPE, A.CATEGORY_COMMENTS, A.ID_GBMAIN, C.GBMAIN_UID, D.GB_CAPTION FROM TB_CATEGORIES A, TB_CAT_TYPE B, TB_GBMAIN C, TB_USER_GB D  WHERE A.ID_GBMAIN = C.ID_GBMAIN AND A.ID_CATEGORY = B.ID_CATEGORY AND PAR_ID_CATEGORY = ? AND C.ID_GBMAIN = D.ID_GBMAIN AND D.ID_USR = " + new Integer(usrID).toString();

        try 
        {

            ps = conn.prepareStatement(SQL);
            // Whichever query was chosen, its only placeholder takes parentID.
            ps.setInt(1, parentID);
            rs = ps.executeQuery(); 
            while(rs.next())
            { 
                CatSelection cs = new CatSelection(rs.getInt(1));
                cs.setSystem(rs.getBoolean(4));
                cs.setCanHaveChild(rs.getBoolean(3));
                cs.setGbID(rs.getInt(7));
                cs.setGbUID(rs.getString(8));
                cs.setComment(rs.getString(6));
                cs.setGbName(rs.getString(9));
                cs.setCatType(rs.getInt(5));

                // icon depends on category type: 1 - balance, 2 - income, 3 - expences
                String iconKey = "";
                // The type code picks the icon group and the system flag in column 4 appends
                // ".sys"; for example a system income category gets
                // "gb2.tree.category.income.sys". A type matching none of the cases leaves the key
                // empty.
                switch (rs.getInt(5)) 
                {
					case DBConstants.CATEGORY_TYPE_BALANCE:
						iconKey = rs.getBoolean(4)?"gb2.tree.category.balance.sys":"gb2.tree.category.balance";
						break;
					case DBConstants.CATEGORY_TYPE_INCOME:
						iconKey = rs.getBoolean(4)?"gb2.tree.category.income.sys":"gb2.tree.category.income";
						break;
					case DBConstants.CATEGORY_TYPE_EXPENCES:
						iconKey = rs.getBoolean(4)?"gb2.tree.category.expences.sys":"gb2.tree.category.expences";
						break;
					default:
						break;
				}
                
                LeftMenuUserObject uo = new LeftMenuUserObject(rs.getString(2),iconKey,cs);
                uo.setToolTipText(rs.getString(6));
                
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(uo);
                _parent.add(node);
                
                
                // Each category's path lists the names from its top-level category down to itself.
                // For example, a top-level "Food" gets ["Food"], and its child "Meat" gets its
                // parent's path plus its own name through updatePath. The cast works because the
                // parent at this depth is always a category node created by an earlier call.
                if(isRoot)
                	cs.setPath(new String[]{rs.getString(2)});
                else
                {
                	CatSelection parentCat = (CatSelection)((LeftMenuUserObject)_parent.getUserObject()).getSelection();
                	cs.updatePath(parentCat, rs.getString(2));
                }
                
                // Only categories flagged as able to have children trigger another query, so
                // leaves cost no extra round trip.
                if(cs.isCanHaveChild())
                	showChildCategories(node, cs.getCatID(), false);
            }
            rs.close();
            ps.close();
        }
        catch (SQLException e) { e.printStackTrace(); }
        finally { closeQuietly(rs, ps); }
    }
    

    //заполнение аккаунтами
    private void showAccounts(DefaultMutableTreeNode _parent)
    {
        // Lists top-level accounts only (PAR_ID_ACCOUNT IS NULL) and, for the types hasChild
        // accepts, adds their sub-accounts below them.
        Connection conn = GBInternalEngine.getInstance().getMainConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String SQL = "SELECT ID_ACCOUNT, ID_ACTTYPE, ACCOUNT_NAME,ACCOUNT_COMMENTS FROM TB_ACCOUNTS WHERE PAR_ID_ACCOUNT IS NULL";
        try 
        {
            ps = conn.prepareStatement(SQL);
            rs = ps.executeQuery(); 
            LeftMenuUserObject luo = null;
            while(rs.next())
            {
                int id      = rs.getInt(1);
                int type    = rs.getInt(2);
                String name = rs.getString(3);
                String accIDStr = rs.getString(4);
                // A non-blank comment is used as a key for AdvertGetter; when that yields no icon,
                // or the comment is blank, the node falls back to the icon name for the account
                // type.
                if(accIDStr.trim().equalsIgnoreCase(""))
                	luo = new LeftMenuUserObject(name,getIconName(type),new AccountSelection(id));
                else
                {
                	Icon iconAcc = AdvertGetter.getInstance().getTreeAdvert(accIDStr);
                	if(iconAcc != null)
                		luo = new LeftMenuUserObject(name,iconAcc,new AccountSelection(id));
                	else
                		luo = new LeftMenuUserObject(name,getIconName(type),new AccountSelection(id));
                }
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(luo);
                _parent.add(node);
                // The type icon name is handed down so sub-accounts without their own icon look
                // like their parent.
                if(hasChild(type))
                    showSubAccounts(node,id,getIconName(type));
            }
            rs.close();
            ps.close();

        }
        catch (SQLException e) { e.printStackTrace(); }
        finally { closeQuietly(rs, ps); }

    }

    
    //заполнение суб-аккаунтами
    private void showSubAccounts(DefaultMutableTreeNode _parent, int _idParent, String _iconName)
    {
        // A is the sub-account and B its parent, fixed to _idParent, so each row is one direct
        // child of that account. Each node's selection records both the parent id and the
        // sub-account id, which is how updateAccount and deleteAccount find it again.
        Connection conn = GBInternalEngine.getInstance().getMainConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String SQL = "SELECT A.ID_ACCOUNT, A.ACCOUNT_NAME, B.ACCOUNT_COMMENTS FROM TB_ACCOUNTS A, TB_ACCOUNTS B " +
            " WHERE A.PAR_ID_ACCOUNT = B.ID_ACCOUNT " +
            " AND B.ID_ACCOUNT = ? " +
            " AND A.PAR_ID_ACCOUNT IS NOT NULL"; 
        try 
        {
            ps = conn.prepareStatement(SQL);
            ps.setInt(1,_idParent);
            rs = ps.executeQuery(); 
            LeftMenuUserObject luo = null;
            while(rs.next())
            {
                int id      = rs.getInt(1);
                String name = rs.getString(2);
                String accIDStr = rs.getString(3); 
                if(accIDStr.trim().equalsIgnoreCase(""))
                	luo = new LeftMenuUserObject(name,_iconName, new SubAccountSelection(_idParent, id));
                else
                {
                	Icon iconAcc = AdvertGetter.getInstance().getTreeAdvert(accIDStr);
                	if(iconAcc != null)
                		luo = new LeftMenuUserObject(name,iconAcc, new SubAccountSelection( _idParent, id));
                	else
                		luo = new LeftMenuUserObject(name,_iconName, new SubAccountSelection(_idParent, id));
                }
                
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(luo);
                _parent.add(node);
            }
            rs.close();
            ps.close();

        }
        catch (SQLException e) { e.printStackTrace(); }
        finally { closeQuietly(rs, ps); }

    }


    /**
     * Searches the whole tree from the root; returns null when no node matches.
     */
    public DefaultMutableTreeNode getNodeByUserObject(StateSelection ob)
    {
        return (getNodeByUserObject((DefaultMutableTreeNode)getRoot(),ob));
    }

    /**
     * Depth-first preorder search comparing each node's selection with ob through equals, so the
     * first match in that order wins. A null selection, as on the root, never matches, but its
     * children are still searched. Once a node matches, its own children are not searched.
     */
    public DefaultMutableTreeNode getNodeByUserObject(DefaultMutableTreeNode parent, StateSelection ob)
    {
        DefaultMutableTreeNode ret = null, node;
        StateSelection currentSel = ((LeftMenuUserObject)parent.getUserObject()).getSelection();
        if(currentSel == null || !currentSel.equals(ob))
        {
            for(int i=0; i<getChildCount(parent);i++)
            {
                node = getNodeByUserObject((DefaultMutableTreeNode) getChild(parent, i),ob);
                if(node != null) 
                    return node;
            }
        }
        else
            ret = parent;
        return ret;
    }


    /**
     * Each close has its own try block, so a failing result-set close still lets the statement
     * close. Null arguments are skipped, which covers a failure before prepareStatement or
     * executeQuery returned.
     */
    private void closeQuietly(ResultSet rs, PreparedStatement ps)
    {
        try { if (rs != null) rs.close(); } catch (SQLException e) { e.printStackTrace(); }
        try { if (ps != null) ps.close(); } catch (SQLException e) { e.printStackTrace(); }
    }

    // account types 1 (cash), 2 (bank) and 3 (credit card) can have sub-accounts
    private boolean hasChild(int type)
    {
        // Only cash, bank and credit-card accounts get a sub-account query during the build;
        // credit, deposit and any other type are shown as leaves.
        boolean ret = false;
        switch(type)
        {
            case DBConstants.ACCOUNT_TYPE_CASH:
            case DBConstants.ACCOUNT_TYPE_BANK:
            case DBConstants.ACCOUNT_TYPE_CREDITCARD:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    private String getIconName(int type)
    {
        // Any type outside the five known constants falls back to the cash icon.
        String iconName;
        switch(type){
            case DBConstants.ACCOUNT_TYPE_CASH:
                iconName = "gb2.tree.account.cash";
                break;
            case DBConstants.ACCOUNT_TYPE_BANK:
                iconName = "gb2.tree.account.bank";
                break;
            case DBConstants.ACCOUNT_TYPE_CREDITCARD:
                iconName = "gb2.tree.account.cc";
                break;
            case DBConstants.ACCOUNT_TYPE_CREDIT:
                iconName = "gb2.tree.account.credit";
                break;
            case DBConstants.ACCOUNT_TYPE_DEPOSIT:
                iconName = "gb2.tree.account.deposit";
                break;
            default:
                iconName = "gb2.tree.account.cash";
                break;
        }
        return iconName;
    }


    /**
     * A parent id of -1 marks a top-level account, which is appended under the node whose
     * selection equals a new AccountsSelection and gets its icon the same way showAccounts chooses
     * one. A sub-account is appended under its parent account's node and reuses that node's Icon
     * object. In both cases nothing is inserted when the parent node is not in the tree.
     * insertNodeInto fires the insert event that views need.
     */
    private void insertAccount(AccountObject acc)
    {
        if(acc.getParAccId() == -1)
        {
            AccountsSelection sel = new AccountsSelection();
            DefaultMutableTreeNode parent = getNodeByUserObject(sel);
            if(parent != null)
            {
            	
            	String accUIDComm = acc.getComment();
            	LeftMenuUserObject lo;
        		if(accUIDComm.trim().equalsIgnoreCase(""))
        			lo = new LeftMenuUserObject(acc.getName(),getIconName(acc.getAccTypeID()),new AccountSelection(acc.getId()));
        		else
        		{
        			Icon iconAcc = AdvertGetter.getInstance().getTreeAdvert(accUIDComm);
        			if(iconAcc != null)
        				lo = new LeftMenuUserObject(acc.getName(),iconAcc,new AccountSelection(acc.getId()));
        			else
        				lo = new LeftMenuUserObject(acc.getName(),getIconName(acc.getAccTypeID()),new AccountSelection(acc.getId()));
        		}    
                 
                    
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(lo);
                insertNodeInto(node,parent,parent.getChildCount());
            }
        }
        else //insert subaccount
        {
            AccountSelection sel = new AccountSelection(acc.getParAccId());
            DefaultMutableTreeNode parent = getNodeByUserObject(sel);
            if(parent != null)
            {
                LeftMenuUserObject lo = (LeftMenuUserObject)parent.getUserObject();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(new LeftMenuUserObject(acc.getName(), lo.getIcon(),new SubAccountSelection(acc.getParAccId(),acc.getId())));
                insertNodeInto(node,parent,parent.getChildCount());
            }
        }
    }

    private void insertCategory(CategoryObject cat)
    {
        // The parent is found by a CatSelection built from the parent id, through the same equals
        // lookup as everywhere else.
        CatSelection sel = new CatSelection(cat.getParID());
        DefaultMutableTreeNode parent = getNodeByUserObject(sel);
        if(parent != null)
        {
            CatSelection newSel = new CatSelection(cat.getId());
            // A category added here is always marked non-system and able to take children.
            newSel.setCanHaveChild(true);
            newSel.setSystem(false);
            
            newSel.setGbID(cat.getGbID());
            newSel.setGbUID(cat.getGbUID());
            newSel.setComment(cat.getComment());
            newSel.setGbName(cat.getGbName());
            newSel.setCatType(cat.getCatType());
            
            
            // The new category takes its parent's icon key without the ".sys" suffix, so it keeps
            // the parent's type but never the system look. For example,
            // "gb2.tree.category.expences.sys" becomes "gb2.tree.category.expences"; a key without
            // the suffix is kept as is.
            String iconKey = ((LeftMenuUserObject)parent.getUserObject()).getIconKey(); 
            if ( iconKey.endsWith(".sys") ) {
				iconKey = iconKey.substring(0, iconKey.length() - 4);
			}

            LeftMenuUserObject uo = new LeftMenuUserObject(cat.getName(), iconKey, newSel);
            uo.setToolTipText(cat.getComment());
            DefaultMutableTreeNode node = new DefaultMutableTreeNode( uo );
            
            CatSelection parentCat = (CatSelection)((LeftMenuUserObject)parent.getUserObject()).getSelection();
            newSel.updatePath(parentCat, cat.getName());
            
            insertNodeInto(node,parent,parent.getChildCount());

            // The freshly inserted category becomes the current selection.
            MainModel.getInstance().setSelection(newSel);
        }
    }
    

    //update - rename Account
    private void updateAccount(AccountObject acc)
    {
        AccountSelection sel;
        DefaultMutableTreeNode node;

        // A parent id of -1 means a top-level account; any other value means a sub-account, looked
        // up by the parent and own ids.
        if (acc.getParAccId() == -1)
        {
            sel = new AccountSelection(acc.getId());
            node = getNodeByUserObject(sel);
        }
        else
        {
            SubAccountSelection sa = new SubAccountSelection(acc.getParAccId(),acc.getId());
            node = getNodeByUserObject(sa);
        }

        // The label is changed and nodeChanged is fired only when the name really differs.
        if(node != null && !((LeftMenuUserObject)node.getUserObject()).getMenuItemname().equals(acc.getName()))
        {
            ((LeftMenuUserObject)node.getUserObject()).setMenuItemname(acc.getName());
            nodeChanged(node);
        }
    }

    //update - rename Category
    private void updateCategory(CategoryObject cat)
    {
        // Renames the category and refreshes its comment and tooltip, then re-parents it when the
        // parent id in cat no longer matches its current tree parent.
        DefaultMutableTreeNode node = null;        
        CatSelection sel = new CatSelection(cat.getId());
        node = getNodeByUserObject(sel);
        if(node != null)
        {
        	sel = (CatSelection)((LeftMenuUserObject)node.getUserObject()).getSelection();
        	// The renamed category's own name is the last element of its path, and it sits at the
        	// same index in every path below it. For example, renaming "Meat" in ["Food","Meat"]
        	// to "Beef" changes index 1, so a child path ["Food","Meat","Pork"] becomes
        	// ["Food","Beef","Pork"].
        	String tmp[] = sel.getPath();
        	tmp[tmp.length - 1] = cat.getName();
        	sel.setPath(tmp);
        	// The categories below carry the new name in their paths too.
        	for (Enumeration<?> e = node.depthFirstEnumeration(); e.hasMoreElements();)
        		((CatSelection)((LeftMenuUserObject)((DefaultMutableTreeNode)e.nextElement()).getUserObject()).getSelection()).getPath()[tmp.length - 1] = cat.getName();
        	
        	
        	sel.setComment(cat.getComment());
        	((LeftMenuUserObject)node.getUserObject()).setToolTipText(cat.getComment());
        	
            if(!((LeftMenuUserObject)node.getUserObject()).getMenuItemname().equals(cat.getName()))
            {
                ((LeftMenuUserObject)node.getUserObject()).setMenuItemname(cat.getName());
                nodeChanged(node);
            }

            // The new parent is found by id, so the move branch runs only when that node exists
            // and is a different node from the current parent.
            DefaultMutableTreeNode nodeOldParent = (DefaultMutableTreeNode)node.getParent();
            DefaultMutableTreeNode nodeNewParent = getNodeByUserObject(new CatSelection(cat.getParID()));
            
            if(node != null && nodeOldParent != null && nodeNewParent != null && !nodeOldParent.equals(nodeNewParent))
            {
            	// removeNodeFromParent followed by insertNodeInto fires both a remove and an
            	// insert event, so views see the move. The node is appended as the last child.
            	removeNodeFromParent(node);
            	insertNodeInto(node,nodeNewParent,nodeNewParent.getChildCount());
            	
            	CatSelection parentSel = (CatSelection)((LeftMenuUserObject)nodeNewParent.getUserObject()).getSelection();
            	String parTmp[] = parentSel.getPath();
            	// The new path is the new parent's path plus the category's name; for example,
            	// moving "Beef" under ["Home"] gives ["Home","Beef"].
            	tmp = new String[parTmp.length + 1];
            	for (int i = 0; i < parTmp.length; i++) 
            	{
					tmp[i] = parTmp[i];
				}
            	tmp[parTmp.length] = cat.getName();
				sel.setPath(tmp);
				// The categories below follow the moved one to its new path.
				for (Enumeration<?> e = node.preorderEnumeration(); e.hasMoreElements();)
				{
					DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
					// Preorder visits each parent before its children, so every descendant
					// rebuilds its path from a parent that has already been updated, keeping only
					// its own last element. The moved node itself is skipped because its path was
					// set just above.
					if (child != node)
					{
						CatSelection childSel = (CatSelection)((LeftMenuUserObject)child.getUserObject()).getSelection();
						CatSelection upSel = (CatSelection)((LeftMenuUserObject)((DefaultMutableTreeNode)child.getParent()).getUserObject()).getSelection();
						String childPath[] = childSel.getPath();
						childSel.updatePath(upSel, childPath[childPath.length - 1]);
					}
				}
            	
                // Unless the categories root or a GB node is selected, the selection is set first
                // to the new parent and then to the moved category, so the last call moves away
                // from a different selection.
                if(!(MainModel.getInstance().getSelection() instanceof CatsSelection) 
                        && ! (MainModel.getInstance().getSelection() instanceof GBCatSelection))
                {
                    MainModel.getInstance().setSelection(parentSel);
                    MainModel.getInstance().setSelection(sel);
                }
            }
        }
    }
    

    //delete account
    private void deleteAccount(AccountObject acc)
    {
        AccountSelection sel;
        // Sub-accounts are matched by their parent and own ids, top-level accounts by their id
        // alone. A missing node is ignored.
        if(acc.getParAccId() != -1)
            sel = new SubAccountSelection(acc.getParAccId(),acc.getId());
        else
            sel = new AccountSelection(acc.getId());
        DefaultMutableTreeNode node = getNodeByUserObject(sel);
        if(node != null)
            removeNodeFromParent(node);
    }
    
    //delete category
    private void deleteCategoru(CategoryObject cat)
    {
        // Only the matched node is removed; its descendants leave the tree with it.
        CatSelection sel = new CatSelection(cat.getId());

        DefaultMutableTreeNode node = getNodeByUserObject(sel);
        if(node != null)
            removeNodeFromParent(node);
    }


    
    
    //редактирование нэйма аккаунта или категории
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) 
    {
        // Runs when the user finishes editing a label. An invalid name, as judged by
        // isNameAlloued, leaves the tree and the database untouched.
        String newName = newValue.toString();
        DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        LeftMenuUserObject lmuo = (LeftMenuUserObject)aNode.getUserObject();
        String gbUID = lmuo.getGBUID();
        
        if(lmuo.isNameAlloued(newName))
        {
        	String accountPath[] = new String[0];
        	SingleAction sa = null;
        	if(lmuo.getSelection() instanceof AccountSelection)
        	{
        		// The second-to-last path element is the edited node's parent. When that parent is
        		// an account, as for a sub-account, the action path is the parent's name then the
        		// node's current name; otherwise it is just the node's name. The names are read
        		// before setMenuItemname runs, so they are still the old ones.
        		Object tmp[] =  path.getPath();
        		LeftMenuUserObject parentObject = (LeftMenuUserObject)((DefaultMutableTreeNode)tmp[tmp.length - 2]).getUserObject();

        		if(parentObject.getSelection() instanceof AccountSelection)
        			accountPath = new String[]{parentObject.getMenuItemname(),lmuo.getMenuItemname()};
        		else
        			accountPath = new String[]{lmuo.getMenuItemname()};

        		sa = ActionFactory.getSimpleAccountUpdate(gbUID,accountPath, newName);
        	}
        	else if(lmuo.getSelection() instanceof CatSelection)
        	{
        		CatSelection tmp = (CatSelection)lmuo.getSelection();
        		// Categories identify themselves by their stored name path, which the rename code
        		// above keeps current.
        		sa = ActionFactory.getSimpleCategoryUpdate(gbUID, tmp.getPath(), newName);
        	}
        	// The update action runs before the label changes. The LeftMenuUserObject, not the
        	// edited string, is passed to the superclass, so the node keeps its user object and
        	// selection and only its name changes.
        	new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
        	lmuo.setMenuItemname(newName);
        	super.valueForPathChanged(path,lmuo);  
        }
    }




    private class StateListener implements PropertyChangeListener
    {
        PropertyChangeListener accountListener  = new AccountChangeListener();
        PropertyChangeListener categoryListener = new CategoryChangeListener();

        /**
         * Acts only on transitions across the normal state. Entering it rebuilds the menu and
         * attaches the account and category listeners; leaving it detaches them, so data changes
         * are ignored while another state is active. A change between two non-normal states, or
         * between two normal ones, does nothing.
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            StateSelection newVal = (StateSelection)evt.getNewValue();
            StateSelection oldVal = (StateSelection)evt.getOldValue();

            log.log(Level.FINEST,newVal.toString());

            if(oldVal.getCurrentState() != StateSelection.STATE_NORMAL && newVal.getCurrentState() == StateSelection.STATE_NORMAL)
            {
                createMenu();
                MainModel.getInstance().addPropertyChangeListener("account", accountListener);
                MainModel.getInstance().addPropertyChangeListener("category", categoryListener);
            }
            else if(newVal.getCurrentState() != StateSelection.STATE_NORMAL && oldVal.getCurrentState() == StateSelection.STATE_NORMAL)
            {
                MainModel.getInstance().removePropertyChangeListener("account", accountListener);
                MainModel.getInstance().removePropertyChangeListener("category", categoryListener);
            }

        }
    }

    // change types: 0 - insert, 1 - delete, 2 - update
    private class AccountChangeListener implements PropertyChangeListener
    {
        /**
         * After a delete the selection returns to the accounts root, since the removed node may
         * have been the one selected. Type codes not listed here are ignored.
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            AccountObject newVal = (AccountObject)evt.getNewValue();
            log.log(Level.FINEST,newVal.debug());

            switch(newVal.getType()){
                case DBConstants.INSERT_NTF:
                    insertAccount(newVal);
                    break;
                case DBConstants.DELETE_NTF:
                    deleteAccount(newVal);
                    MainModel.getInstance().setSelection(new AccountsSelection());
                    break;
                case DBConstants.UPDATE_NTF:
                    updateAccount(newVal);
                    break;
                default:
                    break;
            }
        }
    }
    
    private class CategoryChangeListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Mirrors the account handler: after a delete the selection goes to the categories
            // root, and unknown type codes are ignored.
            CategoryObject newVal = (CategoryObject)evt.getNewValue();
            log.log(Level.FINEST,newVal.getName());

            switch(newVal.getType()){
                case DBConstants.INSERT_NTF:
                    insertCategory(newVal);
                    break;
                case DBConstants.DELETE_NTF:
                    deleteCategoru(newVal);
                    MainModel.getInstance().setSelection(new CatsSelection());
                    break;
                case DBConstants.UPDATE_NTF:
                    updateCategory(newVal);
                    break;
                default:
                    break;
            }
        }
    }


}
