/*
 * Declares an empty package-private class with no members or behavior.
 */
package ru.selvotro.grossbuch.client.states;

class State$1 {
}
