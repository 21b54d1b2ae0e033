package com.welrizo.reporting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * An in-memory H2 log database in SQL Server mode for the tests. Procedures are H2 aliases; the
 * statements the code sends in T-SQL's "exec name args" form are handed on as calls.
 */
public final class LogDatabase {

    private static final Pattern EXEC = Pattern.compile(
            "^\\s*(?:exec\\s+)?(\\?\\s*=\\s*)?((?:dbo\\.)?usp_\\w+)\\s*(.*?)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private LogDatabase() {
    }

    /** A new empty database with the dbo schema, and SQL run on it. */
    public static DataSource create(String name, String... sql) throws SQLException {
        JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        final DataSource ds = (DataSource) Proxy.newProxyInstance(LogDatabase.class.getClassLoader(),
                new Class<?>[] { DataSource.class }, (p, m, a) -> {
                    Object r = invoke(h2, m, a);
                    return r instanceof Connection ? wrap((Connection) r, Connection.class) : r;
                });
        try (Connection c = h2.getConnection(); Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            for (String each : sql) {
                s.execute(each);
            }
        }
        return ds;
    }

    /** Registers static methods of a class as procedures and functions, each under its own name. */
    public static String alias(String name, Class<?> type, String method) {
        return "CREATE ALIAS " + name + " FOR \"" + type.getName() + "." + method + "\"";
    }

    static String translate(String sql) {
        Matcher m = EXEC.matcher(sql);
        if (!m.matches() || sql.trim().startsWith("{")) {
            return sql;
        }
        String args = m.group(3).replace('"', '\'');
        return "{" + (m.group(1) == null ? "" : "? = ") + "call " + m.group(2) + "(" + args + ")}";
    }

    private static <T> T wrap(final T target, Class<T> type) {
        InvocationHandler h = (p, m, a) -> {
            if (a != null && a.length > 0 && a[0] instanceof String) {
                a[0] = translate((String) a[0]);
            }
            Object r = invoke(target, m, a);
            if (r instanceof Statement && m.getName().equals("createStatement")) {
                return wrap((Statement) r, Statement.class);
            }
            return r;
        };
        return type.cast(Proxy.newProxyInstance(LogDatabase.class.getClassLoader(), new Class<?>[] { type }, h));
    }

    private static Object invoke(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
