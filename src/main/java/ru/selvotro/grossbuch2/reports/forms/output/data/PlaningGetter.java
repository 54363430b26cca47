/*
 * Turns the planned operations held by the main model into rows of a report table and keeps a
 * running total in the report's currency. getPlan walks the plan list and sends each plan to a
 * handler chosen by its operation type. Each handler applies the same filters in order: report
 * type, the plan's ledger id (checkGB), the account, the category path, and the date range
 * (isInPeriod). A plan that passes every filter gets one row added through addRow, and its
 * converted sum is added to the total. Exchange rates for each conversion come from getER, which
 * returns the model's rate matrix with its entries inverted.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data;

import java.util.Date;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.date.DateHelper;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class PlaningGetter
   {

   /**
    * Two-element category path used to label and filter the outgoing side of deposit and loan
    * plans. It is built once, when the class is first loaded, from the resource texts current at
    * that moment.
    */
   private static String[]	outPayment	= { ResourceManager.getInstance()
                                                .getTextString("category.expenses"),
         ResourceManager.getInstance()
                  .getTextString("category.transfer.from") };

   /**
    * Two-element category path for the incoming side of deposit and loan plans. Like outPayment,
    * it is fixed at class load.
    */
   private static String[]	inPayment	= { ResourceManager.getInstance()
                                                .getTextString("category.income"),
         ResourceManager.getInstance()
                  .getTextString("category.transfer.to") };

   /**
    * Adds rows to tableModel and returns the updated total, visiting plans in list order. The
    * caller passes the starting total and gets back that value plus every converted sum that was
    * added. total must be non-null whenever some plan produces a row, because each handler unboxes
    * it to add to it. If no plan qualifies, the same total comes back.
    */
   public static Float getPlan(DefaultTableModel tableModel, ReportModel report, Float total)
      {
        // Each list element is cast to PlanElement. An element of any other type throws
        // ClassCastException.
        ListModel list = MainModel.getInstance().getPlanModel().getPlanModel().getplanList();
        
        for(int i=0; i<list.getSize(); i++)
           {
           PlanElement pe = (PlanElement)list.getElementAt(i);
           MainOperationModelBase model = pe.getModel();
           
           // Operation types without a case here fall through without a default, so those plans
           // add nothing. Balance and transfer plans also leave the total unchanged, because their
           // handlers return it as is.
           switch(model.getCurrentOperation())
              {
              case(Constants.OPERATION_TYPE_PAYMENT): //расход
                 total = checkPayment(tableModel, report, model, total);
                 break;
              case(Constants.OPERATION_TYPE_INCOME): //доход
                 total = checkIncome(tableModel, report, model, total);
                 break;
              case(Constants.OPERATION_TYPE_BALANCE): //перенос баланса
                 total = checkBalance(tableModel, report, model, total);
                 break;
              case(Constants.OPERATION_TYPE_TRANSFER): //перевод
                 total = checkTransfer(tableModel, report, model, total);
                 break;
              case(Constants.OPERATION_TYPE_LOANPAYMENT): //расходы по кредиту
                 total = checkLoanPayment(tableModel, report, model, total);
                 break;
              case(Constants.OPERATION_TYPE_DEPOSITPAYMENT): //пополнение вклада
                 total = checkDepositPayment(tableModel, report, model, total);
                 break;
              }
           }
         
         return total;
      }


   /**
    * Returns total unchanged and adds no row for balance-transfer plans.
    */
   private static Float checkBalance(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
         return total;
      }


   /**
    * Only income reports count income plans. The row's category is the plan's own category, and
    * the sum, currency and account are the primary ones (getSum, getCurr, getAccount).
    */
   private static Float checkIncome(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
      
      // Any report type other than income returns the running total before the other checks run.
      if(report.getReportType().getId()!=Constants.REPORT_TYPE_INCOME)
        {
        return total;
        }
      
      
      // Plans whose ledger id differs from the report's ledger are skipped.
      if(checkGB(model,report))
        {
        //здесь как в обычном доходе
           //(в привычном смысле, без учета счетов2)
        if(!report.getAccounts().hasElement(model.getAccount()))
           {
           return total;
           }
        
        
        //сначала проверка категорий
        String[] categoryParts = report.getCategories().getReportModelParentCategoryPath(
                        model.getCategory());
        
        // A null path means the report's category selection does not cover this category, so no
        // row is added. The returned path is used only for the last column of the row.
        if(categoryParts == null)
           {
           return total;
           }
       
        
        //проверка периода
        if(isInPeriod(model, report))
           {
           // The plan date is read as epoch milliseconds, then normalised by the same DateHelper
           // call isInPeriod uses. The sum is converted twice: column 5 takes the String form and
           // column 6 takes the Float form.
           addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                 AccountItem.createMainPath(model.getAccount()),
                 CategoryItem.createMainPath(model.getCategory()),
                 TableModelGetter.getCurrencyImage(model.getSum(), model.getCurr().getId()),
                 model.getSum(),
                 TableModelGetter.getSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId()),
                 TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId()),
                 CategoryItem.createMainPath(categoryParts), tableModel);
           // This repeats the Float conversion from column 6, so the total always matches the sum
           // of the added rows. If total is null, unboxing it throws NullPointerException.
           total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                 model.getCurr().getId(), report.getCurr().getId());
           }
        else
           {
           return total;
           }
           
        return total;
        }
      else
        {
        return total;
        }
      }

   /**
    * A deposit plan can appear in both expense and income reports with different data. The expense
    * side uses the primary account, sum and currency with the outPayment label. The income side
    * uses account2, sum2 and curr2 with the inPayment label.
    */
   private static Float checkDepositPayment(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
      switch(report.getReportType().getId())
         {
         case(Constants.REPORT_TYPE_EXPENCES):
            if(checkGB(model,report))
              {
              //здесь как в обычном расходе
                 //(в привычном смысле, без учета счетов2)
              if(!report.getAccounts().hasElement(model.getAccount()))
                 {
                 // Inside this switch, break skips the rest of the case and goes to the final
                 // return, so it acts like the early returns in checkPayment.
                 break;
                 }
              
              //сначала проверка категорий
              String[] categoryParts = 
                 report.getCategories()
                    .getReportModelParentCategoryPath(outPayment);
              
              // The category filter checks the fixed outPayment path, not the plan's own category.
              // The report's categories must therefore include that path for deposit outflows to
              // show.
              if(categoryParts == null)
                 {
                 break;
                 }
             
              
              //проверка периода
              if(isInPeriod(model, report))
                 {
                 addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                       AccountItem.createMainPath(model.getAccount()),
                       CategoryItem.createMainPath(outPayment),
                       TableModelGetter.getCurrencyImage(model.getSum(), model.getCurr().getId()),
                       model.getSum(),
                       TableModelGetter.getSumInBaseCurrency(getER(), model.getSum(),
                             model.getCurr().getId(), report.getCurr().getId()),
                       TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                             model.getCurr().getId(), report.getCurr().getId()),
                       CategoryItem.createMainPath(categoryParts), tableModel);
                 total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId());
                 }
              else
                 {
                 break;
                 }
              }
           
            break;
           
         // For income reports the deposit counts as money arriving in the second account. That is
         // why both the account check and every amount below use the "2" getters.
         case(Constants.REPORT_TYPE_INCOME):
            if(checkGB(model,report))
              {
              //поступление на счет вклада (счет2)
              if(!report.getAccounts().hasElement(model.getAccount2()))
                 {
                 break;
                 }
              
              String[] categoryParts = 
                 report.getCategories()
                    .getReportModelParentCategoryPath(inPayment);
              
              if(categoryParts == null)
                 {
                 break;
                 }
             
              
              //проверка периода
              if(isInPeriod(model, report))
                 {
                 // The currency image, the raw sum and both conversions use sum2 and curr2. The
                 // report currency stays the target of conversion.
                 addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                       AccountItem.createMainPath(model.getAccount2()),
                       CategoryItem.createMainPath(inPayment),
                       TableModelGetter.getCurrencyImage(model.getSum2(), model.getCurr2().getId()),
                       model.getSum2(),
                       TableModelGetter.getSumInBaseCurrency(getER(), model.getSum2(),
                             model.getCurr2().getId(), report.getCurr().getId()),
                       TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum2(),
                             model.getCurr2().getId(), report.getCurr().getId()),
                       CategoryItem.createMainPath(categoryParts), tableModel);
                 total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum2(),
                       model.getCurr2().getId(), report.getCurr().getId());
                 }
              else
                 {
                 break;
                 }
              }
            
            break;
         
         }
      
      return total;
      }

   /**
    * A loan plan mirrors the deposit plan the other way round. In expense reports it uses
    * account2, sum2 and curr2 with outPayment. In income reports it uses the primary account, sum
    * and currency with inPayment.
    */
   private static Float checkLoanPayment(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
      
      switch(report.getReportType().getId())
         {
         case(Constants.REPORT_TYPE_EXPENCES):
            
            if(checkGB(model,report))
              {
              //расход со счета2
              if(!report.getAccounts().hasElement(model.getAccount2()))
                 {
                 break;
                 }
              
              // As with deposits, filtering is by the fixed outPayment path, so the plan's own
              // category plays no part here.
              String[] categoryParts = 
                 report.getCategories()
                    .getReportModelParentCategoryPath(outPayment);
              
              if(categoryParts == null)
                 {
                 break;
                 }
             
              
              //проверка периода
              if(isInPeriod(model, report))
                 {
                 addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                       AccountItem.createMainPath(model.getAccount2()),
                       CategoryItem.createMainPath(outPayment),
                       TableModelGetter.getCurrencyImage(model.getSum2(), model.getCurr2().getId()),
                       model.getSum2(),
                       TableModelGetter.getSumInBaseCurrency(getER(), model.getSum2(),
                             model.getCurr2().getId(), report.getCurr().getId()),
                       TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum2(),
                             model.getCurr2().getId(), report.getCurr().getId()),
                       CategoryItem.createMainPath(categoryParts), tableModel);
                 total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum2(),
                       model.getCurr2().getId(), report.getCurr().getId());
                 }
              else
                 {
                 break;
                 }
              }
           
            break;
            
   
         // An income report counts the loan's primary side as incoming, under the inPayment path.
         case(Constants.REPORT_TYPE_INCOME):
            if(checkGB(model,report))
              {
              //здесь как в обычном доходе
                 //(в привычном смысле, без учета счетов2)
              if(!report.getAccounts().hasElement(model.getAccount()))
                 {
                 break;
                 }
              
              String[] categoryParts = 
                 report.getCategories()
                    .getReportModelParentCategoryPath(inPayment);
              
              if(categoryParts == null)
                 {
                 break;
                 }
             
              
              //проверка периода
              if(isInPeriod(model, report))
                 {
                 addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                       AccountItem.createMainPath(model.getAccount()),
                       CategoryItem.createMainPath(inPayment),
                       TableModelGetter.getCurrencyImage(model.getSum(), model.getCurr().getId()),
                       model.getSum(),
                       TableModelGetter.getSumInBaseCurrency(getER(), model.getSum(),
                             model.getCurr().getId(), report.getCurr().getId()),
                       TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                             model.getCurr().getId(), report.getCurr().getId()),
                       CategoryItem.createMainPath(categoryParts), tableModel);
                 total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId());
                 }
              else
                 {
                 break;
                 }
              }
           
            break;
            
   
         }
         
         return total;
      }

   /**
    * Mirrors checkIncome for expense reports. Only expense reports count payment plans, and the
    * plan's own category, account and primary sum are used.
    */
   private static Float checkPayment(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
      
      // Payment plans are ignored in every report type except expenses.
      if(report.getReportType().getId()!=Constants.REPORT_TYPE_EXPENCES)
        {
        return total;
        }
      
      
      if(checkGB(model,report))
        {
        //проверим счета
        if(!report.getAccounts().hasElement(model.getAccount()))
           {
           return total;
           }
        
        //сначала проверка категорий
        String[] categoryParts = report.getCategories().getReportModelParentCategoryPath(
                        model.getCategory());
        
        // A null path means this category is outside the report's selection.
        if(categoryParts == null)
           {
           return total;
           }
       
        
        //проверка периода
        if(isInPeriod(model, report))
           {
           addRow(DateHelper.getDateWithInitTime(new Date(model.getOperDate())),
                 AccountItem.createMainPath(model.getAccount()),
                 CategoryItem.createMainPath(model.getCategory()),
                 TableModelGetter.getCurrencyImage(model.getSum(), model.getCurr().getId()),
                 model.getSum(),
                 TableModelGetter.getSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId()),
                 TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                       model.getCurr().getId(), report.getCurr().getId()),
                 CategoryItem.createMainPath(categoryParts), tableModel);
           // Same conversion as column 6 of the row, added to the running total.
           total = total + TableModelGetter.getFloatSumInBaseCurrency(getER(), model.getSum(),
                 model.getCurr().getId(), report.getCurr().getId());
           }
        else
           {
           return total;
           }
        
        return total;
        }
      else
        {
        //else не обрабатываем эту итерацию
        return total;
        }
      }

   /**
    * Returns total unchanged and adds no row for any report type.
    */
   private static Float checkTransfer(DefaultTableModel tableModel, ReportModel report,
         MainOperationModelBase model, Float total)
      {
      if(report.getReportType().getId()==Constants.REPORT_TYPE_INCOME || report.getReportType().getId()==Constants.REPORT_TYPE_EXPENCES)
        {
        }
      return total;
      }

   /**
    * True only when the plan's ledger id equals the id of the report's ledger. With no match,
    * every handler skips the plan.
    */
   public static boolean checkGB(MainOperationModelBase model, ReportModel report)
      {
      boolean is=false;
      if(model.getIdGB() == report.getGb().getId())
         {
         is = true;
         }
      return is;
      }
  
 /**
  * Both bounds are inclusive, and all three dates go through the same DateHelper normalisation
  * before comparison. For example, with start and end both set to the same day, a plan dated that
  * day passes, because equals matches on both tests. A plan dated one day later fails the end
  * test.
  */
 public static boolean isInPeriod(MainOperationModelBase model, ReportModel report)
    {
    boolean is=false;
    
    Date startDate = DateHelper.getDateWithInitTime(report.getStartDate());
    Date endDate = DateHelper.getDateWithInitTime(report.getEndDate());
    
    Date operdate = DateHelper.getDateWithInitTime(new Date(model.getOperDate()));
    // Combining equals with after gives "not before start". Using after alone would drop plans
    // that fall exactly on the start date.
    if(operdate.equals(startDate) || operdate.after(startDate))
       {
       if(operdate.equals(endDate) || operdate.before(endDate))
          {
          is = true;
          }
       }
    
    return is;
    }

   /**
    * Builds one positional row of nine cells: date, account path, category path, currency image,
    * raw sum, converted sum as text, converted sum as Float, an empty cell, and the filtered
    * category path. DefaultTableModel fits each added row to its column count, so cells beyond
    * that count are dropped.
    */
   private static void addRow(Date date, String account, String category, String currencyImage,
         Float sum, String sumInCurrency, Float baseSum, String path, DefaultTableModel tableModel)
      {
      Vector row = new Vector();
      row.add(0, date);
      row.add(1, account);
      row.add(2, category);
      row.add(3, currencyImage);
      row.add(4, sum);
      row.add(5, sumInCurrency);
      row.add(6, baseSum);
      // Column 7 is always filled with an empty string by this class.
      row.add(7, "");
      row.add(8, path);
      tableModel.addRow(row);
      }

   //обращаем ненулевые курсы валют (нулевые строка и столбец не трогаются)
   private static float[][] getER()
      {
      // Rates are read fresh from the main model on every call. Each handler calls getER again for
      // each conversion.
      float[][] erates = MainModel.getInstance().getErates();
      // Both loops start at 1, so row 0 and column 0 are never changed. Each row's own length
      // bounds the inner loop.
      for(int i=1; i<erates.length; i++)
         {
         for(int j=1; j<erates[i].length; j++)
            {
            // Zero entries are skipped, since 1.0F / 0.0F would give Infinity. A rate of 2.0
            // becomes 0.5, and 0.25 becomes 4.0.
            if(erates[i][j] != 0.0F)
               {
               erates[i][j] = 1.0F / erates[i][j];
               }
            }
         }
      return erates;
      }
}
