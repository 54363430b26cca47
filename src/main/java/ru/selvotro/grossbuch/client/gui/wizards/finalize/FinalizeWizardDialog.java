/*
 * Shows the finalize wizard as a modal, fixed-size dialog centred on screen, and implements IClose
 * so its pages can hide or close it. While open, it listens to the MainModel singleton's
 * finalSwitcher property. Any change there clears the model's not-finalized flag, which
 * FinalizeForm uses to disable finalize buttons already pressed. The listener is removed when the
 * window closes.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.MainModel;

public class FinalizeWizardDialog extends JDialog implements IClose {

  private static final long serialVersionUID = 1L;

  private FinalizeModel model;
  
  
  public FinalizeWizardDialog(JFrame parent, FinalizeModel _model) {
	super(parent);
    setResizable(false);
    model=_model;
    
    boolean helpPanel =
        EnvEngine.getInstance().isHelpInDialogVisible();

    setModal(true);
    
    if (helpPanel) {
      // The taller size leaves room for the help pane rows.
      setSize(403,393);
    } else {
      setSize(403,265);
    }
    
    Helper.locateOnScreenCenter(this);
    MainScreen ms = new MainScreen(this.model,this);
    getContentPane().add(ms);
    // Instance field initialisers run before this constructor body, so finalListener is already
    // set here.
    MainModel.getInstance().addPropertyChangeListener("finalSwitcher", this.finalListener);
    this.addWindowListener(new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			MainModel.getInstance().removePropertyChangeListener("finalSwitcher", FinalizeWizardDialog.this.finalListener);
		}
		@Override
		public void windowClosed(WindowEvent e) {
			MainModel.getInstance().removePropertyChangeListener("finalSwitcher", FinalizeWizardDialog.this.finalListener);
		}
	});
    
    // A modal dialog blocks here until it is hidden, so the listeners must be registered before
    // this call.
    setVisible(true);
    setModal(true);
  }
  

  public void appClose() {
    this.setVisible(false);
    // dispose fires windowClosed, which removes the finalSwitcher listener; appHide does not, so
    // the listener stays while the dialog is hidden.
    this.dispose();
  }
  
  public void appDispose() {
    this.dispose();
  }
  
  public void appHide() {
    this.setVisible(false);
  }


  private class Finalizer implements PropertyChangeListener {
	/**
	 * Ignores the event's values: any finalSwitcher change marks the model finalized.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		FinalizeWizardDialog.this.model.setIsNotFinalize(false);
	}
  }
  private final PropertyChangeListener finalListener = new Finalizer();
  
}
