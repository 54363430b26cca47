/*
 * Picks an output view by the model's report-type id and swaps its component into a panel owned by
 * the caller. Each call creates a fresh output object, takes its component through getData and
 * keeps only that component.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class CommonOutputHelper {

    /**
     * Builds the output for the model's report type and puts it into the result panel
     */
    public static void createOutputData(final ReportModel inReportModel, final JPanel inResPanel) {
        JComponent resultData = null;
        // getReportType must return a non-null value. Only the four ids that getTypeList offers
        // have a case here, so any other id, including the extract id, leaves resultData null.
        switch (inReportModel.getReportType().getId()) {
            case Constants.REPORT_TYPE_EXPENCES:
                ExpencesOutput expReference = new ExpencesOutput(inReportModel);
                resultData = expReference.getData();
                break;
            case Constants.REPORT_TYPE_INCOME:
                IncomOutput incReference = new IncomOutput(inReportModel);
                resultData = incReference.getData();
                break;
            case Constants.REPORT_TYPE_ACCOUNT:
                AccountOutput accReference = new AccountOutput(inReportModel);
                resultData = accReference.getData();
                break;
            case Constants.REPORT_TYPE_BUDGET:
                BudgetOutput budReference = new BudgetOutput(inReportModel);
                resultData = budReference.getData();
                break;
            default:
                break;
        }

        // The panel is hidden during the swap and shown again afterwards. removeAll runs before
        // add, so the panel holds only the new output and not the previous one.
        inResPanel.setVisible(false);
        inResPanel.removeAll();
        inResPanel.add(resultData);
        inResPanel.setVisible(true);
    }
}
