/*
 * Builds the context help panel: an internal frame whose title and icon come from ResourceManager,
 * with a toolbar holding one 18x18 button bound to HelpAction. Its content is the component the
 * HelpEngine singleton returns when the frame is constructed.
 */
package ru.selvotro.grossbuch2.gui.bodys.help;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JToolBar;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.buttons.HelpAction;

/**
 * Окно содержащее контекстную справку
 * 
 */
public class HelpContent extends SimpleInternalFrame {
	private static final long serialVersionUID = 1L;

	public HelpContent(){
		super(null, ResourceManager.getInstance().getTextString("panelright.help"), null, null);
		JToolBar helpToolBar = new JToolBar();
		JButton closeB = new JButton(new HelpAction());
		helpToolBar.add(closeB);
		closeB.setPreferredSize(new Dimension(18,18));
		this.setToolBar(helpToolBar);
		setFrameIcon(ResourceManager.getInstance().getIcon("tooltip.help"));
		setContent(HelpEngine.getInstance().getHelpContent());
	}
}
