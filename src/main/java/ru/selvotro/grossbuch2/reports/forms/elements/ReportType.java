package ru.selvotro.grossbuch2.reports.forms.elements;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

/**
 * Selectable report kind. Identity is the numeric id alone; the name is only display text.
 */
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
        if (obj instanceof ReportType) {

            final ReportType tmp = (ReportType) obj;
            // Two types are equal when their ids match, whatever their names.
            ret = tmp.getId() == getId() ? true : ret;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public String toString() {
        // The localized name is what shows wherever the type is rendered as text.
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

    /**
     * Maps ids 0 to 4 to localized names. Any other id yields an empty string.
     */
    public static String getReportName(final int id) {
        String ret = "";
        switch (id) {
            case 0:
                ret = ReportHelper.getStringByKey("report.name.expences");
                break;
            case 1:
                ret = ReportHelper.getStringByKey("report.name.income");
                break;
            case 2:
                ret = ReportHelper.getStringByKey("report.name.account");
                break;
            case 3:
                ret = ReportHelper.getStringByKey("report.name.budget");
                break;
            case 4:
                ret = ReportHelper.getStringByKey("report.name.extract");
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Lists ids 0 to 3 in that order. Id 4 has a name above but is not offered here.
     */
    public static List<ReportType> getTypeList() {
        List<ReportType> ret = new ArrayList<ReportType>();
        ret.add(new ReportType(0, ReportType.getReportName(0)));
        ret.add(new ReportType(1, ReportType.getReportName(1)));
        ret.add(new ReportType(2, ReportType.getReportName(2)));
        ret.add(new ReportType(3, ReportType.getReportName(3)));
        return ret;
    }

}
