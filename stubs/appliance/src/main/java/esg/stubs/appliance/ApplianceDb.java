/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The appliance's own log
 * tables (audit_log, action_audit_log, system_log, system_type) in an in-memory H2 database: the
 * data file gives their schema and first rows. The config daemon's dbquery and dbcount run the
 * console's SQL on them and answer the row count as "number" and each row as a DynamicParam.
 */
package esg.stubs.appliance;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ApplianceDb {

    private static final AtomicInteger INSTANCES = new AtomicInteger();

    private final Connection connection;

    /**
     * Runs the data file's Schema statements, then inserts each Row (Table attribute; the other
     * attributes are column values). A value "now-N" is N minutes before the current UTC time,
     * the time the appliance logs in.
     */
    ApplianceDb(XmlNode data) throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:mem:appliance" + INSTANCES.incrementAndGet()
                + ";NON_KEYWORDS=LEVEL,TYPE,ROLE,ACTION");
        XmlNode database = data.child("Database");
        if (database == null) {
            return;
        }
        try (Statement s = connection.createStatement()) {
            for (String ddl : database.child("Schema").text.split(";")) {
                if (!ddl.trim().isEmpty()) {
                    s.execute(ddl);
                }
            }
        }
        for (XmlNode row : database.children("Row")) {
            insert(row);
        }
    }

    private void insert(XmlNode row) throws SQLException {
        List<String> columns = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        for (Map.Entry<String, String> a : row.attrs.entrySet()) {
            if (!a.getKey().equals("Table")) {
                columns.add(a.getKey());
                values.add(value(a.getValue()));
            }
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        String sql = "INSERT INTO " + row.attr("Table") + " (" + String.join(",", columns) + ") VALUES (" + marks + ")";
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            ps.executeUpdate();
        }
    }

    private static Object value(String v) {
        if (v.matches("now(-\\d+)?")) {
            long minutes = v.length() > 3 ? Long.parseLong(v.substring(4)) : 0;
            return Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC).minusMinutes(minutes).withNano(0));
        }
        return v;
    }

    /** Rows rowFrom (0-based, included) to rowTo (excluded) of the query, and the row count. */
    synchronized XmlNode[] query(String sql, int rowFrom, int rowTo) throws SQLException {
        List<XmlNode> content = new ArrayList<XmlNode>();
        content.add(null);
        int count = 0;
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while (rs.next()) {
                if (count >= rowFrom && count < rowTo) {
                    XmlNode row = new XmlNode("DynamicParam");
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        Object v = rs.getObject(c);
                        String text = v == null ? "" : v instanceof Timestamp ? format.format(v) : v.toString();
                        row.children.add(XmlNode.param(md.getColumnLabel(c).toLowerCase(), text));
                    }
                    content.add(row);
                }
                count++;
            }
        }
        content.set(0, XmlNode.param("number", String.valueOf(count)));
        return content.toArray(new XmlNode[0]);
    }

    /** The first column of the first row, e.g. of "select count(id) ...", as "number". */
    synchronized XmlNode[] count(String sql) throws SQLException {
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            String number = rs.next() ? rs.getString(1) : "0";
            return new XmlNode[] { XmlNode.param("number", number) };
        }
    }

    void close() throws SQLException {
        connection.close();
    }
}
