/*
 * Declares the operations callers reach through the facade for the log database: storing and
 * verifying its server and database settings, checking whether the database, a table or a
 * procedure exists, running SQL, procedures and scripts, creating a database, and reading or
 * writing those settings in configuration. Every method except resetPemDatabase takes the caller's
 * UserContext. The JDBC objects it hands back, such as a Connection or ResultSet, come with
 * matching close overloads.
 */
package com.welrizo.esg.common.log.database.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

@Facade
public interface LogDatabaseFacade {
    int setLogDatabase(LogDatabaseDTO logDatabaseDTO, UserContext userContext);
    
    int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO, UserContext userContext);

    /**
     * Overload that also takes a systemTypeId alongside the settings.
     */
    int setLogDatabase(String systemTypeId,
            LogDatabaseDTO logDatabaseDTO, UserContext userContext);

    int setLogServer(LogDatabaseDTO logDatabaseDTO, UserContext userContext);

    int setLogServer(String systemTypeId, LogDatabaseDTO logDatabaseDTO,
            UserContext userContext);

    int verifyLogServerAndPort(LogDatabaseDTO logDatabaseDTO,
            UserContext userContext);

    int verifyLogDatabase(LogDatabaseDTO logDatabaseDTO,
            UserContext userContext);

    void intLogDatabase(String systemId, UserContext userContext);

    /**
     * Returns a JDBC ResultSet rather than copied rows, so the caller holds it until passing it to
     * close(ResultSet, UserContext).
     */
    ResultSet executeQuery(String sql, UserContext userContext);

    boolean executeUpdate(String sql, UserContext userContext);

    /**
     * The existence checks and getConnection may throw SQLException, while most other methods
     * declare no checked exception and report through their return value.
     */
    boolean doesLogDatabaseExist(UserContext userContext) throws SQLException;

    int executeProcedureWithResult(String query, UserContext userContext);

    boolean tableExists(String logDatabaseName, String ownerName,
            String tableName, UserContext userContext) throws SQLException;

    boolean procedureExists(String logDatabaseName, String ownerName,
            String procedureName, UserContext userContext) throws SQLException;

    ResultSet getMetaDataTables(UserContext userContext);

    String[] getAllDatabaseNames(UserContext userContext);

    boolean createLogDatabase(String databaseName, UserContext userContext);

    boolean executeSqlScript(String scriptName, String logDatabaseName,
            UserContext userContext);

    Connection getConnection(UserContext userContext) throws SQLException;

    void close(Connection connection, UserContext userContext);

    void close(ResultSet resultSet, UserContext userContext);

    void close(Statement statement, UserContext userContext);

	void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO,
			UserContext userContext)throws Exception;

	LogDatabaseDTO getLogDatabaseFromConfig(
			UserContext userContext);

	LogDatabaseDTO getQLogDatabaseFromConfig(
			UserContext userContext);
	
	public void resetPemDatabase(Map<String,String> configMap);
}
