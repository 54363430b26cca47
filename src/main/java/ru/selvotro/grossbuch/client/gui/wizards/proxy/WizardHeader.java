/*
 * Draws the wizard's title strip: a picture spanning all three rows on the left, a bold title and
 * a second label on the right, and a horizontal line along the bottom row beside the picture.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel
{

	private static final long serialVersionUID = 1L;

	/**
	 * Resource path of the header picture, loaded through Helper.loadImage in the constructor.
	 */
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/proxy/res/wizlable.gif";

	private JLabel mainHeaderCmp;

	private JLabel additionalHeaderCmp;

	public WizardHeader()
	{
		initComponents();

		// The picture column is fixed at 80PX, the text column grows, and the bottom row is a
		// fixed 40PX.
		FormLayout formlayout1 = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)","FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout1);

		// Рисуем картинку
		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));
		add(m_im, cc.xywh(1, 1, 1, 3));

		add(mainHeaderCmp, cc.xy(3, 1));
		add(additionalHeaderCmp, cc.xy(3, 2));

		// Рисуем горизонтальную линию
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		// The line spans columns 2 and 3 of row 3, so it starts after the picture column.
		add(m_hl, cc.xywh(2, 3, 2, 1));
	}


	private void initComponents()
	{
		mainHeaderCmp = new JLabel(Helper.getProxyTextStringByKey("wizard.header"));
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		// The second label holds a single space and nothing in this class changes it.
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}
}
