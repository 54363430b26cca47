/*
 * Holds one operation's stored values and fills in related display data by querying the main
 * connection from GBInternalEngine. The constructor takes only ids, date, sum, comment and type.
 * setGBData, setCurrData, setAccountData, setCategoryData and setERData each run their own query
 * and write the results into fields through the setters. setERData reads gbID, so setGBData has to
 * run first; otherwise gbID is still 0. Every loader catches SQLException and does nothing, so
 * after a failure or a missing row the fields keep their earlier values and the caller cannot tell
 * which happened.
 */
package ru.selvotro.grossbuch.client.database.objects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;

public class OperationObject {
	/**
	 * Distinct int codes, with SIMPLE_SUMM at 6 rather than next to SIMPLE; this class never reads
	 * them and only stores whatever updateType it is given.
	 */
	public static final int	UPDATE_TYPE_SIMPLE = 0;
	public static final int	UPDATE_TYPE_SIMPLE_SUMM = 6;
	public static final int	UPDATE_TYPE_COMPLEX = 1;
	public static final int	UPDATE_TYPE_ER = 2;
	public static final int	UPDATE_TYPE_ACCNAME = 3;
	public static final int	UPDATE_TYPE_CATSIMPLE = 4;
	public static final int	UPDATE_TYPE_CATCOMPLEX = 5;
	private int id;
	private long date;
	private Float sum;
	private String comment;
	private int currID;
	private String currName;
	private int gbID;
	private String gbName;
	private String gbUID;
	private int accID;
	private int accParID;
	private String accName;
	/**
	 * One name for a top-level account, or two names (parent first, then the account) for a
	 * sub-account; set only by setAccountData.
	 */
	private String[] accPath;
	private int accCurrId;
	private  String accCurrName;
	private int accType;
	private String accTypeName;

	private boolean accSubAcc = false;
	private int catID;
	private String catName;
	private String[] catPath;
	/**
	 * Category ids from the root down to catID, at the same positions as the names in catPath.
	 */
	private int[] catPathId;
	private boolean catSys;
	private int catType;
	/**
	 * Parent category id, or -1 when the category has no parent.
	 */
	private int catparID;
	private ExRateObject er;
	/**
	 * Set only to true, by setERData, when TB_OPERATIONS_EXCHRATE has a row for this operation;
	 * nothing here resets it to false.
	 */
	private boolean erSet = false;
	private int updateType;
	private int type;

	public OperationObject(int id, long date, int accID, int catID,
		int currID, float sum, String comment, int type) {
		super();
		this.setId(id);
		this.setDate(date);
		this.setAccID(accID);
		this.setCatID(catID);
		this.setCurrID(currID);
		// The float argument is autoboxed into the Float field, so getSum never returns null for
		// an object built here.
		this.setSum(sum);
		this.setComment(comment);
		this.setType(type);
	}

	/**
	 * Joins the GB tables through the category, so catID must already be set; with no match the
	 * three GB fields stay unchanged.
	 */
	public void setGBData() {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT A.ID_GBMAIN, A.GBMAIN_UID, B.GB_CAPTION FROM TB_GBMAIN A, TB_USER_GB B, TB_CATEGORIES C WHERE A.ID_GBMAIN = B.ID_GBMAIN AND C.ID_GBMAIN = A.ID_GBMAIN AND C.ID_CATEGORY = ?";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, this.getCatID());
			ResultSet rs = ps.executeQuery();
			// Every row overwrites the fields, so if several rows match, the last one returned
			// wins.
			while (rs.next()) {
				this.setGbID(rs.getInt(1));
				this.setGbUID(rs.getString(2));
				this.setGbName(rs.getString(3));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
		}
	}

	/**
	 * Resolves currID to its name; with no row currName stays as it was.
	 */
	public void setCurrData() {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT CURRENCY_NAME FROM  TB_CURRENCY WHERE ID_CURRENCY = ?";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, this.getCurrID());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				this.setCurrName(rs.getString(1));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
		}
	}
	
	/**
	 * The inner join through TB_ACCOUNT_HELPER needs a helper row where this account is the child;
	 * without one no row returns and no account field changes.
	 */
	public void setAccountData(){
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT A.ACCOUNT_NAME, A.PAR_ID_ACCOUNT, E.ACCOUNT_NAME, A.ID_CURRENCY,B.CURRENCY_NAME, A.ID_ACTTYPE, C.ACTTYPE_NAME, E.ID_ACCOUNT FROM  TB_ACCOUNTS A,  TB_CURRENCY B, TB_ACCOUNT_TYPE C, TB_ACCOUNT_HELPER D, TB_ACCOUNTS E WHERE A.ID_CURRENCY = B.ID_CURRENCY AND D.ID_ACCOUNT_CHILD = A.ID_ACCOUNT AND E.ID_ACCOUNT = D.ID_ACCOUNT AND A.ID_ACTTYPE = C.ID_ACTTYPE AND A.ID_ACCOUNT = ?";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, this.getAccID());
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				this.setAccName(rs.getString(1));
				// The value is read only so that wasNull can report whether PAR_ID_ACCOUNT is
				// NULL, which decides between the one-name and the two-name path.
				rs.getInt(2);
				if(!rs.wasNull()){
					this.setAccSubAcc(true);
					this.setAccPath(new String[]{rs.getString(3), rs.getString(1)});
				}
				else{
					this.setAccSubAcc(false);
					this.setAccPath(new String[]{rs.getString(1)});
				}
				this.setAccCurrId(rs.getInt(4));
				this.setAccCurrName(rs.getString(5));
				this.setAccType(rs.getInt(6));
				this.setAccTypeName(rs.getString(7));
				// accParID comes from E, the account that the helper row links as parent, not from
				// A.PAR_ID_ACCOUNT.
				this.setAccParID(rs.getInt(8));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
		}
	}
	
	/**
	 * Builds the name path and id path from the root down to catID. For a category with a parent,
	 * both paths start with this category (ids as parent then self) and updateCatPath prepends the
	 * ancestors. A root category gets single-element paths and catparID -1.
	 */
	public void setCategoryData(){
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT A.CATEGORY_NAME, A.CATEGORY_SYS, A.PAR_ID_CATEGORY, B.CAT_TYPE  FROM TB_CATEGORIES A, TB_CAT_TYPE B WHERE A.ID_CATEGORY = B.ID_CATEGORY AND A.ID_CATEGORY = ? ";
		try{
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, this.getCatID());
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				// Read only to test wasNull on PAR_ID_CATEGORY.
				rs.getInt(3);
				if(!rs.wasNull()){
					this.setCatPath(new String[]{rs.getString(1)});
					this.setCatPathId(new int[]{rs.getInt(3),this.getCatID()});
					this.updateCatPath(rs.getInt(3));
					this.setCatparID(rs.getInt(3));
				}else{
					this.setCatPath(new String[]{rs.getString(1)});
					this.setCatPathId(new int[]{this.getCatID()});
					this.setCatparID(-1);					
				}
			this.setCatName(rs.getString(1));
			this.setCatSys(rs.getBoolean(2));
			this.setCatType(rs.getInt(4));
			}
			rs.close();
			ps.close();
		}catch (SQLException e){
			
		}
	
	}
	
	/**
	 * Recursively prepends the name of category id to catPath, and its parent's id to catPathId
	 * when it has one. Trace for category 7 with parent 4, whose parent is 2, which has none:
	 * setCategoryData leaves names [n7] and ids [4,7]. Calling with 4 gives [n4,n7] and [2,4,7].
	 * Calling with 2 gives [n2,n4,n7] and leaves the ids as they are. catPath and catPathId must
	 * be set before the first call.
	 */
	private void updateCatPath(int id){
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT CATEGORY_NAME, PAR_ID_CATEGORY  FROM TB_CATEGORIES  WHERE ID_CATEGORY = ? ";
		try{
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				String[] tmp = new String[this.getCatPath().length+1];
				int[] tmpID = new int[this.getCatPathId().length+1];
				tmp[0] = rs.getString(1);
				rs.getInt(2);
				// The ids array already holds this node's id, so only a non-null parent adds a
				// slot; tmpID is thrown away otherwise.
				if(!rs.wasNull()){
					tmpID[0]= rs.getInt(2);
					for(int i = 0; i<this.getCatPathId().length; i++){
						tmpID[i+1]=this.getCatPathId()[i];
					}
					this.setCatPathId(tmpID);
				}
				for(int i = 0; i < this.getCatPath().length; i++){
					tmp[i+1] = this.getCatPath()[i];
				}
				this.setCatPath(tmp);
				// wasNull has to be re-armed by a fresh read, because other getters ran since the
				// first check.
				rs.getInt(2);
				if(!rs.wasNull()){
					this.updateCatPath(rs.getInt(2));
				}
			}
			// The statement and result set close only after the recursive calls return, so one
			// pair stays open for each ancestor level.
			rs.close();
			ps.close();
		}catch (SQLException e){
			
		}
	}
	
	/**
	 * Fills an ExRateObject sized from CurrencyConfig's counts for all currencies and for this
	 * gbID, with the stored rates for this operation in ascending currency order. It then calls
	 * calc and stores the object. If the first query fails, er is left unset.
	 */
	public void setERData(){
		ExRateObject eRates = new ExRateObject(CurrencyConfig.getInstance().getCurrencyCount(),CurrencyConfig.getInstance().getCurrencyCount4GB(gbID));
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "SELECT  ID_CURRENCY, ER FROM  TB_OPER_CURRENT_ER WHERE ID_OPT = ? ORDER BY ID_CURRENCY";
		try{
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, getId());
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				eRates.addRecord(rs.getInt(1), rs.getFloat(2));	
			}
			rs.close();
			ps.close();
			eRates.calc();
			this.setEr(eRates);
			SQL = "SELECT ER FROM TB_OPERATIONS_EXCHRATE WHERE ID_OPT = ?";
			ps = conn.prepareStatement(SQL);
			ps.setInt(1, this.getId());
			rs = ps.executeQuery();
			// Only the existence of a row counts; the ER value itself is not read.
			if(rs.next()){
				this.setErSet(true);
			}
			rs.close();
			ps.close();
		}catch (SQLException e){
		}
		
		
	}

	public int getAccCurrId() {
		return accCurrId;
	}

	public void setAccCurrId(int accCurrId) {
		this.accCurrId = accCurrId;
	}

	public String getAccCurrName() {
		return accCurrName;
	}

	public void setAccCurrName(String accCurrName) {
		this.accCurrName = accCurrName;
	}

	public int getAccID() {
		return accID;
	}

	public void setAccID(int accID) {
		this.accID = accID;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String[] getAccPath() {
		return accPath;
	}

	public void setAccPath(String[] accPath) {
		this.accPath = accPath;
	}

	public int getCatID() {
		return catID;
	}

	public void setCatID(int catID) {
		this.catID = catID;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String[] getCatPath() {
		return catPath;
	}

	public void setCatPath(String[] catPath) {
		this.catPath = catPath;
	}

	public boolean isCatSys() {
		return catSys;
	}

	public void setCatSys(boolean catSys) {
		this.catSys = catSys;
	}

	public int getCatType() {
		return catType;
	}

	public void setCatType(int catType) {
		this.catType = catType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCurrID() {
		return currID;
	}

	public void setCurrID(int curr) {
		this.currID = curr;
	}

	public String getCurrName() {
		return currName;
	}

	public void setCurrName(String currName) {
		this.currName = currName;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public ExRateObject getEr() {
		return er;
	}

	public void setEr(ExRateObject er) {
		this.er = er;
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public String getGbName() {
		return gbName;
	}

	public void setGbName(String gbName) {
		this.gbName = gbName;
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Float getSum() {
		return sum;
	}

	public void setSum(Float sum) {
		this.sum = sum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
	
	/**
	 * Two operations are equal when their ids match; every other field is ignored.
	 */
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof OperationObject){
			OperationObject tmp = (OperationObject) obj;
			if(tmp.getId()==this.getId()){
				ret = true;
			}
		}
		return ret;
	}

	public boolean isAccSubAcc() {
		return accSubAcc;
	}

	public void setAccSubAcc(boolean accSubAcc) {
		this.accSubAcc = accSubAcc;
	}

	public int getAccType() {
		return accType;
	}

	public void setAccType(int accType) {
		this.accType = accType;
	}

	public String getAccTypeName() {
		return accTypeName;
	}

	public void setAccTypeName(String acctypeName) {
		this.accTypeName = acctypeName;
	}

	public int getAccParID() {
		return accParID;
	}

	public void setAccParID(int accParID) {
		this.accParID = accParID;
	}

	public int getCatparID() {
		return catparID;
	}

	public void setCatparID(int catparID) {
		this.catparID = catparID;
	}

	public int[] getCatPathId() {
		return catPathId;
	}

	public void setCatPathId(int[] catPathId) {
		this.catPathId = catPathId;
	}

	public boolean isErSet() {
		return erSet;
	}

	public void setErSet(boolean erSet) {
		this.erSet = erSet;
	}
	
}
