/*
 * Keeps the account list in step with the application state and with account change notifications.
 * The constructor subscribes to MainModel's "selection" property. Entering the normal state loads
 * the full list and subscribes to "account" notifications, and leaving it clears the list and
 * unsubscribes. Each notification carries an AccountObject whose type selects insert, delete or
 * update. Each of these edits the matching list entry, then adjusts the parent entry's sub-account
 * names, balance and rest and fires a row change so views redraw it.
 */
package ru.selvotro.grossbuch2.gui.bodys.accouts;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class AccountMainManagementModel extends Model{

	
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(AccountMainManagementModel.class.getName());
	private AccountDataModel dataModel;
	
	private PropertyChangeListener accountListener = new AccountListener();
	
	

	
	public AccountMainManagementModel(AccountDataModel model) {
		dataModel = model;
		MainModel.getInstance().addPropertyChangeListener("selection", new StateListener());
	}

	private class StateListener implements PropertyChangeListener{

		/**
		 * Only an actual change of state counts, and an event whose old and new states are equal
		 * does nothing; both values are cast and dereferenced, so the event must carry two
		 * StateSelection objects.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			
			// state 1 is the accounts view
			if(oldVal.getCurrentState() != newVal.getCurrentState() && newVal.getCurrentState() == StateSelection.STATE_NORMAL){
				switcher(true);
			}else if(oldVal.getCurrentState() != newVal.getCurrentState() && newVal.getCurrentState() != StateSelection.STATE_NORMAL){
				switcher(false);
			}
		}
		
	}

	
	/**
	 * Loading happens before subscribing, so notifications are applied to a list that is already
	 * filled; on leave the list is emptied and notifications stop being applied.
	 */
	private void switcher(boolean val){
		if(val){
			getDataModel().fillList();
			MainModel.getInstance().addPropertyChangeListener("account", accountListener);
		} else {
			getDataModel().cleanData();
			MainModel.getInstance().removePropertyChangeListener("account", accountListener);
		}
	}
	
	public AccountDataModel getDataModel(){
		return dataModel;
	}

	
	public ListModel getListModel(){
		return getDataModel().getAccountList();
	}
	
	/**
	 * An id already in the list is handled as an update, so a repeated insert notification does
	 * not add a second row.
	 */
	private void insertElement(AccountObject el){
		AccountElement al = getDataModel().findElement(el.getId());
		if(al != null){
			updateElement(el);
		} else {
			AccountElement ael = getDataModel().createAccount(el);
			getDataModel().addAccount(ael);
			
			if(el.getParAccId() != -1){
				int id = el.getParAccId();
				ael = getDataModel().findElement(id);
				if(ael != null){
					ael.addSubAccount(el.getId(), el.getName());
					// The parent's balance is taken from the event as it is; for rest, e.g. event
					// rest 500, child limit 100 and parent limit 300 give 500 - 100 + 300 = 700.
					ael.setBalance(el.getBalance());
					// the event's rest counts the sub-account's own limit; the parent's limit takes its place
					ael.setRest(el.getRest() - el.getLimit() + ael.getLimit());
					int index = getDataModel().findElementIndex(ael);
					getDataModel().elementChanged(index);
				}
			}
			// Only a new row flips the loaded flag; an insert handled as an update does not.
			MainModel.getInstance().setAccountLoaded(!MainModel.getInstance().getAccountLoaded());
		}
		
	}

	
	
	
	/**
	 * Removes the entry with this id, then takes the child off its parent and sets the parent's
	 * balance and rest the same way insertElement does.
	 */
	private void removeElement(AccountObject el){
		
		getDataModel().removeAccount(getDataModel().findElement(el.getId()));
		
		if(el.getParAccId() != -1){
			AccountElement ael = getDataModel().findElement(el.getParAccId());
			if(ael != null){
				ael.removeSubAccount(el.getId());
				ael.setBalance(el.getBalance());
				ael.setRest(el.getRest() - el.getLimit() + ael.getLimit());
				int index = getDataModel().findElementIndex(ael);
				getDataModel().elementChanged(index);
			}
		}
		
	}
	
	
	/**
	 * Refreshes the account's own row if it is present; for a child, the parent's balance and self
	 * balance are both set from the event's balance, its rest is recomputed as in insertElement,
	 * and the child is renamed in the parent's name list.
	 */
	private void updateElement(AccountObject el){
		AccountElement ael = getDataModel().findElement(el.getId());
		if(ael != null){
			ael.setName(el.getName());
			ael.setLimit(el.getLimit());
			ael.setBalance(el.getBalance());
			ael.setRest(el.getRest());
			ael.setSelfBalance(el.getSelfBalance());
			int index = getDataModel().findElementIndex(ael);
			getDataModel().elementChanged(index);
		}
		
		//If it has parent then it changes balance of parentAccounts
		
		if(el.getParAccId() != -1){
			ael = getDataModel().findElement(el.getParAccId());
			if(ael != null){
				ael.setBalance(el.getBalance());
				ael.setSelfBalance(el.getBalance());
				ael.setRest(el.getRest() - el.getLimit() + ael.getLimit());
				ael.updateSubAccount(el.getId(), el.getName());
				int index = getDataModel().findElementIndex(ael);
				getDataModel().elementChanged(index);
			}
		}
	}

	
	
	
	private class AccountListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt) {
			// Notification types other than the three handled below are ignored.
			AccountObject newVal = (AccountObject)evt.getNewValue();
			
			// 0 = insert, 1 = delete, 2 = update
			switch(newVal.getType()){
			case DBConstants.INSERT_NTF:
				insertElement(newVal);
				break;
			case DBConstants.DELETE_NTF:
				removeElement(newVal);
				break;
			case DBConstants.UPDATE_NTF:
				updateElement(newVal);
				break;
			}
		}
		
	}


}
