/*
 * Shows an SMSDataModel's list in a framed, sortable JXTable whose renderers and comparators treat
 * every cell value as the whole SMSElement and pull out their own field. The constructor builds
 * and configures the table before laying it out, because the layout wraps the finished table in a
 * scroll pane. Two button columns act on a row through ButtonEditor. The action button opens a
 * comment wizard with the message text. The delete button takes the element out of the shared list
 * and runs Processor_SMS with its GB id and date. Long texts make TextAreaRenderer raise single
 * rows above the 32-pixel default.
 */
package ru.selvotro.grossbuch2.gui.bodys.sms;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.sms.tableModels.SmsTableModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SMS;

public class SmsPanel extends SimpleInternalFrame {

    protected JXTable smsTable;
    
    private JPanel content = new JPanel();
    protected SMSDataModel model;
    
    public SmsPanel(SMSDataModel model) {
    	this(model, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.sms"));
    }
    
    public SmsPanel(SMSDataModel model, String title) {
        super(null, title, null, null);
        // This BorderLayout is replaced by the FormLayout that buildPanel sets.
        content.setLayout(new BorderLayout());
        this.model = model;
        this.setContent(content);
        init(getTableModel());
        buildPanel();
    }
    
    /**
     * Called from the constructor after model is assigned, so an override runs before its
     * subclass's own field initializers and may rely only on model.
     */
    protected TableModel getTableModel() {
		return new SmsTableModel(model.getSmsList());
	}

	private void buildPanel() {
        // Three columns and three rows: 4-dialog-unit gutters around one growing centre cell,
        // which cc.xy(2, 2) gives to the scrolled table.
        FormLayout layout = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE", 
                "FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE");
        CellConstraints cc = new CellConstraints();
        this.content.setLayout(layout);
        this.content.add(new JScrollPane(smsTable), cc.xy(2, 2));
        Helper.addFillComponents(this.content, new int[]{1, 2, 3}, new int[]{1, 2, 3});
    }
    
    private void init(TableModel model){
        // The model is set before the column setup below, because getColumnExt and getColumn find
        // the columns the table creates from it.
        this.smsTable = new JXTable(); 
        this.smsTable.setModel(model);
        setCollSorters();
        Highlighter[] highlighters = new Highlighter[]{ new AlternateRowHighlighter(new Color(255, 255, 255),new Color(240, 240, 224),null,false) };
        HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);
        smsTable.setHighlighters(highlighterPipeline);
        // This is the base row height; TextAreaRenderer raises individual rows above it when
        // wrapped text needs more.
        smsTable.setRowHeight(32);
        setCollWidth();
        setRenderers();
        setEditors();
    }

	protected void setCollSorters() {
		// Text and both button columns stay unsorted; the other three get comparators over whole
		// SMSElement values, so they compare fields rather than the shown text.
		this.smsTable.getColumnExt(SmsTableModel.COL_TEXT).setSortable(false);
		this.smsTable.getColumnExt(SmsTableModel.COL_ACTION).setSortable(false);
		this.smsTable.getColumnExt(SmsTableModel.COL_DELETE).setSortable(false);
        Comparator dateComparator = new Comparator(){
        	public int compare(Object o1, Object o2){
        		// The cast to Date selects Timestamp.compareTo(Date), ordering by time. In these
        		// comparators a null date, GB name or phone number in the first element throws
        		// NullPointerException.
        		return ((SMSElement)o1).getDate().compareTo((Date)((SMSElement)o2).getDate());
        	}
        };
        Comparator gbNameComparator = new Comparator(){
        	public int compare(Object o1, Object o2){
        		return ((SMSElement)o1).getGbName().compareTo(((SMSElement)o2).getGbName());
        	}
        };
		Comparator telComparator = new Comparator(){
			public int compare(Object o1, Object o2){
				return ((SMSElement)o1).getTel().compareTo(((SMSElement)o2).getTel());
			}
		};
        
        smsTable.getColumnExt(SmsTableModel.COL_DATE).setComparator(dateComparator);
        smsTable.getColumnExt(SmsTableModel.COL_GB).setComparator(gbNameComparator);
		smsTable.getColumnExt(SmsTableModel.COL_TEL).setComparator(telComparator);
	}
 
    protected void setRenderers() {
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_DATE).setCellRenderer(new DateTypeRenderer());
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_GB).setCellRenderer(new GBRenderer());
		this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_TEL).setCellRenderer(new TelRenderer());
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_TEXT).setCellRenderer(new TextAreaRenderer());
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_ACTION).setCellRenderer(new ButtonRenderer(ResourceManager.getInstance().getTextString("body.sms.action")));
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_DELETE).setCellRenderer(new ButtonRenderer(ResourceManager.getInstance().getTextString("body.sms.delete")));
    }
    
    protected void setEditors(){
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_ACTION).setCellEditor(new ButtonEditor(new JCheckBox(), ResourceManager.getInstance().getTextString("body.sms.action"), ButtonEditor.TYPE_ACTION));
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_DELETE).setCellEditor(new ButtonEditor(new JCheckBox(), ResourceManager.getInstance().getTextString("body.sms.delete"), ButtonEditor.TYPE_DELETE));
    }
    
    protected void setCollWidth(){
        // The text column asks for 100 against 25 for each of the other five, four times as much.
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_DATE).setPreferredWidth(25);
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_GB).setPreferredWidth(25);
		this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_TEL).setPreferredWidth(25);
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_TEXT).setPreferredWidth(100);
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_DELETE).setPreferredWidth(25);
        this.smsTable.getColumnModel().getColumn(SmsTableModel.COL_ACTION).setPreferredWidth(25);

    }

  
    /**
     * Paints every cell of its column as a button with the fixed label bName, whatever the value.
     * Selected rows take the table's selection colours; the rest take the look-and-feel button
     * background.
     */
    public class ButtonRenderer extends JButton implements TableCellRenderer {
    	
    	private String bName;
    	
        public ButtonRenderer(String bName) {
            setOpaque(true);
            this.bName = bName;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
              setForeground(table.getSelectionForeground());
              setBackground(table.getSelectionBackground());
            } else{
              setForeground(table.getForeground());
              setBackground(UIManager.getColor("Button.background"));
            }
            setText(bName);
            return this;
        }
    }

    
    /**
     * Turns a button click into an action on that row's SMSElement. The JCheckBox only satisfies
     * DefaultCellEditor's constructor; the component handed to the table is button. Starting an
     * edit records the element and sets isPushed. Pressing the button calls fireEditingStopped
     * directly, so the table reads getCellEditorValue while isPushed is still true and the action
     * runs once.
     */
    public class ButtonEditor extends DefaultCellEditor {
        protected JButton button;
        private String label;
        private boolean isPushed;
        /**
         * -1 means no element is captured; it takes the edited element's GB id and is reset after
         * each action.
         */
        private int id = -1;
        private SMSElement elem = null;
        
        private String bName;
        
        private int buttonType;	//0 - action
        						//1 - delete
        
        public static final int TYPE_ACTION = 0;
        public static final int TYPE_DELETE = 1;

        public ButtonEditor(JCheckBox checkBox, String bName, int buttonType) {
          super(checkBox);
          this.bName = bName;
          this.buttonType = buttonType;
          button = new JButton();
          button.setOpaque(true);
          button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	  fireEditingStopped();
            }
          });
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          if (isSelected) {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
          } else{
            button.setForeground(table.getForeground());
            button.setBackground(table.getBackground());
          }
          // Only an SMSElement value is captured; for any other value id and elem are left as they
          // were.
          if(value instanceof SMSElement){
	          SMSElement tableElem = (SMSElement)value;
	          id = tableElem.getGbID();
	          elem = tableElem;
          }
          
          button.setText(bName);
          // getCellEditorValue acts only while this stays true.
          isPushed = true;
          return button;
        }

        public Object getCellEditorValue() {
          // Example: pressing Delete on a row sets isPushed and id, so this branch removes and
          // processes that element and then clears id and elem, and a later read does nothing.
          if(isPushed)  {
        	  if(id != -1){
	        	  switch(buttonType){
	        	  	case TYPE_ACTION:	
	        	  		WizardFactory.getOperationTemplatesCreateCommentWizard(elem.getText());
	        	  	break;
	        	  	case TYPE_DELETE:
	        	  		model.removeSMS(elem);
						new Processor_SMS(elem.getGbID(), elem.getDate()).process();
	        	  	break;
	        	  	default:
	  	          }
        	  }
        	  id = -1;
        	  elem = null;
          }
          isPushed = false;
          // Returns the check box's value, which the table then passes to its model's setValueAt.
          return super.getCellEditorValue();
        }

        public boolean stopCellEditing() {
          // Clearing isPushed first means an edit ended by the table, such as a click on another
          // cell, reads the value without running an action.
          isPushed = false;
          return super.stopCellEditing();
        }

        protected void fireEditingStopped() {
          super.fireEditingStopped();
        }
    }
    
    /**
     * Wraps the SMS text over several lines and copies colours, border and font from a
     * DefaultTableCellRenderer, so selection and focus look the same as in the other columns.
     */
    private class TextAreaRenderer extends JTextArea implements TableCellRenderer {
        private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

        public TextAreaRenderer() {
            setLineWrap(true);
            setWrapStyleWord(true);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        	if( value instanceof SMSElement){
        		SMSElement pe = (SMSElement)value;
                StringBuffer val = new StringBuffer(pe.getText());
                adaptee.getTableCellRendererComponent(table, val.toString(), isSelected, hasFocus, row, column);
                setForeground(adaptee.getForeground());
                setBackground(adaptee.getBackground());
                setBorder(adaptee.getBorder());
                setFont(adaptee.getFont());
                setText(adaptee.getText());
                setAlignmentY(0.5F);
                // Setting the width to the column's and the height to a huge value makes
                // getPreferredSize report the height of the wrapped text. The row changes only
                // when that height exceeds the table's default row height and differs from the
                // row's current height. If the text needs 50 pixels against a 32-pixel default,
                // the row becomes 50; if it needs 20, the row keeps its present height.
                setSize(table.getColumnModel().getColumn(column).getWidth(), 100000);int preferredHeight = (int) getPreferredSize().getHeight();
                
                // grow the row to fit the wrapped text
                if (preferredHeight != table.getRowHeight(row) && preferredHeight > table.getRowHeight()) {
                    table.setRowHeight(row, preferredHeight);
                }
            } 
            return this;
        }
    }
    
    private class TelRenderer  extends DefaultTableCellRenderer {
		@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
    			boolean hasFocus, int row, int column) {
    		// The superclass first applies colours, border and the value's string; the text is
    		// then replaced by the phone number.
    		JLabel tmp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
    				hasFocus, row, column);
    		if(value instanceof SMSElement){
    			SMSElement pe = (SMSElement)value;
    			tmp.setText(pe.getTel());
    		}
    		else{	
    			// A non-SMSElement value keeps the superclass text, with the icon cleared.
    			tmp.setIcon(null);
    		}
    		return tmp;
    	}
    }
    
    /**
     * Same pattern as TelRenderer, showing the GB name instead.
     */
    private class GBRenderer  extends DefaultTableCellRenderer {
    	@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			JLabel tmp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if(value instanceof SMSElement){
				SMSElement pe = (SMSElement)value;
				tmp.setText(pe.getGbName());
			}
			else{	
				tmp.setIcon(null);
			}
			return tmp;
		}
    }
    
    private class DateTypeRenderer  extends DefaultTableCellRenderer {
    	
    	@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			JLabel tmp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if(value instanceof SMSElement){
				SMSElement pe = (SMSElement)value;
				Calendar pd = Calendar.getInstance();
				pd.setTime(pe.getDate());
				StringBuffer sb = new StringBuffer();
				sb.append(pd.get(Calendar.DAY_OF_MONTH));
				sb.append('.');
				// Calendar.MONTH counts from 0, so adding 1 gives the usual month number; the
				// fifth of March prints as 5.3 followed by a dot and the year, with no zero
				// padding.
				sb.append(pd.get(Calendar.MONTH) + 1);
				sb.append('.');
				sb.append(pd.get(Calendar.YEAR));
				tmp.setText(sb.toString());
			}
			return tmp;
		}
	}
}
