package ru.selvotro.grossbuch2.gui;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * 
 * Base for list models that expose a filtered view of a parent list model
 * 
 */
public abstract class AbstractListModelDecorator extends AbstractListModel implements ListDataListener
{
	private static final long serialVersionUID = 1L;
	private ListModel parentModel;
	
	/**
	 * In the form <parent model index, our model index>
	 */
	protected final SortedMap<Integer, Integer> ourIndexes = new TreeMap<Integer, Integer>();
	
	/**
	 * 
	 * Registers this decorator as a listener of the parent model
	 * 
	 */
	public AbstractListModelDecorator(ListModel parent)
	{
		setParentModel(parent);
		getParentModel().addListDataListener(this);
	}
	
	/**
	 * 
	 * Removes all its listeners and unregisters itself from the parent model listeners
	 * 
	 */
	public void dispose()
	{
		ListDataListener tmp[] = getListDataListeners();
		for (int i = tmp.length - 1; i > -1; i--)
		{
			removeListDataListener(tmp[i]);
		}
		getParentModel().removeListDataListener(this);
	}
	
	
	@Override
	public Object getElementAt(int index)
	{
		// Returns null when fewer than index+1 parent elements are ours.
		Object ret = null;
		int counter = -1;
		
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				counter++;
			}
			if (counter == index)
			{
				ret = getParentModel().getElementAt(i);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Rescans the parent on every call.
	 */
	public int getSize()
	{
		int ret = 0;
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				ret++;
			}
		}
		return ret;
	}
	
	public void intervalAdded(ListDataEvent e)
	{
		// Counts our elements before the insertion point, so the first added element of ours gets
		// the next view index. For example, with ours at parent 1 and 3 and an insert at 2, the
		// prefix gives 0 and the event is fired at 1.
		int counter = -1;
		for (int i = 0; i < e.getIndex0(); i++)
		{
			if (ourElement(i))
			{
				counter++;
			}
		}
		
		for (int i = e.getIndex0(); i <= e.getIndex1(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				fireIntervalAdded(e.getSource(), counter, counter);
			}
		}
		
		// Parent positions after the change have shifted, so the whole map is rebuilt.
		ourIndexes.clear();
		
		counter = -1;
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				addElement(i, counter);
			}
		}
	}
	
	public void intervalRemoved(ListDataEvent e)
	{
		// Walks the removed range from the top down, so each removal fires while lower view
		// indexes are still unshifted. It reads the map rather than calling ourElement, because
		// the parent no longer holds these elements.
		for (int i = e.getIndex1(); i >= e.getIndex0(); i--)
		{
			if (isOurIndex(i))
			{
				fireIntervalRemoved(e.getSource(), ourIndexes.get(i), ourIndexes.get(i));
				removeElement(i);
			}
		}
		ourIndexes.clear();

		int counter = -1;
		
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				addElement(i, counter);
			}
		}
	}
	
	public void contentsChanged(ListDataEvent e)
	{
		int counter = -1;
		for (int i = 0; i < e.getIndex0(); i++)
		{
			if (ourElement(i))
			{
				counter++;
			}
		}
		
		for (int i = e.getIndex0(); i <= e.getIndex1(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				fireContentsChanged(e.getSource(), counter, counter);
			}
		}
		
		ourIndexes.clear();
		
		counter = -1;
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				addElement(i, counter);
			}
		}
	}
	
	
	
	/**
	 * Maps the elements the parent already holds. A subclass calls it once its filter is set, so
	 * that removing those elements later reaches this view's listeners and their selection.
	 */
	protected void indexParent()
	{
		ourIndexes.clear();
		int counter = -1;
		for (int i = 0; i < getParentModel().getSize(); i++)
		{
			if (ourElement(i))
			{
				counter++;
				addElement(i, counter);
			}
		}
	}
	
	/**
	 * Whether the parent model element at the given index belongs to this view
	 */
	protected abstract boolean ourElement(int index);
	
	
	
	
	public ListModel getParentModel()
	{
		return parentModel;
	}
	
	public void setParentModel(ListModel parentModel)
	{
		this.parentModel = parentModel;
	}
	
	protected void addElement(int index, int adjIndex)
	{
		ourIndexes.put(index, adjIndex);
	}
	
	protected void removeElement(int index)
	{
		ourIndexes.remove(index);
	}
	
	protected boolean isOurIndex(int index)
	{
		return ourIndexes.containsKey(index);
	}
}
