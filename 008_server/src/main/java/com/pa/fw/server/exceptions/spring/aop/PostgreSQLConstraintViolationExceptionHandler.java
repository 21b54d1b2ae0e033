/*
 * Turns a PostgreSQL foreign-key or unique violation into a localized error message on the user
 * context. getConstraintName pulls the constraint name out of the driver message. handle then
 * picks the constraint type from the SQL state and first tries a key built from catalog metadata:
 * type, table and sorted columns. Only if that key has no bundle entry does it fall back to a
 * per-constraint key, and finally to a per-type default; any other SQL state is rethrown as the
 * original throwable. Each metadata lookup borrows a connection from ds and closes it before
 * returning.
 */
package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.exception.ConstraintViolationException;

public class PostgreSQLConstraintViolationExceptionHandler extends BaseConstraintViolationExceptionHandler {
    /**
     * Works on the name from getConstraintName and on sb, which convertConstraintToErrorMessage
     * appends to; for state 23503 or 23505 one error message is added, either by that method or by
     * the fallback below.
     */
    public void handle(ConstraintViolationException e, String constraintName, UserContext userContext,
                       Map<String, Object> messageParams, StringBuilder sb, Throwable t) throws Throwable {
        boolean resolved = false;
        String constraintType = null;
        // SQL state 23503 is the standard foreign key violation code; it is tagged R.
        if ("23503".equals(e.getSQLState())) {
            constraintType = "R";
            // try to convert constraint to error message, get message by a generated key
            resolved =
                    convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
        } else if ("23505".equals(e.getSQLState())) {
            // SQL state 23505 is the standard unique violation code; it is tagged U.
            constraintType = "U";
            resolved =
                    convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
        } else {
            throw t; //not a constraint violation
        }
        // The fallback key upper-cases the whole constraint name, so fk_order_customer gives
        // CONSTRAINT_VIOLATION_FK_ORDER_CUSTOMER.
        String key = "CONSTRAINT_VIOLATION_" + constraintName;
        key = key.toUpperCase();
        if (!resolved) {
            if (Localizer.isKeyExists(key)) {
                String finalMsg = Localizer.getMessage(key, messageParams);
                userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{finalMsg});
            } else {
                logger.error("Failed to find resource bundle message for key " + key);
                // Last resort is CONSTRAINT_VIOLATION_R or CONSTRAINT_VIOLATION_U; constraintType
                // cannot be null here because every other state was rethrown above.
                String defaultMsg = Localizer.getMessage("CONSTRAINT_VIOLATION_" + constraintType.toUpperCase());
                userContext.addMessage(
                    "CONSTRAINT_VIOLATION",
                    SeverityType.ERROR,
                    new String[]{defaultMsg}
                );
            }
        }
    }

    /**
     * Returns true only when a message was added from the metadata key; a missing key, or an
     * SQLException (which is logged), gives false, and sb keeps whatever was appended either way.
     */
    private boolean convertConstraintToErrorMessage(StringBuilder sb, String constraintName, String constraintType,
                                                    Map<String, Object> messageParams, UserContext userContext) {

        String rbKey = null;


        Connection c = null;
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            c = ds.getConnection();
            // For R the query reads the referenced table and its key columns (confrelid, confkey);
            // for U it reads the constrained table and its own columns (conrelid, conkey). The
            // constraint name is lower-cased to match and the results are upper-cased, and order
            // by 2 sorts by column name so the key does not depend on column position.
            if ("R".equals(constraintType)) {
                p = c.prepareStatement("select upper(cl.relname) as TABLE_NAME, upper(a.attname) as COLUMN_NAME " +
                        "from pg_constraint c, pg_class cl, pg_attribute a " +
                        "where c.conname = lower(?) and cl.oid=c.confrelid and a.attrelid=cl.oid and a.attnum = ANY (c.confkey) " +
                        "order by 2");
            } else {
                p = c.prepareStatement("select upper(cl.relname) as TABLE_NAME, upper(a.attname) as COLUMN_NAME " +
                               "from pg_constraint c, pg_class cl, pg_attribute a " +
                               "where c.conname = lower(?) and cl.oid=c.conrelid and a.attrelid=cl.oid and a.attnum = ANY (c.conkey) " +
                               "order by 2");
            }
            p.setString(1, constraintName);
            rs = p.executeQuery();
            boolean first = true;
            // Builds TYPE_TABLE__COL1__COL2: a foreign key referencing CUSTOMER(ID) gives
            // R_CUSTOMER__ID, and a unique key on ORDERS(SHOP, CODE) gives U_ORDERS__CODE__SHOP;
            // with no rows nothing is appended.
            while (rs.next()) {
                if (first) {
                    sb.append(constraintType.toUpperCase()).append('_');
                    sb.append(rs.getString("TABLE_NAME"));
                    first = false;
                }
                sb.append("__");
                sb.append(rs.getString("COLUMN_NAME"));
            }
            rbKey = sb.toString().intern();

            if (Localizer.isKeyExists(rbKey)) {
                String finalMsg = Localizer.getMessage(rbKey, messageParams);
                userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{finalMsg});
                return true;
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            return false;
        } finally {
            // The finally block also runs after the returns in the try, so the statement and
            // connection are closed on every path; close failures are logged, not thrown.
            if (p != null) {
                try {
                    p.close();
                } catch (SQLException e1) {
                    logger.error(e1.getMessage(), e1);
                }
            }

            if (c != null) {
                try {
                    c.close();
                } catch (SQLException e1) {
                    logger.error(e1.getMessage(), e1);
                }
            }
        }
        return false;
    }

    public String getConstraintName(ConstraintViolationException e) {
        try {
            // The message text is read from the next exception chained on the SQLException cause,
            // or from the cause itself when nothing is chained.
            // Any missing link, missing match or unexpected state ends in the catch and yields
            // null.
            SQLException cause = (SQLException) e.getCause();
            String message = cause.getNextException() != null
                    ? cause.getNextException().getMessage() : cause.getMessage();
            String constraintName = null;
            Matcher matcher = null;
            // For 23503 the second quoted span is taken: in insert or update on table "orders"
            // violates foreign key constraint "fk_x", the first span is the table and the second
            // is fk_x.
            if ("23503".equals(e.getSQLState())) {
                matcher = Pattern.compile("(\\\"[^\"]*\\\")").matcher(message);
                if (matcher.find() && matcher.find()) {
                    constraintName = matcher.group(1);
                }
            } else if ("23505".equals(e.getSQLState())) {
                // For 23505 the first quoted span is the constraint, as in duplicate key value
                // violates unique constraint "uk_code".
                matcher = Pattern.compile("(\\\"[^\"]*\\\")").matcher(message);
                if (matcher.find()) {
                    constraintName = matcher.group(1);
                }
            } else {
                return null;
            }
            // Strips the double quotes kept by the capture group, so "fk_x" becomes fk_x.
            constraintName = constraintName.substring(1, constraintName.length() - 1);
            return constraintName;
        } catch (Exception exc) {
            return null;
        }
    }
}
