package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

/**
 * Используется в отчете по бюджетам и выполняет обсчет процентов выполнения бюджетов т.е.
 * исходя из значения выполнения бюджета и затраты в данной категории рассчитывает проценты.
 */
public class BudgetOutputScriptlet extends JRDefaultScriptlet {

    /**
     * Returns the spent share of the budget as a fraction, not a percentage: 150 of 200 gives
     * 0.75. Returns null if a variable can't be read.
     */
    public Float getBudgetRealPercent() {
        Float resultValue = null;
        try {
            Float budgetRealSum = (Float) getVariableValue("BudgetRealSumVAR");
            Float budgetSum = (Float) getVariableValue("BudgetSumVAR");
            resultValue = budgetRealSum / budgetSum;
        } catch (JRScriptletException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    public Float getBudgetOverPercent() {
        Float resultValue = null;
        try {
            Float budgetSum = (Float) getVariableValue("BudgetSumVAR");
            Float budgetOverSum = (Float) getVariableValue("BudgetOverSumVAR");
            // Overrun relative to the budget. With a zero budget sum, float division yields
            // Infinity or NaN rather than throwing.
            resultValue = budgetOverSum / budgetSum;
        } catch (JRScriptletException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

}
