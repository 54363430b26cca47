/*
 * Base for report generators: it collects the operations that fall in the model's period and
 * belong to the model's selected grossbuch. getDataForReport loads every operation for the period
 * through an OperationDataModel and keeps only those whose account belongs to the model's
 * grossbuch. It also rewrites each kept operation's category and account full names as joined
 * paths before returning them in list order. The static date pattern and column titles are shared
 * by all instances; the titles are looked up once, when the class loads.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.generator;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

public class CommonGenerator {
    /**
     * Day plus abbreviated month, e.g. "05-Mar" in an English locale; static, so every generator
     * instance uses this one formatter.
     */
    protected static SimpleDateFormat reportDateFormat = new SimpleDateFormat("dd-MMM");
    /**
     * Ten column headers resolved from the report text keys once, at class initialisation.
     */
    protected static final String[] reportTitles = {
			                          Helper.getFullReportTextStringByKey("report.title.date"),
                                      Helper.getFullReportTextStringByKey("report.title.account"),
                                      Helper.getFullReportTextStringByKey("report.title.category"),
                                      Helper.getFullReportTextStringByKey("report.title.op.sum"),
                                      Helper.getFullReportTextStringByKey("report.title.op.currency"),
                                      Helper.getFullReportTextStringByKey("report.title.account.sum"),
                                      Helper.getFullReportTextStringByKey("report.title.account.currency"),
                                      Helper.getFullReportTextStringByKey("report.title.report.sum"),
                                      Helper.getFullReportTextStringByKey("report.title.report.currency"),
                                      Helper.getFullReportTextStringByKey("report.title.comment")};

    protected MainFullReportModel model = null;

    public  CommonGenerator(MainFullReportModel inModel) {
        model = inModel;
    }

    protected Vector<OperationElement> getDataForReport() {
        Vector<OperationElement> resultData = new Vector<OperationElement>();

        OperationDataModel odm = new OperationDataModel();
        // The date filtering happens inside fillOperations; the grossbuch filter is applied in the
        // loop below.
        odm.fillOperations(model.getPeriodStart(), model.getPeriodEnd());

        ListModel operationList = odm.getOperationList();
        int operationListSize = operationList.getSize();
        OperationElement currentOperation = null;
        for(int i=0; i<operationListSize; i++) {
            currentOperation = (OperationElement) operationList.getElementAt(i);
            // Operations from other grossbuchs in the same period are dropped;
            // model.getGrossbuch() must be non-null here, which the validators check.
            if(currentOperation.getOperAccount().getGb().getId() == model.getGrossbuch().getId()) {
                // Full names are set on the category and account objects returned by the
                // operation's getters, replacing whatever full name they held before.
                currentOperation.getOperCategory().setFullname(getComplitedPath(currentOperation.getOperCategory().getMainPath()));
                currentOperation.getOperAccount().setFullname(getComplitedPath(currentOperation.getOperAccount().getMainPath()));
                resultData.add(currentOperation);
            }
        }

        return resultData;
    }

    /**
     * Joins segments with "::" and no trailing separator, e.g. {"Food","Bread"} gives
     * "Food::Bread"; a single segment comes back unchanged and an empty array gives "".
     */
    private String getComplitedPath(String[] inPath) {
        String complitedPath = "";
        int pathSize = inPath.length;
        for(int i=0; i < pathSize; i++) {
            complitedPath+=inPath[i];
            if(i!= (pathSize-1)) complitedPath+="::";
        }
        return complitedPath;
    }
}
