/*
 * Checks the wizard's MainGbModel for each gb operation (create, add, remove, clone, import and
 * clean) and records problems in a PropertyValidationSupport supplied by the caller. Each problem
 * is added as an error or warning, keyed by a localized field label and paired with a localized
 * rule message. Every check in a method runs, so one call can report several fields at once. The
 * name, password and old-password checks follow one chain: blank, then length 10 to 20, then
 * letters and digits. Only the first failing step of that chain is reported for a field. The
 * validator holds only the model it reads and one compiled pattern.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hsqldb.lib.MD5;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator 
	implements Validatable
{
	/**
	 * Shared by every validate method and read fresh on each call, so changes made in the wizard
	 * are seen without rebuilding the validator.
	 */
	protected MainGbModel model = null;
	/**
	 * Used with matches(), so the whole string must match: "abc123XYZ9" passes, but "abc-123456"
	 * fails on the hyphen. Only ASCII letters and digits are accepted.
	 */
	private Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
	
	public BaseValidator(MainGbModel mgm)
	{
		model = mgm;
	}
	
    /**
     * Rules for creating a gb: a name that is present and unique, and a valid password.
     */
    protected void createValidate(PropertyValidationSupport support) 
    {
        if (ValidationUtils.isBlank(model.getName())) 
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.name"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	// Uniqueness is checked only for a non-blank name, so a blank name gets exactly one
        	// error, the mandatory one, and never a duplicate error as well.
        	if (checkDuplicates()) 
            {
                support.addError(
                	Helper.getGbTextStringByKey("validation.field.gb.name"),
                	Helper.getGbTextStringByKey("validation.rool.gb.unique"));
            }	
        }
        if (ValidationUtils.isBlank(model.getPassword())) 
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.password"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	// Both bounds are inclusive: 10 or 20 characters pass, while 9 or 21 fail. The symbol
        	// check runs only after the length check passes.
        	if (!ValidationUtils.hasBoundedLength(model.getPassword(), 10, 20)) 
    		{
         		support.addError(
        				Helper.getGbTextStringByKey("validation.field.gb.password"),
        				Helper.getGbTextStringByKey("validation.rool.gb.size"));
    		}else
    		{
    			Matcher matcher = pattern.matcher(model.getPassword());
    			if(!matcher.matches())
            	{
            		support.addError(
        				Helper.getGbTextStringByKey("validation.field.gb.password"),
        				Helper.getGbTextStringByKey("validation.rool.gb.symbol"));
            	}
    		}
        }
    }
    
    /**
     * Same rules as createValidate, plus a mandatory registration ID.
     */
    protected void addValidate(PropertyValidationSupport support) 
    {
        if (ValidationUtils.isBlank(model.getName())) 
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.name"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	if (checkDuplicates()) 
            {
                support.addError(
                		Helper.getGbTextStringByKey("validation.field.gb.name"),
                		Helper.getGbTextStringByKey("validation.rool.gb.unique"));
            }	
        }
        
        // The registration ID only has to be present; no length or character rule applies to it.
        if (ValidationUtils.isBlank(model.getRegID())) 
        {
            support.addError(
            	Helper.getGbTextStringByKey("validation.field.gb.regid"),
            	Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
        
        if (ValidationUtils.isBlank(model.getPassword())) 
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.password"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	if (!ValidationUtils.hasBoundedLength(model.getPassword(), 10, 20)) 
    		{
         		support.addError(
        				Helper.getGbTextStringByKey("validation.field.gb.password"),
        				Helper.getGbTextStringByKey("validation.rool.gb.size"));
    		}else
    		{
    			Matcher matcher = pattern.matcher(model.getPassword());
    			if(!matcher.matches())
            	{
            		support.addError(
            				Helper.getGbTextStringByKey("validation.field.gb.password"),
            				Helper.getGbTextStringByKey("validation.rool.gb.symbol"));
            	}
    		}
        }
    }
    
    /**
     * Rules for removing a gb: one must be selected, and an unregistered one draws a warning.
     */
    protected void removeValidate(PropertyValidationSupport support) 
    {
        // The selected gb is compared with a default-constructed GbItem, so the result depends on
        // GbItem.equals. An equal value is treated as "no gb chosen".
        if (model.getGb().equals(new GbItem()))
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
        
        // This is a warning, not an error, and it can appear together with the mandatory error for
        // the same field.
        if(!model.getGb().isRegestered())
        {
        	support.addWarning(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.warn"));
        }
    }
    
    /**
     * Rules for cloning: a source gb, a name and a valid password are required. Unlike create and
     * add, the name is not checked for duplicates here.
     */
    protected void cloneValidate(PropertyValidationSupport support) 
    {
        if (model.getGb().equals(new GbItem()))
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
        if(ValidationUtils.isBlank(model.getName()))
        {
        	support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.name"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
        
        if (ValidationUtils.isBlank(model.getPassword())) 
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.password"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	if (!ValidationUtils.hasBoundedLength(model.getPassword(), 10, 20)) 
    		{
         		support.addError(
        				Helper.getGbTextStringByKey("validation.field.gb.password"),
        				Helper.getGbTextStringByKey("validation.rool.gb.size"));
    		}else
    		{
    			Matcher matcher = pattern.matcher(model.getPassword());
    			if(!matcher.matches())
            	{
            		support.addError(
        				Helper.getGbTextStringByKey("validation.field.gb.password"),
        				Helper.getGbTextStringByKey("validation.rool.gb.symbol"));
            	}
    		}
        }
    }
    
    /**
     * Rules for importing: a gb with a non-blank guid, a name, and an old password that passes the
     * format chain and, where a stored hash exists, matches it.
     */
    protected void importValidate(PropertyValidationSupport support) 
    {	
    	// The guid is trimmed, so a guid made only of spaces counts as missing. getGuid() must
    	// return non-null here.
    	if ((model.getGb().getGuid().trim().length()) <= 0)
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
    	if(ValidationUtils.isBlank(model.getName()))
        {
        	support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.name"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
    	
    	if (ValidationUtils.isBlank(model.getOldPassword())) 
        {
            support.addError(
            	Helper.getGbTextStringByKey("validation.field.gb.oldpassword"),
            	Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }else
        {
        	if (!ValidationUtils.hasBoundedLength(model.getOldPassword(), 10, 20)) 
    		{
         		support.addError(
         			Helper.getGbTextStringByKey("validation.field.gb.oldpassword"),
        			Helper.getGbTextStringByKey("validation.rool.gb.size"));
    		}else
    		{
    			Matcher matcher = pattern.matcher(model.getOldPassword());
    			if(!matcher.matches())
            	{
            		support.addError(
            			Helper.getGbTextStringByKey("validation.field.gb.oldpassword"),
        				Helper.getGbTextStringByKey("validation.rool.gb.symbol"));
            	}else
            	{
            		// The hash is compared only when the old password passed every format check,
            		// hashes are loaded, and a hash is stored for this guid. If no hash is stored,
            		// the old password is accepted without a comparison.
            		if(model.getGbHashs() != null)
            		{
            			if(model.getGbHashs().containsKey(model.getGb().getGuid()))
            			{
            				// The old password is hashed with MD5 using the system encoding from
            				// EnvEngine and compared to the stored value as a string. Any
            				// difference adds the wrong-password error.
            				String encode = MD5.encodeString(model.getOldPassword(), EnvEngine.getInstance().getSysEncoding());		
                			if(!encode.equals(model.getGbHashs().get(model.getGb().getGuid())))
                			{
                				support.addError(
                    					Helper.getGbTextStringByKey("validation.field.gb.oldpassword"),
                    					Helper.getGbTextStringByKey("validation.rool.gb.pwwrong"));
                			}
            			}
            		}
            	}
    		}
        }
    }
    
    /**
     * Rules for cleaning: the same selection error and unregistered warning as removeValidate,
     * plus a check that the date range is ordered.
     */
    protected void cleanValidate(PropertyValidationSupport support) 
    {	
    	if (model.getGb().equals(new GbItem()))
        {
            support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.mandatory"));
        }
        
        if(!model.getGb().isRegestered())
        {
        	support.addWarning(
            		Helper.getGbTextStringByKey("validation.field.gb"),
            		Helper.getGbTextStringByKey("validation.rool.warn"));
        }
        
        // Fails unless the start date is strictly before the end date, so equal dates are an
        // error.
        if(!checkDateValues())
        {
        	support.addError(
            		Helper.getGbTextStringByKey("validation.field.gb.sdate"),
            		Helper.getGbTextStringByKey("validation.rool.gb.sdate"));
        }
    }
    /**
     * gb name comparison	
     * @return
     *   true if the name is already used by another gb, else false
     */
    private boolean checkDuplicates() {
        boolean ret = false;
        
        // For a non-blank name this test always holds, because callers reach this method only
        // after the isBlank check.
        if(model.getName().length() > 0)
        {
        	// Whether the name is taken is decided by the ComponentFactoryManager singleton, not
        	// by the model.
        	ret = ComponentFactoryManager.getInstance().isNameGbCaptionDuplicates(model.getName());
        }
        
        return ret;
    }
    
    private boolean checkDateValues()
    {
    	boolean res = false;
    	// Both dates must be non-null. before() is strict: a start on 1 March and an end on 1
    	// March give false.
    	if(model.getGbStartDate().before(model.getGbEndDate()))
    	{
    		res = true;
    	}
    	return res;
    }
}
