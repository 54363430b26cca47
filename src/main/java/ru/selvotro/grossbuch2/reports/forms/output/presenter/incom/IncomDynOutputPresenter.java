/*
 * Builds a Swing panel for the income dynamics report. One shared instance loads the compiled
 * template once. Each call draws a chart straight from the report model and adds it and the header
 * values to ParamGetter's parameters. It then fills the template with an empty data source, so all
 * content reaches the report through parameters. The filled print is stored in jasperPrint and
 * wrapped in a CommonViewer.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.incom;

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

public class IncomDynOutputPresenter implements IOutputPresenter{
	private JasperReport jasperReport=null; 
	private JasperPrint jasperPrint=null; 
	
	private static IncomDynOutputPresenter edopLink=null;
	/**
	 * Creates the instance lazily on first use and returns it on every later call.
	 */
	public static IncomDynOutputPresenter getInstance(){
		if (edopLink==null){
			edopLink=new IncomDynOutputPresenter();	
		}
		return edopLink;		
	}
	
	@SuppressWarnings("deprecation")
	private IncomDynOutputPresenter(){
		try (InputStream is=JRLoader.getResourceInputStream(ReportHelper.getStringByKey("report.incom.dyn.jasper.path"))) {
			this.jasperReport=(JasperReport)JRLoader.loadObject(is);			
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
	}
		
	public JPanel getOutputPresenter(ReportModel inReportModel){
		// This data source has no fields, and its default constructor supplies a single record, so
		// the template's detail band is filled once.
		JREmptyDataSource emptyDataSource=new JREmptyDataSource();
		HashMap<String,Object> params=ParamGetter.getParams(inReportModel);

		Image graphImage=ChartImageGetter.getIncomExpencesDynImage(inReportModel);
		params.put("IncomDynReportChartPRM", graphImage);
		
		// These are added after ParamGetter's map, so they overwrite any entries it returned under
		// the same names.
		params.put("StartPeriodPRM",inReportModel.getStartDate());
		params.put("EndPeriodPRM",inReportModel.getEndDate());
		params.put("GrossbuchNamePRM",inReportModel.getGb().getName());
		params.put("CurrentDatePRM", new Date());
		params.put("BaseCurrencyPRM",inReportModel.getCurr().getName());
		CommonViewer resultPanel=null;
		try {
			jasperPrint=JasperFillManager.fillReport(jasperReport,params,emptyDataSource);
		} catch (JRException e) {
			System.out.println("ERROR IN IncomDynOutputPresenter::getOutputPresenter. MESSAGE: "+e.getMessage());
			// On a fill error only the message is printed, and the viewer receives a null print.
			jasperPrint=null;
		}	
		resultPanel=new CommonViewer(jasperPrint);
		return resultPanel;	
	}

}
