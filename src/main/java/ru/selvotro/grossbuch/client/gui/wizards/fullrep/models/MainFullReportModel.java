/*
 * Bindable bean holding the full-report wizard's choices: destination, export type, grossbuch,
 * data folder, period bounds and currency. Each setter reads the old value, stores the new one and
 * then fires a property change under the matching PAR_ constant, so JGoodies binding and
 * validation listeners can react. Each constant equals its field name, which is what bean-based
 * adapters use to find the getter and setter.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.models;

import com.jgoodies.binding.beans.Model;

import java.util.Date;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class MainFullReportModel extends Model{
    private static final long serialVersionUID = 1L;

    private String       destination = null;
    private ExportTypeItem exportType = null;
    private GbItem           grossbuch = null;
    /**
     * Folder path for the report data; BaseValidator requires it to name an existing directory.
     */
    private String           dataHolder;
    private Date         periodStart = null;
    private Date         periodEnd = null;

    private CurrencyItem currency = null;

    /**
     * Property names sent with each change event; renaming one without renaming its getter and
     * setter breaks property lookup by name.
     */
    public static final String PAR_FRDEST       = "destination";
    public static final String PAR_FRETYPE      = "exportType";
    public static final String PAR_FRGB         = "grossbuch";
    public static final String PAR_FRFOLDER     = "dataHolder";
    public static final String PAR_FRPSTART     = "periodStart";
    public static final String PAR_FRPEND       = "periodEnd";
    public static final String PAR_FRCURRENCY   = "currency";

    public void setDestination(String inDestination) {
        // The old value is read before assignment; firePropertyChange sends nothing when old and
        // new values are equal, so setting the same destination twice notifies only once.
        Object oldVal = getDestination();
        destination = inDestination;
        firePropertyChange(PAR_FRDEST, oldVal, inDestination);
    }

    public String getDestination() { return destination; }

    public void setExportType(ExportTypeItem inExportType) {
        Object oldVal = getExportType();
        exportType = inExportType;
        firePropertyChange(PAR_FRETYPE, oldVal, inExportType);
    }

    public ExportTypeItem getExportType() { return exportType; }

    public void setGrossbuch(GbItem inGrossbuch) {
         Object oldVal = getGrossbuch();
         grossbuch = inGrossbuch;
         firePropertyChange(PAR_FRGB, oldVal, inGrossbuch);
    }

    public GbItem getGrossbuch() { return grossbuch; }

    public String getDataHolder() { return dataHolder; }

    public void setDataHolder(String inDataHolder) {
        Object oldVal = getDataHolder();
        dataHolder = inDataHolder;
        // dataHolder changes are announced under PAR_FRFOLDER, whose value is "dataHolder".
        firePropertyChange(PAR_FRFOLDER, oldVal, inDataHolder);
    }

    public void setPeriodStart(Date inPeriodStart) {
        Object oldValue = getPeriodStart();
        periodStart = inPeriodStart;
        firePropertyChange(PAR_FRPSTART, oldValue, inPeriodStart);
    }

    public Date getPeriodStart(){ return periodStart; }

    public void setPeriodEnd(Date inPeriodEnd) {
        Object oldValue = getPeriodEnd();
        periodEnd = inPeriodEnd;
        firePropertyChange(PAR_FRPEND, oldValue, inPeriodEnd);
    }

    public Date getPeriodEnd() { return periodEnd; }

    public void setCurrency(CurrencyItem inCurrency) {
        Object oldValue = getCurrency();
        currency  = inCurrency;
        firePropertyChange(PAR_FRCURRENCY, oldValue, inCurrency);
    }

    public CurrencyItem getCurrency() { return currency; }
}
