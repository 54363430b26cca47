/*
 * Holds one account record and fills it from the database on demand, each set...Data method
 * running one prepared query on the main connection from GBInternalEngine and writing the result
 * into fields. The constructors store the given values and look up the parent's name right away.
 * Book, currency, type and balance data stay empty until setGBData, setCurrData, setAccTypeData
 * and setBalanceData are called. setSelfBalanceData copies balance for a top-level account, so it
 * must follow setBalanceData. equals matches records by id, name and type.
 */
package ru.selvotro.grossbuch.client.database.objects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;

/**
 * <p>Title: AccountObject</p>
 *
 * <p>Description: Аккаунт объект</p>
 *
 *
 */

public class AccountObject {
  private int id;
  private String name;
  private String comment;
  /**
   * A value of -1 marks an account without a parent: setParName then skips its lookup, and
   * setBalanceData treats any value above -1 as a parent id.
   */
  private int parAccId;
  private float limit;
  private float balance = 0.00f; // фактический баланс
  private float rest = 0.00f; // остаток
  private int gbID;
  private String gbUID;
  private String gbName;
  private int currency;
  private String currencyName;
  private String currencyCountry;
  private int accTypeID;
  private String accTypeName;
  /**
   * Stays null when there is no parent or the parent row is not found.
   */
  private String parAccName = null;
  private float selfBalance = 0.00f; // баланс собственный
  /**
   * Set only by the nine-argument constructor (otherwise 0), and compared against
   * DBConstants.UPDATE_NTF in equals.
   */
  private int type;


  public AccountObject(int _id, int _gbID, int _currency, int _accType,
                       String _name, String _comment, int _par, float _limit,
                       int _track) {
    // The delegated constructor already runs the parent-name query, so type is stored after that
    // lookup.
    this(_id, _gbID, _currency, _accType, _name, _comment, _par, _limit);

    this.setType(_track);
  }

  public AccountObject(int _id, int _gbID, int _currency, int _accType,
                       String _name, String _comment, int _par,
                       float _limit) {
    this.setId(_id);
    this.setGbID(_gbID);
    this.setCurrency(_currency);
    this.setAccTypeID( _accType);
    this.setName(_name);
    this.setComment(_comment);
    this.setParAccId(_par);
    this.setLimit(_limit);
    // Must come last because it reads parAccId, set just above; when a parent exists, building an
    // object needs a working main connection.
    this.setParName();
  }

  public void setParName() {
    if (this.getParAccId() != -1) {
      Connection conn = GBInternalEngine.getInstance().getMainConnection();
      String SQL = "SELECT ACCOUNT_NAME FROM TB_ACCOUNTS WHERE ID_ACCOUNT = ?";

      PreparedStatement ps = null;
      try {
        ps = conn.prepareStatement(SQL);
        ps.setInt(1,this.getParAccId());
        ResultSet rs = ps.executeQuery();
        // If several rows came back, the last name would stay; with none, parAccName keeps its
        // current value.
        while(rs.next()) {
          this.setParAccName(rs.getString(1));
        }
      }catch (SQLException ex) {

      } finally {
        closeStatement(ps);
      }
    }
  }

  public void setGBData() {
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    // Joins the account row to its book on the account's own id, overwriting the gbID passed to
    // the constructor; with no match the book fields keep their values.
    String SQL = "SELECT A.ID_GBMAIN, A.GBMAIN_UID, B.GB_CAPTION FROM TB_GBMAIN A, TB_USER_GB B, TB_ACCOUNTS C "
                +"WHERE A.ID_GBMAIN = B.ID_GBMAIN "
                +"AND C.ID_GBMAIN = A.ID_GBMAIN "
                +"AND C.ID_ACCOUNT = ?";


    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(SQL);
      ps.setInt(1,this.getId());
      ResultSet rs = ps.executeQuery();
      while(rs.next()) {
        this.setGbID(rs.getInt(1));
        this.setGbUID(rs.getString(2));
        this.setGbName(rs.getString(3));
      }

    }catch (SQLException ex) {

    } finally {
      closeStatement(ps);
    }

  }

  public void setCurrData() {
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT CURRENCY_NAME FROM  TB_CURRENCY WHERE ID_CURRENCY = ?";
    PreparedStatement ps = null;
    try {

      ps = conn.prepareStatement(SQL);
      ps.setInt(1, this.getCurrency());
      ResultSet rs = ps.executeQuery();
      // Only the first row is used; an unknown currency id leaves currencyName unchanged.
      if (rs.next()) {
        this.setCurrencyName(rs.getString(1));
      }
    }catch (SQLException ex)  {

    } finally {
      closeStatement(ps);
    }
  }

  public void setAccTypeData() {
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT ACTTYPE_NAME FROM  TB_ACCOUNT_TYPE WHERE ID_ACTTYPE = ?";

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(SQL);
      ps.setInt(1,this.getAccTypeID());
      ResultSet rs = ps.executeQuery();
      if(rs.next()) {
        this.setAccTypeName(rs.getString(1));
      }
    }catch (SQLException ex) {

    } finally {
      closeStatement(ps);
    }
  }

  public void setBalanceData() {
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    // Sums CALC_BALANCESUM over the operations of every child that TB_ACCOUNT_HELPER links to the
    // queried id, and then derives rest from that sum and the account type.
    String SQL = "SELECT SUM(A.CALC_BALANCESUM) FROM TB_OPER_CALC A, "
                +"TB_OPERATIONS B, TB_ACCOUNT_HELPER C "
                +"WHERE A.ID_OPT = B.ID_OPT "
                +"AND B.ID_ACCOUNT = C.ID_ACCOUNT_CHILD "
                +"AND C.ID_ACCOUNT = ? ";

    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(SQL);
     // A child account queries with its parent's id, so it receives the parent's rolled-up
     // balance; a top-level account queries with its own id.
     if(this.getParAccId() > -1) {
       ps.setInt(1, this.getParAccId());
     }
     else {
       ps.setInt(1, this.getId());
     }
     ResultSet rs = ps.executeQuery();
      while(rs.next()) {

        // SUM returns one row even when no operations match; a NULL sum reads as 0 through
        // getFloat.
        this.setBalance(rs.getFloat(1));
        // для типов 2 и 3 остаток учитывает лимит
        if(this.getAccTypeID() == DBConstants.ACCOUNT_TYPE_BANK ||
            this.getAccTypeID() == DBConstants.ACCOUNT_TYPE_CREDITCARD) {

          // Example: a limit of 1000 and a balance of -250 give a rest of 750.
          this.setRest((this.getLimit() + this.getBalance()));
        }
        else if(this.getAccTypeID() == DBConstants.ACCOUNT_TYPE_CASH) {
          this.setRest(this.getBalance());
        }
        else {
          // Any other account type gets a rest of 0.
          this.setRest(new Float(0f));
        }
      }
      rs.close();
      ps.close();
    }catch(SQLException ex) {
      System.out.println(ex.getMessage());
    } finally {
      closeStatement(ps);
    }
  }



  /**
   * Counts only the account's own operations, without the helper-table roll-up.
   */
  public void setSelfBalanceData() {
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT SUM(A.CALC_BALANCESUM) FROM TB_OPER_CALC A, "
                 +"TB_OPERATIONS B "
                 +"WHERE A.ID_OPT = B.ID_OPT "
                 +"AND B.ID_ACCOUNT = ? ";

     PreparedStatement ps = null;
     try {
       ps = conn.prepareStatement(SQL);
       if(this.getParAccId() > -1) {
         ps.setInt(1, this.getId());

         ResultSet rs = ps.executeQuery();
          while(rs.next()) {

            this.setSelfBalance(rs.getFloat(1));
          }
        rs.close();
        ps.close();
       }
       else {
         // A top-level account copies balance without querying, so setBalanceData must have run
         // first or selfBalance becomes 0.
         this.setSelfBalance(this.getBalance());
       }

      }catch(SQLException ex) {
        System.out.println(ex.getMessage());
      } finally {
        closeStatement(ps);
      }
  }

  /**
   * Skips null and swallows a close failure, so it can be called from finally blocks after a
   * statement was already closed.
   */
  private static void closeStatement(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException ex) {
      }
    }
  }


  /**
   * Для списков
   * @param arg Object
   * @return boolean
   */
  @Override
  public boolean equals(Object arg) {
    boolean ret = false;
    if (arg instanceof AccountObject) {
      AccountObject tmp = (AccountObject)arg;
      // All three must match, and a record whose type is UPDATE_NTF is never equal to anything,
      // not even to itself.
      if (this.getId() == tmp.getId()
          && this.getName().equals(tmp.getName()) &&
          tmp.getType() == this.getType() && this.getType() != DBConstants.UPDATE_NTF) {
        ret = true;
      }
    }
    return ret;
  }

  public String getComment() {
    return comment;
  }


  public void setComment(String comment) {
    this.comment = comment;
  }


  public int getCurrency() {
    return currency;
  }


  public void setCurrency(int currency) {
    this.currency = currency;
  }


  public int getId() {
    return id;
  }


  public void setId(int idAccount) {
    this.id = idAccount;
  }


  public int getAccTypeID() {
    return accTypeID;
  }


  public void setAccTypeID(int idAccType) {
    this.accTypeID = idAccType;
  }


  public int getGbID() {
    return gbID;
  }


  public void setGbID(int idGbMain) {
    this.gbID = idGbMain;
  }


  public float getLimit() {
    return limit;
  }


  public void setLimit(float limit) {
    this.limit = limit;
  }


  public String getName() {
    return name;
  }


  public void setName(String name) {
    this.name = name;
  }


  public int getParAccId() {
    return parAccId;
  }


  public void setParAccId(int parAccId) {
    this.parAccId = parAccId;
  }


  public int getType() {
    return type;
  }


  public void setType(int trackType) {
    this.type = trackType;
  }

  public float getBalance() {
    return balance;
  }


  public void setBalance(float balance) {
    this.balance = balance;
  }

  public String getGbName() {
    return gbName;
  }


  public void setGbName(String gbName) {
    this.gbName = gbName;
  }


  public float getRest() {
    return rest;
  }


  public void setRest(float rest) {
    this.rest = rest;
  }

  /**
  * дебуг для аккаунта
  * @return String
  */
  public String debug() {
    // Builds one line of "key = [value];" pairs, for example "id = [5];idGBMain = [2];", with null
    // printed as "null".
    StringBuffer ret = new StringBuffer();


    ret.append("id = [");
    ret.append(this.getId());
    ret.append("];");

    ret.append("idGBMain = [");
    ret.append(this.getGbID());
    ret.append("];");

    ret.append("currency = [");
    ret.append(this.getCurrency());
    ret.append("];");

    ret.append("accTypeID = [");
    ret.append(this.getAccTypeID());
    ret.append("];");

    ret.append("name = [");
    ret.append(this.getName());
    ret.append("];");

    ret.append("commnet = [");
    ret.append(this.getComment());
    ret.append("];");

    ret.append("parAccId = [");
    ret.append(this.getParAccId());
    ret.append("];");

    ret.append("limit = [");
    ret.append(this.getLimit());
    ret.append("];");

    ret.append("type = [");
    ret.append(this.getType());
    ret.append("];");

    ret.append("balance = [");
    ret.append(this.getBalance());
    ret.append("];");

    ret.append("rest = [");
    ret.append(this.getRest());
    ret.append("];");

    ret.append("gbName = [");
    ret.append(this.getGbName());
    ret.append("];");

    return ret.toString();
  }


  public String getAccTypeName() {
    return accTypeName;
  }


  public void setAccTypeName(String accTypeName) {
    this.accTypeName = accTypeName;
  }


  public String getCurrencyName() {
    return currencyName;
  }


  public void setCurrencyName(String currencyName) {
    this.currencyName = currencyName;
  }

  public String getGbUID() {
    return gbUID;
  }


  public void setGbUID(String gbUID) {
    this.gbUID = gbUID;
  }


  public String getParAccName() {
    return parAccName;
  }


  public void setParAccName(String parAccName) {
    this.parAccName = parAccName;
  }

  public float getSelfBalance() {
    return selfBalance;
  }


  public void setSelfBalance(float selfBalance) {
    this.selfBalance = selfBalance;
  }


  public void setCurrencyCountry(String currencyCountry) {
    this.currencyCountry = currencyCountry;
  }


  public String getCurrencyCountry() {
    return currencyCountry;
  }
}
