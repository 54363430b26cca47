package ru.selvotro.grossbuch2.reports.model;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryElementWrappper;

/**
 * This is list holder of categories at report form
 */
public class ListHolderCategories extends Vector<CategoryElement> implements ListModel
{
	/**
	 * The inherited vector holds the elements and categories holds their paths. add and remove
	 * keep the two in step, and listeners hear only of changes to the path set.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * vector holder set of categories by their paths
	 */
	private final Vector<String[]>
	categories;

	/**
	 * id of book
	 */
	private int
	gbID = -1;

	/**
	 * holder of data listeners
	 */
	private final Vector<ListDataListener>
	dataListenerHolder = new Vector<ListDataListener>();
	
	
	/**
	 * set while a residual element is being notified
	 */
	private boolean 
	isSub = false;
	
	/**
	 * Constructor without book
	 * @param cat - paths of categories
	 */
	public ListHolderCategories(Vector<String[]> cat)
	{
		this(cat, -1);
	}
	
	/**
	 * Constructor with book id
	 * @param cat - paths of categories
	 * @param gbID - id of book
	 */
	public ListHolderCategories(Vector<String[]> cat, int gbID)
	{
		// The path vector is kept by reference, not copied, so init and clear change the caller's
		// vector. It must be assigned before clear or init below.
		this.categories = cat;
		this.gbID = gbID;
		// A book id of -1 means no book. The path vector is emptied.
		if (this.getGbID() >- 1)
		{
			this.init();
		} else
		{
			this.clear();
		}
	}
	
	/**
	 * This method return modelParentCategory path for category by path
	 * @param path - path of category
	 * @return path of category that can be a parent to selected
	 */
	public String[] getReportModelParentCategoryPath(String[] path)
	{
		// Returns the longest stored path that is a prefix of the given one, or null. A residual
		// entry counts only on an exact match. Example: with ["A"] and ["A","B"] stored, request
		// ["A","B","C"] gives ["A","B"].
		String[] resultString = null;
		int
		maxLength = 0;
		for(int i = 0; i < this.size(); i++)
		{
			CategoryElement
			tmp = this.elementAt(i);
			boolean
			isRes;
			if (tmp instanceof  CategoryElementWrappper)
			{
				isRes =  ((CategoryElementWrappper)tmp).isResidual();
				tmp =  ((CategoryElementWrappper)tmp).getCategoryEl();
			} else
			{
				isRes = false;
			}
			if (tmp.getPath().length <= path.length)
			{
				boolean
				ok = true;
				for(int j = 0; j < tmp.getPath().length; j++)
				{
					if (!path[j].equals(tmp.getPath()[j]))
					{
						ok = false;
						break;
					}
				}
				if ( ok && 
				   	((isRes && tmp.getPath().length == path.length) || 
					  !isRes && tmp.getPath().length <= path.length) &&
				   maxLength < tmp.getPath().length) {resultString = tmp.getPath(); maxLength = tmp.getPath().length;}
			}
		}
		return resultString;
	}
	
	
	/**
	 * Initialization of holder
	 */
	private void init()
	{
		CategoryDataModel adm = MainModel.getInstance().getCatModel().getDataModel();
		// Walks backwards so that removing an unresolved path does not shift entries still to be
		// visited. Found elements are stored unwrapped and in reverse order.
		for(int i = this.categories.size() - 1; i > -1; i--)
		{
			String[] tmp = this.categories.get(i);
			CategoryElement el = adm.findElementByPath(tmp, this.getGbID());
			if (el != null) super.add(el);
			else this.categories.remove(i);
		}
	}
	
	
	/**
	 * Add new element to model, if the element is sub - that used special method. see method's implementation
	 * @param ael - new element
	 * @return success of process
	 */
	public synchronized boolean add(CategoryElement ael)
	{
		boolean
		isResidual = ael instanceof CategoryElementWrappper && 
					 ((CategoryElementWrappper)ael).isResidual();
		String[] path = ael.getPath();
		// Only the first add of a path records and announces it. The wrapper below is stored even
		// for a repeated path.
		if (!this.hasElement(path))
		{
			this.categories.add(path);
			if (isResidual)
			{
				// isSub stays true during the callbacks so listeners can tell a residual entry
				// from a plain one.
				this.setSub(true);
				this.notifyCategoryAdded(ael.getId());
				this.setSub(false);
			} else
			{
				// A plain category displaces all its descendants and then every ancestor up the
				// chain. A residual one skips the descendants.
				this.notifyCategoryAdded(ael.getId());
				//call remove child
				this.removeChilds(ael);
			}
			//call remove parent
			removeParent(ael);
		}
		CategoryElementWrappper
		tmp = !(ael instanceof CategoryElementWrappper)?new CategoryElementWrappper(ael):(CategoryElementWrappper)ael;
		return super.add(tmp);
	}
	
	/**
	 * This is method that remove parent 
	 * @param ael
	 */
	private void removeParent(CategoryElement ael)
	{
		boolean
		isResidual = ael instanceof CategoryElementWrappper && 
		 			 ((CategoryElementWrappper)ael).isResidual();
		CategoryDataModel adm = MainModel.getInstance().getCatModel().getDataModel();
		// A residual first passes the plain counterpart of its category to remove, then walks the
		// ancestors like a plain one.
		if (isResidual)
		{
			CategoryElementWrappper
			tmp = new CategoryElementWrappper(((CategoryElementWrappper)ael).getCategoryEl());
			this.remove(new CategoryElementWrappper(tmp));
		}
		// Climbs parent ids until one is below 0, removing each ancestor found.
		while(ael.getParID() > -1)
		{
			ael = adm.findElementByID(ael.getParID());
			if (ael != null)
			{
				this.remove(new CategoryElementWrappper(ael));
			}
		}
	}
	
	/**
	 * This method remove all sub elements from list
	 * @param ael
	 */
	private void removeChilds(CategoryElement ael)
	{
		CategoryDataModel adm = MainModel.getInstance().getCatModel().getDataModel();
		// Unlike accounts, this descends to every depth. Each child is removed, then its own
		// descendants, along with the residual entry of every node that has children.
		int[] childs = ael.getChilds();
		if (childs.length > 0)
		{
			for(int i = 0; i < childs.length; i++)
			{
				CategoryElement
				catEl = adm.findElementByID(childs[i]); 
				if (catEl != null)
				{
					this.remove(new CategoryElementWrappper(catEl));
					this.removeChilds(catEl);
				}
			}
			CategoryElementWrappper
			tmp;
			if (ael instanceof CategoryElementWrappper)
			{
				// Unwraps first so the residual marker sits on a wrapper of the bare category.
				tmp = new CategoryElementWrappper(((CategoryElementWrappper)ael).getCategoryEl());
			} else
			{
				tmp = new CategoryElementWrappper(ael);
			}
			tmp.setResidual(true);
			this.remove(tmp);
		}
	}
	
	/**
	 * Clear all elements
	 */
	public void clear()
	{
		this.categories.clear();
		super.clear();
	}
	
	/**
	 * Remove element from list
	 * @return success of operation
	 */
	public boolean remove(CategoryElement ael)
	{
		String[] path = ael.getPath();

		if (this.hasElement(path))
		{
			// hasElement was true, so elementIndex cannot return -1 here.
			this.categories.remove(this.elementIndex(path));
			if (ael instanceof CategoryElementWrappper && ((CategoryElementWrappper)ael).isResidual())
			{
				this.setSub(true);
				this.notifyCategoryRemoved(ael.getId());
				this.setSub(false);
			} else
			{
				this.notifyCategoryRemoved(ael.getId());
			}
		}
		CategoryElementWrappper
		tmp = !(ael instanceof CategoryElementWrappper)?new CategoryElementWrappper(ael):(CategoryElementWrappper)ael;
		// Runs even when the path was unknown, so the result reflects only the element vector.
		return super.remove(tmp);
	}
	
	/**
	 * This method checks whether an element with the path is in the list
	 * @param el - element at path request
	 * @return result
	 */
	public boolean hasElement(String[] el)
	{
		boolean
		ret = false;
		for(int i = 0; i < this.categories.size(); i++)
		{
			// Paths match only with the same length and equal parts in order.
			if (el.length == this.categories.get(i).length)
			{
				ret = true;
				for(int j = 0; j < el.length; j++)
				{
					if (!this.categories.get(i)[j].equals(el[j])) {ret = false; break;}
				}
				if (ret) {return ret;}
			}
		}
		return ret;
	}
	
	/**
	 * This method return index of element in list by it path inside category model
	 * @param el - element by path
	 * @return result
	 */
	public int elementIndex(String[] el)
	{
		int
		ret = -1;
		for(int i = 0; i < this.categories.size(); i++)
		{
			if (el.length == this.categories.get(i).length)
			{
				ret = i;
				boolean
				ok = true;
				for(int j = 0; j < el.length; j++)
				{
					if (!this.categories.get(i)[j].equals(el[j])) {ok = false; break;}
				}
				if (ok) {return ret;}
				//else
				ret = -1;
			}
		}
		return ret;
	}
	
	/**
	 * This method return holder id of elements's book
	 * @return id of holder's book
	 */
	public int getGbID()
	{
		return this.gbID;
	}
	
	
	/**
	 * This is the method to set gbID of list
	 * @param gbID 
	 */
	public void setGbID(int gbID)
	{
		// Also drops every listener and does not reload from the book. Listeners must register
		// again.
		this.gbID = gbID;
		this.clear();
		this.dataListenerHolder.clear();
	}
	
	/**
	 * This method fire event that category added
	 * @param idCat
	 */
	private void notifyCategoryAdded(int idCat)
	{
		// The event indices carry the category id, not a position in the list.
		ListDataEvent e = new ListDataEvent(this, 
											ListDataEvent.INTERVAL_ADDED, 
											idCat, 
											idCat);
		// Listeners are called last to first, so one that removes itself during the callback does
		// not make the loop skip another.
		for(int i = this.dataListenerHolder.size()-1; i > -1; i--) this.dataListenerHolder.get(i).intervalAdded(e);
	}
	
	/**
	 * This method fire event that category removed
	 * @param idCat
	 */
	private void notifyCategoryRemoved(int idCat)
	{
		ListDataEvent e = new ListDataEvent(this, 
				ListDataEvent.INTERVAL_REMOVED, 
				idCat, 
				idCat);
		for(int i = this.dataListenerHolder.size()-1; i > -1; i--) this.dataListenerHolder.get(i).intervalRemoved(e);
	}
	
	/**
	 * add data listener
	 * @param l - listener to add
	 */
	public void addListDataListener(ListDataListener l)
	{
		this.dataListenerHolder.add(l);
	}
	
	/**
	 * Return data listener at index
	 */
	public Object getElementAt(int index)
	{
		return this.dataListenerHolder.get(index);
	}
	
	/**
	 * get number of data listeners
	 */
	public int getSize()
	{
		return this.dataListenerHolder.size();
	}

	/**
	 * Remove dataListener
	 */
	public void removeListDataListener(ListDataListener l)
	{
		this.dataListenerHolder.remove(l);
	}

	/**
	 * remove all data listeners
	 */
	public void removeAllListDataListener()
	{
		// Removes only listeners. Elements and paths stay.
		this.dataListenerHolder.removeAllElements();
	}
	
	/**
	 * @return the isSub
	 */
	public boolean isSub()
	{
		return isSub;
	}

	/**
	 * @param isSub the isSub to set
	 */
	public void setSub(boolean isSub)
	{
		this.isSub = isSub;
	}
}
