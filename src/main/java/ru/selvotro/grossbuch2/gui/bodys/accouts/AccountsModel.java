package ru.selvotro.grossbuch2.gui.bodys.accouts;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.buttons.AccountEditAction;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Основной класс данных для body: accounts. Общая часть модели. Хранит ListModel со списком счетов;
 * Общий баланс и т.п.
 */

public class AccountsModel extends Model implements ListDataListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Logger
     */
    private static Logger log = Logger.getLogger(AccountsModel.class.getName());

    /**
     * Исходный список счетов
     */
    private ListModel accountMainList;
    
    /**
     * Selection для таблицы со счетами
     */
    private SelectionInList accountSelection;

    /*
     * базовая валюта "для расчета". Если базовая валюта есть среди валют пользователя,
     * используется она.
     */
    private CurrencyItem baseCurr = CurrencyConfig.getInstance()
	    .getBaseCurrencyItemForExchange();

    private Float balance = new Float(0);
    private Float rest = new Float(0);

    public static final String PARAM_CURR = "baseCurr";
    public static final String PARAM_BALANCE = "balance";
    public static final String PARAM_REST = "rest";

    /**
     * ссылка на собственно таблицу со счетами (основные счета)
     */
    private JXTable parentTable = null;

    public AccountsModel(ListModel _model)
    {
	// If the user's currencies include the base currency item, it replaces the exchange base
	// currency set by the field initializer. Otherwise the initializer's value stays.
	if (CurrencyConfig.getInstance().getUserCurr().contains(CurrencyConfig.getInstance().getBaseCurrencyItem()))
	{
	    baseCurr = CurrencyConfig.getInstance().getBaseCurrencyItem();
	}
	
	// исходная модель
	setAccountMainList(_model);
	// SelectionInList
	setAccountSelection(new SelectionInList(getAccountMainList()));

	// Every add, remove or change in the account list recomputes both totals. Until the first such
	// event or a setBaseCurr call, balance and rest stay at 0.
	getAccountMainList().addListDataListener(this);

	// доп. слушатель на selection, чтобы записывать значение в
	// MainModel.getInstance().setAccSelected(int id);
	getAccountSelection().addPropertyChangeListener(
		SelectionInList.PROPERTYNAME_SELECTION, new PropertyChangeListener()
		{
		    // setParentTable must have been called before the first selection change, because this
		    // listener converts the index through the table. When the selection is cleared,
		    // nothing is written to MainModel, so accSelected keeps its previous id.
		    @Override
		    public void propertyChange(PropertyChangeEvent evt)
		    {
			// Если есть выделение
			if (getAccountSelection().hasSelection())
			{
			    // получаем смещение индекса в модели
			    int index = getAccountSelection().getSelectionIndex();

			    // получем действительный индекс в таблице учитывая все smth
			    // доплнительно (фильтры и т.п.)
			    index = getParentTable().convertRowIndexToModel(index);

			    // After sorting and filtering are undone, any index outside 0..size-1, including
			    // on an empty list, is published as -1, meaning no account selected.
			    if (          getAccountSelection().getSize() > 0    // общий список аккаунтов не пуст,
				       && index > -1                                                                              // индекс больше -1 и 
				       && index < getAccountSelection().getSize()                    // индекс меньше количества аккаунтов
			       )
			    {
				// получаем выбранный счет
				AccountElement acc = (AccountElement) getAccountSelection()
					.getElementAt(index);
				// A null element at a valid index is also published as -1.
				if (acc != null)
				{
				    // в случае непустоты переменной acc записываем acc.id
				    // в основную модель
				    MainModel.getInstance().setAccSelected(acc.getId());
				}
				else
				{
				    MainModel.getInstance().setAccSelected(-1);
				}
			    }
			    else
			    {
				MainModel.getInstance().setAccSelected(-1);
			    }
			}
		    }
		});

	// The first listener fires on accSelected changes but clears the table selection only when the
	// operation selection is -1. The second listener handles state changes.
	MainModel.getInstance().addPropertyChangeListener("accSelected",
		new AccountSelectionListener());
	MainModel.getInstance().addPropertyChangeListener("selection",
		new SelectionListener());
    }

    /********************************* getters/setters *************************************************/
    public void setParentTable(JXTable parent)
    {
	parentTable = parent;
    }
    
    public JXTable getParentTable()
    {
	return parentTable;
    }
    
    public ListModel getAccountMainList()
    {
	return accountMainList;
    }

    public void setAccountMainList(ListModel accountMainList)
    {
	this.accountMainList = accountMainList;
    }

    /**
     * All three list events ignore the reported interval and recompute both totals over the whole
     * list in the current base currency.
     */
    @Override
    public void contentsChanged(ListDataEvent e)
    {
	/* пересчитываем значения общего баланса ... т.п. */
	setBalance(calcBalance(baseCurr.getId()));
	setRest(calcRest(baseCurr.getId()));
    }

    @Override
    public void intervalAdded(ListDataEvent e)
    {
	setBalance(calcBalance(baseCurr.getId()));
	setRest(calcRest(baseCurr.getId()));
    }

    @Override
    public void intervalRemoved(ListDataEvent e)
    {
	setBalance(calcBalance(baseCurr.getId()));
	setRest(calcRest(baseCurr.getId()));
    }

    public Float getBalance()
    {
	return balance;
    }

    public CurrencyItem getBaseCurr()
    {
	return baseCurr;
    }

    public Float getRest()
    {
	return rest;
    }

    /**
     * The old value is read before the assignment so the event carries both values. Equal Float
     * values fire no event.
     */
    public void setBalance(Float balance)
    {
	Object oldValue = getBalance();
	this.balance = balance;
	firePropertyChange(PARAM_BALANCE, oldValue, balance);
    }

    public void setBaseCurr(CurrencyItem baseCurr)
    {
	Object oldValue = getBaseCurr();
	this.baseCurr = baseCurr;

	// Totals are recomputed before PARAM_CURR fires, so listeners of the currency change already
	// see balance and rest in the new currency.
	setBalance(calcBalance(baseCurr.getId()));
	setRest(calcRest(baseCurr.getId()));
	firePropertyChange(PARAM_CURR, oldValue, baseCurr);
    }

    public void setRest(Float rest)
    {
	Object oldValue = getRest();
	this.rest = rest;
	firePropertyChange(PARAM_REST, oldValue, rest);
    }

    /**************************** Business specific methods **********************************************/
    /**
     * Этот метод расчитывает общий баланс по списку счетов в переданной валюте
     * 
     * @param currID
     * @return
     */
    private float calcBalance(int currID)
    {
	// Each account adds balance times its rate into currID. For example, 100 at rate 2.5 adds 250.
	// Null accounts and accounts without a currency are skipped, and without a rate table the
	// result is 0.
	float ret = 0;
	ExRateObject erTable = MainModel.getInstance().getErates();

	for (int i = 0; i < getAccountMainList().getSize(); i++)
	{
	    AccountElement tmp = (AccountElement) getAccountMainList().getElementAt(i);
	    if (tmp != null && tmp.getCurrency() != null && erTable != null)
	    {
		ret += tmp.getBalance() * erTable.getEr(tmp.getCurrency(), currID);
	    }
	}

	return ret;
    }

    /**
     * Этот метод расчитывает "доступно" по списку счетов типов 1, 2 и 3 в переданной валюте
     * 
     * @param currID
     * @return
     */
    private float calcRest(int currID)
    {
	// Only accounts of type 1, 2 or 3 count. Null accounts and accounts without a currency are
	// skipped, and without a rate table the result is 0. The accType of each account must be non-null.
	float ret = 0;
	ExRateObject erTable = MainModel.getInstance().getErates();

	for (int i = 0; i < getAccountMainList().getSize(); i++)
	{
	    AccountElement tmp = (AccountElement) getAccountMainList().getElementAt(i);
	    if (tmp != null && tmp.getCurrency() != null && erTable != null
		      && (   tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_BANK 
		      || tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CREDITCARD
		      || tmp.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CASH))
	    {
		ret += tmp.getRest() * erTable.getEr(tmp.getCurrency(), currID);
	    }
	}

	return ret;
    }

    private class AccountSelectionListener implements PropertyChangeListener
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    // если MainModel говорит что не выбрана ни одна операция, то и selection
	    // accountselection нужно почистить, чтобы ничто не было выделено
	    if (MainModel.getInstance().getOperSelected().intValue() == -1)
	    {
		accountSelection.clearSelection();
	    }
	}
    }

    private class SelectionListener implements PropertyChangeListener
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    StateSelection oldVal = (StateSelection) evt.getOldValue();
	    StateSelection newVal = (StateSelection) evt.getNewValue();

	    // Only a change that precizeEquals reports goes on. setBaseCurr recomputes the totals and
	    // tells the footer of the new currency.
	    if (!oldVal.precizeEquals(newVal))
	    {
		StateSelection selection = MainModel.getInstance().getSelection();

		// в состоянии 1 возвращаем базовую валюту, если она есть среди валют пользователя
		if (    selection.getCurrentState() == StateSelection.STATE_NORMAL 
			&& CurrencyConfig.getInstance().getUserCurr().contains(CurrencyConfig.getInstance().getBaseCurrencyItem())
		   )
		{
		    setBaseCurr(CurrencyConfig.getInstance().getBaseCurrencyItem());
		}
	    }
	}
    }

    public SelectionInList getAccountSelection()
    {
	return accountSelection;
    }

    public void setAccountSelection(SelectionInList accountSelection)
    {
	this.accountSelection = accountSelection;
    }

    /***************************** handlers ivokers *************************************************/
    /**
     * Выдача handler'а для двойного клика
     * @return
     */
    public MouseAdapter getDoubleClickMouseHandler()
    {
	return new DoubleClickHandler();
    }

    private class DoubleClickHandler extends MouseAdapter
    {
	@Override
	public void mouseClicked(MouseEvent e)
	{
	    // Only a left-button double click acts. The id comes from MainModel, not from the clicked
	    // row, so nothing happens while accSelected is -1.
	    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
	    {
		int selection = MainModel.getInstance().getAccSelected();
		if (selection > -1)
		{
		    AccountEditModel model = AccountEditAction.getSelectedAccountModel(selection);
		    // запускаем мастер редактирования счета
		    WizardFactory.getEditAccountWizard(model);
		}
	    }
	}
    }
}
