/*
 * Reads one book's categories, accounts, currencies and book code from the main connection and
 * converts them into records2 value objects for the mobile client. The constructor loads every
 * currency id once into allCurs. addAccount gives that shared list to every account whose type is
 * not 1, and gives the others a one-element list holding their own currency. Categories come from
 * the in-memory category model filtered by book, with ids mapped to OLD_ID_CATEGORY through
 * getOldCatId. Accounts come from a top-level query followed by one child query per parent. Names
 * pass through translit, so setTranslit must be called before the getters for it to have any
 * effect.
 */
package ru.selvotro.grossbuch.client.mobile.records;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryMainManagementModel;
import ru.selvotro.util.Transliterator;

public class DatabaseReader {
	private Connection con;
	private int gbID;
	private Vector<Integer> allCurs;
	private boolean doTranslit;
	/**
	 * The query ends mid-condition on PAR_ID_ACCOUNT: callers append " IS NULL;" for top-level
	 * accounts or "=<id>;" for the children of that account. Columns are read by position: 1 old
	 * id, 2 currency id, 3 name, 4 type, 5 id.
	 */
	private String accQuery = "SELECT OLD_ID_ACCOUNT, ID_CURRENCY, ACCOUNT_NAME, ID_ACTTYPE, ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN=? AND PAR_ID_ACCOUNT";

	public void setTranslit(boolean enabled) {
		doTranslit = enabled;
	}

	/**
	 * Loads every ID_CURRENCY in the currency table into allCurs, for all books and not only this
	 * one.
	 */
	public DatabaseReader(int gbID) throws SQLException {
		con = GBInternalEngine.getInstance().getMainConnection();
		allCurs = new Vector<Integer>();
		String queryString = "SELECT ID_CURRENCY FROM TB_CURRENCY;";
		PreparedStatement ps = con.prepareStatement(queryString);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			allCurs.add(new Integer(rs.getInt(1)));
		}
		rs.close();
		ps.close();
		this.gbID = gbID;
	}

	/**
	 * The result starts with a synthetic "root" category with id -1, followed by each model
	 * element whose book id matches gbID. Its own id and its parent id are both mapped to old ids,
	 * and a parent of -1 stays -1.
	 */
	public Vector getCategories() throws SQLException {
		CategoryMainManagementModel cm = MainModel.getInstance().getCatModel();
		ListModel list = cm.getListModel();
		Vector<ru.selvotro.grossbuch.client.mobile.records2.Category> ret = new Vector<ru.selvotro.grossbuch.client.mobile.records2.Category>();
		ru.selvotro.grossbuch.client.mobile.records2.Category cat = new ru.selvotro.grossbuch.client.mobile.records2.Category();
		cat.setId(-1);
		cat.setName("root");
		ret.add(cat);
		for (int i = 0; i < list.getSize(); i++) {
			CategoryElement catElement = (CategoryElement) list.getElementAt(i);
			if (catElement.getGbID().intValue() == this.gbID) {
				cat = new ru.selvotro.grossbuch.client.mobile.records2.Category();
				cat.setId(getOldCatId(catElement.getId()));
				cat.setParent(getOldCatId(catElement.getParID()));
				cat.setName(translit(catElement.getName()));
				ret.add(cat);
			}
		}
		return ret;
	}

	/**
	 * Returns -1 for -1. Otherwise it returns OLD_ID_CATEGORY, which is 0 when no row matches; if
	 * several rows match, the last one read wins.
	 */
	private int getOldCatId(int id) throws SQLException {
		int ret = 0;
		if (id != -1) {
			String queryString = "SELECT OLD_ID_CATEGORY FROM TB_CATEGORIES WHERE ID_CATEGORY=?;";
			PreparedStatement ps = con.prepareStatement(queryString);
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ret = rs.getInt(1); // OLD_ID_CATEGORY
			}
			rs.close();
			ps.close();
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * The list is flat, and each top-level account is followed directly by its children, for
	 * example A, *A1, *A2, B. Type 1 marks a single-currency account.
	 */
	public Vector getAccounts() throws SQLException {
		Vector<Object> ret = new Vector<Object>();
		PreparedStatement ps = con.prepareStatement(accQuery + " IS NULL;");
		ps.setInt(1, gbID);
		ResultSet rs = ps.executeQuery(), innerRS;
		PreparedStatement innerPS;
		while (rs.next()) {
			addAccount(ret, rs, rs.getInt(4) != 1, false);
			// The child query appends the parent's ID_ACCOUNT to the text, while gbID is still
			// bound as parameter 1.
			String query = accQuery + "=" + rs.getInt(5) + ";";
			innerPS = con.prepareStatement(query);
			innerPS.setInt(1, gbID);
			innerRS = innerPS.executeQuery();
			while(innerRS.next()) {
				addAccount(ret, innerRS, innerRS.getInt(4) != 1, true);
			}
			innerRS.close();
			innerPS.close();
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Child names get a "*" prefix so nesting shows in the flat list. Multi-currency accounts all
	 * store the same allCurs instance, so a change to one account's list is seen by all of them.
	 */
	private void addAccount(Vector<Object> ret, ResultSet rs, boolean multicur,
			boolean child) throws SQLException {
		ru.selvotro.grossbuch.client.mobile.records2.Account acc = new ru.selvotro.grossbuch.client.mobile.records2.Account();
		acc.setID(rs.getInt(1));
		String name = translit(rs.getString(3));
		if (child) name = "*" + name;
		acc.setName(name);
		if (multicur) {
			acc.setCurrencies(allCurs);
		} else {
			Vector<Integer> curs = new Vector<Integer>(1);
			curs.add(new Integer(rs.getInt(2)));
			acc.setCurrencies(curs);
		}
		ret.add(acc);
	}

	public Vector getCurrencies() throws SQLException {
		Vector<ru.selvotro.grossbuch.client.mobile.records2.Currency> ret = new Vector<ru.selvotro.grossbuch.client.mobile.records2.Currency>();
		// Columns 1 and 2 are read as id and name, so this relies on the table's column order.
		String queryString = "SELECT * FROM TB_CURRENCY;";
		PreparedStatement ps = con.prepareStatement(queryString);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ru.selvotro.grossbuch.client.mobile.records2.Currency cur = new ru.selvotro.grossbuch.client.mobile.records2.Currency();
			cur.setId(rs.getInt(1));
			cur.setName(rs.getString(2));
			ret.add(cur);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Returns an empty string when no row matches the book.
	 */
	public String getBookID() throws SQLException {
		String ret = "";
		String queryString = "SELECT GBMAIN_SMS FROM TB_GBMAIN WHERE ID_GBMAIN=?;";
		PreparedStatement ps = con.prepareStatement(queryString);
		ps.setInt(1, gbID);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ret = rs.getString(1);
		}
		rs.close();
		ps.close();
		return ret;
	}

	/**
	 * Applied only to category and account names, never to currency names.
	 */
	private String translit(String s) {
		if (doTranslit) {
			return Transliterator.transliterate(s);
		} else {
			return s;
		}
	}
}
