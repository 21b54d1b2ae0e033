/*
 * Checks a JDBC connection's metadata for a table and builds the schema from a classpath SQL
 * script when the REPORTFILE table is missing. The connection is given once at construction and
 * shared by every instance method. createCoreDB calls tableNotExists, which inverts tableExists,
 * and only on a miss calls runScript. Metadata and script failures are logged and rethrown as
 * IllegalStateException, so callers see an unchecked exception rather than SQLException or
 * IOException.
 */
package com.welrizo.db;

import com.ibatis.common.jdbc.ScriptRunner;
import com.ibatis.common.resources.Resources;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DBUtils {
  public Logger logger = Logger.getLogger(DBUtils.class);
  private Connection connection;

  public DBUtils(Connection connection) {
    this.connection = connection;
  }

  public boolean tableExists(String tableName) {
    if (StringUtils.isEmpty(tableName)) {
      return false;
    }
    DatabaseMetaData metadata = null;
    ResultSet result = null;
    String[] names = {"TABLE"};
    try {
      metadata = connection.getMetaData();
      // Only schema APP is searched; the null catalog and null table pattern match every table
      // there, so the loop below finds the name itself.
      result = metadata.getTables(null, "APP", null, names);
      String currentTable;
      // Walks the rows until one matches, ignoring case: asking for "reportfile" finds a row named
      // REPORTFILE and returns true, while running out of rows returns false.
      do {
        if (!result.next()) {
          return false;
        }
        currentTable = result.getString("TABLE_NAME");
      } while (!tableName.equalsIgnoreCase(currentTable));
      return true;
    } catch (SQLException e) {
      logger.error(e, e);
      throw new IllegalStateException("Could not read table metadata for " + tableName, e);
    } finally {
      // The result set is closed on every exit, including the early returns inside the loop.
      GenericObjectCloseUtil.close(result);
    }
  }


  public boolean tableNotExists(String tableName) {
    return !tableExists(tableName);
  }

  public void createCoreDB() {
    String tableName = "REPORTFILE";
    if (tableNotExists(tableName)) {
      runScript();
    }
  }


  public void runScript() {

    ScriptRunner runner = new ScriptRunner(connection, true, true);
    Reader reader = null;
    try {
      // The script is looked up on the classpath under sql/schema.sql, not on the file system.
      reader = Resources.getResourceAsReader("sql/schema.sql");
      runner.runScript(reader);
    } catch (IOException e) {
      logger.error(e, e);
      e.printStackTrace();
      throw new IllegalStateException("Could not read schema script", e);
    } catch (SQLException e) {
      logger.error(e, e);
      e.printStackTrace();
      throw new IllegalStateException("Schema script failed", e);
    } finally {
      GenericObjectCloseUtil.close(reader);
    }
  }

  /**
   * Prints the stack trace of e and returns the code, state and message
   * of the last SQLException chained to it.
   *
   * @param e - the SQLException to print the stack trace for
   */
  public static String logSQLState(SQLException e) {
    e.printStackTrace();
    String errors = null;
    while (e != null) {
      // Each pass overwrites errors instead of appending to it, which is why only the final link
      // of the chain is returned.
      errors = "SQLCode: " + e.getErrorCode();
      errors += "\nSQLState: " + e.getSQLState();
      errors += "\nSQLMessage: " + e.getMessage();
      e = e.getNextException();
    }
    return errors;
  }

}
