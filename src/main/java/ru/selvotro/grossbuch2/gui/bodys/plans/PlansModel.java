/*
 * Wraps the plan list model in a SelectionInList and publishes the selected plan's id to the main
 * model's "planSelected" property. The view row is mapped through the owning JXTable first, so
 * sorting does not change which plan is chosen. When the main model's selection is set to -1, the
 * local selection is cleared. A double-click handler processes the currently selected plan.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans;

import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.buttons.PlanProcessAction;

public class PlansModel {
	private ListModel planMainList;
	private SelectionInList planSelection;
	private JXTable parentTable;

	public PlansModel(ListModel model) {
		parentTable = null;
		setPlanMainList(model);
		setPlanSelection(new SelectionInList(getPlanMainList()));
		// This reads the parent table, so setParentTable must be called before any selection
		// happens; PlansPanel.init does so. An empty selection publishes nothing.
		this.getPlanSelection().addPropertyChangeListener("selection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (getPlanSelection().hasSelection()) {
					int index = getPlanSelection().getSelectionIndex();
					// The selection index is a view row; for example, row 0 of a table sorted by
					// date can be model row 4.
					index = getParentTable().convertRowIndexToModel(index);
					if (getPlanSelection().getSize() > index && index > -1) {
						PlanElement plan = (PlanElement) getPlanSelection().getElementAt(index);
						if (plan != null) {
							MainModel.getInstance().setPlanSelected(plan.getId());
						} else {
							MainModel.getInstance().setPlanSelected(-1);
						}

					} else {
						// An index outside the list publishes -1, the same value used for "nothing
						// selected".
						MainModel.getInstance().setPlanSelected(-1);
					}

				}
			}
		});
		MainModel.getInstance().addPropertyChangeListener("planSelected", new PlanSelectionListener());
	}

	public ListModel getPlanMainList() {
		return planMainList;
	}

	public void setPlanMainList(ListModel planMainList) {
		this.planMainList = planMainList;
	}

	public SelectionInList getPlanSelection() {
		return planSelection;
	}

	public void setPlanSelection(SelectionInList planSelection) {
		this.planSelection = planSelection;
	}

	private SelectionInList getPalnSelection() {
		return planSelection;
	}

	public JXTable getParentTable() {
		return parentTable;
	}

	public void setParentTable(JXTable parentTable) {
		this.parentTable = parentTable;
	}

	public MouseAdapter getDoubleClickMouseHandler() {
		return new DoubleClickHandler();
	}

	private class DoubleClickHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only a left-button double click acts, and only when a plan id is currently selected.
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				int selection = MainModel.getInstance().getPlanSelected();
				if (selection > -1) {
					PlanProcessAction.processPlan(selection);
				}
			}
		}
	}

	private class PlanSelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// This also fires after this model itself publishes -1, so a selection that maps to no
			// plan ends up cleared.
			if (MainModel.getInstance().getPlanSelected().intValue() == -1) {
				getPalnSelection().clearSelection();
			}
		}
	}

}
