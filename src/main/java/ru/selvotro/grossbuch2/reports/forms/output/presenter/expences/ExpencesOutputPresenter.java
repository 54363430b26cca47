/*
 * Builds the panel for the general expenses report from the report model's table. It first
 * exchanges the names of two of the table's columns so that the matching report fields read each
 * other's data. The compiled report is loaded once per shared instance, and the last filled print
 * stays in jasperPrint.
 */
package ru.selvotro.grossbuch2.reports.forms.output.presenter.expences;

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

/**
 * Отчет о расходах
 */
public class ExpencesOutputPresenter implements IOutputPresenter {
	
	private JasperReport jasperReport = null;
	private JasperPrint jasperPrint = null;
	
	private static ExpencesOutputPresenter eopLink = null;
	
	public static ExpencesOutputPresenter getInstance() {
		if(eopLink == null)
			eopLink = new ExpencesOutputPresenter();
		return eopLink;
	}
	
	private ExpencesOutputPresenter() {
		try (InputStream is = JRLoader.getResourceInputStream(
					ReportHelper.getStringByKey("report.expences.common.jasper.path"))) {
			jasperReport = (JasperReport) JRLoader.loadObject(is);
			
		} catch (JRException | IOException e) {
			e.printStackTrace();
		}
	}
	

	public JPanel getOutputPresenter(ReportModel inReportModel) {
		
		TableModel tm = TableModelGetter.getTableModel(inReportModel);
		
		// The casts require TableModelGetter to return a DefaultTableModel. The swap below needs
		// at least ten columns, or an exception is thrown.
		String[] cols = new String[((DefaultTableModel)tm).getColumnCount()];
		
		for(int i = 0 ; i < cols.length ; i++) {
			cols[i] = ((DefaultTableModel)tm).getColumnName(i);
		}
		// swap the names of columns 8 and 9
		String tmp = cols[8];
		cols[8] = cols[9];
		cols[9] = tmp;
		((DefaultTableModel)tm).setColumnIdentifiers(cols);
		
		// The data source matches fields to columns by name, and only the names were changed, in
		// place. If column 8 was named A and column 9 B, field A now reads the values stored at
		// index 9, and field B those at index 8.
		JRTableModelDataSource tmds = new JRTableModelDataSource(tm);
		
		
		HashMap params = ParamGetter.getParams(inReportModel);
		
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
