/*
 * Base for GUI commands. process builds a SwingWorkerVariant whose doNonUILogic runs processNotGUI
 * under a lock on this class and records the text of a HeavyException as an error, or of a
 * LightException as a warning. doUIUpdateLogic then calls preDoGUI, then exceptionError,
 * exceptionWarn or, when nothing was recorded, normalDoGUI, and finally postDoGUI. With trace set,
 * the WaitDialog is opened before the work and released and auto-closed after it; the notify
 * methods let processNotGUI post progress lines to it.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.awt.Component;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.commandsystem.UserStatusNotifier;
import ru.selvotro.grossbuch.client.gui.dialogs.wait.WaitDialog;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.gui.threadutil.SwingWorkerVariant;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Шаблон для отрисовки прогресса выполнения команды
 */
public abstract class CommandPrototype implements UserStatusNotifier {

    /**
     * 
     * @param jcomp
     * @param trace
     */
    protected void process(final Component jcomp, final boolean trace) {
	// jcomp is handed to the worker; trace decides whether the wait dialog takes part.
	SwingWorkerVariant aWorker = new SwingWorkerVariant(jcomp) {

	    /**
	     * Строка
	     */
	    private String exceptionString = null;

	    /**
	     * Тип ошибки
	     */
	    private int type;

	    /**
	     * Предупреждение
	     */
	    private final int TYPE_WARN = 0;

	    /**
	     * Ошибка
	     */
	    private final int TYPE_ERROR = 1;

	    @Override
	    protected void doNonUILogic() {

		// startNotification only queues the dialog on the event thread, so processNotGUI may start
		// before the dialog is visible.
		if (trace)//начало отрисовки прогресса
		    startNotification();

		try {

		    // One command at a time: commands started together (the plans and budgets loaded
		    // on login) share the engine's state and open and close the same database files.
		    synchronized (CommandPrototype.class) {
			processNotGUI();
		    }

		} catch (HeavyException e) {
		    // Only these two exception types are recorded; a non-null exceptionString sends
		    // doUIUpdateLogic to an error branch instead of normalDoGUI.
		    type = TYPE_ERROR;
		    exceptionString = e.getExceptionString();
		} catch (LightException e) {
		    type = TYPE_WARN;
		    exceptionString = e.getExceptionString();
		}

		// releaseButton and then tryToAutoClose are queued after the work, whatever its outcome.
		if (trace) {
		    finishNotification();
		    //окончание
		    notifyClose();
		}

	    }

	    @Override
	    protected void doUIUpdateLogic() {

		preDoGUI();

		// type is read only when exceptionString is set, so its default 0, equal to TYPE_WARN,
		// never selects a branch on its own.
		if (exceptionString != null) {
		    switch (type) {
		    case TYPE_WARN:
			exceptionWarn(exceptionString);
			break;
		    case TYPE_ERROR:
			exceptionError(exceptionString);
			break;
		    }
		} else {
		    normalDoGUI();
		}

		postDoGUI();
	    }
	};
	aWorker.start();

    }



    /**
     * @throws HeavyException
     * @throws LightException
     */
    protected abstract void processNotGUI() throws HeavyException,
    LightException;

    protected abstract void preDoGUI();

    protected abstract void normalDoGUI();

    protected abstract void postDoGUI();

    // ОТРИСОВКА ОШИБОК

    /**
     * 
     * @param exceptionString
     */
    protected void exceptionWarn(final String exceptionString) {
	((Application) Application.getInstance()).showWarnMSG(exceptionString);
    }

    /**
     * 
     * @param exceptionString
     */
    protected void exceptionError(final String exceptionString) {
	((Application) Application.getInstance())
		.showErrorMSG(exceptionString);
    }

    // ОТРИСОВКА ПРОГРЕССА

    /**
     * Start of task - модальный диалог
     */
    protected void startNotification() {
	// Each dialog call in these methods goes through invokeLater, so a caller on the worker thread
	// only queues the change and does not wait for it.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().showMeDialog();
	    }
	});
    }

    /**
     * Окончание задачи - разблокировка кнопки диалога
     */
    protected void finishNotification() {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().releaseButton();
	    }
	});
    }

    @Override
    public void notifyStart(final String description) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().addMessageStart(description);
	    }
	});
    }

    @Override
    public void notifyFinish(final String description) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().addMessageFinish(description);
	    }
	});
    }

    @Override
    public void notifyError(final String description) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().addMessageError(description);
	    }
	});
    }

    @Override
    public void notifyWarning(final String description) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().addMessageWarning(description);
	    }
	});

    }

    @Override
    public void notifyClose() {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		WaitDialog.getInstance().tryToAutoClose();
	    }
	});
    }

}
