/*
 * Button captions that double as values the calculator logic reads through each button's action
 * command. Digit captions are parsed as integers in actionPerformed, and operator captions are
 * stored as the pending operator and matched in processLastOperator.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.calc;

public interface IKeyNames {
	/**
	 * Each digit name must parse as an integer, since actionPerformed passes new
	 * Integer(actionCommand) to addDigit.
	 */
	public static final String NULL_NAME = "0";
	public static final String ONE_NAME = "1";
	public static final String TWO_NAME = "2";
	public static final String THREE_NAME = "3";
	public static final String FOUR_NAME = "4";
	public static final String FIVE_NAME = "5";
	public static final String SIX_NAME = "6";
	public static final String SEVEN_NAME = "7";
	public static final String EIGHT_NAME = "8";
	public static final String NINE_NAME = "9";
	public static final String LNULL_NAME = "0";
	public static final String LONE_NAME = "1";
	public static final String LTWO_NAME = "2";
	public static final String LTHREE_NAME = "3";
	public static final String LFOUR_NAME = "4";
	public static final String LFIVE_NAME = "5";
	public static final String LSIX_NAME = "6";
	public static final String LSEVEN_NAME = "7";
	public static final String LEIGHT_NAME = "8";
	public static final String LNINE_NAME = "9";

	/**
	 * None of these may equal "0", which CalcComponent stores in lastOperator to mean that no
	 * operator is pending.
	 */
	public static final String DIVISION_NAME = "/";
	public static final String MULTIPLICATION_NAME = "*";
	public static final String SUBTRACTION_NAME = "-";
	public static final String ADDITION_NAME = "+";
	public static final String POINT_NAME = ".";

	public static final String EQUALS_NAME = "=";
	public static final String CLEAR_NAME = "C";
	public static final String PLUSMINUS_NAME = "+/-";
}
