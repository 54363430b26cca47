/*
 * Holds a static helper that cuts a date down to the start of its day.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper.date;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * Zeroes hour, minute, second and millisecond in the default time zone, so 14:35:10.250
     * becomes 00:00:00.000 of the same day.
     */
    public static Date getDateWithInitTime(Date inDate) {
        Date resultDate = null;
        Calendar initTimeUpdate = Calendar.getInstance();
        initTimeUpdate.setTime(inDate);
        initTimeUpdate.set(Calendar.HOUR_OF_DAY, 0);
        initTimeUpdate.set(Calendar.MINUTE, 0);
        initTimeUpdate.set(Calendar.SECOND, 0);
        initTimeUpdate.set(Calendar.MILLISECOND, 0);
        resultDate = initTimeUpdate.getTime();
        return resultDate;
    }    
    
}
