package ru.selvotro.grossbuch2.gui.bodys.help;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JToolBar;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.buttons.HelpAction;

/**
 * Provides content with help information. This content is a
 * <code>ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame</code> to provide
 * general frame look'n'feel. For the content source see
 * <code>ru.selvotro.grossbuch.gui.help.HelpEngine</code>.
 * 
 * @see ru.selvotro.grossbuch.gui.help.HelpEngine
 * @see ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame
 * 
 */
public class HelpContent extends SimpleInternalFrame {

	public HelpContent() {
		super(null, ResourceManager.getInstance().getTextString("panelright.help"), null, null);
		JToolBar toolBar = new JToolBar();
		JButton btnHelp = new JButton(new HelpAction());
		toolBar.add(btnHelp);
		// Fixed 18x18 preferred size keeps the help button compact in the frame's toolbar instead
		// of sizing it from the action's icon and text.
		btnHelp.setPreferredSize(new Dimension(18, 18));
		setToolBar(toolBar);
		this.setFrameIcon(ResourceManager.getInstance().getIcon("tooltip.help"));
			// The frame only wraps the component supplied by HelpEngine.getInstance().
			setContent(HelpEngine.getInstance().getHelpContent());
	}
}
