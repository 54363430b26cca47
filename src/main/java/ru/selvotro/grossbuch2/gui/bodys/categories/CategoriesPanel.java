/*
 * Shows the category list as a sortable SwingX table inside a framed panel. The constructor builds
 * the table over CategoriesModel's selection list, binds the table selection to that list's index,
 * hands the table to the model for view-to-model row conversion and adds the double-click handler.
 * Each cell holds a whole CategoryElement, so per-column renderers show its type with icon, name,
 * getGbName text or wrapped comment, and comparators sort on the matching field.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.categories.tableModels.CategoryTableModel;

public class CategoriesPanel extends SimpleInternalFrame {
	private static final long serialVersionUID = 1L;

	protected JXTable categoriesTable;
	private JPanel content = new JPanel ();
	protected CategoriesModel model;
	
	public CategoriesPanel (CategoriesModel model) {
		this (model, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.categories"));
	}
	
	/**
	 * model must be set before init, and init must create the table before buildPanel wraps it in
	 * a scroll pane.
	 */
	public CategoriesPanel (CategoriesModel model, String header) {
		super (null, header, null, null);
		content.setLayout(new BorderLayout());
		this.model = model;
		setContent (content);
		
		init (getTableModel ());
		buildPanel ();
	}
	
	/**
	 * This is called from the constructor, so an override runs before the subclass's own field
	 * initializers.
	 */
	protected TableModel getTableModel () {
		return new CategoryTableModel (model.getCategoriesSelection ());
	}
	
	private void buildPanel () {
		FormLayout formlayout1 = new FormLayout(
				"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE",
				"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		content.setLayout (formlayout1);	
		content.add (new JScrollPane (categoriesTable), cc.xy (2, 2));
		Helper.addFillComponents(content, new int[]{1, 2, 3},
				new int[]{1, 2, 3});
	}

	
	private void init (TableModel tm) {
		categoriesTable = new JXTable ();
		categoriesTable.setModel (tm);
		model.setParentTable(categoriesTable);
		// CategoriesModel's selection listener needs the parent table set above before the first
		// selection event arrives.
		categoriesTable.setSelectionModel (new SingleListSelectionAdapter (
				model.getCategoriesSelection ().getSelectionIndexHolder ()));
		// SwingX 0.9's selection mapper would put the old row's selection back while a log-off
		// empties the list or a login refills it, past the list's end.
		categoriesTable.getSelectionMapper().setEnabled(false);
		categoriesTable.addMouseListener (model.getDoubleClickMouseHandler ());
		setCollSorters ();
		Highlighter[] highlighters = { new AlternateRowHighlighter (Color.white, 
				new Color (240, 240, 224), // some gray
				null, // default foreground
				false // no "leaking" from cell renderers
			)};
	    HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);
	    categoriesTable.setHighlighters(highlighterPipeline);
	    // 32 pixels is also the base height that TextAreaRenderer compares with before it grows a
	    // row.
	    categoriesTable.setRowHeight (32);
	    setCollWidth ();
	    setRenderers ();
	}

	protected void setCollSorters () {

		categoriesTable.getColumnExt (CategoryTableModel.COL_COMMENT).setSortable (false);
		// String.compareTo orders by character code, so "Zoo" sorts before "apple". A null name
		// throws a NullPointerException.
		Comparator nameComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				String d1 = ((CategoryElement)o1).getName ();
				String d2 = ((CategoryElement)o2).getName ();
				return d1.compareTo (d2);
			}
		};
		Comparator typeComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				Integer d1 = ((CategoryElement)o1).getType ();
				Integer d2 = ((CategoryElement)o2).getType ();
				return d1.compareTo (d2);
			}
		};
		// Orders by the id from getGbID, while the column shows the text from getGbName, so sorted
		// rows need not look alphabetical.
		Comparator gbComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				Integer d1 = ((CategoryElement)o1).getGbID ();
				Integer d2 = ((CategoryElement)o2).getGbID ();
				return d1.compareTo (d2);
			}
		};
		categoriesTable.getColumnExt (CategoryTableModel.COL_NAME).setComparator (nameComparator);
		categoriesTable.getColumnExt (CategoryTableModel.COL_TYPE).setComparator (typeComparator);
		categoriesTable.getColumnExt (CategoryTableModel.COL_GB).setComparator (gbComparator);
	}

	/**
	 * Renderers are looked up by model column index. This holds while no columns have been moved.
	 */
	protected void setRenderers () {
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_TYPE).setCellRenderer (new CatTypeRenderer ());
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_NAME).setCellRenderer (new CatNameRenderer ());
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_GB).setCellRenderer (new CatGBRenderer ());
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_COMMENT).setCellRenderer (new TextAreaRenderer ());
	}
		
	/**
	 * Preferred widths add up to 290, and the comment column takes the widest share, 140.
	 */
	protected void setCollWidth () {
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_NAME).setPreferredWidth (70);
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_TYPE).setPreferredWidth (50);
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_GB).setPreferredWidth (30);
		categoriesTable.getColumnModel().getColumn (CategoryTableModel.COL_COMMENT).setPreferredWidth (140);
	}

	/**
	 * Shows the category's type name next to its icon.
	 */
	public class CatTypeRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent (JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			JLabel ret = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			if (value instanceof CategoryElement) {
				CategoryElement tmp = (CategoryElement)value;
				ret.setText (tmp.getTypeName ());
				ret.setIcon (tmp.getIcon ());
			} else {
				// The label is reused for every row, so an icon from an earlier row is removed
				// here.
				ret.setIcon (null);
			}
			return ret;
		}
	}
	
	public class CatNameRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value,	
						boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel ret = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			if (value instanceof CategoryElement) {
				CategoryElement tmp = (CategoryElement)value;
				ret.setText (tmp.getName ());
			}
			return ret;
		}
	}
	
	public class CatGBRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value,	
						boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel ret = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			if (value instanceof CategoryElement) {
				CategoryElement tmp = (CategoryElement)value;
				ret.setText (tmp.getGbName());
			}
			return ret;
		}
	}
	
	/**
	 * Renders the comment as a word-wrapped text area and makes a row taller when its text needs
	 * more than the base height.
	 */
	public class TextAreaRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * A plain renderer run only to get the colors, border and font for the cell's selection
		 * and focus state, which are then copied to the text area.
		 */
		private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer ();
		
		public TextAreaRenderer() {
			setLineWrap(true);
			setWrapStyleWord(true);
		}
		public Component getTableCellRendererComponent (JTable table, Object obj, 
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (obj instanceof CategoryElement) {
				CategoryElement tmp = (CategoryElement)obj;
				// The StringBuffer constructor throws a NullPointerException on a null comment.
				StringBuffer res = new StringBuffer (tmp.getComment ());
				adaptee.getTableCellRendererComponent (table, res.toString (), isSelected, hasFocus, row, column);
				setForeground (adaptee.getForeground());
				setBackground (adaptee.getBackground());
				setBorder (adaptee.getBorder());
				setFont (adaptee.getFont());
				setText (adaptee.getText());
				
				setAlignmentY(Component.CENTER_ALIGNMENT);
				
				// grow the row so the wrapped comment fits
				TableColumnModel columnModel = table.getColumnModel();
				// Fixing the width at the column's width makes the preferred height show the
				// wrapped line count. The large height keeps the area from limiting the result.
				setSize(columnModel.getColumn(column).getWidth(), 100000);
				int height_wanted = (int)getPreferredSize().getHeight();
				// A row is changed only when the wanted height exceeds the table-wide 32. For
				// example, three wrapped lines of about 17 pixels want 51, so that row is set to
				// 51. A row that was made taller stays taller if its comment later needs 32 or
				// less.
				if (height_wanted != table.getRowHeight(row)) {
					if (height_wanted > table.getRowHeight()) {
						table.setRowHeight(row, height_wanted);
					}
				}
			}
            // The same text area instance is returned for every cell in this column.
            return this;
        }
    }
}
