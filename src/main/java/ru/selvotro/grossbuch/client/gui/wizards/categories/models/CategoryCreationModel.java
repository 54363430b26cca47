/*
 * Holds the bindable state of the category wizard and writes it through to a CategoryHolder. Most
 * setters store the value, copy it into the holder and fire a property change so bound components
 * update; setOperType and setCatType only store and fire. The constructor and setCh run init,
 * which fills defaults from the holder: blank values and the expenses type in create mode, or the
 * holder's name, comment, id and type in edit mode. getRootCategories picks the income or payment
 * root manager from the category type.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories.models;

import com.jgoodies.binding.beans.Model;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategoriesManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class CategoryCreationModel extends Model {

	private static final long serialVersionUID = 1L;

	public final static int TYPE_CREATE = 0;

	public final static int TYPE_EDIT = 1;

	public final static int CAT_TYPE_EXPENCES = 0;

	public final static int CAT_TYPE_INCOME = 1;

	/**
	 * Holder that most setters write through to; it must be non-null before init or any of those
	 * setters run.
	 */
	private CategoryHolder ch;

	private GbItem gb;

	private String name;
	/**
	 * Plain field with no change event; both validators compare name against it in edit mode to
	 * decide whether a duplicate lookup is needed.
	 */
	private String nameOld;

	private String comment;
	private CategoryItem parent;
	private CategoryItem parentOld;

	private Integer id;

	private Integer operType;

	private CategoryType catType;

	private String path[];
	
	public final static String PARAM_GB = "gb";

	public final static String PARAM_NAME = "name";

	public final static String PARAM_COMMENT = "comment";

	public final static String PARAM_PARENT = "parent";

	public final static String PARAM_ID = "id";

	public final static String PARAM_TYPE = "operType";

	public final static String PARAM_CATTYPE = "catType";

	public CategoryCreationModel(CategoryHolder _ch) {
		ch = _ch;
		init();
	}

	private void init() {
		IComponentFactory icf = ComponentFactoryManager.getInstance();
		// Create mode: a holder book ID of -1 means no book is chosen, so an empty GbItem is used,
		// keeping gb non-null for setGb, which reads its id and guid.
		if (ch.isCreate()) {
			setOperType(CategoryCreationModel.TYPE_CREATE);
			if (ch.getGbID() != -1)
				setGb(icf.getGbItem(ch.getGbID()));
			else
				setGb(new GbItem());
			setName("");
			setComment("");
			setParent(new CategoryItem());
			setId(-1);
			setCatType(new CategoryType(CategoryCreationModel.CAT_TYPE_EXPENCES,
											Helper.getCatTextStringByKey("list.expenses")));
		} else {
			// Edit mode copies name, comment, id and income or expense type from the holder; gb
			// and parent are not assigned here.
			setOperType(CategoryCreationModel.TYPE_EDIT);
			setName(ch.getName());
			setComment(ch.getComment());
			setId(ch.getId());
			if(ch.isIncomeType())
				setCatType(new CategoryType(CategoryCreationModel.CAT_TYPE_INCOME,
												Helper.getCatTextStringByKey("list.income")));
			else
				setCatType(new CategoryType(CategoryCreationModel.CAT_TYPE_EXPENCES,
						Helper.getCatTextStringByKey("list.expenses")));
		}
	}

	public String getComment() {
		return this.comment;
	}

	public GbItem getGb() {
		return gb;
	}

	public Integer getId() {
		return this.id;
	}

	public String getName() {
		return name;
	}

	public Integer getOperType() {
		return operType;
	}

	public CategoryItem getParent() {
		return this.parent;
	}
	
	public CategoryType getCatType() {
		return this.catType;
	}

	public void setComment(String comment) {
		Object oldVal = getComment();
		this.comment = comment;
		ch.setComment(comment);
		// JGoodies Model skips the event when old and new values are equal and non-null, so
		// setting the same value again notifies nobody.
		firePropertyChange(PARAM_COMMENT, oldVal, comment);
	}

	public void setGb(GbItem gb) {
		Object oldVal = getGb();
		this.gb = gb;
		ch.setGbID(gb.getId());
		ch.setGbUID(gb.getGuid());
		firePropertyChange(PARAM_GB, oldVal, gb);
	}

	public void setId(Integer id) {
		Object oldVal = getId();
		this.id = id;
		ch.setId(id);
		firePropertyChange(PARAM_ID, oldVal, id);
	}

	public void setName(String name) {
		Object oldVal = getName();
		this.name = name;
		ch.setName(name);
		firePropertyChange(PARAM_NAME, oldVal, name);
	}

	public void setOperType(Integer operType) {
		Object oldVal = getOperType();
		this.operType = operType;
		firePropertyChange(PARAM_TYPE, oldVal, operType);
	}

	public void setParent(CategoryItem parent) {
		Object oldVal = getParent();
		this.parent = parent;
		// Only the parent's main path reaches the holder, not the item itself, and the path field
		// of this model is left untouched.
		ch.setPath(parent.getMainPath());
		firePropertyChange(PARAM_PARENT, oldVal, parent);
	}

	public CategoryHolder getCh() {
		return ch;
	}

	public void setCh(CategoryHolder ch) {
		// Re-running init resets the bound values from the new holder, firing a change event for
		// each one that differs.
		this.ch = ch;
		init();
	}

	public void setCatType(CategoryType catType) {
		Object oldVal = getCatType();
		this.catType = catType;
		firePropertyChange(PARAM_CATTYPE, oldVal, catType);
	}
	
	public CategoryItem getRootCategories() {
		// Stays null if the operation type or category type matches neither constant. Example:
		// TYPE_CREATE with CAT_TYPE_INCOME asks the income manager for the root of the current
		// book.
		CategoryItem ret = null;               
		if(this.getOperType().intValue() == CategoryCreationModel.TYPE_CREATE )
		{
			if(this.getCatType().getId() == CategoryCreationModel.CAT_TYPE_INCOME)
				ret = RootCategoriesManager.getInstanceCatIncome().getRootCategory(this.getGb());
			else if(this.getCatType().getId() == CategoryCreationModel.CAT_TYPE_EXPENCES)
				ret = RootCategoriesManager.getInstanceCatPayment().getRootCategory(this.getGb());
		}
		else if(this.getOperType().intValue() == CategoryCreationModel.TYPE_EDIT)
		{
			// The category being edited is rebuilt from its id, name and book and passed to the
			// manager along with the book.
			CategoryItem self = new CategoryItem(this.getId().intValue(), this.getName(), "", this.getGb());
			if(this.getCatType().getId() == CategoryCreationModel.CAT_TYPE_INCOME)
				ret = RootCategoriesManager.getInstanceCatIncome().getRootCategory(self, this.getGb());
			else if(this.getCatType().getId() == CategoryCreationModel.CAT_TYPE_EXPENCES)
				ret = RootCategoriesManager.getInstanceCatPayment().getRootCategory(self, this.getGb());			
		}		
		return ret;				
	}

	public static List<CategoryType> getTypesList() {
		// Builds a new list on each call, income first and then expenses, with labels from the
		// category resources.
		ArrayList<CategoryType> ret = new ArrayList<CategoryType>();
		ret.add(new CategoryType(CategoryCreationModel.CAT_TYPE_INCOME,
								 Helper.getCatTextStringByKey("list.income")));
		ret.add(new CategoryType(CategoryCreationModel.CAT_TYPE_EXPENCES,
								 Helper.getCatTextStringByKey("list.expenses")));
		return ret;
	}

	public CategoryItem getParentOld() {
		return parentOld;
	}

	public void setParentOld(CategoryItem parentOld) {
		this.parentOld = parentOld;
	}

	public String getNameOld() {
		return nameOld;
	}

	public void setNameOld(String nameOld) {
		this.nameOld = nameOld;
	}

	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}



}
