/*
 * Header strip for wizard pages: an image on the left beside a large bold main title and a smaller
 * subtitle, with a horizontal rule beneath. The setters store the text and push it straight into
 * the labels. This relies on the constructor having created the labels through initComponents
 * first.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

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
	private String mainHeader="";
	private String additionalHeader="";
	/**
	 * A classpath resource loaded only while the constructor runs, so changing it afterwards has
	 * no effect.
	 */
	private String imagePath="/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/wizlable.gif";
	private JLabel mainHeaderCmp;
	private JLabel additionalHeaderCmp;

	public String getAdditionalHeader() {
		return additionalHeader;
	}
	public void setAdditionalHeader(String additionalHeader) {
		this.additionalHeader = additionalHeader;
		updateData();
	}
	public String getMainHeader() {
		return mainHeader;
	}
	public void setMainHeader(String mainHeader) {
		this.mainHeader = mainHeader;
		updateData();
	}
	
	private void updateData(){
		mainHeaderCmp.setText(mainHeader);
		additionalHeaderCmp.setText(additionalHeader);
	}
	
	private void initComponents(){
		mainHeaderCmp=new JLabel(mainHeader);
		additionalHeaderCmp=new JLabel(additionalHeader);
		mainHeaderCmp.setFont(new Font("tahome",Font.BOLD,16));
		additionalHeaderCmp.setFont(new Font("tahome",Font.BOLD,12));
	}

	public WizardHeader() {
		super();
		initComponents();
        // Column 1 is a fixed 80px image column, column 2 a 4DLU gap, and column 3 takes the
        // remaining width. The two title rows are at least 30px high and the rule row is 40px.
        FormLayout formlayout1 = new FormLayout(
            "FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
            "FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(formlayout1);

        //---- m_im ----
        ImageComponent m_im = new ImageComponent();
        m_im.setIcon(Helper.loadImage(imagePath));
        // The image spans all three rows of column 1, while the rule on row 3 covers only columns
        // 2-3.
        this.add(m_im, cc.xywh(1, 1, 1, 3));
        this.add(mainHeaderCmp, cc.xy(3, 1));
        this.add(additionalHeaderCmp, cc.xy(3, 2));

        //---- m_hl ----
        HorizontalLineComponent m_hl = new HorizontalLineComponent();
        this.add(m_hl, cc.xywh(2, 3, 2, 1));
	}

	
}
