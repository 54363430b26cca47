/*
 * Builds the enciphered mobile export of one book. saveMobileData resolves the book, then reads
 * its accounts, categories and balances. It assembles them into a GBMeta tree, serialises that
 * tree with the balance list appended, enciphers the bytes with the given key and writes them to
 * the named file in a target directory it first creates or empties. Both constructors obtain the
 * main connection and load the book's currencies into allCurs, which getAccounts uses to resolve
 * each account's currency. Order matters when building the tree: a child account or category is
 * attached only if its parent is already in place.
 */
package ru.selvotro.grossbuch.client.mobile.records2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import ru.pribero.mobile.elements.meta.AccEl;
import ru.pribero.mobile.elements.meta.CatEl;
import ru.pribero.mobile.elements.meta.GBMeta;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.utils.CipherHelper;
import ru.selvotro.grossbuch.utils.FileDeleter;

public class DatabaseReader {
	private Connection con;
	private int gbID = -1;
	private Vector allCurs;
	/**
	 * Columns are read by position: 1 old id, 2 currency id, 3 name, 4 type, 5 id. Callers
	 * complete the PAR_ID_ACCOUNT condition.
	 */
	private String accQuery = "SELECT OLD_ID_ACCOUNT, ID_CURRENCY, ACCOUNT_NAME, ID_ACTTYPE, ID_ACCOUNT FROM TB_ACCOUNTS WHERE ID_GBMAIN=? AND PAR_ID_ACCOUNT";

	/**
	 * Sums CALC_BALANCESUM over the operations of every account linked to a book account through
	 * TB_ACCOUNT_HELPER, giving one row per account. The columns are 1 sum, 2 old id, 3 name, 4
	 * currency id. The inner joins leave out accounts that have no operations.
	 */
	private String accBalances = "SELECT SUM(C.CALC_BALANCESUM),  A.OLD_ID_ACCOUNT, A.ACCOUNT_NAME, A.ID_CURRENCY "
			+ " FROM TB_ACCOUNTS A, TB_OPERATIONS B, TB_OPER_CALC C, TB_ACCOUNT_HELPER D "
			+ " WHERE B.ID_OPT = C.ID_OPT "
			+ " AND D.ID_ACCOUNT_CHILD = B.ID_ACCOUNT "
			+ " AND D.ID_ACCOUNT = A.ID_ACCOUNT "
			+ " AND A.ID_GBMAIN=? "
			+ " GROUP BY A.OLD_ID_ACCOUNT, A.ACCOUNT_NAME, A.ID_CURRENCY";
	/**
	 * PAR_ID_CATEGORY here is the new id, which getParCatId maps to the old one.
	 */
	private String catQuery = "SELECT A.OLD_ID_CATEGORY, A.PAR_ID_CATEGORY, A.CATEGORY_NAME, B.CAT_TYPE FROM TB_CATEGORIES AS A, TB_CAT_TYPE AS B WHERE A.ID_CATEGORY = B.ID_CATEGORY AND A.ID_GBMAIN=?";

	/**
	 * If the directory is missing it is created with mkdir, which makes a single level; if it
	 * exists it is emptied. The file stream is closed in the finally block even when reading or
	 * enciphering throws.
	 */
	public static void saveMobileData(String gbUID, String path2Dir,
			String name, String key) throws SQLException, IOException {
		DatabaseReader dbr = new DatabaseReader(gbUID);

		File f = new File(path2Dir);
		if (!f.exists()) {
			f.mkdir();
		} else {
			FileDeleter.cleanDir(f);
		}
		f = new File(f, name);
		f.createNewFile();
		FileOutputStream fous = new FileOutputStream(f);
		try {

		Vector accounts = dbr.getAccounts();
		Vector categories = dbr.getCategories();
		Vector balances = dbr.getBalances();
		GBMeta gbm = new GBMeta();
		gbm.gbID = gbUID;
		// gather all data into GBMeta structure
		// add accounts
		for (int i = 0; i < accounts.size(); i++) {
			Account tmp = (Account) accounts.elementAt(i);
			AccEl tmp1 = tmp.createAccEl();
			// A child searches the top-level AccEls backwards for its parent; because getAccounts
			// emits each parent just before its children, the match is near the end. Only one
			// level is searched, and a child whose parent is not found is not added.
			if (tmp.getParID() != -1) {
				for (int j = gbm.accounts.size() - 1; j > -1; j--) {
					AccEl tmpPar = (AccEl) gbm.accounts.elementAt(j);
					if (tmpPar.id == tmp.getParID()) {
						tmp1.parID = tmp.getParID();
						tmp1.parent = tmpPar;
						tmpPar.childs.addElement(tmp1);
						break;
					}
				}
			} else {
				gbm.accounts.addElement(tmp1);
			}
		}
		// add categories: root categories by type, others under their parent
		for (int i = 0; i < categories.size(); i++) {
			Category tmpC = (Category) categories.elementAt(i);
			// Roots become the three root CatEls of GBMeta, and a later root of the same type
			// replaces an earlier one. getCategories maps unknown types to balance, so every root
			// falls into one of the three cases.
			if (tmpC.getParent() == -1) {
				switch (tmpC.getType()) {
				case CatEl.TYPE_BALANCE:
					gbm.balance = new CatEl();
					gbm.balance.id = tmpC.getId();
					gbm.balance.name = tmpC.getName();
					gbm.balance.action = tmpC.getAction();
					gbm.balance.type = tmpC.getType();
					break;
				case CatEl.TYPE_INCOME:
					gbm.income = new CatEl();
					gbm.income.id = tmpC.getId();
					gbm.income.name = tmpC.getName();
					gbm.income.action = tmpC.getAction();
					gbm.income.type = tmpC.getType();
					break;
				case CatEl.TYPE_EXPENCES:
					gbm.expences = new CatEl();
					gbm.expences.id = tmpC.getId();
					gbm.expences.name = tmpC.getName();
					gbm.expences.action = tmpC.getAction();
					gbm.expences.type = tmpC.getType();
					break;
				}
			} else {
				CatEl tmpC1 = new CatEl();
				tmpC1.id = tmpC.getId();
				tmpC1.name = tmpC.getName();
				tmpC1.action = tmpC.getAction();
				tmpC1.type = tmpC.getType();
				CatEl tmpCPar = null;
				// The parent is looked up only under the root of the child's own type, so that
				// root must already be set.
				switch (tmpC.getType()) {
				case CatEl.TYPE_BALANCE:
					tmpCPar = gbm.balance.findCatByID(tmpC.getParent());
					break;
				case CatEl.TYPE_INCOME:
					tmpCPar = gbm.income.findCatByID(tmpC.getParent());
					break;
				case CatEl.TYPE_EXPENCES:
					tmpCPar = gbm.expences.findCatByID(tmpC.getParent());
					break;
				}
				if (tmpCPar != null) {
					tmpCPar.childs.addElement(tmpC1);
					tmpC1.parent = tmpCPar;
				}
			}
		}

		// The stream layout is GBMeta's own serialised form, then an int count, then for each
		// balance an int old account id, a UTF name, a float balance and a UTF currency name. A
		// reader must consume the fields in the same order.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		gbm.write(dos);
		// add balances here
		int len = balances.size();
		dos.writeInt(len);
		for (int i = 0; i < len; i++) {
			AccBalHolder abh = (AccBalHolder) balances.get(i);
			dos.writeInt(abh.accId);
			dos.writeUTF(abh.accName);
			dos.writeFloat(abh.balance);
			dos.writeUTF(abh.accCurr);
		}
		// write bytearray to file
		byte[] b = baos.toByteArray();
		// The whole buffer is enciphered with the key, and only the enciphered bytes reach the
		// file.
		b = CipherHelper.encipherByteArray(b, key);
		baos.close();
		dos.close();
		BufferedOutputStream bufos = new BufferedOutputStream(fous);
		bufos.write(b);
		bufos.flush();
		bufos.close();
		fous.flush();
		} finally {
			fous.close();
		}
	}

	/**
	 * Maps the book UID to ID_GBMAIN, and if several rows match, the last one wins. If there is no
	 * match, gbID keeps its initial -1; in that case, or when the stored id is negative, an
	 * SQLException with no message is thrown.
	 */
	private void setGBID(String gbUID) throws SQLException {
		String SQL = "SELECT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ? ";
		PreparedStatement st = con.prepareStatement(SQL);
		try {
			st.setString(1, gbUID);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				gbID = rs.getInt(1);
			}
			rs.close();
		} finally {
			st.close();
		}
		if (gbID < 0)
			throw new SQLException();
	}

	/**
	 * setGBID must run before getCurrencies, because the currency list is looked up per book.
	 */
	public DatabaseReader(String gbUID) throws SQLException {
		con = GBInternalEngine.getInstance().getMainConnection();
		setGBID(gbUID);
		allCurs = getCurrencies();

	}

	public DatabaseReader(int gbID) throws SQLException {
		con = GBInternalEngine.getInstance().getMainConnection();
		this.gbID = gbID;
		allCurs = getCurrencies();
	}

	/**
	 * id is OLD_ID_CATEGORY, and the parent is mapped to its old id, with -1 staying -1. Any type
	 * other than expences or income becomes balance.
	 */
	public Vector getCategories() throws SQLException {
		Vector<Category> ret = new Vector<Category>();
		PreparedStatement ps = con.prepareStatement(catQuery);
		try {
		ps.setInt(1, gbID);

		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			int id = rs.getInt(1);
			String name = rs.getString(3);
			int parID = getParCatId(rs.getInt(2));
			int type = rs.getInt(4);

			Category cat = new Category();
			cat.setId(id);
			cat.setParent(parID);
			cat.setName(name);
			if (type == CatEl.TYPE_EXPENCES) {
				cat.setType(CatEl.TYPE_EXPENCES);
			} else {
				if (type == CatEl.TYPE_INCOME) {
					cat.setType(CatEl.TYPE_INCOME);
				} else {
					cat.setType(CatEl.TYPE_BALANCE);
				}
			}

			// Categories with old id 5 get action 1, those with old id 4 get action 2, and all
			// others get 0.
			if (cat.getId() == 5) {
				cat.setAction(1);
			} else {
				if (cat.getId() == 4) {
					cat.setAction(2);
				} else {
					cat.setAction(0);
				}
			}
			ret.add(cat);
		}
		rs.close();
		} finally {
			ps.close();
		}
		return ret;
	}

	/**
	 * Returns -1 both for -1 and when no row matches; if several rows match, the last one wins.
	 */
	private int getParCatId(int id) throws SQLException {
		int ret = -1;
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
	 * Type 1 accounts get a new one-element vector holding their own currency, while other types
	 * share allCurs. Children inherit their parent's currency, currency vector instance and type.
	 * Their parID is the parent's old id, which is the id createAccEl writes, so saveMobileData
	 * can match them.
	 */
	public Vector getAccounts() throws SQLException {
		Vector<Object> ret = new Vector<Object>();
		PreparedStatement ps = con.prepareStatement(accQuery + " IS NULL;");
		ps.setInt(1, gbID);
		ResultSet rs = ps.executeQuery(), innerRS;
		PreparedStatement innerPS;
		while (rs.next()) {
			Account acc = new Account();
			acc.setID(rs.getInt(1));
			acc.setName(rs.getString(3));
			acc.setType(rs.getInt(4));
			// This is null when the book's currency list lacks the account's currency.
			Currency currAcc = getAccCurByID(rs.getInt(2));
			acc.setAccCur(currAcc);
			Vector v;
			if (acc.getType() == 1) {
				v = new Vector();
				v.addElement(currAcc);
			} else {
				v = allCurs;
			}
			acc.setCurrencies(v);
			ret.add(acc);
			String query = accQuery + "=" + rs.getInt(5) + ";";
			innerPS = con.prepareStatement(query);
			innerPS.setInt(1, gbID);
			innerRS = innerPS.executeQuery();
			while (innerRS.next()) {
				Account accChild = new Account();
				accChild.setID(innerRS.getInt(1));
				accChild.setName(innerRS.getString(3));
				accChild.setParID(acc.getID());
				accChild.setAccCur(currAcc);
				accChild.setCurrencies(v);
				accChild.setType(acc.getType());
				ret.add(accChild);
			}
			innerRS.close();
			innerPS.close();
		}
		rs.close();
		ps.close();
		return ret;
	}

	private Vector getBalances() throws SQLException {
		Vector ret = new Vector();
		PreparedStatement ps = con.prepareStatement(accBalances);
		try {
			ps.setInt(1, gbID);
			ResultSet rs = ps.executeQuery();
			// Builds one holder per grouped row; the float sum may lose precision from the
			// database value.
			while (rs.next()) {
				AccBalHolder tmp = new AccBalHolder(rs.getInt(2), rs.getFloat(1),
						rs.getString(3), rs.getInt(4));
				ret.add(tmp);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return ret;
	}

	private class AccBalHolder {
		public final float balance;
		public final int accId;
		public final String accName, accCurr;

		/**
		 * The currency id is turned into a name here through CurrencyConfig, and that name is what
		 * gets written to the export.
		 */
		public AccBalHolder(int id, float bal, String name, int currID) {
			accId = id;
			balance = bal;
			accName = name;
			accCurr = CurrencyConfig.getInstance().getCurrencyNameByID(currID);
		}
	}

	/**
	 * A linear scan that returns the first currency with a matching id, or null if there is none.
	 */
	private Currency getAccCurByID(int id) {
		Currency ret = null;
		for (int i = 0; i < allCurs.size(); i++) {
			Currency tmp = (Currency) allCurs.elementAt(i);
			if (tmp.getId() == id) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}

	/**
	 * Built from CurrencyConfig's list for gbID rather than a query, copying each item's id and
	 * name in list order.
	 */
	@SuppressWarnings("unchecked")
	public Vector<Currency> getCurrencies() throws SQLException {
		Vector<Currency> ret = new Vector<Currency>();
		ArrayList<CurrencyItem> arrCurr = CurrencyConfig.getInstance()
				.getCurrencyListbyGB(gbID);
		for (int i = 0; i < arrCurr.size(); i++) {
			Currency cur = new Currency();
			cur.setId(arrCurr.get(i).getId());
			cur.setName(arrCurr.get(i).getName());
			ret.add(cur);
		}
		return ret;
	}

	/**
	 * Returns an empty string when no row matches; if several rows match, the last one wins.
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
}
