/*
 * Jasper scriptlet that reads an expense category's sum and the overall sum from the current
 * record and formats the category's share as a rounded percentage string, or returns null if
 * reading a field fails.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

public class ExpencesCatOutputScriptlet extends JRDefaultScriptlet {

    public String getCurrenctPercent() {
        String resultValue = null;
        try {
            Float commonSum = (Float) getFieldValue("ExpBaseCommonSumFLD");
            Float categorySum = (Float) getFieldValue("ExpBaseSumFLD");
            // Divides by one hundredth of the total: 246 out of 1000 gives 246 / 10 = 24.6, which
            // Math.round turns into "25%".
            Float percentSum = categorySum / (commonSum / 100.0f);
            resultValue = String.valueOf(Math.round(percentSum.floatValue()));
            resultValue += "%";
        } catch (JRScriptletException e) {
            e.printStackTrace();
        }
        return resultValue;
    }
}
