/*
 * Sums expense amounts per calendar day and feeds the totals into a chart dataset. setElement can
 * be called any number of times to accumulate amounts, and setData then writes one value per day
 * in ascending date order, labelled day-month.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Данный класс реализует логику вывода данных в окно отчета о динамике расходов по дням
 */
public class DayExpencesDynReportWrapper extends CommonReportWrapper {

    public void setElement(Date inDate, Float inSum) {
        // Dates are cut to midnight so that all amounts from one day share one key: 100 at 10:15
        // and 50 at 18:40 on the same day end up as 150.
        Date tempDate = getCorrectDate(inDate);
        if (Values.containsKey(tempDate)) {
            Float tSum = Values.get(tempDate);
            tSum = tSum + inSum;
            Values.remove(tempDate);
            Values.put(tempDate, tSum);
        } else Values.put(tempDate, inSum);
    }

    /**
     * Calendar.getInstance uses the default time zone, so the day boundary follows the machine's
     * local time.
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

    public void setData(DefaultCategoryDataset inCategoryDataset, String inCategoryName) {

        // собираем все даты и сортируем их

        Date[] dateArr = new Date[Values.size()];

        int i = 0;
        for (Enumeration e = Values.keys(); e.hasMoreElements();)
            dateArr[i++] = (Date) e.nextElement();

        // Hashtable keys come out in no fixed order, so they are sorted to chart the days
        // chronologically.
        Arrays.sort(dateArr);

        // теперь создаем список в отсортированном порядке по возрастанию

        for (i = 0; i < dateArr.length; i++) {
            Date currentKeyElement = dateArr[i];
            Float currentValueElement = Values.get(currentKeyElement);

            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(currentKeyElement);
            int month = tempCal.get(Calendar.MONTH) + 1;
            int day = tempCal.get(Calendar.DAY_OF_MONTH);
            // getFillValue pads both parts to two digits, so day 5 of month 3 gives the column key
            // "05-03".
            String res = getFillValue(day) + "-" + getFillValue(month);

            inCategoryDataset.addValue(currentValueElement, inCategoryName, res);
        }
    }
}
