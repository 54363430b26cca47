/*
 * A modal four-function calculator dialog, shared through one instance that is created eagerly.
 * Each button is stored in a Hashtable keyed by its code, and one listener type maps a clicked
 * button back to that code. It then dispatches to the digit, point, operator, equals, sign or
 * clear handler. Keyboard input takes the same path: a focus-manager post-processor resends key
 * events to the enclosing window, and the dialog's key listener clicks the button whose code
 * matches. The handlers share the display text, lastNumber, lastOperator, displayMode and
 * clearOnNextDigit, and a chosen operator is applied only when the next operator or equals
 * arrives.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.calc;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CalcComponent extends JDialog implements IKeyCodes, IKeyNames {

	private static final long serialVersionUID = 1L;
	/**
	 * Built when the class loads, so the dialog and its key post-processor exist before
	 * getInstance is first called.
	 */
	private static CalcComponent instance = new CalcComponent();
	/**
	 * Maps each code from IKeyCodes to its button; the same map serves layout, key-to-button
	 * lookup and button-to-code lookup.
	 */
	private Hashtable<Integer, JButton> buttonList;
	/**
	 * Holds the current entry or result as text; getNumberInDisplay parses it back, so operands
	 * live partly in this field's text.
	 */
	private JTextField displayString;

	// boolean flag used to indicate if the value of 'display' should
	// be cleared before next digit is appended
	boolean clearOnNextDigit;

	// current display mode. Possible values are:
	// INPUT_MODE, RESULT_MODE, ERROR_MODE
	int displayMode;

	// possible values for 'displayMode':
	final int INPUT_MODE = 0;
	final int RESULT_MODE = 1;
	final int ERROR_MODE = 2;
	/**
	 * addDigit extends the display only while its text is shorter than this.
	 */
	final int MAX_INPUT_LENGTH = 20;

	// the current value on the left side of the operator
	double lastNumber;

	// the last operator pressed
	String lastOperator;

	/**
	 * Buttons must exist before buildPanel places them, and buildPanel ends with clearAll, which
	 * needs the text field that buildPanel creates.
	 */
	private CalcComponent() {
		initComponents();
		buildPanel();
		setTitle("\u0420\u0459\u0420\u00b0\u0420\u00bb\u0421\u040a\u0420\u0454\u0421\u0453\u0420\u00bb\u0421\u040f\u0421\u201a\u0420\u0455\u0421\u0402");
		setSize(new Dimension(180, 202));
		// Because the dialog is modal, setVisible(true) in showCalculator blocks the caller until
		// the dialog is hidden.
		setModal(true);
	}

	private void initComponents() {
		initButtons();
		initKeybordRedirect();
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
		buttonList.put(MULTIPLICATION_CODE, new JButton(MULTIPLICATION_NAME));
		buttonList.put(ADDITION_CODE, new JButton(ADDITION_NAME));
		buttonList.put(CLEAR_CODE, new JButton(CLEAR_NAME));
		buttonList.put(PLUSMINUS_CODE, new JButton(PLUSMINUS_NAME));
		buttonList.put(EQUALS_CODE, new JButton(EQUALS_NAME));
		
		// Each button gets its own listener instance, but every listener resolves the button
		// through the shared map.
		Enumeration<JButton> e = buttonList.elements();
		while(e.hasMoreElements())
			e.nextElement().addActionListener(new CustomActionListener());
	}
	
	private void initKeybordRedirect() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().
				addKeyEventPostProcessor(
						new KeyEventPostProcessor() {
							// This is registered with the application-wide focus manager, so it
							// runs for key events in every window. It resends each event to its
							// source component's window, which lets the dialog's key listener see
							// keys pressed while a child has focus, and it returns false so normal
							// handling continues.
							public boolean postProcessKeyEvent(KeyEvent e) {
								Window w = SwingUtilities.getWindowAncestor(e.getComponent());
								if (w != null)
									KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(w, e);
								return false;
							}
						});
		
		// A key press becomes a button click only when its key code is a map key, so keyboard and
		// mouse input both go through CustomActionListener.
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent inEvent) {
				Integer keyCode = inEvent.getKeyCode();
				
				if(isNamedButtonExists(keyCode))
					getButtonByKeyCode(keyCode).doClick();
			}
		});
	}

	private void buildPanel() {
		// The nine columns and thirteen rows alternate 3px gaps with 40px and 25px cells, so
		// content cells sit at even indexes: columns 2 to 8 and rows 2 to 12.
		FormLayout flLink = new FormLayout("3px,40px,3px,40px,3px,40px,3px,40px,3px",
				"3px,25px,3px,25px,3px,25px,3px,25px,3px,25px,3px,25px,3px");
		PanelBuilder pbLink = new PanelBuilder(flLink);
		CellConstraints ccLink = new CellConstraints();
		
		JTextField resField = getResultTextPanel();
		// The display spans seven columns, from column 2 through column 8.
		pbLink.add(resField, ccLink.xyw(2, 2, 7, CellConstraints.FILL, CellConstraints.FILL));
		
		pbLink.add(getButtonByKeyCode(CLEAR_CODE), ccLink.xy(2, 4, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(DIVISION_CODE), ccLink.xy(4, 4, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(MULTIPLICATION_CODE), ccLink.xy(6, 4, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(SUBTRACTION_CODE), ccLink.xy(8, 4, CellConstraints.FILL, CellConstraints.FILL));
		
		pbLink.add(getButtonByKeyCode(SEVEN_CODE), ccLink.xy(2, 6, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(EIGHT_CODE), ccLink.xy(4, 6, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(NINE_CODE), ccLink.xy(6, 6, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(ADDITION_CODE), ccLink.xy(8, 6, CellConstraints.FILL, CellConstraints.FILL));
		
		pbLink.add(getButtonByKeyCode(FOUR_CODE), ccLink.xy(2, 8, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(FIVE_CODE), ccLink.xy(4, 8, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(SIX_CODE), ccLink.xy(6, 8, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(PLUSMINUS_CODE), ccLink.xy(8, 8, CellConstraints.FILL, CellConstraints.FILL));
		
		pbLink.add(getButtonByKeyCode(ONE_CODE), ccLink.xy(2, 10, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(TWO_CODE), ccLink.xy(4, 10, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(THREE_CODE), ccLink.xy(6, 10, CellConstraints.FILL, CellConstraints.FILL));
		// Equals spans three rows, 10 through 12, filling the space beside zero and the point.
		pbLink.add(getButtonByKeyCode(EQUALS_CODE), ccLink.xywh(8, 10, 1, 3, CellConstraints.FILL, CellConstraints.FILL));
		
		// Zero spans columns 2 to 4, taking two cell widths plus the gap between them.
		pbLink.add(getButtonByKeyCode(NULL_CODE), ccLink.xyw(2, 12, 3, CellConstraints.FILL, CellConstraints.FILL));
		pbLink.add(getButtonByKeyCode(POINT_CODE), ccLink.xy(6, 12, CellConstraints.FILL, CellConstraints.FILL));
		
		this.add(pbLink.getPanel());
		// Sets the start state; lastOperator must be non-null before processOperator calls equals
		// on it.
		clearAll();
	}
	
	public void showCalculator() {
		this.setVisible(true);
	}

	public static CalcComponent getInstance() {
		return instance;
	}

	private JButton getButtonByKeyCode(Integer inKeyCode) {
		return buttonList.get(inKeyCode);
	}

	/**
	 * Searches the map's keys one by one for the entry holding this button. It returns 0 when the
	 * button is absent, and 0 matches no case in actionPerformed, so such a click does nothing.
	 */
	private Integer getKeyCodeByButtonLink(JButton inButtonLink) {
		Integer keyCode = 0;

		if (buttonList.containsValue(inButtonLink)) {
			Integer currentKey = -1;
			Enumeration<Integer> e = buttonList.keys();
			do {
				if (!e.hasMoreElements())
					return keyCode;
				currentKey = e.nextElement();
			} while (!buttonList.get(currentKey).equals(inButtonLink));
			keyCode = currentKey;
		}
		return keyCode;
	}

	private boolean isNamedButtonExists(Integer inButtonCode) {
		return buttonList.containsKey(inButtonCode);
	}
	
	private JTextField getResultTextPanel() {
		displayString = new JTextField("0");
		displayString.setHorizontalAlignment(JTextField.RIGHT);
		displayString.setEditable(false);
		displayString.setColumns(10);
		displayString.setBackground(Color.WHITE);
		return displayString;
	}

	/**
	 * One instance is attached to each button; it keeps no state and works through the enclosing
	 * dialog's map and handlers.
	 */
	class CustomActionListener implements ActionListener {

		public CustomActionListener() {
		}
		
		public CustomActionListener(JTextField inResultContainer) {
		}

		public void actionPerformed(ActionEvent eventLink) {
			Integer keyCode = getKeyCodeByButtonLink((JButton) eventLink.getSource());

			switch(keyCode) {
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
				// A JButton's action command defaults to its text, so the "7" button yields the
				// integer 7.
				addDigit(new Integer(getButtonByKeyCode(keyCode).getActionCommand()));
				break;
			case POINT_CODE:
				addDecimalPoint();
				break;
			case ADDITION_CODE:
			case SUBTRACTION_CODE:
			case DIVISION_CODE:
			case MULTIPLICATION_CODE:
				// The operator's caption, such as "+", becomes the pending operator that
				// processLastOperator compares.
				processOperator(getButtonByKeyCode(keyCode).getActionCommand());
				break;
			case EQUALS_CODE:
				processEquals();
				break;
			case PLUSMINUS_CODE:
				processSignChange();
				break;
			case CLEAR_CODE:
				clearAll();
				break;
			}
		}
	}

	// This method is called when a number is to be added to the displayed string.
	private void addDigit(int digit) {
		// After clearAll or an operator, the first digit replaces the display: "0" becomes "" and
		// then "5".
		if(clearOnNextDigit)
			setDisplayString("");
		
		String inputString = getDisplayString();
		// Dropping a leading zero keeps "0" from growing to "00": pressing 0 on "0" strips it to
		// "" and appends 0 again, while pressing 5 gives "5".
		if(inputString.indexOf("0") == 0)
			inputString = inputString.substring(1);
		
		if((!inputString.equals("0") || digit > 0) && inputString.length() < MAX_INPUT_LENGTH)
			setDisplayString(inputString + digit);

		displayMode = INPUT_MODE;
		clearOnNextDigit = false;
	}

	// This method is called when the decimal point button is clicked.
	private void addDecimalPoint() {
		// Input mode is set first, so a point pressed after a result starts a new entry, because
		// clearOnNextDigit empties the display.
		displayMode = INPUT_MODE;
		if(clearOnNextDigit)
			setDisplayString("");
		
		String inputString = getDisplayString();
		// If the input string already contains a decimal point, don't
		// do anything to it.
		if(inputString.indexOf(".") < 0)
			setDisplayString(new String(inputString + "."));
	}

	private void processSignChange() {
		// While typing, the sign is toggled on the text itself, so "12." becomes "-12."; empty
		// text and "0" are left alone.
		if(displayMode == INPUT_MODE) {
			String input = getDisplayString();

			if(input.length() > 0 && !input.equals("0")) {
				if(input.indexOf("-") == 0)
					setDisplayString(input.substring(1));
				else
					setDisplayString("-" + input);
			}
		} else if(displayMode == RESULT_MODE) {
			// A shown result is negated as a number and redisplayed, which also updates
			// lastNumber; in error mode nothing changes.
			double numberInDisplay = getNumberInDisplay();
			if(numberInDisplay != 0) {
				displayResult(-numberInDisplay);
			}
		}
	}

	private void processOperator(String op) {
		if(displayMode != ERROR_MODE) {
			double numberInDisplay = getNumberInDisplay();
			// The value "0" in lastOperator means no operator is pending. Otherwise the pending
			// operator is applied first, so 2 + 3 * shows 5.0 and keeps 5 as the left operand for
			// the multiplication.
			if(!lastOperator.equals("0")) {
				try {
					double result = processLastOperator();
					displayResult(result);
					lastNumber = result;
				} catch (DivideByZeroException e) {
					// On division by zero, the display and lastNumber keep their values, while the
					// new operator still replaces the old one below.
					System.out.println("DivideByZeroException");
				}
			} else {
				lastNumber = numberInDisplay;
			}
			clearOnNextDigit = true;
			lastOperator = op;
		}
	}

	// This method is called when '=' button is pressed
	void processEquals() {
		double result = 0;

		if(displayMode != ERROR_MODE) {
			try {
				result = processLastOperator();
				displayResult(result);
			} catch (DivideByZeroException e) {
			}

			// Clearing the pending operator makes the next operator take the displayed result as
			// its left operand.
			lastOperator = "0";
		}
	}

	// This method evaluates the current value and the last value
	// displayed on the calculator as per the previous operator.
	private double processLastOperator() throws DivideByZeroException {
		double result = 0;

		// The right operand is whatever the display shows now, and the left operand is lastNumber;
		// for example 6, "/", 3 gives 2.0.
		double numberInDisplay = getNumberInDisplay();

		if(lastOperator.equals(DIVISION_NAME)) {
			// Throws before dividing, so a zero divisor never reaches the division.
			if(numberInDisplay == 0)
				throw (new DivideByZeroException());
			result = lastNumber / numberInDisplay;
		}
		if(lastOperator.equals(MULTIPLICATION_NAME))
			result = lastNumber * numberInDisplay;

		if(lastOperator.equals(SUBTRACTION_NAME))
			result = lastNumber - numberInDisplay;

		if(lastOperator.equals(ADDITION_NAME))
			result = lastNumber + numberInDisplay;

		// When lastOperator matches none of the four names, as with the "0" value, the result
		// stays 0.
		return result;
	}

	/**
	 * Restores the start state: display "0", no pending operator, and the next digit replacing the
	 * display.
	 */
	private void clearAll() {
		setDisplayString("0");
		lastOperator = "0";
		lastNumber = 0;
		displayMode = INPUT_MODE;
		clearOnNextDigit = true;
	}

	private void setDisplayString(String s) {
		displayString.setText(s);
	}

	private String getDisplayString() {
		return displayString.getText();
	}

	private double getNumberInDisplay() {
		String input = displayString.getText();
		// Double.parseDouble accepts text such as "12.", "-5" or "5.0E10" and throws
		// NumberFormatException on an empty string.
		return Double.parseDouble(input);
	}

	void displayResult(double result) {
		// Double.toString writes 5 as "5.0" and 1e10 as "1.0E10", and that text is what later
		// parsing reads back.
		setDisplayString(Double.toString(result));
		lastNumber = result;
		displayMode = RESULT_MODE;
		// Result mode together with clearOnNextDigit makes the next digit start a new number,
		// while a sign change negates the result.
		clearOnNextDigit = true;
	}

	/**
	 * A checked exception thrown only by processLastOperator for a zero divisor; as an inner
	 * class, it needs an enclosing CalcComponent instance to be created.
	 */
	class DivideByZeroException extends Exception {
		private static final long serialVersionUID = 1L;

		public DivideByZeroException() {
			super();
		}

		public DivideByZeroException(String s) {
			super(s);
		}
	}

}
