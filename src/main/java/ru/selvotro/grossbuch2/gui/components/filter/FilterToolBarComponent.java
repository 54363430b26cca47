/*
 * Builds the filter bar shown while operations are edited. The bar has a selector of filter kinds
 * and start and end date fields, all bound through JGoodies adapters to one
 * OperationFilterModelComp. The model is created first. initComponents then makes the widgets,
 * bindings and listeners, and buildPanel places them with the FormLayout and CellConstraints that
 * initComponents created, so that call order must hold. Each type or date change in the local
 * model is copied into MainModel's operation filter model and flagged as changed. A listener on
 * MainModel's selection enables the controls only in the normal state.
 */
package ru.selvotro.grossbuch2.gui.components.filter;

import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.gui.threadutil.GlassPane;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Компонента, которая отображается на стадии редактирования данных. Она
 * представляет собой область с элементами для установки фильтра на данные
 * операция, которые показываюся в таблице
 */
public class FilterToolBarComponent extends JPanel {
	private static final long serialVersionUID = 1L;
	private DateField periodStartField;
	private DateField periodEndField;
	private JTextField periodEndUnlimitField;
	private JTextField periodStartNEField;
	private JComboBox filterSelector;
	private JLabel fromDateLabel;
	private JLabel toDateLabel;
    private ResourceManager resManager = ResourceManager.getInstance();
    private FormLayout flReference;
    private CellConstraints ccReference;
    /**
     * Local filter state that the widgets read and write. It is seeded from MainModel's operation
     * filter model and copied back to it on every type or date change.
     */
    OperationFilterModelComp model;
    
    public FilterToolBarComponent() {
        this.model=new OperationFilterModelComp();
    	initComponents();
        buildPanel();
    }
    
    private void buildPanel() {
        // Only even columns hold widgets; the odd columns are fixed-width gaps from the layout
        // spec in initComponents.
        add(new JLabel(resManager.getTextString("toolbar.label.filter.label")), ccReference.xy(2, 1, CellConstraints.CENTER, CellConstraints.FILL));
        add(filterSelector, ccReference.xy(4, 1, CellConstraints.FILL, CellConstraints.CENTER));
        add(fromDateLabel,ccReference.xy(6, 1, CellConstraints.FILL, CellConstraints.CENTER));
        // Column 8 holds both the start picker and its read-only text copy, and column 12 holds
        // the end picker and the unlimited text. The visibility bindings in initComponents show
        // only one of each pair at a time.
        add(periodStartField,ccReference.xy(8, 1, CellConstraints.FILL, CellConstraints.CENTER));
        add(periodStartNEField,ccReference.xy(8, 1, CellConstraints.FILL, CellConstraints.CENTER));
        add(toDateLabel,ccReference.xy(10, 1, CellConstraints.CENTER, CellConstraints.CENTER));
        add(periodEndField,ccReference.xy(12, 1, CellConstraints.FILL, CellConstraints.CENTER));
        add(periodEndUnlimitField,ccReference.xy(12, 1, CellConstraints.FILL, CellConstraints.CENTER));
    }
    
    private void initComponents() {
    	// Thirteen column widths and one 32px row; columns 2, 4, 6, 8, 10 and 12 take the filter
    	// label, selector, from label, start field, to label and end field.
    	flReference = new FormLayout (
                "2px,45px,3px,110px,5px,10px,2px,80px,2px,20px,2px,95px,3px",
                "32px");
        setLayout(flReference);
        Color bgColor = new Color(208,208,208);
        setBackground(bgColor);
        setBorder(BorderFactory.createEtchedBorder());
        setSize(new Dimension(230,60));
        setMinimumSize(new Dimension(230,60));
        ccReference = new CellConstraints();
        // Создание компонент для фильтра   
		fromDateLabel=new JLabel(resManager.getTextString("toolbar.label.filter.from.label"));
		toDateLabel=new JLabel(resManager.getTextString("toolbar.label.filter.to.label"));
        // With observeChanges set to true, the adapter also listens for the bean's
        // operationFilterType events, so the combo box follows type changes made in code as well
        // as by the user.
        PropertyAdapter<OperationFilterModelComp> simpleValueModel=
    		new PropertyAdapter<OperationFilterModelComp>(model,"operationFilterType", true);
		// The choices come from OperationFilterType.getTypeList. Selecting one writes it into the
		// model through the adapter, which runs setOperationFilterType and so recomputes both
		// dates.
		ComboBoxAdapter<OperationFilterType> fileterSelectorModel=new ComboBoxAdapter<OperationFilterType>(OperationFilterType.getTypeList(), simpleValueModel);
		filterSelector=new JComboBox(fileterSelectorModel);
		filterSelector.setFocusable(false);
		// The same variable is reused for each property; every connector or binding keeps the
		// adapter it was given.
		simpleValueModel=new PropertyAdapter<OperationFilterModelComp>(model,"startDate", true);
		periodStartField = CalendarFactory.createDateField();
		// StartDateConnector also refreshes the read-only start text whenever the model's start date
		// changes.
		periodStartField.addChangeListener(new StartDateConnector(simpleValueModel, periodStartField));
        // Shows the date the model was seeded with, since the connector only reacts to later
        // changes.
        periodStartField.setValue(simpleValueModel.getValue());
        periodStartField.setFocusable(false);
        // The text part cannot be edited, so no free-form typed dates reach the model.
        periodStartField.getFormattedTextField().setEditable(false);
        periodStartField.setPreferredSize(new Dimension(80, 22));	

		simpleValueModel=new PropertyAdapter<OperationFilterModelComp>(model,"endDate", true);
		periodEndField= CalendarFactory.createDateField();
		// DateConnector keeps the end picker and the model's endDate in step in both directions.
		periodEndField.addChangeListener(new DateConnector(simpleValueModel, periodEndField));
        periodEndField.setValue(simpleValueModel.getValue());
		periodEndField.setFocusable(false);
		periodEndField.getFormattedTextField().setEditable(false);
		periodEndField.setPreferredSize(new Dimension(95, 22));	
		// Shown instead of the end picker whenever the filter kind is not custom.
		periodEndUnlimitField=new JTextField(resManager.getTextString("toolbar.label.filter.unlim"));
		periodEndUnlimitField.setEditable(false);
		periodEndUnlimitField.setFocusable(false);
		// Starts with the picker's current formatted text, so both views of the start date agree
		// before any change.
		periodStartNEField = new JTextField(periodStartField.getFormattedTextField().getText());
		periodStartNEField.setEditable(false);
		periodStartNEField.setFocusable(false);

		simpleValueModel=new PropertyAdapter<OperationFilterModelComp>(model,"customFilterSelected", true);
		// connectAndUpdate copies each flag into the component's visible property now and on every
		// later change. The model sets customFilterSelected and customFilterDeselected opposite to
		// each other, so the pickers and the read-only texts swap places.
		PropertyConnector.connectAndUpdate(simpleValueModel, periodStartField, "visible");
		PropertyConnector.connectAndUpdate(simpleValueModel, periodEndField, "visible");
		simpleValueModel=new PropertyAdapter<OperationFilterModelComp>(model,"customFilterDeselected", true);
		PropertyConnector.connectAndUpdate(simpleValueModel, periodEndUnlimitField, "visible");
		PropertyConnector.connectAndUpdate(simpleValueModel, periodStartNEField, "visible");
		
		// Enables or disables the controls whenever MainModel's selection changes.
		MainModel.getInstance().addPropertyChangeListener("selection", new ProgrammStateListener());
		// Type, start and end each get their own listener instance. A type change also sets both
		// dates, so one choice in the selector runs the copy several times.
		model.addPropertyChangeListener(OperationFilterModelComp.PARAM_OFILTER_FILTERTYPE, new OperationFilterListener());
		model.addPropertyChangeListener(OperationFilterModelComp.PARAM_OFILTER_STARTDATE, new OperationFilterListener());
		model.addPropertyChangeListener(OperationFilterModelComp.PARAM_OFILTER_ENDDATE, new OperationFilterListener());
    }

	/**
	 * Copies the save flag, the type id and both dates as milliseconds into MainModel's operation
	 * filter model. It then raises MainModel's filter-changed flag while a glass pane mounted on
	 * Application.getInstance() is visible.
	 */
	private class OperationFilterListener implements PropertyChangeListener {
    	public void propertyChange(PropertyChangeEvent evt) {
    		GlassPane gpLink = null;
    		MainModel.getInstance().getOperFilterModel().setOperationFilterSaveTypePersistance(model.isFilterNeedToSave());
    		MainModel.getInstance().getOperFilterModel().setOperationFilterType(model.getOperationFilterType().getId());
    		MainModel.getInstance().getOperFilterModel().setOperationFilterStartDate(model.getStartDate().getTime());
    		MainModel.getInstance().getOperFilterModel().setOperationFilterEndDate(model.getEndDate().getTime());
			// The finally block hides the glass pane again even if raising the changed flag
			// throws.
			try {
				gpLink = GlassPane.mount(Application.getInstance(), true);
				gpLink.setVisible(true);
				MainModel.getInstance().setOperFilterChanged(true);
			} finally {
  				gpLink.setVisible(false);
			}
    	}
    	
	}
	
	/**
	 * In STATE_NORMAL, the selector and both pickers are enabled with white backgrounds; in any
	 * other state they are disabled and take the panel's gray. The two read-only text fields only
	 * change colour, as they are not editable.
	 */
	private class ProgrammStateListener implements PropertyChangeListener {
    	public void propertyChange(PropertyChangeEvent evt) {
    		// Состояние 1 разрешает изменение фильтра
    		if (MainModel.getInstance().getSelection().getCurrentState()==StateSelection.STATE_NORMAL) {
    			periodStartField.getFormattedTextField().setBackground(Color.WHITE);
    			periodStartField.setEnabled(true);
    			periodEndField.getFormattedTextField().setBackground(Color.WHITE);
    			periodEndField.setEnabled(true);
    			periodEndUnlimitField.setBackground(Color.WHITE);
    			periodStartNEField.setBackground(Color.WHITE);
    			filterSelector.setBackground(Color.WHITE);
    			filterSelector.setEnabled(true);
    		} else {
    			// getBackground here is the enclosing panel's, the gray set in initComponents.
    			periodStartField.getFormattedTextField().setBackground(getBackground());
    			periodStartField.setEnabled(false);
    			periodEndField.getFormattedTextField().setBackground(getBackground());
    			periodEndField.setEnabled(false);
    			periodEndUnlimitField.setBackground(getBackground());
    			periodStartNEField.setBackground(getBackground());
    			filterSelector.setBackground(getBackground());
    			filterSelector.setEnabled(false);
    		}
    	}
	}

	/**
	 * Two-way link between a ValueModel and a DateField. Picker changes are written into the
	 * model, and model changes, including ones the model makes itself, are pushed back into the
	 * picker.
	 */
	private class DateConnector implements ChangeListener, PropertyChangeListener {
        private ValueModel model;
        private DateField container;
        
        public DateConnector(ValueModel vm, DateField cont) {
        	model = vm;
        	container = cont;
        	// Registering on the value model lets the picker show values the model normalised,
        	// such as an end moved to 23:59:59, or dates recomputed after a type change.
        	model.addValueChangeListener(this);
        }
		public void stateChanged(ChangeEvent evt) {
			model.setValue(container.getValue());
		}
        public void propertyChange(PropertyChangeEvent evt) {
        		container.setValue(model.getValue());
        }
    }
	/**
	 * Same two-way link as DateConnector, used for the start picker.
	 */
	private class StartDateConnector implements ChangeListener, PropertyChangeListener {
        private ValueModel model;
        private DateField container;
        
        public StartDateConnector(ValueModel vm, DateField cont) {
        	model = vm;
        	container = cont;
        	model.addValueChangeListener(this);
        }
		public void stateChanged(ChangeEvent evt) {
			model.setValue(container.getValue());
		}
        public void propertyChange(PropertyChangeEvent evt) {
        	container.setValue(model.getValue());
			// Read after setValue, so the copy shows the picker's formatting of the new date.
			periodStartNEField.setText(container.getFormattedTextField().getText());
        }
    }

    
}
