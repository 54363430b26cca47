/*
 * Contract for storing and fetching arbitrary objects under object keys.
 */
package ru.selvotro.grossbuch.client.commands;

public interface CommandAsStore {
	public void setElement (Object key, Object value);
	public Object getElement (Object key);
}
