/*
 * Shows a list of accounts in a SwingX table bound to an AccountsModel, with a currency selector
 * and read-only balance and available-rest fields below it. The constructor stores the model, then
 * init creates and binds every component, then buildPanel places them in a FormLayout grid. The
 * table's rows and its selection both come from the model's account selection list, and the model
 * also receives the table and its double-click handler. The inner renderer classes expect each
 * cell value to be a whole AccountElement and pick from it the text, icon, currency amount or
 * sub-account list to show.
 */
package ru.selvotro.grossbuch2.gui.bodys.accounts;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.Comparator;

import javax.swing.ListModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.CurrListener;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountsModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountsTableModel;
import ru.selvotro.grossbuch2.gui.components.CurrencyTextField;

/**
 * Class shows the list of accounts
 */
public class AccountsPanel extends SimpleInternalFrame {

    private static final long serialVersionUID = 1L;
    /** Main content */
    private JPanel content = new JPanel();

    /** currency selector */
    private JComboBox currSelector;
    /** balance field TODO: do as CurrencyText */
    private JFormattedTextField balance;
    /** rest field TODO: do as CurrencyText */
    private JFormattedTextField rest;
    /** accounts list */
    private JXTable accountsTable;
    /** Accounts Model */
    private AccountsModel model;

    /**
     * init must run before buildPanel, because buildPanel adds the table, selector and fields that
     * init creates; adding a still-null component to the container would throw a
     * NullPointerException.
     */
    public AccountsPanel(AccountsModel _model){
	super(null, ResourceManager.getInstance().getTextString("panelleft.navigator.incsp.accounts"),
		null, null);
	// buildPanel later replaces this BorderLayout with its own FormLayout on the same content
	// panel.
	content.setLayout(new BorderLayout());
	setContent(content);
	model = _model;
	init();
	buildPanel();
    }

    /** Build dialog panel together */
    private void buildPanel() {
	// Thirteen columns: the 4dlu gaps sit in the odd columns, the labels in columns 2, 6 and 10,
	// and the widgets in columns 4, 8 and 12, with minimum widths of 60, 100 and 100 dlu. Gap
	// columns 5 and 9 share the extra width with weight 0.3 each. Of the five rows, row 2 takes
	// all extra height for the table and row 4 holds the centered label and field row.
	FormLayout formlayout1 = new FormLayout("FILL:4DLU:NONE, FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MAX(DEFAULT;60dlu):NONE,FILL:4DLU:GROW(0.3),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MAX(DEFAULT;100dlu):NONE, FILL:4DLU:GROW(0.3), FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:MAX(DEFAULT;100dlu):NONE, FILL:4DLU:NONE",
	"FILL:4DLU:NONE, FILL:DEFAULT:GROW(1),FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE");
	CellConstraints cc = new CellConstraints();
	content.setLayout(formlayout1);

	//main accountsTable layout
	content.add(new JScrollPane(accountsTable), cc.xyw(2, 2, 11));

	//curr selector configuration
	content.add(new JLabel(ResourceManager.getInstance().getTextString("body.accounts.curr")), cc.xy(2, 4));
	// The table above spans columns 2 to 12 (start 2, width 11), so only the outer margin columns
	// 1 and 13 stay empty.
	content.add(currSelector, cc.xy(4, 4));

	//balance configruation
	content.add(new JLabel(ResourceManager.getInstance().getTextString("body.accounts.balance")),cc.xy(6, 4));
	content.add(balance, cc.xy(8, 4));

	//rest configuration
	content.add(new JLabel(ResourceManager.getInstance().getTextString("body.accounts.avaliable")), cc.xy(10, 4));
	content.add(rest, cc.xy(12, 4));

    // TODO: Layout correctly
	Helper.addFillComponents(content, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, new int[] { 1, 2, 3, 4, 5 });
    }

    private void init(){

	accountsTable = new JXTable();
	// The table model wraps the same selection list whose index holder drives the table selection
	// below, so a row index means the same account in both.
	accountsTable.setModel(new AccountsTableModel(model.getAccountSelection()));
	model.setParentTable(accountsTable);
	// The adapter keeps the table's single selection and the model's selection index in step in
	// both directions, so selecting a row changes the model's selected account and vice versa.
	accountsTable.setSelectionModel(
		new SingleListSelectionAdapter(model.getAccountSelection().getSelectionIndexHolder()));
	// SwingX 0.9's selection mapper would put the old row's selection back while a sync refills
	// the list, past the list's end; the SelectionInList follows the list itself.
	accountsTable.getSelectionMapper().setEnabled(false);
    	/* Setting up mouse actions */
    	accountsTable.addMouseListener(model.getDoubleClickMouseHandler());

    	// Alternates white and a light beige (240, 240, 224) between rows.
    	Highlighter[] highlighters = {new AlternateRowHighlighter(Color.white, new Color(240, 240, 224), null, false) };
    	HighlighterPipeline highlighterPipeline = new HighlighterPipeline(highlighters);

    	accountsTable.setHighlighters(highlighterPipeline);
    	// 32 pixels is the table-wide default; TextAreaRenderer raises single rows above it when
    	// the sub-account text needs more room.
    	accountsTable.setRowHeight(32);
    	// set collumn widths
    	setCollWidth();

    	// prevent some columns from being sorted
    	setCollSorters();

    	// configure renderers
    	setRenderers();

    	// Observing changes (the true argument) lets the combo box and both CurrListeners react
    	// when the model's baseCurr property changes, not only when the user picks a currency.
    	PropertyAdapter<AccountsModel> curModel = new PropertyAdapter<AccountsModel>(model, "baseCurr", true);
    	// The combo box lists the user's currencies from CurrencyConfig and writes the chosen one
    	// into baseCurr through curModel.
    	currSelector = new JComboBox(new ComboBoxAdapter((ListModel) CurrencyConfig.getInstance().getUserCurrModel(), curModel));

    	// A single default-locale number format is shared by the balance and rest formatters.
    	NumberFormat nf = NumberFormat.getNumberInstance();

    	// Bound to the model's balance property and shown with the custom double formatter; it is
    	// read-only, so the value only flows from the model.
    	balance = BasicComponentFactory.createFormattedTextField(new PropertyAdapter(model, "balance", true),
			new DefaultFormatterFactory(new CustomDoubleFormatter(nf)));
    	balance.setEditable(false);

    	//set this formatted text field to be local to the current currency
    	curModel.addValueChangeListener(new CurrListener(balance));
    	// The listener added above reacts only to later currency changes, so the current base
    	// currency is applied to the field once here.
    	CurrencyTextFieldValueHelper.setFormattedTextFieldValue(balance, model.getBaseCurr());

    	// Same binding and currency handling as balance, but for the model's rest property.
    	rest = BasicComponentFactory.createFormattedTextField(new PropertyAdapter(model, "rest", true),
    			new DefaultFormatterFactory(new CustomDoubleFormatter(nf)));
    	rest.setEditable(false);

    	curModel.addValueChangeListener(new CurrListener(rest));
    	CurrencyTextFieldValueHelper.setFormattedTextFieldValue(rest, model.getBaseCurr());

    }

    /**
     * Each column gets a renderer that reads its text from the AccountElement cell value; the
     * limit, balance and rest columns share one renderer class and differ only by the index passed
     * in.
     */
    private void setRenderers() {
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_TYPE).setCellRenderer(new AccTypeRenderer());
    	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_NAME).setCellRenderer(new AccNameRenderer());
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_GB).setCellRenderer(new AccGBRenderer());
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_LIMIT)
		.setCellRenderer(new AccCurrNumberRenderer(AccCurrNumberRenderer.LIMIT_INDEX));
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_BALANCE)
		.setCellRenderer(new AccCurrNumberRenderer(AccCurrNumberRenderer.BALANCE_INDEX));
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_REST)
		.setCellRenderer(new AccCurrNumberRenderer(AccCurrNumberRenderer.REST_INDEX));
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_SUBACC).setCellRenderer(new TextAreaRenderer());

    }

    /**
     * Preferred widths act as proportions when the table resizes its columns; the sub-account
     * column keeps its default width.
     */
    private void setCollWidth() {
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_NAME).setPreferredWidth(70);
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_TYPE).setPreferredWidth(50);
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_GB).setPreferredWidth(20);

	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_LIMIT).setPreferredWidth(40);
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_BALANCE).setPreferredWidth(40);
	accountsTable.getColumnModel().getColumn(AccountsTableModel.COL_REST).setPreferredWidth(40);
    }

    /**
     * The amount and sub-account columns cannot be sorted; name and type get comparators because
     * their cell values are AccountElement objects, not plain strings or numbers.
     */
    private void setCollSorters() {
    	accountsTable.getColumnExt(AccountsTableModel.COL_GB).setSortable(false);
    	accountsTable.getColumnExt(AccountsTableModel.COL_LIMIT).setSortable(false);
    	accountsTable.getColumnExt(AccountsTableModel.COL_SUBACC).setSortable(false);
    	accountsTable.getColumnExt(AccountsTableModel.COL_BALANCE).setSortable(false);
    	accountsTable.getColumnExt(AccountsTableModel.COL_REST).setSortable(false);

    	Comparator nameComparator = new Comparator() {
    		public int compare(Object o1, Object o2) {
    	        String d1 = ((AccountElement)o1).getName();
    	        String d2 = ((AccountElement)o2).getName();
    	        // Plain String ordering, so it is case-sensitive, and every account must have a
    	        // non-null name.
    	        return d1.compareTo(d2);
    	    }
    	};

    	Comparator typeComparator = new Comparator() {
    		public int compare(Object o1, Object o2) {
    	        Integer d1 = ((AccountElement)o1).getAccType();
    	        Integer d2 = ((AccountElement)o2).getAccType();
    	        // Orders by the numeric account type code, which must be non-null for every
    	        // account.
    	        return d1.compareTo(d2);
    	    }
    	};

    	accountsTable.getColumnExt(AccountsTableModel.COL_NAME).setComparator(nameComparator);
    	accountsTable.getColumnExt(AccountsTableModel.COL_TYPE).setComparator(typeComparator);
    }

    /** Class renders icon respectively to its account type */
    public class AccTypeRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    // The superclass sets colors, border and the value's toString text; the account's type
	    // name then replaces that text.
	    JLabel ret = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	    if(value instanceof AccountElement){
		AccountElement tmp = (AccountElement)value;
		ret.setText(tmp.getTypeName());
		ret.setIcon(tmp.getIcon());
	    } else {
		// The same label is reused for every cell, so without this reset an icon from an earlier
		// account row would remain on a cell that is not an account.
		ret.setIcon(null);
	    }

	    return ret;
	}

    }

    /** Class renders the account name */
    public class AccNameRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    JLabel ret = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	    // A value that is not an AccountElement keeps the toString text set by the superclass.
	    if(value instanceof AccountElement){
		AccountElement tmp = (AccountElement)value;
		ret.setText(tmp.getName());
	    }

	    return ret;
	}

    }

    /** Class renders the account's GB name */
    public class AccGBRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    JLabel ret = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	    if(value instanceof AccountElement){
		AccountElement tmp = (AccountElement)value;
		ret.setText(tmp.getGbName());
	    }

	    return ret;
	}

    }

    /** Class renders currency field to its account type */
    public class AccCurrNumberRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;
	/** type of field to render */
	private int FIELD_INDEX;

	/**
	 * These indexes choose whether the renderer shows the account's limit, balance or rest.
	 */
	public static final int LIMIT_INDEX = 0;
	public static final int BALANCE_INDEX = 1;
	public static final int REST_INDEX = 2;

	/**
	 * Creates new renderer
	 * @param index field to render
	 */
	public AccCurrNumberRenderer(int index){
	    super();
	    FIELD_INDEX = index;
	}


	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    // The superclass gets a dash instead of the value, so the returned label shows "-" for
	    // non-account values and for columns that do not apply to the account's type.
	    Component ret = (JLabel)super.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row, column);
	    ((JLabel)ret).setHorizontalAlignment(JLabel.CENTER);

	    if(value instanceof AccountElement){
		AccountElement tmp = (AccountElement)value;

		JLabel label = (JLabel)ret;

		// A new currency field is created on every paint, carrying the account's currency name and
		// id so the amount is shown in that account's currency.
		CurrencyTextField currencyField = new CurrencyTextField(new CurrencyItem(tmp.getCurrencyName(), tmp.getCurrency().intValue()), false);

		/* Transfer the attributes to the actual renderer */

		currencyField.setBorder(label.getBorder());

		currencyField.setForeground(label.getForeground());

		currencyField.setBackground(label.getBackground());

		currencyField.setFont(label.getFont());

		currencyField.setHorizontalAlignment(label.getHorizontalAlignment());

		switch (FIELD_INDEX) {
		case LIMIT_INDEX:
		    currencyField.setValue(tmp.getLimit());
		    // Limit is shown only for bank and credit-card accounts; for any other type the field
		    // is filled but not returned, so the dash label is painted instead.
		    if(tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_BANK ||
			    tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CREDITCARD)
			ret = currencyField;//else leave dash on this column
		    break;
		case BALANCE_INDEX:
		    // Balance is returned for every account type.
		    currencyField.setValue(tmp.getBalance());
		    ret = currencyField;//here we have no rule
		    break;
		case REST_INDEX:
		    currencyField.setValue(tmp.getRest());
		    // Rest follows the same bank or credit-card rule as the limit column.
		    if(tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_BANK ||
			    tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CREDITCARD)
			ret = currencyField;//else leave dash on this column
		    break;
		// An index outside the three constants leaves the dash label.
		default:
		    break;
		}
	    }

	    return ret;
	}

    }

    /** Text Area renderer */
    public class TextAreaRenderer
        extends JTextArea
        implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * The default renderer is used only to find the platform colors, border and font for the
	 * cell's selection and focus state; the text area itself is what gets painted.
	 */
	private final DefaultTableCellRenderer adaptee =
        new DefaultTableCellRenderer();

        /** Constructor */
        public TextAreaRenderer() {
            // Word wrapping keeps each sub-account name within the column width, and the row
            // height adjustment below relies on this.
            setLineWrap(true);
            setWrapStyleWord(true);
        }

        /** configures the renderer based on the passed in components
         * @return the component used for rendering
         */
        public Component getTableCellRendererComponent(
            JTable table, Object obj, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            if(obj instanceof AccountElement){

                AccountElement tmp = (AccountElement)obj;

                // Each sub-account goes on its own line with a trailing newline, so an empty array
                // gives empty text and three sub-accounts give three lines.
                StringBuffer res = new StringBuffer("");


                for(int i = 0; i < tmp.getSubAccounts().length; i++){
                    res.append(tmp.getSubAccounts()[i]);
                    res.append("\n");
                }

        	// set the colours, etc. using the standard for that platform
        	adaptee.getTableCellRendererComponent(
        		table, res.toString(), isSelected, hasFocus, row, column);
        	setForeground(adaptee.getForeground());
        	setBackground(adaptee.getBackground());
        	setBorder(adaptee.getBorder());
        	setFont(adaptee.getFont());
        	setText(adaptee.getText());

        	setAlignmentY(CENTER_ALIGNMENT);
        	TableColumnModel columnModel = table.getColumnModel();
        	// used to set size of this renderer using method below
        	setSize(columnModel.getColumn(column).getWidth(), 100000);
        	int height_wanted = (int) getPreferredSize().getHeight();
        	// Rows only grow: a row is raised when the text needs more than the table's default
        	// height and differs from the row's current height. For example, if wrapped text needs
        	// 48 pixels, the row becomes 48; if it needs 20, the row stays at its current height,
        	// even one raised earlier.
        	if (height_wanted != table.getRowHeight(row) && height_wanted > table.getRowHeight())
        	    table.setRowHeight(row, height_wanted);
        	return this;
            }
            return this;
        }
    }
}
