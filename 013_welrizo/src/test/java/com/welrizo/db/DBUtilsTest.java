/*
 * Runs DBUtils against an in-memory Derby database. It checks that createCoreDB creates the
 * REPORTFILE table and that a second call keeps a row inserted in between. The class setup moves
 * Derby's error log into the temp directory before any connection opens.
 */
package com.welrizo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class DBUtilsTest {

	@BeforeClass
	public static void keepDerbyLogOutOfTheWorkingDirectory() {
		// Derby reads this property when it boots, so it must be set before the first connection.
		System.setProperty("derby.stream.error.file",
				new File(System.getProperty("java.io.tmpdir"), "derby-test.log").getPath());
	}

	@Test
	public void createsTheReportIndexOnce() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:derby:memory:dbutils;create=true");
		try {
			DBUtils db = new DBUtils(conn);
			assertFalse(db.tableExists("reportfile"));

			db.createCoreDB();
			assertTrue(db.tableExists("reportfile"));
			conn.createStatement().executeUpdate("INSERT INTO REPORTFILE (NAME) VALUES ('r1')");

			// a second start keeps the existing rows
			db.createCoreDB();
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM REPORTFILE");
			rs.next();
			assertEquals(1, rs.getInt(1));
		} finally {
			conn.close();
		}
	}
}
