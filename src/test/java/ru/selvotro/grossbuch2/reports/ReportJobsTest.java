package ru.selvotro.grossbuch2.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRSaveContributor;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCategoryObject;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetTreeTableModel;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.generator.XLSGenerator;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators.FormValidator;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;
import ru.selvotro.grossbuch2.gui.processor.ReportBook;
import ru.selvotro.grossbuch2.reports.forms.ReportMainPanel;
import ru.selvotro.grossbuch2.reports.forms.elements.ReportType;
import ru.selvotro.grossbuch2.reports.forms.output.ExpencesOutput;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryItemReport;
import ru.selvotro.grossbuch2.reports.forms.output.data.TableModelGetter;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.CommonReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.DayExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.MonthExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.WeekExpencesDynReportWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.account.AccountOutputPresenter;
import ru.selvotro.grossbuch2.reports.forms.output.presenter.budget.BudgetOutputPresenter;
import ru.selvotro.grossbuch2.reports.model.ReportBaseModel;
import ru.selvotro.grossbuch2.reports.model.ReportModel;
import ru.selvotro.grossbuch2.reports.model.tree.CategoryTreeModel;
import ru.selvotro.grossbuch2.reports.utils.ReportHelper;

/**
 * The Reports menu on a book with the operations of March 2024 (ReportBook): the report model as
 * the report dialog fills it, the figures of each report, the reports in the viewer and saved from
 * it, and the full report wizard.
 */
public class ReportJobsTest {

	private static final CurrencyItem RUB = new CurrencyItem("RUB", 1);

	@BeforeClass
	public static void bookWithOperations() throws Exception {
		ReportBook.open();
	}

	/** The report dialog's model after the user chose the type, the book, March and roubles. */
	private static ReportModel report(int type) {
		ReportModel model = new ReportModel(new ReportBaseModel());
		model.setReportType(new ReportType(type, ReportType.getReportName(type)));
		model.setGb(ReportBook.gb);
		model.setStartDate(ReportBook.day(1));
		model.setEndDate(ReportBook.day(31));
		model.setCurr(RUB);
		return model;
	}

	private static float sum(TableModel tm, int column) {
		float ret = 0;
		for (int i = 0; i < tm.getRowCount(); i++) {
			ret += ((Float) tm.getValueAt(i, column)).floatValue();
		}
		return ret;
	}

	private static String digits(Object cell) {
		return cell.toString().replaceAll("[^0-9]", "");
	}

	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static JButton showButton(Component c) {
		if (c instanceof JButton && ReportHelper.getStringByKey("report.name.show").equals(((JButton) c).getText())) {
			return (JButton) c;
		}
		JButton ret = null;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				ret = ret != null ? ret : showButton(child);
			}
		}
		return ret;
	}

	/** Builds or drives a part of the report dialog on the event thread, as the program does. */
	private static <T> T edt(Callable<T> part) throws Exception {
		FutureTask<T> task = new FutureTask<T>(part);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** The filled report a viewer shows. */
	private static JasperPrint print(Component viewer) throws Exception {
		Field f = JRViewer.class.getDeclaredField("viewerContext");
		f.setAccessible(true);
		return ((JRViewerController) f.get(viewer)).getJasperPrint();
	}

	@Test
	public void expensesAndIncomeListTheirOperationsAndCategories() throws Exception {
		ReportModel model = report(0);
		TableModel list = TableModelGetter.getTableModel(model);
		assertEquals(3, list.getRowCount());
		assertEquals(650f, sum(list, 6), 0);
		assertEquals("650", digits(list.getValueAt(0, 7)));
		TableModel byCategory = TableModelGetter.groupByCategory(model);
		assertEquals(2, byCategory.getRowCount());
		assertEquals("Еда", byCategory.getValueAt(0, 0));
		assertEquals(550f, (Float) byCategory.getValueAt(0, 2), 0);
		assertEquals(650f, (Float) byCategory.getValueAt(0, 3), 0);

		TableModel income = TableModelGetter.getTableModel(report(1));
		assertEquals(1, income.getRowCount());
		assertEquals(20000f, sum(income, 6), 0);

		// two payments of 10.5 for Еда on 4 April: the April category sum keeps the half roubles
		for (int i = 0; i < 2; i++) {
			ReportBook.run(ActionFactory.getOperationWoErCreator(new String[] {"Wallet"}, new String[] {"Расходы", "Еда"},
					ReportBook.GB, ReportBook.day(35).getTime(), 1, "", 10.5f));
		}
		ReportModel april = report(0);
		april.setEndDate(ReportBook.day(61));
		april.setStartDate(ReportBook.day(32));
		assertEquals(21f, (Float) TableModelGetter.groupByCategory(april).getValueAt(0, 2), 0);

		// the three tabs the dialog shows, each a filled report
		JTabbedPane tabs = edt(() -> (JTabbedPane) new ExpencesOutput(model).getData());
		assertEquals(3, tabs.getTabCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(1, print(tabs.getComponentAt(i)).getPages().size());
		}
	}

	@Test
	public void dynamicsSumByDayWeekAndMonth() throws Exception {
		TableModel list = TableModelGetter.getTableModel(report(0));
		int[] columns = {3, 2, 1};
		int[] first = {250, 550, 650};
		CommonReportWrapper[] wrappers = {new DayExpencesDynReportWrapper(), new WeekExpencesDynReportWrapper(),
				new MonthExpencesDynReportWrapper()};
		for (int w = 0; w < wrappers.length; w++) {
			// as ChartImageGetter feeds a chart its rows' dates and sums
			for (int i = 0; i < list.getRowCount(); i++) {
				wrappers[w].setElement((Date) list.getValueAt(i, 0), (Float) list.getValueAt(i, 6));
			}
			DefaultCategoryDataset data = new DefaultCategoryDataset();
			wrappers[w].setData(data, "all");
			assertEquals(columns[w], data.getColumnCount());
			assertEquals(first[w], data.getValue(0, 0).intValue());
		}
		// week 1 of two years stays two bars
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.JANUARY, 3);
		WeekExpencesDynReportWrapper weeks = new WeekExpencesDynReportWrapper();
		weeks.setElement(c.getTime(), 10f);
		c.set(2025, Calendar.JANUARY, 1);
		weeks.setElement(c.getTime(), 20f);
		DefaultCategoryDataset data = new DefaultCategoryDataset();
		weeks.setData(data, "all");
		assertEquals(2, data.getColumnCount());
		// 30 Dec 2024 lies in week 1 of 2025, not in the week 1 of 3 Jan 2024
		weeks = new WeekExpencesDynReportWrapper();
		c.set(2024, Calendar.JANUARY, 3);
		weeks.setElement(c.getTime(), 10f);
		c.set(2024, Calendar.DECEMBER, 30);
		weeks.setElement(c.getTime(), 20f);
		data = new DefaultCategoryDataset();
		weeks.setData(data, "all");
		assertEquals(2, data.getColumnCount());
	}

	@Test
	public void reportKeepsTheSavedBookAndTheChosenEndDate() throws Exception {
		// a saved expenses report opened again
		ReportBaseModel saved = new ReportBaseModel();
		saved.setReportType(0);
		saved.setGbId(ReportBook.gb.getId());
		saved.setGbName(ReportBook.gb.getName());
		saved.setGbUID(ReportBook.gb.getGuid());
		assertEquals(ReportBook.gb.getId(), new ReportModel(saved).getGb().getId());

		// an end chosen before the start stays
		ReportModel model = new ReportModel(new ReportBaseModel());
		model.setStartDate(ReportBook.day(20));
		model.setEndDate(ReportBook.day(10));
		Calendar end = Calendar.getInstance();
		end.setTime(model.getEndDate());
		assertEquals(10, end.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void checkingACategoryRepaintsTheSubcategoriesItUnchecks() throws Exception {
		// the expenses report's category tree as ReportMainPanel builds it, with Еда checked
		Class.forName("ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod.FactoryBuilder");
		ReportModel model = report(0);
		CategoryTreeModel tree = new CategoryTreeModel(model.getRootCategories(), model.getCategories());
		List<Object> repainted = new ArrayList<Object>();
		tree.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				repainted.addAll(Arrays.asList(e.getChildren()));
			}
			public void treeNodesInserted(TreeModelEvent e) {
			}
			public void treeNodesRemoved(TreeModelEvent e) {
			}
			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		CategoryItemReport expenses = null, food = null;
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			CategoryItemReport node = (CategoryItemReport) e.nextElement();
			expenses = node.getName().startsWith("Расходы:") && !node.isResidual() ? node : expenses;
			food = node.getName().startsWith("Еда:") ? node : food;
		}
		assertTrue(food.isChoosed());
		// the user ticks Расходы: Еда is unchecked and shown so
		tree.valueForPathChanged(new TreePath(expenses.getPath()), Boolean.TRUE);
		assertFalse(food.isChoosed());
		assertTrue(repainted.contains(food));
	}

	@Test
	public void balanceReportShowsTheBalanceOnTheChosenDay() throws Exception {
		ReportModel model = report(2);
		model.setBalanceDate(ReportBook.day(5));
		TableModel accounts = TableModelGetter.getTableModel(model);
		assertEquals(1, accounts.getRowCount());
		assertEquals("Wallet", accounts.getValueAt(0, 0));
		assertEquals("19750", digits(accounts.getValueAt(0, 3)));
		model.setBalanceDate(ReportBook.day(31));
		assertEquals("19350", digits(TableModelGetter.getTableModel(model).getValueAt(0, 6)));
	}

	@Test
	public void budgetReportComparesPlanWithSpending() throws Exception {
		BudgetCreationModel budget = new BudgetCreationModel(new BudgetSaveModelWrapper(), 0f);
		budget.setGrossBuch(ReportBook.gb);
		budget.setCurrState(BudgetCreationModel.STATE_BUDGET);
		budget.setBgName("Отчёт");
		budget.setGbStartDate(ReportBook.day(1));
		budget.setGbEndDate(ReportBook.day(31));
		budget.setGbCurrency(RUB);
		budget.setBgSum(1000f);
		for (BudgetCategoryObject bco : budget.getCatList().keySet()) {
			if (bco.getName().equals("Еда")) {
				DefaultMutableTreeNode food = budget.getCatList().get(bco);
				budget.getTreeTableModel().setValueAt(400f, food, BudgetTreeTableModel.COL_BUD_VAL);
			}
		}
		ReportBook.save(budget);

		// the report dialog opened from the menu: Show waits for a book and a budget
		ReportModel model = new ReportModel(new ReportBaseModel());
		model.setReportType(new ReportType(3, ReportType.getReportName(3)));
		edt(() -> {
			JButton show = showButton(new ReportMainPanel(model, null, null));
			assertFalse(show.isEnabled());
			assertTrue(model.getIsBudgetsVisible());
			model.setGb(ReportBook.gb);
			assertEquals(1, model.getBudgetLists().getSize());
			model.setBudget((BudgetObject) model.getBudgetLists().getElementAt(0));
			assertTrue(show.isEnabled());
			return null;
		});
		TableModel rows = TableModelGetter.getTableModel(model);
		boolean food = false;
		for (int i = 0; i < rows.getRowCount(); i++) {
			if (rows.getValueAt(i, 0).toString().endsWith("Еда")) {
				food = true;
				assertEquals(400f, (Float) rows.getValueAt(i, 1), 0);
				assertEquals(550f, (Float) rows.getValueAt(i, 3), 0);
				assertEquals(-150f, (Float) rows.getValueAt(i, 5), 0);
			}
		}
		assertTrue(food);
		assertEquals(1, print(edt(() -> BudgetOutputPresenter.getInstance().getOutputPresenter(model))).getPages().size());
	}

	@Test
	public void viewerSavesHtmlXlsAndOdt() throws Exception {
		ReportModel model = report(2);
		model.setBalanceDate(ReportBook.day(31));
		Component viewer = edt(() -> AccountOutputPresenter.getInstance().getOutputPresenter(model));
		JRSaveContributor[] formats = find(viewer, JRViewerToolbar.class).getSaveContributors();
		assertEquals(4, formats.length);
		File dir = Files.createTempDirectory("gbreport").toFile();
		String[] names = {"r.html", "r1.xls", "r2.xls", "r.odt"};
		for (int i = 0; i < formats.length; i++) {
			formats[i].save(print(viewer), new File(dir, names[i]));
			assertTrue(names[i], new File(dir, names[i]).length() > 0);
		}
		String html = new String(Files.readAllBytes(new File(dir, "r.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("Wallet"));
		assertTrue(html.replaceAll("[^0-9]", "").contains("19350"));
	}

	@Test
	public void fullReportWritesEveryOperationOfThePeriod() throws Exception {
		MainFullReportModel model = new MainFullReportModel();
		model.setPeriodStart(ReportBook.day(1));
		model.setPeriodEnd(ReportBook.day(31));
		model.setCurrency(RUB);
		assertTrue(new FormValidator(model).validate().hasErrors());
		File dir = Files.createTempDirectory("gbfull").toFile();
		model.setDataHolder(new File(dir, "none").getPath());
		model.setGrossbuch(ReportBook.gb);
		assertTrue(new FormValidator(model).validate().hasErrors());
		model.setDataHolder(dir.getPath());
		assertFalse(new FormValidator(model).validate().hasErrors());
		model.setPeriodEnd(ReportBook.day(0));
		assertTrue(new FormValidator(model).validate().hasErrors());
		// The dialog's end field gives its day at 00:00; Транспорт was paid at noon of the 12th.
		model.setPeriodEnd(new Date(ReportBook.day(12).getTime() - 12 * 3600 * 1000));

		new XLSGenerator(model).generate();
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(files[0])).getSheetAt(0);
		assertEquals(4, sheet.getLastRowNum());
		float expenses = 0;
		for (int i = 1; i <= 4; i++) {
			if (sheet.getRow(i).getCell(2).getStringCellValue().startsWith("Расходы")) {
				expenses += sheet.getRow(i).getCell(7).getNumericCellValue();
			}
		}
		assertEquals(650f, expenses, 0);
	}
}
