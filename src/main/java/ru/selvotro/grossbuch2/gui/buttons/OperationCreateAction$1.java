/*
 * Declares an empty package-private class, without any fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class OperationCreateAction$1 {}
