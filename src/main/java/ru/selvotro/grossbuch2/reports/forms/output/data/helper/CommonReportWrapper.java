package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Date;
import java.util.Hashtable;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Данный класс представляет обертку для накопления сумм по датам и их последующего вывода
 * в набор данных графика отчета.
 */
public abstract class CommonReportWrapper {

    /**
     * Sums keyed by date. Hashtable throws on a null date or sum.
     */
    protected Hashtable<Date, Float> Values = new Hashtable<Date, Float>();

    public abstract void setElement(Date inDate, Float inSum);

    public abstract void setData(DefaultCategoryDataset inCategoryDataset, String inCategoryName);

    /**
     * Pads to two digits for chart labels: 7 becomes "07", 12 stays "12".
     */
    protected String getFillValue(int inMonthOrDayArg) {
        String resultString = String.valueOf(inMonthOrDayArg);
        if (resultString.length() == 1)
            resultString = "0" + resultString;
        return resultString;
    }

}
