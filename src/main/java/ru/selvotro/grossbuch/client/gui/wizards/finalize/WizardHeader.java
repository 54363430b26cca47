/*
 * Builds the wizard header: an image on the left spanning all three rows, a bold title and a
 * second bold label to its right, and a horizontal line in the bottom row. The labels are created
 * in initComponents first so the constructor can place them.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 *
 * Класс заголовка окна мастера
 *
 */
public class WizardHeader extends JPanel {
	/** Serial version */
	private final static long serialVersionUID = 1L;
	
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/gbs/res/wizlable_fix.gif";
	private JLabel mainHeaderCmp;
	private JLabel additionalHeaderCmp;
	
	public WizardHeader() {
		initComponents();
		
		// Column 1 is the 80-pixel image column, column 2 a gutter, and column 3 takes the extra
		// width for the labels; row 3 is 40 pixels high and holds the line.
		FormLayout formlayout = new FormLayout("FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)", "FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		
		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));
		this.add(m_im, cc.xywh(1, 1, 1, 3));
		
		this.add(mainHeaderCmp, cc.xy(3, 1));
		this.add(additionalHeaderCmp, cc.xy(3, 2));
		
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		// The line spans columns 2 and 3, so it starts at the gutter and runs under both labels,
		// beside the image rather than under it.
		this.add(m_hl, cc.xywh(2, 3, 2, 1));
	}
	
	private void initComponents() {
		mainHeaderCmp = new JLabel(Helper.getFinTextStringByKey("wizard.header.label"));
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}
	
}
