/*
 * Step panel of the accounts wizard for deposit payments. It has a payment table, a bar of three
 * buttons and an optional help pane loaded from Deposit3_help.res. PaymentList wraps the given
 * list, GbItem and CurrencyItem. The PaymentListModel built on it provides the table model, the
 * selection index, the double-click handler and the button actions. No validation happens here:
 * the wizard's actions are set once, when construction ends.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import net.sf.nachocalendar.table.JTableCustomizer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentList;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentListModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen3Deposit extends JPanel {
	private static final long serialVersionUID = 1L;
	private JXTable listTable;
	private JButton newButton;
	private JButton editButton;
	private JButton deleteButton;
	private JEditorPane helpPane;
	private PaymentList model;
	private MainScreen par;

	
	private boolean helpPanel=EnvEngine.getInstance().isHelpInDialogVisible();

	public Screen3Deposit(MainScreen par,ArrayListModel<PaymentItem> list,GbItem gb,CurrencyItem curr) {
		super();
		this.par=par;
		// Has to be assigned before initComponents, which builds the PaymentListModel from it.
		model=new PaymentList(list,gb,curr);
		initComponents();
		FormLayout formLayout=new FormLayout("2DLU,"+
				"CENTER:110DLU:GROW,"+
				"2DLU",
				"CENTER:75DLU:GROW,"+
				"2DLU,"+
				"FILL:22DLU:NONE,"+
				"CENTER:4DLU:NONE,"+
				"[DEFAULT,80DLU]:GROW,"+
				"FILL:2DLU:NONE");
		CellConstraints cc=new CellConstraints();
		setLayout(formLayout);
		JScrollPane listScrollPane=new JScrollPane();
		listScrollPane.setViewportView(listTable);
		listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(listScrollPane,cc.xy(2,1,CellConstraints.FILL,CellConstraints.FILL));
		// The table grows in row 1, the buttons sit in row 3 and row 5 is kept for help.
		add(ButtonBarFactory.buildLeftAlignedBar(newButton,editButton,deleteButton),cc.xy(2,3));
		if(helpPanel){
			JScrollPane helpScrollPane=new JScrollPane();
			helpScrollPane.setViewportView(helpPane);
			helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			add(helpScrollPane,cc.xy(2,5,CellConstraints.FILL,CellConstraints.FILL));
		}
		// Fixed flags, equal to the set Screen2SubAccount uses for valid input. This panel never
		// changes them afterwards.
		par.updateActions(new boolean[]{true,false,true,true});
	}
	
	private void initComponents(){
		PaymentListModel plModel=new PaymentListModel(model);
		listTable=new JXTable();
		listTable.setModel(plModel.getTableModel());
		// Selection goes through the model's index holder, so there is at most one selected row
		// and the actions read that same index.
		listTable.setSelectionModel(new SingleListSelectionAdapter(plModel.getPaymentListSelection().getSelectionIndexHolder()));
		listTable.addMouseListener(plModel.getDoubleClickHandler());
	    // Alternating rows use white and a pale RGB 240,240,224 shade.
	    Highlighter[] highlighters={new AlternateRowHighlighter(Color.white,new Color(240,240,224),null,false)};
	    HighlighterPipeline highlighterPipeline=new HighlighterPipeline(highlighters);
		listTable.setHighlighters(highlighterPipeline);
		setColumnWidth(listTable);
		// Dates in the table are edited with a nachocalendar editor in dd.MM.yyyy format.
		JTableCustomizer.setEditorForRow(listTable,0,new SimpleDateFormat("dd.MM.yyyy"));
		listTable.setRowHeight(listTable.getRowHeight()+10);
		newButton=new JButton(plModel.getNewAction());
		editButton=new JButton(plModel.getEditAction());
		deleteButton=new JButton(plModel.getDeleteAction());
		if(helpPanel){
			helpPane=new JEditorPane("text/html",Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Deposit3_help.res"));
			helpPane.setEditable(false);
			helpPane.setCaretPosition(0); 
		}
	}
	
	/**
	 * Requires at least five model columns, or getColumn fails. The widths are preferred starting
	 * values only.
	 */
	private void setColumnWidth(JTable table){
        TableColumnModel tcm=table.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(50);
        tcm.getColumn(1).setPreferredWidth(30);
        tcm.getColumn(2).setPreferredWidth(30);
        tcm.getColumn(3).setPreferredWidth(50);
        tcm.getColumn(4).setPreferredWidth(50);
	}
}
