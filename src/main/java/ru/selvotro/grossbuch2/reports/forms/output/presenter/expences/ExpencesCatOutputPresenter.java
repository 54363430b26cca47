/*
 * Builds the panel for the expense-by-category report. The report model is grouped by category
 * into one table, which feeds both the report rows and a chart image passed as a parameter. Before
 * the fill, the code adds the period dates, the getGb() and getCurr() names and the current date
 * to the parameters. The compiled report is loaded once, for the shared instance.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.expences;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import ru.selvotro.grossbuch2.reports.forms.output.data.ChartImageGetter;
import ru.selvotro.grossbuch2.reports.forms.output.data.ParamGetter;
import ru.selvotro.grossbuch2.reports.forms.output.data.TableModelGetter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.IOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.viewer.CommonViewer;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

/**
 * Отчет Суммы расходов по категориям
 */
public class ExpencesCatOutputPresenter implements IOutputPresenter {
	
	private JasperReport jasperReport = null;
	private JasperPrint jasperPrint = null;
	
	private static ExpencesCatOutputPresenter eopLink = null;
	
	public static ExpencesCatOutputPresenter getInstance() {
		if(eopLink == null)
			eopLink = new ExpencesCatOutputPresenter();
		return eopLink;
	}
	
	private ExpencesCatOutputPresenter() {
		// Try-with-resources closes the stream. A load or close failure prints its trace and
		// leaves jasperReport null, and getInstance does not retry later.
		try (InputStream is = JRLoader.getResourceInputStream(
					ReportHelper.getStringByKey("report.expences.cat.jasper.path"))) {
			jasperReport = (JasperReport) JRLoader.loadObject(is);
			
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
	}
	

	public JPanel getOutputPresenter(ReportModel inReportModel) {
		// The data source and the chart both read this same grouped model, so they show the same
		// categories.
		TableModel dataMod = TableModelGetter.groupByCategory(inReportModel);  
		
		JRTableModelDataSource tmds = new JRTableModelDataSource(dataMod);
		
		
		HashMap<String, Object> params = ParamGetter.getParams(inReportModel);
		
		Image graphImage = ChartImageGetter.getIncomExpencesCategoryImage(dataMod);
		params.put("ExpencesReportCatChart", graphImage);
		
		// put replaces any value ParamGetter stored under the same key, so the values set here
		// win.
		params.put("StartPeriodPRM", inReportModel.getStartDate());
		params.put("EndPeriodPRM", inReportModel.getEndDate());
		
		params.put("GrossbuchNamePRM", inReportModel.getGb().getName());
		// Holds the time of this call, not a date from the report period.
		params.put("CurrentDatePRM", new Date());
		params.put("BaseCurrencyPRM", inReportModel.getCurr().getName());
		
		
		CommonViewer resultPanel = null;
		

		try {
			jasperPrint = JasperFillManager.fillReport(jasperReport, params,
					tmds);

		} catch (JRException e) {
			System.out.println("ERROR IN ExpencesOutputPresenter::getCommonReport. MESSAGE: "
							+ e.getMessage());
			jasperPrint = null;
		}
		resultPanel = new CommonViewer(jasperPrint);
		return resultPanel;
	}
}
