package ru.selvotro.grossbuch2.gui.bodys.budget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_BudgetProcess;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class BudgetMainManagementModel
{
    /**
     * Список всех имеющихся бюджетов в базе
     */
    private final BudgetDataModel budgetModel;

    /**
     * A single instance is kept so that switcher removes the same listener it added.
     */
    private BudgetListener budgetListener = new BudgetListener();

    public BudgetMainManagementModel(BudgetDataModel model)
    {
	this.budgetModel = model;
	MainModel.getInstance().addPropertyChangeListener("selection", new StateListener());
    }

    /**************** прослушиватель изменений в списке бюджетов ********************/
    class BudgetListener implements PropertyChangeListener
    {
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	    // проверяем удалено или добавлено
	    BudgetObject budget = (BudgetObject) evt.getNewValue();

	    // A delete flag removes the element by id. Anything else is inserted or, when the id is
	    // known, updated.
	    if (budget.isDelete())
	    {
		deleteElement(budget);
	    }
	    else
	    {
		insertElement(budget);
	    }
	}
    }

    /****************************** Методы по работе с локальной моделью *********************************************/

    /**
     * Добавляет объект в локальную модель или обновляет уже имеющийся
     * 
     * @param ob
     */
    private void insertElement(BudgetObject ob)
    {
	// For a known id, only persistentModel is copied onto the held object, which keeps its
	// position, and views are told by its index. For a new id, the object is appended.
	BudgetObject tmp = getBudgetModel().findElementById(ob.getIdBudget());
	if (tmp != null)
	{
	    // значит пришло обновление свойств: обновляем persistentModel
	    int index = getBudgetModel().findElementIndex(tmp);
	    tmp.setPersistentModel(ob.getPersistentModel());
	    // оповещаем представления по индексу элемента
	    getBudgetModel().elementChanged(index);
	}
	else
	{
	    // просто добавим
	    getBudgetModel().addBudgetObject(ob);
	}
    }

    /**
     * Удаляет объект из локальной модели
     * 
     * @param ob
     */
    private void deleteElement(BudgetObject ob)
    {
	// An unknown id is ignored.
	BudgetObject tmp = getBudgetModel().findElementById(ob.getIdBudget());
	if (tmp != null)
	{
	    getBudgetModel().removeBudgetObject(tmp);
	}
    }

    private class StateListener implements PropertyChangeListener
    {
	public void propertyChange(PropertyChangeEvent evt)
	{
	    StateSelection oldVal = (StateSelection) evt.getOldValue();
	    StateSelection newVal = (StateSelection) evt.getNewValue();

	    // если состояние сменилось на бюджет
	    if (    oldVal.getCurrentState() != newVal.getCurrentState() 
		      && newVal.getCurrentState() == StateSelection.STATE_NORMAL)
	    {
		switcher(true);
	    }
	    // если состояние сменилось не на бюджет
	    else if (   oldVal.getCurrentState() != newVal.getCurrentState() 
		                && newVal.getCurrentState() != StateSelection.STATE_NORMAL)
	    {
		switcher(false);
	    }
	}
    }

    /**
     * В завивимости от параметра вкл 
     * - / выкл всю логику связанную с бюджетами
     * @param on
     */
    private void switcher(boolean on)
    {
	if (on)
	{
	    // чистим модель и подписываемся на изменения бюджетов
	    getBudgetModel().cleanData();
	    MainModel.getInstance().addPropertyChangeListener("budget",
		    budgetListener); // этот лисенер меняет содержимое локального
				     // списка
	    // запуск обработчика для загрузки списков элементов для представления:
	    new Processor_BudgetProcess().process();
	}
	else
	{
	    // чистим
	    getBudgetModel().cleanData();
	    MainModel.getInstance().removePropertyChangeListener("budget",
		    budgetListener);
	}
    }

    /*************************************** get/set **********************************************************************/
    public BudgetDataModel getBudgetModel()
    {
	return budgetModel;
    }

    public ListModel getBudgetListModel()
    {
	return budgetModel.getBudgetList();
    }
}
