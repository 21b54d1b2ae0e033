/*
 * Reads the version string from the database function udf_get_esg_version_extend. It records that
 * value and the manager version read from properties as DB_VERSION and MANAGER_VERSION. It returns
 * the database version when the check is disabled or when MultipleVersionUtil.compareDbVersion
 * accepts the pair, and null otherwise. Exceptions are logged and rethrown, and the statement is
 * closed in every case.
 */
package com.welrizo.esg.utils;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import org.apache.log4j.Logger;

public class DatabaseVersionUtils {
    public static Logger logger = Logger.getLogger(DatabaseVersionUtils.class);

    /**
     * @param conn
     * @return the db version if it matches the manager version, otherwise null
     * @throws Exception
     */
    public static String testDatabaseVersion(Connection conn) throws Exception {
        String returnVersion = null;
        CallableStatement cs = null;
        try {
            String managerVersion = PropertiesFactory.getVersionFromEIP();
            // JDBC escape syntax; parameter 1 receives the function's return value as a VARCHAR.
            String runQuery = "{?=call udf_get_esg_version_extend}";
            String dbVersion = null;

            logger.debug("esg manager version is " + managerVersion);
            cs = conn.prepareCall(runQuery);
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.execute();

            dbVersion = cs.getString(1);
            logger.debug("log db version is " + dbVersion);
            // Both attributes are stored before the ignore check, so they are set even when the
            // versions do not match.
            CurrentEsgFactory.setAttribute("DB_VERSION", dbVersion);
            CurrentEsgFactory.setAttribute("MANAGER_VERSION", managerVersion);
            if (PropertiesFactory.ignoreVesionCheck())
                return dbVersion;
            if (managerVersion != null && dbVersion != null && MultipleVersionUtil.compareDbVersion(dbVersion, managerVersion)) {
                returnVersion = dbVersion;
            } else {
                logger.warn("db version can't match manager or pem version. db version is " + dbVersion + " manager or PEM version is " + managerVersion);
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw ex;
        } finally {
            GenericObjectCloseUtil.close(cs);
        }
        return returnVersion;
    }
}
