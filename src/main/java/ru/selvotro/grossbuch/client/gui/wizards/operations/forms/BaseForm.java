/*
 * Abstract base for the operation-entry panels: it applies an account's currency to an amount
 * field, copies amount formatters, and supplies listener classes that tie Swing components to
 * JGoodies value models. The connector classes carry selections from a tree combo, calculator or
 * date field into the value model they were built with. Some classes also react to a model change
 * by reloading a tree combo and resetting its selection to an empty item. Each listener keeps the
 * model and component given to its constructor and works on nothing else.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.components.calculator.Calculator;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAForm;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferForm;

/**
 * Базовый класс для панелей. 
 *
 */
public abstract class BaseForm extends JPanel {
	/**
	 * Serial.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Обновление состояния поля суммы по смене счета.
	 * @param txf Поле сумма
	 * @param inCurrencyItem валюта
	 */
	protected void updateCurrField(JFormattedTextField txf, CurrencyItem inCurrencyItem) {
		// Only a non-null currency with a positive id reformats the field; for null or a
		// non-positive id, the field keeps whatever format it already had.
		if (inCurrencyItem != null && inCurrencyItem.getId() > 0) {
			CurrencyTextFieldValueHelper.setFormattedTextFieldValue(txf, inCurrencyItem);
		} 
	}

	/**
	 * Returns a separate copy of an amount formatter, with its own format, for one field.
	 */
	protected static NumberFormatter copyFormatter(NumberFormatter formatter) {
		try {
			NumberFormatter copy = (NumberFormatter) formatter.clone();
			// The format is cloned on its own so the copy ends up with a separate Format instance,
			// and a per-field currency change to one field cannot reach another field built from
			// the same template.
			if (formatter.getFormat() != null) {
				copy.setFormat((Format) formatter.getFormat().clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// The checked exception is rethrown unchecked, so callers can build formatter
			// factories inline without a try block.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Связь выбранного счета с моделью.
	 *
	 */
	protected class AccountConnector implements ChangeListener
	{
		private ValueModel model;
		private ComboTreeElement container;
		
		public AccountConnector(ValueModel vm, ComboTreeElement cont)
		{
			model = vm;
			container = cont;
		}
		public void stateChanged(ChangeEvent event)
		{
	        // Each selection change overwrites the model value with the tree's current object.
	        model.setValue(container.getSelectedObject());		    
		}
	}
	/**
	 * Счет-приемник  в перемещении
	 *
	 */
	protected class AccountSecondConnector implements PropertyChangeListener {
		private ValueModel vm;
		private ComboTreeElement container;
		private OperationTransferForm model;
		
		public AccountSecondConnector(ValueModel _vm, ComboTreeElement _cont, OperationTransferForm _model)
		{
			container = _cont;
			vm = _vm;
			model = _model;
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			// Whenever the watched property changes, the receiving tree is reloaded from
			// getRootAccounts(true), and both the tree and the value model are set to the same new
			// empty AccountItem so that they agree. The root is replaced before the value is set.
			container.setRootNode(model.getRootAccounts(true));
		    AccountItem tmp = new AccountItem();
			container.setValueObject(tmp);
		    vm.setValue(tmp);
		}		
	}	
	/**
	 * Категория операции.
	 *
	 */
	//Property provider
	protected class CategoryConnector implements ChangeListener, PropertyChangeListener {
		private ValueModel valueModel;
		private ComboTreeElement container;
		private OperationItemSAForm model;
		
		public CategoryConnector(ValueModel vm, ComboTreeElement cont, OperationItemSAForm model) {
			valueModel = vm;
			container = cont;
			this.model = model;
		}
		
		//Property changer
		public void stateChanged(ChangeEvent event) {
			valueModel.setValue(container.getSelectedObject());
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// Same reset pattern as the account receiver: reload the category roots, then clear
			// both the tree selection and the model to a fresh empty CategoryItem.
			container.setRootNode(model.getRootCategories());
		    CategoryItem tmp = new CategoryItem();
			container.setValueObject(tmp);
		    valueModel.setValue(tmp);
		}
	}
	/**
	 * Калькулятор.
	 *
	 */
	protected class CalculatorConnector implements ChangeListener, PropertyChangeListener
	{
		private ValueModel valueModel;
		private Calculator container;
		private OperationItemSAForm model;
		
		public CalculatorConnector(ValueModel vm, Calculator cont, OperationItemSAForm _model)
		{
			valueModel = vm;
			container = cont;
			model = _model;
		}
		public void stateChanged(ChangeEvent event)
		{
	        // Both events ignore their payload and copy the calculator's current value into the
	        // model.
	        valueModel.setValue(container.getValueObject());		    
		}
		public void propertyChange(PropertyChangeEvent evt)
		{
	        valueModel.setValue(container.getValueObject());		    
		}
	}	
	/**
	 * Дерево доступно только при выбранном счете.
	 *
	 */
	protected class AccountChangeListener implements ChangeListener 
	{
		private ValueModel mod; 
		private ComboTreeElement catTree;
		
		public AccountChangeListener(ValueModel cont, ComboTreeElement ctm)
		{
			mod = cont;
			catTree = ctm;
			// Applied once at construction so the tree starts in the right state. The model must
			// already hold an AccountItem, because a null value fails at the equals call below.
			setTreeEnableState();
		}
		public void stateChanged(ChangeEvent event)
		{
			setTreeEnableState();
		}
		private void setTreeEnableState()
		{
	        AccountItem accItem = (AccountItem) mod.getValue();
			// A value equal to a newly constructed AccountItem counts as no account chosen, so the
			// tree is disabled until a real account is picked.
			if (accItem.equals(new AccountItem())) 
			{
				catTree.setEnabled(false);
			} else 
			{
				catTree.setEnabled(true);
			} 
		}
	}
	
	/**
	 * Связь даты
	 *
	 */
	protected class DateConnector implements ChangeListener
	{
		private ValueModel model;
		private DateField container;
		
		public DateConnector(ValueModel vm, DateField cont)
		{
			model = vm;
			container = cont;
		}
	
		public void stateChanged(ChangeEvent event)
		{
	        // The model receives the date field's current value on every change.
	        model.setValue(container.getValue());		    
		}
	}
}
