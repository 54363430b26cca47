/*
 * Builds the named parameter map handed to a report form, picking keys and values by the report's
 * type id. getParams dispatches to one private builder per type, and each builder fills a fresh
 * HashMap from the report model. An id that matches no case leaves the map null, so callers must
 * handle a null result.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import java.util.Date;
import java.util.HashMap;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class ParamGetter {

	/**
	 * Income and expenses both go through getExpencesParams, so those two report types receive the
	 * same five keys.
	 */
	public static HashMap<String, Object> getParams(ReportModel inReportModel) {
		HashMap<String, Object> resultParams = null;
		// selects the parameter set by the report type id
		switch (inReportModel.getReportType().getId()) {
		case Constants.REPORT_TYPE_EXPENCES:
			resultParams =getExpencesParams(inReportModel);
			break;
		case Constants.REPORT_TYPE_INCOME:
			resultParams =getExpencesParams(inReportModel);
			break;
		case Constants.REPORT_TYPE_ACCOUNT:
			resultParams =getAccountParams(inReportModel);
			break;
		case Constants.REPORT_TYPE_BUDGET:
			resultParams =getBudgetParams(inReportModel);
			break;			
		case Constants.REPORT_TYPE_EXTRACT:
			resultParams =getExtractParams(inReportModel);
			break;
		default:
			break;
		}
		
		return resultParams;
	}

	/**
	 * Reads getGb() and getCurr() and calls getName() on each, so both must be non-null or this
	 * throws a NullPointerException.
	 */
	private static HashMap<String, Object> getExtractParams(ReportModel inReportModel) {
		HashMap<String, Object> resultParams = new HashMap<String, Object>();
		resultParams.put("AccountNamePRM",inReportModel.getStartDate());
		resultParams.put("AccountGbPRM",inReportModel.getGb().getName());	
		resultParams.put("AccountStartDatePRM",inReportModel.getStartDate());
		resultParams.put("AccountEndDatePRM",inReportModel.getEndDate() );
		resultParams.put("AccountCurrPRM",inReportModel.getCurr().getName());
		
	return resultParams;
	}

	/**
	 * CurrentDatePRM is a new Date taken at each call, so the same model produces a different
	 * value every time it is rebuilt.
	 */
	private static HashMap<String, Object> getExpencesParams(ReportModel inReportModel) {
		HashMap<String, Object> resultParams = new HashMap<String, Object>();
		resultParams.put("StartPeriodPRM", inReportModel.getStartDate());
		resultParams.put("EndPeriodPRM", inReportModel.getEndDate());
		resultParams.put("GrossbuchNamePRM", inReportModel.getGb().getName());
		resultParams.put("CurrentDatePRM", new Date());
		resultParams.put("BaseCurrencyPRM", inReportModel.getCurr().getName());
		return resultParams;
	}

	/**
	 * Every value comes from the model's BudgetCreationModel, not from the report model's own
	 * dates or currency; the budget model, its grossbuch and its currency must all be non-null.
	 */
	private static HashMap<String, Object> getBudgetParams(ReportModel inReportModel) {		
		HashMap<String, Object> resultParams = new HashMap<String, Object>();
		BudgetCreationModel bcm = inReportModel.getBudgetModel();
		resultParams.put("BudgetFullSumPRM", bcm.getBgSum());
		resultParams.put("BudgetNamePRM", bcm.getBgName());
		resultParams.put("BudgetGbPRM", bcm.getGrossBuch().getName());
		resultParams.put("BudgetStartDatePRM", bcm.getGbStartDate());
		resultParams.put("BudgetEndDatePRM", bcm.getGbEndDate());	
		resultParams.put("BudgetCurrPRM", bcm.getGbCurrency().getName());
		return resultParams;
	}

	/**
	 * Puts only the grossbuch name and the current date into the map, with no period or currency
	 * keys.
	 */
	private static HashMap<String, Object> getAccountParams(ReportModel inReportModel) {
		HashMap<String, Object> resultParams = new HashMap<String, Object>();
		resultParams.put("GrossbuchNamePRM", inReportModel.getGb().getName());
		resultParams.put("CurrentDatePRM", new Date());
		return resultParams;
	}

}
