/*
 * Declares an empty package-private class that defines no fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class PasswordChangeAction$1 {}
