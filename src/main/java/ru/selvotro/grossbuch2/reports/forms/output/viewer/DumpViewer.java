/*
 * A CustomViewer that also carries the report model and table model behind a dump report, so that
 * the save dialog can offer an Excel dump built from them.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperPrint;

import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class DumpViewer extends CustomViewer{
    
    /**
     * Package-private so DumpContributor can read both models at save time.
     */
    final ReportModel dumpReportModel;
    final TableModel tModel;
    
    public DumpViewer(JasperPrint jrPrint, ReportModel dumpReportModel, TableModel tModel) {
        super(jrPrint);
        this.dumpReportModel = dumpReportModel;
        this.tModel = tModel;
    }

    @Override
    protected void initSaveContributors(){
        // The super call comes first because it removes every existing contributor. A contributor
        // added before it would be dropped.
        super.initSaveContributors();
        addSaveContributor(new DumpContributor(this));
    }
}
