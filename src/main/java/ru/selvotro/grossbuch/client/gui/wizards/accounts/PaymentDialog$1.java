/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

class PaymentDialog$1 {}
