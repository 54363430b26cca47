/*
 * Adapts a list model of accounts to a seven-column table whose headers are localized texts. Every
 * cell returns its whole row element, so renderers must read the field that matches the column.
 */
package ru.selvotro.grossbuch2.gui.bodys.accouts;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class AccountsTableModel extends AbstractTableAdapter
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Headers are looked up once, when the class loads. Their order must match the COL_ index
     * constants below.
     */
    private static String[] cols = { 
	ResourceManager.getInstance().getTextString("body.accounts.name"), 
	ResourceManager.getInstance().getTextString("body.accounts.type"),
	ResourceManager.getInstance().getTextString("body.accounts.gb"), 
	ResourceManager.getInstance().getTextString("body.accounts.subaccounts"),
	ResourceManager.getInstance().getTextString("body.accounts.limit"), 
	ResourceManager.getInstance().getTextString("body.accounts.balance"),
	ResourceManager.getInstance().getTextString("body.accounts.avaliable") 
    };

    public static final int COL_NAME = 0;
    public static final int COL_TYPE = 1;
    public static final int COL_GB = 2;
    public static final int COL_SUBACC = 3;
    public static final int COL_LIMIT = 4;
    public static final int COL_BALANCE = 5;
    public static final int COL_REST = 6;

    public AccountsTableModel(ListModel lm)
    {
	super(lm, cols);
    }

    @Override
    /**
     * Перегружеый метод для привязки таблицы к ListModel
     */
    public Object getValueAt(int row, int col)
    {
	// The column is ignored and the whole row element is returned. For example, COL_BALANCE (5)
	// and COL_NAME (0) yield the same object, so the renderer picks the field.
	return getRow(row);
    }
}
