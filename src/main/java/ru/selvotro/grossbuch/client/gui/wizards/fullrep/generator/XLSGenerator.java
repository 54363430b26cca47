/*
 * Builds an HSSF workbook with a bold header row from the inherited reportTitles and one row per
 * operation from getDataForReport, then writes it into the model's data holder folder. generate
 * drives everything, using setSum for numeric cells and getFileName for the target name. Dates in
 * cells use the inherited reportDateFormat, while the file name uses its own compact format.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

/**
 * Writes the full report as an Excel (.xls) file into the folder chosen in the wizard: one row per
 * operation, with the sum in the operation, account and report currencies.
 */
public class XLSGenerator extends CommonGenerator {

    /**
     * Gives an eight-digit year-month-day string with no separators, so the period part of the
     * file name adds no slashes or spaces.
     */
    private static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd");

    public XLSGenerator(MainFullReportModel inModel) {
        super(inModel);
    }

    /**
     * Builds the workbook and writes it to the data holder folder. On a write error the user is
     * told and the exception is rethrown, so the wizard stays open.
     */
    public void generate() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("Операции");

        HSSFFont titleFont = workbook.createFont();
        titleFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle titleStyle = workbook.createCellStyle();
        titleStyle.setFont(titleFont);
        HSSFCellStyle sumStyle = workbook.createCellStyle();
        // One style is shared by every sum cell. The cell keeps the raw double, and the format
        // only changes display, e.g. 1234.5 shows as 1,234.50.
        sumStyle.setDataFormat(workbook.createDataFormat().getFormat("#,##0.00"));

        HSSFRow row = sheet.createRow(0);
        // The number of titles also decides how many columns are autosized below.
        for (int i = 0; i < reportTitles.length; i++) {
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(reportTitles[i]);
            cell.setCellStyle(titleStyle);
        }

        CurrencyItem reportCurrency = model.getCurrency();
        Vector<OperationElement> operations = getDataForReport();
        for (int i = 0; i < operations.size(); i++) {
            OperationElement operation = operations.get(i);
            ExRateObject rates = operation.getExchRates();
            int operCurrency = operation.getOperCurrency().getId();
            // Row 0 holds the titles, so operation i goes to row i + 1, e.g. the first operation
            // lands in row 1.
            row = sheet.createRow(i + 1);

            row.createCell(0).setCellValue(reportDateFormat.format(operation.getDate()));
            row.createCell(1).setCellValue(operation.getOperAccount().getFullname());
            row.createCell(2).setCellValue(operation.getOperCategory().getFullname());
            setSum(row, 3, operation.getSum().doubleValue(), sumStyle);
            row.createCell(4).setCellValue(operation.getOperCurrency().getName());
            setSum(row, 5, operation.getSummInAccountCurrency(), sumStyle);
            row.createCell(6).setCellValue(operation.getOperAccount().getCurr().getName());
            // without a rate between the two currencies the report sum stays empty
            if (reportCurrency != null && rates != null && rates.hasCurr(operCurrency)
                    && rates.hasCurr(reportCurrency.getId())) {
                // Sum in report currency is the operation sum times the operation-to-report rate,
                // e.g. 100 at rate 0.5 gives 50.0. When the check fails, neither column 7 nor 8
                // gets a cell.
                setSum(row, 7, operation.getSum().doubleValue() * rates.getEr(operCurrency, reportCurrency.getId()), sumStyle);
                row.createCell(8).setCellValue(reportCurrency.getName());
            }
            row.createCell(9).setCellValue(operation.getComment());
        }

        for (int i = 0; i < reportTitles.length; i++) {
            // Runs after all rows exist so widths fit the data, and it reads every row of the
            // column.
            sheet.autoSizeColumn(i);
        }

        // The name is only the file part; the folder always comes from the model's data holder.
        File reportFile = new File(model.getDataHolder(), getFileName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(reportFile);
            workbook.write(out);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Не удалось сохранить отчет в файл " + reportFile + ":\n"
                    + e.getMessage(), "Полный отчет", JOptionPane.ERROR_MESSAGE);
            throw new UncheckedIOException(e);
        } finally {
            // out is null when the stream could not be opened, so there is nothing to close. A
            // close error is only printed, so it never masks the write result or the exception
            // above.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setSum(HSSFRow row, int column, double sum, HSSFCellStyle style) {
        HSSFCell cell = row.createCell(column);
        cell.setCellValue(sum);
        cell.setCellStyle(style);
    }

    /**
     * Name of the report file: the grossbuch name (characters not allowed in file names replaced)
     * and the period, for example "Семья_20240101-20240131.xls".
     */
    private String getFileName() {
        // Each of \ / : * ? " < > | becomes an underscore, e.g. "A/B" gives "A_B".
        StringBuilder name = new StringBuilder(model.getGrossbuch().getName().replaceAll("[\\\\/:*?\"<>|]", "_"));
        // Both bounds are needed; if either is null the name has no period part, e.g. "A_B.xls".
        if (model.getPeriodStart() != null && model.getPeriodEnd() != null) {
            name.append('_').append(fileDateFormat.format(model.getPeriodStart()))
                    .append('-').append(fileDateFormat.format(model.getPeriodEnd()));
        }
        return name.append(".xls").toString();
    }
}
