/*
 * Holds the list of plan elements shown in the plans view and converts stored plan records into
 * elements. Callers build an element with createPlanElement and add it with addPlanElelemtn. After
 * changing an element in place, they call elementChanged with its index from findElementIndex, so
 * listeners on the list from getplanList redraw it.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans;

import com.jgoodies.binding.list.ArrayListModel;

import java.sql.Date;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.CurrencyHolder;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;

public class PlanDataModel {

    /**
     * Exposed through getplanList as a ListModel, which has no mutators; changes go through the
     * methods here, which fire the list events.
     */
    private final ArrayListModel planList = new ArrayListModel();
    
    public ListModel getplanList() {
        return planList;
    }
    
    public void cleanData() {
        // Removes from the last index down, so each remaining index stays valid. On an empty list
        // the loop does not run.
        for (int i=planList.getSize()-1;i>-1;i--) {
            planList.remove(i);
        }
    }
    
    public PlanElement createPlanElement(PlanObject planObject) {
        
        MainOperationModelBase modelBase = new MainOperationModelBase();
        modelBase.setAccount(planObject.getAccount());
        modelBase.setAccount2(planObject.getAccount2());
        modelBase.setBalance(planObject.getBalance());
        modelBase.setCategory(planObject.getCategory());
        modelBase.setCategory2(planObject.getCategory2());
        modelBase.setComment(planObject.getComment());
        modelBase.setCurr(new CurrencyHolder(planObject.getCurrID(),planObject.getCurrName()));
        modelBase.setCurr2(new CurrencyHolder(planObject.getCurrID2(),planObject.getCurrName2()));
        modelBase.setCurrentOperation(planObject.getCurrentOperation());
        modelBase.setExRate(planObject.getExRate());
        modelBase.setExRateSet(planObject.isExRateSet());
        modelBase.setGbUID(planObject.getGbUID());
        modelBase.setOperDate(planObject.getOperDate());
        // The old date starts equal to the operation date, so a freshly built plan shows no date
        // change.
        modelBase.setOperOldDate(planObject.getOperDate());
        modelBase.setReminderDays(planObject.getReminderDays());
        modelBase.setSum(planObject.getSum());
        modelBase.setSum2(planObject.getSum2());
        modelBase.setIdGB(planObject.getIdGB());
        modelBase.setPlanID(planObject.getIdPaln());
        
        PlanElement element = new PlanElement(modelBase);
        element.setId(planObject.getIdPaln());
        // java.sql.Date takes the operation date value as milliseconds since the epoch.
        element.setProcessDate(new Date(planObject.getOperDate()));
        element.setRemind(planObject.getReminderDays());
        element.setCreated(planObject.isCreated());
        
        return element;
    }
    
    /**
     * Returns the first element with the given id, or null when none matches. Every list entry
     * must be a PlanElement, or the cast fails.
     */
    public PlanElement findElementById(int elementId) {
        
        PlanElement element = null;
        
        for (int i=0;i<planList.getSize();i++) { 
            if (((PlanElement)planList.get(i)).getId()==elementId) {
                element = ((PlanElement)planList.get(i));
                break;
            }
        }
        
        return element;
    }
    
    /**
     * Matches by equals rather than by id, returning the first matching index, or -1 when none
     * matches.
     */
    public int findElementIndex(PlanElement element) {
        
        int elIndex = -1;
        
        for (int i=0;i<planList.size();i++) {
            if (((PlanElement)planList.get(i)).equals(element)) {
                elIndex = i;
                break;
            }
        }
        
        return elIndex;
    }
    
    public void addPlanElelemtn(PlanElement planObject) {
        planList.add(planObject);
    }
    
    public void removeElement(PlanElement planObject) {
        // Removes the first entry equal to planObject; the list is left unchanged if there is
        // none.
        planList.remove(planObject);
    }
    
    public void elementChanged(int index) {
        // Call this after modifying the element at index in place. The list does not see such
        // changes itself, and this notifies its listeners for that single index.
        planList.fireContentsChanged(index);
    }
    
}
