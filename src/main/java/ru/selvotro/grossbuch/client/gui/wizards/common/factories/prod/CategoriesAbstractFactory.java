/*
 * Builds category trees from MainModel's in-memory category model. Each public getter picks a
 * filter mode and calls one private walk over the category list. The walk keeps only top-level
 * categories that pass the subclass hook isCategoryOk and the mode's GbItem or exclusion test.
 * addChilds then copies each kept category and, recursively, all its descendants into CategoryItem
 * nodes under an empty root. The hook and the mode tests decide only which top-level branches
 * appear, never which descendants do.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategories;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public abstract class CategoriesAbstractFactory extends RootCategories {
	/**
	 * Filter modes read by the switch in getCategories; TYPE_ALL applies no extra test.
	 */
	public final static int TYPE_ALL = 0;
	public final static int TYPE_GB  = 1;
	public final static int TYPE_EXCLUDE  = 2;
	public final static int TYPE_GB_EXCLUDE  = 3;
	
	@Override
	public CategoryItem getRootCategory(GbItem gb) {
		return getCategories(TYPE_GB, gb, null);
	}

	@Override
	public CategoryItem getRootCategory() {
		return getCategories(TYPE_ALL, null, null);
	}

	@Override
	public CategoryItem getRootCategory(CategoryItem exclude, GbItem gb) {
		// Exclusion compares IDs only at the top level; an excluded category's ID matching a
		// descendant does not prune it.
		return getCategories(TYPE_GB_EXCLUDE, gb, exclude);
	}
	
	protected abstract boolean isCategoryOk(CategoryElement cel);
	
	
	private CategoryItem getCategories(int type, GbItem gb, CategoryItem exclude) {
		// Default CategoryItem serves as an empty root; the factory's results are its children.
		CategoryItem root = new CategoryItem();

		CategoryDataModel model = MainModel.getInstance().getCatModel().getDataModel();
		ListModel lm = model.getCategoryList();
		
		for (int i = 0; i < lm.getSize(); i++) {
			CategoryElement cel = (CategoryElement)lm.getElementAt(i);
			
			boolean isOk = isCategoryOk(cel);
			// Only categories with parent ID -1 start a branch; children arrive through addChilds.
			isOk = isOk && (cel.getParID() == -1);
			
			switch (type) {	
			case TYPE_GB: 
				// gb must be non-null in the GbItem modes, and exclude non-null in the exclusion
				// modes, since their IDs are read for each top-level element passing the checks
				// above.
				isOk = isOk && (cel.getGbID().intValue() == gb.getId());
				break;
			case TYPE_EXCLUDE: 
				isOk = isOk && (cel.getId().intValue() != exclude.getId());
				break;
			case TYPE_GB_EXCLUDE: 
				isOk = 	isOk &&
						(cel.getGbID().intValue() == gb.getId()) &&
						(cel.getId().intValue()   != exclude.getId());
				break;
			default:
				break;
			}			
		
			if(!isOk) continue;
			addChilds(cel, model, root);			
		}
		
		return root;
	}

	/**
	 * Depth-first copy: the node is attached to ci before its children are added beneath it,
	 * following each element's getChilds() order at every level.
	 */
	private void addChilds(CategoryElement parent, CategoryDataModel model, CategoryItem ci) {
		CategoryItem parI = transformElement2Item(parent);
		ci.add(parI);
		
		
		int[] childs = parent.getChilds();
		for (int i = 0; i < childs.length; i++) {
			CategoryElement cat = model.findElementByID(childs[i]);
			addChilds(cat, model, parI);
		}
		
		return;
	}
	
	private CategoryItem transformElement2Item(CategoryElement cat) {
		CategoryItem ret = new CategoryItem();
		
		GbItem gb = new GbItem(cat.getGbName(), cat.getGbID(), cat.getGbUID());
		ret.setGb(gb);
		
		ret.setId(cat.getId());
		ret.setName(new StringBuilder().append(cat.getName())
				.append("::")
				.append(cat.getGbName())
				.toString());
		// Names get the "::gbName" suffix, e.g. "Food" in "Home" becomes "Food::Home"; the full
		// name builds on the joined path.
		ret.setFullname(new StringBuilder().append(CategoryItem.createFullName(cat.getPath()))
				.append("::")
				.append(cat.getGbName())
				.toString());
		
		ret.setMainPath(cat.getPath());
		
		ret.setSystem(cat.getSys());
		ret.setParID(cat.getParID());
		
		ret.setType(cat.getType());
		
		return ret;
	}
}
