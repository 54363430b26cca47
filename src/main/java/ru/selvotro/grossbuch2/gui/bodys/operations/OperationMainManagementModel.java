/*
 * Keeps the operation data model in step with MainModel. It watches the application state, and
 * while that state is normal it loads operations and applies database change notifications to the
 * list one at a time. Entering the normal state fills the data model and subscribes to "operation"
 * events. A change to any other state clears the data and unsubscribes. Each notification carries
 * an OperationObject whose type selects insert, delete or update against the data model.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Основная модель для операций.
 *
 */
public class OperationMainManagementModel {

	static private Logger log = Logger.getLogger(OperationMainManagementModel.class.getName()) ; 
	
	private OperationDataModel dataModel;
	
	/**
	 * Kept as one instance so the listener removed on leaving the normal state is the same object
	 * that was added on entering it.
	 */
	private OperationListener operListener = new OperationListener();
	
	//Конструктор
	public OperationMainManagementModel(OperationDataModel _model){
		dataModel = _model;
		//слушатель изменения выбранного состояния
		MainModel.getInstance().addPropertyChangeListener("selection",new StateListener());
	}
	
	/*******************************************************************
	 *********************** Listeners *********************************
	 *******************************************************************/

	private class OperationListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			OperationObject newVal = (OperationObject) evt.getNewValue();
			// Notification types other than insert, delete and update are ignored.
			switch(newVal.getType()){//проверка типа события и выполнение нужных действий
				case DBConstants.INSERT_NTF:
					insertElement(newVal);
					break;
				case DBConstants.DELETE_NTF:
					removeElement(newVal);
					break;
				case DBConstants.UPDATE_NTF:
					updateElement(newVal);
					break;
				default:
					break;
			}
						
		}
	}
	
	private class StateListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection) evt.getOldValue();
			StateSelection newVal = (StateSelection) evt.getNewValue();
			// Acts only on a real change of state, so re-announcing the same state neither refills
			// the list nor subscribes again. A move from normal to another state, or between two
			// non-normal states, clears and unsubscribes.
			if((oldVal.getCurrentState() != newVal.getCurrentState()) && newVal.getCurrentState() == StateSelection.STATE_NORMAL){
				switchOn(true);
			} else if ((oldVal.getCurrentState() != newVal.getCurrentState()) && newVal.getCurrentState() != StateSelection.STATE_NORMAL){
				switchOn(false);
			}
		}
	}
	
	/*******************************************************************
	 *********************** Methods ***********************************
	 *******************************************************************/
	
	private void switchOn(boolean switcher){
		if (switcher){
			
			// The list is filled before subscribing, so change events are applied on top of loaded
			// data.
			getDataModel().fillOperations();
			MainModel.getInstance().addPropertyChangeListener("operation",operListener);
			
		} else {
			getDataModel().cleanData();
			MainModel.getInstance().removePropertyChangeListener("operation",operListener);
			
		}
	}
	
	/**
	 * Inserts without checking whether an element with the same id is already present.
	 */
	private void insertElement(OperationObject el){
		//создаем новую
		getDataModel().addOperation (getDataModel().createOperation(el));
	}
	
	private void updateElement(OperationObject el){
		//ищем элемент
		OperationElement oel = getDataModel().finadElementbyID(el.getId());
		// An update for an id not found in the data model is dropped without effect; removeElement
		// treats deletes the same way.
		if (oel != null){
			//обновляем
			oel.updateSelf(el);
			//находим его индекс и оповещаем модель
			int index = getDataModel().findElementIndex(oel);
			// The element is changed in place, so listeners learn of it only through
			// elementChanged with the element's current index.
			getDataModel().elementChanged(index);
		}
	}

	private void removeElement(OperationObject el){
		//ищем элемент
		OperationElement oel = getDataModel().finadElementbyID(el.getId());
		if (oel != null){
			//удаляем его
			getDataModel().removeOperation (oel);
		}
	}	
		
	/*******************************************************************
	 *********************** Work with Getters *************************
	 *******************************************************************/
	
	// --------- Getters and setters -----------------------------
	public OperationDataModel getDataModel() {
		return dataModel;
	}
	
	public ListModel getListModel(){
		return dataModel.getOperationList();
	}
}
