/*
 * Navigator tree for the normal state, linking tree selection and MainModel's selection in both
 * directions. Picking a node writes that node's selection into MainModel. A MainModel selection
 * change selects the matching node, with checks that keep the two directions from echoing each
 * other. The tree selection listener and a postponedPlansCount listener are attached only while
 * the state is normal.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.LeftMenuUserObject;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.LeftMenuUserObjectPlan;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.TreeCellEditor;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.TreeMenuModelNormal;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.TreeMenuRenderer;
import ru.selvotro.grossbuch2.gui.leftmenus.trees.TreeMenuRendererWrapper;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.CatsSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class TreeMenuNormal extends SimpleInternalFrame{

	private static final long serialVersionUID = 1L;
	Logger log = Logger.getLogger(TreeMenuNormal.class.getName());
	
	private JTree menu;
	/**
	 * Held in a field so that the same instance can be added and removed as the state enters and
	 * leaves normal.
	 */
	private TreeSelectionListener treeSelL = new TreeSelection();

    public TreeMenuNormal(){
        super(null,  ResourceManager.getInstance().getTextString("panelleft.navigator"), null, null);
        menu = new MyTree();
        menu.setModel(new	TreeMenuModelNormal());
        menu.setRootVisible(false);
        menu.setShowsRootHandles(true);
        menu.setCellRenderer(new TreeMenuRenderer());
        menu.setRowHeight(32);
		// The editor borrows the tree's own renderer, wrapped, for the icon, and uses
		// TreeCellEditor for the text.
		menu.setCellEditor(new DefaultTreeCellEditor(menu, new TreeMenuRendererWrapper((TreeMenuRenderer) menu.getCellRenderer()), new TreeCellEditor()));		
		menu.setEditable(true);
		ToolTipManager.sharedInstance().registerComponent(menu);
		MainModel.getInstance().addPropertyChangeListener("selection", new StateChangeListener());
	    setContent( new JScrollPane(menu));
    }
    
	/**
	 * Runs when the state neither enters nor leaves normal. Moving into an AccountsSelection or
	 * CatsSelection from another type reselects the node, while repeats of those types do nothing.
	 * For other selections, the tree reselects only if nothing is selected or if the selected
	 * node's selection differs from MainModel's, so a change started by the tree itself stops
	 * here.
	 */
	private void checkSelection(Object oldVal, Object newVal){
		if(newVal instanceof AccountsSelection){
//	    	selection cahged from CAT_SELECTION or STATE SELECTION... (not to reselect else loop would occur)
			if(!(oldVal instanceof AccountsSelection)){
				selectNode();				
			}
	    }
		else if (newVal instanceof CatsSelection) {
			if(!(oldVal instanceof CatsSelection)){
				selectNode();
			}
		}
		else if(!menu.getSelectionModel().isSelectionEmpty()){
			LeftMenuUserObject mn = (LeftMenuUserObject) ((DefaultMutableTreeNode)menu.getSelectionModel().getSelectionPath().getLastPathComponent()).getUserObject();
			if(!mn.getSelection().equals(MainModel.getInstance().getSelection())){
				selectNode();
			}
		}
		else{
			selectNode();
		}
	}
	
	/**
	 * Finds the node whose user object matches MainModel's selection; when none matches, the tree
	 * is left unchanged. makeVisible expands the ancestors so the node can be seen.
	 */
	private void selectNode(){
		StateSelection curSel = MainModel.getInstance().getSelection();
		DefaultMutableTreeNode sel = ((TreeMenuModelNormal) menu.getModel()).getNodeByUserObject(curSel);
		if(sel != null){
			TreePath tp = new TreePath(((TreeMenuModelNormal) menu.getModel()).getPathToRoot(sel));
			menu.getSelectionModel().setSelectionPath(tp);			
			menu.makeVisible(tp);
		}
	}
	
	
	private class StateChangeListener implements PropertyChangeListener{
		
		private PostponeListener ppL;
		
		public StateChangeListener(){
			ppL = new PostponeListener();
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			log.log(Level.FINEST, evt.toString());
			StateSelection newVal = (StateSelection) evt.getNewValue();
			StateSelection oldVal = (StateSelection) evt.getOldValue();
			// state 1 is the normal state
			if(oldVal.getCurrentState()!= StateSelection.STATE_NORMAL && newVal.getCurrentState() == StateSelection.STATE_NORMAL){
				menu.addTreeSelectionListener(treeSelL);
				menu.clearSelection();
				selectNode();
				MainModel.getInstance().addPropertyChangeListener("postponedPlansCount", ppL);
			}
			else if(newVal.getCurrentState() != StateSelection.STATE_NORMAL && oldVal.getCurrentState()== StateSelection.STATE_NORMAL){
				menu.removeTreeSelectionListener(treeSelL);
				menu.clearSelection();
				MainModel.getInstance().removePropertyChangeListener("postponedPlansCount", ppL);
			}
			else{
				checkSelection(evt.getOldValue(), evt.getNewValue());
			}
		}
	}

	/**
	 * When the count really changes, scans only the root's direct children and fires nodeChanged
	 * for the first one holding a LeftMenuUserObjectPlan. That node is then rendered again, and
	 * the scan stops there.
	 */
	private class PostponeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			int oldInt = ((Integer) evt.getOldValue()).intValue();
			int newInt = ((Integer) evt.getNewValue()).intValue();
			if(oldInt != newInt){
				TreeNode root =  (TreeNode) menu.getModel().getRoot();
				for(int i = 0; i < root.getChildCount(); i++){
					DefaultMutableTreeNode mn = (DefaultMutableTreeNode) root.getChildAt(i);
					if(mn.getUserObject() instanceof LeftMenuUserObjectPlan){
						((DefaultTreeModel) menu.getModel()).nodeChanged(mn);
						break;
					}
				}
			}
		}
	}
	
	private class TreeSelection implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e) {
			log.log(Level.FINEST, e.getPath().toString());
			if(e.getPath().getLastPathComponent() != null){
				DefaultMutableTreeNode mn = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				// Every node's user object is treated as a LeftMenuUserObject; its selection
				// becomes MainModel's selection.
				MainModel.getInstance().setSelection(((LeftMenuUserObject) mn.getUserObject()).getSelection());
			}
		}
	}
	
	private class MyTree extends JTree{

		private static final long serialVersionUID = 1L;

		public MyTree() {
		  super();
		}

		/**
		 * Only the user object's selection decides the result. It is true for any AccountSelection
		 * and for a CatSelection whose isSystem is false. It is false for anything else, or when
		 * the tree is not editable.
		 */
		@Override
		public boolean isPathEditable(TreePath path) {
		  boolean ret = false;
		  if(isEditable()){ // the tree is editable
			 DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)path.getLastPathComponent();
			 LeftMenuUserObject lmuo = (LeftMenuUserObject)aNode.getUserObject();
			 // accounts and non-system categories can be renamed
			 if (lmuo.getSelection() instanceof AccountSelection) { 
				 ret = true;
			 }
			 if(lmuo.getSelection() instanceof CatSelection){
				 CatSelection tmp = (CatSelection)lmuo.getSelection();
				 if(!tmp.isSystem()){
					 ret = true;
				 }
			 }
		   }
		   return ret;
		 }
		}
	}
