/*
 * Links a combo-tree popup panel with its JXTree. setValue mirrors an outside value into the tree
 * selection, and valueChanged passes a user's selection back to the panel; setTree must be called
 * before either, since both read the stored panel.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.models;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeProcessor;

public class CommonProcessor implements ComboTreeProcessor {

	private ComboTreeElement.WindowPanel parentPanel;

	public CommonProcessor() {
	}

	public void setTree(ComboTreeElement.WindowPanel tree) {
		this.parentPanel = tree;
	}

	public void setValue(Object el) {
		JXTree tree = parentPanel.getTree();
		if (el instanceof SimpleTreeItem) {
			SimpleTreeItem tmp = (SimpleTreeItem) el;
			// Negative ids, such as the -1 of a root, and values not found by id in the tree clear
			// the selection instead.
			if (tmp.getId() >= 0) {
				SimpleTreeItem root = (SimpleTreeItem) tree.getModel().getRoot();
				SimpleTreeItem sel = root.getEqualItem((SimpleTreeItem) el);
				if (sel != null) {
					tree.getSelectionModel().setSelectionPath(new TreePath(sel.getPath()));
					tree.scrollPathToVisible(new TreePath(sel.getPath()));
				} else {
					tree.getSelectionModel().clearSelection();
				}
			} else {
				tree.getSelectionModel().clearSelection();
			}
		} else {
			tree.getSelectionModel().clearSelection();
		}
	}

	public void valueChanged(TreeSelectionEvent event) {
		TreePath tp = event.getPath();
		Object ob = tp.getLastPathComponent();
		// Only added paths are forwarded and deselections are ignored. The value is set as both
		// selected and current before setAccept.
		if (event.isAddedPath() && ob instanceof SimpleTreeItem) {
			parentPanel.setSelectedValueObject(ob);
			parentPanel.setCurrentValueObject(ob);
			parentPanel.setAccept();
		}
	}
}
