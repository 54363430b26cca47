/*
 * Keeps the observable list of operations shown in the operations view and refills it from the
 * TB_OPERATIONS table over the main connection. Each fill method clears the list and runs a
 * date-bounded query ordered by date. It then turns each row into an OperationObject, lets that
 * object load its related data, and converts it with createOperation. The filtered variants read
 * the filter type and dates from the operation filter model in MainModel: the custom-period type
 * bounds both ends, and any other type bounds only the start. addOperation applies the same filter
 * by calendar day, so items added later follow the current view.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import com.jgoodies.binding.list.ArrayListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.components.filter.OperationFilterConstants;

public class OperationDataModel {
	/**
	 * This is the single list behind both getters. The fill, add and remove methods change it in
	 * place, so views bound to it see each change.
	 */
	private final ArrayListModel<OperationElement> operationList = new ArrayListModel<OperationElement>();
	
	public ArrayListModel<OperationElement> getArrayList(){
		return operationList;
	}
	/**
	 * Получить данные модели для списка
	 * @return - объект содержащий данные для JList
	 */
	public ListModel getOperationList(){
		return operationList;
	}
	
	public void cleanData(){
		// Removes from the last index down to zero, so the remaining indexes don't shift during
		// the loop. On an empty list the loop body never runs.
		for(int i = (operationList.getSize()-1); i > -1; --i){
			operationList.remove(i);	
		}
	}
	/**
	 * Заполнить все операции без фильтра
	 */
	public void fillAllOperations(){
		this.cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// There is no date bound here: every operation in the table is loaded, oldest first.
		String SQL = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS ORDER BY OPT_DATE";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				// Arguments are passed as id, date in milliseconds, column 3 (account), column 2
				// (category), column 4 (currency), sum and comment. Account comes before category
				// here, unlike the SELECT order.
				OperationObject el = new OperationObject(rs.getInt(1), rs.getTimestamp(5).getTime(), rs.getInt(3), rs.getInt(2), rs.getInt(4), rs.getFloat(6), rs.getString(7), 0);
				// The set*Data calls run before createOperation, which reads the object's gb,
				// currency, account, category and rate getters.
				el.setGBData();
				el.setCurrData();
				el.setAccountData();
				el.setCategoryData();
				el.setERData();
				operationList.add(createOperation(el));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			
		}
	}
	/**
	 * Заполнить операции до указанной даты без фильтра
	 * @param date - дата окончания до которой нужно заполнить
	 */
	public void fillAllOperations(Date date){
		this.cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// Upper bound only, inclusive, using the given date with its time part as is. An operation
		// later on that same day is therefore left out.
		String SQL = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY, OPT_DATE, OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS WHERE OPT_DATE <= ? ORDER BY OPT_DATE";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setTimestamp(1, new Timestamp(date.getTime()));
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				OperationObject el = new OperationObject(rs.getInt(1), rs.getTimestamp(5).getTime(), rs.getInt(3), rs.getInt(2), rs.getInt(4), rs.getFloat(6), rs.getString(7), 0);
				el.setGBData();
				el.setCurrData();
				el.setAccountData();
				el.setCategoryData();
				el.setERData();
				operationList.add(createOperation(el));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			
		}
	}
	
	/**
	 * Counts the operations matching the current filter, with the same bounds fillOperations uses
	 * but without loading them. Returns 0 if no row comes back or the query throws.
	 */
	public int getFilteredOperationsCount(){
		int resultData = 0;
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		//Получаем данные из фильтра
		int filterType = MainModel.getInstance().getOperFilterModel().getOperationFilterType();
		// The start is cut to midnight and the end is pushed to 23:59:59.000 of its day. A filter
		// end at 14:30 therefore still covers operations up to the last second of that day.
		Date filterStart = getUpdatedDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterStartDate()));
		Date filterEnd = getUpdatedEndDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterEndDate()));
		try{
			String SQL = null;
			PreparedStatement ps = null;
			// Only the custom-period type uses the end date; every other filter type counts from
			// the start date forward with no upper limit.
			if(filterType == OperationFilterConstants.CUSTOM_PERIOD){
				SQL = "SELECT COUNT(ID_OPT) FROM TB_OPERATIONS WHERE OPT_DATE <= ? AND OPT_DATE >= ?";
				ps = conn.prepareStatement(SQL);
				// Parameter 1 is the upper bound and parameter 2 the lower, matching the order of
				// the placeholders.
				ps.setTimestamp(1, new Timestamp(filterEnd.getTime()));
				ps.setTimestamp(2, new Timestamp(filterStart.getTime()));
			} else {
				SQL = "SELECT COUNT(ID_OPT) FROM TB_OPERATIONS WHERE OPT_DATE >= ?";
				ps = conn.prepareStatement(SQL);
				ps.setTimestamp(1, new Timestamp(filterStart.getTime()));
			}
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				resultData = rs.getInt(1);
			}
			rs.close();
			ps.close();
		} catch(SQLException e){
			System.out.println("ERROR: " + e.getMessage());
		}
		return resultData;
	}
	
	/**
	 * Заполнить список данными
	 */
	public void fillOperations(){
		this.cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		//Получаем данные из фильтра
		int filterType = MainModel.getInstance().getOperFilterModel().getOperationFilterType();
		Date filterStart = getUpdatedDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterStartDate()));
		Date filterEnd = getUpdatedEndDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterEndDate()));
		try{
			String SQL = null;
			PreparedStatement ps = null;
			if(filterType == OperationFilterConstants.CUSTOM_PERIOD){
				SQL = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY,OPT_DATE, OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS WHERE OPT_DATE <= ? AND OPT_DATE >= ? ORDER BY OPT_DATE";
				ps = conn.prepareStatement(SQL);
				ps.setTimestamp(1, new Timestamp(filterEnd.getTime()));
				ps.setTimestamp(2, new Timestamp(filterStart.getTime()));
			} else {
				SQL = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY,OPT_DATE, OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS WHERE OPT_DATE >= ? ORDER BY OPT_DATE";
				ps = conn.prepareStatement(SQL);
				ps.setTimestamp(1, new Timestamp(filterStart.getTime()));
			}
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				OperationObject el = new OperationObject(rs.getInt(1), rs.getTimestamp(5).getTime(), rs.getInt(3), rs.getInt(2), rs.getInt(4), rs.getFloat(6), rs.getString(7), 0);
				el.setGBData();
				el.setCurrData();
				el.setAccountData();
				el.setCategoryData();
				el.setERData();
				// Rows go through addOperation, which checks the filter again by calendar day.
				// Rows inside the SQL bounds also pass that check, because both compare against
				// the same day boundaries.
				addOperation(createOperation(el));
			}
			rs.close();
			ps.close();
		} catch(SQLException e){
			
		}
	}
	/**
	 * Наполнить операциями
	 * @param inStartDate - дата начала
	 * @param inEndDate - дата окончания
	 */
	public void fillOperations(Date inStartDate, Date inEndDate){
		this.cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		try{
			String SQL = null;
			PreparedStatement ps = null;
			SQL = "SELECT ID_OPT, ID_CATEGORY, ID_ACCOUNT, ID_CURRENCY,OPT_DATE, OPT_SUMM, OPT_COMMENTS FROM TB_OPERATIONS WHERE OPT_DATE <= ? AND OPT_DATE >= ? ORDER BY OPT_DATE";
			ps = conn.prepareStatement(SQL);
			// End bound first, start bound second, as in the SQL; both are inclusive, and the end is
			// moved to the end of its day, as the filter does.
			ps.setTimestamp(1, new Timestamp(getUpdatedEndDate(inEndDate).getTime()));
			// The start is used as given, so its time part still applies, unlike the end bound.
			ps.setTimestamp(2, new Timestamp(inStartDate.getTime()));
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				OperationObject el = new OperationObject(rs.getInt(1), rs.getTimestamp(5).getTime(), rs.getInt(3), rs.getInt(2), rs.getInt(4), rs.getFloat(6), rs.getString(7), 0);
				el.setGBData();
				el.setCurrData();
				el.setAccountData();
				el.setCategoryData();
				el.setERData();
				operationList.add(createOperation(el));
			}
			rs.close();
			ps.close();
		} catch(SQLException e){
			System.out.println("sss");
		}
	}
	
	/**
	 * Создание операции из аналогичного объекта от базы данных
	 * @param el - данные по операции
	 * @return - созданная операция
	 */
	public OperationElement createOperation(OperationObject el){
		// Builds account and category items from the flat fields of el, with both sharing one
		// GbItem. The account gets its own currency item, built from the account currency fields
		// and separate from the operation currency.
		OperationElement ret = new OperationElement();
		GbItem gb = new GbItem(el.getGbName(), el.getGbID(), el.getGbUID());
		CurrencyItem accCurr = new CurrencyItem(el.getAccCurrName(), el.getAccCurrId()); 
		AccountItem acc = new AccountItem(el.getAccName(), AccountItem.createFullName(el.getAccPath()), el.getAccID(), el.getAccType(), el.getAccCurrId(), accCurr, gb);
		acc.setParID(el.getAccParID());
		acc.setMainPath(el.getAccPath());
		CurrencyItem curr = new CurrencyItem(el.getCurrName(), el.getCurrID());
		CategoryItem cat = new CategoryItem(el.getCatID(), el.getCatName(), CategoryItem.createFullName(el.getCatPath()), gb,el.getCatPath(), el.getCatType(), el.isCatSys());
		cat.setParID(el.getCatparID());
		ret.setComment(el.getComment());
		ret.setDate(new Timestamp(el.getDate()));
		ret.setId(el.getId());
		ret.setSum(el.getSum());
		// Old and current account start as the same AccountItem, and the category path is stored
		// as both current and old. The element therefore begins with no user change recorded.
		ret.setOldAccount(acc);
		ret.setOperAccount(acc);	
		ret.setOperCurrency(curr);
		ret.setOperCategory(cat);
		ret.setExchRates(el.getEr());
		ret.setCatPathID(el.getCatPathId());
		ret.setOldCatPathID(el.getCatPathId());
		ret.setErSet(el.isErSet());
		return ret;
	}
	/**
	 * Ищем информацию об операции
	 * @param id - id операции
	 * @return - возвращает данные или null
	 */
	public OperationElement finadElementbyID(int id){
		// Linear scan by id that returns the first match. Returns null if nothing matches, for
		// example right after cleanData.
		OperationElement ret = null;
		for(int i = 0; i < operationList.size(); ++i){
			OperationElement tmp = operationList.get(i);
			if(tmp.getId() == id){
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	/**
	 * Поиск элемента в списке
	 * @param el - элемент для поиска
	 * @return - возвращает индекс или -1 - если элемент не был найден  
	 */
	public int findElementIndex(OperationElement el){
		// Matching uses OperationElement.equals, which compares ids only, so a different object
		// with the same id is found at that item's index.
		int ret = -1;
		for(int i = 0; i < operationList.size(); ++i){
			OperationElement tmp = operationList.get(i);
			if(tmp.equals(el)){
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Добавить элемент в модель
	 * @param el - добавляемый элемент
	 */
	public void addOperation(OperationElement el){
		// The operation date and the filter dates are all cut to midnight, so the check works by
		// calendar day. An operation at 10:15 on the start day equals the truncated start and is
		// kept, and any time on the end day passes the end test.
		Date operationDate = getUpdatedDate(el.getDate());
		int filterType = MainModel.getInstance().getOperFilterModel().getOperationFilterType();
		Date filterStart = this.getUpdatedDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterStartDate()));		
		Date filterEnd = this.getUpdatedDate(new Date(MainModel.getInstance().getOperFilterModel().getOperationFilterEndDate()));
		//Операция должна попасть в изначальную выборку
		if(filterType == OperationFilterConstants.CUSTOM_PERIOD){
			if((operationDate.after(filterStart) || operationDate.equals(filterStart)) && (operationDate.before(filterEnd) || operationDate.equals(filterEnd))){
				operationList.add(el);
			}
		} else {
			if((operationDate.after(filterStart) || operationDate.equals(filterStart))){
				operationList.add(el);
			}
		}
		
	}
	
	/**
	 * Удаляем элемент
	 * @param el - удаляемый элемент
	 */
	public void removeOperation(OperationElement el){
		// The list's remove(Object) locates the element with equals, so the first element with the
		// same id is the one removed.
		this.operationList.remove(el);
	}
	
	/**
	 * Очистить список операций(все данные удаляются)
	 */
	public void removeAllOperation(){
		// Empties the whole list in one clear call, unlike cleanData's one-by-one removal.
		operationList.clear();
	}
	
	public void elementChanged(int index){
		// Tells bound list views that the item at index changed, for example after its properties
		// were edited in place.
		this.operationList.fireContentsChanged(index);
	}
	/**
	 * Очищаем время у входной даты
	 * @param inDate - входная дата в которой надо обнулить время
	 * @return - дата вернулась с нулевыми час(0), минуты(0), сек(0) и милисек(0)
	 */
	private Date getUpdatedDate(Date inDate){
		Date resultDate = null;
		// Calendar.getInstance uses the default time zone, so the midnight produced here is local
		// midnight.
		Calendar initTimeUpdate = Calendar.getInstance();
		initTimeUpdate.setTime(inDate);
		initTimeUpdate.set(Calendar.HOUR_OF_DAY, 0);
		initTimeUpdate.set(Calendar.MINUTE, 0);
		initTimeUpdate.set(Calendar.SECOND, 0);
		initTimeUpdate.set(Calendar.MILLISECOND, 0);
		resultDate = initTimeUpdate.getTime();
		return resultDate;
	}
	/**
	 * Время конца дня
	 * @param inDate - входная дата в которой надо выставить время конца дня
	 * @return - дата вернулась с конечным час(23), минуты(59), сек(59) и милисек(0)
	 */
	private Date getUpdatedEndDate(Date inDate){
		Date resultDate = null;
		Calendar initTimeUpdate = Calendar.getInstance();
		initTimeUpdate.setTime(inDate);
		initTimeUpdate.set(Calendar.HOUR_OF_DAY, 23);
		initTimeUpdate.set(Calendar.MINUTE, 59);
		initTimeUpdate.set(Calendar.SECOND, 59);
		// Milliseconds are set to 0, so the end bound is exactly 23:59:59.000.
		initTimeUpdate.set(Calendar.MILLISECOND, 0);
		resultDate = initTimeUpdate.getTime();
		return resultDate;
	}
	
}
