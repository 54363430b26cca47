/*
 * Builds and shows the report dialog preset to one report type. Each public method wraps a new
 * ReportBaseModel in a ReportModel and sets on it a ReportType made from one Constants id and the
 * name ReportType.getReportName gives for that id. It then passes the model to a ReportDialog
 * owned by the application frame; the methods differ only in that id.
 */
package ru.selvotro.grossbuch2.reports;

import javax.swing.JDialog;

import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.reports.forms.ReportDialog;
import ru.selvotro.grossbuch2.reports.forms.elements.ReportType;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportBaseModel;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class ReportFactory {

	/**
	 * Expenses report. The ReportDialog constructor makes the modal dialog visible, so this call
	 * returns only after the user closes it, and the returned dialog is no longer showing.
	 */
	public static JDialog getSimpleReport(){
		ReportModel repModLink = new ReportModel(new ReportBaseModel());
		ReportType repTypeLink = new ReportType(Constants.REPORT_TYPE_EXPENCES, ReportType.getReportName(Constants.REPORT_TYPE_EXPENCES));
		// The type must be set before the dialog is built, because the panel reads its id to
		// choose which selection listeners to attach.
		repModLink.setReportType(repTypeLink);
		ReportDialog ret = new ReportDialog(Application.getInstance(), repModLink);
		return ret;
	}
	
	public static JDialog getAccountReport(){
		ReportModel repModLink = new ReportModel(new ReportBaseModel());
		ReportType repTypeLink = new ReportType(Constants.REPORT_TYPE_ACCOUNT, ReportType.getReportName(Constants.REPORT_TYPE_ACCOUNT));
		repModLink.setReportType(repTypeLink);
		return new ReportDialog(Application.getInstance(), repModLink);	
	}
	public static JDialog getIncomReport(){
		ReportModel repModLink = new ReportModel(new ReportBaseModel());
		ReportType repTypeLink = new ReportType(Constants.REPORT_TYPE_INCOME, ReportType.getReportName(Constants.REPORT_TYPE_INCOME));
		repModLink.setReportType(repTypeLink);
		return new ReportDialog(Application.getInstance(), repModLink);	
	}
	public static JDialog getBudgetReport(){
		ReportModel repModLink = new ReportModel(new ReportBaseModel());
		ReportType repTypeLink = new ReportType(Constants.REPORT_TYPE_BUDGET, ReportType.getReportName(Constants.REPORT_TYPE_BUDGET));
		repModLink.setReportType(repTypeLink);
		return new ReportDialog(Application.getInstance(), repModLink);	
	}
	public static JDialog getExtractReport(){
		ReportModel repModLink = new ReportModel(new ReportBaseModel());
		ReportType repTypeLink = new ReportType(Constants.REPORT_TYPE_EXTRACT, ReportType.getReportName(Constants.REPORT_TYPE_EXTRACT));
		repModLink.setReportType(repTypeLink);
		return new ReportDialog(Application.getInstance(), repModLink);	
	}
}
