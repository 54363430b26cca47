/*
 * Shows a numeric field for Float values with a button that opens an undecorated, non-modal keypad
 * dialog just below it, where a sum can be worked out with the mouse or the keyboard. Keypad
 * clicks and key presses both end in keyCodeProcessing: a click is mapped back to its button's key
 * code, and a key that has a button is turned into a click of that button. The arithmetic runs in
 * the inner dialog but keeps its state (pending operator, last operand, display mode, typed
 * digits) in fields of the outer panel. Each result is written through setValueObject into the
 * field, and registered ChangeListeners are told after digits, sign changes, equals and clear.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.calculator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;

/**
 * Listens to its own drop button, where actionPerformed opens or hides the keypad, and to every
 * property change of the field, where propertyChange keeps currentValueObject in step.
 */
@SuppressWarnings("unused")
public class Calculator extends JPanel implements ActionListener,
		PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first press of the drop button, not in the constructor.
	 */
	private CalculatorPanel calculatorPanel;
	private JButton calculatorButton;
	private JFormattedTextField calculatorResultBox;
	/**
	 * Last Float given to setValueObject, either directly or through the field's property events;
	 * other types leave it unchanged, so it can differ from getValue.
	 */
	private Object currentValueObject;
	
	private Vector<ChangeListener> changeListenerHolder = new Vector<ChangeListener>();	
	/**
	 * Size the popup takes when opened. It is fixed by the constructor argument; without one, the
	 * packed size is kept. The dialog is packed first, then resized to this.
	 */
	private Dimension dropFrame = new Dimension(0, 100);

	/**
	 * Set after an operator, a result or a clear, so the next digit starts a new number from "0"
	 * instead of extending the display.
	 */
	boolean clearOnNextDigit;
	/**
	 * Holds one of INPUT_MODE, RESULT_MODE or ERROR_MODE; the sign key and the operator keys act
	 * differently by mode.
	 */
	int displayMode;
	final int INPUT_MODE = 0, RESULT_MODE = 1, ERROR_MODE = 2;
	final int MAX_INPUT_LENGTH = 20;
	/**
	 * Left operand for the pending operator.
	 */
	float lastNumber;
	/**
	 * Pending operator text ("/", "*", "-" or "+"), or "0" when none is pending; it is null until
	 * prepareAll runs while the dialog is built.
	 */
	String lastOperator;
	/**
	 * Raised by the decimal point key and used up by the next digit, which puts the point in front
	 * of itself.
	 */
	boolean afterpoint = false;
	/**
	 * The digits as typed: the Float shown drops a fraction's zeros ("1.0" for 1 . 0).
	 */
	String typedResult = "0";

	/**
	 * Only Float values are taken; anything else, null included, leaves both the field and
	 * currentValueObject as they were. Setting the field fires a value change back into
	 * propertyChange, which calls this again with the same value; the field fires nothing for an
	 * unchanged value, so the loop ends there.
	 */
	public void setValueObject(Object inObject) {
		if (inObject instanceof Float) {
			currentValueObject = inObject;
			calculatorResultBox.setValue(inObject);
		}
	}

	public Object getValueObject() {
		return currentValueObject;
	}

	public Calculator(){
		init();
		build();
	}
	
	/**
	 * Runs the no-argument constructor first so the field exists before setValueObject writes to
	 * it.
	 */
	public Calculator(Dimension size, Object inValueObject){
		this();
		dropFrame = size;
		setValueObject(inValueObject);
	}

	/**
	 * JPanel does not pass its enabled state on to its children, so the field and the button are
	 * switched here as well.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		calculatorResultBox.setEnabled(enabled);
		calculatorButton.setEnabled(enabled);
	}

	private void build() {
		setLayout(new BorderLayout());
		add(calculatorResultBox, BorderLayout.CENTER);
		add(calculatorButton, BorderLayout.EAST);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Creates the field and the button that build lays out, so it has to run before build.
	 */
	private void init() {
		Icon buttonIcon = ResourceManager.getInstance().getIcon(
				"gb2.wizard.sum.icon");
		calculatorButton = new JButton(buttonIcon);
		calculatorButton.addActionListener(this);
		
		// The field parses and formats through CustomFloatFormatter; getNumberInDisplay and
		// removeDigit cast its value to Float.
		calculatorResultBox = new JFormattedTextField(
				new DefaultFormatterFactory(new CustomFloatFormatter()));
		calculatorResultBox.setBorder(null);
		calculatorResultBox.setBackground(Color.WHITE);
		calculatorResultBox.addPropertyChangeListener(this);		
	}

	/**
	 * Toggles the keypad: the first press creates the dialog, and each press shows it if hidden or
	 * hides it if shown.
	 */
	public void actionPerformed(ActionEvent arg0) {
		if (calculatorPanel == null) {
			createCalculatorPanel();
		}

		if (!calculatorPanel.isVisible()) {
			// The default dropFrame (0, 100) has width 0, so the dialog opens at its preferred
			// size and the 100 is not used.
			calculatorPanel.setSize(dropFrame.width > 0 ? dropFrame : calculatorPanel.getPreferredSize());
			// getLocationOnScreen needs this panel to be showing; adding its height puts the
			// dialog's top edge at the panel's bottom edge.
			Point p = getLocationOnScreen();
			p.y += getHeight();
			p.x += 76;
			calculatorPanel.setLocation(p);
			calculatorPanel.setVisible(true);
			// The field is read-only while the keypad is open; cancelar and cancel make it
			// editable again.
			calculatorResultBox.setEditable(false);
		} else {
			cancelar();
		}

	}

	/**
	 * Walks up the parent chain to the nearest Dialog and makes it the owner; when there is none,
	 * the owner is the Frame that JOptionPane finds for this component.
	 */
	private void createCalculatorPanel() {
		Component c = this;
		for (; !(c instanceof Dialog) && c != null; c = c.getParent())
			;
		if (c != null) {
			calculatorPanel = new CalculatorPanel((Dialog) c);
		} else {
			Frame f = JOptionPane.getFrameForComponent(this);
			calculatorPanel = new CalculatorPanel(f);
		}
	}

	/**
	 * Used by the drop button, the close button and the Escape key.
	 */
	private void cancelar() {
		calculatorPanel.setVisible(false);
		calculatorResultBox.setEditable(true);
	}

	/**
	 * Any exception from the field is printed and swallowed. A Float set here also reaches
	 * currentValueObject through propertyChange.
	 */
	public void setValue(Object value) {
		try {
			calculatorResultBox.setValue(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the field directly, so the result may differ from getValueObject when the field holds
	 * something other than a Float.
	 */
	public Object getValue() {
		return calculatorResultBox.getValue();
	}

	/**
	 * Called on window deactivation. It hides the popup and makes the text field editable again.
	 */
	private void cancel() {
		if (calculatorPanel.isVisible()) {
			calculatorPanel.setVisible(false);
		}
		calculatorResultBox.setEditable(true);
	}

	/**
	 * Keypad dialog; it implements the two constant interfaces to use their names unqualified, and
	 * it reads and writes the outer Calculator's arithmetic fields.
	 */
	public class CalculatorPanel extends JDialog implements IKeyCodes,
			IKeyNames {

		private static final long serialVersionUID = 1L;
		/**
		 * One listener shared by every keypad button; it finds the pressed button's key code and
		 * hands it to keyCodeProcessing.
		 */
		private CustomActionListener calLink = new CustomActionListener();
		/**
		 * Keypad buttons keyed by key code; the same codes are the cases of keyCodeProcessing, so
		 * a key and a click take one path.
		 */
		private Hashtable<Integer, JButton> buttonList;
		private JButton cancelButton;
		/**
		 * Installed on the global KeyboardFocusManager only while this dialog is active.
		 */
		private KeyEventPostProcessor keyRedirect;

		
		public CustomActionListener getCustomActionListener(){
			return calLink;
		}

		public CalculatorPanel(Frame parent) {
			super(parent, false);
			initAndBuildComponents();
		}

		public CalculatorPanel(Dialog parent) {
			super(parent, false);
			initAndBuildComponents();
		}

		/**
		 * initButtons must run before buildPanel, which takes the buttons from buttonList, and
		 * initKeybordRedirect must set keyRedirect before the window listener can use it.
		 */
		private void initAndBuildComponents() {
			setUndecorated(true);
			setFocusable(true);
			initButtons();
			buildPanel();
			initKeybordRedirect();
			addWindowListener(new WindowAdapter(){
				public void windowActivated(WindowEvent e){
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.addKeyEventPostProcessor(keyRedirect);
				}
				// Losing activation, for example to a click in another window, removes the
				// redirect and hides the keypad through cancel.
				public void windowDeactivated(WindowEvent e){
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.removeKeyEventPostProcessor(keyRedirect);
					cancel();
				} 
			});
		}
		

		private void initButtons() {
			buttonList = new Hashtable<Integer, JButton>();
			buttonList.put(NULL_CODE, new JButton(NULL_NAME));
			buttonList.put(ONE_CODE, new JButton(ONE_NAME));
			buttonList.put(TWO_CODE, new JButton(TWO_NAME));
			buttonList.put(THREE_CODE, new JButton(THREE_NAME));
			buttonList.put(FOUR_CODE, new JButton(FOUR_NAME));
			buttonList.put(FIVE_CODE, new JButton(FIVE_NAME));
			buttonList.put(SIX_CODE, new JButton(SIX_NAME));
			buttonList.put(SEVEN_CODE, new JButton(SEVEN_NAME));
			buttonList.put(EIGHT_CODE, new JButton(EIGHT_NAME));
			buttonList.put(NINE_CODE, new JButton(NINE_NAME));
			buttonList.put(POINT_CODE, new JButton(POINT_NAME));
			buttonList.put(SUBTRACTION_CODE, new JButton(SUBTRACTION_NAME));
			buttonList.put(DIVISION_CODE, new JButton(DIVISION_NAME));
			buttonList.put(MULTIPLICATION_CODE, new JButton(
					MULTIPLICATION_NAME));
			buttonList.put(ADDITION_CODE, new JButton(ADDITION_NAME));
			buttonList.put(CLEAR_CODE, new JButton(CLEAR_NAME));
			buttonList.put(PLUSMINUS_CODE, new JButton(PLUSMINUS_NAME));
			buttonList.put(EQUALS_CODE, new JButton(EQUALS_NAME));

			// Every keypad button gets calLink; the close button is kept out of buttonList and has
			// its own listener.
			Enumeration<JButton> e = buttonList.elements();
			while (e.hasMoreElements()) {
				e.nextElement().addActionListener(calLink);
			}
			cancelButton = new JButton("Закрыть");
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					cancelar();
				}
			});
		}

		private boolean isNamedButtonExists(Integer inButtonCode) {
			return buttonList.containsKey(inButtonCode);
		}

		private void initKeybordRedirect() {
			keyRedirect = new KeyEventPostProcessor() {
						// Sends each key event again to the window that holds its source and
						// returns false, so other post-processors still see it; this lets the
						// dialog's own KeyListener receive keys typed while one of its buttons has
						// focus.
						public boolean postProcessKeyEvent(KeyEvent e) {
							Window w = SwingUtilities.getWindowAncestor(e
									.getComponent());

							if (w != null) {
								KeyboardFocusManager
										.getCurrentKeyboardFocusManager()
										.redispatchEvent(w, e);
							}

							return false;
						}
					};

			addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent inEvent) {
					// Keys that have a button become a click, which runs calLink and so the same
					// code path as the mouse; the rest, such as top-row digits, Backspace and
					// Escape, go straight to keyCodeProcessing.
					Integer keyCode = inEvent.getKeyCode();
					if (isNamedButtonExists(keyCode)) {
						getButtonByKeyCode(keyCode).doClick();
					} else {
						keyCodeProcessing(keyCode);
					}
				}
			});
		}

		private void buildPanel() {
			JPanel resultPane = null;
			// Gap columns and rows of 3px sit between cells of 40px by 25px, so buttons go in
			// columns 2 to 8 and rows 2 to 12; the grid adds up to 175 by 171 pixels.
			FormLayout flLink = new FormLayout(
					"3px,40px,3px,40px,3px,40px,3px,40px,3px",
					"3px,25px,3px,25px,3px,25px,3px,25px,3px,25px,3px,25px,3px");
			PanelBuilder pbLink = new PanelBuilder(flLink);
			CellConstraints ccLink = new CellConstraints();

			pbLink.add(getButtonByKeyCode(CLEAR_CODE), ccLink.xy(2, 2,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(DIVISION_CODE), ccLink.xy(4, 2,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(MULTIPLICATION_CODE), ccLink.xy(6, 2,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(SUBTRACTION_CODE), ccLink.xy(8, 2,
					CellConstraints.FILL, CellConstraints.FILL));

			pbLink.add(getButtonByKeyCode(SEVEN_CODE), ccLink.xy(2, 4,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(EIGHT_CODE), ccLink.xy(4, 4,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(NINE_CODE), ccLink.xy(6, 4,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(ADDITION_CODE), ccLink.xy(8, 4,
					CellConstraints.FILL, CellConstraints.FILL));

			pbLink.add(getButtonByKeyCode(FOUR_CODE), ccLink.xy(2, 6,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(FIVE_CODE), ccLink.xy(4, 6,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(SIX_CODE), ccLink.xy(6, 6,
					CellConstraints.FILL, CellConstraints.FILL));

			pbLink.add(getButtonByKeyCode(PLUSMINUS_CODE), ccLink.xy(8, 6,
					CellConstraints.FILL, CellConstraints.FILL));

			pbLink.add(getButtonByKeyCode(ONE_CODE), ccLink.xy(2, 8,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(TWO_CODE), ccLink.xy(4, 8,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(THREE_CODE), ccLink.xy(6, 8,
					CellConstraints.FILL, CellConstraints.FILL));
			// Equals spans rows 8 to 10, covering the gap row and the zero row.
			pbLink.add(getButtonByKeyCode(EQUALS_CODE), ccLink.xywh(8, 8, 1, 3,
					CellConstraints.FILL, CellConstraints.FILL));

			// Zero spans columns 2 to 4, taking the width of two buttons plus the gap between
			// them.
			pbLink.add(getButtonByKeyCode(NULL_CODE), ccLink.xyw(2, 10, 3,
					CellConstraints.FILL, CellConstraints.FILL));
			pbLink.add(getButtonByKeyCode(POINT_CODE), ccLink.xy(6, 10,
					CellConstraints.FILL, CellConstraints.FILL));

			pbLink.add(cancelButton, ccLink.xyw(4, 12, 3,
					CellConstraints.FILL, CellConstraints.FILL));
			
			resultPane = pbLink.getPanel();
			resultPane.setBorder(BorderFactory
					.createLineBorder(Color.black));

			add(resultPane);
			// Packed to the grid's size, which actionPerformed uses when dropFrame has no width;
			// prepareAll then sets lastOperator to "0", which processOperator and processEquals
			// need to be non-null.
			pack();
			prepareAll();
		}

		private JButton getButtonByKeyCode(Integer inKeyCode) {
			return buttonList.get(inKeyCode);
		}

		/**
		 * The display still holds the digits typed, not a value set by a result, a sign change of
		 * a result or the field.
		 */
		private boolean showsTyped() {
			// Compares the typed text, read as a Float, with the field's value.
			return new Float(typedResult).equals(calculatorResultBox.getValue());
		}

		/**
		 * Builds the new number as text so a fraction's zeros survive; it starts from "0" after
		 * clearOnNextDigit, else from typedResult while the display still matches it, else from
		 * the displayed Float with a trailing ".0" cut (12.0 gives "12").
		 */
		private void addDigit(int digit) {

			String currentStringResult = "0";
			
			if (!clearOnNextDigit) {
				currentStringResult = showsTyped() ? typedResult
						: String.valueOf(calculatorResultBox.getValue()).replaceAll("\\.0$", "");
			}

			// A second point is ignored because the text already has one.
			if (afterpoint && currentStringResult.indexOf('.') < 0) {
				currentStringResult += ".";
			}
			afterpoint = false;
			// Example: "12.5" with digit 3 gives "12.53"; "1." with 0 then 5 gives "1.05".
			typedResult = currentStringResult.equals("0") ? String.valueOf(digit) : currentStringResult + digit;
			setValueObject(new Float(typedResult));	
			
			displayMode = INPUT_MODE;
			clearOnNextDigit = false;
		}
		
		/**
		 * Drops the last whole-number digit by integer division of the truncated value: 123.45
		 * gives 12 and -7 gives 0, while a zero display is left alone. typedResult is not touched,
		 * so showsTyped turns false and the next digit extends the displayed number.
		 */
		private void removeDigit() {
			String currentStringResult = String.valueOf(calculatorResultBox
					.getValue());
			Float currentResult = (Float) calculatorResultBox.getValue();
			
			if (getNumberInDisplay() != 0.0f) {
				String str = String.valueOf(currentResult.intValue());
				currentStringResult = str.substring(0, str.length() - 1);
				setValueObject(new Float(currentResult.intValue() / 10));	
			}
			
			displayMode = INPUT_MODE;
			clearOnNextDigit = false;
		}
		

		/**
		 * Only raises a flag; the point shows up with the next digit in addDigit.
		 */
		private void addDecimalPoint() {

			afterpoint = true;
			displayMode = INPUT_MODE;
		}

		/**
		 * In input mode the displayed Float is negated through its text, skipping null and 0.0; in
		 * result mode the negated value becomes the new result and lastNumber; in error mode
		 * nothing happens.
		 */
		private void processSignChange() {
			if (displayMode == INPUT_MODE) {
				String input = String.valueOf(calculatorResultBox.getValue());
				if (calculatorResultBox.getValue() != null && input.length() > 0 && !input.equals("0.0")) {
					// The typed digits change sign with the value, so "1 . 0 +/- 5" gives -1.05.
					if (showsTyped())
						typedResult = typedResult.startsWith("-") ? typedResult.substring(1) : "-" + typedResult;
					if (input.indexOf("-") == 0)
						setValueObject(new Float(input.substring(1)));
					else
						setValueObject(new Float("-" + input));
				}
			} else if (displayMode == RESULT_MODE) {
				float numberInDisplay = getNumberInDisplay();
				if (numberInDisplay != 0) {
					displayResult(-numberInDisplay);
				}
			}
		}

		/**
		 * setValueObject receives the float boxed as a Float, so it is accepted. clearOnNextDigit
		 * makes the next digit start a new number, while an operator can still use the result as
		 * its left operand.
		 */
		void displayResult(float result) {
			setValueObject(result);
			lastNumber = result;
			displayMode = RESULT_MODE;
			clearOnNextDigit = true;
		}

		/**
		 * A null field counts as 0.
		 */
		private float getNumberInDisplay() {
			Float input = (Float) calculatorResultBox.getValue();
			return input == null ? 0 : input.floatValue();
		}

		/**
		 * When an operator is pending, it is worked out first and its result shown, so chains are
		 * evaluated left to right: 2 + 3 * shows 5 and keeps * pending. A division by zero leaves
		 * the display and lastNumber as they were, but the new operator still replaces the old
		 * one.
		 */
		private void processOperator(String op) {
			if (displayMode != ERROR_MODE) {
				float numberInDisplay = getNumberInDisplay();
				if (!lastOperator.equals("0")) {
					try {
						float result = processLastOperator();
						displayResult(result);
						lastNumber = result;
					} catch (DivideByZeroException e) {
						System.out.println("DivideByZeroException");
					}
				} else {
					lastNumber = numberInDisplay;
				}
				clearOnNextDigit = true;
				lastOperator = op;
			}
		}

		/**
		 * Applies lastOperator to lastNumber and the displayed number; an operator text other than
		 * the four gives 0, and only division checks for a zero divisor.
		 */
		private float processLastOperator() throws DivideByZeroException {
			float result = 0;
			float numberInDisplay = getNumberInDisplay();

			if (lastOperator.equals("/")) {
				if (numberInDisplay == 0)
					throw (new DivideByZeroException());
				result = lastNumber / numberInDisplay;
			}

			if (lastOperator.equals("*"))
				result = lastNumber * numberInDisplay;

			if (lastOperator.equals("-"))
				result = lastNumber - numberInDisplay;

			if (lastOperator.equals("+"))
				result = lastNumber + numberInDisplay;
			return result;
		}

		/**
		 * Does nothing when no operator is pending, so a second = in a row leaves the display
		 * alone. After a division by zero the display stays, but the pending operator is still
		 * dropped.
		 */
		void processEquals() {
			float result = 0;
			if (displayMode != ERROR_MODE && !lastOperator.equals("0")) {
				try {
					result = processLastOperator();
					displayResult(result);
				} catch (DivideByZeroException e) {
				}
				lastOperator = "0";
			}
		}

		/**
		 * Resets the calculation like prepareAll and also writes 0 to the field.
		 */
		private void clearAll() {
			setValueObject(new Float(0));
			lastOperator = "0";
			lastNumber = 0;
			displayMode = INPUT_MODE;
			clearOnNextDigit = true;
		}
		
		/**
		 * Resets the calculation without touching the field, so the value already there stays on
		 * display.
		 */
		private void prepareAll() {
			lastOperator = "0";
			lastNumber = 0;
			displayMode = INPUT_MODE;
			clearOnNextDigit = true;
		}

		/**
		 * Reverse lookup that scans buttonList; a button not in the map gives 0, which matches no
		 * case in keyCodeProcessing and so does nothing.
		 */
		private Integer getKeyCodeByButtonLink(JButton inButtonLink) {
			Integer keyCode = 0;
			if (buttonList.containsValue(inButtonLink)) {
				Integer currentKey = -1;
				Enumeration<Integer> e = buttonList.keys();
				do {
					if (!e.hasMoreElements()) {
						return keyCode;
					}
					currentKey = e.nextElement();
				} while (!buttonList.get(currentKey)
						.equals(inButtonLink));
				keyCode = currentKey;
			}
			return keyCode;
		}

		private void keyCodeProcessing(int inKeyCode) {

			String curDigit;
			switch (inKeyCode) {

			case NULL_CODE:
			case ONE_CODE:
			case TWO_CODE:
			case THREE_CODE:
			case FOUR_CODE:
			case FIVE_CODE:
			case SIX_CODE:
			case SEVEN_CODE:
			case EIGHT_CODE:
			case NINE_CODE:
				// Numpad digit keys read their digit from the button's label, which is its action
				// command by default.
				addDigit(Integer.valueOf(
						getButtonByKeyCode(Integer.valueOf(inKeyCode))
								.getActionCommand()).intValue());
				// The event's source is this CalculatorPanel, not the outer Calculator.
				notifyChangeListeners(this);
				break;

			case LNULL_CODE:
			case LONE_CODE:
			case LTWO_CODE:
			case LTHREE_CODE:
			case LFOUR_CODE:
			case LFIVE_CODE:
			case LSIX_CODE:
			case LSEVEN_CODE:
			case LEIGHT_CODE:
			case LNINE_CODE:
				// Top-row digits have no button; the key stroke's text reads like "pressed 5", and
				// its second word is the digit.
				curDigit = KeyStroke.getKeyStroke(inKeyCode, 0).toString()
						.split(" ")[1];
				addDigit(Integer.valueOf(curDigit));
				notifyChangeListeners(this);
				break;

			case BACKSPACE_CODE:
				removeDigit();
				break;

			case DIVISION_CODE:
			case MULTIPLICATION_CODE:
			case SUBTRACTION_CODE:
			case ADDITION_CODE:
				// The button label ("/", "*", "-" or "+") is the operator text that
				// processLastOperator compares.
				processOperator(getButtonByKeyCode(inKeyCode).getActionCommand());
				break;

			case POINT_CODE:
				addDecimalPoint();
				break;

			case PLUSMINUS_CODE:
				processSignChange();
				notifyChangeListeners(this);
				break;

			case EQUALS_CODE:
				processEquals();
				notifyChangeListeners(this);
				break;

			case CLEAR_CODE:
				clearAll();
				notifyChangeListeners(this);				
				break;

			// Escape hides the keypad the same way the close button does.
			case ESCAPE_CODE:
				cancelar();
				break;

			default:
			}
		}

		/**
		 * Exception to be raised on divide by zero
		 */
		class DivideByZeroException extends Exception {
			private static final long serialVersionUID = 1L;

			public DivideByZeroException() {
			}

			public DivideByZeroException(String s) {
				super(s);
			}
		}

		// Inner class for working with buttons
		public class CustomActionListener implements ActionListener {

			public CustomActionListener() {

			}

			public CustomActionListener(JTextField inResultContainer) {

			}

			public void actionPerformed(ActionEvent eventLink) {

				Integer keyCode = getKeyCodeByButtonLink((JButton) eventLink
						.getSource());
				keyCodeProcessing(keyCode.intValue());
			}
		}
	}

	/**
	 * Receives every property change of the field; only events whose new value is a Float, such as
	 * a changed value, update currentValueObject.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		setValueObject(evt.getNewValue());
	}
	

	public void addChangeListener(ChangeListener el){
		changeListenerHolder.add(el);
	}
	
	public void removeChangeListener(ChangeListener el){
		changeListenerHolder.remove(el);
	}

	/**
	 * Each listener gets its own ChangeEvent carrying the given source.
	 */
	private void notifyChangeListeners(Object arg){
		for(ChangeListener i:changeListenerHolder){
			i.stateChanged(new ChangeEvent(arg));	
		}
	}
	
	/**
	 * Gives callers the field itself, so they can read or set it without going through
	 * setValueObject.
	 */
	public JFormattedTextField getCalculatorResultBox(){
		return calculatorResultBox;
	}
	
}
