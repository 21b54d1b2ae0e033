package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.exception.ConstraintViolationException;

/**
 * 
 * A database-specific constraint violation exception (cve) handler.
 * 
 */
public class OracleConstraintViolationExceptionHandler extends BaseConstraintViolationExceptionHandler {

	/**
	 * Use the hibernate API to extract constraint name from CVE.
	 */
	@Override
	public String getConstraintName(ConstraintViolationException cve) {
		return cve.getConstraintName();
	}
	
	
	/**
	 * Figure out message key to be looked up in the message catalog by
	 * using either db or constraint specifics.
	 */
	@Override
	public void handle(ConstraintViolationException cve,
			String constraintName, UserContext userContext, Map<String, Object> messageParams, StringBuilder sb, Throwable t) throws Throwable {
		String constraintType;
		
		boolean resolved = false;
		
		// Any other error code rethrows t, so the advice lets it propagate.
		switch (cve.getErrorCode()) {
		case 1: //unique
			constraintType = "U";
			resolved = convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
			break;
		case 2292: //referential
			constraintType = "R"; //child
			resolved = convertConstraintToErrorMessage(sb, constraintName, constraintType, messageParams, userContext);
			break;
		default:
			//a constraint violation that we're not treating - bubble up!
			throw t;
		}
		
		// Fallbacks run only when the column-based key is missing. The key from the constraint
		// name is tried first, then the generic per-type key, e.g. CONSTRAINT_VIOLATION_U.
		String key = "CONSTRAINT_VIOLATION_" + constraintName;
		if (!resolved) {
			if (Localizer.isKeyExists(key)) {
				String finalMsg = Localizer.getMessage(key, messageParams);
				userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{finalMsg});
			} else {
				logger.error("Failed to find resource bundle message for key " + key);
				String defaultMsg = Localizer.getMessage("CONSTRAINT_VIOLATION_" + constraintType.toUpperCase());
				userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{defaultMsg});
			}
		}
		
	}	
	
	/**
	 * Build the message key composed of the table and the "__"-separated columns that are involved in the constraint.
	 * @param sb a string builder
	 * @param constraintName the constraint name
	 * @param constraintType constraint type: "U" or "R" for unique or referential
	 * @param messageParams contextual parameters for messages
	 * @param userContext user context
	 * @return true if the message has been resolved and added to the context; otherwise, false.
	 */
	private boolean convertConstraintToErrorMessage(StringBuilder sb, String constraintName, 
			String constraintType, Map<String, Object> messageParams, UserContext userContext) {
		String rbKey = null;
		
		Connection c = null;
		PreparedStatement p = null;
		ResultSet rs = null;
		
		 
		try {
			c = ds.getConnection();
			// Columns are sorted by upper-case name so the key does not depend on column position.
			// getConstraintsAsResourceBundleKeys uses the same order, so its printed keys match.
			p = c.prepareStatement("SELECT TABLE_NAME, UPPER(COLUMN_NAME) \"COLUMN_NAME\" FROM USER_CONS_COLUMNS WHERE CONSTRAINT_NAME=? ORDER BY UPPER(COLUMN_NAME)");
			p.setString(1, constraintName);
			rs = p.executeQuery();

			boolean first = true;
			// With no rows, sb keeps only the prefix set by the caller, and that bare prefix is
			// what gets looked up.
			while (rs.next()) {
				if (first) {
					sb.append(constraintType.toUpperCase()).append('_');
					sb.append(rs.getString("TABLE_NAME"));
					first = false;
				}
				sb.append("__");
				sb.append(rs.getString("COLUMN_NAME"));
			}

			// With the caller's "CONSTRAINT_VIOLATION_" prefix, type U on table ORDERS with
			// columns CODE and TENANT_ID gives CONSTRAINT_VIOLATION_U_ORDERS__CODE__TENANT_ID.
			rbKey = sb.toString().intern();
			if (Localizer.isKeyExists(rbKey)) {
				String finalMsg = Localizer.getMessage(rbKey, messageParams);
				userContext.addMessage("CONSTRAINT_VIOLATION", SeverityType.ERROR, new String[]{finalMsg});
				return true;
			}
			return false;
		} catch (SQLException e) {
			// A lookup failure counts as unresolved, so handle falls back to its other keys.
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			// Closing the statement also closes its current result set under JDBC.
			if (p != null) {
				try {
					p.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (c != null) {
				try {
					c.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		
	}
	
	
	/**
	 * CAN BE USED TO PRODUCE A FILE WITH ALL THE POSSIBLE CONSTRAINT NAMES IN THE SCHEMA, AT THE POINT IN TIME RAN.
	 * Generate a porperties filefrom the constraints in the database scheme.
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// args[0] is the JDBC URL passed to DriverManager. Output goes to stdout in
		// properties-file form.
		Connection c = null;
		try {
			String driverClassName = "oracle.jdbc.OracleDriver";
			DriverManager.registerDriver((Driver) Class.forName(driverClassName).newInstance());
			c = DriverManager.getConnection(args[0]);

			//unique
			System.out.println("####################\n" +
					"#Unique constraints\n" +
					"####################\n");
			// Unique ("U") and primary key ("P") constraints are both printed under the U key
			// prefix, matching handle for error code 1.
			getConstraintsAsResourceBundleKeys(c, "U", "P");
			
			//referential
			System.out.println("\n\n####################\n" +
					"#Referential constraints\n" +
					"####################\n");			
			getConstraintsAsResourceBundleKeys(c, "R", "R");

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	
	/**
	 * Prints, for each constraint of the given types, a resource bundle key built
	 * from the constraint's table and column names.
	 */
	public static void getConstraintsAsResourceBundleKeys(Connection c, String type1, String type2) throws SQLException {
		PreparedStatement p = null;
		ResultSet rs = null;

		try {
			// Names starting with BIN$ belong to Oracle's recycle bin and are excluded.
			p = c.prepareStatement("SELECT" +
					" CC.CONSTRAINT_NAME," +
					" CC.TABLE_NAME," +
					" CC.COLUMN_NAME," +
					" CC.POSITION," +
					" UC.OWNER" +
					" FROM USER_CONS_COLUMNS CC, USER_CONSTRAINTS UC" +
					" WHERE CC.CONSTRAINT_NAME=UC.CONSTRAINT_NAME"+
					" AND (UC.CONSTRAINT_TYPE=? OR UC.CONSTRAINT_TYPE=?)" + 
					" AND CC.CONSTRAINT_NAME not like 'BIN$%'" +
					" ORDER  BY CC.CONSTRAINT_NAME, UPPER(CC.COLUMN_NAME)");
			p.setString(1, type1.toUpperCase());
			p.setString(2, type2.toUpperCase());
			rs = p.executeQuery();

			// The "???" marker means no constraint has been seen yet.
			String prevConstraintName = "???";
			StringBuilder sb = null;

			while (rs.next()) {
				String colName = "";
				String constraintName = rs.getString(1);
				String tableName = rs.getString(2);
				// The ORDER BY keeps each constraint's rows together, so a name change means the
				// previous key is complete.
				if (!constraintName.equals(prevConstraintName)) {
					//a new constraint begins: print the previous one
					if (! "???".equals(prevConstraintName)) {
						sb.append('=');
						System.out.println(sb.toString());
					}
					// For constraint UK_X on ORDERS this starts "## For constraint: UK_X", then a
					// new line with CONSTRAINT_VIOLATION_U_ORDERS. The columns are appended after
					// it.
					sb = new StringBuilder("## For constraint: ").append(constraintName).append("\n").append("CONSTRAINT_VIOLATION_").append(type1.toUpperCase()).append('_').append(tableName);

					prevConstraintName = constraintName;
				}

				colName = rs.getString(3);
				sb.append("__");
				sb.append(colName);
			}
			//print the last constraint
			if (sb != null) {
				// sb is null only when the query returned no rows, and then nothing is printed.
				sb.append('=');
				System.out.println(sb.toString());
			}
		} finally {
			if (p != null) {
				p.close();
			}
		}
	}
}
