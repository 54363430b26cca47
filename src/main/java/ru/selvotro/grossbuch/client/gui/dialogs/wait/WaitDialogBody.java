/*
 * Builds the panel shown inside the wait dialog. It stacks, top to bottom, a header label with an
 * icon, a scrolling one-column message table, an auto-close checkbox, a progress bar and a close
 * button. Messages go into a MessageModel list that backs the table, and each insert scrolls the
 * table to the new row. Error and warning messages set a flag that tryToClose checks together with
 * the checkbox. disActiveButton clears that flag, so a run is expected to go cleanActions and
 * disActiveButton first, then messages, then enActiveButton and tryToClose.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.wait;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * 
 * @see WaitDialog
 *
 */
public class WaitDialogBody extends PanelBuilder implements TableModelListener {
	
	private static final long serialVersionUID = 1L;
	
	/** Layout constraits */
	private CellConstraints layoutConstraints;
	
	/** Main ok button */
	private JButton closeButton;
	
	/** This is main dialog image */
	private JLabel imageComponent;
	
	/** This is main dialog description */
	private JScrollPane descr;
	
	/** This is tracer */
	private JXTable holder;
	
	/** This is progress bar */
	private JProgressBar progress;
	
	/** Auto close checkBox */
	private JCheckBox check;
	
	/** If true - disable autoclose */
	private boolean hasWarnOrErr = false;
	
	/** Table model width messages */
	private final MessageModel mm = new MessageModel();

	/**
	 * The owner uses this to attach its own close handling. The button stays disabled between
	 * disActiveButton and enActiveButton.
	 */
	public JButton getCloseButton() {
		return closeButton;
	}

	/**
	 * Default(base) constructor
	 */
	public WaitDialogBody() {
		// Columns are a 4DLU margin, one growing content column, and another 4DLU margin. Rows
		// alternate 2DLU gaps with content rows 2, 4, 6, 8 and 10. Only row 4, the message table,
		// grows when the dialog is resized.
		super(new FormLayout(
				"FILL:4DLU:NONE,FILL:DEFAULT:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:GROW,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE"));

		getPanel().setBorder(BorderFactory.createEtchedBorder());
		layoutConstraints = new CellConstraints();

		// Must run before drawDialogBody, because drawDialogBody adds the components created here
		// and they would still be null.
		initComponents();
		drawDialogBody();
	}

	private void initComponents() {

		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.gui.dialogs.wait.resources.dlg");

		// label with big icon and header text
		imageComponent = new JLabel();
		imageComponent.setIcon(Helper.loadImage("/ru/selvotro/grossbuch/client/gui/dialogs/wait/resources/sand_clock_hot.png"));
		imageComponent.setText(rb.getString("dlg.header"));
		imageComponent.setFont(new Font("tahome", Font.BOLD, 16));

		closeButton = new JButton(rb.getString("dlg.button.ok"));
		
		// Starts from the stored auto-close setting, and ChekListener writes every later toggle
		// back to it.
		check = new JCheckBox(rb.getString("dlg.checkbox"), EnvEngine.getInstance().isAutoClose()); 
		check.addChangeListener(new ChekListener());

		holder = new JXTable();
		// The table reads directly from mm's list, so adding to mm shows a row without any further
		// call.
		holder.setModel(new MessageTableModel(mm.getMessageList()));
		// Column 0 is the only column, and its value is the whole row object, so this renderer
		// unpacks each MessageElement into an icon and text.
		holder.getColumnModel().getColumn(0)
				.setCellRenderer(new MessageRenderer());
		descr = new JScrollPane();
		descr.setViewportView(holder);
		descr.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		descr.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		descr.setPreferredSize(new Dimension(536, 250));
		// Listens to the table model so that each inserted message triggers tableChanged and
		// autoscroll.
		holder.getModel().addTableModelListener(this);
		
		progress = new JProgressBar();
		progress.setIndeterminate(true);

	}

	/**
	 * Every component goes in column 2 on an even row, matching the content rows of the layout
	 * above.
	 */
	private void drawDialogBody() {
		add(getHeaderLabel(), layoutConstraints.xy(2, 2, CellConstraints.FILL,
				CellConstraints.FILL));
		add(descr, layoutConstraints.xy(2, 4, CellConstraints.FILL,
				CellConstraints.FILL));
		add(check, layoutConstraints.xy(2, 6, CellConstraints.FILL,
				CellConstraints.FILL));
		add(progress, layoutConstraints.xy(2, 8, CellConstraints.FILL,
				CellConstraints.FILL));
		add(getButtonPanel(), layoutConstraints.xy(2, 10, CellConstraints.FILL,
				CellConstraints.FILL));
	}
	
	/**
	 * Added start step message
	 * @param message this message
	 */
	public void addStartMessage(String message){
		// Start and finish messages both use the ok icon and leave the warning/error flag
		// unchanged.
		MessageElement me = new MessageElement(Helper.loadImage("/ru/selvotro/grossbuch/client/gui/dialogs/wait/resources/ok.gif"),
				message);
		mm.addMessageObject(me);
	}

	/**
	 * Added finish step message
	 * @param message this message
	 */
	public void addFinishMessage(String message){
		MessageElement me = new MessageElement(Helper.loadImage("/ru/selvotro/grossbuch/client/gui/dialogs/wait/resources/ok.gif"),
				message);
		mm.addMessageObject(me);
	}
	
	/**
	 * Added error message
	 * @param message this message
	 */
	public void addErrorMessage(String message){
		MessageElement me = new MessageElement(Helper.loadImage("/ru/selvotro/grossbuch/client/gui/dialogs/wait/resources/error.gif"),
				message);
		mm.addMessageObject(me);
		// Blocks auto-close for the rest of this run, until disActiveButton resets the flag.
		setHasWarnOrErr(true);
	}

	/**
	 * Added warning message
	 * @param message this message
	 */
	public void addWarnMessage(String message){
		MessageElement me = new MessageElement(Helper.loadImage("/ru/selvotro/grossbuch/client/gui/dialogs/wait/resources/warn.gif"),
				message);
		mm.addMessageObject(me);
		setHasWarnOrErr(true);
	}

	/**
	 * Get dialog main image
	 * 
	 * @return image component
	 */
	private JLabel getHeaderLabel() {
		return imageComponent;

	}

	/**
	 * Disable button. Enable progress bar indider
	 */
	public void disActiveButton() {
		progress.setIndeterminate(true);
		// Clears warnings left over from an earlier run, because the dialog instance and this body
		// are reused.
		setHasWarnOrErr(false);
		closeButton.setEnabled(false);
	}

	/**
	 * Enable button. Disable progress bar indider
	 */
	public void enActiveButton() {
		// Switches the bar to determinate and sets it to 100 of 100 so it shows as complete.
		progress.setIndeterminate(false);
		progress.setMaximum(100);
		progress.setValue(100);
		closeButton.setEnabled(true);
	}
	
	/**
	 * Accurate clean up any action.
	 */
	public void cleanActions(){
		mm.cleanData();
	}
	
	/**
	 * Checks whether this dialog may be closed automatically.
	 */
	public boolean tryToClose(){
		// True only if the checkbox is selected and no error or warning was added since the last
		// disActiveButton. For example, checked plus one warning gives false.
		boolean ret = check.isSelected();
		if(ret)
			ret = ret && !isHasWarnOrErr();
		return ret;
	}

	/**
	 * Creates a panel with the button(s)
	 * 
	 * @return Panel with the button(s) 
	 */
	private JPanel getButtonPanel() {

		PanelBuilder buttonPanel = null;

		buttonPanel = new PanelBuilder(new FormLayout("pref:grow",
				"pref:grow"));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		// The button sits at the right of the single cell, which fills the width of the bottom
		// row.
		buttonPanel.add(closeButton, layoutConstraints.xy(1, 1,
				CellConstraints.RIGHT, CellConstraints.FILL));

		return buttonPanel.getPanel();
	}

	public class MessageRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Passes " " to the superclass so the default text is not the value's toString. The icon
		 * and description are then taken from the MessageElement. Any other value type shows a
		 * blank cell with no icon.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component ret = (JLabel) super.getTableCellRendererComponent(table,
					" ", isSelected, hasFocus, row, column);
			
			((JLabel) ret).setHorizontalAlignment(SwingConstants.LEFT);
			
			if (value instanceof MessageElement) {
				MessageElement tmp = (MessageElement) value;
				((JLabel) ret).setIcon(tmp.getIcon());
				((JLabel) ret).setText(tmp.getDescription());
			}
			return ret;
		}

	}
	
	class ChekListener implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			// Stores the new state globally, so the next dialog built reads it at construction.
			EnvEngine.getInstance().setAutoClose(((JCheckBox)e.getSource()).isSelected());
		}
    }

	public boolean isHasWarnOrErr() {
		return hasWarnOrErr;
	}

	public void setHasWarnOrErr(boolean hasWarnOrErr) {
		this.hasWarnOrErr = hasWarnOrErr;
	}

	public void tableChanged(TableModelEvent arg0) {
		// For an insert, getLastRow is the index of the new row. Scrolling to that cell's
		// rectangle, spacing included, keeps the newest message visible.
		holder.scrollRectToVisible(holder.getCellRect(arg0.getLastRow(), 0, true));
	}

}
