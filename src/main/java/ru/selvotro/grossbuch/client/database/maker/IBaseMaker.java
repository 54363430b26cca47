/*
 * Defines one contract for building a database, failing with SQLException.
 */
package ru.selvotro.grossbuch.client.database.maker;

import java.sql.SQLException;


public interface IBaseMaker
{
  /**
   * Callers must handle SQLException, since implementations may report database failures through
   * it.
   */
  public void makeDataBase() throws SQLException;
}
