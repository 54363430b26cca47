/*
 * Adapts a Swing ListModel of DirtyElement rows into a three-column table: date, a combined user
 * and description text, and an editable process checkbox. Each cell read casts the row to
 * DirtyElement. A checkbox edit is written straight into that element's process flag, so the list
 * items themselves hold the user's choices.
 */
package ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.treeModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyElement;

/**
 * Модель таблицы содержащей данные с изменениями
 * 
 */
public class DirtyTableModel extends AbstractTableAdapter<ListModel> {
	private static final long serialVersionUID = 1L;
	/**
	 * Header texts are looked up once, when the class is loaded, and their order must match the
	 * COL_ index constants.
	 */
	private static String[] cols = {ResourceManager.getInstance().getTextString("gb.table.header.date"), ResourceManager.getInstance().getTextString("gb.table.header.descr"), ResourceManager.getInstance().getTextString("gb.table.header.prc")};	
	/** Индексы колонки дата */
	public static final int COL_DATE = 0;
	/** Индексы колонки описание */
	public static final int COL_DESCRIPTION = 1;
	/** Индексы колонки пропускать */
	public static final int COL_PROCESS = 2;
	
	public DirtyTableModel(ListModel listModel){
		super(listModel, cols);
	}
	/**
	 * Получить значение ячейки 
	 */
	public Object getValueAt(int row, int columnIndex) {
		DirtyElement de = (DirtyElement)this.getRow(row);
		switch (columnIndex){
		case COL_DATE:
			// The date column returns the whole element rather than a date value.
			return de;
		case COL_DESCRIPTION:
			// With user info "a" and description "b" the cell shows "a || b".
			return de.getUserInfo() + " || " + de.getDescription();
		case COL_PROCESS:
			if(de.getProcess()){
				return true;
			}
			return false;
		default:
			return getRow(row);
		}
	}
	/**
	 * Указываем что значением последнией колонки является boolean
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == COL_PROCESS){
			// Declaring Boolean lets the table draw and edit this column as a checkbox.
			return Boolean.class;
		}
		return super.getColumnClass(columnIndex);
	}
	/**
	 * Задаем какие ячейки можно редактировать
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean ret = false;
		if(columnIndex==COL_PROCESS){
			ret = true;
		}
		return ret;
	}
	/**
	 * Записываем в модель изменение(чекбоксы)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex==COL_PROCESS){
			DirtyElement de = (DirtyElement)this.getRow(rowIndex);
			// The cast expects the Boolean that the checkbox editor supplies. Other columns never
			// reach here with an edit, since only COL_PROCESS is editable.
			de.setProcess((Boolean)aValue);
		}
		super.setValueAt(aValue, rowIndex, columnIndex);
	}
}
