/*
 * Builds the header strip at the top of the category wizard. A fixed image sits on the left across
 * all rows, beside a bold title chosen by whether the model is creating or updating, a second bold
 * label and a horizontal line along the bottom. The model is read once, in the constructor, so
 * later changes to its operation type leave the title as it was.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel {

	private static final long serialVersionUID = 1L;

	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/categories/res/wizlable.gif";

	private JLabel mainHeaderCmp;

	private JLabel additionalHeaderCmp;

	private CategoryCreationModel model;

	public WizardHeader(CategoryCreationModel _model) {

		super();
		this.model = _model;
		// Must run before the layout calls below, because they add the two labels this method
		// creates.
		initComponents();
		FormLayout formlayout1 = new FormLayout(
				"FILL:80PX:NONE,FILL:4DLU:NONE,FILL:MIN:GROW(1.0)",
				"FILL:MIN(30PX;DEFAULT):NONE,FILL:MIN(30PX;DEFAULT):NONE,CENTER:40PX:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout1);
		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(this.imagePath));
		// The image fills column 1 across rows 1 to 3, so the line in row 3 starts at column 2,
		// beside the image rather than under it.
		this.add(m_im, cc.xywh(1, 1, 1, 3));
		this.add(mainHeaderCmp, cc.xy(3, 1));
		this.add(additionalHeaderCmp, cc.xy(3, 2));
		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		this.add(m_hl, cc.xywh(2, 3, 2, 1));
	}

	private void initComponents() {
		String text = "";
		// Any operation type other than TYPE_CREATE, TYPE_EDIT included, gets the update title.
		if (this.model.getOperType().intValue() == CategoryCreationModel.TYPE_CREATE)
			text = Helper.getCatTextStringByKey("category.header.create");
		else
			text = Helper.getCatTextStringByKey("category.header.update");
		mainHeaderCmp = new JLabel(text);
		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));
		additionalHeaderCmp = new JLabel(" ");
		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
	}
}
