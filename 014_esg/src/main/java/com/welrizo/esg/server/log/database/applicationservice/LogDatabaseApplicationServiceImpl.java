/*
 * Implements the log database service as a thin pass-through. Each method except
 * createLogDatabase, which returns false directly, forwards to the injected LogDatabaseDAO and
 * returns its result unchanged, with no checks, caching or exception handling of its own. The
 * UserContext reaches the DAO only for the set and verify methods; elsewhere it is accepted to
 * satisfy the interface and then dropped. The DAO must be injected before any call.
 */
package com.welrizo.esg.server.log.database.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.server.log.database.dao.LogDatabaseDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class LogDatabaseApplicationServiceImpl implements LogDatabaseApplicationService {
	/**
	 * The single collaborator, set through setter injection. Most methods read it through
	 * getLogDatabaseDAO, while resetPemDatabase and setLogDatabaseForFirstPage read the field
	 * directly, which reaches the same object.
	 */
	private LogDatabaseDAO logDatabaseDAO;

	public LogDatabaseDAO getLogDatabaseDAO() {
		return logDatabaseDAO;
	}

	public void setLogDatabaseDAO(LogDatabaseDAO logDatabaseDAO) {
		this.logDatabaseDAO = logDatabaseDAO;
	}
	
	/**
	 * The three close overloads hand the resource to the DAO's matching overload. The context
	 * argument plays no part in closing.
	 */
	public void close(Connection conn, UserContext userContext)
	{
		getLogDatabaseDAO().close(conn);
	}
	
	
	
	public void close(ResultSet rset, UserContext userContext)
	{
		getLogDatabaseDAO().close(rset);
	}

	
	
	public void close(Statement stmt, UserContext userContext)
	{
		getLogDatabaseDAO().close(stmt); 
	}

	
	
	public boolean createLogDatabase(String ServletContextRealPath,UserContext userContext)
	{
		return false;
	}

	
	
	/**
	 * Any SQLException from the DAO propagates unchanged to the caller, as the throws clause
	 * allows. tableExists and procedureExists behave the same way.
	 */
	public boolean doesLogDatabaseExist(UserContext userContext)throws SQLException 
	{
		return getLogDatabaseDAO().doesLogDatabaseExist();
	}	

	@Override
	public int executeProcedureWithResult(String strSQL,UserContext userContext)
	{
		return getLogDatabaseDAO().executeProcedureWithResult(strSQL);
	}

	
	
	/**
	 * The result set comes straight from the DAO, and this class keeps no reference to it, so
	 * closing it is left to whoever called.
	 */
	public ResultSet executeQuery(String strSQL,UserContext userContext) 
	{
		return getLogDatabaseDAO().executeQuery(strSQL);
	}

	
	
	public boolean executeSqlScript(String ServletContextRealPath, String strFilename,UserContext userContext) 
	{
		return getLogDatabaseDAO().executeSqlScript(ServletContextRealPath, strFilename);
	}

	
	
	public boolean executeUpdate(String strSQL,UserContext userContext)
	{
		return getLogDatabaseDAO().executeUpdate(strSQL);
	}

	
	
	public String[] getAllDatabaseNames(UserContext userContext) 
	{
		return getLogDatabaseDAO().getAllDatabaseNames();
	}

	
	
	public Connection getConnection(UserContext userContext)throws SQLException 
	{
		return getLogDatabaseDAO().getConnection();
	}

	
	
	public ResultSet getMetaDataTables(UserContext userContext) 
	{
		return getLogDatabaseDAO().getMetaDataTables();
	}

	
	
	/**
	 * Only the real path is passed on, so the DAO can resolve files under the web application
	 * root. The context is not forwarded.
	 */
	public void intLogDatabase(String ServletContextRealPath,UserContext userContext) 
	{
		getLogDatabaseDAO().intLogDatabase(ServletContextRealPath);
	}

	
	
	public boolean procedureExists(String linkedServer, String linkedDatabase, String procedureName, UserContext userContext)throws SQLException 
	{
		return getLogDatabaseDAO().procedureExists(linkedServer, linkedDatabase, procedureName);
	}

	
	
	/**
	 * Unlike the query helpers, the set and verify methods pass the UserContext down, so the DAO
	 * sees the caller's context for these operations. The int status is returned exactly as the
	 * DAO produced it.
	 */
	public int setLogDatabase(LogDatabaseDTO logDatabaseDTO, UserContext userContext) 
	{
		return getLogDatabaseDAO().setLogDatabase(logDatabaseDTO,userContext);
	}

	
	
	public int setLogDatabase(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext userContext) 
	{
		return getLogDatabaseDAO().setLogDatabase(ServletContextRealPath,logDatabaseDTO,userContext);
	}

	public int setLogServer(LogDatabaseDTO logDatabaseDTO, UserContext userContext)
	{
		return getLogDatabaseDAO().setLogServer(logDatabaseDTO,userContext);
	}

	public int verifyLogServerAndPort(LogDatabaseDTO dto, UserContext context) 
	{
		return getLogDatabaseDAO().verifyLogServerAndPort(dto,context);
	}

	public int verifyLogDatabase(LogDatabaseDTO dto, UserContext context)
	{
		return getLogDatabaseDAO().verifyLogDatabase(dto,context);
	}
	@Override
	public int setLogServer(String ServletContextRealPath,LogDatabaseDTO logDatabaseDTO, UserContext context) {
		return getLogDatabaseDAO().setLogServer(ServletContextRealPath,logDatabaseDTO, context);
	}

	

	
	

	
	
	public boolean tableExists(String linkedServer, String linkedDatabase, String tableName, UserContext userContext) throws SQLException
	{
		return getLogDatabaseDAO().tableExists(linkedServer, linkedDatabase, tableName);
	}

	/**
	 * Nothing is caught here. Any exception the DAO raises while saving reaches the caller, in
	 * line with the declared throws Exception.
	 */
	@Override
	public void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO,
			UserContext userContext)throws Exception{
		 getLogDatabaseDAO().saveLogDatabaseInfoToConfig(logDatabaseDTO);
		
	}

	@Override
	public LogDatabaseDTO getLogDatabaseFromConfig(UserContext userContext) {
		
		return getLogDatabaseDAO().getLogDatabaseFromConfig();
	}

	@Override
	public LogDatabaseDTO getQLogDatabaseFromConfig(UserContext userContext) {
		return  getLogDatabaseDAO().getQLogDatabaseFromConfig();
	}

	/**
	 * The only method without a UserContext; the connection map goes straight to the DAO.
	 */
	@Override
	public void resetPemDatabase(Map<String, String> connectionMap) {
		  logDatabaseDAO.resetPemDatabase(connectionMap);
		
	}

	public int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO,
			UserContext userContext) {
		return logDatabaseDAO.setLogDatabaseForFirstPage(logDatabaseDTO,userContext);
	}
}
