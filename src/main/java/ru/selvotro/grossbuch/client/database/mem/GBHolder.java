package ru.selvotro.grossbuch.client.database.mem;

import java.util.Vector;

/**
 *  GBHolder simplifies model accessing operations
 * 
 */
public class GBHolder {
    private int idGB;
    private String gbName;
    
    private Vector updateActions;

    /**
     * The Vector is kept as the same object that was passed in, so later changes made through
     * either reference are seen by both.
     */
    public GBHolder(int id, Vector updates, String name) {
        idGB = id;
        updateActions = updates;
        gbName = name;
    }
    
    public int getIdGB() {
        return idGB;
    }

    public void setIdGB(int idGB) {
        this.idGB = idGB;
    }

    public Vector getUpdateActions() {
        return updateActions;
    }

    public void setUpdateActions(Vector updateActions) {
        this.updateActions = updateActions;
    }

    public String getGbName() {
        return gbName;
    }

    public void setGbName(String gbName) {
        this.gbName = gbName;
    }
    
    /**
     * True only for the same instance. Vector.contains, indexOf and remove therefore
     * match a GBHolder by identity.
     */
    public boolean equals(Object obj) {
        
        
        return this == obj;
    }
    
    
    
}
