/*
 * Builds the tabbed view of an expences report. Three presenters, obtained through getInstance,
 * each turn the same ReportModel into a panel covering the common view, categories or dynamics.
 * The panels go into a JTabbedPane whose titles come from ReportHelper resource keys, and getData
 * returns that pane.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesCatOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesDynOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.expences.ExpencesOutputPresenter;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class ExpencesOutput extends CommonOutput {

    private static final long serialVersionUID = 1L;
    // panels
    private JTabbedPane contentPanel = null;
    private JPanel commonPanel = null;
    private JPanel dynamicPanel = null;
    private JPanel categoryPanel = null;

    /**
     * The common presenter is fetched when the field is initialized; the other two are fetched in
     * the constructor.
     */
    private ExpencesOutputPresenter eopReference = ExpencesOutputPresenter.getInstance();
    private ExpencesCatOutputPresenter ecopReference = null;
    private ExpencesDynOutputPresenter edopReference = null;

    public ExpencesOutput(final ReportModel inReportModel) {
        // Panels are built in the order common, dynamics, category, but the addTab calls alone set
        // the tab order: common, category, dynamics.
        contentPanel = new JTabbedPane();
        commonPanel = eopReference.getOutputPresenter(inReportModel);

        edopReference = ExpencesDynOutputPresenter.getInstance();
        dynamicPanel = edopReference.getOutputPresenter(inReportModel);

        ecopReference = ExpencesCatOutputPresenter.getInstance();
        categoryPanel = ecopReference.getOutputPresenter(inReportModel);

        contentPanel.addTab(ReportHelper.getStringByKey("report.expences.common.caption"), commonPanel);
        contentPanel.addTab(ReportHelper.getStringByKey("report.expences.cat.caption"), categoryPanel);
        contentPanel.addTab(ReportHelper.getStringByKey("report.expences.dynamic.caption"), dynamicPanel);
    }

    /**
     * Returns the tabbed pane, not this panel, which stays empty.
     */
    public JComponent getData() {
        return contentPanel;
    }
}
