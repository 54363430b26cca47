/*
 * Builds a framed panel that lists the stored client actions of the current GB and lets the user
 * confirm or discard changes to their process flags. A DirtyDataModel supplies a list that it
 * refills whenever the GB selection changes. DirtyTableModel shows that list in a JXTable with an
 * action highlighter and a wrapping renderer for the description column. OK gathers the creation
 * timestamps of rows whose flag differs from the stored value and passes them, with the GB id and
 * name, to Processor_Dirty. Cancel reloads the rows from the database.
 */
package ru.selvotro.grossbuch2.gui.bodys.dirty;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyDataModel;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.DirtyElement;
import ru.selvotro.grossbuch2.gui.bodys.dirtyoperations.treeModels.DirtyTableModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_Dirty;
import ru.selvotro.grossbuch2.gui.utils.ActionsHighlighter;

public class DirtyPanel extends SimpleInternalFrame {
    
	private static final long serialVersionUID = 1L;

	protected JXTable dirtyTable;
	private JPanel content = new JPanel();
	
	private DirtyDataModel ddm;
	
	public DirtyPanel() {
        super(null, ResourceManager.getInstance().getTextString("panelright.dirty"), null, null);	
        content.setLayout(new BorderLayout());
        setContent(content);		
		// init must run before buildPanel, which places the table that init creates.
		init();	
		buildPanel();
	}


	private void buildPanel() {
		// Three columns and five rows: 4 dlu margins and gaps around a growing table cell at
		// (2,2), with the button bar at (2,4).
		FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE", "FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		content.setLayout(formlayout1);
		content.add(new JScrollPane(dirtyTable), cc.xy(2,2));
		content.add(ButtonBarFactory.buildOKCancelBar(new JButton(new DirtyButtonAction(ResourceManager.getInstance().getTextString("sync.button.ok"))),
                             							 new JButton(new DirtyButtonAction(ResourceManager.getInstance().getTextString("sync.button.cancel")))), cc.xy(2,4));
		Helper.addFillComponents(content, new int[]{ 1, 2, 3},  new int[]{ 1, 2, 3, 4, 5 });
	}


	private void init() {	
		ddm = new DirtyDataModel();
		
		dirtyTable = new JXTable();
		// The table model is built over the data model's list, which fillDirty refills in place
		// rather than replacing.
		dirtyTable.setModel(new DirtyTableModel(ddm.getDirtyList()));
 
		//Highlighters
		Highlighter[] highlighters = {
        		new ActionsHighlighter()
      		};
		HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);	 		
		dirtyTable.setHighlighters(highlighterPipeline); 
		
		// 32 pixels is the base row height; the description renderer only raises rows above it.
		dirtyTable.setRowHeight(32);
		
		setCollWidth();
		setRenderers();
	}
	
	protected void setRenderers() {	
		dirtyTable.getColumnModel().getColumn(DirtyTableModel.COL_DESCRIPTION).setCellRenderer(new TextAreaRenderer());
	}

	protected void setCollWidth() {
		// These preferred widths give the description column most of the table width.
		dirtyTable.getColumnModel().getColumn(DirtyTableModel.COL_DATE).setPreferredWidth(20);
		dirtyTable.getColumnModel().getColumn(DirtyTableModel.COL_DESCRIPTION).setPreferredWidth(400);
		dirtyTable.getColumnModel().getColumn(DirtyTableModel.COL_PROCESS).setPreferredWidth(15);
	}
	
	
	/**
	 * Renders text as a wrapping text area, taking colours, border, font and text from a default
	 * cell renderer so that selection and focus look the same as in other cells.
	 */
	public class TextAreaRenderer extends JTextArea implements TableCellRenderer {
      
		private static final long serialVersionUID = 1L;

		private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

      public TextAreaRenderer() {
			setLineWrap(true);
			setWrapStyleWord(true);
      }

		/**
		* @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		*/
      public Component getTableCellRendererComponent(JTable table, Object obj,
                    boolean isSelected, boolean hasFocus, int row, int column) {
			// Compose Data to show
			StringBuffer res = new StringBuffer(obj.toString());
			// set value on adaptee
			adaptee.getTableCellRendererComponent(table, res.toString(), isSelected, hasFocus, row, column);
			// copy colors
			setForeground(adaptee.getForeground());
			setBackground(adaptee.getBackground());
			// copy border
			setBorder(adaptee.getBorder());
			// copy font
			setFont(adaptee.getFont());
			// set text
			setText(adaptee.getText());

			setAlignmentY(0.5f);
			TableColumnModel columnModel = table.getColumnModel();
			// The very large height lets the text area lay out at the column's width, so its
			// preferred height is the height of the wrapped text.
			setSize(columnModel.getColumn(column).getWidth(), 100000);
			int height_wanted = (int)getPreferredSize().getHeight();
			// Rows only grow past the table's default height. With a 400-pixel column and text
			// wrapping to three 16-pixel lines, the row becomes about 48; a one-line text leaves
			// the row at 32.
			if (height_wanted != table.getRowHeight(row)) {
				if(height_wanted > table.getRowHeight()) {
            		table.setRowHeight(row, height_wanted);
            	}
			}
			return this;
		}
	}
	
	
	public class DirtyButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public DirtyButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent arg0) {
			// Without an explicit action command a button reports its label, so the command is
			// compared with the same localized strings used as the action names.
			String command = arg0.getActionCommand();
			if(command.equalsIgnoreCase(ResourceManager.getInstance().getTextString("sync.button.ok"))) {
				//OK
				dirtyTable.clearSelection();
				ListModel lm = ddm.getDirtyList();
				Vector<Timestamp> res = new Vector<Timestamp>();
				// Only rows whose process flag differs from the loaded value are sent, identified
				// by their creation time.
				for(int i=0; i<lm.getSize(); i++) {
					DirtyElement de = (DirtyElement)lm.getElementAt(i);
					if(de.isChanged()){
						res.add(de.getCreationDate());
					}
				}
				GBHolder gh = new GBHolder(ddm.getGbID(), res, ddm.getGbNAme());
				new Processor_Dirty(gh).process();
				
				
			} else if (command.equalsIgnoreCase(ResourceManager.getInstance().getTextString("sync.button.cancel"))) {
				//Cancel
				dirtyTable.clearSelection();
				// Reloading from the database rebuilds the list and so resets every process flag
				// to its stored value.
				ddm.fillDirty();
			}
		}
	}
	

}
