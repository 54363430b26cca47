/*
 * Builds the wizard's model objects (GbItem, AccountItem, CategoryItem) and answers name-duplicate
 * checks, reading the user's books from the engine's UserManager and everything else through JDBC
 * on the engine's main connection. A static initializer registers one instance with
 * ComponentFactoryManager when the class is loaded. Account trees come from getRootAccountTotal,
 * which fills a sentinel root through addChilds; the filtering methods then prune that tree. Path
 * lookups turn names into ids by query, then hand the id to the id-based getAccountItem or
 * getCategoryItem. SQLExceptions are caught inside each method, and the caller gets the default
 * value instead.
 */
package ru.selvotro.grossbuch.client.gui.wizards;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class ProdComponentFactory implements IComponentFactory {

	/**
	 * Compared against the ID_ACTTYPE value of each account; top-level accounts of these two types
	 * are removed by getRootAccount4GBwoCreditDeposit and getRootMainAccountTotal.
	 */
	public static final int TYPE_CREDIT = 4;
	public static final int TYPE_DEPOSIT = 5;
	
	static {
		// Runs once, when the class is initialized; calling the public constructor later does not
		// register again.
		ComponentFactoryManager.regesterInstance(new ProdComponentFactory());
	}
	
	/**
	 * Joins a parent's full name to a child's name in addChilds, while delimiterGB joins a book
	 * caption to a top-level account name; both are "::".
	 */
	private String delimiter = "::";
	private String delimiterGB = "::";

	public ProdComponentFactory() {
		// Empty
	}
	
	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#getGbList()
	 */
	public List<GbItem> getGbList() {
		// Produces one GbItem per book held by UserManager, in Hashtable enumeration order, which
		// carries no defined sort.
		ArrayList<GbItem> holder = new ArrayList<GbItem>();
		UserManager um = GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> gb = um.getUserGBs();
		
		Enumeration<GBStructure> en = gb.elements();
		while(en.hasMoreElements()) {
			GBStructure tmpGB = en.nextElement();
			GbItem tmp = new GbItem();
			tmp.setId(tmpGB.getId());
			tmp.setGuid(tmpGB.getUID());
			tmp.setName(tmpGB.getName());
			holder.add(tmp);
		}
		return holder;
	}
	
	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#getRootAccount4GBwoCreditDeposit(ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem)
	 */
	public AccountItem getRootAccount4GBwoCreditDeposit(GbItem gb) {
		// Walks the top-level children from the last index down, so removing index i never shifts
		// a child that is still to be visited. A child is kept only when its book equals gb and
		// its type is neither credit nor deposit; kept accounts keep their own children.
		AccountItem root = getRootAccountTotal();
		
		for (int i=root.getChildCount()-1; i>=0; i--) {
			AccountItem tmp = (AccountItem)root.getChildAt(i);
			
			if (tmp.getGb().equals(gb)) {
				if (tmp.getTypeID() == TYPE_CREDIT || tmp.getTypeID() == TYPE_DEPOSIT) {
					root.remove(i);
				}
			}
			else {
				root.remove(i);
			}
		}
		return root;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#getRootAccountTotal()
	 */
	public AccountItem getRootAccountTotal() {
		// The id -1 makes addChilds take the top-level branch, which queries accounts whose
		// PAR_ID_ACCOUNT IS NULL.
		AccountItem root = new AccountItem("", "", -1, -1, -1);
		addChilds(root);
		return root;
	}

	/**
	 * Recurses only when parent is the -1 root, so the tree holds two levels: top-level accounts
	 * and their direct children. Deeper accounts are never loaded.
	 */
	private void addChilds(AccountItem parent) {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		
		String SQL = "SELECT A.ID_ACCOUNT, A.ACCOUNT_NAME, A.ID_ACTTYPE, " +
					" B.ID_GBMAIN, " +
					" B.GBMAIN_UID, " +
					" D.GB_CAPTION, " +
					" C.ID_CURRENCY, " +
					" C.CURRENCY_NAME, " +
					" A.PAR_ID_ACCOUNT " +
					"FROM TB_ACCOUNTS A, TB_GBMAIN B, TB_CURRENCY C, TB_USER_GB D " +
					" WHERE A.ID_GBMAIN = B.ID_GBMAIN " +
					" AND A.ID_CURRENCY = C.ID_CURRENCY " +
					" AND D.ID_GBMAIN = B.ID_GBMAIN ";
		
		try { 
			if (parent.getId() == -1) {
				SQL = SQL + " AND A.PAR_ID_ACCOUNT IS NULL ORDER BY A.ID_ACCOUNT ";
			}
			else {
				SQL = SQL + " AND A.PAR_ID_ACCOUNT = ? ORDER BY A.ID_ACCOUNT ";
			}
			
			PreparedStatement ps = conn.prepareStatement(SQL);
			// Only the child-level query has a ? placeholder, so a value is bound only for a real
			// parent id.
			if (parent.getId() > -1)
				ps.setInt(1, parent.getId());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				AccountItem tmp = new AccountItem();
				CurrencyItem tmpC = new CurrencyItem();
				GbItem tmpG = new GbItem();
				tmp.setId(rs.getInt(1));
				
				// Naming example: book caption "Home" with top account "Cash" gives name and full
				// name "Home::Cash" and main path ["Cash"]; its child "Wallet" gives name
				// "Wallet", full name "Home::Cash::Wallet" and path ["Cash","Wallet"].
				if (parent.getId() != -1) {
					tmp.setFullname(parent.getFullname() + delimiter + rs.getString(2));
					tmp.setName(rs.getString(2));
					String[] tmpArr = new String[parent.getMainPath().length + 1];
					for (int i=0; i<parent.getMainPath().length; i++)
						tmpArr[i] = parent.getMainPath()[i];
					tmpArr[parent.getMainPath().length] = rs.getString(2); 
					tmp.setMainPath(tmpArr);
				}
				else {
					tmp.setFullname(rs.getString(6) + delimiterGB + rs.getString(2));
					tmp.setName(rs.getString(6) + delimiterGB + rs.getString(2));
					tmp.setMainPath(new String[] { rs.getString(2) });
				}
				tmp.setTypeID(rs.getInt(3));
				tmp.setCurrID(rs.getInt(7));
				
				tmpG.setId(rs.getInt(4));
				tmpG.setGuid(rs.getString(5));
				tmpG.setName(rs.getString(6));
				tmp.setGb(tmpG);
				
				tmpC.setId(rs.getInt(7));
				tmpC.setName(rs.getString(8));
				tmp.setCurr(tmpC);
				
				parent.add(tmp);
				
				// The child query runs while this result set is still being read, using the same
				// connection.
				if (parent.getId() == -1)
					addChilds(tmp);
			}
			
			rs.close();
			ps.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works across every book. It drops credit and deposit top-level accounts and clears the
	 * children of each top-level item, leaving a flat one-level list.
	 */
	public AccountItem getRootMainAccountTotal() {
		AccountItem root = getRootAccountTotal();
		
		for (int i=root.getChildCount()-1; i>=0; i--) {
			AccountItem tmp = (AccountItem)root.getChildAt(i);
			if (tmp.getTypeID() == TYPE_CREDIT || tmp.getTypeID() == TYPE_DEPOSIT) {
				root.remove(i);
			}
			tmp.removeAllChildren();
		}
		
		return root;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#isNameMainAccountDuplicates(java.lang.String, ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem)
	 */
	public boolean isNameMainAccountDuplicates(String name, GbItem gb) {
		// The query has no PAR_ID_ACCOUNT condition, so an account at any level of the book with
		// the same name counts as a duplicate. Returns false when the query fails.
		boolean ret = false;
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, gb.getId());
			ps.setString(2, name);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				ret = true;
			}
			rs.close();
			ps.close();
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#isNameSubAccountDuplicates(ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem, java.lang.String)
	 */
	public boolean isNameSubAccountDuplicates(AccountItem parent,
			String name) {
		// Only direct children of parent are compared. On SQLException the result stays false.
		boolean ret = false;
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE PAR_ID_ACCOUNT = ? AND ACCOUNT_NAME = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, parent.getId());
			ps.setString(2, name);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				ret = true;
			}
			rs.close();
			ps.close();
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#getAccountItem(ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem, java.lang.String[])
	 */
	public AccountItem getAccountItem(GbItem gb, String[] path) {
		// Only path[0] (a top-level name) and, when present, path[1] (a child under it) are used;
		// elements past index 1 are never read. An empty path, no match or a failed query returns
		// a blank AccountItem rather than null.
		AccountItem ret = new AccountItem();
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		
		if (path.length > 1) {
			String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS " +
						"WHERE ID_GBMAIN = ? " +
						"AND ACCOUNT_NAME = ? " +
						"AND PAR_ID_ACCOUNT IN " +
						"(SELECT ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN = ? AND ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT IS NULL)";
			
			try {
				PreparedStatement ps = conn.prepareStatement(SQL);
				ps.setInt(1, gb.getId());
				ps.setString(2, path[1]);
				ps.setInt(3, gb.getId());
				ps.setString(4, path[0]);
				
				ResultSet rs = ps.executeQuery();
				
				if (rs.next()) {
					// The id-based overload can still return null if the row is gone by the time
					// it runs.
					ret = this.getAccountItem(rs.getInt(1));
				}
				rs.close();
				ps.close();
			}
			catch (SQLException e) {
				// Not implemented
			}
		}
		else if (path.length == 1) {
			String SQL = "SELECT ID_ACCOUNT FROM TB_ACCOUNTS " +
						"WHERE ID_GBMAIN = ? " +
						"AND ACCOUNT_NAME = ? " +
						"AND PAR_ID_ACCOUNT IS NULL";
			
			try {
				PreparedStatement ps = conn.prepareStatement(SQL);
				ps.setInt(1, gb.getId());
				ps.setString(2, path[0]);
				
				ResultSet rs = ps.executeQuery();
				
				if (rs.next()) {
					ret = this.getAccountItem(rs.getInt(1));
				}
				rs.close();
				ps.close();
			}
			catch (SQLException e) {
				// No impl
			}
		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory#getCategoryItem(ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem, java.lang.String[])
	 */
	public CategoryItem getCategoryItem(GbItem gb, String[] path) {
		CategoryItem ret = new CategoryItem();
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		
		// Follows the path one name per step: while id is -1 it searches top-level categories of
		// the book, and after that it searches children of the last id found. If several rows
		// match, the last one wins. Example: ["Food","Lunch"] finds top-level Food, say id 10,
		// then Lunch under parent 10. A step that matches nothing leaves id unchanged, so the next
		// step searches from the previous level.
		int id = -1;		
		try {
			
			for (int i=0; i<path.length; i++) {
				PreparedStatement ps;
				String SQL;
				if (id == -1) {
					SQL = "SELECT A.ID_CATEGORY FROM TB_CATEGORIES A " +
								"WHERE A.ID_GBMAIN = ? AND A.CATEGORY_NAME = ? AND A.PAR_ID_CATEGORY IS NULL ";
					
					ps = conn.prepareStatement(SQL);
					ps.setInt(1, gb.getId());
					ps.setString(2, path[i]);
				}
				else {
					SQL = "SELECT A.ID_CATEGORY FROM TB_CATEGORIES A WHERE A.PAR_ID_CATEGORY = ? AND A.CATEGORY_NAME = ? ";
					
					ps = conn.prepareStatement(SQL);
					ps.setInt(1, id);
					ps.setString(2, path[i]);
				}
				
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					id = rs.getInt(1);
				}
				rs.close();
				ps.close();
			}
			
			// id is still -1 only when the path is empty or no step matched; the blank
			// CategoryItem is returned then.
			if (id != -1)
				ret = this.getCategoryItem(id);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public GbItem getGbItem(int gbID) {
		GbItem ret = new GbItem();
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// The join returns a book only if it has a TB_USER_GB row. With several rows, the last one
		// fills ret; with none, the blank GbItem is returned.
		String SQL = "SELECT A.ID_GBMAIN, A.GBMAIN_UID, B.GB_CAPTION FROM TB_GBMAIN A, TB_USER_GB B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND A.ID_GBMAIN = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, gbID);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				ret.setId(rs.getInt(1));
				ret.setGuid(rs.getString(2));
				ret.setName(rs.getString(3));
			}
			rs.close();
			ps.close();
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public boolean isNameCategoryDuplicates(String name, CategoryItem parent) {
		boolean ret = false;
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// COUNT always yields exactly one row, so ret becomes true only when at least one sibling
		// under parent already has this name.
		String SQL = "SELECT COUNT(ID_CATEGORY) FROM TB_CATEGORIES WHERE CATEGORY_NAME = ? AND PAR_ID_CATEGORY = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, name);
			ps.setInt(2, parent.getId());
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				if (rs.getInt(1) > 0)
					ret = true;
			}
			rs.close();
			ps.close();
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public boolean isUserNameDuplicates(String name) {
		boolean ret = false;
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// Checks the login against every user in TB_USERS, not just those of one book.
		String SQL = "SELECT COUNT(ID_USR) FROM TB_USERS WHERE USR_LOGIN = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				if (rs.getInt(1) > 0)
					ret = true;
			}
			rs.close();
			ps.close();
			
			return ret;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public AccountItem getAccountItem(int accountID) {
		// Stays null when no account has this id or the query fails.
		AccountItem ret = null;
		
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT ID_ACCOUNT, OLD_ID_ACCOUNT, ID_GBMAIN, ID_CURRENCY, ID_ACTTYPE, ACCOUNT_NAME, ACCOUNT_COMMENTS, SUMM_LIMIT, " +
				"PAR_ID_ACCOUNT " +
				"FROM TB_ACCOUNTS " +
				" WHERE ID_ACCOUNT = ?";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, accountID);
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()) {
				
				// Read the parent column first so that wasNull() refers to it
				rs.getInt(9);
				// -1 marks a top-level account, because getInt returns 0 for SQL NULL, and that 0
				// cannot be told apart from an id without the wasNull check.
				int parID = -1;
				
				if (!rs.wasNull()) {
					parID = rs.getInt(9);
				}
				
				AccountObject ao = new AccountObject(rs.getInt(1), rs.getInt(3), rs.getInt(4), rs.getInt(5), rs.getString(6), rs.getString(7), parID, rs.getFloat(8));
				
				ao.setBalanceData();
				ao.setSelfBalanceData();
				ao.setGBData();
				ao.setAccTypeData();
				ao.setCurrData();
				
				ret = new AccountItem();
								
				ret.setId(ao.getId());
				ret.setName(ao.getName());
				ret.setCurr(new CurrencyItem(ao.getCurrencyName(), ao.getCurrency()));
				ret.setCurrID(ao.getCurrency());
				ret.setGb(new GbItem(ao.getGbName(), ao.getGbID(), ao.getGbUID()));
				ret.setTypeID(ao.getAccTypeID());
				ret.setParID(ao.getParAccId());
				// The main path holds one name for a top-level account and [parent name, own name]
				// otherwise; the full name is then derived from that path.
				if (parID == -1)
					ret.setMainPath(new String[] {ao.getName()});
				else
					ret.setMainPath(new String[] {ao.getParAccName(), ao.getName()});
				
				ret.setFullname(AccountItem.createFullName(ret.getMainPath()));
			}
			
			rs.close();
			ps.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public CategoryItem getCategoryItem(int id) {
		CategoryItem ret = null;
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT A.ID_CATEGORY, A.CATEGORY_NAME, A.CATEGORY_COMMENTS, A.CATEGORY_SYS, " +
					"A.ID_GBMAIN, A.CATEGORY_ADDABLE, A.PAR_ID_CATEGORY " +
					"FROM TB_CATEGORIES A WHERE A.ID_CATEGORY = ? ";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, id); 
			
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()) {
				// Column 7 is read with getInt and no wasNull check, so a NULL parent reaches the
				// CategoryObject constructor as 0.
				CategoryObject cat = new CategoryObject(rs.getInt(1), rs.getString(2), rs.getString(3), 
						rs.getInt(5), rs.getInt(7), 1, rs.getBoolean(4));
				ret = new CategoryItem();
				
				ret.setId(cat.getId());
				ret.setName(cat.getName());
				ret.setGb(new GbItem(cat.getGbName(), cat.getGbID(), cat.getGbUID()));
				ret.setFullname(CategoryItem.createFullName(cat.getPath()));
				ret.setMainPath(cat.getPath());
				ret.setSystem(cat.isSys());
				ret.setType(cat.getCatType());
				ret.setParID(cat.getParID());
			}
			
			rs.close();
			ps.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Checks in memory against the books held by UserManager, with no database query. The match is
	 * exact and case-sensitive, and the loop stops at the first equal caption.
	 */
	public boolean isNameGbCaptionDuplicates(String name) {
		boolean ret = false;
		
		UserManager um = GBInternalEngine.getInstance().getUm();
		Hashtable<String, GBStructure> ht = um.getUserGBs();

		Enumeration<GBStructure> en = ht.elements();
		while (en.hasMoreElements()) {
			GBStructure tmp = en.nextElement();
			if (tmp.getName().equals(name)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
}
