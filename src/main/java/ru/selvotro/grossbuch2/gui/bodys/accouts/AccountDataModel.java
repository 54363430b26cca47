/*
 * Holds the Swing list of account rows and loads it from the TB_ACCOUNTS table. fillList empties
 * the list and reads every account row in id order. Each row is filled in through AccountObject,
 * and top-level rows also run a second query that attaches the names of their direct children
 * before the row is appended. The list is the shared state: the other methods add, remove, look up
 * and signal changes to its entries, so updates can be applied one at a time without a reload.
 * Every lookup scans the list from the start and stops at the first match.
 */
package ru.selvotro.grossbuch2.gui.bodys.accouts;

import com.jgoodies.binding.list.ArrayListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch2.gui.MainModel;

public class AccountDataModel {
	
	private final ArrayListModel<AccountElement> accountList = new ArrayListModel<AccountElement>();
	
	public ListModel getAccountList(){
		return accountList;
	}

	/**
	 * Copies the display fields of the database object into a new bindable element; sub-account
	 * names are not copied here, so the element starts with an empty name array.
	 */
	public AccountElement createAccount(AccountObject el){
		AccountElement ret = new AccountElement();
		
		ret.setId(el.getId());
		ret.setName(el.getName());
		ret.setParentID(el.getParAccId());
		ret.setAccType(el.getAccTypeID());
		ret.setAccTypeName(el.getAccTypeName());
		ret.setCurrencyName(el.getCurrencyName());
		ret.setCurrency(el.getCurrency());
		ret.setGbID(el.getGbID());
		ret.setGbUID(el.getGbUID());
		ret.setGbName(el.getGbName());
		ret.setParentName(el.getParAccName());
		ret.setLimit(el.getLimit());
		ret.setBalance(el.getBalance());
		ret.setSelfBalance(el.getSelfBalance());
		ret.setRest(el.getRest());
		
		ret.setAccComment(el.getComment());
		
		return ret;
	}

	/**
	 * Yields an element that carries only the id; because AccountElement equality compares ids
	 * alone, it matches the list entry with that id in findElementIndex or removeAccount.
	 */
	public AccountElement createAccount(int id){
		AccountElement ret = new AccountElement();
		
		ret.setId(id);
		
		return ret;
	}

	public void fillList(){
		cleanData();
		
    	Connection conn = GBInternalEngine.getInstance().getMainConnection();
    	String SQL = "SELECT ID_ACCOUNT, OLD_ID_ACCOUNT, ID_GBMAIN, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, SUMM_LIMIT, PAR_ID_ACCOUNT FROM TB_ACCOUNTS ";
    	SQL += " ORDER BY ID_ACCOUNT";
		try {
			
			PreparedStatement ps = conn.prepareStatement(SQL);
			try {
			ResultSet rs = ps.executeQuery(); 
			try {
			while(rs.next()){
				// PAR_ID_ACCOUNT is NULL for top-level accounts
				rs.getInt(9);
				// getInt returns 0 for SQL NULL, so the column is read first and wasNull decides;
				// -1 then stands for no parent.
				int parID = -1;
				if(!rs.wasNull()){
					parID = rs.getInt(9);
				}
				AccountObject ao = new AccountObject(rs.getInt(1),rs.getInt(3),rs.getInt(4),rs.getInt(5),rs.getString(6),rs.getString(7),parID,rs.getFloat(8));
				ao.setBalanceData();
				ao.setGBData();
				ao.setAccTypeData();
				ao.setCurrData();
				ao.setSelfBalanceData();
				AccountElement ael = createAccount(ao);
				// Only top-level rows get their children's names, so a child of a child is not
				// listed under it; the extra query runs on the same connection while the outer
				// result set is still open.
				if(parID == -1){
					fillGetSubAccounts(rs.getInt(1),ael);
				}
		    	addAccount(ael);
			}
			} finally {
				rs.close();
			}
			} finally {
				ps.close();
			}
	    	
			// Flips the flag rather than setting it, so its value differs from the previous one
			// after each completed load; on SQLException this step is skipped and the list keeps
			// only the rows read so far.
			MainModel.getInstance().setAccountLoaded(!MainModel.getInstance().getAccountLoaded());
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
	}
	
	private void fillGetSubAccounts(int id, AccountElement ael) {
    	Connection conn = GBInternalEngine.getInstance().getMainConnection();
    	String SQL = "SELECT ID_ACCOUNT, ACCOUNT_NAME  FROM TB_ACCOUNTS ";
    	SQL += " WHERE PAR_ID_ACCOUNT = ? ORDER BY ID_ACCOUNT";
		try {
			
			PreparedStatement ps = conn.prepareStatement(SQL);
			try {
			ps.setInt(1,id);
			ResultSet rs = ps.executeQuery(); 
			try {
			while(rs.next()){
				ael.addSubAccount(rs.getInt(1),rs.getString(2));
			}
			} finally {
				rs.close();
			}
			} finally {
				ps.close();
			}
	    	
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
	}

	public void addAccount(AccountElement el){
		accountList.add(el);
		
	}


	public void removeAccount(AccountElement el){
		accountList.remove(el);
		
	}
	
	public void cleanData(){
		// Removes from the last index down, so each removal leaves the indices still to be visited
		// unchanged.
		for(int i = accountList.getSize()-1;i > -1; i--){
			accountList.remove(i);
		}
	}

	public AccountElement findElement(int id){
		AccountElement ret = null;
		
		for(int i = 0; i< accountList.size(); i++){
			AccountElement tmp = accountList.get(i);
			if(tmp.getId().intValue() == id){
				ret = tmp;
				break;
			}
		}
		
		return ret;
	}


	/**
	 * Returns -1 when no entry equals el by id.
	 */
	public int findElementIndex(AccountElement el){
		int ret = -1;
		
		for(int i = 0; i< accountList.size(); i++){
			AccountElement tmp = accountList.get(i);
			if(tmp.equals(el)){
				ret = i;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Entries change their own properties in place, so this tells list views to redraw the row at
	 * index.
	 */
	public void elementChanged(int index){
		accountList.fireContentsChanged(index);
	}

	/**
	 * An entry matches only if its whole path array and its gbID both match; the first such entry
	 * is returned, otherwise null.
	 */
	public AccountElement findElementByPath(String[] path, int idGb) {
		AccountElement ret = null;
		
		for(int i = 0; i< accountList.size(); i++){
			AccountElement tmp = accountList.get(i);
			if(Arrays.equals(tmp.getPath(), path) && tmp.getGbID() == idGb){
				ret = tmp;
				break;
			}
		}
		
		return ret;
	}
	
}
