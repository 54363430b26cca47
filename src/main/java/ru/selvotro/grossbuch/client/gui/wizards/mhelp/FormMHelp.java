/*
 * Lays out the help form in one column. At the top is a button bound to GBMobileAppGetAction,
 * below it the GBTable of available gbs. A read-only HTML help pane loaded from a resource comes
 * last, but only when the environment says help is shown in dialogs. The flag is read once per
 * form, and both initComponents and the constructor test it. When it is false, the help fields
 * stay null and are never added.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.buttons.GBMobileAppGetAction;

public class FormMHelp 
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JEditorPane helpPane;
	private JButton gotoWEbSiteBtn;
	private JScrollPane scrollableHelpPane;
	private GBTable grossbuchList;
	/**
	 * A field initializer runs before the constructor body, so the flag is already set when
	 * initComponents reads it.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	
	public FormMHelp()
	{
		 initComponents();
		 CellConstraints cc = new CellConstraints();
		 // Column 2 fills the width between 2 DLU margins. Rows 1, 3 and 5 hold the button, the
		 // table at a fixed 60 DLU, and the help pane, which grows. Rows 2, 4 and 6 are gaps.
		 FormLayout formLayout = new FormLayout(
			        "2DLU,FILL:DEFAULT:GROW,2DLU",
			        "CENTER:13DLU:NONE,CENTER:6DLU:NONE,CENTER:60DLU:NONE,"
					+ "CENTER:4DLU:NONE,[DEFAULT,100DLU]:GROW,FILL:2DLU:NONE");
		 
		 setLayout(formLayout);
		 add(gotoWEbSiteBtn,cc.xy(2,1, CellConstraints.FILL, CellConstraints.FILL));
		 add(grossbuchList.toScrollPane(),cc.xy(2,3, CellConstraints.FILL, CellConstraints.FILL));
		 // Uses the same flag that decided whether the pane was created. When the flag is false,
		 // row 5 stays empty.
		 if(helpPanel)add(scrollableHelpPane,cc.xy(2,5, CellConstraints.FILL , CellConstraints.FILL));
	}
	
	private void initComponents()
	{
		//web site button
		gotoWEbSiteBtn = new JButton(new GBMobileAppGetAction());
		grossbuchList = new GBTable();
		
		if(helpPanel)
		{
			helpPane = new JEditorPane(
					"text/html", 
					Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/mhelp/resources/MHelp_help.res")
					);
			helpPane.setEditable(false);
			// Sets the caret to 0 so the scroll pane opens at the start of the help text rather
			// than at its end.
			helpPane.setCaretPosition(0);
			
			// create scrollbars for the "help" panel
			scrollableHelpPane = new JScrollPane();
			scrollableHelpPane.setViewportView(helpPane);
			scrollableHelpPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollableHelpPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
	}
}
