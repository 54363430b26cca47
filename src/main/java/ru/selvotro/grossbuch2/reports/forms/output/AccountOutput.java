/*
 * Builds the account report output by asking the presenter from AccountOutputPresenter.getInstance
 * for a panel for the model, and hands that panel out through getData.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ru.selvotro.grossbuch2.reports.forms.output.presenter.account.AccountOutputPresenter;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class AccountOutput extends CommonOutput {

    private static final long serialVersionUID = 1L;

    private JPanel accountPanel = null;

    private AccountOutputPresenter aopReference = AccountOutputPresenter.getInstance();

    public AccountOutput(final ReportModel inReportModel) {
        // The panel is built once, here, so a later change to the model is not shown until a new
        // AccountOutput is created.
        accountPanel = aopReference.getOutputPresenter(inReportModel);
    }

    public JComponent getData() {
        return accountPanel;
    }
}
