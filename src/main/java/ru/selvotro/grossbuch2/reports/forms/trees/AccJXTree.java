/*
 * Account tree with a hidden root whose cells use AccCheckRenderer; an AccountNodeMouseListener
 * toggles the node clicked once.
 */
package ru.selvotro.grossbuch2.reports.forms.trees;

import org.jdesktop.swingx.JXTree;

import ru.selvotro.grossbuch2.reports.forms.trees.listeners.AccountNodeMouseListener;

public class AccJXTree extends JXTree{
	private static final long serialVersionUID = 1L;
	
	public AccJXTree(){
		super();
		setRootVisible(false);
		setCellRenderer(new AccCheckRenderer());
		addMouseListener(new AccountNodeMouseListener(this));
	}
}
