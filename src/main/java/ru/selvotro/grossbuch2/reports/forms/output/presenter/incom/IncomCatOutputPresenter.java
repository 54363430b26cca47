/*
 * Builds a Swing panel for the income report grouped by category. One shared instance loads the
 * compiled template once. Each call groups the report model into a table, draws a chart from that
 * same table, gathers the header parameters and fills the template with the table as its data
 * source. The filled print is kept in jasperPrint, replaced on every call, and shown in a
 * CommonViewer.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.incom;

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

public class IncomCatOutputPresenter implements IOutputPresenter{
	private JasperReport jasperReport=null; 
	private JasperPrint jasperPrint=null; 
	
	private static IncomCatOutputPresenter eopLink=null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * template file is read only once.
	 */
	public static IncomCatOutputPresenter getInstance(){
		if (eopLink==null){
			eopLink=new IncomCatOutputPresenter();	
		}
		return eopLink;		
	}
	
	@SuppressWarnings("deprecation")
	private IncomCatOutputPresenter(){
		try (InputStream is=JRLoader.getResourceInputStream(ReportHelper.getStringByKey("report.incom.cat.jasper.path"))) {
			this.jasperReport=(JasperReport)JRLoader.loadObject(is);			
		} catch (JRException | IOException e) {
			// If loading fails, the error is only printed and jasperReport stays null for every
			// later fill.
			e.printStackTrace();
		}
	}
		
	public JPanel getOutputPresenter(ReportModel inReportModel){
		// One grouped table feeds both the report rows and the chart, so both come from the same
		// grouping.
		TableModel dataMod=TableModelGetter.groupByCategory(inReportModel);
		JRTableModelDataSource tmds=new JRTableModelDataSource(dataMod);
		HashMap<String,Object> params=ParamGetter.getParams(inReportModel);
		
		Image graphImage=ChartImageGetter.getIncomExpencesCategoryImage(dataMod);
		params.put("IncomReportCatChart", graphImage);
		
		// These are put after ParamGetter's map is built, so they replace any entries it already
		// holds under the same keys.
		params.put("StartPeriodPRM",inReportModel.getStartDate());
		params.put("EndPeriodPRM",inReportModel.getEndDate());
		params.put("GrossbuchNamePRM",inReportModel.getGb().getName());
		params.put("CurrentDatePRM", new Date());
		params.put("BaseCurrencyPRM",inReportModel.getCurr().getName());
		CommonViewer resultPanel=null;
		try {
			jasperPrint=JasperFillManager.fillReport(jasperReport,params,tmds);
		} catch (JRException e) {
			// The error is only printed; jasperPrint is set to null, and that null is still handed
			// to the viewer below.
			System.out.println("ERROR IN IncomCatOutputPresenter::getCommonReport. MESSAGE: "+e.getMessage());
			jasperPrint=null;
		}	
		resultPanel=new CommonViewer(jasperPrint);
		return resultPanel;	
	}

}
