package ru.selvotro.grossbuch2.gui.processor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.fileutils.JarHelper;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * this class implements Command 
 */
public class CommandCreateBackUp extends CommandPrototype {
	/**
	 * source database properties file
	 */
	private final String src;
	/**
	 * target jar file name
	 */
	private final String jar;
	/**
	 * public constructor
	 * @param src source database properties file
	 * @param jar target jar file name
	 */
	public CommandCreateBackUp(final String src, final String jar) {
		super();
		this.src = src;
		this.jar = jar;
	}
	/**
	 * start create backup operation
	 */
	public void createBackup() {
		process(((Application)Application.getInstance()), false);
	}

	
	@Override
	protected void preDoGUI() {
	}
	/**
	 * do process backup operation here
	 */
	@Override
	protected void processNotGUI() throws HeavyException, LightException {
        JarHelper jh = new JarHelper(new File(this.src), this.jar);
		try {
			jh.process();
		} catch (IOException ioe) {
			try {
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run(){
						((Application)Application.getInstance()).showWarnMSG(ResourceManager.getInstance().getTextString("msg.warn.zip"));
					}
				});
			} catch (InterruptedException ie2) {
				ie2.printStackTrace();
			} catch (InvocationTargetException ite) {
				ite.printStackTrace();
			}					
		}
	}

	@Override
	protected void normalDoGUI() {}

	@Override
	protected void postDoGUI() {}
}
