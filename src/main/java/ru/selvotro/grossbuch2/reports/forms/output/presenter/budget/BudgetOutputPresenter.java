/*
 * Builds a Swing panel for the budgets report. It fills a compiled report, loaded from a
 * configured resource, with the report model's table rows and parameters. One instance is shared,
 * and the last filled print stays in jasperPrint until the next call.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.budget;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import ru.selvotro.grossbuch2.reports.forms.output.data.ParamGetter;
import ru.selvotro.grossbuch2.reports.forms.output.data.TableModelGetter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.IOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.viewer.CommonViewer;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class BudgetOutputPresenter implements IOutputPresenter {
	
	private JasperReport jasperReport = null;
	private JasperPrint jasperPrint = null;
	
	private static BudgetOutputPresenter bopLink = null;
	
	public static BudgetOutputPresenter getInstance() {
		// Also rebuilds the instance when the earlier load left jasperReport null, so every call
		// retries loading the resource until it succeeds.
		if(bopLink == null || bopLink.jasperReport == null)
			bopLink = new BudgetOutputPresenter();
		return bopLink;
	}
	
	private BudgetOutputPresenter() {
		InputStream is = null;
		try {
			is = JRLoader.getResourceInputStream(
					ReportHelper.getStringByKey("report.budgets.jasper.path"));;
			jasperReport = (JasperReport) JRLoader.loadObject(is);
			
		} catch (JRException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	public JPanel getOutputPresenter(ReportModel inReportModel) {
		
		// Each row of the model's table becomes one record, and report fields are matched to table
		// columns by column name.
		JRTableModelDataSource tmds = new JRTableModelDataSource(
				TableModelGetter.getTableModel(inReportModel));
		
		
		HashMap params = ParamGetter.getParams(inReportModel);
		
		CommonViewer resultPanel = null;
		

		try {
			jasperPrint = JasperFillManager.fillReport(jasperReport, params,
					tmds);

		} catch (JRException e) {
			System.out.println("ERROR IN BudgetOutputPresenter::getCommonReport. MESSAGE: "
							+ e.getMessage());
			// On failure only the message is printed. The viewer below is still built, with a null
			// print.
			jasperPrint = null;
		}
		resultPanel = new CommonViewer(jasperPrint);
		return resultPanel;
	}
}
