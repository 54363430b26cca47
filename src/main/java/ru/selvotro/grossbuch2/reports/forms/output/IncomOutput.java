/*
 * Builds the tabbed view of an income report in the same way as the expences output. The common,
 * dynamics and category presenters, obtained through getInstance, each turn the model into a
 * panel, and these panels become tabs of a JTabbedPane returned by getData. Tab titles come from
 * "report.incom" resource keys.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomCatOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomDynOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.incom.IncomOutputPresenter;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class IncomOutput extends CommonOutput {

    private static final long serialVersionUID = 1L;
    // panels
    private JTabbedPane contentPanel = null;
    private JPanel commonPanel = null;
    private JPanel dynamicPanel = null;
    private JPanel categoryPanel = null;

    /**
     * The field names match those in the expences output, but they hold the Incom presenters.
     */
    private IncomOutputPresenter eopReference = IncomOutputPresenter.getInstance();
    private IncomCatOutputPresenter ecopReference = null;
    private IncomDynOutputPresenter edopReference = null;

    public IncomOutput(final ReportModel inReportModel) {
        // Panels are built in the order common, dynamics, category, but they appear as tabs in the
        // order common, category, dynamics.
        contentPanel = new JTabbedPane();
        commonPanel = eopReference.getOutputPresenter(inReportModel);

        edopReference = IncomDynOutputPresenter.getInstance();
        dynamicPanel = edopReference.getOutputPresenter(inReportModel);

        ecopReference = IncomCatOutputPresenter.getInstance();
        categoryPanel = ecopReference.getOutputPresenter(inReportModel);

        contentPanel.addTab(ReportHelper.getStringByKey("report.incom.common.caption"), commonPanel);
        contentPanel.addTab(ReportHelper.getStringByKey("report.incom.cat.caption"), categoryPanel);
        contentPanel.addTab(ReportHelper.getStringByKey("report.incom.dynamic.caption"), dynamicPanel);
    }

    public JComponent getData() {
        return contentPanel;
    }
}
