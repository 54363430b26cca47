/*
 * Plan node whose icon switches to a warning icon whenever the main model reports postponed plans,
 * and otherwise uses the normal icon lookup.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import javax.swing.Icon;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class LeftMenuUserObjectPlan extends LeftMenuUserObject {

	/**
	 * Loaded once for each node, when the node is created.
	 */
	private Icon specialIcon = ResourceManager.getInstance().getIcon("gb2.tree.planw");
		
	public LeftMenuUserObjectPlan(String itemName, String iconKey, StateSelection selection) {
		super(itemName, iconKey, selection);
	}

	// Shows a warning icon while there are postponed plans
	public Icon getIcon() {
		Icon ret = super.getIcon();
		if (MainModel.getInstance().getPostponedPlansCount().intValue() > 0) {
			ret = specialIcon;
		}
		return ret;		
	}	
}
