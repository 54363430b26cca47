/*
 * Builds an internal frame that shows plans in a JXTable. The table is driven by a PlanTableModel
 * over the PlansModel selection and shares that selection's index holder, so clicks in the table
 * and SelectionInList stay in step. The table is set up with sorters, alternating row colours,
 * widths and renderers, and is registered with the PlansModel so it can map sorted rows back to
 * model rows. Each cell value is a whole PlanElement; the comparators and renderers read the
 * fields they need from it. The protected setup methods can be overridden by subclasses.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans;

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
import javax.swing.ImageIcon;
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
import ru.selvotro.grossbuch2.gui.bodys.plans.tableModels.PlanTableModel;

public class PlansPanel extends SimpleInternalFrame {
	private static final long serialVersionUID = 1L;
	protected JXTable plansTable;
	private JPanel content = new JPanel();
	protected PlansModel model;

	public PlansPanel(PlansModel model) {
		this(model, ResourceManager.getInstance().getTextString("panelleft.navigator.plans"));
	}

	public PlansPanel(PlansModel model, String header) {
		super(null, header, null, null);
		content.setLayout(new BorderLayout());
		this.model = model;
		this.setContent(content);
		// init must run before buildPanel, because buildPanel places plansTable, which init
		// creates.
		init(getTableModel());
		buildPanel();
	}

	protected TableModel getTableModel() {
		return new PlanTableModel(model.getPlanSelection());
	}

	private void buildPanel() {
		// Three columns and three rows, with 4 dlu margins on both sides; only the middle cell
		// grows, and it holds the scrolling table.
		FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE",
				"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		content.setLayout(formlayout1);

		content.add(new JScrollPane(plansTable), cc.xy(2, 2));
		Helper.addFillComponents(content, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 });
	}

	private void init(TableModel tm) {
		plansTable = new JXTable();
		plansTable.setModel(tm);
		// The table is registered with the model before the selection adapter is installed,
		// because selection events need it to convert view rows to model rows.
		model.setParentTable(plansTable);
		plansTable.addMouseListener(model.getDoubleClickMouseHandler());
		setCollSorters();
		// Table selection is backed by the SelectionInList index holder, so a selection made in
		// either place appears in both.
		plansTable.setSelectionModel(new SingleListSelectionAdapter(model.getPlanSelection().getSelectionIndexHolder()));
		// SwingX 0.9's selection mapper would put the old row's selection back while a new login
		// refills the list, past the list's end.
		plansTable.getSelectionMapper().setEnabled(false);
		Highlighter[] highlighters = { new AlternateRowHighlighter(Color.white, new Color(240, 240, 224), null, false) };
		HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);
		plansTable.setHighlighters(highlighterPipeline);
		// 32 is the default row height; TextAreaRenderer raises single rows above it for long
		// descriptions.
		plansTable.setRowHeight(32);

		setCollWidth();
		setRenderers();
	}

	protected void setCollSorters() {
		plansTable.getColumnExt(PlanTableModel.COL_DESCR).setSortable(false);

		// These comparators receive whole PlanElement cell values and sort by process date and by
		// remind value.
		Comparator dateComparator = new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Date d1 = ((PlanElement) o1).getProcessDate();
				Date d2 = ((PlanElement) o2).getProcessDate();
				return d1.compareTo(d2);
			}

		};
		Comparator remComparator = new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Integer d1 = ((PlanElement) o1).getRemind();
				Integer d2 = ((PlanElement) o2).getRemind();
				return d1.compareTo(d2);
			}

		};
		plansTable.getColumnExt(PlanTableModel.COL_DATE).setComparator(dateComparator);
		plansTable.getColumnExt(PlanTableModel.COL_REM).setComparator(remComparator);
	}

	protected void setRenderers() {
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_DATE).setCellRenderer(new DateTypeRenderer());
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_REM).setCellRenderer(new RemRenderer());
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_DESCR).setCellRenderer(new TextAreaRenderer());
	}

	protected void setCollWidth() {
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_DATE).setPreferredWidth(50);
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_REM).setPreferredWidth(50);
		plansTable.getColumnModel().getColumn(PlanTableModel.COL_DESCR).setPreferredWidth(340);
	}

	public class DateTypeRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private Icon specIcon;

		public DateTypeRenderer() {
			specIcon = new ImageIcon(DateTypeRenderer.class.getResource("/com/jgoodies/looks/plastic/icons/Warn.png"));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Calendar.MONTH is zero-based, hence the + 1; day 5 with month index 2 renders as
			// "5.3." followed by the year. Postponed plans get the warning icon, and all other
			// plans have it cleared, because the renderer instance is reused for every row.
			if (value instanceof PlanElement) {
				PlanElement tmp = (PlanElement) value;
				Calendar cal = Calendar.getInstance();
				cal.setTime(tmp.getProcessDate());
				ret.setText(cal.get(Calendar.DAY_OF_MONTH) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.YEAR));
				if (tmp.isPostponed()) {
					setIcon(specIcon);
				} else {
					setIcon(null);
				}
			}
			return ret;
		}
	}

	public class RemRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (value instanceof PlanElement) {
				PlanElement tmp = (PlanElement) value;
				// Shows the plan's remind value as plain text.
				ret.setText(tmp.getRemind().toString());
			} else {
				ret.setIcon(null);
			}
			return ret;
		}
	}

	public class TextAreaRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * The default renderer is used only to compute platform colours, border and font for the
		 * current selection and focus state, which are then copied onto this text area.
		 */
		private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

		public TextAreaRenderer() {
			super();
			setLineWrap(true);
			setWrapStyleWord(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
				int row, int column) {

			if (obj instanceof PlanElement) {
				PlanElement tmp = (PlanElement) obj;
				StringBuffer res = new StringBuffer(tmp.getDescription());

				// set the colours, etc. using the standard for that platform
				adaptee.getTableCellRendererComponent(table, res.toString(), isSelected, hasFocus, row, column);
				setForeground(adaptee.getForeground());
				setBackground(adaptee.getBackground());
				setBorder(adaptee.getBorder());
				setFont(adaptee.getFont());
				setText(adaptee.getText());
				setAlignmentY(Component.CENTER_ALIGNMENT);

				// grow the row to fit the wrapped text when it is taller than the default row height
				TableColumnModel columnModel = table.getColumnModel();
				// A fixed width with a very large height lets the wrapping text area report the
				// preferred height its wrapped lines need at the column's current width.
				setSize(columnModel.getColumn(column).getWidth(), 100000);
				final int height_wanted = Math.max((int) getPreferredSize().getHeight(), table.getRowHeight());
				// A row is set only when it differs from the wanted height, which is never below the
				// default 32. Short descriptions get the default back, and repaints do not keep
				// resetting row heights.
				if (height_wanted != table.getRowHeight(row)) {
					table.setRowHeight(row, height_wanted);
				}
			}

			return this;
		}
	}
}
