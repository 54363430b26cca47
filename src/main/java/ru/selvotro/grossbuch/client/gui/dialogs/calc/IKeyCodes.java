/*
 * Integer codes that serve as the keys of CalcComponent's button map. Its key listener compares
 * them with KeyEvent.getKeyCode(), so a key press clicks the button whose code equals the code the
 * key reports.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.calc;

public interface IKeyCodes {
	public static final int NULL_CODE = 96;
	public static final int ONE_CODE = 97;
	public static final int TWO_CODE = 98;
	public static final int THREE_CODE = 99;
	public static final int FOUR_CODE = 100;
	public static final int FIVE_CODE = 101;
	public static final int SIX_CODE = 102;
	public static final int SEVEN_CODE = 103;
	public static final int EIGHT_CODE = 104;
	public static final int NINE_CODE = 105;
	public static final int LNULL_CODE = 48;
	public static final int LONE_CODE = 49;
	public static final int LTWO_CODE = 50;
	public static final int LTHREE_CODE = 51;
	public static final int LFOUR_CODE = 52;
	public static final int LFIVE_CODE = 53;
	public static final int LSIX_CODE = 54;
	public static final int LSEVEN_CODE = 55;
	public static final int LEIGHT_CODE = 56;
	public static final int LNINE_CODE = 57;

	public static final int DIVISION_CODE = 111;
	public static final int MULTIPLICATION_CODE = 106;
	public static final int SUBTRACTION_CODE = 109;
	public static final int ADDITION_CODE = 107;
	public static final int POINT_CODE = 110;

	/**
	 * Codes must stay distinct from one another, because the Hashtable keeps one button per code
	 * and a duplicate would replace an earlier button.
	 */
	public static final int EQUALS_CODE = 10;
	public static final int CLEAR_CODE = 1001;
	public static final int PLUSMINUS_CODE = 1002;
}
