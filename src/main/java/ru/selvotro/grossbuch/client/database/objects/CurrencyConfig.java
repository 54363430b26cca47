package ru.selvotro.grossbuch.client.database.objects;

import com.jgoodies.binding.list.ArrayListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

/**
 * <b>Description:</b> This is a class for storing the current state of the
 * default currency (in terms of this class - of the currency we use to measure
 * the values of other currencies), for storing list currencies that are in certain 
 * grossbuch as well as the list of currencies entered in interesting users set of gbs.<br>
 * <br>
 * <i>Base currency configuration class. It holds the common currency list, the 
 * currency lists of the single grossbuchs and the list of currencies of the 
 * grossbuchs to which the user has access. 
 * </i>
 * 
 */
public class CurrencyConfig {
    /**
     * The last known state of the common list of currencies from the base.
     */
    private ArrayList<CurrencyItem> currencyList = new ArrayList<CurrencyItem>();
    
    /**
     * The reference to the base currency of the whole system. Taken from
     * {@link EnvEngine} 
     */
    private CurrencyItem baseCurrencyItem = null;
    
    /**
     * The empty currency item. For internal use. comparing.
     * {@link CurrencyItem}
     */
    private CurrencyItem emptyCurrencyItem = new CurrencyItem();
    
    /**
     * The number of currencies in the common currency list.
     */
    private int currencyCount = 0;
    
    /**
     * The base constant currency for the cross-rate table generation.
     */
    private final CurrencyItem baseCurrencyItemForExchange = new CurrencyItem("RUB", 1);

    /**
     * A hashtable storing integer values-ids of grossbuch's and and instances
     * of ArrayList class of currencies for this grossbuch.<br>
     * Common rate currencies are stored for key value
     * {@link CurrencyConfig#ALL_CURRENCY_LIST_ID} <br><br>
     * Currency Lists for other currencies are stored for keys equal to GB-id.
     */
    private final Hashtable<Integer, ArrayList<CurrencyItem>> listsCollection = 
                                                  new Hashtable<Integer, ArrayList<CurrencyItem>>();
    
    /**
     * A hashtable storing integer values-ids of grossbuch's and and ints
     * of currencies for this grossbuch.
     */
    private final Hashtable<Integer, Integer> gbCurrCounts =
                                                  new Hashtable<Integer, Integer>();
    
    /**
     * This ArrayList stores all the user's currency list. This user'd currency list
     * is forming distinct set of currencies from those that belong to the user's grossbuch set.
     * Currency is added to this list only once and only if no other copy is found in the
     * list. 
     */
    private final ArrayList<CurrencyItem> userCurr = 
        new ArrayList<CurrencyItem>();
    
    /**
     * This is the list model holding the same currencies as the user's currency list.
     */
    private final ArrayListModel<CurrencyItem> userCurrModel = 
        new ArrayListModel<CurrencyItem>();
    
    /**
     * This is the key value-id of the common-rates.  
     */
    public static final int ALL_CURRENCY_LIST_ID = -10;
    
    /**
     * The singleton instance of this class.
     */
    private static CurrencyConfig instance = new CurrencyConfig();;

    /**
     * Default constructor. Here is where the lastly known base currency is formed from base EnvEngine config.
     * Restoreing the currency list may be done by initCurrencyList() method.
     */
    private CurrencyConfig() {
        // The singleton is built in a static field, so this runs when the class is first used, and
        // any exception thrown here aborts class initialization.
        baseCurrencyItem = new CurrencyItem(EnvEngine.getInstance().getBaseCurrencyName(), Integer.parseInt(EnvEngine.getInstance().getBaseCurrencyID()));
        // Until initCurrencyList runs, the common list holds only the base currency and the fixed
        // RUB item. RUB is added only when it is not equal to the base item, so it never appears
        // twice.
        currencyList.add(baseCurrencyItem);
        if (!baseCurrencyItem.equals(baseCurrencyItemForExchange)) {
            currencyList.add(baseCurrencyItemForExchange);
        }
    }

    /**
     * Updates the base currency item and stores its name and ID in the EnvEngine configuration.
     *  
     * @param inNewBaseCurrencyItem The instance of the new base currency item.
     * as the base for other currency items.
     */
    public void updateBaseCurrency(CurrencyItem inNewBaseCurrencyItem) {
        this.baseCurrencyItem = inNewBaseCurrencyItem;
        EnvEngine.getInstance().setBaseCurrencyName(baseCurrencyItem.getName());
        EnvEngine.getInstance().setBaseCurrencyID(Integer.toString(baseCurrencyItem.getId()));
    }
    
    /**
     * Returns the instance of the base currencyItem. (Simple return, no business  logic).
     * 
     * @return The item of the base currency of the system.
     */
    public CurrencyItem getBaseCurrencyItem() {
        return baseCurrencyItem;
    }
    
    /**
     * Returns the empty currency item for future comparison needs. (Simple
     * return. No business logic)
     * 
     * @return The empty currency item for comparison issues.
     */
    public CurrencyItem getEmptyCurrencyItem() {
        return emptyCurrencyItem;
    }
    
    /**
     * Returns the instance of this singleton.
     * @return The instance of the CurrencyConfig class.
     */
    public static CurrencyConfig getInstance () {
        return instance;
    }
    
    /**
     * This method compares the item to the base currency item and returns
     * true if they are equal or false otherwise.
     * 
     * @param inCurrencyItem The item to compare to the baseCurrency.
     * @return True if the base currency item and the
     *         input currency item are equal or false otherwise.
     */
    public boolean isBaseCurrencyItem (final CurrencyItem inCurrencyItem) {
        // The argument's equals is called, so a null argument throws NullPointerException.
        return (inCurrencyItem.equals(baseCurrencyItem));
    }
    
    /**
     * This method compares the item to the empty currency item and returns
     * true if they are equal or false otherwise.
     * 
     * @param inCurrencyItem The item to compare to the empty currency item.
     * @return True if the empty currency item and the
     *         input currency item are equal or false otherwise.
     */
    public boolean isEmptyCurrencyItem (final CurrencyItem inCurrencyItem) {
        return (inCurrencyItem.equals(emptyCurrencyItem));
    }
    
    /**
     * Forms the array of the IDs of the currencies in the common list. 
     *  
     * @return The array of currency IDs.
     */
    public int[] getCurrencyIDSArray () {
        final int size = currencyList.size();
        final int [] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = currencyList.get(i).getId();
        }
        return result;
    }
    
    /**
     * Returns the name of the currency with the given ID from the common list. 
     *  
     * @param inID The ID of the currency.
     * @return The name of the currency or null if currency was not found.
     */
    public String getCurrencyNameByID (final int inID) {
        String result = null;;
        final int size = currencyList.size();
        for (int i = 0; i < size; i++) {
            if (currencyList.get(i).getId() == inID) {
                result = currencyList.get(i).getName();
                break;
            }
        }
        return result;
    }
    
    /**
     * Forms the list of the IDs of the currencies in the common list. 
     *  
     * @return The list of currency IDs.
     */
    public ArrayList<Integer> getCurrencyIDSArrayList () {
        final int size = currencyList.size();
        final ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            result.add(Integer.valueOf(currencyList.get(i).getId()));
        }
        return result;
    }
    
    /**
     * Method that returns the Id of the currency by its name (ignoring case)
     * from the common list. 
     *  
     * @param inName The name of the currency to locate.
     * @return ID of the currency or -1 value if currency was not found.
     */
    public int getCurrencyIDByName (final String inName) {
        int result = -1;;
        final int size = currencyList.size();
        for (int i = 0; i < size; i++) {
            // A null inName never matches, so -1 is returned.
            if (currencyList.get(i).getName().equalsIgnoreCase(inName)) {
                result = currencyList.get(i).getId();
                break;
            }
        }
        return result;
    }
    
    /**
     * Method that returns the Id of the currency by its name (ignoring case). 
     *  
     * @param inName The name of the currency to locate.
     * @param inList The list of currencies to locate the needed one.
     * @return ID of the currency or -1 value if currency was not found.
     */
    public int getCurrencyIDByNameUDB (final String inName, ArrayList<CurrencyItem> inList) {
        int result = -1;;
        final int size = inList.size();
        for (int i = 0; i < size; i++) {
            if (inList.get(i).getName().equalsIgnoreCase(inName)) {
                result = inList.get(i).getId();
                break;
            }
        }
        return result;
    }
    
    /**
     * Links currencies from this list to the given grossbuch, both in the
     * user database and in the main database.
     * 
     * @param inCurrencyList The list of CurrencyItems to add to the 
     * currency list of this gb.
     * @param inGrossbuchID The ID of the grossbuch to assign the list of currencies
     * to.
     */
    public void addCurrencyToGrossbuch (final ArrayList<CurrencyItem> inCurrencyList, int inGrossbuchID) {
        // The same statement is prepared on both connections, so each currency link is written to
        // the user database and then to the main database. Rows go one at a time, so a failure
        // midway leaves the earlier rows in both databases. Exceptions are printed, not rethrown.
        final String SQL_insert =
            "INSERT INTO TB_CURRENCY_GB_LINK (ID_GBMAIN, ID_CURRENCY) VALUES (?, ?)";
        PreparedStatement ps = null;
        PreparedStatement mainPs = null;
        final int elementsCount = inCurrencyList.size(); 
        Connection conn = null;
        Connection mainConn = null;
        try {
            conn = DBController.getConnect2UserDB();
            mainConn = GBInternalEngine.getInstance().getMainConnection();
            ps = conn.prepareStatement(SQL_insert);
            mainPs = mainConn.prepareStatement(SQL_insert);
            // Each element produces one insert per database, duplicates included. Whether a
            // repeated pair is rejected depends on the table's constraints.
            for (int i = 0; i < elementsCount; i++) {
                ps.setInt(1, inGrossbuchID);
                ps.setInt(2, inCurrencyList.get(i).getId());
                ps.execute();
                ps.clearParameters();
                mainPs.setInt(1, inGrossbuchID);
                mainPs.setInt(2, inCurrencyList.get(i).getId());
                mainPs.execute();
                mainPs.clearParameters();
            }
        } catch (Exception exp) {
            System.out.println("ERRRRRRRRRROOR: " + exp.getMessage());
        } finally {
            if (mainPs != null) try { mainPs.close(); } catch (SQLException e) { e.printStackTrace(); }
            // Only the user-database connection is saved and disconnected in this method.
            if (conn != null)
                try {
                    DBController.dataBaseSaveAndDisconnet(conn);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
        }
        
    }
    
    /**
     * Initializes the common currency list and the currency lists of all
     * grossbuchs from the main database.
     */
    public void initCurrencyList() {
        ArrayList<CurrencyItem> tmp;
        // All three structures are cleared first, so a failed query leaves them empty rather than
        // stale. The base and RUB items added by the constructor are dropped too.
        listsCollection.clear();
        gbCurrCounts.clear();
        currencyList.clear();

        final Connection conn =
            GBInternalEngine.getInstance().getMainConnection();
        String currentCurrencyName = null;
        Integer currentCurrencyID = null;
        Integer gbID = null;
        CurrencyItem currentCurrencyItem = null;
        String SQL = 
            "SELECT ID_CURRENCY, CURRENCY_NAME, CURRENCY_BASE " +
            "FROM TB_CURRENCY";
        
        //Filling the list with the common rates.
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(SQL);
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                currentCurrencyID = rs.getInt("ID_CURRENCY");
                currentCurrencyName = rs.getString("CURRENCY_NAME");
                currentCurrencyItem = 
                    new CurrencyItem(currentCurrencyName, currentCurrencyID);
                // A row equal to an item already in the list, as judged by CurrencyItem.equals, is
                // skipped.
                if (!currencyList.contains(currentCurrencyItem))
                    currencyList.add(currentCurrencyItem);
            }
        } catch (Exception exp) {
            System.out.println("ERRRRRRRRRROOR: " + exp.getMessage());
        } finally {
            if (ps != null) try { ps.close(); } catch (SQLException e) { e.printStackTrace(); }
        }
        
        // The live currencyList field is stored, not a copy. The key is registered even when the
        // query failed, so it is always present after this call.
        // The count is set after the query, so it matches the list even when the query failed.
        currencyCount = currencyList.size();
        listsCollection.put(ALL_CURRENCY_LIST_ID, currencyList);
        
        //Filling the hash list for O(1) access procedures.
        SQL = 
            "SELECT B.ID_GBMAIN as ID_GBMAIN, C.GBMAIN_UID, A.ID_CURRENCY as ID_CURRENCY, A.CURRENCY_NAME as CURRENCY_NAME  " +
            "FROM TB_CURRENCY A, TB_CURRENCY_GB_LINK B, TB_GBMAIN C " +
            " WHERE A.ID_CURRENCY = B.ID_CURRENCY " +
            " AND B.ID_GBMAIN = C.ID_GBMAIN " +
            " ORDER BY B.ID_GBMAIN"; 
        // -1 stands for no grossbuch yet, so the first row opens a new list unless its ID is -1.
        int currGB = -1;
        // This initial list is never stored. The first row replaces it.
        tmp = new ArrayList<CurrencyItem>();
        try {
            ps = conn.prepareStatement(SQL);
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                gbID = rs.getInt("ID_GBMAIN");
                currentCurrencyID = rs.getInt("ID_CURRENCY");
                currentCurrencyName = rs.getString("CURRENCY_NAME");
                currentCurrencyItem = 
                    new CurrencyItem(currentCurrencyName, currentCurrencyID);
                //Rows are ordered by gb, so a new gb ID means a new list.
                if (gbID != currGB) {
                    currGB = gbID;
                    tmp = new ArrayList<CurrencyItem>();
                    // The list is registered before it is filled. This relies on ORDER BY: if one
                    // grossbuch's rows were split into separate runs, a later run would replace
                    // the earlier list.
                    listsCollection.put(currGB, tmp);
                }
                //Add new element.
                currentCurrencyItem=new CurrencyItem(currentCurrencyName, currentCurrencyID);
                // Duplicate currencies within one grossbuch are dropped.
                if (!tmp.contains(currentCurrencyItem)) {
                    tmp.add(currentCurrencyItem);
                }                
            }
        } catch (Exception exp) {
            System.out.println("ERRRRRRRRRROOR: " + exp.getMessage());
        } finally {
            if (ps != null) try { ps.close(); } catch (SQLException e) { e.printStackTrace(); }
        }
        //At last we count the currencies of each list.
        final Enumeration<Integer> en = listsCollection.keys();
        while (en.hasMoreElements()) {
            gbID = en.nextElement();
            gbCurrCounts.put(gbID, listsCollection.get(gbID).size());
        }
    }
    
    /**
     * Forms the list of user currencies.
     */
    public void initUserList() {
        // initCurrencyList must have run first. A grossbuch of the user with no list in
        // listsCollection, that is, with no linked currency, is skipped.
        final Hashtable<String, GBStructure> userGbs = GBInternalEngine.getInstance().getUm().
                getUserGBs();
        final Enumeration<GBStructure> en = userGbs.elements();
        int tmpID;
        ArrayList<CurrencyItem> tmpCurr;
        userCurr.clear();
        userCurrModel.clear();
        while (en.hasMoreElements()) {
            tmpID = en.nextElement().getId();
            tmpCurr = listsCollection.get(tmpID);
            if (tmpCurr == null)
                continue;
            for (int i = 0; i < tmpCurr.size(); i++) {
                // userCurr and userCurrModel are kept in step: each item goes into both or
                // neither, and only its first copy does. The order follows Hashtable enumeration,
                // not any sort.
                if (!userCurr.contains(tmpCurr.get(i))) {
                    userCurr.add(tmpCurr.get(i));
                    userCurrModel.add(tmpCurr.get(i));
                }
            }    
        }    
    }
    
    /**
     * Returns the currency list of the grossbuch from the listsCollection structure.
     * 
     * @param gbID The ID of the grossbuch of interest.
     * @return Currency list for the grossbuch, or an empty list if there is none.
     */
    public ArrayList<CurrencyItem> getCurrencyListbyGB(int gbID) {
        // An unknown ID yields a fresh empty list that is not stored, so changes to it are lost. A
        // known ID returns the stored list itself.
        ArrayList<CurrencyItem> ret = new ArrayList<CurrencyItem>();
        ret = listsCollection.get(gbID);
        if (ret == null)
            ret = new ArrayList<CurrencyItem>(); 
        return ret;
    }
    
    /**
     * Method used for the update of cross-rate matrix function.
     * 
     * @param gbID The ID of the grossbuch of interest.
     * @return Array of the IDs of the grossbuch's currencies.
     */
    public int[] getCurrencyListIDByGB(int gbID) {
        // Unlike getCurrencyListbyGB, an unknown gbID is not mapped to an empty list. gbID must be
        // a key of listsCollection.
        final ArrayList<CurrencyItem> ret = listsCollection.get(gbID);
        final int[] result = new int[ret.size()];
        for (int i = 0; i < ret.size(); i++) {
            result[i] = ret.get(i).getId();
        }
        return result; 
    }
    
    /**
     * Returns the common currency list, stored in the listsCollection under
     * {@link #ALL_CURRENCY_LIST_ID}.
     *
     * @return The saved currency list.
     */
    public ArrayList<CurrencyItem> getCurrencyList() {
        // Before initCurrencyList this key is absent, so an empty list is returned rather than the
        // list seeded by the constructor.
        return getCurrencyListbyGB(ALL_CURRENCY_LIST_ID);
    }
    
    /**
     * Getter for the count of currencies in the grossbuch with the ID specified.
     * 
     * @param GBID - The ID of the gb with the desired currency count.
     * @return The count of currencies in the desired gb.
     */
    public int getCurrencyCount4GB(int GBID) {
        // An ID not counted by initCurrencyList gives a null Integer, and intValue() then throws
        // NullPointerException.
        int ret = gbCurrCounts.get(GBID).intValue();
        return ret;
    }

    /** Sets the number of currencies.
     * 
     * @param currencyCount The currencyCount to set
     */
    public void setCurrencyCount(int currencyCount) {
        // This changes only the counter, not currencyList. initCurrencyList overwrites it.
        this.currencyCount = currencyCount;
    }

    /**
     * Returns the number of currencies at all. 
     * 
     * @return The currencyCount value - the one that are currently in this
     * class.
     */
    public int getCurrencyCount() {
        return currencyCount;
    }
    
    /**
     * Returns the base currency for the er table building.
     * @return the baseCurrencyItemForExchange
     */
    public CurrencyItem getBaseCurrencyItemForExchange() {
        return baseCurrencyItemForExchange;
    }
    
    /** Returns the String format for the currency.
     * @param inCurrencyCode 3-letter currency code name, according to ISO 4217. 
     * @return The String, naming the currency format.
     */
    public String getCurrencyFormat(final String inCurrencyCode) {
        // Digits are grouped in threes with no fraction digits. The symbol is quoted so
        // DecimalFormat treats it as literal text. For example, "USD" in a US default locale gives
        // "###,###,###,###' $'", so 1234567 formats as "1,234,567 $".
        final StringBuilder ret = new StringBuilder("###,###,###,###' ");
        // Throws IllegalArgumentException for a code that is not ISO 4217. The symbol depends on
        // the JVM default locale.
        final Currency c = Currency.getInstance(inCurrencyCode);
        final Locale l = Locale.getDefault();
        ret.append(c.getSymbol(l));
        ret.append("'");
        return ret.toString();
    }

    /** Returns the aggregated user's currency list.
     * 
     * @return the userCurr The User's currency list.
     */
    public ArrayList<CurrencyItem> getUserCurr() {
        return userCurr;
    }
    
    /** Returns the aggregate user's currency model. 
     * 
     * @return the userCurrModel The model of User's currencies.
     */
    public ArrayListModel<CurrencyItem> getUserCurrModel() {
        return userCurrModel;
    }

	/**
	 * Reads the currency list from the user database. The passed connection
	 * is replaced by a new connection to the user database.
	 */
	public ArrayList<CurrencyItem> getCurrencyListUDB(Connection usrConn)
			throws HeavyException {
    	// Java passes the reference by value: the connection opened below never reaches the
    	// caller, and the argument's own value is ignored.
    	ArrayList<CurrencyItem> result = new ArrayList<CurrencyItem>();
    	int currencyTmpID = -1;
    	String currencyTmpName = null;
    	String SQL = 
    		"SELECT ID_CURRENCY,CURRENCY_NAME " +
    		"FROM TB_CURRENCY";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection newConn = null;
    	try {
			usrConn = DBController.getConnect2UserDB();
			newConn = usrConn;
    		ps = usrConn.prepareStatement(SQL);
    		rs = ps.executeQuery();
    		while (rs.next()) {
    			currencyTmpID = rs.getInt("ID_CURRENCY");
    			currencyTmpName = rs.getString("CURRENCY_NAME");
    			// Unlike initCurrencyList, there is no duplicate check. Every row becomes an item.
    			result.add(new CurrencyItem(currencyTmpName,currencyTmpID));
    		}
    		ps.close();
    	} catch (SQLException e) {
			// Both exception kinds become a HeavyException without the original cause.
			throw new HeavyException();
		} catch (FatalException e) {
			throw new HeavyException();
		} finally {
    		if (ps != null) try { ps.close(); } catch (SQLException e) { e.printStackTrace(); }
    		if (newConn != null) try { DBController.dataBaseSaveAndDisconnet(newConn); } catch (SQLException e) { e.printStackTrace(); }
    	}		
    		return result;
	}
}
