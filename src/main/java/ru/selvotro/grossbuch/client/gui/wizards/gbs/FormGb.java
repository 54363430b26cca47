/*
 * Builds the one form panel of the ledger wizard and picks its inputs from the operation type held
 * by the shared MainGbModel. The constructor first calls initComponents, which creates the widgets
 * and binds each one to a model property through JGoodies adapters. It then lays out only the
 * widgets that type needs, with labels in columns 2 and 6 and inputs in columns 4 and 8. A
 * SimpleFormModel revalidates the model with FormValidator on every property change and sends the
 * result to a report pane below the inputs. For the import type, a file chooser action and a combo
 * listener write the chosen path and ledger straight into the model.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyDataModel;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyPanel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.OperationType;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormGb extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField gbName;

	private JTextField gbReg;

	private JTextField gbPassword;

	private DateField gbCleanStartDate;

	private DateField gbCleanEndDate;

	private JComboBox gbs;

	private JComponent errorReportPane;

	private JEditorPane helpPane;

	private MainGbModel model;

	private JRadioButton cleanWithRecords;

	private JRadioButton cleanWithoutRecords;

	private CurrencyPanel gbCurrencyList;

	private JTextField backupFile;

	private JButton backupButton;

	private JTextField oldPassword;

	private FormGb self;

	/**
	 * Read once when the panel is built, before the constructor body runs, so initComponents and
	 * the layout code agree on whether the help pane exists; changing the setting later does not
	 * affect a form that is already open.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	public FormGb(MainGbModel _model) {
		model = _model;
		// Must run before the layout code below, because every widget field placed there is
		// created in initComponents.
		initComponents();

		// Define layout
		FormLayout formLayout = new FormLayout(
				"2DLU,LEFT:58DLU:NONE,2DLU,LEFT:65DLU:GROW,4DLU,LEFT:55DLU:NONE,2DLU,LEFT:65DLU:GROW,2DLU", // cols
				"CENTER:13DLU:NONE,CENTER:2DLU:NONE,[DEFAULT,40DLU]:NONE,[DEFAULT,2DLU]:NONE,[DEFAULT,13DLU]:NONE,CENTER:4DLU:NONE,CENTER:42DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE"); // rows

		// Nine columns alternate gaps with two label/input pairs (labels in 2 and 6, inputs in 4
		// and 8, both input columns growing). Rows 1, 3 and 5 hold inputs, row 7 the validation
		// report and row 9 the help pane, which is the only row that grows.
		setLayout(formLayout);

		CellConstraints cc = new CellConstraints();

		// Each branch adds only widgets that initComponents built for the same type; for example
		// REMOVE and FIX show just the ledger combo in row 1, while gbName and gbPassword, also
		// created for them, stay off the panel.
		if (model.getType().getId() == OperationType.OPERATION_TYPE_REMOVE || model.getType().getId() == OperationType.OPERATION_TYPE_FIX) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbs, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_CLEAN) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbs, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.clean.start")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbCleanStartDate, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.clean.stop")), cc.xy(6, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(gbCleanEndDate, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_CREATE) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbName, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.password")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbPassword, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
			// Currencies
			add(new JLabel(Helper.getGbTextStringByKey("lebel.currency")), cc.xy(6, 1, CellConstraints.FILL, CellConstraints.FILL));
			// The currency panel spans columns 8–9 and rows 1–3, so it sits beside both the name
			// row and the password row.
			add(gbCurrencyList, cc.xywh(8, 1, 2, 3, CellConstraints.FILL, CellConstraints.FILL));

		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_ADD) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.regid")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbReg, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.password")), cc.xy(6, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(gbPassword, cc.xywh(8, 1, 2, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbName, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_CLONE) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.gb")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbs, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbName, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.password")), cc.xy(6, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(gbPassword, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(new JLabel(Helper.getGbTextStringByKey("lebel.clone.records")), cc.xyw(1, 5, 4, CellConstraints.FILL, CellConstraints.FILL));
			// Both radio buttons share one cloneType value model, so selecting one clears the
			// other without a ButtonGroup; the plain JPanel's default flow layout keeps them side
			// by side.
			JPanel cloneTypeGroup = new JPanel();
			cloneTypeGroup.add(cleanWithRecords);
			cloneTypeGroup.add(cleanWithoutRecords);
			add(cloneTypeGroup, cc.xy(6, 5));
		}

		// A separate if rather than another else-if: IMPORT matches none of the branches above, so
		// only this block places widgets for it.
		if (model.getType().getId() == OperationType.OPERATION_TYPE_IMPORT) {
			add(new JLabel(Helper.getGbTextStringByKey("lebel.file")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));
			// The path field spans columns 4–6 so the chooser button fits into column 8 on the
			// same row.
			add(backupFile, cc.xyw(4, 1, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(backupButton, cc.xy(8, 1, CellConstraints.FILL, CellConstraints.FILL));

			add(new JLabel(Helper.getGbTextStringByKey("lebel.gb")), cc.xyw(1, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbs, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));

			add(new JLabel(Helper.getGbTextStringByKey("lebel.name")), cc.xyw(1, 5, 2, CellConstraints.FILL, CellConstraints.FILL));
			add(gbName, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.FILL));

			// The old password sits beside the ledger combo in row 3, not beside the name in row
			// 5.
			add(new JLabel(Helper.getGbTextStringByKey("lebel.oldpassword")), cc.xy(6, 3, CellConstraints.FILL, CellConstraints.FILL));
			add(oldPassword, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));
		}

		// place for validation
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		// The title font is copied from a fresh JLabel so the border title matches ordinary label
		// text.
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getGbTextStringByKey("lebel.info"));
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);

		// Spans all nine columns of row 7, whose fixed 42 DLU height bounds the visible report;
		// longer reports scroll inside the pane.
		add(errorScrollPane, cc.xywh(1, 7, 9, 1));

		// place for help
		if (helpPanel) {
			// The help pane exists only when helpPanel is true, so this block must keep the same
			// condition as initComponents.
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane, cc.xywh(1, 9, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		}

		// Kept for ChooseFileButton, which uses the outer panel as the chooser's parent; actions
		// run only after construction, so the field is set by then.
		self = this;
	}

	/**
	 * Creates every widget the current operation type needs and binds it to the model; for most
	 * types some widget fields stay null, so the layout code must add only what was created here.
	 */
	private void initComponents() {

		gbCleanStartDate = CalendarFactory.createDateField();
		gbCleanEndDate = CalendarFactory.createDateField();

		// The date fields start with a value, and it is copied into the model now because
		// DateConnector reports only later changes; this way the model holds the displayed dates
		// before any edit.
		model.setGbStartDate((Date) gbCleanStartDate.getValue());
		model.setGbEndDate((Date) gbCleanEndDate.getValue());

		// Created before the widgets so that its validation result model exists for the report
		// pane at the end; its constructor already validates once, so the pane opens with the
		// current result.
		SimpleFormModel sm = new SimpleFormModel(model);

		// gbs
		if (model.getType().getId() == OperationType.OPERATION_TYPE_REMOVE || model.getType().getId() == OperationType.OPERATION_TYPE_FIX) {
			// The adapter observes the bean's "gb" property, so the combo selection and the model
			// stay in step in both directions; the ledger list comes from the shared
			// ComponentFactoryManager.
			PropertyAdapter<MainGbModel> gbModel = new PropertyAdapter<MainGbModel>(model, "gb", true);
			ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
			gbs = new JComboBox<>(adapter);
			gbs.setBackground(Color.WHITE);
		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_CLEAN) {
			PropertyAdapter<MainGbModel> gbModel = new PropertyAdapter<MainGbModel>(model, "gb", true);
			ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
			gbs = new JComboBox<>(adapter);
			gbs.setBackground(Color.WHITE);

			PropertyAdapter<MainGbModel> gbStartDateModel = new PropertyAdapter<MainGbModel>(model, "gbStartDate", true);
			// DateConnector pushes each change of the field into gbStartDate; the link runs one
			// way, so setting the model date from code does not move the field.
			gbCleanStartDate.addChangeListener(new DateConnector(gbStartDateModel, gbCleanStartDate));

			PropertyAdapter<MainGbModel> gbEndDateModel = new PropertyAdapter<MainGbModel>(model, "gbEndDate", true);
			gbCleanEndDate.addChangeListener(new DateConnector(gbEndDateModel, gbCleanEndDate));

		} else if (model.getType().getId() == OperationType.OPERATION_TYPE_CLONE) {
			PropertyAdapter<MainGbModel> gbModel = new PropertyAdapter<MainGbModel>(model, "gb", true);
			ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
			gbs = new JComboBox<>(adapter);
			gbs.setBackground(Color.WHITE);

			// The button labelled yes is selected when cloneType is true and the other when it is
			// false; clicking either one writes its value back to the bean.
			ValueModel cloneModel = sm.getModel("cloneType");
			cleanWithRecords = BasicComponentFactory.createRadioButton(cloneModel, true, Helper.getGbTextStringByKey("lebel.yes"));

			cleanWithoutRecords = BasicComponentFactory.createRadioButton(cloneModel, false, Helper.getGbTextStringByKey("lebel.no"));

			PropertyAdapter<MainGbModel> nameModel = new PropertyAdapter<MainGbModel>(model, "name", true);
			// Passing false turns off commit-on-focus-lost, so each edit reaches the model, and
			// through it the validation handler, while the user types.
			gbName = BasicComponentFactory.createTextField(nameModel, false);

			PropertyAdapter<MainGbModel> passwordModel = new PropertyAdapter<MainGbModel>(model, "password", true);
			gbPassword = BasicComponentFactory.createTextField(passwordModel, false);

			// gbSelected drives the enabled state of the name, password and both radio buttons;
			// connectAndUpdate applies its current value at once, and the widgets then follow each
			// change.
			PropertyAdapter<MainGbModel> enValue = new PropertyAdapter<MainGbModel>(model, "gbSelected", true);
			PropertyConnector.connectAndUpdate(enValue, gbName, "enabled");
			PropertyConnector.connectAndUpdate(enValue, gbPassword, "enabled");
			PropertyConnector.connectAndUpdate(enValue, cleanWithRecords, "enabled");
			PropertyConnector.connectAndUpdate(enValue, cleanWithoutRecords, "enabled");

		}

		if (model.getType().getId() == OperationType.OPERATION_TYPE_IMPORT) {
			PropertyAdapter<MainGbModel> localPathModel = new PropertyAdapter<MainGbModel>(model, "dtaHolder", true);
			// Bound with the default commit-on-focus-lost but made read-only: the path changes
			// only through ChooseFileButton, which sets dtaHolder on the model, and the observing
			// adapter shows the new value here.
			backupFile = BasicComponentFactory.createTextField(localPathModel);
			backupFile.setEditable(false);

			backupButton = new JButton(new ChooseFileButton(Helper.getGbTextStringByKey("lebel.filechoose")));

			// This combo lists the model's getGbLists items directly, with no adapter to the "gb"
			// property; GBsActionListener turns each selection into a GbItem instead.
			gbs = BasicComponentFactory.createComboBox(model.getGbLists());
			gbs.addActionListener(new GBsActionListener());

			PropertyAdapter<MainGbModel> nameModel = new PropertyAdapter<MainGbModel>(model, "name", true);
			gbName = BasicComponentFactory.createTextField(nameModel, false);

			PropertyAdapter<MainGbModel> oldPasswordModel = new PropertyAdapter<MainGbModel>(model, "oldPassword", true);
			oldPassword = BasicComponentFactory.createTextField(oldPasswordModel, false);
		} else // name/password
		{
			// Clone already built its name and password fields above; building them again here
			// would replace those fields and drop their gbSelected enable bindings.
			if (model.getType().getId() != OperationType.OPERATION_TYPE_CLONE) {
				PropertyAdapter<MainGbModel> nameModel = new PropertyAdapter<MainGbModel>(model, "name", true);
				gbName = BasicComponentFactory.createTextField(nameModel, false);

				PropertyAdapter<MainGbModel> passwordModel = new PropertyAdapter<MainGbModel>(model, "password", true);
				gbPassword = BasicComponentFactory.createTextField(passwordModel, false);
			}

			if (model.getType().getId() == OperationType.OPERATION_TYPE_ADD) {
				PropertyAdapter<MainGbModel> regIdModel = new PropertyAdapter<MainGbModel>(model, "regID", true);
				gbReg = BasicComponentFactory.createTextField(regIdModel, false);
			}

			// Built for every non-import type, though only CREATE places it; the panel's own list
			// model is passed to the model rather than a new one.
			gbCurrencyList = new CurrencyPanel(new CurrencyDataModel());
			model.setCurrencyList((ArrayListModel) gbCurrencyList.getCurrencyDataModel().getCurrencyList());

		}

		if (helpPanel) {
			// The help text comes from the operation type and is shown as HTML; moving the caret
			// to 0 keeps the view at the top when the text is longer than the pane.
			helpPane = new JEditorPane("text/html", model.getType().getHelp());
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0);
		}

		// Built last, from the same ValidationResultModel that SimpleFormModel updates, so every
		// revalidation redraws the report.
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel());

	}

	/**
	 * A presentation model around the wizard's bean that revalidates it on each change and keeps
	 * the latest result for the report pane.
	 */
	private class SimpleFormModel extends PresentationModel<MainGbModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel;

		public SimpleFormModel(MainGbModel bean) {
			super(bean);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// The first listener fires on any property change of the current bean, and the second
			// fires when the bean itself is replaced; both lead to a full revalidation.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			MainGbModel ad = getBean();
			// A new FormValidator is built each time, so the result reflects the bean's whole
			// current state and not only the property that changed.
			ValidationResult result = new FormValidator(ad).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {
			/**
			 * Revalidates the bean on any property change of the bean or on a
			 * bean replacement.
			 * 
			 * @param evt
			 *            the change event
			 */
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}

	/**
	 * Copies the DateField's value into a value model each time the field changes; nothing flows
	 * from the model back to the field.
	 */
	public class DateConnector implements ChangeListener {
		private ValueModel model;

		private DateField container;

		public DateConnector(ValueModel valueModel, DateField dateField) {
			model = valueModel;
			container = dateField;
		}

		public void stateChanged(ChangeEvent event) {
			model.setValue(container.getValue());
		}
	}

	private class ChooseFileButton extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public ChooseFileButton(String name) {
			super(name);
		}

		/**
		 * Opens a single-file chooser in the user's home folder. On approval the chosen path goes
		 * into the model's dtaHolder; any other outcome leaves the model unchanged.
		 */
		public void actionPerformed(ActionEvent e) {
			String root = System.getProperty("user.home");
			JFileChooser jfc = new JFileChooser(root);

			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			jfc.setFileFilter(new DirFilter());
			// Turning off the accept-all filter leaves DirFilter as the only choice, so other
			// files are not listed.
			jfc.setAcceptAllFileFilterUsed(false);
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			jfc.setApproveButtonText(Helper.getGbTextStringByKey("gb.import.gbsd.obtn"));
			jfc.setDialogTitle(Helper.getGbTextStringByKey("gb.import.gbsd.title"));
			int returnVal = jfc.showOpenDialog(self);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				model.setDtaHolder(jfc.getSelectedFile().getPath());
			}
		}
	}

	/**
	 * Accepts directories, so the user can browse into folders, and files whose names end in
	 * ".gb". The check is case-sensitive: "books.gb" is listed but "books.GB" is not.
	 */
	private class DirFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			boolean ret = false;
			if (f.isDirectory()) {
				ret = true;
			} else if (f.isFile() && f.getName().endsWith(".gb")) {
				ret = true;
			}
			return ret;
		}

		@Override
		public String getDescription() {
			return Helper.getGbTextStringByKey("gb.import.gbsd.archl.old");
		}
	}

	/**
	 * Takes the selected combo item, which must be a String holding a ledger guid, wraps it in a
	 * new GbItem with only the guid set, and stores that as the model's gb. A null selection is
	 * ignored and leaves the previous gb in place.
	 */
	public class GBsActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			JComboBox cbLink = (JComboBox) event.getSource();
			if (cbLink.getSelectedItem() != null) {
				String gbiUID = (String) cbLink.getSelectedItem();
				GbItem gbI = new GbItem();
				gbI.setGuid(gbiUID);
				model.setGb(gbI);
			}
		}
	}

}
