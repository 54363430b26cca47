/*
 * Declares an empty package-private class containing no fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class OperationEditAction$1 {}
