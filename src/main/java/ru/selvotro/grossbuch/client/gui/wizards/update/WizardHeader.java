/*
 * Builds a wizard title banner with three parts: an image on the left spanning all three rows, a
 * large and a smaller bold caption stacked to its right, and a horizontal rule along the bottom
 * row. The constructor creates the labels first and then lays them out. Each header setter stores
 * its text and pushes both strings to the labels at once.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;

public class WizardHeader extends JPanel {
	private static final long serialVersionUID = 1L;
	private String mainHeader = "";
	private String additionalHeader = "";
	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/update/resources/wizlable.gif";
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

	/**
	 * Rewrites both labels from the stored strings, so either setter refreshes the pair; it needs
	 * initComponents to have created the labels.
	 */
	private void updateData() {
		this.mainHeaderCmp.setText(mainHeader);
		this.additionalHeaderCmp.setText(additionalHeader);
	}

	private void initComponents() {
		mainHeaderCmp = new JLabel(mainHeader);
		additionalHeaderCmp = new JLabel(additionalHeader);
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}

	public WizardHeader() {
		initComponents();
		// Column 1 is a fixed 80px image cell, column 2 a 4dlu gap, and column 3 takes all spare
		// width; each caption row is at least 30px and the rule row is 40px.
		FormLayout formLayout = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(formLayout);
		ImageComponent imageComponent = new ImageComponent();
		// If the resource is missing, loadImage throws IllegalArgumentException, so construction
		// fails.
		imageComponent.setIcon(Helper.loadImage(imagePath));
		this.add(imageComponent, cc.xywh(1, 1, 1, 3));
		this.add(mainHeaderCmp, cc.xy(3, 1));
		this.add(additionalHeaderCmp, cc.xy(3, 2));
		this.add(new HorizontalLineComponent(), cc.xywh(2, 3, 2, 1));

	}
}
