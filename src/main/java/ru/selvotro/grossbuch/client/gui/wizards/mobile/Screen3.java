/*
 * Builds a wizard page where the user chooses local or server saving for a MobileModel, picks a
 * local directory, reveals a stored password and sees live validation of the model. The radio
 * buttons, the path field and the enabled state of the path controls are bound to model properties
 * through PropertyAdapter, so the widgets follow the model and the radio choice is written back to
 * it. Button actions write either into the model or into a local field. SimpleFormModel reruns
 * FormValidator on every bean property change and feeds the result to the report pane. The
 * constructor calls initComponents before the layout code because the layout adds the components
 * created there.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen3 extends JPanel {
	private JRadioButton radioLocal;

	private JRadioButton radioServer;

	private JTextField passwordTF;

	private JButton fileChoser;

	private JButton passwordButton;

	private JTextField filePath;

	private JEditorPane helpPane;

	private JComponent errorReportPane;

	private MobileModel model;

	/**
	 * Holds this panel so inner action classes can pass it as the dialog parent, since inside them
	 * this means the action; it is set at the end of the constructor, before any click can happen.
	 */
	private Screen3 self;

	public Screen3(MobileModel model) {
		this.model = model;
		initComponents();
		// Nine columns and eleven rows: the odd indices are fixed 4 DLU or 2 DLU gaps and content
		// sits in the even ones. Row 8 holds the error report (at least 40 DLU) and row 10 holds
		// the help text; they split spare height 0.2 to 0.8.
		FormLayout layout = new FormLayout(
				"FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:MAX(DEFAULT;40DLU):GROW(0.2),CENTER:2DLU:NONE,FILL:DEFAULT:GROW(0.8),CENTER:2DLU:NONE");

		CellConstraints constraints = new CellConstraints();

		setLayout(layout);

		// Columns 2 and 6 get equal width, so the radio and password column matches the path
		// column.
		layout.setColumnGroups(new int[][] { { 2, 6 } });

		add(radioLocal, constraints.xy(2, 2));
		add(radioServer, constraints.xy(2, 4));
		add(passwordTF, constraints.xy(2, 6));
		add(passwordButton, constraints.xy(4, 6));

		add(filePath, constraints.xy(6, 2));
		add(fileChoser, constraints.xy(8, 2));

		// Spans columns 2 through 8, the full width inside the outer gaps.
		add(errorReportPane, constraints.xywh(2, 8, 7, 1));

		JScrollPane pane = new JScrollPane();
		pane.setViewportView(helpPane);
		pane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(pane, constraints.xywh(2, 10, 7, 1));

		// Passes every column index (1 to 9) and row index (1 to 11) of the layout.
		Helper.addFillComponents(this, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });

		self = this;
	}

	private void initComponents() {

		// Created first because errorReportPane, built at the end, reads its validation result
		// model; its constructor has already run one validation.
		SimpleFormModel pmodel = new SimpleFormModel(model);

		PropertyAdapter gbAdapter = new PropertyAdapter(model, "gb", true);

		// Both radios bind to the same isLocal property: selecting radioLocal writes true,
		// radioServer writes false, and the model's current value selects the matching button.
		radioLocal = BasicComponentFactory.createRadioButton(new PropertyAdapter(
				model, "isLocal", true), new Boolean(true), Helper
				.getMobileTextStringByKey("field.screen3.localsave"));

		radioServer = BasicComponentFactory.createRadioButton(new PropertyAdapter(
				model, "isLocal", true), new Boolean(false), Helper
				.getMobileTextStringByKey("field.screen3.serversave"));

		passwordButton = new JButton(new PasswordButton(Helper
				.getMobileTextStringByKey("field.screen3.passwd")));
		
		// Read-only; only PasswordButton fills it.
		passwordTF = new JTextField();
		passwordTF.setEditable(false);

		fileChoser = new JButton(new ChooseFileButton(Helper
				.getMobileTextStringByKey("field.screen3.filechoose")));
		// Shows localPath and refreshes when the model fires a change for it; the value changes
		// only through ChooseFileButton.
		filePath = BasicComponentFactory.createTextField(new PropertyAdapter(
				model, "localPath", true));
		filePath.setEditable(false);
		
		// соединение доступности с выбором локального сохранения
		PropertyAdapter radioSelection = new PropertyAdapter(model, "isLocal",
				true);
		// connect only copies later changes, so updateProperty2 pushes the current isLocal value
		// into enabled right away; without it the button and the field would start enabled
		// whatever the choice.
		PropertyConnector connector = PropertyConnector.connect(radioSelection,
				"value", fileChoser, "enabled");
		connector.updateProperty2();
		PropertyConnector connector2 = PropertyConnector.connect(radioSelection,
				"value", filePath, "enabled");
		connector2.updateProperty2();

		helpPane = new JEditorPane(
				"text/html",
				Helper
						.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/Mobile_help_3.res"));
		helpPane.setEditable(false);
		// Moves the caret to the start so the scroll pane opens at the top of the help text.
		helpPane.setCaretPosition(0);

		errorReportPane = ValidationResultViewFactory
				.createReportIconAndTextPane(pmodel.getValidationResultModel());

	}

	/**
	 * Opens a directory chooser rooted at the user's home folder. On approval it stores the chosen
	 * path in the model's localPath, and the bound filePath field then shows it.
	 */
	private class ChooseFileButton extends AbstractAction {
		public ChooseFileButton(String text) {
			super(text);
		}

		public void actionPerformed(ActionEvent event) {

			String userHome = System.getProperty("user.home");
			JFileChooser fileChooser = new JFileChooser(userHome); // Default
																	// root
			fileChooser.setFileFilter(new DirFilter());
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			// Cancel or error leaves localPath unchanged.
			int result = fileChooser.showSaveDialog(self);
			if (result == JFileChooser.APPROVE_OPTION) {
				model.setLocalPath(fileChooser.getSelectedFile().getPath());
			}

		}
	}

	/**
	 * Lists only directories in the chooser, matching the DIRECTORIES_ONLY mode.
	 */
	private class DirFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			boolean result = false;
			if (f.isDirectory()) {
				result = true;
			}
			return result;
		}

		@Override
		public String getDescription() {
			return "only directory";
		}
	}

	/**
	 * Gets the UserManager from EnvEngine, looks up the password stored for the model's gb by its
	 * GUID, and shows it in passwordTF.
	 */
	private class PasswordButton extends AbstractAction {

		public PasswordButton(String text) {
			super(text);
		}

		public void actionPerformed(ActionEvent event) {
			UserManager man = (UserManager)EnvEngine.getInstance().getElement(
					EnvEngine.USER_STRUCTURE);
			String pass = man.getPasswordBygbUID(model.getGb().getGuid());
			passwordTF.setText(pass);
		}
	}
	
	/**
	 * Validates the MobileModel and publishes each result through validationResultModel, which the
	 * report pane displays.
	 */
	private class SimpleFormModel extends PresentationModel {

		private final ValidationResultModel validationResultModel;

		public SimpleFormModel(MobileModel bean) {
			super(bean);
			// Must exist before updateValidationResult is first called below.
			this.validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {

			ValidationUpdateHandler handler = new ValidationUpdateHandler();
			// Any property change on the current bean, and any replacement of the bean itself,
			// triggers a full revalidation.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			MobileModel bean = (MobileModel) getBean();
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
