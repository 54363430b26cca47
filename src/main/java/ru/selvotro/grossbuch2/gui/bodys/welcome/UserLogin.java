/*
 * Panel row for logging in as one user: an icon, the name, a password field and an icon-only
 * button. The three-argument constructor builds the row; the other two delegate to it and then add
 * a font and colour or the icon's resource key. Pressing Enter in the password field and clicking
 * the button both reach testUser, which hands the id, the typed password, the name, the icon key
 * and the field itself to CommandUserLogin.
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
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.processor.CommandUserLogin;

/**
 * @stereotype. entry
 */
public class UserLogin extends JPanel implements ActionListener {
	private static final long serialVersionUID = -1458883303774578812L;
	private JLabel icon;
	private JLabel text;
	private JPasswordField pass;
	private JButton exec;
	private Font fon;
	private Color col;
	private int id;
	private String name;
	private ImageIcon ico;
	private String icoName;
	
	public UserLogin(ImageIcon ic, String name, int idUsr, Font f, Color col) {
		this(ic, name, idUsr);
		fon = f;
		this.col = col;
		// init already ran inside the delegated constructor while fon was still null, so the font
		// and colour are applied to the label here.
		if (fon != null) {
			text.setFont(fon);
			text.setForeground(col);
		}
	}
	
	public UserLogin(ImageIcon ic, String name, int idUsr, String icoName) {
		this(ic, name, idUsr);
		// Only this path sets icoName; the other constructors leave it null, and it is passed to
		// the login command as it is.
		this.icoName = icoName;
	}
	
	public UserLogin(ImageIcon ic, String name, int idUsr) {
		super();
		setLayout(new BorderLayout());
		id = idUsr;
		ico = ic;
		this.name = name;
		init();
		build();
		setOpaque(false);
		setBorder(null);
	}
	
	private void build(){
	    FormLayout layout = new FormLayout(
	            "5px,p,5px,fill:max(p;30dlu),5px,fill:150dlu,5px,24px,p:grow",
	            "5px,fill:35px,5px");
	    CellConstraints cc = new CellConstraints();
	    PanelBuilder builder = new PanelBuilder(layout);
	    builder.add(icon,cc.xy(2,2));
	    builder.add(text, cc.xy(4,2));
	    builder.add(pass, cc.xy(6,2));
	    builder.add(exec,cc.xy(8,2));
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
	    
	    pass = new JPasswordField(20);
	    pass.addActionListener(this);
	    
	    Font f = pass.getFont();
	    // The field keeps its font name and style but grows by 10 points, so 12 becomes 22.
	    pass.setFont(new Font(f.getFontName(), f.getStyle(), f.getSize()+10));
	    
	    exec = new JButton(makeAction());
	    exec.setOpaque(false);
	    exec.setBorder(null);
	    exec.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

// ##_HANDLER_METHODS_START_##

	private void testUser(){
		new CommandUserLogin(id,new String(pass.getPassword()),name,icoName,pass).loginUser();
	}

// ##_HANDLER_METHODS_END_##

// ##_ACTIONS_START_##

	public void actionPerformed(ActionEvent e) {
		testUser();
	}

	Action makeAction() {
		Action action = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				testUser();
			}
		};
		action.putValue(Action.SMALL_ICON, ResourceManager.getInstance().getImageIcon("welcome.users.login.icon")); //$NON-NLS-1$
		return action; 
	}
	
// ##_ACTIONS_END_##
}
