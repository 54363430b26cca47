/*
 * Totals expense amounts per calendar month and year and writes them to a chart dataset.
 * setElement clears the time of day, then adds the amount to the stored key from the same month
 * and year, or stores the date as a new key if there is none. setData later emits the totals
 * sorted by date and labelled month-year. The key for a month is whichever date of that month
 * arrived first.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Данный класс выводит данные на график месячной динамики расходов
 */
public class MonthExpencesDynReportWrapper extends CommonReportWrapper {

    public void setElement(Date inDate, Float inSum) {
        Date tempDate = getCorrectDate(inDate);
        getMonthKey(tempDate, inSum);
    }

    private void getMonthKey(Date inDate, Float inSum) {

        // Linear scan over the stored keys. A new key is only added when no key shares its month
        // and year, so each month has at most one key, and the break can stop at the first match.
        boolean notExists = true;
        for (Enumeration e = Values.keys(); e.hasMoreElements();) {
            Date currentDate = (Date) e.nextElement();

            Calendar inTabValuesCalendar = Calendar.getInstance();
            inTabValuesCalendar.setTime(currentDate);
            int inTabValuesMonth = inTabValuesCalendar.get(Calendar.MONTH);
            int inTabValuesYEAR = inTabValuesCalendar.get(Calendar.YEAR);

            Calendar foreignValuesCalendar = Calendar.getInstance();
            foreignValuesCalendar.setTime(inDate);
            int foreignValuesMonth = foreignValuesCalendar.get(Calendar.MONTH);
            int foreignValuesYEAR = foreignValuesCalendar.get(Calendar.YEAR);

            // Example: with 120 stored under day 12 of month 3, an amount of 30 dated day 3 of the
            // same month and year is added to the day-12 key, giving 150.
            if ((inTabValuesMonth == foreignValuesMonth) && (inTabValuesYEAR == foreignValuesYEAR)) {
                Float tSum = Values.get(currentDate);
                tSum = tSum + inSum;
                Values.remove(currentDate);
                Values.put(currentDate, tSum);
                notExists = false;
                break;
            }

        }
        if (notExists) Values.put(inDate, inSum);
    }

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

    public void setData(DefaultCategoryDataset inCategoryDataset, String inCategoryName) {

        // собираем все даты и сортируем их

        Date[] dateArr = new Date[Values.size()];

        int i = 0;
        for (Enumeration e = Values.keys(); e.hasMoreElements();)
            dateArr[i++] = (Date) e.nextElement();

        // With one key per month, ascending dates also give ascending months across year
        // boundaries.
        Arrays.sort(dateArr);

        // теперь создаем список в отсортированном порядке по возрастанию

        for (i = 0; i < dateArr.length; i++) {
            Date currentKeyElement = dateArr[i];
            Float currentValueElement = Values.get(currentKeyElement);

            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(currentKeyElement);
            int month = tempCal.get(Calendar.MONTH) + 1;
            int year = tempCal.get(Calendar.YEAR);
            // The month is padded to two digits and the year is written in full, so month 3
            // becomes "03-" followed by the four-digit year.
            String res = getFillValue(month) + "-" + year;

            inCategoryDataset.addValue(currentValueElement, inCategoryName, res);
        }
    }
}
