/*
 * Keeps a tree of categories, rooted at a CategoryItem, in step with a ListHolderCategories of
 * categories chosen for a report. As the holder's listener, the model marks the matching node
 * chosen when an entry is added and unchosen when one is removed, then refreshes it. A user edit
 * through valueForPathChanged goes the other way, adding or removing a wrapped category in the
 * holder. The constructor marks nodes for categories already held.
 */
package ru.selvotro.grossbuch2.reports.model.tree;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryElementWrappper;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryItemReport;
import ru.selvotro.grossbuch2.reports.model.ListHolderCategories;

public class CategoryTreeModel extends DefaultTreeModel implements
		ListDataListener {

	private static final long serialVersionUID = 1L;

	private ListHolderCategories holder;

	public CategoryTreeModel(TreeNode root) {
		super(root);
	}

	public CategoryTreeModel(TreeNode root, ListHolderCategories lm) {
		this(root);
		// Listeners registered before are dropped, so this model replaces any earlier one
		// listening to the same holder.
		lm.removeAllListDataListener();
		lm.addListDataListener(this);
		holder = lm;

		for (int i = 0; i < lm.size(); i++) {
			int id = lm.get(i).getId();
			CategoryItemReport cItim = new CategoryItemReport(false);
			cItim.setId(id);
			// Every held entry must be a CategoryElementWrappper, since its residual flag is read
			// through this cast.
			cItim.setResidual(((CategoryElementWrappper) lm.get(i))
					.isResidual());
			CategoryItem cItim1 = ((CategoryItem) root).getEqualItem(cItim);
			if (cItim1 != null) {
				cItim1.setChoosed(true);
				this.nodeChanged(cItim);
			}
		}

	}

	public void contentsChanged(ListDataEvent e) {
	}

	public void intervalAdded(ListDataEvent e) {

		// The event's first index is taken as the category id; the residual flag comes from the
		// holder's isSub.
		int id = e.getIndex0();
		CategoryItemReport cItim = new CategoryItemReport(false);
		cItim.setId(id);

		if (e.getSource() instanceof ListHolderCategories) {
			ListHolderCategories lhc = (ListHolderCategories) e.getSource();
			cItim.setResidual(lhc.isSub());
		}

		CategoryItem root = (CategoryItem) getRoot();
		CategoryItem tmp = root.getEqualItem(cItim);

		if (tmp != null) {
			tmp.setChoosed(true);
			this.nodeChanged(tmp);
		}

	}

	/**
	 * Mirrors intervalAdded but clears the chosen mark on the found node.
	 */
	public void intervalRemoved(ListDataEvent e) {
		int id = e.getIndex0();
		CategoryItemReport cItim = new CategoryItemReport(false);
		cItim.setId(id);
		if (e.getSource() instanceof ListHolderCategories) {
			ListHolderCategories lhc = (ListHolderCategories) e.getSource();
			cItim.setResidual(lhc.isSub());
		}

		CategoryItem root = (CategoryItem) getRoot();
		CategoryItem tmp = root.getEqualItem(cItim);

		if (tmp != null) {
			tmp.setChoosed(false);
			this.nodeChanged(tmp);
		}
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {

		// Requires a CategoryItemReport as the last path component and a Boolean newValue.
		CategoryItemReport aNode = (CategoryItemReport) path
				.getLastPathComponent();
		int id = aNode.getId();
		CategoryDataModel adm = MainModel.getInstance().getCatModel()
				.getDataModel();

		// The id is resolved to a category element by findElementByID before wrapping it with the
		// node's residual flag.
		if (((Boolean) newValue).booleanValue())
			holder.add(new CategoryElementWrappper(
					adm.findElementByID(id), aNode.isResidual()));
		else
			holder.remove(new CategoryElementWrappper(
					adm.findElementByID(id), aNode.isResidual()));

		// Passing the node instead of the Boolean keeps the nodeChanged refresh while setting the
		// node as its own user object.
		super.valueForPathChanged(path, aNode);
	}

	public ListHolderCategories getHolder() {
		return holder;
	}

	public void setHolder(ListHolderCategories holder) {
		this.holder = holder;
	}

}
