package ru.selvotro.grossbuch.gui.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A panel framed like an internal frame: a header with icon, title and an optional tool bar on top,
 * the content in the centre.
 */
public class SimpleInternalFrame extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel titleLabel;
	private JPanel header;
	private JToolBar toolBar;
	private Component content;

	/**
	 * @param icon header icon, may be null
	 * @param title header text
	 * @param bar tool bar shown at the right of the header, may be null
	 * @param content the centre component, may be null and set later by setContent
	 */
	public SimpleInternalFrame(Icon icon, String title, JToolBar bar, JComponent content) {
		super(new BorderLayout());
		titleLabel = new JLabel(title, icon, JLabel.LEADING);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setForeground(uiColor("InternalFrame.activeTitleForeground", Color.BLACK));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		header = new JPanel(new BorderLayout());
		header.setBackground(uiColor("InternalFrame.activeTitleBackground", Color.LIGHT_GRAY));
		header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, uiColor("controlShadow", Color.GRAY)));
		header.add(titleLabel, BorderLayout.CENTER);
		setBorder(BorderFactory.createLineBorder(uiColor("controlShadow", Color.GRAY)));
		add(header, BorderLayout.NORTH);
		setToolBar(bar);
		setContent(content);
	}

	private static Color uiColor(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}

	/**
	 * Puts the component in the centre in place of the previous content. Subclasses may set a new
	 * BorderLayout after the constructor, so the header is placed again too.
	 */
	public void setContent(Component newContent) {
		if (content != null) {
			remove(content);
		}
		content = newContent;
		add(header, BorderLayout.NORTH);
		if (content != null) {
			add(content, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	public void setToolBar(JToolBar newToolBar) {
		if (toolBar != null) {
			header.remove(toolBar);
		}
		toolBar = newToolBar;
		if (toolBar != null) {
			toolBar.setFloatable(false);
			toolBar.setBorderPainted(false);
			toolBar.setOpaque(false);
			header.add(toolBar, BorderLayout.EAST);
		}
		header.revalidate();
	}

	public void setFrameIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}
}
