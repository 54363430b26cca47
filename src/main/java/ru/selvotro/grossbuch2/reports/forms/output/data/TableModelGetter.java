package ru.selvotro.grossbuch2.reports.forms.output.data;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCategoryObject;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.ColumnSortHelper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.OperationListHelper;
import ru.selvotro.grossbuch2.reports.forms.output.data.helper.date.DateHelper;
import ru.selvotro.grossbuch2.reports.forms.output.data.model.OutputTableModelFactory;
import ru.selvotro.grossbuch2.reports.model.Constants;
import ru.selvotro.grossbuch2.reports.model.ListHolderCategories;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class TableModelGetter
{
	
	
	/**
	 * The currency sign is read once at class load and quoted in the pattern so DecimalFormat
	 * prints it literally after the number; grouping is by three digits, since only the last group
	 * counts.
	 */
	private static final String rub = "###,###,###,###' " + ResourceManager.getInstance().getTextString("currency.sign.rub") + "'";
  private static final String uag = "###,###,###,###' " + ResourceManager.getInstance().getTextString("currency.sign.uah") + "'";
  /**
   * The extra leading group does not change grouping; DecimalFormat takes the interval from the
   * last group, so this still groups by three.
   */
  private static final String byr = "###,###,###,###,###' " + ResourceManager.getInstance().getTextString("currency.sign.byr") + "'";

  

  
	/**
	 * 
	 * This method returns propper TableModel for displaying in JTable Component.
	 * Depending on the report type of inReportModel it fetches
	 * the corresponding TableModel.
	 * 
	 * @param inReportModel
	 * 
	 * @return		javax.swing.table.TableModel
	 */
	
	public static TableModel getTableModel( ReportModel inReportModel ){
		
		DefaultTableModel		resultModel	 	=	null;
		
		// Ids 0 to 4 select the report; any other id returns null.
		switch(inReportModel.getReportType().getId()){
		
			case Constants.REPORT_TYPE_EXPENCES:	// expences
				resultModel = getIncomExpencesTableModelDateSorted( inReportModel );
			break;
			case Constants.REPORT_TYPE_INCOME:	// income
				resultModel = getIncomExpencesTableModelDateSorted( inReportModel );
			break;
			case Constants.REPORT_TYPE_ACCOUNT:	// accounts
				resultModel = getAccountTableModel(inReportModel);
			break;
			case Constants.REPORT_TYPE_BUDGET:	// budget
			  resultModel = getBudgetTableModel(inReportModel);
		  break;
		  case Constants.REPORT_TYPE_EXTRACT:	// extract
		    resultModel = getExtractTableModelDateSorted(inReportModel); 
		  break;
	
		
		}
		
		return resultModel;
		
	}
	
  /**
   * Creates the budget TableModel for the categories selected in the report.
   */
  private static DefaultTableModel getBudgetTableModel(ReportModel inReportModel)
  {
    DefaultTableModel resultModel=OutputTableModelFactory.createEmptyBudgetTableModel();
    BudgetCreationModel bcm=inReportModel.getBudgetModel();
    ListHolderCategories lh=inReportModel.getCategories();
    Vector<Integer> ids=new Vector<Integer>();
    // Collects the ids of the categories selected in the report; budget categories outside this
    // set are left out.
    for (int i = 0; i < lh.size(); i++)
    {
      int id=lh.get(i).getId();
      ids.add(id);
    }
    Enumeration<BudgetCategoryObject> en=bcm.getCatList().keys();
    while (en.hasMoreElements())
    {
      BudgetCategoryObject bco=en.nextElement();
      if(ids.contains(bco.getId()))
      {
        // The values are added in table column order: name, budget sum, budget %, actual sum,
        // actual share, difference, difference %.
        Vector<Object> row=new Vector<Object>();
        row.add(bco.getFullName());
        row.add(new Float(bco.getBudgetSum()));
        row.add(new Float(bco.getBudgetPc()));
        row.add(new Float(bco.getActualSum()));
        // The share is a fraction of the overall actual sum (250 of 1000 gives 0.25), not a
        // percentage; a zero total gives 0 instead of a float division result of NaN or Infinity.
        if(bcm.getActualSumm()!=0)
          row.add(new Float(bco.getActualSum()/bcm.getActualSumm()));
        else
          row.add(new Float(0));
        row.add(new Float(bco.getDiff()));
        row.add(new Float(bco.getDiffPc()));
        resultModel.addRow(row);
      }
    }
    return resultModel;
  }

	/**
	 * Creates and retirns accounts TableModel.
	 * Uses OperationDataModel to fetch necessary set of 
	 * values.
	 * 
	 * @return javax.swing.table.DefaultTableModel object
	 */
	private static DefaultTableModel getAccountTableModel( ReportModel inReportModel ){
		
		DefaultTableModel	resultModel 		= 	null;
		OperationDataModel	odm					= new OperationDataModel();
		
		// This account report uses the balance date, while the extract and income/expenses reports
		// load all operations without it.
		odm.fillAllOperations( inReportModel.getBalanceDate() );
		
		OperationListHelper	olh					= new OperationListHelper( inReportModel.getGb(), odm, inReportModel.getBalanceDate(), inReportModel.getPlanIncluded());
		
		resultModel 							= OutputTableModelFactory.createEmptyAccountTableModel();
		
		ListModel		accountList				= MainModel.getInstance().getAccModel().getDataModel().getAccountList();
		int				accountLinkSize			= accountList.getSize();
		
		ExRateObject	currencyRates			= MainModel.getInstance().getErates(); 
		
		int				reportBaseCurrency		= inReportModel.getCurr().getId();
		int				accountCurrency			= 0;
		
		AccountElement	currentAccount			= null;
			
		String			accountName				= null;
		String			accountType				= null;
		String			accountLimit			= null;
		String			accountBalance			= null;
		String			accountSum				= null;

		Vector<String>	currentRow				= null;
		
		Float			balanceTotal			= new Float(0);
		Float			sumTotal				= new Float(0);
		
		int				gbID					= inReportModel.getGb().getId();
		
		for( int i = 0; i < accountLinkSize; i++ ){
			
			currentRow		= new Vector<String>();
			currentAccount	= (AccountElement) accountList.getElementAt( i );
			
			// Checking if current account path is of length 1, which means that current
			// account is 1st level account. Only such accounts
			// are shown in the report
			if( currentAccount.getPath().length == 1 && currentAccount.getGbID() == gbID ){
				
				accountName 	= currentAccount.getName();
				accountType 	= currentAccount.getAccTypeName();
				accountCurrency	= currentAccount.getCurrency();
				// Account types 1 and 5 have no limit
				if( currentAccount.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CASH || 
						currentAccount.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_DEPOSIT )
					accountLimit = " ";
				else
					accountLimit 	= getCurrencyImage( currentAccount.getLimit(), currentAccount.getCurrency()  );
				accountBalance	= getCurrencyImage( olh.getAccBalance( currentAccount ), currentAccount.getCurrency() );

				// Types 1 and 5 have no limit, so the available sum is the balance, floored at
				// zero in both the cell and the total. Other types add the limit: limit 5000 and
				// balance -1200 give 3800.
				if( currentAccount.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_CASH || 
						currentAccount.getAccType().intValue() == DBConstants.ACCOUNT_TYPE_DEPOSIT ){

					if( olh.getAccBalance(currentAccount) > 0 ){
						accountSum = accountBalance;
						sumTotal 		+= getFloatSumInBaseCurrencyBalance(currencyRates, olh.getAccBalance(currentAccount), accountCurrency, reportBaseCurrency);
					}
					else{
						accountSum = getCurrencyImage( 0, currentAccount.getCurrency() );
						sumTotal 		+= getFloatSumInBaseCurrencyBalance(currencyRates, 0, accountCurrency, reportBaseCurrency);
					}

				}
				else{
					accountSum 		= getCurrencyImage( currentAccount.getLimit() + olh.getAccBalance( currentAccount ), currentAccount.getCurrency() );
					sumTotal 		+= getFloatSumInBaseCurrencyBalance(currencyRates, currentAccount.getLimit() + olh.getAccBalance( currentAccount ), accountCurrency, reportBaseCurrency);
				}

				// The balance total takes the signed balance, so negative balances lower it,
				// unlike the zero floor used for the sum total.
				balanceTotal       += getFloatSumInBaseCurrencyBalance(currencyRates, olh.getAccBalance(currentAccount), accountCurrency, reportBaseCurrency);
				
				currentRow.add( 0, accountName );
				currentRow.add( 1, accountType );
				currentRow.add( 2, accountLimit );
				currentRow.add( 3, accountBalance );
				currentRow.add( 4, accountSum );
				
				resultModel.addRow(currentRow);
			
			}
			
		}
		
		// Both totals are in the report currency and are repeated in every row as columns 5 and 6.
		addAdditionalColumns( resultModel, sumTotal, balanceTotal, reportBaseCurrency );
		
		return resultModel;
		
	}
	

	/**
	 * Adds additional columns to the resulting room set. Column count must
	 * be preset before the procedure occures. 
	 * 
	 * @param inDefaultTableModel
	 * @param inTotalSum
	 * @param inTotalBalance
	 */
	@SuppressWarnings("unchecked")
	private static void addAdditionalColumns( DefaultTableModel inDefaultTableModel, Float inTotalSum, Float inTotalBalance, int inBaseCurrency ){
		
		int		rowCount	= inDefaultTableModel.getRowCount();
		for( int i = 0; i < rowCount; i++ ){
			
			((Vector<Object>)inDefaultTableModel.getDataVector().get(i)).add( 5, getCurrencyImage(inTotalSum.floatValue(), inBaseCurrency ) );
			((Vector<Object>)inDefaultTableModel.getDataVector().get(i)).add( 6, getCurrencyImage(inTotalBalance.floatValue(), inBaseCurrency ) );
			
		}
		
	}
	
	/**
	 * Converts the sum to the base currency by the rate from
	 * inCurrency to inBaseCurrency. Does not povide any string
	 * representation.
	 * 
	 * @param inRatesTable
	 * @param inOptSum
	 * @param inCurrency
	 * @param inBaseCurrency
	 * 
	 * @return java.lang.Float object
	 */
	public static Float getFloatSumInBaseCurrency(ExRateObject inRatesTable, float inOptSum, int inCurrency, int inBaseCurrency ){
		
		Float resultSum = null;
		
		if( inCurrency != inBaseCurrency )
			resultSum = new Float(  inOptSum * inRatesTable.getEr( inCurrency, inBaseCurrency ) );
		else{
			resultSum = new Float(inOptSum * inRatesTable.getEr(inCurrency, inBaseCurrency));
		}
		
		return resultSum;
		
	}
	
	/**
	 * Converts the balance sum to the base currency, dividing by the
	 * rate from inBaseCurrency to inCurrency. Does not povide any string
	 * representation.
	 * 
	 * @param inRatesTable
	 * @param inOptSum
	 * @param inCurrency
	 * @param inBaseCurrency
	 * 
	 * @return java.lang.Float object
	 */
	public static Float getFloatSumInBaseCurrencyBalance(ExRateObject inRatesTable, float inOptSum, int inCurrency, int inBaseCurrency ){
		
		Float resultSum = null;
		
		if( inCurrency != inBaseCurrency ){
			// This divides by the rate in the opposite direction (base to account currency), while
			// getFloatSumInBaseCurrency multiplies by the currency-to-base rate: 100 with a
			// base-to-currency rate of 2 gives 50. A rate of 0 yields Infinity in float arithmetic
			// rather than an exception.
			resultSum = new Float(  inOptSum / inRatesTable.getEr( inBaseCurrency, inCurrency ) );
		}
		else{
			resultSum = new Float(inOptSum * inRatesTable.getEr(inBaseCurrency, inCurrency));
		}
		
		return resultSum;
		
	}
	
	/**
	 * Returns TableModel for the Extract Report Type sorted by
	 * the Date keys.
	 */
	private static DefaultTableModel getExtractTableModelDateSorted( ReportModel inReportModel ){
		
		DefaultTableModel			resultModel = getExtractBaseTableModel( inReportModel );
		
		ColumnSortHelper.sortData(resultModel);
		
		return resultModel;
		
	}
	
	/**
	 * Returns TableModel for the Expences/Income Report Types
	 * sorted by the Date keys.
	 */
	private static DefaultTableModel getIncomExpencesTableModelDateSorted( ReportModel inReportModel ){
		
		DefaultTableModel	resultModel = getIncomExpencesBaseTableModel( inReportModel );
		
		ColumnSortHelper.sortData(resultModel);
		
		return resultModel;
		
	}
	
	/**
	 * Returns TableModel for the Expences/Income Report Types
	 * sorted by the Categories keys.
	 */
	private static DefaultTableModel getIncomExpencesTableModelCategorySorted( ReportModel inReportModel ){
		
		DefaultTableModel	resultModel = getIncomExpencesBaseTableModel( inReportModel );
		
		ColumnSortHelper.sortExpCatData(resultModel);
		
		return resultModel;
		
	}
	
	/**
	 * Creates and retirns extract TableModel.
	 * Uses OperationDataModel to fetch necessary set of 
	 * values.
	 * 
	 * @return javax.swing.table.DefaultTableModel object
	 */
	private static DefaultTableModel getExtractBaseTableModel( ReportModel inReportModel ){
		
		DefaultTableModel		resultModel;
		Vector<Object>			currentRow			= null;
		OperationDataModel		odm					= new OperationDataModel();
		odm.fillAllOperations();
		
		OperationListHelper		olh					= new OperationListHelper( inReportModel.getGb(), odm, inReportModel.getPlanIncluded());
		
		ListModel				operationList		= olh.getOperationList();
		int						operationLinkSize	= operationList.getSize();
		
		OperationElement		currentOperation	= null;
		int						currentGrossbuchID	= 0;
		Date					currentExpDate		= null;
		
		resultModel		= OutputTableModelFactory.createEmptyExtractTableModel();
		
		// Initializing the result sum val
		Float	totalSumm 	= new Float(0);
		
		for( int i = 0; i < operationLinkSize; i++ ){

			currentOperation	= (OperationElement) operationList.getElementAt( i );
			currentGrossbuchID	= currentOperation.getOperAccount().getGb().getId();
			
			if( currentGrossbuchID == inReportModel.getGb().getId() ){

				// The millisecond value is rebuilt as a plain java.util.Date and passed through
				// the same helper as the report bounds, so equals, after and before compare values
				// built the same way.
				currentExpDate		= DateHelper.getDateWithInitTime( new java.util.Date( currentOperation.getDate().getTime() ) );
				
				AccountElement	accEl	=	MainModel.getInstance().getAccModel().getDataModel().findElement(currentOperation.getOperAccount().getId());
				if (accEl!=null)
				{
					String[]				accPath	=	inReportModel.getAccounts().getReportModelParentAccountPath(accEl.getPath());
					if (accPath!=null)
					{
						Date repStart=DateHelper.getDateWithInitTime(inReportModel.getStartDate());
						Date repEnd=DateHelper.getDateWithInitTime(inReportModel.getEndDate());
						CategoryElement catEl=MainModel.getInstance().getCatModel().getDataModel().findElementByID(currentOperation.getOperCategory().getId());
						if (catEl!=null)
						{
							String[] aggrPath=inReportModel.getCategories().getReportModelParentCategoryPath(catEl.getPath());
							// The operation must belong to a selected account branch and a
							// selected category branch, and its date must lie in [start, end] with
							// both ends included; "equals or after" means "not before".
							if (aggrPath!=null && (currentExpDate.equals(repStart) || currentExpDate.after(repStart)) && (currentExpDate.equals(repEnd) || currentExpDate.before(repEnd)))
							{
								// Adding the current operation data to the table row
								currentRow = new Vector<Object>();
								currentRow.add( 0, currentExpDate );
								currentRow.add( 1, AccountItem.createMainPath( currentOperation.getOperAccount().getMainPath() ) );
								// Column 2 shows the category path without its first element,
								// while column 9 keeps the full path.
								currentRow.add( 2, CategoryItem.createMainPath( updateCatPath(currentOperation.getOperCategory().getMainPath()) ) );
								currentRow.add( 3, getCurrencyImage( currentOperation.getSum().floatValue(), currentOperation.getOperCurrency().getId() ) );
								currentRow.add( 4, currentOperation.getSum() );
								currentRow.add( 5, getSumInBaseCurrency( currentOperation.getExchRates(), currentOperation.getSum().floatValue(), 
										currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId() ) );
								currentRow.add(6,getFloatSumInBaseCurrency(currentOperation.getExchRates(), currentOperation.getSum().floatValue(), 
										currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId()));
								// Filling the additioncal 7th empty column(for 
								// total sum info in base currency. Must 
								// be filled with the addTotalSumColumnValues() 
								// method call).
								currentRow.add( 7, "" );
								currentRow.add(8,CategoryItem.createMainPath(updateCatPath(aggrPath)));
								currentRow.add(9, CategoryItem.createMainPath(currentOperation.getOperCategory().getMainPath()));
								currentRow.add(10, new Float(currentOperation.getSummInAccountCurrency()));
								currentRow.add(11,currentOperation.getOperAccount().getCurr().getName());
								// The order of these 14 values is the row layout other code reads
								// by index: column 6 (converted Float) is the sum and column 8
								// (trimmed aggregate path) is the grouping key in groupByCategory,
								// and column 7 is filled later.
								currentRow.add(12,currentOperation.getSum());
								currentRow.add(13,currentOperation.getOperCurrency().getName());
								
								resultModel.addRow( currentRow );
								
								// Adding it's value to the total sum. we use parameter currency to make this operation.
								totalSumm += getFloatSumInBaseCurrency(currentOperation.getExchRates(), currentOperation.getSum(), 
									currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId());
							}
						}
					}
				}
			}
			
		}
		
		// Adding the additional column and setting its total value
		addTotalSumColumnValues( resultModel, totalSumm, inReportModel.getCurr().getId() );
		
		return resultModel;
		
	}

	/**
	 * Creates and retirns expences/income TableModel.
	 * Uses OperationDataModel to fetch necessary set of 
	 * values.
	 * 
	 * @return javax.swing.table.DefaultTableModel object
	 */
	private static DefaultTableModel getIncomExpencesBaseTableModel( ReportModel inReportModel ){
		
		DefaultTableModel		resultModel			= null;
		Vector<Object>			currentRow			= null;
		OperationDataModel		odm					= new OperationDataModel();
		odm.fillAllOperations();
		
		OperationListHelper		olh					= new OperationListHelper( inReportModel.getGb(), odm, inReportModel.getPlanIncluded());
		
		ListModel				operationList		= olh.getOperationList();
		int						operationLinkSize	= operationList.getSize();
		
		OperationElement		currentOperation	= null;
		int						currentGrossbuchID	= 0;
		Date					currentExpDate		= null;
		
		// Only ids 0 and 1 create a model; any other id leaves resultModel null.
		switch( inReportModel.getReportType().getId() ){
		
			case Constants.REPORT_TYPE_EXPENCES:	// expences
				resultModel = OutputTableModelFactory.createEmptyExpencesTableModel();
			break;
			case Constants.REPORT_TYPE_INCOME:	// income
				resultModel = OutputTableModelFactory.createEmptyIncomTableModel();
			break;
			default:
			break;
		
		}
		
		// Initializing the result sum val
		Float	totalSumm 	= new Float(0);
		
		for( int i = 0; i < operationLinkSize; i++ ){

			currentOperation	= (OperationElement) operationList.getElementAt( i );
			currentGrossbuchID	= currentOperation.getOperAccount().getGb().getId();
			
			if( currentGrossbuchID == inReportModel.getGb().getId() ){
				
				// Built the same way as repStart and repEnd below, so the range checks compare
				// like with like.
				currentExpDate		= DateHelper.getDateWithInitTime( new java.util.Date( currentOperation.getDate().getTime() ) );

				AccountElement	accEl	=	MainModel.getInstance().getAccModel().getDataModel().findElement(currentOperation.getOperAccount().getId());
				if (accEl!=null)
				{
					String[]				accPath	=	inReportModel.getAccounts().getReportModelParentAccountPath(accEl.getPath());
					if (accPath!=null)
					{
						Date repStart=DateHelper.getDateWithInitTime(inReportModel.getStartDate());
						Date repEnd=DateHelper.getDateWithInitTime(inReportModel.getEndDate());
						CategoryElement catEl=MainModel.getInstance().getCatModel().getDataModel().findElementByID(currentOperation.getOperCategory().getId());
						if (catEl!=null)
						{
							String[] aggrPath=inReportModel.getCategories().getReportModelParentCategoryPath(catEl.getPath());
							// Same filter as the extract report: a selected account branch, a
							// selected category branch, and a date in [start, end] with both ends
							// included.
							if (aggrPath!=null && (currentExpDate.equals(repStart) || currentExpDate.after(repStart)) && (currentExpDate.equals(repEnd) || currentExpDate.before(repEnd)))
							{
								// Adding the current operation data to the table row
								currentRow = new Vector<Object>();
								currentRow.add( 0, currentExpDate );
								currentRow.add( 1, AccountItem.createMainPath( currentOperation.getOperAccount().getMainPath() ) );
								currentRow.add( 2, CategoryItem.createMainPath( updateCatPath(currentOperation.getOperCategory().getMainPath()) ) );
								currentRow.add( 3, getCurrencyImage( currentOperation.getSum().floatValue(), currentOperation.getOperCurrency().getId() ) );
								currentRow.add( 4, currentOperation.getSum() );
								currentRow.add( 5, getSumInBaseCurrency( currentOperation.getExchRates(), currentOperation.getSum().floatValue(), 
										currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId() ) );
								currentRow.add(6,getFloatSumInBaseCurrency(currentOperation.getExchRates(), currentOperation.getSum().floatValue(), 
										currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId()));
								// Filling the additioncal 7th empty column(for 
								// total sum info in base currency. Must 
								// be filled with the addTotalSumColumnValues() 
								// method call).
								currentRow.add( 7, "" );
								currentRow.add(8,CategoryItem.createMainPath(updateCatPath(aggrPath)));
								currentRow.add(9, CategoryItem.createMainPath(currentOperation.getOperCategory().getMainPath()));
								currentRow.add(10, new Float(currentOperation.getSummInAccountCurrency()));
								currentRow.add(11,currentOperation.getOperAccount().getCurr().getName());
								currentRow.add(12,currentOperation.getSum());
								currentRow.add(13,currentOperation.getOperCurrency().getName());
								
								resultModel.addRow( currentRow );
								
								// Adding it's value to the total sum. we use parameter currency to make this operation.
								totalSumm += getFloatSumInBaseCurrency(currentOperation.getExchRates(), currentOperation.getSum(), 
									currentOperation.getOperCurrency().getId(), inReportModel.getCurr().getId());
							}
						}
					}
				}
				
			}
			
		}
		
		// Adding the additional column and setting its total value
		addTotalSumColumnValues( resultModel, totalSumm, inReportModel.getCurr().getId() );
		
		return resultModel;
		
	}
	
	/**
	 * Cuts first category, leaving only child categories
	 */
	private static String[] updateCatPath(String[] input)
	{
		String[] ret=input;
		// Paths of length 0 or 1 are returned as the same array; longer ones are copied without
		// the first element, e.g. {"A","B","C"} becomes {"B","C"}.
		if(input.length>1)
		{
			ret=new String[(input.length-1)];
			for (int i = 1; i < input.length; i++)
			{
				ret[(i-1)]=input[i];
			}
			return ret;
		}
		return ret;
	}

	/**
	 * The procedure puts opearions total summ value 
	 * into column 7 of every row of the table model.
	 * 
	 * @param inDefaultTableModel
	 * @param inTotalSum
	 * @param inBaseCurrency 
	 */
	@SuppressWarnings("unchecked")
	private static void addTotalSumColumnValues( DefaultTableModel inDefaultTableModel, Float inTotalSum, int inBaseCurrency ){

		int rowCount = inDefaultTableModel.getRowCount();
		
		for( int i = 0; i < rowCount; i++ ){
			
			((Vector<Object>)inDefaultTableModel.getDataVector().get(i)).setElementAt( getCurrencyImage( inTotalSum, inBaseCurrency ), 7);
		}
		
	}
	
	
	/**
	 * Converts the sum to the base currency and returns its
	 * string representation in that currency.
	 * 
	 * @param inRatesTable
	 * @param inOptSum
	 * @param inCurrency
	 * @param inBaseCurrency
	 * 
	 * @return String object
	 */
	public static String getSumInBaseCurrency(ExRateObject inRatesTable, float inOptSum, int inCurrency, int inBaseCurrency ){
		
		String	resultString	= null;
		// Multiplies by the currency-to-base rate and formats the result in the base currency.
		float	convertedSum	= inOptSum * inRatesTable.getEr( inCurrency, inBaseCurrency );;
		resultString			= getCurrencyImage( convertedSum, inBaseCurrency );

		return resultString;
		
	}
	

  /**
	 * Returns MoneyImage as String object.
	 * 		
	 * @param 	inSum			the sum of money image
	 * @param	inCurrency		the currency that money image is represented in
	 * 
	 * @return	String object
	 */
	public static String getCurrencyImage( float inSum, int inCurrency ){
		
		String				resultString 			= 	null;
	  
	  // Ids outside 1..6 keep the default locale's currency format.
	  NumberFormat	currencyFormat			= 	NumberFormat.getCurrencyInstance();
	  
	  switch( inCurrency ){
	  
			case 1:	// RUB
				currencyFormat = new DecimalFormat(rub);
			break;
			case 2:	// USD
				currencyFormat = NumberFormat.getCurrencyInstance( Locale.US );			
			break;
			case 3:	// EUR
				currencyFormat = NumberFormat.getCurrencyInstance( Locale.GERMANY );	
			break;
			case 4:	// GBP
				currencyFormat = NumberFormat.getCurrencyInstance( Locale.UK );	
			break;
	    case 5:	// BYR
	      currencyFormat = new DecimalFormat(byr);
	    break;
	    case 6:	// UAH
        currencyFormat = new DecimalFormat(uag);
      break;
	  
	  }
	  
	  // The custom patterns have no fraction part, so this setting alone decides how many decimals
	  // are shown, for every currency id.
	  currencyFormat.setMaximumFractionDigits( EnvEngine.getInstance().getDigitFormatValue() );

	  resultString = currencyFormat.format( inSum );
	  
		return resultString;
	  
	}
	

	/**
	 * Returns grouped by categories Income/Expences
	 * Report data set.
	 * 
	 * @param inReportModel
	 * @return object of the TableModel class
	 */
	public static TableModel groupByCategory( ReportModel inReportModel ){
		
		TableModel		inTableModel		=	getIncomExpencesTableModelCategorySorted( inReportModel );
		// Column 8 is the trimmed aggregate category path and column 6 the converted Float sum, as
		// laid out in the base income/expenses rows.
		final int		VALUE_COLUMN		=	8;
		final int		SUM_COLUMN			=	6;

		TableModel		resultData			= 	null;
		
		// Generatin the necessary type for the resulting table mode.
		switch( inReportModel.getReportType().getId() ){
			case Constants.REPORT_TYPE_EXPENCES:	// expences
				resultData = OutputTableModelFactory.createEmptyExpencesCatTableModel();
			break;
			case Constants.REPORT_TYPE_INCOME:	// income
				resultData = OutputTableModelFactory.createEmptyIncCatTableModel();
			break;
		}
		
		Vector 			currentTableRow  	= null;
		Vector<Object>			newTableRow			= null;
		
		
		Vector			dataVec				= ((DefaultTableModel)inTableModel).getDataVector();
		int				rowCount			= dataVec.size();
		float val=0.0f;
		for (int i = 0; i < rowCount; i++)
		{
			currentTableRow		= (Vector) dataVec.get( i );
			if( i == 0 ){																							// If this is the first entry then just
				newTableRow = new Vector<Object>();															// put new data in properly formatted row										
				// Rows are merged only while consecutive rows share the column 8 value, so the
				// input must keep each aggregate category's rows adjacent; if the same category
				// reappears after a different one, it becomes a second row.
				newTableRow.add( 0, (String)currentTableRow.get(VALUE_COLUMN) );	
				val = ((Float)currentTableRow.get(SUM_COLUMN)).floatValue();
				newTableRow.add(1,getCurrencyImage(val, inReportModel.getCurr().getId()));
				newTableRow.add(2,new Float(val));
			}
			else{
				if( !((String)newTableRow.get(0)).equals((String)currentTableRow.get(VALUE_COLUMN) )){		// If the category differs from the current one
					((DefaultTableModel)resultData).addRow( newTableRow );											// add the collected row
					newTableRow= new Vector<Object>();															// And initialize a new one
					newTableRow.add(0,(String)currentTableRow.get(VALUE_COLUMN));
					val = ((Float)currentTableRow.get(SUM_COLUMN)).floatValue();
					newTableRow.add(1,getCurrencyImage(val, inReportModel.getCurr().getId()));
					newTableRow.add(2,new Float(val));
				}
				else
				{
					val = ((Float)newTableRow.get(2)).floatValue()+((Float)currentTableRow.get(SUM_COLUMN)).floatValue();
					newTableRow.set(1, getCurrencyImage(val, inReportModel.getCurr().getId()));							// Just update sum
					newTableRow.set(2,new Float(val));
				}
			}
		}
		// The last collected row is never flushed inside the loop, so it is added here; with no
		// input rows nothing is added.
		if( newTableRow != null )
			((DefaultTableModel)resultData).addRow(newTableRow);
		ColumnSortHelper.sortPcentCatData((DefaultTableModel)resultData);
		setFloatCommonSum(resultData);
		return resultData;
		
	}
	
	/**
	 * Appends the total of the float sums from column 2
	 * as column 3 of every row.
	 * @param inTableModel
	 */
	private static void setFloatCommonSum(TableModel inTableModel)
	{
		Float resultSum= new Float(0);
		Vector tableModelData=((DefaultTableModel)inTableModel).getDataVector();
		int recCount=tableModelData.size();
		for (int i = 0; i < recCount; i++)
		{
			// The total is the sum of column 2 over all rows; with no rows it stays 0 and nothing
			// is appended.
			resultSum+=((Float)((Vector)tableModelData.get(i)).get(2)).floatValue();
		}
		for (int i = 0; i < recCount; i++)
		{
			((Vector)tableModelData.get(i)).add(3, resultSum);
		}
		
	}

	
}
