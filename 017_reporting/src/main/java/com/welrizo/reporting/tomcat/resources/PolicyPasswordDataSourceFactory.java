/*
 * Tomcat JNDI factory that builds pooled data sources for references of class
 * javax.sql.DataSource, replacing the configured credentials and URL with values read through
 * ConnectionInfoLogServer. createDataSource first scans the reference's address entries, then
 * removes the username, password and url entries and adds new ones, and only then hands the
 * changed reference to BasicDataSourceFactory. So the superclass sees only the replaced values.
 * The resulting pool is wrapped in an EsgDatasource carrying the long-term flag. Long-term pools
 * also get an unlimited borrow wait.
 */
package com.welrizo.reporting.tomcat.resources;

import com.welrizo.esg.common.database.EsgDatasource;
import com.welrizo.esg.database.ConnectionInfo;
import com.welrizo.esg.database.ConnectionInfoLogServer;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.apache.log4j.Logger;
import org.apache.tomcat.dbcp.dbcp.BasicDataSource;
import org.apache.tomcat.dbcp.dbcp.BasicDataSourceFactory;

public class PolicyPasswordDataSourceFactory extends BasicDataSourceFactory {

    private static Logger logger = Logger
            .getLogger(PolicyPasswordDataSourceFactory.class);
    /**
     * Address types read from the JNDI reference; the credential and url types are also the ones
     * removed and re-added.
     */
    final static String CTX_POLICY_HOST = "psHost";
    final static String CTX_POLICY_PORT = "psPort";
    final static String CTX_PASSWORD = "password";
    final static String CTX_USERNAME = "username";
    final static String CTX_URL = "url";
    final static String CONFIG_FILE_HOME = "configFileHome";
    final static String IS_LONG_TERM = "isLongTerm";
    /**
     * Placeholder URL used when no usable URL is obtained, so the reference always gets a url
     * entry on the normal path.
     */
    final static String DB_URL_PSEUDO = "jdbc:jtds:sqlserver://hostname:1433";
    /**
     * Matched against the JNDI name ignoring case, so "QuarantineDB" also counts as the quarantine
     * source.
     */
    final static String QDB_JNDI_NAME = "quarantineDB";

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx,
            Hashtable environment) throws Exception {
        // Any failure is logged and passed on to the caller.
        Object createDataSource;
        try {
            logger.info("in PolicyPasswordDataSourceFactory");
            createDataSource = createDataSource(obj, name, nameCtx, environment);

        } catch (Throwable e) {
            logger.error(e, e);
            logger.warn("Could not feth data from Policy Server "
                    + ":: cause :: " + e.getMessage());
            throw e;
        }
        return createDataSource;
    }

    private Object createDataSource(Object obj, Name name, Context nameCtx,
            Hashtable env) throws Exception {
        // Returning null follows the JNDI ObjectFactory convention of declining objects this
        // factory cannot build.
        if ((obj == null) || !(obj instanceof Reference)) {
            return null;
        }

        Reference ref = (Reference) obj;
        if (!"javax.sql.DataSource".equals(ref.getClassName())) {
            return null;
        }
        /*
         * Defaults in case they are not passed in the reference
         */
        String psIP = "10.203.80.206";
        String psPort = "55806";
        String dbFileHome = "";
        boolean bLongTerm = false;
        boolean qdDatasource = false;
        /*
         * Fetch context credentials
         */
        String originalPassword = "";
        String originalUserName = "";
        String originalUrl = "";
        int passwordIndex = 0;
        int userNameIndex = 0;
        int urlIndex = 0;

        RefAddr addr = null;
        Enumeration enu = ref.getAll();
        int index = 0;
        if (QDB_JNDI_NAME.equalsIgnoreCase(name.toString())) {
            qdDatasource = true;
        }
        while (enu.hasMoreElements()) {
            addr = (RefAddr) enu.nextElement();
            String currAddrType = addr.getType();
            if (currAddrType.equals(this.CTX_PASSWORD)) {
                originalPassword = addr.getContent().toString();
                passwordIndex = index;
            } else if (currAddrType.equals(this.CTX_USERNAME)) {
                originalUserName = addr.getContent().toString();
                userNameIndex = index;
            } else if (currAddrType.equals(this.CTX_POLICY_HOST)) {
                psIP = addr.getContent().toString();
            } else if (currAddrType.equals(this.CTX_POLICY_PORT)) {
                psPort = addr.getContent().toString();
            } else if (currAddrType.equals(this.CTX_URL)) {
                originalUrl = addr.getContent().toString();
                urlIndex = index;
            } else if (currAddrType.equals(this.CONFIG_FILE_HOME)) {
                dbFileHome = addr.getContent().toString();
            } else if (currAddrType.equals(this.IS_LONG_TERM)) {
                String bLongTermStr = addr.getContent().toString();
                try {
                    // parseBoolean does not throw; it yields true only for "true" in any letter
                    // case, and false for anything else, including "yes" or an empty value.
                    bLongTerm = Boolean.parseBoolean(bLongTermStr);
                } catch (Exception e) {
                    logger.error(e, e);
                }

            }
            index++;
        }

        logger.info("----------/ policy id and port" + psIP + " " + psPort);
        logger.debug(describeWithoutPassword(ref));
        logger.debug("Java home::" + System.getProperty("java.home"));
        logger.debug("Classpath::" + System.getProperty("java.class.path"));
        logger.debug("Lib path::" + System.getProperty("java.library.path"));

        try {
            /*
             * clear password, username and url
             */
            for (String type : new String[] { CTX_PASSWORD, CTX_USERNAME, CTX_URL }) {
                // The index is looked up again on a fresh enumeration for each type, because every
                // removal shifts later positions. For example, removing the password at 0 moves a
                // username from 1 to 0. Only the first entry of each type is removed.
                int removeIndex = this.getIndexOf(ref.getAll(), type);
                if (removeIndex >= 0) {
                    ref.remove(removeIndex);
                }
            }

            logger.debug("----------/ After clear");
            logger.debug(ref.toString());

            ConnectionInfo connectionInfo = null;
            String finalUrl = null;
        
            try {
                // If getUrl throws after construction succeeded, connectionInfo stays set while
                // finalUrl stays null. The credentials are then still added and the placeholder
                // URL is used.
                connectionInfo = new ConnectionInfoLogServer(dbFileHome,
                    bLongTerm, qdDatasource);
                finalUrl = connectionInfo.getUrl();
            } catch (Exception e) {
                logger.error(e, e);
                logger.info(" RRRRRRRRR ConnectionInfoLogServer init error, " + e.getMessage());
                e.printStackTrace();
            }
            if (connectionInfo != null) {

                String finalPassword = connectionInfo.getPassword();
                String finalUserName = connectionInfo.getUsername();
                // With no connection info or an empty username, nothing is re-added, so the
                // reference carries neither username nor password after the earlier removal.
                if (finalUserName != null && finalUserName.length() > 0) {
                    ref.add(new StringRefAddr(CTX_PASSWORD, finalPassword));
                    ref.add(new StringRefAddr(CTX_USERNAME, finalUserName));
                }

            }
            // Null or whitespace-only URLs both fall back to the placeholder.
            if (finalUrl == null || finalUrl.trim().length() == 0) {
                finalUrl = DB_URL_PSEUDO;
            }
            ref.add(new StringRefAddr(CTX_URL, finalUrl));

            logger.info("jndiName:" + name + " :final::URL::" + finalUrl);

        } catch (Throwable e) {
            logger.error("Failed to create DB connection string", e);
            logger.warn("Failed to fetch connection: " + e.getMessage()
                    + " :: " + e.getCause());
            logger.info("::original::URL::" + originalUrl);
        }
        logger.debug("----------: Init connection info");
        logger.debug(describeWithoutPassword(ref));
        logger.debug("/----------: Init connection info");
        /*
         * Do actual creation
         */
        BasicDataSource datasource = (BasicDataSource) super.getObjectInstance(
                obj, name, nameCtx, env);
        /*
        * Ensure datasources that need not to timeout are created correctly
        */
        logger.info("create esg database success");
        // In DBCP a negative maxWait makes a borrow wait indefinitely for a free connection
        // instead of timing out.
        if (bLongTerm && datasource != null) {
            datasource.setMaxWait(-1L);
        }

        // The wrapper, not the BasicDataSource itself, is what the JNDI lookup receives.
        EsgDatasource esgDs = new EsgDatasource(datasource);
        esgDs.setLongTerm(bLongTerm);

        return esgDs;
    }

    /*
     * Describes the reference without exposing the password in logs
     */
    private String describeWithoutPassword(Reference ref) {
        // String.valueOf turns a null class name into "null"; each non-password address is
        // appended after a single space.
        StringBuilder sb = new StringBuilder(String.valueOf(ref.getClassName()));
        Enumeration enu = ref.getAll();
        while (enu.hasMoreElements()) {
            RefAddr refAddr = (RefAddr) enu.nextElement();
            if (!CTX_PASSWORD.equals(refAddr.getType())) {
                sb.append(' ').append(refAddr);
            }
        }
        return sb.toString();
    }

    /**
     * Consumes the given enumeration and returns the zero-based position of the first address
     * whose type equals id, or -1 when none matches.
     */
    private int getIndexOf(Enumeration enumeration, String id) {

        RefAddr addr = null;
        boolean found = false;
        int index = 0;

        while (enumeration.hasMoreElements()) {
            addr = (RefAddr) enumeration.nextElement();
            String currAddrType = addr.getType();
            if (currAddrType.equals(id)) {
                found = true;
                return index;
            }
            index++;
        }
        if (!found) {
            index = -1;
        }

        return index;

    }

    /**
     * Exits immediately with status 0.
     */
    public static void main(String[] args) {

        System.exit(0);

    }

}
