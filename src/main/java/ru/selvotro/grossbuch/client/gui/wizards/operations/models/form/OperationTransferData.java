package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import com.jgoodies.binding.beans.Model;

import java.math.BigDecimal;
import java.util.Date;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Operation transfer form data
 *
 */
public class OperationTransferData extends Model {

    /** Operation model */
    protected MainOperationModel model;

    /** operation type */
    private int operationType;

    /** template type */
    private int templateType;

    /** operation date property */
    private Date operationDate = new Date();

    /** account from property */
    private AccountItem accountFrom = new AccountItem();

    /** account to property */
    private AccountItem accountTo = new AccountItem();

    /** sum from property */
    private Float sumFrom = new Float(0f);

    /** sum to property */
    private Float sumTo = new Float(0f);

    /** balance property */
    private Float balance = new Float(0f);

    /** exchange rate property */
    private Float exchRate = new Float(1.0f);

    /** flag if exchange rate manually set */
    private Boolean exchRateSet = new Boolean(false);

    /** flag if exchange rate enabled */
    private Boolean exchRateEnabled = new Boolean(false);

    /** operation comment property */
    private String comment = "";

    /** Bound property names */
    public static final String PROPERTYNAME_OPERATION_DATE = "operationDate";

    public static final String PROPERTYNAME_OPERATION_ACCFROM = "accountFrom";

    public static final String PROPERTYNAME_OPERATION_ACCTO = "accountTo";

    public static final String PROPERTYNAME_OPERATION_SUMFROM = "sumFrom";

    public static final String PROPERTYNAME_OPERATION_SUMTO = "sumTo";

    public static final String PROPERTYNAME_OPERATION_COMMENT = "comment";

    public static final String PROPERTYNAME_OPERATION_EXRATE = "exchRate";

    public static final String PROPERTYNAME_OPERATION_EXSET = "exchRateSet";

    public static final String PROPERTYNAME_OPERATION_ERENABLED = "exchRateEnabled";

    public static final String PROPERTYNAME_OPERATION_BALANCE = "balance";

    /** 
     * Flag, if last updated was sumTo
     * otherwise last updated was sumFrom 
     */
    private boolean isTo = false;

    /** Flag, if sum setters should recompute the other sum */
    private boolean react = true;

    /**
     * OperationTransferData constructor
     * 
     * @param _model
     */
    public OperationTransferData(MainOperationModel _model) {
        // The model must be assigned before init(), because init() reads every starting value from
        // it. Each setter also writes back into the model only when it is non-null.
        model = _model;
        init();
    }

    /**
     * Initialize model
     */
    private void init() {
        // set operation type
        setOperationType(model.getOperType());
        setTemplateType(model.getOperType());
        // The model keeps the date as epoch milliseconds.
        setOperationDate(new Date(model.getOperDate()));
        // The account and sum setters write into the model, so the stored values are read first.
        Float storedSum = model.getSum();
        Float storedSum2 = model.getSum2();
        Float storedExRate = model.getExRate();
        Boolean storedExRateSet = model.isExRateSet();
        // set values if we have gb id
        if (model.isGbIDSet()) {
            IComponentFactory icf = ComponentFactoryManager.getInstance();
            GbItem gb = icf.getGbItem(model.getGbID());
            // for operation 10 the account to is set first
            if (model.getCurrentOperation() == Constants.OPERATION_TYPE_DEPOSITPAYMENT) {
                // Setting isTo first makes any rate lookup triggered by the account setters derive
                // sumFrom from sumTo.
                isTo = true;
                // The second setter call is the one that can fetch a rate, because a lookup needs
                // both currencies to be non-empty. Both setters write the gb fields into the
                // model, so the account set last decides them.
                setAccountTo(icf.getAccountItem(gb, model.getAccount2()));
                setAccountFrom(icf.getAccountItem(gb, model.getAccount()));
            } else {
                setAccountFrom(icf.getAccountItem(gb, model.getAccount()));
                setAccountTo(icf.getAccountItem(gb, model.getAccount2()));
            }
        }
        // for operation 10 the sum to is set first
        if (model.getCurrentOperation() == Constants.OPERATION_TYPE_DEPOSITPAYMENT) {
            // Each sum setter recomputes the other sum at the current rate, so the call made last
            // decides isTo. setExchRate below then uses isTo to choose which sum is derived.
            setSumTo(storedSum2);
            setSumFrom(storedSum);
        } else {
            setSumFrom(storedSum);
            setSumTo(storedSum2);
        }
        // set balance
        setBalance(model.getBalance());
        // set exchange rate (a rate looked up above replaces a stored one that was not entered by hand)
        setExchRate(storedExRateSet ? storedExRate : model.getExRate());
        // setExchRate always sets the flag to true, so this call, which must come after it, gives
        // the flag its final value.
        setExchRateSet(storedExRateSet);
        // set comment
        setComment(model.getComment());
    }

    public AccountItem getAccountFrom() {
        return accountFrom;
    }

    public AccountItem getAccountTo() {
        return accountTo;
    }

    public String getComment() {
        return comment;
    }

    public Float getExchRate() {
        return exchRate;
    }

    public Boolean getExchRateEnabled() {
        return exchRateEnabled;
    }

    public Boolean getExchRateSet() {
        return exchRateSet;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public Float getSumFrom() {
        return sumFrom;
    }

    public Float getSumTo() {
        return sumTo;
    }

    public Float getBalance() {
        return balance;
    }

    public void setAccountFrom(AccountItem accountFrom) {
        // The account must be non-null and, when a model is attached, must have a gb and a
        // currency. The previous value is cast back to AccountItem below, so a null stored here
        // fails on the next call.
        Object oldVal = getAccountFrom();
        this.accountFrom = accountFrom;
        // set model
        if (model != null) {
            model.setAccount(accountFrom.getMainPath());
            model.setGbUID(accountFrom.getGb().getGuid());
            model.setIdGB(accountFrom.getGb().getId());
            model.setGbID(accountFrom.getGb().getId());
            model.setCurr(new CurrencyItem(accountFrom.getCurr().getName(), accountFrom.getCurr().getId()));
        }
        // fire notification
        firePropertyChange(PROPERTYNAME_OPERATION_ACCFROM, oldVal, accountFrom);
        // update exchange rates if we have currency change
        AccountItem old = (AccountItem) oldVal;
        // The rate is fetched again only when the currency really changed and both sides have a
        // non-empty currency. Otherwise the current rate and sums stay as they are.
        if (!old.getCurr().equals(getAccountFrom().getCurr()) && !getAccountFrom().getCurr().equals(new CurrencyItem())
                && !getAccountTo().getCurr().equals(new CurrencyItem())) {
            setExchRate(Helper.getCurrencyER(getAccountFrom().getCurr().getId(), getAccountTo().getCurr().getId()));
            // setExchRate has just set the flag to true. Resetting it marks the rate as looked up
            // rather than entered.
            setExchRateSet(new Boolean(false));
        }
    }

    public void setAccountTo(AccountItem accountTo) {
        Object oldVal = getAccountTo();
        // This mirrors setAccountFrom for the receiving side, with the same preconditions and the
        // same rate lookup. Its gb writes overwrite the ones made by setAccountFrom.
        this.accountTo = accountTo;
        // set model
        if (model != null) {
            model.setAccount2(accountTo.getMainPath());
            model.setGbUID(accountTo.getGb().getGuid());
            model.setIdGB(accountTo.getGb().getId());
            model.setGbID(accountTo.getGb().getId());
            model.setCurr2(new CurrencyItem(accountTo.getCurr().getName(), accountTo.getCurr().getId()));
        }
        // fire notification
        firePropertyChange(PROPERTYNAME_OPERATION_ACCTO, oldVal, accountTo);
        // update exchange rates if we have currency change
        AccountItem old = (AccountItem) oldVal;
        if (!old.getCurr().equals(getAccountTo().getCurr()) && !getAccountTo().getCurr().equals(new CurrencyItem())
                && !getAccountFrom().getCurr().equals(new CurrencyItem())) {
            setExchRate(Helper.getCurrencyER(getAccountFrom().getCurr().getId(), getAccountTo().getCurr().getId()));
            setExchRateSet(new Boolean(false));
        }
    }

    public void setComment(String comment) {
        Object oldVal = getComment();
        this.comment = comment;
        // set model
        if (model != null) {
            model.setComment(comment);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_COMMENT, oldVal, comment);
    }

    /**
     * The rate must be non-null, or floatValue throws. A rate of exactly 1.0 disables the rate
     * field. Every call marks the rate as set and then re-derives one sum from the other.
     */
    public void setExchRate(Float exchRate) {
        Object oldVal = getExchRate();
        this.exchRate = exchRate;
        // set model
        if (model != null) {
            model.setExRate(exchRate);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_EXRATE, oldVal, exchRate);
        // set exchange rate enabled or not
        if (getExchRate().floatValue() == 1.0f) {
            setExchRateEnabled(new Boolean(false));
        } else {
            setExchRateEnabled(new Boolean(true));
        }
        setExchRateSet(new Boolean(true));
        // update sum
        updateSum();
    }

    /**
     * We should update sum depending on other values
     */
    private void updateSum() {
        // When isTo is true, sumFrom = sumTo * er; for example, 100 at 1.5 gives 150.00. Otherwise
        // sumTo = sumFrom / er; for example, 100 at 3 gives 33.33. Null sums fail when unboxed.
        boolean tmpIsTo = isTo;
        float sF = getSumFrom();
        float sT = getSumTo();
        float er = getExchRate();
        // Turning react off stops the setter called below from recursing back into updateSum and
        // flipping isTo.
        react = false;
        if (tmpIsTo) {
            // update sum from
            sF = getComputedValue(sT, er);
            setSumFrom(new Float(sF));
        } else if (er != 0) {
            // update sum to (a zero rate, which the validator rejects, leaves it as it is)
            sT = getComputedValueBack(sF, er);
            setSumTo(new Float(sT));
        }
        react = true;
        // Restoring isTo keeps the driving side the same across repeated rate changes.
        isTo = tmpIsTo;
    }

    /**
     * Update value with given exchange rate
     * @param sum
     * @param er
     * @return sum multiplied by er, rounded to 2 digits
     */
    private float getComputedValue(float sum, float er) {
        // The float product is widened to a double, and BigDecimal rounds its exact binary value
        // half-up to two places. Converting back to float can leave a tiny residue; for example,
        // 33.333332 becomes 33.33.
        float ret = sum * er;
        BigDecimal dec = new BigDecimal(ret);
        dec = dec.setScale(2, BigDecimal.ROUND_HALF_UP);
        return dec.floatValue();
    }

    /**
     * Update value with given exchange rate (2)
     * @param sum
     * @param er
     * @return sum divided by er, rounded to 2 digits
     */
    private float getComputedValueBack(float sum, float er) {
        // er must not be 0: the quotient would be infinite or NaN, which new BigDecimal rejects.
        float ret = sum / er;
        BigDecimal dec = new BigDecimal(ret);
        dec = dec.setScale(2, BigDecimal.ROUND_HALF_UP);
        return dec.floatValue();
    }

    public void setExchRateEnabled(Boolean exchRateEnabled) {
        Object oldVal = getExchRateEnabled();
        this.exchRateEnabled = exchRateEnabled;
        firePropertyChange(PROPERTYNAME_OPERATION_ERENABLED, oldVal, exchRateEnabled);
    }

    public void setExchRateSet(Boolean exchRateSet) {
        Object oldVal = getExchRateSet();
        this.exchRateSet = exchRateSet;
        // set model
        if (model != null) {
            model.setExRateSet(exchRateSet);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_EXSET, oldVal, exchRateSet);
    }

    public void setOperationDate(Date operationDate) {
        Object oldVal = getOperationDate();
        this.operationDate = operationDate;
        // set model
        if (model != null) {
            // The date must be non-null whenever a model is attached.
            model.setOperDate(operationDate.getTime());
        }
        firePropertyChange(PROPERTYNAME_OPERATION_DATE, oldVal, operationDate);
    }

    public void setSumFrom(Float sumFrom) {
        Object oldVal = getSumFrom();
        this.sumFrom = sumFrom;
        // set model
        if (model != null) {
            model.setSum(sumFrom);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_SUMFROM, oldVal, sumFrom);
        // A direct edit makes this sum the driving side, so sumTo is recomputed from it.
        if (react) {
            isTo = false;
            updateSum();
        }
    }

    public void setSumTo(Float sumTo) {
        Object oldVal = getSumTo();
        this.sumTo = sumTo;
        // set model
        if (model != null) {
            model.setSum2(sumTo);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_SUMTO, oldVal, sumTo);
        // A direct edit makes this sum the driving side, so sumFrom is recomputed from it.
        if (react) {
            isTo = true;
            updateSum();
        }
    }

    public void setBalance(Float balance) {
        Object oldVal = getBalance();
        this.balance = balance;
        // set model
        if (model != null) {
            model.setBalance(balance);
        }
        firePropertyChange(PROPERTYNAME_OPERATION_BALANCE, oldVal, balance);
    }

    public MainOperationModel getModel() {
        return model;
    }

    /**
     * Replacing the model reruns init(). That pushes every value through the setters into the new
     * model and fires change events. A null model fails inside init().
     */
    public void setModel(MainOperationModel model) {
        this.model = model;
        init();
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }
}
