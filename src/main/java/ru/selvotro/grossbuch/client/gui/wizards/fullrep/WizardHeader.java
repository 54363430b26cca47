/*
 * Lays out the wizard's title block. An image spans three rows on the left, and the main title and
 * a subtitle sit in two rows to its right. A horizontal line fills the bottom row under the gap
 * and the text column. Both labels are created in initComponents before the constructor places
 * them, and the image is loaded from a fixed classpath resource.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel {

	private static final long serialVersionUID = 1L;
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/fullrep/res/wizlable.gif";
	private JLabel mainHeaderCmp;
	private JLabel additionalHeaderCmp;

	public WizardHeader() {
		initComponents();
		FormLayout formlayout1 = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout1);

		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));

		// The image spans rows 1–3 of the 80PX column, covering the title, the subtitle and the
		// line row.
		add(m_im, cc.xywh(1, 1, 1, 3));

		add(mainHeaderCmp, cc.xy(3, 1));
		add(additionalHeaderCmp, cc.xy(3, 2));
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		add(m_hl, cc.xywh(2, 3, 2, 1));
	}

	private void initComponents() {

		mainHeaderCmp = new JLabel(Helper.getFullReportTextStringByKey("wizard.header"));
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		// A single space rather than an empty string, presumably so the label still reports a text
		// height for its row.
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}
}
