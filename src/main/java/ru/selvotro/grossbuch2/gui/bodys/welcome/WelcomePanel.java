package ru.selvotro.grossbuch2.gui.bodys.welcome;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class WelcomePanel extends SimpleInternalFrame {
	private static final long serialVersionUID = 1L;
	private JTaskPaneGroup userGroup;
	private JTaskPaneGroup userDelGroup;
	private Connection conn;
	
	public WelcomePanel() {
        super(null, ResourceManager.getInstance().getTextString("welcome.header"), null, null); //$NON-NLS-1$
        ResourceManager rm = ResourceManager.getInstance();
        this.setLayout(new BorderLayout());
        
        // creating and initilizing task Pane
        JTaskPane holder = new JTaskPane();
        
        // Creating groups
        userGroup = new JTaskPaneGroup();
        userGroup.setTitle(rm.getTextString("welcome.users.header"));
        userGroup.setSpecial(true);

        // add Group to task Pane
        holder.add(userGroup);

        // Adding user operations
        JTaskPaneGroup userOperations = new JTaskPaneGroup();
        userOperations.setTitle(rm.getTextString("welcome.users.tools.header"));
        userOperations.setSpecial(true);
        userOperations.add(new UserCreate());
        holder.add(userOperations);

        // Adding del user menu
        userDelGroup = new JTaskPaneGroup();
        userDelGroup.setTitle(rm.getTextString("welcome.users.tools.delete"));
        userDelGroup.setSpecial(true);
        holder.add(userDelGroup);
        
        // add all of this to scroll panel
        JScrollPane scroll = new JScrollPane(holder);
        scroll.setBorder(null);
        setContent(scroll);
        
        // Later refills come from changes to the "userSwitcher" property, not from callers
        // rebuilding the panel.
        MainModel.getInstance().addPropertyChangeListener(
        		"userSwitcher",
        		new StateChangeListener());
        
        // Fills the user lists once at construction, subject to the same state check as later
        // updates.
        updatePanel();
	}

	/**
	 * Method that will update panel. For altering panel content from outside - use model.
	 */
	public void updatePanel(){
		// only refilled in states 0 and 3
		if(MainModel.getInstance().getSelection().getCurrentState()==StateSelection.STATE_CLEAR ||
		   MainModel.getInstance().getSelection().getCurrentState()==StateSelection.STATE_NORMAL_UNPREPARED){
			// Clearing must come first; otherwise each refresh would append a second copy of every
			// user.
			cleanUsers();
			fillUsers();
		}
	}
	
	/**
	 * Method for fill JTaskGroup in welcome panel.
	 * <b>Method does not update panel: updatePanel shoud be called!</b>
	 */
	public void fillUsers(){
		// The connection belongs to GBInternalEngine; only the statement and result set are closed
		// here.
		conn = GBInternalEngine.getInstance().getMainConnection();
		ResourceManager rm = ResourceManager.getInstance();
		
		String SQL = "SELECT ID_USR, USR_LOGIN, USER_ICON FROM TB_USERS";
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(SQL);
			rs = ps.executeQuery();
			
			// Each row yields one login entry and one delete entry. USER_ICON is a resource key,
			// used both to load the image and passed on as icoName. An empty table leaves both
			// groups empty.
			while(rs.next()){
				userGroup.add(new UserLogin(rm.getImageIcon(rs.getString(3)), rs.getString(2), rs.getInt(1),rs.getString(3)));
				userDelGroup.add(new UserDelete(rm.getImageIcon(rs.getString(3)),rs.getString(2), rs.getInt(1)));
			}
			
			rs.close();
			ps.close();
			
		} catch (SQLException e) {
			// On failure the groups keep whatever entries were added before the error; the
			// statement and result set are closed below.
			e.printStackTrace();
		} finally {
			try { if (rs != null) rs.close(); } catch (SQLException e) { e.printStackTrace(); }
			try { if (ps != null) ps.close(); } catch (SQLException e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * Method for clean JTaskGroup in welcome panel.
	 * <b>Method does not update panel: updatePanel shoud be called!</b>
	 */
	public void cleanUsers(){
		userGroup.removeAll();
		userDelGroup.removeAll();
	}
	
	/**
	 *  Listener for updating menu when occurs event user switching.
	 *  Tells to welcome panels update method about it.
	 */
	private class StateChangeListener implements PropertyChangeListener{
        /**
         * Any change of "userSwitcher" triggers a refresh; the event's old and new values are not
         * read.
         */
        public void propertyChange(PropertyChangeEvent evt) {
        	updatePanel();
        }
    }
}
