/*
 * Builds expense-category trees for reports from the category list held by MainModel. Each public
 * entry point picks a filter mode for the top-level expense categories, and every accepted one is
 * copied recursively, with its whole subtree, into CategoryItemReport nodes under a report root.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategories;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryItemReport;

public class CategoriesReportExpencesFactory extends RootCategories {

	/**
	 * Filter modes for getCategories: all top-level expense categories, only those of one GbItem,
	 * all but one excluded category, or both restrictions together.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_GB = 1;
	public static final int TYPE_EXCLUDE = 2;
	public static final int TYPE_GB_EXCLUDE = 3;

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
		return getCategories(TYPE_GB_EXCLUDE, gb, exclude);
	}

	/**
	 * Only categories whose type equals the expense constant pass; being protected, this test can
	 * be overridden to select another type.
	 */
	protected boolean isCategoryOk(CategoryElement cel) {
		if (cel.getType().intValue() == DBConstants.CATEGORY_TYPE_EXPENCES) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the flat list once, starting only from top-level entries with parent id -1, and
	 * children are reached through addChilds, so each subtree is added whole under its accepted
	 * root. TYPE_GB needs a non-null gb, and the exclude modes need a non-null exclude, because
	 * their ids are read directly.
	 */
	private CategoryItem getCategories(int type, GbItem gb, CategoryItem exclude) {
		CategoryItemReport root = new CategoryItemReport(false);

		CategoryDataModel model = MainModel.getInstance().getCatModel().getDataModel();
		ListModel lm = model.getCategoryList();
		for (int i = 0; i < lm.getSize(); i++) {
			CategoryElement cel = (CategoryElement) lm.getElementAt(i);
			if (isCategoryOk(cel) && cel.getParID() == -1) {
				boolean isOk = true;
				// TYPE_ALL has no case and leaves isOk true. Example: with TYPE_GB_EXCLUDE, gb id
				// 3 and exclude id 7, a root with gbID 3 and id 7 is skipped, while id 8 in the
				// same GbItem is kept.
				switch (type) {
				case TYPE_GB:
					isOk = isOk && (cel.getGbID().intValue() == gb.getId());
					break;
				case TYPE_EXCLUDE:
					isOk = isOk && (cel.getId().intValue() != exclude.getId());
					break;
				case TYPE_GB_EXCLUDE:
					isOk = isOk && (cel.getGbID().intValue() == gb.getId() && cel.getId().intValue() != exclude
							.getId());
					break;
				}
				if (isOk) {
					addChilds(cel, model, root);
				}
			}
		}
		return root;
	}

	/**
	 * Depth-first copy: the parent's item is attached first, then each child id is looked up in
	 * the model and copied beneath it in the order of getChilds.
	 */
	private void addChilds(CategoryElement parent, CategoryDataModel model, CategoryItem ci) {
		CategoryItem parI = transformElement2Item(parent);
		ci.add(parI);
		int[] childs = parent.getChilds();
		for (int i = 0; i < childs.length; i++) {
			CategoryElement cat = model.findElementByID(childs[i]);
			addChilds(cat, model, parI);
		}
		// A parent with children also gets one extra node built from itself with
		// CategoryItemReport's flag set to true, appended after all its children; leaves get none.
		if (childs.length > 0) {
			CategoryItem tmp = transformElement2Item(parent, true);
			parI.add(tmp);
		}
	}

	private CategoryItem transformElement2Item(CategoryElement cat) {
		return transformElement2Item(cat, false);
	}

	/**
	 * Copies id, path, system flag, parent id and type, and appends '::' plus the GbItem name to
	 * both names, so equal names from different GbItems stay apart. Example: path {root, Food,
	 * Bread} with GbItem name Home gives the full name Food::Bread::Home, since createFullName
	 * skips index 0.
	 */
	private CategoryItem transformElement2Item(CategoryElement cat, boolean isRes) {
		CategoryItemReport ret = new CategoryItemReport(isRes);
		GbItem gb = new GbItem(cat.getGbName(), cat.getGbID().intValue(), cat.getGbUID());
		ret.setGb(gb);
		ret.setId(cat.getId());
		ret.setName(cat.getName() + "::" + cat.getGbName());
		ret.setFullname(CategoryItem.createFullName(cat.getPath()) + "::" + cat.getGbName());
		ret.setMainPath(cat.getPath());
		ret.setSystem(cat.getSys());
		ret.setParID(cat.getParID());
		ret.setType(cat.getType());
		return ret;
	}
}
