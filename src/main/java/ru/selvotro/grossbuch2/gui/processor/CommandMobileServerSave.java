/*
 * Creates the mobile version from the given JarData. processNotGUI queues a MidletCreateCommand
 * and hands the engine this command as notifier. A LightException from processExternalCommnad is
 * handled here by finalizeFailed rather than by CommandPrototype, and postDoGUI clears the status
 * bar.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.MidletCreateCommand;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.mobile.JarData;

/**
 * Сохранение мобильной версии GB
 */
public class CommandMobileServerSave extends CommandPrototype {

    /**
     * Родительский диалог
     */
    private JComponent dial;

    /**
     * Данные для сохранения
     */
    private final JarData jd;

    /**
     * @param jd
     * @param parent
     */
    public CommandMobileServerSave(final JarData jd, final JComponent parent) {
	this.jd = jd;

	// The parent dialog is the component given to the worker in save.
	dial = parent;
    }

    public void save() {
	// trace is true, so the midlet.start and midlet.end messages go to the wait dialog.
	process(dial, true);
    }

    /**
     * @throws HeavyException
     * @throws LightException
     */
    @Override
    protected void processNotGUI() throws HeavyException, LightException {
	MidletCreateCommand mcc = new MidletCreateCommand();
	mcc.setJd(jd);

	ResourceBundle rb = ResourceBundle
		.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");

	notifyStart(rb.getString("midlet.start"));

	GBInternalEngine.getInstance().addCommnad(mcc, ICommunicationCommand.TYPE_MIDLET_CREATE);

	try {
	    GBInternalEngine.getInstance().processExternalCommnad(this);
	    // Reached only when processExternalCommnad returned without a LightException.
	    finalaizeOK();
	} catch (LightException e) {
	    finalizeFailed(e);
	}

	// Posted on both the success and the failure path.
	notifyStart(rb.getString("midlet.end"));

    }

    /**
     * Empty hook for subclasses to act after a successful save.
     */
    protected void finalaizeOK() {

    }

    /**
     * @param e
     */
    protected void finalizeFailed(final LightException e) {
	try {
	    // invokeAndWait blocks the worker until the exception text has been passed to showWarnMSG
	    // on the event thread; interruption or an error in it is only printed.
	    SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    ((Application) Application.getInstance())
			    .showWarnMSG(e.getExceptionString());
		}
	    });
	} catch (InterruptedException ie2) {
	    ie2.printStackTrace();
	} catch (InvocationTargetException ite) {
	    ite.printStackTrace();
	}
    }

    @Override
    protected void preDoGUI() {
    }

    @Override
    protected void normalDoGUI() {
    }

    @Override
    protected void postDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

}
