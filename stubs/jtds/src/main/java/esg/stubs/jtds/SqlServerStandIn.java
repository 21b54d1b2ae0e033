/*
 * Stand-in for the SQL Server that the console's jTDS connections reach: an H2 TCP server whose
 * databases the jTDS front (net.sourceforge.jtds.jdbc.Driver) opens. SQL Server can't be had here.
 */
package esg.stubs.jtds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import org.h2.tools.Server;

import net.sourceforge.jtds.jdbc.Front;
import net.sourceforge.jtds.jdbcx.JtdsDataSource;

/**
 * Starts the H2 TCP server on a port with the databases of a folder and, when a database is not
 * there yet, creates it: an empty database with its dbo schema (what SQL Server's CREATE DATABASE
 * gives), then createdatabase.sql, createprocedure.sql and initdatabase.sql run through the jTDS
 * front, each split into batches on lines reading "go" as the console splits them.
 *
 * <pre>
 * java -cp h2.jar:jtds.jar esg.stubs.jtds.SqlServerStandIn [--port 1433] [--dir data]
 *      [--database esglogdb76] [--user sa] [--password ...] --scripts webapp/sqlscripts
 * </pre>
 */
public final class SqlServerStandIn {

	static final String[] SCRIPTS = { "createdatabase.sql", "createprocedure.sql", "initdatabase.sql" };

	private SqlServerStandIn() {
	}

	public static void main(String[] args) throws Exception {
		Properties options = new Properties();
		options.setProperty("port", "1433");
		options.setProperty("dir", "sqlserver-data");
		options.setProperty("database", "esglogdb76");
		options.setProperty("user", "sa");
		options.setProperty("password", "");
		for (int i = 0; i + 1 < args.length; i += 2) {
			options.setProperty(args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		int port = Integer.parseInt(options.getProperty("port"));
		File dir = new File(options.getProperty("dir"));
		String scripts = options.getProperty("scripts");
		if (scripts != null) {
			// made behind a server of its own, so that the port answers only once the database is there
			int free;
			try (ServerSocket socket = new ServerSocket(0)) {
				free = socket.getLocalPort();
			}
			Server making = start(free, dir);
			try {
				create(free, dir, options.getProperty("database"), options.getProperty("user"),
						options.getProperty("password"), new File(scripts));
			} finally {
				making.stop();
			}
		}
		start(port, dir);
		// H2 closes a database, and compiles its procedures again on opening it, when its last
		// connection closes: this one keeps it open while the server runs
		dataSource(port, options.getProperty("database"), options.getProperty("user"), options.getProperty("password"))
				.getConnection();
		System.out.println("SQL Server stand-in listening on port " + port + " with the databases in "
				+ dir.getAbsolutePath());
	}

	/**
	 * Starts the H2 TCP server on the port for the databases in the folder. It takes connections to
	 * this machine's other addresses too (the console's log database setting refuses the loopback
	 * address); H2 allows those only together with other hosts' connections.
	 */
	public static Server start(int port, File dir) throws SQLException {
		dir.mkdirs();
		return Server.createTcpServer("-tcpPort", String.valueOf(port), "-tcpAllowOthers", "-baseDir",
				dir.getAbsolutePath()).start();
	}

	/**
	 * Creates the database on the server at 127.0.0.1:port unless its file is in the folder already.
	 *
	 * @return whether it was created
	 */
	public static boolean create(int port, File dir, String database, String user, String password, File scripts)
			throws SQLException, IOException {
		File file = new File(dir, database.toLowerCase() + ".mv.db");
		if (file.exists()) {
			return false;
		}
		String path = new File(dir, database.toLowerCase()).getAbsolutePath();
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + path + Front.H2_SETTINGS, user, password);
				Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA dbo");
		}
		DataSource db = dataSource(port, database, user, password);
		// held open so that the database stays open between batches
		try (Connection open = db.getConnection()) {
			for (String script : SCRIPTS) {
				run(new File(scripts, script), db);
			}
		} catch (SQLException | IOException | RuntimeException e) {
			file.delete();
			throw e;
		}
		return true;
	}

	/**
	 * A data source for the database on the server at 127.0.0.1:port, through the jTDS front as the
	 * jdbc:jtds:sqlserver URL gives it.
	 */
	public static DataSource dataSource(int port, String database, String user, String password) {
		JtdsDataSource source = new JtdsDataSource();
		source.setServerName("127.0.0.1");
		source.setPortNumber(port);
		source.setDatabaseName(database);
		source.setUser(user);
		source.setPassword(password);
		return source;
	}

	/** Runs a script batch by batch, each on its own connection, a batch ending on a line reading "go". */
	static void run(File script, DataSource db) throws SQLException, IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(script))) {
			StringBuilder batch = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.equalsIgnoreCase("go")) {
					batch.append(line).append('\n');
					continue;
				}
				try (Connection c = db.getConnection(); Statement s = c.createStatement()) {
					s.executeUpdate(batch.toString());
				} catch (SQLException e) {
					throw new SQLException(script.getName() + ": " + e.getMessage() + "\n" + batch, e.getSQLState(), e);
				}
				batch.setLength(0);
			}
		}
	}
}
