/*
 * Keeps an observable list of unprocessed SMS messages for every GBStructure of the current user.
 * The list is reloaded from the main database when the main model's selection turns to the SMS
 * menu item in normal state. fillData empties the list and then appends each GBStructure's rows in
 * receive-date order. The panel's table reads the same list, and its delete button shrinks it
 * through removeSMS.
 */
package ru.selvotro.grossbuch2.gui.bodys.sms;

import com.jgoodies.binding.list.ArrayListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.LeftSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class SMSDataModel {
	
	private final ArrayListModel smslist;
	
	public SMSDataModel(){
		smslist = new ArrayListModel();
		MainModel.getInstance().addPropertyChangeListener("selection", new StateChangeListener());
	}
	
	public ListModel getSmsList(){
		return smslist;
	}
	
	/**
	 * Removing from the last index down leaves the earlier indices unshifted; on an empty list the
	 * loop never runs.
	 */
	public void cleanData(){
		int index = smslist.getSize()-1;
		while(index > -1){
			smslist.remove(index);
			index--;
		}
	}
	
	public void fillData(){
		cleanData();
		UserManager um = (UserManager)EnvEngine.getInstance().getElement(EnvEngine.USER_STRUCTURE);
		for(Enumeration e = um.getUserGBs().elements(); e.hasMoreElements();){
			GBStructure gb = (GBStructure)e.nextElement();
			loadDataForGb(gb.getId(), gb.getName());
		}
	}
	
	private void loadDataForGb(int id, String name){
		Connection mainCon = GBInternalEngine.getInstance().getMainConnection();
		// Column 1 is the receive time, 2 the message text and 3 the phone number, matching the
		// getters below.
		String query = "SELECT SMS_RECEIVE_DATE, SMS_DATA, SMS_TEL FROM TB_SMS WHERE ID_GBMAIN = ? AND SMS_PROCESSED = FALSE ORDER BY SMS_RECEIVE_DATE";
		PreparedStatement st = null;
		try{
			st = mainCon.prepareStatement(query);
			st.setInt(1, id);
			ResultSet rs = st.executeQuery();
			while(rs.next()){
				SMSElement se = new SMSElement();
				se.setDate(rs.getTimestamp(1));
				se.setGbName(name);
				se.setProcessed(false);
				se.setTel(rs.getString(3));
				se.setText(rs.getString(2));
				se.setGbID(id);
				addSMS(se);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(st != null){
				try{
					st.close();
				}catch(SQLException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public void addSMS(SMSElement s){
		smslist.add(s);
	}
	
	/**
	 * SMSElement has no equals override, so this removes the very instance that was added.
	 */
	public void removeSMS(SMSElement s){
		smslist.remove(s);
	}
	
	private class StateChangeListener implements PropertyChangeListener {
        
        /**
         * Reloads only when the new selection is in normal state and is a LeftSelection on the SMS
         * item; other changes leave the list untouched.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if ((((StateSelection)evt.getNewValue()).getCurrentState() == StateSelection.STATE_NORMAL)
                    && (evt.getNewValue() instanceof LeftSelection)
                    && (((LeftSelection)evt.getNewValue()).getSelectedMenuItem() == LeftSelection.SMS_SELECTED)) {
            	fillData();
            }
        }
    }
}
