/*
 * Jasper scriptlet that turns an income category's sum and the overall income sum from the current
 * record into a whole-number percentage string.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

public class IncomCatOutputScriptlet extends JRDefaultScriptlet {

    public String getCurrenctPercent() {
        String resultValue = null;
        try {
            Float commonSum = (Float) getFieldValue("IncBaseCommonSumFLD");
            Float categorySum = (Float) getFieldValue("IncBaseSumFLD");
            // Scales the total down to one percent: 30 out of 120 gives 30 / 1.2 = 25, returned as
            // "25%". On a JRScriptletException the method returns null.
            Float percentSum = categorySum / (commonSum / 100.0f);
            resultValue = String.valueOf(Math.round(percentSum.floatValue()));
            resultValue += "%";
        } catch (JRScriptletException e) {
            e.printStackTrace();
        }
        return resultValue;
    }
}
