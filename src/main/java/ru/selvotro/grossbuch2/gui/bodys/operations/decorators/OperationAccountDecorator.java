package ru.selvotro.grossbuch2.gui.bodys.operations.decorators;

import javax.swing.ListModel;

import ru.selvotro.grossbuch2.gui.AbstractListModelDecorator;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;

/**
 * Filters a parent ListModel down to operations of one account, matched by account id or by the
 * account's parent id.
 */
public class OperationAccountDecorator extends AbstractListModelDecorator {

    private int idAccount;
    
    public OperationAccountDecorator(ListModel model, int idAccount) {
        super(model);
        this.setIdAccount(idAccount);
        // the filter clears and refills the list; the operations it holds now must be known then
        indexParent();
    }

    /* (non-Javadoc)
     * @see ru.selvotro.grossbuch2.gui.AbstractListModelDecorator#ourElement(int)
     */
    protected boolean ourElement(int index) {

        // check whether the element belongs to our account both now and before the change
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        // Nulls and items that are not OperationElement are never ours.
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            // the operation stays on our account
            if (element.getOperAccount().getId() == this.getIdAccount()&&element.getOldAccount().getId() == this.getIdAccount())
                result = true;
            // An operation whose current and old accounts share our id as parent still counts, so
            // a move between two sub-accounts keeps it in the list. Either rule alone is enough to
            // match.
            if (element.getOperAccount().getParID()==element.getOldAccount().getParID()&&element.getOperAccount().getParID()==this.getIdAccount())
                result = true;
        }
        
        return result;
    }

    /**
     * True when the old account's id or its parent id equals ours.
     */
    private boolean isBeforeOurs(int index) {
        
        // check whether the element belonged to our account before the change
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            if (element.getOldAccount().getId()==this.getIdAccount()) {
                result = true;
            } 
            if (element.getOldAccount().getParID()==this.getIdAccount()) {
                result = true;
            }
        }
        
        return result;
    }

    /**
     * True when the current account's id or its parent id equals ours.
     */
    private boolean isNowOurs(int index) {
        
        // check whether the element belongs to our account now
        boolean result = false;
        
        Object item = getParentModel().getElementAt(index);
        if (item!=null&&item instanceof OperationElement) {
            OperationElement element = (OperationElement) item;
            if (element.getOperAccount().getId()==this.getIdAccount()) {
                result = true;
            } 
            if (element.getOperAccount().getParID()==this.getIdAccount()) {
                result = true;
            }            
        }
        
        return result;
    }

    public int getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(int idAccount) {
        this.idAccount = idAccount;
    }
    
}
