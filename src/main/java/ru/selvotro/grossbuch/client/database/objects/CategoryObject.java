package ru.selvotro.grossbuch.client.database.objects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ru.selvotro.grossbuch.client.GBInternalEngine;

/**
 * <p>Title: GrossBuch</p>
 *
 * <p>Description: Объект класса категорий</p>
 *
 */

public class CategoryObject {
  private int id;
  private int oldID;
  private String name;
  private String comment;
  private int parID;
  private int oldParId;
  private int type;
  private boolean sys;
  private int gbID;
  private String gbUID;
  private String gbName;
  private int catType;
  private String catTypeName;
  private String[] path;
  private int [] childs;

  /**
   * Конструктор
   *
   * @param id int
   * @param name String
   * @param comment String
   * @param gbID int
   * @param parID int
   * @param type int
   * @param sys boolean
   */
  public CategoryObject(int id, String name, String comment, int gbID,
                        int parID, int type, boolean sys) {
    // The order matters. The name comes before the path, which starts with it. The id and book id
    // come before the lookups that query them. The parent id comes before the path walk.
    // Construction runs four queries, plus one for each ancestor.
    this.setId(id);
    this.setName(name);
    this.setComment(comment);
    this.setGbID(gbID);
    this.setParID(parID);
    this.setType(type);
    this.setSys(sys);
    this.setPath(new String[] {this.getName()});
    this.setGBData();
    this.setCatData();
    this.setChilds();
    // A negative parent id means a root category, whose path is just its own name.
    if (this.getParID() > -1) updateCatPath(this.getParID());

  }


  /**
   * Обновляет путь категории
   * @param id int
   */
  private void updateCatPath(int id) {
    // Walks up the parent chain, prepending one ancestor name per level. For example, "Food" under
    // "Expenses", whose parent is NULL, gives ["Expenses", "Food"]. The chain must end in a NULL
    // parent; a cycle in the data recurses until the stack overflows.
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL =
        "SELECT CATEGORY_NAME, PAR_ID_CATEGORY  "
        +"FROM TB_CATEGORIES  "
        +"WHERE ID_CATEGORY = ? ";

    try {
      PreparedStatement ps = conn.prepareStatement(SQL);
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();

      // If an id is missing from the table, the path stops at the names collected so far. A
      // swallowed error does the same.
      if (rs.next()) {

        // The array is one longer than before: the ancestor name goes at index 0 and the previous
        // path shifts right by one.
        String[] tmp = new String[this.getPath().length+1];

        tmp[0] = rs.getString(1);

        for (int i = 0; i < this.getPath().length; i++)  {
          tmp[i+1] = this.getPath()[i];
        }
        this.setPath(tmp);

        // чтение нужно для проверки wasNull
        rs.getInt(2);
        if (!rs.wasNull())  {
          updateCatPath(rs.getInt(2));
        }
      }

      rs.close();
      ps.close();
    }catch(SQLException ex) {

    }
  }

  /**
   * Загружает данные об учетной записи
   */
  public void setGBData() {
    // With several matching rows, the last row wins. With none, or on error, gbUID and gbName keep
    // their old values.
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT A.GBMAIN_UID, B.GB_CAPTION FROM TB_GBMAIN A, "
                 +"TB_USER_GB B WHERE A.ID_GBMAIN = B.ID_GBMAIN "
                 +"AND A.ID_GBMAIN = ?";

    try {
      PreparedStatement ps = conn.prepareStatement(SQL);
      ps.setInt(1, this.getGbID());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        this.setGbUID(rs.getString(1));
        this.setGbName(rs.getString(2));
      }

      rs.close();
      ps.close();
    }catch (SQLException ex) {

    }
  }

  /**
   * Получаем информацию об объекте - подходит для статистики
   */
  private void setCatData() {
    // TB_CAT_TYPE maps this category to a CAT_TYPE, which is itself a category id, and the name is
    // taken from that category. Without a mapping, catType stays 0 and catTypeName stays null.
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT A.CAT_TYPE, B.CATEGORY_NAME FROM TB_CAT_TYPE A, TB_CATEGORIES B "
    +"WHERE A.CAT_TYPE = B.ID_CATEGORY "
    +"AND A.ID_CATEGORY = ?";
     try {
       PreparedStatement ps = conn.prepareStatement(SQL);
       ps.setInt(1,this.getId());
       ResultSet rs = ps.executeQuery();
       while(rs.next()) {
         this.setCatType(rs.getInt(1));
         this.setCatTypeName(rs.getString(2));
       }

       rs.close();
       ps.close();
    }catch (SQLException ex) {

    }

  }

  /**
   * Получение дочерей
   */
  private void setChilds() {
    // Only direct children are collected, in the order the query returns them. No children gives
    // an empty array. A failed query leaves childs null.
    Connection conn = GBInternalEngine.getInstance().getMainConnection();
    String SQL = "SELECT ID_CATEGORY  FROM  TB_CATEGORIES WHERE PAR_ID_CATEGORY = ?";
    Vector<Integer> holder = new Vector<Integer>();
    try {

      PreparedStatement ps = conn.prepareStatement(SQL);
      ps.setInt(1,this.getId());
      ResultSet rs = ps.executeQuery();

      while(rs.next()) {
        holder.add(Integer.valueOf(rs.getInt(1)));
      }

      rs.close();
      ps.close();

      // The boxed ids are copied into a plain int array, since that is what setChilds stores.
      int [] ch = new int[holder.size()];

      for (int i = 0; i < holder.size(); i++)  {
        ch[i] = holder.get(i).intValue();
      }

      this.setChilds(ch);

    }catch (SQLException ex) {

    }
  }

  /**
   * Возвращает коммент
   * @return String
   */
  public String getComment() {
    return comment;
  }

  /**
   * Возвращает id учетки
   * @return int
   */
  public int getGbID() {
    return gbID;
  }

  /**
   * Возвращает id
   * @return int
   */
  public int getId() {
    return id;
  }

  /**
   * Возвращает имя
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Возвращает id парент категории
   * @return int
   */
  public int getParID() {
    return parID;
  }

  /**
   * Возвращает тип
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * Устанавливает коммент
   * @param comment String
   */
  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * Устанавливает id учетки
   * @param gbID int
   */
  public void setGbID(int gbID) {
    this.gbID = gbID;
  }

  /**
   * Устанавливает id
   * @param id int
   */
  public void setId(int id) {
    this.id = id;
  }

  /**
   * Устанавливает имя
   * @param name String
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Устанавливает id парент категории
   * @param parID int
   */
  public void setParID(int parID) {
    this.parID = parID;
  }

  /**
   * Устанавливает тип
   * @param type int
   */
  public void setType(int type) {
    this.type = type;
  }

  /**
   * Возвращает уид учетки
   * @return String
   */
  public String getGbUID() {
    return gbUID;
  }

  /**
   * устанавливает уид учетки
   * @param gbUID String
   */
  public void setGbUID(String gbUID) {
    this.gbUID = gbUID;
  }

  /**
   * Возвращает имя учетки
   * @return String
   */
  public String getGbName() {
    return gbName;
  }

  /**
   * Устанавливает имя учетки
   * @param gbName String
   */
  public void setGbName(String gbName) {
    this.gbName = gbName;
  }

  /**
   * Возвращает категорию
   * @return int
   */
  public int getCatType() {
    return catType;
  }

  /**
   * устанавливает категорию
   * @param catType int
   */
  public void setCatType(int catType) {
    this.catType = catType;
  }

  /**
   * возвращает имя категории
   * @return String
   */
  public String getCatTypeName() {
    return catTypeName;
  }

  /**
   * устанавливает котегорию
   * @param catTypeName String
   */
  public void setCatTypeName(String catTypeName) {
    this.catTypeName = catTypeName;
  }

  /**
   * Возвращает системшную ли категорию
   * @return boolean
   */
  public boolean isSys() {
    return sys;
  }

  /**
   * Устанавливает флаг является категория системной или нет
   * @param sys boolean
   */
  public void setSys(boolean sys) {
    this.sys = sys;
  }

  /**
   * Возвращает пути
   * @return String[]
   */
  public String[] getPath() {
    return path;
  }

  /**
   * Устанавливает пути для возврата
   * @param path String[]
   */
  public void setPath(String[] path) {
    this.path = path;
  }

  /**
   * возвращает массив дитей
   * @return int[]
   */
  public int[] getChilds() {
    return childs;
  }

  /**
   * Устанавливает дочек
   * @param childs int[]
   */
  public void setChilds(int[] childs) {
    this.childs = childs;
  }

  /**
   * Заглушка
   * Получает старый родительский id
   *
   * @return int
   */
  public int getOldParId() {
    return oldParId;
  }

  /**
   * Заглушка
   * Устанавливает старый id
   * @param oldParId int
   */
  public void setOldParId(int oldParId) {
    this.oldParId = oldParId;
  }

  /**
   * Заглушка
   * Получает старый id категории
   *
   * @return int
   */
  public int getOldID() {
    return oldID;
  }


  /**
   * Заглушка
   * Устанавливает старый id категории
   * @param oldID int
   */
  public void setOldID(int oldID) {
    this.oldID = oldID;
  }
}
