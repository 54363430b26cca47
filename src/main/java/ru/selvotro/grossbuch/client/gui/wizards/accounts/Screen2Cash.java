/*
 * Builds a wizard page for entering a cash account's name, grossbuch, currency and opening
 * balance, bound through JGoodies to an AccountDetails model. A presentation model revalidates the
 * bean on each property change, shows the result in a report pane and tells the parent MainScreen
 * which wizard actions to enable. Choosing a grossbuch refills the currency combo with that
 * grossbuch's currencies and then preselects the base currency. Choosing a currency writes it into
 * the model. The presentation model must exist before the components are built, because the text
 * fields and the report pane bind to it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.AccountDetatilsValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen2Cash extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Parent wizard screen that receives the action flags on every validation, starting inside the
     * DetailModel constructor, so it must be set before dm is created.
     */
    private MainScreen par;

    private JTextField name;
    private JComboBox gb;
    private JComboBox curr;
    private JFormattedTextField balance;
    private JComponent errorReportPane;
    private JEditorPane helpPane;
    private DetailModel dm;
    private AccountDetails model;
    /**
     * Backs the currency combo; it starts empty and GrossbuchChangeListener replaces its contents
     * whenever a grossbuch is chosen.
     */
    private SelectionInList currencySelectionInList;

    /**
     * Read once per panel; it decides both whether the help pane is built and how tall the error
     * row is.
     */
    private boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();

    public Screen2Cash(MainScreen par, AccountDetails model) {
        this.par = par;
        this.model = model;

        // Created before initComponents because the name and balance fields bind to its value
        // models and the error pane to its validation result; its constructor already runs one
        // validation and updates par.
        dm = new DetailModel(this.model);

        initComponents();
        // The error row shrinks from 65 to 42 dialog units when the help pane takes row 7 below
        // it.
        String errorPanelSize = helpPanel ? "42DLU" : "65DLU";

        // Nine columns with labels in 1-2 and 6, fields in 4 and 8-9 and spacers between; rows 1
        // and 3 hold the fields, row 5 the error report and row 7 the optional help, with the
        // others as gaps.
        FormLayout formLayout = new FormLayout(
                "2DLU,LEFT:63DLU:GROW,2DLU,LEFT:60DLU:GROW,4DLU,LEFT:45DLU:NONE,2DLU,LEFT:60DLU:GROW,2DLU", //$NON-NLS-1$
                "CENTER:13DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:2DLU:NONE,FILL:"
                        + errorPanelSize + ":GROW,CENTER:4DLU:NONE,[DEFAULT,100DLU]:GROW,FILL:2DLU:NONE"); //$NON-NLS-1$
        CellConstraints cc = new CellConstraints();

        this.setLayout(formLayout);

        this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.name")), //$NON-NLS-1$
                cc.xyw(1, 1, 2));
        this.add(name, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.FILL));

        this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.gb")), //$NON-NLS-1$
                cc.xyw(1, 3, 2));
        this.add(gb, cc.xy(4, 3, CellConstraints.FILL, CellConstraints.FILL));

        this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.cur")), //$NON-NLS-1$
                cc.xy(6, 1));
        this.add(curr, cc.xyw(8, 1, 2, CellConstraints.FILL, CellConstraints.FILL));

        this.add(new JLabel(Helper.getAccountTextStringByKey("account.details.balance")), //$NON-NLS-1$
                cc.xy(6, 3));
        this.add(balance, cc.xyw(8, 3, 2, CellConstraints.FILL, CellConstraints.FILL));

        JScrollPane errorScrollPane = new JScrollPane(errorReportPane);

        TitledBorder tb = BorderFactory
                .createTitledBorder(Helper.getAccountTextStringByKey("lebel.info")); //$NON-NLS-1$
        tb.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        tb.setTitleColor(Color.BLACK);
        // Uses the default label font so the border title matches the field labels.
        tb.setTitleFont(new JLabel().getFont());
        tb.setTitleJustification(TitledBorder.CENTER);

        errorScrollPane.setBorder(tb);

        this.add(errorScrollPane, cc.xywh(1, 5, 9, 1, CellConstraints.FILL, CellConstraints.FILL));

        // When help is hidden, row 7 stays empty.
        if (helpPanel) {
            JScrollPane helpScrollPane = new JScrollPane();
            helpScrollPane.setViewportView(helpPane);
            helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            helpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            this.add(helpScrollPane, cc.xywh(1, 7, 9, 1, CellConstraints.FILL, CellConstraints.FILL));
        }
    }

    /**
     * Creates and binds the input components, the error report pane and, if enabled, the help
     * pane; the constructor lays them out afterwards.
     */
    private void initComponents() {

        if (helpPanel) {
            helpPane = new JEditorPane("text/html", //$NON-NLS-1$
                            Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/accounts/res/Cash2_help.res")); //$NON-NLS-1$
                    helpPane.setEditable(false);
                    // Moving the caret to 0 keeps the scroll pane showing the top of the HTML
                    // text.
                    helpPane.setCaretPosition(0);
        }

        // name
        name = BasicComponentFactory.createTextField(dm.getModel("accName"), false); //$NON-NLS-1$

        // gb
        PropertyAdapter<AccountDetails> gbModel = new PropertyAdapter<AccountDetails>(model, "gb", true); //$NON-NLS-1$
        // Presents the shared grossbuch list and keeps the combo selection and the model's gb
        // property in step through gbModel; because gbModel observes the bean, model changes also
        // move the selection.
        ComboBoxAdapter<GbItem> adapter = new ComboBoxAdapter<GbItem>(ComponentFactoryManager
                .getInstance().getGbList(), gbModel);

        gb = new JComboBox(adapter);

        // JComboBox passes a choice to its model, and so to model.gb, before firing this event, so
        // the listener can read the new grossbuch from the model.
        gb.addActionListener(new GrossbuchChangeListener());

        // curr
        currencySelectionInList = new SelectionInList();
        curr = BasicComponentFactory.createComboBox(currencySelectionInList);

        // MyActionListener copies each non-null selection into model.cur, including the one
        // setupBaseCurrency makes next.
        curr.addActionListener(new MyActionListener());

        // The currency list is still empty at this point, so no currency is selected here.
        this.setupBaseCurrency();

        // Observes the model's cur property, so the listener added below hears changes made
        // through model.setCur.
        PropertyAdapter<AccountDetails> curModel = new PropertyAdapter<AccountDetails>(model, "cur", true); //$NON-NLS-1$

        // balance
        balance = BasicComponentFactory.createFormattedTextField(dm.getModel("accBalance"), //$NON-NLS-1$
                new DefaultFormatterFactory(new CustomDoubleFormatter()));
        
        // Registered only after balance exists, since CurrListener is built with it.
        curModel.addValueChangeListener(new CurrListener(balance));

        // Renders the messages of dm's validation result model, which each validation replaces.
        errorReportPane = ValidationResultViewFactory
                .createReportIconAndTextPane(dm.getValidationResultModel());
    }
    
    /**
     * Selects the first item whose id equals the base currency's id. If none matches and the list
     * is not empty, it selects the base currency for exchange instead. An empty list leaves the
     * selection untouched. Example: with item ids 3, 5 and 7 and base id 5, index 1 is selected.
     */
    private void setupBaseCurrency() {
        int currencyListSize = this.curr.getItemCount();
        CurrencyItem currentItem = null;
        boolean baseCurrencyDetected = false;
        for (int i = 0; i < currencyListSize; i++) {
            currentItem = (CurrencyItem) this.curr.getItemAt(i);
            if (currentItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItem().getId()) {
                this.curr.setSelectedIndex(i);
                baseCurrencyDetected = true;
                break;
            }
        }
        
        // This fallback applies when the base currency is absent from this grossbuch's list but at
        // least one currency is present.
        if (!baseCurrencyDetected && this.curr.getModel().getSize() > 0) {
            this.curr.setSelectedItem(
                    CurrencyConfig.getInstance().getBaseCurrencyItemForExchange());
        }
    }

    /**
     * Wraps the account bean, owns the validation result shown in errorReportPane and sets the
     * parent's action states.
     */
    private class DetailModel extends PresentationModel<AccountDetails> {
        private static final long serialVersionUID = 1L;

        private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();

        public DetailModel(AccountDetails ad) {
            super(ad);
            initEventHandling();
            updateValidationResult();
        }

        public ValidationResultModel getValidationResultModel() {
            return validationResultModel;
        }

        /**
         * The first registration catches changes to any property of the current bean, the second
         * catches the bean itself being replaced; both trigger a full revalidation.
         */
        private void initEventHandling() {
            PropertyChangeListener handler = new ValidationUpdateHandler();
            addBeanPropertyChangeListener(handler);
            getBeanChannel().addValueChangeListener(handler);
        }

        private void updateValidationResult() {
            AccountDetails ad = getBean();
            // Validates the whole bean each time, passing a cash-specific name label and an empty
            // second string.
            ValidationResult result = new AccountDetatilsValidator(ad,
                            Helper.getAccountTextStringByKey("account.details.validation.cash.name"), "").validate(); //$NON-NLS-1$,$NON-NLS-2$
            validationResultModel.setResult(result);

            updateButtons();
        }

        private void updateButtons() {
            // The two arrays differ only in the third flag, which is true only when the result has
            // no errors. Warnings alone leave it true, since only hasErrors is checked.
            boolean[] retOK = new boolean[] { true, false, true, true };
            boolean[] retFail = new boolean[] { true, false, false, true };

            if (getValidationResultModel().hasErrors())
                par.updateActions(retFail);
            else
                par.updateActions(retOK);
        }

        private final class ValidationUpdateHandler implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent evt) {
                updateValidationResult();
            }
        }
    }

    public MainScreen getPar() {
        return par;
    }

    /**
     * Replaces the target of later action updates; updates already sent stay with the previous
     * parent.
     */
    public void setPar(MainScreen par) {
        this.par = par;
    }

    /**
     * Copies the currency selected in the combo box into the account model.
     */
    public class MyActionListener implements ActionListener, PropertyChangeListener {

        /**
         * Called when a currency is selected in the combo box.
         *
         * @param event the action event
         */
        public void actionPerformed(ActionEvent event) {
            // The source is the currency combo, the only component this listener is added to in
            // this class.
            @SuppressWarnings("unchecked")
            JComboBox cbLink = (JComboBox) event.getSource();

            // A null selection, as with an empty list, leaves model.cur at its last value.
            if (cbLink.getSelectedItem() != null) {
                CurrencyItem ci = (CurrencyItem) cbLink.getSelectedItem();
                model.setCur(ci);
            }
        }

        /**
         * Does nothing.
         *
         * @param event the property change event
         */
        @SuppressWarnings("unchecked")
        public void propertyChange(PropertyChangeEvent event) {
        }
    }

    /**
     * Added only to the grossbuch combo; it rebuilds the currency list for the chosen grossbuch.
     */
    public class GrossbuchChangeListener implements ActionListener    {

        /**
         * Called when a grossbuch is selected; reloads its currency list
         * and selects the base currency.
         *
         * @param e the action event
         */
        @SuppressWarnings("unchecked")
        public void actionPerformed(ActionEvent e) {
            JComboBox cb = (JComboBox) e.getSource();

            // Only a GbItem selection refills the list; any other value goes straight to
            // setupBaseCurrency with the list unchanged.
            if (cb.getSelectedItem() instanceof GbItem) {
                ArrayListModel almLink = (ArrayListModel) currencySelectionInList.getListModel();
                int almLinkSize = almLink.size();
                // Removing from the end keeps the remaining indexes valid while the list shrinks.
                for (int i = almLinkSize - 1; i >= 0; i--) {
                    almLink.remove(i);
                }

                if (almLink.size() > 0) {
                    currencySelectionInList.fireIntervalRemoved(0, almLinkSize - 1);
                }

                // Reads the grossbuch from the model, which the combo adapter has already set to
                // the new selection.
                List<CurrencyItem> tempList =
                        CurrencyConfig.getInstance().getCurrencyListbyGB(
                              model.getGb().getId());

                // Copies the currencies in their returned order; an empty result leaves the combo
                // without items.
                int currencyListSize = tempList.size();
                CurrencyItem currentItem = null;
                for (int i = 0; i < currencyListSize; i++) {
                    currentItem = tempList.get(i);
                    almLink.add(currentItem);

                }

                almLinkSize = almLink.size();
                if (almLinkSize > 0) {
                    currencySelectionInList.fireIntervalAdded(0, almLinkSize - 1);
                }
            }
            
            // Runs after every action on the grossbuch combo, so the refilled list lands on the
            // base currency and MyActionListener stores that choice in the model.
            setupBaseCurrency();
        }
    }
}
