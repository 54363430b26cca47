/*
 * Draws the wizard header: an image on the left, a fixed bold title, a bold subtitle bound to the
 * model's addHeader property, and a horizontal line beneath. Because the subtitle observes
 * changes, it updates whenever the model fires a change for addHeader.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel {

	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/wizlable.gif";

	private JLabel additionalHeaderCmp;

	private JLabel mainHeaderCmp;

	private MobileModel model;

	public WizardHeader(MobileModel model) {
		this.model = model;
		initComponents();
		// Column 1 is a fixed 80 px for the image, which spans all three rows. Rows 1 and 2 take
		// the smaller of 30 px and the label's default height. Row 3 is 40 px and holds the line
		// across columns 2 and 3.
		FormLayout layout = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");

		CellConstraints constraints = new CellConstraints();

		setLayout(layout);

		ImageComponent img = new ImageComponent();
		img.setIcon(Helper.loadImage(imagePath));


		add(img, constraints.xywh(1, 1, 1, 3));
		add(mainHeaderCmp, constraints.xy(3, 1));
		add(additionalHeaderCmp, constraints.xy(3, 2));

		add(new HorizontalLineComponent(), constraints.xywh(2, 3, 2, 1));
	}

	private void initComponents() {
		mainHeaderCmp = new JLabel(Helper
				.getMobileTextStringByKey("mobile.create.header"));
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));

		// Its text comes from addHeader and changes with it.
		additionalHeaderCmp = BasicComponentFactory.createLabel(new PropertyAdapter(model, "addHeader", true));
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}
}
