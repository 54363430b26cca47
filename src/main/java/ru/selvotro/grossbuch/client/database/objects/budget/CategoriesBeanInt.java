/*
 * Declares a single getter that returns a path as an array of strings.
 */
package ru.selvotro.grossbuch.client.database.objects.budget;

public interface CategoriesBeanInt {
	
	public String[] getPath();

}
