/*
 * This viewer adds nothing to CustomViewer and so keeps its toolbar and HTML-only saving
 * unchanged.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import net.sf.jasperreports.engine.JasperPrint;

public class IncomExpencesCustomViewer extends CustomViewer{

    public IncomExpencesCustomViewer(JasperPrint jrPrint) {
	super(jrPrint);
    }
    private static final long serialVersionUID = 1L;
}
