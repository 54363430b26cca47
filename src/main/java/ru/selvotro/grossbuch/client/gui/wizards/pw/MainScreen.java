/*
 * Stacks the header, the password form and the button bar in one column. The same MainPwModel
 * instance is passed to both FormPW and ButtonsPanel, so typing in the form revalidates and
 * updates the buttons. The IClose handle is passed through to the button bar.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;

public class MainScreen extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private MainPwModel MoModel;
	
	private JPanel holder;

	public MainScreen(MainPwModel _model,IClose cls) {
		this.MoModel = _model;
		initComponents();
		// Components sit in rows 2, 4 and 6 with 2DLU spacer rows between. Only row 4 grows, so
		// the form absorbs any extra height.
		FormLayout formlayout = new FormLayout("FILL:4DLU:NONE,FILL:272DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(formlayout);
		this.add(new WizardHeader(), new CellConstraints(2, 2, 1, 1,
				CellConstraints.FILL, CellConstraints.FILL));
		this.add(holder, cc.xy(2, 4));
		this.add(new ButtonsPanel(this.MoModel,cls), cc.xy(2, 6));
	}

	private void initComponents()
	{
		// The holder uses BorderLayout so the single FormPW fills it.
		this.holder= new JPanel();
		this.holder.setLayout(new BorderLayout());
		this.holder.add(new FormPW(this.MoModel));
	}
}
