/*
 * Builds the form where a new user's name, password and icon are entered, with each field bound to
 * the shared UserCreationModel through a presentation model, so edits go straight into the bean. A
 * handler reruns UserValidator whenever a bean property changes, and the result appears in a
 * report pane below the fields. When the environment flag is set, an HTML help pane is added
 * underneath. initComponents must run before the layout code, because the layout places the
 * components it creates.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.value.ValueModel;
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
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.users.components.UserIconCombo;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserIcon;
import ru.selvotro.grossbuch.client.gui.wizards.users.validators.UserValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Форма создания нового пользователя.
 * 
 *
 */
public class FormSimpleUser extends JPanel{
	private static final long serialVersionUID = 1L;
	private JTextField userName;
	private JTextField userPassword;
	private UserIconCombo userIcon;
	private JComponent errorReportPane;
	private JEditorPane helpPane;
	private UserCreationModel model;
	
	/**
	 * Field initializers run before the constructor body, so this flag is already set when
	 * initComponents and the layout code read it; helpPane exists only when it is true.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
	
	public FormSimpleUser(UserCreationModel _model) {
		model = _model;
		// Creates the fields, combo and report pane first, because the add calls below place them
		// and would otherwise receive null.
		initComponents();
		// Nine columns, with gaps in the odd ones: labels in 2, inputs in 4, the picture label in
		// 6 and the icon combo in 8. Rows 1 and 3 hold name and password, row 5 the growing report
		// area (at least 42DLU) and row 7 the help area; row 7 is still declared when help is
		// hidden.
		FormLayout formLayout = new FormLayout(
				"2DLU,LEFT:63DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:45DLU:NONE,2DLU,LEFT:60DLU:GROW,2DLU",
				"CENTER:19DLU:NONE,CENTER:2DLU:NONE,CENTER:19DLU:NONE,CENTER:2DLU:NONE,FILL:42DLU:GROW,CENTER:4DLU:NONE,[DEFAULT,100DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formLayout);
		
		// Spanning columns 1 to 2 lets the label start at the form's left edge.
		add(new JLabel(Helper.getUsersTextStringByKey("lebel.name")), cc.xyw(1,1,2));
		add(userName, cc.xy(4, 1,CellConstraints.FILL, CellConstraints.FILL));
		
		add(new JLabel(Helper.getUsersTextStringByKey("lebel.password")), cc.xyw(1,3,2));
		add(userPassword, cc.xy(4, 3,CellConstraints.FILL, CellConstraints.FILL));
		
		// The picture label and icon combo share row 1 with the name field, so columns 6 to 8 stay
		// empty in the password row.
		add(new JLabel(Helper.getUsersTextStringByKey("lebel.pict")), cc.xy(6, 1));
		
		add(userIcon, cc.xy(8, 1));
		
		// The scroll pane lets a long list of validation messages scroll instead of stretching the
		// form.
		JScrollPane errorScrollPane = new JScrollPane(errorReportPane);		
		TitledBorder tb = BorderFactory.createTitledBorder(Helper.getUsersTextStringByKey("lebel.info"));
		tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		tb.setTitleColor(Color.BLACK);
		// A fresh JLabel supplies the look and feel's default label font for the border title.
		tb.setTitleFont(new JLabel().getFont());
		tb.setTitleJustification(TitledBorder.CENTER);
		errorScrollPane.setBorder(tb);		
		// Spans all nine columns of row 5 and fills the cell both ways.
		add(errorScrollPane, cc.xywh(1,5, 9,1, CellConstraints.FILL, CellConstraints.FILL));
		
		// Сообщение для пользователя
        if(helpPanel){
			JScrollPane helpScrollPane = new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
			// Placed in row 7 across the full width, beneath the report area.
			add(helpScrollPane, cc.xywh(1,7, 9,1, CellConstraints.FILL, CellConstraints.FILL)	);
        }
	}
		
	private void initComponents() {
	    SimpleFormModel sm = new SimpleFormModel(model);
	    
	    if(helpPanel){
	        // The resource is loaded as HTML; setting the caret to 0 keeps the view scrolled to
	        // the top of the text.
	        helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/users/res/User_help_0.res"));
	        helpPane.setEditable(false);
	        helpPane.setCaretPosition(0);
	    }
	    
	    // With commitOnFocusLost false, the text field writes to the bean as the text changes
	    // rather than on focus loss, so validation updates while the user types.
	    userName = BasicComponentFactory.createTextField(sm.getModel("userName"), false);
		userPassword = BasicComponentFactory.createTextField(sm.getModel("userPassword"), false);
		
		ValueModel iconValue = sm.getModel("userIcon");		
		// The combo offers the entries from UserIcon.getIconList(), and its selection reads and
		// writes the bean's userIcon property.
		ComboBoxAdapter<UserIcon> adapter = new ComboBoxAdapter<UserIcon>(UserIcon.getIconList(), iconValue);
		userIcon = new UserIconCombo(adapter);
			
		final ValidationResultModel vm = sm.getValidationResultModel();
        // The pane redraws itself whenever the validation result model receives a new result.
        errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(vm);
	}
	
	
	/**
	 * Wraps the bean for binding and owns the single validation result model shown by the form; as
	 * an inner class it is tied to its FormSimpleUser.
	 */
	private  class SimpleFormModel extends PresentationModel<UserCreationModel>{
		private static final long serialVersionUID = 1L;
		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
		
		/**
	     * Creates the form model for the specified domain model.
	     * 
	     */
		public SimpleFormModel(UserCreationModel ad) {
			super(ad);
			// Listeners are attached before the first validation, so the report already shows
			// messages for the starting bean before any edit.
			initEventHandling();
			updateValidationResult();
		}
		
		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}
		
		/**
	     * Adds a handler that listens to all property changes in this form and updates
	     * the validation result.
	     */
		 private void initEventHandling() {
		        PropertyChangeListener handler = new ValidationUpdateHandler();
		        // The bean listener reacts to the bean's own property changes; the bean channel
		        // listener fires when a different bean is placed in the model, so the new bean is
		        // validated too.
		        addBeanPropertyChangeListener(handler);
		        getBeanChannel().addValueChangeListener(handler);
		 }
		 
		 /**
	     * Creates a new validation result and stores it in the validation result
	     * model.
	     */
		 private void updateValidationResult() {
			 // Every change validates the whole bean again and replaces the previous result.
			 UserCreationModel ad = getBean();         
			 ValidationResult result = new UserValidator(ad).validate();
			 validationResultModel.setResult(result);
		 }
		 
		 /**
	     * Updates the validation results on the fly.
	     */
		 private final class ValidationUpdateHandler implements PropertyChangeListener {
			 public void propertyChange(PropertyChangeEvent evt) {
				 updateValidationResult();
			 }
		 }
	}
}
