/*
 * Builds the application's whole menu bar once, in the constructor, as eight text menus plus an
 * optional advert menu, placed left to right in the order of the add calls. Most entries wrap an
 * action object, and their labels come from ResourceManager text keys. Check-box and radio entries
 * read their starting ticks from the EnvEngine singleton when they are built, and nothing here
 * refreshes them later. The currency options menu is kept in a field so that a listener on
 * MainModel's "selection" property can attach a base-currency list while the state is STATE_NORMAL
 * and detach it in any other state, rebuilding it from CurrencyConfig each time it is attached.
 */
package ru.selvotro.grossbuch2.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.advert.journal.JournalAdvert;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.tips.HistoryAction;
import ru.selvotro.grossbuch2.gui.buttons.AccountCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.AccountDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.AccountEditAction;
import ru.selvotro.grossbuch2.gui.buttons.BaseCurrencyAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetEditAction;
import ru.selvotro.grossbuch2.gui.buttons.BudgetRemoveAction;
import ru.selvotro.grossbuch2.gui.buttons.CatCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.CatDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.CatEditAction;
import ru.selvotro.grossbuch2.gui.buttons.CopyCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.CopyUploadAction;
import ru.selvotro.grossbuch2.gui.buttons.CurrencyPrecisionAction;
import ru.selvotro.grossbuch2.gui.buttons.ExitAction;
import ru.selvotro.grossbuch2.gui.buttons.FixingAction;
import ru.selvotro.grossbuch2.gui.buttons.FullReportAction;
import ru.selvotro.grossbuch2.gui.buttons.GbAddAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCleanAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.GbCurrencyAddAction;
import ru.selvotro.grossbuch2.gui.buttons.GbRemoveAction;
import ru.selvotro.grossbuch2.gui.buttons.GbsAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpAboutAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpFirstStartAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpLisenseAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpPanelAction;
import ru.selvotro.grossbuch2.gui.buttons.HelpSupportAction;
import ru.selvotro.grossbuch2.gui.buttons.ImportOldDataAction;
import ru.selvotro.grossbuch2.gui.buttons.LogoffAction;
import ru.selvotro.grossbuch2.gui.buttons.MobileHelpAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.OperationEditAction;
import ru.selvotro.grossbuch2.gui.buttons.OptCollTypeAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsAutoUpdateCheckAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsProxyConfigAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsSimpleDataAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsSimpleNetAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsSimpleToolBarAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsSimpleViewAction;
import ru.selvotro.grossbuch2.gui.buttons.OptionsToolBarAction;
import ru.selvotro.grossbuch2.gui.buttons.PasswordChangeAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanCloneAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanCreateAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanDeleteAction;
import ru.selvotro.grossbuch2.gui.buttons.PlanProcessAction;
import ru.selvotro.grossbuch2.gui.buttons.ReportBalanceAction;
import ru.selvotro.grossbuch2.gui.buttons.ReportBudgetAction;
import ru.selvotro.grossbuch2.gui.buttons.ReportExpencesAction;
import ru.selvotro.grossbuch2.gui.buttons.ReportIncomeAction;
import ru.selvotro.grossbuch2.gui.buttons.SimpleAction;
import ru.selvotro.grossbuch2.gui.buttons.SyncAction;
import ru.selvotro.grossbuch2.gui.buttons.ViewAutoFinalizeAction;
import ru.selvotro.grossbuch2.gui.buttons.ViewHelpInDialogAction;
import ru.selvotro.grossbuch2.gui.buttons.ViewHelpPanelAction;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.utils.SpecialMenuItem;

/**
   * Главное меню для режима с разделами
   * */
public class MainMenu extends JMenuBar {

	private static final long serialVersionUID = 1L;
	/**
	 * One ResourceManager instance is fetched at construction and serves every label lookup, in
	 * the constructor and in both helper methods.
	 */
	private ResourceManager rm = ResourceManager.getInstance();

	/**
	 * Kept as a field, unlike the other submenus, because the selection listener adds and removes
	 * the base-currency list on it long after the constructor has finished.
	 */
	private JMenu currencyMI;
	/**
	 * Null means the base-currency list is not attached to currencyMI; non-null is the list that
	 * is attached now. The listener relies on this to avoid adding a second copy or removing one
	 * that is absent.
	 */
	private JMenu currencyBaseListMI = null;

	/**
	 * The order of the add calls fixes the menu order. The selection listener is registered last,
	 * so the base-currency list appears only after the first "selection" change whose old and new
	 * values differ, even if the state is already normal when the bar is built.
	 */
	public MainMenu()
   {
		JMenu menuPunkt;

		// 1й пункт :-) (ГроссБух)
		menuPunkt = new JMenu(rm.getTextString("menu.grossbuch"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new PasswordChangeAction()));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new CopyCreateAction()));
		menuPunkt.add(new JMenuItem(new CopyUploadAction()));
		menuPunkt.addSeparator();
		// A nested submenu: the import entries sit one level below the first menu, between two
		// separators.
		JMenu importMenuPunkt = new JMenu (rm.getTextString("menu.grossbuch.import"));

		importMenuPunkt.add(new JMenuItem (new ImportOldDataAction()));
		menuPunkt.add (importMenuPunkt);
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new LogoffAction()));
		menuPunkt.add(new JMenuItem(new ExitAction()));

		// 2й пункт (Разделы)
		menuPunkt = new JMenu(rm.getTextString("menu.gb"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new GbCreateAction(false)));
		menuPunkt.add(new JMenuItem(new GbAddAction(false)));
		menuPunkt.add(new JMenuItem(new GbRemoveAction(false)));
		menuPunkt.add(new JMenuItem(new GbCleanAction(false)));
		menuPunkt.add(new JMenuItem(new GbCloneAction(false)));
		menuPunkt.add(new JMenuItem(new GbCurrencyAddAction()));
		menuPunkt.add(new JMenuItem(new GbsAction()));
 		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new MobileHelpAction()));

		// 3й пункт (Синхронизация)
		menuPunkt = new JMenu(rm.getTextString("menu.sync"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new SyncAction(false)));
		menuPunkt.add(new JMenuItem(new FixingAction(false)));

		// 4 пункт (Доходы и расходы)
		menuPunkt = new JMenu(rm.getTextString("menu.incsp"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new AccountCreateAction(false)));
		menuPunkt.add(new JMenuItem(new AccountDeleteAction(false)));
		menuPunkt.add(new JMenuItem(new AccountEditAction(false)));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new CatCreateAction(false)));
		menuPunkt.add(new JMenuItem(new CatDeleteAction(false)));
		menuPunkt.add(new JMenuItem(new CatEditAction(false)));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new OperationCreateAction(false)));
		menuPunkt.add(new JMenuItem(new OperationDeleteAction(false)));
		menuPunkt.add(new JMenuItem(new OperationEditAction(false)));
		menuPunkt.add(new JMenuItem(new OperationCloneAction(false)));

		// 5й пункт (Планирование)
		menuPunkt = new JMenu(rm.getTextString("menu.planbudget"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new PlanCreateAction(false)));
		menuPunkt.add(new JMenuItem(new PlanProcessAction(false)));
		menuPunkt.add(new JMenuItem(new PlanCloneAction(false)));
		menuPunkt.add(new JMenuItem(new PlanDeleteAction(false)));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new BudgetCreateAction(false)));
		menuPunkt.add(new JMenuItem(new BudgetEditAction(false)));
		menuPunkt.add(new JMenuItem(new BudgetCloneAction(false)));
		menuPunkt.add(new JMenuItem(new BudgetRemoveAction(false)));

		// 6й пункт (Настройка)
		menuPunkt = new JMenu(rm.getTextString("menu.options"));
		add(menuPunkt);

		// These four options submenus take their text from action objects rather than plain
		// strings; they are filled further down and attached to the options menu only at the end
		// of this block.
		JMenu hintPaneMI     = new JMenu(new OptionsSimpleViewAction());
		JMenu dataMI         = new JMenu(new OptionsSimpleDataAction());
		JMenu toolbarMI      = new JMenu(new OptionsSimpleToolBarAction());
		JMenu netMI          = new JMenu(new OptionsSimpleNetAction());
      // Stored in the field, not a local, because the selection listener needs it later.
      currencyMI      = new JMenu(new SimpleAction(rm.getTextString("menu.options.currency")));
      // The precision submenu is added first, so it always stays the first child; the
      // base-currency list, when attached, is appended after it.
      currencyMI.add(getCurrencyPrecisionMenuItem());


		// Each toolbar check box pairs an OptionsToolBarAction keyed by a TB_MI_ constant with the
		// saved visibility read for that same constant. Both calls must use the same key, or the
		// tick would show the state of a different toolbar button.
		JCheckBoxMenuItem toolbarGrossbuchCreateMI  = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_GROSSBUCH_CREATE));
		toolbarGrossbuchCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CREATE));
      JCheckBoxMenuItem toolbarGrossbuchIncludeMI = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_GROSSBUCH_INCLUDE));
		toolbarGrossbuchIncludeMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_INCLUDE));
      JCheckBoxMenuItem toolbarGrossbuchExcludeMI = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_GROSSBUCH_EXCLUDE));
		toolbarGrossbuchExcludeMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_EXCLUDE));
      JCheckBoxMenuItem toolbarGrossbuchCleanMI   = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_GROSSBUCH_CLEAN));
      toolbarGrossbuchCleanMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CLEAN));
      JCheckBoxMenuItem toolbarGrossbuchCloneMI   = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_GROSSBUCH_CLONE));
		toolbarGrossbuchCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_GROSSBUCH_CLONE));

	   // Account, category and operation toggles follow the same key-pairing pattern as the
	   // previous block.
	   JCheckBoxMenuItem toolbarAccountCreateMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_ACCOUNT_CREATE));
	   toolbarAccountCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_CREATE));
	   JCheckBoxMenuItem toolbarAccountEditMI             = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_ACCOUNT_EDIT));
	   toolbarAccountEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_EDIT));
	   JCheckBoxMenuItem toolbarAccountDeleteMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_ACCOUNT_DELETE));
	   toolbarAccountDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_ACCOUNT_DELETE));
	   JCheckBoxMenuItem toolbarCategoryCreateMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_CATEGORY_CREATE));
	   toolbarCategoryCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_CREATE));
	   JCheckBoxMenuItem toolbarCategoryEditMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_CATEGORY_EDIT));
	   toolbarCategoryEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_EDIT));
	   JCheckBoxMenuItem toolbarCategoryDeleteMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_CATEGORY_DELETE));
	   toolbarCategoryDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_CATEGORY_DELETE));
	   JCheckBoxMenuItem toolbarOperationCreateMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_OPERATION_CREATE));
	   toolbarOperationCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_CREATE));
	   JCheckBoxMenuItem toolbarOperationEditMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_OPERATION_EDIT));
	   toolbarOperationEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_EDIT));
	   JCheckBoxMenuItem toolbarOperationDeleteMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_OPERATION_DELETE));
	   toolbarOperationDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_DELETE));
	   JCheckBoxMenuItem toolbarOperationCloneMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_OPERATION_CLONE));
	   toolbarOperationCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_OPERATION_CLONE));

      // The POPERATION keys form their own group, separate from the OPERATION keys above, and get
      // their own separator-bounded block in the menu.
      JCheckBoxMenuItem toolbarPOperationCreateMI        = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_POPERATION_CREATE));
      toolbarPOperationCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_CREATE));
      JCheckBoxMenuItem toolbarPOperationEditMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_POPERATION_EDIT));
      toolbarPOperationEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_EDIT));
      JCheckBoxMenuItem toolbarPOperationDeleteMI        = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_POPERATION_DELETE));
      toolbarPOperationDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_DELETE));
      JCheckBoxMenuItem toolbarPOperationCloneMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_POPERATION_CLONE));
      toolbarPOperationCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_POPERATION_CLONE));

      JCheckBoxMenuItem toolbarBudgetCreateMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_BUDGET_CREATE));
      toolbarBudgetCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_CREATE));
      JCheckBoxMenuItem toolbarBudgetEditMI              = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_BUDGET_EDIT));
      toolbarBudgetEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_EDIT));
      JCheckBoxMenuItem toolbarBudgetDeleteMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_BUDGET_DELETE));
      toolbarBudgetDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_DELETE));
      JCheckBoxMenuItem toolbarBudgetCloneMI             = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_BUDGET_CLONE));
      toolbarBudgetCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_BUDGET_CLONE));

      // The sync and fix toggles close the list of toolbar keys.
      JCheckBoxMenuItem toolbarDataSyncMI                = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_DATA_SYNC));
      toolbarDataSyncMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_SYNC));
      JCheckBoxMenuItem toolbarDataFixMI                 = new JCheckBoxMenuItem(new OptionsToolBarAction(EnvEngine.TB_MI_DATA_FIX));
      toolbarDataFixMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(EnvEngine.TB_MI_DATA_FIX));

      // The add order and the separators here define the visible grouping: five book entries, then
      // accounts, categories, operations, the POPERATION group, budgets and data. A separator also
      // follows the last group.
      toolbarMI.add(toolbarGrossbuchCreateMI);
      toolbarMI.add(toolbarGrossbuchIncludeMI);
      toolbarMI.add(toolbarGrossbuchExcludeMI);
      toolbarMI.add(toolbarGrossbuchCleanMI);
      toolbarMI.add(toolbarGrossbuchCloneMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarAccountCreateMI);
      toolbarMI.add(toolbarAccountEditMI);
      toolbarMI.add(toolbarAccountDeleteMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarCategoryCreateMI);
      toolbarMI.add(toolbarCategoryEditMI);
      toolbarMI.add(toolbarCategoryDeleteMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarOperationCreateMI);
      toolbarMI.add(toolbarOperationEditMI);
      toolbarMI.add(toolbarOperationDeleteMI);
      toolbarMI.add(toolbarOperationCloneMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarPOperationCreateMI);
      toolbarMI.add(toolbarPOperationEditMI);
      toolbarMI.add(toolbarPOperationDeleteMI);
      toolbarMI.add(toolbarPOperationCloneMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarBudgetCreateMI);
      toolbarMI.add(toolbarBudgetEditMI);
      toolbarMI.add(toolbarBudgetDeleteMI);
      toolbarMI.add(toolbarBudgetCloneMI);
      toolbarMI.addSeparator();
      toolbarMI.add(toolbarDataSyncMI);
      toolbarMI.add(toolbarDataFixMI);
      toolbarMI.addSeparator();

      // Both help-display toggles start from EnvEngine flags read once here; later changes made
      // elsewhere do not re-tick them.
      JCheckBoxMenuItem viewHelpPaneMI    = new JCheckBoxMenuItem(new ViewHelpPanelAction());
		viewHelpPaneMI.setSelected(EnvEngine.getInstance().isHelpPanelVisible());
		JCheckBoxMenuItem viewHelpInDialogMI = new JCheckBoxMenuItem(new ViewHelpInDialogAction());
		viewHelpInDialogMI.setSelected(EnvEngine.getInstance().isHelpInDialogVisible());

      hintPaneMI.add(viewHelpPaneMI);
      hintPaneMI.add(viewHelpInDialogMI);

	   // The auto-finalize toggle is placed in the data submenu, while the auto-update check box
	   // is added directly to the options menu at its end.
	   JCheckBoxMenuItem optimizeMI = new JCheckBoxMenuItem(new ViewAutoFinalizeAction());
		optimizeMI.setSelected(EnvEngine.getInstance().isAutoFinalize());
		JCheckBoxMenuItem auCheckMI  = new JCheckBoxMenuItem(new OptionsAutoUpdateCheckAction());
		auCheckMI.setSelected(EnvEngine.getInstance().isAutoVersionCheck());

		// The collection-type entry uses SpecialMenuItem instead of a plain JMenuItem and sits
		// below the auto-finalize toggle in the data submenu.
		SpecialMenuItem collMI = new SpecialMenuItem(new OptCollTypeAction());
		dataMI.add(optimizeMI);
		dataMI.add(collMI);

		JMenuItem netProxyMI   = new JMenuItem(new OptionsProxyConfigAction(true));
		netMI.add(netProxyMI);

		// Options menu layout from top to bottom: hints, data, toolbar, currency, network, then
		// the update-check toggle, with each pair divided by a separator.
		menuPunkt.add(hintPaneMI);
		menuPunkt.addSeparator();
		menuPunkt.add(dataMI);
		menuPunkt.addSeparator();
		menuPunkt.add(toolbarMI);
		menuPunkt.addSeparator();
      menuPunkt.add(currencyMI);
	  	menuPunkt.addSeparator();
		menuPunkt.add(netMI);
		menuPunkt.addSeparator();
		menuPunkt.add(auCheckMI);

		// 7й пункт (Отчеты)
		menuPunkt = new JMenu(rm.getTextString("menu.report"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new ReportExpencesAction()));
		menuPunkt.add(new JMenuItem(new ReportIncomeAction()));
		menuPunkt.add(new JMenuItem(new ReportBalanceAction()));
		menuPunkt.add(new JMenuItem(new ReportBudgetAction()));

		menuPunkt.addSeparator();
		// The full report sits apart from the four single reports, below a separator.
		menuPunkt.add(new JMenuItem(new FullReportAction()));


      // ADVERT
      if (JournalAdvert.getInstance().hasArticles())
         add (  AdvertGetter.getInstance().getJournalAdvert()  );

		// 8й пункт (Помощь)
		menuPunkt = new JMenu(rm.getTextString("menu.help"));
		// The help menu is added after the optional advert menu, so it stays the last menu on the
		// bar whether or not the advert is present.
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new HelpFirstStartAction()));
		menuPunkt.add(new JMenuItem(new HelpPanelAction()));
		menuPunkt.add(new JMenuItem(new HelpLisenseAction()));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new HelpSupportAction()));
      menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new HistoryAction()));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new HelpAboutAction()));

		// This listener only watches the "selection" property. It keeps a reference to this menu
		// bar through the inner class, so the model keeps the bar reachable for as long as the
		// listener stays registered.
		MainModel.getInstance().addPropertyChangeListener("selection", new StateChangeListener());
   }

   /**
    * Builds the rounding submenu once, at construction. It holds three radio items for the
    * one-digit, two-digit and WO_DIGIT formats, grouped so that only one can be ticked at a time.
    */
   private JMenu getCurrencyPrecisionMenuItem() {
      JMenu currencyPrecisionMI = new JMenu(rm.getTextString("menu.options.currency.precision"));
      ButtonGroup currencyPrecisionMIGroup = new ButtonGroup();

		JRadioButtonMenuItem currencyPrecisionOneDigitMI = new JRadioButtonMenuItem(new CurrencyPrecisionAction(EnvEngine.ONE_DIGIT_FORMAT));
      JRadioButtonMenuItem currencyPrecisionTwoDigitMI = new JRadioButtonMenuItem(new CurrencyPrecisionAction(EnvEngine.TWO_DIGIT_FORMAT));
	 	JRadioButtonMenuItem currencyPrecisionWODigitMI  = new JRadioButtonMenuItem(new CurrencyPrecisionAction(EnvEngine.WO_DIGIT_FORMAT));

	 	// Each item is ticked by comparing the stored format value with its own constant. If the
	 	// stored value matches none of the three, the submenu opens with nothing ticked.
	 	currencyPrecisionOneDigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == EnvEngine.ONE_DIGIT_FORMAT);
	 	currencyPrecisionTwoDigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == EnvEngine.TWO_DIGIT_FORMAT);
      currencyPrecisionWODigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == EnvEngine.WO_DIGIT_FORMAT);

      // The ButtonGroup only enforces one tick at a time and adds nothing to the screen; the items
      // still have to be added to the submenu separately below.
      currencyPrecisionMIGroup.add(currencyPrecisionOneDigitMI);
      currencyPrecisionMIGroup.add(currencyPrecisionTwoDigitMI);
      currencyPrecisionMIGroup.add(currencyPrecisionWODigitMI);

		currencyPrecisionMI.add(currencyPrecisionOneDigitMI);
      currencyPrecisionMI.add(currencyPrecisionTwoDigitMI);
	 	currencyPrecisionMI.add(currencyPrecisionWODigitMI);

      return currencyPrecisionMI;
   }

   /**
    * Builds a new base-currency submenu on every call, with one radio item per CurrencyConfig
    * entry in list order. The entry whose name matches the base currency's name, ignoring case, is
    * ticked. For example, with the list RUB, USD, EUR and a base named "usd", the second item is
    * ticked. An empty list gives an empty submenu.
    */
   private JMenu getBaseCurrencyMenuItem() {

      ButtonGroup bgLink = new ButtonGroup();
      JRadioButtonMenuItem currentCurrencyMenuItem = null;
      CurrencyItem currentCurrencyItem = null;

      JMenu currencyBaseMI = new JMenu(rm.getTextString("menu.options.currency.base"));

      // The list is read afresh on each call, so any currencies added since the last build show up
      // when the submenu is rebuilt.
      ArrayList<CurrencyItem> currencyList = CurrencyConfig.getInstance().getCurrencyList();
      int currencyListSize = currencyList.size();
      for (int i = 0 ; i < currencyListSize ; i++) {
         currentCurrencyItem = currencyList.get(i);
         currentCurrencyMenuItem = new JRadioButtonMenuItem(new BaseCurrencyAction(currentCurrencyItem));
         // The item joins the group before it may be ticked. If two names match ignoring case,
         // ticking the later one clears the earlier, so the last match in list order stays
         // selected.
         bgLink.add(currentCurrencyMenuItem);
         // getBaseCurrencyItem() is called again on every pass and compared by name only, not by
         // object identity.
         if (currentCurrencyItem.getName().equalsIgnoreCase(CurrencyConfig.getInstance().getBaseCurrencyItem().getName()))
           currentCurrencyMenuItem.setSelected(true);
         // Items are appended in the same order as the currency list.
         currencyBaseMI.add(currentCurrencyMenuItem);
      }

      return currencyBaseMI;
   }

   /**
    * A non-static inner class, so it reads and writes the enclosing bar's currencyMI and
    * currencyBaseListMI fields directly. It runs each time the model reports a "selection" change.
    */
   private class StateChangeListener implements PropertyChangeListener {
   	public void propertyChange(PropertyChangeEvent event)
   	{
   		// Work happens only when the old and new values differ by equals(); an event that carries
   		// the same value again leaves the menu as it is.
   		if (!event.getOldValue().equals(event.getNewValue()))
   		{
   		   // The state is read from the model's current selection, not from the event's values.
   		   StateSelection selection = MainModel.getInstance().getSelection();

            // the base currency submenu is shown only in state 1
            if (selection.getCurrentState() == StateSelection.STATE_NORMAL) {
               // The null check makes repeated normal-state events harmless: the list is added
               // once and not duplicated.
               if (currencyBaseListMI == null) {
                  // Built at the moment it is attached, so it reflects the currency list and base
                  // currency as they are now.
                  currencyBaseListMI = getBaseCurrencyMenuItem();
                  currencyMI.add(currencyBaseListMI);
               }
            } else {
               // Leaving the normal state detaches the list and clears the field. For example,
               // normal, then another state, then normal again gives add, remove, and a fresh
               // build with current data.
               if (currencyBaseListMI != null) {
                  currencyMI.remove(currencyBaseListMI);
                  currencyBaseListMI = null;
               }
            }

   		}
   	}
   }

}
