/*
 * Base JPanel for the report outputs; refreshOutput and the model-taking constructor have empty
 * bodies.
 */
package ru.selvotro.grossbuch2.reports.forms.output;

import javax.swing.JPanel;

import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class CommonOutput extends JPanel {

    private static final long serialVersionUID = 1L;

    protected void refreshOutput() {

    }

    /**
     * Subclass constructors call this no-argument constructor implicitly, not the model-taking
     * one.
     */
    public CommonOutput() {
        // default
    }

    public CommonOutput(final ReportModel inReportModel) {

    }

}
