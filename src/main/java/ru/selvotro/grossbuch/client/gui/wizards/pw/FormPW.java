/*
 * Lays out the password form: fields for the old, new and repeated passwords, each bound to a
 * MainPwModel property, a validation report pane, and an optional HTML help pane. SimpleFormModel
 * listens to the same model and re-runs FormValidator on each change, and the report pane displays
 * its result model. The help pane is built and added only when the environment setting allows it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.pw.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormPW extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPasswordField passOld;

	private JPasswordField passNew;

	private JPasswordField passRep;

	private JComponent errorReportPane;

	private JEditorPane helpPane;

	private MainPwModel model;

	/**
	 * Read once from the EnvEngine singleton. Field initializers run before the constructor body,
	 * so initComponents and the layout code both see the same value.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormPW(MainPwModel _model) {

		this.model = _model;

		// Creates the fields and panes the add calls below use; calling it later would add null
		// components.
		initComponents();

		CellConstraints cc = new CellConstraints();

		// Nine columns: labels in column 2 and 6, fields in 4 and 8, with gap columns between.
		// Rows 1 and 3 hold the fields, row 5 the 40DLU report and row 7 the growable help pane.
		FormLayout formlayout = new FormLayout(
				"2DLU,LEFT:50DLU:NONE,2DLU,LEFT:65DLU:GROW,4DLU,LEFT:80DLU:NONE,2DLU,LEFT:65DLU:GROW,2DLU",
				"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:4DLU:NONE,CENTER:40DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,66DLU]:GROW,FILL:2DLU:NONE");
		
		setLayout(formlayout);

		// The label spans columns 1 and 2, so it covers the leading gap column as well.
		add(new JLabel(Helper.getPwTextStringByKey("lebel.pw")), cc.xyw(1, 1, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(passOld, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));

		add(new JLabel(Helper.getPwTextStringByKey("lebel.newpw")), cc.xyw(1, 3, 2,
				CellConstraints.FILL, CellConstraints.FILL));

		add(passNew, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));

		// The repeat label and its field share row 3 with the new password, and the field spans
		// columns 8 and 9.
		add(new JLabel(Helper.getPwTextStringByKey("lebel.newpw.rep")), cc.xy(6, 3,
				CellConstraints.FILL, CellConstraints.FILL));

		add(passRep, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));

		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);

		TitledBorder titledBorder = BorderFactory.createTitledBorder(Helper.getPwTextStringByKey("lebel.info"));
		titledBorder.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		titledBorder.setTitleColor(Color.BLACK);
		titledBorder.setTitleFont(new JLabel().getFont());
		titledBorder.setTitleJustification(TitledBorder.CENTER);

		errorScrollPane.setBorder(titledBorder);
		// The report spans all nine columns in row 5.
		add(errorScrollPane, cc.xywh(1, 5, 9, 1));
		
		// When help is off, row 7 remains in the layout but holds no component.
		if(helpPanel)
		{
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			add(helpScrollPane, cc.xywh(1, 7, 9, 1, CellConstraints.FILL,
					CellConstraints.FILL));
		}
		
	}

	private void initComponents()
	{
		// Not stored in a field; the listeners it registers on the model keep it updating the
		// report.
		SimpleFormModel formModel = new SimpleFormModel(this.model);

		// Property names are resolved by reflection against MainPwModel's accessors. The true flag
		// makes the adapter observe bean changes, so the field also updates when the model is
		// changed elsewhere.
		PropertyAdapter<MainPwModel> passwordOldModel = new PropertyAdapter<MainPwModel>(
				this.model, "password_old", true);

		PropertyAdapter<MainPwModel> passwordNewModel = new PropertyAdapter<MainPwModel>(
				this.model, "password_new", true);

		PropertyAdapter<MainPwModel> passwordRepModel = new PropertyAdapter<MainPwModel>(
				this.model, "password_new_rep", true);

		passOld = BasicComponentFactory.createPasswordField(passwordOldModel);

		passNew = BasicComponentFactory.createPasswordField(passwordNewModel);

		passRep = BasicComponentFactory.createPasswordField(passwordRepModel);
		
		if(helpPanel){
			// helpPane stays null when help is off; the constructor touches it only under the same
			// flag.
			this.helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/pw/res/Pw_help.res"));
			this.helpPane.setEditable(false);
			this.helpPane.setCaretPosition(0);
		}
		
		// Created after formModel, so the pane shows the initial validation result at once and
		// follows later updates.
		this.errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(formModel.getValidationResultModel());
	}

	private class SimpleFormModel extends PresentationModel<MainPwModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleFormModel(MainPwModel model) {
			super(model);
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
		 * Unlike the copy in ButtonsPanel, this only refreshes the report and changes no button
		 * state.
		 */
		private void updateValidationResult() {
			MainPwModel bean = getBean();
			ValidationResult result = new FormValidator(bean).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements
				PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
}
