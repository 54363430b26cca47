/*
 * Builds the ledger-choice step of the update wizard: a login and password form with a button for
 * the user's own ledgers, a button for the shared ledgers, and a read-only HTML help pane. Both
 * buttons follow one pattern: they raise a request flag on the shared UpdateMainModel, read the
 * model's error state to either open a list dialog or show a warning, then clear the flag and
 * reset the state. SimpleButtonModel runs FormValidator again on each model change and enables the
 * own-ledgers button only while validation finds no errors. Building the screen also sets the
 * wizard buttons through MainScreen.updateActions.
 */
package ru.selvotro.grossbuch.client.gui.wizards.update;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import ru.selvotro.grossbuch.client.gui.wizards.update.helper.Helper;
import ru.selvotro.grossbuch.client.gui.wizards.update.model.UpdateMainModel;
import ru.selvotro.grossbuch.client.gui.wizards.update.validators.FormValidator;

/**
 * Следующая панель программы обновления - создание панели для выбора гроссбуха: общих и простых
 * 
 */
public class SecondScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	private JEditorPane helpPanel;
	private JScrollPane helpScrollPanel;

	/**
	 * The owning wizard; it must be assigned before initComponents, which calls back into it.
	 */
	private MainScreen mainScreen;
	private UpdateMainModel model;

	
	private static Logger gbLogger = Logger.getLogger(SecondScreen.class.getName());

	public SecondScreen(MainScreen mainScreen, UpdateMainModel model) {
		this.model = model;
		this.mainScreen = mainScreen;
		// Runs after mainScreen is assigned, because it calls mainScreen.updateActions.
		initComponents();

		CellConstraints cc = new CellConstraints();
		// The middle column holds the three parts in rows 2, 4 and 6; the help row is at least 80
		// DLU high and takes the spare height.
		FormLayout layout =
				new FormLayout("2DLU:GROW,LEFT:DEFAULT:NONE,2DLU:GROW",
						"FILL:4DLU:NONE,FILL:50DLU:NONE,FILL:6DLU:NONE,FILL:25DLU:NONE,FILL:6DLU:NONE, [DEFAULT,80DLU]:GROW,FILL:2DLU:NONE");
		this.setLayout(layout);

		this.add(new FirstTypePanel(this.model), cc.xy(2, 2, CellConstraints.CENTER, CellConstraints.FILL));
		this.add(new SecondTypePanel(this.model), cc.xy(2, 4, CellConstraints.CENTER, CellConstraints.FILL));
		this.add(helpScrollPanel, cc.xy(2, 6, CellConstraints.FILL, CellConstraints.FILL));
	}

	/** Создание дополнительных компонентов экрана */
	private void initComponents() {

		helpPanel = new JEditorPane("text/html", "");
		helpPanel.setEditable(false);
		helpPanel.setText("");

		HTMLEditorKit htmlKit = (HTMLEditorKit) helpPanel.getEditorKit();
		HTMLDocument htmlDoc = (HTMLDocument) helpPanel.getDocument();

		// The help HTML is read into the pane's document through its HTML kit at offset 0; read
		// errors are only logged and the screen is still built.
		StringReader sr = new StringReader(Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/update/resources/Wizard_help.res"));

		try {
			htmlKit.read(sr, htmlDoc, 0);
		} catch (IOException e) {
			gbLogger.severe(e.getMessage());
		} catch (BadLocationException e) {
			gbLogger.severe(e.getMessage());
		}
		sr.close();
		
		// Moving the caret to the start makes the scroll pane open at the top of the help text.
		helpPanel.setCaretPosition(0);

		helpScrollPanel = new JScrollPane(helpPanel);
		helpScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		helpScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// Turns Back, Finish and Cancel on and Next off, since Next has no step to go to from
		// here.
		mainScreen.updateActions(new boolean[] { true, false, true, true });

	}

	/**
	 * The same single-button warning as in MainScreen, but positioned relative to this panel.
	 */
	public void showWarnMSG(String warn) {
		Object[] options = new Object[1];
		options[0] = Helper.getTextStringByKey("wizard.message.button");
		JOptionPane.showOptionDialog(this, warn, Helper.getTextStringByKey("wizard.message.header"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
	}

	public class FirstTypePanel extends JPanel implements ActionListener {

		private static final long serialVersionUID = 1L;

		private JTextField userLogin;
		private JTextField userPassword;

		private JButton btnShowOnlyUsersGBS;

		private UpdateMainModel mod;

		public FirstTypePanel(UpdateMainModel model) {
			initDecoration();
			this.mod = model;
			btnShowOnlyUsersGBS = new JButton(Helper.getTextStringByKey("wizard.field.normalgb"));
			// The model object is not stored: it drives the button through listeners it registers,
			// and it sets the button's first enabled state from an initial validation.
			new SimpleButtonModel(model, btnShowOnlyUsersGBS);

			btnShowOnlyUsersGBS.addActionListener(this);

			// The fields write through PropertyAdapter to the model's userLogin and userPassword
			// properties and observe changes made to them. With commit on focus lost set to false
			// they commit on each keystroke, so validation follows typing.
			userLogin = BasicComponentFactory.createTextField(new PropertyAdapter<UpdateMainModel>(this.mod, "userLogin", true), false);
			userPassword = BasicComponentFactory.createTextField(new PropertyAdapter<UpdateMainModel>(this.mod, "userPassword", true), false);

			setLayout(new FormLayout("2DLU,LEFT:70DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU",
					"2DLU,CENTER:18DLU:NONE,2DLU,CENTER:18DLU:NONE,2DLU,CENTER:18DLU:NONE,2DLU,CENTER:18DLU:NONE,2DLU,CENTER:18DLU:NONE"));
			CellConstraints cc = new CellConstraints();

			add(new JLabel(Helper.getTextStringByKey("wizard.field.login")), cc.xy(2, 2, CellConstraints.LEFT, CellConstraints.FILL));
			add(userLogin, cc.xy(4, 2, CellConstraints.FILL, CellConstraints.FILL));

			add(new JLabel(Helper.getTextStringByKey("wizard.field.password")), cc.xy(6, 2, CellConstraints.CENTER, CellConstraints.FILL));
			add(userPassword, cc.xy(8, 2, CellConstraints.FILL, CellConstraints.FILL));

			add(btnShowOnlyUsersGBS, cc.xyw(2, 4, 7, CellConstraints.FILL, CellConstraints.FILL));
		}

		/**
		 * The error state is read right after the request flag is raised, so whatever the model
		 * has recorded for this request chooses the branch; a state matching no case shows
		 * nothing. The user-list dialog is modal, so the resets below run only after it closes.
		 */
		public void actionPerformed(ActionEvent e) {

			mod.setNormalGBListActivated(true);
			switch (mod.getErrorState()) {
				case UpdateMainModel.PARAM_MOD_NOERROR:
					// Диалог отображения списка гроссбухов пользователя
					// Этот диалог модальный
					OnlyUserGBList ag = new OnlyUserGBList(null, mod);
					ag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					ag.setVisible(true);
					break;
				case UpdateMainModel.PARAM_MOD_ULERROR:
					showWarnMSG(Helper.getTextStringByKey("wizard.message.login.error"));
					break;
				case UpdateMainModel.PARAM_MOD_EMPTYERROR:
					showWarnMSG(Helper.getTextStringByKey("wizard.message.empty.error"));
					break;
				case UpdateMainModel.PARAM_MOD_DEATHERROR:
					showWarnMSG(Helper.getTextStringByKey("wizard.message.int.error"));
					break;
			}
			// сбрасываем нажатие кнопки
			mod.setNormalGBListActivated(false);
			// сбрасываем состояние
			mod.setErrorState(UpdateMainModel.PARAM_MOD_NOERROR);

		}

		private void initDecoration() {
			Border etchedBorder = BorderFactory.createEtchedBorder();
			setBorder(etchedBorder);
		}

	}

	public class SecondTypePanel extends JPanel implements ActionListener {

		private static final long serialVersionUID = 1L;

		private JButton btnShowAllUsersGBS;

		private UpdateMainModel mod;

		/**
		 * This button has no validation model, so it stays enabled whatever the login fields hold.
		 */
		public SecondTypePanel(UpdateMainModel model) {
			initDecoration();
			this.mod = model;
			btnShowAllUsersGBS = new JButton(Helper.getTextStringByKey("wizard.field.simplegb"));
			btnShowAllUsersGBS.addActionListener(this);

			setLayout(new FormLayout("2DLU,LEFT:70DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU,LEFT:50DLU:NONE,2DLU", "2DLU,CENTER:18DLU:NONE"));
			CellConstraints cc = new CellConstraints();

			add(btnShowAllUsersGBS, cc.xyw(2, 2, 7, CellConstraints.FILL, CellConstraints.FILL));
		}

		/**
		 * Follows the same request pattern as FirstTypePanel, but with no login-error case: that
		 * state shows no warning here, and it is still reset below.
		 */
		public void actionPerformed(ActionEvent e) {

			mod.setSimpleGBListActivated(true);
			switch (mod.getErrorState()) {
				case UpdateMainModel.PARAM_MOD_NOERROR:
					// Диалог отображения списка общих гроссбухов
					// Этот диалог модальный
					AllGBList allGB = new AllGBList(null, mod);
					allGB.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					allGB.setVisible(true);
					break;
				case UpdateMainModel.PARAM_MOD_EMPTYERROR:
					showWarnMSG(Helper.getTextStringByKey("wizard.message.empty.error"));
					break;
				case UpdateMainModel.PARAM_MOD_DEATHERROR:
					showWarnMSG(Helper.getTextStringByKey("wizard.message.int.error"));
					break;
			}
			// сбрасываем нажатие кнопки
			mod.setSimpleGBListActivated(false);
			// сбрасываем состояние
			mod.setErrorState(UpdateMainModel.PARAM_MOD_NOERROR);
		}

		private void initDecoration() {
			Border etchedBorder = BorderFactory.createEtchedBorder();
			setBorder(etchedBorder);
		}

	}

	/**
	 * Построение модели кнопки
	 * 
	 * 
	 */
	public class SimpleButtonModel extends PresentationModel<UpdateMainModel> {

		private static final long serialVersionUID = 1L;

		private final ValidationResultModel validationResultModel;

		private JButton btn;

		/**
		 * Validates once at construction so the button's starting state matches the current model.
		 */
		public SimpleButtonModel(UpdateMainModel model, JButton btn) {
			super(model);
			this.btn = btn;
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}

		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		/**
		 * One handler listens to the bean's property changes and to the bean channel, so both an
		 * edited property and a replaced bean trigger validation again.
		 */
		private void initEventHandling() {
			ValidationUpdateHandler handler = new ValidationUpdateHandler();
			addBeanPropertyChangeListener(handler);
			getBeanChannel().addValueChangeListener(handler);
		}

		/**
		 * Any error from FormValidator disables the button; warnings alone leave it enabled.
		 */
		private void updateValidationResult() {
			UpdateMainModel model = getBean();
			ValidationResult result = new FormValidator(model).validate();
			validationResultModel.setResult(result);

			// Проверяем необходимость активации/деактивации кнопки
			if (getValidationResultModel().hasErrors())
				btn.setEnabled(false);
			else
				btn.setEnabled(true);
		}

		private final class ValidationUpdateHandler implements PropertyChangeListener {

			public void propertyChange(PropertyChangeEvent arg0) {
				updateValidationResult();
			}
		}

	}
}
