/*
 * Builds the wizard header panel. An icon on the left spans all rows, a bold 16pt title and a bold
 * 12pt second line sit on the right, and a horizontal rule runs along the bottom row, all placed
 * on a three-column FormLayout.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader 
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	private String imagePath;
	private JLabel mainHeaderCmp;
	private JLabel additionalHeaderCmp;
	
	public WizardHeader()
	{
		imagePath ="/ru/selvotro/grossbuch/client/gui/wizards/mhelp/resources/wizlable.gif";
		// This must run before the add calls below, which place both labels.
		initComponents();
		
		// The columns are an 80px icon, a 4dlu gap and growing text. The rows are two title rows
		// at least 30px high, then a 40px row for the rule.
		FormLayout formlayout = new FormLayout("FILL:80PX:NONE,FILL:4DLU:NONE," +
		        "FILL:MIN:GROW(1.0)","FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;" +
		        "DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		ImageComponent m_im = new ImageComponent();
 		m_im.setIcon(
 				Helper.loadImage(imagePath)
 		);
 		add(m_im, cc.xywh(1, 1, 1, 3));
		add(mainHeaderCmp, cc.xy(3, 1));
		add(additionalHeaderCmp, cc.xy(3, 2));
		
		HorizontalLineComponent m_hl = new HorizontalLineComponent();		
		// The rule spans columns 2 and 3, so it starts at the gap to the right of the icon.
		add(m_hl, cc.xywh(2, 3, 2, 1));
	}
	
	private void initComponents()
	{
		mainHeaderCmp = new JLabel(Helper.getMobileTextStringByKey("label.header"));
		mainHeaderCmp.setFont(new Font("Tahoma", Font.BOLD, 16));
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("Tahoma", Font.BOLD, 12));
	}
}
