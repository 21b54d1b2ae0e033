/*
 * Writes db_info_file.properties into a temporary folder, builds a JNDI Reference as a container
 * would for a data source resource, and asks the factory for an instance under a given name. The
 * URL of the returned data source shows which host and database entries were used. The reference's
 * own url points elsewhere, so the checks pass only if the factory replaced it.
 */
package com.welrizo.reporting.tomcat.resources;

import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.database.EsgDatasource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.naming.CompositeName;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.Test;

/**
 * The container's data source for a log database takes its address from db_info_file.properties
 * in place of the one the resource names; the resource named quarantineDB, as a lookup of
 * jdbc/quarantineDB reaches the factory, takes the quarantine database's entries.
 */
public class PolicyPasswordDataSourceFactoryTest {

    @Test
    public void quarantineResourceUsesQuarantineEntries() throws Exception {
        File home = Files.createTempDirectory("esgConfigFileHome").toFile();
        Properties info = new Properties();
        // Plain keys describe the log database; keys with the q_ prefix describe the quarantine
        // database.
        info.setProperty("db_ip", "127.0.0.1");
        info.setProperty("database_name", "esglogdb76");
        info.setProperty("q_db_ip", "127.0.0.1");
        info.setProperty("q_database_name", "qlogdb");
        try (FileOutputStream out = new FileOutputStream(new File(home, "db_info_file.properties"))) {
            info.store(out, null);
        }

        // Uses the same file and reference, changed only in the name passed to the factory.
        String log = url(home, "wbsn-rptDS");
        String quarantine = url(home, "quarantineDB");

        // The assertion message shows the full URL if it does not point at the configured host and
        // database.
        assertTrue(log, log.startsWith("jdbc:jtds:sqlserver://127.0.0.1") && log.contains("databaseName=esglogdb76"));
        assertTrue(quarantine, quarantine.contains("databaseName=qlogdb"));
    }

    @Test
    public void resourceWithoutCredentialsStillTakesTheConfiguredAddress() throws Exception {
        File home = Files.createTempDirectory("esgConfigFileHome").toFile();
        Properties info = new Properties();
        info.setProperty("db_ip", "127.0.0.1");
        info.setProperty("database_name", "esglogdb76");
        try (FileOutputStream out = new FileOutputStream(new File(home, "db_info_file.properties"))) {
            info.store(out, null);
        }
        // Unlike the helper's reference, this one carries no username or password.
        Reference ref = new Reference("javax.sql.DataSource");
        ref.add(new StringRefAddr("driverClassName", "org.h2.Driver"));
        ref.add(new StringRefAddr("url", "jdbc:jtds:sqlserver://elsewhere:1433"));
        // Tells the factory which folder to read db_info_file.properties from.
        ref.add(new StringRefAddr("configFileHome", home.getPath()));

        // Only the reference and the name are given; the naming context and the environment are
        // null.
        Object ds = new PolicyPasswordDataSourceFactory().getObjectInstance(ref, new CompositeName("wbsn-rptDS"), null, null);
        // The factory returns an EsgDatasource wrapping the data source whose URL is read.
        String url = ((EsgDatasource) ds).getDatasource().getUrl();

        assertTrue(url, url.startsWith("jdbc:jtds:sqlserver://127.0.0.1") && url.contains("databaseName=esglogdb76"));
    }

    /**
     * Returns the URL of the data source the factory builds for the given resource name, from a
     * reference with its own credentials and a URL that the file's entries must override.
     */
    private static String url(File home, String name) throws Exception {
        Reference ref = new Reference("javax.sql.DataSource");
        ref.add(new StringRefAddr("driverClassName", "org.h2.Driver"));
        ref.add(new StringRefAddr("url", "jdbc:jtds:sqlserver://elsewhere:1433"));
        ref.add(new StringRefAddr("username", "given"));
        ref.add(new StringRefAddr("password", "given"));
        ref.add(new StringRefAddr("configFileHome", home.getPath()));
        Object ds = new PolicyPasswordDataSourceFactory().getObjectInstance(ref, new CompositeName(name), null, null);
        return ((EsgDatasource) ds).getDatasource().getUrl();
    }
}
