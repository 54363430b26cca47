/*
 * Hosts the update wizard: a header, a holder panel showing one step screen at a time, and a bar
 * of four actions, Back, Next, Finish and Cancel. currentScreen records the step; a click changes
 * it, and showScreen rebuilds the holder with a new step panel built from this screen and the
 * shared UpdateMainModel. Finish opens a ProgressMonitor and raises the model's load flag; outside
 * code then reports the outcome through closeMonitor or closeMonitorWidthException and reads the
 * error flag. setCOp must be called before Cancel is used, because Cancel closes through that
 * callback.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

import ru.selvotro.grossbuch.client.gui.update.GBCommonException;
import ru.selvotro.grossbuch.client.gui.update.GBGetUpdateDataException;
import ru.selvotro.grossbuch.client.gui.update.InternalException;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.helper.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;

/**
 * Главный экран - здесь находится контейнер с текущей панелью и 4-мя кнопками: Back, Next, Finish, Cancel
 * 
 */
public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	private WizardHeader wh;
	private JPanel holder;
	private JPanel buttonPan;

	/**
	 * Index of the shown step, one of the screen constants below; the constructor sets it from the
	 * model's update type.
	 */
	private int currentScreen;

	private Action back;
	private Action next;
	private Action finish;
	private Action cancel;

	/**
	 * Actions in the fixed order Back, Next, Finish, Cancel, which is also the order in which
	 * updateActions reads its flags.
	 */
	private Action[] actHolder;

	// Кнопки
	public class WizardButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String text) {
			super(text);
		}

		public void actionPerformed(ActionEvent e) {
			// A JButton built from an Action with no command key reports its label as the command,
			// so the click is matched by its localized text, ignoring case. A command that matches
			// none of the four labels does nothing.
			String activeEvent = e.getActionCommand();
			if (activeEvent.equalsIgnoreCase(Helper.getTextStringByKey("wizard.button.back"))) {
				processBack();
			} else if (activeEvent.equalsIgnoreCase(Helper.getTextStringByKey("wizard.button.next"))) {
				processNext();
			} else if (activeEvent.equalsIgnoreCase(Helper.getTextStringByKey("wizard.button.finish"))) {
				processFinish();
			} else if (activeEvent.equalsIgnoreCase(Helper.getTextStringByKey("wizard.button.cancel"))) {
				processCancel();
			}
		}

		private void processBack() {
			switch (currentScreen) {
				case GETGBLIST_SCREEN:
					// Back from the list screen goes to the info screen that matches the update
					// type: true gives the special one. On any other step the step stays the same
					// and showScreen below rebuilds it.
					currentScreen = mainModel.getUpdateType() ? INFO_SCREEN_SPECIAL : INFO_SCREEN;
					break;
				default:
					break;
			}
			showScreen();
		}

		private void processNext() {
			// Both info screens lead to the list screen; any other step is rebuilt unchanged.
			switch (currentScreen) {
				case INFO_SCREEN:
					currentScreen = GETGBLIST_SCREEN;
					break;
				case INFO_SCREEN_SPECIAL:
					currentScreen = GETGBLIST_SCREEN;
					break;
				default:
					break;
			}
			showScreen();
		}

		private void processFinish() {
			// The title uses the size set through setMonitorUpdateSize, e.g. 2048 gives "Loading
			// update 2048 byte", or 0 if it was never set. The monitor's range is 0 to 100.
			String title = "Loading update " + getMonitorUpdateSize() + " byte";
			monitor = new ProgressMonitor(MainScreen.this, title, "", 0, 100);
			// A zero delay lets the monitor decide at its first progress update whether to pop up,
			// instead of after the default wait.
			monitor.setMillisToDecideToPopup(0);
			monitor.setProgress(0);
			// запускаем процесс загрузки обновления
			mainModel.setLoadProcessActivated(true);
		}

		private void processCancel() {
			// Throws NullPointerException if setCOp was never called.
			cOp.appClose();
		}

	}

	/**
	 * Closes the progress window only when the user has cancelled it; a running monitor is left
	 * open.
	 */
	public void closeMonitor() {
		// если по каким-то причине процесс был остановлен
		if (monitor != null && monitor.isCanceled()) {
			monitor.close();
		}
	}

	/**
	 * Always closes an open monitor and sets the error flag. A server data error and an internal
	 * error each show their own warning, and any other GBCommonException shows none.
	 */
	public void closeMonitorWidthException(GBCommonException e) {
		// если по каким-то причине процесс был остановлен
		if (monitor != null) {
			monitor.close();
		}
		// показываем ошибку
		if (e instanceof GBGetUpdateDataException) {
			showWarnMSG(Helper.getTextStringByKey("wizard.message.server.error"));
		} else if (e instanceof InternalException) {
			showWarnMSG(Helper.getTextStringByKey("wizard.message.error"));
		}
		// флаг ошибки
		setMonitorError(true);
	}

	/**
	 * These finals have constant initializers, so they can serve as case labels in the switches
	 * above.
	 */
	private final int INFO_SCREEN = 0;
	private final int INFO_SCREEN_SPECIAL = 1;
	private final int GETGBLIST_SCREEN = 2;
	private final int STARTLOAD_SCREEN = 3;

	private IClose cOp;
	private UpdateMainModel mainModel;

	/**
	 * Created anew on each Finish; it stays null until the first one.
	 */
	private ProgressMonitor monitor = null;
	private int monitorUpdateSize = 0;
	private boolean monitorError=false;

	public MainScreen(UpdateMainModel mainModel) {
		this.mainModel = mainModel;
		
		// Must run before the layout code, because that code adds the components created here.
		initComponents();

		CellConstraints cc = new CellConstraints();
		// Column 2 holds everything between 4 DLU margins; rows 2, 4 and 6 take the header, the
		// step holder and the button bar, and only row 4 grows with the panel.
		FormLayout layout =
				new FormLayout("FILL:4DLU:NONE,FILL:260DLU:GROW,FILL:4DLU:NONE",
						"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		this.setLayout(layout);

		this.add(wh, new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
		wh.setMainHeader(Helper.getTextStringByKey("wizard.common.name"));
		this.add(holder, cc.xy(2, 4));
		this.add(buttonPan, cc.xy(2, 6));
		
		currentScreen = (mainModel.getUpdateType()) ? INFO_SCREEN_SPECIAL : INFO_SCREEN;
		showScreen();

	}

	private void initComponents() {

		back = new WizardButtonAction(Helper.getTextStringByKey("wizard.button.back"));
		next = new WizardButtonAction(Helper.getTextStringByKey("wizard.button.next"));
		finish = new WizardButtonAction(Helper.getTextStringByKey("wizard.button.finish"));
		cancel = new WizardButtonAction(Helper.getTextStringByKey("wizard.button.cancel"));

		actHolder = new Action[] { back, next, finish, cancel };

		wh = new WizardHeader();
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		// Each JButton takes its label and enabled state from its Action, so updateActions
		// switches the buttons by way of the actions.
		buttonPan = ButtonBarFactory.buildWizardBar(new JButton(back), new JButton(next), new JButton(finish), new JButton(cancel));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());

	}

	/** Флаги доступности кнопок Back, Next, Finish, Cancel */
	public void updateActions(boolean[] enabledFlags) {
		// Expects at least four flags: index i enables or disables actHolder[i], e.g. {true,
		// false, true, true} turns only Next off. A shorter array applies the flags it has and
		// then throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < actHolder.length; i++) {
			actHolder[i].setEnabled(enabledFlags[i]);
		}
	}

	/**
	 * Empties the holder and adds a freshly built step panel, so nothing from an earlier visit
	 * survives; the holder's BorderLayout puts the panel in the center. A step with no case leaves
	 * the holder and the header as they were.
	 */
	private void showScreen() {
		switch (currentScreen) {
			case INFO_SCREEN:
				holder.removeAll();
				holder.add(new FirstScreen(this, mainModel));
				wh.setAdditionalHeader(Helper.getTextStringByKey("wizard.common.infoscrsimple.header"));
				break;
			case GETGBLIST_SCREEN:
				holder.removeAll();
				holder.add(new SecondScreen(this, mainModel));
				wh.setAdditionalHeader(Helper.getTextStringByKey("wizard.common.gblscrfirst.header"));
				break;
			case INFO_SCREEN_SPECIAL:
				holder.removeAll();
				holder.add(new FirstScreenSpecial(this, mainModel));
				wh.setAdditionalHeader(Helper.getTextStringByKey("wizard.common.infoscrsimple.header"));
				break;
		}
	}

	public void setCOp(IClose cOp) {
		this.cOp = cOp;
	}

	public void setMonitorUpdateSize(int monitorUpdateSize) {
		this.monitorUpdateSize = monitorUpdateSize;
	}

	public int getMonitorUpdateSize() {
		return this.monitorUpdateSize;
	}

	/**
	 * Shows a warning with one localized button. The custom options replace the YES_NO buttons,
	 * and the returned choice is ignored.
	 */
	public void showWarnMSG(String warn) {
		Object[] options = new Object[1];
		options[0] = Helper.getTextStringByKey("wizard.message.button");
		JOptionPane.showOptionDialog(this, warn, Helper.getTextStringByKey("wizard.message.header"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	}

	public ProgressMonitor getMonitor() {
		return monitor;
	}

	public void setMonitorError(boolean monitorError) {
		this.monitorError = monitorError;
	}
	public boolean isMonitorError() {
		return monitorError;
	}

}
