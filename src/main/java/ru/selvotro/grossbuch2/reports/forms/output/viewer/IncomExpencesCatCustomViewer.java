/*
 * A CustomViewer for this report with the save button hidden, so the report can only be viewed and
 * not exported.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import net.sf.jasperreports.engine.JasperPrint;

public class IncomExpencesCatCustomViewer extends CustomViewer{

    public IncomExpencesCatCustomViewer(JasperPrint jrPrint) {
	super(jrPrint);
	btnSave.setVisible(false);
    }
    private static final long serialVersionUID = 1L;
}
