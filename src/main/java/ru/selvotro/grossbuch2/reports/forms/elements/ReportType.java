/*
 * Pairs an integer report-type id with a display name, and builds the list of report types offered
 * for selection from the Constants ids, with names looked up through ReportHelper resource keys.
 * Equality and hash code use the id alone, so two instances with the same id but different names
 * are equal. getReportName knows five ids, but getTypeList lists only expences, income, account
 * and budget.
 */
package ru.selvotro.grossbuch2.reports.forms.elements;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class ReportType {

    private int id;

    private String name;

    public ReportType(final int id, final String name) {
        setId(id);
        setName(name);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean ret = false;
        // Only the id is compared and the name is ignored; null or any non-ReportType argument
        // gives false.
        if (obj instanceof ReportType) {

            final ReportType tmp = (ReportType) obj;
            ret = tmp.getId() == getId() ? true : ret;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which keeps it consistent with the id-only equals.
        return getId();
    }

    @Override
    public String toString() {
        // Anything that shows this object through toString displays the localized name, or null if
        // the instance was built with a null name.
        return getName();
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public static String getReportName(final int id) {
        // Unknown ids fall through to the default branch and return this empty string, not null.
        String ret = "";
        switch (id) {
            case Constants.REPORT_TYPE_EXPENCES:
                ret = ReportHelper.getStringByKey("report.name.expences");
                break;
            case Constants.REPORT_TYPE_INCOME:
                ret = ReportHelper.getStringByKey("report.name.income");
                break;
            case Constants.REPORT_TYPE_ACCOUNT:
                ret = ReportHelper.getStringByKey("report.name.account");
                break;
            case Constants.REPORT_TYPE_BUDGET:
                ret = ReportHelper.getStringByKey("report.name.budget");
                break;
            case Constants.REPORT_TYPE_EXTRACT:
                ret = ReportHelper.getStringByKey("report.name.extract");
                break;
            default:
                break;
        }
        return ret;
    }

    public static List<ReportType> getTypeList() {
        // Each call builds a new list, and the order of the adds below is the order callers see.
        List<ReportType> ret = new ArrayList<ReportType>();
        ret.add(new ReportType(Constants.REPORT_TYPE_EXPENCES, ReportType.getReportName(Constants.REPORT_TYPE_EXPENCES)));
        ret.add(new ReportType(Constants.REPORT_TYPE_INCOME, ReportType.getReportName(Constants.REPORT_TYPE_INCOME)));
        ret.add(new ReportType(Constants.REPORT_TYPE_ACCOUNT, ReportType.getReportName(Constants.REPORT_TYPE_ACCOUNT)));
        ret.add(new ReportType(Constants.REPORT_TYPE_BUDGET, ReportType.getReportName(Constants.REPORT_TYPE_BUDGET)));
        return ret;
    }

}
