/*
 * Lays out the proxy settings form and binds each widget straight to a MainProxyModel property, so
 * typing updates the model at once. The "use proxy" checkbox drives whether the host, port, user
 * and password fields are enabled. A nested presentation model reruns FormValidator on every model
 * change and feeds the result to a report pane under the fields. When EnvEngine says help is shown
 * in dialogs, an HTML help pane is added below the report.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy;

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

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormProxy extends JPanel
{

	private static final long serialVersionUID = 1L;

	private JTextField hostField;

	private JTextField portField;

	private JTextField userField;

	private JPasswordField passwordField;

	private JCheckBox proxyExistsField;

	private JComponent errorReportPane;
	
	private JEditorPane helpPane;

	private MainProxyModel model;
	
	/**
	 * Field initializers run before the constructor body, so this flag is already set when
	 * initComponents and the layout code read it.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormProxy(MainProxyModel _model)
	{
		model = _model;
		initComponents();
		CellConstraints cc = new CellConstraints();
		// Nine columns hold two label/field pairs between 2DLU edges: label columns are fixed at
		// 50DLU and field columns grow from 65DLU. The rows are three 13DLU field rows with 2DLU
		// gaps, a 40DLU report row, then a growing help row.
		FormLayout formLayout = new FormLayout("2DLU,LEFT:50DLU:NONE,2DLU,LEFT:65DLU:GROW,4DLU,LEFT:50DLU:NONE,2DLU,LEFT:65DLU:GROW,2DLU",
		"CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:4DLU:NONE,CENTER:40DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,60DLU]:GROW,FILL:2DLU:NONE");
		setLayout(formLayout);
		// The checkbox label spans columns 1 to 4, so the checkbox sits in the second pair's label
		// column, column 6.
		add(new JLabel(Helper.getProxyTextStringByKey("wizard.field.useproxy.label")), cc.xyw(1, 1, 4, CellConstraints.FILL, CellConstraints.FILL));
		add(proxyExistsField, cc.xy(6, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getProxyTextStringByKey("wizard.field.host.label")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(hostField, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getProxyTextStringByKey("wizard.field.port.label")), cc.xy(6, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(portField, cc.xy(8, 3, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getProxyTextStringByKey("wizard.field.user.label")), cc.xyw(1, 5, 2, CellConstraints.FILL, CellConstraints.FILL));
		add(userField, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));
		add(new JLabel(Helper.getProxyTextStringByKey("wizard.field.password.label")), cc.xy(6, 5, CellConstraints.FILL, CellConstraints.FILL));
		add(passwordField, cc.xy(8, 5, CellConstraints.FILL, CellConstraints.FILL));
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getProxyTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// The report spans all nine columns of row 7; row 9 stays empty when help is off.
		add(errorScrollPane, cc.xywh(1, 7, 9, 1));
		if(helpPanel){
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane, cc.xywh(1, 9, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		}
	}

	private void initComponents()
	{
		// The validation model is built first because errorReportPane, created at the end of this
		// method, reads its result model.
		SimpleFormModel sm = new SimpleFormModel(model);

		// The third argument makes each adapter observe the bean, so a field refreshes whenever
		// the model fires a change for its property.
		PropertyAdapter<MainProxyModel> hostModel = new PropertyAdapter(model, "proxyHost", true);
		PropertyAdapter<MainProxyModel> portModel = new PropertyAdapter(model, "proxyPort", true);
		PropertyAdapter<MainProxyModel> userModel = new PropertyAdapter(model, "proxyUser", true);
		PropertyAdapter<MainProxyModel> passwordModel = new PropertyAdapter(model, "proxyPassword", true);
		PropertyAdapter<MainProxyModel> existsModel = new PropertyAdapter(model, "proxyExists", true); 		


		hostField = BasicComponentFactory.createTextField(hostModel);
		portField = BasicComponentFactory.createTextField(portModel);
		userField = BasicComponentFactory.createTextField(userModel);
		passwordField = BasicComponentFactory.createPasswordField(passwordModel);
		proxyExistsField = BasicComponentFactory.createCheckBox(existsModel, "");

		// connectAndUpdate copies the checkbox value into each field's enabled property now and on
		// every later change, so the fields start disabled while the exists flag is false.
		PropertyConnector.connectAndUpdate(existsModel, hostField, "enabled");
		PropertyConnector.connectAndUpdate(existsModel, portField, "enabled");
		PropertyConnector.connectAndUpdate(existsModel, userField, "enabled");
		PropertyConnector.connectAndUpdate(existsModel, passwordField, "enabled");
		
		if(helpPanel){
			
			// The help text is read from an HTML resource. helpPane stays null when help is off,
			// and the constructor adds it only under the same flag.
			helpPane = new JEditorPane("text/html",
					 Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/proxy/res/Proxy_help.res"));
			helpPane.setEditable(false);
			// Putting the caret at 0 keeps the help scrolled to its top when first shown.
			helpPane.setCaretPosition(0);
		}

		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel());
	}

	private class SimpleFormModel extends PresentationModel<MainProxyModel>
	{

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleFormModel(MainProxyModel ad)
		{
			super(ad);
			initEventHandling();
			// Validates once at construction so the report shows the current state before any
			// edit.
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel()
		{
			return validationResultModel;
		}

		private void initEventHandling()
		{
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// As in ButtonsPanel, listening to both the bean and the bean channel reruns
			// validation on field edits and when a different bean is set.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult()
		{
			MainProxyModel ad = getBean();
			// Only stores the result; unlike the button model, nothing here enables or disables
			// widgets.
			ValidationResult result = new FormValidator(ad).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener
		{

			public void propertyChange(PropertyChangeEvent evt)
			{
				updateValidationResult();				
			}
		}
	}
}
