/*
 * Wizard button bar that moves a UserCreationModel between its user step, its second step and
 * closing. Each button's action is dispatched by its label to a method that sets the model's
 * current state, and finish also runs UserCreator on the model. An inner presentation model
 * revalidates the model with ButtonsValidator on every bean change and passes the error flag to
 * updateButtons, which enables buttons by current state.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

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

import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.processors.UserCreator;
import ru.selvotro.grossbuch.client.gui.wizards.users.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private UserCreationModel model;
	private Action next;
	private Action back;
	private Action finish;
	private Action cancel;

	public ButtonsPanel(UserCreationModel _model) {
		model = _model;
		setLayout(new BorderLayout());
		
		setBorder(BorderFactory.createEtchedBorder());

		// The actions must exist before SimpleButtonModel is built, because its constructor
		// already validates and calls updateButtons, which calls setEnabled on all four.
		initComponents();
		// Not kept in a field; it acts only through the listeners it registers on the model.
		new SimpleButtonModel(model);

		add(ButtonBarFactory.buildWizardBar(new JButton(back), new JButton(next), new JButton(finish), new JButton(cancel)));
	}// ButtonsPanel()

	private void initComponents() {
		next = new WizardButtonAction(Helper.getUsersTextStringByKey("wizard.button.next"));
		back = new WizardButtonAction(Helper.getUsersTextStringByKey("wizard.button.back"));
		finish = new WizardButtonAction(Helper.getUsersTextStringByKey("wizard.button.finish"));
		cancel = new WizardButtonAction(Helper.getUsersTextStringByKey("wizard.button.cancel"));
	}// initComponents()

	private void next() {
		model.setCurrState(UserCreationModel.STATE_GB);
	}// next()

	private void back() {
		model.setCurrState(UserCreationModel.STATE_USER);
	}// back()

	private void finish() {
		model.setCurrState(UserCreationModel.STATE_CLOSE);
		UserCreator ur = new UserCreator(model);
		ur.process();
	}// finish()

	private void cancel() {
		model.setCurrState(UserCreationModel.STATE_CLOSE);
	}// cancel()

	/**
	 * The user step allows next only without errors; the second step always allows back and allows
	 * finish only without errors; cancel stays on in both; any other state, such as STATE_CLOSE,
	 * disables all four.
	 */
	private void updateButtons(boolean hasErrors) {
		switch (model.getCurrState()) {
		case UserCreationModel.STATE_USER:
			if (!hasErrors) {
				back.setEnabled(false);
				next.setEnabled(true);
				finish.setEnabled(false);
				cancel.setEnabled(true);
			} else {
				back.setEnabled(false);
				next.setEnabled(false);
				finish.setEnabled(false);
				cancel.setEnabled(true);
			}
			break;
		case UserCreationModel.STATE_GB:
			if (!hasErrors) {
				back.setEnabled(true);
				next.setEnabled(false);
				finish.setEnabled(true);
				cancel.setEnabled(true);
			} else {
				back.setEnabled(true);
				next.setEnabled(false);
				finish.setEnabled(false);
				cancel.setEnabled(true);
			}
			break;
		default:
			back.setEnabled(false);
			next.setEnabled(false);
			finish.setEnabled(false);
			cancel.setEnabled(false);
			break;
		}// switch CurrState
	}// updateButtons()

	/**
	 * Creates its result model, registers the handler, then validates once, so the buttons are
	 * correct before any edit.
	 */
	private class SimpleButtonModel extends PresentationModel<UserCreationModel> {
		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel;

		public SimpleButtonModel(UserCreationModel model) {
			super(model);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}// SimpleButtonModel()

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}// getValidationResultModel()

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// One handler serves two sources: a change of any bean property, and replacement of
			// the bean itself through the bean channel.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}// initEventHandling()

		private void updateValidationResult() {
			UserCreationModel model = getBean();
			ValidationResult result = new ButtonsValidator(model).validate();
			validationResultModel.setResult(result);
			updateButtons(getValidationResultModel().hasErrors());
		}// updateValidationResult()

		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}

	public class WizardButtonAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
			super(name);
		}// WizardButtonAction()

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			// A JButton built from an action with no action command reports its text, which is the
			// action name, so labels are compared case-insensitively in the order finish, cancel,
			// next, back; a command matching none of them is ignored.
			if (command.equalsIgnoreCase(Helper.getUsersTextStringByKey("wizard.button.finish"))) {
				finish();
			} else if (command.equalsIgnoreCase(Helper.getUsersTextStringByKey("wizard.button.cancel"))) {
				cancel();
			} else if (command.equalsIgnoreCase(Helper.getUsersTextStringByKey("wizard.button.next"))) {
				next();
			} else if (command.equalsIgnoreCase(Helper.getUsersTextStringByKey("wizard.button.back"))) {
				back();
			} // if
		}// actionPerformed()
	}// WizardButtonAction

}// ButtonsPanel
