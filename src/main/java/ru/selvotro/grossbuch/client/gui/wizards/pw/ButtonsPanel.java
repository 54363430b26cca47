/*
 * Builds the Change/Cancel bar of the password dialog. A private presentation model re-runs
 * ButtonsValidator whenever the MainPwModel changes and enables Change only when there are no
 * errors. Change sends the new password through CommandPwChange and then closes the dialog through
 * IClose; Cancel only closes it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw;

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

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.pw.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.CommandPwChange;

public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MainPwModel model;
	
	private Action finish;

	private Action cancel;
	
	private IClose cls;

	private JPanel buttonPan;

	public ButtonsPanel(MainPwModel _model,IClose cls) {
		
		this.cls=cls;

		this.model = _model;

		setLayout(new BorderLayout());

		// Must run before SimpleButtonModel is created: that model validates in its constructor
		// and calls updateButtons, which dereferences finish and cancel and would throw if they
		// were still null.
		initComponents();

		// The instance is not kept in a field; its listeners registered on the model keep it
		// working.
		new SimpleButtonModel(this.model);
		
		buttonPan = ButtonBarFactory.buildOKCancelBar(new JButton(finish),
				new JButton(cancel));

		buttonPan.setBorder(BorderFactory.createEtchedBorder());

		add(buttonPan);
	}

	private void initComponents() {

		finish = new WizardButtonAction(Helper.getPwTextStringByKey("wizard.button.change"));
		cancel = new WizardButtonAction(Helper.getPwTextStringByKey("wizard.button.cancel"));
	}

	private class SimpleButtonModel extends PresentationModel<MainPwModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		/**
		 * Listeners are registered first and then one validation runs, so the buttons get a
		 * correct state at construction and again on every later change.
		 */
		public SimpleButtonModel(MainPwModel model) {
			super(model);
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// The bean listener fires on any property change of the current model, and the bean
			// channel listener fires when the model object itself is replaced.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			MainPwModel bean = getBean();
			ValidationResult result = new ButtonsValidator(bean).validate();
			validationResultModel.setResult(result);
			updateButtons(getValidationResultModel().hasErrors());
		}

		private final class ValidationUpdateHandler implements
				PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}

	public class WizardButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
			super(name);
		}

		/**
		 * Both actions share this class and are told apart by action command, which JButton takes
		 * from the action's name. The comparison ignores case, and if both keys gave the same
		 * text, Change would win.
		 */
		public void actionPerformed(ActionEvent event) {
			String command= event.getActionCommand();
			if(command.equalsIgnoreCase(Helper.getPwTextStringByKey("wizard.button.change"))){
				finish();
			}else if(command.equalsIgnoreCase(Helper.getPwTextStringByKey("wizard.button.cancel"))){
				cancel();
			}
		}
	}

	private void finish() {
		// The password change runs before the close, so the dialog closes whether or not the
		// command has visible effect.
		new CommandPwChange(model.getPassword_new()).change();
		cls.appClose();
	}

	private void cancel() {
		cls.appClose();
	}
	
	
	/**
	 * Only Change depends on validation; Cancel stays enabled in both branches so the user can
	 * always leave.
	 */
	private void updateButtons(boolean hasErrors) {
		if(!hasErrors){
			finish.setEnabled(true);
			cancel.setEnabled(true);
		}else{
			finish.setEnabled(false);
			cancel.setEnabled(true);
		}
	}
}
