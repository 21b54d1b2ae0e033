/*
 * Declares the service-layer operations for the log database: choosing a log database or log
 * server, verifying those settings, running SQL and script files, checking whether tables and
 * procedures exist, handing out JDBC connections and result sets, and reading or saving the
 * database settings in configuration. Every method except resetPemDatabase takes a UserContext.
 * The overloads that take ServletContextRealPath give the operation a file-system root, which
 * executeSqlScript uses together with a file name.
 */
package com.welrizo.esg.server.log.database.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring treats this interface-level annotation as the default for every method. When the bean is
 * proxied, each call runs in a read-only transaction unless an implementation declares otherwise,
 * and that includes the update and set methods.
 */
@Transactional(readOnly = true)
public interface LogDatabaseApplicationService {

	public int setLogDatabase(LogDatabaseDTO logDatabaseDTO, UserContext userContext);	

	public int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO, UserContext userContext);

	/**
	 * The path-taking overloads of setLogDatabase and setLogServer carry the web application's
	 * real path alongside the settings, so the work below can reach files under that root.
	 */
	public int setLogDatabase(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext userContext);
    
    public int setLogServer(LogDatabaseDTO logDatabaseDTO, UserContext userContext);

	public int setLogServer(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext context);

	public int verifyLogServerAndPort(LogDatabaseDTO dto, UserContext context);

	public int verifyLogDatabase(LogDatabaseDTO dto, UserContext context);	  
    
	public void intLogDatabase(String ServletContextRealPath,UserContext userContext); 
    
    /**
     * Returns a JDBC ResultSet, not a list of rows. Nothing in this interface closes it on the
     * caller's behalf, so the close overloads below are the way to release it.
     */
    public ResultSet executeQuery(String strSQL,UserContext userContext);
    
    public boolean executeUpdate(String strSQL,UserContext userContext); 
    
    public boolean doesLogDatabaseExist(UserContext userContext) throws SQLException;

	int executeProcedureWithResult(String strSQL, UserContext userContext);

	public boolean tableExists( String linkedServer, String linkedDatabase, String tableName,UserContext userContext)throws SQLException;
    
    public boolean procedureExists(String linkedServer, String linkedDatabase, String procedureName,UserContext userContext)throws SQLException;

    public ResultSet getMetaDataTables(UserContext userContext);   
    
    public String[] getAllDatabaseNames(UserContext userContext);
    
    public boolean createLogDatabase(String ServletContextRealPath,UserContext userContext);
    
    public boolean executeSqlScript(String ServletContextRealPath, String strFilename,UserContext userContext);
    
    /**
     * The service keeps no record of connections handed out here, so each one should be paired
     * with close(Connection, UserContext).
     */
    public Connection getConnection(UserContext userContext)throws SQLException;
       
    public void close(Connection conn, UserContext userContext);
    
    public void close(ResultSet rset, UserContext userContext);
    
    public void close(Statement stmt, UserContext userContext);
    
    /**
     * Declares a plain Exception, so callers must handle any failure raised while writing the
     * settings.
     */
    public void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO, UserContext userContext)throws Exception;
    
    public LogDatabaseDTO getLogDatabaseFromConfig(UserContext userContext);
    
    public LogDatabaseDTO getQLogDatabaseFromConfig(UserContext userContext);
    
    public void resetPemDatabase(Map<String, String> connectionMap);
}
