/*
 * Provides the category wizard's Finish and Cancel bar. A private PresentationModel listens to the
 * CategoryCreationModel and re-runs ButtonsValidator on every change, so Finish is enabled only
 * while there are no errors. Finish builds one create or update action from the model, runs it
 * through Processor_SimpleActionPlan and then closes the wizard through IClose; Cancel only closes
 * it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private CategoryCreationModel model;
	private Action finish;
	private Action cancel;
	private IClose cls;

	public ButtonsPanel(CategoryCreationModel _model, IClose cls) {

		this.cls = cls;

		model = _model;

		setLayout(new BorderLayout());
		// initComponents must run before SimpleButtonModel is built: that constructor validates at
		// once and calls updateButtons, which dereferences finish and cancel.
		initComponents();
		// The instance is not kept in a field; its work is done by the listeners it registers on
		// the bean.
		new SimpleButtonModel(model);

		JPanel buttonPanel = ButtonBarFactory.buildOKCancelBar(new JButton(finish), new JButton(cancel));

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		add(buttonPanel);
	}

	private void initComponents() {
		finish = new WizardButtonAction(Helper.getCatTextStringByKey("wizard.button.finish"));
		cancel = new WizardButtonAction(Helper.getCatTextStringByKey("wizard.button.cancel"));
	}

	public class WizardButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// The two actions are told apart by the action command, which the buttons take from
			// their text, the localized names. The comparison ignores case, so both names must
			// differ beyond case.
			if (command.equalsIgnoreCase(Helper.getCatTextStringByKey("wizard.button.finish"))) {
				finish();
			} else if (command.equalsIgnoreCase(Helper.getCatTextStringByKey("wizard.button.cancel"))) {
				cancel();
			}
		}
	}

	private void finish() {
		SingleAction sa;
		// Creation needs only the parent's main path, the GrossBuch guid, the name and the
		// comment.
		if (model.getOperType().intValue() == CategoryCreationModel.TYPE_CREATE) {
			sa = ActionFactory.getSimpleCategoryCreate(model.getParent().getMainPath(), model.getGb().getGuid(),
					model.getName(), model.getComment());
		} else {
			// pathchanged tells the update action whether the category moved; it is false only
			// when the selected parent equals the old parent.
			boolean pathchanged = true;
			if (model.getParent().equals(model.getParentOld())) {
				pathchanged = false;
			}
			sa = ActionFactory.getComplexCategoryUpdate(model.getGb().getGuid(), model.getParent().getMainPath(),
					model.getPath(), model.getName(), model.getComment(), pathchanged);
		}

		// The action runs before the dialog closes, and the dialog is closed on every return from
		// process.
		new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
		cls.appClose();
	}

	private void cancel() {
		cls.appClose();
	}

	/**
	 * Cancel is always enabled; only Finish follows the validation result.
	 */
	private void updateButtons(boolean hasErrors) {

		if (!hasErrors) {
			finish.setEnabled(true);
			cancel.setEnabled(true);
		} else {
			finish.setEnabled(false);
			cancel.setEnabled(true);
		}
	}

	private class SimpleButtonModel extends PresentationModel<CategoryCreationModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleButtonModel(CategoryCreationModel bean) {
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
		 * Runs once from the constructor and again on every bean property change or bean
		 * replacement.
		 */
		private void updateValidationResult() {
			CategoryCreationModel bean = getBean();
			ValidationResult result = new ButtonsValidator(bean).validate();
			getValidationResultModel().setResult(result);
			updateButtons(getValidationResultModel().hasErrors());
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
}
