/*
 * Shows the currency rows of a CurrencyDataModel in a JXTable with a name column and a tick
 * column. Every cell value is the whole CurrencyElement, so the name renderer and the tick
 * renderer and editor each read the field they need. Ticking a cell writes through a bound
 * PropertyAdapter straight to the row element's setChecked, which can refuse base or locked rows.
 * The protected set methods are hooks a subclass can override to change sorting, rendering,
 * editing or widths.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.currency;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

public class CurrencyPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  protected JXTable currencyTable;
  protected CurrencyDataModel model;
  
  private JScrollPane scrollPanel;
  
  public CurrencyPanel(CurrencyDataModel dataModel) {
    this.model = dataModel;
    // The table must exist before buildPanel wraps it in the scroll pane; in the other order the
    // scroll pane would get a null view.
    init(this.getTableModel());
    this.buildPanel();
  }

  
  public JXTable getCurrencyTable() {
    return this.currencyTable;
  }

  
  public CurrencyDataModel getCurrencyDataModel() {
    return this.model;
  }
  

  
  /**
   * Called from the constructor, so an override runs before any subclass field initialisers.
   */
  protected TableModel getTableModel() {
    return new CurrencyTableModel(this.model.getCurrencyList());
  }

  
  private void buildPanel() {
    FormLayout layout = new FormLayout(
        "FILL:DEFAULT:GROW",
        "FILL:DEFAULT:GROW");
    CellConstraints cc = new CellConstraints();    
    this.setLayout(layout);
    
    scrollPanel = new JScrollPane(this.currencyTable);
    this.add(scrollPanel, cc.xy(1,1));
  }
  
  
  private void init(TableModel tableModel) {
      
    this.currencyTable = new JXTable();
	this.currencyTable.setModel(tableModel);
      
    setCollSorters();
      
    // Alternates white and a light tint from row to row.
    Highlighter[] highlighters = { 
      new AlternateRowHighlighter(
          Color.white, new Color(240,240,224), null, false), 
    };
    HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters); 
    this.currencyTable.setHighlighters(highlighterPipeline);

    this.currencyTable.setRowHeight(20);
    setCollWidth();

    setRenderers();
    setEditors();
  }

  
  protected void setCollSorters() {
    // Only the name column is marked unsortable here.
    this.currencyTable.getColumnExt(CurrencyTableModel.COL_NAME).setSortable(false);
  }
  
  protected void setRenderers() {
    this.currencyTable.getColumnModel().getColumn(CurrencyTableModel.COL_NAME).setCellRenderer(new CurrencyNameRenderer());
    this.currencyTable.getColumnModel().getColumn(CurrencyTableModel.COL_CHECK).setCellRenderer(new CheckRenderer());
  }

  
  protected void setEditors() {
    this.currencyTable.getColumnModel().getColumn(CurrencyTableModel.COL_CHECK).setCellEditor(new ButtonEditor());
  }

  
  /**
   * Left empty, so columns keep the table's default widths unless a subclass sets them.
   */
  protected void setCollWidth() {
  }
  
  
  /**
   * One checkbox instance is reused to paint every tick cell, so each call must reset its colours
   * and selection.
   */
  private class CheckRenderer extends JCheckBox implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        this.setForeground(table.getSelectionForeground());
        this.setBackground(table.getSelectionBackground());
      } else {
        this.setForeground(table.getForeground());
        // Unselected cells take the look-and-feel button background rather than the table
        // background.
        this.setBackground(UIManager.getColor("Button.background"));
      }
      
      if (value instanceof CurrencyElement) {
        CurrencyElement tmp = (CurrencyElement) value;
        this.setSelected(tmp.isChecked());
      }
      
      return this;
    }
    
    
    private static final long serialVersionUID = 8260774237180841853L;
  }
  
  
  private class CurrencyNameRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // The base class first sets the text from the value's toString, and that text is then
      // replaced with the element's name.
      JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (value instanceof CurrencyElement) {
        CurrencyElement tmp = (CurrencyElement) value;
        ret.setText(tmp.getName());
      }
      return ret;
    }
    
    private static final long serialVersionUID = 1L;
    
  }
  
  
  /**
   * Edits the tick column with a checkbox bound to a PropertyAdapter instead of storing a value
   * itself.
   */
  public class ButtonEditor extends DefaultCellEditor {
    
    PropertyAdapter<CurrencyElement> pa;
    
    public ButtonEditor() {
      super(new JCheckBox());
      
      // The editor checkbox is bound to a placeholder element; the real row element is set on each edit
      CurrencyElement tmp = new CurrencyElement();
      // The true flag makes the adapter listen to the bean, so the checkbox follows the checked
      // changes the element fires.
      pa = new PropertyAdapter<CurrencyElement>(tmp, CurrencyElement.PARAM_CHECKED, true);
      this.editorComponent = BasicComponentFactory.createCheckBox(pa, null);
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      Component ret = super.getTableCellEditorComponent(table, value, isSelected, row, column);
      
      if (isSelected) {
        ret.setForeground(table.getSelectionForeground());
        ret.setBackground(table.getSelectionBackground());
      } else {
        ret.setForeground(table.getForeground());
        ret.setBackground(table.getBackground());
      }
      
      if (value instanceof CurrencyElement) {
        CurrencyElement tmp = (CurrencyElement) value;
        // Retargets the adapter to the row being edited, so clicks reach that element's setChecked
        // and the checkbox shows its current tick.
        this.pa.setBean(tmp);
      }
      
      return ret;
    }
    
    
    private static final long serialVersionUID = 1L;
    
  }


  /**
   * Only swaps the stored reference; the scroll pane already added to the panel stays in place.
   */
  public void setScrollPanel(JScrollPane scrollPanel) {
    this.scrollPanel = scrollPanel;
  }


  public JScrollPane getScrollPanel() {
    return this.scrollPanel;
  }
  
}
