/*
 * Builds the main window and drives program start-up. main picks a store directory by operating
 * system, sets the Plastic XP look and feel, preloads two classes, wires the close handler and a
 * TiersConnector export observer, then builds the menu, title and panel while a wait frame is
 * shown. A SwingWorkerVariant then starts the internal database; if that throws, it closes the
 * databases and retries from successive backups, exiting when none is left or a restore fails. On
 * success it disposes the wait frame, shows the maximised window and then first-start help or
 * startup tips. The static instance and MainModel's fatal-error flag are shared with CloseAdapter
 * and the dialog helpers below.
 */
package ru.selvotro.grossbuch.gui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyBluer;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.hsqldb.DatabaseManager;
import org.jdesktop.swingx.JXStatusBar;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CmpGetIDCommand;
import ru.selvotro.grossbuch.client.custom.CustomPropertiesEngine;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.tips.TipShower;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch.gui.startframe.ProgressFrame;
import ru.selvotro.grossbuch.gui.threadutil.SwingWorkerVariant;
import ru.selvotro.grossbuch.gui.utils.UIFSplitPane;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainMenu;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.MianToolBar;
import ru.selvotro.grossbuch2.gui.bodys.BodyManager;
import ru.selvotro.grossbuch2.gui.leftmenus.LeftMenuManager;
import ru.selvotro.grossbuch2.reports.ReportSystemInit;

/** Main application frame and program entry point. */
public class Application extends JFrame {

	private static final long serialVersionUID = -697397100472567642L;
	
	/**
	 * Chosen once at class load: 650x510 when LookUtils reports a low-resolution screen, otherwise
	 * 730x560.
	 */
	public static final Dimension PREFERRED_SIZE = LookUtils.IS_LOW_RESOLUTION ? new Dimension(
            650, 510) : new Dimension(730, 560);
	/**
	 * Null until main assigns it, so getInstance returns null before start-up reaches that point.
	 */
	private static JFrame instance;
	private FormLayout layout;
	/**
	 * Created in main with this frame and registered with GBInternalEngine as an export observer.
	 */
	private TiersConnector connector;

	/** Create main panel */
	private JComponent buildPanel() {
		// One column stretched to full width, and three rows: the toolbar at least 25 dialog units
		// or its preferred height, the split pane taking all remaining height, and a fixed
		// 20-pixel row for the status bar.
		layout = new FormLayout("fill:pref:grow", "fill:min(25dlu;p),fill:pref:grow, 20px");

		MianToolBar toolbar = new MianToolBar();

		LeftMenuManager leftMenuManager = new LeftMenuManager();
		BodyManager bodyManager = new BodyManager();

		// Assigned only here, so buildPanel must run before setMessage2StatusBar is called.
		statusBar = new JXStatusBar();

		JSplitPane splittedPane = UIFSplitPane.createStrippedSplitPane(SwingConstants.VERTICAL, leftMenuManager,
				bodyManager);
		splittedPane.setPreferredSize(new Dimension(800, 600));
		splittedPane.setDividerLocation(250);
		splittedPane.resetToPreferredSizes();

		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);

		builder.add(toolbar, cc.xy(1, 1));
		builder.add(splittedPane, cc.xy(1, 2));
		// The status bar fills its 20-pixel row horizontally and is aligned to the row's bottom
		// edge.
		builder.add(statusBar, cc.xy(1, 3, CellConstraints.FILL, CellConstraints.BOTTOM));

		return builder.getPanel();
	}

	/** main run for programm */
	public static void main(final String[] args) {
		// The store lies in the OS default place: APPDATA on Windows, "data" beside pribero.jar elsewhere.
		File store = System.getProperty("os.name").startsWith("Windows") ? MainConfigSingletone.getDefaultFileNewWin()
				: MainConfigSingletone.getDefaultFileNewUnix();
		// Creates the directory and any missing parents before its absolute path is stored in the
		// main config.
		store.mkdirs();
		MainConfigSingletone.getInstance().setPathToStore(store.getAbsolutePath());
		// If the look and feel cannot be set, only a line is printed and start-up goes on with the
		// current look and feel.
		try {
			PlasticXPLookAndFeel.setMyCurrentTheme(new SkyBluer());
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		} catch (Exception exc) {
			System.out.println("ERROR: UIMANAGER");
		}

		final Application appLink = new Application();
		
		// Swing's UIDefaults reads the "ClassLoader" entry when loading UI delegate classes, so
		// delegates are looked up through this application's class loader.
		UIManager.getLookAndFeelDefaults().put("ClassLoader",appLink.getClass().getClassLoader());

		// Class.forName loads and initialises both classes so their static initialisers run now; a
		// failure is printed and start-up continues.
		try {
			Class.forName("ru.selvotro.grossbuch.client.gui.wizards.ProdComponentFactory");
			Class.forName("ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod.FactoryBuilder");
		} catch (Exception exc) {
			System.out.println("ERROR: failed to load helper");
			exc.printStackTrace();
		}

		// Closing the main frame goes through CloseAdapter, which closes the databases, may write
		// a backup and exits.
		appLink.addWindowListener(new CloseAdapter());

		// Published before the panel is built and before the worker starts.
		instance = appLink;
		appLink.connector = new TiersConnector(appLink);
		GBInternalEngine.getInstance().addExportObserver(appLink.connector);

		// Wait frame shown during start-up; closing it exits the JVM because of EXIT_ON_CLOSE.
		final JFrame pFrame = new JFrame();
		pFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ProgressFrame.buildWaitFrame(pFrame);

		// Menu, title and panel are built before the worker starts, so the window is ready to show
		// once initialisation succeeds.
		appLink.setJMenuBar(new MainMenu());
		appLink.setTitle(ResourceManager.getInstance().getTextString("programm.caption"));
		appLink.getContentPane().add(appLink.buildPanel());

		// в случае если процесс не сможет продолжиться, мы попросту выйдем из системы
		// !!! exit from system
		new SwingWorkerVariant(pFrame) {

      		// Set when EnvEngine reports a first start; doUIUpdateLogic then shows first-start
      		// help instead of tips.
      		private boolean firstStart = false;
      		// When non-null, doUIUpdateLogic shows it through showErrorMSG and does not show the
      		// main window.
      		private String exceptionString = null;

      		protected void doNonUILogic() {
      		    // Null means initialise from the current store without restoring any backup first.
      		    processFromBackup(null);
      		}

      		// Recurses through getBackup until initialisation succeeds or the JVM exits. Example:
      		// initialisation throws on the live store, so getBackup(null) asks BackupProcessor for
      		// a next backup, say B1; processFromBackup(B1) warns the user, restores B1 and
      		// initialises again; if that throws too, getBackup(B1) asks for the backup after B1,
      		// and so on until getNextBackup returns null.
      		private void processFromBackup(File templateBackup) {
      		    boolean proceed = true; // cleared when restoring fails

      		    if (templateBackup != null) { // restore from the given backup first
      		        weProcessBackup(templateBackup);
      		        // A failed restore ends in canNotProcessBackup, which shows a fatal dialog and
      		        // exits the JVM.
      		        if (!BackupProcessor.restoreBackup(templateBackup)) {
      		            canNotProcessBackup();
      		            proceed = false;
      		        }
      		    }
      		    if (proceed) {
      		        try {
      		            // Order matters: the internal database is started first, then report
      		            // presenters are initialised, then the CustomPropertiesEngine singleton is
      		            // obtained; an exception from any step goes to the backup path.
      		            GBInternalEngine.getInstance().initInternalDataBase();
      		            ReportSystemInit.initReportsPresentors();
      		            CustomPropertiesEngine.getInstance();

      		            if (EnvEngine.getInstance().isFirsrStart()) {
      		                // The start flag is written and a CmpGetIDCommand is queued with
      		                // TYPE_CMP_CREATE only on this path.
      		                EnvEngine.getInstance().createStartFlag();
      		                GBInternalEngine.getInstance().addCommnad(new CmpGetIDCommand(), ICommunicationCommand.TYPE_CMP_CREATE);
      		                firstStart = true;
      		            }
      		        } catch (HeavyException ex) {
      		           ex.printStackTrace();
      		            getBackup(templateBackup);
      		        } catch (LightException ex) {
                        ex.printStackTrace();
      		            getBackup(templateBackup);
      		        } catch (Exception ex) {
      		           ex.printStackTrace();
      		            getBackup(templateBackup);
      		        }
      		    }
      		}

      		private void getBackup(File templateBackup) {
      		    // Databases are closed before the next backup is restored over the store.
      		    databaseConnectionsClose();
      		    File nextBackup = BackupProcessor.getNextBackup(templateBackup);
      		    // Null from getNextBackup means no backup is left to try, which ends in a fatal
      		    // dialog and exit.
      		    if (nextBackup == null) { // we have no files to restore from!!!
      		        alertNoValuableBackupsLeft();
      		    } else {
      		        processFromBackup(nextBackup);
      		    }
      		}

      		// invokeAndWait runs the dialog on the event thread and blocks this code until the
      		// user closes it; if the wait is interrupted or the dialog throws, the trace is
      		// printed and the restore still goes ahead.
      		private void weProcessBackup(final File f) {
      		    try {
      		        SwingUtilities.invokeAndWait(new Runnable() {
      		            public void run() {
      		                final Object[] options = { ResourceManager.getInstance().getTextString(
      								"dialog.common.restore") };

      		                String message = ResourceManager
      										.getInstance()
      										.getTextString(
      												"dialog.backup.warn.preffix")
      										+ BackupProcessor
      														.getBackUpDescription(f);
      		                String title = ResourceManager
      										.getInstance()
      										.getTextString(
      												"dialog.backup.warn.header");

      		                // With a custom options array, the one-element array sets the only
      		                // button; the returned choice is not used.
      		                JOptionPane.showOptionDialog(appLink, message, title,
      		                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
      		            }
      		        });
      		    } catch (InterruptedException e) {
      		        e.printStackTrace();
      		    } catch (InvocationTargetException e) {
      		        e.printStackTrace();
      		    }
      		}

      		// The fatal flag is set before the dialog, so closing the main window meanwhile makes
      		// CloseAdapter skip its backup; the JVM exits whether or not the dialog succeeds.
      		private void alertNoValuableBackupsLeft() {
      		    MainModel.getInstance().setHasFatalError(true);
      		    try {
      		        SwingUtilities.invokeAndWait(new Runnable() {
      		            public void run() {
      		                final Object[] options = { ResourceManager.getInstance().getTextString("dialog.common.fatal") };

      		                String message = ResourceManager.getInstance().getTextString(
      										"dialog.backup.error.message");
      		                String title = ResourceManager.getInstance().getTextString(
      										"dialog.backup.error.header");

      		                JOptionPane.showOptionDialog(appLink, message, title,
      		                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
      		            }
      		        });
      		    } catch (InterruptedException e) {
      		        e.printStackTrace();
      		    } catch (InvocationTargetException e) {
      		        e.printStackTrace();
      		    }
      		    System.exit(0);
      		}

      		// Shows the same fatal dialog text as alertNoValuableBackupsLeft, and also exits the
      		// JVM after it.
      		private void canNotProcessBackup() {
      		    MainModel.getInstance().setHasFatalError(true);
                   try {
                       SwingUtilities.invokeAndWait(new Runnable() {
                           public void run() {

                               final Object[] options = { ResourceManager.getInstance().getTextString("dialog.common.fatal") };

                               String message = ResourceManager
        									.getInstance()
        									.getTextString(
        											"dialog.backup.error.message");
                               String title = ResourceManager
        									.getInstance()
        									.getTextString(
        											"dialog.backup.error.header");

                               JOptionPane.showOptionDialog(appLink, message, title,
                                       JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                           }
                       });
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   } catch (InvocationTargetException e) {
                       e.printStackTrace();
                   }
                   System.exit(0);
      		}

      		private void databaseConnectionsClose() {
      		    DatabaseManager.closeDatabases(1);
      		}

      		protected void doUIUpdateLogic() {
      		    if (exceptionString != null) {
      		        appLink.showErrorMSG(exceptionString);
      		    } else {
      		        // The frame is sized and centred before maximising, so setMyLocation works
      		        // from 1000x700 and these become the window's normal bounds.
      		        appLink.setSize(new Dimension(1000, 700));
      		        appLink.setMyLocation();

      		        // The wait frame is disposed only on success; the error branch leaves it open.
      		        pFrame.dispose();

      		        appLink.setExtendedState(JFrame.MAXIMIZED_BOTH);

      		        // run real programm
      		        if (!appLink.isVisible()) {
      		            appLink.setVisible(true);
      		        }

      		        appLink.setExtendedState(JFrame.MAXIMIZED_BOTH);
      		        appLink.setLocale(ResourceManager.getInstance().getCurrLocale());
      		        appLink.getInputContext().selectInputMethod(ResourceManager.getInstance().getCurrLocale());
      		        // First-start help is placed using the frame's location and size; otherwise
      		        // tips appear only when TipShower.showOnStartup returns true.
      		        if (firstStart) {
      		            HelpEngine.getInstance().showFirstStart(true, appLink.getLocation(), appLink.getSize());
      		        } else if (TipShower.showOnStartup()) {
      		            TipShower frame = TipShower.showFrame();

      		            frame.tuneLocation();
      		            frame.setVisible(true);
      		        }
      		    }
      		}
		}.start();
	}

	/** Find the point to locate frame. */
	private void setMyLocation() {
		// Get the dimensions of the screen as a Dimension object.
		// To get the height, width fields.
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();

		// Get the size of the frame as a Dimension object.
		Dimension frameDimension = this.getSize();

		// Finds the upper left (x,y) coordinates.
		int x = (screenDimension.width - frameDimension.width) / 2;
		// Centres the frame on the screen. Example: a 1920x1080 screen and a 1000x700 frame give x
		// = 460 and y = 190; a frame larger than the screen gives negative coordinates.
		int y = (screenDimension.height - frameDimension.height) / 2;

		// Resets the location the frame.
		this.setLocation(x, y);
	}

	/** Return Frame */
	public static JFrame getInstance() {
		return instance;
	}

	/** reload entire Application code */
	private void reloadApplication() {
		// The warning blocks until the user closes it, then the JVM exits.
		showWarnMSG(ResourceManager.getInstance().getTextString("dialog.error.system.reload.text"));
		System.exit(0);
	}

	/** reinstall entire Application code */
	private void reinstallApplication() {
		// Removes the flag that processFromBackup creates on a first start, then shows the reload
		// warning and exits.
		EnvEngine.getInstance().removeStartFlag();
		reloadApplication();
	}

	/** shorter call for showConfirmDialog */
	public boolean showConfirmDLG(String caption, String text) {
		// Returns true only when the first ("yes") button is chosen; "no" or closing the dialog
		// (-1) gives false. The caption is passed as the dialog's message and text as its title.
		Object[] opts = { ResourceManager.getInstance().getTextString("dialog.common.yes"),
				ResourceManager.getInstance().getTextString("dialog.common.no") };
		return JOptionPane.showOptionDialog(this, caption, text, JOptionPane.YES_NO_OPTION,
												JOptionPane.QUESTION_MESSAGE, null, opts, opts[0]) == 0;
	}

	/** show simple warn message */
	public void showWarnMSG(String caption, String text) {
		// The caption is shown as the message body and text as the title; with one custom option,
		// the choice is ignored.
		Object[] options = { ResourceManager.getInstance().getTextString("dialog.common.close") };
		JOptionPane.showOptionDialog(this, caption, text, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
												options, options[0]);
	}

	/** show conscrete message to user */
	public void showWarnMSG(String caption) {
		Object[] options = { ResourceManager.getInstance().getTextString("dialog.common.close") };
		JOptionPane.showOptionDialog(this, caption, ResourceManager.getInstance()
				.getTextString("dialog.error.user.title"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				options, options[0]);
	}

	/** show error message and ask for fatalEror processing */
	public void showErrorMSG(String caption) {
		// The fatal flag is set before the dialog, so a later window close skips the backup in
		// CloseAdapter.
		MainModel.getInstance().setHasFatalError(true);
		Object[] options = {
				ResourceManager.getInstance().getTextString("dialog.error.system.reload.btn"),
				ResourceManager.getInstance().getTextString("dialog.error.system.reinstall.btn") };
		// The reinstall button (options[1]) is the default choice.
		int n = JOptionPane.showOptionDialog(this, caption, ResourceManager.getInstance()
				.getTextString("dialog.error.system.title"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
				null, options, options[1]);
		if (n == 0) {
			reloadApplication();
		} else if (n == 1) {
			reinstallApplication();
		} else if (n == JOptionPane.CLOSED_OPTION) {
			reinstallApplication();
		}
	}

	/** only reload or reinstall is allowed */
	public void showFatalErrorMSG(String caption) {
		MainModel.getInstance().setHasFatalError(true);
		Object[] options = {
				ResourceManager.getInstance().getTextString("dialog.error.system.reload.btn"),
				ResourceManager.getInstance().getTextString("dialog.error.system.reinstall.btn") };
		int n = JOptionPane.showOptionDialog(this, caption, ResourceManager.getInstance()
				.getTextString("dialog.error.system.title"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
				null, options, options[1]);
		// Unlike showErrorMSG, closing the dialog (-1) matches neither branch, so the method
		// returns with the fatal flag still set.
		if (n == 0) {
			reloadApplication();
		} else if (n == 1) {
			reinstallApplication();
		}
	}

	/** utility structure for JXStatusBar */
	private JXStatusBar statusBar;

	/** Set message to status bar. */
	public void setMessage2StatusBar(String message) {
		// Replaces everything in the status bar with one label; revalidate and repaint make the
		// change visible right away.
		statusBar.removeAll();
		statusBar.add(new JLabel(message));
		statusBar.revalidate();
		statusBar.repaint();
	}
}
