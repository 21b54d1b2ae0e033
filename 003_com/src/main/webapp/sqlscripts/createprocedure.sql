-- Procedures and functions of the console's database (esglogdb76), written for the SQL Server
-- stand-in: each is an H2 alias whose Java body reads and writes the tables of
-- createdatabase.sql. A procedure that returns rows returns a ResultSet; one that returns a value
-- returns it (what "{? = call ...}" reads). An OUTPUT parameter is an argument like the others and
-- is handed back in the connection's variable @p<n>, n being its position in the argument list; a
-- procedure returning rows gives its return code in @return_value. H2 calls a procedure that
-- returns rows once more beforehand, to learn the columns, on a connection whose URL is
-- jdbc:columnlist:connection: procedures that write do so only on the real call.

-- SQL Server's catalog functions as the code uses them
CREATE ALIAS dbo.object_id AS $$
import java.sql.*;
@CODE
String f(Connection c, String name) throws SQLException {
    String key = name.toLowerCase().indexOf('.') < 0 ? "dbo." + name.toLowerCase() : name.toLowerCase();
    PreparedStatement p = c.prepareStatement("SELECT id FROM dbo.sysobjects WHERE id = ?");
    p.setString(1, key);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getString(1) : null;
}
$$;
CREATE ALIAS dbo.objectproperty AS $$
import java.sql.*;
@CODE
Integer f(Connection c, String id, String property) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT xtype FROM dbo.sysobjects WHERE id = ?");
    p.setString(1, id);
    ResultSet r = p.executeQuery();
    if (!r.next()) {
        return null;
    }
    String type = r.getString(1);
    if ("IsProcedure".equalsIgnoreCase(property)) {
        return "P".equals(type) ? 1 : 0;
    }
    if ("IsUserTable".equalsIgnoreCase(property)) {
        return "U".equals(type) ? 1 : 0;
    }
    return 0;
}
$$;
CREATE ALIAS dbo.udf_get_esg_version_extend AS $$
import java.sql.*;
@CODE
String f(Connection c) throws SQLException {
    ResultSet r = c.createStatement().executeQuery("SELECT TOP 1 version FROM dbo.esg_version");
    return r.next() ? r.getString(1) : null;
}
$$;
go

-- maintenance of the log database
CREATE ALIAS dbo.udf_admin_tasks_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer taskId) throws SQLException {
    PreparedStatement p = c.prepareStatement(
        "SELECT task_id, task_status_id, name, reference_info FROM dbo.esg_admin_tasks WHERE task_id = ?");
    p.setObject(1, taskId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_admin_task_set_info AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer taskId, Integer statusId, String referenceInfo) throws SQLException {
    PreparedStatement p = c.prepareStatement(
        "UPDATE dbo.esg_admin_tasks SET task_status_id = ?, reference_info = ? WHERE task_id = ?");
    p.setObject(1, statusId);
    p.setObject(2, referenceInfo);
    p.setObject(3, taskId);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_admin_partition_rule_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT rollover_rule_id, rollover_size, rollover_period,"
        + " rollover_period_count, log_full_url FROM dbo.esg_admin_partition_rule");
}
$$;
CREATE ALIAS dbo.usp_admin_partition_rule_set_info AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer ruleId, Integer size, String period, Integer periodCount, Integer logFullUrl)
        throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_admin_partition_rule SET rollover_rule_id = ?,"
        + " rollover_size = ?, rollover_period = ?, rollover_period_count = ?, log_full_url = ?");
    p.setObject(1, ruleId);
    p.setObject(2, size);
    p.setObject(3, period);
    p.setObject(4, periodCount);
    p.setObject(5, logFullUrl);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_admin_db_setup_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT catalog_name, data_location, data_init_size, data_growth,"
        + " log_location, log_init_size, log_growth FROM dbo.esg_admin_db_setup");
}
$$;
CREATE ALIAS dbo.usp_admin_db_setup_set_info AS $$
import java.sql.*;
@CODE
void f(Connection c, String dataLocation, Long dataInitSize, Long dataGrowth, String logLocation,
        Long logInitSize, Long logGrowth) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_admin_db_setup SET data_location = ?,"
        + " data_init_size = ?, data_growth = ?, log_location = ?, log_init_size = ?, log_growth = ?");
    p.setObject(1, dataLocation);
    p.setObject(2, dataInitSize);
    p.setObject(3, dataGrowth);
    p.setObject(4, logLocation);
    p.setObject(5, logInitSize);
    p.setObject(6, logGrowth);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_admin_db_setup_get_maintenance_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT dbadmin_start_time FROM dbo.esg_admin_db_setup");
}
$$;
CREATE ALIAS dbo.usp_admin_db_setup_set_maintenance_info AS $$
import java.sql.*;
@CODE
void f(Connection c, String startTime) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_admin_db_setup SET dbadmin_start_time = ?");
    p.setObject(1, startTime);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_admin_partition_db_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT PARTITION_ID AS partition_id, DB_NAME AS name,"
        + " DELETED AS deleted, ARCHIVE_OFFLINE_FLAG AS offline, MIN_DATE AS min_date, MAX_DATE AS max_date,"
        + " SIZE AS size FROM dbo.PARTITIONS");
}
$$;
CREATE ALIAS dbo.udf_admin_db_error_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT date, type, message FROM dbo.esg_admin_db_errors");
}
$$;
go

-- the log search: filters and allowed devices kept under the search's id, then the messages that
-- match them
CREATE ALIAS dbo.usp_esg_logview_filter_set AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer type, String value, Integer mode, Integer internalRelation,
        Integer externalRelation, Long deviceId) throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_logview_filters (lv_uid, filter_param_type,"
            + " filter_str, filter_mode, internal_relation, external_relation, device_id) VALUES (?, ?, ?, ?, ?, ?, ?)");
        Object[] a = { uid, type, value, mode, internalRelation, externalRelation, deviceId };
        for (int i = 0; i < a.length; i++) {
            p.setObject(i + 1, a[i]);
        }
        p.executeUpdate();
    }
    return c.createStatement().executeQuery("SELECT 0 AS RETURN_CODE");
}
$$;
CREATE ALIAS dbo.usp_esg_add_delegated_admin_search_token AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer adminId, Integer roleId, String deviceId, String policyName)
        throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_search_tokens (lv_uid, admin_id, role_id,"
            + " device_id, policy_name) VALUES (?, ?, ?, ?, ?)");
        Object[] a = { uid, adminId, roleId, deviceId, policyName };
        for (int i = 0; i < a.length; i++) {
            p.setObject(i + 1, a[i]);
        }
        p.executeUpdate();
    }
    return c.createStatement().executeQuery("SELECT 0 AS RETURN_CODE");
}
$$;
-- The messages matching a search's filters, newest first: 1/2 from/to date and time, 3 message
-- id, 4 subject, 5 sender, 6 recipient, 7 policy, 8 delivery status, 9 scanning results (bits of
-- message types), 10 delivery statuses (bits), 11 sender or recipient, 12 sender, 13 recipient,
-- 14 any text, 15 sender IP, 18 To header, 19 From header, 20 spam score, 21 size, 22 attachment,
-- 23 appliance, 24 directions (bits); and the devices and policies the searching administrator may see.
CREATE ALIAS dbo.esg_logview_matches AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String uid) throws SQLException {
    StringBuilder where = new StringBuilder(" WHERE 1 = 1");
    List<Object> args = new ArrayList<Object>();
    Map<Integer, StringBuilder> any = new TreeMap<Integer, StringBuilder>();
    PreparedStatement p = c.prepareStatement("SELECT filter_param_type, filter_str, filter_mode, internal_relation"
        + " FROM dbo.esg_logview_filters WHERE lv_uid = ?");
    p.setObject(1, uid);
    ResultSet r = p.executeQuery();
    String recipients = "(SELECT LISTAGG(l.recipient_email_address, ',') FROM dbo.esg_policy_logs l"
        + " WHERE l.esg_message_id = m.esg_message_id)";
    while (r.next()) {
        int type = r.getInt(1);
        String value = r.getString(2) == null ? "" : r.getString(2);
        int mode = r.getInt(3);
        StringBuilder w = where;
        if (type >= 11 && type <= 13) {
            // addresses carry the position of their wildcard: none, at the start, at the end, both
            mode = mode == 1 ? 2 : mode == 2 ? 1 : mode;
            if (r.getInt(4) == 2) {
                w = any.get(type);
                if (w == null) {
                    w = new StringBuilder();
                    any.put(type, w);
                }
            }
        }
        String column = null;
        switch (type) {
        case 1: where.append(" AND m.date_time >= ?"); args.add(value); break;
        case 2: where.append(" AND m.date_time <= ?"); args.add(value); break;
        case 3: column = "CAST(m.esg_message_id AS VARCHAR)"; break;
        case 4: column = "m.subject"; break;
        case 5: case 12: column = "m.sender_email_address"; break;
        case 6: case 13: column = recipients; break;
        case 7: column = "(SELECT LISTAGG(l.esg_policy_name, ',') FROM dbo.esg_policy_logs l"
            + " WHERE l.esg_message_id = m.esg_message_id)"; break;
        case 8: column = "(SELECT LISTAGG(s.delivery_action, ',') FROM dbo.esg_delivery_logs d JOIN dbo.esg_delivery_status s"
            + " ON s.esg_delivery_status_id = d.esg_delivery_status_id WHERE d.esg_message_id = m.esg_message_id)"; break;
        case 11: column = "(m.sender_email_address || ',' || " + recipients + ")"; mode = mode == 0 ? 3 : mode; break;
        case 14: column = "(m.subject || ',' || m.sender_email_address || ',' || " + recipients + ")";
            mode = mode == 0 ? 3 : mode; break;
        case 15: column = "m.sender_ip"; break;
        case 18: column = "m.to_address"; break;
        case 19: column = "m.from_address"; break;
        case 22: column = "m.attachment"; break;
        case 23: column = "COALESCE((SELECT v.esg_name FROM dbo.esg_device_list v WHERE v.esg_device_id = m.esg_device_id),"
            + " m.esg_device_id)"; break;
        case 9: {
            long bits = Long.parseLong(value.trim());
            int[][] types = { {1}, {2}, {4}, {3}, {5}, {6}, {7}, {8}, {19, 24}, {9}, {20}, {17}, {10}, {11}, {12},
                {13}, {14}, {15}, {16}, {18} };
            StringBuilder in = new StringBuilder("0");
            for (int i = 0; i < types.length; i++) {
                if ((bits & (1L << i)) != 0) {
                    for (int t : types[i]) {
                        in.append(',').append(t);
                    }
                }
            }
            where.append(" AND EXISTS (SELECT 1 FROM dbo.esg_policy_logs l WHERE l.esg_message_id = m.esg_message_id"
                + " AND l.esg_message_type_id IN (" + in + "))");
            break;
        }
        case 10:
            where.append(" AND EXISTS (SELECT 1 FROM dbo.esg_delivery_logs d WHERE d.esg_message_id = m.esg_message_id"
                + " AND BITAND(?, POWER(2, d.esg_delivery_status_id - 1)) > 0)");
            args.add(Long.parseLong(value.trim()));
            break;
        case 24:
            where.append(" AND BITAND(?, CASE m.esg_direction_id WHEN 1 THEN 1 WHEN 2 THEN 2 WHEN 3 THEN 8 ELSE 4 END) > 0");
            args.add(Long.parseLong(value.trim()));
            break;
        case 20: case 21: {
            String number = type == 20 ? "m.spam_score" : "m.message_size";
            String[] range = value.split("#");
            if (mode == 10 && range.length == 2) {
                where.append(" AND " + number + " BETWEEN ? AND ?");
                args.add(Double.valueOf(range[0]));
                args.add(Double.valueOf(range[1]));
            } else if (value.equalsIgnoreCase("null")) {
                where.append(" AND " + number + (mode == 4 ? " IS NOT NULL" : " IS NULL"));
            } else {
                String[] ops = { "=", "=", "=", "=", "<>", "=", "=", "=", "=", "<>", "=", "<", ">" };
                where.append(" AND " + number + " " + ops[Math.min(Math.max(mode, 0), 12)] + " ?");
                args.add(Double.valueOf(value.trim()));
            }
            break;
        }
        default:
            break;
        }
        if (column != null) {
            // equals, starts, ends, contains, and their negations; "is" and "is not" compare whole values
            String[] patterns = { "?", "? || '%'", "'%' || ?", "'%' || ? || '%'" };
            int kind = mode == 8 ? 0 : mode == 9 ? 4 : mode;
            boolean not = kind >= 4 && kind <= 7;
            String test = "LOWER(COALESCE(" + column + ", '')) " + (not ? "NOT LIKE " : "LIKE ")
                + "LOWER(" + patterns[not ? kind - 4 : Math.min(kind, 3)] + ")";
            if (mode == 8 || mode == 9) {
                test = "LOWER(COALESCE(" + column + ", '')) " + (mode == 9 ? "NOT " : "") + "LIKE LOWER('%' || ? || '%')";
            }
            if (w == where) {
                where.append(" AND ").append(test);
                args.add(value);
            } else {
                w.append(w.length() == 0 ? "" : " OR ").append(test.replace("?", "'" + value.replace("'", "''") + "'"));
            }
        }
    }
    for (StringBuilder w : any.values()) {
        where.append(" AND (").append(w).append(')');
    }
    StringBuilder devices = new StringBuilder();
    p = c.prepareStatement("SELECT device_id, policy_name FROM dbo.esg_search_tokens WHERE lv_uid = ? AND device_id IS NOT NULL");
    p.setObject(1, uid);
    r = p.executeQuery();
    while (r.next()) {
        String device = r.getString(1).replace("'", "''");
        String policy = r.getString(2);
        devices.append(devices.length() == 0 ? "" : " OR ").append("(m.esg_device_id = '").append(device).append('\'');
        if (policy != null && policy.length() > 0) {
            devices.append(" AND EXISTS (SELECT 1 FROM dbo.esg_policy_logs l WHERE l.esg_message_id = m.esg_message_id"
                + " AND l.esg_policy_name = '").append(policy.replace("'", "''")).append("')");
        }
        devices.append(')');
    }
    if (devices.length() > 0) {
        where.append(" AND (").append(devices).append(')');
    }
    p = c.prepareStatement("SELECT m.esg_message_id AS message_id, m.date_time FROM dbo.esg_messages m" + where
        + " ORDER BY m.date_time DESC, m.esg_message_id DESC");
    for (int i = 0; i < args.size(); i++) {
        p.setObject(i + 1, args.get(i));
    }
    return p.executeQuery();
}
$$;
-- A search's messages with the columns the log view shows, newest first
CREATE ALIAS dbo.esg_logview_rows AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT m.esg_message_id AS message_id, m.date_time, m.subject,"
        + " m.sender_email_address AS sender,"
        + " (SELECT LISTAGG(DISTINCT l.recipient_email_address, ',') FROM dbo.esg_policy_logs l"
        + " WHERE l.esg_message_id = m.esg_message_id) AS recipients,"
        + " (SELECT LISTAGG(DISTINCT t.message_type, ',') FROM dbo.esg_policy_logs l JOIN dbo.esg_message_types t"
        + " ON t.esg_message_type_id = l.esg_message_type_id WHERE l.esg_message_id = m.esg_message_id) AS policy_type_set,"
        + " (SELECT LISTAGG(DISTINCT s.delivery_action, ',') FROM dbo.esg_delivery_logs d JOIN dbo.esg_delivery_status s"
        + " ON s.esg_delivery_status_id = d.esg_delivery_status_id WHERE d.esg_message_id = m.esg_message_id)"
        + " AS delivery_status_set,"
        + " m.dlp_transaction_id, m.message_guid, m.sender_ip, m.to_address, m.from_address, m.message_size,"
        + " m.spam_score, m.attachment, COALESCE(v.esg_name, m.esg_device_id) AS appliance"
        + " FROM dbo.esg_logview_matches(?) x JOIN dbo.esg_messages m ON m.esg_message_id = x.message_id"
        + " LEFT JOIN dbo.esg_device_list v ON v.esg_device_id = m.esg_device_id"
        + " ORDER BY m.date_time DESC, m.esg_message_id DESC");
    p.setObject(1, uid);
    return p.executeQuery();
}
$$;
-- One page of a search's messages; OUTPUT parameters 4 to 6: the total and the searched range
CREATE ALIAS dbo.usp_esg_logview_message_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer currPage, Integer total, Timestamp start,
        Timestamp end) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int page = currPage == null || currPage < 1 ? 1 : currPage;
    String[] outs = { "SET @p4 = (SELECT COUNT(*) FROM dbo.esg_logview_matches(?))",
        "SET @p5 = (SELECT CAST(MAX(filter_str) AS TIMESTAMP) FROM dbo.esg_logview_filters WHERE lv_uid = ? AND filter_param_type = 1)",
        "SET @p6 = (SELECT CAST(MAX(filter_str) AS TIMESTAMP) FROM dbo.esg_logview_filters WHERE lv_uid = ? AND filter_param_type = 2)" };
    for (String out : outs) {
        PreparedStatement p = c.prepareStatement(out);
        p.setObject(1, uid);
        p.execute();
    }
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_logview_rows(?) OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    p.setObject(1, uid);
    p.setInt(2, (page - 1) * size);
    p.setInt(3, size);
    return p.executeQuery();
}
$$;
go

-- the count of a search's messages in OUTPUT parameter 2
CREATE ALIAS dbo.usp_esg_logview_message_search_get_count AS $$
import java.sql.*;
@CODE
void f(Connection c, String uid, Integer count) throws SQLException {
    PreparedStatement p = c.prepareStatement("SET @p2 = (SELECT COUNT(*) FROM dbo.esg_logview_matches(?))");
    p.setObject(1, uid);
    p.execute();
}
$$;
-- A page of a search's messages after (next = 1) or from (next = 0) a message, the first page
-- without one; OUTPUT parameters 6 and 7: the dates of its oldest and newest message
CREATE ALIAS dbo.usp_esg_logview_Message_search_get_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer direction, Long messageId, Integer next,
        Timestamp start, Timestamp end) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    String after = messageId == null || messageId <= 0 ? ""
        : " WHERE message_id " + (next != null && next == 1 ? "<" : "<=") + " " + messageId;
    String rows = "SELECT * FROM dbo.esg_logview_rows(?)" + after + " FETCH FIRST " + size + " ROWS ONLY";
    PreparedStatement p = c.prepareStatement("SET @p6 = (SELECT MIN(date_time) FROM (" + rows + ") x)");
    p.setObject(1, uid);
    p.execute();
    p = c.prepareStatement("SET @p7 = (SELECT MAX(date_time) FROM (" + rows + ") x)");
    p.setObject(1, uid);
    p.execute();
    p = c.prepareStatement(rows);
    p.setObject(1, uid);
    return p.executeQuery();
}
$$;
-- The dates of the oldest and newest message of a page of a search, and the message it starts at
CREATE ALIAS dbo.usp_esg_messagelog_get_cache_datetime_range AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer currPage) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int page = currPage == null || currPage < 1 ? 1 : currPage;
    PreparedStatement p = c.prepareStatement("SELECT MIN(date_time) AS start_date, MAX(date_time) AS end_date,"
        + " MAX(message_id) AS message_id FROM (SELECT message_id, date_time FROM dbo.esg_logview_matches(?)"
        + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY) x HAVING COUNT(*) > 0");
    p.setObject(1, uid);
    p.setInt(2, (page - 1) * size);
    p.setInt(3, size);
    return p.executeQuery();
}
$$;
-- The pages startPage to endPage of a search's messages; OUTPUT parameters 5 to 7 as in the search
CREATE ALIAS dbo.usp_esg_logview_export_message AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer startPage, Integer endPage, Integer total,
        Timestamp start, Timestamp end) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int first = startPage == null || startPage < 1 ? 1 : startPage;
    int last = endPage == null || endPage < first ? first : endPage;
    String[] outs = { "SET @p5 = (SELECT COUNT(*) FROM dbo.esg_logview_matches(?))",
        "SET @p6 = (SELECT CAST(MAX(filter_str) AS TIMESTAMP) FROM dbo.esg_logview_filters WHERE lv_uid = ? AND filter_param_type = 1)",
        "SET @p7 = (SELECT CAST(MAX(filter_str) AS TIMESTAMP) FROM dbo.esg_logview_filters WHERE lv_uid = ? AND filter_param_type = 2)" };
    for (String out : outs) {
        PreparedStatement p = c.prepareStatement(out);
        p.setObject(1, uid);
        p.execute();
    }
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_logview_rows(?) OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    p.setObject(1, uid);
    p.setLong(2, (long) (first - 1) * size);
    p.setLong(3, (long) (last - first + 1) * size);
    return p.executeQuery();
}
$$;
-- A message's handling per recipient: (message id, from, to[, GUID, date])
CREATE ALIAS dbo.usp_esg_logview_get_detail_message AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... args) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.recipient_email_address AS recipient, d.direction,"
        + " l.esg_policy_name AS Policy, l.esg_rule_name AS rule, t.message_type AS policy_type,"
        + " COALESCE(s.delivery_action, a.description) AS status, m.message_guid, l.esg_action_type_id AS action_type_id,"
        + " g.destination_ip_address AS recipient_ip, l.date_time, m.dlp_transaction_id"
        + " FROM dbo.esg_messages m JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id"
        + " LEFT JOIN dbo.esg_direction d ON d.esg_direction_id = l.esg_direction_id"
        + " LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = l.esg_message_type_id"
        + " LEFT JOIN dbo.esg_action_types a ON a.esg_action_type_id = l.esg_action_type_id"
        + " LEFT JOIN dbo.esg_delivery_logs g ON g.esg_message_id = m.esg_message_id"
        + " AND g.recipient_email_address = l.recipient_email_address"
        + " LEFT JOIN dbo.esg_delivery_status s ON s.esg_delivery_status_id = g.esg_delivery_status_id"
        + " WHERE m.esg_message_id = ? ORDER BY l.id");
    p.setObject(1, args.length > 0 ? args[0] : null);
    return p.executeQuery();
}
$$;
-- a message's history by its GUID: connection, message, policy and delivery records
CREATE ALIAS dbo.udf_esg_logview_log_history_connection_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT n.date_time, n.esg_name, n.source_ip_address,"
        + " t.name AS transport_type_name, n.esg_connection_id, n.reason FROM dbo.esg_messages m"
        + " JOIN dbo.esg_connections n ON n.esg_connection_id = m.esg_connection_id"
        + " LEFT JOIN dbo.esg_transport_types t ON t.esg_transport_type_id = n.esg_transport_type_id"
        + " WHERE m.message_guid = ?");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_connection_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.udf_esg_logview_log_history_connection_logs(?)");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.udf_esg_logview_log_history_message_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT m.date_time, m.esg_message_id, m.sender_email_address,"
        + " (SELECT LISTAGG(DISTINCT l.recipient_email_address, ',') FROM dbo.esg_policy_logs l"
        + " WHERE l.esg_message_id = m.esg_message_id) AS recipients, m.subject, m.message_size, m.true_source_ip,"
        + " m.scan_time FROM dbo.esg_messages m WHERE m.message_guid = ?");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_message_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.udf_esg_logview_log_history_message_logs(?)");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.udf_esg_logview_log_history_policy_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.date_time, d.direction AS esg_direction,"
        + " l.recipient_email_address, t.message_type AS esg_message_type, l.esg_message_type_id,"
        + " a.description AS esg_action, l.esg_virus, l.esg_policy_name, l.esg_spam_engine_name, l.esg_spam_info,"
        + " l.dlp_policy_name, m.dlp_transaction_id, l.dlp_severity_level, l.esg_rule_name, l.hes_scan_info,"
        + " l.dkim_vrfy_info FROM dbo.esg_messages m JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id"
        + " LEFT JOIN dbo.esg_direction d ON d.esg_direction_id = l.esg_direction_id"
        + " LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = l.esg_message_type_id"
        + " LEFT JOIN dbo.esg_action_types a ON a.esg_action_type_id = l.esg_action_type_id"
        + " WHERE m.message_guid = ? ORDER BY l.id");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_policy_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.udf_esg_logview_log_history_policy_logs(?)");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
-- attachments of a message to one recipient: those the file sandbox (19), threat protection (20)
-- or any policy looked at, with their file types
CREATE ALIAS dbo.usp_esg_logview_log_history_policy_ts_attachment_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String recipient, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.attachment_name, l.file_type FROM dbo.esg_messages m"
        + " JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id WHERE m.message_guid = ?"
        + " AND l.recipient_email_address = ? AND l.esg_message_type_id IN (19, 24) AND l.attachment_name IS NOT NULL");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_policy_tp_attachment_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String recipient, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.attachment_name, l.file_type FROM dbo.esg_messages m"
        + " JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id WHERE m.message_guid = ?"
        + " AND l.recipient_email_address = ? AND l.esg_message_type_id = 20 AND l.attachment_name IS NOT NULL");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_policy_file_attachment_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String recipient, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.attachment_name, l.file_type FROM dbo.esg_messages m"
        + " JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id WHERE m.message_guid = ?"
        + " AND l.recipient_email_address = ? AND l.attachment_name IS NOT NULL");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    return p.executeQuery();
}
$$;
-- URLs a policy rule looked at: URL, its replacement, link texts, category name and ID, defang action
CREATE ALIAS dbo.usp_esg_logview_log_history_policy_url_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String recipient, String policy, String rule) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT l.url AS original_url, l.url AS replaced_url,"
        + " l.url AS original_link_text, l.url AS replaced_link_text, l.url_category AS category_name,"
        + " l.url_category_id AS category_id, 0 AS url_defang_action_id FROM dbo.esg_messages m"
        + " JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id WHERE m.message_guid = ?"
        + " AND l.recipient_email_address = ? AND l.esg_policy_name = ? AND l.esg_rule_name = ? AND l.url IS NOT NULL");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    p.setObject(3, policy);
    p.setObject(4, rule);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.udf_esg_logview_log_history_delivery_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT d.date_time, t.name AS transport_type_name,"
        + " d.esg_encrypted_delivery, d.esg_delivery_connection_id, d.esg_connection_status_id,"
        + " d.destination_ip_address, d.recipient_email_address, d.esg_delivery_code, d.esg_delivery_code_info,"
        + " s.delivery_action AS delivery_status FROM dbo.esg_messages m"
        + " JOIN dbo.esg_delivery_logs d ON d.esg_message_id = m.esg_message_id"
        + " LEFT JOIN dbo.esg_transport_types t ON t.esg_transport_type_id = d.esg_transport_type_id"
        + " LEFT JOIN dbo.esg_delivery_status s ON s.esg_delivery_status_id = d.esg_delivery_status_id"
        + " WHERE m.message_guid = ? ORDER BY d.id");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_log_history_delivery_logs AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long guid, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.udf_esg_logview_log_history_delivery_logs(?)");
    p.setObject(1, guid);
    return p.executeQuery();
}
$$;
go

-- connection and hybrid service log searches: the dates from filters 1 and 2; a connection's sender
-- IP (15), TLS status (16: 1 encrypted, 2 not) or type (17: 0 accepted, 1 blocked), a hybrid record's
-- subject (4), sender (5), recipient (6) or source IP (15); any other filter's text found in the
-- record; each row carries the total (and a connection the number of its messages)
CREATE ALIAS dbo.usp_esg_logview_connection_search AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer startPage, Integer endPage) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int first = startPage == null || startPage < 1 ? 1 : startPage;
    int last = endPage == null || endPage < first ? first : endPage;
    StringBuilder where = new StringBuilder(" WHERE 1 = 1");
    List<Object> args = new ArrayList<Object>();
    PreparedStatement p = c.prepareStatement("SELECT filter_param_type, filter_str FROM dbo.esg_logview_filters WHERE lv_uid = ?");
    p.setObject(1, uid);
    ResultSet r = p.executeQuery();
    while (r.next()) {
        int type = r.getInt(1);
        where.append(type == 1 ? " AND n.date_time >= ?" : type == 2 ? " AND n.date_time <= ?"
            : type == 15 ? " AND LOWER(n.source_ip_address) LIKE LOWER('%' || ? || '%')"
            : type == 16 ? " AND CASE WHEN n.tls_status = 1 THEN '1' ELSE '2' END = ?"
            : type == 17 ? " AND CASE WHEN n.connection_type = 0 THEN '0' ELSE '1' END = ?"
            : " AND LOWER(n.source_ip_address || ' ' || COALESCE(n.status_info, '') || ' ' || COALESCE(n.reason, ''))"
            + " LIKE LOWER('%' || ? || '%')");
        args.add(r.getString(2));
    }
    p = c.prepareStatement("SELECT n.source_ip_address AS sender_ip, n.date_time, n.tls_status, n.connection_type,"
        + " COALESCE(NULLIF(n.status_info, ''), g.name) AS status_info, (SELECT COUNT(*) FROM dbo.esg_messages m"
        + " WHERE m.esg_connection_id = n.esg_connection_id) AS message_count, COUNT(*) OVER () AS total_num"
        + " FROM dbo.esg_connections n LEFT JOIN dbo.esg_connection_categories g"
        + " ON g.esg_connection_category_id = n.esg_connection_category_id" + where
        + " ORDER BY n.date_time DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    int i = 0;
    for (Object a : args) {
        p.setObject(++i, a);
    }
    p.setLong(++i, (long) (first - 1) * size);
    p.setLong(++i, (long) (last - first + 1) * size);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_export_connection AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer startPage, Integer endPage) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_logview_connection_search(?, ?, ?, ?)");
    p.setObject(1, uid);
    p.setObject(2, pageSize);
    p.setObject(3, startPage);
    p.setObject(4, endPage);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_hes_search AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer startPage, Integer endPage) throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int first = startPage == null || startPage < 1 ? 1 : startPage;
    int last = endPage == null || endPage < first ? first : endPage;
    StringBuilder where = new StringBuilder(" WHERE 1 = 1");
    List<Object> args = new ArrayList<Object>();
    PreparedStatement p = c.prepareStatement("SELECT filter_param_type, filter_str FROM dbo.esg_logview_filters WHERE lv_uid = ?");
    p.setObject(1, uid);
    ResultSet r = p.executeQuery();
    while (r.next()) {
        int type = r.getInt(1);
        where.append(type == 1 ? " AND h.date_time >= ?" : type == 2 ? " AND h.date_time <= ?"
            : " AND LOWER(" + (type == 4 ? "COALESCE(h.subject, '')" : type == 5 ? "h.sender" : type == 6 ? "h.recipient"
            : type == 15 ? "h.source_ip" : "h.sender || ' ' || h.recipient || ' ' || COALESCE(h.subject, '') || ' ' || h.source_ip")
            + ") LIKE LOWER('%' || ? || '%')");
        args.add(r.getString(2));
    }
    p = c.prepareStatement("SELECT h.source_ip, h.date_time, h.recipient, h.relay, h.hybrid_message_id, h.disposition,"
        + " h.reason, h.subReasonText, h.message_id, h.account_id, h.queue_id, h.sender, h.subject, h.spam_score,"
        + " COUNT(*) OVER () AS total_num FROM dbo.esg_hes_logs h" + where
        + " ORDER BY h.date_time DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    int i = 0;
    for (Object a : args) {
        p.setObject(++i, a);
    }
    p.setLong(++i, (long) (first - 1) * size);
    p.setLong(++i, (long) (last - first + 1) * size);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_logview_export_hes AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Integer pageSize, Integer startPage, Integer endPage) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_logview_hes_search(?, ?, ?, ?)");
    p.setObject(1, uid);
    p.setObject(2, pageSize);
    p.setObject(3, startPage);
    p.setObject(4, endPage);
    return p.executeQuery();
}
$$;
go

-- from a message's GUID to its quarantined or deferred copy, and back
CREATE ALIAS dbo.esg_quarantine_get_message_id_by_guid AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String guid, String recipient) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT q.esg_quarantine_message_id AS MessageId,"
        + " q.esg_device_id AS DeviceId FROM dbo.esg_quarantine_messages q WHERE CAST(q.message_guid AS VARCHAR) = ?"
        + " AND (? IS NULL OR ? = '' OR EXISTS (SELECT 1 FROM dbo.esg_detail_quarantine_recipient r"
        + " WHERE r.esg_quarantine_message_id = q.esg_quarantine_message_id AND r.address = ?))");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    p.setObject(3, recipient);
    p.setObject(4, recipient);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_view_get_message_id_by_guid AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String guid, String recipient) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_quarantine_get_message_id_by_guid(?, ?)");
    p.setObject(1, guid);
    p.setObject(2, recipient);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_deferral_get_message_id_by_guid AS $$
import java.sql.*;
@CODE
void f(Connection c, String guid, String messageId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SET @p2 = (SELECT CAST(MIN(esg_deferral_message_id) AS VARCHAR)"
        + " FROM dbo.esg_deferral_messages WHERE CAST(message_guid AS VARCHAR) = ?)");
    p.setObject(1, guid);
    p.execute();
}
$$;
CREATE ALIAS dbo.udf_get_guid_of_quarantine_message AS $$
import java.sql.*;
@CODE
Long f(Connection c, Long messageId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT message_guid FROM dbo.esg_quarantine_messages"
        + " WHERE esg_quarantine_message_id = ?");
    p.setObject(1, messageId);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getLong(1) : null;
}
$$;
-- the logged message a quarantined one came from
CREATE ALIAS dbo.esg_quarantine_get_message_info_by_message_guid AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long messageId, String uid) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT m.esg_message_id AS message_id, m.date_time, m.dlp_transaction_id,"
        + " m.subject, m.sender_email_address AS sender, m.sender_ip FROM dbo.esg_quarantine_messages q"
        + " JOIN dbo.esg_messages m ON m.message_guid = q.message_guid WHERE q.esg_quarantine_message_id = ?");
    p.setObject(1, messageId);
    return p.executeQuery();
}
$$;
go

-- quarantined messages that match a search, in the order asked for: their ID, the first (or, for an
-- end user, each of his) recipient record, and their row number. queue "" means every queue,
-- queueList limits to queues (comma-separated), deviceIdList to appliances ('-separated), the
-- search's id to the appliances its administrator may see; searchBy: 1 sender, 2 recipient,
-- 3 subject, 4 filter, 5 appliance address, 6 queue, 7 message ID, 8 From header, else all;
-- wildcard: the keyword's "*" at 0 none, 1 start, 2 end, 3 both; orderBy: 2 sender, 3 subject,
-- 4 size, 5 date, 6 filter; orderDir 0 newest/largest first. For an end user (email given) one row
-- per recipient record of his address and aliases (separated by \1).
CREATE ALIAS dbo.esg_quarantine_matches AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String uid, String queue, String queueList, Long start, Long end, String keyword,
        Integer searchBy, String deviceIdList, Integer wildcard, Integer orderBy, Integer orderDir, String email,
        String aliases) throws SQLException {
    StringBuilder where = new StringBuilder(" WHERE q.received_date BETWEEN ? AND ?");
    List<Object> args = new ArrayList<Object>();
    args.add(start == null ? Long.MIN_VALUE : start);
    args.add(end == null ? Long.MAX_VALUE : end);
    if (queue != null && queue.length() > 0 && !queue.equalsIgnoreCase("allMail")) {
        where.append(" AND q.queue_name = ?");
        args.add(queue);
    }
    if (queueList != null && queueList.length() > 0) {
        where.append(" AND q.queue_name IN (''");
        for (String each : queueList.split(",")) {
            where.append(", ?");
            args.add(each.trim());
        }
        where.append(')');
    }
    if (deviceIdList != null && deviceIdList.replace("'", "").trim().length() > 0) {
        where.append(" AND q.esg_device_id IN (''");
        for (String each : deviceIdList.split("','")) {
            where.append(", ?");
            args.add(each.replace("'", "").trim());
        }
        where.append(')');
    }
    if (uid != null) {
        where.append(" AND (NOT EXISTS (SELECT 1 FROM dbo.esg_search_tokens t WHERE t.lv_uid = ? AND t.device_id IS NOT NULL)"
            + " OR q.esg_device_id IN (SELECT t.device_id FROM dbo.esg_search_tokens t WHERE t.lv_uid = ?))");
        args.add(uid);
        args.add(uid);
    }
    if (keyword != null && keyword.length() > 0) {
        String rcpt = "(SELECT LISTAGG(r.address, ',') FROM dbo.esg_detail_quarantine_recipient r"
            + " WHERE r.esg_quarantine_message_id = q.esg_quarantine_message_id)";
        String[] columns = { "", "q.sender", rcpt, "q.subject", "q.filter", "d.admin_manage_ip", "q.queue_name",
            "CAST(q.esg_quarantine_message_id AS VARCHAR)", "q.from_address" };
        int by = searchBy == null ? 10 : searchBy;
        String column = by >= 1 && by <= 8 ? columns[by]
            : "(q.sender || ',' || " + rcpt + " || ',' || q.subject || ',' || COALESCE(q.filter, ''))";
        int mode = wildcard == null ? 0 : wildcard;
        String[] patterns = { "'%' || ? || '%'", "'%' || ?", "? || '%'", "'%' || ? || '%'" };
        where.append(" AND LOWER(COALESCE(" + column + ", '')) LIKE LOWER(" + patterns[Math.max(0, Math.min(mode, 3))] + ")");
        args.add(keyword);
    }
    boolean user = email != null && email.length() > 0;
    if (user) {
        where.append(" AND LOWER(r.address) IN (LOWER(?)");
        args.add(email);
        for (String each : (aliases == null ? "" : aliases).split("\\\\1")) {
            if (each.trim().length() > 0) {
                where.append(", LOWER(?)");
                args.add(each.trim());
            }
        }
        where.append(')');
    }
    String[] orders = { "q.received_date", "q.received_date", "q.sender", "q.subject", "q.message_size",
        "q.received_date", "q.filter" };
    int o = orderBy == null || orderBy < 0 || orderBy > 6 ? 5 : orderBy;
    String order = orders[o] + (orderDir != null && orderDir == 1 ? " ASC" : " DESC")
        + ", q.esg_quarantine_message_id" + (orderDir != null && orderDir == 1 ? " ASC" : " DESC");
    String sql = user
        ? "SELECT q.esg_quarantine_message_id AS message_id, r.esg_quarantine_recipient_id AS recipient_id,"
            + " ROW_NUMBER() OVER (ORDER BY " + order + ", r.esg_quarantine_recipient_id) AS row_num"
            + " FROM dbo.esg_quarantine_messages q JOIN dbo.esg_detail_quarantine_recipient r"
            + " ON r.esg_quarantine_message_id = q.esg_quarantine_message_id"
            + " LEFT JOIN dbo.esg_device_list d ON d.esg_device_id = q.esg_device_id" + where
        : "SELECT q.esg_quarantine_message_id AS message_id, (SELECT MIN(r.esg_quarantine_recipient_id)"
            + " FROM dbo.esg_detail_quarantine_recipient r WHERE r.esg_quarantine_message_id = q.esg_quarantine_message_id)"
            + " AS recipient_id, ROW_NUMBER() OVER (ORDER BY " + order + ") AS row_num"
            + " FROM dbo.esg_quarantine_messages q LEFT JOIN dbo.esg_device_list d ON d.esg_device_id = q.esg_device_id"
            + where;
    PreparedStatement p = c.prepareStatement(sql + " ORDER BY row_num");
    for (int i = 0; i < args.size(); i++) {
        p.setObject(i + 1, args.get(i));
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_selected_message_count AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, String queue, Long start, Long end, String keyword, Integer searchBy,
        String deviceIdList, Integer wildcard) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total FROM dbo.esg_quarantine_matches(?, ?, NULL, ?, ?,"
        + " ?, ?, ?, ?, NULL, NULL, NULL, NULL)");
    Object[] a = { uid, queue, start, end, keyword, searchBy, deviceIdList, wildcard };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_selected_message_count_by_user_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, String eipId, Long start, Long end, String keyword, Integer searchBy,
        Integer wildcard) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total FROM dbo.esg_quarantine_matches(?, NULL, NULL, ?, ?,"
        + " ?, ?, NULL, ?, NULL, NULL, NULL, NULL)");
    Object[] a = { uid, start, end, keyword, searchBy, wildcard };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
-- a page of a queue's messages (IDs); OUTPUT parameter 14: their total
CREATE ALIAS dbo.esg_quarantine_get_selected_message_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, String queue, Long start, Long end, String keyword, Integer searchBy,
        Integer orderBy, Integer orderDir, String deviceIdList, Integer firstRow, Integer rows, Integer unused,
        Integer wildcard, Long total) throws SQLException {
    String matches = "dbo.esg_quarantine_matches(?, ?, NULL, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL)";
    Object[] a = { uid, queue, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir };
    PreparedStatement p = c.prepareStatement("SET @p14 = (SELECT COUNT(*) FROM " + matches + ")");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.execute();
    p = c.prepareStatement("SELECT message_id FROM " + matches + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.setInt(a.length + 1, firstRow == null || firstRow < 1 ? 0 : firstRow - 1);
    p.setInt(a.length + 2, rows == null || rows < 1 ? 25 : rows);
    return p.executeQuery();
}
$$;
-- a page of every queue's messages (ID, DLP transaction, appliance); OUTPUT parameter 13: their total
CREATE ALIAS dbo.esg_quarantine_get_selected_message_list_by_user_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, String eipId, Long start, Long end, String keyword, Integer searchBy,
        Integer orderBy, Integer orderDir, Integer firstRow, Integer rows, Integer unused, Integer wildcard, Long total)
        throws SQLException {
    String matches = "dbo.esg_quarantine_matches(?, NULL, NULL, ?, ?, ?, ?, NULL, ?, ?, ?, NULL, NULL)";
    Object[] a = { uid, start, end, keyword, searchBy, wildcard, orderBy, orderDir };
    PreparedStatement p = c.prepareStatement("SET @p13 = (SELECT COUNT(*) FROM " + matches + ")");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.execute();
    p = c.prepareStatement("SELECT x.message_id, q.dlp_transaction_id, q.esg_device_id FROM " + matches
        + " x JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = x.message_id"
        + " ORDER BY x.row_num OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.setInt(a.length + 1, firstRow == null || firstRow < 1 ? 0 : firstRow - 1);
    p.setInt(a.length + 2, rows == null || rows < 1 ? 25 : rows);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_selected_message_size AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String queue, String queueList, Long start, Long end, String keyword, String email,
        Integer searchBy, String deviceIdList) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COALESCE(SUM(q.message_size), 0) AS size"
        + " FROM dbo.esg_quarantine_matches(NULL, ?, ?, ?, ?, ?, ?, ?, NULL, NULL, NULL, ?, NULL) x"
        + " JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = x.message_id");
    Object[] a = { queue, queueList, start, end, keyword, searchBy, deviceIdList, email };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
-- the message after (next = 1) or before a message in a queue's list: OUTPUT parameters 3 (ID) and 4 (row)
CREATE ALIAS dbo.esg_quarantine_get_besides_message_id AS $$
import java.sql.*;
@CODE
void f(Connection c, String uid, Long messageId, Long besidesId, Long rowNum, String queue, Long start, Long end,
        String keyword, Integer searchBy, Integer orderBy, Integer orderDir, String deviceIdList, Integer next,
        Integer wildcard) throws SQLException {
    String matches = "SELECT * FROM dbo.esg_quarantine_matches(?, ?, NULL, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL)";
    Object[] a = { uid, queue, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir };
    String target = "(SELECT row_num FROM (" + matches + ") y WHERE y.message_id = ?) + " + (next != null && next == 1 ? 1 : -1);
    String[] outs = { "SET @p3 = (SELECT message_id FROM (" + matches + ") x WHERE x.row_num = " + target + ")",
        "SET @p4 = " + target };
    for (String out : outs) {
        PreparedStatement p = c.prepareStatement(out);
        int i = 0;
        if (out.startsWith("SET @p3")) {
            for (Object each : a) {
                p.setObject(++i, each);
            }
        }
        for (Object each : a) {
            p.setObject(++i, each);
        }
        p.setObject(++i, messageId);
        p.execute();
    }
}
$$;
-- the same over every queue: OUTPUT parameters 3 (appliance), 4 (ID), 5 (DLP transaction), 6 (row)
CREATE ALIAS dbo.esg_quarantine_get_besides_message_id_by_user_id AS $$
import java.sql.*;
@CODE
void f(Connection c, String uid, Long messageId, String deviceId, Long besidesId, java.math.BigDecimal dlp,
        Long rowNum, String eipId, Long start, Long end, String keyword, Integer searchBy, Integer orderBy,
        Integer orderDir, Integer next, Integer wildcard) throws SQLException {
    String matches = "SELECT * FROM dbo.esg_quarantine_matches(?, NULL, NULL, ?, ?, ?, ?, NULL, ?, ?, ?, NULL, NULL)";
    Object[] a = { uid, start, end, keyword, searchBy, wildcard, orderBy, orderDir };
    String target = "(SELECT row_num FROM (" + matches + ") y WHERE y.message_id = ?) + " + (next != null && next == 1 ? 1 : -1);
    PreparedStatement p = c.prepareStatement("SET @p6 = " + target);
    int i = 0;
    for (Object each : a) {
        p.setObject(++i, each);
    }
    p.setObject(++i, messageId);
    p.execute();
    String row = "(SELECT message_id FROM (" + matches + ") x WHERE x.row_num = @p6)";
    String[] outs = { "SET @p4 = " + row,
        "SET @p3 = (SELECT esg_device_id FROM dbo.esg_quarantine_messages WHERE esg_quarantine_message_id = " + row + ")",
        "SET @p5 = (SELECT dlp_transaction_id FROM dbo.esg_quarantine_messages WHERE esg_quarantine_message_id = " + row + ")" };
    for (String out : outs) {
        p = c.prepareStatement(out);
        i = 0;
        for (Object each : a) {
            p.setObject(++i, each);
        }
        p.execute();
    }
}
$$;
go

-- an end user's quarantined messages (PEM): count, page, neighbours
CREATE ALIAS dbo.esg_quarantine_pem_get_selected_message_count AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String queue, String queueList, Long start, Long end, String keyword, String email,
        Integer searchBy, String deviceIdList, Integer includeAlias, String names1, String names2, Integer wildcard)
        throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total"
        + " FROM dbo.esg_quarantine_matches(NULL, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL, ?, ?)");
    String aliases = includeAlias != null && includeAlias == 1 ? names1 + "\\1" + names2 : null;
    Object[] a = { queue, queueList, start, end, keyword, searchBy, deviceIdList, wildcard, email, aliases };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_pem_get_selected_message_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String queue, String queueList, Long start, Long end, String keyword, String email,
        Integer searchBy, Integer orderBy, Integer orderDir, String deviceIdList, Integer firstRow, Integer rows,
        Integer includeAlias, String names1, String names2, Integer wildcard, Long total) throws SQLException {
    String matches = "dbo.esg_quarantine_matches(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    String aliases = includeAlias != null && includeAlias == 1 ? names1 + "\\1" + names2 : null;
    Object[] a = { queue, queueList, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir, email,
        aliases };
    PreparedStatement p = c.prepareStatement("SET @p17 = (SELECT COUNT(*) FROM " + matches + ")");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.execute();
    p = c.prepareStatement("SELECT q.sender, q.from_address AS \"from\", q.subject, q.received_date AS receivedDate,"
        + " q.message_size AS size, q.attachment, q.filter, q.queue_name AS queue, q.esg_device_id AS deviceId,"
        + " q.esg_message_type_id AS MessageTypeId, t.message_type AS MessageType, q.esg_quarantine_message_id AS messageId,"
        + " r.esg_quarantine_recipient_id AS RecipientId, r.pem_read AS PemRead, r.address AS Address,"
        + " q.quarantined_reason AS QuarantinedReason, q.user_priviledge AS UserPriviledge FROM " + matches
        + " x JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = x.message_id"
        + " JOIN dbo.esg_detail_quarantine_recipient r ON r.esg_quarantine_recipient_id = x.recipient_id"
        + " LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = q.esg_message_type_id"
        + " ORDER BY x.row_num OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.setInt(a.length + 1, firstRow == null ? 0 : firstRow);
    p.setInt(a.length + 2, rows == null || rows < 1 ? 25 : rows);
    return p.executeQuery();
}
$$;
-- OUTPUT parameters 2 (message ID), 3 (row), 4 (recipient record)
CREATE ALIAS dbo.esg_quarantine_pem_get_besides_message_id AS $$
import java.sql.*;
@CODE
void f(Connection c, Long messageId, Long besidesId, Long rowNum, Long recipientId, String queue, String queueList,
        Long start, Long end, String keyword, String email, Integer searchBy, Integer orderBy, Integer orderDir,
        String deviceIdList, Integer next, Long currentRecipientId, Integer includeAlias, String names1, String names2,
        Integer wildcard) throws SQLException {
    String matches = "SELECT * FROM dbo.esg_quarantine_matches(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    String aliases = includeAlias != null && includeAlias == 1 ? names1 + "\\1" + names2 : null;
    Object[] a = { queue, queueList, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir, email,
        aliases };
    PreparedStatement p = c.prepareStatement("SET @p3 = (SELECT row_num FROM (" + matches
        + ") y WHERE y.recipient_id = ?) + " + (next != null && next == 1 ? 1 : -1));
    int i = 0;
    for (Object each : a) {
        p.setObject(++i, each);
    }
    p.setObject(++i, currentRecipientId);
    p.execute();
    String[] outs = { "SET @p2 = (SELECT message_id FROM (" + matches + ") x WHERE x.row_num = @p3)",
        "SET @p4 = (SELECT recipient_id FROM (" + matches + ") x WHERE x.row_num = @p3)" };
    for (String out : outs) {
        p = c.prepareStatement(out);
        i = 0;
        for (Object each : a) {
            p.setObject(++i, each);
        }
        p.execute();
    }
}
$$;
go

-- quarantined messages and their recipient records
CREATE ALIAS dbo.esg_quarantine_get_messages_by_ids AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String messageIds, String dlpTransactionIds) throws SQLException {
    StringBuilder in = new StringBuilder("-1");
    List<Long> ids = new ArrayList<Long>();
    for (String each : (messageIds == null ? "" : messageIds).split(",")) {
        if (each.trim().length() > 0) {
            in.append(", ?");
            ids.add(Long.valueOf(each.trim()));
        }
    }
    PreparedStatement p = c.prepareStatement("SELECT q.esg_quarantine_message_id AS messageId,"
        + " q.dlp_transaction_id AS dlpTransactionId, q.sender, q.subject, q.received_date AS receivedDate,"
        + " q.message_size AS size, q.esg_message_type_id AS MessageTypeId, q.attachment, q.filter, q.queue_name AS queue,"
        + " q.esg_device_id AS deviceId, t.message_type AS MessageType, r.esg_quarantine_recipient_id AS RecipientId,"
        + " r.address AS Address, r.pem_read AS PemRead, q.quarantined_reason AS QuarantinedReason,"
        + " q.user_priviledge AS UserPriviledge FROM dbo.esg_quarantine_messages q"
        + " JOIN dbo.esg_detail_quarantine_recipient r ON r.esg_quarantine_message_id = q.esg_quarantine_message_id"
        + " LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = q.esg_message_type_id"
        + " WHERE q.esg_quarantine_message_id IN (" + in + ") ORDER BY q.received_date DESC, r.esg_quarantine_recipient_id");
    for (int i = 0; i < ids.size(); i++) {
        p.setLong(i + 1, ids.get(i));
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_message_attachments_by_ids AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String messageIds, String dlpTransactionIds) throws SQLException {
    StringBuilder in = new StringBuilder("-1");
    List<Long> ids = new ArrayList<Long>();
    for (String each : (messageIds == null ? "" : messageIds).split(",")) {
        if (each.trim().length() > 0) {
            in.append(", ?");
            ids.add(Long.valueOf(each.trim()));
        }
    }
    PreparedStatement p = c.prepareStatement("SELECT esg_quarantine_message_id, dlp_transaction_id, attachment_name,"
        + " report_link FROM dbo.esg_quarantine_attachments WHERE esg_quarantine_message_id IN (" + in + ")");
    for (int i = 0; i < ids.size(); i++) {
        p.setLong(i + 1, ids.get(i));
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_message_record_by_recipient_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT q.esg_quarantine_message_id AS messageId, q.sender, q.subject,"
        + " q.received_date AS receivedDate, q.message_size AS size, q.attachment, q.filter, q.queue_name AS queue,"
        + " q.esg_device_id AS deviceId, q.esg_message_type_id AS MessageTypeId, t.message_type AS MessageType"
        + " FROM dbo.esg_detail_quarantine_recipient r"
        + " JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = r.esg_quarantine_message_id"
        + " LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = q.esg_message_type_id"
        + " WHERE r.esg_quarantine_recipient_id = ?");
    p.setObject(1, recipientId);
    return p.executeQuery();
}
$$;
-- (message ID[, DLP transaction])
CREATE ALIAS dbo.esg_quarantine_get_recipient_record_by_message_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... args) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT esg_quarantine_recipient_id AS RecipientId, address AS Address,"
        + " pem_read AS PemRead FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_message_id = ?"
        + " ORDER BY esg_quarantine_recipient_id");
    p.setObject(1, args.length > 0 ? args[0] : null);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_recipient_record_by_message_id_and_recipient_address AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long messageId, String address) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT esg_quarantine_recipient_id AS RecipientId, pem_read AS PemRead"
        + " FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_message_id = ? AND address = ?");
    p.setObject(1, messageId);
    p.setObject(2, address);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_recipient_record_by_recipient_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT esg_quarantine_message_id AS MessageId, address AS Address,"
        + " pem_read AS PemRead FROM dbo.esg_detail_quarantine_recipient WHERE esg_quarantine_recipient_id = ?");
    p.setObject(1, recipientId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_message_sender_by_recipient_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT q.sender FROM dbo.esg_detail_quarantine_recipient r"
        + " JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = r.esg_quarantine_message_id"
        + " WHERE r.esg_quarantine_recipient_id = ?");
    p.setObject(1, recipientId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_get_message_from_by_recipient_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT q.from_address FROM dbo.esg_detail_quarantine_recipient r"
        + " JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = r.esg_quarantine_message_id"
        + " WHERE r.esg_quarantine_recipient_id = ?");
    p.setObject(1, recipientId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_check_msg_for_rcpt_whether_exist AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String queue, Long messageId, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total FROM dbo.esg_quarantine_messages q"
        + " JOIN dbo.esg_detail_quarantine_recipient r ON r.esg_quarantine_message_id = q.esg_quarantine_message_id"
        + " WHERE q.queue_name = ? AND q.esg_quarantine_message_id = ? AND r.esg_quarantine_recipient_id = ?");
    p.setObject(1, queue);
    p.setObject(2, messageId);
    p.setObject(3, recipientId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_mark_message_as_read AS $$
import java.sql.*;
@CODE
void f(Connection c, Long recipientId) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_detail_quarantine_recipient SET pem_read = 1"
        + " WHERE esg_quarantine_recipient_id = ?");
    p.setObject(1, recipientId);
    p.executeUpdate();
}
$$;
-- the secure (encryption) queue: sender, recipient, subject, size, attachments, date, appliance
-- name, ID, appliance, type; OUTPUT parameter 14: the total
CREATE ALIAS dbo.esg_quarantine_encryption_get_selected_message_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, String queue, Long start, Long end, String keyword, Integer searchBy,
        Integer orderBy, Integer orderDir, String deviceIdList, Integer firstRow, Integer rows, Integer unused,
        Integer wildcard, Long total, Integer unused2) throws SQLException {
    String matches = "dbo.esg_quarantine_matches(?, ?, NULL, ?, ?, ?, ?, ?, ?, ?, ?, NULL, NULL)";
    Object[] a = { uid, queue, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir };
    PreparedStatement p = c.prepareStatement("SET @p14 = (SELECT COUNT(*) FROM " + matches + ")");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.execute();
    p = c.prepareStatement("SELECT q.sender, r.address, q.subject, q.message_size, q.attachment, q.received_date,"
        + " COALESCE(d.esg_name, q.esg_device_id) AS device_name, q.esg_quarantine_message_id, q.esg_device_id,"
        + " q.esg_message_type_id FROM " + matches
        + " x JOIN dbo.esg_quarantine_messages q ON q.esg_quarantine_message_id = x.message_id"
        + " LEFT JOIN dbo.esg_detail_quarantine_recipient r ON r.esg_quarantine_recipient_id = x.recipient_id"
        + " LEFT JOIN dbo.esg_device_list d ON d.esg_device_id = q.esg_device_id"
        + " ORDER BY x.row_num OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.setInt(a.length + 1, firstRow == null || firstRow < 1 ? 0 : firstRow - 1);
    p.setInt(a.length + 2, rows == null || rows < 1 ? 25 : rows);
    return p.executeQuery();
}
$$;
go

-- the end users' web mail (WSM): accounts, reset links, their messages by folder (wsm_location)
CREATE ALIAS dbo.esg_wsm_insert_user AS $$
import java.sql.*;
@CODE
Integer f(Connection c, String user, String password, String question, String answer, String language)
        throws SQLException {
    PreparedStatement p = c.prepareStatement("MERGE INTO dbo.esg_wsm_users (user_address, password, hint_question,"
        + " answer, localization) KEY (user_address) VALUES (?, ?, ?, ?, ?)");
    p.setObject(1, user);
    p.setObject(2, password);
    p.setObject(3, question);
    p.setObject(4, answer);
    p.setObject(5, language);
    p.executeUpdate();
    return 0;
}
$$;
CREATE ALIAS dbo.esg_wsm_insert_reseturl AS $$
import java.sql.*;
@CODE
Integer f(Connection c, String user, String url, String flag) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_wsm_users SET url = ?, resetpw_flag = ? WHERE user_address = ?");
    p.setObject(1, url);
    p.setObject(2, flag);
    p.setObject(3, user);
    return p.executeUpdate() == 1 ? 0 : 1;
}
$$;
CREATE ALIAS dbo.esg_wsm_update_reseturl AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String user, String url, String flag) throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_wsm_users SET resetpw_flag = ? WHERE user_address = ? AND url = ?");
        p.setObject(1, flag);
        p.setObject(2, user);
        p.setObject(3, url);
        p.executeUpdate();
    }
    PreparedStatement p = c.prepareStatement("SELECT user_address, url, resetpw_flag FROM dbo.esg_wsm_users WHERE user_address = ?");
    p.setObject(1, user);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_wsm_query_user_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String user) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT hint_question, answer, password, localization FROM dbo.esg_wsm_users"
        + " WHERE user_address = ?");
    p.setObject(1, user);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_wsm_if_exists_message AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String user, Long messageId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total FROM dbo.esg_detail_quarantine_recipient"
        + " WHERE address = ? AND esg_quarantine_message_id = ?");
    p.setObject(1, user);
    p.setObject(2, messageId);
    return p.executeQuery();
}
$$;
-- a user's messages in a folder; OUTPUT parameter 9: their total
CREATE ALIAS dbo.esg_quarantine_wsm_get_selected_message_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer location, String user, Integer searchBy, String keyword, Long start, Long end,
        Integer rows, Integer page, Long total, Integer unused) throws SQLException {
    String from = " FROM dbo.esg_quarantine_messages q JOIN dbo.esg_detail_quarantine_recipient r"
        + " ON r.esg_quarantine_message_id = q.esg_quarantine_message_id WHERE q.wsm_location = ? AND r.address = ?"
        + " AND q.received_date BETWEEN ? AND ? AND LOWER(q.sender || ' ' || q.subject) LIKE LOWER('%' || ? || '%')";
    Object[] a = { location, user, start, end, keyword == null ? "" : keyword };
    PreparedStatement p = c.prepareStatement("SET @p9 = (SELECT COUNT(*)" + from + ")");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.execute();
    p = c.prepareStatement("SELECT q.esg_quarantine_message_id AS esg_message_id, r.address AS recipient, q.sender,"
        + " q.subject, q.attachment AS attachment_num, q.received_date AS date_time, CAST(r.pem_read AS INT) AS is_read,"
        + " q.esg_device_id AS esg_guid, q.esg_message_type_id" + from + " ORDER BY q.received_date DESC");
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_wsm_get_email_address_by_esg_message_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long messageId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT q.sender, r.address AS recipient FROM dbo.esg_quarantine_messages q"
        + " JOIN dbo.esg_detail_quarantine_recipient r ON r.esg_quarantine_message_id = q.esg_quarantine_message_id"
        + " WHERE q.esg_quarantine_message_id = ?");
    p.setObject(1, messageId);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_quarantine_wsm_message_move AS $$
import java.sql.*;
@CODE
void f(Connection c, String user, String messageId, Integer from, Integer to) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_quarantine_messages SET wsm_location = ?"
        + " WHERE CAST(esg_quarantine_message_id AS VARCHAR) = ? AND wsm_location = ?");
    p.setObject(1, to);
    p.setObject(2, messageId);
    p.setObject(3, from);
    p.executeUpdate();
}
$$;
go

-- deferred messages: searchBy 1 sender, 2 recipient, 3 subject, 4 appliance address, 5 filter,
-- 7 ID, else all; orderBy 2 sender, 3 subject, 4 size, else date
CREATE ALIAS dbo.esg_deferral_matches AS $$
import java.sql.*;
import java.util.*;
@CODE
ResultSet f(Connection c, String uid, Long start, Long end, String keyword, Integer searchBy, String deviceIdList,
        Integer wildcard, Integer orderBy, Integer orderDir) throws SQLException {
    StringBuilder where = new StringBuilder(" WHERE m.create_time BETWEEN ? AND ?");
    List<Object> args = new ArrayList<Object>();
    args.add(start == null ? Long.MIN_VALUE : start);
    args.add(end == null ? Long.MAX_VALUE : end);
    if (deviceIdList != null && deviceIdList.replace("'", "").trim().length() > 0) {
        where.append(" AND m.esg_device_id IN (''");
        for (String each : deviceIdList.split("','")) {
            where.append(", ?");
            args.add(each.replace("'", "").trim());
        }
        where.append(')');
    }
    if (uid != null) {
        where.append(" AND (NOT EXISTS (SELECT 1 FROM dbo.esg_search_tokens t WHERE t.lv_uid = ? AND t.device_id IS NOT NULL)"
            + " OR m.esg_device_id IN (SELECT t.device_id FROM dbo.esg_search_tokens t WHERE t.lv_uid = ?))");
        args.add(uid);
        args.add(uid);
    }
    if (keyword != null && keyword.length() > 0) {
        String rcpt = "(SELECT LISTAGG(r.recipient, ',') FROM dbo.esg_deferral_recipients r"
            + " WHERE r.esg_deferral_message_id = m.esg_deferral_message_id)";
        String[] columns = { "", "m.sender", rcpt, "m.subject", "d.admin_manage_ip", "m.filter", "",
            "CAST(m.esg_deferral_message_id AS VARCHAR)" };
        int by = searchBy == null ? 10 : searchBy;
        String column = by >= 1 && by <= 7 && by != 6 ? columns[by] : "(m.sender || ',' || " + rcpt + " || ',' || m.subject)";
        int mode = wildcard == null ? 0 : wildcard;
        String[] patterns = { "'%' || ? || '%'", "'%' || ?", "? || '%'", "'%' || ? || '%'" };
        where.append(" AND LOWER(COALESCE(" + column + ", '')) LIKE LOWER(" + patterns[Math.max(0, Math.min(mode, 3))] + ")");
        args.add(keyword);
    }
    String[] orders = { "m.create_time", "m.create_time", "m.sender", "m.subject", "m.message_size", "m.create_time",
        "m.filter" };
    int o = orderBy == null || orderBy < 0 || orderBy > 6 ? 5 : orderBy;
    String dir = orderDir != null && orderDir == 1 ? " ASC" : " DESC";
    PreparedStatement p = c.prepareStatement("SELECT m.esg_deferral_message_id AS message_id, ROW_NUMBER() OVER"
        + " (ORDER BY " + orders[o] + dir + ", m.esg_deferral_message_id" + dir + ") AS row_num FROM dbo.esg_deferral_messages m"
        + " LEFT JOIN dbo.esg_device_list d ON d.esg_device_id = m.esg_device_id" + where + " ORDER BY row_num");
    for (int i = 0; i < args.size(); i++) {
        p.setObject(i + 1, args.get(i));
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_deferral_get_selected_message_count AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Long start, Long end, String keyword, Integer searchBy, String deviceIdList,
        Integer wildcard) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) AS total FROM dbo.esg_deferral_matches(?, ?, ?, ?, ?, ?, ?, NULL, NULL)");
    Object[] a = { uid, start, end, keyword, searchBy, deviceIdList, wildcard };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.esg_deferral_get_selected_message_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String uid, Long start, Long end, String keyword, Integer searchBy, Integer orderBy,
        Integer orderDir, String deviceIdList, Integer firstRow, Integer rows, Integer wildcard) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT m.esg_deferral_message_id AS MessageId, m.sender AS Address,"
        + " (SELECT LISTAGG(r.recipient, ',') FROM dbo.esg_deferral_recipients r"
        + " WHERE r.esg_deferral_message_id = m.esg_deferral_message_id) AS Recipients, m.message_size AS size,"
        + " m.next_retry_time AS NextRetryTime, m.retry_times AS RetryTimes, m.create_time AS CreateTime,"
        + " m.subject AS Subject, m.esg_device_id AS deviceId"
        + " FROM dbo.esg_deferral_matches(?, ?, ?, ?, ?, ?, ?, ?, ?) x"
        + " JOIN dbo.esg_deferral_messages m ON m.esg_deferral_message_id = x.message_id"
        + " ORDER BY x.row_num OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    Object[] a = { uid, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir };
    for (int i = 0; i < a.length; i++) {
        p.setObject(i + 1, a[i]);
    }
    p.setInt(a.length + 1, firstRow == null || firstRow < 1 ? 0 : firstRow - 1);
    p.setInt(a.length + 2, rows == null || rows < 1 ? 25 : rows);
    return p.executeQuery();
}
$$;
-- OUTPUT parameters 3 (ID) and 4 (row)
CREATE ALIAS dbo.esg_deferral_get_besides_message_id AS $$
import java.sql.*;
@CODE
void f(Connection c, String uid, Long messageId, Long besidesId, Long rowNum, Long start, Long end, String keyword,
        Integer searchBy, Integer orderBy, Integer orderDir, String deviceIdList, Integer next, Integer wildcard)
        throws SQLException {
    String matches = "SELECT * FROM dbo.esg_deferral_matches(?, ?, ?, ?, ?, ?, ?, ?, ?)";
    Object[] a = { uid, start, end, keyword, searchBy, deviceIdList, wildcard, orderBy, orderDir };
    PreparedStatement p = c.prepareStatement("SET @p4 = (SELECT row_num FROM (" + matches + ") y WHERE y.message_id = ?) + "
        + (next != null && next == 1 ? 1 : -1));
    int i = 0;
    for (Object each : a) {
        p.setObject(++i, each);
    }
    p.setObject(++i, messageId);
    p.execute();
    p = c.prepareStatement("SET @p3 = (SELECT message_id FROM (" + matches + ") x WHERE x.row_num = @p4)");
    i = 0;
    for (Object each : a) {
        p.setObject(++i, each);
    }
    p.execute();
}
$$;
CREATE ALIAS dbo.esg_deferral_get_message_record_by_message_id AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long messageId) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT r.recipient AS Recipient, m.sender AS Address, m.message_size AS size,"
        + " m.next_retry_time AS NextRetryTime, m.retry_times AS RetryTimes, m.create_time AS CreateTime,"
        + " m.subject AS Subject, m.esg_device_id AS deviceId, r.delivery_code_info, m.filter"
        + " FROM dbo.esg_deferral_messages m JOIN dbo.esg_deferral_recipients r"
        + " ON r.esg_deferral_message_id = m.esg_deferral_message_id WHERE m.esg_deferral_message_id = ? ORDER BY r.recipient");
    p.setObject(1, messageId);
    return p.executeQuery();
}
$$;
-- the row of a quarantined message among all of them, by ID (OUTPUT parameter 5)
CREATE ALIAS dbo.Get_Besides_Message_Id AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer messageId, String sql, String from, String to, Integer rowNum) throws SQLException {
    PreparedStatement p = c.prepareStatement("SET @p5 = (SELECT COUNT(*) FROM dbo.esg_quarantine_messages"
        + " WHERE esg_quarantine_message_id <= ?)");
    p.setObject(1, messageId);
    p.execute();
}
$$;
go

-- phishing rules and block pages (a page's content comes in up to three parts)
CREATE ALIAS dbo.usp_esg_phishing_get_rule_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT esg_phishing_rule_id, rule_name, domain_name, description"
        + " FROM dbo.esg_phishing_rule ORDER BY esg_phishing_rule_id");
}
$$;
-- the new rule's ID in OUTPUT parameter 4
CREATE ALIAS dbo.usp_esg_phishing_insert_one_rule AS $$
import java.sql.*;
@CODE
void f(Connection c, String name, String domain, String description, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_phishing_rule (rule_name, domain_name, description)"
        + " VALUES (?, ?, ?)");
    p.setObject(1, name);
    p.setObject(2, domain);
    p.setObject(3, description);
    p.executeUpdate();
    c.createStatement().execute("SET @p4 = (SELECT MAX(esg_phishing_rule_id) FROM dbo.esg_phishing_rule)");
}
$$;
-- by ID; -1 deletes every rule
CREATE ALIAS dbo.usp_esg_phishing_delete_rule_by_id AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("DELETE FROM dbo.esg_phishing_rule WHERE ? = -1 OR esg_phishing_rule_id = ?");
    p.setObject(1, id);
    p.setObject(2, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.usp_esg_get_phishing_block_page_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT block_page_name, block_page_content, block_page_title,"
        + " block_page_description FROM dbo.esg_phishing_block_page ORDER BY block_page_name");
}
$$;
CREATE ALIAS dbo.usp_esg_insert_phishing_block_page AS $$
import java.sql.*;
@CODE
Integer f(Connection c, String name, String title, String description, String content1, String content2,
        String content3) throws SQLException {
    PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_phishing_block_page (block_page_name, block_page_title,"
        + " block_page_description, block_page_content) VALUES (?, ?, ?, ?)");
    p.setObject(1, name);
    p.setObject(2, title);
    p.setObject(3, description);
    p.setObject(4, (content1 == null ? "" : content1) + (content2 == null ? "" : content2) + (content3 == null ? "" : content3));
    return p.executeUpdate() == 1 ? 0 : 1;
}
$$;
CREATE ALIAS dbo.usp_esg_delete_phishing_block_page AS $$
import java.sql.*;
@CODE
void f(Connection c, String name) throws SQLException {
    PreparedStatement p = c.prepareStatement("DELETE FROM dbo.esg_phishing_block_page WHERE block_page_name = ?");
    p.setObject(1, name);
    p.executeUpdate();
}
$$;
go

-- data security (DSS) actions kept in the manager database: the request that adds each to an
-- appliance; set_info returns the new ID as return_value, delete_info the number removed less one
CREATE ALIAS dbo.usp_esg_common_dss_actions_get_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT cid, cname, description, apply_to, request"
        + " FROM dbo.esg_common_dss_actions ORDER BY cname");
}
$$;
CREATE ALIAS dbo.usp_esg_common_dss_actions_set_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String name, String description, String applyTo, String request) throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_common_dss_actions (cname, description, apply_to, request)"
            + " VALUES (?, ?, ?, ?)");
        p.setObject(1, name);
        p.setObject(2, description);
        p.setObject(3, applyTo);
        p.setObject(4, request);
        p.executeUpdate();
    }
    PreparedStatement p = c.prepareStatement("SELECT MAX(cid) AS return_value FROM dbo.esg_common_dss_actions WHERE cname = ?");
    p.setObject(1, name);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_common_dss_actions_update_info AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer cid, String request) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.esg_common_dss_actions SET request = ? WHERE cid = ?");
    p.setObject(1, request);
    p.setObject(2, cid);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.usp_esg_common_dss_actions_delete_info AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer cid) throws SQLException {
    PreparedStatement p = c.prepareStatement("DELETE FROM dbo.esg_common_dss_actions WHERE cid = ?");
    p.setObject(1, cid);
    return p.executeUpdate() == 1 ? 0 : 1;
}
$$;
go

-- the console's own audit (EIP audit): count, a page, an export of pages; dates as text
CREATE ALIAS dbo.usp_esg_get_eip_audit_count AS $$
import java.sql.*;
@CODE
Long f(Connection c, String start, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM dbo.esg_eip_audit WHERE date_time BETWEEN ? AND ?");
    p.setObject(1, start);
    p.setObject(2, end);
    ResultSet r = p.executeQuery();
    r.next();
    return r.getLong(1);
}
$$;
CREATE ALIAS dbo.usp_esg_get_eip_audit_log_list AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String start, String end, Integer page, Integer pageSize) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_export_eip_audit_log(?, ?, ?, ?, ?)");
    p.setObject(1, start);
    p.setObject(2, end);
    p.setObject(3, pageSize);
    p.setObject(4, page);
    p.setObject(5, page);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_export_eip_audit_log AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String start, String end, Integer pageSize, Integer startPage, Integer endPage)
        throws SQLException {
    int size = pageSize == null || pageSize < 1 ? 25 : pageSize;
    int first = startPage == null || startPage < 1 ? 1 : startPage;
    int last = endPage == null || endPage < first ? first : endPage;
    PreparedStatement p = c.prepareStatement("SELECT e.id, e.date_time, e.eip_user, e.client_ip, e.esg_admin_role_id,"
        + " a.action, e.action_details FROM dbo.esg_eip_audit e LEFT JOIN dbo.esg_eip_audit_action a"
        + " ON a.esg_eip_audit_action_id = e.esg_eip_audit_action_id WHERE e.date_time BETWEEN ? AND ?"
        + " ORDER BY e.date_time DESC, e.id DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
    p.setObject(1, start);
    p.setObject(2, end);
    p.setLong(3, (long) (first - 1) * size);
    p.setLong(4, (long) (last - first + 1) * size);
    return p.executeQuery();
}
$$;
go

-- dashboards (usp_esg_dsb_*): today's figures take the day (yyyy-MM-dd), history's the first
-- and last day, and a top-N chart the number of rows, a drill-down its label's value, after them

-- The dashboards' counts over one of the dashboard views (alias t) between two days: a label
-- (and series) per row, the rows matching base and match counted (count), their recipients' KB
-- (kb), or a column's average (avg:column). shape: lv label, value; lvt label, value, total of
-- base; lsv label, series, value; llsv label, label, series, value; ilv id, label, value; iltv
-- id, label, total of all rows, value; l2v label, value, value of base without match; v value.
-- top: the largest so many; drill: the value a "?" in base stands for.
CREATE ALIAS dbo.esg_dsb AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String source, String from, String to, String label, String series, String base,
        String match, String measure, String shape, Integer top, String drill) throws SQLException {
    String m = match == null ? "1 = 1" : match;
    String value = measure.equals("kb") ? "CAST(COALESCE(SUM(CASE WHEN " + m + " THEN t.size ELSE 0 END), 0) / 1024 AS BIGINT)"
        : measure.startsWith("avg:") ? "CAST(AVG(" + measure.substring(4) + ") AS BIGINT)"
        : "COALESCE(SUM(CASE WHEN " + m + " THEN 1 ELSE 0 END), 0)";
    String where = " FROM " + source + " t WHERE CAST(t.date_time AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)"
        + (base == null ? "" : " AND " + base);
    String group = series == null ? " GROUP BY " + label : " GROUP BY " + label + ", " + series;
    String having = measure.startsWith("avg:") ? "" : " HAVING " + value + " > 0";
    String sql;
    if (shape.equals("v")) {
        sql = "SELECT " + value + " AS value" + where;
    } else if (shape.equals("lvt")) {
        sql = "SELECT " + label + " AS label, " + value + " AS value, COUNT(*) AS total" + where + group;
    } else if (shape.equals("lsv")) {
        sql = "SELECT " + label + " AS label, " + series + " AS series, " + value + " AS value" + where + group + having;
    } else if (shape.equals("llsv")) {
        sql = "SELECT " + label + " AS label, " + label + " AS label_id, " + series + " AS series, " + value + " AS value"
            + where + group + having;
    } else if (shape.equals("ilv")) {
        sql = "SELECT " + series + " AS id, " + label + " AS label, " + value + " AS value" + where + group + having;
    } else if (shape.equals("iltv")) {
        sql = "SELECT " + label + " AS id, " + label + " AS label, SUM(COUNT(*)) OVER () AS total, " + value + " AS value"
            + where + group + having;
    } else if (shape.equals("l2v")) {
        sql = "SELECT " + label + " AS label, " + value + " AS value, SUM(CASE WHEN " + m + " THEN 0 ELSE 1 END) AS other"
            + where + group;
    } else {
        sql = "SELECT " + label + " AS label, " + value + " AS value" + where + group + having;
    }
    sql += shape.equals("v") ? "" : " ORDER BY " + (top != null ? "value DESC" : "1")
        + (top != null ? " FETCH FIRST " + top + " ROWS ONLY" : "");
    PreparedStatement p = c.prepareStatement(sql);
    p.setObject(1, from);
    p.setObject(2, to);
    if (base != null && base.contains("?")) {
        p.setObject(3, drill);
    }
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_in_spam_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 3', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_spam_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 3', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_spam_pct_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 3', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_spam_pct_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 3', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_virus_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 4', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_virus_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 4', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_virus_pct_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 4', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_virus_pct_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 4', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_commercial_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 7', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_commercial_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 7', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_commercial_pct_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 7', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_commercial_pct_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type = 7', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_spam_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 2', 't.type = 3', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_spam_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 2', 't.type = 3', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_spam_pct_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 2', 't.type = 3', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_spam_pct_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 2', 't.type = 3', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_virus_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 2', 't.type = 4', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_virus_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 2', 't.type = 4', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_virus_pct_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 2', 't.type = 4', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_virus_pct_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 2', 't.type = 4', 'count', 'lvt', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_in_ts_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type IN (19, 24)', 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_ts_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.direction = 1', 't.type IN (19, 24)', 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_tp_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.direction = 1', 't.type = 20', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_tp_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " NULL, 't.direction = 1', 't.type = 20', 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_msg_direction_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 't.direction_name', NULL, NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_msg_direction_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " 't.direction_name', NULL, NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_msg_type_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 't.type_name', 't.direction = 1', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_msg_type_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " 't.type_name', 't.direction = 1', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_msg_type_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 't.type_name', 't.direction = 2', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_msg_type_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " 't.type_name', 't.direction = 2', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_opportunistic_TLS_vol_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 'CASE WHEN t.tls = 1 THEN ''TLS'' ELSE ''Clear'' END', 't.direction = 2',"
        + " NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_opportunistic_TLS_vol_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " 'CASE WHEN t.tls = 1 THEN ''TLS'' ELSE ''Clear'' END', 't.direction = 2',"
        + " NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_sender_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, 't.direction = 1', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_sender_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, 't.direction = 1', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_send_msg_vol_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, NULL, NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_send_msg_vol_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, NULL, NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_send_msg_size_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, NULL, NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_send_msg_size_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender',"
        + " NULL, NULL, NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_rcpt_msg_vol_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, NULL, NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_rcpt_msg_vol_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, NULL, NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_rcpt_msg_size_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, NULL, NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_rcpt_msg_size_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, NULL, NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_dom_msg_vol_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender_domain',"
        + " NULL, 't.direction = 1', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_dom_msg_vol_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender_domain',"
        + " NULL, 't.direction = 1', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_dom_msg_size_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender_domain',"
        + " NULL, 't.direction = 1', NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_dom_msg_size_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.sender_domain',"
        + " NULL, 't.direction = 1', NULL, 'kb', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_blk_internal_addr_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, 't.action = 2', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_blk_internal_addr_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, 't.action = 2', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_data_usg_ply_top5_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.dlp_policy',"
        + " NULL, 't.dlp_policy IS NOT NULL', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_data_usg_ply_top5_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.dlp_policy',"
        + " NULL, 't.dlp_policy IS NOT NULL', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_failed_mandatory_TLS_domain_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient_domain',"
        + " NULL, 't.direction = 2 AND t.tls = 0', NULL, 'count', 'lv', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_failed_mandatory_TLS_domain_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient_domain',"
        + " NULL, 't.direction = 2 AND t.tls = 0', NULL, 'count', 'lv', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_phs_clkd_topn_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, 't.type = 9', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_phs_clkd_topn_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " NULL, 't.type = 9', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_phs_topic_topn_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'COALESCE(t.url_category, t.type_name)',"
        + " NULL, 't.type = 9', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_phs_topic_topn_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'COALESCE(t.url_category, t.type_name)',"
        + " NULL, 't.type = 9', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_mandatory_TLS_domain_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient_domain',"
        + " NULL, 't.direction = 2', 't.tls = 1', 'count', 'l2v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_mandatory_TLS_domain_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient_domain',"
        + " NULL, 't.direction = 2', 't.tls = 1', 'count', 'l2v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_url_cat_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 1 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_url_cat_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 1 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_in_com_url_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 1 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'iltv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_url_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 1 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'iltv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 't.type_name', 't.direction = 1', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_in_com_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " 't.type_name', 't.direction = 1', NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_url_cat_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 2 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_url_cat_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 2 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_url_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 2 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'iltv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_url_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.url_category',"
        + " NULL, 't.direction = 2 AND t.url_category IS NOT NULL', NULL,"
        + " 'count', 'iltv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " 't.type_name', 't.direction = 2', NULL, 'count', 'lsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_out_go_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " 't.type_name', 't.direction = 2', NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_outbound_encryption_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CASE WHEN t.tls = 1 THEN ''Encrypted'' ELSE ''Not encrypted'' END',"
        + " NULL, 't.direction = 2', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_outbound_encryption_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CASE WHEN t.tls = 1 THEN ''Encrypted'' ELSE ''Not encrypted'' END',"
        + " NULL, 't.direction = 2', NULL, 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_attached_filetype_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.file_type',"
        + " 't.file_type_id', 't.type IN (19, 24) AND t.file_type IS NOT NULL',"
        + " NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_attached_filetype_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.file_type',"
        + " 't.file_type_id', 't.type IN (19, 24) AND t.file_type IS NOT NULL',"
        + " NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_attached_by_filetype_per_hour_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type IN (19, 24) AND t.file_type_id = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_attached_by_filetype_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.type IN (19, 24) AND t.file_type_id = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_top_rcpt_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " 't.recipient', 't.type IN (19, 24)', NULL, 'count', 'ilv', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_top_rcpt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " 't.recipient', 't.type IN (19, 24)', NULL, 'count', 'ilv', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_by_rcpt_per_hour_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type IN (19, 24) AND t.recipient = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_by_rcpt_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.type IN (19, 24) AND t.recipient = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_ts_top_attachement_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.attachment',"
        + " NULL, 't.type IN (19, 24) AND t.attachment IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_top_attachement_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.attachment',"
        + " NULL, 't.type IN (19, 24) AND t.attachment IS NOT NULL', NULL,"
        + " 'count', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_by_attachement_per_dt_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type IN (19, 24) AND t.attachment = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_ts_by_attachement_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy.MM.dd'')',"
        + " NULL, 't.type IN (19, 24) AND t.attachment = ?', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_attached_filetype_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.file_type',"
        + " 't.file_type_id', 't.type = 20 AND t.file_type IS NOT NULL',"
        + " NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_attached_filetype_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.file_type',"
        + " 't.file_type_id', 't.type = 20 AND t.file_type IS NOT NULL',"
        + " NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_attached_by_filetype_per_hour_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type = 20 AND t.file_type_id = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_attached_by_filetype_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " NULL, 't.type = 20 AND t.file_type_id = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_top_rcpt_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " 't.recipient', 't.type = 20', NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_top_rcpt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.recipient',"
        + " 't.recipient', 't.type = 20', NULL, 'count', 'ilv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_by_rcpt_per_hour_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type = 20 AND t.recipient = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_by_rcpt_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " NULL, 't.type = 20 AND t.recipient = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_top_attachement_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.attachment',"
        + " NULL, 't.type = 20 AND t.attachment IS NOT NULL', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_top_attachement_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 't.attachment',"
        + " NULL, 't.type = 20 AND t.attachment IS NOT NULL', NULL, 'count',"
        + " 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, extra == null ? 5 : Integer.valueOf(extra.trim()));
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_by_attachement_per_dt_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    String extra = a.length > 1 ? a[1] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, 't.type = 20 AND t.attachment = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_tp_by_attachement_per_dt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    String extra = a.length > 2 ? a[2] : null;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')',"
        + " NULL, 't.type = 20 AND t.attachment = ?', NULL, 'count', 'lv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, extra);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_conn_sum_hour AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT n.date_time, g.name AS category, n.esg_connection_category_id AS category_id FROM dbo.esg_connections n LEFT JOIN dbo.esg_connection_categories g ON g.esg_connection_category_id = n.esg_connection_category_id)',"
        + " ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)', 't.category', NULL,"
        + " NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_conn_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT n.date_time, g.name AS category, n.esg_connection_category_id AS category_id FROM dbo.esg_connections n LEFT JOIN dbo.esg_connection_categories g ON g.esg_connection_category_id = n.esg_connection_category_id)',"
        + " ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')', 't.category',"
        + " NULL, NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_saas_pre_flt_sum_hour AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time, disposition, message_size AS size FROM dbo.esg_hes_logs)',"
        + " ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)', 't.disposition',"
        + " NULL, NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_saas_pre_flt_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time, disposition, message_size AS size FROM dbo.esg_hes_logs)',"
        + " ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')', 't.disposition',"
        + " NULL, NULL, 'count', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

go

CREATE ALIAS dbo.usp_esg_dsb_saas_pre_flt_size_sum_hour AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time, disposition, message_size AS size FROM dbo.esg_hes_logs)',"
        + " ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)', 't.disposition',"
        + " NULL, NULL, 'kb', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_saas_pre_flt_size_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time, disposition, message_size AS size FROM dbo.esg_hes_logs)',"
        + " ?, ?, 'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')', 't.disposition',"
        + " NULL, NULL, 'kb', 'llsv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_inbound_throughput AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, " + (a.length > 1 ? "'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')'" : "'CAST(HOUR(t.date_time) AS VARCHAR)'") + ","
        + " 't.direction_name', 't.direction = 1', NULL, 'count', 'lsv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_outbound_throughput AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, " + (a.length > 1 ? "'FORMATDATETIME(t.date_time, ''yyyy-MM-dd'')'" : "'CAST(HOUR(t.date_time) AS VARCHAR)'") + ","
        + " 't.direction_name', 't.direction = 2', NULL, 'count', 'lsv',"
        + " ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_avg_msg_in_work_q_hour AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_work_queue_counts', ?, ?, 'CAST(HOUR(t.date_time) AS VARCHAR)',"
        + " NULL, NULL, NULL, 'avg:t.working_queue', 'lv', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_bw_saved_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, NULL, NULL,"
        + " 't.type IN (3, 4, 8)', NULL, 'kb', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_email_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time FROM dbo.esg_messages)',"
        + " ?, ?, NULL, NULL, NULL, NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_email_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT date_time FROM dbo.esg_messages)',"
        + " ?, ?, NULL, NULL, NULL, NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_dropped_incon_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT n.date_time, g.name AS category, n.esg_connection_category_id AS category_id FROM dbo.esg_connections n LEFT JOIN dbo.esg_connection_categories g ON g.esg_connection_category_id = n.esg_connection_category_id)',"
        + " ?, ?, NULL, NULL, 't.category_id = 2', NULL, 'count', 'v', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_dropped_incon_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = a.length > 1 ? a[1] : from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('(SELECT n.date_time, g.name AS category, n.esg_connection_category_id AS category_id FROM dbo.esg_connections n LEFT JOIN dbo.esg_connection_categories g ON g.esg_connection_category_id = n.esg_connection_category_id)',"
        + " ?, ?, NULL, NULL, 't.category_id = 2', NULL, 'count', 'v', ?,"
        + " ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_vs_quarantined_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, NULL, NULL,"
        + " 't.action = 3', NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_bv_counter_commercial_bulk_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, NULL, NULL,"
        + " 't.type = 7', NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_bv_counter_AFA_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, NULL, NULL,"
        + " 't.type IN (19, 24)', NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

CREATE ALIAS dbo.usp_esg_dsb_data_usg_ind_severity_today_total AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    String from = a.length > 0 ? a[0] : null;
    String to = from;
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.esg_dsb('dbo.esg_dsb_traffic', ?, ?, NULL, NULL,"
        + " 't.severity IS NOT NULL', NULL, 'count', 'v', ?, ?)");
    p.setObject(1, from);
    p.setObject(2, to);
    p.setObject(3, null);
    p.setObject(4, null);
    return p.executeQuery();
}
$$;

go
-- the dashboard's health figures: per message type (1 clean, 2 data usage, 3 spam, 4 virus,
-- 17 URL, -1 file and URL sandbox), per direction, exceptions (1), the queues' latest sizes, and
-- data usage incidents by severity (High, Medium, Low, in that order)
CREATE ALIAS dbo.usp_esg_dsb_block_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT CASE WHEN t.type IN (19, 24) THEN -1 ELSE t.type END AS type,"
        + " MAX(t.type_name) AS label, COUNT(*) AS value FROM dbo.esg_dsb_traffic t"
        + " WHERE CAST(t.date_time AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)"
        + " GROUP BY CASE WHEN t.type IN (19, 24) THEN -1 ELSE t.type END ORDER BY 1");
    p.setObject(1, a.length > 0 ? a[0] : null);
    p.setObject(2, a.length > 1 ? a[1] : a.length > 0 ? a[0] : null);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_block_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String start, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_dsb_block_sum_today(?, ?)");
    p.setObject(1, start);
    p.setObject(2, end);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_incom_outgo_msg_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String day) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT m.esg_direction_id AS type, MAX(d.direction) AS label,"
        + " COUNT(*) AS value FROM dbo.esg_messages m LEFT JOIN dbo.esg_direction d ON d.esg_direction_id = m.esg_direction_id"
        + " WHERE CAST(m.date_time AS DATE) = CAST(? AS DATE) GROUP BY m.esg_direction_id ORDER BY 1");
    p.setObject(1, day);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_queue_event_sum_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT 1 AS type, COUNT(*) AS value FROM dbo.esg_policy_logs l"
        + " WHERE l.esg_message_type_id = 5 AND CAST(l.date_time AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)");
    p.setObject(1, a.length > 0 ? a[0] : null);
    p.setObject(2, a.length > 1 ? a[1] : a.length > 0 ? a[0] : null);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_queue_event_sum_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String start, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_dsb_queue_event_sum_today(?, ?)");
    p.setObject(1, start);
    p.setObject(2, end);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_working_queue AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT COALESCE(SUM(q.working_queue), 0) AS value FROM dbo.esg_work_queue_counts q"
        + " WHERE q.date_time = (SELECT MAX(l.date_time) FROM dbo.esg_work_queue_counts l WHERE l.esg_device_id = q.esg_device_id)");
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_deferred_queue AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT COALESCE(SUM(q.deferred_queue), 0) AS value FROM dbo.esg_work_queue_counts q"
        + " WHERE q.date_time = (SELECT MAX(l.date_time) FROM dbo.esg_work_queue_counts l WHERE l.esg_device_id = q.esg_device_id)");
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_data_usg_ind_severity_today AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String... a) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT s.id, s.label, COUNT(l.id) AS value"
        + " FROM (VALUES (1, 'High'), (2, 'Medium'), (3, 'Low')) s(id, label) LEFT JOIN dbo.esg_policy_logs l"
        + " ON LOWER(l.dlp_severity_level) = LOWER(s.label)"
        + " AND CAST(l.date_time AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE) GROUP BY s.id, s.label ORDER BY s.id");
    p.setObject(1, a.length > 0 ? a[0] : null);
    p.setObject(2, a.length > 1 ? a[1] : a.length > 0 ? a[0] : null);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_dsb_data_usg_ind_severity_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String start, String end) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_esg_dsb_data_usg_ind_severity_today(?, ?)");
    p.setObject(1, start);
    p.setObject(2, end);
    return p.executeQuery();
}
$$;
go

-- reports: the catalog, a report's definition, fields and filters, favourites, copies
CREATE ALIAS dbo.udf_report_catalog_report_get_records AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT c.wse_report_catalog_id, c.catalog_name, s.wse_report_spec_id,"
        + " s.name AS report_name, s.description AS report_description, s.short_desc AS report_short_desc,"
        + " s.is_favorite AS isFavorite, s.editable FROM dbo.wse_report_catalog c"
        + " JOIN dbo.wse_report_spec s ON s.wse_report_catalog_id = c.wse_report_catalog_id");
}
$$;
CREATE ALIAS dbo.udf_report_spec_get_info AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT name, title, description, template_name, top_n, virtualization,"
        + " report_logo, default_message_type_id FROM dbo.wse_report_spec WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_esg_get_customized_parent_spec_id AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT parent_spec_id FROM dbo.wse_report_spec WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getInt(1) : 0;
}
$$;
CREATE ALIAS dbo.usp_report_spec_update_info AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id, String name, String title, String displayName, String description, Integer topN,
        String logo) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.wse_report_spec SET name = ?, title = ?, description = ?,"
        + " top_n = ?, report_logo = ? WHERE wse_report_spec_id = ?");
    p.setObject(1, name);
    p.setObject(2, title);
    p.setObject(3, description);
    p.setObject(4, topN);
    p.setObject(5, logo);
    p.setObject(6, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_report_spec_get_fields AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT wse_report_field_data_id, name, isMeasureable, select_order"
        + " FROM dbo.wse_report_field_data WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    return p.executeQuery();
}
$$;
-- the query a report runs for a period (OUTPUT parameter 6), its return code 0; @filter stands for the
-- report's stored filter values: per field that has values (sender 176 and domain 180, recipient 178 and
-- domain 182 as text, message type 154 as the console's codes, read as the log's numbers of the same types;
-- a code the log has no number for matches nothing), its column of dbo.esg_dsb_traffic must be one of them
CREATE ALIAS dbo.usp_report_spec_get_sql AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id, String uid, Timestamp start, Timestamp end, Integer topN, String query,
        Integer debug) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT query FROM dbo.wse_report_spec WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    ResultSet r = p.executeQuery();
    if (!r.next()) {
        return 1;
    }
    StringBuilder filter = new StringBuilder();
    p = c.prepareStatement("SELECT d.wse_report_spec_filter_def_id, d.field_data_id FROM dbo.wse_report_spec_filter_def d"
        + " WHERE d.wse_report_spec_id = ? AND (EXISTS (SELECT 1 FROM dbo.wse_report_spec_filter_str_value v"
        + " WHERE v.wse_report_spec_filter_def_id = d.wse_report_spec_filter_def_id) OR EXISTS (SELECT 1 FROM"
        + " dbo.wse_report_spec_filter_int_value i WHERE i.wse_report_spec_filter_def_id = d.wse_report_spec_filter_def_id))");
    p.setObject(1, id);
    ResultSet d = p.executeQuery();
    while (d.next()) {
        String column = d.getInt(2) == 176 ? "sender" : d.getInt(2) == 180 ? "sender_domain" : d.getInt(2) == 178
            ? "recipient" : d.getInt(2) == 182 ? "recipient_domain" : d.getInt(2) == 154 ? "type" : null;
        if (column != null) {
            filter.append(" AND ").append(column).append(" IN (SELECT ").append(d.getInt(2) == 154 ? "t.log_type FROM"
                + " dbo.wse_report_spec_filter_int_value v JOIN (VALUES (1, 1), (2, 2), (3, 3), (4, 4), (5, 5), (11, 6),"
                + " (12, 7), (13, 8), (14, 19), (14, 24), (15, 9), (16, 20), (17, 17), (18, 10), (19, 11)) t(code, log_type)"
                + " ON t.code = v.value" : "v.value FROM dbo.wse_report_spec_filter_str_value v")
                .append(" WHERE v.wse_report_spec_filter_def_id = ").append(d.getInt(1)).append(")");
        }
    }
    String text = r.getString(1).replace("@start", "TIMESTAMP '" + (start == null ? new Timestamp(0) : start) + "'")
        .replace("@end", "TIMESTAMP '" + (end == null ? new Timestamp(System.currentTimeMillis()) : end) + "'")
        .replace("@top", String.valueOf(topN == null || topN < 1 ? Integer.MAX_VALUE : topN))
        .replace("@filter", filter.toString());
    p = c.prepareStatement("SET @p6 = ?");
    p.setString(1, text);
    p.execute();
    return 0;
}
$$;
CREATE ALIAS dbo.usp_report_favorite_add_report AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.wse_report_spec SET is_favorite = 1 WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.usp_report_favorite_delete_report AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.wse_report_spec SET is_favorite = 0 WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_report_favorite_get_records AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT wse_report_spec_id, name AS report_display_name,"
        + " description AS report_description FROM dbo.wse_report_spec WHERE is_favorite = 1");
}
$$;
CREATE ALIAS dbo.udf_isFavorite AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT is_favorite FROM dbo.wse_report_spec WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getInt(1) : 0;
}
$$;
-- a free name for a copy of a report (OUTPUT parameter 2)
CREATE ALIAS dbo.usp_report_spec_get_newname AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id, String name) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT name FROM dbo.wse_report_spec WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    ResultSet r = p.executeQuery();
    if (!r.next()) {
        return 1;
    }
    String base = "Copy of " + r.getString(1);
    String candidate = base;
    for (int i = 2; ; i++) {
        p = c.prepareStatement("SELECT COUNT(*) FROM dbo.wse_report_spec WHERE name = ?");
        p.setString(1, candidate);
        ResultSet taken = p.executeQuery();
        taken.next();
        if (taken.getInt(1) == 0) {
            break;
        }
        candidate = base + " (" + i + ")";
    }
    p = c.prepareStatement("SET @p2 = ?");
    p.setString(1, candidate);
    p.execute();
    return 0;
}
$$;
-- a copy of a report under a new name in a catalog; its ID in OUTPUT parameter 4
CREATE ALIAS dbo.usp_report_spec_copy_with_name AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer catalogId, Integer id, String name, Integer newId) throws SQLException {
    PreparedStatement p = c.prepareStatement("INSERT INTO dbo.wse_report_spec (wse_report_catalog_id, name, title,"
        + " description, short_desc, template_name, top_n, virtualization, report_logo, default_message_type_id, editable,"
        + " parent_spec_id, query) SELECT ?, ?, ?, description, short_desc, template_name, top_n, virtualization,"
        + " report_logo, default_message_type_id, 1, wse_report_spec_id, query FROM dbo.wse_report_spec"
        + " WHERE wse_report_spec_id = ?");
    p.setObject(1, catalogId);
    p.setObject(2, name);
    p.setObject(3, name);
    p.setObject(4, id);
    if (p.executeUpdate() != 1) {
        return 1;
    }
    c.createStatement().execute("SET @p4 = (SELECT MAX(wse_report_spec_id) FROM dbo.wse_report_spec)");
    p = c.prepareStatement("INSERT INTO dbo.wse_report_field_data (wse_report_field_data_id, wse_report_spec_id, name,"
        + " isMeasureable, select_order) SELECT wse_report_field_data_id, @p4, name, isMeasureable, select_order"
        + " FROM dbo.wse_report_field_data WHERE wse_report_spec_id = ?");
    p.setObject(1, id);
    p.executeUpdate();
    return 0;
}
$$;
CREATE ALIAS dbo.usp_report_spec_delete AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id) throws SQLException {
    for (String table : new String[] { "wse_report_field_data", "wse_report_spec" }) {
        PreparedStatement p = c.prepareStatement("DELETE FROM dbo." + table + " WHERE wse_report_spec_id = ?");
        p.setObject(1, id);
        p.executeUpdate();
    }
}
$$;
CREATE ALIAS dbo.usp_report_catalog_delete_report AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer catalogId, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("DELETE FROM dbo.wse_report_spec WHERE wse_report_catalog_id = ?"
        + " AND wse_report_spec_id = ?");
    p.setObject(1, catalogId);
    p.setObject(2, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.udf_validate_report_spec_name AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id, String name) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM dbo.wse_report_spec WHERE name = ? AND wse_report_spec_id <> ?");
    p.setObject(1, name);
    p.setObject(2, id);
    ResultSet r = p.executeQuery();
    r.next();
    return r.getInt(1) == 0 ? 1 : 0;
}
$$;
-- filters of a report: per field, its values (numbers or text)
CREATE ALIAS dbo.udf_report_spec_user_filter_get_records AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT d.field_data_id, d.filter_name,"
        + " (SELECT COUNT(*) FROM dbo.wse_report_spec_filter_int_value i WHERE i.wse_report_spec_filter_def_id = d.wse_report_spec_filter_def_id)"
        + " + (SELECT COUNT(*) FROM dbo.wse_report_spec_filter_str_value v WHERE v.wse_report_spec_filter_def_id = d.wse_report_spec_filter_def_id)"
        + " AS data_count FROM dbo.wse_report_spec_filter_def d WHERE d.wse_report_spec_id = ?");
    p.setObject(1, id);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.udf_report_spec_get_filter_def_id AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT wse_report_spec_filter_def_id FROM dbo.wse_report_spec_filter_def"
        + " WHERE wse_report_spec_id = ? AND field_data_id = ?");
    p.setObject(1, id);
    p.setObject(2, field);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getInt(1) : 0;
}
$$;
CREATE ALIAS dbo.udf_report_spec_get_filter_data_type AS $$
import java.sql.*;
@CODE
String f(Connection c, Integer id, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT data_type FROM dbo.wse_report_spec_filter_def"
        + " WHERE wse_report_spec_id = ? AND field_data_id = ?");
    p.setObject(1, id);
    p.setObject(2, field);
    ResultSet r = p.executeQuery();
    return r.next() ? r.getString(1) : null;
}
$$;
CREATE ALIAS dbo.udf_report_spec_filter_int_value_get_records AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT i.value FROM dbo.wse_report_spec_filter_int_value i"
        + " JOIN dbo.wse_report_spec_filter_def d ON d.wse_report_spec_filter_def_id = i.wse_report_spec_filter_def_id"
        + " WHERE d.wse_report_spec_id = ? AND d.field_data_id = ?");
    p.setObject(1, id);
    p.setObject(2, field);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.udf_report_spec_filter_str_value_get_records_with_address AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT v.value AS str FROM dbo.wse_report_spec_filter_str_value v"
        + " JOIN dbo.wse_report_spec_filter_def d ON d.wse_report_spec_filter_def_id = v.wse_report_spec_filter_def_id"
        + " WHERE d.wse_report_spec_id = ? AND d.field_data_id = ?");
    p.setObject(1, id);
    p.setObject(2, field);
    return p.executeQuery();
}
$$;
-- a report's filter definitions, one per field; return code 0
CREATE ALIAS dbo.usp_report_spec_setup AS $$
import java.sql.*;
@CODE
Integer f(Connection c, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("INSERT INTO dbo.wse_report_spec_filter_def (wse_report_spec_id, field_data_id,"
        + " filter_name, data_type) SELECT f.wse_report_spec_id, f.wse_report_field_data_id, f.name, 'str'"
        + " FROM dbo.wse_report_field_data f WHERE f.wse_report_spec_id = ? AND f.isMeasureable = 0 AND NOT EXISTS"
        + " (SELECT 1 FROM dbo.wse_report_spec_filter_def d WHERE d.wse_report_spec_id = f.wse_report_spec_id"
        + " AND d.field_data_id = f.wse_report_field_data_id)");
    p.setObject(1, id);
    p.executeUpdate();
    return 0;
}
$$;
go

-- the values a report filter offers, found in the log: (text with % wildcards, how many, field)
CREATE ALIAS dbo.usp_report_spec_sender_address_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT sender FROM dbo.esg_dsb_traffic WHERE sender LIKE ?"
        + " ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_sender_domain_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT sender_domain FROM dbo.esg_dsb_traffic WHERE sender_domain LIKE ?"
        + " ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_recipient_address_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT recipient FROM dbo.esg_dsb_traffic WHERE recipient LIKE ?"
        + " ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_recipient_domain_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT recipient_domain FROM dbo.esg_dsb_traffic"
        + " WHERE recipient_domain LIKE ? ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_user_domain_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_report_spec_recipient_domain_search(?, ?, ?)");
    p.setObject(1, value);
    p.setObject(2, limit);
    p.setObject(3, field);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_user_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT * FROM dbo.usp_report_spec_recipient_address_search(?, ?, ?)");
    p.setObject(1, value);
    p.setObject(2, limit);
    p.setObject(3, field);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_group_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT name FROM dbo.esg_group_list WHERE name LIKE ?"
        + " ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
CREATE ALIAS dbo.usp_report_spec_url_search AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String value, Integer limit, Integer field) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT DISTINCT url FROM dbo.esg_dsb_traffic WHERE url LIKE ?"
        + " ORDER BY 1 FETCH FIRST ? ROWS ONLY");
    p.setObject(1, value);
    p.setInt(2, limit == null || limit < 1 ? 100 : limit);
    return p.executeQuery();
}
$$;
-- whether web categorisation data is there (categorised URLs in the log)
CREATE ALIAS dbo.udf_webcatcher_count AS $$
import java.sql.*;
@CODE
Integer f(Connection c) throws SQLException {
    ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM dbo.esg_policy_logs WHERE url_category IS NOT NULL");
    r.next();
    return r.getInt(1);
}
$$;
-- large reports run once and are read page by page
CREATE ALIAS dbo.usp_report_spec_virtualizer_config_get_value AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c) throws SQLException {
    return c.createStatement().executeQuery("SELECT 10000 AS VIRTUALIZER_SIZE, 1000 AS PAGE_SIZE");
}
$$;
CREATE ALIAS dbo.usp_report_spec_virtualizer_init AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer id, Timestamp start, Timestamp end, Integer topN) throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("CALL dbo.usp_report_spec_get_sql(?, NULL, ?, ?, ?, NULL, 0)");
        p.setObject(1, id);
        p.setObject(2, start);
        p.setObject(3, end);
        p.setObject(4, topN);
        p.execute();
        p = c.prepareStatement("INSERT INTO dbo.wse_report_virtualizer (wse_report_spec_id, query) VALUES (?, @p6)");
        p.setObject(1, id);
        p.executeUpdate();
    }
    return c.createStatement().executeQuery("SELECT MAX(table_id) AS table_id FROM dbo.wse_report_virtualizer");
}
$$;
CREATE ALIAS dbo.usp_report_spec_virtualizer_get_data AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer tableId, Integer page) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT query FROM dbo.wse_report_virtualizer WHERE table_id = ?");
    p.setObject(1, tableId);
    ResultSet r = p.executeQuery();
    if (!r.next()) {
        return c.createStatement().executeQuery("SELECT NULL AS dimension_1 WHERE 1 = 0");
    }
    int first = (page == null || page < 1 ? 0 : page - 1) * 1000;
    return c.createStatement().executeQuery("SELECT * FROM (" + r.getString(1) + ") x OFFSET " + first
        + " ROWS FETCH NEXT 1000 ROWS ONLY");
}
$$;
CREATE ALIAS dbo.usp_report_spec_virtualizer_cleanup AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer tableId, Integer mode, String name) throws SQLException {
    PreparedStatement p = c.prepareStatement("DELETE FROM dbo.wse_report_virtualizer WHERE table_id = ?");
    p.setObject(1, tableId);
    p.executeUpdate();
}
$$;
-- presentation reports run for a search's allowed appliances, and their customised field values
CREATE ALIAS dbo.usp_esg_pr_new_report AS $$
import java.sql.*;
@CODE
void f(Connection c, String uid, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("INSERT INTO dbo.esg_pr_reports (lv_uid, wse_report_spec_id) VALUES (?, ?)");
    p.setObject(1, uid);
    p.setObject(2, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.usp_esg_pr_get_customized_fields AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Integer field, Integer id) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT v.value FROM dbo.wse_report_spec_filter_str_value v"
        + " JOIN dbo.wse_report_spec_filter_def d ON d.wse_report_spec_filter_def_id = v.wse_report_spec_filter_def_id"
        + " WHERE d.field_data_id = ? AND d.wse_report_spec_id = ?");
    p.setObject(1, field);
    p.setObject(2, id);
    return p.executeQuery();
}
$$;
go

-- the report scheduler's history of jobs
CREATE ALIAS dbo.usp_scheduler_save_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, Long schedulerId, String jobName, Integer id, String status, String message) throws SQLException {
    if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
        PreparedStatement p = c.prepareStatement("INSERT INTO dbo.scheduler_history (scheduler_id, job_name,"
            + " wse_report_spec_id, status, message) VALUES (?, ?, ?, ?, ?)");
        p.setObject(1, schedulerId);
        p.setObject(2, jobName);
        p.setObject(3, id);
        p.setObject(4, status);
        p.setObject(5, message);
        p.executeUpdate();
    }
    return c.createStatement().executeQuery("SELECT MAX(id) AS id FROM dbo.scheduler_history");
}
$$;
CREATE ALIAS dbo.usp_scheduler_update_history AS $$
import java.sql.*;
@CODE
void f(Connection c, Integer id, String status, String message) throws SQLException {
    PreparedStatement p = c.prepareStatement("UPDATE dbo.scheduler_history SET status = ?, message = ?, end_time = GETDATE()"
        + " WHERE id = ?");
    p.setObject(1, status);
    p.setObject(2, message);
    p.setObject(3, id);
    p.executeUpdate();
}
$$;
CREATE ALIAS dbo.usp_scheduler_get_history AS $$
import java.sql.*;
@CODE
ResultSet f(Connection c, String jobName) throws SQLException {
    PreparedStatement p = c.prepareStatement("SELECT h.job_name, FORMATDATETIME(h.start_time, 'yyyy-MM-dd HH:mm:ss') AS start_time,"
        + " FORMATDATETIME(h.end_time, 'yyyy-MM-dd HH:mm:ss') AS end_time, h.status, h.message, h.wse_report_spec_id,"
        + " s.name AS report_name FROM dbo.scheduler_history h LEFT JOIN dbo.wse_report_spec s"
        + " ON s.wse_report_spec_id = h.wse_report_spec_id WHERE h.job_name = ? ORDER BY h.id DESC");
    p.setObject(1, jobName);
    return p.executeQuery();
}
$$;
go
