/*
 * Integer codes for the wizard. The TYPE_ group (0 to 7) says how the wizard was opened and is
 * what validators compare the template type with, while the OPERATION_TYPE_ group (0 to 10) names
 * the operation kind. Both groups reuse the same numbers, so a value means something only next to
 * the field it is compared with.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models;

public interface Constants {

	/**
	 * Interface fields are implicitly public static final, so these cannot be reassigned.
	 */
	public static int TYPE_OPERATION_CREATE = 0;
	public static int TYPE_PLANNING_CREATE = 1;
	public static int TYPE_OPERATION_EDIT = 2;
	public static int TYPE_PLANNING_EDIT = 3;
	public static int TYPE_OPERATION_CREATE_ACCOUNT = 4;
	public static int TYPE_OPERATION_CREATE_CATEGORY = 5;
	public static int TYPE_OPERATION_CLONE = 6;
	public static int TYPE_PLANING_CLONE = 7;

	public static int OPERATION_TYPE_PAYMENT = 0;
	public static int OPERATION_TYPE_INCOME = 1;
	public static int OPERATION_TYPE_BALANCE = 2;
	public static int OPERATION_TYPE_WITHDRAW = 3;
	public static int OPERATION_TYPE_WITHDRAWBAL = 4;
	public static int OPERATION_TYPE_EXCHANGE = 5;
	public static int OPERATION_TYPE_TRANSFER = 6;
	public static int OPERATION_TYPE_LOANINTEREST = 7;
	public static int OPERATION_TYPE_DEPOSITINTEREST = 8;
	public static int OPERATION_TYPE_LOANPAYMENT = 9;
	public static int OPERATION_TYPE_DEPOSITPAYMENT = 10;
}
