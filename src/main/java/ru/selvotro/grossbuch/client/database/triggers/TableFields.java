/*
 * Shared constants: four table names and zero-based column positions for reading row values by
 * index. As interface fields they are implicitly static final compile-time constants, so users
 * inline them and must be recompiled after a change.
 */
package ru.selvotro.grossbuch.client.database.triggers;

public interface TableFields
{
	public static final String ACC_TABLE_NAME = "TB_ACCOUNTS";  
	public static final String OPER_TABLE_NAME = "TB_OPERATIONS";  
	public static final String CAT_TABLE_NAME = "TB_CATEGORIES";
	public static final String TMPL_TABLE_NAME = "TB_TEMPLATE_OPER";
	
	/**
	 * Positions in a TB_CATEGORIES row, used by ChangeTracker and the category triggers.
	 */
	public static final int IND_CAT_ID_CATEGORY = 0;
	public static final int IND_CAT_ID_GBMAIN =1;
	public static final int IND_CAT_OLD_ID_CATEGORY = 2;
	public static final int IND_CAT_CATEGORY_NAME = 3;
	public static final int IND_CAT_CATEGORY_COMMENTS = 4;
	public static final int IND_CAT_PAR_ID_CATEGORY = 5;
	public static final int IND_CAT_CATEGORY_ADDABLE = 6;
	public static final int IND_CAT_CATEGORY_SYS = 7;
	
	/**
	 * Each group starts at zero without gaps; for example, OPT_SUMM is the seventh value, at index
	 * 6.
	 */
	public static final int IND_OPT_ID_OPT = 0;
	public static final int IND_OPT_ID_CATEGORY = 1;
	public static final int IND_OPT_ID_ACCOUNT = 2;
	public static final int IND_OPT_ID_CURRENCY = 3;
	public static final int IND_OPT_OLD_ID_OPT = 4;
	public static final int IND_OPT_OPT_DATE = 5;
	public static final int IND_OPT_OPT_SUMM = 6;
	public static final int IND_OPT_OPT_COMMENTS = 7;
	
	/**
	 * A three-value group: its own id at 0, an OPT id at 1, then ER at 2.
	 */
	public static final int IND_OER_ID_OER = 0;
	public static final int IND_OER_ID_OPT = 1;
	public static final int IND_OER_ER = 2;
	
	/**
	 * Positions in a TB_ACCOUNTS row, used by ChangeTracker and the account triggers. A column
	 * reorder must change them here.
	 */
	public static final int IND_ACC_ID_ACCOUNT = 0;
	/**
	 * Unlike categories, the old id here comes straight after the own id, so positions do not
	 * carry over between groups.
	 */
	public static final int IND_ACC_OLD_ID_ACCOUNT = 1;
	public static final int IND_ACC_ID_GBMAIN = 2;
	public static final int IND_ACC_ID_CURRENCY = 3;
	public static final int IND_ACC_ID_ACTTYPE = 4;
	public static final int IND_ACC_ACCOUNT_NAME = 5;
	public static final int IND_ACC_ACCOUNT_COMMENTS = 6;
	public static final int IND_ACC_PAR_ID_ACCOUNT = 7;
	public static final int IND_ACC_SUMM_LIMIT = 8;
	
	
}
