/*
 * Builds the category editing form: name, parent, type and comment fields bound through JGoodies
 * to a CategoryCreationModel, plus a validation report pane and an optional HTML help pane.
 * initComponents creates a SimpleFormModel whose handlers re-run CategoryValidator on each bean
 * change and feed the report pane. Changing the type resets the parent chooser and the model's
 * parent. Selecting a node in the tree chooser writes it back into the "parent" property. The
 * constructor then places everything in a FormLayout, and EnvEngine decides whether the help pane
 * is shown.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryType;
import ru.selvotro.grossbuch.client.gui.wizards.categories.validators.CategoryValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormSimpleCategory extends JPanel {

	private static final long serialVersionUID = 1L;

	/*
	 * fields for entering : - category name - category parent - category type -
	 * category comment
	 */
	private JTextField catName;
	private JTextArea comment;
	private JComboBox catType;
	private ComboTreeElement catParent;

	// Components that help to validate data
	private JComponent errorReportPane;

	// Components that pass user some help
	private JEditorPane helpPane;

	// General model object
	private CategoryCreationModel model;

	// To set visibility of help panel
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormSimpleCategory(CategoryCreationModel _model) {

		this.model = _model;

		// Must run before the layout code, which adds the components created here.
		initComponents();

		// Create the form's layout.
		// Grow Columns: 4 and 8.
		FormLayout formLayout = new FormLayout(
				"2DLU,"
						+ "LEFT:45DLU:NONE,2DLU,LEFT:50DLU:GROW,4DLU,LEFT:40DLU:NONE,2DLU,LEFT:90DLU:GROW,2DLU",
				"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,"
						+ "CENTER:2DLU:NONE,CENTER:18DLU:NONE,CENTER:2DLU:NONE,CENTER:42DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,100DLU]:GROW,FILL:2DLU:NONE");

		CellConstraints cc = new CellConstraints();

		setLayout(formLayout);

		// line 1
		add(new JLabel(Helper.getCatTextStringByKey("lebel.name")), cc.xyw(1, 1, 2));
		add(catName, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getCatTextStringByKey("lebel.parent")), cc.xy(6, 1));
		// The parent chooser spans columns 8 and 9.
		add(catParent, cc.xyw(8, 1, 2, CellConstraints.FILL, CellConstraints.FILL));

		// line 2
		add(new JLabel(Helper.getCatTextStringByKey("label.type")), cc.xyw(1, 3, 2));
		add(catType, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));

		// line 3
		add(new JLabel(Helper.getCatTextStringByKey("lebel.comment")), cc.xyw(1, 5, 2));
		// The comment area spans columns 4 through 9, the full width after the label.
		add(new JScrollPane(comment), cc.xyw(4, 5, 6, CellConstraints.FILL, CellConstraints.FILL));

		// line 4
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getCatTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);

		// The report pane spans all nine columns of row 7, which is fixed at 42 dlu.
		add(errorScrollPane, cc.xywh(1, 7, 9, 1));

		// When help is hidden, row 9 stays empty.
		if (helpPanel) {
			// line 5
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane, cc.xywh(1, 9, 9, 1));
		}
	}

	private void initComponents() {

		SimpleFormModel sm = new SimpleFormModel(model);

		// The combo reads and writes the bean's "catType" property through this ValueModel; the
		// choices come from the static getTypesList.
		ValueModel catModel = sm.getModel("catType");
		ComboBoxAdapter<CategoryType> adapter = new ComboBoxAdapter<>(CategoryCreationModel.getTypesList(), catModel);
		catType = new JComboBox<>(adapter);
		// TypeListener is registered on the same ValueModel, so the parent reset follows each type
		// change made through the combo.
		catModel.addValueChangeListener(new TypeListener());

		// In edit mode the type combo is disabled, so a category's type can be picked only at
		// creation; each mode also loads its own help text.
		if (model.getOperType().intValue() == CategoryCreationModel.TYPE_CREATE) {
			helpPane = new JEditorPane("text/html", Helper
					.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/categories/res/Cat_help_0.res"));
		} else {
			helpPane = new JEditorPane("text/html", Helper
					.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/categories/res/Cat_help_1.res"));
			catType.setEnabled(false);
		}

		helpPane.setEditable(false);
		// Putting the caret at 0 keeps the help text scrolled to the top.
		helpPane.setCaretPosition(0);

		// Passing false makes the field commit on each edit instead of on focus loss, so
		// validation updates while the user types.
		catName = BasicComponentFactory.createTextField(sm.getModel("name"), false);
		comment = BasicComponentFactory.createTextArea(sm.getModel("comment"));

		ValueModel parentModel = sm.getModel("parent");
		// The tree chooser is not bound directly. It starts from the model's root categories and
		// current parent value, and CatConnector copies later selections back.
		catParent = new ComboTreeElement(new Dimension(250, 120), new CommonProcessor(), model.getRootCategories(),
				parentModel.getValue());
		catParent.addChangeListener(new CatConnector(parentModel, catParent));

		// Create the view component that will report validation results.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel());
	}

	private class SimpleFormModel extends PresentationModel<CategoryCreationModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleFormModel(CategoryCreationModel bean) {
			super(bean);
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {

			PropertyChangeListener handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		/**
		 * Unlike the buttons panel's model, this only publishes the result for display and toggles
		 * no buttons.
		 */
		private void updateValidationResult() {
			CategoryCreationModel bean = getBean();
			ValidationResult result = new CategoryValidator(bean).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}

	private class TypeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// After a type change the root categories are read again, and the chosen parent is
			// cleared in both the chooser and the model, so the previous parent selection does not
			// survive the switch.
			catParent.setRootNode(model.getRootCategories());
			catParent.setValueObject(new CategoryItem());
			model.setParent(new CategoryItem());
		}

	}

	// Helper class
	private class CatConnector implements ChangeListener {

		private ValueModel model;
		private ComboTreeElement container;

		public CatConnector(ValueModel vm, ComboTreeElement cont) {
			this.model = vm;
			this.container = cont;
		}

		@Override
		public void stateChanged(ChangeEvent evt) {
			// Copies the chooser's selection into the "parent" ValueModel, which sets the bean's
			// parent property.
			model.setValue(container.getSelectedObject());
		}
	}
}
