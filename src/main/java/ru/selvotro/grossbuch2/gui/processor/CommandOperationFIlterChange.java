/*
 * Command with no background work: processNotGUI is empty, and running it through CommandPrototype
 * only clears the status bar in preDoGUI.
 */
package ru.selvotro.grossbuch2.gui.processor;

import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CommandOperationFIlterChange extends CommandPrototype {

    public void change() {
	// trace is false, so no wait dialog appears; the worker still runs and reaches the GUI hooks.
	process((Application) Application.getInstance(), false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#processNotGUI()
     */
    @Override
    protected void processNotGUI() throws HeavyException, LightException {

    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#preDoGUI()
     */
    @Override
    protected void preDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#normalDoGUI()
     */
    @Override
    protected void normalDoGUI() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#postDoGUI()
     */
    @Override
    protected void postDoGUI() {
    }

}
