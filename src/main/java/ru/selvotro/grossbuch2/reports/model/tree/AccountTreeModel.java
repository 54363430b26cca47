/*
 * Keeps a tree of accounts, rooted at an AccountItem, in step with a ListHolderAccount of accounts
 * chosen for a report. The model listens to the holder: an added or removed entry marks the
 * matching tree node chosen or unchosen and refreshes it. A user edit arriving through
 * valueForPathChanged adds or removes the account in the holder instead. The constructor marks
 * nodes for accounts already held.
 */
package ru.selvotro.grossbuch2.reports.model.tree;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.reports.forms.output.data.AccountElementWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.AccountItemReport;
import ru.selvotro.grossbuch2.reports.model.ListHolderAccount;

public class AccountTreeModel extends DefaultTreeModel implements
		ListDataListener {

	private static final long serialVersionUID = 1L;

	private ListHolderAccount holder;

	public AccountTreeModel(TreeNode root) {
		super(root);

	}

	/**
	 * The root must be an AccountItem, because it is cast to one for every lookup.
	 */
	public AccountTreeModel(TreeNode root, ListHolderAccount lm) {
		this(root);
		lm.addListDataListener(this);
		holder = lm;

		for (int i = 0; i < lm.size(); i++) {
			int id = lm.get(i).getId();
			AccountItem cItim = new AccountItem();
			cItim.setId(id);

			// A probe carrying only the id is matched against the tree; held accounts with no node
			// are skipped.
			cItim = ((AccountItem) root).getEqualItem(cItim);
			if (cItim != null) {
				cItim.setChoosed(true);
				this.nodeChanged(cItim);
			}
		}

	}

	public void contentsChanged(ListDataEvent e) {
	}

	public void intervalAdded(ListDataEvent e) {
		// The event's first index is taken as the account id to look up.
		int id = e.getIndex0();
		AccountItemReport cItim = new AccountItemReport(false);
		cItim.setId(id);
		if (e.getSource() instanceof ListHolderAccount) {
			ListHolderAccount lha = (ListHolderAccount) e.getSource();
			// The residual flag comes from the holder's isSub, not from the added entry.
			cItim.setResidual(lha.isSub());
		}
		AccountItem root = (AccountItem) getRoot();
		AccountItem ai = root.getEqualItem(cItim);
		if (ai != null) {
			ai.setChoosed(true);
			this.nodeChanged(ai);
		}
	}

	public void intervalRemoved(ListDataEvent e) {
		// Same lookup as intervalAdded, but clears the chosen mark.
		int id = e.getIndex0();
		AccountItemReport cItim = new AccountItemReport(false);
		cItim.setId(id);
		if (e.getSource() instanceof ListHolderAccount) {
			ListHolderAccount lha = (ListHolderAccount) e.getSource();
			cItim.setResidual(lha.isSub());
		}

		AccountItem root = (AccountItem) getRoot();
		AccountItem ai = root.getEqualItem(cItim);

		if (ai != null) {
			ai.setChoosed(false);
			this.nodeChanged(ai);
		}
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		// The last path component must be an AccountItemReport and newValue a Boolean, or these
		// casts throw ClassCastException.
		AccountItemReport aNode = (AccountItemReport) path
				.getLastPathComponent();
		int id = aNode.getId();
		AccountDataModel adm = MainModel.getInstance().getAccModel()
				.getDataModel();

		if (((Boolean) newValue).booleanValue())
			holder.add(new AccountElementWrapper(adm.findElement(id), aNode
					.isResidual()));
		else
			holder.remove(new AccountElementWrapper(adm.findElement(id), aNode
					.isResidual()));
		// Passing the node rather than the Boolean still makes the superclass fire nodeChanged,
		// while setting the node as its own user object.
		super.valueForPathChanged(path, aNode);
	}

	public ListHolderAccount getHolder() {
		return holder;
	}

	public void setHolder(ListHolderAccount holder) {
		this.holder = holder;
	}

}
