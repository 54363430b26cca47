/*
 * Second wizard page: a form for the budget's name, dates, sum and currency, its allocated and
 * actual amounts with percentages, a tree table, a special-budget flag and a validation report
 * pane. Each input is bound through JGoodies adapters to a property of the shared
 * BudgetCreationModel; derived figures are shown disabled and read-only. SimpleFormModel re-runs
 * BudgetBGValidator on every model change and feeds the report pane. The date fields push edits to
 * the model through DateConnector. CurrListener reapplies currency formatting to the money fields
 * whenever the model changes. initComponents must run before the layout code, which adds the
 * fields it creates.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import org.jdesktop.swingx.JXTreeTable;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.components.BudgetTreeTable;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.validators.BudgetBGValidator;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.PositiveFloatFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormBudget extends JPanel {
    private JTextField bgName;
    private JTextField bgExecPercent;
    private static final long serialVersionUID = 1L;

    private DateField bgStartDate, bgEndDate;

    private JFormattedTextField bgSumm, actSumm, bgPc, bgAlloc;
    private NumberFormatter formatter;

    private JComboBox bgCurrency;
    private JCheckBox bgSpecialBudget;
    private JComponent errorReportPane;
    private JXTreeTable tablePane;
    private BudgetCreationModel model;

    public FormBudget(BudgetCreationModel creationModel){
        model = creationModel;

        initComponents();

        // Columns: padding, label, gap, fixed 100dlu field, gap, label, gap, fixed 100dlu field,
        // padding; the two label columns split spare width equally. Rows 1, 9, 10 and 13 grow with
        // weights 0.5, 0.2, 0.8 and 0.2. That gives the table row 0.8/1.7, about 47%, of any spare
        // height.
        FormLayout formLayout = new FormLayout(
                "FILL:4DLU:NONE,"
                + "FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:4DLU:NONE,"
                + "FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:100DLU:NONE,FILL:4DLU:NONE",
                "CENTER:DEFAULT:GROW(0.5),CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,"
                + "CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,"
                + "CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,FILL:6DLU:GROW(0.2),"
                + "FILL:DEFAULT:GROW(0.8),CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,"
                + "FILL:6DLU:GROW(0.2),CENTER:DEFAULT:NONE");

        //ROWS
        // 1 - padding row, 2 - grid row, 3 - padding row, 4 - grid row, 5 - padding row,
        // 6 - grid row, 7 - padding row, 8 - grid row, 9 - padding row, 10 table row,
        // 11 - padding row, 12 - special budget, 13 - padding row, 14 - errors pane

        CellConstraints cc = new CellConstraints();

        setLayout(formLayout);

        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.name")), cc.xy(2, 2));
        add(bgName, cc.xy(4, 2));
        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.gb.name")), cc.xy(6, 2));
        // The gross-book name is a plain label read once here, so it does not follow later model
        // changes.
        add(new JLabel(model.getGrossBuch().getName()),cc.xy(8, 2));

        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.start")), cc.xy(2, 4));
        add(bgStartDate, cc.xy(4, 4));
        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.end")), cc.xy(6, 4));
        // The end date spans columns 8 and 9, the field column plus the right padding.
        add(bgEndDate, cc.xyw(8, 4, 2));

        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.sum")), cc.xy(2, 6));
        add(bgSumm, cc.xy(4, 6));
        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.currency")), cc.xy(6, 6));
        add(bgCurrency, cc.xyw(8, 6, 2));

        JPanel cont = new JPanel();
        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.allocated")), cc.xy(2, 8));
        cont = new JPanel();
        // A one-row, two-column grid splits the cell equally, with the allocated amount on the
        // left and its percentage on the right.
        cont.setLayout(new GridLayout(1, 2));
        cont.add(bgAlloc);
        cont.add(bgPc);
        add(cont, cc.xy(4, 8));
        add(new JLabel(Helper.getBudgetsTextStringByKey("lebel.bg.actual")), cc.xy(6, 8));
        cont = new JPanel();
        cont.setLayout(new GridLayout(1, 2));
        // The actual amount sits beside the execution percentage in the same equal split.
        cont.add(actSumm);
        cont.add(bgExecPercent);
        add(cont, cc.xyw(8, 8, 2));

        //add table:
        JScrollPane tableScrollPane = new JScrollPane();
        tableScrollPane.setViewportView(tablePane);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The table spans columns 2 to 9, the full width inside the left padding, in the main
        // growing row.
        add(tableScrollPane, cc.xywh(2, 10, 8, 1));

        //add special budgets:
        add(bgSpecialBudget, cc.xyw(2, 12, 7));

        //adding statusbar:
        JScrollPane errorScrollPane = new JScrollPane(errorReportPane);

        TitledBorder tb = BorderFactory.createTitledBorder(Helper.getBudgetsTextStringByKey("lebel.info"));
        tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        tb.setTitleColor(Color.BLACK);
        tb.setTitleFont(new JLabel().getFont());
        tb.setTitleJustification(TitledBorder.CENTER);

        errorScrollPane.setBorder(tb);
        // The report pane spans all nine columns, including both padding columns.
        add(errorScrollPane, cc.xywh(1, 14, 9, 1));

        Helper.addFillComponents(this,
                new int[]{1,2,3,4,5,6,7,8,9},
                new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14});
    }

    private void initComponents() {
        // Created first, because its validation result model feeds errorReportPane at the end of
        // this method.
        SimpleFormModel sm =  new SimpleFormModel(model);
        // This single formatter instance is shared by the read-only alloc and actual-sum fields,
        // each through its own formatter factory.
        formatter = new CustomFloatFormatter();

        //for budget name
        PropertyAdapter<BudgetCreationModel> bgNameModel =
            new PropertyAdapter<BudgetCreationModel>(model, "bgName", true);

        // With commit-on-focus-lost false, the text is written to the model as it is typed rather
        // than when focus leaves.
        bgName = BasicComponentFactory.createTextField(bgNameModel, false);

        //for bg exec persent
        PropertyAdapter<BudgetCreationModel> bgExecPercentModel =
            new PropertyAdapter<BudgetCreationModel>(model, "bgExPc", true);

        // A percent format scales by 100 for display; for example, a bgExPc of 0.25 shows as 25%.
        bgExecPercent = BasicComponentFactory.createFormattedTextField(
                bgExecPercentModel, NumberFormat.getPercentInstance());
        bgExecPercent.setEditable(false);
        bgExecPercent.setEnabled(false);

        //for bg ALLOC PC
        PropertyAdapter<BudgetCreationModel> bgAllocPCModel =
            new PropertyAdapter<BudgetCreationModel>(model, "bgAlloc", true);

        // bgPc shows the model's bgAlloc property as a percentage; the bgAlloc field below shows
        // the alloc property as an amount.
        bgPc = BasicComponentFactory.createFormattedTextField(
                bgAllocPCModel, NumberFormat.getPercentInstance());
        bgPc.setEditable(false);
        bgPc.setEnabled(false);

        PropertyAdapter<BudgetCreationModel> bgAllocModel =
            new PropertyAdapter<BudgetCreationModel>(model, "alloc", true);

        bgAlloc = BasicComponentFactory.createFormattedTextField(
                bgAllocModel, new DefaultFormatterFactory(formatter));
        bgAlloc.setEditable(false);
        bgAlloc.setEnabled(false);

        //for special budget model
        PropertyAdapter<BudgetCreationModel> bgSpecialBudgetModel =
            new PropertyAdapter<BudgetCreationModel>(model, "specialBudget", true);

        bgSpecialBudget = BasicComponentFactory.createCheckBox(
                bgSpecialBudgetModel, Helper.getBudgetsTextStringByKey("lebel.bg.special"));

        //for startDate
        PropertyAdapter<BudgetCreationModel> bgStartDateModel =
            new PropertyAdapter<BudgetCreationModel>(model, "gbStartDate", true);
        // The date field has no binding adapter, so DateConnector copies user edits into the
        // model. The initial value is copied once from the model, and later model changes are not
        // pushed back into the field.
        bgStartDate = CalendarFactory.createDateField();
        bgStartDate.addChangeListener(new DateConnector(bgStartDateModel, bgStartDate));
        bgStartDate.setValue(bgStartDateModel.getValue());

        //for endDate
        PropertyAdapter<BudgetCreationModel> bgEndDateModel =
            new PropertyAdapter<BudgetCreationModel>(model, "gbEndDate", true);
        bgEndDate = CalendarFactory.createDateField();
        bgEndDate.addChangeListener(new DateConnector(bgEndDateModel, bgEndDate));
        bgEndDate.setValue(bgEndDateModel.getValue());

        // The editable sum uses its own PositiveFloatFormatter rather than the shared formatter
        // used by the read-only amounts.
        ValueModel sumValue = sm.getModel("bgSum");
        bgSumm = BasicComponentFactory.createFormattedTextField(
                sumValue,
                new DefaultFormatterFactory(new PositiveFloatFormatter()));
        //for summ

        ValueModel actSumValue = sm.getModel("actualSumm");
        actSumm = BasicComponentFactory.createFormattedTextField(
                actSumValue,
                new DefaultFormatterFactory(formatter));
        actSumm.setEditable(false);
        actSumm.setEnabled(false);
        //for currencies
        ValueModel curValue = sm.getModel("gbCurrency");

        // Currency choices are fetched once for the current gross book's id; the selection is
        // bound to the gbCurrency property.
        ComboBoxAdapter<CurrencyItem> adapter = new ComboBoxAdapter<CurrencyItem>(
                CurrencyConfig.getInstance().getCurrencyListbyGB(model.getGrossBuch().getId()),
                curValue);
        bgCurrency = new JComboBox(adapter);

        CurrListener cl = new CurrListener();
        // Reacts to every model property change, not only currency changes.
        model.addPropertyChangeListener(cl);
        // Invoked once by hand so the money fields get the initial currency's formatting; the
        // listener ignores its event, so null is accepted. It must run after bgSumm, actSumm and
        // bgAlloc exist.
        cl.propertyChange(null);
        tablePane = new BudgetTreeTable(model.getTreeTableModel(), model);

        // Only one row of the budget tree can be selected at a time.
        tablePane.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //statusBar
        errorReportPane = ValidationResultViewFactory
                .createReportIconAndTextPane(sm.getValidationResultModel());
    }

    /**
     * Same pattern as the button model: validate on construction and on every bean or bean-channel
     * change. The result only goes to the report pane.
     */
    private class SimpleFormModel extends PresentationModel<BudgetCreationModel> {
        private static final long serialVersionUID = 1L;
        private final ValidationResultModel validationResultModel;

        public SimpleFormModel(BudgetCreationModel ad) {
            super(ad);
            validationResultModel = new DefaultValidationResultModel();
            initEventHandling();
            updateValidationResult();
        }

        public ValidationResultModel getValidationResultModel() {
            return validationResultModel;
        }

        private void initEventHandling() {
            PropertyChangeListener handler = new ValidationUpdateHandler();
            addBeanPropertyChangeListener(handler);
            getBeanChannel().addValueChangeListener(handler);
        }

        private void updateValidationResult() {
            BudgetCreationModel ad = getBean();
            ValidationResult result = new BudgetBGValidator(ad).validate();
            validationResultModel.setResult(result);
        }

        private final class ValidationUpdateHandler
            implements PropertyChangeListener {

            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
        }
    }

    /**
     * Bridges one date field to one value model, in one direction only, from field to model.
     * Inside this class, model is the ValueModel and not the outer creation model.
     */
    public class DateConnector implements ChangeListener {
        private ValueModel model;
        private DateField container;

        public DateConnector(ValueModel vm, DateField cont){
            model = vm;
            container = cont;
        }

        public void stateChanged(ChangeEvent event) {
            // Copies the field's current value on each change event, whether the change came from
            // the user or from setValue.
            model.setValue(container.getValue());
        }
    }

    /**
     * Reapplies currency-specific formatting from the model's current currency to the three money
     * fields: sum, actual sum and allocated amount.
     */
    public class CurrListener implements PropertyChangeListener{

        public void propertyChange(PropertyChangeEvent evt) {
            JFormattedTextField txf = bgSumm;
            CurrencyTextFieldValueHelper.setFormattedTextFieldValue(txf, model.getGbCurrency());

            txf = actSumm;
            CurrencyTextFieldValueHelper.setFormattedTextFieldValue(txf, model.getGbCurrency());

            txf = bgAlloc;
            CurrencyTextFieldValueHelper.setFormattedTextFieldValue(txf, model.getGbCurrency());
        }

    }

}
