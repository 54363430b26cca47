/*
 * Runs a list of IBaseMaker objects as one: makeDataBase calls each in the order added, and the
 * first SQLException stops the rest.
 */
package ru.selvotro.grossbuch.client.database.maker;

import java.sql.SQLException;
import java.util.ArrayList;

public class BaseMakerComposit implements IBaseMaker {
    private ArrayList holder  = new ArrayList();
    
    public void makeDataBase() throws SQLException {
        for(int i=0;i<holder.size();i++) {
            IBaseMaker tmp = (IBaseMaker) holder.get(i);
            tmp.makeDataBase();
        }
    }
    
    public void addMaker(IBaseMaker ib) {
        holder.add(ib);
    }
    
    public void removeMaker(IBaseMaker ib) {
        holder.remove(ib);
    }

}
