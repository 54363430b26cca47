/*
 * Adapts the operation list for a table view and links its selection with MainModel's
 * "operSelected" property in both directions. The list is wrapped in a JGoodies SelectionInList. A
 * selection change translates the table's view row to a model index and publishes that element's
 * id, or -1, to MainModel. When MainModel's selection becomes -1 from anywhere, the list selection
 * is cleared. setParentTable must be called before the first selection change, because the
 * translation goes through that table.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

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
import ru.selvotro.grossbuch2.gui.buttons.OperationEditAction;

public class OperationsModel extends Model {
	static private Logger log = Logger.getLogger(OperationsModel.class.getName());
	
	private static final long serialVersionUID = 1L;

	private ListModel operationsMainList;
	
	private SelectionInList operationsSelection;
	
	private JXTable parentTable = null;
	
	public OperationsModel(ListModel _model) {
		setOperationsMainList(_model);
		// The SelectionInList wraps the list model passed in, so rows added to or removed from it
		// show up in the selection's size and elements.
		setOperationsSelection(new SelectionInList (getOperationsMainList()));
		//Слушатель выборки на ней самой
		
		/* Обработка выбранной операции: индекс строки таблицы переводится в индекс модели
		 * 
		 */
		getOperationsSelection().addPropertyChangeListener(SelectionInList.PROPERTYNAME_SELECTION,new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				// A cleared selection publishes nothing, so clearing it from
				// OperationSelectionListener does not echo back into MainModel.
				if (getOperationsSelection().hasSelection()){
					int index = getOperationsSelection().getSelectionIndex();
					// The selection index is the table's view row, which after sorting differs
					// from the list position; for example, view row 0 may be model index 5.
					index = getParentTable().convertRowIndexToModel(index);
					// An index outside 0..size-1, or a null element, publishes -1, meaning no
					// operation is selected.
					if (getOperationsSelection().getSize()>index && index >-1){
						OperationElement oper = (OperationElement)getOperationsSelection().getElementAt(index);
						if (oper!=null)
							MainModel.getInstance().setOperSelected(oper.getId());
						else
							MainModel.getInstance().setOperSelected(-1);
					} else 
						MainModel.getInstance().setOperSelected(-1);
				}
				
			}
		});
		MainModel.getInstance().addPropertyChangeListener("operSelected",new OperationSelectionListener());
	}
	
	public void setParentTable(JXTable parent) {
		this.parentTable = parent;
	}

	public JXTable getParentTable() {
		return parentTable;
	}
	
	/*******************************************************************
	 *********************** Getters and setters ***********************
	 *******************************************************************/
	

	public ListModel getOperationsMainList() {
		return operationsMainList;
	}


	public void setOperationsMainList(ListModel operationsMainList) {
		this.operationsMainList = operationsMainList;
	}


	public SelectionInList getOperationsSelection() {
		return operationsSelection;
	}


	public void setOperationsSelection(SelectionInList operationsSelection) {
		this.operationsSelection = operationsSelection;
	}
	
	public MouseAdapter getDoubleClickMouseHandler(){
		return new DoubleClickHandler();
	}
	
	/*******************************************************************
	 ******************* Getters and setters Finished ******************
	 *******************************************************************/
	private class OperationSelectionListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt) {
			// Only -1 is mirrored back; a positive id set elsewhere does not move the table
			// selection.
			if (MainModel.getInstance().getOperSelected().intValue() == -1)
			{
				operationsSelection.clearSelection();
			}
			
		}
	}
	
	private class DoubleClickHandler extends MouseAdapter{
		public void mouseClicked(MouseEvent e){
			if ( SwingUtilities.isLeftMouseButton (e))
				if (e.getClickCount() == 2) {
					// Uses the id already published by the selection listener rather than the row
					// under the cursor, so a double-click edits whatever is selected.
					int selection = MainModel.getInstance().getOperSelected();
					if (selection >-1)
						OperationEditAction.editOperation(selection);
				}
		}
	}

}
