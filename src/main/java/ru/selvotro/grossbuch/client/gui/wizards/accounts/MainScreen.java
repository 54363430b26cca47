/*
 * A Swing wizard panel that creates an account. A header, a content holder and a
 * Back/Next/Finish/Cancel bar sit in a FormLayout, and the int currentScreen picks which step
 * panel the holder shows. The AccountType model filled on the first step chooses the second step.
 * Credit and deposit accounts go on to a third step that lists payments generated from the entered
 * details. Finish turns the AccountDetails model into SingleAction objects via ActionFactory, runs
 * them with Processor_SimpleActionPlan and closes through the IClose callback, which must be set
 * with setCOp before Finish or Cancel is pressed.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.advert.account.credit.formula.PaymentDescriptionItem;
import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountType;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.processors.PaymentProcessor;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

/**
 * One panel hosts every step; it replaces the holder's content instead of switching between
 * prebuilt panels, so each step panel is constructed anew on every visit.
 */
public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;
	private WizardHeader wh;
	/**
	 * Created once and handed to every Screen1 instance, so the account type chosen on the first
	 * step is still selected after Back.
	 */
	private AccountType screen1Model = new AccountType();
	/**
	 * Replaced by a fresh instance when the cash, bank or card step is shown, and by processNext
	 * for credit, deposit and sub-account, so going Back to step two from step three keeps what
	 * was entered.
	 */
	private AccountDetails accountDetailsModel;
	/**
	 * Rebuilt each time a third step is shown and read by PaymentProcessor on Finish; if Finish is
	 * pressed on a credit or deposit second step it holds whatever the last third step built, or
	 * the initial empty list.
	 */
	private ArrayListModel<PaymentItem> paymentsList = new ArrayListModel<PaymentItem>();

	private JPanel holder;
	private JPanel buttonPan;
	/**
	 * Always one of the screen constants below; processBack and processNext change it and
	 * showScreen renders it.
	 */
	private int currentScreen;

	private Action back;
	private Action next;
	private Action finish;
	private Action cancel;

	/**
	 * Order is back, next, finish, cancel, and updateActions relies on this order.
	 */
	private Action[] actHolder;

	/**
	 * Step numbering: 0 is the type choice, 1 to 6 the second steps per account type, 7 and 8 the
	 * third steps for credit and deposit.
	 */
	private final int SCREEN1 = 0;
	private final int SCREEN2CASH = 1;
	private final int SCREEN2BANK = 2;
	private final int SCREEN2CC = 3;
	private final int SCREEN2CREDIT = 4;
	private final int SCREEN2DEPOSIT = 5;
	private final int SCREEN2SUBACCOUNTT = 6;
	private final int SCREEN3CREDIT = 7;
	private final int SCREEN3DEPOSIT = 8;

	/**
	 * Null until setCOp is called; both processFinish and processCancel call appClose on it.
	 */
	private IClose cOp;

	/**
	 * initComponents has to run first because wh, holder and buttonPan are created there. Columns
	 * give a growing 255 DLU column between 4 DLU margins; rows stack header, growing content and
	 * button bar with 2 DLU gaps.
	 */
	public MainScreen() {

		initComponents();

		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:255DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");

		CellConstraints cc = new CellConstraints();

		setLayout(formlayout);

		add(wh, new CellConstraints(2, 2, 1, 1, CellConstraints.FILL,
				CellConstraints.FILL));
		wh.setMainHeader(Helper.getAccountTextStringByKey("account.header"));

		add(holder, cc.xy(2, 4));

		add(buttonPan, cc.xy(2, 6));

		currentScreen = SCREEN1;

		showScreen();

	}

	/**
	 * Each action's name is a localized label, and that label also serves as the button's action
	 * command that WizardButtonAction.actionPerformed matches against.
	 */
	private void initComponents() {
		back = new WizardButtonAction(Helper
				.getAccountTextStringByKey("wizard.button.back"));
		next = new WizardButtonAction(Helper
				.getAccountTextStringByKey("wizard.button.next"));
		finish = new WizardButtonAction(Helper
				.getAccountTextStringByKey("wizard.button.finish"));
		cancel = new WizardButtonAction(Helper
				.getAccountTextStringByKey("wizard.button.cancel"));

		actHolder = new Action[] { back, next, finish, cancel };

		wh = new WizardHeader();

		holder = new JPanel();
		holder.setLayout(new BorderLayout());

		buttonPan = ButtonBarFactory.buildWizardBar(new JButton(back),
				new JButton(next), new JButton(finish), new JButton(cancel));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());

	}

	/**
	 * order needs at least four entries; order[i] enables or disables back, next, finish and
	 * cancel in turn, and a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void updateActions(boolean[] order) {
		for (int i = 0; i < actHolder.length; ++i) {
			actHolder[i].setEnabled(order[i]);
		}
	}

	/**
	 * Every case clears the holder before adding the new step, so only one step panel is ever
	 * present; fitDialog then resizes the dialog to the new content.
	 */
	private void showScreen() {
		switch (currentScreen) {
		case SCREEN1:
			holder.removeAll();
			holder.add(new Screen1(this, screen1Model));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen1.header"));
			break;
		case SCREEN2CASH:
			holder.removeAll();
			accountDetailsModel = new AccountDetails();
			holder.add(new Screen2Cash(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.cash.header"));
			break;
		case SCREEN2BANK:
			holder.removeAll();
			accountDetailsModel = new AccountDetails();
			holder.add(new Screen2Bank(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.bank.header"));
			break;
		case SCREEN2CC:
			holder.removeAll();
			accountDetailsModel = new AccountDetails();
			holder.add(new Screen2CC(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.cc.header"));
			break;
		case SCREEN2CREDIT:
			holder.removeAll();
			holder.add(new Screen2Credit(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.credit.header"));
			break;
		case SCREEN2DEPOSIT:
			holder.removeAll();
			holder.add(new Screen2Deposit(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.deposit.header"));
			break;
		case SCREEN2SUBACCOUNTT:
			holder.removeAll();
			holder.add(new Screen2SubAccount(this, accountDetailsModel));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen2.subacc.header"));
			break;
		case SCREEN3CREDIT:
			holder.removeAll();
			// Any previous list is discarded and regenerated from the current details on every
			// visit.
			paymentsList = createPaymentListForCreditAccount();
			holder.add(new Screen3Credit(this, paymentsList, accountDetailsModel.getGb(),
					accountDetailsModel.getCur()));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen3.credit.header"));
			break;
		case SCREEN3DEPOSIT:
			holder.removeAll();
			paymentsList = createPaymentListForDepositAccount();
			holder.add(new Screen3Deposit(this, paymentsList, accountDetailsModel.getGb(),
					accountDetailsModel.getCur()));
			wh
					.setAdditionalHeader(Helper
							.getAccountTextStringByKey("account.screen3.deposit.header"));
			break;
		}
		Helper.fitDialog(this);
	}

	/**
	 * Builds one PaymentItem per entry of the credit object's payment plan; a generic credit
	 * object yields an empty list. Each amount is the account balance times the entry's
	 * coefficient, and each date is offset from the first payment date.
	 */
	private ArrayListModel<PaymentItem> createPaymentListForCreditAccount() {
		ArrayListModel<PaymentItem> listModel = new ArrayListModel<PaymentItem>();
		boolean isGeneric = accountDetailsModel.getCredSimpleObject()
				.isGeneric();
		if (!isGeneric) {

			Vector<PaymentDescriptionItem> pdiLink = accountDetailsModel
					.getCredSimpleObject().getPayPlanDescription();
			
			PaymentItem currentPaymentItem = null;
			PaymentDescriptionItem currentPaymentDescriptionItem = null;

			// getAccBalance is boxed (finish calls floatValue on it), so it is unboxed here and a
			// null balance would throw NullPointerException.
			double creditSumm = accountDetailsModel.getAccBalance();
			double currentPaySumm = 0.0;
			double currentPayOST = 0.0;
			double currentDateCoeff = 0.0;

			long firstPayment = accountDetailsModel.getAccFirstPay();
			Calendar currentPayValue = null;

			int pdiSize = pdiLink.size();
			
			// Formatting and then parsing with the same default-locale format rounds amounts to
			// the configured number of fraction digits; for example with two digits 1234.5678
			// becomes 1234.57.
			NumberFormat summFormat = NumberFormat.getInstance();
			summFormat.setMaximumFractionDigits(EnvEngine
					.getInstance().getDigitFormatValue());
			summFormat.setMinimumFractionDigits(EnvEngine
					.getInstance().getDigitFormatValue());
			// Rounding the date coefficient to two fraction digits makes the fraction read as a
			// whole number of days.
			NumberFormat dateCoeffFormat = NumberFormat.getInstance();
			dateCoeffFormat.setMaximumFractionDigits(2);
			dateCoeffFormat.setMinimumFractionDigits(2);
			
			double dateCoeffMonthPart = 0.0;
			double dateCoeffDayPart = 0.0;

			for (int i = 0; i < pdiSize; ++i) {
				currentPaymentDescriptionItem = pdiLink.get(i);

				currentPaySumm = creditSumm
						* currentPaymentDescriptionItem.getCoeffSumm();
				currentPayOST = creditSumm
						* currentPaymentDescriptionItem
								.getCoeffSummDelta();
				// On a parse failure currentDateCoeff keeps the previous entry's value, or 0.0 for
				// the first entry.
				try {
					currentDateCoeff = dateCoeffFormat.parse(
							dateCoeffFormat.format(currentPaymentDescriptionItem
									.getCoeffData())).doubleValue();
				} catch (ParseException e) {
					
				}

				// Each date is recomputed from the first payment date, so month clamping never
				// builds up across entries.
				currentPayValue = Calendar.getInstance();
				currentPayValue.setTimeInMillis(firstPayment);
				int firstPayDay = currentPayValue.get(Calendar.DAY_OF_MONTH);
				// Stepping back a month makes a coefficient of 1 land in the first payment's own
				// month and 0 in the month before; for example, first payment 15 Mar with
				// coefficient 3.10 gives 15 Feb, plus three months 15 May, plus ten days 25 May.
				currentPayValue.add(Calendar.MONTH, -1);
				// whole part of the coefficient is months, two fraction digits are days
				dateCoeffMonthPart = Math.floor(currentDateCoeff);
				// rint absorbs floating error, since a fraction such as 0.05 times 100 can come
				// out as 4.999… and would otherwise truncate to 4 days.
				dateCoeffDayPart = Math.rint((currentDateCoeff - dateCoeffMonthPart) * 100.0);
				if (dateCoeffMonthPart > 0) {
		            currentPayValue.add(Calendar.MONTH, (int)dateCoeffMonthPart);
		        }
				// Restores the original day after month arithmetic clamped it; with first payment
				// 31 Mar, minus one month gives 28 Feb, plus two gives 28 Apr, and this sets 30
				// Apr, the smaller of 31 and April's length.
				currentPayValue.set(Calendar.DAY_OF_MONTH, Math.min(firstPayDay,
						currentPayValue.getActualMaximum(Calendar.DAY_OF_MONTH)));
		        if (dateCoeffDayPart > 0) {
		            currentPayValue.add(Calendar.DAY_OF_YEAR, (int) dateCoeffDayPart);
		        }

				currentPaymentItem = new PaymentItem();
				currentPaymentItem.setPayment2Account(accountDetailsModel
						.getAcc2Acc());
				currentPaymentItem.setPaymentAccCurr(accountDetailsModel
						.getCur());
				currentPaymentItem.setPaymentDate(currentPayValue.getTime());
				currentPaymentItem.setPaymentGb(accountDetailsModel.getGb());
				currentPaymentItem.setPaymentReminder(3);
				// If parsing fails the item keeps whatever balance and sum it had, and is still
				// added to the list.
				try {
					currentPaymentItem.setPaymentBalance(summFormat
							.parse(summFormat.format(currentPayOST))
							.doubleValue());
					currentPaymentItem.setPaymentSum(summFormat.parse(
							summFormat.format(currentPaySumm)).doubleValue());
				} catch (ParseException e) {
					e.getMessage();
				}

				listModel.add(currentPaymentItem);
			}
			
			return listModel;
		} else {
			
			return listModel;
		}
	}

	/**
	 * Same algorithm as createPaymentListForCreditAccount, reading the deposit object's plan
	 * instead; a generic deposit object yields an empty list.
	 */
	private ArrayListModel<PaymentItem> createPaymentListForDepositAccount() {
		ArrayListModel<PaymentItem> listModel = new ArrayListModel<PaymentItem>();
		boolean isGeneric = accountDetailsModel.getDeposSimpleObject()
				.isGeneric();
		if (!isGeneric) {

			Vector<PaymentDescriptionItem> pdiLink = accountDetailsModel
					.getDeposSimpleObject().getPayPlanDescription();
			
			PaymentItem currentPaymentItem = null;
			PaymentDescriptionItem currentPaymentDescriptionItem = null;

			double deposSumm = accountDetailsModel.getAccBalance();
			double currentPaySumm = 0.0;
			double currentPayOST = 0.0;
			double currentDateCoeff = 0.0;

			long firstPayment = accountDetailsModel.getAccFirstPay();
			Calendar currentPayValue = null;

			int pdiSize = pdiLink.size();
			
			NumberFormat summFormat = NumberFormat.getInstance();
			summFormat.setMaximumFractionDigits(EnvEngine
					.getInstance().getDigitFormatValue());
			summFormat.setMinimumFractionDigits(EnvEngine
					.getInstance().getDigitFormatValue());
			NumberFormat dateCoeffFormat = NumberFormat.getInstance();
			dateCoeffFormat.setMaximumFractionDigits(2);
			dateCoeffFormat.setMinimumFractionDigits(2);
			
			double dateCoeffMonthPart = 0.0;
			double dateCoeffDayPart = 0.0;			

			for (int i = 0; i < pdiSize; ++i) {
				currentPaymentDescriptionItem = pdiLink.get(i);

				currentPaySumm = deposSumm
						* currentPaymentDescriptionItem.getCoeffSumm();
				currentPayOST = deposSumm
						* currentPaymentDescriptionItem
								.getCoeffSummDelta();
				try {
					currentDateCoeff = dateCoeffFormat.parse(
							dateCoeffFormat.format(currentPaymentDescriptionItem
									.getCoeffData())).doubleValue();
				} catch (ParseException e) {
					
				}

				currentPayValue = Calendar.getInstance();
				currentPayValue.setTimeInMillis(firstPayment);
				int firstPayDay = currentPayValue.get(Calendar.DAY_OF_MONTH);
				currentPayValue.add(Calendar.MONTH, -1);
				// whole part of the coefficient is months, two fraction digits are days
				dateCoeffMonthPart = Math.floor(currentDateCoeff);
				dateCoeffDayPart = Math.rint((currentDateCoeff - dateCoeffMonthPart) * 100.0);
				if (dateCoeffMonthPart > 0) {
		            currentPayValue.add(Calendar.MONTH, (int)dateCoeffMonthPart);
		        }
				currentPayValue.set(Calendar.DAY_OF_MONTH, Math.min(firstPayDay,
						currentPayValue.getActualMaximum(Calendar.DAY_OF_MONTH)));
		        if (dateCoeffDayPart > 0) {
		            currentPayValue.add(Calendar.DAY_OF_YEAR, (int) dateCoeffDayPart);
		        }

				currentPaymentItem = new PaymentItem();
				currentPaymentItem.setPayment2Account(accountDetailsModel
						.getAcc2Acc());
				currentPaymentItem.setPaymentAccCurr(accountDetailsModel
						.getCur());
				currentPaymentItem.setPaymentDate(currentPayValue.getTime());
				currentPaymentItem.setPaymentGb(accountDetailsModel.getGb());
				currentPaymentItem.setPaymentReminder(3);
				try {
					currentPaymentItem.setPaymentBalance(summFormat
							.parse(summFormat.format(currentPayOST))
							.doubleValue());
					currentPaymentItem.setPaymentSum(summFormat.parse(
							summFormat.format(currentPaySumm)).doubleValue());
				} catch (ParseException e) {
					e.getMessage();
				}

				listModel.add(currentPaymentItem);
			}
			
			return listModel;
		} else {
			
			return listModel;
		}
	}

	/**
	 * Must be called before Finish or Cancel is used.
	 */
	public void setCOp(IClose cOp) {
		this.cOp = cOp;
	}

	/**
	 * One action class serves all four buttons; a JButton built from an Action without an explicit
	 * command reports its text as the command, so the dispatch compares that text with each label.
	 * Comparison ignores case, and the first matching branch wins.
	 */
	public class WizardButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent arg0) {
			String command = arg0.getActionCommand();
			if (command.equalsIgnoreCase(Helper
					.getAccountTextStringByKey("wizard.button.back"))) {
				processBack();
			} else if (command.equalsIgnoreCase(Helper
					.getAccountTextStringByKey("wizard.button.next"))) {
				processNext();
			} else if (command.equalsIgnoreCase(Helper
					.getAccountTextStringByKey("wizard.button.finish"))) {
				processFinish();
			} else if (command.equalsIgnoreCase(Helper
					.getAccountTextStringByKey("wizard.button.cancel"))) {
				processCancel();
			}
		}

		/**
		 * Every second step returns to the type choice; each third step returns to its own second
		 * step. On the first step currentScreen is unchanged, but the step is still rebuilt.
		 */
		private void processBack() {
			switch (currentScreen) {
			case SCREEN2CASH:
				currentScreen = SCREEN1;
				break;
			case SCREEN2BANK:
				currentScreen = SCREEN1;
				break;
			case SCREEN2CC:
				currentScreen = SCREEN1;
				break;
			case SCREEN2CREDIT:
				currentScreen = SCREEN1;
				break;
			case SCREEN2DEPOSIT:
				currentScreen = SCREEN1;
				break;
			case SCREEN2SUBACCOUNTT:
				currentScreen = SCREEN1;
				break;
			case SCREEN3CREDIT:
				currentScreen = SCREEN2CREDIT;
				break;
			case SCREEN3DEPOSIT:
				currentScreen = SCREEN2DEPOSIT;
				break;
			}
			showScreen();
		}

		/**
		 * From the first step the chosen type index picks the second step, and an index matching
		 * no constant leaves the wizard on the first step. Only credit and deposit second steps
		 * move on. Any other screen stays put and is rebuilt, which for cash, bank and card also
		 * replaces the details model with a fresh one.
		 */
		private void processNext() {
			switch (currentScreen) {
			case SCREEN1:
				int nextScreen = screen1Model.getAccIndex();
				switch (nextScreen) {
				case AccountType.TYPE_CASH:
					currentScreen = SCREEN2CASH;
					break;
				case AccountType.TYPE_DEBET:
					currentScreen = SCREEN2BANK;
					break;
				case AccountType.TYPE_CC:
					currentScreen = SCREEN2CC;
					break;
				case AccountType.TYPE_CREDIT:
					accountDetailsModel = new AccountDetails();
					currentScreen = SCREEN2CREDIT;
					break;
				case AccountType.TYPE_DEPOSIT:
					accountDetailsModel = new AccountDetails();
					currentScreen = SCREEN2DEPOSIT;
					break;
				case AccountType.TYPE_SUBACC:
					accountDetailsModel = new AccountDetails();
					currentScreen = SCREEN2SUBACCOUNTT;
					break;
				}
				break;
			case SCREEN2CREDIT:
				currentScreen = SCREEN3CREDIT;
				break;
			case SCREEN2DEPOSIT:
				currentScreen = SCREEN3DEPOSIT;
				break;
			}
			showScreen();
		}

		/**
		 * Builds the create actions for the current screen and runs them; on the first step no
		 * case matches, so nothing is created, yet the wizard still closes.
		 */
		private void processFinish() {
			String[] account;
			String gbUID;
			int currId;
			float sum;
			PlanObject[] po;
			SingleAction sa;
			
			switch (currentScreen) {
			case SCREEN2CASH:
				sa = ActionFactory.getActionCreateTopAccountCash(accountDetailsModel.getGb().getGuid(),
						new String[]{},
						accountDetailsModel.getAccName(), accountDetailsModel.getCur().getId(),
						accountDetailsModel.getAccBalance().floatValue(), "");
				new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
				break;
			case SCREEN2BANK:
				sa = ActionFactory.getActionCreateTopAccountBank(accountDetailsModel.getGb().getGuid(), 
						new String[]{},
						accountDetailsModel.getAccName(), 
						accountDetailsModel.getCur().getId(),
						accountDetailsModel.getAccBalance().floatValue(), 
						accountDetailsModel.getAccLimit().floatValue(), 
						accountDetailsModel.getBnkSimpleObject().getUniqueID());
				new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
				break;
			case SCREEN2CC:
				sa = ActionFactory.getActionCreateTopAccountCC(
						accountDetailsModel.getGb().getGuid(), 
						new String[]{},
						accountDetailsModel.getAccName(), 
						accountDetailsModel.getCur().getId(),
						accountDetailsModel.getAccBalance().floatValue(), 
						accountDetailsModel.getAccLimit().floatValue(), 
						accountDetailsModel.getCredcSimpleObject().getUniqueID());
				new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
				break;
			// Finish is accepted from either credit step. The account is created with the negated
			// balance, and a transfer of the full balance to the linked account, dated now, is
			// paired with it. Plan objects built from paymentsList run in the same processor.
			case SCREEN2CREDIT: case SCREEN3CREDIT:
				SingleAction[] saH = new SingleAction[2];
				saH[0] = 
					ActionFactory.getActionCreateTopAccountCredit(
						accountDetailsModel.getGb().getGuid(),
						new String[]{},
						accountDetailsModel.getAccName(), 
						accountDetailsModel.getCur().getId(),
						- accountDetailsModel.getAccBalance().floatValue(),
						accountDetailsModel.getCredSimpleObject().getUniqueID());
				account = accountDetailsModel.getAcc2Acc().getMainPath();
				gbUID = accountDetailsModel.getGb().getGuid();
				currId = accountDetailsModel.getCur().getId();
				// The balance is narrowed from double to float here, so very large or very precise
				// amounts lose digits.
				sum = new Float(accountDetailsModel.getAccBalance().doubleValue());
				saH[1] = ActionFactory.getTransferToWoErCreator(account, 
						gbUID, 
						new Date().getTime(), 
						currId,
						Helper
							.getAccountTextStringByKey("account.details.credit.comment") 
							+ " " + accountDetailsModel.getAccName(), sum);
				po = new PaymentProcessor(accountDetailsModel, paymentsList).processCredit();
				new Processor_SimpleActionPlan(saH, po).process();
				break;
			// Mirrors the credit case, except the deposit is created with the positive balance and
			// the transfer comes from the linked account.
			case SCREEN2DEPOSIT: case SCREEN3DEPOSIT:
				saH = new SingleAction[2];
				saH[0] = 
					ActionFactory.getActionCreateTopAccountDeposit(
							accountDetailsModel.getGb().getGuid(),
							new String[]{},
							accountDetailsModel.getAccName(), 
							accountDetailsModel.getCur().getId(),
							accountDetailsModel.getAccBalance().floatValue(),
							accountDetailsModel.getDeposSimpleObject().getUniqueID());
				account = accountDetailsModel.getAcc2Acc().getMainPath();
				gbUID = accountDetailsModel.getGb().getGuid();
				currId = accountDetailsModel.getCur().getId();
				sum = new Float(accountDetailsModel.getAccBalance().doubleValue());
				saH[1] = ActionFactory.getTransferFromWoErCreator(account, 
						gbUID, 
						new Date().getTime(), 
						currId,
						Helper
							.getAccountTextStringByKey("account.details.deposit.comment") 
							+ " " + accountDetailsModel.getAccName(), sum);
				po = new PaymentProcessor(accountDetailsModel, paymentsList)
						.processDeposit();
				new Processor_SimpleActionPlan(saH, po).process();				
				break;
			// The sub-account is placed under the linked account's path, using that account's own
			// ledger guid rather than the model's getGb.
			case SCREEN2SUBACCOUNTT:
				sa = ActionFactory.getActionCreateSubAccount(
						accountDetailsModel.getAcc2Acc().getGb().getGuid(), 
						accountDetailsModel.getAcc2Acc().getMainPath(), 
						accountDetailsModel.getAccName(), 
						"");
				new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();		
				break;
			}
			// Runs after every case, including the first step where nothing was created.
			cOp.appClose();
		}

		/**
		 * Closes without creating anything; entered data is simply dropped.
		 */
		private void processCancel() {
			cOp.appClose();
		}
	}
}
