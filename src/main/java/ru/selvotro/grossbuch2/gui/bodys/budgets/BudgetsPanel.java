/*
 * Shows the budgets list as a sortable SwingX table inside a framed panel. The constructor wires
 * the table to BudgetsModel: the model's selection list feeds the table model, the table's
 * selection is bound to that list's selection index, and the model gets the table and a
 * double-click handler. Each cell holds a whole BudgetObject, so the inner renderers turn it into
 * a date, a text or a currency sum per column, and the comparators sort on the matching field.
 */
package ru.selvotro.grossbuch2.gui.bodys.budgets;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetsModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.tableModels.BudgetTableModel;
import ru.selvotro.grossbuch2.gui.components.CurrencyTextField;

public class BudgetsPanel extends SimpleInternalFrame {
	private static final long serialVersionUID = 1L;

	protected JXTable budgetsTable;
	private JPanel content = new JPanel ();
	protected BudgetsModel model;
	
	public BudgetsPanel (BudgetsModel model) {
		this (model, ResourceManager.getInstance().getTextString("panelleft.navigator.budgets"));
	}
	
	/**
	 * The field must be set before init runs, because init reads the model. init must run before
	 * buildPanel, because buildPanel wraps the table it creates in a scroll pane.
	 */
	public BudgetsPanel (BudgetsModel model, String header) {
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
		return new BudgetTableModel (model.getBudgetSelection ());
	}
	
	private void buildPanel () {
		FormLayout formlayout1 = new FormLayout(
				"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE",
				"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		content.setLayout (formlayout1);	
		// The table sits in the middle cell of a 3x3 form whose outer rows and columns are 4
		// dialog units of padding.
		content.add (new JScrollPane (budgetsTable), cc.xy (2, 2));
		Helper.addFillComponents(content, new int[]{1, 2, 3},
				new int[]{1, 2, 3});
	}

	
	private void init (TableModel tm) {
		budgetsTable = new JXTable ();
		budgetsTable.setModel (tm);
		// The model keeps a reference to the table, for code that needs the table itself rather
		// than the list.
		model.setParentTable(budgetsTable);
		budgetsTable.addMouseListener (model.getDoubleClickMouseHandler ());
		setCollSorters ();
		// Table selection and the SelectionInList share one index holder, so selecting a row in
		// either one selects it in the other.
		budgetsTable.setSelectionModel (new SingleListSelectionAdapter (
				model.getBudgetSelection ().getSelectionIndexHolder ()));
		// The SelectionInList follows the list itself; SwingX 0.9's selection mapper would put the
		// old row's selection back while a new login refills the list, past the list's end.
		budgetsTable.getSelectionMapper().setEnabled(false);
		// Rows alternate between white and a light gray-beige. Foreground is left as is.
		Highlighter[] highlighters = { new AlternateRowHighlighter (Color.white, 
				new Color (240, 240, 224), // some gray
				null, // default foreground
				false // no "leaking" from cell renderers
			)};
	    HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);
	    budgetsTable.setHighlighters(highlighterPipeline);
	    // A 32-pixel row height leaves room for the currency field built by BudgetSumRenderer.
	    budgetsTable.setRowHeight (32);
	    setCollWidth ();
	    setRenderers ();
	}

	protected void setCollSorters () {

		// These three columns get no comparator here, so sorting is turned off for them.
		budgetsTable.getColumnExt (BudgetTableModel.COL_GBNAME).setSortable (false);
		budgetsTable.getColumnExt (BudgetTableModel.COL_NAME).setSortable (false);
		budgetsTable.getColumnExt (BudgetTableModel.COL_SUM).setSortable (false);
		// Sorting works on whole BudgetObjects because the model returns one per cell. Wrapping
		// the creation value in a Date compares its millisecond values: 1000 sorts before 2000.
		Comparator creationDateComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				Date d1 = new Date (((BudgetObject)o1).getBudgetCreationDate ());
				Date d2 = new Date (((BudgetObject)o2).getBudgetCreationDate ());
				return d1.compareTo (d2);
			}
		};
		// A null start or end date throws a NullPointerException in compareTo.
		Comparator startPerComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				Date d1 = ((BudgetObject)o1).getPersistentModel ().getSDate ();
				Date d2 = ((BudgetObject)o2).getPersistentModel ().getSDate ();
				return d1.compareTo (d2);
			}
		};
		Comparator endPerComparator = new Comparator () {
			public int compare (Object o1, Object o2) {
				Date d1 = ((BudgetObject)o1).getPersistentModel ().getFDate ();
				Date d2 = ((BudgetObject)o2).getPersistentModel ().getFDate ();
				return d1.compareTo (d2);
			}
		};
		budgetsTable.getColumnExt (BudgetTableModel.COL_CDATE).setComparator (creationDateComparator);
		budgetsTable.getColumnExt (BudgetTableModel.COL_SPER).setComparator (startPerComparator);
		budgetsTable.getColumnExt (BudgetTableModel.COL_EPER).setComparator (endPerComparator);
	}

	/**
	 * Renderers are looked up by model column index. This holds while no columns have been moved.
	 */
	protected void setRenderers () {
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_CDATE).setCellRenderer (new DateTypeRenderer (DateTypeRenderer.TYPE_CREATION));
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_SPER).setCellRenderer (new DateTypeRenderer (DateTypeRenderer.TYPE_STARTPER));
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_EPER).setCellRenderer (new DateTypeRenderer (DateTypeRenderer.TYPE_ENDPER));
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_NAME).setCellRenderer (new TextRenderer (TextRenderer.TYPE_NAME));
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_GBNAME).setCellRenderer (new TextRenderer (TextRenderer.TYPE_GBNAME));
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_SUM).setCellRenderer (new BudgetSumRenderer ());
	}
		
	/**
	 * Preferred widths add up to 490, and the name column takes the largest share, 190.
	 */
	protected void setCollWidth () {
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_CDATE).setPreferredWidth (50);
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_SPER).setPreferredWidth (50);
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_EPER).setPreferredWidth (50);
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_NAME).setPreferredWidth (190);
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_GBNAME).setPreferredWidth (100);
		budgetsTable.getColumnModel().getColumn (BudgetTableModel.COL_SUM).setPreferredWidth (50);
	}

	/**
	 * Turns a BudgetObject cell into a day.month.year text. ctype chooses the creation date, the
	 * period start or the period end.
	 */
	public class DateTypeRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		
		private static final int TYPE_CREATION = 0;
		private static final int TYPE_STARTPER = 1;
		private static final int TYPE_ENDPER = 2;
		
		/**
		 * Set only through the private constructor, which setRenderers calls with one of the three
		 * TYPE_ constants.
		 */
		private int ctype = TYPE_CREATION;
		
		private DateTypeRenderer (int type) {
			ctype = type;
		}

		@Override
		public Component getTableCellRendererComponent (JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			// The superclass applies selection and focus colors and sets a default text. That text
			// stays only when the value is not a BudgetObject.
			JLabel ret = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			if (value instanceof BudgetObject) {
				BudgetObject tmp = (BudgetObject)value;
				// Uses the default time zone and locale, so the day shown follows the machine's
				// settings.
				Calendar cal = Calendar.getInstance ();
				switch (ctype) {
					case DateTypeRenderer.TYPE_CREATION: 
						cal.setTime (new Date (tmp.getBudgetCreationDate ()));
						break;
					case DateTypeRenderer.TYPE_STARTPER:
						cal.setTime (tmp.getPersistentModel ().getSDate ());
						break;
					case DateTypeRenderer.TYPE_ENDPER:
						cal.setTime (tmp.getPersistentModel ().getFDate ());
						break;
				}
				// Calendar.MONTH counts from 0 and no digits are padded: DAY_OF_MONTH 5 with MONTH
				// 2 gives text that begins "5.3.".
				ret.setText (cal.get (Calendar.DAY_OF_MONTH) + "." + (cal.get (Calendar.MONTH) + 1) + "." + cal.get (Calendar.YEAR));
			}
			return ret;
		}
	}
	
	/**
	 * Shows the budget's own name or the result of getGBName for its id, depending on ctype.
	 */
	public class TextRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		
		private static final int TYPE_NAME = 0;
		private static final int TYPE_GBNAME = 1;
		
		private int ctype = TYPE_NAME;
		
		private TextRenderer (int type) {
			ctype = type;
		}

		@Override
		public Component getTableCellRendererComponent (JTable table, Object value,	
						boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel ret = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
			if (value instanceof BudgetObject) {
				BudgetObject tmp = (BudgetObject)value;
				switch (ctype) {
					case TextRenderer.TYPE_NAME: 
						ret.setText (tmp.getPersistentModel().getName ().toString ());
						break;
					case TextRenderer.TYPE_GBNAME:
						// The name is looked up by passing the budget's own getIdGB value to
						// getGBName.
						ret.setText (tmp.getGBName (tmp.getIdGB()).toString ());
						break;
				}			
			} else {
				// Clears any icon left on the reused label when the cell does not hold a budget.
				ret.setIcon (null);
			}
			return ret;
		}
	}
	
	/**
	 * Shows a budget's sum as a read-only currency field. Other cells show a centered dash.
	 */
	public class BudgetSumRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The superclass is given "-" and not the value, so its selection colors and border
			// apply and the dash stays for non-budget cells.
			Component ret = (JLabel)super.getTableCellRendererComponent (table, "-", isSelected, hasFocus, row, column);
			((JLabel)ret).setHorizontalAlignment (JLabel.CENTER);
			if (value instanceof BudgetObject) {
				BudgetObject tmp = (BudgetObject)value;
				JLabel label = (JLabel)ret;
				// A new field is built on every call, so no state carries from one cell to the
				// next. Copying the label's border, colors, font and centered alignment keeps
				// selection and row highlighting.
				CurrencyTextField currencyField = new CurrencyTextField (tmp.getPersistentModel ().getCurrency (), false);
				currencyField.setBorder (label.getBorder());
				currencyField.setForeground (label.getForeground());
				currencyField.setBackground (label.getBackground());
				currencyField.setFont (label.getFont ());
				currencyField.setHorizontalAlignment (label.getHorizontalAlignment ());
				// The currency passed to the constructor above controls how this sum is formatted.
				currencyField.setValue (tmp.getPersistentModel ().getSum ());
				ret = currencyField;
			}
			return ret;
		}
	}
}
