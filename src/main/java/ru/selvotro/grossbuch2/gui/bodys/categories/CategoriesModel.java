/*
 * Holds the category list and its selection, and keeps the selection in step with MainModel's
 * "catSelected" property both ways. When a row is selected, its view index is converted through
 * the parent table to a model index, and that element's id is written to MainModel. When
 * "catSelected" becomes -1, the table selection is cleared. setParentTable must be called before
 * the first selection change, because the selection listener uses the table.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.buttons.CatEditAction;

public class CategoriesModel extends Model {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(CategoriesModel.class.getName());
	
	private ListModel categoriesMainList;
	/**
	 * Wraps the main list. Its selection index is the one the table's selection model is bound to.
	 */
	private SelectionInList categoriesSelection;
	private JXTable parentTable = null;
	
	public CategoriesModel (ListModel _model) {
		setCategoriesMainList (_model);
		setCategoriesSelection (new SelectionInList (getCategoriesMainList ()));
		getCategoriesSelection ().addPropertyChangeListener ("selection", new PropertyChangeListener () {
			public void propertyChange (PropertyChangeEvent evt) {
				// When nothing is selected, nothing is sent. This also covers the clearSelection
				// call in CategorySelectionListener, so the two listeners don't call each other in
				// a loop.
				if (getCategoriesSelection().hasSelection()) {
					int index = getCategoriesSelection().getSelectionIndex();
					// The table's selection index is a view index. After sorting, view row 0 may
					// be model row 3, so the element is read at the converted index.
					index = getParentTable().convertRowIndexToModel(index);
					if (getCategoriesSelection().getSize() > 0 && index > -1
							&& index < getCategoriesSelection().getSize()) {
						CategoryElement cat = (CategoryElement)getCategoriesSelection().getElementAt(index);
						if (cat != null) {
							MainModel.getInstance().setCatSelected(cat.getId());
						}
					} else {
						// An index outside the list, for example after the list shrank, is
						// reported as no selection.
						MainModel.getInstance().setCatSelected(-1);
					}
				}
			}
		});
		// Lets other code deselect the table by setting "catSelected" to -1.
		MainModel.getInstance().addPropertyChangeListener("catSelected", new CategorySelectionListener());
	}
	
	public void setParentTable(JXTable parent){
		parentTable = parent;
	}
	
	public JXTable getParentTable(){
		return parentTable;
	}
	
	public ListModel getCategoriesMainList () {
		return categoriesMainList;
	}

	public void setCategoriesMainList (ListModel categoriesMainList) {
		this.categoriesMainList = categoriesMainList;
	}

	public SelectionInList getCategoriesSelection () {
		return categoriesSelection;
	}

	public void setCategoriesSelection (SelectionInList categoriesSelection) {
		this.categoriesSelection = categoriesSelection;
	}
	
	public MouseAdapter getDoubleClickMouseHandler () {
		return (new DoubleClickHandler ());
	}

	private class DoubleClickHandler extends MouseAdapter {
		@Override
		public void mouseClicked (MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton (e)) {
				if (e.getClickCount () == 2) {
					// The click is not resolved to a row. It relies on the selection listener
					// having already stored the clicked category's id in MainModel.
					int selection = MainModel.getInstance().getCatSelected();
					if (selection > -1) {
						CatEditAction.editAction (selection);
					}
				}
			}
		}
	}
	
	private class CategorySelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (MainModel.getInstance().getCatSelected() == -1) {
				categoriesSelection.clearSelection();
			}
		}
		
	}
}
