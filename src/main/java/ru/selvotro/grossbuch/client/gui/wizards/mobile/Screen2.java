/*
 * Second wizard step: the user picks a gb from a combo box bound to the model's gb property, may
 * run a finalize command for it, and sees validation messages and HTML help below. A presentation
 * model reruns FormValidator on every model change and feeds the result to the report pane. The
 * finalize button's enabled state follows the model's showFinButton property.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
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

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.validators.FormValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.CommandWizardFinalize;

public class Screen2 extends JPanel {
	
	private JComboBox gbs;
	private JEditorPane  helpPane;
	private JComponent errorReportPane;
	private JButton  finButton;
	private MobileModel model;
	private JDialog dial;
	
	public Screen2(MobileModel model, JDialog dial){
		this.model=model;
		this.dial=dial;
		initComponents();
		// Row 2 holds the label, combo and finalize button in columns 2, 4 and 6. The error report
		// in row 4 and the help in row 6 each span those five columns and split spare height 0.2
		// to 0.8.
		FormLayout layout = new FormLayout(
			"FILL:4DLU:NONE,RIGHT:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE", 
			"CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,FILL:MAX(DEFAULT;40DLU):GROW(0.2),CENTER:2DLU:NONE,FILL:DEFAULT:GROW(0.8),CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);
		add(new JLabel(Helper.getMobileTextStringByKey("field.screen2.gbchoose")),               cc.xy( 2, 2));
		add(gbs,           cc.xy( 4, 2));
		add(finButton,     cc.xy( 6, 2));
		add(errorReportPane,         cc.xywh(2,4,5,1));
		JScrollPane helpPaneScroll = new JScrollPane();
		helpPaneScroll.setViewportView(helpPane);
		helpPaneScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		helpPaneScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(helpPaneScroll,          cc.xywh(2,6,5,1));
		Helper.addFillComponents( this, new int[]{ 1, 2, 3, 4 , 5, 6 ,7 }, new int[]{ 1, 2, 3, 4 , 5 ,6 ,7});
	}
    private void initComponents(){
    	// The form model is created first because the report pane at the end of this method reads
    	// its ValidationResultModel.
    	SimpleFormModel sf= new SimpleFormModel(model);
    	// Choosing an item writes it to model.gb, and because the adapter observes changes, a gb
    	// set elsewhere updates the selection.
    	ComboBoxAdapter cba = new ComboBoxAdapter(ComponentFactoryManager.getInstance().getGbList(),new PropertyAdapter(model,"gb",true));
    	gbs = new JComboBox(cba);
    	finButton = new JButton( new FinalizeButton(Helper.getMobileTextStringByKey("field.screen2.finalize")) );
    	PropertyAdapter connect = new PropertyAdapter(model, "showFinButton",true);
    	// connect keeps the button's enabled flag equal to showFinButton. updateProperty2 copies
    	// the current value right away, since the connector alone reacts only to later changes.
    	PropertyConnector.connect(connect, "value", finButton, "enabled").updateProperty2();
    	helpPane = new JEditorPane("text/html",Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/Mobile_help_2.res"));
		helpPane.setEditable(false);
		helpPane.setCaretPosition(0);
		errorReportPane=ValidationResultViewFactory.createReportIconAndTextPane(sf.getValidationResultModel());
    }
    
	/**
	 * Unlike the model in ButtonsPanel, it only updates its result model; the report pane shows
	 * whatever result is stored there.
	 */
	private class SimpleFormModel extends PresentationModel {

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleFormModel(MobileModel model) {
			super(model);
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			ValidationUpdateHandler handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		
		private void updateValidationResult() {
			MobileModel model = (MobileModel) getBean();
			ValidationResult result = new FormValidator(model).validate();
			validationResultModel.setResult(result);
		}
		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
	private class FinalizeButton extends AbstractAction {
		
		public FinalizeButton(String text) {
			super(text);
		}
	
		/**
		 * Reads the gb selected at click time, so one must be selected; the command also receives
		 * the dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			new CommandWizardFinalize( model.getGb().getGuid(),dial).fixing();
		}
	}
}
