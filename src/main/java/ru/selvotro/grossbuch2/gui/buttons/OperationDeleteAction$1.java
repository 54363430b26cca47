/*
 * Declares an empty package-private class; it has no fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class OperationDeleteAction$1 {}
