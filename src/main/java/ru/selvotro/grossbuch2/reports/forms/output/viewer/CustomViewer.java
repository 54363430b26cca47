/*
 * A report viewer that trims the inherited JasperReports toolbar and offers its own save formats.
 * The constructor lets the superclass build the viewer, then hides the reload button and zoom box
 * and fits the page to the window width. initSaveContributors replaces the default contributors
 * with an HTML one whose dialog description is localized through ReportHelper. Subclasses adjust
 * this by hiding the save button or adding contributors of their own.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRMultipleSheetsXlsSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.save.JRSingleSheetXlsSaveContributor;

import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class CustomViewer extends CommonViewer{

	private static final long serialVersionUID = 1L;

    public CustomViewer(JasperPrint jrPrint) {
	super(jrPrint);
	initToolBarButtons();
    }	

    private void initToolBarButtons(){
	btnReload.setVisible(false);
	cmbZoom.setVisible(false);
	// With the zoom combo hidden, fit-to-width is the only zoom the user gets.
	setFitWidthZoomRatio();
    }

    protected void initSaveContributors()
    {
	// Every contributor already registered is removed so the save dialog offers only what is added
	// after this loop.
	JRSaveContributor[] sc= getSaveContributors();
	for (JRSaveContributor c : sc) 
	    removeSaveContributor(c);
	// the Excel contributors are created but not registered; only HTML is offered
	@SuppressWarnings("unused")
	JRMultipleSheetsXlsSaveContributor multiSheetContributor = new MyJRMultipleSheetsXlsSaveContributor();
	@SuppressWarnings("unused")
	JRSingleSheetXlsSaveContributor singleSheetContributor = new MyJRSingleSheetsXlsSaveContributor();
	// DumpViewer calls this method first and then adds its own contributor, so it must stay a full
	// reset followed by additions.
	addSaveContributor(new MyJRHtmlSaveContributor());
    }

    /**
     * Each inner subclass keeps the library's export behaviour and replaces only the text shown in
     * the save dialog's file-type list.
     */
    private class MyJRMultipleSheetsXlsSaveContributor extends JRMultipleSheetsXlsSaveContributor{
	public String getDescription() {
	    return ReportHelper.getStringByKey("report.common.savedlg.mpexcel.desc");
	}
    }

    private class MyJRSingleSheetsXlsSaveContributor extends JRSingleSheetXlsSaveContributor{
	@Override
	    public String getDescription() {
	    return ReportHelper.getStringByKey("report.common.savedlg.excel.desc");
	}
    }

    private class MyJRPdfSaveContributor extends JRPdfSaveContributor{
	public String getDescription() {
	    return ReportHelper.getStringByKey("report.common.savedlg.pdf.desc");
	}
    }

    private class MyJRHtmlSaveContributor extends JRHtmlSaveContributor{
	@Override
	    public String getDescription() {
	    return ReportHelper.getStringByKey("report.common.savedlg.html.desc");
	}
    }
}
