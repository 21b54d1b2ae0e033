package com.pa.fw.server.dataset;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.dbunit.DatabaseUnitException;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

/**
 * The data loader applies the data files of the versions newer than the stored application
 * version, in the order versions.xml lists them.
 */
public class DataLoaderTest {

	@Test
	public void dataOfNewerVersionsIsMergedIntoTheTables() throws Exception {
		DriverManagerDataSource ds = dataSource("loader");
		DataLoader loader = loaderOn(ds);
		JdbcTemplate jdbc = new JdbcTemplate(ds);
		jdbc.execute("CREATE TABLE PA_PROPERTIES (KEY VARCHAR(64), VALUE VARCHAR(64))");
		jdbc.update("INSERT INTO PA_PROPERTIES VALUES (?, ?)", "APP_VERSION", "1.0");
		jdbc.update("INSERT INTO PA_CODE_DECODES (CDC_KEY, FAMILY_KEY, FAMILY_ORDER) VALUES (?, ?, ?)", "SEVERITY_LOW", "SEVERITIES", 1);

		loader.init();

		List<String> keys = jdbc.queryForList("SELECT CDC_KEY FROM PA_CODE_DECODES ORDER BY FAMILY_ORDER", String.class);
		assertEquals("[SEVERITY_HIGH, SEVERITY_LOW]", keys.toString());
	}

	@Test(expected = DatabaseUnitException.class)
	public void aRefreshThatFailsReachesTheCaller() throws Exception {
		DriverManagerDataSource ds = dataSource("loaderfail");
		DataLoader loader = loaderOn(ds);
		JdbcTemplate jdbc = new JdbcTemplate(ds);
		jdbc.execute("CREATE TABLE PA_PROPERTIES (KEY VARCHAR(64), VALUE VARCHAR(64))");
		jdbc.update("INSERT INTO PA_PROPERTIES VALUES (?, ?)", "APP_VERSION", "1.0");
		// the rows of version 1.1 break this rule
		jdbc.execute("ALTER TABLE PA_CODE_DECODES ADD CHECK (FAMILY_ORDER > 2)");

		loader.init();
	}

	// the loader reads the tables in the schema named after the connection's user, as Oracle
	// keeps them
	private static DriverManagerDataSource dataSource(String db) {
		DriverManagerDataSource ds = new DriverManagerDataSource(
				"jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;NON_KEYWORDS=VALUE,HOUR,KEY;"
						+ "INIT=CREATE SCHEMA IF NOT EXISTS FW\\;SET SCHEMA FW", "FW", "");
		ds.setDriverClassName("org.h2.Driver");
		return ds;
	}

	private static DataLoader loaderOn(DriverManagerDataSource ds) {
		LocalContainerEntityManagerFactoryBean emf = new LocalContainerEntityManagerFactoryBean();
		emf.setDataSource(ds);
		emf.setPersistenceUnitName("pa-fw");
		emf.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		emf.setJpaPropertyMap(Collections.singletonMap("hibernate.hbm2ddl.auto", "create"));
		// left open: closing a factory drops the cache regions the units share in this JVM
		emf.afterPropertiesSet();
		DataLoader loader = new DataLoader();
		loader.setEntityManagerFactory(emf.getObject());
		return loader;
	}
}
