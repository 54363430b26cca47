/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package ru.selvotro.grossbuch.internal.backup;

class BackupProcessor$1 {}
