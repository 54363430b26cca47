/*
 * Holds the client actions of one GB as an observable list of DirtyElement rows and reloads it
 * from TB_CLIENT_ACTIONS. The constructor subscribes to MainModel's gbh property; each change
 * copies the GB id and name and then calls fillDirty. Other code can add or remove rows and report
 * a changed element so that views repaint it.
 */
package ru.selvotro.grossbuch2.gui.bodys.dirtyoperations;

import com.jgoodies.binding.list.ArrayListModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch2.gui.MainModel;

public class DirtyDataModel {
	
	private final ArrayListModel<DirtyElement> dirtylist = new ArrayListModel<DirtyElement>();	
	private int gbID;
	private String gbNAme;
	
	
	public DirtyDataModel(){
		MainModel.getInstance().addPropertyChangeListener("gbh", new StateChangeListener());
	}
	
	public ListModel getDirtyList(){
		return dirtylist;
	}
	
	public void cleanData(){
		dirtylist.clear();
		for(int i=dirtylist.getSize()-1; i>-1; i--) dirtylist.remove(i);		
	}
	
	public void fillDirty(){
		
		// Clearing first keeps a reload from appending to the previous GB's rows; if the query
		// fails part way, the list keeps only the rows read so far.
		cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		
		String SQL = "SELECT ID_ACTION, ACT_TIME, ACT_USER_INFO, ACT_EXECUTABLE, ACT_PROCESSED, ACT_FAILED, ACT_DATA, ACT_TYPE FROM TB_CLIENT_ACTIONS WHERE ID_GBMAIN = ? ORDER BY ACT_TIME";
		
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, gbID);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				DirtyElement tmp = new DirtyElement();
				tmp.setId(rs.getInt(1));
				tmp.setCreationDate(rs.getTimestamp(2));
				tmp.setUserInfo(rs.getString(3));
				// ACT_EXECUTABLE seeds both the editable process flag and oldPrc, the baseline
				// that isChanged compares against.
				tmp.setProcess(rs.getBoolean(4));
				tmp.setOldPrc(rs.getBoolean(4));
				tmp.setWorked(rs.getBoolean(5));
				// Arguments are the data bytes, the action type, ACT_FAILED and ACT_EXECUTABLE, in
				// that order.
				tmp.setData(rs.getBytes(7), rs.getInt(8), rs.getBoolean(6), rs.getBoolean(4));
				addDirty(tmp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}		
		
		
	}
	
	public void addDirty(DirtyElement dirty){
		dirtylist.add(dirty);
	}
	
	public void removeDirty(DirtyElement dirty){
		dirtylist.remove(dirty);
	}
	
	
	public void elementChanged(int index){
		dirtylist.fireContentsChanged(index);
	}
	
	public void elementChanged(DirtyElement el) {
		// Elements are matched by id through DirtyElement.equals; an element that is not in the
		// list is ignored.
		int index = findElementIndex(el);
		if (index>-1){
			elementChanged(index);
		}		
	}

	public int findElementIndex(DirtyElement el) {
		int ret = -1; 
		for(int i=0; i<dirtylist.size(); i++){
			DirtyElement tmp = dirtylist.get(i);
			if(tmp.equals(el)) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	
	private class StateChangeListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt) {
			GBHolder gbh = MainModel.getInstance().getGbh();
			// Until the first gbh change gbID stays 0, so any earlier fillDirty queries GB id 0.
			gbID = gbh.getIdGB();
			gbNAme = gbh.getGbName();
			fillDirty();
		}
		
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public String getGbNAme() {
		return gbNAme;
	}

	public void setGbNAme(String gbNAme) {
		this.gbNAme = gbNAme;
	}
	
}
