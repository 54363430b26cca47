/*
 * Filters a parent list of operations down to those whose category path contains the chosen
 * category id. An operation is kept only when its category path was not changed by an edit.
 * setIdCategory runs before indexParent, so any membership check made while indexing sees the
 * right id. The path helpers compare the current and the old path arrays held on each
 * OperationElement.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations.decorators;

import javax.swing.ListModel;

import ru.selvotro.grossbuch2.gui.AbstractListModelDecorator;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

public class OperationCategoryDecorator extends AbstractListModelDecorator {

    /**
     * The category id is looked for anywhere in an operation's category path, not only as its last
     * entry.
     */
    private int idCategory;
    
    public OperationCategoryDecorator(ListModel model, int idCategory) {
        super(model);
        this.setIdCategory(idCategory);
        // the filter clears and refills the list; the operations it holds now must be known then
        indexParent();
    }

    private boolean isCatChanged(OperationElement element) {
        
        boolean result = false;
        
	    // A different length alone counts as a change: {1,4} against old {1,4,7} gives true
	    // without comparing entries. Both path arrays must be non-null, since .length is read on
	    // each.
	    if (element.getCatPathID().length==element.getOldCatPathID().length)
	    {
		    // With equal lengths, the first differing position ends the scan: {1,4,7} against
		    // {1,4,9} returns true at i=2, and identical paths return false.
		    for (int i=0;i<element.getCatPathID().length;i++)
		    {
		        if (element.getCatPathID()[i]!=element.getOldCatPathID()[i])
		        {
		            result = true;
		            break;
		        }
		    }
	    } 
	    else 
	        result = true;
	    
	    return result;
    }
    
    /**
     * Linear scan of the current path for catId. For the path {1,4,7}, id 4 gives true and id 9
     * gives false; an empty path also gives false.
     */
    private boolean isInCurrentPath(int catId, OperationElement element) {
        boolean result = false;
        
        for (int j=0;j<element.getCatPathID().length;j++)
        {
            if (element.getCatPathID()[j]==catId)
            {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Same scan as isInCurrentPath, but over the path recorded before the edit.
     */
    private boolean isInOldPath(int catId, OperationElement element) {
        boolean result = false;
        
        for (int j=0;j<element.getOldCatPathID().length;j++)
        {
            if (element.getOldCatPathID()[j]==catId)
            {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    /* (non-Javadoc)
     * @see ru.selvotro.grossbuch2.gui.AbstractListModelDecorator#ourElement(int)
     */
    protected boolean ourElement(int index) {

        // check whether the element belongs to the current, unchanged categories path
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        // Entries that are not OperationElement instances are never counted as ours.
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            
            // An operation whose path changed is left out even if its new path contains our id.
            // For example, old {1,4} and new {1,5} with id 1 gives false.
            if (!isCatChanged(element)) {
                if (isInCurrentPath(this.getIdCategory(), element)) {
                    result = true;
                }
            }
        }
        
        return result;
    }

    private boolean isBeforeOurs(int index) {
        
        // check whether it was in the categories path before the change
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            if (isInOldPath(this.getIdCategory(), element)) {
                result = true;
            }
        }
        
        return result;
    }

    private boolean isNowOurs(int index) {
        
        // check whether it belongs to the current categories path
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            
            if (isInCurrentPath(this.getIdCategory(), element)) {
                result = true;
            }
        }
        
        return result;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }
    
}
