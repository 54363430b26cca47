/*
 * Swing tree table for the budget wizard. When it is built with a creation model, it installs two
 * custom renderers: the three sum columns draw values in a currency text field that uses the
 * model's currency, and the three percentage columns use a percent-formatted text field. Both
 * renderers let the default renderer style a label first. They then copy its border, colours, font
 * and alignment onto a fresh field and paint negative values red.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetTreeTableModel;
import ru.selvotro.grossbuch2.gui.components.CurrencyTextField;

public class BudgetTreeTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	private BudgetCreationModel bcm;

	public BudgetTreeTable() {
		super();
	}

	public BudgetTreeTable(TreeTableModel treeTableModel) {
		super(treeTableModel);
	}

	/**
	 * Only this constructor stores the creation model and installs the renderers, after the model
	 * is set, because the currency renderer reads the model's currency on every paint.
	 */
	public BudgetTreeTable(TreeTableModel treeTableModel, BudgetCreationModel bcm) {
		this(treeTableModel);
		this.bcm = bcm;
		budgetInit();
	}

	private void budgetInit() {
		CurrNumberRenderer currRenderer = new CurrNumberRenderer();
		PercentRenderer percentRenderer = new PercentRenderer();

		// Column indices come from the model's constants. One renderer instance is shared by the
		// three sum columns and another by the three percent columns; sharing works because each
		// call builds a new field.
		getColumnModel().getColumn(BudgetTreeTableModel.COL_BUD_VAL).setCellRenderer(currRenderer);
		getColumnModel().getColumn(BudgetTreeTableModel.COL_ACT_VAL).setCellRenderer(currRenderer);
		getColumnModel().getColumn(BudgetTreeTableModel.COL_DIFF_VAL).setCellRenderer(currRenderer);
		getColumnModel().getColumn(BudgetTreeTableModel.COL_BUD_PC).setCellRenderer(percentRenderer);
		getColumnModel().getColumn(BudgetTreeTableModel.COL_ACT_PC).setCellRenderer(percentRenderer);
		getColumnModel().getColumn(BudgetTreeTableModel.COL_DIFF_PC).setCellRenderer(percentRenderer);
	}

	private class CurrNumberRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public CurrNumberRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The superclass is handed a placeholder dash instead of the value, so it only applies
			// selection and focus styling to the label. The label's text is never shown, since a
			// new field is returned in its place.
			Component component = (JLabel)
			super.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row,
					column);
			((JLabel) component).setHorizontalAlignment(CENTER);
			JLabel label = (JLabel)component;
			// A new field is built for every cell paint. The second argument is true only for the
			// budget-sum column, which also gets a bold font one point smaller.
			CurrencyTextField currField = new CurrencyTextField(bcm.getGbCurrency(), (column == BudgetTreeTableModel.COL_BUD_VAL) ? true : false);
			currField.setBorder(label.getBorder());
			currField.setForeground(label.getForeground());
			currField.setBackground(label.getBackground());
			Font font = label.getFont();
			if (column == BudgetTreeTableModel.COL_BUD_VAL)
				font=new Font(font.getName(), Font.BOLD, font.getSize()-1);
			currField.setFont( font );
			currField.setHorizontalAlignment(label.getHorizontalAlignment());
			currField.setValue((Float)value);
			// Colour is chosen from the sign: zero or positive keeps the label's foreground, and
			// negative turns red, so a difference of -15.5 is drawn red.
			if ((Float)value >= 0) currField.setForeground (label.getForeground());
			else  currField.setForeground (Color.red);
			component = currField;
			return component;
		}
	}

	private class PercentRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public PercentRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component component = (JLabel)super.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row,
					column);
			((JLabel) component).setHorizontalAlignment(CENTER);
			JLabel label = (JLabel)component;
			// The percent format multiplies by 100, so a stored share of 0.25 is shown as 25%.
			final JFormattedTextField percentField = new JFormattedTextField(NumberFormat.getPercentInstance());
			percentField.setBorder(label.getBorder());
			percentField.setBackground(label.getBackground());
			percentField.setFont( label.getFont() );
			percentField.setHorizontalAlignment(label.getHorizontalAlignment());
			if ((Float)value >= 0) percentField.setForeground (label.getForeground());
			else  percentField.setForeground (Color.red);
			percentField.setValue((Float)value);
			component = percentField;
			return component;
		}
	}
}
