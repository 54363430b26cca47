/*
 * Exports a dump report to an Excel workbook built directly with POI, not from the JasperPrint. It
 * is registered in the save dialog by DumpViewer and reads that viewer's report model and table
 * model only when save runs, so the file reflects the table as it is at that moment. The sheet has
 * four header rows (title, period, base currency, column headings), then one row per table row.
 * Cells start at column 1, so column 0 stays empty.
 */
package ru.selvotro.grossbuch2.reports.forms.output.viewer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.save.JRSingleSheetXlsSaveContributor;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

    class DumpContributor extends JRSingleSheetXlsSaveContributor{
	
	/**
	 * Source of the data: save reads this viewer's package-private dumpReportModel and tModel.
	 */
	final private DumpViewer viewer;
	
	public DumpContributor(DumpViewer viewer) {
	    this.viewer = viewer;
	}

	public String getDescription() {
	    return ReportHelper.getStringByKey("report.common.savedlg.excel.dump.desc");
	}
        
	/**
	 * The jasperPrint argument is ignored. Runtime failures in the row loop, such as a null cell
	 * value or a value of an unexpected type, are not wrapped in JRException.
	 */
	public void save(JasperPrint jasperPrint, File destFile) throws JRException{
	    FileOutputStream outputStream = null;
	    
	    //проверка на расширение
	    if((destFile.getName().length()<=4) || (destFile.getName().length()>4 && !destFile.getName().substring(destFile.getName().length()-4).equalsIgnoreCase(".xls"))){
		destFile = new File(destFile.getPath()+".xls");
	    }
	    
	    try{
		outputStream = new FileOutputStream(destFile);
		
		//Book creating
		HSSFWorkbook wb = new HSSFWorkbook();
		
		//Sheet renaming
		HSSFSheet sheet = wb.createSheet("1");
		// The sheet is created under a temporary name and then found by that name to be renamed to
		// the localized title.
		wb.setSheetName(wb.getSheetIndex("1"), ReportHelper.getStringByKey("report.dump.sheet.name"), (short)1);
		
		//Cell presets
		HSSFCellStyle dateStyle = wb.createCellStyle();
		// Day, month and two-digit year separated by dots.
		dateStyle.setDataFormat(wb.createDataFormat().getFormat("dd.mm.yy")); //Вот такой формат даты)
		HSSFCellStyle numberStyle = wb.createCellStyle();
		// Thousands separator and no decimals, so 1234.56 shows as 1,235 while the cell still
		// holds the full value.
		numberStyle.setDataFormat(wb.createDataFormat().getFormat("#,##0")); //Вот такой формат числа)
		
		//Temp variables
		int currentRow = 0;
		// An empty currency name in the model falls back to "RUB" for the header.
		String baseCurr = viewer.dumpReportModel.getCurr().getName().equals("")?"RUB":viewer.dumpReportModel.getCurr().getName();

		//Header
		HSSFRow row0A = sheet.createRow(currentRow++);
		setString2Cell(row0A.createCell((short)1), ReportHelper.getStringByKey("report.expences.dump.header"));
		HSSFRow row1A = sheet.createRow(currentRow++); //выбор и отображение дат
		setString2Cell(row1A.createCell((short)1), ReportHelper.getStringByKey("report.expences.dump.period"));
		setString2Cell(row1A.createCell((short)2), ReportHelper.getStringByKey("report.expences.dump.period.from"));
		setDate2Cell(row1A.createCell((short)3), viewer.dumpReportModel.getStartDate(), dateStyle);
		setString2Cell(row1A.createCell((short)4), ReportHelper.getStringByKey("report.expences.dump.period.to"));
		setDate2Cell(row1A.createCell((short)5), viewer.dumpReportModel.getEndDate(), dateStyle);
		HSSFRow row2A = sheet.createRow(currentRow++); //Отображение базовой валюты
		setString2Cell(row2A.createCell((short)1), ReportHelper.getStringByKey("report.expences.dump.base.curr"));
		setString2Cell(row2A.createCell((short)2), baseCurr);
		HSSFRow row2B = sheet.createRow(currentRow++); //Отображение таблицы
		setString2Cell(row2B.createCell((short)1), ReportHelper.getStringByKey("report.expences.dump.table.head.date"));
		setString2Cell(row2B.createCell((short)2), ReportHelper.getStringByKey("report.expences.dump.table.head.acc"));
		setString2Cell(row2B.createCell((short)3), ReportHelper.getStringByKey("report.expences.dump.table.head.cat"));
		setString2Cell(row2B.createCell((short)4), ReportHelper.getStringByKey("report.expences.dump.table.head.sumBase"));
		setString2Cell(row2B.createCell((short)5), ReportHelper.getStringByKey("report.expences.dump.table.head.sum"));
		setString2Cell(row2B.createCell((short)6), ReportHelper.getStringByKey("report.expences.dump.table.head.cur"));
		setString2Cell(row2B.createCell((short)7), ReportHelper.getStringByKey("report.expences.dump.table.head.oper.sum"));
		setString2Cell(row2B.createCell((short)8), ReportHelper.getStringByKey("report.expences.dump.table.head.oper.cur"));

		// Table-model columns 0, 1, 2, 6, 10, 11, 12 and 13 map to sheet columns 1 to 8 in the
		// order of the heading row. Column 0 must hold a Date and columns 6, 10 and 12 a Float, or
		// the casts fail.
		for(int i=0; i<viewer.tModel.getRowCount(); i++){
		    HSSFRow row = sheet.createRow(currentRow++);
		    setDate2Cell(row.createCell((short)1), (Date)viewer.tModel.getValueAt(i, 0), dateStyle);
		    setString2Cell(row.createCell((short)2), viewer.tModel.getValueAt(i, 1).toString());
		    setString2Cell(row.createCell((short)3), viewer.tModel.getValueAt(i, 2).toString());
		    setNumber2Cell(row.createCell((short)4), ((Float)viewer.tModel.getValueAt(i, 6)), numberStyle);
		    setNumber2Cell(row.createCell((short)5), ((Float)viewer.tModel.getValueAt(i, 10)), numberStyle);
		    setString2Cell(row.createCell((short)6), viewer.tModel.getValueAt(i, 11).toString());
		    setNumber2Cell(row.createCell((short)7), ((Float)viewer.tModel.getValueAt(i, 12)), numberStyle);
		    setString2Cell(row.createCell((short)8), viewer.tModel.getValueAt(i, 13).toString());
		}
		
		wb.write(outputStream);
	    }catch(FileNotFoundException e){
		e.printStackTrace();
		throw new JRException(e);
	    }catch(IOException e){
		e.printStackTrace();
		throw new JRException(e);
	    }finally{
		// The stream is null if opening the file failed. A failure while closing is ignored.
		if(outputStream!=null)
		    try{
			outputStream.close();
		    }catch(IOException e){}
	    }
	}
	
	public void setString2Cell(HSSFCell cell, String str){
	    // UTF-16 encoding lets localized text, such as the header labels, be stored without loss.
	    cell.setEncoding(HSSFCell.ENCODING_UTF_16);
	    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    cell.setCellValue(str);
	}
        
	/**
	 * The date is stored as a numeric Excel value, and the style makes it display as a date.
	 */
	public void setDate2Cell(HSSFCell cell, Date date, HSSFCellStyle dateStyle){
	    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
	    cell.setCellStyle(dateStyle);
	    cell.setCellValue(date);
	}
	
	/**
	 * Unboxing fails on a null Float. The float value is widened to the double that the cell
	 * stores.
	 */
	public void setNumber2Cell(HSSFCell cell, Float numb, HSSFCellStyle numberStyle){
	    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
	    cell.setCellStyle(numberStyle);
	    cell.setCellValue(numb.floatValue());
	}
    }
