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
	 * Supplies every menu caption by text key.
	 */
	private ResourceManager rm = ResourceManager.getInstance();

	/**
	 * Kept as a field because StateChangeListener adds and removes the base currency submenu here
	 * after construction.
	 */
	private JMenu currencyMI;
	/**
	 * Null whenever the base currency submenu is not attached to currencyMI; only
	 * StateChangeListener sets or clears it.
	 */
	private JMenu currencyBaseListMI = null;

	/**
	 * Builds the bar in fixed order: GrossBuch, sections, sync, income and expenses, planning,
	 * options, reports, an optional advert menu, help. The base currency entry is not built here;
	 * StateChangeListener adds it on a state change.
	 */
	public MainMenu()
   {
		// Reused for each top-level menu. Each menu is added to the bar as soon as it is created,
		// so bar order equals creation order.
		JMenu menuPunkt;

		// 1й пункт :-) (ГроссБух)
		menuPunkt = new JMenu(rm.getTextString("menu.grossbuch"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new PasswordChangeAction()));
		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new CopyCreateAction()));
		menuPunkt.add(new JMenuItem(new CopyUploadAction()));
		menuPunkt.addSeparator();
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

		// The captions of these four submenus come from their actions; currencyMI instead wraps a
		// plain text key.
		JMenu hintPaneMI     = new JMenu(new OptionsSimpleViewAction());
		JMenu dataMI         = new JMenu(new OptionsSimpleDataAction());
		JMenu toolbarMI      = new JMenu(new OptionsSimpleToolBarAction());
		JMenu netMI          = new JMenu(new OptionsSimpleNetAction());
      currencyMI      = new JMenu(new SimpleAction(rm.getTextString("menu.options.currency")));
      currencyMI.add(getCurrencyPrecisionMenuItem());


		// Each checkbox passes the same index to OptionsToolBarAction and to
		// getToolBarMenuItemVisibility; the two must stay equal, or the box shows the state of
		// another button. Indices run from 0 to 24, and menu order does not follow them: clean
		// (18) comes before clone (17), and sync and fix (19, 20) come after the budget group (21
		// to 24).
		JCheckBoxMenuItem toolbarGrossbuchCreateMI  = new JCheckBoxMenuItem(new OptionsToolBarAction(14));
		toolbarGrossbuchCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(14));
      JCheckBoxMenuItem toolbarGrossbuchIncludeMI = new JCheckBoxMenuItem(new OptionsToolBarAction(15));
		toolbarGrossbuchIncludeMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(15));
      JCheckBoxMenuItem toolbarGrossbuchExcludeMI = new JCheckBoxMenuItem(new OptionsToolBarAction(16));
		toolbarGrossbuchExcludeMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(16));
      JCheckBoxMenuItem toolbarGrossbuchCleanMI   = new JCheckBoxMenuItem(new OptionsToolBarAction(18));
      toolbarGrossbuchCleanMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(18));
      JCheckBoxMenuItem toolbarGrossbuchCloneMI   = new JCheckBoxMenuItem(new OptionsToolBarAction(17));
		toolbarGrossbuchCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(17));

	   JCheckBoxMenuItem toolbarAccountCreateMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(0));
	   toolbarAccountCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(0));
	   JCheckBoxMenuItem toolbarAccountEditMI             = new JCheckBoxMenuItem(new OptionsToolBarAction(1));
	   toolbarAccountEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(1));
	   JCheckBoxMenuItem toolbarAccountDeleteMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(2));
	   toolbarAccountDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(2));
	   JCheckBoxMenuItem toolbarCategoryCreateMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(3));
	   toolbarCategoryCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(3));
	   JCheckBoxMenuItem toolbarCategoryEditMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(4));
	   toolbarCategoryEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(4));
	   JCheckBoxMenuItem toolbarCategoryDeleteMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(5));
	   toolbarCategoryDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(5));
	   JCheckBoxMenuItem toolbarOperationCreateMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(6));
	   toolbarOperationCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(6));
	   JCheckBoxMenuItem toolbarOperationEditMI           = new JCheckBoxMenuItem(new OptionsToolBarAction(7));
	   toolbarOperationEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(7));
	   JCheckBoxMenuItem toolbarOperationDeleteMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(8));
	   toolbarOperationDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(8));
	   JCheckBoxMenuItem toolbarOperationCloneMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(9));
	   toolbarOperationCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(9));

      JCheckBoxMenuItem toolbarPOperationCreateMI        = new JCheckBoxMenuItem(new OptionsToolBarAction(10));
      toolbarPOperationCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(10));
      JCheckBoxMenuItem toolbarPOperationEditMI          = new JCheckBoxMenuItem(new OptionsToolBarAction(11));
      toolbarPOperationEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(11));
      JCheckBoxMenuItem toolbarPOperationDeleteMI        = new JCheckBoxMenuItem(new OptionsToolBarAction(12));
      toolbarPOperationDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(12));
      JCheckBoxMenuItem toolbarPOperationCloneMI         = new JCheckBoxMenuItem(new OptionsToolBarAction(13));
      toolbarPOperationCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(13));

      JCheckBoxMenuItem toolbarBudgetCreateMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(21));
      toolbarBudgetCreateMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(21));
      JCheckBoxMenuItem toolbarBudgetEditMI              = new JCheckBoxMenuItem(new OptionsToolBarAction(22));
      toolbarBudgetEditMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(22));
      JCheckBoxMenuItem toolbarBudgetDeleteMI            = new JCheckBoxMenuItem(new OptionsToolBarAction(23));
      toolbarBudgetDeleteMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(23));
      JCheckBoxMenuItem toolbarBudgetCloneMI             = new JCheckBoxMenuItem(new OptionsToolBarAction(24));
      toolbarBudgetCloneMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(24));

      JCheckBoxMenuItem toolbarDataSyncMI                = new JCheckBoxMenuItem(new OptionsToolBarAction(19));
      toolbarDataSyncMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(19));
      JCheckBoxMenuItem toolbarDataFixMI                 = new JCheckBoxMenuItem(new OptionsToolBarAction(20));
      toolbarDataFixMI.setSelected(EnvEngine.getInstance().getToolBarMenuItemVisibility(20));

      // Display order of the toolbar submenu, grouped by separators; it is independent of the
      // indices above.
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

      // These checkboxes, like the toolbar ones, read EnvEngine once at construction; this class
      // does not refresh them later.
      JCheckBoxMenuItem viewHelpPaneMI    = new JCheckBoxMenuItem(new ViewHelpPanelAction());
		viewHelpPaneMI.setSelected(EnvEngine.getInstance().isHelpPanelVisible());
		JCheckBoxMenuItem viewHelpInDialogMI = new JCheckBoxMenuItem(new ViewHelpInDialogAction());
		viewHelpInDialogMI.setSelected(EnvEngine.getInstance().isHelpInDialogVisible());

      hintPaneMI.add(viewHelpPaneMI);
      hintPaneMI.add(viewHelpInDialogMI);

	   JCheckBoxMenuItem optimizeMI = new JCheckBoxMenuItem(new ViewAutoFinalizeAction());
		optimizeMI.setSelected(EnvEngine.getInstance().isAutoFinalize());
		JCheckBoxMenuItem auCheckMI  = new JCheckBoxMenuItem(new OptionsAutoUpdateCheckAction());
		auCheckMI.setSelected(EnvEngine.getInstance().isAutoVersionCheck());

		SpecialMenuItem collMI = new SpecialMenuItem(new OptCollTypeAction());
		dataMI.add(optimizeMI);
		dataMI.add(collMI);

		JMenuItem netProxyMI   = new JMenuItem(new OptionsProxyConfigAction(true));
		netMI.add(netProxyMI);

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
		// The auto update check sits directly in the options menu rather than in one of its
		// submenus.
		menuPunkt.add(auCheckMI);

		// 7й пункт (Отчеты)
		menuPunkt = new JMenu(rm.getTextString("menu.report"));
		add(menuPunkt);

		menuPunkt.add(new JMenuItem(new ReportExpencesAction()));
		menuPunkt.add(new JMenuItem(new ReportIncomeAction()));
		menuPunkt.add(new JMenuItem(new ReportBalanceAction()));
		menuPunkt.add(new JMenuItem(new ReportBudgetAction()));

		menuPunkt.addSeparator();
		menuPunkt.add(new JMenuItem(new FullReportAction()));


      // ADVERT
      if (JournalAdvert.getInstance().hasArticles())
         add (  AdvertGetter.getInstance().getJournalAdvert()  );

		// 8й пункт (Помощь)
		menuPunkt = new JMenu(rm.getTextString("menu.help"));
		// The help menu is always last. Whether it is the eighth or ninth entry depends on the
		// advert menu, which is added just before it only when the journal has articles.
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

		// Registered last, after currencyMI exists, because the listener writes into it. Until the
		// first "selection" change arrives, the base currency submenu is absent even if the
		// current state is already 1.
		MainModel.getInstance().addPropertyChangeListener("selection", new StateChangeListener());
   }

   /**
    * Builds the precision radio submenu with one, two and zero digits, in that order; the button
    * group keeps at most one of them checked.
    */
   private JMenu getCurrencyPrecisionMenuItem() {
      JMenu currencyPrecisionMI = new JMenu(rm.getTextString("menu.options.currency.precision"));
      ButtonGroup currencyPrecisionMIGroup = new ButtonGroup();

		JRadioButtonMenuItem currencyPrecisionOneDigitMI = new JRadioButtonMenuItem(new CurrencyPrecisionAction(1));
      JRadioButtonMenuItem currencyPrecisionTwoDigitMI = new JRadioButtonMenuItem(new CurrencyPrecisionAction(2));
	 	JRadioButtonMenuItem currencyPrecisionWODigitMI  = new JRadioButtonMenuItem(new CurrencyPrecisionAction(0));

	 	// Checks the entry equal to the stored digit format. A stored value other than 0, 1 or 2
	 	// leaves all three unchecked.
	 	currencyPrecisionOneDigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == 1);
	 	currencyPrecisionTwoDigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == 2);
      currencyPrecisionWODigitMI.setSelected(EnvEngine.getInstance().getDigitFormatValue() == 0);

      currencyPrecisionMIGroup.add(currencyPrecisionOneDigitMI);
      currencyPrecisionMIGroup.add(currencyPrecisionTwoDigitMI);
      currencyPrecisionMIGroup.add(currencyPrecisionWODigitMI);

		currencyPrecisionMI.add(currencyPrecisionOneDigitMI);
      currencyPrecisionMI.add(currencyPrecisionTwoDigitMI);
	 	currencyPrecisionMI.add(currencyPrecisionWODigitMI);

      return currencyPrecisionMI;
   }

   /**
    * Builds a radio submenu with one entry per configured currency; choosing an entry runs
    * BaseCurrencyAction for that currency.
    */
   private JMenu getBaseCurrencyMenuItem() {

      ButtonGroup bgLink = new ButtonGroup();
      JRadioButtonMenuItem currentCurrencyMenuItem = null;
      CurrencyItem currentCurrencyItem = null;

      JMenu currencyBaseMI = new JMenu(rm.getTextString("menu.options.currency.base"));

      ArrayList<CurrencyItem> currencyList = CurrencyConfig.getInstance().getCurrencyList();
      int currencyListSize = currencyList.size();
      // An empty currency list yields an empty submenu. Items keep the list's order.
      for (int i = 0 ; i < currencyListSize ; i++) {
         currentCurrencyItem = currencyList.get(i);
         currentCurrencyMenuItem = new JRadioButtonMenuItem(new BaseCurrencyAction(currentCurrencyItem));
         bgLink.add(currentCurrencyMenuItem);
         // Names are compared ignoring case. If no currency matches, no item is checked; if
         // several match, the button group leaves only the last of them checked. The base currency
         // is looked up again on every pass.
         if (currentCurrencyItem.getName().equalsIgnoreCase(CurrencyConfig.getInstance().getBaseCurrencyItem().getName()))
           currentCurrencyMenuItem.setSelected(true);
         currencyBaseMI.add(currentCurrencyMenuItem);
      }

      return currencyBaseMI;
   }

   /**
    * Shows the base currency submenu under the currency options only while the selection's current
    * state is 1, and removes it in any other state.
    */
   private class StateChangeListener implements PropertyChangeListener {
   	public void propertyChange(PropertyChangeEvent event)
   	{
   		// Reacts only when the selection really changes; equal old and new values leave the
   		// currency menu untouched. The old value is dereferenced here, so every "selection" event
   		// reaching this listener must carry a non-null old value.
   		if (!event.getOldValue().equals(event.getNewValue()))
   		{
   		   StateSelection selection = MainModel.getInstance().getSelection();

            // the base currency submenu is shown only in state 1
            if (selection.getCurrentState() == 1) {
               // The submenu is built once each time state 1 is entered. Its currency list and
               // checked item reflect CurrencyConfig at that moment, and changes made while
               // staying in state 1 are not shown until the state is left and entered again.
               if (currencyBaseListMI == null) {
                  currencyBaseListMI = getBaseCurrencyMenuItem();
                  // Appended after the precision submenu, so it is always the last entry of the
                  // currency menu.
                  currencyMI.add(currencyBaseListMI);
               }
            } else {
               // Removing and nulling together keep the rule that currencyBaseListMI is non-null
               // exactly when the submenu is attached to currencyMI. The next entry into state 1
               // then rebuilds it from scratch.
               if (currencyBaseListMI != null) {
                  currencyMI.remove(currencyBaseListMI);
                  currencyBaseListMI = null;
               }
            }

   		}
   	}
   }

}
