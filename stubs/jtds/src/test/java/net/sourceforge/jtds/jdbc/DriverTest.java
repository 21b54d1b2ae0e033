package net.sourceforge.jtds.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import esg.stubs.jtds.SqlServerStandIn;

/**
 * The front: a database created from scripts split on "go", T-SQL statements as the code sends
 * them (exec and bare calls, insert without into, identity inserts, convert styles, collations),
 * and calls with their rows, return value and OUTPUT parameters.
 */
public class DriverTest {

	private static final TemporaryFolder folder = new TemporaryFolder();
	private static Server server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		folder.create();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File scripts = folder.newFolder("sqlscripts");
		write(scripts, "createdatabase.sql", "CREATE TABLE tasks (task_id INT IDENTITY PRIMARY KEY, status INT, info VARCHAR(20))\ngo\n");
		write(scripts, "createprocedure.sql", "CREATE ALIAS task_set AS $$\n"
				+ "void f(java.sql.Connection c, Integer id, Integer status, String info) throws java.sql.SQLException {\n"
				+ "  java.sql.PreparedStatement p = c.prepareStatement(\"UPDATE tasks SET status = ?, info = ? WHERE task_id = ?\");\n"
				+ "  p.setInt(1, status); p.setString(2, info); p.setInt(3, id); p.executeUpdate(); }\n$$\ngo\n"
				+ "CREATE ALIAS tasks_get AS $$\n"
				+ "java.sql.ResultSet f(java.sql.Connection c, Integer id) throws java.sql.SQLException {\n"
				+ "  java.sql.PreparedStatement p = c.prepareStatement(\"SELECT task_id, status, info FROM tasks WHERE task_id = ?\");\n"
				+ "  p.setObject(1, id); return p.executeQuery(); }\n$$\ngo\n"
				+ "CREATE ALIAS task_count AS $$\n"
				+ "java.sql.ResultSet f(java.sql.Connection c, Integer status, Integer count) throws java.sql.SQLException {\n"
				+ "  java.sql.PreparedStatement p = c.prepareStatement(\"SET @p2 = (SELECT COUNT(*) FROM tasks WHERE status = ?)\");\n"
				+ "  p.setObject(1, status); p.executeUpdate();\n"
				+ "  return c.createStatement().executeQuery(\"SELECT task_id FROM tasks ORDER BY task_id\"); }\n$$\ngo\n"
				+ "CREATE ALIAS version_get AS $$ String f() { return \"8.5\"; } $$\ngo\n");
		write(scripts, "initdatabase.sql", "SET IDENTITY_INSERT dbo.tasks ON;insert tasks(task_id, status) values(8, 0)"
				+ "SET IDENTITY_INSERT dbo.tasks OFF;\ninsert dbo.tasks(task_id, status) values(9, 1);\ngo\n");
		server = SqlServerStandIn.start(port, folder.getRoot());
		assertTrue(SqlServerStandIn.create(port, folder.getRoot(), "TestDB", "sa", "pw", scripts));
		url = "jdbc:jtds:sqlserver://127.0.0.1:" + port + ";databaseName=testdb;useCursors=true;loginTimeout=30";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		folder.delete();
	}

	@Test
	public void execChangesWhatTheTableFunctionReturns() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement()) {
			s.execute("exec task_set 8, 2, 'nightly'");
			ResultSet rs = s.executeQuery("select task_id, status, info from dbo.tasks_get(8)");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt("status"));
			assertEquals("nightly", rs.getString("INFO"));
		}
	}

	@Test
	public void callsGiveRowsReturnValueAndOutputParameters() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "pw")) {
			CallableStatement version = c.prepareCall("{?=call version_get}");
			version.registerOutParameter(1, Types.VARCHAR);
			assertFalse(version.execute());
			assertEquals("8.5", version.getString(1));

			CallableStatement count = c.prepareCall("{call dbo.task_count(?,?)}");
			count.setInt(1, 1);
			count.registerOutParameter(2, Types.INTEGER);
			ResultSet rows = count.executeQuery();
			assertTrue(rows.next());
			assertEquals(8, rows.getInt(1));
			assertFalse(count.getMoreResults());
			assertEquals(1, count.getInt(2));
		}
	}

	@Test
	public void tsqlFormsOfPlainStatementsRun() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement()) {
			ResultSet task = s.executeQuery("tasks_get \"9\"");
			assertTrue(task.next());
			assertEquals(1, task.getInt("status"));

			ResultSet year = s.executeQuery("select convert(char(4), getdate(), 112) from dbo.tasks"
					+ " where info collate SQL_Latin1_General_CP1_CS_AS is null and task_id = 9");
			assertTrue(year.next());
			assertEquals(String.valueOf(java.time.Year.now().getValue()), year.getString(1));
		}
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
