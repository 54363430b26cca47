/*
 * Draws the wizard header: an image spanning all three rows on the left, a bold title and a blank
 * subtitle on the right, and a horizontal line along the bottom row across columns 2 and 3.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw;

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

	/**
	 * Loaded from the classpath through Helper.loadImage, so the path is relative to the resource
	 * root, not the file system.
	 */
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/pw/res/wizlable.gif";

	private JLabel mainHeaderCmp;

	private JLabel additionalHeaderCmp;

	public WizardHeader() {
		initComponents();
		// The image column is a fixed 80 pixels; the text column takes the remaining width. The
		// first two rows are at least 30 pixels tall, and the line row is 40 pixels.
		FormLayout layout = new FormLayout("FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
						"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(layout);
		ImageComponent imageCmp = new ImageComponent();
		imageCmp.setIcon(Helper.loadImage(imagePath));
		this.add(imageCmp, cc.xywh(1, 1, 1, 3));
		this.add(mainHeaderCmp, cc.xy(3, 1));
		this.add(additionalHeaderCmp, cc.xy(3, 2));
		HorizontalLineComponent lineCmp = new HorizontalLineComponent();
		this.add(lineCmp, cc.xywh(2, 3, 2, 1));
	}

	private void initComponents() 
	{
		this.mainHeaderCmp = new JLabel(Helper.getPwTextStringByKey("pw.create.header"));
		this.mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		// A single space rather than empty text gives the label a non-zero preferred height.
		this.additionalHeaderCmp = new JLabel(" ");
		this.additionalHeaderCmp.setFont(new Font("tahome",Font.BOLD, 12));
	}
}
