/*
 * Turns a stored planned operation into display data and back again. Each PlanElement wraps a
 * MainOperationModelBase that holds every field of the operation. From that model it derives three
 * bound properties: the process date, the reminder days, and a text description built from a
 * localized template chosen by operation type. updateSlef loads a PlanObject into the model and
 * then re-derives the properties. createPlanObject copies the model back into a new PlanObject.
 * The model is handed in by the caller and returned by getModel, so changes made to it show in the
 * properties only after updateData runs.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans;

import com.jgoodies.binding.beans.Model;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.CurrencyHolder;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Extends the JGoodies bean Model so the setters can fire property change events to bound UI
 * components.
 */
public class PlanElement extends Model {
	/**
	 * Id operations
	 */
	private int id = -1;
	/**
	 * Operation display information
	 */
	private Date processDate;
	/**
	 * Reminder days, taken from the model in updateData; isPostponed unboxes it, so it must be set
	 * before that call.
	 */
	private Integer remind;
	private String description;
	/**
	 * Property names passed to firePropertyChange; they match the getter names so binding adapters
	 * can find them.
	 */
	public static final String PARAM_DATE = "processDate";
	public static final String PARAM_REM = "remind";
	public static final String PARAM_DESCR = "description";
	/**
	 * Indicate, that element was created
	 */
	private boolean created = false;
	/**
	 * Uses for store all operation fields
	 */
	private final MainOperationModelBase model;

	/**
	 * Derives the properties at once, so the model must already hold an operation date, reminder
	 * days and an operation type.
	 */
	public PlanElement(MainOperationModelBase main) {
		model = main;
		updateData();
	}

	/**
	 * Copies every PlanObject field into the model, giving operDate and operOldDate the same
	 * value, and then sets this element's properties; updateData sets the date and remind again
	 * from the same values.
	 */
	public void updateSlef(final PlanObject object) {
		model.setAccount(object.getAccount());
		model.setAccount2(object.getAccount2());
		model.setBalance(object.getBalance());
		model.setCategory(object.getCategory());
		model.setCategory2(object.getCategory2());
		model.setComment(object.getComment());
		// Currency holders are rebuilt from id and name pairs; createPlanObject splits them back
		// apart.
		model.setCurr(new CurrencyHolder(object.getCurrID(), object
				.getCurrName()));
		model.setCurr2(new CurrencyHolder(object.getCurrID2(), object
				.getCurrName2()));
		model.setCurrentOperation(object.getCurrentOperation());
		model.setExRate(object.getExRate());
		model.setExRateSet(object.isExRateSet());
		model.setGbUID(object.getGbUID());
		model.setOperDate(object.getOperDate());
		model.setOperOldDate(object.getOperDate());
		model.setReminderDays(object.getReminderDays());
		model.setSum(object.getSum());
		model.setSum2(object.getSum2());
		model.setIdGB(object.getIdGB());
		setProcessDate(new Date(object.getOperDate()));
		setRemind(object.getReminderDays());
		setCreated(object.isCreated());
		updateData();
	}

	/**
	 * Reads the operation date as milliseconds; an operation type that matches no case leaves the
	 * description as it was.
	 */
	public void updateData() {
		setProcessDate(new Date(model.getOperDate()));
		setRemind(model.getReminderDays());
		// Operation codes: 0 payment, 1 income, 2 balance, 6 transfer,
		// 9 loan payment, 10 deposit payment
		switch (model.getCurrentOperation()) {
		case Constants.OPERATION_TYPE_PAYMENT:
			updatePayment();
			break;
		case Constants.OPERATION_TYPE_INCOME:
			updateIncome();
			break;
		case Constants.OPERATION_TYPE_BALANCE:
			updateBalance();
			break;
		case Constants.OPERATION_TYPE_TRANSFER:
			updateTransfer();
			break;
		case Constants.OPERATION_TYPE_LOANPAYMENT:
			updateLoanPayment();
			break;
		case Constants.OPERATION_TYPE_DEPOSITPAYMENT:
			updateDepositpayment();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps at most the first two levels, e.g. {"Bank","Card","Visa"} gives "Bank::Card"; an empty
	 * array gives an empty string.
	 */
	private String getAccountFromPath(String[] path) {
		String result = "";
		if (path.length == 1) {
			result = path[0];
		} else if (path.length > 1) {
			result = path[0] + "::" + path[1];
		}
		return result;
	} // getAccountFromPath

	/**
	 * Joins every level, e.g. {"Food","Lunch","Cafe"} gives "Food::Lunch::Cafe"; an empty array
	 * gives an empty string.
	 */
	private String getCategoryFromPath(String[] path) {
		String result = "";

		if (path.length == 1) {
			result = path[0];
		} else if (path.length > 1) {
			result = path[0];

			for (int i = 1; i < path.length; i++) {
				result += "::" + path[i];
			}
		}
		return result;
	} // getCategoryFromPath

	/**
	 * Fills the template's '&' markers from left to right: account, sum, currency name, category,
	 * comment, then the rate if one is set. The template must list its markers in this order; a
	 * marker left over stays as '&'.
	 */
	private void updatePayment() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.payment");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.payment.er");
		}
		// replaceFirst takes its replacement as a regex replacement, so text values are quoted to
		// copy "$" or "\" literally.
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		// Numbers need no quoting, because Float.toString writes only digits, sign, point and
		// exponent letters, e.g. 1500 gives "1500.0".
		desc = desc.replaceFirst("&", new Float(model.getSum()).toString());
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getCurr().getName()));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getCategoryFromPath(model.getCategory())));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getComment()));
		// Only the '.er' template has the extra marker for the rate, so the rate is filled in only
		// in this branch.
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updatePayment

	/**
	 * Uses the same marker order as updatePayment, with the income template keys.
	 */
	private void updateIncome() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.income");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.income.er");
		}
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		desc = desc.replaceFirst("&", new Float(model.getSum()).toString());
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getCurr().getName()));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getCategoryFromPath(model.getCategory())));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getComment()));
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updateIncome

	/**
	 * Uses the balance instead of the sum and has no category marker: account, balance, currency,
	 * comment, then the rate.
	 */
	private void updateBalance() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.balance");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.balance.er");
		}
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		desc = desc.replaceFirst("&", new Float(model.getBalance()).toString());
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getCurr().getName()));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getComment()));
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updateBalance

	/**
	 * Sum and currency come first here, then the source account, the destination account and the
	 * comment.
	 */
	private void updateTransfer() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.transfer");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.transfer.er");
		}
		desc = desc.replaceFirst("&", new Float(model.getSum()).toString());
		// Writes "_" when there is no currency name, so the later markers still receive their own
		// values.
		if (model.getCurr() != null && model.getCurr().getName() != null)
			desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getCurr().getName()));
		else
			desc = desc.replaceFirst("&", "_");
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount2())));
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(model.getComment()));
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updateTransfer

	/**
	 * Marker order: first account, sum, second account, balance, then the rate; there is no
	 * currency, category or comment.
	 */
	private void updateLoanPayment() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.loan.payment");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.loan.payment.er");
		}
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		desc = desc.replaceFirst("&", new Float(model.getSum()).toString());
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount2())));
		desc = desc.replaceFirst("&", new Float(model.getBalance()).toString());
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updateLoanPayment

	/**
	 * The balance comes before the second account and the sum, the reverse of the loan payment
	 * order.
	 */
	private void updateDepositpayment() {
		String desc = "";
		if (!model.isExRateSet()) {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.deposit.payment");
		} else {
			desc = Helper
					.getOperationsTextStringByKey("description.palnning.deposit.payment.er");
		}
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount())));
		desc = desc.replaceFirst("&", new Float(model.getBalance()).toString());
		desc = desc.replaceFirst("&", Matcher.quoteReplacement(getAccountFromPath(model.getAccount2())));
		desc = desc.replaceFirst("&", new Float(model.getSum()).toString());
		if (model.isExRateSet()) {
			desc = desc.replaceFirst("&", new Float(model.getExRate())
					.toString());
		}
		setDescription(desc);
	}// updateDepositpayment

	public String getDescription() {
		return description;
	}// getDescription

	public Date getProcessDate() {
		return processDate;
	}// getProcessDate

	public Integer getRemind() {
		return remind;
	}// getRemind

	/**
	 * Reads the old value first so that listeners receive both the old and the new value.
	 */
	public void setDescription(String val) {
		String oldVal = getDescription();
		description = val;
		firePropertyChange(PARAM_DESCR, oldVal, val);
	}// setDescription

	public void setProcessDate(Date val) {
		Date oldVal = getProcessDate();
		processDate = val;
		firePropertyChange(PARAM_DATE, oldVal, val);
	}// setProcessDate

	public void setRemind(Integer val) {
		Integer oldVal = getRemind();
		remind = val;
		firePropertyChange(PARAM_REM, oldVal, val);
	}// setRemind

	public int getId() {
		return id;
	}// getId

	/**
	 * Fires no property change, unlike the bound setters.
	 */
	public void setId(int val) {
		id = val;
	}// setId

	/**
	 * Identity rests on the id alone, so two elements with equal ids are equal whatever their
	 * operation data.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean is = false;

		if (obj instanceof PlanElement) {
			PlanElement el = (PlanElement) obj;
			if (el.getId() == this.getId()) {
				is = true;
			}
		}
		return is;
	}// equals

	/**
	 * Works in the opposite direction to updateSlef. changed and delete start as false, and the
	 * later setCreated(isCreated()) replaces the earlier true, so the result carries this
	 * element's flag.
	 */
	public PlanObject createPlanObject() {
		/**
		 * Create and return plan object from the model data
		 */
		PlanObject result = new PlanObject();
		result.setAccount(model.getAccount());
		result.setAccount2(model.getAccount2());
		result.setBalance(model.getBalance());
		result.setCategory(model.getCategory());
		result.setCategory2(model.getCategory2());
		result.setChanged(false);
		result.setComment(model.getComment());
		result.setCreated(true);
		result.setCurrentOperation(model.getCurrentOperation());
		// Needs both currency holders set in the model, since each one is split into an id field
		// and a name field.
		result.setCurrID(model.getCurr().getId());
		result.setCurrID2(model.getCurr2().getId());
		result.setCurrName(model.getCurr().getName());
		result.setCurrName2(model.getCurr2().getName());
		result.setDelete(false);
		result.setExRate(model.getExRate());
		result.setExRateSet(model.isExRateSet());
		result.setGbUID(model.getGbUID());
		result.setIdGB(model.getIdGB());
		result.setOperDate(model.getOperDate());
		result.setReminderDays(model.getReminderDays());
		result.setSum(model.getSum());
		result.setSum2(model.getSum2());
		result.setCreated(isCreated());
		// Stores this element's id in the field named idPaln, so the object can be matched back to
		// the element.
		result.setIdPaln(getId());
		result.setIdGB(model.getIdGB());
		return result;
	}// createPlanObject

	public boolean isCreated() {
		return created;
	}// isCreated

	public void setCreated(boolean created) {
		this.created = created;
	}// setCreated

	public MainOperationModelBase getModel() {
		return model;
	}// getModel

	/**
	 * Compares whole days in the default time zone by setting both calendars to midnight. For an
	 * operation on the 10th with remind 3, the element day becomes the 7th, so the result is false
	 * on the 7th and true from the 8th on.
	 */
	public boolean isPostponed() {
		boolean result = false;
		Calendar currentDay = Calendar.getInstance();
		Calendar elementDay = Calendar.getInstance();

		elementDay.setTime(new Date(model.getOperDate()));
		elementDay.set(Calendar.HOUR_OF_DAY, 0);
		elementDay.set(Calendar.MINUTE, 0);
		elementDay.set(Calendar.SECOND, 0);
		elementDay.set(Calendar.MILLISECOND, 0);

		// Subtracting moves the date back across month boundaries, so the 2nd minus 3 days gives
		// the last days of the month before.
		elementDay.add(Calendar.DAY_OF_MONTH, 0 - remind);

		currentDay.setTime(new Date());
		currentDay.set(Calendar.HOUR_OF_DAY, 0);
		currentDay.set(Calendar.MINUTE, 0);
		currentDay.set(Calendar.SECOND, 0);
		currentDay.set(Calendar.MILLISECOND, 0);
		
		// after is strict, so the result is false on the reminder day itself.
		result = currentDay.after(elementDay);

		return result;
	}// isPostponed
}// class PlanElement
