package com.pa.fw.server.dao;

import java.sql.Connection;

/**
 * Each connection from getConnection goes back through releaseConnection on the same provider.
 */
public interface NativeConnectionProvider {
	
	/** 
	 * <P>
	 * provide a connection.
	 * </P>
	 * 
	 * @return {@link java.sql.Connection}
	 *  
	 */
	public Connection getConnection();
	
	/** 
	 * <P>
	 * release connection from connection provider.
	 * </P>
	 * 
	 * @param c {@link java.sql.Connection}
	 * 
	 */
	public void releaseConnection(Connection c);
	
	/** 
	 * <P>
	 * execute the selectQuerySql.
	 * </P>
	 * 
	 * @param selectQuerySql the query to execute
	 * 
	 * @return {@link NativeResultSetWrapper}
	 * 
	 */
	public NativeResultSetWrapper executeNativeQuery(String selectQuerySql);
}
