/*
 * Flips the chosen flag of the category node under a single click, ignoring double clicks. A first
 * click records the path and starts a one-shot 170 ms timer. A second click within that time sets
 * singleClick to false, so the timer's handler skips the toggle.
 */
package ru.selvotro.grossbuch2.reports.forms.trees.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;

public class CategoryNodeMouseListener extends MouseAdapter{
	private JXTree tree;
	private boolean singleClick=true;
	private Timer timer;
	private TreePath path=null;
	private int row=0;
	
	private final int delay=170;	
	public CategoryNodeMouseListener(JXTree tree){
		this.tree=tree;
		ActionListener al=new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (singleClick){
					processSingleClick();
				}
			}
		};
		timer=new Timer(delay, al);
		timer.setRepeats(false);
	}
	@Override
	public void mouseClicked(MouseEvent e){
		checkClicks(e);
	}
	private void checkClicks(MouseEvent e){
		int x=e.getX();
        int y=e.getY();
        // The local row shadows the field, which therefore keeps 0; this makes the repaint branch
        // below run on every toggle.
        int row=tree.getRowForLocation(x, y);        
        // A row of -1 from a click on empty space yields a null path, and no node is changed.
        path=tree.getPathForRow(row); 
        
        if (e.getClickCount()==1){
			singleClick=true;
			timer.start();
		}else{
			singleClick=false;				
		}
	}
	
	private void processSingleClick(){
		if (path!=null){
			CategoryItem node=(CategoryItem)path.getLastPathComponent();
	        node.setChoosed(!node.isChoosed());
	        ((DefaultTreeModel)tree.getModel()).valueForPathChanged(path, new Boolean(node.isChoosed()));
	        if (row==0){
	        	tree.revalidate();
		        tree.repaint();
	        }
		}
	}
}
