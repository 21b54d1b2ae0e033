/*
 * Stand-in for the jTDS driver (net.sourceforge.jtds): Maven Central serves jTDS, but it needs a
 * real SQL Server; this front hands each connection on to H2 in SQL Server mode. This class runs a
 * call of a stored procedure or function as H2's CALL, with the call's return value and OUTPUT
 * parameters.
 */
package net.sourceforge.jtds.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A CallableStatement over H2's "CALL name(args)". The routines are H2 aliases: one that returns a
 * ResultSet gives the call's rows, one that returns a value gives "? = call" its value. A routine
 * hands an OUTPUT parameter back in the connection's variable @p<n>, n being the parameter's
 * position in the argument list, and a return code beside its rows in @return_value (0 when it
 * sets none, as SQL Server's procedures return 0). Parameters are numbered as in the call's text:
 * with "? =" the first is the return value.
 */
final class CallFront implements InvocationHandler {

	private final Front front;
	private final Connection h2;
	private final Connection self;
	private final Sql.Call call;
	private final PreparedStatement statement;
	/** Per JDBC parameter index: the argument position it stands at (0 for the return value). */
	private final List<Integer> positions = new ArrayList<Integer>();
	/** Registered OUTPUT parameters: JDBC index to SQL type. */
	private final Map<Integer, Integer> outs = new TreeMap<Integer, Integer>();
	private final Set<Integer> given = new HashSet<Integer>();
	private ResultSet rows;
	private ResultSet value;
	private ResultSet variables;
	private ResultSet lastRead;

	CallFront(Front front, Connection h2, Connection self, Sql.Call call) throws SQLException {
		this.front = front;
		this.h2 = h2;
		this.self = self;
		this.call = call;
		if (call.returns) {
			positions.add(0);
		}
		for (int i = 0; i < call.args.size(); i++) {
			String arg = call.args.get(i);
			char quote = 0;
			for (int c = 0; c < arg.length(); c++) {
				char ch = arg.charAt(c);
				if (quote != 0) {
					quote = ch == quote ? 0 : quote;
				} else if (ch == '\'' || ch == '"' || ch == '[') {
					quote = ch == '[' ? ']' : ch;
				} else if (ch == '?') {
					positions.add(i + 1);
				}
			}
		}
		this.statement = h2.prepareStatement(call.h2());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		boolean byIndex = args != null && args.length > 0 && args[0] instanceof Integer;
		if (name.equals("registerOutParameter")) {
			outs.put(index(args), args.length > 1 && args[1] instanceof Integer ? (Integer) args[1] : Types.OTHER);
			return null;
		}
		if (name.startsWith("set") && byIndex && method.getDeclaringClass() != Statement.class) {
			int index = index(args);
			given.add(index);
			if (positions.get(index - 1) == 0) {
				return null;
			}
			args[0] = h2Index(index);
			return Front.forward(statement, method, args);
		}
		if (name.startsWith("get") && byIndex && method.getDeclaringClass() == CallableStatement.class) {
			return read(method, args);
		}
		if (name.equals("wasNull")) {
			return lastRead != null && lastRead.wasNull();
		}
		if (method.getDeclaringClass() == CallableStatement.class) {
			throw new SQLFeatureNotSupportedException(name + " by parameter name is not supported", "0A000");
		}
		switch (name) {
		case "execute":
		case "executeQuery":
		case "executeUpdate":
		case "executeLargeUpdate":
			if (args != null) {
				break;
			}
			run();
			if (name.equals("execute")) {
				return rows != null;
			}
			if (name.equals("executeQuery")) {
				if (rows == null) {
					throw new SQLException("The executeQuery method must return a result set.", "07000");
				}
				return rows;
			}
			return name.equals("executeUpdate") ? (Object) 0 : (Object) 0L;
		case "getResultSet":
			return rows;
		case "getMoreResults":
			if (rows != null && (args == null || (Integer) args[0] != Statement.KEEP_CURRENT_RESULT)) {
				rows.close();
			}
			rows = null;
			return false;
		case "getUpdateCount":
			return -1;
		case "getLargeUpdateCount":
			return -1L;
		case "clearParameters":
			given.clear();
			break;
		case "getConnection":
			return self;
		case "close":
			closeResults();
			break;
		default:
			break;
		}
		return Front.forward(statement, method, args);
	}

	private int index(Object[] args) throws SQLException {
		if (!(args[0] instanceof Integer)) {
			throw new SQLException("Parameters are set and read by index only", "HY000");
		}
		int index = (Integer) args[0];
		if (index < 1 || index > positions.size()) {
			throw new SQLException("Invalid parameter index " + index + ".", "07009");
		}
		return index;
	}

	private int h2Index(int index) {
		int h2 = 0;
		for (int i = 0; i < index; i++) {
			if (positions.get(i) != 0) {
				h2++;
			}
		}
		return h2;
	}

	private void run() throws SQLException {
		closeResults();
		String kind = kind();
		List<Integer> args = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> out : outs.entrySet()) {
			int position = positions.get(out.getKey() - 1);
			if (position != 0) {
				args.add(position);
				if (!given.contains(out.getKey())) {
					statement.setNull(h2Index(out.getKey()), out.getValue() == Types.OTHER ? Types.NULL : out.getValue());
				}
			}
		}
		if (!outs.isEmpty()) {
			StringBuilder reset = new StringBuilder("SET @return_value = NULL");
			for (int position : args) {
				reset.append("; SET @p").append(position).append(" = NULL");
			}
			try (Statement s = h2.createStatement()) {
				s.execute(reset.toString());
			}
		}
		statement.execute();
		ResultSet result = statement.getResultSet();
		if ("table".equals(kind)) {
			rows = result;
		} else if ("scalar".equals(kind)) {
			value = result;
			value.next();
		} else if (result != null) {
			result.close();
		}
		if (!outs.isEmpty()) {
			StringBuilder select = new StringBuilder("SELECT COALESCE(@return_value, 0)");
			for (int position : args) {
				select.append(", @p").append(position);
			}
			variables = h2.createStatement().executeQuery(select.toString());
			variables.next();
		}
	}

	/** Reads an OUTPUT parameter or the return value with the getter the caller used. */
	private Object read(Method method, Object[] args) throws Throwable {
		int index = index(args);
		if (!outs.containsKey(index)) {
			throw new SQLException("Parameter #" + index + " has not been registered as an output parameter.",
					"07009");
		}
		int position = positions.get(index - 1);
		if (position == 0 && value != null) {
			lastRead = value;
			args[0] = 1;
		} else if (variables != null) {
			lastRead = variables;
			int column = 1;
			for (Map.Entry<Integer, Integer> out : outs.entrySet()) {
				if (positions.get(out.getKey() - 1) != 0) {
					column++;
				}
				if (out.getKey() == index) {
					break;
				}
			}
			args[0] = position == 0 ? 1 : column;
		} else {
			throw new SQLException("No output values: the call has not been executed.", "HY010");
		}
		Method getter = ResultSet.class.getMethod(method.getName(), method.getParameterTypes());
		return Front.forward(lastRead, getter, args);
	}

	/** "table" for a routine returning rows, "scalar" for one returning a value, else "procedure". */
	private String kind() throws SQLException {
		String key = call.name.replace("[", "").replace("]", "").toLowerCase(Locale.ROOT);
		String kind = front.kinds.get(key);
		if (kind != null) {
			return kind;
		}
		int dot = key.lastIndexOf('.');
		String sql = "SELECT ROUTINE_TYPE, DATA_TYPE FROM INFORMATION_SCHEMA.ROUTINES WHERE LOWER(ROUTINE_NAME) = ? AND "
				+ (dot < 0 ? "LOWER(ROUTINE_SCHEMA) = LOWER(CURRENT_SCHEMA)" : "LOWER(ROUTINE_SCHEMA) = ?");
		kind = "procedure";
		try (PreparedStatement ps = h2.prepareStatement(sql)) {
			ps.setString(1, key.substring(dot + 1));
			if (dot >= 0) {
				ps.setString(2, key.substring(key.lastIndexOf('.', dot - 1) + 1, dot));
			}
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && "FUNCTION".equalsIgnoreCase(rs.getString(1))) {
					kind = rs.getString(2) == null ? "table" : "scalar";
				}
			}
		}
		front.kinds.put(key, kind);
		return kind;
	}

	private void closeResults() throws SQLException {
		for (ResultSet each : new ResultSet[] { rows, value, variables }) {
			if (each != null) {
				each.close();
			}
		}
		rows = null;
		value = null;
		variables = null;
		lastRead = null;
	}
}
