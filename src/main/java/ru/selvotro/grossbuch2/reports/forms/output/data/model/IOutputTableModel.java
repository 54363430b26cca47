/*
 * Collects the string identifiers that the output table models install as their column
 * identifiers, grouped by report kind. Interface fields are implicitly public static final, so
 * each implementing model reads them unqualified. With DefaultTableModel these strings are also
 * what getColumnName returns.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

public interface IOutputTableModel {
    
    // extracts
    String OTM_OPT_DATE     = "OperationDateFLD";   
    String OTM_OPT_CATEGORY = "OperationCategoryFLD";
    String OTM_OPT_COMMENT  = "OperationCommentFLD";
    String OTM_OPT_SUMLABEL_FLD  = "OperationSumLabelFLD";
    
    
    // expences
    String OTM_EXP_DATE_FLD      = "ExpDateFLD";
    /**
     * Expense and income constants follow the same pattern, with Exp and Inc prefixes in their
     * values; within one model the values must stay distinct, or findColumn returns only the first
     * match.
     */
    String OTM_EXP_ACCOUNT_FLD   = "ExpAccountFLD";
    String OTM_EXP_CATEGORY_FLD  = "ExpCategoryFLD";
    String OTM_EXP_SUM_LABEL_FLD = "ExpSumLabelFLD";
    String OTM_EXP_SUM_FLD       = "ExpSumFLD";
    String OTM_EXP_SUM_BASE_LABEL_FLD = "ExpSumBaseLabelFLD";
    String OTM_EXP_BASE_SUM_FLD  = "ExpBaseSumFLD";
    String OTM_EXP_COMMON_SUM_FLD = "ExpBaseCommonSumFLD";
    String OTM_EXP_TOTAL_SUM_FLD = "ExpencesTotalSumFLD";
    String OTM_EXP_PARENT_CAT_FLD = "ExpParentCategoryFLD";
    /**
     * These two currency identifiers are the ones InvExpencesOutputTableModel places right after
     * its sum and base sum columns.
     */
    String OTM_EXP_SUM_CURRENCY_FLD = "ExpSumCurrencyFLD";
    String OTM_EXP_BASE_CURRENCY_FLD = "ExpBaseCurrencyFLD";
    
    
    
    // incomes
    String OTM_INC_DATE_FLD    = "IncDateFLD";
    String OTM_INC_ACCOUNT_FLD = "IncAccountFLD";
    String OTM_INC_CATEGORY_FLD = "IncCategoryFLD";
    String OTM_INC_SUM_LABEL_FLD = "IncSumLabelFLD";
    String OTM_INC_SUM_FLD       = "IncSumFLD";
    String OTM_INC_SUM_BASE_LABEL_FLD = "IncSumBaseLabelFLD";
    String OTM_INC_BASE_SUM_FLD  = "IncBaseSumFLD";
    String OTM_INC_COMMON_SUM_FLD = "IncBaseCommonSumFLD";
    String OTM_INC_TOTAL_SUM_FLD = "IncomTotalSumFLD";
    String OTM_INC_PARENT_CAT_FLD = "IncParentCategoryFLD";
    
    
    // accounts
    String OTM_ACC_ACCOUNT_FLD = "AccountNameFLD";
    String OTM_ACC_ACCOUNT_TYPE_FLD = "AccountTypeFLD";
    String OTM_ACC_LIMIT_FLD   = "AccountLimitFLD";
    String OTM_ACC_BALANCE_FLD = "AccountBalanceFLD";
    String OTM_ACC_SUM_FLD     = "AccountSumFLD";
    String OTM_ACC_SUM_TOTAL_FLD = "AccountSumTotalFLD";
    String OTM_ACC_BALANCE_TOTAL_FLD = "AccountBalanceTotalFLD";
    
    // dump Account
    String OTM_DUMP_FULLPATH_FLD = "DumpFullPathFLD";
    /**
     * Dump identifiers are appended after the category columns in both the detailed expense and
     * detailed income models.
     */
    String OTM_DUMP_SUMACC_FLD = "DumpAccSumFLD";
    String OTM_DUMP_ACCCUR_FLD = "DumpAccCurFLD";
    String OTM_DUMP_OPERSUM_FLD = "DumpOperSumFLD";
    String OTM_DUMP_OPERCUR_FLD = "DumpOperCurrFLD";
    
    
    // budget 
    String OTM_BUD_CATEGORY_NAME_FLD    = "BudgetCategoryFLD";
    /**
     * Budget values share the Budget prefix; changing a string changes the identifier seen by any
     * code that looks columns up by name.
     */
    String OTM_BUD_SUM_FLD              = "BudgetSumFLD";
    String OTM_BUD_PERCENT_FLD          = "BudgetPercentFLD";
    String OTM_BUD_REAL_SUM_FLD         = "BudgetRealSumFLD";
    String OTM_BUD_REAL_PERCENT         = "BudgetRealPercentFLD";
    String OTM_BUD_OVER_SUM_FLD         = "BudgetOverSumFLD";
    String OTM_BUD_OVER_PERCENT_FLD     = "BudgetOverPercentFLD";
    
}
