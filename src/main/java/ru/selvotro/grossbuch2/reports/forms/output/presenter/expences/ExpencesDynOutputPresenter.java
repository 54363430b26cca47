/*
 * Builds the panel for the expense dynamics report, whose content comes from parameters alone.
 * These are a chart image drawn from the report model, the period, the getGb() and getCurr() names
 * and the current date. The compiled report is loaded once for the shared instance and filled
 * against an empty data source on each call. The last result stays in jasperPrint.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.expences;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import ru.selvotro.grossbuch2.reports.forms.output.data.ChartImageGetter;
import ru.selvotro.grossbuch2.reports.forms.output.data.ParamGetter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.IOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.viewer.CommonViewer;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

/**
 * Отчет о динамике расходов
 */
public class ExpencesDynOutputPresenter implements IOutputPresenter {
	
	private JasperReport jasperReport = null;
	private JasperPrint jasperPrint = null;
	
	private static ExpencesDynOutputPresenter edopLink = null;
	
	public static ExpencesDynOutputPresenter getInstance() {
		if(edopLink == null)
			edopLink = new ExpencesDynOutputPresenter();
		return edopLink;
	}
	
	/**
	 * A failed load prints its trace and leaves jasperReport null for the life of the instance.
	 */
	private ExpencesDynOutputPresenter() {
		try (InputStream is = JRLoader.getResourceInputStream(
					ReportHelper.getStringByKey("report.expences.dyn.jasper.path"))) {
			jasperReport = (JasperReport) JRLoader.loadObject(is);
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
	}
	

	public JPanel getOutputPresenter(ReportModel inReportModel) {

		// The no-argument empty source supplies one record with no fields, so the detail section
		// prints once and reads only parameters.
		JREmptyDataSource emptyDataSource = new JREmptyDataSource();
		
		HashMap<String, Object> params = ParamGetter.getParams(inReportModel);
		
		// The chart is built from the report model itself rather than from a table model.
		Image graphImage = ChartImageGetter.getIncomExpencesDynImage(inReportModel);
		params.put("ExpencesDynReportChartPRM", graphImage);
		
		params.put("StartPeriodPRM", inReportModel.getStartDate());
		params.put("EndPeriodPRM", inReportModel.getEndDate());
		
		params.put("GrossbuchNamePRM", inReportModel.getGb().getName());
		params.put("CurrentDatePRM", new Date());
		params.put("BaseCurrencyPRM", inReportModel.getCurr().getName());

		CommonViewer resultPanel = null;
		

		try {
			jasperPrint = JasperFillManager.fillReport(jasperReport, params,
					emptyDataSource);

		} catch (JRException e) {
			// On failure the message is printed, and the viewer is still created with a null
			// print.
			System.out.println("ERROR IN ExpencesDynOutputPresenter::getOutputPresenter. MESSAGE: "
							+ e.getMessage());
			jasperPrint = null;
		}
		resultPanel = new CommonViewer(jasperPrint);
		return resultPanel;
	}
}
