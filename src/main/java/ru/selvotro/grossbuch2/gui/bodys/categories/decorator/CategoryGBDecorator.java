package ru.selvotro.grossbuch2.gui.bodys.categories.decorator;

import javax.swing.ListModel;

import ru.selvotro.grossbuch2.gui.AbstractListModelDecorator;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoryGBDecorator extends AbstractListModelDecorator {

	private static final long serialVersionUID = 1L;
	
	private int gbID;

	/**
	 * Creates a decorator around the specified model.
	 * 
	 * @param parent
	 *            the delegate model
	 * @param gbID
	 *            the id of the GB whose categories pass the filter
	 */
	public CategoryGBDecorator(ListModel parent, int gbID) {
		super(parent);
		setGbID(gbID);
	}

	@Override
	protected boolean ourElement(int index) {
		boolean ret = false;
		Object ob = getParentModel().getElementAt(index);
		if(ob != null) {
			if(ob instanceof CategoryElement) {
				CategoryElement tmp = (CategoryElement)ob;
				if(tmp.getGbID()==getGbID()) ret = true;
			}
		}	
		return ret;
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

}
