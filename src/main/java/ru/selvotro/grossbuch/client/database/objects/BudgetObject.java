/*
 * Represents one budget plan and writes it to TB_BUDGET through a connection that the caller
 * supplies. The plan's content, a BudgetSaveModel, is turned into XML, gzip-compressed and passed
 * together with the book's password to a database function named in the SQL. create stamps a
 * creation time kept strictly after the newest stored one. update and delete only change flags and
 * data on the existing row, and the three boolean flags are plain markers set and read from
 * outside. Equality and hash code rest on idBudget alone.
 */
package ru.selvotro.grossbuch.client.database.objects;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.client.database.objects.budget.BudgetSaveModel;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 * <p>Title: Budget obj</p>
 *
 * <p>Description:
 * Основной объект - планирования бюджета
 * </p>
 *
 */

public class BudgetObject {
  /**
   * id таблицы
   */
  private int idBudget;

  /**
   * вспомогательный флаг
   */
  private boolean changed = false;

  /**
   * вспомогательный флаг
   */
  private boolean created = false;

  /**
   * вспомогательный флаг
   */
  private boolean delete = false;

  /**
   * id учетной записи
   */
  private int idGB;

  /**
   * объект, храняищй модель, которую можно сохранить в БД
   */
  private BudgetSaveModel persistentModel;

  /**
   * дата создания плана
   */
  private long budgetCreationDate;

  public BudgetObject() {
  }

  public boolean isChanged() {
    return changed;
  }

  public void setChanged(boolean changed) {
    this.changed = changed;
  }

  public boolean isCreated() {
    return created;
  }

  public void setCreated(boolean created) {
    this.created = created;
  }

  public boolean isDelete() {
    return delete;
  }

  public void setDelete(boolean delete) {
    this.delete = delete;
  }

  public int getIdGB() {
    return idGB;
  }

  public void setIdGB(int idGB) {
    this.idGB = idGB;
  }

  public int getIdBudget() {
    return idBudget;
  }

  public void setIdBudget(int idPaln) {
    this.idBudget = idPaln;
  }

  public BudgetSaveModel getPersistentModel() {
    return persistentModel;
  }

  public void setPersistentModel(BudgetSaveModel persistentModel) {
    this.persistentModel = persistentModel;
  }


  /**
   * Produces the bytes stored in TMPL_DATA: the model is written by XMLEncoder into a gzip stream
   * over a buffer over an in-memory array.
   */
  private byte[] getExecutableStatement() throws IOException {
    byte[] b = new byte[] {};


    if (this.getPersistentModel() != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      BufferedOutputStream bos = new BufferedOutputStream(baos);
      GZIPOutputStream gzout = new GZIPOutputStream(bos);
      XMLEncoder xe = new XMLEncoder(gzout);

      xe.writeObject(this.getPersistentModel());
      // Closing the encoder closes the whole stream chain, which writes the gzip trailer before
      // the array is read below.
      xe.close();

      gzout.flush();
      gzout.close();

      bos.flush();
      bos.close();

      baos.flush();
      b = baos.toByteArray();
      baos.close();
      return b;
    }
    else {
      // With no model there is nothing to store, so create and update fail before their statement
      // executes.
      throw new IOException();
    }
  }


  /**
   * Процедура создания бюджета
   * @param conn Connection - соединение с БД
   * @throws SQLException - ошибка создания
   * @throws IOException - ошибка ввода-вывода
   */
  public void create(Connection conn) throws SQLException, IOException {
    // The new row is marked CREATED; ID_BUDGET is not supplied here, so it comes from the
    // database.
    String SQL = "INSERT INTO TB_BUDGET  (ID_GBMAIN,CREATED, TMPL_DATA,"
                 + "CREATION_DATE) VALUES(?,?," +
                 "\"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?),?)";
    PreparedStatement ps = conn.prepareStatement(SQL);
    try {
      ps.setInt(1, this.getIdGB());
      ps.setBoolean(2, true);
      ps.setBytes(3, this.getExecutableStatement());
      ps.setString(4, this.getGBPW(this.getIdGB()));
      // Runs a second query on the same connection before execute, so the creation time reflects
      // rows already stored.
      ps.setTimestamp(5, this.getCurrTime(conn));
      ps.execute();
    }
    finally {
      ps.close();
    }

  }


  /**
   * Получение текущего времени
   * @param conn Connection - соединение с БД
   * @throws SQLException - ошибка выполнения
   * @return Timestamp - текущее времение
   */
  private Timestamp getCurrTime(Connection conn) throws SQLException {
    String SQL = "SELECT CREATION_DATE FROM TB_BUDGET  WHERE ID_BUDGET  = (SELECT MAX(ID_BUDGET) FROM TB_BUDGET)";
    // Starts from the server time reported by EnvEngine and uses it as-is when the table is empty
    // or the newest date is NULL.
    Timestamp ret = new Timestamp(EnvEngine.getInstance().getCurrentServerTime());
    PreparedStatement ps = conn.prepareStatement(SQL);
    ResultSet rs = ps.executeQuery();
    if (rs.next()) {
      // Read once so that wasNull refers to this column.
      rs.getTimestamp(1);
      if ( (!rs.wasNull()) && (rs.getTimestamp(1).getTime() >= ret.getTime())) {
        // Example: server time 1000 and a newest stored date of 1000 give 1001, while a stored
        // date of 900 leaves 1000; creation dates therefore keep increasing.
        ret = new Timestamp(rs.getTimestamp(1).getTime() + 1L);
      }
    }
    rs.close();
    ps.close();
    return ret;
  }


  /**
   * Обновление плана
   * @param conn Connection - соединение с БД
   * @throws SQLException - неудачное обновление
   * @throws IOException - ошибка ввода вывода
   */
  public void update(Connection conn) throws SQLException, IOException {
    String SQL =
        "UPDATE TB_BUDGET SET CHANGED = TRUE, PROCESSED = FALSE, TMPL_DATA = \"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(?,?) WHERE ID_BUDGET = ?";
    PreparedStatement ps = conn.prepareStatement(SQL);
    try {
      ps.setBytes(1, this.getExecutableStatement());
      ps.setString(2, this.getGBPW(this.getIdGB()));
      ps.setInt(3, this.getIdBudget());
      ps.execute();
    }
    finally {
      ps.close();
    }
  }


  /**
   * Логическое удаление плана
   * @param conn Connection - соединение с БД
   * @throws SQLException - ошибка удаления
   * @throws IOException - ошибка ввода вывода
   */
  public void delete(Connection conn) throws SQLException, IOException {
    String SQL =
        "UPDATE TB_BUDGET SET DELETED = TRUE, PROCESSED = FALSE  WHERE ID_BUDGET = ?";
    PreparedStatement ps = conn.prepareStatement(SQL);
    try {
      ps.setInt(1, this.getIdBudget());
      ps.execute();
    }
    finally {
      ps.close();
    }
  }


  /**
   * Scans the user's books held by UserManager for the matching id and returns its password, or an
   * empty string when no book matches.
   */
  private String getGBPW(int gbID) {
    String ret = "";
    UserManager um = GBInternalEngine.getInstance().getUm();
    Hashtable<String, GBStructure> gb = um.getUserGBs();
    Enumeration<GBStructure> en = gb.elements();
    while (en.hasMoreElements()) {
      GBStructure tmpGB = en.nextElement();
      if (tmpGB.getId() == gbID) {
        ret = tmpGB.getPassword();
        break;
      }
    }
    return ret;
  }

  /**
   * Same scan as getGBPW, returning the book's name or an empty string.
   */
  public String getGBName(int gbID) {

    String ret = "";
    UserManager um = GBInternalEngine.getInstance().getUm();
    Hashtable<String, GBStructure> gb = um.getUserGBs();
    Enumeration<GBStructure> en = gb.elements();
    while (en.hasMoreElements()) {
      GBStructure tmpGB = en.nextElement();
      if (tmpGB.getId() == gbID) {
        ret = tmpGB.getName();
        break;
      }
    }
    return ret;
  }

  public long getBudgetCreationDate() {

    return budgetCreationDate;
  }

  public void setBudgetCreationDate(long budgetCreationDate) {
    this.budgetCreationDate = budgetCreationDate;
  }

  @Override
  public boolean equals(Object obj) {
    boolean ret = false;
    if (obj instanceof BudgetObject) {
      BudgetObject tmp = (BudgetObject) obj;
      // Only idBudget is compared, so two objects loaded from the same row are equal even if their
      // models differ; hashCode returns that id to stay consistent.
      if (tmp.getIdBudget() == this.getIdBudget()) ret = true;
    }
    return ret;
  }

  @Override
  public int hashCode() {
    return this.getIdBudget();
  }

  @Override
  public String toString() {
    // Requires persistentModel to be set; the result looks like "name :: date".
    String ret =
        this.persistentModel.getName() + " :: " +
        this.getFormattedDate(this.getBudgetCreationDate());
    return ret;
  }

  private String getFormattedDate(long inDate) {
    String resultDate = null;
    Calendar initTimeUpdate = Calendar.getInstance();
    initTimeUpdate.setTimeInMillis(inDate);

    // Default-locale date style, so the time of day is dropped.
    DateFormat dFormat = DateFormat.getDateInstance();
    resultDate = dFormat.format(initTimeUpdate.getTime());

    return resultDate;
  }

}
