/*
 * Stacks the dialog's three parts in one growing middle column, with 2DLU gaps: header, proxy
 * form, then the OK/Cancel bar. The form and the buttons share one MainProxyModel, and each adds
 * its own validation listeners to it. The IClose goes only to the buttons.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;

public class MainScreen extends JPanel
{
	private static final long serialVersionUID = 1L;

	private MainProxyModel MoModel;

	private JPanel holder;

	public MainScreen(MainProxyModel _model, IClose cls)
	{
		MoModel = _model;
		initComponents();

		// Only row 4, the form, grows; the header and button rows keep their preferred heights.
		FormLayout formlayout = new FormLayout("FILL:4DLU:NONE,FILL:260DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		add(new WizardHeader(),new CellConstraints(2, 2, 1, 1,CellConstraints.FILL,CellConstraints.FILL));
		add(holder, cc.xy(2, 4));		
		add(new ButtonsPanel(MoModel, cls), cc.xy(2, 6));
	}

	private void initComponents()
	{
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		holder.add(new FormProxy(MoModel));
	}
}
