/*
 * Declares an empty package-private class in the account wizard package, without fields or
 * methods.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

class Screen2Deposit$1 {}
