/*
 * Shows the full-report wizard's OK/Cancel bar and wires it to the report model. A presentation
 * model re-runs ButtonsValidator whenever the model fires a property change or is replaced, and
 * enables the finish action only when validation reports no errors; cancel stays enabled. Finish
 * generates the XLS report from the model and then closes the wizard through IClose, while cancel
 * just closes it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep;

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
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.generator.XLSGenerator;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 *
 * Класс отображения панелки с действиями на форме мастера полного отчета
 *
 */
public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private MainFullReportModel model;
	private Action finish;
	private Action cancel;
	private IClose cls;
	private JPanel buttonPan;
	
	public ButtonsPanel(MainFullReportModel _model, IClose cls) {
		this.cls = cls;
		model = _model;
		setLayout(new BorderLayout());
		
		initComponents();
		
		// Needs finish and cancel to exist, since its constructor validates at once and toggles
		// them. It is not stored; after that first validation it acts only through the listeners
		// it registers.
		new SimpleButtonModel(model);
		buttonPan = ButtonBarFactory.buildOKCancelBar(new JButton(finish), new JButton(cancel));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());
		this.add(buttonPan);
	}


	private void initComponents() {
		finish = new WizardButtonAction(Helper.getFullReportTextStringByKey("wizard.button.change"));
		cancel = new WizardButtonAction(Helper.getFullReportTextStringByKey("wizard.button.cancel"));
	}
	
	private void finish() {
		// Generation runs before the close, so the wizard closes only after generate returns.
		XLSGenerator xlsGenerator = new XLSGenerator(model);
		xlsGenerator.generate();
		cls.appClose();
	}

	private void cancel() {
		cls.appClose();
	}
	
	private void updateButtons(boolean hasErrors) {
		if (!hasErrors) {					
			finish.setEnabled(true);
			cancel.setEnabled(true);
		} else {			
			finish.setEnabled(false);
			cancel.setEnabled(true);
		}
	}

	
	/**
	 * Adapts MainFullReportModel to a JGoodies PresentationModel so that bean events drive
	 * validation and the button states.
	 */
	private class SimpleButtonModel extends PresentationModel<MainFullReportModel> {

		private static final long serialVersionUID = 1L;

		/** This model holds as bean the result of the latest validation. */
		private final ValidationResultModel validationResultModel;

		public SimpleButtonModel(MainFullReportModel ad) {
			super(ad);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}

		/**
		 * Returns the presentation model that holds the result of the latest
		 * validation. The bean property can be observed to listen for validation
		 * updates.
		 */
		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			// The bean-property listener covers edits to the current bean; the bean-channel
			// listener covers a replacement of the bean itself.
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			MainFullReportModel ad = getBean();
			// A new validator is built for each run, and its result both replaces the stored
			// result and decides the button states.
			ValidationResult result = new ButtonsValidator(ad).validate();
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

		public void actionPerformed(ActionEvent event) {
			// Neither action sets a command key, so a JButton built from it reports its text, the
			// action name, as the command.
			String command = event.getActionCommand();

			// Matching against the localized labels ignores case; if both labels match, finish
			// wins.
			if (command.equalsIgnoreCase(Helper.getFullReportTextStringByKey("wizard.button.change"))) {
				finish();
			} else if (command.equalsIgnoreCase(Helper.getFullReportTextStringByKey("wizard.button.cancel"))) {
				cancel();
			}
		}
	}
}
