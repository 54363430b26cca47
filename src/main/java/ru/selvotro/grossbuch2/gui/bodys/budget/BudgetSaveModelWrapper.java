/*
 * Wraps a budget save model with extra property-style accessors. The copy constructor and
 * extractModel move the same eight fields in and out. getCurr/setCurr pass through to the
 * currency, and getGB/setGB convert between a GbItem and the stored GB UID. getGB searches the
 * current user's GBs on every call, and toString builds a multi-line summary from these accessors.
 */
package ru.selvotro.grossbuch2.gui.bodys.budget;

import java.util.Enumeration;
import java.util.Hashtable;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.budget.BudgetSaveModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class BudgetSaveModelWrapper extends BudgetSaveModel
{
    /**************************** constructors *********************************/
    public BudgetSaveModelWrapper()
    {
	super();
    }
    
    public BudgetSaveModelWrapper(BudgetSaveModel model)
    {
	// Fields are copied one by one. A field that is missing here and in extractModel is lost when
	// a model passes through the wrapper.
	super();
	this.setAll(model.isAll());
	this.setName(model.getName());
	this.setCatHolder(model.getCatHolder());
	this.setCurrency(model.getCurrency());
	this.setSum(model.getSum());
	
	this.setEndDate(model.getEndDate());
	this.setStartDate(model.getStartDate());
	this.setGbUID(model.getGbUID());
    }
    
    public BudgetSaveModel extractModel()
    {
	// Returns a new plain BudgetSaveModel rather than the wrapper itself.
	BudgetSaveModel ret = new BudgetSaveModel();
	ret.setAll(this.isAll());
	ret.setName(this.getName());
	ret.setCatHolder(this.getCatHolder());
	ret.setCurrency(this.getCurrency());
	ret.setSum(this.getSum());
	
	ret.setEndDate(this.getEndDate());
	ret.setStartDate(this.getStartDate());
	ret.setGbUID(this.getGbUID());
	return ret;
    }
    /***************************************************************************/
    
    /*************************** set / get обертки для свойств объекта *******************************/
    public CurrencyItem getCurr()
    {
	return this.getCurrency();
    }
    
    public void setCurr(CurrencyItem c)
    {
	this.setCurrency(c);
    }
    
    public GbItem getGB()
    {
	// If no GB of the user matches the stored UID, this empty GbItem is returned.
	GbItem ret = new GbItem();
	
	UserManager um = GBInternalEngine.getInstance().getUm();
	Hashtable<String, GBStructure> gbs = um.getUserGBs();
	Enumeration<GBStructure> en = gbs.elements();
	while(en.hasMoreElements())
	{
	    GBStructure tmp = en.nextElement();
	    // The first matching UID ends the search.
	    if(tmp.getUID().equals(this.getGbUID()))
	    {
		ret = new GbItem(tmp.getName(), tmp.getId(), tmp.getUID());
		break;
	    }
	}
	
	return ret;
    }
    
    public void setGB(GbItem gb)
    {
	// Only the GUID is kept. getGB later rebuilds the name and id by looking up that GUID.
	this.setGbUID(gb.getGuid());
    }
    
    @Override
    public String toString()
    {
	String ret = "name = "   + this.getName();
	ret       += "\n start = " + this.getSDate();
	ret       += "\n end = "   + this.getFDate();
	ret       += "\n gb = "    + this.getGB();
	ret       += "\n curr = "  + this.getCurr();
	ret       += "\n sum = "  + this.getSum();
	
	ret += "\n allocation = ["; 
	// Entries are joined with "||" between them. For example, three entries give [a||b||c], and an
	// empty array gives [].
	for(int i = 0; i < this.getCatHolder().length; i++)
	{
	    ret += this.getCatHolder()[i];
	    if(i < this.getCatHolder().length - 1)
	    {
		ret += "||";
	    }
	}
	
	ret += "]";
	
	return ret;  
    }
}
