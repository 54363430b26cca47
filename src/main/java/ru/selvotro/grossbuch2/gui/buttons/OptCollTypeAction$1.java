/*
 * Declares an empty package-private class with no members of any kind.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class OptCollTypeAction$1 {}
