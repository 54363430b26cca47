/*
 * Mirrors one operation's form fields as bindable properties over a MainOperationModel: date,
 * account, category, sum, currency, exchange rate, comment and enable flags. init copies the
 * model's values in through the setters, and most setters write back to the model and fire a
 * change event, which keeps form and model in step. The account and currency setters cascade into
 * processCurr. processCurr compares the account's currency with the chosen one, enabling the rate
 * field and fetching a rate when they differ, and resetting the rate to 1 otherwise. A cash
 * account forces its own currency and locks the currency choice, and moving to an account in
 * another gb clears the category.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import com.jgoodies.binding.beans.Model;

import java.util.Date;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * 
 * Class serves as Model wrapper on main Operation model implements all needed logic/presentation divide
 *
 */
public class OperationItemSAData extends Model {
    
    protected MainOperationModel model;
    
    private int operationType;
    
    private int templateType;
    
    private java.util.Date operationDate = new java.util.Date();
    
    /**
     * Defaults are real objects, not null, because the setters compare each new value with the
     * previous one. processCurr compares against a default AccountItem to tell whether an account
     * has been chosen.
     */
    private AccountItem operationAccount = new AccountItem();

    private Float sum = new Float(0);

    private CurrencyItem curr = new CurrencyItem();

    /**
     * Starts at 1 so that the first comparison in setExchangeRate has a non-null old value.
     */
    private Float exchangeRate = new Float(1);
    
    private Boolean exchEnabled = new Boolean(false);
    
    private String comment = "";
    
    /**
     * Becomes true when the rate is changed other than through updateExr, and is mirrored into the
     * model's rate-set flag.
     */
    private Boolean currTouched = new Boolean(false);
    
    private CategoryItem category = new CategoryItem();
    
    private Boolean currEnabled = new Boolean(true);
    
    private Boolean accChangeable = new Boolean(true);
    
    private Boolean catChangeable = new Boolean(true);
    
    public static final String PROPERTYNAME_OPERATION_DATE = "operationDate";
    public static final String PROPERTYNAME_OPERATION_CURR = "curr";
    public static final String PROPERTYNAME_OPERATION_CURRTOUCH = "currTouched";
    public static final String PROPERTYNAME_OPERATION_COMMENT = "comment";
    public static final String PROPERTYNAME_OPERATION_EXRATE = "exchangeRate";
    public static final String PROPERTYNAME_OPERATION_ACCOUNT = "operationAccount";
    public static final String PROPERTYNAME_OPERATION_SUM= "sum";
    public static final String PROPERTYNAME_OPERATION_ERENABLED= "exchEnabled";
    public static final String PROPERTYNAME_OPERATION_CATEGORY= "category";
    public static final String PROPERTYNAME_OPERATION_CURENABLED= "currEnabled";
    
    public static final String PROPERTYNAME_OPERATION_ACCENABLED= "accChangeable";
    
    public static final String PROPERTYNAME_OPERATION_CATENABLED= "catChangeable";
    
    public OperationItemSAData(MainOperationModel model) {
        
        this.model = model;
        init();        
    }
    
    /**
     * Called from the constructor and from setModel. The fields are not reset first, so values
     * left by an earlier model act as the old values in the cascades below.
     */
    public void init() {
        
        IComponentFactory cf = ComponentFactoryManager.getInstance();

        this.setOperationType(model.getCurrentOperation());

        this.setTemplateType(model.getOperType());
                
        this.setOperationDate(new Date(model.getOperDate()));
        
        // The stored rate is captured now because setOperationAccount and setCurr can run
        // processCurr. Its updateExr writes a computed rate into the model and clears the model's
        // rate-set flag.
        boolean exRate = false;
        float erVal = 1;
        
        if (model.isExRateSet()) {
        exRate = true;
        erVal = model.getExRate();
        }
        
        // Account and category are resolved only when a gb id is set and their paths are
        // non-empty; otherwise the previous items are kept.
        if (model.isGbIDSet()) {
            GbItem gbi = cf.getGbItem(model.getGbID());

            if (model.getAccount() != null && model.getAccount().length > 0) {
                this.setOperationAccount(cf.getAccountItem(gbi, model
                        .getAccount()));
            }
            if (model.getCategory() != null && model.getCategory().length > 0) {
                this.setCategory(cf.getCategoryItem(gbi, model.getCategory()));
            }

        }
        
        this.setSum(model.getSum());
        
        // When currEnabled is off, as setOperationAccount leaves it for a cash account, the
        // model's currency and the stored rate are both skipped.
        if (getCurrEnabled())
        {

        this.setCurr(model.getCurr().getItem());
        
        // Restores the captured rate. For example, a stored 1.5 that the cascade overwrote with 1
        // or with a fetched rate is put back into the model with its flag set, and the next block
        // then copies 1.5 into this form marked touched.
        if (exRate) {
        this.setExchEnabled(true);
        model.setExRateSet(true);
        model.setExRate(erVal);
        }
        
        // Also true when processCurr enabled the rate field. In that case the model's current rate
        // and flag are copied, which may be the fetched rate with the flag false.
        if (getExchEnabled()) {
        this.setExchangeRate(model.getExRate());    
        this.setCurrTouched(model.isExRateSet());
        }        
        }
        
        this.setComment(model.getComment());
    
        this.setAccChangeable(model.isAccountChangable());

        this.setCatChangeable(model.isCategoryChangable());

    }

    /**
     * @return Returns the comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return Returns the curr.
     */
    public CurrencyItem getCurr() {
        return curr;
    }

    /**
     * @return Returns the currTouched.
     */
    public Boolean getCurrTouched() {
        return currTouched;
    }

    /**
     * @return Returns the date.
     */
    public Date getOperationDate() {
        return operationDate;
    }
    
    /**
     * @return Returns the exchangeRate.
     */
    public Float getExchangeRate() {
        return exchangeRate;
    }

    /**
     * @return Returns the operation account.
     */
    public AccountItem getOperationAccount() {
        return operationAccount;
    }
    
    /**
     * @return Returns the sum.
     */
    public Float getSum() {
        return sum;
    }
    
    /**
     * @return Returns the exchEnabled.
     */
    public Boolean getExchEnabled() {
        return exchEnabled;
    }

    /**
     * @return Returns the category.
     */
    public CategoryItem getCategory() {
        return category;
    }

    /**
     * @return Returns the currEnabled.
     */
    public Boolean getCurrEnabled() {
        return currEnabled;
    }
    
    
    /**
     * @return Returns the accChangeable.
     */
    public Boolean getAccChangeable() {
        return accChangeable;
    }
    
    
    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        String oldvalue = getComment();
        this.comment = comment;
        if (model != null)
            model.setComment(comment);
        firePropertyChange(PROPERTYNAME_OPERATION_COMMENT, oldvalue, comment);
    }

    /**
     * @param curr The curr to set.
     */
    public void setCurr(CurrencyItem curr) {
        CurrencyItem oldvalue = getCurr();
        this.curr = curr;
        if (model != null)
            model.setCurr(curr.getHolder());
        firePropertyChange(PROPERTYNAME_OPERATION_CURR, oldvalue, curr);
        
        // A different, non-default currency is re-checked against the account. Switching to a
        // default CurrencyItem, which is treated as no currency chosen, disables the rate and
        // resets it to 1. Setting the same currency again triggers neither branch.
        if ((!curr.equals(oldvalue)) && (!curr.equals(new CurrencyItem()))) {
           processCurr();
        }
        else if ((!curr.equals(oldvalue)) && (curr.equals(new CurrencyItem()))) {
           this.setExchEnabled(new Boolean(false));               
           updateExr(new Float(1));
        }
    }

    /**
     * @param currTouched The currTouched to set.
     */
    public void setCurrTouched(Boolean currTouched) {
        // Unlike most setters, this fires no change event, so bound components are not told of the
        // change.
        this.currTouched = currTouched;
        
        if (model != null)
            model.setExRateSet(currTouched);
    }

    /**
     * @param date The date to set.
     */
    public void setOperationDate(Date date) {
        Date oldvalue = getOperationDate();
        this.operationDate = date;
        
        if (model != null)
            model.setOperDate(date.getTime());
        
        firePropertyChange(PROPERTYNAME_OPERATION_DATE, oldvalue, date);
    }
    
    /**
     * @param exchangeRate The exchangeRate to set.
     */
    public void setExchangeRate(Float exchangeRate) {
        Float oldvalue = getExchangeRate();
        this.exchangeRate = exchangeRate;
        
        if (model != null)
            model.setExRate(exchangeRate);
        
        firePropertyChange(PROPERTYNAME_OPERATION_EXRATE, oldvalue, exchangeRate);
        // Any change marks the rate as touched. updateExr clears the mark right after, so only
        // changed rates set outside updateExr stay touched. If the previous rate was null, the
        // comparison throws.
        if (!oldvalue.equals(exchangeRate))
            setCurrTouched(true);
    }
    
    
    
    /**
     * @param exchEnabled The exchEnabled to set.
     */
    public void setExchEnabled(Boolean exchEnabled) {
        Boolean oldvalue = getExchEnabled();
        this.exchEnabled = exchEnabled;
        firePropertyChange(PROPERTYNAME_OPERATION_ERENABLED, oldvalue, exchEnabled);
    }
    
    /**
     * @param account The operation account to set.
     */
    public void setOperationAccount(AccountItem account) {
        AccountItem oldvalue = getOperationAccount();
        this.operationAccount = account;
        // account and its gb must be non-null while a model is attached.
        if (model != null) {
            model.setAccount(account.getMainPath());
            model.setGbUID(account.getGb().getGuid());
            model.setIdGB(account.getGb().getId());
        }
        firePropertyChange(PROPERTYNAME_OPERATION_ACCOUNT, oldvalue, account);
        
       // Must follow the field assignment because processCurr reads operationAccount. The currency
       // check runs only when the currency id changes.
       if (oldvalue.getCurrID() != account.getCurrID())
           processCurr();
      
       // The category is cleared only when there was a previous non-default account and it
       // belonged to another gb.
       if ((!oldvalue.equals(new AccountItem())) && (!oldvalue.getGb().equals(account.getGb())))
           this.setCategory(new CategoryItem());
      
      // A cash account dictates the currency and locks it; setCurr may run processCurr again with
      // the new currency.
      if (account.isCash()) {
          this.setCurr(account.getCurr());
          this.setCurrEnabled(new Boolean(false));
      }
       else 
           this.setCurrEnabled(new Boolean(true));
    }
    
    /**
     * Needs both a non-default account and a non-default currency. For example, account currency 2
     * with chosen currency 3 enables the rate and asks Helper for the rate from 2 to 3. Equal ids,
     * or either side missing, disable the rate and reset it to 1.
     */
    private void processCurr() {
        if ((!getOperationAccount().equals(new AccountItem())) && (!getCurr().equals(new CurrencyItem()))
                && (getOperationAccount().getCurrID() != getCurr().getId())) {
            setExchEnabled(new Boolean(true));
           
            Float newEC = Helper.getCurrencyER(operationAccount.getCurrID(), this.getCurr().getId());
                       
            updateExr(newEC);              

        } else {
            setExchEnabled(new Boolean(false));
            updateExr(new Float(1));
        }
           
       
    }      
    
    /**
     * @param sum The sum to set.
     */
    public void setSum(Float sum) {
        Float oldvalue = getSum();
        this.sum = sum;
        
        if (model != null) 
            model.setSum(sum);
        
        firePropertyChange(PROPERTYNAME_OPERATION_SUM, oldvalue, sum);
    }

    
    /**
     * @param category The category to set.
     */
    public void setCategory(CategoryItem category) {
        CategoryItem oldvalue = getCategory();
        this.category = category;
        
        if (model != null) 
            model.setCategory(category.getMainPath());
        
        firePropertyChange(PROPERTYNAME_OPERATION_CATEGORY, oldvalue, category);
    }
    
    /**
     * @param currEnabled The currEnabled to set.
     */
    public void setCurrEnabled(Boolean currEnabled) {
        Boolean oldvalue = getCurrEnabled();
        this.currEnabled = currEnabled;
        firePropertyChange(PROPERTYNAME_OPERATION_CURENABLED, oldvalue, currEnabled);
    }
    
    /**
     * @param accChangeable The accChangeable to set.
     */
    public void setAccChangeable(Boolean accChangeable) {
        Boolean oldvalue = getAccChangeable();
        this.accChangeable = accChangeable;
        firePropertyChange(PROPERTYNAME_OPERATION_ACCENABLED, oldvalue, accChangeable);
    }
       
    /**
     * Sets a computed rate and then clears the touched flag, so the model records the rate as not
     * user entered.
     */
    public void updateExr(Float exchangeRate) {
        
        this.setExchangeRate(exchangeRate);
        this.setCurrTouched(new Boolean(false));
        
    }

    public MainOperationModel getModel() {
        return model;
    }

    /**
     * Re-runs init against the new model, including all of its cascades.
     */
    public void setModel(MainOperationModel model) {
        this.model = model;
        init();
    }

    /**
     * @return Returns the operationType.
     */
    public int getOperationType() {
        return operationType;
    }

    /**
     * @param operationType The operationType to set.
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

        
    /**
     * @return Returns the catChangeable.
     */
    public Boolean getCatChangeable() {
        return catChangeable;
    }

    /**
     * @param catChangeable The catChangeable to set.
     */
    public void setCatChangeable(Boolean catChangeable) {
        // Only stores the flag and fires no change event, unlike setAccChangeable.
        this.catChangeable = catChangeable;
    }

    /**
     * @return Returns the templateType.
     */
    public int getTemplateType() {
        return templateType;
    }

    /**
     * @param templateType The templateType to set.
     */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

}
