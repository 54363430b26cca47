/*
 * Declares an empty package-private class holding no fields or methods.
 */
package ru.selvotro.grossbuch2.gui.buttons;

class MobileAction$1 {}
