/*
 * Renders report data into JFreeChart images of a fixed 450 by 450 pixels. The category chart is a
 * 3D pie drawn from a given table model, using column 0 as the label and column 2 as the value.
 * The dynamics chart builds its own table model from a ReportModel and collects the distinct
 * category names in column 8. For each category it feeds the date in column 0 and the sum in
 * column 6 of the matching rows into a day, week or month wrapper, which writes into one shared
 * dataset drawn as a stacked bar chart.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import java.awt.Image;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

import ru.selvotro.grossbuch2.reports.forms.output.data.helper.CommonReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.DayExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.MonthExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.WeekExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class ChartImageGetter {

    /**
     * Gets the expences & incom category's chart image
     * 
     * @param inTableModel
     */
    public static Image getIncomExpencesCategoryImage(final TableModel inTableModel) {
        DefaultPieDataset data = new DefaultPieDataset();
        int count = inTableModel.getRowCount();
        for (int i = 0; i < count; i++) {
            // Column 0 must hold a String and column 2 a Float, or the casts throw
            // ClassCastException. Setting a key that already exists replaces its value, so for
            // duplicate labels only the last row counts.
            data.setValue((String) inTableModel.getValueAt(i, 0), (Float) inTableModel.getValueAt(i, 2));
        }
        // The null title gives a chart with no title. The trailing flags turn the legend on and
        // tooltips and URLs off.
        JFreeChart chart = ChartFactory.createPieChart3D(null, // chart
                // title
                data, // data
                true, // include legend
                false, false);
        PiePlot3D pp3d = (PiePlot3D) chart.getPlot();
        // A non-circular pie may stretch to the plot's shape. Background alpha 1.0 is opaque, and
        // foreground alpha 0.5 draws the sections half-transparent; "no data" is shown when the
        // dataset is empty.
        pp3d.setCircular(false);
        pp3d.setNoDataMessage("no data");
        pp3d.setBackgroundAlpha(new Float("1.0"));
        pp3d.setSectionOutlinesVisible(false);
        chart.setBorderVisible(false);
        pp3d.setForegroundAlpha(new Float("0.5"));
        return chart.createBufferedImage(450, 450);
    }

    /**
     * Gets unique category list
     * 
     * @param inTableModel
     */
    @SuppressWarnings("unchecked")
    private static Vector getUniqueCategoryList(final TableModel inTableModel) {
        Vector<String> resultList = new Vector<String>();
        // The model must be a DefaultTableModel whose rows are Vectors, and each row's column 8
        // must be a String.
        final Vector dataVec = ((DefaultTableModel) inTableModel).getDataVector();
        final int recSize = dataVec.size();
        Vector currentTableRow = null;
        String currentCategoryName = null;

        for (int i = 0; i < recSize; i++) {
            currentTableRow = (Vector) dataVec.get(i);
            currentCategoryName = (String) currentTableRow.get(8);
            // The linear contains check keeps first-seen order, and that order sets the order in
            // which categories are added to the dynamics dataset.
            if (!resultList.contains(currentCategoryName)) {// unique
                resultList.add(currentCategoryName);
            }
        }
        return resultList;
    }

    /**
     * Creates expences & incom dynamics chart image
     */
    @SuppressWarnings("unchecked")
    public static Image getIncomExpencesDynImage(final ReportModel inReportModel) {
        // The table model is rebuilt from the ReportModel here rather than passed in, so it
        // reflects the model at call time.
        TableModel inTableModel = TableModelGetter.getTableModel(inReportModel);
        DefaultCategoryDataset resultData = new DefaultCategoryDataset();

        final Vector tableDataVector = ((DefaultTableModel) inTableModel).getDataVector();
        final int tableDataVectorSize = tableDataVector.size();
        final Vector categoryNames = getUniqueCategoryList(inTableModel);
        final int nameListSize = categoryNames.size();
        String currentCatName = null;

        // 0 - days, 1 - weeks, 2 - months
        int detailsType = inReportModel.getDisplayType();

        for (int i = 0; i < nameListSize; i++) {
            currentCatName = (String) categoryNames.get(i);
            CommonReportWrapper mi = null;
            // A new wrapper is created for each category, so sums from different categories never
            // mix. Only the three display types have a case, and any other value leaves mi null.
            switch (detailsType) {
                case Constants.DISPLAY_TYPE_DAY:
                    mi = new DayExpencesDynReportWrapper();
                    break;
                case Constants.DISPLAY_TYPE_WEEK:
                    mi = new WeekExpencesDynReportWrapper();
                    break;
                case Constants.DISPLAY_TYPE_MONTH:
                    mi = new MonthExpencesDynReportWrapper();
                    break;
                default:
                    break;
            }

            // Every row is scanned for each category, which costs rows times categories
            // comparisons; for example, 2 categories and 10 rows make 20 comparisons.
            for (int j = 0; j < tableDataVectorSize; j++) {
                if (currentCatName.equals((String) (((Vector) tableDataVector.get(j)).get(8)))) {
                    Date currenctDate = (Date) (((Vector) tableDataVector.get(j)).get(0));
                    Float currenctSum = (Float) (((Vector) tableDataVector.get(j)).get(6));
                    mi.setElement(currenctDate, currenctSum);
                }
            }
            // The wrapper adds its collected values for this category to the shared dataset, so
            // after the loop the dataset holds data for every category.
            mi.setData(resultData, currentCatName);
        }
        // The labels come from resource keys, the bars are vertical, legend and tooltips are on,
        // and URLs are off.
        JFreeChart chart = ChartFactory.createStackedBarChart(null, ReportHelper.getStringByKey("report.expences.dynamic.xlabel"),
                ReportHelper.getStringByKey("report.expences.dynamic.ylabel"), resultData, PlotOrientation.VERTICAL, true, true, false);
        CategoryPlot plot = chart.getCategoryPlot();
        ValueAxis rangeAxis = plot.getRangeAxis();
        // Margins of 15% below and above the value range keep the stacked bars from touching the
        // plot's top and bottom edges.
        rangeAxis.setLowerMargin(0.15);
        rangeAxis.setUpperMargin(0.15);
        return chart.createBufferedImage(450, 450);
    }

}
