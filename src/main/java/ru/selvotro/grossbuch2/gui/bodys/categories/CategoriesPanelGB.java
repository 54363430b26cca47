/*
 * Sets up a category table panel for one book, whose title is a localized label joined to the book
 * name with " - ". It overrides table hooks of CategoriesPanel to supply a CategoryTableModelGB
 * over the model's category selection, comparators for the name and type columns, cell renderers
 * and preferred widths. The book ID is stored on the panel and exposed through a getter and
 * setter.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import java.util.Comparator;

import javax.swing.table.TableModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.bodys.categories.tableModels.CategoryTableModelGB;

public class CategoriesPanelGB extends CategoriesPanel{
	private static final long serialVersionUID = 1L;
	
	private int gbID;
	/**
	 * @return the gbID
	 */
	public int getGbID() {
		return gbID;
	}

	/**
	 * @param gbID the gbID to set
	 */
	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public CategoriesPanelGB(CategoriesModel categoriesModel, String gbName, int gbID) {
		// The title is built before the superclass runs, e.g. label "Categories" and book "Home"
		// give "Categories - Home".
		super(categoriesModel, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.categories")+" - "+gbName);
		setGbID(gbID);
	}

	@Override
	protected TableModel getTableModel() {
		// A new table model is built on each call, wrapping the current selection held by the
		// inherited model.
		return new CategoryTableModelGB(model.getCategoriesSelection());
	}

	@Override
	protected void setCollSorters() {
		// The comment column shows free text and cannot be sorted.
		categoriesTable.getColumnExt(CategoryTableModelGB.COL_COMMENT).setSortable(false);
		// Both comparators cast the cell values to CategoryElement, so the table model must return
		// the element itself for the name and type columns, not a String or Integer.
		Comparator nameComparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String d1 = ((CategoryElement)o1).getName();
				String d2 = ((CategoryElement)o2).getName();

				// Plain String.compareTo, so the order is case-sensitive by character code ("Zoo"
				// sorts before "apple").
				return d1.compareTo(d2);
			}

		};
		Comparator typeComparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Integer d1 = ((CategoryElement)o1).getType();
				Integer d2 = ((CategoryElement)o2).getType();

				// Numeric order of the type code.
				return d1.compareTo(d2);
			}  
		};
		categoriesTable.getColumnExt(CategoryTableModelGB.COL_NAME).setComparator(nameComparator);
		categoriesTable.getColumnExt(CategoryTableModelGB.COL_TYPE).setComparator(typeComparator);
	}

	@Override
	protected void setRenderers() {
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_TYPE).setCellRenderer(new CatTypeRenderer());
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_NAME).setCellRenderer(new CatNameRenderer());
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_COMMENT).setCellRenderer(new TextAreaRenderer() );
	}

	@Override
	protected void setCollWidth() {
		// Preferred widths are relative hints: with 70, 50 and 200 the comment column gets the
		// largest share of the width.
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_NAME).setPreferredWidth(70);
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_TYPE).setPreferredWidth(50);
		categoriesTable.getColumnModel().getColumn(CategoryTableModelGB.COL_COMMENT).setPreferredWidth(200);
	}

}
