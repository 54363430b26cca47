/*
 * Wraps a CategoryElement so a report can show a residual variant of a category. Most getters
 * delegate to the wrapped element. getName and the last path element get ReportHelper.RESIDUALS
 * appended when the flag is set, and equals keeps residual and non-residual entries apart. The
 * flag can change after construction through setResidual.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import javax.swing.Icon;

import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class CategoryElementWrappper extends CategoryElement {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor. If it is null, every delegating getter throws
     * NullPointerException.
     */
    private final CategoryElement categoryEl;

    private boolean isResidual = false;

    public CategoryElementWrappper(final CategoryElement el) {
        // A wrapper built from the element alone is not residual.
        this(el, false);
    }

    public CategoryElementWrappper(final CategoryElement el, final boolean residual) {
        categoryEl = el;
        isResidual = residual;
    }

    @Override
    public String getName() {
        String ret = categoryEl.getName();
        if (isResidual()) {
            ret += ReportHelper.RESIDUALS;
        }
        return ret;
    }

    @Override
    public String[] getPath() {
        // The path is copied into a new array so that appending the suffix never changes the array
        // held by the wrapped element. If the wrapped element returns null, st.length throws
        // NullPointerException.
        String[] st = categoryEl.getPath();
        String[] ret = new String[st.length];
        for (int i = 0; i < st.length; i++) {
            ret[i] = st[i];
        }
        // For example, {"Food", "Cafe"} with the flag set becomes {"Food", "Cafe" + RESIDUALS}; an
        // empty path is returned empty.
        if (isResidual() && ret.length > 0) {
            ret[ret.length - 1] += ReportHelper.RESIDUALS;
        }
        return ret;
    }

    @Override
    public boolean equals(final Object obj) {
        // The inherited CategoryElement equality is the starting point, and the branches below can
        // only turn true into false.
        boolean ret = super.equals(obj);
        if (obj instanceof CategoryElementWrappper) {

            final CategoryElementWrappper tmp = (CategoryElementWrappper) obj;
            // The flag test is an exclusive-or, so two wrappers equal under super stay equal only
            // when their flags match.
            if (ret && (tmp.isResidual() && !isResidual() || !tmp.isResidual() && isResidual())) {
                ret = false;
            }
        } else if (obj instanceof CategoryElement) {
            // A residual wrapper never equals a plain CategoryElement, while a non-residual one
            // keeps the inherited result.
            if (isResidual()) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public int[] getChilds() {
        return categoryEl.getChilds();
    }

    @Override
    public String getComment() {
        return categoryEl.getComment();
    }

    @Override
    public Integer getGbID() {
        return categoryEl.getGbID();
    }

    @Override
    public String getGbName() {
        return categoryEl.getGbName();
    }

    @Override
    public String getGbUID() {
        return categoryEl.getGbUID();
    }

    @Override
    public Icon getIcon() {
        return categoryEl.getIcon();
    }

    @Override
    public Integer getId() {
        return categoryEl.getId();
    }

    @Override
    public Integer getOldID() {
        return categoryEl.getOldID();
    }

    @Override
    public int getOldParID() {
        return categoryEl.getOldParID();
    }

    @Override
    public int getParID() {
        return categoryEl.getParID();
    }

    @Override
    public Boolean getSys() {
        return categoryEl.getSys();
    }

    @Override
    public Integer getType() {
        return categoryEl.getType();
    }

    @Override
    public String getTypeName() {
        return categoryEl.getTypeName();
    }

    /**
     * @return the isResidual
     */
    public boolean isResidual() {
        return isResidual;
    }

    /**
     * @param isResidual
     *            the isResidual to set
     */
    public void setResidual(final boolean isResidual) {
        this.isResidual = isResidual;
    }

    /**
     * @return the categoryEl
     */
    public CategoryElement getCategoryEl() {
        return categoryEl;
    }

}
