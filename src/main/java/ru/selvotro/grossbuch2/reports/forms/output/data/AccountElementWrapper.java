/*
 * Wraps an AccountElement so a report can show a residual variant of an account. Most getters
 * delegate to the wrapped element. getName appends ReportHelper.RESIDUALS when the flag is set,
 * getPath is rebuilt from this wrapper's own getters so the suffix reaches the path, and equals
 * keeps residual and non-residual entries apart. The flag can change after construction through
 * setIsResidual.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import javax.swing.Icon;

import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class AccountElementWrapper extends AccountElement {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor. If it is null, every delegating getter throws
     * NullPointerException.
     */
    private final AccountElement accountEl;

    private boolean isResidual = false;

    public AccountElementWrapper(final AccountElement ael) {
        // A wrapper built from the element alone is not residual.
        this(ael, false);
    }

    public AccountElementWrapper(final AccountElement ael, final boolean residual) {
        accountEl = ael;
        isResidual = residual;
    }

    public boolean isResidual() {
        return isResidual;
    }

    @Override
    public Integer getAccType() {
        return accountEl.getAccType();
    }

    @Override
    public String getAccTypeName() {
        return accountEl.getAccTypeName();
    }

    @Override
    public Float getBalance() {
        return accountEl.getBalance();
    }

    @Override
    public Integer getCurrency() {
        return accountEl.getCurrency();
    }

    @Override
    public String getCurrencyName() {
        return accountEl.getCurrencyName();
    }

    @Override
    public int getGbID() {
        return accountEl.getGbID();
    }

    @Override
    public String getGbName() {
        return accountEl.getGbName();
    }

    @Override
    public String getGbUID() {
        return accountEl.getGbUID();
    }

    @Override
    public Icon getIcon() {
        return accountEl.getIcon();
    }

    @Override
    public Integer getId() {
        return accountEl.getId();
    }

    @Override
    public Float getLimit() {
        return accountEl.getLimit();
    }

    @Override
    public String getName() {
        String ret = accountEl.getName();
        // For example, an account named "Cash" with the flag set yields "Cash" followed by
        // RESIDUALS.
        if (isResidual()) {
            ret += ReportHelper.RESIDUALS;
        }
        return ret;
    }

    @Override
    public int getParentID() {
        return accountEl.getParentID();
    }

    @Override
    public String getParentName() {
        return accountEl.getParentName();
    }

    @Override
    public String[] getPath() {
        String[] ret = null;
        // A parent id of -1 gives a one-element path. Any other id gives parent name then own
        // name, for example {"Bank", "Card" + RESIDUALS} for a residual child. Both branches use
        // getName, so the suffix always lands on the last element.
        if (getParentID() == -1) {
            ret = new String[] { getName() };
        } else {
            ret = new String[] { getParentName(), getName() };
        }
        return ret;
    }

    @Override
    public Float getRest() {
        return accountEl.getRest();
    }

    @Override
    public String[] getSubAccounts() {
        return accountEl.getSubAccounts();
    }

    @Override
    public int[] getSubAccountsIDs() {
        return accountEl.getSubAccountsIDs();
    }

    @Override
    public String getTypeName() {
        return accountEl.getTypeName();
    }

    /**
     * Toggling the flag changes the results of getName, getPath and equals from then on.
     */
    public void setIsResidual(final boolean isResidual) {
        this.isResidual = isResidual;
    }

    /**
     * @return the accountEl
     */
    public AccountElement getAccountEl() {
        return accountEl;
    }

    @Override
    public boolean equals(final Object obj) {
        // The inherited AccountElement equality is the starting point, and the branches below can
        // only turn true into false, never false into true.
        boolean ret = super.equals(obj);
        if (obj instanceof AccountElementWrapper) {

            final AccountElementWrapper tmp = (AccountElementWrapper) obj;
            // The flag test is an exclusive-or, so two wrappers equal under super stay equal only
            // when their residual flags match.
            if (ret && (tmp.isResidual() && !isResidual() || !tmp.isResidual() && isResidual())) {
                ret = false;
            }
        } else if (obj instanceof AccountElement) {
            // A residual wrapper never equals a plain AccountElement, while a non-residual one
            // keeps the inherited result.
            if (isResidual()) {
                ret = false;
            }
        }
        return ret;
    }

}
