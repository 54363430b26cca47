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

/**
 * Type-selection screen. Six radio buttons are bound to the shared AccountType, with an optional
 * HTML help pane below them.
 */
public class Screen1 extends JPanel {
	/**
	 * 
	 * An object of this class represents the first screen of the account's
	 * wizard for selection the type of account
	 * 
	 */

	private static final long serialVersionUID = 1L;

	private AccountType baseModel;

	private JEditorPane m_jeditorpane1;

	private JRadioButton m_jradiobutton1;

	private JRadioButton m_jradiobutton2;

	private JRadioButton m_jradiobutton3;

	private JRadioButton m_jradiobutton4;

	private JRadioButton m_jradiobutton5;

	private JRadioButton m_jradiobutton6;

	private MainScreen par;

	/**
	 * Read once per instance. The editor pane exists only when this is true, so every use of it
	 * checks this flag.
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
		// par must be set before initComponents(), because building the presentation model calls
		// updateHelpWindow(), which calls par.updateActions().
		this.setPar(par);
		initComponents();

		// Row 7 holds the help pane. It grows with the panel and is at least 80 DLU high.
		FormLayout formLayout = new FormLayout(
				"2DLU:GROW,LEFT:DEFAULT:NONE,4DLU,LEFT:DEFAULT:NONE,2DLU:GROW",
				"CENTER:25DLU:NONE,CENTER:9DLU:NONE,CENTER:25DLU:NONE,CENTER:9DLU:NONE,CENTER:25DLU:NONE,CENTER:9DLU:NONE,[DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		this.setLayout(formLayout);
		this.add(m_jradiobutton1, cc.xy(2, 1, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(m_jradiobutton2, cc.xy(4, 1, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(m_jradiobutton3, cc.xy(2, 3, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(m_jradiobutton4, cc.xy(4, 3, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(m_jradiobutton5, cc.xy(2, 5, CellConstraints.LEFT,
				CellConstraints.FILL));
		this.add(m_jradiobutton6, cc.xy(4, 5, CellConstraints.LEFT,
				CellConstraints.FILL));

		if (helpPanel) {
			JScrollPane jsp = new JScrollPane(m_jeditorpane1);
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
			m_jeditorpane1 = new JEditorPane("text/html", "");
			m_jeditorpane1.setEditable(false);
		}

		// All six buttons share the "accIndex" model. Button i selects index i (0 to 5) and is
		// labelled with getAccType(i).
		PresentationModel<AccountType> presentationModel = new Screen1Presentation(
				baseModel);
		ValueModel radioModel = presentationModel.getModel("accIndex");

		m_jradiobutton1 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(0), baseModel.getAccType(new Integer(0)));
		m_jradiobutton2 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(1), baseModel.getAccType(new Integer(1)));
		m_jradiobutton3 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(2), baseModel.getAccType(new Integer(2)));
		m_jradiobutton4 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(3), baseModel.getAccType(new Integer(3)));
		m_jradiobutton5 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(4), baseModel.getAccType(new Integer(4)));
		m_jradiobutton6 = BasicComponentFactory.createRadioButton(radioModel,
				new Integer(5), baseModel.getAccType(new Integer(5)));

	}

	/**
	 * Reloads the help text for the current account type and refreshes the host screen's actions.
	 */
	private void updateHelpWindow() {

		if (helpPanel) {
			// Clearing first makes the read at offset 0 replace the old help text instead of
			// adding to it.
			m_jeditorpane1.setText("");
			HTMLEditorKit kit = (HTMLEditorKit) m_jeditorpane1.getEditorKit();
			HTMLDocument doc = (HTMLDocument) m_jeditorpane1.getDocument();
			StringReader reader = new StringReader(this.baseModel.getAccHelp());
			try {
				kit.read(reader, doc, 0);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			reader.close();
		}

		// Runs even when help is hidden, so the host's action states are refreshed on every help
		// change.
		this.par.updateActions(new boolean[] { false, true, false, true });

		// Moves the view back to the top of the newly loaded text.
		if (helpPanel)
			m_jeditorpane1.setCaretPosition(0);
		Helper.fitDialog(this);
	}

	private class Screen1Presentation extends PresentationModel<AccountType> {

		private static final long serialVersionUID = 1L;

		public Screen1Presentation(AccountType model) {
			super(model);
			initEventHandling();
		}

		private void initEventHandling() {
			// Rerenders the help whenever the model's help text changes.
			getModel("accHelp").addValueChangeListener(
					new PropertyChangeListener() {

						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							updateHelpWindow();
						}

					});
			// Initial render for the type selected when the screen is built.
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
