/*
 * Keeps a CategoryDataModel in step with the application's category notifications while the main
 * state is normal. A listener on MainModel's "selection" property watches state changes: entering
 * the normal state loads all categories and subscribes to "category" events, leaving it clears the
 * list and unsubscribes. Each category event carries a CategoryObject whose type chooses insert,
 * delete or update. These edit the list and keep each parent's child-ID array and its children's
 * paths consistent.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class CategoryMainManagementModel {
	private static Logger log = Logger.getLogger(CategoryMainManagementModel.class.getName());
	

	private CategoryDataModel dataModel;
	private CategoryListener catListener = new CategoryListener();
	
	public CategoryMainManagementModel(CategoryDataModel _model   ) {
		dataModel = _model;
		// Registered for the object's whole lifetime; only the category listener is added and
		// removed by switchOn.
		MainModel.getInstance().addPropertyChangeListener("selection", new StateListener());
	}
	
	/**
	 * switchOn(false) removes whatever listener catListener holds at that moment, so the field
	 * should only be replaced while switched off.
	 */
	public void switchOn (boolean turnOn) {
		if (turnOn) {
			getDataModel().fillList();
			MainModel.getInstance().addPropertyChangeListener("category", catListener);
		} else {
			getDataModel().cleanData();
			MainModel.getInstance().removePropertyChangeListener("category", catListener);
		}
	}
	
	protected void insertElement (CategoryObject ob) {
		getDataModel().addCategory(getDataModel().createCategoryElement(ob));
		// A parent ID of -1 means a top-level category; otherwise the new ID is appended to the
		// parent's child list if that parent is loaded.
		if (ob.getParID() != -1) {
			CategoryElement el = getDataModel().findElementByID(ob.getParID());
			if (el != null) {
				el.addChild(ob.getId());
			}
		}

	}
	
	/**
	 * The element and its ID in its parent's child list are removed independently, so either step
	 * is skipped when its target is not in the list.
	 */
	protected void removeElement (CategoryObject ob) {
		CategoryElement el = getDataModel().findElementByID(ob.getId());
		if (el != null) 
				getDataModel().removeCategory(el);
		
		if (ob.getParID() != -1) {
			el = getDataModel().findElementByID(ob.getParID());
			if (el != null) {
				el.removeChild(ob.getId());
			}
		}
	}

	protected void updateElement (CategoryObject ob) {
		CategoryElement el = getDataModel().findElementByID(ob.getId());
		if (el != null ) {
			el.setComment(ob.getComment());
			el.setName(ob.getName());
			// The path is set before updateChildPaths, which builds each child's path from this
			// new one; reversing the order would give children the old prefix.
			el.setPath(ob.getPath());
			updateChildPaths(el);
			el.setParID(ob.getParID());
			// Path and parent ID fire no change events, so the row is refreshed explicitly here.
			int index = getDataModel().findElementIndex(el);
			getDataModel().elementChanged(index);
		} 
		
		// When the parent changes the ID moves between parents, e.g. parent 4 to 9: 9 gains the ID
		// and 4 loses it. A move from the top level skips the removal and a move to it skips the
		// addition.
		if (ob.getParID()!=ob.getOldParId()) {
			//Если добавляемый элемент - имеет родителя, то изменим массив ID детей у его родителя
			//Родитель мог и не изменится, но число его детей могло увеличиться
			if (ob.getParID() != -1) {
				el = getDataModel().findElementByID(ob.getParID());
				if (el != null) {
					el.addChild(ob.getId());
				}
			}
			//Если удаляемый элемент имеет или имел родителя, то необходимо удалить его ID из массива ID детей его родителя
			if (ob.getOldParId() != -1) {
				el = getDataModel().findElementByID(ob.getOldParId());
				if (el != null) {
					el.removeChild(ob.getId());
				}
			}
		}
	}
	
	/**
	 * A child's path is its parent's path and its own name, so the new path of a renamed category
	 * reaches all the categories below it.
	 */
	private void updateChildPaths(CategoryElement el) {
		for (int id : el.getChilds()) {
			CategoryElement child = getDataModel().findElementByID(id);
			if (child != null) {
				String[] path = Arrays.copyOf(el.getPath(), el.getPath().length + 1);
				path[path.length - 1] = child.getName();
				child.setPath(path);
				updateChildPaths(child);
			}
		}
	}
	
	/**
	 * Dispatches on the notification type of the CategoryObject in the event's new value; other
	 * types are ignored.
	 */
	private class CategoryListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			CategoryObject newVal = (CategoryObject)evt.getNewValue();
			switch (newVal.getType()) {
			case DBConstants.INSERT_NTF: insertElement(newVal); break;
			case DBConstants.DELETE_NTF: removeElement(newVal); break;
			case DBConstants.UPDATE_NTF: updateElement(newVal); break;
			}
		}
		
	}
	
	//слушатель изменения основного состояния
	private class StateListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			
			// Only a change of state acts: entering STATE_NORMAL switches on and any other change
			// switches off; an event with the same state on both sides does nothing.
			if ((oldVal.getCurrentState() != newVal.getCurrentState())&&(newVal.getCurrentState() == StateSelection.STATE_NORMAL)) {
				switchOn(true);
			} else if ((oldVal.getCurrentState() != newVal.getCurrentState())&&(newVal.getCurrentState() != StateSelection.STATE_NORMAL)) {
				switchOn(false);
			}
		}
	}

	
	public CategoryDataModel getDataModel() {
		return dataModel;
	}

	public ListModel getListModel() {
		// Reads the current data model on each call, so a model set by setDataModel is used from
		// then on.
		return dataModel.getCategoryList();
	}

	public void setDataModel(CategoryDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public CategoryListener getCatListener() {
		return catListener;
	}

	public void setCatListener(CategoryListener catListener) {
		this.catListener = catListener;
	}
	
	
}
