/*
 * Specialises OperationsPanel for one category's operations by overriding its protected hooks.
 * These supply the table model, sorters, renderers and preferred widths, all keyed by
 * OperationTableModelCategory's column constants, and keep the category id for callers.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import java.util.Comparator;
import java.util.Date;

import javax.swing.table.TableModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.bodys.operations.decorators.OperationCategoryDecorator;
import ru.selvotro.grossbuch2.gui.bodys.operations.tableModels.OperationTableModelCategory;

/**
 * Operations list for one category. Column 1 shows the account instead of the category.
 */
public class OperationsPanelCategory extends OperationsPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the category id given to the constructor; in the shown code it is only read back
	 * through getCatID.
	 */
	private int catID;

	public OperationsPanelCategory(OperationsModel operationsModel, String catName, int id) {
		// Unlike the account panel, this passes the model straight to the superclass constructor.
		super(operationsModel, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.categories.operation")+" - "+catName);
		// The id is assigned only after super returns, so it keeps its default 0 while the
		// superclass constructor runs.
		setCatID(id);
	}
	
	protected TableModel getTableModel() {
		// Each call builds a new table model that wraps the shared model's current operations
		// selection.
		return new OperationTableModelCategory(model.getOperationsSelection());
	}
	
	/**
	 * Columns 2–4 cannot be sorted. Column 1 sorts by account id, not by name. The comparators
	 * cast cells to OperationElement, and a null date or account throws.
	 */
	protected void setCollSorters() {
		operationsTable.getColumnExt(OperationTableModelCategory.COL_COMMENT).setSortable(false);
		operationsTable.getColumnExt(OperationTableModelCategory.COL_SUMM).setSortable(false);
		operationsTable.getColumnExt(OperationTableModelCategory.COL_ACCSUMM).setSortable(false);
		Comparator dateComparator = new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Date d1 = ((OperationElement)o1).getDate();
				Date d2 = ((OperationElement)o2).getDate();
				// Date.compareTo orders by millisecond time, so an ascending sort lists earlier
				// operations first.
				return d1.compareTo(d2);
			}
		};
		Comparator accComparator = new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				Integer d1 = ((OperationElement)o1).getOperAccount().getId();
				Integer d2 = ((OperationElement)o2).getOperAccount().getId();
				// Integer.compareTo gives numeric order, so account ids 2 and 10 sort as 2 before
				// 10, whatever the account names are.
				return d1.compareTo(d2);
			}
		};
		// Only the date and account columns get custom comparators, so only those two columns'
		// cells must be OperationElement instances.
		operationsTable.getColumnExt(OperationTableModelCategory.COL_DATE).setComparator(dateComparator);
		operationsTable.getColumnExt(OperationTableModelCategory.COL_ACCOUNT).setComparator(accComparator);
	}

	protected void setRenderers() {
		// getColumn takes a view index, and these constants match it only while the columns are
		// still in model order.
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_DATE).setCellRenderer(new OperationsPanel.DateTypeRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_ACCOUNT).setCellRenderer(new OperationsPanel.AccountRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_SUMM).setCellRenderer(new OperationsPanel.SumRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_ACCSUMM).setCellRenderer(new OperationsPanel.SumAccountRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_COMMENT).setCellRenderer(new OperationsPanel.TextAreaRenderer());
	}

	protected void setCollWidth() {
		// The preferred widths add up to 360, and the comment column takes 140 of them, the
		// largest share.
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_DATE).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_ACCOUNT).setPreferredWidth(70);
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_SUMM).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_ACCSUMM).setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModelCategory.COL_COMMENT).setPreferredWidth(140);
	}

	public int getCatID() {
		return catID;
	}

	public void setCatID(int id) {
		catID = id;
	}

	/**
	 * Assumes the main list is an OperationCategoryDecorator; any other type throws
	 * ClassCastException.
	 */
	public void dispose() {
		((OperationCategoryDecorator) model.getOperationsMainList()).dispose();		
	}
}
