package ru.selvotro.grossbuch2.gui.bodys.budget;

import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.buttons.BudgetEditAction;

/**
 * Режим отображения непосредственно всех бюджетов
 */
public class BudgetsModel
{
    /** список всех бюджетов в базе */
    private ListModel budgetMainList;

    /** Selection для budgetMainList списка */
    private SelectionInList budgetSelection;
    
    /**
     * Главная таблица, нужна для перевода индекса выделения в индекс модели
     */
    private JXTable parentTable = null;

    /**
     * setParentTable must be called before the first selection change, because the listener
     * converts the index through the table.
     */
    public BudgetsModel(ListModel model)
    {
	setBudgetMainList(model);
	setBudgetSelection(new SelectionInList(getBudgetMainList()));

		// доп. слушатель на selection, чтобы записывать значение в
		// MainModel.getInstance().setBudgetSelected(int id);
	getBudgetSelection().addPropertyChangeListener(SelectionInList.PROPERTYNAME_SELECTION,
				new PropertyChangeListener()
				{
					@Override
					public void propertyChange(PropertyChangeEvent evt)
					{
					    // если есть выделение
					    if (getBudgetSelection().hasSelection())
					    {
						// получаем смещение индекса в модели
						int index = getBudgetSelection().getSelectionIndex();
		
						// получем действительный индекс в таблице учитывая все
						// smth допольнительно (фильтры и т.п.)
						index = getParentTable().convertRowIndexToModel(index);
		
						// The converted index must fall in 0..size-1; otherwise -1, meaning no
						// budget, is published.
						if (getBudgetSelection().getSize() > index && index > -1)
						{
						    // получаем выбранный бюджет
						    BudgetObject budget = (BudgetObject) getBudgetSelection().getElementAt(index);
						    
						    // A null element at a valid index is also published as -1.
						    if (budget != null)
						    {
							// в случае непустоты переменной budget записываем
							// его id в основную модель
							MainModel.getInstance().setBudgetSelected(budget.getIdBudget());
						    }
						    else
						    {
							MainModel.getInstance().setBudgetSelected(-1);
						    }
						}
						else
						{
						    MainModel.getInstance().setBudgetSelected(-1);
						}
					    }
					}
		});

	// When MainModel reports no budget selected, the table selection is cleared, keeping both in
	// step. Clearing the table selection writes nothing back, since the listener above acts only
	// when a selection exists.
	MainModel.getInstance().addPropertyChangeListener("budgetSelected",
		new BudgetSelectionListener());
    }

    /******************************************** get/set *******************************************************************/
    public ListModel getBudgetMainList()
    {
	return budgetMainList;
    }

    public void setBudgetMainList(ListModel budgetMainList)
    {
	this.budgetMainList = budgetMainList;
    }

    public SelectionInList getBudgetSelection()
    {
	return budgetSelection;
    }

    public void setBudgetSelection(SelectionInList budgetSelection)
    {
	this.budgetSelection = budgetSelection;
    }
    
    public JXTable getParentTable()
    {
	return parentTable;
    }
    
    public void setParentTable(JXTable parentTable)
    {
	this.parentTable = parentTable;
    }

    /************************************* "прослушивающий" main Selection *******************************************/
    private class BudgetSelectionListener implements PropertyChangeListener
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    // если MainModel говорит что не выбран ни один бюджет, то и selection нужно
	    // почистить, чтобы ничто не было выделено
	    if (MainModel.getInstance().getBudgetSelected().intValue() == -1)
	    {
		getBudgetSelection().clearSelection();
	    }
	}
    }

    /********************************************* handlers ************************************************************/
    /**
     * Выдача handler'а для двойного клика
     * 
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
	    // Only a left-button double click acts. The id comes from MainModel, so nothing happens
	    // while budgetSelected is -1.
	    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
	    {
		int selection = MainModel.getInstance().getBudgetSelected();
		if (selection > -1)
		{
		    // запускаем редактирование бюджета
		    BudgetEditAction.processBudget(selection);
		}
	    }
	}
    }
}
