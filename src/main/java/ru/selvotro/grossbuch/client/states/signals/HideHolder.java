/*
 * Mutable holder that pairs a GB id with a start and an end date, filled through the constructor
 * and exposed by getters and setters. The dates are stored as given and are not copied, so a
 * caller that later changes a Date also changes what this holder returns.
 */
package ru.selvotro.grossbuch.client.states.signals;

import java.util.Date;

public class HideHolder {
    private int gbID;
    private Date startDate;
    private Date endDate;

    public HideHolder(int id, Date start, Date finish){
        setGbID(id);
        setStartDate(start);
        setEndDate(finish);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getGbID() {
        return gbID;
    }

    public void setGbID(int gbID) {
        this.gbID = gbID;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
