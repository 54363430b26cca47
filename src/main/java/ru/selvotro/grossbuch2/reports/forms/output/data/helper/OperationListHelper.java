/*
 * Prepares a date-ordered operation list for a book, optionally extended with entries derived from
 * plans, and computes account balances from it. When addPlan is set, a constructor first resolves
 * three category items by localized name. It then turns each selected plan into one to three
 * OperationElement entries added to the given OperationDataModel, and finally sorts the model's
 * list by date. getAccBalance walks the list in order, so its result depends on that sort. Entries
 * built from plans get the negated plan id as their id, offset by 1000 or 2000 for the extra legs.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAData;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferData;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanElement;

public class OperationListHelper {

    /**
     * Orders operations by date. The long difference of millisecond values is mapped to -1, 0 or 1
     * instead of being cast to int, because casting a large gap could flip its sign.
     */
    public class OperationElementComparator implements Comparator<OperationElement> {

        public int compare(OperationElement o1, OperationElement o2) {
            long diff = o1.getDate().getTime() - o2.getDate().getTime();
            int ret;
            if (diff == 0) {
                ret = 0;
            } else if (diff < 0) {
                ret = -1;
            } else {
                ret = 1;
            }
            return ret;
        }
    }

    /**
     * Name arrays handed to getCategoryItem in initData: outPayment resolves catFrom, inPayment
     * resolves catTo and balanceString resolves balance. The names are read from ResourceManager
     * whenever a helper instance is created.
     */
    private final String[] outPayment = {
            ResourceManager.getInstance().getTextString("category.expenses"),
            ResourceManager.getInstance().getTextString("category.transfer.from")};
    private final String[] inPayment = {
            ResourceManager.getInstance().getTextString("category.income"),
            ResourceManager.getInstance().getTextString("category.transfer.to")};
    private final String[] balanceString = {ResourceManager.getInstance().getTextString("category.balance")};

    /**
     * This is the model supplied by the caller; plan-derived elements are added to it, not to a
     * separate list.
     */
    private final OperationDataModel operList;

    /**
     * Cut-off for plans. The constructor without a date leaves it null, and then
     * addPlainigElements takes every plan.
     */
    private Date date = null;

    /**
     * These stay null unless addPlan is true; only the add methods, which run in that same branch,
     * read them.
     */
    private CategoryItem catFrom;
    private CategoryItem catTo;
    private CategoryItem balance;

    /**
     * Plans are added before sorting, so planned entries end up interleaved by date with the
     * existing ones. When addPlan is false, only the sort runs.
     */
    public OperationListHelper(GbItem gb, OperationDataModel odm, Date d, boolean addPlan) {
        date = d;
        operList = odm;
        if (addPlan) {
            initData(gb);
            addPlainigElements(gb);
        }
        Collections.sort(operList.getArrayList(), new OperationElementComparator());
    }

    /**
     * Behaves like the dated constructor with date left null, so every plan in the plan model is
     * added when addPlan is true.
     */
    public OperationListHelper(GbItem gb, OperationDataModel odm, boolean addPlan) {
        operList = odm;
        if (addPlan) {
            initData(gb);
            addPlainigElements(gb);
        }
        Collections.sort(operList.getArrayList(), new OperationElementComparator());
    }

    public ListModel getOperationList() {
        return operList.getOperationList();
    }

    /**
     * Runs over the operations in list order and applies each one whose account id, or whose
     * account's parent id, equals the given account's id. A balance-category operation replaces
     * the running total, income adds to it and expenses subtract from it, all in account currency;
     * other types are ignored. Example: balance 100, then income 30, then expense 20 gives 110,
     * and a later balance of 50 resets the total to 50. With no matching operations the result is
     * 0.
     */
    public float getAccBalance(AccountElement ai) {
        float ret = 0;
        ListModel lm = operList.getOperationList();
        for (int i = 0; i < lm.getSize(); i++) {
            OperationElement tmp = (OperationElement) lm.getElementAt(i);
            if (ai.getId().intValue() == tmp.getOperAccount().getId()
                    || ai.getId().intValue() == tmp.getOperAccount().getParID()) {
                switch (tmp.getOperCategory().getType()) {
                    case DBConstants.CATEGORY_TYPE_BALANCE:
                        ret = tmp.getSummInAccountCurrency();
                        break;
                    case DBConstants.CATEGORY_TYPE_INCOME:
                        ret = ret + tmp.getSummInAccountCurrency();
                        break;
                    case DBConstants.CATEGORY_TYPE_EXPENCES:
                        ret = ret - tmp.getSummInAccountCurrency();
                        break;
                    default:
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Must run before any add method, because those methods put catFrom, catTo and balance on the
     * legs they generate.
     */
    private void initData(GbItem gb) {
        IComponentFactory icf = ComponentFactoryManager.getInstance();
        catFrom = icf.getCategoryItem(gb, outPayment);
        catTo = icf.getCategoryItem(gb, inPayment);
        balance = icf.getCategoryItem(gb, balanceString);
    }

    /**
     * Keeps a plan when no cut-off is set, or when its process date is strictly before the cut-off
     * and its book UID equals gb's GUID. Each kept plan is wrapped in a new MainOperationModel
     * bound to gb's id and UID, then expanded by operation type: payment, income and balance give
     * one element, a transfer gives two, and loan and deposit payments give three. Other types are
     * skipped.
     */
    private void addPlainigElements(GbItem gb) {
        ListModel planList = MainModel.getInstance().getPlanModel().getPlanModel().getplanList();
        for (int i = 0; i < planList.getSize(); i++) {
            PlanElement pel = (PlanElement) planList.getElementAt(i);
            if (date == null || (pel.getProcessDate().before(date) && pel.getModel().getGbUID().equals(gb.getGuid()))) {
                MainOperationModel mob = new MainOperationModel(pel.getModel());
                mob.setGbID(gb.getId());
                mob.setGbUID(gb.getGuid());
                int type = mob.getCurrentOperation();
                switch (type) {
                    case Constants.OPERATION_TYPE_PAYMENT:
                        addSimpleOperation(mob);
                        break;
                    case Constants.OPERATION_TYPE_INCOME:
                        addSimpleOperation(mob);
                        break;
                    case Constants.OPERATION_TYPE_BALANCE:
                        addSimpleOperation(mob);
                        break;
                    case Constants.OPERATION_TYPE_TRANSFER:
                        addTransfer(mob);
                        break;
                    case Constants.OPERATION_TYPE_LOANPAYMENT:
                        addLoanPayment(mob);
                        break;
                    case Constants.OPERATION_TYPE_DEPOSITPAYMENT:
                        addDepositPayment(mob);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds one element from the plan's account, category, currency and sum, with id -planID, so
     * plan 7 gives -7. If the plan has its own exchange rate, that rate is written into the getER
     * object for the pair of operation currency and account currency.
     */
    private void addSimpleOperation(MainOperationModel mob) {
        OperationItemSAData oasd = new OperationItemSAData(mob);
        OperationElement oel = new OperationElement();
        oel.setId(0 - mob.getPlanID());
        oel.setDate(new Timestamp(oasd.getOperationDate().getTime()));
        oel.setErSet(oasd.getExchEnabled());
        oel.setOperAccount(oasd.getOperationAccount());
        oel.setOperCategory(oasd.getCategory());
        oel.setOperCurrency(oasd.getCurr());
        oel.setSum(oasd.getSum());
        ExRateObject er = getER();
        if (oasd.getExchEnabled()) {
            er.updateRecord(oasd.getCurr().getId(), oasd.getOperationAccount().getCurr().getId(), oasd.getExchangeRate());
        }
        oel.setExchRates(er);
        operList.addOperation(oel);
    }

    /**
     * Emits three legs that share one date and one rate object: id -p with catFrom on the target
     * account and the target sum, id -p-1000 with catTo on the source account and the source sum,
     * and id -p-2000 with the balance category on the source account holding the plan's balance.
     * Plan 7 gives -7, -1007 and -2007.
     */
    private void addLoanPayment(MainOperationModel mob) {
        OperationTransferData otd = new OperationTransferData(mob);
        OperationElement oel = new OperationElement();
        ExRateObject er = getER();
        oel.setId(0 - mob.getPlanID());
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountTo());
        oel.setOperCategory(catFrom);
        oel.setOperCurrency(otd.getAccountTo().getCurr());
        oel.setSum(otd.getSumTo());
        oel.setExchRates(er);
        operList.addOperation(oel);

        oel = new OperationElement();
        oel.setId(0 - mob.getPlanID() - 1000);
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountFrom());
        oel.setOperCategory(catTo);
        oel.setOperCurrency(otd.getAccountFrom().getCurr());
        oel.setSum(otd.getSumFrom());
        oel.setExchRates(er);
        operList.addOperation(oel);

        oel = new OperationElement();
        oel.setId(0 - mob.getPlanID() - 2000);
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountFrom());
        oel.setOperCategory(balance);
        oel.setOperCurrency(otd.getAccountFrom().getCurr());
        oel.setSum(otd.getBalance());
        oel.setExchRates(er);
        operList.addOperation(oel);
    }

    /**
     * Same three legs as addLoanPayment, except that the first leg uses the source account and sum
     * and the second uses the target account and sum; the balance leg again goes on the source
     * account.
     */
    private void addDepositPayment(MainOperationModel mob) {
        OperationTransferData otd = new OperationTransferData(mob);
        OperationElement oel = new OperationElement();
        ExRateObject er = getER();
        oel.setId(0 - mob.getPlanID());
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountFrom());
        oel.setOperCategory(catFrom);
        oel.setOperCurrency(otd.getAccountFrom().getCurr());
        oel.setSum(otd.getSumFrom());
        oel.setExchRates(er);
        operList.addOperation(oel);

        oel = new OperationElement();
        oel.setId(0 - mob.getPlanID() - 1000);
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountTo());
        oel.setOperCategory(catTo);
        oel.setOperCurrency(otd.getAccountTo().getCurr());
        oel.setSum(otd.getSumTo());
        oel.setExchRates(er);
        operList.addOperation(oel);

        oel = new OperationElement();
        oel.setId(0 - mob.getPlanID() - 2000);
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountFrom());
        oel.setOperCategory(balance);
        oel.setOperCurrency(otd.getAccountFrom().getCurr());
        oel.setSum(otd.getBalance());
        oel.setExchRates(er);
        operList.addOperation(oel);
    }

    /**
     * Two legs, each in its own account's currency: the source account with catFrom and the source
     * sum as id -p, and the target account with catTo and the target sum as id -p-1000.
     */
    private void addTransfer(MainOperationModel mob) {
        OperationTransferData otd = new OperationTransferData(mob);
        OperationElement oel = new OperationElement();
        ExRateObject er = getER();
        oel.setId(0 - mob.getPlanID());
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountFrom());
        oel.setOperCategory(catFrom);
        oel.setOperCurrency(otd.getAccountFrom().getCurr());
        oel.setSum(otd.getSumFrom());
        oel.setExchRates(er);
        operList.addOperation(oel);

        oel = new OperationElement();
        oel.setId(0 - mob.getPlanID() - 1000);
        oel.setDate(new Timestamp(otd.getOperationDate().getTime()));
        oel.setErSet(false);
        oel.setOperAccount(otd.getAccountTo());
        oel.setOperCategory(catTo);
        oel.setOperCurrency(otd.getAccountTo().getCurr());
        oel.setSum(otd.getSumTo());
        oel.setExchRates(er);
        operList.addOperation(oel);
    }

    /**
     * Returns the result of cloneEr on the global rates after calling reverse on it; each caller
     * gets the object from a fresh cloneEr call.
     */
    private static ExRateObject getER() {
        ExRateObject ret = MainModel.getInstance().getErates().cloneEr();
        ret.reverse();
        return ret;
    }
}
