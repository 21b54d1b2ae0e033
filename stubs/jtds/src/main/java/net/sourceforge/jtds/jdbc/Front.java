/*
 * Stand-in for the jTDS driver (net.sourceforge.jtds): Maven Central serves jTDS, but it needs a
 * real SQL Server; this front hands each connection on to H2 in SQL Server mode. This class wraps
 * H2's connection and statements so that every statement text passes through Sql first.
 */
package net.sourceforge.jtds.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * A connection to the H2 database behind a SQL Server address, whose statements are rewritten by
 * Sql: calls go to a CallFront, the rest to H2 with their text rewritten (Sql asks it for the
 * identity column of a table whose IDENTITY_INSERT goes OFF).
 */
public final class Front implements InvocationHandler {

	/**
	 * Settings of every H2 database behind the front: SQL Server mode, names and text compared
	 * without regard to case, and the words SQL Server does not reserve free as names, as SQL Server
	 * has them by default.
	 */
	public static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
			+ ";IGNORECASE=TRUE;NON_KEYWORDS=DAY,HOUR,MINUTE,MONTH,SECOND,VALUE,YEAR";

	/** A connection to the database of that name on the stand-in server at host:port. */
	public static Connection open(String host, int port, String database, String user, String password)
			throws SQLException {
		if (host == null || host.trim().length() == 0) {
			throw new SQLException("No server name given", "08001");
		}
		if (database == null || !database.matches("[A-Za-z0-9_]+")) {
			throw new SQLException("Cannot open database \"" + database + "\"", "08004");
		}
		Properties h2 = new Properties();
		h2.setProperty("user", user == null ? "" : user);
		h2.setProperty("password", password == null ? "" : password);
		String url = "jdbc:h2:tcp://" + host.trim() + ":" + (port > 0 ? port : 1433) + "/"
				+ database.toLowerCase(Locale.ROOT) + H2_SETTINGS + ";SCHEMA=dbo";
		return connection(org.h2.Driver.load().connect(url, h2));
	}

	private final Connection h2;
	private Connection self;
	/** Routine kinds already looked up on this connection, by lower-case name. */
	final Map<String, String> kinds = new HashMap<String, String>();

	private Front(Connection h2) {
		this.h2 = h2;
	}

	static Connection connection(Connection h2) {
		Front front = new Front(h2);
		front.self = (Connection) Proxy.newProxyInstance(Front.class.getClassLoader(),
				new Class<?>[] { Connection.class }, front);
		return front.self;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (name.equals("createStatement")) {
			Statement statement = (Statement) forward(h2, method, args);
			return Proxy.newProxyInstance(Front.class.getClassLoader(), new Class<?>[] { Statement.class },
					new StatementFront(statement));
		}
		if ((name.equals("prepareStatement") || name.equals("prepareCall") || name.equals("nativeSQL"))
				&& args[0] instanceof String) {
			String sql = (String) args[0];
			Sql.Call call = Sql.call(sql);
			if (name.equals("nativeSQL")) {
				return call != null ? call.h2() : Sql.rewrite(sql, this::identity);
			}
			if (call != null) {
				return prepareCall(call);
			}
			args[0] = Sql.rewrite(sql, this::identity);
		}
		return forward(h2, method, args);
	}

	CallableStatement prepareCall(Sql.Call call) throws SQLException {
		return (CallableStatement) Proxy.newProxyInstance(Front.class.getClassLoader(),
				new Class<?>[] { CallableStatement.class }, new CallFront(this, h2, self, call));
	}

	/** The identity column of the table ([schema.]name, dbo when none), or null. */
	private String identity(String table) {
		String[] parts = table.replace("[", "").replace("]", "").toLowerCase(Locale.ROOT).split("\\.");
		try (PreparedStatement p = h2.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
				+ " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND IS_IDENTITY = 'YES'")) {
			p.setString(1, parts.length > 1 ? parts[parts.length - 2] : "dbo");
			p.setString(2, parts[parts.length - 1]);
			ResultSet column = p.executeQuery();
			return column.next() ? column.getString(1) : null;
		} catch (SQLException e) {
			return null;
		}
	}

	static Object forward(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** A statement that runs calls through a CallFront and the rest, rewritten, on H2. */
	private final class StatementFront implements InvocationHandler {

		private final Statement statement;
		/** The call last run through this statement, which then answers for its results. */
		private Statement call;

		StatementFront(Statement statement) {
			this.statement = statement;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.startsWith("execute") && !name.equals("executeBatch") && args != null
					&& args[0] instanceof String) {
				close();
				String sql = (String) args[0];
				Sql.Call each = Sql.call(sql);
				if (each == null) {
					args[0] = Sql.rewrite(sql, Front.this::identity);
					return forward(statement, method, args);
				}
				CallableStatement cs = prepareCall(each);
				call = cs;
				if (name.equals("executeQuery")) {
					return cs.executeQuery();
				}
				if (name.equals("execute")) {
					return cs.execute();
				}
				cs.execute();
				return name.equals("executeLargeUpdate") ? (Object) 0L : (Object) 0;
			}
			if (name.equals("addBatch") && args != null && args[0] instanceof String) {
				Sql.Call each = Sql.call((String) args[0]);
				args[0] = each != null ? each.h2() : Sql.rewrite((String) args[0], Front.this::identity);
				return forward(statement, method, args);
			}
			if (call != null && (name.equals("getResultSet") || name.equals("getMoreResults")
					|| name.equals("getUpdateCount") || name.equals("getLargeUpdateCount"))) {
				return forward(call, method, args);
			}
			if (name.equals("getConnection")) {
				return self;
			}
			if (name.equals("close")) {
				close();
			}
			return forward(statement, method, args);
		}

		private void close() throws SQLException {
			if (call != null) {
				call.close();
				call = null;
			}
		}
	}
}
