/*
 * Panel row that shows a user's icon and name next to an icon-only delete button. The constructor
 * runs init before build, because build places the components that init creates. The button's
 * action opens a yes/no confirmation, and a YES answer hands the user's name to CommandUserDelete.
 */
package ru.selvotro.grossbuch2.gui.bodys.welcome;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.processor.CommandUserDelete;

/**
 * @stereotype. entry
 */
public class UserDelete extends JPanel {
	private static final long serialVersionUID = -1458883303774578812L;
	private JLabel icon;
	private JLabel text;
	private JButton exec;
	private Font fon;
	private Color col;
	private String name;
	private ImageIcon ico;
	
	public UserDelete(ImageIcon ic, String name, int idUsr) {
		super();
		this.setLayout(new BorderLayout());
		this.ico = ic;
		this.name = name;
		init();
		build();
		this.setOpaque(false);
		this.setBorder(null);
	}
	
	private void build(){
	    FormLayout layout = new FormLayout(
	            "5px,p,5px,fill:max(p;30dlu),5px,24px,p:grow",
	            "5px,fill:35px,5px");
	    CellConstraints cc = new CellConstraints();
	    PanelBuilder builder = new PanelBuilder(layout);
	    builder.add(icon,cc.xy(2,2));
	    builder.add(text, cc.xy(4,2));
	    builder.add(exec,cc.xy(6,2));
	    JPanel res = builder.getPanel();
	    res.setOpaque(false);
	    this.add(res);
	}
	
	private void init(){
		icon = new JLabel(ico);
		text = new JLabel(name);
		
	    if (fon!=null) {
	        text.setFont(fon);
	        this.setForeground(col);
	    }
	    
	    exec = new JButton(makeAction());
	    // With no border and no background, only the action's icon shows as the button.
	    exec.setOpaque(false);
	    exec.setBorder(null);
	    exec.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

// ##_HANDLER_METHODS_START_##

	private void delUser(){
		int resultData = JOptionPane.showConfirmDialog(
				Application.getInstance(),
	            ResourceManager.getInstance().getTextString("dialog.user.delete.title"),
	            ResourceManager.getInstance().getTextString("dialog.error.user.title"),
	            JOptionPane.YES_NO_OPTION);
		
	    // With YES_NO_OPTION the dialog returns YES, NO or CLOSED; only YES acts, and the other
	    // cases just exit.
	    switch (resultData) {
		    case JOptionPane.YES_OPTION:{
		    	// The user is identified by the login name passed to the constructor, not by an
		    	// id.
		    	new CommandUserDelete(name,Application.getInstance()).deleteUser();
		    	break;
		    }
		    case JOptionPane.NO_OPTION:{
		    	break;
		    }
		    case JOptionPane.CANCEL_OPTION:{
		    	break;
		    }
		    case JOptionPane.CLOSED_OPTION:{
		    	break;
		    }
	    }
	}

// ##_HANDLER_METHODS_END_##

// ##_ACTIONS_START_##

	Action makeAction() {
		// The action carries only an icon and no name, so the button shows no text.
		Action action = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				delUser();
			}
		};
	    action.putValue(Action.SMALL_ICON, ResourceManager.getInstance().getImageIcon("welcome.users.delete.icon")); //$NON-NLS-1$
		return action; 
	}
	
// ##_ACTIONS_END_##
}
