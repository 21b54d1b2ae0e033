/*
 * Stand-in for the jTDS driver (net.sourceforge.jtds): Maven Central serves jTDS, but it needs a
 * real SQL Server; this front hands each connection on to H2 in SQL Server mode.
 */
package net.sourceforge.jtds.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver for "jdbc:jtds:sqlserver://host[:port][/database][;property=value]...". It opens the
 * H2 database of that name on the H2 TCP server listening at host:port (1433 when no port is
 * given), so the stand-in server listens where the code's SQL Server address points. The database
 * comes from the path or the databaseName property; user and password from the properties or the
 * URL. The other jTDS properties (ssl, domain, instance, useCursors, timeouts, ...) concern the TDS
 * wire and are not used.
 */
public class Driver implements java.sql.Driver {

	private static final String PREFIX = "jdbc:jtds:sqlserver:";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Properties props = new Properties();
		if (info != null) {
			props.putAll(info);
		}
		String rest = url.substring(PREFIX.length());
		String[] parts = rest.split(";");
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0) {
				props.setProperty(parts[i].substring(0, eq).trim().toLowerCase(Locale.ROOT), parts[i].substring(eq + 1).trim());
			}
		}
		String address = parts[0].startsWith("//") ? parts[0].substring(2) : parts[0];
		String database = null;
		int slash = address.indexOf('/');
		if (slash >= 0) {
			database = address.substring(slash + 1);
			address = address.substring(0, slash);
		}
		int port = 1433;
		int colon = address.indexOf(':');
		if (colon >= 0) {
			port = Integer.parseInt(address.substring(colon + 1).trim());
			address = address.substring(0, colon);
		}
		for (String key : props.stringPropertyNames()) {
			if (key.equalsIgnoreCase("databaseName")) {
				database = props.getProperty(key);
			}
		}
		return Front.open(address, port, database, property(props, "user"), property(props, "password"));
	}

	private static String property(Properties props, String name) {
		for (String key : props.stringPropertyNames()) {
			if (key.equalsIgnoreCase(name)) {
				return props.getProperty(key);
			}
		}
		return null;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 3;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
