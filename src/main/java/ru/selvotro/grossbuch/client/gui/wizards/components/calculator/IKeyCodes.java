/*
 * Key codes for the calculator keypad, compared with KeyEvent.getKeyCode() in the dialog's key
 * listener and used as keys of its button map.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.calculator;

public interface IKeyCodes {

	/**
	 * Numpad digit codes are keys of buttonList, so pressing one clicks the button whose label
	 * gives the digit.
	 */
	public static final int NULL_CODE = 96; // 0
	public static final int ONE_CODE = 97; // 1
	public static final int TWO_CODE = 98; // 2
	public static final int THREE_CODE = 99; // 3
	public static final int FOUR_CODE = 100; // 4
	public static final int FIVE_CODE = 101; // 5
	public static final int SIX_CODE = 102; // 6
	public static final int SEVEN_CODE = 103; // 7
	public static final int EIGHT_CODE = 104; // 8
	public static final int NINE_CODE = 105; // 9

	/**
	 * Top-row digit codes have no button; keyCodeProcessing reads the digit from the key stroke's
	 * text instead.
	 */
	public static final int LNULL_CODE = 48; // 0
	public static final int LONE_CODE = 49; // 1
	public static final int LTWO_CODE = 50; // 2
	public static final int LTHREE_CODE = 51; // 3
	public static final int LFOUR_CODE = 52; // 4
	public static final int LFIVE_CODE = 53; // 5
	public static final int LSIX_CODE = 54; // 6
	public static final int LSEVEN_CODE = 55; // 7
	public static final int LEIGHT_CODE = 56; // 8
	public static final int LNINE_CODE = 57; // 9

	public static final int DIVISION_CODE = 111;
	public static final int MULTIPLICATION_CODE = 106;
	public static final int SUBTRACTION_CODE = 109;
	public static final int ADDITION_CODE = 107;
	public static final int POINT_CODE = 110;
	public static final int EQUALS_CODE = 10;
	/**
	 * Every value here is a case label in one switch, so two equal codes would not compile.
	 */
	public static final int CLEAR_CODE = 1001;
	public static final int PLUSMINUS_CODE = 1002;
	public static final int ESCAPE_CODE = 27;
	public static final int BACKSPACE_CODE = 8;

}
