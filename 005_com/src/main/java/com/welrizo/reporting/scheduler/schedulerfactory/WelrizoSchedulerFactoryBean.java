/*
 * Starts a Quartz scheduler through Spring's factory bean, first checking that the database
 * described by a JNDI-named config file can be reached. If that check or the normal startup throws
 * anything, startup is rerun with properties loaded from the quartz properties file and no data
 * source; the log labels this case RAMStore. When the normal destroy fails, shutdown falls back to
 * an immediate scheduler shutdown. The data source manager must be injected before startup,
 * because the connection check uses it.
 */
package com.welrizo.reporting.scheduler.schedulerfactory;

import com.welrizo.esg.database.ConnectionInfo;
import com.welrizo.esg.database.ConnectionInfoLogServer;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.reporting.datasource.DataSourceManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public class WelrizoSchedulerFactoryBean extends SchedulerFactoryBean {


    private static Logger logger    = Logger
                                            .getLogger(WelrizoSchedulerFactoryBean.class);

    private String        PROPERTIES_FILE = "classpath:quartz/quartz.properties";

    private DataSourceManager dataSourceManager;

    private Map schedulerContextMap;

    @Override
    public void afterPropertiesSet() throws Exception {
        logger.info("Start");

        // Ends true whenever the fallback path ran, even if the fallback also failed; it only
        // feeds the final log line.
        Boolean isRamStore = null;

        try {
            // The check runs before super.afterPropertiesSet, so an unreachable database is caught
            // before Quartz uses its data source; an exception from either call lands in the catch
            // below.
            dbPing();
            super.afterPropertiesSet();
            isRamStore = false;
        } catch (Throwable e) {
        		logger.error(e, e);
                logger.warn("Could not connect to the database - cause::"
                            + e.getCause() + "::message::" + e.getMessage());
                isRamStore = true;
                try {
                    setStandardScheduler();
                } catch (Exception e1) {
                    logger.error(e1, e1);
                    logger.warn("Could not create standard RAMStore based scheduler - cause::"
                                + e1.getCause()
                                + "::message::"
                                + e1.getMessage());
                }
        }


        logger.info("Scheduler using RAMStore: " + isRamStore);
    }

    private void setStandardScheduler() throws Exception {
        super.setQuartzProperties(getStandardProperties());
        // Clearing the data source lets startup go ahead without a database; the properties from
        // the file replace the ones set earlier.
        super.setDataSource(null);
        super.afterPropertiesSet();
    }

    private Properties getStandardProperties() throws IOException {
        Properties properties = new Properties();
        // loadAllProperties merges every classpath resource found under that name, so the empty
        // Properties created above is discarded.
        properties = PropertiesLoaderUtils.loadAllProperties(PROPERTIES_FILE);
        return properties;
    }

    /**
     * Opens one connection with the parameters read from the file named by the esgConfigFileHome
     * entry, then closes it at once. Success means returning normally, since the result is always
     * false.
     */
    private boolean dbPing() throws Exception {
    	
    	
    	String db_info_file = (String) JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome");
    	
    	ConnectionInfo connectionInfo = new ConnectionInfoLogServer( db_info_file );
    	
    	// get the database connection parameters
		Properties properties = connectionInfo.getConnectionInfoProperties();
    	
    	
        Connection connection = null;
        try {
        	connection = getDataSourceManager().getConnection( properties );
        }catch(Throwable e){
        	logger.error(e, e);
            String msg = "Invalid database connection exception "+e.getCause();
            logger.warn(msg);
            // The new exception does not carry the original as its cause; only the text of that
            // exception's cause is kept in the message.
            throw new Exception(msg);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    logger.error(e, e);
                    logger.warn("Failed to close JDBC connection");
                }
            }
        }
        return false;
    }

    @Override
    public void destroy() throws SchedulerException {
        try{
            super.destroy();
        }catch(Throwable t){
            logger.error(t, t);
            // shutdown(false) does not wait for running jobs to finish.
            getScheduler().shutdown(false);
        }
    }

    /**
     * @return the dataSourceManager
     */
    public DataSourceManager getDataSourceManager() {
        return dataSourceManager;
    }

    /**
     * @param dataSourceManager the dataSourceManager to set
     */
    public void setDataSourceManager(DataSourceManager dataSourceManager) {
        this.dataSourceManager = dataSourceManager;
    }

}
