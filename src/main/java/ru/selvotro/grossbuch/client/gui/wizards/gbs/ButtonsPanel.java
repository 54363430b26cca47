/*
 * Swing panel holding the finish and cancel buttons of the gross-book wizard. A presentation model
 * wraps the wizard's MainGbModel and reruns ButtonsValidator whenever a bean property changes or
 * the bean is replaced. Finish is enabled only when that check finds no errors. Finish runs the
 * command that matches the wizard's operation type and then closes through IClose, while cancel
 * only closes. Both buttons share one action class, which tells them apart by comparing the
 * pressed button's label with the two expected labels.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs;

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
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.OperationType;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.CommandAddGB;
import ru.selvotro.grossbuch2.gui.processor.CommandCleanGB;
import ru.selvotro.grossbuch2.gui.processor.CommandCloneGB;
import ru.selvotro.grossbuch2.gui.processor.CommandCreateNewGB;
import ru.selvotro.grossbuch2.gui.processor.CommandDeleteGB;
import ru.selvotro.grossbuch2.gui.processor.CommandFinalize;
import ru.selvotro.grossbuch2.gui.processor.CommandImportGB;

public class ButtonsPanel extends JPanel
{

	private static final long serialVersionUID = 1L;

	private MainGbModel model; // wizard state

	private Action finish; // finish action

	private Action cancel; // cancel action

	private IClose cls;

	/**
	 * Creates a button panel for given model
	 */
	public ButtonsPanel(MainGbModel _model, IClose cls)
	{
		this.cls = cls;
		this.model = _model;
		setLayout(new BorderLayout());
		// The actions must exist before the button bar is built from them, and before
		// SimpleButtonModel calls updateButtons, which uses both fields.
		initComponents();
		// The instance is not kept in a field; it stays in use through the listeners it registers
		// on the model.
		new SimpleButtonModel(model);
		JPanel buttonPanel = ButtonBarFactory.buildOKCancelBar(
				new JButton(finish), new JButton(cancel));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		add(buttonPanel);
	}

	/**
	 * Creates Actions and initializes them.
	 */
	private void initComponents()
	{
		// The finish label comes from the operation type, and actionPerformed later matches
		// against that same name.
		this.finish = new WizardButtonAction(model.getType().getFinishName());
		this.cancel = new WizardButtonAction(Helper
				.getGbTextStringByKey("wizard.button.cancel"));
	}

	/**
	 * Runs the command matching the wizard type and closes the wizard.
	 */
	private void finish()
	{
		// A type id that matches no case runs no command, but the wizard still closes.
		switch(model.getType().getId())
		{
			case OperationType.OPERATION_TYPE_CREATE: new CommandCreateNewGB(model.getName(),model.getPassword(),model.getCurrencyList()).createGB(); break;
			case OperationType.OPERATION_TYPE_ADD: new CommandAddGB(model.getName(),model.getPassword(),model.getRegID()).addGB(); break;
			// Remove and every case after it need the model's book to be set, because they read
			// its GUID.
			case OperationType.OPERATION_TYPE_REMOVE: new CommandDeleteGB(model.getGb().getGuid()).deleteGB(); break;
			case OperationType.OPERATION_TYPE_FIX: new CommandFinalize(model.getGb().getGuid()).fixing(); break;
			case OperationType.OPERATION_TYPE_CLEAN: new CommandCleanGB(model.getGb().getGuid(), model.getGbStartDate(), model.getGbEndDate()).cleanGB(); break;
			case OperationType.OPERATION_TYPE_CLONE: new CommandCloneGB(model.getGb().getGuid(), model.getName(), model.getPassword(), "", model.getCloneType()).cloneGB(); break;
			case OperationType.OPERATION_TYPE_IMPORT: new CommandImportGB(model.getGb().getGuid(), model.getOldPassword(), model.getName(), model.getDtaHolder()).importGB(); break;
		}
		// Closing happens only after the command returns, so a command that throws leaves the
		// wizard open.
		cls.appClose();

	}

	/**
	 * Closes the wizard without running any command.
	 */
	private void cancel()
	{
		cls.appClose();
	}

	/**
	 * Enables the finish button only when the model has no validation errors;
	 * the cancel button stays enabled.
	 * 
	 * @param hasErrors
	 *            indicates whether the model has validation errors or not
	 */
	private void updateButtons(boolean hasErrors)
	{
		if (!hasErrors)
		{
			finish.setEnabled(true);
			cancel.setEnabled(true);
		} else
		{
			finish.setEnabled(false);
			cancel.setEnabled(true);
		}
	}

	/**
	 * A simple model class that holds a ValidationResultModel and updates it
	 * with the result of ButtonsValidator whenever the bean changes
	 */
	private class SimpleButtonModel extends PresentationModel<MainGbModel>
	{
		private static final long serialVersionUID = 1L;

		public SimpleButtonModel(MainGbModel ad)
		{
			super(ad);
			initEventHandling();
			// Validates once at construction, so the buttons match the model's initial state
			// before any change event arrives.
			updateValidationResult();
		}

		// Holding the ValidationResult

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		/**
		 * Returns the ValidationResultModel.
		 */
		public ValidationResultModel getValidationResultModel()
		{
			return validationResultModel;
		}

		private void initEventHandling()
		{
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// Catches property changes on the current bean, so any field edit triggers a new
			// check.
			addBeanPropertyChangeListener(handler);
			// Catches replacement of the bean itself, which the property listener alone would
			// miss.
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult()
		{
			MainGbModel ad = getBean();
			// A new validator is built on each change, so it always checks the bean as it stands
			// now.
			ValidationResult result = new ButtonsValidator(ad).validate();
			validationResultModel.setResult(result);
			// For example, an error in the result gives hasErrors() true, which disables finish.
			updateButtons(getValidationResultModel().hasErrors());
		}

		private final class ValidationUpdateHandler implements
				PropertyChangeListener
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				updateValidationResult();
			}
		}
	}

	/**
	 * An <code>Action</code> implementation for the wizard buttons; it
	 * dispatches to finish or cancel by the action command.
	 */

	public class WizardButtonAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent event)
		{
			// No command is set on the buttons, so this is the button's label.
			String command = event.getActionCommand();
			// The match ignores case, and if both labels were the same, finish would win.
			if (command.equalsIgnoreCase(model.getType().getFinishName()))
			{
				finish();
			} else if (command.equalsIgnoreCase(Helper.getGbTextStringByKey("wizard.button.cancel")))
			{
				cancel();
			}
		}

	}
}
