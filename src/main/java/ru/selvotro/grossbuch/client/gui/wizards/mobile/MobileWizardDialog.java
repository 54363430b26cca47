/*
 * Hosts the mobile wizard in a modal dialog and forwards two properties of the global MainModel
 * into this wizard's MobileModel. Any finalSwitcher change marks the wizard finalized, and a
 * serverLocation change sets the server path. The dialog also serves as the IClose that the
 * buttons call to close it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.MainModel;

public class MobileWizardDialog extends JDialog implements IClose {

	private MobileModel model;
	private final PropertyChangeListener finalListener = new Finalizer();
	private final PropertyChangeListener  serverListener = new ServerListener();

	public MobileWizardDialog(JFrame owner, MobileModel model) {
		super(owner);
		this.model = model;
		setSize(675,500);
		
		Helper.locateOnScreenCenter(this);
		MainScreen mainscreen = new MainScreen(model, this, this );
		getContentPane().add(mainscreen);
		setModal(true);
		// These listeners go on the shared MainModel instance. windowClosing and appClose remove them so that
		// the global model stops calling into this dialog's model.
		MainModel.getInstance().addPropertyChangeListener("finalSwitcher", finalListener);
		MainModel.getInstance().addPropertyChangeListener("serverLocation", serverListener);
		this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){ 
            	MainModel.getInstance().removePropertyChangeListener("finalSwitcher", finalListener);
            	MainModel.getInstance().removePropertyChangeListener("serverLocation", serverListener);
            }
    	  });
		
		// The dialog is modal, so this call blocks until it is hidden; everything, including the
		// listeners above, must be set up before it.
		setVisible(true);
	}

	/**
	 * Sets isFinalize on every finalSwitcher event, whatever the old or new value.
	 */
	private class Finalizer implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			model.setIsFinalize(true);
			
		}
		
	}
	private class ServerListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The new value is turned into text with toString, so it must not be null.
			model.setServerPath(evt.getNewValue().toString());	
		}	
	}
	
	@Override
	public void appDispose() {
		dispose();
	}

	@Override
	public void appHide() {
		setVisible(false);
	}

	/**
	 * Used by Finish and Cancel. It detaches the same two listeners as windowClosing, because
	 * closing by code does not fire windowClosing.
	 */
	@Override
	public void appClose() {
		MainModel.getInstance().removePropertyChangeListener("finalSwitcher", finalListener);
		MainModel.getInstance().removePropertyChangeListener("serverLocation", serverListener);
		setVisible(false);
		dispose();	
	}
	
}
