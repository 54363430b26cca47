/*
 * Currency step of the grossbuch currency wizard: it shows the grossbuch's currencies as a
 * checkable list, a validation report and, when enabled in the environment, an HTML help pane.
 * initComponents loads the currency elements for the model's grossbuch into a CurrencyDataModel
 * and hands its list to the wizard model. It then builds the report pane from an inner
 * presentation model that reruns GBCurrencyCURValidator on every model change. A listener passed
 * to the data load keeps the model's new-currency flag in step with the checked elements.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyDataModel;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyPanel;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators.GBCurrencyCURValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormCurrency extends JPanel {
	private static final long serialVersionUID = 1L;

	private CurrencyPanel gbCurrencyList;
	private JComponent errorReportPane;
	private JEditorPane helpPane;

	private GBCurrencyAddModel model=null;

    /**
     * Field initializers run before the constructor body, so initComponents and the layout code
     * both see this one value.
     */
    private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();


	public FormCurrency(GBCurrencyAddModel _model) {
		model = _model;
		// Components are created first because the layout code below adds them.
		initComponents();
		CellConstraints cc = new CellConstraints();

		// Five columns (margin, label, gap, growing content, margin) and six rows: row 1 holds the
		// label and the list, row 3 the report, row 5 the optional help, and the even rows are
		// spacers.
		FormLayout formLayout = new FormLayout("2DLU,LEFT:40DLU:NONE,4DLU,LEFT:70DLU:GROW,2DLU",
				                        "CENTER:30DLU:NONE,CENTER:4DLU:NONE,CENTER:35DLU:NONE,CENTER:4DLU:NONE,[DEFAULT,50DLU]:GROW,FILL:2DLU:NONE");
		setLayout(formLayout);
		// The label spans columns 1 and 2, the left margin plus the label column.
		add(new JLabel(Helper.getGBCurrencyTextStringByKey("lebel.gb.currency")),cc.xyw(1,1,2,CellConstraints.FILL,CellConstraints.FILL));
	    add(gbCurrencyList,                                                      cc.xy (4,1,CellConstraints.FILL,CellConstraints.FILL));

	    JScrollPane errorScrollPane = new JScrollPane(errorReportPane);
	    TitledBorder titledBorder = BorderFactory.createTitledBorder(Helper.getGBCurrencyTextStringByKey("lebel.info"));
	    titledBorder.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        titledBorder.setTitleColor(Color.BLACK);
        // The title uses the default label font instead of the border's own.
        titledBorder.setTitleFont(new JLabel().getFont());
        titledBorder.setTitleJustification(TitledBorder.CENTER);
        errorScrollPane.setBorder(titledBorder);

	    add(errorScrollPane,                                                     cc.xywh(1,3,5,1,CellConstraints.FILL,CellConstraints.FILL));

        // helpPane is created only when the flag is set, so this guard must match the one in
        // initComponents.
        if(helpPanel) {
	      JScrollPane helpScrollPane = new JScrollPane();
	      helpScrollPane.setViewportView(helpPane);
	      helpScrollPane.setVerticalScrollBarPolicy (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
          helpScrollPane.setHorizontalScrollBarPolicy (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	      add(helpScrollPane,cc.xywh(1,5,5,1,CellConstraints.FILL,CellConstraints.FILL));

	     }
	  }

	  private void initComponents() {
	    // Built before the report pane, which is created at the end from this model's validation
	    // result; validation has already run once in its constructor.
	    SimpleFormModel formModel = new SimpleFormModel(model);

	    ArrayList<CurrencyItem> currencyItems = CurrencyConfig.getInstance().getCurrencyList();
	    DefaultListModel currencyListModel = new DefaultListModel();
	    for(int i=0; i < currencyItems.size(); i++) {
	    	currencyListModel.add(i,currencyItems.get(i).getName());
	    }

	    CurrencyDataModel currencyDataModel = new CurrencyDataModel();
		currencyDataModel.cleanData();

		// Requires the model's grossbuch to be set, since its id selects which currency elements
		// are loaded.
		currencyDataModel.loadDataForGb(model.getGrossBuch().getId(),new MyPropertyChangeListener(model));
        gbCurrencyList      = new CurrencyPanel(currencyDataModel);

        // The working list and the reference list both come from getCurrencyList, whose result the
        // casts require to be an ArrayListModel.
        model.setCurrencyList((ArrayListModel)currencyDataModel.getCurrencyList());
        model.setCurrencyListEtalon((ArrayListModel)currencyDataModel.getCurrencyList());

        if(helpPanel) {
          helpPane  = new JEditorPane("text/html",Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/gbcurrency/res/GBCurrency_help1.res"));
          helpPane.setEditable(false);
          // Caret at 0 so the help opens scrolled to the top.
          helpPane.setCaretPosition(0);

        }

        errorReportPane     = ValidationResultViewFactory.createReportIconAndTextPane(formModel.getValidationResultModel());
	  }

	  public class MyPropertyChangeListener implements PropertyChangeListener{
        private GBCurrencyAddModel adm;

        public MyPropertyChangeListener(GBCurrencyAddModel inadm) {
        	adm = inadm;
        }

		/**
		 * Checking an editable, non-base element sets the flag to true at once. Unchecking one
		 * scans the whole list for another such element that is still checked; e.g. with A and B
		 * checked, unchecking A keeps the flag true, and unchecking B as well sets it false. The
		 * changed element is already unchecked, so the scan never counts it.
		 */
		public void propertyChange(PropertyChangeEvent event) {
		     CurrencyElement ceLink = (CurrencyElement)event.getSource();
		 	 CurrencyElement currentElement = null;
		 	 boolean hasAnother = false;

		 	 // Base or non-editable elements leave the flag untouched.
		 	 if(ceLink.isEditable() && !ceLink.isBase()) {
		       if(!ceLink.isChecked()) {
		         for(int i=0; i < adm.getCurrencyList().size(); i++) {
		           currentElement = (CurrencyElement)adm.getCurrencyList().get(i);
	               if(currentElement.isEditable() && !currentElement.isBase() && currentElement.isChecked()) {
	                   hasAnother = true;
	               	   break;
	               }
		          }
		         adm.setNewCurrencySelected(hasAnother);
		      }else {
		    	 adm.setNewCurrencySelected(true);
		      }
		   }
		}
	  }

      /**
       * Reruns GBCurrencyCURValidator on every bean property change or bean replacement and only
       * stores the result; the report pane built from getValidationResultModel displays it.
       */
      private class SimpleFormModel extends PresentationModel<GBCurrencyAddModel> {
		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel;

          public SimpleFormModel(GBCurrencyAddModel inModel) {
            super(inModel);
            validationResultModel = new DefaultValidationResultModel();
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

          private void updateValidationResult() {
        	GBCurrencyAddModel inModel = getBean();
	        ValidationResult result = new GBCurrencyCURValidator(inModel).validate();
            validationResultModel.setResult(result);
     	  }

         private final class ValidationUpdateHandler implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
        }
    }
}
