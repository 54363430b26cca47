/*
 * Report viewer panel that shows a filled JasperPrint in the default locale and offers four save
 * formats: HTML, single-sheet XLS, multi-sheet XLS and ODT.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import java.util.Locale;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JRMultipleSheetsXlsSaveContributor;
import net.sf.jasperreports.view.save.JROdtSaveContributor;
import net.sf.jasperreports.view.save.JRSingleSheetXlsSaveContributor;

public class CommonViewer extends JRViewer{
	private static final long serialVersionUID = 1L;
	
	public CommonViewer(JasperPrint inJasperPrint){
		super(inJasperPrint);
		// The locale is set before the contributors are built, because each one is constructed
		// with getLocale().
		setLocale(Locale.getDefault());
		JRSaveContributor[] scList=new JRSaveContributor[4];
		scList[0]=new JRHtmlSaveContributor(getLocale(),null);
		scList[1]=new JRSingleSheetXlsSaveContributor(getLocale(),null);
		scList[2]=new JRMultipleSheetsXlsSaveContributor(getLocale(),null);
		scList[3]=new JROdtSaveContributor(getLocale(),null);		
		// Replaces the toolbar's list of save formats with just these four.
		tlbToolBar.setSaveContributors(scList);
	}
}
