/*
 * Blocks web application startup inside contextInitialized until a JNDI DataSource hands out a
 * connection or the retry budget runs out. Settings are servlet context init parameters named
 * after this class's fully qualified name followed by ".maxRetries", ".interval" or ".dsName".
 * Without a dsName it returns at once. The connection is opened only to prove the DataSource is
 * available and is closed immediately.
 */
package com.pa.fw.web.listeners;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Context listener that will wait for a Datasource to init.
 * Its parameters:
 * <ul>
 *     <li>dsName: name of the Datasource (without it there is no waiting)</li>
 *     <li>interval: how often should the method try to connect (default: 5 seconds)</li>
 *     <li>maxRetries: how many times should it try to connect (default 20 times)</li>
 * </ul>
 */
public class DataSourceWaiter implements ServletContextListener {

	private Logger logger = Logger.getLogger(DataSourceWaiter.class);

	/**
	 * Seconds to sleep between attempts.
	 */
	private int interval = 5;

	private String dsName;
	/**
	 * Counts only attempts that threw; the final log message reports this count.
	 */
	private int tries = 0;
    /**
     * set by default to be 20 retries
     */
	int maxRetry = 20;

	public String getDsName() {
		return dsName;
	}

	public int getInterval() {
		return interval;
	}

	public int getRetries() {
		return maxRetry;
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}

    /**
     * attempts to load an integer out of a servlet context init parameter
     */
    private int getIntParameter(int defaultValue, ServletContext servletContext, String initParamName){
        // A missing parameter is replaced by the default's text and parsed. Text that is not an
        // integer, such as "abc" or "5s", logs a warning and yields the default.
        String s = servletContext.getInitParameter(initParamName);
        try {
            if(s == null){
                if(logger.isInfoEnabled()){
                    logger.info(initParamName+" is not defined. Using default value.");
                }
               s = ""+defaultValue;
            }

            return Integer.valueOf(s);
        }catch(NumberFormatException e){
            logger.warn("Failed to load the '" + initParamName + "' servlet context init parameter. Not a number: " + s + ". Using default value.");
            return defaultValue;
        }
    }

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();

        String initParamName = DataSourceWaiter.class.getName()+".maxRetries";

        maxRetry = getIntParameter(maxRetry, context , initParamName);
        if(logger.isInfoEnabled()){
            logger.info("Max retries set to "+maxRetry);
        }

        initParamName = DataSourceWaiter.class.getName()+".interval";


        interval = getIntParameter(interval, context , initParamName);
        if(logger.isInfoEnabled()){
            logger.info("Max interval set to "+interval);
        }

        initParamName = DataSourceWaiter.class.getName()+".dsName";

		this.dsName = context.getInitParameter(initParamName);
		if(this.dsName == null || this.dsName.length() == 0){
			logger.warn("DataSource waiter didn't get a dsName, wouldn't wait to DataSource.");
			return;
		}else if(logger.isInfoEnabled()){
			logger.info("Will wait for DataSource named: "+this.dsName);
		}

        boolean firstTime = true;

		Connection c = null;
		try{
			// A maxRetry of 0 loops until a connection is obtained or the thread is interrupted.
			// With the defaults of 20 retries and 5 seconds, at most 20 failing attempts run with
			// 19 sleeps between them, about 95 seconds of waiting plus lookup time.
			while(tries<maxRetry || maxRetry==0){//maxRetry=0 means forever
                try{
                    // The first attempt runs immediately; only later attempts sleep first.
                    if(!firstTime) {
                        TimeUnit.SECONDS.sleep(interval);
                    }else{
                        firstTime = false;
                    }
                    // A new InitialContext and lookup on every attempt lets a binding that appears
                    // later be found.
                    InitialContext ic = new InitialContext();
                    DataSource ds = (DataSource) ic.lookup(this.dsName);
                    if (ds != null) {
                        c = ds.getConnection();
                        // we're done
                        break;
                    } //data source null
                }catch(InterruptedException e){
                    // Restores the interrupt flag for the container and stops waiting instead of
                    // retrying.
                    Thread.currentThread().interrupt();
                    logger.warn("Interrupted while waiting for DataSource " + this.dsName);
                    break;
                }catch(Exception e){
                    // Only exceptions use up the retry budget.
                    tries++;//next try

					logger.warn("Failed to connect to DataSource " + this.dsName + ". Reason: " + e.getMessage() + " : " + e.getStackTrace());
                }
			}
		}finally{
			try {
				if(logger.isInfoEnabled()){
					logger.info("Connected to data source "+this.dsName+"(after "+this.tries+" retries)");
				}
                // The connection is closed in the finally block because it was needed only to
                // prove the DataSource is reachable.
                if(c != null){
                    c.close();
                }
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
