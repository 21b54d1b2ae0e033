/*
 * Declares the data-access operations behind the log database service. It mirrors the service
 * interface almost one for one, but most methods drop the UserContext parameter, which is kept
 * only on the set and verify methods. It also declares saveLogServerInfoToConfig, which returns a
 * ConfigResponse and has no counterpart on the service interface, so the service methods shown
 * never reach it.
 */
package com.welrizo.esg.server.log.database.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * Extending BaseDAO means implementations must also satisfy that base contract, in addition to
 * these log database operations.
 */
public interface LogDatabaseDAO extends BaseDAO {
	
	public int setLogDatabase(LogDatabaseDTO logDatabaseDTO, UserContext userContext);
		
	public int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO, UserContext userContext);


	public int setLogDatabase(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext userContext);
    
    
	public int setLogServer(LogDatabaseDTO logDatabaseDTO, UserContext userContext);

	public int setLogServer(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext context);

	public int verifyLogServerAndPort(LogDatabaseDTO dto, UserContext context);

	public int verifyLogDatabase(LogDatabaseDTO dto, UserContext context);
    
	/**
	 * Takes only the real path, since the service drops the caller's context before calling here.
	 */
	public void intLogDatabase(String ServletContextRealPath);  
	
    public ResultSet executeQuery(String strSQL);
    
    public boolean executeUpdate(String strSQL); 
    
    public boolean doesLogDatabaseExist() throws SQLException;

	int executeProcedureWithResult(String strSQL);

	/**
	 * Both existence checks declare SQLException, so a database failure can reach the caller as an
	 * exception instead of as a boolean result.
	 */
	public boolean tableExists( String linkedServer, String linkedDatabase, String tableName)throws SQLException;
    
    public boolean procedureExists(String linkedServer, String linkedDatabase, String procedureName)throws SQLException;

    public ResultSet getMetaDataTables();   
    
    public String[] getAllDatabaseNames();
    
    public boolean createLogDatabase(String ServletContextRealPath);
    
    public boolean executeSqlScript(String ServletContextRealPath, String strFilename);
    
    public Connection getConnection()throws SQLException;
       
    public void close(Connection conn);
    
    public void close(ResultSet rset);
    
    public void close(Statement stmt);
    
    public void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO)throws Exception;
    
    /**
     * Unlike saveLogDatabaseInfoToConfig, this returns a ConfigResponse, which gives the caller a
     * result object for the saved server settings.
     */
    public ConfigResponse saveLogServerInfoToConfig(LogDatabaseDTO logDatabaseDTO)throws Exception;
    
    public LogDatabaseDTO getLogDatabaseFromConfig();
    
    public LogDatabaseDTO getQLogDatabaseFromConfig();
    
    public void resetPemDatabase(Map<String, String> connectionMap);

}
