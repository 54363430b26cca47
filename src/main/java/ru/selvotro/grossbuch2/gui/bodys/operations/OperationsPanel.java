/*
 * Builds the internal frame that shows operations in a sortable SwingX table backed by an
 * OperationsModel. The constructor creates the content panel. init then builds the table over the
 * model's selection list, ties its selection to the model's SelectionInList and registers the
 * model's double-click handler, and buildPanel lays the table out. Sorting, widths and renderers
 * are set per column index from OperationTableModel. Every renderer and comparator expects the
 * cell value to be the whole OperationElement and derives what it shows from that element.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.operations.tableModels.OperationTableModel;
import ru.selvotro.grossbuch2.gui.components.CurrencyTextField;

public class OperationsPanel  extends SimpleInternalFrame {


	private static final long serialVersionUID = 1L;

	/**
	 * Handed to the model through setParentTable so selection indices can be converted from view
	 * order to model order.
	 */
	protected JXTable operationsTable;

	protected JPanel content;
	
	/**
	 * Must be assigned before init runs, since getTableModel and init both read it.
	 */
	protected OperationsModel model;
	
	/*
	 * inits
	 */

	public OperationsPanel(OperationsModel model) {
		// The title is looked up in ResourceManager by its text key.
		this(model, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.operations"));
	}

	public OperationsPanel(Icon icon, String title, JToolBar bar,
			JComponent content) {
		super(icon, title, bar, content);
	}

	public OperationsPanel(OperationsModel model, String header) {
		// The frame is created with no content; the panel built below is installed through
		// setContent.
		this(null,header,null,null);
		
		content = new JPanel();
		content.setLayout(new BorderLayout());
		this.model = model;
		setContent(content);
		
		// Order matters: the model field is assigned before init because getTableModel reads it,
		// and init runs before buildPanel, which places the already created table into the layout.
		init(getTableModel());
		buildPanel();
	}
	
	protected TableModel getTableModel(){
		// The table model reads its rows from the same SelectionInList, so table rows and
		// selection indices refer to one list.
		return new OperationTableModel(model.getOperationsSelection());
	}
	
	protected void buildPanel() {
		// A three-by-three grid whose middle cell grows and holds the scroll pane, with 4
		// dialog-unit margins around it; this replaces the BorderLayout set in the constructor.
		FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE", // columns
		"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE"); // rows
		
		CellConstraints cc = new CellConstraints();
		
		content.setLayout(formlayout1);
		content.add(new JScrollPane(operationsTable), cc.xy(2, 2));
		Helper.addFillComponents(content, new int[]{1,2,3}, new int[]{1,2,3});
	}


	protected void init(TableModel tm) {
		operationsTable = new JXTable();
		// The model is set first because the column lookups in setCollSorters, setCollWidth and
		// setRenderers need the columns it creates.
		operationsTable.setModel(tm);
		model.setParentTable(operationsTable);
		operationsTable.addMouseListener(model.getDoubleClickMouseHandler());
		setCollSorters();
		// The table's selection model becomes a single-selection adapter over the
		// SelectionInList's index holder, so selecting a row changes that index and fires the
		// listener in OperationsModel.
		operationsTable.setSelectionModel(new SingleListSelectionAdapter(
				model.getOperationsSelection().getSelectionIndexHolder()));
		// The SelectionInList follows the list itself; SwingX 0.9's selection mapper would put the
		// old row's selection back while the filter refills the list, past the list's end.
		operationsTable.getSelectionMapper().setEnabled(false);
		
		// Rows alternate between white and a light background color.
		Highlighter[] highlighters =
            {
               new AlternateRowHighlighter(
                   Color.white,
                   new Color(240, 240, 224),
                   null,
                   false)
            };
		HighlighterPipeline highlighterPipeline =
					new HighlighterPipeline(highlighters);
		operationsTable.setHighlighters(highlighterPipeline);
		// 32 pixels is the base row height; TextAreaRenderer raises single rows above it when a
		// comment wraps.
		operationsTable.setRowHeight(32);
		
		setCollWidth();
		
		// configure colums
		setRenderers();
	}


	public void removeClean() {
	}


	protected void setCollSorters() {
		// The comment and both amount columns are excluded from sorting; the other four get the
		// comparators defined below.
		operationsTable.getColumnExt(OperationTableModel.COL_COMMENT).setSortable(false);
		operationsTable.getColumnExt(OperationTableModel.COL_SUMM).setSortable(false); // sum
		operationsTable.getColumnExt(OperationTableModel.COL_ACCSUMM).setSortable(false); // sum

		Comparator dateComparator = new Comparator() {

			public int compare(Object o1, Object o2) {
				// Values reaching a comparator are whole OperationElement objects, the same values
				// the renderers receive.
				Date d1 = ((OperationElement) o1).getDate();
				Date d2 = ((OperationElement) o2).getDate();
				return d1.compareTo(d2);
			}
		};
		
		Comparator accComparator = new Comparator() {

			public int compare(Object o1, Object o2) {
				// Accounts sort by numeric id, not by the full name the cell shows; for example,
				// ids 2 and 7 put 2 first whatever their names.
				Integer d1 = ((OperationElement) o1).getOperAccount().getId();
				Integer d2 = ((OperationElement) o2).getOperAccount().getId();
				return d1.compareTo(d2);
			}
		};
		
		Comparator catComparator = new Comparator() {

			public int compare(Object o1, Object o2) {
				// Categories likewise sort by id rather than by displayed name.
				Integer d1 = ((OperationElement) o1).getOperCategory().getId();
				Integer d2 = ((OperationElement) o2).getOperCategory().getId();
				return d1.compareTo(d2);
			}
		};
		
		Comparator gbComparator = new Comparator() {

			public int compare(Object o1, Object o2) {
				// This column sorts by the id of the account's GbItem, while the cell shows its
				// name.
				Integer d1 = ((OperationElement) o1).getOperAccount().getGb().getId();
				Integer d2 = ((OperationElement) o2).getOperAccount().getGb().getId();				
				return d1.compareTo(d2);
			}
		};

		operationsTable.getColumnExt(OperationTableModel.COL_DATE).setComparator(dateComparator);
		operationsTable.getColumnExt(OperationTableModel.COL_ACCOUNT).setComparator(accComparator);
		operationsTable.getColumnExt(OperationTableModel.COL_CATEGORY).setComparator(catComparator);
		operationsTable.getColumnExt(OperationTableModel.COL_GB).setComparator(gbComparator);		
	}

	protected void setRenderers() {
		// Renderers are looked up by OperationTableModel index in the column model, which matches
		// at this point because no column has been moved yet.
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_DATE)
				.setCellRenderer(new DateTypeRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_ACCOUNT)
				.setCellRenderer(new AccountRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_CATEGORY)
				.setCellRenderer(new CategoryRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_GB)
				.setCellRenderer(new GBRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_SUMM)
				.setCellRenderer(new SumRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_ACCSUMM)
				.setCellRenderer(new SumAccountRenderer());
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_COMMENT)
				.setCellRenderer(new TextAreaRenderer());

	}

	protected void setCollWidth() {
		// These are starting widths: the comment column gets the widest at 140 and the category
		// column the narrowest at 15.
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_DATE)
				.setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_ACCOUNT)
				.setPreferredWidth(70);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_CATEGORY)
				.setPreferredWidth(15);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_GB)
				.setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_SUMM)
				.setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_ACCSUMM)
				.setPreferredWidth(50);
		operationsTable.getColumnModel().getColumn(OperationTableModel.COL_COMMENT)
				.setPreferredWidth(140);
	}

	/*
	 * renderes
	 */
	public class DateTypeRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// The default renderer supplies the selection colors and border; the text it sets from
			// the value is overwritten below for elements.
			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				Calendar cal = Calendar.getInstance();
				cal.setTime(tmp.getDate());
				// Prints day.month.year without zero padding; Calendar.MONTH counts from 0, hence
				// the +1, so day 5 of the first month prints as 5.1 followed by the year.
				ret.setText(cal.get(Calendar.DAY_OF_MONTH) + "." + ((cal.get(Calendar.MONTH))+1) + "." + cal.get(Calendar.YEAR));
			}
			return ret;
		}

	}

	public class AccountRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				AccountItem aci = tmp.getOperAccount();
				ret.setText(aci.getFullname());
				ret.setIcon(tmp.getAccountIcon());
			} else {
				// Renderer instances are reused for every cell of the column, so an icon left by a
				// previous element must be cleared when the value is not an element.
				ret.setIcon(null);
			}
			return ret;
		}

	}

	public class CategoryRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				CategoryItem ci = tmp.getOperCategory();
				ret.setText(ci.getFullname());
				ret.setIcon(tmp.getCategoryIcon());
			} else {
				ret.setIcon(null);
			}
			return ret;
		}

	}

	public class GBRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				GbItem gb = tmp.getOperAccount().getGb();
				ret.setText(gb.getName());
			}
			return ret;
		}

	}

	public class SumRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Renders with "-" instead of the value, so a cell whose value is not an
			// OperationElement shows a centered dash.
			Component ret = (JLabel) super.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row, column);
			((JLabel)ret).setHorizontalAlignment(JLabel.CENTER);
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				JLabel label = (JLabel)ret;
				// A new CurrencyTextField is created on every paint of an element cell, formatted
				// for the operation's currency. It copies the label's border, colors, font and
				// alignment so selection and row highlighting look the same.
				CurrencyTextField currencyField = new CurrencyTextField(tmp.getOperCurrency(),false);
				currencyField.setBorder(label.getBorder());
				currencyField.setForeground(label.getForeground());
				currencyField.setBackground(label.getBackground());
				currencyField.setFont(label.getFont());
				currencyField.setHorizontalAlignment(label.getHorizontalAlignment());
				// For an expense category the stored sum is negated for display, e.g. 12.5 shows
				// as -12.5; other categories keep their sign.
				Float sum = tmp.getSum();
				// category type 3: shown as negative
				if (tmp.getOperCategory().getType()==DBConstants.CATEGORY_TYPE_EXPENCES) sum = 0.0F - sum;
				currencyField.setValue(sum);
				ret = currencyField; 
			}
			return ret;

		}

	}

	public class SumAccountRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component ret = (JLabel) super.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row, column);
			((JLabel)ret).setHorizontalAlignment(JLabel.CENTER);
			if (value instanceof OperationElement) {
				OperationElement tmp = (OperationElement)value;
				JLabel label = (JLabel)ret;
				// Same as SumRenderer, except that the field uses the account's currency and the
				// sum expressed in that currency.
				CurrencyTextField currencyField = new CurrencyTextField(tmp.getOperAccount().getCurr(),false);
				currencyField.setBorder(label.getBorder());
				currencyField.setForeground(label.getForeground());
				currencyField.setBackground(label.getBackground());
				currencyField.setFont(label.getFont());
				currencyField.setHorizontalAlignment(label.getHorizontalAlignment());
				Float sum = tmp.getSummInAccountCurrency();
				// category type 3: shown as negative
				if (tmp.getOperCategory().getType()==DBConstants.CATEGORY_TYPE_EXPENCES) sum = 0.0F - sum;
				currencyField.setValue(sum);
				ret = currencyField; 
			}
			return ret;
		}

	}

	/**
	 * Renders the comment as a word-wrapped text area and resizes the row so the whole comment
	 * fits.
	 */
	public class TextAreaRenderer extends JTextArea implements TableCellRenderer {

		private static final long serialVersionUID = 1L;
		/**
		 * A plain cell renderer used only to obtain the colors, border and font for the current
		 * cell state.
		 */
		private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

		public TextAreaRenderer() {
			setLineWrap(true);
			setWrapStyleWord(true);
		}

		/**
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object obj, boolean isSelected, boolean hasFocus, int row,
				int column) {

			if (obj instanceof OperationElement) {
				OperationElement tmp = (OperationElement)obj;
				StringBuffer res = new StringBuffer (tmp.getComment());
				// set the colours, etc. using the standard for that platform
				adaptee.getTableCellRendererComponent(table, res.toString(),
						isSelected, hasFocus, row, column);
				setForeground(adaptee.getForeground());
				setBackground(adaptee.getBackground());
				setBorder(adaptee.getBorder());
				setFont(adaptee.getFont());
				setText(adaptee.getText());
				setAlignmentY(Component.CENTER_ALIGNMENT);
				// size the text area to the column width to get the wrapped height
				TableColumnModel columnModel = table.getColumnModel();
				// Fixing the width to the column's and giving an effectively unbounded height
				// makes getPreferredSize report the height of the wrapped text at that width.
				setSize(columnModel.getColumn(column).getWidth(), 100000);
				int height_wanted = (int) getPreferredSize().getHeight();
				// The row is reset only when the text needs more than the table's base height and
				// differs from the row's current height. With a base of 32, a need of 48 sets 48,
				// a later need of 40 sets 40, and a need of 20 leaves the row as it is.
				if (height_wanted != table.getRowHeight(row)
						&& height_wanted > table.getRowHeight())
					table.setRowHeight(row, height_wanted);
			}
			// For a non-element value the text area is returned with whatever text and colors the
			// previous cell left in it.
			return this;
		}
	}

}
