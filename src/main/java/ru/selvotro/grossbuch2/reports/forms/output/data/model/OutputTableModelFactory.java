/*
 * Hands out new, empty output table models through static methods, each returning one concrete
 * model typed as DefaultTableModel. Each call builds a fresh instance with its columns already set
 * and zero rows, so the caller owns the result and can fill it without touching other tables.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class OutputTableModelFactory {

    /**
     * The private constructor blocks instantiation from outside, so the class is used only through
     * its static methods.
     */
    private OutputTableModelFactory() { /* noop */ };
    
    public static DefaultTableModel createEmptyExtractTableModel() {
        return new ExtractOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyExpencesTableModel() {
        return new ExpencesOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyExpencesCatTableModel() {
        return new ExpencesCatOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyExpencesDynTableModel() {
        return new ExpencesDynOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyIncomTableModel() {
        return new IncomOutputTableModel();
    }

    public static DefaultTableModel createEmptyIncCatTableModel() {
        return new IncomCatOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyIncDynTableModel() {
        return new IncomDynOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyAccountTableModel() {
        return new AccountOutputTableModel();
    }
    
    public static DefaultTableModel createEmptyBudgetTableModel() {
        return new BudgetOutputTableModel();
    }
    
}
