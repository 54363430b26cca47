/*
 * Shared checks for the full-report wizard; subclasses differ only in the message key of the
 * support object they pass to createValidate. It reports three kinds of error: a blank or
 * non-directory data folder, an end date before the start date, and a missing grossbuch. Each
 * check adds to the support independently, so several errors can appear in one result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.io.File;

import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator implements Validatable {
	private static final long serialVersionUID = 1L;
    
	protected MainFullReportModel model = null;

    public BaseValidator(MainFullReportModel inModel) {
        model = inModel;
    }

    protected void createValidate(PropertyValidationSupport support) {
        // Blank means null, empty or whitespace only, as ValidationUtils defines it.
        if (ValidationUtils.isBlank(model.getDataHolder())) {
            support.addError(Helper.getFullReportTextStringByKey("validation.gb.pw"),
    				         Helper.getFullReportTextStringByKey("validation.rule.empty.pw"));
        }else if(!ValidationUtils.isBlank(model.getDataHolder())) {
            // A path naming an existing file rather than a folder fails the same way as a path
            // that does not exist.
            if(!(new File(model.getDataHolder())).exists() || !(new File(model.getDataHolder())).isDirectory()) {
            	support.addError(Helper.getFullReportTextStringByKey("validation.gb.pw"),
        			             Helper.getFullReportTextStringByKey("validation.rule.exists"));
            }
        }
        // The order check is skipped while either date is unset; equal dates pass because before
        // is strict.
        if(model.getPeriodEnd() != null && model.getPeriodStart() != null) {
            if(model.getPeriodEnd().before(model.getPeriodStart())) {
                support.addError(Helper.getFullReportTextStringByKey("validation.field.startdate"),
                         Helper.getFullReportTextStringByKey("validation.sdate"));
            }
        }
        if(model.getGrossbuch() == null) {
            support.addError(Helper.getFullReportTextStringByKey("validation.field.grossbuch"),
            		         Helper.getFullReportTextStringByKey("validation.rule.empty.pw"));
        }
    }
}
