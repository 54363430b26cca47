/*
 * Builds IBaseMaker objects for the schemas the client uses. Each is a BaseMakerImplementation
 * bound to the given connection and to the resource bundle name that holds its SQL. Nothing runs
 * until the caller invokes makeDataBase on the result. Only getGBNewCreateBaseMaker returns a
 * composite, which joins two bundles.
 */
package ru.selvotro.grossbuch.client.database.maker;

import java.sql.Connection;

/**
 *  configure the database in given connection 
 *  (create tables, alter if needed)
 * 
 */
public class BaseMakerFactory {
    
    /**
     * The returned maker keeps dest and uses it each time makeDataBase is called.
     */
    public static IBaseMaker getMainCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.MainDB");
        return bmi;
    }
    
    /**
     * Chains the GBdatabase bundle and then the GBdatabaseData bundle on the same connection. The
     * composite runs them in that order, so the second bundle's statements run only after all four
     * passes of the first have finished.
     */
    public static IBaseMaker getGBNewCreateBaseMaker(Connection dest) {
        BaseMakerComposit bmc = new BaseMakerComposit();
        
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.GBdatabase");
        bmc.addMaker(bmi);
        
        bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.GBdatabaseData");
        bmc.addMaker(bmi);
        
        return bmc;
    }    

    /**
     * Uses the same GBdatabase bundle as getGBNewCreateBaseMaker, but without the GBdatabaseData
     * bundle.
     */
    public static IBaseMaker getGBCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.GBdatabase");
        return bmi;
    }    
    
    public static IBaseMaker getUserNewCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.UserDB");
        return bmi;
    }    
    
    public static IBaseMaker getSmsNewCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.SmsDB");
        return bmi;
    }    

    public static IBaseMaker getActionsNewCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.ActionDB");
        return bmi;
    }    
    
    public static IBaseMaker getPlanNewCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.FutureDB");
        return bmi;
    }    
    
    public static IBaseMaker getBudgetNewCreateBaseMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.BudgetDB");
        return bmi;
    }    
    
    public static IBaseMaker getCommandNewCreateMaker(Connection dest) {
        BaseMakerImplementation bmi = new BaseMakerImplementation(dest, "ru.selvotro.grossbuch.client.database.maker.resources.CommandDB");
        return bmi;
    }
    
    
}
