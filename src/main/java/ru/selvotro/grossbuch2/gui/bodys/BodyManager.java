package ru.selvotro.grossbuch2.gui.bodys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch.gui.utils.UIFSplitPane;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accounts.AccountsPanel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountsModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.decorators.AccountMainDecorator;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetsModel;
import ru.selvotro.grossbuch2.gui.bodys.budgets.BudgetsPanel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoriesModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoriesPanel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoriesPanelGB;
import ru.selvotro.grossbuch2.gui.bodys.categories.decorator.CategoryGBDecorator;
import ru.selvotro.grossbuch2.gui.bodys.dirty.DirtyPanel;
import ru.selvotro.grossbuch2.gui.bodys.help.HelpContent;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsPanel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsPanelAccount;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationsPanelCategory;
import ru.selvotro.grossbuch2.gui.bodys.operations.decorators.OperationAccountDecorator;
import ru.selvotro.grossbuch2.gui.bodys.operations.decorators.OperationCategoryDecorator;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlansModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlansPanel;
import ru.selvotro.grossbuch2.gui.bodys.sms.SMSDataModel;
import ru.selvotro.grossbuch2.gui.bodys.sms.SmsPanel;
import ru.selvotro.grossbuch2.gui.bodys.welcome.WelcomePanel;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.BudgetSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.CatsSelection;
import ru.selvotro.grossbuch2.gui.selections.GBCatSelection;
import ru.selvotro.grossbuch2.gui.selections.OperationsSelected;
import ru.selvotro.grossbuch2.gui.selections.PlanSelection;
import ru.selvotro.grossbuch2.gui.selections.SMSSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

/**
 * this class should hold all initialized body panels and show or hide them taking into consideration
 * selections from tree etc and other events.
 * @see MainModel
 */
public class BodyManager extends JPanel {

	/**
	 * generated SUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * logging
	 */
	Logger log = Logger.getLogger ( BodyManager.class.getName() );
	
	/**
	 * help panel
	 */
	private SimpleInternalFrame help;
		
	/**
	 * holder for bodies
	 */
	private JPanel holder;
	
	/**
	 * WelcomePanel for first show
	 */
	private WelcomePanel wp;
	
	/**
	 * this panel will be used to hold tabs with infos for each account 
	 */
	private AccountsPanel ap;
	
	/**
	 * this panel will be used to hold tabs with infos for each category
	 */
	private CategoriesPanel cp;
	
	/**
	 * this panel will be used to hold table with all operations
	 */
	private OperationsPanel opsp;
	
	/**
	 * this panel isused to hold info about plans 
	 */
	private PlansPanel plp;
	
	/**
	 * this panel isused to hold info about budgets
	 */
	private BudgetsPanel bap;
	
	/**
	 * panel for tests
	 */
	private EmptyPanel testPanel;
	
	/**
	 * panel holding information how to resolve DirtyState 
	 */
	private DirtyPanel dirtypanel;
	
	/**
	 * SMS Panel
	 */
	private SmsPanel smsPanel;
	
	/**
	 * this is placeholder for all CategoriesPanelGB panels
	 */
	private Vector<CategoriesPanelGB> gbCatsHolder = new Vector<CategoriesPanelGB>();
	
	/**
	 * this is placeholder for all OperationsPanelAccount based OperationPanels
	 */
	private Vector<OperationsPanelAccount> operAccsHolder = new Vector<OperationsPanelAccount>();

	/**
	 * this is placeholder for all OperationsPanelCategory based OperationPanels
	 */
	private Vector<OperationsPanelCategory> operCatsHolder = new Vector<OperationsPanelCategory>();
	
	/**
	 * default constructor
	 */
	public BodyManager() {
		// BorderLayout so the single child added by updateHelpVisibility, either holder or the
		// split pane, fills this panel.
		setLayout( new BorderLayout() );
		
		//initialize holder
		holder = new JPanel();
		// Bodies are added without a constraint, so they go to the center; every switch calls
		// removeAll first, so holder has only one body child at a time.
		holder.setLayout( new BorderLayout() );
		
		//initialize help
		help = new HelpContent();
		
		//initialize WelcomePanel
		wp = new WelcomePanel();
		
		//initialize AccountsPanel and CategoriesPanel
		ap = new AccountsPanel( new AccountsModel( new AccountMainDecorator( MainModel.getInstance().getAccModel().getListModel() ) ) );
		cp = new CategoriesPanel( new CategoriesModel( MainModel.getInstance().getCatModel().getListModel() ) );
		
		//initialize OperationsPanel
		opsp = new OperationsPanel( new OperationsModel( MainModel.getInstance().getOperModel().getListModel() ) );
		
		//initialize PlansPanel
		plp = new PlansPanel( new PlansModel( MainModel.getInstance().getPlanModel().getPlanListModel() ) );
		
		//initialize BudgetsPanel
		bap = new BudgetsPanel( new BudgetsModel( MainModel.getInstance().getBudgetModel().getBudgetListModel() ) );
		
		//initialize DirtyPanel
		dirtypanel = new DirtyPanel();
		
		//initialize smsPanel
		smsPanel = new SmsPanel( new SMSDataModel() );
		
		//initialize testPanel
		testPanel = new EmptyPanel();
		
		//adding listeners
		MainModel.getInstance().addPropertyChangeListener( "helpContextShow", new HelpVisibilityChangeListener() );
		// Listeners are registered before the initial updates below, which read MainModel directly
		// rather than waiting for an event.
		MainModel.getInstance().addPropertyChangeListener( "selection", new StateChangeListener() );
		MainModel.getInstance().addPropertyChangeListener( "account", new AccountChangeListener() );
		MainModel.getInstance().addPropertyChangeListener( "category", new CategoryChangeListener() );
		
		//finally perform initial updates
		updateHelpVisibility();
		// Old and new are the same object here, so in state 1 the branches of dispatchNormalState
		// that need a changed selection do nothing on this call.
		updateHolder( MainModel.getInstance().getSelection(), MainModel.getInstance().getSelection() );
	}
	
	/**
	 * this method will update visibility of help panel based on MainModel
	 */
	private void updateHelpVisibility() {
		// Both branches clear this panel and re-add holder. Container.add moves holder out of its
		// previous parent, and each time help is shown a new split pane is built.
		if( MainModel.getInstance().getHelpContextShow()) {
			removeAll();
			// Sizes are in pixels: holder asks for 345 of the split pane's 500.
			// resetToPreferredSizes runs after setDividerLocation(450), so the layout follows the
			// children's preferred sizes.
			holder.setPreferredSize( new Dimension( 700, 345 ) );
			JSplitPane jsp = UIFSplitPane.createStrippedSplitPane( JSplitPane.VERTICAL_SPLIT, holder, help );
			jsp.setPreferredSize( new Dimension( 700, 500 ) );
			jsp.setDividerLocation( 450 );
			jsp.resetToPreferredSizes();
			add(jsp);
		} else {
			removeAll();
			add(holder);
		}
		// paintAll paints only while the panel is showing, so during construction this call has no
		// visible effect.
		paintAll( getGraphics() );	
	}
	
	/**
	 * this method will update visibility of holder based on MainModel (actually based on 
	 * selection)
	 * @param oldVal previous selection
	 * @param newVal new selection
	 */
	private void updateHolder( Object oldVal, Object newVal ) {
		// The switch reads the state held by MainModel, not newVal. Only 0, 1 and 2 are handled;
		// any other value keeps the current body.
		switch ( MainModel.getInstance().getSelection().getCurrentState() ) {
		// no databases
		case StateSelection.STATE_CLEAR:
			holder.removeAll();
			holder.add( wp );
			break;
		// normal state
		case StateSelection.STATE_NORMAL:
			dispatchNormalState( oldVal, newVal);
			break;
		// dirty databases
		case StateSelection.STATE_DIRTY:
			holder.removeAll();
			holder.add( dirtypanel );
			break;
		default:
			break;
		}
		// Repaints even when no branch changed the body.
		holder.validate();
		holder.paintAll( holder.getGraphics() );
	}
	
	/**
	 * this method should take input selection and pass it inside holder panel. Can be replaced
	 * if panels are implementing a "dispatcher" functions.
	 * @param oldVal old value
	 * @param newVal new value
	 */
	private void dispatchNormalState( Object oldVal, Object newVal ) {
		
		// Checks run in this order and the first match returns. Type-based branches swap the body
		// only when the selection type changes, so moving between two selections of the same type
		// keeps the shown panel.
		if ( ( newVal instanceof AccountsSelection ) && !( oldVal instanceof AccountsSelection ) ) {
			holder.removeAll();
			holder.add( ap );
			return;
		}
		
		if ( ( newVal instanceof CatsSelection ) && !( oldVal instanceof CatsSelection ) ) {		
			holder.removeAll();
			holder.add( cp );
			return;
		}
		
		// Compared by equals, not by type, so moving between GB groups swaps panels. Holder is
		// cleared before the lookup. A panel is created once per gbID and cached in gbCatsHolder
		// for later selections.
		if ( ( newVal instanceof GBCatSelection ) && !( newVal.equals( oldVal ) ) ) {
			GBCatSelection tmp = (GBCatSelection) newVal;
			holder.removeAll();
			CategoriesPanelGB panel = null;
			
			//check if panel already exists
			int gbID = tmp.getGbID();
			// Linear search; the first panel with a matching gbID wins.
			for ( int i = 0; i < gbCatsHolder.size(); i ++ ) {
				CategoriesPanelGB tpanel = gbCatsHolder.get( i );					
				if ( tpanel.getGbID() == gbID ) {
					panel = tpanel;
					break;
				}
			}
			
			//if panel has not been created
			if ( panel == null ) {
				panel = new CategoriesPanelGB( new CategoriesModel ( 
						new CategoryGBDecorator( MainModel.getInstance().getCatModel().getListModel(), tmp.getGbID() ) ),
						tmp.getGbName(), tmp.getGbID() );
				
				//put new panel into placeholder
				gbCatsHolder.add( panel );
			}
			
			//add panel to main view 
			holder.add( panel );
			
			return;
		}
		
		if ( ( newVal instanceof OperationsSelected ) && !( oldVal instanceof OperationsSelected ) ) {
			holder.removeAll();
			holder.add( opsp );
			return;
		}
		
		// oldVal must be non-null, since equals is called on it. If no panel exists for the id,
		// the method returns and the current body stays in place.
		if ( ( newVal instanceof SubAccountSelection ) && ( !oldVal.equals( newVal ) ) ) {
			// Just show OperationsPanelAccount for a given account
			SubAccountSelection as = (SubAccountSelection) newVal;
			int idAcc = as.getSubAccID();

			for (int i = 0; i < this.operAccsHolder.size(); i++) {
				OperationsPanelAccount panel = this.operAccsHolder.get(i);
				if (panel.getAccID() == idAcc) {
					holder.removeAll();
					holder.add( panel );
					return;
				}
			}
			
			return;
		}
		
		// Same lookup by getAccID, over the panels that AccountChangeListener creates; a missing
		// id leaves the body unchanged.
		if ( ( newVal instanceof AccountSelection ) && ( !oldVal.equals( newVal ) ) ) {

			// Just show OperationsPanelAccount for a given account
			AccountSelection as = (AccountSelection) newVal;
			int idAcc = as.getAccID();

			for (int i = 0; i < this.operAccsHolder.size(); i++) {
				OperationsPanelAccount panel = this.operAccsHolder.get(i);
				if (panel.getAccID() == idAcc) {
					holder.removeAll();
					holder.add( panel );
					return;
				}
			}
				
			return;
		}

		// Looks up panels created by CategoryChangeListener; a missing id leaves the body
		// unchanged.
		if ( ( newVal instanceof CatSelection ) && ( !oldVal.equals( newVal ) ) ) {

			// Just show OperationsPanelCategory for a given category
			CatSelection catSel = (CatSelection) newVal;
			int idCat = catSel.getCatID();

			for (int i = 0; i < this.operCatsHolder.size(); i++) {
				OperationsPanelCategory panel = this.operCatsHolder.get(i);
				if (panel.getCatID() == idCat) {
					holder.removeAll();
					holder.add( panel );
					return;
				}
			}
			
			return;
		}
		
		if ( ( newVal instanceof PlanSelection ) && !( oldVal instanceof PlanSelection ) ) {
			holder.removeAll();
			holder.add( plp );
			return;
		}
		
		if ( ( newVal instanceof BudgetSelection ) && !( oldVal instanceof BudgetSelection ) ) {
			holder.removeAll();
			holder.add( bap );
			return;
		}
		
		// Swaps to smsPanel on every dispatch with an SMSSelection, whether or not it changed.
		if ( newVal instanceof SMSSelection ) {
			holder.removeAll();
			holder.add( smsPanel );
			return;
		}
		
		// Also reached when a listed type fell through its branch above because its type did not
		// change. Such a selection keeps the current body; only other types get testPanel.
		if ( !( newVal instanceof AccountsSelection ) && 
			 !( newVal instanceof CatsSelection ) &&
			 !( newVal instanceof GBCatSelection ) &&
			 !( newVal instanceof OperationsSelected ) &&
			 !( newVal instanceof AccountSelection ) &&
			 !( newVal instanceof CatSelection ) &&
			 !( newVal instanceof SMSSelection ) &&
			 !( newVal instanceof PlanSelection ) &&
			 !( newVal instanceof BudgetSelection )
			) {
			holder.removeAll();
			holder.add( testPanel );
		}
	}
	
	/**
	 * this listener will change state of visibility of help tab
	 *
	 */
	private class HelpVisibilityChangeListener implements PropertyChangeListener {	
		public void propertyChange ( PropertyChangeEvent evt ) {
			// The new value must be non-null. Equal values are ignored so the layout is not
			// rebuilt.
			if ( !evt.getNewValue().equals( evt.getOldValue() )) 
				updateHelpVisibility();
		}
	}
	
	/**
	 * this PropertyChangeListener will react on changes of the selection and
	 * update the holder accordingly
	 *
	 */
	private class StateChangeListener implements PropertyChangeListener {	
		public void propertyChange( PropertyChangeEvent evt ) {
			// The old value must be non-null. It is passed on so dispatchNormalState can tell
			// whether the selection changed.
			if ( !evt.getOldValue().equals( evt.getNewValue() ) ) {
				log.log( Level.FINEST, evt.toString() );
				updateHolder( evt.getOldValue(), evt.getNewValue() );
			}
		}
	}
	
	/**
	 * this listener will react on appearance/disappearance of the new accounts 
	 * from the list of accounts in MainModel 
	 * 
	 */
	private class AccountChangeListener implements PropertyChangeListener {	
		
		/** Add or remove OperationsPanelAccount when an account was added or removed.
		 **/
		public void propertyChange( PropertyChangeEvent evt ) {
			
			if ( !evt.getNewValue().equals( evt.getOldValue() ) ) {	
				AccountObject newVal = (AccountObject) evt.getNewValue();
				// Type 0 adds a panel for the account and 1 removes it; other values are ignored.
				// Adding the same id twice gives two panels, and lookups use the first.
				switch ( newVal.getType() ) {
					// Add new OperationPanel
					case DBConstants.INSERT_NTF: {
						OperationsPanelAccount panel = new OperationsPanelAccount( 
								new OperationsModel( 
										new OperationAccountDecorator( 
												MainModel.getInstance().getOperModel().getListModel(),
																	newVal.getId() ) ),
																	newVal.getName(), newVal );
						operAccsHolder.add( panel );
						
						break;
					}
						
					// Remove related OperationPanel
					case DBConstants.DELETE_NTF: {
						for ( int i = 0; i < operAccsHolder.size(); ++i ) {
							OperationsPanelAccount existing = operAccsHolder.get( i );
							
							if ( newVal.getId() == existing.getAccID() ) {
								// removeClean runs while the panel is still in the list, then it
								// is removed and disposed. The break stops after the first match,
								// so the index shift caused by remove does not matter.
								operAccsHolder.get( i ).removeClean();
								operAccsHolder.remove( i );
								existing.dispose();
								break;
							}
						}
						
						break;
					}
					
					default:
						break;
				}
			}
		}
	}

	/**
	 * this listener will react on appearance/disappearance of the new categories 
	 * from the list of categories in MainModel 
	 * 
	 */
	private class CategoryChangeListener implements PropertyChangeListener {	
		/** React on category changes
		 **/
		public void propertyChange( PropertyChangeEvent evt ) {
			if ( !evt.getNewValue().equals( evt.getOldValue() ) ) {	
				CategoryObject newVal = (CategoryObject) evt.getNewValue();
				
				// Same scheme: 0 adds a panel and 1 removes it. Removal drops the first matching
				// panel from the list and disposes it.
				switch ( newVal.getType() ) {
					// Add new OperationsPanelCategory
					case DBConstants.INSERT_NTF: {
						OperationsPanelCategory panel = new OperationsPanelCategory( 
								new OperationsModel( 
										new OperationCategoryDecorator( 
												MainModel.getInstance().getOperModel().getListModel(),
																			newVal.getId() ) ),
																			newVal.getName(), 
																			newVal.getId() );
						operCatsHolder.add( panel );
						
						break;
					}

					case DBConstants.DELETE_NTF: {
						// Remove related OperationsPanelCategory
						for ( int i = 0; i < operCatsHolder.size(); ++i ) {
							OperationsPanelCategory existing = operCatsHolder.get( i );
							
							if ( newVal.getId() == existing.getCatID() ) {
								operCatsHolder.remove( i );
								existing.dispose();
								break;
							}
						}
						
						break;
					}
					
					default:
						break;
				}
			}
		}
	}
}
