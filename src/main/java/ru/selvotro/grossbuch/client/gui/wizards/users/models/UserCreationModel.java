/*
 * Holds the values collected by the user-creation wizard as bound JGoodies bean properties. Most
 * setters save the old value, store the new one and fire a property change under the matching
 * PARAM_ name, so bound components and listeners stay in sync. setGbCreationtype also drives two
 * derived flags: it sets createGBLater to the chosen type and createGBNeed to its opposite. The
 * currency list and the generated UID are not set by the wizard's bound fields. The command
 * builder reads them together with the other values.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.models;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;

import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;

public class UserCreationModel extends Model{

    private static final long serialVersionUID = -8587870835717896528L;
    /**
     * Values for currState, which starts at STATE_USER and is changed only through setCurrState.
     */
    public static final int STATE_USER = 0;
    public static final int STATE_GB = 1;
    public static final int STATE_CLOSE = 2;
    
    /**
     * These match the value setGbCreationtype passes to setCreateGBLater: true means the GB is
     * created later, false means now.
     */
    public static final boolean GB_CREATE_LATER = true;
    public static final boolean GB_CREATE_NOW = false;
    
    private String userName = "";
    private UserIcon userIcon = new UserIcon("welcome.users.user.men","welcome.users.user.men");
    private String userPassword = "";

    /**
     * These defaults equal what setGbCreationtype(false) would produce: createGBNeed true and
     * createGBLater false.
     */
    private Boolean createGBNeed = true;
    private Boolean gbCreationtype = false;

    private Boolean createGBLater = new Boolean(false);
    private String gbName = "";
    private String gbPassword = "";
    /**
     * Generated once per model and never reassigned, because there is no setter. The create and
     * register commands therefore share the same UID.
     */
    private String gbUID = RandomString.string(12);
    
    /**
     * Unlike the other properties, replacing this list through setCurrencyList fires no change
     * event.
     */
    private ArrayListModel<CurrencyElement> currencyList = new ArrayListModel<CurrencyElement>();
    
    private Integer currState = STATE_USER;

    public static final String PARAM_USERNAME   = "userName";
    public static final String PARAM_USERPW     = "userPassword";
    public static final String PARAM_USERICO    = "userIcon";
    public static final String PARAM_CREATEGB   = "createGBLater";
    public static final String PARAM_GBNAME     = "gbName";
    public static final String PARAM_GBPW       = "gbPassword";
    public static final String PARAM_STATE      = "currState";
    public static final String PARAM_GBCREATION = "gbCreationtype";
    public static final String PARAM_CREATENEED = "createGBNeed";
    

    public Boolean getCreateGBLater() {
        return this.createGBLater;
    }

    public String getGbName() {
        return this.gbName;
    }

    public String getGbPassword() {
        return this.gbPassword;
    }

    public UserIcon getUserIcon() {
        return this.userIcon;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public Integer getCurrState() {
        return currState;
    }

    public Boolean getGbCreationtype() {
        return gbCreationtype;
    }

    /**
     * As with the other bound setters, the old value is read before assignment so the event
     * carries both. A PropertyChangeSupport-based model fires nothing when the old and new values
     * are equal.
     */
    public void setCreateGBLater(Boolean createGBLater) {
        Object oldVal = getCreateGBLater();
        this.createGBLater = createGBLater;
        firePropertyChange(PARAM_CREATEGB, oldVal, createGBLater);
    }

    public void setGbName(String gbName) {
        Object oldVal = getGbName();
        this.gbName = gbName;
        firePropertyChange(PARAM_GBNAME, oldVal, gbName);
    }

    public void setGbPassword(String gbPassword) {
        Object oldVal = getGbPassword();
        this.gbPassword = gbPassword;
        firePropertyChange(PARAM_GBPW, oldVal, gbPassword);
    }

    public void setUserIcon(UserIcon userIcon) {
        Object oldVal = getUserIcon();
        this.userIcon = userIcon;
        firePropertyChange(PARAM_USERICO, oldVal, userIcon);
    }

    public void setUserName(String userName) {
        Object oldVal = getUserName();
        this.userName = userName;
        firePropertyChange(PARAM_USERNAME, oldVal, userName);
    }

    public void setUserPassword(String userPassword) {
        Object oldVal = getUserPassword();
        this.userPassword = userPassword;
        firePropertyChange(PARAM_USERPW, oldVal, userPassword);
    }

    public void setCurrState(Integer currState) {
        Object oldVal = getCurrState();
        this.currState = currState;
        firePropertyChange(PARAM_STATE, oldVal, currState);
    }

    /**
     * The creation-type event fires first, then the two dependent flags follow. For example,
     * passing true yields createGBLater=true and createGBNeed=false, each with its own event.
     */
    public void setGbCreationtype(Boolean gbCreationtype) {
        Object oldVal = getGbCreationtype();
        this.gbCreationtype = gbCreationtype;
        firePropertyChange(PARAM_GBCREATION, oldVal, gbCreationtype);
        if (!gbCreationtype) {
            setCreateGBLater(false);
            setCreateGBNeed(true);
        }
        else {
            setCreateGBLater(true);
            setCreateGBNeed(false);
        }
    }

    public String getGbUID() {
        return gbUID;
    }

    //==================валюты===================================================================
    
    public void setCurrencyList(ArrayListModel<CurrencyElement> currencyList) {
        // Any holder of the previous list reference keeps that old list, because no event
        // announces the swap.
        this.currencyList = currencyList;
    }
    
    public ArrayListModel<CurrencyElement> getCurrencyList() {
        return currencyList;
    }

    /**
     * Normally driven by setGbCreationtype, which keeps it opposite to createGBLater.
     */
    public void setCreateGBNeed(Boolean createGBNeed) {
        Object oldVal = getCreateGBNeed();
        this.createGBNeed = createGBNeed;
        firePropertyChange(PARAM_CREATENEED, oldVal, createGBNeed);
    }

    public Boolean getCreateGBNeed() {
        return createGBNeed;
    }

}
