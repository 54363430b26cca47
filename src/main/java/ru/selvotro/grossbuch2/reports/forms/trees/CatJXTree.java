/*
 * Category tree with a hidden root whose cells use CatCheckRenderer; a CategoryNodeMouseListener
 * toggles the node clicked once.
 */
package ru.selvotro.grossbuch2.reports.forms.trees;

import org.jdesktop.swingx.JXTree;

import ru.selvotro.grossbuch2.reports.forms.trees.listeners.CategoryNodeMouseListener;

public class CatJXTree extends JXTree{
	private static final long serialVersionUID = 1L;
	
	public CatJXTree(){
		super();
		setRootVisible(false);
		setCellRenderer(new CatCheckRenderer());
		addMouseListener(new CategoryNodeMouseListener(this));
	}
}
