/*
 * Shows a modal form that edits one PaymentItem through a buffered presentation model: the date,
 * sum, balance, reminder and account widgets write into buffered property models, and nothing
 * reaches the payment bean until OK calls triggerCommit. Cancel and the window's close box both
 * call triggerFlush to drop the buffered edits and mark the dialog canceled. Each change to the
 * date, sum, balance, account or reminder reruns PaymentValidator, whose result feeds the error
 * pane and enables or disables OK. Callers construct the dialog and call open(), which blocks
 * until the modal dialog closes, then read hasBeenCanceled().
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.tellalia.forms.components.line.HorizontalLineComponent;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.nachocalendar.CalendarFactory;
import net.sf.nachocalendar.components.DateField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.validators.PaymentValidator;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CommonProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.components.ComboTreeElement;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class PaymentDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the payment in buffered models, so the widgets edit copies of its properties until
	 * commit or flush; its bean is set in open() and set to null again in close() and dispose().
	 */
	private final PaymentModel bufferedpaymentPresentationModel;

	private final PaymentItem editedPayment;

	/**
	 * True after Cancel or the close box, false after OK; open() resets it so a reopened instance
	 * starts uncanceled.
	 */
	private boolean canceled;

	private DateField date;

	private JFormattedTextField balance;

	private JFormattedTextField sum;

	/**
	 * Spinner for the reminder value, bounded 1 to 20 by the adapter built in initComponents.
	 */
	private JSpinner rem;

	private ComboTreeElement accounts;

	private JComponent errorReportPane;

	private Action okAction;

	private Action cancelAction;

	/**
	 * Creates an account dialog to add a new payment
	 * 
	 * @param parent
	 *            the parent frame for this dialog
	 * @param editedPayment
	 *            the new payment model to be added
	 */
	public PaymentDialog(Frame parent, PaymentItem editedPayment) {
		// The third argument makes the dialog modal, so setVisible in open() blocks the caller
		// until close() disposes it.
		super(parent, Helper.getAccountTextStringByKey("account.credit.dialog.header"), true);

		this.bufferedpaymentPresentationModel = new PaymentModel(editedPayment);
		this.editedPayment = editedPayment;
		this.canceled = false;

		// Closing the window counts as cancel: buffered edits are flushed before the flag is set
		// and the dialog disposed, the same steps CancelAction takes.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				bufferedpaymentPresentationModel.triggerFlush();
				canceled = true;
				close();
			}
		});
	}

	/**
	 * Builds and displays this dialog, resetting the canceled flag.
	 */
	public void open() {
		// The bean is reattached here because close() and dispose() set it to null, so a dialog
		// opened a second time would otherwise have no payment to edit.
		bufferedpaymentPresentationModel.setBean(editedPayment);
		// Components are rebuilt on every open, and initComponents reads the current buffered
		// values, so the form shows the bean attached on the previous line.
		buildDialog();
		this.canceled = false;
		Helper.locateOnScreenCenter(this);
		// Blocks here until the modal dialog is closed by OK, Cancel or the close box.
		setVisible(true);
	}

	/**
	 * Closes this dialog.
	 */
	public void close() {
		// Releases the payment from the presentation model before the window is disposed.
		bufferedpaymentPresentationModel.setBean(null);
		dispose();
	}

	/**
	 * Checks and answers if the dialog has been canceled.
	 * 
	 * @return true if this dialog has been canceled, false otherwise
	 */
	public boolean hasBeenCanceled() {
		return canceled;
	}

	private void buildDialog() {
		setContentPane(buildDialogPanel());
		// Fixed size of 500 by 220 pixels; pack() lays out to this preferred size, and the dialog
		// is then made non-resizable.
		this.setPreferredSize(new Dimension(500, 220));
		pack();
		this.setResizable(false);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Window#dispose()
	 */
	public void dispose() {
		// Clearing the bean here as well means disposing the window by any path, not only through
		// close(), detaches the payment.
		bufferedpaymentPresentationModel.setBean(null);
		super.dispose();
	}

	private void initComponents() {

		// The actions must exist before the validation call at the end of this method, which
		// enables or disables okAction.
		this.okAction = new OKAction();
		this.cancelAction = new CancelAction();

		ValueModel dateValue = bufferedpaymentPresentationModel.getBufferedModel("paymentDate");
		// The date field is linked one way: DateConnector copies each change of the field into the
		// buffered paymentDate model, while the model's value is copied into the field only once,
		// here.
		this.date = CalendarFactory.createDateField();
		this.date.addChangeListener(new DateConnector(dateValue, date));
		this.date.setValue(dateValue.getValue());

		NumberFormat nf = NumberFormat.getNumberInstance();
		this.balance = BasicComponentFactory.createFormattedTextField(bufferedpaymentPresentationModel
				.getBufferedModel("paymentBalance"), new DefaultFormatterFactory(new CustomDoubleFormatter(nf)));

		this.sum = BasicComponentFactory.createFormattedTextField(bufferedpaymentPresentationModel
				.getBufferedModel("paymentSum"), new DefaultFormatterFactory(new CustomDoubleFormatter(nf)));

		ValueModel vmCurr = bufferedpaymentPresentationModel.getBufferedModel("paymentAccCurr");
		vmCurr.addValueChangeListener(new CurrListener(balance));

		// Setting a different value and then the original makes the buffered model fire a change
		// carrying the current currency, so CurrListener, added just above, acts on the initial
		// value instead of waiting for the first user edit.
		Object realVal = vmCurr.getValue();
		vmCurr.setValue(new CurrencyItem()); // set fake val
		vmCurr.setValue(realVal); // set real val

		// This is the same property the account combo edits below, so CurrAccListener also updates
		// the sum field's currency each time the user picks another account.
		ValueModel vmACurr = bufferedpaymentPresentationModel.getBufferedModel("payment2Account");
		vmACurr.addValueChangeListener(new CurrAccListener(sum));

		// Same fake-then-real step: the listener sees the initial account, and because
		// ValidationUpdateHandler also watches this property, validation reruns as well.
		realVal = vmACurr.getValue();
		vmACurr.setValue(new AccountItem()); // set fake val
		vmACurr.setValue(realVal); // set real val

		ValueModel remModel = bufferedpaymentPresentationModel.getBufferedModel("paymentReminder");
		// Adapter arguments: default 1 when the model holds null, minimum 1, maximum 20, step 1.
		this.rem = new JSpinner(SpinnerAdapterFactory.createNumberAdapter(remModel, 1, 1, 20, 1));

		ValueModel accModel = bufferedpaymentPresentationModel.getBufferedModel("payment2Account");
		this.accounts = new ComboTreeElement();
		this.accounts.setDropFrame(new Dimension(250, 120));
		this.accounts.setTreeProcessor(new CommonProcessor());
		// The tree root depends on the payment's getPaymentGb() value, read from the bean attached
		// in open().
		this.accounts.setRootNode(ComponentFactoryManager.getInstance().getRootAccount4GBwoCreditDeposit(
				bufferedpaymentPresentationModel.getBean().getPaymentGb()));
		// The current account is preselected before AccountConnector is attached, so this
		// preselection is not written back into the model.
		this.accounts.setValueObject(accModel.getValue());
		this.accounts.addChangeListener(new AccountConnector(accModel, accounts));

		this.errorReportPane = ValidationResultViewFactory.createReportIconAndTextPane(bufferedpaymentPresentationModel
				.getValidationResultModel());
		// Runs once the pane exists so it shows the initial result and the OK button starts in the
		// matching state.
		bufferedpaymentPresentationModel.updateValidationResult();
	}

	private JPanel buildDialogPanel() {

		// Must run before the panel is filled, as every field added below is created there.
		initComponents();

		JPanel panel = new JPanel();
		// Nine columns and fifteen rows: labels in columns 2 and 6, fields in columns 4 and 8,
		// with 4 DLU gaps between them; row 11 is the only growing row and holds the error pane,
		// and row 14 holds the button bar.
		FormLayout formLayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.2),FILL:DEFAULT:GROW(0.2),FILL:DEFAULT:NONE,FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.2),FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:2DLU:NONE,CENTER:2DLU:NONE,CENTER:DEFAULT:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();

		panel.setLayout(formLayout);

		// The header and separator span seven columns (2 to 8), as do the error pane and the
		// button bar.
		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.credit.dialog.header")), cc.xywh(2, 2, 7, 1));
		panel.add(new HorizontalLineComponent(), cc.xywh(2, 4, 7, 1));

		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.creadit.table.col.header.date")), cc.xy(2, 6));
		panel.add(date, cc.xy(4, 6));

		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.creadit.table.col.header.sum")), cc.xy(6, 6));
		panel.add(sum, cc.xy(8, 6));
		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.creadit.table.col.header.balance")), cc.xy(6, 8));
		panel.add(balance, cc.xy(8, 8));

		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.creadit.table.col.header.account")), cc.xy(2, 8));
		panel.add(accounts, cc.xy(4, 8));

		panel.add(new JLabel(Helper.getAccountTextStringByKey("account.creadit.table.col.header.reminder")), cc.xy(6,
				10));
		panel.add(rem, cc.xy(8, 10));

		panel.add(errorReportPane, cc.xywh(2, 11, 7, 1));

		panel.add(ButtonBarFactory.buildOKCancelBar(new JButton(okAction), new JButton(cancelAction)), cc.xywh(2, 14, 7,
				1));

		// The index arrays list every column (1 to 9) and every row (1 to 15) of the layout above
		// and must change with the layout spec.
		Helper.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
				10, 11, 12, 13, 14, 15 });

		return panel;
	}

	/**
	 * The action to commit the changes to the presentation model, and to close
	 * the dialog.
	 */
	private final class OKAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private OKAction() {
			super(Helper.getAccountTextStringByKey("account.credit.dialog.ok"));
		}

		public void actionPerformed(ActionEvent e) {
			// Copies all buffered values into the payment bean before closing; the close() that
			// follows then detaches the bean.
			bufferedpaymentPresentationModel.triggerCommit();
			canceled = false;
			close();
		}
	}

	/**
	 * The action to flush the changes from the presentation model, roll back to
	 * the original values, and close the dialog.
	 */
	private final class CancelAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		private CancelAction() {
			super(Helper.getAccountTextStringByKey("account.credit.dialog.cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			// Discards the buffered edits so the bean keeps its original values.
			bufferedpaymentPresentationModel.triggerFlush();
			canceled = true;
			close();
		}
	}

	/**
	 * One-way link from the date picker to the buffered paymentDate model; each change of the
	 * picker overwrites the buffered value, which in turn reruns validation.
	 */
	private class DateConnector implements ChangeListener {
		private ValueModel model;

		private DateField container;

		public DateConnector(ValueModel model, DateField container) {
			this.model = model;
			this.container = container;

		}

		@Override
		public void stateChanged(ChangeEvent arg0) {
			this.model.setValue(this.container.getValue());
		}

	}

	/**
	 * One-way link from the account combo tree to the buffered payment2Account model; the selected
	 * object is stored as is, and that model's listeners update the sum currency and rerun
	 * validation.
	 */
	private class AccountConnector implements ChangeListener {
		private ValueModel model;

		private ComboTreeElement container;

		public AccountConnector(ValueModel model, ComboTreeElement container) {
			this.model = model;
			this.container = container;

		}

		public void stateChanged(ChangeEvent arg0) {
			this.model.setValue(this.container.getSelectedObject());
		}

	}

	/**
	 * Buffered presentation model of the payment that also holds a validation result and enables
	 * or disables okAction from it.
	 */
	private class PaymentModel extends PresentationModel<PaymentItem> {
		private static final long serialVersionUID = 1L;

		/**
		 * Holds the model's validation result.
		 */
		private final ValidationResultModel validationResultModel;

		/**
		 * Constructs a PaymentModel on the specified payment bean.
		 * 
		 * @param payment
		 *            the payment to be edited
		 */
		public PaymentModel(PaymentItem payment) {
			super(payment);
			validationResultModel = new DefaultValidationResultModel();
			initEventHandling();
			updateValidationResult();
		}

		/**
		 * @return Returns the validation result model.
		 */
		public ValidationResultModel getValidationResultModel() {
			return validationResultModel;
		}

		private void initEventHandling() {
			PropertyChangeListener handler = new ValidationUpdateHandler();
			// Validation reruns when the date, sum, balance, account or reminder changes.
			getBufferedModel("paymentDate").addPropertyChangeListener(handler);
			getBufferedModel("paymentBalance").addPropertyChangeListener(handler);
			getBufferedModel("paymentSum").addPropertyChangeListener(handler);
			getBufferedModel("payment2Account").addPropertyChangeListener(handler);
			getBufferedModel("paymentReminder").addPropertyChangeListener(handler);
		}

		/**
		 * Updates the validation result.
		 */
		public void updateValidationResult() {
			// Validation runs only while buffered edits are pending, so before any change the
			// previous result and button state stay as they are.
			if (isBuffering()) {
				// Values are cast to Date, Double, Double, AccountItem and Integer; a buffered
				// value of another type throws ClassCastException here, while null passes through
				// to the validator.
				ValidationResult result = new PaymentValidator((Date) getBufferedModel("paymentDate").getValue(),
						(Double) getBufferedModel("paymentSum").getValue(), (Double) getBufferedModel("paymentBalance")
								.getValue(), (AccountItem) getBufferedModel("payment2Account").getValue(),
						(Integer) getBufferedModel("paymentReminder").getValue()).validate();
				validationResultModel.setResult(result);
				updateButtons();
			}
		}

		private void updateButtons() {
			// Only errors disable OK; a result with warnings alone leaves it enabled.
			if (getValidationResultModel().hasErrors()) {
				okAction.setEnabled(false);
			} else {
				okAction.setEnabled(true);
			}
		}

		/**
		 * A PropertyChangeListener that updates the validation result and
		 * the OK action's enabled state.
		 */
		private final class ValidationUpdateHandler implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				updateValidationResult();
			}
		}

	}

	/**
	 * On a non-null new account, passes that account's currency to CurrencyTextFieldValueHelper
	 * for the given formatted field; a null value is ignored and leaves the field unchanged.
	 */
	public class CurrAccListener implements PropertyChangeListener {
		private JFormattedTextField txf;

		public CurrAccListener(JFormattedTextField comp) {
			this.txf = comp;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getNewValue() != null) {
				CurrencyTextFieldValueHelper.setFormattedTextFieldValue(this.txf, ((AccountItem) evt.getNewValue())
						.getCurr());
			}
		}

	}

}
