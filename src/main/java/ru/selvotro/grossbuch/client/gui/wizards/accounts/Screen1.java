/*
 * Builds the first page of the account wizard, where six radio buttons choose the kind of account
 * by writing a type constant into the shared AccountType model's accIndex property. When the
 * environment enables in-dialog help, an HTML pane below the buttons shows the model's accHelp
 * text, reloaded whenever that property changes. Each reload also reports a fixed set of action
 * flags to the host MainScreen and refits the dialog. The host must be set before initComponents,
 * since the presentation model refreshes the help while it is being constructed.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountType;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen1 extends JPanel {
	/**
	 * 
	 * An object of this class represents the first screen of the account's
	 * wizard for selection the type of account
	 * 
	 */

	private static final long serialVersionUID = 1L;

	private AccountType baseModel;

	private JEditorPane helpPane;

	private JRadioButton cashRadio;

	private JRadioButton bankRadio;

	private JRadioButton creditCardRadio;

	private JRadioButton creditRadio;

	private JRadioButton depositRadio;

	private JRadioButton subAccountRadio;

	private MainScreen par;

	/**
	 * Read from EnvEngine once per instance before the constructor body runs, so initComponents
	 * and the layout below see the same setting.
	 */
	private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

	/**
	 * Constructs the screen to select the type of account
	 * 
	 * @param par
	 *            a reference to host screen
	 * @param baseModel
	 *            a shared instance of AccountType model
	 */
	public Screen1(MainScreen par, AccountType baseModel) {
		super();
		this.baseModel = baseModel;
		// par must be set before initComponents, because building the presentation model there
		// calls updateHelpWindow, which calls par.updateActions.
		this.setPar(par);
		initComponents();

		// Radio buttons sit in rows 1, 3 and 5 of columns 2 and 4; row 7 is the growing row that
		// takes the help pane across all five columns.
		FormLayout formLayout = new FormLayout(
				"2DLU:GROW,LEFT:DEFAULT:NONE,4DLU,LEFT:DEFAULT:NONE,2DLU:GROW",
				"CENTER:25DLU:NONE,CENTER:9DLU:NONE,CENTER:25DLU:NONE,CENTER:9DLU:NONE,CENTER:25DLU:NONE,CENTER:9DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(formLayout);
		this.add(cashRadio, cc.xy(2, 1, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(bankRadio, cc.xy(4, 1, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(creditCardRadio, cc.xy(2, 3, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(creditRadio, cc.xy(4, 3, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(depositRadio, cc.xy(2, 5, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(subAccountRadio, cc.xy(4, 5, CellConstraints.LEFT,
				CellConstraints.FILL));

		// Without the environment flag helpPane is never created, so nothing is wrapped or added
		// here.
		if (helpPanel) {
			JScrollPane jsp = new JScrollPane(helpPane);
			jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.add(jsp, cc.xyw(1, 7, 5, CellConstraints.FILL,
					CellConstraints.FILL));
		}
	}

	/**
	 * Initialization of the panel
	 */
	private void initComponents() {

		if (helpPanel) {
			// Created before the presentation model below, whose constructor writes help text into
			// it straight away.
			helpPane = new JEditorPane("text/html", "");
			helpPane.setEditable(false);
		}

		PresentationModel<AccountType> presentationModel = new Screen1Presentation(
				baseModel);
		// All six buttons share this one model: each is selected when accIndex equals its type
		// constant and sets accIndex to that constant when clicked, so they act as a single group.
		ValueModel radioModel = presentationModel.getModel("accIndex");

		// Button labels come from getAccType of the same shared model.
		cashRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_CASH, baseModel.getAccType(AccountType.TYPE_CASH));
		bankRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_DEBET, baseModel.getAccType(AccountType.TYPE_DEBET));
		creditCardRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_CC, baseModel.getAccType(AccountType.TYPE_CC));
		creditRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_CREDIT, baseModel.getAccType(AccountType.TYPE_CREDIT));
		depositRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_DEPOSIT, baseModel.getAccType(AccountType.TYPE_DEPOSIT));
		subAccountRadio = BasicComponentFactory.createRadioButton(radioModel,
				AccountType.TYPE_SUBACC, baseModel.getAccType(AccountType.TYPE_SUBACC));

	}

	private void updateHelpWindow() {

		if (helpPanel) {
			// Clears the previous help first, since kit.read inserts at offset 0 and would
			// otherwise add to the old text.
			helpPane.setText("");
			HTMLEditorKit kit = (HTMLEditorKit) helpPane.getEditorKit();
			HTMLDocument doc = (HTMLDocument) helpPane.getDocument();
			StringReader reader = new StringReader(this.baseModel.getAccHelp());
			try {
				// Read failures are only printed; the pane may stay empty, and the steps below
				// still run.
				kit.read(reader, doc, 0);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			reader.close();
		}

		// Called on every refresh, even when the help pane is disabled, with the same four flags
		// each time.
		this.par.updateActions(new boolean[] { false, true, false, true });

		// Moves the caret to the start so the scroll pane shows the top of the newly loaded text.
		if (helpPanel)
			helpPane.setCaretPosition(0);
		Helper.fitDialog(this);
	}

	/**
	 * Presentation model used only to bind the radio buttons and to watch accHelp; it edits the
	 * shared AccountType directly, without buffering.
	 */
	private class Screen1Presentation extends PresentationModel<AccountType> {

		private static final long serialVersionUID = 1L;

		public Screen1Presentation(AccountType model) {
			super(model);
			initEventHandling();
		}

		private void initEventHandling() {
			getModel("accHelp").addValueChangeListener(
					new PropertyChangeListener() {

						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							updateHelpWindow();
						}

					});
			// Fills the help once at construction so the page shows text before accHelp first
			// changes.
			updateHelpWindow();
		}

	}

	/**
	 * @return the par
	 */
	public MainScreen getPar() {
		return par;
	}

	/**
	 * @param par
	 *            the par to set
	 */
	public void setPar(MainScreen par) {
		this.par = par;
	}

}
