/*
 * Narrows a parent list model to top-level accounts. ourElement accepts an index only when the
 * parent's element at that index is an AccountElement whose parent ID is -1.
 */
package ru.selvotro.grossbuch2.gui.bodys.accouts.decorators;

import javax.swing.ListModel;

import ru.selvotro.grossbuch2.gui.AbstractListModelDecorator;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

/**
 * Этот декоратор "показывает" только основные счета (т.е. parentID == -1)
 */
public class AccountMainDecorator extends AbstractListModelDecorator
{
	private static final long serialVersionUID = 1L;

	public AccountMainDecorator(ListModel parent)
    {
	super(parent);
    }

    @Override
    protected boolean ourElement(int index)
    {
	boolean ret = false;
	Object ob = getParentModel().getElementAt(index);

	// Null elements and elements of any other type are rejected.
	if (ob != null && ob instanceof AccountElement)
	{
	    AccountElement tmp = (AccountElement) ob;
	    if (tmp.getParentID() == -1)
	    {
		ret = true;
	    }
	}
	return ret;
    }

}
