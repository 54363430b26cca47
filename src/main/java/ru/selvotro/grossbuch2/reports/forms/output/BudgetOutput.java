/*
 * Builds the budget report output by asking the presenter from BudgetOutputPresenter.getInstance
 * for a panel for the model, and hands that panel out through getData.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ru.selvotro.grossbuch2.reports.forms.output.presenter.budget.BudgetOutputPresenter;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class BudgetOutput extends CommonOutput {

    private static final long serialVersionUID = 1L;

    private JPanel budgetPanel = null;

    private BudgetOutputPresenter bopReference = BudgetOutputPresenter.getInstance();

    public BudgetOutput(final ReportModel inReportModel) {
        // The panel is built once, here, so a later change to the model is not shown until a new
        // BudgetOutput is created.
        budgetPanel = bopReference.getOutputPresenter(inReportModel);
    }

    public JComponent getData() {
        return budgetPanel;
    }
}
