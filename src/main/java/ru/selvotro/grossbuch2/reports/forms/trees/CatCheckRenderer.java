package ru.selvotro.grossbuch2.reports.forms.trees;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;

/**
 * Shows each category node as a check box, ticked when the node is chosen for the report, with the
 * node's name as its text.
 */
public class CatCheckRenderer extends JCheckBox implements TreeCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		setSelected(value instanceof CategoryItem && ((CategoryItem) value).isChoosed());
		setText(value == null ? "" : value.toString());
		setFont(tree.getFont());
		setEnabled(tree.isEnabled());
		setOpaque(selected);
		setBackground(UIManager.getColor("Tree.selectionBackground"));
		setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		return this;
	}
}
