/*
 * Extends AccountItem with a residual flag fixed at construction and changeable through
 * setResidual. When the flag is set, toString adds a space and the localized "account.residual"
 * text, getName appends ReportHelper.RESIDUALS, and equals rejects another AccountItemReport whose
 * flag differs.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class AccountItemReport extends AccountItem {

    private static final long serialVersionUID = 1L;

    private boolean isResidual = false;

    public AccountItemReport(final boolean isRes) {
        isResidual = isRes;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean ret = super.equals(obj);
        // The flags are checked only when super already found a match and the argument is an
        // AccountItemReport; against a plain AccountItem the inherited result stands unchanged.
        if (ret && obj instanceof AccountItemReport) {

            final AccountItemReport tmp = (AccountItemReport) obj;
            if (tmp.isResidual() && !isResidual() || !tmp.isResidual() && isResidual()) {
                ret = false;
            }
        }
        return ret;
    }

    public boolean isResidual() {
        return isResidual;
    }

    public void setResidual(final boolean isResidual) {
        this.isResidual = isResidual;
    }

    @Override
    public String toString() {
        String ret = super.toString();
        if (isResidual()) {
            // toString and getName use different suffixes: a space plus localized text here, and
            // the RESIDUALS constant in getName.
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

}
