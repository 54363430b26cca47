package ru.selvotro.grossbuch2.reports.model;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.AccountElementWrapper;

/**
 * This is list holder of accounts at report form
 */
public class ListHolderAccount extends Vector<AccountElement> implements ListModel
{
	/**
	 * The inherited vector holds the elements and accounts holds their paths. add and remove keep
	 * the two in step, and listeners hear only of changes to the path set.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * vector holder set of accounts by their paths
	 */
	private final Vector<String[]>
	accounts;

	/**
	 * id of book
	 */
	private int
	gbID = -1;
	
	/**
	 * set while a residual element is being notified
	 */
	private boolean 
	isSub = false;

	/**
	 * holder of data listeners
	 */
	private final Vector<ListDataListener>
	dataListenerHolder = new Vector<ListDataListener>();
	
	/**
	 * Constructor without book
	 * @param acc - paths of accounts
	 */
	public ListHolderAccount(Vector<String[]> acc)
	{
		this(acc, -1);
	}
	
	/**
	 * Constructor with book id
	 * @param acc - paths of accounts
	 * @param gbID - id of book
	 */
	public ListHolderAccount(Vector<String[]> acc, int gbID)
	{
		// The path vector is kept by reference, not copied, so init and clear change the caller's
		// vector. It must be assigned before clear or init below, since both use it.
		this.accounts = acc;
		this.gbID = gbID;
		// A book id of -1 means no book. No paths can be resolved, so the path vector is emptied.
		if (this.getGbID() >- 1)
		{
			this.init();
		} else
		{
			this.clear();
		}
	}
	
	/**
	 * Initialization of holder
	 */
	private void init()
	{
		AccountDataModel adm = MainModel.getInstance().getAccModel().getDataModel();
		// Walks backwards so that removing an unresolved path does not shift entries still to be
		// visited. Found elements are stored unwrapped and in reverse order.
		for(int i = this.accounts.size() - 1; i > -1; i--)
		{
			String[] tmp = this.accounts.get(i);
			AccountElement el = adm.findElementByPath(tmp, this.getGbID());
			if (el != null) super.add(el);
			else this.accounts.remove(i);
		}
	}
	
	
	/**
	 * Add new element to model, if the element is sub - that used special method. see method's implementation
	 * @param ael - new element
	 * @return success of process
	 */
	public synchronized boolean add(AccountElement ael)
	{
		boolean isResidual = ael instanceof AccountElementWrapper && 
							 ((AccountElementWrapper)ael).isResidual();
		String[] path = ael.getPath();
		// Only the first add of a path records and announces it. The wrapper below is stored even
		// for a repeated path.
		if (!this.hasElement(path))
		{
			this.accounts.add(path);
			if (isResidual)
			{
				// isSub stays true during the callbacks so listeners can tell a residual entry
				// from a plain one.
				this.setSub(true);
				this.notifyAccountAdded(ael.getId());
				this.setSub(false);
			} else
			{
				this.notifyAccountAdded(ael.getId());
			}
			// A plain top-level account displaces its direct sub-accounts and its own residual
			// entry. Any other addition displaces its parent or, for a residual, the plain entry
			// of the same account.
			if (ael.getParentID() == -1 && !isResidual)
			{
				removeChilds(ael);
			} else
			{
				removeParent(ael);
			}
		}
		AccountElementWrapper
		tmp = !(ael instanceof AccountElementWrapper)?new AccountElementWrapper(ael):(AccountElementWrapper)ael;
		return super.add(tmp);
	}
	
	/**
	 * This method remove all sub elements from list
	 * @param ecew
	 */
	private void removeChilds(AccountElement ecew)
	{
		// Only one level is removed. With no sub-accounts nothing is removed, the residual entry
		// included.
		int[] subs = ecew.getSubAccountsIDs();
		AccountDataModel adm = MainModel.getInstance().getAccModel().getDataModel();
		if (subs.length > 0)
		{
			for(int i = 0; i < subs.length; i++)
			{
				AccountElement ael = adm.findElement(subs[i]);
				if (ael != null)
				{
					this.remove(new AccountElementWrapper(ael));
				}
			}
			AccountElementWrapper
			tmp;
			if (ecew instanceof AccountElementWrapper)
			{
				// Unwraps first so the residual marker sits on a wrapper of the bare account, not
				// on a wrapper of a wrapper.
				tmp = new AccountElementWrapper(((AccountElementWrapper)ecew).getAccountEl());
			} else
			{
				tmp = new AccountElementWrapper(ecew);
			}
			tmp.setIsResidual(true);
			this.remove(tmp);
		}
	}
	
	/**
	 * This is method that remove parent 
	 * @param ecew
	 */
	private void removeParent(AccountElement ecew)
	{
		boolean
		isResidual = ecew instanceof AccountElementWrapper && 
		 			 ((AccountElementWrapper)ecew).isResidual();
		if (isResidual)
		{
			AccountElementWrapper
			tmp = new AccountElementWrapper(((AccountElementWrapper)ecew).getAccountEl());
			tmp.setIsResidual(false);
			this.remove(tmp);
		} else
		{
			AccountDataModel adm = MainModel.getInstance().getAccModel().getDataModel();
			AccountElement ael = adm.findElement(ecew.getParentID());
			if (ael != null)
			{
				this.remove(new AccountElementWrapper(ael));
			}
		}
	}
	
	/**
	 * Clear all elements
	 */
	public void clear()
	{
		this.accounts.clear();
		super.clear();
	}
	
	/**
	 * Remove element from list
	 * @return success of operation
	 */
	public boolean remove(AccountElement ael)
	{
		String[] path = ael.getPath();

		if (this.hasElement(path))
		{
			// hasElement was true, so elementIndex cannot return -1 here.
			this.accounts.remove(this.elementIndex(path));
			if (ael instanceof AccountElementWrapper && ((AccountElementWrapper)ael).isResidual())
			{
				this.setSub(true);
				this.notifyAccountRemoved(ael.getId());
				this.setSub(false);
			} else
			{
				this.notifyAccountRemoved(ael.getId());
			}
		}
		AccountElementWrapper
		tmp = !(ael instanceof AccountElementWrapper)?new AccountElementWrapper(ael):(AccountElementWrapper)ael;
		// Runs even when the path was unknown, so the result reflects only the element vector.
		return super.remove(tmp);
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
	 * This method checks whether an element with the path is in the list
	 * @param el - element at path request
	 * @return result
	 */
	public boolean hasElement(String[] el)
	{
		boolean
		ret = false;
		for(int i = 0; i < this.accounts.size(); i++)
		{
			// Paths match only when they have the same length and equal parts in order. An empty
			// path matches a stored empty path.
			if (el.length == this.accounts.get(i).length)
			{
				ret = true;
				for(int j = 0; j < el.length; j++)
				{
					if (!this.accounts.get(i)[j].equals(el[j])) {ret = false; break;}
				}
				if (ret) {return ret;}
			}
		}
		return ret;
	}
	
	/**
	 * This method return index of element in list by it path inside account model
	 * @param el - element by path
	 * @return result
	 */
	public int elementIndex(String[] el)
	{
		int
		ret = -1;
		for(int i = 0; i < this.accounts.size(); i++)
		{
			if (el.length == this.accounts.get(i).length)
			{
				ret = i;
				boolean
				ok = true;
				for(int j = 0; j < el.length; j++)
				{
					if (!this.accounts.get(i)[j].equals(el[j])) {ok = false; break;}
				}
				if (ok) {return ret;}
				//else
				ret = -1;
			}
		}
		return ret;
	}
	
	/**
	 * This is the method to set gbID of list
	 * @param gbID 
	 */
	public void setGbID(int gbID)
	{
		// Also drops every listener and does not reload from the book. Listeners must register
		// again and elements be added anew.
		this.gbID = gbID;
		this.clear();
		this.dataListenerHolder.clear();
	}
	
	/**
	 * This method fire event that account added
	 * @param idAcc
	 */
	private void notifyAccountAdded(int idAcc)
	{
		ListDataEvent e = new ListDataEvent(this, 
											ListDataEvent.INTERVAL_ADDED, 
											idAcc, 
											idAcc);
		// Listeners are called last to first, so one that removes itself during the callback does
		// not make the loop skip another.
		for(int i = this.dataListenerHolder.size()-1; i > -1; i--) this.dataListenerHolder.get(i).intervalAdded(e);
	}
	
	/**
	 * This method fire event that account removed
	 * @param idAcc
	 */
	private void notifyAccountRemoved(int idAcc)
	{
		ListDataEvent e = new ListDataEvent(this, 
				ListDataEvent.INTERVAL_REMOVED, 
				idAcc, 
				idAcc);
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
	
	/**
	 * This method return modelParentAccount path for account by path
	 * @param path - path of account
	 * @return path of account that can be a parent to selected
	 */
	public String[] getReportModelParentAccountPath(String[] path)
	{
		// Returns the longest stored path that is a prefix of the given one, or null if there is
		// none. A residual entry counts only when its path equals the given one. Example: with
		// ["A"] and ["A","B"] stored, request ["A","B","C"] gives ["A","B"]; if ["A","B"] is
		// residual it gives ["A"]. On equal length the first found wins.
		String[] resultString = null;
		int
		maxLength = 0;
		for(int i = 0; i < this.size(); i++)
		{
			AccountElement
			tmp = this.elementAt(i);
			boolean
			isRes;
			if (tmp instanceof  AccountElementWrapper)
			{
				isRes =  ((AccountElementWrapper)tmp).isResidual();
				tmp =  ((AccountElementWrapper)tmp).getAccountEl();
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
}
