/*
 * Report window content: on the left, a settings form whose controls are bound with JGoodies
 * adapters to properties of one ReportModel; on the right, a panel the chosen report is rendered
 * into. The constructor sizes a split pane, subscribes to the model's reportType so a type change
 * clears the output and rewires the gb and budget listeners, then builds the form. Each task-pane
 * group's visibility follows a boolean model property, so the model decides which settings a type
 * shows. Selection listeners rebuild the account and category trees and enable the show button,
 * whose press hands the model and the right panel to CommonOutputHelper.
 */
package ru.selvotro.grossbuch2.reports.forms;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.utils.UIFSplitPane;
import ru.selvotro.grossbuch2.reports.forms.elements.ReportType;
import ru.selvotro.grossbuch2.reports.forms.output.CommonOutputHelper;
import ru.selvotro.grossbuch2.reports.forms.trees.AccJXTree;
import ru.selvotro.grossbuch2.reports.forms.trees.CatJXTree;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.model.tree.AccountTreeModel;
import ru.selvotro.grossbuch2.reports.model.tree.CategoryTreeModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

public class ReportMainPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	// model
	private ReportModel model;

	// components
		// left panel
	private JPanel left;
	/**
	 * Output area, cleared on every report type change and filled by actionPerformed.
	 */
	private JPanel right;
	private JComboBox reportTypeChooser;
		
	private JComboBox gbChooser;
	private JComboBox budgetChooser;
	private DateField startDate;
	private DateField endDate;
	private DateField balDate;
	private JRadioButton detaileChooserDay;
	private JRadioButton detaileChooserWeek;
	private JRadioButton detaileChooserMonth;
	private JRadioButton planningChooserYes;
	private JRadioButton planningChooserNo;
	/**
	 * One radio button per user currency, all bound to the model's curr property.
	 */
	private Vector<JRadioButton> currList;
	private CatJXTree categoryTree;
	private AccJXTree accountsTree;
	private JButton engage;
	private IClose cloaser;
		// end left panel
	
	// window set up
	private int widthC = 1000;
	/**
	 * Minimum split-pane size, left-pane width and tree-holder height; the constructor can only
	 * raise these values.
	 */
	private int heightC = 600;
	private int widthCL = 300;
	private int heightCL = 300;

	// task pane container
	JTaskPane taskPaneContainer = null;
	
	/**
	 * Each listener is created once so setGBandBudgetListeners can remove the exact instance it
	 * added earlier.
	 */
	private GbChangeListener gbchl;
	private GbSimpleChangeListener gbschl;
	private BudgetChangeListener bchl;
	
	/**
	 * Kept as fields because the gb and budget listeners hang on these adapters, not on the combo
	 * boxes, and are swapped per report type.
	 */
	private PropertyAdapter<ReportModel> gbValue;
	private PropertyAdapter<ReportModel> budgetValue;


	/**
	 * dim may be null, in which case the default sizes are kept.
	 */
	public ReportMainPanel(ReportModel model, IClose cls, Dimension dim) {
		 gbchl = new GbChangeListener();
		 gbschl = new GbSimpleChangeListener();
		 bchl = new BudgetChangeListener();
	
		if( dim != null ){			
			// Example: dim 1400x900 gives widthC 1380 and heightC 880. widthC/4 is integer
			// division, so widthCL is 345 and heightCL is 440. With
			// the defaults, 1000/4 = 250 is not above 300, so widthCL stays 300.
			widthC = dim.width-20 > widthC ? dim.width-20 : widthC;
			heightC = dim.height-20 > heightC ? dim.height-20 : heightC;			
			widthCL =  widthC/4 > widthCL 
				? widthC/4 : widthCL;
			heightCL = heightC/2 > heightCL 
				? heightC/2 : heightCL;	
		}

		// The model must be stored before the adapters below are created, since they wrap
		// this.model, and the adapters must exist before setGBandBudgetListeners calls methods on
		// them.
		setModel(model);
		gbValue = new PropertyAdapter<ReportModel>(this.model, "gb", true); 
		budgetValue = new PropertyAdapter<ReportModel>(this.model, "budget", true); 
		
		// Fires whenever the model's reportType changes, for example when the user picks another
		// entry in reportTypeChooser.
		model.addPropertyChangeListener("reportType", new ReportTypeListener());	 
		
		setGBandBudgetListeners();
		
		setCloaser(cls);
		
		setLayout( new BorderLayout() );
		
		left = new JPanel();
		right = new JPanel();
		right.setLayout( new BorderLayout() );		
		JSplitPane jsp = UIFSplitPane.createStrippedSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, left, right);
		jsp.setPreferredSize(new Dimension(widthC, heightC) );
		jsp.setDividerLocation(widthCL);
		jsp.setDividerSize(5);
		jsp.setOneTouchExpandable(true);
		add(jsp);
		
		buildLeftPanel();
	}
	
	/**
	 * Creates every control and binds it to the model; buildLeftPanel only places them. Adapters
	 * created with the true flag observe the bean, so model changes made elsewhere reach the
	 * controls.
	 */
	private void initLeftComponents(){
		
		ComboBoxAdapter<ReportType> rtcAdapter = new ComboBoxAdapter<ReportType>(
				ReportType.getTypeList(), 
				new PropertyAdapter<ReportModel>(model, "reportType", true));
		reportTypeChooser = new JComboBox<ReportType>(rtcAdapter);
		
		// Picking a gb sets the model's gb, which fires whichever gb listener is currently
		// attached to gbValue.
		ComboBoxAdapter<GbItem> gbcAdapter = new ComboBoxAdapter<GbItem>(
				ComponentFactoryManager.getInstance().getGbList(), 
				new PropertyAdapter<ReportModel>( model, "gb", true) );
		gbChooser = new JComboBox<GbItem>(gbcAdapter);
		
		// The budget list is taken from the model once, when the form is built.
		ComboBoxAdapter bcAdapter = new ComboBoxAdapter(
				model.getBudgetLists(), 
				new PropertyAdapter(model, "budget") );
		budgetChooser = new JComboBox(bcAdapter);
		
		PropertyAdapter<ReportModel> dateValue = 
			new PropertyAdapter<ReportModel>(model, "startDate", true); 
		// DateField has no JGoodies binding, so a DateConnector syncs each field with its model
		// property in both directions, and the field is then seeded from the model's current
		// value.
		startDate = CalendarFactory.createDateField();
		startDate.addChangeListener(
			new DateConnector( dateValue, startDate ));
		startDate.setValue(dateValue.getValue());
		
		dateValue = new PropertyAdapter<ReportModel>(model, "endDate", true); 
		endDate = CalendarFactory.createDateField();
		endDate.addChangeListener(
				new DateConnector( dateValue, endDate ));
		endDate.setValue(dateValue.getValue());

		dateValue = new PropertyAdapter<ReportModel>(model, "balanceDate", true);   
		balDate =  CalendarFactory.createDateField();  
		balDate.addChangeListener(
				new DateConnector( dateValue, balDate ));
		balDate.setValue(dateValue.getValue());
		
		// Each button gets its own adapter on displayType; it shows selected when the property
		// equals its constant and sets the property to that constant when clicked, so the three
		// act as one group without a ButtonGroup.
		detaileChooserDay = BasicComponentFactory.createRadioButton(
				new PropertyAdapter<ReportModel>(
						model, "displayType", true), 
				Constants.DISPLAY_TYPE_DAY, 
				ReportHelper.getStringByKey("report.displaytype.day"));		
		 
		detaileChooserWeek = BasicComponentFactory.createRadioButton(
				new PropertyAdapter<ReportModel>(
						model, "displayType", true), 
				Constants.DISPLAY_TYPE_WEEK, 
				ReportHelper.getStringByKey("report.displaytype.week"));		
		 
		detaileChooserMonth = BasicComponentFactory.createRadioButton(
				new PropertyAdapter<ReportModel>(
						model, "displayType", true), 
				Constants.DISPLAY_TYPE_MONTH, 
				ReportHelper.getStringByKey("report.displaytype.month"));		
		 
		// Same scheme for planIncluded: Boolean true means include, false means exclude.
		planningChooserYes = BasicComponentFactory.createRadioButton(
				new PropertyAdapter<ReportModel>(
						model, "planIncluded", true), 
				new Boolean(true), 
				ReportHelper.getStringByKey("report.planing.include"));
		 
		planningChooserNo = BasicComponentFactory.createRadioButton(
				new PropertyAdapter<ReportModel>(
						model, "planIncluded", true), 
				new Boolean(false), 
				ReportHelper.getStringByKey("report.planing.exclude"));
		
		engage = new JButton( ReportHelper.getStringByKey("report.name.show") );
		engage.setActionCommand("SHOW_ME REPORT");
		engage.addActionListener(this);
		// Stays disabled until a gb or budget listener sees the required selection.
		engage.setEnabled(false);
		
		categoryTree = new CatJXTree();
		// Filled from the model's category lists at build time; GbChangeListener and
		// BudgetChangeListener replace this tree model later.
		categoryTree.setModel( getCatTreeModel() );
		PropertyAdapter<ReportModel> av = new PropertyAdapter<ReportModel>(
				model, "expandCat", true);
		// Only this local adapter holds the listener; it fires on any change of expandCat,
		// whatever the new value.
		av.addPropertyChangeListener(new CatExpandListener());
		
		accountsTree = new AccJXTree();
		accountsTree.setModel( getAccTreeModel() );
		
		currList = new Vector<JRadioButton>();
		List<CurrencyItem> curr = CurrencyConfig.getInstance().getUserCurr();
		// An empty currency list leaves the currency group without buttons. Each button's choice
		// is the CurrencyItem itself, so its selected state depends on how the model's curr
		// compares with that item.
		for( int i = 0; i < curr.size(); i++) {					
			currList.add( 
				BasicComponentFactory.
				createRadioButton(
						new PropertyAdapter<ReportModel>(
								model, "curr", true),
						curr.get(i),
						curr.get(i).getName())
			);
		}
	}
	
	/**
	 * Places the controls: a header row with the type chooser and show button, and below it a
	 * scrolling JTaskPane with one group per setting. Every group except gb has its visible
	 * property tied to a model boolean by PropertyConnector.connectAndUpdate, which also applies
	 * the current value at once.
	 */
	private void buildLeftPanel(){
		
		initLeftComponents();
		
		// Odd columns and rows are 4dlu gaps; content sits in columns 2, 4 and 6 of row 2, and row
		// 4 is the one that grows.
		FormLayout mainLayout = new FormLayout(
		"FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.4),FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.6),FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE",
		"FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE");
		
		// Inner grid of the period group: labels in column 2, date fields in column 4, and the
		// three detail radios spanning columns 2 to 4 in rows 6, 8 and 10.
		FormLayout addLayout1 = new FormLayout(
		"FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE",
		"FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE,CENTER:DEFAULT:NONE,FILL:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		
		left.setLayout(mainLayout);
		
		//report type
		left.add(new JLabel(ReportHelper.getStringByKey("report.name.header")), cc.xy(2, 2) );
		left.add(reportTypeChooser, cc.xy(4, 2) );
		left.add(engage, cc.xy(6, 2) );

		taskPaneContainer = new JTaskPane();
		//gb
		JTaskPaneGroup tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.gb.header"));
		tpg.add(gbChooser);
		tpg.setSpecial(true);
		tpg.setExpanded(true);
		// The gb group has no visibility binding, so it shows for every report type, and it starts
		// expanded.
		taskPaneContainer.add(tpg);
		//budget
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.budget.header"));
		tpg.add(budgetChooser);
		tpg.setSpecial(true);
		// not animated: a group collapsed while hidden would stay a thin strip when shown
		tpg.setAnimated(false);
		tpg.setExpanded(false);			
		PropertyAdapter<ReportModel> av = new PropertyAdapter<ReportModel>(
			model, "isBudgetsVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);
		//period
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.period.header"));
		JPanel holder = new JPanel();
		holder.setLayout(addLayout1);
		holder.add(
				new JLabel(ReportHelper.getStringByKey("report.period.start") ), 
				cc.xy(2, 2) );
		holder.add(startDate, cc.xy(4, 2) );
		holder.add(
				new JLabel(ReportHelper.getStringByKey("report.period.finish")), 
				cc.xy(2, 4) );
		holder.add(endDate, cc.xy(4, 4) );					
		holder.add(detaileChooserDay, cc.xyw(2, 6, 3));
		holder.add(detaileChooserWeek, cc.xyw(2, 8, 3));
		holder.add(detaileChooserMonth, cc.xyw(2, 10, 3));
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		tpg.add(holder);
		av = new PropertyAdapter<ReportModel>(
				model, "isPeriodVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);	
		//on date
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.bal.period.header"));
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		tpg.add(balDate);
		av = new PropertyAdapter<ReportModel>(
				model, "expandBalanceDate", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);		
		//accounts
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.account.header"));
		JScrollPane treeHolder = new JScrollPane(accountsTree);
		treeHolder.setPreferredSize( new Dimension(widthCL, heightCL) );		
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		tpg.add( treeHolder );
		av = new PropertyAdapter<ReportModel>(
				model, "isAccountsVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);		
		//categorys
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.categories.header"));
		treeHolder = new JScrollPane(categoryTree);
		treeHolder.setPreferredSize( new Dimension(widthCL, heightCL) );		
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		tpg.add( treeHolder );
		av = new PropertyAdapter<ReportModel>(
				model, "isCategoriesVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);
		//currency
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.curr.header"));
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		
		for( int i = 0; i < currList.size(); i++) {
			tpg.add(currList.get(i));
		}
		av = new PropertyAdapter<ReportModel>(
				model, "isCurrencyVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);
		//planning
		tpg = new JTaskPaneGroup();
		tpg.setTitle(ReportHelper.getStringByKey("report.description.group.planning.header"));
		tpg.setSpecial(true);
		tpg.setAnimated(false);
		tpg.setExpanded(false);
		tpg.add(planningChooserYes);
		tpg.add(planningChooserNo);	
		av = new PropertyAdapter<ReportModel>(
				model, "isPlaningVisible", true);
		PropertyConnector.connectAndUpdate(av, tpg, "visible");	
		taskPaneContainer.add(tpg);		
		
		// xyw(2, 4, 5) spans columns 2 through 6, so the task pane lines up under the whole header
		// row.
		left.add(new JScrollPane(taskPaneContainer), cc.xyw(2, 4, 5) );
		
		Helper.addFillComponents(left, 
				new int[] { 1, 2, 3, 4, 5, 6, 7 }, 
				new int[] { 1, 2, 3, 4, 5 });
	}
	
	/**
	 * Builds a new tree model on each call from what the model's getRootCategories and
	 * getCategories return at that moment; the tree listeners rely on this to refresh.
	 */
	private CategoryTreeModel getCatTreeModel(){
		return new CategoryTreeModel(model.getRootCategories(), 
									 model.getCategories());
	}
	
	/**
	 * Like getCatTreeModel, a fresh model from the current root and full account lists.
	 */
	private AccountTreeModel getAccTreeModel(){
		return new AccountTreeModel( model.getRootAccounts(),
									 model.getAccounts());
	}
	
	public ReportModel getModel() {
		return model;
	}

	public void setModel(ReportModel model) {
		this.model = model;
	}
	
	// report type ids: 0, 1 - gb driven trees, 2 - gb only, 3 - budget driven
	public void setGBandBudgetListeners(){
		// Removing all three first keeps listeners from stacking when the type changes repeatedly;
		// removing one that was never added has no effect. At most one is then attached:
		// GbChangeListener for expenses and income, BudgetChangeListener for budget,
		// GbSimpleChangeListener for account, and none for any other id.
		gbValue.removeValueChangeListener(gbchl);
		gbValue.removeValueChangeListener(gbschl);
		budgetValue.removeValueChangeListener(bchl);
		if( model.getReportType().getId() == Constants.REPORT_TYPE_EXPENCES ||
				model.getReportType().getId() == Constants.REPORT_TYPE_INCOME )
			gbValue.addValueChangeListener(gbchl);
		else if( model.getReportType().getId() == Constants.REPORT_TYPE_BUDGET )
			budgetValue.addValueChangeListener(bchl);
		else if( model.getReportType().getId() == Constants.REPORT_TYPE_ACCOUNT )
			gbValue.addValueChangeListener(gbschl);
	}
	
	/**
	 * Clears old output from the right panel and repaints it, then rewires the listeners for the
	 * new type.
	 */
	private class ReportTypeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			right.removeAll();
			right.update(right.getGraphics());
			setGBandBudgetListeners();
		}
	}
	
	/**
	 * Two-way bridge: field edits are written to the ValueModel and model changes are written back
	 * to the field. The constructor registers it on the model; the caller adds it to the field.
	 */
	private class DateConnector implements ChangeListener, PropertyChangeListener {

		private ValueModel model;
		private DateField container;
		
		public DateConnector( ValueModel vm, DateField cont){
			model = vm;
			container = cont;
			model.addValueChangeListener(this);
		}
		
		public void stateChanged(ChangeEvent event) {			
			model.setValue(container.getValue());
		}

		public void propertyChange(PropertyChangeEvent evt) {
			container.setValue(model.getValue());
		}
	}
	
	private class GbSimpleChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// getSelectedIndex is -1 when nothing is chosen, so the button is enabled only while a
			// gb is selected.
			boolean enabledValue = gbChooser.getSelectedIndex()!=-1 ? true : false;
			engage.setEnabled(enabledValue);
		}
	}
	
	private class GbChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Both trees get fresh models built from the model's lists after the gb value changes.
			categoryTree.setModel(getCatTreeModel() );
			accountsTree.setModel(getAccTreeModel() );
			boolean enabledValue = gbChooser.getSelectedIndex()!=-1 ? true : false;
			engage.setEnabled(enabledValue);
		}
	}
	
	private class BudgetChangeListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			// A null new budget, such as a cleared selection, empties the category tree; any other
			// value rebuilds it.
			if( evt.getNewValue() != null )
				categoryTree.setModel(getCatTreeModel() );
			else
				categoryTree.setModel(null);
			// Both choosers need a selection, so gb index 2 with budget index -1 leaves the button
			// disabled.
			boolean enabledValue = gbChooser.getSelectedIndex()!=-1 && 
			budgetChooser.getSelectedIndex()!=-1 ? true : false;
			engage.setEnabled(enabledValue);
		}
	}
	
	private class CatExpandListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Expands every node whether expandCat became true or false.
			categoryTree.expandAll();
		}
	}

	public IClose getCloaser() {
		return cloaser;
	}

	public void setCloaser(IClose cloaser) {
		this.cloaser = cloaser;
	}

	/**
	 * Reacts to any action event without checking its command; CommonOutputHelper gets the model
	 * and the right panel to build the report into.
	 */
	public void actionPerformed(ActionEvent event) {
   		CommonOutputHelper.createOutputData(model, right);
	}
}
