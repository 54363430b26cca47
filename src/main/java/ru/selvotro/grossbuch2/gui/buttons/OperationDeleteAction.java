/*
 * Swing action that deletes the selected operation. It builds one deleter SingleAction and runs it
 * through Processor_SimpleActionPlan. Enablement follows the MainModel "operSelected" value and is
 * recomputed on every change of that property. actionPerformed disables the action and never
 * re-enables it itself; it becomes enabled again only on the next "operSelected" event.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class OperationDeleteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * isToolbar picks toolbar keys (icon and tooltip) or menu keys (icon and name).
	 */
	public OperationDeleteAction(boolean isToolbar) {
		super();
		
		if (isToolbar)
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.operation.delete"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.operation.delete"));
		}
		else
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.operation.delete"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.operation.delete"));
		}

		// Listener
		MainModel.getInstance().addPropertyChangeListener("operSelected", new SelectionListener());
		
		updateEnablement();
	}
	
	/**
	 * Disables first, then enables only when the selected index is 0 or more.
	 */
	private void updateEnablement()
	{
		int selection = MainModel.getInstance().getOperSelected();
		// Default
		setEnabled(false);
		// Check
		if (selection > -1)
			setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		int selection = MainModel.getInstance().getOperSelected();
		setEnabled(false);
		// A negative value means nothing is selected, and then no delete runs.
		if (selection > -1)
		{
			deleteOperation(selection);
		}
	}
	
	/**
	 * An unknown id gives null and nothing happens. The deleter is identified by the guid of the
	 * Gb of the operation's category and by the getTime value of the operation date.
	 */
	public static void deleteOperation(int id)
	{
		OperationMainManagementModel omm = MainModel.getInstance().getOperModel();
		OperationElement oel = omm.getDataModel().finadElementbyID(id);
		if (oel != null)
		{
			// Создаём действие удаления операции
			SingleAction sa = ActionFactory.getActionDeleter(
					oel.getOperCategory().getGb().getGuid(),
					oel.getDate().getTime());			
			// Обрабатываем
			new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
		}
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	updateEnablement();
        }
    }	
}
