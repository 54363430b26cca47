package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Groups expense sums by week: each stored key is one midnight-normalised date standing for its
 * whole week, and setData turns the keys into one dataset column per week in date order.
 */
public class WeekExpencesDynReportWrapper extends CommonReportWrapper {
    @Override
    public void setElement(Date inDate, Float inSum) {
        // Zeroing the time first means two sums from the same day always arrive with an equal key.
        Date tempDate = getCorrectDate(inDate);
        getWeekKey(tempDate, inSum);
    }

    /**
     * Adds inSum to the first stored key with the same WEEK_OF_YEAR and week-year as inDate, so that key keeps
     * the first date seen for its week; if none matches, inDate becomes a new key. A null inSum
     * throws on unboxing when it meets an existing week.
     */
    private void getWeekKey(Date inDate, Float inSum) {
        boolean notExists = true;
        Enumeration keys = Values.keys();
        while (keys.hasMoreElements()) {
            Date currentDate = (Date)keys.nextElement();
            // Calendar.getInstance uses the default time zone and locale, so where a week starts
            // depends on the JVM settings.
            Calendar inTabValuesCalendar = Calendar.getInstance();
            inTabValuesCalendar.setTime(currentDate);
            int inTabValuesWeek = inTabValuesCalendar.get(Calendar.WEEK_OF_YEAR);
            
            Calendar foreignValuesCalendar = Calendar.getInstance();
            foreignValuesCalendar.setTime(inDate);
            int foreignValuesWeek = foreignValuesCalendar.get(Calendar.WEEK_OF_YEAR);
            
            if ( (inTabValuesWeek == foreignValuesWeek) && (getWeekYear(inTabValuesCalendar) == getWeekYear(foreignValuesCalendar)) ) {
                Float tSum = Values.get(currentDate);
                tSum = tSum + inSum;
                // Remove then put leaves the key date unchanged and only replaces its sum.
                Values.remove(currentDate);
                Values.put(currentDate, tSum);
                notExists = false;
                break;
            }
        } // while_keys
        if (notExists) {
            Values.put(inDate, inSum);
        }
    }

    /**
     * Year that the WEEK_OF_YEAR of the calendar belongs to.
     */
    private int getWeekYear(Calendar inCalendar) {
        int year = inCalendar.get(Calendar.YEAR);
        int week = inCalendar.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && inCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return year + 1;
        }
        if (week >= 52 && inCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            return year - 1;
        }
        return year;
    }
    
    /**
     * Same result as DateHelper.getDateWithInitTime: the same day at 00:00:00.000 in the default
     * time zone.
     */
    private Date getCorrectDate(Date inDate) {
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

    @Override
	public void setData(DefaultCategoryDataset inCategoryDataset, String inCategoryName) {
        // The array is sized from Values.size(), so Values must not change while the keys are
        // copied.
        Date dateArr[] = new Date[Values.size()];
        int i = 0;
        Enumeration keys = Values.keys();
        while ( keys.hasMoreElements() ) {
            dateArr[i++] = (Date)keys.nextElement();
        }
        // Sorting by date fixes the column order, because the dataset keeps columns in the order
        // they are first added.
        Arrays.sort( dateArr );
        for (i=0;  i < dateArr.length; i++) {
            Date currentKeyElement = dateArr[i];
            Float currentValueElement = Values.get(currentKeyElement);
            // getting and formating week -- 
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(currentKeyElement);
            int week = tempCal.get(Calendar.WEEK_OF_YEAR);
            // One column per stored key, since keys are already merged by week; the year keeps
            // the same week of two years apart, as in the month labels.
            String res = getFillValue(week) + "-" + getWeekYear(tempCal);
            inCategoryDataset.addValue(currentValueElement, inCategoryName, res);
        }
	}

}
