/*
 * Draws the wizard heading. The operation type's icon sits on the left across all three rows, with
 * its header text and a blank second line to its right. A horizontal rule runs along the bottom
 * row.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;

public class WizardHeader extends JPanel {

	private JLabel mainHeaderCmp;

	private JLabel additionalHeaderCmp;

	private MainGbModel model;

	public WizardHeader(MainGbModel _model) {
		model = _model;
		initComponents();

		// Column 1 is fixed at 80 pixels for the icon, and the last row is fixed at 40 pixels for
		// the rule.
		FormLayout formlayout1 = new FormLayout(
				 "FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)", // columns
				 "FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE"); // rows
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout1);

		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(model.getType().getIcon());
		add(m_im, cc.xywh(1, 1, 1, 3));
		add(mainHeaderCmp, cc.xy(3, 1));
		add(additionalHeaderCmp, cc.xy(3, 2));
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		// The rule spans columns 2–3, so it starts after the icon column instead of running under
		// the icon.
		add(m_hl, cc.xywh(2, 3, 2, 1));

	}

	private void initComponents() {
		mainHeaderCmp = new JLabel(model.getType().getHeader());
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		// A single space instead of empty text gives the label a text-line height, which keeps row
		// 2 from collapsing.
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}

}
