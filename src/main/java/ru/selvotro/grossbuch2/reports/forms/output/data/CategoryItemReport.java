/*
 * Extends CategoryItem with a residual flag. When the flag is set, toString adds a space and the
 * localized "account.residual" text, and getName appends ReportHelper.RESIDUALS. equals rejects
 * another CategoryItemReport whose flag differs.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class CategoryItemReport extends CategoryItem {

    private static final long serialVersionUID = 1L;

    private boolean isResidual = false;

    public CategoryItemReport(final boolean isRes) {
        isResidual = isRes;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean ret = super.equals(obj);
        // The flags are checked only when super already found a match and the argument is a
        // CategoryItemReport; against a plain CategoryItem the inherited result stands.
        if (ret && obj instanceof CategoryItemReport) {

            final CategoryItemReport tmp = (CategoryItemReport) obj;
            if (tmp.isResidual() && !isResidual() || !tmp.isResidual() && isResidual()) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        String ret = super.toString();
        if (isResidual()) {
            // The suffix here uses the "account.residual" key, the same one AccountItemReport
            // uses, and differs from the RESIDUALS suffix that getName adds.
            ret += " " + ReportHelper.getStringByKey("account.residual");
        }
        return ret;
    }

    @Override
    public String getName() {
        String ret = super.getName();
        if (isResidual()) {
            ret += ReportHelper.RESIDUALS;
        }
        return ret;
    }

    public boolean isResidual() {
        return isResidual;
    }

    public void setResidual(final boolean isResidual) {
        this.isResidual = isResidual;
    }

}
