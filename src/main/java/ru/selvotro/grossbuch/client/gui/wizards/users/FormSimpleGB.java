/*
 * Wizard form panel with name, password, currency selection and a checkbox, plus an error report
 * pane and an optional help pane. Widgets are bound through SimpleFormModel to properties of the
 * UserCreationModel, and SimpleFormModel reruns GbValidator on every bean change to feed the
 * report pane. The createGBNeed value drives the enabled state of the name, password and currency
 * widgets. The wizard model receives the CurrencyPanel's list model, so both work on one list.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.value.ValueModel;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyDataModel;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyPanel;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.validators.GbValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormSimpleGB extends JPanel {
	private static final long serialVersionUID = 1L;
	private UserCreationModel model;
	private JTextField gbName;
	private JTextField gbPassword;
	private JComponent errorReportPane;
	private JEditorPane helpPane;
	private JCheckBox createGBLater;
	private JLabel gbNameCaption;
	private JLabel gbPwCaption;
	private JLabel gbCurrencyCaption;
	private CurrencyPanel gbCurrencyList;
	// Main switcher for help panel visibility
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormSimpleGB(UserCreationModel _model) {
		model = _model;
		// Must run first, because the layout below adds the components it creates; with the help
		// flag off, helpPane stays null and is never added.
		initComponents();
		// Nine columns, with gaps at 1, 3, 5, 7 and 9 and content at 2, 4, 6 and 8; ten rows, with
		// content in rows 1, 3 and 5, the error pane in row 7 and help in row 9.
		FormLayout formLayout = new FormLayout("2DLU,LEFT:80DLU:NONE,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:35DLU:NONE,2DLU,LEFT:70DLU:GROW,2DLU",
				"CENTER:19DLU:NONE,CENTER:2DLU:NONE,CENTER:19DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,FILL:42DLU:GROW,CENTER:4DLU:NONE,[DEFAULT,85DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
		add(gbNameCaption, cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(gbName, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(gbPwCaption, cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(gbPassword, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(gbCurrencyCaption, cc.xy(6, 1));
		// The currency panel fills column 8 over rows 1 to 3, beside both the name and password
		// rows.
		add(gbCurrencyList, cc.xywh(8, 1, 1, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getUsersTextStringByKey("lebel.gb.no")), cc.xyw(1, 5, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(createGBLater, cc.xy(4, 5, CellConstraints.LEFT, CellConstraints.FILL));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getUsersTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont((new JLabel()).getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// Spans all nine columns; row 7 is a growing row, so it takes extra height.
		add(errorScrollPane, cc.xywh(1, 7, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		if (helpPanel) {
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane, cc.xywh(1, 9, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		} // if
	}// FormSimpleGB

	private void initComponents() {
		SimpleFormModel sm = new SimpleFormModel(model);
		if (helpPanel) {
			helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/users/res/User_help_1.res"));
			helpPane.setEditable(false);
			// Moves the caret to the start so the help view opens at the top of the loaded HTML.
			helpPane.setCaretPosition(0);
		} // helpPane
		gbNameCaption = new JLabel(Helper.getUsersTextStringByKey("lebel.gb.name"));
		gbPwCaption = new JLabel(Helper.getUsersTextStringByKey("lebel.gb.password"));
		gbCurrencyCaption = new JLabel(Helper.getUsersTextStringByKey("lebel.currency"));
		// Simple: 2 textFields and 1 checkBox
		gbName = BasicComponentFactory.createTextField(sm.getModel("gbName"), false);
		gbPassword = BasicComponentFactory.createTextField(sm.getModel("gbPassword"), false);
		ValueModel gbCreationModel = sm.getModel("gbCreationtype");
		createGBLater = BasicComponentFactory.createCheckBox(gbCreationModel, "");
		// Complexly: list for currency
		CurrencyConfig.getInstance().initCurrencyList();
		gbCurrencyList = new CurrencyPanel(new CurrencyDataModel());
		// Hands the wizard model the same list object that the panel's data model returns; the
		// cast requires that list to be an ArrayListModel.
		model.setCurrencyList((ArrayListModel) gbCurrencyList.getCurrencyDataModel().getCurrencyList());
		ValueModel enValue = sm.getModel("createGBNeed");
		// connectAndUpdate copies the current createGBNeed value into each target's enabled
		// property at once and then keeps it in sync, so the value must be a Boolean.
		PropertyConnector.connectAndUpdate(enValue, gbName, "enabled");
		PropertyConnector.connectAndUpdate(enValue, gbPassword, "enabled");
		PropertyConnector.connectAndUpdate(enValue, gbCurrencyList.getCurrencyTable(), "enabled");
		PropertyConnector.connectAndUpdate(enValue, gbCurrencyList.getScrollPanel(), "enabled");
		// The report pane shows the result model of SimpleFormModel, which already holds a first
		// result from its constructor.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel());
	}// initComponents()

	private class SimpleFormModel extends PresentationModel<UserCreationModel> {
		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel;

		public SimpleFormModel(UserCreationModel model) {
			super(model);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}// SimpleFormModel()

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}// getValidationResultModel()

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}// initEventHandling()

		private void updateValidationResult() {
			UserCreationModel model = getBean();
			// Each run builds a new GbValidator and replaces the whole result, so the report shows
			// only the latest set of messages.
			ValidationResult result = new GbValidator(model).validate();
			validationResultModel.setResult(result);
		} // updateValidationResult()

		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
}
