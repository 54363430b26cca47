/*
 * Builds the application's main Swing toolbar and rebuilds it whenever the shared main model fires
 * a "toolbarChanged" property change. The constructor first creates every button once, each
 * wrapping its own action object. It then fills the toolbar: an optional sponsor advert panel,
 * then groups of buttons for books, accounts, categories, operations, plans, budgets, and
 * sync/fix, and finally the filter component. A button is added only when the environment engine
 * reports it visible. On each change, the listener clears the toolbar and repeats the fill step
 * with the same button instances.
 */
package ru.selvotro.grossbuch2.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch2.gui.buttons.AccountCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.AccountDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.AccountEditAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetEditAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetRemoveAction;
import ru.selvotro.grossbuch2.gui.buttons.CatCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.CatDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.CatEditAction;
import ru.selvotro.grossbuch2.gui.buttons.FixingAction;
import ru.selvotro.grossbuch2.gui.buttons.GbAddAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCleanAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.GbRemoveAction;
import ru.selvotro.grossbuch2.gui.buttons.MobileHelpShowAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationEditAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanProcessAction;
import ru.selvotro.grossbuch2.gui.buttons.SyncAction;
import ru.selvotro.grossbuch2.gui.components.filter.FilterToolBarComponent;

public class MianToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * Each button field is created once in initToolBarComponents and reused on every rebuild, so a
	 * button keeps its action and that action's state across rebuilds.
	 */
	private JButton grossbuchCreateButton;

	private JButton grossbuchIncludeButton;

	private JButton grossbuchExcludeButton;

	private JButton grossbuchCleanButton;

	private JButton grossbuchCloneButton;

	private JButton accountCreateButton;

	private JButton accountEditButton;

	private JButton accountDeleteButton;

	private JButton categoryCreateButton;

	private JButton categoryEditButton;

	private JButton categoryDeleteButton;

	private JButton operationCreateButton;

	private JButton operationEditButton;

	private JButton operationDeleteButton;

	private JButton operationCloneButton;

	private JButton planCreateButton;

	private JButton planEditButton;

	private JButton planDeleteButton;

	private JButton planCloneButton;

	private JButton budgetCreateButton;

	private JButton budgetEditButton;

	private JButton budgetDeleteButton;

	private JButton budgetCloneButton;

	private JButton dataFixButton;

	private JButton dataSyncButton;
	
	private JButton mobileHelpButton;

	private FilterToolBarComponent filterComponent;

	/**
	 * Held in a field, not only installed as the layout, so updateToolBarGraphics can call
	 * layoutContainer on it directly after a rebuild.
	 */
	private DvaToolbarLayout dvaToolbarLayout = new DvaToolbarLayout();

	public MianToolBar() {
		super();
		// Installs the custom layout before any component is added, so every later add goes
		// through it.
		super.setLayout(dvaToolbarLayout);
		setBorder(BorderFactory.createEtchedBorder());
		// Must run before paintToolBarComponents, which adds the button fields and would otherwise
		// add nulls.
		initToolBarComponents();
		paintToolBarComponents();
		// The listener is registered last, so a rebuild cannot start before the toolbar's initial
		// content exists.
		MainModel.getInstance().addPropertyChangeListener("toolbarChanged",
				new ToolBarListener());
	}

	/**
	 * Adds components in a fixed order: advert, then the groups, then the filter component, which
	 * is always last. needToSeparate records whether the current group added anything. A separator
	 * goes in only after a non-empty group and is then reset. For example, if only the account
	 * edit and category create items are visible, the result is accountEdit, separator,
	 * categoryCreate, separator, filter. No separator leads the bar, and none appears between two
	 * empty groups.
	 */
	private void paintToolBarComponents() {
		final EnvEngine eeLink=EnvEngine.getInstance();
		boolean needToSeparate = false;
		// Advert availability is re-queried on every rebuild, so the advert panel can appear or
		// disappear when the toolbar is rebuilt.
		if (AdvertGetter.getInstance().getSponsorAdvert().isAdvertExists()) {
			JPanel advertPanel = new JPanel();

			advertPanel.add(new JLabel(AdvertGetter.getInstance()
					.getSponsorAdvert().getSponsorDescription().getText()));
			JButton advertButton = new JButton();
			advertButton.setIcon(AdvertGetter.getInstance().getSponsorAdvert().getSponsorDescription().getImage());

			// The sponsor advert is fetched again when the button is clicked rather than captured
			// here, so the dialog comes from whatever advert the getter holds at click time.
			advertButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					AdvertGetter.getInstance().getSponsorAdvert().showDialog();
				}
			});

			advertPanel.add(advertButton);
			add(advertPanel);
		} 

		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CREATE)) {
			add(grossbuchCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_INCLUDE)) {
			add(grossbuchIncludeButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_EXCLUDE)) {
			add(grossbuchExcludeButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CLEAN)) {
			add(grossbuchCleanButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CLONE)) {
			add(grossbuchCloneButton);
			needToSeparate = true;
		}

		// Closes the book group; the same check-and-reset pattern follows each later group.
		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_CREATE)) {
			add(accountCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_EDIT)) {
			add(accountEditButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_DELETE)) {
			add(accountDeleteButton);
			needToSeparate = true;
		}

		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_CREATE)) {
			add(categoryCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_EDIT)) {
			add(categoryEditButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_DELETE)) {
			add(categoryDeleteButton);
			needToSeparate = true;
		}

		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_CREATE)) {
			add(operationCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_EDIT)) {
			add(operationEditButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_DELETE)) {
			add(operationDeleteButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_CLONE)) {
			add(operationCloneButton);
			needToSeparate = true;
		}

		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_CREATE)) {
			add(planCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_EDIT)) {
			add(planEditButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_DELETE)) {
			add(planDeleteButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_CLONE)) {
			add(planCloneButton);
			needToSeparate = true;
		}

		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}

		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_CREATE)) {
			add(budgetCreateButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_EDIT)) {
			add(budgetEditButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_DELETE)) {
			add(budgetDeleteButton);
			needToSeparate = true;
		}

		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_CLONE)) {
			add(budgetCloneButton);
			needToSeparate = true;
		}

		// Closes the budget group. The budget clone visibility check above is placed apart from
		// the other budget checks but still counts toward this group's separator.
		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}

		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_SYNC)) {
			add(dataSyncButton);
			needToSeparate = true;
		}
		if (eeLink.getToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_FIX)) {
			add(dataFixButton);
			needToSeparate = true;
		}
		// The separator added here is the one that divides the last visible button group from the
		// filter component.
		if (needToSeparate) {
			addSeparator();
			needToSeparate = false;
		}
		add(filterComponent);
	}

	/**
	 * Every action built here receives the same true flag through isToolbarButton. The help action
	 * is the one exception and is constructed without it. The plan edit button is backed by
	 * PlanProcessAction rather than an edit-named action.
	 */
	private void initToolBarComponents() {
		final boolean isToolbarButton=true;
		grossbuchCreateButton = new JButton(new GbCreateAction(isToolbarButton));
		grossbuchIncludeButton = new JButton(new GbAddAction(isToolbarButton));
		grossbuchExcludeButton = new JButton(new GbRemoveAction(isToolbarButton));
		grossbuchCleanButton = new JButton(new GbCleanAction(isToolbarButton));
		grossbuchCloneButton = new JButton(new GbCloneAction(isToolbarButton));

		accountCreateButton = new JButton(new AccountCreateAction(isToolbarButton));
		accountEditButton = new JButton(new AccountEditAction(isToolbarButton));
		accountDeleteButton = new JButton(new AccountDeleteAction(isToolbarButton));

		categoryCreateButton = new JButton(new CatCreateAction(isToolbarButton));
		categoryEditButton = new JButton(new CatEditAction(isToolbarButton));
		categoryDeleteButton = new JButton(new CatDeleteAction(isToolbarButton));

		operationCreateButton = new JButton(new OperationCreateAction(isToolbarButton));
		operationEditButton = new JButton(new OperationEditAction(isToolbarButton));
		operationDeleteButton = new JButton(new OperationDeleteAction(isToolbarButton));
		operationCloneButton = new JButton(new OperationCloneAction(isToolbarButton));

		planCreateButton = new JButton(new PlanCreateAction(isToolbarButton));
		planEditButton = new JButton(new PlanProcessAction(isToolbarButton));

		planDeleteButton = new JButton(new PlanDeleteAction(isToolbarButton));
		planCloneButton = new JButton(new PlanCloneAction(isToolbarButton));

		budgetCreateButton = new JButton(new BudgetCreateAction(isToolbarButton));
		budgetEditButton = new JButton(new BudgetEditAction(isToolbarButton));
		budgetDeleteButton = new JButton(new BudgetRemoveAction(isToolbarButton));
		budgetCloneButton = new JButton(new BudgetCloneAction(isToolbarButton));
		
		dataSyncButton = new JButton(new SyncAction(isToolbarButton));
		dataFixButton = new JButton(new FixingAction(isToolbarButton));

		// The filter component is created once and re-added on every rebuild, so its contents
		// survive toolbar rebuilds.
		filterComponent = new FilterToolBarComponent();

		mobileHelpButton = new JButton(new MobileHelpShowAction());

	}

	/**
	 * removeAll detaches every child, including separators and the advert panel, before refilling.
	 * Without it, each rebuild would append a second copy of the components.
	 */
	private void repaintToolBarComponents() {
		removeAll();
		paintToolBarComponents();
		updateToolBarGraphics();
	}

	/**
	 * Paints immediately through the component's current Graphics, then runs the custom layout
	 * directly on this toolbar so the refilled components get positions.
	 */
	private void updateToolBarGraphics() {
		paint(getGraphics());
		dvaToolbarLayout.layoutContainer(this);
	}

	/**
	 * Fires for every "toolbarChanged" event and ignores the old and new values. Any such event
	 * rebuilds the whole toolbar.
	 */
	public class ToolBarListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent event) {
			repaintToolBarComponents();
		}

	}
}
