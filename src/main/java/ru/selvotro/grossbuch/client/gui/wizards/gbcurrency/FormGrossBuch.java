/*
 * Builds the wizard step where the user picks a gross book for the currency being added, with a
 * validation report under the picker and an optional HTML help pane. The combo box writes its
 * selection into the add model's "grossBuch" property. An inner presentation model reruns
 * GBCurrencyGBValidator on that model whenever the bean changes, and the report pane shows each
 * new result. Whether the help pane exists is read once from the environment settings, and both
 * component creation and layout branch on that flag.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators.GBCurrencyGBValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * @see FormCurrency
 */
public class FormGrossBuch extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound to the model's "grossBuch" property, so choosing an item updates the model and a
	 * change made to the model elsewhere updates the shown selection.
	 */
	private JComboBox gbs;

	/**
	 * Icon-and-text view of the validation result; it follows the result model, so it refreshes
	 * with no further calls from this form.
	 */
	private JComponent errorReportPane;

	/**
	 * Created only when helpPanel is true and stays null otherwise, so any new use must check the
	 * flag first.
	 */
	private JEditorPane helpPane;
	
	private GBCurrencyAddModel model;
	
	private boolean helpPanel;
	
	public FormGrossBuch(GBCurrencyAddModel addModel){
		
		// Must be set before initComponents, which reads the flag to decide whether to build
		// helpPane.
		helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
		
		model = addModel;
		initComponents();
		
		FormLayout formLayout = null;
		// Five columns (2DLU margins around a 70DLU label column and a growing 70DLU field column)
		// and six rows: the 30DLU name row, a 35DLU error row and a growing help row of at least
		// 50DLU, separated by 4DLU gaps.
		formLayout = new FormLayout(
				"2DLU,LEFT:70DLU:NONE,4DLU,LEFT:70DLU:GROW,2DLU",
				"30DLU,CENTER:4DLU:NONE,CENTER:35DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,50DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);

		
		//name
		add(new JLabel(Helper.getGBCurrencyTextStringByKey("lebel.gb.name")), cc.xyw(1, 1, 2, CellConstraints.FILL, CellConstraints.FILL));		
		add(gbs, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
			
		//error pane
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getGBCurrencyTextStringByKey("lebel.info"));
		tb.setBorder( BorderFactory.createLineBorder(Color.GRAY) );
		tb.setTitleColor(Color.BLACK);
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);
		// Spans all five columns of row 3, so the error report is as wide as the whole form.
		add(errorScrollPane, cc.xywh(1, 3, 5, 1, CellConstraints.FILL, CellConstraints.FILL));
		
		// Row 5 stays empty when help is off; its size is then the default size of an empty row.
		if(helpPanel){
			//help pane
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane, cc.xywh(1, 5, 5, 1, CellConstraints.FILL, CellConstraints.FILL));
		}
	}

	private void initComponents() {
		// These models maintain the field values and
	    // the error messages.
		SimpleFormModel sm = new SimpleFormModel(model);
		// The final true makes the adapter listen for property changes on the bean, so the combo
		// stays in step when the model changes outside this form.
		PropertyAdapter<GBCurrencyAddModel> gbModel =
			new PropertyAdapter<GBCurrencyAddModel>(model, "grossBuch", true);
		// Items come from the shared gross-book list, and the selection is read from and written
		// to gbModel.
		ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
		gbs = new JComboBox(adapter);
		
		if(helpPanel){
			//help
			helpPane = new JEditorPane(
				"text/html",
				Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/gbcurrency/res/GBCurrency_help0.res")
			);
			helpPane.setEditable(false);
			// Puts the caret at the start so the help text opens scrolled to the top instead of at
			// the end of the loaded HTML.
			helpPane.setCaretPosition(0);
		}
		
		//error pane
		errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(sm.getValidationResultModel());
	}
	
	/**
	 * A validating presentation model for the <code>GBCurrencyAddModel</code>.
	 */
	private class SimpleFormModel extends PresentationModel<GBCurrencyAddModel> {

		private static final long serialVersionUID = 1L;
		
		/**
		 * One holder for the latest validation result; setting a new result notifies the report
		 * pane.
		 */
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
		
		public SimpleFormModel(GBCurrencyAddModel ad) {
			super(ad);
			initEventHandling();
			// Validates once at once so the report pane shows the current state before the user
			// changes anything.
			updateValidationResult();
		}
		
		public ValidationResultModel getValidationResultModel()	{
			return validationResultModel;
		}
		
		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// The first registration reacts to property changes on the current bean; the second
			// reacts when the bean itself is replaced through the bean channel.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}
		
		private void updateValidationResult() {
			GBCurrencyAddModel ad = this.getBean();
			// A new validator is built on each run, so every result reflects the bean as it is at
			// that moment.
			ValidationResult result = new GBCurrencyGBValidator(ad).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}
	}
}
