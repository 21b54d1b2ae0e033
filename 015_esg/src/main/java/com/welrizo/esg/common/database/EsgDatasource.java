/*
 * Hands out database connections from a DBCP BasicDataSource, but only after checking the database
 * version, and returns accepted ones wrapped in EsgConnection. The pool can be swapped at runtime.
 * resetDatasource rebuilds it from the properties under the JNDI entry esgConfigFileHome and may
 * rebuild it again from the qlog settings. resetPemDatasource rebuilds it from a supplied map.
 * Checkouts and swaps share one lock object and a reset flag, so a checkout never reads the pool
 * reference in the middle of a swap. The other DataSource methods pass straight through to
 * whichever pool is current.
 */
package com.welrizo.esg.common.database;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.DatabaseVersionUtils;
import com.welrizo.esg.utils.JndiAdminUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.tomcat.dbcp.dbcp.BasicDataSource;
import org.apache.tomcat.dbcp.dbcp.BasicDataSourceFactory;

public class EsgDatasource implements DataSource {

	/**
	 * The pool in use, replaced only inside the lock by the reset methods; it stays null after the
	 * no-arg constructor until setDatasource is called, and getConnection dereferences it without
	 * a check.
	 */
	private BasicDataSource datasource;
	/**
	 * Monitor shared by getConnection and the reset methods; it orders reading the pool reference
	 * against swapping it, and waiting callers park on it.
	 */
	private final Object lock = new Object();
	private static Logger logger = Logger.getLogger(EsgDatasource.class);
	/**
	 * True only while a reset holds the lock; it is cleared, and waiters are notified, whether the
	 * rebuild succeeded or not.
	 */
	private boolean reset = false;
	/**
	 * When true, pools built by resetDatasource get maxWait -1, which in DBCP means a borrower
	 * waits without limit for a free connection.
	 */
	private boolean longTerm=false;
	

	private ConnectionInfoLogServer connectionInfoLogServer;
	
	

	public EsgDatasource(BasicDataSource datasource) {
		this.datasource = datasource;
	}

	public EsgDatasource() {

	}

	@Override
	public Connection getConnection() throws SQLException {
		Connection conn;
		BasicDataSource ds;
		// Reading the pool and borrowing from it happen under one lock, so a swap cannot close the
		// pool between those two steps.
		synchronized (lock) {
			// Waits in one-second slices while a reset is flagged; wait releases the lock so the
			// resetting thread can finish.
			while (reset) {
				try {
					lock.wait(1000);
				} catch (InterruptedException e) {
					logger.error(e,e);
					e.printStackTrace();
				}
			}
			ds = datasource;
			conn = ds.getConnection();
		}
		logger.debug("try to get connection from esg datasource"+ds.getUrl());
		String dbVersion=null;
		try {
			if(conn!=null){
				// A non-null, non-empty result is taken as matching versions; null or empty
				// rejects the connection.
				dbVersion = DatabaseVersionUtils.testDatabaseVersion(conn);
				if(dbVersion!=null&&!dbVersion.equals("")){
					logger.debug("the version of logdb and manager is equal");
					logger.debug(" datasource url is "+ds.getUrl());
					logger.debug("get connection from esg datasource .connection hashcode is " + conn.hashCode());
					// The accepted connection is returned wrapped together with the pool it was
					// borrowed from.
					EsgConnection esgConn = new EsgConnection();
					esgConn.setConn(conn);
					esgConn.setDs(ds);
					return esgConn;
				}else{
					logger.error(" this version of esg manager and log db isn't equal , so don't allow connect database.");
					// Records the mismatch on the factory, then closes the connection instead of
					// handing it out.
					CurrentEsgFactory.setHaveDbVersionError(true);
					conn.close();
					// The handler below catches this exception and rethrows it as a new
					// SQLException with the same message.
					throw new SQLException("DB VERSION IS DIFFER FROM ESG MANAGER");
				}
				
			}else{
				logger.warn("fail to get connection");
			}
		} catch (Exception e) {
			logger.error(e,e);
			logger.error("error to get database version from database "+e.getStackTrace());
			conn.close();
			dbVersion="";
			throw new SQLException(e.getMessage(), e);
		}
		// Reached only when the pool returned null, so the caller receives null.
		return conn;
	}

	@Override
	public Connection getConnection(String username, String password)
			throws SQLException {
		// Borrows straight from the current pool, without the lock, the reset wait or the version
		// check.
		return datasource.getConnection(username, password);
	}

	/**
	 * These delegate to whichever pool is current at call time and do not take the lock.
	 */
	@Override
	public PrintWriter getLogWriter() throws SQLException {

		return datasource.getLogWriter();
	}

	@Override
	public int getLoginTimeout() throws SQLException {

		return datasource.getLoginTimeout();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		datasource.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		datasource.setLoginTimeout(seconds);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return true;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	public void setDatasource(BasicDataSource datasource) {
		this.datasource = datasource;
	}

	public BasicDataSource getDatasource() {
		return datasource;
	}

	/**
	 * Rebuilds the pool from the config under esgConfigFileHome. The old pool is closed after the
	 * new one is created. Failures are logged, the old pool is kept, the flag is cleared anyway,
	 * and the result is false.
	 */
	public boolean resetDatasource() {
		boolean result = true;
		synchronized (lock) {
			reset = true;
			try {
				// The config directory is looked up from JNDI on each reset, so a changed entry
				// takes effect at the next call.
				final String configFileHome = (String) JndiAdminUtil
						.getInitialContectVariable("java:comp/env/esgConfigFileHome");
				ConnectionInfoLogServer connectionInfoLogServer = new ConnectionInfoLogServer(
						configFileHome,longTerm,false);
				Properties conectionInfo = connectionInfoLogServer
						.getConnectionInfoProperties();
				// The new pool is built before the old one is closed; if building throws, the
				// field still refers to the old pool.
				BasicDataSource oldDatasource = datasource;
				datasource = (BasicDataSource) BasicDataSourceFactory
						.createDataSource(conectionInfo);
				if(longTerm){
					datasource.setMaxWait(-1);
				}
				oldDatasource.close();
				// When the qlog settings come from the log database, resetQLogDatabase rebuilds
				// the pool once more and replaces the one just built.
				if(qdDatasourceNeedReset()){
					resetQLogDatabase(configFileHome);
				}
			} catch (Exception e) {
				result = false;
				logger.error(e,e);
				e.printStackTrace();
			}
			
			// Runs after success or failure, so callers waiting in getConnection are released
			// either way.
			reset = false;
			lock.notifyAll();
		}

		return result;
	}

	/**
	 * Called only from resetDatasource, inside the lock; it swaps the same field using
	 * ConnectionInfoLogServer with its third argument true, and because failures are only logged,
	 * resetDatasource still reports success.
	 */
	private void resetQLogDatabase(final String configFileHome) {
		try {
				ConnectionInfoLogServer connectionInfoLogServer = new ConnectionInfoLogServer(
					configFileHome,longTerm,true);
				Properties conectionInfo = connectionInfoLogServer
						.getConnectionInfoProperties();
				BasicDataSource oldDatasource = datasource;
				datasource = (BasicDataSource) BasicDataSourceFactory
						.createDataSource(conectionInfo);
				oldDatasource.close();
				if(longTerm){
					datasource.setMaxWait(-1);
				}
			} catch (Exception e) {
				logger.error(e,e);
				e.printStackTrace();
			}
	}

	
	/**
	 * Returns true only when db_info_file.properties exists in the config directory and has no
	 * value for Constants.q_db_ip; a missing file or a read failure is logged and yields false.
	 */
	private boolean qdDatasourceNeedReset() {
		boolean result=false;
		final String configFileHome = (String) JndiAdminUtil
				.getInitialContectVariable("java:comp/env/esgConfigFileHome");
		String db_info_file = configFileHome + File.separator
				+ "db_info_file.properties";
		File dbFile = new File(db_info_file);
		
		InputStream in=null;
		try {
			if (dbFile.exists()) {
				Properties props=new Properties();
				in= new BufferedInputStream(new FileInputStream(dbFile));
				props.load(in);
				
				if(props!=null){
					if(props.getProperty(Constants.q_db_ip)!=null){
						logger.info("qlog database configuration seperately. no need to reset datasource.");
						result=false;
					}else{
						logger.info("qlog database configuration from log database. need to reset datasource.");
						result=true;
					}
				}
				
			} else {
				logger.warn("can't find db config file" + db_info_file);
				throw new Exception("can't find db config file");
			}
		} catch (Exception e) {
			logger.error(e,e);
			e.printStackTrace();
		}finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					logger.error(e,e);
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Same swap as resetDatasource, but it builds from the given map instead of the config file
	 * and skips the long-term wait setting. It returns false when the pool cannot be rebuilt.
	 */
	public boolean resetPemDatasource(Map<String,String> connectionMap,boolean qdDatasource) {
		boolean result = true;
		synchronized (lock) {
			reset = true;
			try {
				// Uses the supplied map and passes qdDatasource through; unlike resetDatasource,
				// no qlog follow-up rebuild is done.
				ConnectionInfo connectionInfoLogServer = new ConnectionInfoLogServer(
						connectionMap,qdDatasource);
				Properties conectionInfo = connectionInfoLogServer
						.getConnectionInfoProperties();
				BasicDataSource oldDatasource = datasource;
				datasource = (BasicDataSource) BasicDataSourceFactory
						.createDataSource(conectionInfo);
				oldDatasource.close();
			} catch (Exception e) {
				result = false;
				logger.error(e,e);
				e.printStackTrace();
			}
			reset = false;
			lock.notifyAll();
		}
		return result;
	}

	public boolean isLongTerm() {
		return longTerm;
	}

	/**
	 * Affects only pools built by later calls to resetDatasource; the current pool and
	 * resetPemDatasource ignore it.
	 */
	public void setLongTerm(boolean longTerm) {
		this.longTerm = longTerm;
	}

	@Override
	public java.util.logging.Logger getParentLogger()
			throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("Not supported by EsgDataSource");
	}
	

}
