/*
 * Tests the log-database wrapper EsgDatasource against in-memory H2 databases reached through
 * Tomcat DBCP pools. Before each test, the two shipped config files are copied into a fresh
 * temporary directory. That directory's path is bound in a mock JNDI context, where the code under
 * test looks for its configuration home. The tests expect connections to come out as
 * EsgConnection, a reset to rebuild the pool from db_info_file.properties, and a version mismatch
 * or a failing version query to surface as an SQLException.
 */
package com.welrizo.esg.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrizo.esg.common.factory.CurrentEsgFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.tomcat.dbcp.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class EsgDatasourceTest {

	private SimpleNamingContextBuilder jndi;
	private BasicDataSource pool;

	@Before
	public void setUp() throws Exception {
		// A new directory each time lets Files.copy, which throws when the target already exists,
		// succeed on every run.
		File home = Files.createTempDirectory("esgConfigFileHome").toFile();
		for (String name : new String[] { "db_info_file.properties", "version.properties" }) {
			InputStream in = getClass().getResourceAsStream("/configFile/" + name);
			Files.copy(in, new File(home, name).toPath());
			in.close();
		}
		// The activated builder installs the mock as the JVM-wide initial context, so lookups made
		// inside EsgDatasource resolve against the binding below.
		jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		jndi.bind("java:comp/env/esgConfigFileHome", home.getPath());

		pool = new BasicDataSource();
		pool.setDriverClassName("org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the last connection
		// closes, so the constant created here is still there when the wrapper connects.
		pool.setUrl("jdbc:h2:mem:esgds;DB_CLOSE_DELAY=-1");
		Connection c = pool.getConnection();
		// the version the log database reports, as the procedure call of the version check reads it
		c.createStatement().execute("CREATE CONSTANT IF NOT EXISTS udf_get_esg_version_extend VALUE '8.1.0'");
		c.close();
	}

	@After
	public void tearDown() {
		// Clearing the bindings keeps this test's configuration home from being seen by the next
		// test's context.
		jndi.clear();
	}

	@Test
	public void handsOutCheckedConnectionsAndIsRebuiltFromTheConfiguration() throws Exception {
		EsgDatasource ds = new EsgDatasource(pool);

		Connection conn = ds.getConnection();
		assertTrue(conn instanceof EsgConnection);
		ResultSet rs = conn.createStatement().executeQuery("select 1");
		assertTrue(rs.next());
		conn.close();

		// the reset replaces the pool by one built from db_info_file.properties
		assertTrue(ds.resetDatasource());
		String url = ds.getDatasource().getUrl();
		assertTrue(url, url.startsWith("jdbc:jtds:sqlserver://127.0.0.1:1433;"));
		assertTrue(url, url.contains("databaseName=esglogdb76"));
		// The pattern keeps only the digits after loginTimeout=; for example, a URL holding
		// ";loginTimeout=30;" yields "30".
		assertEquals(30, Integer.parseInt(url.replaceAll(".*loginTimeout=(\\d+).*", "$1")));
	}

	@Test
	public void refusesALogDatabaseOfAnotherVersion() throws Exception {
		// A separately named database, so its constant 7.5.0 differs from the 8.1.0 that the
		// shipped version.properties gives.
		BasicDataSource older = new BasicDataSource();
		older.setDriverClassName("org.h2.Driver");
		older.setUrl("jdbc:h2:mem:esgdsolder;DB_CLOSE_DELAY=-1");
		Connection c = older.getConnection();
		c.createStatement().execute("CREATE CONSTANT IF NOT EXISTS udf_get_esg_version_extend VALUE '7.5.0'");
		c.close();

		try {
			new EsgDatasource(older).getConnection();
			fail("a connection to a log database of another version was handed out");
		} catch (SQLException expected) {
			assertEquals("DB VERSION IS DIFFER FROM ESG MANAGER", expected.getMessage());
		}
	}

	@Test
	public void aDatabaseWithoutTheVersionFunctionIsNoVersionMismatch() throws Exception {
		BasicDataSource bare = new BasicDataSource();
		bare.setDriverClassName("org.h2.Driver");
		bare.setUrl("jdbc:h2:mem:esgdsbare;DB_CLOSE_DELAY=-1");
		// The flag is static and shared, so it is cleared first; the check afterwards then shows
		// that a query failing for lack of the constant did not set it.
		CurrentEsgFactory.setHaveDbVersionError(false);
		try {
			new EsgDatasource(bare).getConnection();
			fail("the version query cannot run");
		} catch (SQLException expected) {
		}
		assertFalse(CurrentEsgFactory.isHaveDbVersionError());
	}
}
