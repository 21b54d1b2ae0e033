/*
 * Passes log-database and log-server operations straight through to a LogDatabaseFacade, reached
 * through its getter. Unlike pages that read the context from the base class, every method here
 * takes the UserContext from the caller and forwards it unchanged. Integer and boolean results
 * come back from the facade as they are. Connections, statements and result sets obtained here are
 * handed back through the matching close overloads, so a caller that opens a resource through this
 * class should also release it through this class.
 */
package com.welrizo.esg.client.log.database.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.log.database.facade.LogDatabaseFacade;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LogDatabasePL<T> extends BasePL<T> {

	/**
	 * Injected through the setter; each method reaches it through getLogDatabaseFacade, so calling
	 * any of them before injection throws a NullPointerException.
	 */
	private LogDatabaseFacade logDatabaseFacade;

    public LogDatabaseFacade getLogDatabaseFacade() {
        return logDatabaseFacade;
    }

    public void setLogDatabaseFacade(LogDatabaseFacade logDatabaseFacade) {
        this.logDatabaseFacade = logDatabaseFacade;
    }

	/**
	 * The int result is the facade's status code, returned without being checked here.
	 */
	public int setLogDatabase(LogDatabaseDTO logDatabaseDTO, UserContext userContext){
		return getLogDatabaseFacade().setLogDatabase(logDatabaseDTO, userContext);
	}

	/**
	 * Separate facade entry point from setLogDatabase, kept for the first settings page; the
	 * arguments pass through unchanged.
	 */
	public int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO, UserContext userContext){
        return getLogDatabaseFacade().setLogDatabaseForFirstPage(logDatabaseDTO, userContext);
    }

	/**
	 * Overload that also forwards the servlet context's real path to the facade unchanged.
	 */
	public int setLogDatabase(String ServletContextRealPath, LogDatabaseDTO logDatabaseDTO, UserContext userContext) {
		return getLogDatabaseFacade().setLogDatabase(ServletContextRealPath,logDatabaseDTO, userContext);
	}
	
	/**
	 * Set the logging server
	 */
	public int setLogServer(LogDatabaseDTO logDatabaseDTO, UserContext userContext){
		return getLogDatabaseFacade().setLogServer(logDatabaseDTO, userContext);
	}

	/**
	 * Same as setLogServer above, with the servlet context's real path forwarded as well.
	 */
	public int setLogServer(String ServletContextRealPath, LogDatabaseDTO logDatabaseDTO, UserContext context) {
		return getLogDatabaseFacade().setLogServer(ServletContextRealPath, logDatabaseDTO, context);
	}
	/**
	 * Verify the logging server and its port
	 */
	public int verifyLogServerAndPort(LogDatabaseDTO logDatabaseDTO, UserContext context) {
		return getLogDatabaseFacade().verifyLogServerAndPort(logDatabaseDTO, context);
	}

	/**
	 * Verify log database connection
	 */
	public int verifyLogDatabase(LogDatabaseDTO dto, UserContext context) {
		return getLogDatabaseFacade().verifyLogDatabase(dto, context);
	}

	/**
	 * Forwards the real path so the facade can initialise the log database; no result is returned
	 * to the caller.
	 */
	public void intLogDatabase(String ServletContextRealPath, UserContext userContext) {
		getLogDatabaseFacade().intLogDatabase(ServletContextRealPath, userContext);
	}

	/**
	 * The returned ResultSet stays open; release it through close(ResultSet, UserContext) when
	 * done.
	 */
	public ResultSet executeQuery(String strSQL, UserContext userContext) {
		return getLogDatabaseFacade().executeQuery(strSQL, userContext);
	}

	public boolean executeUpdate(String strSQL, UserContext userContext) {
		return getLogDatabaseFacade().executeUpdate(strSQL, userContext);
	}		
	
	/**
	 * SQLException from the facade propagates to the caller instead of being caught here.
	 */
	public boolean doesLogDatabaseExist(UserContext userContext) throws SQLException {
		return getLogDatabaseFacade().doesLogDatabaseExist(userContext);
	}

	/**
	 * Returns the procedure's int result as the facade reports it.
	 */
	public int executeProcedureWithResult(String strSQL, UserContext userContext) {
		return getLogDatabaseFacade().executeProcedureWithResult(strSQL, userContext);
	}		

	/**
	 * The linked server and database select where the table is looked up; SQLException propagates.
	 */
	public boolean tableExists(String linkedServer, String linkedDatabase, String tableName, UserContext userContext) throws SQLException {
		return getLogDatabaseFacade().tableExists(linkedServer, linkedDatabase, tableName, userContext);
	}
	
	public boolean procedureExists(String linkedServer, String linkedDatabase, String procedureName, UserContext userContext) throws SQLException  {
		return getLogDatabaseFacade().procedureExists(linkedServer, linkedDatabase, procedureName, userContext);
	}

	/**
	 * Like executeQuery, the returned ResultSet must be released by the caller.
	 */
	public ResultSet getMetaDataTables(UserContext userContext) {
		return getLogDatabaseFacade().getMetaDataTables(userContext);
	}

	public String[] getAllDatabaseNames(UserContext userContext) {
		return getLogDatabaseFacade().getAllDatabaseNames(userContext);
	}
	
	/**
	 * Create the log database.
	 */
	public boolean createLogDatabase(String ServletContextRealPath, UserContext userContext) {
		return getLogDatabaseFacade().createLogDatabase(ServletContextRealPath, userContext);
	}
	
	public boolean executeSqlScript(String ServletContextRealPath, String strFilename, UserContext userContext) {
		return getLogDatabaseFacade().executeSqlScript(ServletContextRealPath, strFilename, userContext);
	}

	/**
	 * Pair every connection obtained here with close(Connection, UserContext).
	 */
	public Connection getConnection(UserContext userContext) throws SQLException {
		return getLogDatabaseFacade().getConnection(userContext);
	}

	/**
	 * The close overloads differ only by the resource type and all route to the facade.
	 */
	public void close(Connection conn, UserContext userContext) {
		getLogDatabaseFacade().close(conn, userContext);
	}

	public void close(ResultSet rset, UserContext userContext) {
		getLogDatabaseFacade().close(rset, userContext);
	}

	public void close(Statement stmt, UserContext userContext) {
		getLogDatabaseFacade().close(stmt, userContext);
	}

	/**
	 * Any Exception thrown while saving the configuration reaches the caller.
	 */
	public void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO, UserContext userContext) throws Exception {
		getLogDatabaseFacade().saveLogDatabaseInfoToConfig(logDatabaseDTO, userContext);
	}

	/**
	 * Reads the settings back as a DTO, the counterpart of saveLogDatabaseInfoToConfig.
	 */
	public LogDatabaseDTO getLogDatabaseFromConfig(UserContext userContext) {
		return getLogDatabaseFacade().getLogDatabaseFromConfig(userContext);
	}
}
