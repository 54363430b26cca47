/*
 * Tests the budget wizard's model and the budget list against a book that already holds
 * operations, opened once by ReportBook.open before any test runs. Each test builds a
 * BudgetCreationModel through newBudget and puts category amounts in through its tree-table model.
 * It checks the model with ButtonsValidator, saves it through ReportBook.save, and reads the
 * result back from the main model's budget list with listed. All tests share the one opened book,
 * so budgets saved by one test stay listed for the others. Each test therefore uses budget names
 * of its own.
 */
package ru.selvotro.grossbuch2.gui.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCategoryObject;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetTreeTableModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.validators.ButtonsValidator;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetsModel;
import ru.selvotro.grossbuch2.gui.bodys.budgets.BudgetsPanel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoriesModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoriesPanel;

/**
 * The budget jobs of the menu and toolbar on a book with operations (ReportBook): the wizard's
 * model with its category tree-table, its validators, and the stored budget as the budget list
 * shows it after create, edit, clone and delete.
 */
public class BudgetJobsTest {

	/**
	 * Runs once per class, so every test works on the same book and sees whatever earlier tests
	 * saved into it.
	 */
	@BeforeClass
	public static void bookWithOperations() throws Exception {
		ReportBook.open();
	}

	/** The wizard's model of a new budget after the book step, as BudgetWizardDialog makes it. */
	private static BudgetCreationModel newBudget(String name) {
		// A fresh save wrapper with no budget id and no creation date makes this a new budget,
		// unlike the edit constructor used later.
		BudgetCreationModel model = new BudgetCreationModel(new BudgetSaveModelWrapper(), 0f);
		model.setGrossBuch(ReportBook.gb);
		// The state is set by hand to where the wizard stands once a book is chosen, since the
		// book step itself is not run here.
		model.setCurrState(BudgetCreationModel.STATE_BUDGET);
		model.setBgName(name);
		model.setGbCurrency(new CurrencyItem("RUB", 1));
		model.setGbStartDate(ReportBook.day(1));
		model.setGbEndDate(ReportBook.day(31));
		// A sum of 1000 leaves room for the 300 put into Еда; the validator test shows that 200 is
		// refused once 300 is allocated.
		model.setBgSum(1000f);
		return model;
	}

	/**
	 * Finds a category's tree node by scanning the model's category map for an equal name. It
	 * answers null when no category has that name, as the test shows for Зарплата.
	 */
	private static DefaultMutableTreeNode node(BudgetCreationModel model, String name) {
		for (BudgetCategoryObject bco : model.getCatList().keySet()) {
			if (bco.getName().equals(name)) {
				return model.getCatList().get(bco);
			}
		}
		return null;
	}

	/**
	 * Collects every listed budget whose stored name equals name. A list rather than one element
	 * lets the tests count a clone beside its original, and an empty list means the name is gone.
	 */
	private static List<BudgetObject> listed(String name) {
		List<BudgetObject> ret = new ArrayList<BudgetObject>();
		ListModel lm = MainModel.getInstance().getBudgetModel().getBudgetListModel();
		for (int i = 0; i < lm.getSize(); i++) {
			// The cast assumes the list model holds only BudgetObject elements; anything else
			// would throw ClassCastException.
			BudgetObject bo = (BudgetObject) lm.getElementAt(i);
			if (bo.getPersistentModel().getName().equals(name)) {
				ret.add(bo);
			}
		}
		return ret;
	}

	@Test
	public void budgetIsCreatedEditedClonedAndDeleted() throws Exception {
		BudgetCreationModel model = newBudget("Март");
		BudgetTreeTableModel tree = model.getTreeTableModel();
		DefaultMutableTreeNode food = node(model, "Еда");
		// the user types 300 into the budgeted column of Еда; the March spending shows beside it
		tree.setValueAt(300f, food, BudgetTreeTableModel.COL_BUD_VAL);
		assertEquals(300f, (Float) tree.getValueAt(food, BudgetTreeTableModel.COL_BUD_VAL), 0);
		assertEquals(550f, (Float) tree.getValueAt(food, BudgetTreeTableModel.COL_ACT_VAL), 0);
		// The difference column is budgeted minus actual: 300 - 550 = -250, negative when spending
		// overruns the budget.
		assertEquals(-250f, (Float) tree.getValueAt(food, BudgetTreeTableModel.COL_DIFF_VAL), 0);
		// Allocated is the 300 typed into Еда, while the actual total of 650 is more than Еда's
		// 550 alone.
		assertEquals(300f, model.getAlloc(), 0);
		assertEquals(650f, model.getActualSumm(), 0);
		assertFalse(new ButtonsValidator(model).validate().hasErrors());
		ReportBook.save(model);
		// After the save the budget must appear exactly once under its name.
		assertEquals(1, listed("Март").size());

		// edit, as BudgetEditAction opens the wizard on the stored budget
		BudgetObject stored = listed("Март").get(0);
		// The edit constructor takes the stored budget's id and creation date. The asserts below
		// show the save then renames that budget instead of adding one: nothing stays under Март.
		model = new BudgetCreationModel(new BudgetSaveModelWrapper(stored.getPersistentModel()), 0f,
				stored.getIdBudget(), stored.getBudgetCreationDate());
		model.setCurrState(BudgetCreationModel.STATE_EDIT);
		// Еда's 300 is read back from the stored budget, so the category amounts survived the
		// save.
		assertEquals(300f, (Float) model.getTreeTableModel().getValueAt(node(model, "Еда"), BudgetTreeTableModel.COL_BUD_VAL), 0);
		model.setBgSum(1200f);
		model.setBgName("Март2");
		ReportBook.save(model);
		assertTrue(listed("Март").isEmpty());
		assertEquals(1200f, listed("Март2").get(0).getPersistentModel().getSum(), 0);

		// clone and delete set the flags as BudgetCloneAction and BudgetRemoveAction do
		BudgetObject bo = listed("Март2").get(0);
		// Created set with changed and delete cleared is the clone combination; saving it adds a
		// second budget of the same name.
		bo.setCreated(true);
		bo.setChanged(false);
		bo.setDelete(false);
		ReportBook.save(bo);
		assertEquals(2, listed("Март2").size());
		for (BudgetObject copy : listed("Март2")) {
			// Delete set with created and changed cleared removes each copy, the original and the
			// clone alike.
			copy.setCreated(false);
			copy.setChanged(false);
			copy.setDelete(true);
			ReportBook.save(copy);
		}
		assertTrue(listed("Март2").isEmpty());
	}

	@Test
	public void validatorsRejectNoBookBadSumsDatesAndNames() throws Exception {
		BudgetCreationModel model = new BudgetCreationModel(new BudgetSaveModelWrapper(), 0f);
		// A bare model with no book, name, dates or sum must fail validation.
		assertTrue(new ButtonsValidator(model).validate().hasErrors());
		model = newBudget("Апрель");
		model.getTreeTableModel().setValueAt(300f, node(model, "Еда"), BudgetTreeTableModel.COL_BUD_VAL);
		assertFalse(new ButtonsValidator(model).validate().hasErrors());

		model.setBgSum(0f);
		assertTrue(new ButtonsValidator(model).validate().hasErrors());
		// below what the categories already hold
		model.setBgSum(200f);
		assertTrue(new ButtonsValidator(model).validate().hasErrors());
		model.setBgSum(1000f);
		// An end date equal to the start day is refused.
		model.setGbEndDate(ReportBook.day(1));
		assertTrue(new ButtonsValidator(model).validate().hasErrors());
		model.setGbEndDate(ReportBook.day(31));
		// An empty name and a 21-character name are both refused; the name is passed as the
		// assert's message so a failure shows which one.
		for (String name : new String[] {"", "123456789012345678901"}) {
			model.setBgName(name);
			assertTrue(name, new ButtonsValidator(model).validate().hasErrors());
		}
		model.setBgName("Апрель");
		assertFalse(new ButtonsValidator(model).validate().hasErrors());
		// a category cannot take more than its parent holds
		model.getTreeTableModel().setValueAt(800f, node(model, "Транспорт"), BudgetTreeTableModel.COL_BUD_VAL);
		// The refused 800 leaves 0 in the cell instead of throwing, so the test reads the cell
		// back to see the refusal.
		assertEquals(0f, (Float) model.getTreeTableModel().getValueAt(node(model, "Транспорт"), BudgetTreeTableModel.COL_BUD_VAL), 0);
		assertNull(node(model, "Зарплата"));
	}

	@Test
	public void selectedRowsKeepTheBudgetsAndCategoriesWholeOverTheNextLogin() throws Exception {
		// Two more budgets are saved so the list has rows to select and to count after the next
		// login.
		ReportBook.save(newBudget("Май"));
		ReportBook.save(newBudget("Июнь"));
		final ListModel list = MainModel.getInstance().getBudgetModel().getBudgetListModel();
		final ListModel cats = MainModel.getInstance().getCatModel().getListModel();
		final int budgets = list.getSize();
		final int categories = cats.getSize();
		final BudgetsModel view = new BudgetsModel(list);
		final CategoriesModel catView = new CategoriesModel(cats);
		// the frame the budget loader hangs its glass pane on
		JobStore.mainFrame(new JFrame());
		// The panels and selections are Swing objects, so they are built and their last rows
		// selected on the event thread; invokeAndWait blocks until that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new BudgetsPanel(view);
				view.getBudgetSelection().setSelectionIndex(budgets - 1);
				new CategoriesPanel(catView);
				catView.getCategoriesSelection().setSelectionIndex(categories - 1);
			}
		});
		// ГроссБух › Сменить пользователя, and the next login
		new CommandUserLogoff().processNotGUI();
		ReportBook.settle();
		JobStore.login("ivan", "pass12");
		// The budgets come back on other threads after login, so the list is polled up to 50 times
		// at 100 ms, about 5 seconds, until it regains its size before logoff.
		for (int i = 0; i < 50 && list.getSize() < budgets; i++) {
			Thread.sleep(100);
			ReportBook.settle();
		}
		assertEquals(budgets, list.getSize());
		// Each selection index must lie below its reloaded list's size, so no selection points
		// past the last row after the lists emptied and refilled.
		assertTrue(view.getBudgetSelection().getSelectionIndex() < budgets);
		assertEquals(categories, cats.getSize());
		assertTrue(catView.getCategoriesSelection().getSelectionIndex() < categories);
	}
}
