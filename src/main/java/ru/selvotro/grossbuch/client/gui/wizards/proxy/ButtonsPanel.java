/*
 * Builds the OK/Cancel bar of the proxy settings dialog and keeps OK enabled only while the shared
 * MainProxyModel passes ButtonsValidator. A nested presentation model listens to the model and
 * reruns validation on each change, toggling the two actions. Pressing OK writes the proxy
 * settings to EnvEngine, closes the dialog through IClose and then shows a warning, while Cancel
 * only closes.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy;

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

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.Application;

public class ButtonsPanel extends JPanel
{

	private static final long serialVersionUID = 1L;

	private MainProxyModel model;

	private Action finish;

	private Action cancel;
	
	private IClose cls;
	

	private JPanel buttonPan;


	public ButtonsPanel(MainProxyModel _model, IClose cls)
	{
		this.cls = cls;
		model = _model;
		setLayout(new BorderLayout());
		// initComponents must run before SimpleButtonModel is built, because that constructor
		// validates at once and calls updateButtons, which would otherwise hit null actions.
		initComponents();
		// No field holds this model; it stays reachable through the listeners it registers on the
		// proxy model.
		new SimpleButtonModel(model);
		buttonPan = ButtonBarFactory.buildOKCancelBar(
				new JButton(finish), new JButton(cancel));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());
		add(buttonPan);
	}

	private void initComponents()
	{
		finish = new WizardButtonAction(Helper.getProxyTextStringByKey("wizard.button.ok"));
		cancel = new WizardButtonAction(Helper.getProxyTextStringByKey("wizard.button.cancel"));
	}

	private void finish()
	{
		// The exists flag is passed as the text "true" or "false"; the other four values go as the
		// model holds them.
		EnvEngine.getInstance().updateProxyData(new Boolean(model.isProxyExists()).toString(), model.getProxyHost(), model.getProxyPort(),
				model.getProxyUser(), model.getProxyPassword());
		cls.appClose();
		((Application)Application.getInstance()).showWarnMSG(ResourceManager.getInstance().getTextString("round.change.dlg.mess"),
				Helper.getProxyTextStringByKey("wizard.message.header"));
	}

	private void cancel()
	{
		cls.appClose();			
	}

	/**
	 * Cancel stays enabled in both branches; only OK follows the validation result.
	 */
	private void updateButtons(boolean hasErrors)
	{
		if ( !hasErrors)
		{
			finish.setEnabled(true);
			cancel.setEnabled(true);
		}
		else
		{
			finish.setEnabled(false);
			cancel.setEnabled(true);
		}
	}


	private class SimpleButtonModel extends PresentationModel<MainProxyModel>
	{

		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleButtonModel(MainProxyModel ad)
		{
			super(ad);
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel()
		{
			return validationResultModel;
		}

		private void initEventHandling()
		{
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// The handler is registered twice, on the current bean's property changes and on the
			// bean channel, so validation reruns both when a field changes and when a different
			// bean is set.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult()
		{
			MainProxyModel ad = getBean();
			ValidationResult result = new ButtonsValidator(ad).validate();
			validationResultModel.setResult(result);
			updateButtons(getValidationResultModel().hasErrors());
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener
		{

			public void propertyChange(PropertyChangeEvent evt)
			{
				updateValidationResult();				
			}
		}
	}
	public class WizardButtonAction extends AbstractAction
	{

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent event)
		{
			// A JButton built from an Action with no explicit command reports its label as the
			// command. The press is therefore identified by comparing it, ignoring case, with the
			// same resource texts used as labels; a command matching neither does nothing.
			String command = event.getActionCommand();
			if (command.equalsIgnoreCase(Helper.getProxyTextStringByKey("wizard.button.ok")))
			{
				finish();
			}
			else if (command.equalsIgnoreCase(Helper.getProxyTextStringByKey("wizard.button.cancel")))
			{
				cancel();
			}		
		}
	}
}
