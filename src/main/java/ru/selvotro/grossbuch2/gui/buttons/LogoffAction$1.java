/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class LogoffAction$1 {}
