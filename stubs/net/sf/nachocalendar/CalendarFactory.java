// Stand-in for nachocalendar's CalendarFactory (not served by any registry): only the factory
// method the program calls.
package net.sf.nachocalendar;

import net.sf.nachocalendar.components.DateField;

public class CalendarFactory {

	/**
	 * @return a new date field showing today's date
	 */
	public static DateField createDateField() {
		return new DateField();
	}
}
