/*
 * Turns a SQL Server foreign-key or unique violation into a localized error message on the user
 * context, choosing the case by vendor error code rather than by SQL state. getConstraintName
 * reads the constraint name from the cause's message. handle then tries a key built from
 * INFORMATION_SCHEMA metadata, then a per-constraint key, then a per-type default, and rethrows
 * for any other code. Each metadata lookup uses a connection from ds that is closed before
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

public class SQLServerConstraintViolationExceptionHandler extends BaseConstraintViolationExceptionHandler {
    public void handle(ConstraintViolationException e, String constraintName, UserContext userContext,
                       Map<String, Object> messageParams, StringBuilder sb, Throwable t) throws Throwable {
        boolean resolved = false;
        String constraintType = null;
        switch (e.getErrorCode()) {
            // Error 547 is the constraint-conflict error raised when a foreign key check fails; it
            // is tagged R.
            case 547:
                constraintType = "R";
                // try to convert constraint to error message, get message by a generated key
                resolved =
                        convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
                break;
            // Error 2627 is the unique or primary key violation; it is tagged U.
            case 2627:
                constraintType = "U";
                resolved =
                        convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
                break;
            default:
                throw t; //not a constraint violation
        }
        // Unlike the PostgreSQL handler, this one does not upper-case the name, so the bundle key
        // must match its case exactly, e.g. CONSTRAINT_VIOLATION_FK_Order_Customer.
        String key = "CONSTRAINT_VIOLATION_" + constraintName;
        if (!resolved) {
            if (Localizer.isKeyExists(key)) {
                String finalMsg = Localizer.getMessage(key, messageParams);
                userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{finalMsg});
            } else {
                logger.error("Failed to find resource bundle message for key " + key);
                // constraintType is set on both reachable paths, giving CONSTRAINT_VIOLATION_R or
                // CONSTRAINT_VIOLATION_U.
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
     * Returns true only if the built key exists and its message was added; an SQLException is
     * logged and gives false.
     */
    private boolean convertConstraintToErrorMessage(StringBuilder sb, String constraintName,
                                                    String constraintType, Map<String, Object> messageParams,
                                                    UserContext userContext) {
        String rbKey = null;


        Connection c = null;
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            c = ds.getConnection();
            // The query is scoped to the connection's current catalog, so a same-named constraint
            // in another database is not matched, and columns are sorted case-insensitively to
            // give a stable key.
            p = c.prepareStatement(
                        "select TABLE_NAME, " +
                        "COLUMN_NAME from INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE " +
                        "where TABLE_CATALOG=? and CONSTRAINT_NAME=? order by UPPER(COLUMN_NAME)");
            p.setString(1, c.getCatalog());
            p.setString(2, constraintName);
            rs = p.executeQuery();
            boolean first = true;
            // Builds TYPE_TABLE__COL1__COL2 with table and column names as the view stores them,
            // e.g. U_Orders__Code__Shop; only the type letter is upper-cased.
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
            // connection are closed on every path; close errors are only logged.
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
            int vendorCode = e.getErrorCode();
            String constraintName = null;
            Matcher matcher = null;
            // 547 takes the first double-quoted span and 2627 the first single-quoted one, e.g.
            // 'UQ_Orders_Code' in Violation of UNIQUE KEY constraint 'UQ_Orders_Code'. A failed
            // find makes group() throw IllegalStateException, and any other code leaves
            // constraintName null so substring throws; both end in the catch as null.
            switch (vendorCode) {
                case 547:
                    matcher = Pattern.compile("\\\"[^\"]*\\\"").matcher(e.getCause().getMessage());
                    matcher.find();
                    constraintName = matcher.group();
                    break;
                case 2627:
                    matcher = Pattern.compile("\\'[^']*\\'").matcher(e.getCause().getMessage());
                    matcher.find();
                    constraintName = matcher.group();
                    break;
            }
            // Drops the surrounding quote characters, so 'UQ_Orders_Code' becomes UQ_Orders_Code.
            constraintName = constraintName.substring(1, constraintName.length() - 1);
            return constraintName;
        } catch (Exception exc) {
            return null;
        }
    }
}
