package ru.selvotro.grossbuch2.gui.bodys.budget;

import com.jgoodies.binding.list.ArrayListModel;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;

/**
 * Module описания бюджетов
 */
public class BudgetDataModel
{
    private final ArrayListModel<BudgetObject> budgetList = new ArrayListModel<BudgetObject>();

    public ListModel getBudgetList()
    {
	return budgetList;
    }

    /**
     * Удаляет все данные из колекции
     */
    public void cleanData()
    {
	// Removing from the end keeps the remaining indices stable during the loop. Each removal fires
	// its own removal event.
	for (int i = budgetList.getSize() - 1; i > -1; i--)
	{
	    this.budgetList.remove(i);
	}
    }

    /********************************* методы по перебору и редактированию находящихся объектов *****************************************/

    /**
     * Ищет элемент с переданным id
     * 
     * @param id
     * @return
     */
    public BudgetObject findElementById(int id)
    {
	// Returns the first element with this id, or null. Every element must be non-null.
	BudgetObject ret = null;
	for (int i = 0; i < budgetList.getSize(); i++)
	{
	    BudgetObject tmp = budgetList.get(i);
	    if (tmp.getIdBudget() == id)
	    {
		ret = tmp;
		break;
	    }
	}
	return ret;
    }

    /**
     * Стандартным методом ищет индекс элемента и возвращает его
     * 
     * @param el
     * @return
     */
    public int findElementIndex(BudgetObject el)
    {
	// Returns the index of the first element equal by equals, or -1 when absent.
	int ret = -1;
	for (int i = 0; i < budgetList.size(); i++)
	{
	    BudgetObject tmp = budgetList.get(i);
	    if (tmp.equals(el))
	    {
		ret = i;
		break;
	    }
	}

	return ret;
    }

    /**
     * Добавляет переданный объект в локальную модель
     * 
     * @param el
     */
    public void addBudgetObject(BudgetObject el)
    {
	budgetList.add(el);
    }

    /**
     * Удаляет переданный объект из локальной модели
     * 
     * @param el
     */
    public void removeBudgetObject(BudgetObject el)
    {
	budgetList.remove(el);
    }

    /**
     * Оповещает представления об изменении элемента модели
     * 
     * @param index
     *            - Индекс элемента, который изменён
     */
    public void elementChanged(int index)
    {
	// index must be a current position, such as one returned by findElementIndex.
	budgetList.fireContentsChanged(index);
    }
}
