/*
 * Builds the wizard's bottom bar of Back, Next, Finish and Cancel, and drives navigation by
 * changing the shared MobileModel's screen property, which other panels listen to. Each button's
 * action is routed by its label text to next, back, finish or cancel. On the save-type screen,
 * next builds the jar for the chosen gb and either writes it to a local folder or hands it to a
 * server-save command. A private presentation model reruns ButtonsValidator on every model change,
 * then enables or disables each button from the current screen and whether errors were found.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.validators.ButtonsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.client.mobile.MidletCreator;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch2.gui.processor.CommandMobileServerSave;
import ru.selvotro.mobile.JarData;

public class ButtonsPanel extends JPanel{

	private MobileModel model;
	/**
	 * All four actions share one class; which one fired is told apart by the button's label in
	 * WizardButtonAction.
	 */
	private Action finish;
	private Action cancel;
	private Action next;
	private Action back;
	private IClose cls;

	/**
	 * The presentation model is built after initComponents because its constructor validates at
	 * once and calls updateButtons, which needs all four actions to exist. It is not kept in a
	 * field; the listeners it registers on the model reference it.
	 */
	public ButtonsPanel(MobileModel model,IClose cls){
		this.model=model;
		this.cls=cls;
		setLayout(new BorderLayout());
		initComponents();
		new SimpleButtonModel(this.model);
		add(ButtonBarFactory.buildWizardBar(new JButton(back),new JButton(next),new JButton(finish),new JButton(cancel)));		
	}	
	
	private void initComponents(){
		finish =new WizardButtonAction(Helper.getMobileTextStringByKey("wizard.button.finish"));
		cancel =new WizardButtonAction(Helper.getMobileTextStringByKey("wizard.button.cancel"));
		back   =new WizardButtonAction(Helper.getMobileTextStringByKey("wizard.button.back"));
		next   =new WizardButtonAction(Helper.getMobileTextStringByKey("wizard.button.next"));
	}
	/**
	 * Finish and cancel both close the dialog through IClose.appClose and do nothing else.
	 */
	private void finish() {
		cls.appClose();
	}

	private void cancel() {
		cls.appClose();
	}

	/**
	 * Advances one step: help, then gb, then save type. On the two save screens nothing happens,
	 * and updateButtons keeps next disabled there.
	 */
	private void next() {
	        switch(model.getScreen()){
	        case MobileModel.SCREEN_HELP:
	                model.setScreen(MobileModel.SCREEN_GB);
	                break;
	        case MobileModel.SCREEN_GB:
	                model.setScreen(MobileModel.SCREEN_SAVE_TYPE);
	                break;
	        case MobileModel.SCREEN_SAVE_TYPE: 
	        	JarData jar = null;
	        	try {
		            // If building the jar fails with an IO or SQL error, a message is shown, jar
		            // stays null and the check below leaves the wizard on the save-type screen.
		            jar = MidletCreator.createJarData(model.getGb().getId());		            	                
		        } catch (IOException e) {
		        	((Application)Application.getInstance()).showErrorMSG(new HeavyException().getExceptionKey());
				} catch (SQLException e) {
					((Application)Application.getInstance()).showErrorMSG(new HeavyException().getExceptionKey());
				}
	        	if (jar == null)
	        		break;
	            if(model.getIsLocal()){
	            	    // The jar is named after the gb's guid inside the chosen folder; for
	            	    // example, path /tmp and guid abc give /tmp/abc.jar.
	            	    File file = new File(new File(model.getLocalPath()), model.getGb().getGuid() + ".jar" );	
	                    MidletCreator.saveJar(jar.retrieveJarDataBytes(), file);
	                    model.setScreen(MobileModel.SCREEN_LOCAL_SAVE);
	                    }
	            else {
	            	    // serverSet is reset before each server save, so a value left from an
	            	    // earlier attempt does not carry into this one.
	            	    model.setServerSet(false);
	            		new CommandMobileServerSave(jar, this).save();
	                    model.setScreen(MobileModel.SCREEN_SERVER_SAVE);
	            	}
	                break;
	        }
	}

	/**
	 * Steps back one screen; on help, or any unlisted value, nothing changes. Leaving the server
	 * screen clears serverSet, as next does before a save.
	 */
	private void back() {
	        switch(model.getScreen()){
	        case MobileModel.SCREEN_GB:
	                model.setScreen(MobileModel.SCREEN_HELP);
	                break;
	        case MobileModel.SCREEN_SAVE_TYPE:
	                model.setScreen(MobileModel.SCREEN_GB);
	                break;
	        case MobileModel.SCREEN_LOCAL_SAVE:
	                model.setScreen(MobileModel.SCREEN_SAVE_TYPE);
	                break;
	        case MobileModel.SCREEN_SERVER_SAVE:
	        	model.setServerSet(false);
	            model.setScreen(MobileModel.SCREEN_SAVE_TYPE);
	            break;
	        }
	}
	/**
	 * Dispatches on the event's action command. A JButton built from an Action with no command set
	 * reports its text, so the command equals the localized label. The comparison ignores case,
	 * and a command matching none of the four labels does nothing.
	 */
	public class WizardButtonAction extends AbstractAction {
			
		public WizardButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			String action=e.getActionCommand();
			if (action.equalsIgnoreCase(Helper.getMobileTextStringByKey("wizard.button.finish")))
				finish();
			else if (action.equalsIgnoreCase(Helper.getMobileTextStringByKey("wizard.button.cancel")))
				cancel();
			else if (action.equalsIgnoreCase(Helper.getMobileTextStringByKey("wizard.button.back")))
				back();
			else if (action.equalsIgnoreCase(Helper.getMobileTextStringByKey("wizard.button.next")))
				next();
		}
	}
	/**
	 * Wraps MobileModel so that any property change, or a swap of the bean itself, reruns
	 * ButtonsValidator and refreshes the buttons.
	 */
	private class SimpleButtonModel extends PresentationModel {

		private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

		public SimpleButtonModel(MobileModel model) {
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

		/**
		 * Stores the result first and then passes its error flag to updateButtons, so button
		 * states always follow the latest validation.
		 */
		private void updateValidationResult() {
			MobileModel model = (MobileModel) getBean();
			ValidationResult result = new ButtonsValidator(model).validate();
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
	/**
	 * Sets all four buttons per screen. Back is off only on help. Cancel is off on both save
	 * screens. Finish is on only on the local save screen, and on the server screen when there are
	 * no errors. Next is on for help, and for gb and save type when there are no errors. err is
	 * ignored on help and local save, and an unknown screen leaves the buttons as they were.
	 */
	private void  updateButtons(boolean err){
        switch(model.getScreen()){
		case MobileModel.SCREEN_HELP:
			cancel.setEnabled(true);
			back.setEnabled(false);
			finish.setEnabled(false);
			next.setEnabled(true);
			break;
		case MobileModel.SCREEN_GB:	
			if(err){
				cancel.setEnabled(true);
				back.setEnabled(true);
				finish.setEnabled(false);
				next.setEnabled(false);
	    	}
			else{
				cancel.setEnabled(true);
				back.setEnabled(true);
				finish.setEnabled(false);
				next.setEnabled(true);
			}
			break;
		case MobileModel.SCREEN_SAVE_TYPE:		
			if(err){
				cancel.setEnabled(true);
				back.setEnabled(true);
				finish.setEnabled(false);
				next.setEnabled(false);
			}
			else{
				cancel.setEnabled(true);
				back.setEnabled(true);
				finish.setEnabled(false);
				next.setEnabled(true);
			}
			break;
		case MobileModel.SCREEN_LOCAL_SAVE:
			cancel.setEnabled(false);
			back.setEnabled(true);
			finish.setEnabled(true);
			next.setEnabled(false);
			break;	
		case MobileModel.SCREEN_SERVER_SAVE:		
			if(err){
				cancel.setEnabled(false);
				back.setEnabled(true);
				finish.setEnabled(false);
				next.setEnabled(false);
			}
			else{
				cancel.setEnabled(false);
				back.setEnabled(true);
				finish.setEnabled(true);
				next.setEnabled(false);
			}
			break;	
	  }
    }
}
