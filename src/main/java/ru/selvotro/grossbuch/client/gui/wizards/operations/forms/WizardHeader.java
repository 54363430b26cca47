/*
 * Builds the header strip of the operation wizard: a picture on the left, a bold title, a combo
 * box for choosing the operation, a labelled reminder spinner and a horizontal rule. Each control
 * is bound through JGoodies PropertyAdapters to the shared HeaderModel. The combo writes
 * "currentOpertation" and the spinner writes "reminderValue", while the model's "isComboEnabled"
 * and "isRemVisible" drive the combo's enabled state and the reminder controls' visibility. A
 * listener on "currentOpertation" calls the owning MainScreen's switchForm, so choosing another
 * operation swaps the form. initComponents must run before the layout step, because it creates the
 * components that step adds.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import com.tellalia.forms.components.image.ImageComponent;
import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.OperationDescItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.HeaderModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class WizardHeader extends JPanel {
	private static final long serialVersionUID = 1L;

	private String imagePath = "/ru/selvotro/grossbuch/client/gui/wizards/operations/res/wizlable.gif";

	private JLabel mainHeaderCmp;
	private JLabel additionalHeaderCmp;
	private JLabel remHeader;

	private JSpinner remItem;
	private JComboBox operChooser;

	private MainScreen par;
	private HeaderModel currModel;

	public WizardHeader(MainScreen par, HeaderModel _model) {
		this.par = par;
		currModel = _model;
		// The listener is keyed by property name only, so switchForm runs whether the change comes
		// from the combo or from other code setting the model.
		currModel.addPropertyChangeListener("currentOpertation",
				new ChangeListener());
		initComponents();

		// Ten columns: image at 80px, title or label, combo of at least 100dlu, reminder label,
		// spinner, then a growing filler, with columns 2, 4, 6 and 8 as 4dlu gaps; three rows,
		// each at least 30px.
		FormLayout layout = new FormLayout("FILL:80PX:NONE"
				+ ",FILL:4DLU:NONE" + ",FILL:PREF:NONE" + ",FILL:4DLU:NONE"
				+ ", FILL:MAX(100dlu;DEFAULT):NONE" + ",FILL:4DLU:NONE"
				+ ", FILL:DEFAULT:NONE" + ",FILL:4DLU:NONE"
				+ ", FILL:DEFAULT:NONE" + ",FILL:DEFAULT:GROW(1.0)",
				"FILL:MAX(30PX;DEFAULT):NONE" + ",FILL:MAX(30PX;DEFAULT):NONE"
						+ ",FILL:MAX(30PX;DEFAULT):NONE");
		CellConstraints cc = new CellConstraints();

		this.setLayout(layout);

		ImageComponent m_im = new ImageComponent();
		m_im.setIcon(Helper.loadImage(imagePath));
		this.add(m_im, cc.xywh(1, 1, 1, 3));
		this.add(mainHeaderCmp, (cc.xyw(3, 1, 5)));
		this.add(additionalHeaderCmp, cc.xy(3, 2));
		this.add(operChooser, cc.xy(5, 2));
		this.add(remHeader, cc.xy(7, 2, CellConstraints.FILL,
				CellConstraints.FILL));
		// The spinner spans columns 9 and 10, so it also takes the growing column's spare width.
		this.add(remItem, cc.xyw(9, 2, 2, CellConstraints.FILL,
				CellConstraints.FILL));

		HorizontalLineComponent m_hl = new HorizontalLineComponent();
		this.add(m_hl, cc.xywh(2, 3, 9, 1));

	}

	private void initComponents() {
		mainHeaderCmp = new JLabel(currModel.getTitle());

		additionalHeaderCmp = new JLabel(Helper
				.getOperationsTextStringByKey("operation.header.add"));
		remHeader = new JLabel(Helper
				.getOperationsTextStringByKey("operation.header.rem"));

		mainHeaderCmp.setFont(new Font("tahome", Font.BOLD, 16));

		additionalHeaderCmp.setFont(new Font("tahome", Font.BOLD, 12));
		remHeader.setFont(new Font("tahome", Font.BOLD, 12));

		ValueModel operModel;
		operModel = new PropertyAdapter<HeaderModel>(currModel,
				"currentOpertation", true);

		ComboBoxAdapter<OperationDescItem> adapter = new ComboBoxAdapter<OperationDescItem>(
				currModel.getList(), operModel);

		operChooser = new JComboBox(adapter);

		operModel = new PropertyAdapter<HeaderModel>(currModel,
				"reminderValue", true);
		// Number adapter with default 1, range 1 to 20 and step 1; the default stands in when the
		// model value is null.
		remItem = new JSpinner(SpinnerAdapterFactory.createNumberAdapter(
				operModel, 1, 1, 20, 1));

		ValueModel valueModel = new PropertyAdapter<HeaderModel>(currModel,
				"isComboEnabled", true);
		// connectAndUpdate copies the model value into the component at once and then keeps the
		// two in step, so the first state is right before the panel is shown.
		PropertyConnector.connectAndUpdate(valueModel, operChooser, "enabled");

		valueModel = new PropertyAdapter<HeaderModel>(currModel, "isRemVisible",
				true);
		PropertyConnector.connectAndUpdate(valueModel, remHeader, "visible");
		PropertyConnector.connectAndUpdate(valueModel, remItem, "visible");
	}
	
	public class ChangeListener implements PropertyChangeListener{

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			par.switchForm();
		}
		
	}

}
