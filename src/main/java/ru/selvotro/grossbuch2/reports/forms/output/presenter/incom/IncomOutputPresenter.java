/*
 * Builds a Swing panel for the general income report. One shared instance loads the compiled
 * template once. Each call takes the report table from TableModelGetter and exchanges the names of
 * its ninth and tenth columns. It then fills the template with that table as the data source plus
 * ParamGetter's parameters, and shows the result in a CommonViewer.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.incom;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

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

public class IncomOutputPresenter implements IOutputPresenter{
	private JasperReport jasperReport=null; 
	private JasperPrint jasperPrint=null; 
	
	private static IncomOutputPresenter eopLink=null;
	public static IncomOutputPresenter getInstance(){
		if (eopLink==null){
			eopLink=new IncomOutputPresenter();	
		}
		return eopLink;		
	}
	
	@SuppressWarnings("deprecation")
	private IncomOutputPresenter(){
		try (InputStream is=JRLoader.getResourceInputStream(ReportHelper.getStringByKey("report.incom.common.jasper.path"))) {
			this.jasperReport=(JasperReport)JRLoader.loadObject(is);			
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
	}
		
	public JPanel getOutputPresenter(ReportModel inReportModel){
		TableModel tm=TableModelGetter.getTableModel(inReportModel);
        
		// The model must be a DefaultTableModel with at least ten columns; otherwise the casts or
		// the accesses at indexes 8 and 9 throw.
		String[] cols=new String[((DefaultTableModel)tm).getColumnCount()];
		for (int i=0;i<cols.length;i++){
			cols[i]=((DefaultTableModel)tm).getColumnName(i);
		}
		// Only the headers are swapped, not the data. JRTableModelDataSource finds fields by
		// column name, so if column 8 is named A and column 9 is named B, field A now reads column
		// 9's values and B reads column 8's.
		String tmp=cols[8];
		cols[8]=cols[9];
		cols[9]=tmp;
		((DefaultTableModel)tm).setColumnIdentifiers(cols);
		
		JRTableModelDataSource tmds=new JRTableModelDataSource(tm);
		HashMap params=ParamGetter.getParams(inReportModel);
		
		CommonViewer resultPanel=null;
		try {
			jasperPrint=JasperFillManager.fillReport(jasperReport,params,tmds);
		} catch (JRException e) {
			// The failure is printed, and a null print is passed on to the viewer.
			System.out.println("ERROR IN IncomOutputPresenter::getCommonReport. MESSAGE: "+e.getMessage());
			jasperPrint=null;
		}	
		resultPanel=new CommonViewer(jasperPrint);
		return resultPanel;	
	}

}
