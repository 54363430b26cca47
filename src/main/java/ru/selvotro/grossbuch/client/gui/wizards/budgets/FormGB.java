/*
 * Builds the wizard step in which the user picks a gross book for the budget, bound to the model's
 * "grossBuch" property through a combo box. A private presentation model re-runs BudgetGBValidator
 * whenever the bean or any of its properties changes, and the result is shown in a titled report
 * pane below the combo. When the environment enables in-dialog help, an extra read-only HTML help
 * pane is added and a larger grid layout with an extra bottom row is used. initComponents must run
 * before the layout code, because it creates every component the constructor places.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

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
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.validators.BudgetGBValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormGB extends JPanel {

	private static final long serialVersionUID = 1L;
	private JComboBox gbs;
	private JComponent errorReportPane;
	private JEditorPane helpPane;
	private BudgetCreationModel model;
	/**
	 * The field initializer runs before the constructor body, so initComponents and the layout
	 * code both see this same value; the help pane, its layout rows and its fill cells exist only
	 * when it is true.
	 */
	private boolean helpPanel =EnvEngine.getInstance().isHelpInDialogVisible();
	
	public FormGB(BudgetCreationModel _model) {
		model = _model;
		
		initComponents();
		
		FormLayout formLayout = null;
		// Both variants share nine columns: the label sits in column 2, the combo in column 4, and
		// column 5 (0.2) and column 9 (0.4) take the horizontal growth. With help, row 1 grows
		// 0.2, the report row 6 is a fixed 60px and the help row 8 takes growth 0.8; without help,
		// the report row 6 itself takes growth 0.8.
		if (helpPanel)
		     formLayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:65DLU:NONE,FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:4DLU:GROW(0.2),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:MIN(50PX;DEFAULT):GROW(0.4)", //$NON-NLS-1$
		       "CENTER:DEFAULT:GROW(0.2),CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:60px:NONE,CENTER:DEFAULT:NONE,FILL:DEFAULT:GROW(0.8)"); //$NON-NLS-1$
		else 
			formLayout = new FormLayout(
					"FILL:4DLU:NONE,FILL:65DLU:NONE,FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:4DLU:GROW(0.2),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:MIN(50PX;DEFAULT):GROW(0.4)", //$NON-NLS-1$
			       "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:GROW(0.8)"); //$NON-NLS-1$
        
        CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
		
		add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.gb.name")),cc.xy(2, 2, CellConstraints.FILL, CellConstraints.FILL)); //$NON-NLS-1$
		
		// gbs is created in initComponents, which has already run at this point.
		add(gbs,cc.xy(4, 2));
		
	    JScrollPane errorScrollPane = new JScrollPane(
				errorReportPane);
        
		TitledBorder titledBorder=BorderFactory.createTitledBorder(Helper.getBudgetsTextStringByKey("lebel.info"));
		titledBorder.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		titledBorder.setTitleColor(Color.BLACK);
		titledBorder.setTitleFont(new JLabel().getFont());
		titledBorder.setTitleJustification(TitledBorder.CENTER);
       
		errorScrollPane.setBorder(titledBorder);
	
		// Without help the report pane is stretched in both directions to fill its growing row;
		// with help it keeps the default alignment inside its fixed-height row.
		if (helpPanel)
		    add(errorScrollPane,cc.xywh(1, 6, 9, 1));
		else
			add(errorScrollPane,cc.xywh(1, 6, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
		
		if (helpPanel) {
		       JScrollPane helpScrollPane = new JScrollPane();
		       helpScrollPane.setViewportView(helpPane);
	           helpScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	           helpScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);			 
		
		   // The help pane spans all nine columns of row 8.
		   add(helpScrollPane,cc.xywh(1, 8, 9, 1));		

		   // The row list follows the layout variant: rows 1 to 7 here and rows 1 to 6 below, so
		   // row 8 of the help variant is not passed.
		   Helper.addFillComponents(this,new int[] { 1, 2, 3, 4,5,6,7,8 ,9}, new int[] { 1, 2, 3, 4, 5 ,6,7});
		 }
		else 
            Helper.addFillComponents(this,new int[] { 1, 2, 3, 4,5,6,7,8 ,9}, new int[] { 1, 2, 3, 4, 5 ,6});
	}
	
	private void initComponents()
	{
		// This local model wraps the same bean, and its validation result model feeds
		// errorReportPane at the end of this method.
		SimpleFormModel formModel = new SimpleFormModel(model);
		
		/*Window gb name combo*/
		PropertyAdapter<BudgetCreationModel> gbModel =new PropertyAdapter<BudgetCreationModel>(model, "grossBuch", true); //$NON-NLS-1$
		// The combo's items come from the list held by ComponentFactoryManager, and its selection
		// is read from and written to gbModel.
		ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager.getInstance().getGbList(), gbModel);
		gbs=new JComboBox(adapter);
		
        if (helpPanel) {        
		  helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/budgets/res/Budget_help.res"));//$NON-NLS-1$ //$NON-NLS-2$
		  helpPane.setEditable(false);
		  // Moving the caret to the start makes the help text open scrolled to the top.
		  helpPane.setCaretPosition(0);
        }
		
		errorReportPane=ValidationResultViewFactory.createReportIconAndTextPane(formModel.getValidationResultModel());
	}
	
	/**
	 * Revalidates the bean after any change and publishes the result for the report pane.
	 */
	private class SimpleFormModel extends PresentationModel<BudgetCreationModel> {

		private static final long serialVersionUID = 1L;
	
		private final ValidationResultModel validationResultModel = new  DefaultValidationResultModel();

		public SimpleFormModel(BudgetCreationModel ad) {
			super(ad);
			
			initEventHandling();
			// Runs once at construction, so the report pane shows the initial result before the
			// user edits anything.
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();

			// The handler is registered both for property changes of the current bean and, on the
			// next line, for replacement of the bean itself; either event triggers a full
			// revalidation.
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		private void updateValidationResult() {
			BudgetCreationModel ad=getBean();
			// A new validator is built on every run over the current bean, and setResult replaces
			// the previous result as a whole.
			ValidationResult result = new BudgetGBValidator(ad).validate();
			validationResultModel.setResult(result);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}

	}
	
	
}
