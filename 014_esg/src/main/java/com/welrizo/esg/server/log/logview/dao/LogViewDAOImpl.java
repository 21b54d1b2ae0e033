/*
 * Runs stored procedures for a mail log viewer over JDBC connections borrowed from Hibernate
 * sessions. A search first stores its filter rows under a per-search uuid: the date window,
 * keyword filters, address filters, three bitmask filters and the caller's device or policy scope.
 * A count, list, date-range or export procedure then reads results for that same uuid, so the
 * filters must be stored before any read that names the uuid. Detail methods load per-recipient
 * rows for one message and build a history from connection, message, policy and delivery logs,
 * each fetched on its own session. Most public methods catch failures, log them, post an error key
 * to the UserContext and return an empty, zero or null result instead of throwing.
 */
package com.welrizo.esg.server.log.logview.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryConnectionLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryDeliveryLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryMessageLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryPolicyLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewRecipientDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.PaginationMode;
import com.welrizo.esg.common.log.logview.dto.SearchDateRangeResult;
import com.welrizo.esg.common.log.logview.dto.UrlDetailLogDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.log.logview.concurrent.DateSplitUtil;
import com.welrizo.esg.server.log.logview.concurrent.LogUtil;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.exception.JDBCConnectionException;

/**
 * Session access comes from getOutDbSessionFactory in BaseLogDAOImpl. Each public method and each
 * history helper opens and closes its own session, so no connection outlives a call. The filter
 * helpers work on the caller's connection instead. The only instance state is the two injected
 * DAOs.
 */
public class LogViewDAOImpl extends BaseLogDAOImpl implements LogViewDAO {

	private static final Logger log = Logger.getLogger(LogViewDAOImpl.class);
	
	/**
	 * Supplies the device-to-policy-name map used for policy scope. Every search builder
	 * dereferences it directly, so it must be injected before any search runs.
	 */
	private RoleToPolicyDAO roleToPolicyDAO;
	
	/**
	 * Resolves the admin's role and permission for scope selection. It is called directly by every
	 * search builder and by the action-audit detail method, so it must be set first.
	 */
	private RoleDAO roleDAO;
	
	public RoleToPolicyDAO getRoleToPolicyDAO() {
		return roleToPolicyDAO;
	}
	
	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void setRoleToPolicyDAO(RoleToPolicyDAO roleToPolicyDAO) {
		this.roleToPolicyDAO = roleToPolicyDAO;
	}

	/**
	 * Filter parameter types sent as the second argument of usp_esg_logview_filter_set. The
	 * procedure reads these numbers, so changing a value changes which filter it applies. Types 20
	 * and 21 are used as bare literals in addMultipleFilter and addSearchParamWithCondition and
	 * have no named constant here.
	 */
	public static final int LOG_VIEW_START_DATETIME = 1;

	public static final int LOG_VIEW_END_DATETIME = 2;

	public static final int LOG_VIEW_KWD_MSG_ID = 3;

	public static final int LOG_VIEW_KWD_SUBJECT = 4;

	public static final int LOG_VIEW_KWD_SENDER = 5;

	public static final int LOG_VIEW_KWD_RECIPIENT = 6;

	public static final int LOG_VIEW_KWD_POLICY_TYPE = 7;

	public static final int LOG_VIEW_KWD_DELIVERY_STATUS = 8;

	public static final int LOG_VIEW_ADV_POLICY_TYPE = 9;

	public static final int LOG_VIEW_ADV_DELIVERY_STATUS = 10;

	public static final int LOG_VIEW_ADV_EMAIL_ADDRESS = 11;

	public static final int LOG_VIEW_ADV_SENDER = 12;

	public static final int LOG_VIEW_ADV_RECIPIENT = 13;

	public static final int LOG_VIEW_KWD_ALL = 14;
	
	/**
	 * Filter type for the direction bitmask built by parseDirection.
	 */
	public final static int LOG_VIEW_ADV_DIRECTION = 24;

	/**
	 * Internal relation: how several values of one filter type combine. MATCH_ANY is chosen when
	 * the match condition is exactly "matchany"; any other text selects MATCH_ALL.
	 */
	public static final int LOG_VIEW_INTERNAL_RALATION_MATCH_ALL = 1;

	public static final int LOG_VIEW_INTERNAL_RALATION_MATCH_ANY = 2;

	/**
	 * External relation between filter types. Every call in this class passes AND.
	 */
	public static final int LOG_VIEW_EXTERNAL_RALATION_AND = 1;

	public static final int LOG_VIEW_EXTERNAL_RALATION_OR = 2;

	/**
	 * Codes 0 to 31 are sums of flag bits: clean 1, data usage 2, virus 4, spam 8, exception 16.
	 * These are the same weights parseScanningResult gives its first five flags. For example
	 * CLEAN_VIRUS_SPAM is 1 + 4 + 8 = 13, and CLEAN_DATAUSAGE_VIRUS_SPAM_EXCEPTION is 31, all five
	 * bits set.
	 */
	public static final int LOG_VIEW_SCAN_RESULTS_NO = 0;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN = 1;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE = 2;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE = 3;

	public static final int LOG_VIEW_SCAN_RESULTS_VIRUS = 4;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_VIRUS = 5;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_VIRUS = 6;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_VIRUS = 7;

	public static final int LOG_VIEW_SCAN_RESULTS_SPAM = 8;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_SPAM = 9;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_SPAM = 10;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_SPAM = 11;

	public static final int LOG_VIEW_SCAN_RESULTS_VIRUS_SPAM = 12;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_VIRUS_SPAM = 13;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_VIRUS_SPAM = 14;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_VIRUS_SPAM = 15;

	public static final int LOG_VIEW_SCAN_RESULTS_EXCEPTION = 16;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_EXCEPTION = 17;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_EXCEPTION = 18;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_EXCEPTION = 19;

	public static final int LOG_VIEW_SCAN_RESULTS_VIRUS_EXCEPTION = 20;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_VIRUS_EXCEPTION = 21;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_VIRUS_EXCEPTION = 22;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_VIRUS_EXCEPTION = 23;

	public static final int LOG_VIEW_SCAN_RESULTS_SPAM_EXCEPTION = 24;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_SPAM_EXCEPTION = 25;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_SPAM_EXCEPTION = 26;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_SPAM_EXCEPTION = 27;

	public static final int LOG_VIEW_SCAN_RESULTS_VIRUS_SPAM_EXCEPTION = 28;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_VIRUS_SPAM_EXCEPTION = 29;

	public static final int LOG_VIEW_SCAN_RESULTS_DATAUSAGE_VIRUS_SPAM_EXCEPTION = 30;

	public static final int LOG_VIEW_SCAN_RESULTS_CLEAN_DATAUSAGE_VIRUS_SPAM_EXCEPTION = 31;

	/**
	 * Type labels set on each LogHistoryDetailsDTO, so entries from the four history sources can
	 * still be told apart once they are merged into one list.
	 */
	public final static String MESSAGE_LOG_TYPE = "Message";

	public final static String CONNECTION_LOG_TYPE = "Connection";

	public final static String DELIVERY_LOG_TYPE = "Delivery";

	public final static String POLICY_LOG_TYPE = "Policy";

	/**
	 * Looked up once, when the class loads, and then shared by every call. It replaces any subject
	 * that is empty after trimming, in both the list and export paths.
	 */
	public static final String MAIL_NO_SUBJECT = Localizer
			.getMessage("label.log.view.no.subject");

	/**
	 * Formats every date sent as text to the detail and history procedures. It also formats the
	 * filter dates in getLogViewDTO and addLogViewSearchParameters. Its pattern equals
	 * DATEPATTERN, so both formatting paths give identical text.
	 */
	public static final FastDateFormat sdf = FastDateFormat.getInstance(
			"yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat sdfLogHistory = new SimpleDateFormat(
			"yyyy-MM-dd/HH:mm:ss");

	public static final SimpleDateFormat sdfTime = new SimpleDateFormat(
			"yyyy-MM-dd/HH:mm");

	/**
	 * Pattern used with DateFormatUtils in addSearchCondition and addSearchConditionForDateRange:
	 * four-digit year, month, day, then 24-hour time to the second.
	 */
	public static final String DATEPATTERN = "yyyy-MM-dd HH:mm:ss";

	public static final String MESSAGE_SIZE_UNIT = " KB";

	/**
	 * Appended after the first 19 characters of any subject, sender or recipient longer than 20
	 * characters. A shortened display value is therefore 22 characters long.
	 */
	public static final String ELLIPSIS = "...";

	public LogViewDAOImpl() {

	}

	/**
	 * Runs esg_deferral_get_message_id_by_guid with the guid as input and reads the second
	 * parameter as a VARCHAR out value. Any exception is only logged and null is returned. Unlike
	 * the other public database methods, it posts nothing to the context. Null also comes back
	 * when the procedure leaves the out parameter null.
	 */
	public String getDefferedMessageID(String messageGUID, UserContext context) {

		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;
		String retValue = null;
		try {
			// A fresh session is opened per call and its JDBC connection borrowed. The finally
			// block closes statement, connection and session in that order.
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String sql = "{call dbo.esg_deferral_get_message_id_by_guid(?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, messageGUID);
			cs.registerOutParameter(2, Types.VARCHAR);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.esg_deferral_get_message_id_by_guid(?)",
					new Object[] { "guid=" + messageGUID }, log);

			// The out value is read right after execute; there is no result-set loop in this
			// method.
			cs.execute();
			retValue = cs.getString(2);

			DatabaseLoggerUtils.logOutputParam(
					"dbo.esg_deferral_get_message_id_by_guid(?)",
					new Object[] { "returns=" + retValue }, log);
		} catch (Exception e) {
			// The failure is logged only. The caller sees a null id and cannot tell an error from
			// a missing value.
			log.error(e.getMessage(), e);
		} finally {
			// Each close has its own try, so a failure closing the statement still lets the
			// connection and then the session close. The variables are nulled afterwards.
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}

		}

		return retValue;
	}

	/**
	 * Returns a two-element array: index 0 holds MessageId and index 1 holds DeviceId. If the
	 * procedure returns several rows, the last row read wins. With no rows both entries stay null.
	 * The array itself is created before the try, so it is returned non-null even on error.
	 */
	public String[] getQuarantineMessageID(String messageGUID,
			String recipient, UserContext context) {

		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;
		String retValue[] = new String[2];
		try {
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String sql = "{call dbo.esg_quarantine_view_get_message_id_by_guid(?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, messageGUID);
			cs.setString(2, recipient);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.esg_quarantine_view_get_message_id_by_guid(?,?)",
					new Object[] { "guid=" + messageGUID,
							"recipient=" + recipient }, log);

			// Both values are read by column name from the procedure's result set, not from out
			// parameters.
			ResultSet rs = cs.executeQuery();
			while (rs.next()) {

				retValue[0] = rs.getString("MessageId");
				retValue[1] = rs.getString("DeviceId");

			}

		} catch (org.hibernate.exception.JDBCConnectionException re) {
			// Connection-level failures, whether JDBCConnectionException or GenericJDBCException,
			// post the error_log_database_connection key. The same catch order repeats in every
			// public search and detail method.
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			// Other failures post error_database_access_error. The exception is a message that
			// equals, ignoring case, the driver text for a statement that produced no result set;
			// that case, like a null message, is only logged. The addMessage call has its own try,
			// so a failure there cannot replace the original error.
			log.error(re.getMessage(), re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}

		}

		return retValue;
	}

	/**
	 * Stores one filter row for the search uuid through usp_esg_logview_filter_set. The stored
	 * text is StringToolKit.removeWildCard(paramValue), and filter_mode is
	 * StringToolKit.getWildcardPosition(paramValue). Both are computed from the raw value, so
	 * callers pass the user's text unchanged. A non-zero RETURN_CODE throws, which aborts the
	 * caller's whole filter build.
	 */
	private void addSearchParam(String uuid, Connection conn, int paramType,
			String paramValue, int internalRelation, int externalRelation,
			long deviceID) throws Exception {
		CallableStatement cs = null;
		try {
			String sql = "{call dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)}";
			cs = conn.prepareCall(sql);
			// uuid is already a String, so toString returns the same text.
			cs.setString(1, uuid.toString());
			cs.setInt(2, paramType);
			cs.setString(3, StringToolKit.removeWildCard(paramValue));
			cs
					.setInt(4, StringToolKit
							.getWildcardPosition(paramValue));
			cs.setInt(5, internalRelation);
			cs.setInt(6, externalRelation);
			cs.setLong(7, deviceID);

			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"filter_param_type=" + paramType,
							"filter_str=" + StringToolKit.removeWildCard(paramValue),
							"filter_mode="+ StringToolKit.getWildcardPosition(paramValue),
							"internal_relation=" + internalRelation,
							"external_relation=" + externalRelation,
							"device_id=" + deviceID }, log);

			// The procedure reports through a result set. retValue keeps the RETURN_CODE of the
			// last row read. If no row comes back it stays -1 and counts as a failure.
			ResultSet rs = cs.executeQuery();
			int retValue = -1;
			while (rs.next()) {
				retValue = rs.getInt("RETURN_CODE");
			}
			if (retValue != 0) {
				// Code 2 is reported as a duplicate uuid. Code 1 and every other non-zero code get
				// the generic failure text.
				if (retValue == 1)
					throw new Exception("Add query parameter failed");
				else if (retValue == 2)
					throw new Exception("Query session id (uuid) already exists");
				else
					throw new Exception("Add query parameter failed");
			}
		} catch (Exception e) {
			// Logged here and rethrown, so callers stop adding filters and their own catch logs
			// the error again.
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
		}
	}

	/**
	 * Parses a user-entered number. Null or blank text gives 0, and unparseable text gives 0 after
	 * logging through LogUtil. For example "2.5" gives 2.5f and "abc" gives 0. Float.parseFloat
	 * ignores surrounding whitespace, so " 3 " gives 3.0.
	 */
	private float getFloatNumber(String value) {
		if (value == null || value.trim().length() == 0)
			return 0;
		else {
			try {
				return Float.parseFloat(value);
			} catch (Exception e) {
				LogUtil.logCommonMessage("Not a float number: " + value);
				return 0;
			}
		}
	}

	/**
	 * Like addSearchParam, but it sends the caller's condition code as filter_mode instead of a
	 * wildcard position. For types 20 and 21 it turns one or two numbers into the stored text.
	 * Condition 10 stores a "low#high" pair and other conditions store a single value. The same
	 * RETURN_CODE rule applies: any non-zero code throws.
	 */
	private void addSearchParamWithCondition(String uuid, Connection conn,
			int paramType, String paramValue, int condition,
			String paramValue2, int internalRelation, int externalRelation,
			long deviceID) throws Exception {
		CallableStatement cs = null;
		String db_value = null;
		try {
			String sql = "{call dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, uuid.toString());
			cs.setInt(2, paramType);

			// For type 21, blank bounds default to 0 and 2147483647f, which as a float is exactly
			// 2147483648. Both bounds are multiplied by 1024 and truncated to long. For example,
			// "1.5" with a blank upper bound and condition 10 gives 1536 and 2147483648 × 1024 =
			// 2199023255552, stored as "1536#2199023255552". Any other condition stores only
			// size1.
			if (paramType == 21) {
				long size1 = 0;
				long size2 = 2147483647;

				float f1 = 0.0f;
				float f2 = 2147483647f;
				if (paramValue != null && paramValue.trim().length() != 0)
					f1 = getFloatNumber(paramValue);

				if (paramValue2 != null && paramValue2.trim().length() != 0)
					f2 = getFloatNumber(paramValue2);

				// The cast truncates toward zero: "0.0005" × 1024 = 0.512 becomes 0, and "1.9999"
				// × 1024 = 2047.8976 becomes 2047.
				size1 = (long) (f1 * 1024);
				size2 = (long) (f2 * 1024);

				if (condition == 10)
					db_value = String.valueOf(size1) + "#"
							+ String.valueOf(size2);
				else
					db_value = String.valueOf(size1);

				cs.setString(3, db_value);

			} else if (paramType == 20) {

				// For type 20, blank bounds default to -1000 and 1000. The range form writes them
				// through String.valueOf(float). So condition 10 with "3" and a blank upper bound
				// stores "3.0#1000.0", and two blanks would store "-1000.0#1000.0".
				float range1 = -1000;
				float range2 = 1000;
				if (paramValue != null && paramValue.trim().length() != 0)
					range1 = getFloatNumber(paramValue);
				if (paramValue2 != null && paramValue2.trim().length() != 0)
					range2 = getFloatNumber(paramValue2);

				if (condition == 10)
					db_value = String.valueOf(range1) + "#"
							+ String.valueOf(range2);
				else if (condition == 0 || condition == 4) {
					// For conditions 0 and 4, the text "null" in any letter case is stored as
					// lowercase "null". Every other value, here and for other non-10 conditions,
					// is stored exactly as typed, without the float parsing the range form uses.
					if ("null".equalsIgnoreCase(paramValue))
						db_value = "null";
					else
						db_value = paramValue;
				} else {
					db_value = paramValue;
				}
				cs.setString(3, db_value);

			} else {
				// Any other type stores the raw value. Unlike addSearchParam, no wildcard handling
				// runs on this path.
				cs.setString(3, paramValue);
				db_value = paramValue;
			}

			// Parameter 4 carries the condition code itself, in the slot where addSearchParam
			// sends a wildcard position.
			cs.setInt(4, condition);
			cs.setInt(5, internalRelation);
			cs.setInt(6, externalRelation);
			cs.setLong(7, deviceID);

			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"filter_param_type=" + paramType,
							"filter_str=" + db_value,
							"filter_mode=" + condition,
							"internal_relation=" + internalRelation,
							"external_relation=" + externalRelation,
							"device_id=" + deviceID }, log);

			ResultSet rs = cs.executeQuery();
			int retValue = -1;
			while (rs.next()) {
				retValue = rs.getInt("RETURN_CODE");
			}
			if (retValue != 0) {
				if (retValue == 1)
					throw new Exception("Add query parameter failed");
				else if (retValue == 2)
					throw new Exception("Query session id (uuid) already exists");
				else
					throw new Exception("Add query parameter failed");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
		}
	}

	/**
	 * Stores one scope token that ties the search uuid to an admin, role, device id and policy
	 * name, through usp_esg_add_delegated_admin_search_token. In device mode callers pass an empty
	 * policy name. In policy mode they make one call per device and policy pair.
	 */
	private void addDevicePolicyList(String uuid, Connection conn, int adminId,
			int roleId, String deviceId, String policyName) throws Exception {
		CallableStatement cs = null;
		try {
			String sql = "{call dbo.usp_esg_add_delegated_admin_search_token(?,?,?,?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, uuid.toString());
			cs.setInt(2, adminId);
			cs.setInt(3, roleId);
			cs.setString(4, deviceId);
			cs.setString(5, policyName);

			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_add_delegated_admin_search_token(?,?,?,?,?)",
					new Object[] { "token=" + uuid.toString(),
							"esg_admin_id=" + adminId,
							"esg_admin_role_id=" + roleId,
							"device_id=" + deviceId,
							"policy_name=" + policyName }, log);

			ResultSet rs = cs.executeQuery();
			int retValue = -1;
			while (rs.next()) {
				retValue = rs.getInt("RETURN_CODE");
			}
			// Besides 0, a RETURN_CODE of -10 is also accepted. Every other code throws, with the
			// same messages as addSearchParam.
			if (retValue != 0 && retValue != -10) {
				if (retValue == 1)
					throw new Exception("Add policy parameter failed");
				else if (retValue == 2)
					throw new Exception("Query session id (uuid) already exists");
				else
					throw new Exception("Add policy parameter failed");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
		}
	}

	/**
	 * Stores the full filter set for searchParams' uuid with addSearchCondition. It then reads the
	 * match count from the INTEGER out parameter of usp_esg_logview_message_search_get_count. It
	 * returns 0 when policy mode finds no device policies, when the out value is not read, or on
	 * any error. searchParams must already carry a uuid.
	 */
	public int getTotalCountForConcurrent(
			LogViewSearchParamsDTO searchParams, UserContext context) {
		int totalCount = 0;
		CallableStatement cs = null;
		Session s = null;
		Connection conn = null;
		try {
			String uuid = searchParams.getUuid().toString();
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			// The filters must be stored before the count runs, because the count procedure gets
			// only the uuid. false means policy mode found an empty device-policy map, so no count
			// is requested.
			boolean res = addSearchCondition(conn, searchParams, context);
			if (!res) {
				return totalCount;
			}
			// Every filter and scope the count applies comes from the rows just stored under this
			// uuid.
			String runQuery = "{call usp_esg_logview_message_search_get_count(?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid);
			cs.registerOutParameter(2, Types.INTEGER);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_message_search_get_count(?,?)",
					new Object[] { "lv_uid=" + uuid.toString() + ", taskId:"
							+ searchParams.getTaskId() }, log);

			cs.execute();

			// The out parameter is read only when getMoreResults reports no further result set.
			// Otherwise totalCount stays 0.
			if (!cs.getMoreResults()) {
				totalCount = cs.getInt(2);
			}
		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}

		}
		return totalCount;
	}

	/**
	 * Stores the filters through addSearchCondition, then reads one page from
	 * usp_esg_logview_Message_search_get_list and maps each row to a LogViewDTO with shortened
	 * display fields. Paging is keyed by a message id: the page size and an anchor message id are
	 * sent, not a page number. The two TIMESTAMP out parameters become the real start and end
	 * dates, copied onto every row. Returns an empty list when the policy scope is empty or on
	 * error.
	 */
	public List<LogViewDTO> getLogViewDTOListForConcurrent(
			LogViewSearchParamsDTO searchParams, UserContext context) {
		List<LogViewDTO> result = new ArrayList<LogViewDTO>();
		CallableStatement cs = null;
		Session s = null;
		Connection conn = null;
		long messageId = 0;
		try {
			String uuid = searchParams.getUuid().toString();
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			boolean res = addSearchCondition(conn, searchParams, context);
			if (!res) {
				return result;
			}

			// A page size of zero or less falls back to 25, and a page number below 1 is raised to
			// 1.
			int currPage = searchParams.getDbCurrentPage();
			int pageSize = searchParams.getDbRowsPerPage();
			if (pageSize <= 0)
				pageSize = 25;
			if (currPage < 1)
				currPage = 1;
			String runQuery = "{call dbo.usp_esg_logview_Message_search_get_list(?,?,?,?,?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid);
			cs.setInt(2, pageSize);
			// Parameter 3 is fixed at 1 on this path.
			cs.setInt(3, 1);// direction

			// The message id from searchParams is the paging anchor only for NextCache and
			// JumpCache. FirstCache and any other mode send 0.
			if (PaginationMode.NextCache == searchParams.getPaginationMode()
					|| PaginationMode.JumpCache == searchParams
							.getPaginationMode()) {
				messageId = searchParams.getMessageId();
			}
			cs.setLong(4, messageId);

			// Parameter 5 is 1 for NextCache and 0 for JumpCache and FirstCache. Only these three
			// modes set it.
			if (PaginationMode.NextCache == searchParams.getPaginationMode()) {
				cs.setInt(5, 1);
			} else if (PaginationMode.JumpCache == searchParams
					.getPaginationMode()) {
				cs.setInt(5, 0);
			} else if (PaginationMode.FirstCache == searchParams
					.getPaginationMode()) {
				cs.setInt(5, 0);
			}
			cs.registerOutParameter(6, Types.TIMESTAMP);
			cs.registerOutParameter(7, Types.TIMESTAMP);

			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_Message_search_get_list(?,?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"page_num=" + currPage + ", mesageId=" + messageId+", taskId:"+ searchParams.getTaskId()}, log);

			ResultSet rs = cs.executeQuery();

			// The requested dates are kept as fallbacks in case the out parameters are not read
			// below.
			Date realStartDate = searchParams.getStartDate();
			Date realEndDate = searchParams.getEndDate();
			while (rs.next()) {
				LogViewDTO logView = new LogViewDTO();
				logView.setMsgID(rs.getLong("message_id"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDateTimeStr(WebDateUtil.formatByLongPattern(logView
						.getDateTime()));
				logView.setSubject(rs.getString("subject"));
				// A subject that is empty after trimming becomes MAIL_NO_SUBJECT before the length
				// check, so the shortening below also applies to the placeholder. A null subject
				// stays null and shows as null.
				if (logView.getSubject() != null
						&& logView.getSubject().trim().equals("")) {
					logView.setDisplaySubject(MAIL_NO_SUBJECT);
					logView.setSubject(MAIL_NO_SUBJECT);
				}
				// Strings longer than 20 characters keep their first 19 and get ELLIPSIS. A
				// 25-character subject becomes 19 + 3 = 22 characters, while one of exactly 20 is
				// shown whole. Sender and recipient follow the same rule.
				if (logView.getSubject() != null
						&& logView.getSubject().length() > 20) {
					logView.setDisplaySubject(logView.getSubject().substring(0,
							19)
							+ ELLIPSIS);
				} else {
					logView.setDisplaySubject(logView.getSubject());
				}
				logView.setSender(rs.getString("sender"));
				if (logView.getSender() != null
						&& logView.getSender().length() > 20) {
					logView.setDisplaySender(logView.getSender().substring(0,
							19)
							+ ELLIPSIS);
				} else {
					logView.setDisplaySender(logView.getSender());
				}
				// recipients is copied only when non-null, so a null column leaves the DTO's own
				// default in place.
				if (rs.getString("recipients") != null) {
					logView.setRecipient(rs.getString("recipients"));
				}
				if (logView.getRecipient() != null
						&& logView.getRecipient().length() > 20) {
					logView.setDisplayRecipient(logView.getRecipient()
							.substring(0, 19)
							+ ELLIPSIS);
				} else {
					logView.setDisplayRecipient(logView.getRecipient());
				}
				logView.setPolicyType(rs.getString("policy_type_set"));
				logView.setStatus(rs.getString("delivery_status_set"));
				logView.setDlpTransaction(rs.getString("dlp_transaction_id"));
				logView.setMessage_guid(rs.getString("message_guid"));
				logView.setSenderIp(rs.getString("sender_ip"));
				logView.setHeaderTo(rs.getString("to_address"));
				logView.setHeaderFrom(rs.getString("from_address"));
				
				//get message size, convert unit from B to K
				String size = String.valueOf(rs.getDouble("message_size") / 1024);
				// The size divided by 1024 above is cut by getDigit to two decimals, without
				// rounding. A column of 2000 gives 1.953125 and then "1.95"; 1536 gives "1.5".
				logView.setMessageSize(getDigit(size, 2));
				
				// The spam score text is cut to two decimals the same way, and a null column stays
				// null because getDigit returns null for null. getLogViewDTO instead stores both
				// size and score exactly as read.
				String score=rs.getString("spam_score");
				logView.setSpamScore(getDigit(score, 2));

				logView.setAttachment(rs.getString("attachment"));
				logView.setAppliance(rs.getString("appliance"));
				result.add(logView);
			}
			// The real dates come from out parameters 6 and 7 after the rows have been consumed.
			// If getMoreResults reports another result, the requested dates stay.
			if (!cs.getMoreResults()) {
				realStartDate = cs.getTimestamp(6);
				realEndDate = cs.getTimestamp(7);
				DatabaseLoggerUtils
						.logOutputParam(
								"dbo.usp_esg_logview_Message_search_get_list(?,?,?,?,?,?)",
								new Object[] {
										"real_start_date=" + realStartDate,
										", real_end_date=" + realEndDate+", taskId:"+ searchParams.getTaskId() }, log);

			}
			// Every row on the page gets the same real date window.
			for (LogViewDTO dto : result) {
				dto.setRealStartDate(realStartDate);
				dto.setRealEndDate(realEndDate);
			}

		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}

		}
		return result;
	}

	/***
	 * to get same digit of the number,if digit is less than given,return original 
	 * number, etc. intput 23.3333333, get 2 digit,result is 23.33
	 * 
	 * @param input: a number to be scaled
	 * 
	 * @param n: digit you need
	 * 
	 */	
	private String getDigit(String input, int n){
		// Truncates and never rounds: "1.999" with n = 2 gives "1.99". When fewer than n digits
		// follow the dot, the whole string comes back, so "5.0" stays "5.0". Text without a dot,
		// such as "7", is returned as is.
		if(input == null)
			return null;
		int index_dot = input.indexOf('.');
		if(index_dot != -1)
			return input.substring(0, index_dot+(n+1) > input.length() ? input.length():index_dot+(n+1));
		else
			return input;
	}
	
	
	/**
	 * Stores one conditioned filter per entry in the search's filter list. Each entry's keyword
	 * type and condition are parsed as integers, so non-numeric text throws NumberFormatException
	 * to the caller. Entries with a blank value are skipped. For types 20 and 21 an entry is
	 * skipped only when both the value and the second value are blank, because either bound alone
	 * still gets a default partner in addSearchParamWithCondition.
	 */
	private boolean addMultipleFilter(String uuid, Connection conn,
			LogViewSearchParamsDTO searchParams) throws Exception {
		long deviceID = 0;
		for (LogViewSearchParamsDTO each : searchParams.getLogSearchFilterList()) {
			if (each.getKeyWordType().equals(
					String.valueOf(20))
					|| each.getKeyWordType().equals(
							String.valueOf(21))) {
				// For example, a type-21 entry with a blank value and a second value of "5" is
				// still stored, as 0 and 5120 when its condition is 10.
				if ((each.getKeyWordValue() == null || each.getKeyWordValue()
						.trim().equals(""))
						&& (each.getKeyWordValue2() == null || each
								.getKeyWordValue2().trim().equals("")))
					continue;
				addSearchParamWithCondition(uuid, conn, Integer
						.parseInt(each.getKeyWordType()), each
						.getKeyWordValue(), Integer.parseInt(each
						.getKeyWordCondition()), each.getKeyWordValue2(),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				continue;
			}
			if (each.getKeyWordValue() == null
					|| each.getKeyWordValue().trim().equals(""))
				continue;
			addSearchParamWithCondition(uuid, conn, Integer.parseInt(each
					.getKeyWordType()), each.getKeyWordValue(), Integer
					.parseInt(each.getKeyWordCondition()), each
					.getKeyWordValue2(), LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);

		}
		return false;
	}

	/**
	 * Writes the whole filter set for searchParams' uuid, in this order: start and end dates, the
	 * keyword filter list, address filters, the three bitmask filters, and last the caller's
	 * device or policy scope. It returns false only when the role is in policy mode and no device
	 * policies are found, which tells callers to skip the search. Filter failures throw instead.
	 * The end date is written as given, unlike getLogViewDTO and addSearchConditionForDateRange,
	 * which pass it through DateSplitUtil.addOneMinute first.
	 */
	private boolean addSearchCondition(Connection conn,
			LogViewSearchParamsDTO searchParams, UserContext context)
			throws Exception {
		long deviceID = 0;

		String uuid = searchParams.getUuid().toString();
		Date endDate = searchParams.getEndDate();
		addSearchParam(uuid, conn, LOG_VIEW_START_DATETIME, DateFormatUtils
				.format(searchParams.getStartDate(), DATEPATTERN),
				LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
				LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		addSearchParam(uuid, conn, LOG_VIEW_END_DATETIME, DateFormatUtils
				.format(endDate, DATEPATTERN),
				LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
				LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);

		addMultipleFilter(uuid, conn, searchParams);

		// Address text is split on ";", and each piece is trimmed and put in a HashSet. So "a@x;
		// b@x;a@x" becomes two filters, and their order is not kept. With both senders and
		// recipients ticked the EMAIL_ADDRESS type is used; otherwise SENDER or RECIPIENT. A
		// matchCondition of "matchany" relates the addresses with MATCH_ANY; any other value uses
		// MATCH_ALL.
		if (searchParams.isSenders() && searchParams.isRecipients()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_EMAIL_ADDRESS, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_EMAIL_ADDRESS, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}

		} else if (searchParams.isSenders()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_SENDER, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_SENDER, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}

		} else if (searchParams.isRecipients()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_RECIPIENT, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_RECIPIENT, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}
		}

		// Each bitmask filter is stored only when its mask is positive. A mask of 0, meaning
		// nothing ticked, adds no row for that type.
		int scanningResult = parseScanningResult(searchParams);
		if (scanningResult > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_POLICY_TYPE, String
					.valueOf(scanningResult),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}
		int statusSearch = parseStatusSearchParam(searchParams);
		if (statusSearch > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_DELIVERY_STATUS, String
					.valueOf(statusSearch),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}
		//direction:
		int directionSearch = parseDirection(searchParams);
		if (directionSearch > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_DIRECTION, String
					.valueOf(directionSearch),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}
		
		// The login user from CurrentEsgFactory is preferred, and searchParams' admin is used when
		// there is none. So searchParams must carry an admin whenever this runs without a login
		// user.
		AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
		if(admin == null)
		    admin = searchParams.getAdmin();
		
		int adminId = admin.getAdminId();
		int roleId = admin.getRoleId();
		// A null role adds no scope token at all, and the method still returns true.
		RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, context);
		if (roleDTO != null) {
			PermissionDTO permission = roleDTO.getPermission();
			// A MANAGE_SPECIFIC permission selects policy mode: one token per device and policy
			// pair taken from roleToPolicyDAO. Any other permission value, including a null one,
			// falls to device mode: a single token for the current device with an empty policy
			// name.
			if (permission.getMessageLogType() != null
					&& !permission.getMessageLogType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_NONE)
					&& permission.getMessageLogType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {// select
																			// policy
																			// mode
				Map<String, List<String>> devicePolicies = roleToPolicyDAO
						.getGroupDevicePolicyList(context);
				// An empty or null map returns false before any scope token is stored.
				if (devicePolicies == null || devicePolicies.size() <= 0) {
					return false;
				}
				Set<String> devices = devicePolicies.keySet();
				if (devices != null && devices.size() > 0) {
					for (String device : devices) {
						List<String> policyList = devicePolicies.get(device);
						for (String policyName : policyList) {
							addDevicePolicyList(uuid, conn, adminId, roleId,
									device, policyName);
						}
					}
				}
			} else {// select device mode
			    // The device id comes from the current ESG address and falls back to searchParams
			    // when that id is null.
			    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
			    if (currentDeviceID == null)
			        currentDeviceID = searchParams.getCurrentDeviceId();
				addDevicePolicyList(uuid, conn, adminId, roleId, currentDeviceID, "");
			}
		}
		return true;

	}

	/**
	 * Runs one page of the message search through usp_esg_logview_message_search, addressed by
	 * page number. For a new search it first writes the same filter set as addSearchCondition,
	 * with the end date passed through DateSplitUtil.addOneMinute. When searchParams is page
	 * turning, no filters are written and the uuid from an earlier call is reused. The total match
	 * count and real date window come back as out parameters and are copied onto every returned
	 * row.
	 */
	public List<LogViewDTO> getLogViewDTO(
			LogViewSearchParamsDTO searchParams, UserContext context) {
		List<LogViewDTO> ret = new ArrayList<LogViewDTO>();
		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();

			conn = s.connection();
			long deviceID = 0;
			// In page-turning mode this must be the uuid whose filters were stored by an earlier
			// call, or the search has no filters to read.
			String uuid = searchParams.getUuid().toString();
			// Filters are written only for a new search. Page turning goes straight to the search
			// procedure.
			if (!searchParams.isPageTurning()) {

				Date endDate = searchParams.getEndDate();

				endDate = DateSplitUtil.addOneMinute(endDate);
				// Dates here go through sdf, whose pattern matches DATEPATTERN, so the stored text
				// has the same layout as in addSearchCondition.
				addSearchParam(uuid, conn, LOG_VIEW_START_DATETIME, sdf
						.format(searchParams.getStartDate()),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				addSearchParam(uuid, conn, LOG_VIEW_END_DATETIME, sdf
						.format(endDate), LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);

				addMultipleFilter(uuid, conn, searchParams);

				// Address filters follow the same rules as in addSearchCondition: split on ";",
				// trimmed, deduplicated, and typed by which of senders and recipients are ticked.
				if (searchParams.isSenders() && searchParams.isRecipients()
						&& searchParams.getEmails() != null
						&& !searchParams.getEmails().trim().equals("")) {
					String[] emailArray = searchParams.getEmails().split(";");
					Set<String> emails = new HashSet<String>();
					for (String email : emailArray) {
						email = email.trim();
						emails.add(email);
					}
					if (searchParams.getMatchCondition().equals("matchany")) {
						for (String email : emails) {
							addSearchParam(uuid, conn,
									LOG_VIEW_ADV_EMAIL_ADDRESS, email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					} else {
						for (String email : emails) {
							addSearchParam(uuid, conn,
									LOG_VIEW_ADV_EMAIL_ADDRESS, email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					}

				} else if (searchParams.isSenders()
						&& searchParams.getEmails() != null
						&& !searchParams.getEmails().trim().equals("")) {
					String[] emailArray = searchParams.getEmails().split(";");
					Set<String> emails = new HashSet<String>();
					for (String email : emailArray) {
						email = email.trim();
						emails.add(email);
					}
					if (searchParams.getMatchCondition().equals("matchany")) {
						for (String email : emails) {
							addSearchParam(uuid, conn, LOG_VIEW_ADV_SENDER,
									email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					} else {
						for (String email : emails) {
							addSearchParam(uuid, conn, LOG_VIEW_ADV_SENDER,
									email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					}

				} else if (searchParams.isRecipients()
						&& searchParams.getEmails() != null
						&& !searchParams.getEmails().trim().equals("")) {
					String[] emailArray = searchParams.getEmails().split(";");
					Set<String> emails = new HashSet<String>();
					for (String email : emailArray) {
						email = email.trim();
						emails.add(email);
					}
					if (searchParams.getMatchCondition().equals("matchany")) {
						for (String email : emails) {
							addSearchParam(uuid, conn,
									LOG_VIEW_ADV_RECIPIENT, email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					} else {
						for (String email : emails) {
							addSearchParam(uuid, conn,
									LOG_VIEW_ADV_RECIPIENT, email,
									LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
									LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
						}
					}
				}

				// Scan-result, delivery-status and direction masks are each stored only when
				// positive, as in addSearchCondition.
				int scanningResult = parseScanningResult(searchParams);
				if (scanningResult > 0) {
					addSearchParam(uuid, conn, LOG_VIEW_ADV_POLICY_TYPE,
							String.valueOf(scanningResult),
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
				int statusSearch = parseStatusSearchParam(searchParams);
				if (statusSearch > 0) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_DELIVERY_STATUS, String
									.valueOf(statusSearch),
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
				//direction:
				int directionSearch = parseDirection(searchParams);
				if (directionSearch > 0) {
					addSearchParam(uuid, conn, LOG_VIEW_ADV_DIRECTION, String
							.valueOf(directionSearch),
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			    
                // Admin and scope rules match addSearchCondition. The difference is that in policy
                // mode with no device policies, the method returns the still-empty list without
                // running the search.
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                if(admin == null)
                    admin = searchParams.getAdmin();
                
                int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, context);
				if (roleDTO != null) {
					PermissionDTO permission = roleDTO.getPermission();
					if (permission.getMessageLogType() != null
							&& !permission.getMessageLogType()
									.equalsIgnoreCase(
											Constants.PERMISSION_TYPE_NONE)
							&& permission
									.getMessageLogType()
									.equalsIgnoreCase(
											Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {// select
																							// policy
																							// mode
						Map<String, List<String>> devicePolicies = roleToPolicyDAO
								.getGroupDevicePolicyList(context);
						if (devicePolicies == null || devicePolicies.size() <= 0) {
							return ret;
						}
						Set<String> devices = devicePolicies.keySet();
						if (devices != null && devices.size() > 0) {
							for (String device : devices) {
								List<String> policyList = devicePolicies
										.get(device);
								for (String policyName : policyList) {
									addDevicePolicyList(uuid, conn, adminId,
											roleId, device, policyName);
								}
							}
						}
					} else {// select device mode
					    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
					    if (currentDeviceID == null)
					        currentDeviceID = searchParams.getCurrentDeviceId();
						addDevicePolicyList(uuid, conn, adminId, roleId,
										currentDeviceID, "");
					}
				}
			}

			// A page size of zero or less becomes 25, and the page number is raised to at least 1,
			// so page 0 is read as page 1.
			int currPage = searchParams.getDbCurrentPage();
			int pageSize = searchParams.getDbRowsPerPage();
			if (pageSize <= 0)
				pageSize = 25;
			if (currPage < 1)
				currPage = 1;

			String runQuery = "{call dbo.usp_esg_logview_message_search(?,?,?,?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid.toString());
			cs.setInt(2, pageSize);
			cs.setInt(3, currPage);
			// Out parameter 4 is the total match count; 5 and 6 are the real start and end dates.
			cs.registerOutParameter(4, Types.INTEGER);
			cs.registerOutParameter(5, Types.TIMESTAMP);
			cs.registerOutParameter(6, Types.TIMESTAMP);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_message_search(?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"page_num=" + currPage }, log);

			ResultSet rs = cs.executeQuery();
			int totalNum = 0;
			Date realStartDate = searchParams.getStartDate();
			Date realEndDate = searchParams.getEndDate();
			while (rs.next()) {
				LogViewDTO logView = new LogViewDTO();
				logView.setMsgID(rs.getLong("message_id"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDateTimeStr(WebDateUtil.formatByLongPattern(logView
						.getDateTime()));
				// Display fields use the same blank-subject replacement and 19-plus-ELLIPSIS
				// shortening as getLogViewDTOListForConcurrent.
				logView.setSubject(rs.getString("subject"));
				if (logView.getSubject() != null
						&& logView.getSubject().trim().equals("")) {
					logView.setDisplaySubject(MAIL_NO_SUBJECT);
					logView.setSubject(MAIL_NO_SUBJECT);
				}
				if (logView.getSubject() != null
						&& logView.getSubject().length() > 20) {
					logView.setDisplaySubject(logView.getSubject().substring(0,
							19)
							+ ELLIPSIS);
				} else {
					logView.setDisplaySubject(logView.getSubject());
				}
				logView.setSender(rs.getString("sender"));
				if (logView.getSender() != null
						&& logView.getSender().length() > 20) {
					logView.setDisplaySender(logView.getSender().substring(0,
							19)
							+ ELLIPSIS);
				} else {
					logView.setDisplaySender(logView.getSender());
				}
				if (rs.getString("recipients") != null) {
					logView.setRecipient(rs.getString("recipients"));
				}
				if (logView.getRecipient() != null
						&& logView.getRecipient().length() > 20) {
					logView.setDisplayRecipient(logView.getRecipient()
							.substring(0, 19)
							+ ELLIPSIS);
				} else {
					logView.setDisplayRecipient(logView.getRecipient());
				}
				logView.setPolicyType(rs.getString("policy_type_set"));
				logView.setStatus(rs.getString("delivery_status_set"));
				logView.setDlpTransaction(rs.getString("dlp_transaction_id"));
				logView.setMessage_guid(rs.getString("message_guid"));
				logView.setSenderIp(rs.getString("sender_ip"));
				logView.setHeaderTo(rs.getString("to_address"));
				logView.setHeaderFrom(rs.getString("from_address"));
				// message_size and spam_score are stored as the raw column text, with no division
				// by 1024 or truncation.
				logView.setMessageSize(rs.getString("message_size"));
				
				String score=rs.getString("spam_score");
				logView.setSpamScore(score);
				
				logView.setAttachment(rs.getString("attachment"));
				logView.setAppliance(rs.getString("appliance"));
				ret.add(logView);


			}
			// The total and real dates are read only when getMoreResults reports no further result
			// set. Otherwise every row gets a total of 0 and the requested dates.
			if (!cs.getMoreResults()) {
				totalNum = cs.getInt(4);
				realStartDate = cs.getTimestamp(5);
				realEndDate = cs.getTimestamp(6);
				DatabaseLoggerUtils.logOutputParam(
						"dbo.usp_esg_logview_message_search(?,?,?,?,?,?)",
						new Object[] { "matched_rows_count=" + totalNum,
								"searched_start_dt" + realStartDate,
								"searched_end_dt" + realEndDate }, log);
			}
			// totalNum is copied onto every row, so the caller can read it from any element. An
			// empty page carries no count.
			for (LogViewDTO dto : ret) {
				dto.setRealStartDate(realStartDate);
				dto.setRealEndDate(realEndDate);
				dto.setTotalNum(totalNum);
			}

		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}
		return ret;
	}

	/**
	 * Writes the same filter set, with the same return rule, as addSearchCondition. The difference
	 * is that the end date first goes through DateSplitUtil.addOneMinute, as in getLogViewDTO.
	 * getSearchDateRange is its caller here.
	 */
	private boolean addSearchConditionForDateRange(Connection conn,
			LogViewSearchParamsDTO searchParams, UserContext context)
			throws Exception {
		long deviceID = 0;

		String uuid = searchParams.getUuid().toString();
		Date endDate = searchParams.getEndDate();
		// This adjusted end date is the only difference from addSearchCondition in the stored
		// filters.
		endDate = DateSplitUtil.addOneMinute(endDate);
		addSearchParam(uuid, conn, LOG_VIEW_START_DATETIME, DateFormatUtils
				.format(searchParams.getStartDate(), DATEPATTERN),
				LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
				LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		addSearchParam(uuid, conn, LOG_VIEW_END_DATETIME, DateFormatUtils
				.format(endDate, DATEPATTERN),
				LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
				LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);

		addMultipleFilter(uuid, conn, searchParams);

		if (searchParams.isSenders() && searchParams.isRecipients()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_EMAIL_ADDRESS, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_EMAIL_ADDRESS, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}

		} else if (searchParams.isSenders()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_SENDER, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_SENDER, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}

		} else if (searchParams.isRecipients()
				&& searchParams.getEmails() != null
				&& !searchParams.getEmails().trim().equals("")) {
			String[] emailArray = searchParams.getEmails().split(";");
			Set<String> emails = new HashSet<String>();
			for (String email : emailArray) {
				email = email.trim();
				emails.add(email);
			}
			if (searchParams.getMatchCondition().equals("matchany")) {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_RECIPIENT, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			} else {
				for (String email : emails) {
					addSearchParam(uuid, conn,
							LOG_VIEW_ADV_RECIPIENT, email,
							LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
							LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				}
			}
		}

		int scanningResult = parseScanningResult(searchParams);
		if (scanningResult > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_POLICY_TYPE, String
					.valueOf(scanningResult),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}
		int statusSearch = parseStatusSearchParam(searchParams);
		if (statusSearch > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_DELIVERY_STATUS, String
					.valueOf(statusSearch),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}
		//direction:
		int directionSearch = parseDirection(searchParams);
		if (directionSearch > 0) {
			addSearchParam(uuid, conn, LOG_VIEW_ADV_DIRECTION, String
					.valueOf(directionSearch),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
		}

		
		
        AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
        if(admin == null)
            admin = searchParams.getAdmin();
        
        int adminId = admin.getAdminId();
		int roleId = admin.getRoleId();
		RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, context);
		if (roleDTO != null) {
			PermissionDTO permission = roleDTO.getPermission();
			if (permission.getMessageLogType() != null
					&& !permission.getMessageLogType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_NONE)
					&& permission.getMessageLogType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {// select
																			// policy
																			// mode
				Map<String, List<String>> devicePolicies = roleToPolicyDAO
						.getGroupDevicePolicyList(context);
				// An empty device-policy map returns false before any scope token is stored.
				// getSearchDateRange then falls back to the requested dates.
				if (devicePolicies == null || devicePolicies.size() <= 0) {
					return false;
				}
				Set<String> devices = devicePolicies.keySet();
				if (devices != null && devices.size() > 0) {
					for (String device : devices) {
						List<String> policyList = devicePolicies.get(device);
						for (String policyName : policyList) {
							addDevicePolicyList(uuid, conn, adminId, roleId,
									device, policyName);
						}
					}
				}
			} else {// select device mode
			    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
			    if (currentDeviceID == null)
			        currentDeviceID = searchParams.getCurrentDeviceId();
			    addDevicePolicyList(uuid, conn, adminId, roleId, currentDeviceID, "");
			}
		}
		return true;

	}

	/**
	 * Gives searchParams a fresh random uuid, so the caller's object leaves carrying the new id.
	 * It then writes the filters for that uuid and asks
	 * usp_esg_messagelog_get_cache_datetime_range for a page's real date window and a message id.
	 * After the finally block, any null date is replaced by the matching requested date. This
	 * covers an empty result, an error or a null column alike. The message id is 0 when no row is
	 * read.
	 */
	public SearchDateRangeResult getSearchDateRange(
			LogViewSearchParamsDTO searchParams, UserContext context) {
		Date[] dateRange = new Date[2];
		SearchDateRangeResult searchDateRangeResult = new SearchDateRangeResult();
		long messageId = 0;
		CallableStatement cs = null;
		Session s = null;
		Connection conn = null;
		try {
			// Because a new uuid is made on every call, filters stored under an earlier uuid are
			// not reused here.
			searchParams.setUuid(UUID.randomUUID());
			String uuid = searchParams.getUuid().toString();
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			boolean res = addSearchConditionForDateRange(conn, searchParams,
					context);
			// An empty policy scope returns the requested dates with message id 0, without calling
			// the range procedure. The finally block still closes the session.
			if (!res) {
				log.warn("add searchCondition failed, it will return startDate="
								+ searchParams.getStartDate()
								+ ", endDate=" + searchParams.getEndDate());
				dateRange[0] = searchParams.getStartDate();
				dateRange[1] = searchParams.getEndDate();
				searchDateRangeResult.setStartDate(dateRange[0]);
				searchDateRangeResult.setEndDate(dateRange[1]);
				searchDateRangeResult.setMessageId(messageId);
				return searchDateRangeResult;
			}

			// Same page-size default of 25 and page floor of 1 as the other search methods.
			int currPage = searchParams.getDbCurrentPage();
			int pageSize = searchParams.getDbRowsPerPage();
			if (pageSize <= 0)
				pageSize = 25;
			if (currPage < 1)
				currPage = 1;
			// Takes the page size and number like getLogViewDTO, but returns only a date window
			// and a message id.
			String runQuery = "{call dbo.usp_esg_messagelog_get_cache_datetime_range(?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid);
			cs.setInt(2, pageSize);
			cs.setInt(3, currPage);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_messagelog_get_cache_datetime_range(?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"page_num=" + currPage }, log);
			ResultSet rs = cs.executeQuery();

			Date realStartDate = searchParams.getStartDate();
			Date realEndDate = searchParams.getEndDate();
			// Only the first row is read, by position: column 1 is the start, column 2 the end,
			// column 3 the message id.
			if (rs.next()) {
				realStartDate = rs.getTimestamp(1);
				realEndDate = rs.getTimestamp(2);
				messageId = rs.getLong(3);
			}
			DatabaseLoggerUtils
					.logOutputParam(
							"dbo.usp_esg_messagelog_get_cache_datetime_range(?,?,?)",
							new Object[] { "real_start_date=" + realStartDate,
									", real_end_date=" + realEndDate
									+ ", messageId=" + messageId }, log);

			dateRange[0] = realStartDate;
			dateRange[1] = realEndDate;
		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}
		// This check runs after the finally block, so it also covers failures. If the procedure
		// threw, both dates are still null here, and both fall back to the request.
		if (dateRange[0] == null) {
			log.warn("search realStartDate is null, use startDate!");
			dateRange[0] = searchParams.getStartDate();
		}
		if (dateRange[1] == null) {
			log.warn("search realEndDate is null, use endDate!");
			dateRange[1] = searchParams.getEndDate();
		}
		searchDateRangeResult.setStartDate(dateRange[0]);
		searchDateRangeResult.setEndDate(dateRange[1]);
		searchDateRangeResult.setMessageId(messageId);
		return searchDateRangeResult;
	}

	/**
	 * Sums one bit per ticked delivery status: delivered 1, delayed 2, dropped 4, exception 8,
	 * failed 16, expired 32, rejected 64. For example delivered plus dropped gives 5. Nothing
	 * ticked gives 0, which the callers skip.
	 */
	private int parseStatusSearchParam(LogViewSearchParamsDTO searchParams) {
		int rtn = 0;

		if (searchParams.isDelivered())
			rtn = rtn + 1;
		if (searchParams.isDelayed())
			rtn = rtn + 2;
		if (searchParams.isDropped())
			rtn = rtn + 4;
		if (searchParams.isStatusException())
			rtn = rtn + 8;
		if (searchParams.isFailed())
			rtn = rtn + 16;
		if (searchParams.isExpired())
			rtn = rtn + 32;
		if (searchParams.isRejected())
			rtn = rtn + 64;
		return rtn;
	}

	/**
	 * Sums one bit per ticked scan result, from clean at 1 up to dmarc at 524288, each flag
	 * doubling the previous one. The first five weights match the LOG_VIEW_SCAN_RESULTS constants,
	 * so clean plus virus gives 5, equal to LOG_VIEW_SCAN_RESULTS_CLEAN_VIRUS. All twenty flags
	 * together give 1048575, well within int range.
	 */
	private int parseScanningResult(LogViewSearchParamsDTO searchParams) {
		int rtn = 0;

		if (searchParams.isClean())
			rtn = rtn + 1;
		if (searchParams.isDataUsage())
			rtn = rtn + 2;
		if (searchParams.isVirus())
			rtn = rtn + 4;
		if (searchParams.isSpam())
			rtn = rtn + 8;
		if (searchParams.isException())
			rtn = rtn + 16;
		if (searchParams.isContent())
			rtn = rtn + 32;
		if (searchParams.isCommercialBulk())
			rtn = rtn + 64;
		if (searchParams.isBlockList())
			rtn = rtn + 128;
		if (searchParams.isThreatScope())
			rtn = rtn + 256;
		if (searchParams.isPhishing())
			rtn = rtn + 512;
		if (searchParams.isThreatProtection())
			rtn = rtn + 1024;
		if (searchParams.isUrl())
			rtn = rtn + 2048;
		if (searchParams.isSpoofing())
			rtn = rtn + 4096;
		if (searchParams.isAttachment())
			rtn = rtn + 8192;
		if (searchParams.isAuthFail())
			rtn = rtn + 16384;
		if (searchParams.isRbl())
			rtn = rtn + 32768;
		if (searchParams.isReputation())
			rtn = rtn + 65536;
		if (searchParams.isRdns())
			rtn = rtn + 131072;
		if (searchParams.isSpf())
			rtn = rtn + 262144;
		if (searchParams.isDmarc())
			rtn = rtn + 524288;
		return rtn;
	}
	
	/**
	 * Direction bitmask: inbound 1, outbound 2, open relay 4, internal 8. For example inbound plus
	 * internal gives 9. It is public and static, unlike the other two mask builders.
	 */
	public static int parseDirection(LogViewSearchParamsDTO searchParams){
		int rtn = 0;
		if(searchParams.isInbound())
			rtn = rtn + 1;
		if(searchParams.isOutbound())
			rtn = rtn + 2;
		if(searchParams.isOpenRelay())
			rtn = rtn + 4;
		if(searchParams.isInternal())
			rtn = rtn + 8;
		return rtn;
	}
	
	/**
	 * Reads a span of pages in one call through usp_esg_logview_export_message, for the uuid
	 * already on searchParams. It writes no filters, so they must have been stored under that uuid
	 * earlier. Rows carry fewer fields than the list methods and no shortened display text. The
	 * page-range parsing runs before the try, so a null range or a non-numeric page number throws
	 * to the caller instead of becoming a context message.
	 */
	public List<LogViewDTO> exportLogViewDTO(
			LogViewSearchParamsDTO searchParams, UserContext context) {
		List<LogViewDTO> ret = new ArrayList<LogViewDTO>();
		int startPage = 0;
		int endPage = 0;
		// Uses rowsPerPage, where the search methods use dbRowsPerPage. A value of zero or less
		// becomes 25.
		int pageSize = searchParams.getRowsPerPage();
		if (pageSize <= 0)
			pageSize = 25;
		// "all" spans page 1 to totalPage, "currentPage" covers a single page, and "pages" uses
		// the typed from and to values. Any other range leaves both bounds at 0. The clamps below
		// turn every non-positive bound into 1, so that case exports page 1 only, and "0" to "3"
		// becomes 1 to 3.
		if (searchParams.getPageRange().equals("all")) {
			startPage = 1;
			endPage = searchParams.getTotalPage();

		} else if (searchParams.getPageRange().equals("currentPage")) {
			startPage = searchParams.getCurrentPage();
			endPage = searchParams.getCurrentPage();

		} else if (searchParams.getPageRange().equals("pages")) {
			// Integer.parseInt throws NumberFormatException for blank or non-numeric text, and
			// nothing here catches it.
			startPage = Integer.parseInt(searchParams.getPageFrom());
			endPage = Integer.parseInt(searchParams.getPageTo());

		}
		if (startPage <= 0)
			startPage = 1;
		if (endPage <= 0)
			endPage = 1;

		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;
		int totalNum = 0;
		Date realStartDate = searchParams.getStartDate();
		Date realEndDate = searchParams.getEndDate();
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String uuid = searchParams.getUuid().toString();

			// Parameters 3 and 4 bound the page span; 5 to 7 are out values for the count and date
			// window.
			String runQuery = "{call dbo.usp_esg_logview_export_message(?,?,?,?,?,?,?)}";
			cs = conn.prepareCall(runQuery);
			cs.setString(1, uuid.toString());
			cs.setInt(2, pageSize);
			cs.setInt(3, startPage);
			cs.setInt(4, endPage);
			cs.registerOutParameter(5, Types.INTEGER);
			cs.registerOutParameter(6, Types.TIMESTAMP);
			cs.registerOutParameter(7, Types.TIMESTAMP);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_export_message(?,?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"start_page_num=" + startPage,
							"end_page_num=" + endPage }, log);

			ResultSet rs = cs.executeQuery();

			while (rs.next()) {
				LogViewDTO logView = new LogViewDTO();
				logView.setMsgID(rs.getLong("message_id"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDateTimeStr(WebDateUtil.formatByLongPattern(logView
						.getDateTime()));
				logView.setSubject(rs.getString("subject"));
				// A blank subject becomes MAIL_NO_SUBJECT. Export rows keep full-length subject,
				// sender and recipients.
				if (logView.getSubject() != null
						&& logView.getSubject().trim().equals("")) {
					logView.setSubject(MAIL_NO_SUBJECT);
				}
				logView.setSender(rs.getString("sender"));
				logView.setRecipient(rs.getString("recipients"));
				logView.setPolicyType(rs.getString("policy_type_set"));
				logView.setStatus(rs.getString("delivery_status_set"));
				logView.setSenderIp(rs.getString("sender_ip"));
				logView.setHeaderFrom(rs.getString("from_address"));
				ret.add(logView);

			}
			if (!cs.getMoreResults()) {
				totalNum = cs.getInt(5);
				realStartDate = cs.getTimestamp(6);
				realEndDate = cs.getTimestamp(7);
				DatabaseLoggerUtils.logOutputParam(
						"dbo.usp_esg_logview_export_message(?,?,?,?,?,?,?)",
						new Object[] { "matched_rows_count=" + totalNum,
								"searched_start_dt=" + realStartDate,
								"searched_end_dt=" + realEndDate }, log);
			}
		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;

			}
		}

		return ret;
	}

	/**
	 * Loads one message's details for an action audit, in three steps on one connection. First it
	 * stores a scope token for the uuid. Next it looks up the message by messageID through
	 * esg_quarantine_get_message_info_by_message_guid. Then it fetches per-recipient rows with
	 * usp_esg_logview_get_detail_message, using the found id and time. It returns null when policy
	 * mode finds no device policies or the lookup returns no row; other failures return the partly
	 * filled DTO after posting an error. Log history is loaded last, from messageID and the
	 * message's date_time.
	 */
	public LogViewDetailsDTO getLogViewDetailsDTOForActionAudit(
			String messageID, LogSearchParamsDTO searchParams,
			UserContext context) {
		LogViewDetailsDTO ret = new LogViewDetailsDTO();
		Connection con = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			con = s.connection();
			String uuid = searchParams.getUuid().toString();
			// Requires a login user; unlike the search builders, there is no fallback to an admin
			// on searchParams.
			AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
			int adminId = admin.getAdminId();
			int roleId = admin.getRoleId();
			RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, context);
			if (roleDTO != null) {
				PermissionDTO permission = roleDTO.getPermission();
				if (permission.getMessageLogType() != null
						&& !permission.getMessageLogType().equalsIgnoreCase(
								Constants.PERMISSION_TYPE_NONE)
						&& permission
								.getMessageLogType()
								.equalsIgnoreCase(
										Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {// select
																						// policy
																						// mode
					Map<String, List<String>> devicePolicies = roleToPolicyDAO
							.getGroupDevicePolicyList(context);
					if (devicePolicies == null || devicePolicies.size() <= 0) {
						return null;
					}
					Set<String> devices = devicePolicies.keySet();
					if (devices != null && devices.size() > 0) {
						for (String device : devices) {
							List<String> policyList = devicePolicies
									.get(device);
							for (String policyName : policyList) {
								addDevicePolicyList(uuid, con, adminId,
										roleId, device, policyName);
							}
						}
					}
				} else {// select device mode
				    // Device mode here uses the current ESG address with no fallback device id.
				    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
					addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
				}
			}

			// The scope token has to be stored first, because this lookup also receives the uuid.
			// messageID must be numeric, since it is parsed as a long.
			String runQuery = "{call dbo.esg_quarantine_get_message_info_by_message_guid(?, ?)}";
			cs = con.prepareStatement(runQuery);
			cs.setLong(1, Long.parseLong(messageID));
			cs.setString(2, uuid);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.esg_quarantine_get_message_info_by_message_guid(?)",
					new Object[] { "message_guid=" + messageID }, log);

			ResultSet rsmd = cs.executeQuery();
			Long msgid = null;
			Date endDate = null;
			// Both a null result set and an empty one make the method return null. The finally
			// block still closes everything.
			if (rsmd != null) {

				if (rsmd.next()) {
					msgid = rsmd.getLong("message_id");
					endDate = rsmd.getTimestamp("date_time");
					BigDecimal dlpTransactionId = rsmd
							.getBigDecimal("dlp_transaction_id");
					// A null dlp transaction id and a null date become empty strings. dateStr is
					// Date.toString of the timestamp, not the WebDateUtil long pattern used for
					// the other rows.
					String dlpStr = "";
					if (dlpTransactionId != null)
						dlpStr = dlpTransactionId.toString();
					String dateStr = "";
					if (endDate != null)
						dateStr = endDate.toString();
					ret.setMsgID(msgid);
					ret.setDateTime(endDate);
					ret.setDateTimeStr(dateStr);
					ret.setSubject(rsmd.getString("subject"));
					ret.setSender(rsmd.getString("sender"));
					ret.setSenderIp(rsmd.getString("sender_ip"));
					ret.setDlpTransaction(dlpStr);

				} else
					return null;
			} else
				return null;

			runQuery = "{call dbo.usp_esg_logview_get_detail_message(?,?,?,?,?)}";
			// The first statement goes to GenericObjectCloseUtil.close before cs is reassigned,
			// since the finally block only reaches whatever cs holds last.
			GenericObjectCloseUtil.close(cs);
			cs = con.prepareStatement(runQuery);
			cs.setLong(1, msgid);
			// The start date is sent as null. Both the end date and the record date are the
			// message's own date_time, which must be non-null or sdf.format fails.
			cs.setString(2, null);
			cs.setString(3, sdf.format(endDate));
			cs.setString(4, messageID);
			cs.setString(5, sdf.format(endDate));
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_get_detail_message(?,?,?,?,?)",
					new Object[] { "message_id=" + Long.parseLong(messageID),
							"start_date=null",
							"end_date=" + sdf.format(endDate),
							"msg_guid=" + messageID,
							"record_date=" + sdf.format(endDate) }, log);

			ResultSet rs = cs.executeQuery();
			List<LogViewRecipientDetailsDTO> logViewRecipients = new ArrayList<LogViewRecipientDetailsDTO>();
			// Each row describes one recipient. Its date string is set only when the row has a
			// date.
			while (rs.next()) {
				LogViewRecipientDetailsDTO logView = new LogViewRecipientDetailsDTO();
				logView.setRecipient(rs.getString("recipient"));
				logView.setDirection(rs.getString("direction"));
				logView.setPolicy(rs.getString("Policy"));
				logView.setRule(rs.getString("rule"));
				logView.setPolicyType(rs.getString("policy_type"));
				logView.setDeliveryStatus(rs.getString("status"));
				logView.setMessageGuid(rs.getString("message_guid"));
				logView.setActionTypeId(rs.getInt("action_type_id"));
				logView.setRecipientIp(rs.getString("recipient_ip"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDlpTransactionId(rs
						.getBigDecimal("dlp_transaction_id"));
				if (logView.getDateTime() != null)
					logView.setDateTimeStr(WebDateUtil
							.formatByLongPattern(logView.getDateTime()));
				log.info(logView.toString());
				logViewRecipients.add(logView);

			}

			// History is requested with messageID as the guid and the looked-up date_time as the
			// end date.
			if (messageID != null) {
				log.info("get loghistory from messageGUID:" + messageID);
				List<LogHistoryDetailsDTO> logHistorys = getLogHistoryDetailsDTO(
						context, messageID.toString(), endDate);
				ret.setLogHistorys(logHistorys);
			} else {
				log.error("get log history failed, no messageGUID provide!");
			}

			ret.setRecipients(logViewRecipients);
			// On success the DTO is marked showLogHistory false even though history was attached.
			ret.setShowLogHistory(false);
		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;

			}
		}

		return ret;
	}

	/**
	 * Fetches the per-recipient detail rows for one message within the search window, then loads
	 * the message's log history. The end bound is the search end passed through
	 * DateSplitUtil.addOneMinute, as getLogViewDTO stores it, and dateTime is sent as the record
	 * date. messageID must be numeric. On failure, the DTO is returned empty or partly filled
	 * after an error is posted.
	 */
	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID,
			LogViewSearchParamsDTO logSearchParams, String messageGUID,
			Date dateTime, UserContext context) {
		LogViewDetailsDTO ret = new LogViewDetailsDTO();
		Connection conn = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery = "{call dbo.usp_esg_logview_get_detail_message(?,?,?,?,?)}";
			cs = conn.prepareStatement(runQuery);
			Date endDate = logSearchParams.getEndDate();
			// Start date, adjusted end date and dateTime must all be non-null, since each is
			// formatted with sdf before the call.
			endDate = DateSplitUtil.addOneMinute(endDate);
			cs.setLong(1, Long.parseLong(messageID));
			cs.setString(2, sdf.format(logSearchParams.getStartDate()));
			cs.setString(3, sdf.format(endDate));
			cs.setString(4, messageGUID);
			cs.setString(5, sdf.format(dateTime));
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_get_detail_message(?,?,?,?,?)",
					new Object[] { "message_id=" + Long.parseLong(messageID),
							"start_date="
									+ sdf.format(logSearchParams.getStartDate()),
							"end_date=" + sdf.format(endDate),
							"msg_guid=" + messageGUID,
							"record_date=" + sdf.format(dateTime) }, log);

			ResultSet rs = cs.executeQuery();
			List<LogViewRecipientDetailsDTO> logViewRecipients = new ArrayList<LogViewRecipientDetailsDTO>();
			while (rs.next()) {
				LogViewRecipientDetailsDTO logView = new LogViewRecipientDetailsDTO();
				logView.setRecipient(rs.getString("recipient"));
				logView.setDirection(rs.getString("direction"));
				logView.setPolicy(rs.getString("Policy"));
				logView.setRule(rs.getString("rule"));
				logView.setPolicyType(rs.getString("policy_type"));
				logView.setDeliveryStatus(rs.getString("status"));
				logView.setMessageGuid(rs.getString("message_guid"));
				// messageGUID is overwritten by each row, so history is loaded for the last row's
				// guid. With no rows, the caller's guid is kept.
				messageGUID = rs.getString("message_guid");
				logView.setActionTypeId(rs.getInt("action_type_id"));
				logView.setRecipientIp(rs.getString("recipient_ip"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDlpTransactionId(rs
						.getBigDecimal("dlp_transaction_id"));
				if (logView.getDateTime() != null)
					logView.setDateTimeStr(WebDateUtil
							.formatByLongPattern(logView.getDateTime()));
				log.info(logView.toString());
				logViewRecipients.add(logView);

			}

			// A null guid skips the history and is only logged. The history queries parse the guid
			// as a long.
			if (messageGUID != null) {
				log.info("get loghistory from messageGUID:" + messageGUID);
				List<LogHistoryDetailsDTO> logHistorys = getLogHistoryDetailsDTO(
						context, messageGUID, dateTime);
				ret.setLogHistorys(logHistorys);
			} else {
				log.error("get log history failed, no messageGUID provide!");
			}

			ret.setRecipients(logViewRecipients);
			ret.setShowLogHistory(false);
		} catch (org.hibernate.exception.JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			context.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error("find all failed", re);
			if (re.getMessage() != null
					&& !re
							.getMessage()
							.equalsIgnoreCase(
									"The executeQuery method must return a result set.")) {
				try {
					context.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
			}
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;

			}
		}

		return ret;
	}

	/**
	 * Builds LogHistoryDetailsDTO entries from fixed values, in the same four-part order as
	 * getLogHistoryDetailsDTO, with no database access. messageGUID appears only in log text.
	 */
	private List<LogHistoryDetailsDTO> getLogHistoryDetailsDTOTest(
			UserContext context, String messageGUID, Date endDate) {
		List<LogHistoryDetailsDTO> result = new ArrayList<LogHistoryDetailsDTO>();

		// 1.connection info
		LogHistoryConnectionLogDTO connectionLog = new LogHistoryConnectionLogDTO();
		connectionLog.setDateTime(new Date());
		connectionLog.setDateTimeStr(WebDateUtil
				.formatByLongPattern(connectionLog.getDateTime()));
		connectionLog.setEsgConnectionId(12312312123l);
		connectionLog.setEsgName("appliance117");
		connectionLog.setSourceIpAddress("10.228.3.203");
		connectionLog.setTransportTypeName("TLS");

		if (connectionLog != null) {
			log.info("Get LogHistoryConnectionLog for messageGUID:"
					+ messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(connectionLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(connectionLog.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(connectionLog.getDetailsInfo());
			logHistoryDetailsDTO.setType(CONNECTION_LOG_TYPE);
			result.add(logHistoryDetailsDTO);
		} else {
			log.error("No LogHistoryConnectionLog get for messageGUID:"
					+ messageGUID);
		}

		// 2.message info
		LogHistoryMessageLogDTO logHistoryMessageLog = new LogHistoryMessageLogDTO();
		logHistoryMessageLog.setDateTime(new Date());
		logHistoryMessageLog.setDateTimeStr(WebDateUtil
				.formatByLongPattern(logHistoryMessageLog.getDateTime()));
		logHistoryMessageLog.setEsgMessageId(13123123L);
		logHistoryMessageLog.setMessageSize(10485);
		if (logHistoryMessageLog.getMessageSize() != 0) {
			logHistoryMessageLog.setMessageSizeStr(StringUtil
					.convertToKBMBGB(logHistoryMessageLog.getMessageSize()));
		}
		logHistoryMessageLog.setRecipients("user1@domain1.example user2@domain1.example");
		logHistoryMessageLog.setScanTime(2);
		logHistoryMessageLog.setSenderEmailAddress("user2@domain5.example");
		logHistoryMessageLog.setSubject("test!");

		if (logHistoryMessageLog != null) {
			log
					.info("Get LogHistoryMessageLogDTO for messageGUID:"
							+ messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(logHistoryMessageLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(logHistoryMessageLog
					.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(logHistoryMessageLog
					.getDetailsInfo());
			logHistoryDetailsDTO.setType(MESSAGE_LOG_TYPE);
			result.add(logHistoryDetailsDTO);
		} else {
			log.error("No LogHistoryMessageLogDTO get for messageGUID:"
					+ messageGUID);
		}

		// 3.policy info
		List<LogHistoryPolicyLogDTO> logHistoryPolicyLogs = new ArrayList<LogHistoryPolicyLogDTO>();
		for (int i = 0; i <= 10; i++) {
			LogHistoryPolicyLogDTO logHistoryPolicyLog = new LogHistoryPolicyLogDTO();
			if (i == 0) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName("dlp_policy_name");
				logHistoryPolicyLog.setDlpSeverityLevel("Medium");
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(123123));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Data Usage");
				logHistoryPolicyLog.setEsgMessageTypeId(2);
				logHistoryPolicyLog.setEsgPolicyName("esg_policy_name");
				logHistoryPolicyLog.setEsgSpamInfo(null);
				logHistoryPolicyLog.setEsgVirus(null);
				logHistoryPolicyLog.setRecipientEmailAddress("user1@domain2.example");

				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 1) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1223));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("virus");
				logHistoryPolicyLog.setEsgMessageTypeId(4);
				logHistoryPolicyLog.setEsgPolicyName("esg_policy_name");
				logHistoryPolicyLog.setEsgSpamInfo(null);
				logHistoryPolicyLog.setEsgVirus("virus");
				logHistoryPolicyLog.setEsgRuleName("Anti-virus");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain3.example");

				logHistoryPolicyLog
						.setHesScanInfo(" Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 2) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Spam");
				logHistoryPolicyLog.setEsgMessageTypeId(3);
				logHistoryPolicyLog.setEsgPolicyName("esg_policy_name");
				logHistoryPolicyLog.setEsgSpamEngineName("URL Scan");
				logHistoryPolicyLog.setEsgSpamInfo("Attack");
				logHistoryPolicyLog.setEsgVirus(null);
				logHistoryPolicyLog.setEsgRuleName("URL scan");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryPolicyLog.setHesScanInfo("");
				logHistoryPolicyLog.setDKIMVerifyInfo("PASS");

			} else if (i == 3) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop Message and Save");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Block List");
				logHistoryPolicyLog.setEsgMessageTypeId(13);
				logHistoryPolicyLog.setEsgPolicyName("Block List Policy");
				logHistoryPolicyLog.setEsgSpamEngineName("");
				logHistoryPolicyLog.setEsgSpamInfo("");
				logHistoryPolicyLog.setEsgRuleName("Block List Rule");
				logHistoryPolicyLog.setEsgVirus("");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");

			} else if (i == 4) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Filter scanning error");
				logHistoryPolicyLog.setEsgMessageTypeId(8);
				logHistoryPolicyLog.setEsgPolicyName("Exception Policy");
				logHistoryPolicyLog.setEsgSpamEngineName("URL Scan");
				logHistoryPolicyLog.setEsgSpamInfo("Attack");
				logHistoryPolicyLog.setEsgRuleName("");
				logHistoryPolicyLog.setEsgVirus("filter scan exception happen");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 5) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Filter action error");
				logHistoryPolicyLog.setEsgMessageTypeId(9);
				logHistoryPolicyLog.setEsgPolicyName("Exception Policy");
				logHistoryPolicyLog.setEsgSpamEngineName("URL Scan");
				logHistoryPolicyLog.setEsgSpamInfo("Attack");
				logHistoryPolicyLog.setEsgRuleName("");
				logHistoryPolicyLog.setEsgVirus("filter scan exception happen");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 6) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Filter scanning termination");
				logHistoryPolicyLog.setEsgMessageTypeId(10);
				logHistoryPolicyLog.setEsgPolicyName("Exception Policy");
				logHistoryPolicyLog.setEsgSpamEngineName("URL Scan");
				logHistoryPolicyLog.setEsgSpamInfo("Attack");
				logHistoryPolicyLog.setEsgRuleName("");
				logHistoryPolicyLog.setEsgVirus("filter scan exception happen");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 7) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Content");
				logHistoryPolicyLog.setEsgMessageTypeId(11);
				logHistoryPolicyLog.setEsgPolicyName("esg_policy_name");
				logHistoryPolicyLog.setEsgSpamEngineName("Content");
				logHistoryPolicyLog.setEsgSpamInfo("");
				logHistoryPolicyLog.setEsgRuleName("Content_rule");
				logHistoryPolicyLog.setEsgVirus("Content rule");
				logHistoryPolicyLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if (i == 8) {
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Clean");
				logHistoryPolicyLog.setEsgMessageTypeId(1);
				logHistoryPolicyLog.setEsgSpamEngineName("Content");
				logHistoryPolicyLog.setEsgSpamInfo("");
				logHistoryPolicyLog.setEsgRuleName("Content_rule");
				logHistoryPolicyLog.setEsgVirus("Content rule");
				logHistoryPolicyLog.setRecipientEmailAddress("user2_no_policy_name@domain2.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");

			} else if(i == 9 ){
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(null);
				logHistoryPolicyLog.setEsgAction("Drop message and save");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("File Sanbox");
				logHistoryPolicyLog.setEsgMessageTypeId(14);
				logHistoryPolicyLog.setEsgPolicyName("Inbound Default");
				logHistoryPolicyLog.setEsgSpamEngineName("Content");
				logHistoryPolicyLog.setEsgSpamInfo("");
				logHistoryPolicyLog.setEsgRuleName("File Sandbox");
				logHistoryPolicyLog.setEsgVirus("");
				//set attachment information
				logHistoryPolicyLog.setAttachmentCount(12);
				logHistoryPolicyLog.setRecipientEmailAddress("user3@domain6.example");
				logHistoryPolicyLog.setThreatScopeInfo("file1.exe");
				logHistoryPolicyLogs.add(logHistoryPolicyLog);
				
			} else{
				logHistoryPolicyLog.setDateTime(new Date());
				logHistoryPolicyLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryPolicyLog.getDateTime()));
				logHistoryPolicyLog.setDlpPolicyName(null);
				logHistoryPolicyLog.setDlpSeverityLevel(null);
				logHistoryPolicyLog.setDlpTransactionId(new BigDecimal(1243));
				logHistoryPolicyLog.setEsgAction("Drop");
				logHistoryPolicyLog.setEsgDirection("Inbound");
				logHistoryPolicyLog.setEsgMessageType("Clean");
				logHistoryPolicyLog.setEsgMessageTypeId(1);
				logHistoryPolicyLog.setEsgPolicyName("Inboud Default");
				logHistoryPolicyLog.setEsgSpamEngineName("Content");
				logHistoryPolicyLog.setEsgSpamInfo("");
				logHistoryPolicyLog.setEsgRuleName("Content_rule");
				logHistoryPolicyLog.setEsgVirus("Content rule");
				logHistoryPolicyLog.setRecipientEmailAddress("user2_policy_name@domain4.example");
				logHistoryPolicyLog
						.setHesScanInfo("Hybrid service DKIM status is PASS,  Hybrid service SPAM SCORE is 0.1,  Hybrid service VIRUS name  is EICAR_Test_File,  Hybrid service REPUTATION  is 80");
				logHistoryPolicyLog.setDKIMVerifyInfo("FAILED: Bad Signature");
			}
		}
		for (LogHistoryPolicyLogDTO logHistoryPolicyLogDTO : logHistoryPolicyLogs) {
			if (logHistoryPolicyLogDTO != null) {
				log.info("Get LogHistoryPolicyLogDTO for messageGUID:"
						+ messageGUID);
				LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
				logHistoryDetailsDTO
						.setDateTime(logHistoryPolicyLogDTO.getDateTime());
				logHistoryDetailsDTO.setDateTimeStr(logHistoryPolicyLogDTO
						.getDateTimeStr());
				logHistoryDetailsDTO.setDetails(logHistoryPolicyLogDTO
						.getDetailsInfo());
				
				if (logHistoryPolicyLogDTO.getEsgMessageTypeId() == 14) {
					logHistoryDetailsDTO.setAttachmentCount(logHistoryPolicyLogDTO.getAttachmentCount());
					logHistoryDetailsDTO.setMessageTypeId(logHistoryPolicyLogDTO.getEsgMessageTypeId());
					logHistoryDetailsDTO.setUnsupportFilesInfoSummary(logHistoryPolicyLogDTO.getUnsupportFilesInfoSummary());
					logHistoryDetailsDTO.setUnsupportFilesInfo(logHistoryPolicyLogDTO.getUnsupportFilesInfo());
				}
				
				logHistoryDetailsDTO.setType(POLICY_LOG_TYPE);
				result.add(logHistoryDetailsDTO);
			} else {
				log.error("No LogHistoryPolicyLogDTO get for messageGUID:"
						+ messageGUID);
			}
		}

		// 4.delivery info
		List<LogHistoryDeliveryLogDTO> logHistoryDeliveryLogs = new ArrayList<LogHistoryDeliveryLogDTO>();
		for (int i = 0; i < 4; i++) {
			LogHistoryDeliveryLogDTO logHistoryDeliveryLog = new LogHistoryDeliveryLogDTO();
			if(i == 0){
				logHistoryDeliveryLog.setDateTime(new Date());
				logHistoryDeliveryLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryDeliveryLog.getDateTime()));
				logHistoryDeliveryLog.setDestinationIPAddress("10.228.54.12");
				logHistoryDeliveryLog.setEsgDeliveryCode(544);
				logHistoryDeliveryLog.setEsgDeliveryStatus("Rejected");
				logHistoryDeliveryLog.setEsgDeliveryCodeInfo("Host or domain name not found. Name service error for name=domain6.example type=A: Host not found");
				logHistoryDeliveryLog.setEsgDeliveryConnectionId(234234);
				logHistoryDeliveryLog.setEsgDeliveryConnectionStatusId(0);
				logHistoryDeliveryLog.setEsgEncryptedDelivery("Normal Delivery");
				logHistoryDeliveryLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryDeliveryLog.setTransportTypeName("Plain Text");
			}else if(i == 1){
				logHistoryDeliveryLog.setDateTime(new Date());
				logHistoryDeliveryLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryDeliveryLog.getDateTime()));
				logHistoryDeliveryLog.setDestinationIPAddress("10.228.54.12");
				logHistoryDeliveryLog.setEsgDeliveryCode(544);
				logHistoryDeliveryLog.setEsgDeliveryStatus("Rejected");
				logHistoryDeliveryLog.setEsgDeliveryCodeInfo("Host or domain name not found. Name service error for name=domain6.example type=A: Host not found");
				logHistoryDeliveryLog.setEsgDeliveryConnectionId(0);
				logHistoryDeliveryLog.setEsgDeliveryConnectionStatusId(1);
				logHistoryDeliveryLog.setEsgEncryptedDelivery("");
				logHistoryDeliveryLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryDeliveryLog.setTransportTypeName("");
			}else if(i == 2){
				logHistoryDeliveryLog.setDateTime(new Date());
				logHistoryDeliveryLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryDeliveryLog.getDateTime()));
				logHistoryDeliveryLog.setDestinationIPAddress("10.228.54.32");
				logHistoryDeliveryLog.setEsgDeliveryCode(544);
				logHistoryDeliveryLog.setEsgDeliveryStatus("Delivered");
				logHistoryDeliveryLog.setEsgDeliveryCodeInfo("250 2.6.0 Message received");
				logHistoryDeliveryLog.setEsgDeliveryConnectionId(123);
				logHistoryDeliveryLog.setEsgDeliveryConnectionStatusId(1);
				logHistoryDeliveryLog.setEsgEncryptedDelivery("");
				logHistoryDeliveryLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryDeliveryLog.setTransportTypeName("");
			}else{
				logHistoryDeliveryLog.setDateTime(new Date());
				logHistoryDeliveryLog.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logHistoryDeliveryLog.getDateTime()));
				logHistoryDeliveryLog.setDestinationIPAddress("10.228.54.23");
				logHistoryDeliveryLog.setEsgDeliveryStatus("Delivered");
				logHistoryDeliveryLog.setEsgDeliveryCode(260);
				logHistoryDeliveryLog.setEsgDeliveryCodeInfo("250 2.6.0 Message received");
				logHistoryDeliveryLog.setEsgDeliveryConnectionId(234234);
				logHistoryDeliveryLog.setEsgDeliveryConnectionStatusId(1);
				logHistoryDeliveryLog.setEsgEncryptedDelivery("Normal Delivery");
				logHistoryDeliveryLog.setRecipientEmailAddress("user2@domain2.example");
				logHistoryDeliveryLog.setTransportTypeName("TLS");
			}
			
		}

		return result;
	}

	/**
	 * Merges a message's history from four sources in a fixed order: connection log, message log,
	 * policy logs, delivery logs. Each entry is flattened to a date, a date string, details text
	 * and a type label. The helpers open their own sessions and return null or an empty list on
	 * error, so a failure in one source only leaves that part out. Nothing sorts the list by time;
	 * it follows source order and each source's row order.
	 */
	private List<LogHistoryDetailsDTO> getLogHistoryDetailsDTO(
			UserContext context, String messageGUID, Date endDate) {
		List<LogHistoryDetailsDTO> result = new ArrayList<LogHistoryDetailsDTO>();

		// 1. connection info
		LogHistoryConnectionLogDTO connectionLog = getLogHistoryConnectionLog(
				context, messageGUID, endDate);
		// A missing connection log is logged, and the merge continues with the message log.
		if (connectionLog != null) {
			log.info("Get LogHistoryConnectionLog for messageGUID:"
					+ messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(connectionLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(connectionLog.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(connectionLog.getDetailsInfo());
			logHistoryDetailsDTO.setType(CONNECTION_LOG_TYPE);
			result.add(logHistoryDetailsDTO);
		} else {
			log.error("No LogHistoryConnectionLog get for messageGUID:"
					+ messageGUID);
		}

		// 2. message info
		LogHistoryMessageLogDTO logHistoryMessageLog = getLogHistoryMessageLog(
				context, messageGUID, endDate);
		if (logHistoryMessageLog != null) {
			log
					.info("Get LogHistoryMessageLogDTO for messageGUID:"
							+ messageGUID);
			LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
			logHistoryDetailsDTO.setDateTime(logHistoryMessageLog.getDateTime());
			logHistoryDetailsDTO.setDateTimeStr(logHistoryMessageLog
					.getDateTimeStr());
			logHistoryDetailsDTO.setDetails(logHistoryMessageLog
					.getDetailsInfo());
			logHistoryDetailsDTO.setType(MESSAGE_LOG_TYPE);
			result.add(logHistoryDetailsDTO);
		} else {
			log.error("No LogHistoryMessageLogDTO get for messageGUID:"
					+ messageGUID);
		}

		// 3. policy info
		List<LogHistoryPolicyLogDTO> logHistoryPolicyLogs = getLogHistoryPolicyLogs(
				context, messageGUID, endDate);
		// A null element is logged and skipped, so the remaining policy rows still appear.
		for (LogHistoryPolicyLogDTO logHistoryPolicyLogDTO : logHistoryPolicyLogs) {
			if (logHistoryPolicyLogDTO != null) {
				log.info("Get LogHistoryPolicyLogDTO for messageGUID:"
						+ messageGUID);
				LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
				logHistoryDetailsDTO
						.setDateTime(logHistoryPolicyLogDTO.getDateTime());
				logHistoryDetailsDTO.setDateTimeStr(logHistoryPolicyLogDTO
						.getDateTimeStr());
				logHistoryDetailsDTO.setDetails(logHistoryPolicyLogDTO
						.getDetailsInfo());
				
				// Policy types 16 and 1 carry the unsupported-file fields, and 19 carries the
				// file-attachment fields plus spam info. Type 17 carries the whole policy DTO,
				// which holds the URL detail rows loaded for it. Other types carry only the shared
				// fields.
				if ((logHistoryPolicyLogDTO.getEsgMessageTypeId() == 16)
					|| (logHistoryPolicyLogDTO.getEsgMessageTypeId() == 1)) {
					logHistoryDetailsDTO.setAttachmentCount(logHistoryPolicyLogDTO.getAttachmentCount());
					logHistoryDetailsDTO.setMessageTypeId(logHistoryPolicyLogDTO.getEsgMessageTypeId());
					logHistoryDetailsDTO.setUnsupportFilesInfoSummary(logHistoryPolicyLogDTO.getUnsupportFilesInfoSummary());
					logHistoryDetailsDTO.setUnsupportFilesInfo(logHistoryPolicyLogDTO.getUnsupportFilesInfo());
				} else if (logHistoryPolicyLogDTO.getEsgMessageTypeId() == 19){
				    //file attachment
				    logHistoryDetailsDTO.setAttachmentFileCount(logHistoryPolicyLogDTO.getAttachmentFileCount());
				    logHistoryDetailsDTO.setMessageTypeId(logHistoryPolicyLogDTO.getEsgMessageTypeId()); 
				    logHistoryDetailsDTO.setAttachmentFileInfo(logHistoryPolicyLogDTO.getAttachmentFileInfo());
				    logHistoryDetailsDTO.setAttachmentSummary(logHistoryPolicyLogDTO.getAttachmentFileInfoSummary());
				    logHistoryDetailsDTO.setEsgSpamInfo(logHistoryPolicyLogDTO.getEsgSpamInfo());
				} else if (logHistoryPolicyLogDTO.getEsgMessageTypeId() == 17) {
					logHistoryDetailsDTO.setMessageTypeId(logHistoryPolicyLogDTO.getEsgMessageTypeId());
					logHistoryDetailsDTO.setLogHistoryPolicyDTO(logHistoryPolicyLogDTO);
				}
				
				logHistoryDetailsDTO.setType(POLICY_LOG_TYPE);
				result.add(logHistoryDetailsDTO);
			} else {
				log.error("No LogHistoryPolicyLogDTO get for messageGUID:"
						+ messageGUID);
			}
		}

		// 4. delivery info
		List<LogHistoryDeliveryLogDTO> logHistoryDeliveryLogs = getLogHistoryDeliveryLogs(
				context, messageGUID, endDate);
		// Delivery rows are added last, after every policy row.
		for (LogHistoryDeliveryLogDTO logHistoryDeliveryDTO : logHistoryDeliveryLogs) {
			if (logHistoryDeliveryDTO != null) {
				log.info("Get LogHistoryDeliveryLogDTO for messageGUID:"
						+ messageGUID);
				LogHistoryDetailsDTO logHistoryDetailsDTO = new LogHistoryDetailsDTO();
				logHistoryDetailsDTO.setDateTime(logHistoryDeliveryDTO
						.getDateTime());
				logHistoryDetailsDTO.setDateTimeStr(logHistoryDeliveryDTO
						.getDateTimeStr());
				logHistoryDetailsDTO.setDetails(logHistoryDeliveryDTO
						.getDetailsInfo());
				logHistoryDetailsDTO.setType(DELIVERY_LOG_TYPE);
				result.add(logHistoryDetailsDTO);
			} else {
				log.error("No LogHistoryDeliveryLogDTO get for messageGUID:"
						+ messageGUID);
			}
		}
		return result;
	}

	/**
	 * Reads the first connection-log row for the message. It returns null when there is none or
	 * when any error occurs; errors are logged only. messageGUID must parse as a long, and endDate
	 * is sent in sdf format.
	 */
	private LogHistoryConnectionLogDTO getLogHistoryConnectionLog(
			UserContext context, String messageGUID, Date endDate) {
		LogHistoryConnectionLogDTO connectionLog = null;
		Connection conn = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery = "{call dbo.usp_esg_logview_log_history_connection_logs(?,?)}";
			cs = conn.prepareStatement(runQuery);
			// A non-numeric guid throws NumberFormatException here, which the catch below turns
			// into a null result.
			cs.setLong(1, Long.parseLong(messageGUID));
			cs.setString(2, sdf.format(endDate));
			DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
					Long.parseLong(messageGUID), sdf.format(endDate) }, log);
			ResultSet rs = cs.executeQuery();
			// Only the first row is used. Its date string is set only when the date is present.
			if (rs.next()) {
				connectionLog = new LogHistoryConnectionLogDTO();
				connectionLog.setDateTime(rs.getTimestamp("date_time"));
				connectionLog.setEsgName(rs.getString("esg_name"));
				connectionLog.setSourceIpAddress(rs.getString("source_ip_address"));
				connectionLog.setTransportTypeName(rs.getString("transport_type_name"));
				connectionLog.setEsgConnectionId(rs.getLong("esg_connection_id"));
                connectionLog.setReason(rs.getString("reason"));
				if (connectionLog.getDateTime() != null) {
					connectionLog.setDateTimeStr(WebDateUtil
							.formatByLongPattern(connectionLog.getDateTime()));
				}
			}
		} catch (Exception re) {
			log.error("find all failed", re);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}

		return connectionLog;
	}

	/**
	 * Reads the first message-log row. It returns null when there is none or on error, like the
	 * connection log.
	 */
	private LogHistoryMessageLogDTO getLogHistoryMessageLog(
			UserContext context, String messageGUID, Date endDate) {
		LogHistoryMessageLogDTO messageLogDTO = null;
		Connection conn = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery = "{call dbo.usp_esg_logview_log_history_message_logs(?,?)}";
			cs = conn.prepareStatement(runQuery);
			cs.setLong(1, Long.parseLong(messageGUID));
			cs.setString(2, sdf.format(endDate));
			DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
					Long.parseLong(messageGUID), sdf.format(endDate) }, log);

			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
				messageLogDTO = new LogHistoryMessageLogDTO();
				messageLogDTO.setDateTime(rs.getTimestamp("date_time"));
				messageLogDTO.setEsgMessageId(rs.getLong("esg_message_id"));
				messageLogDTO.setSenderEmailAddress(rs
						.getString("sender_email_address"));
				messageLogDTO.setRecipients(rs.getString("recipients"));

				messageLogDTO.setSubject(rs.getString("subject"));
				// getInt maps a SQL NULL size to 0. Either way a size of 0 leaves the formatted
				// size string unset, so StringUtil.convertToKBMBGB is called only for non-zero
				// sizes.
				messageLogDTO.setMessageSize(rs.getInt("message_size"));
				messageLogDTO.setTrueSourceIP(rs.getString("true_source_ip"));
				if (messageLogDTO.getMessageSize() != 0) {
					messageLogDTO.setMessageSizeStr(StringUtil
							.convertToKBMBGB(messageLogDTO.getMessageSize()));
				}
				messageLogDTO.setScanTime(rs.getInt("scan_time"));
				if (messageLogDTO.getDateTime() != null) {
					messageLogDTO.setDateTimeStr(WebDateUtil
							.formatByLongPattern(messageLogDTO.getDateTime()));
				}
			}
		} catch (Exception re) {
			log.error("find all failed", re);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}

		return messageLogDTO;
	}
	
	/**
	 * Reads every policy-log row for the message and enriches rows by type with extra procedure
	 * calls, each on its own new session and connection. Types 14 and 16 get threat-scope text,
	 * types 16 and 1 unsupported files, type 17 URL details, and type 19 file attachments. A
	 * type-16 row therefore runs two extra queries. Any exception ends the loop and returns the
	 * rows collected so far; the row being built is lost.
	 */
	private List<LogHistoryPolicyLogDTO> getLogHistoryPolicyLogs(
			UserContext context, String messageGUID, Date endDate) {
		List<LogHistoryPolicyLogDTO> ret = new ArrayList<LogHistoryPolicyLogDTO>();
		ResultSet attachmentsRS = null;
		Connection conn = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery = "{call dbo.usp_esg_logview_log_history_policy_logs(?,?)}";
			cs = conn.prepareStatement(runQuery);
			cs.setLong(1, Long.parseLong(messageGUID));
			cs.setString(2, sdf.format(endDate));
			DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
					Long.parseLong(messageGUID), sdf.format(endDate) }, log);
			ResultSet rs = cs.executeQuery();

			// Each row becomes one LogHistoryPolicyLogDTO, added only after all its extra lookups
			// succeed.
			while (rs.next()) {
				LogHistoryPolicyLogDTO policyLog = new LogHistoryPolicyLogDTO();
				policyLog.setDateTime(rs.getTimestamp("date_time"));
				policyLog.setEsgDirection(rs.getString("esg_direction"));
				String rcptAddr = rs.getString("recipient_email_address");
				policyLog.setRecipientEmailAddress(rcptAddr);
				policyLog.setEsgMessageType(rs.getString("esg_message_type"));
				// This type id decides which of the extra lookups below run for the row.
				policyLog.setEsgMessageTypeId(rs.getInt("esg_message_type_id"));
				policyLog.setEsgAction(rs.getString("esg_action"));
				policyLog.setEsgVirus(rs.getString("esg_virus"));
				policyLog.setEsgPolicyName(rs.getString("esg_policy_name"));
				policyLog.setEsgSpamEngineName(rs
						.getString("esg_spam_engine_name"));
				policyLog.setEsgSpamInfo(rs.getString("esg_spam_info"));
				policyLog.setDlpPolicyName(rs.getString("dlp_policy_name"));
				policyLog.setDlpTransactionId(rs
						.getBigDecimal("dlp_transaction_id"));
				policyLog.setDlpSeverityLevel(rs
						.getString("dlp_severity_level"));
				
				policyLog.setEsgRuleName(rs.getString("esg_rule_name")); 
				policyLog.setHesScanInfo(rs.getString("hes_scan_info"));
				
				policyLog.setDKIMVerifyInfo(rs.getString("dkim_vrfy_info"));
				
				//get threat scope information
				if (policyLog.getEsgMessageTypeId() == 14 ||
						policyLog.getEsgMessageTypeId() == 16) {
					//some risky types are included in these two
					runQuery = "{call dbo.usp_esg_logview_log_history_policy_ts_attachment_logs(?,?,?)}";
					// The extra session, connection, statement and result set are handed to
					// GenericObjectCloseUtil.close in the finally block below.
					Session s1 = (Session) getOutDbSessionFactory().openSession();
					Connection conn1 = s1.connection();
					PreparedStatement cs1 = conn1.prepareStatement(runQuery);
					attachmentsRS = null;
					try {
						cs1.setLong(1, Long.parseLong(messageGUID));
						// Extra lookups are narrowed to this row's recipient address as well as
						// the guid and date.
						cs1.setString(2, rcptAddr);
						cs1.setString(3, sdf.format(endDate));
						DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
								Long.parseLong(messageGUID), rcptAddr, sdf.format(endDate) }, log);
						attachmentsRS = cs1.executeQuery();
						String ts_info = "";
						// Values are joined with a leading comma that is stripped afterwards. Rows
						// "a" and "b" give ",a,b" and then "a,b"; no rows give "".
						while (attachmentsRS.next()) {
							ts_info += "," + attachmentsRS.getString(1);
						}	
						if (!ts_info.equals("")) ts_info = ts_info.substring(1);
						policyLog.setThreatScopeInfo(ts_info);
					}
					finally{
						GenericObjectCloseUtil.close(attachmentsRS);
						GenericObjectCloseUtil.close(cs1);
						GenericObjectCloseUtil.close(conn1);
						GenericObjectCloseUtil.close(s1);
					}					
				}
				
				//get thread protection unsupported attachment
				if (policyLog.getEsgMessageTypeId() == 16 ||
						policyLog.getEsgMessageTypeId() == 1) {
					//some risky types are included in these two
					runQuery = "{call dbo.usp_esg_logview_log_history_policy_tp_attachment_logs(?,?,?)}";
					Session s2 = (Session) getOutDbSessionFactory().openSession();
					Connection conn2 = s2.connection();
					PreparedStatement cs2 = conn2.prepareStatement(runQuery);
					ResultSet res= null;
					try {
						cs2.setLong(1, Long.parseLong(messageGUID));
						cs2.setString(2, rcptAddr);
						cs2.setString(3, sdf.format(endDate));
						DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
								Long.parseLong(messageGUID), rcptAddr, sdf.format(endDate) }, log);
						res = cs2.executeQuery();
						// Column 1 of each row is added to the DTO's own unsupported-file list.
						while (res.next()){
							String fileName = res.getString(1);
							policyLog.getUnsupportedFiles().add(fileName);
						}	
						// attachmentCount equals the list's size after the additions.
						policyLog.setAttachmentCount(policyLog.getUnsupportedFiles().size());
					}
					finally{
						GenericObjectCloseUtil.close(res);
						GenericObjectCloseUtil.close(cs2);
						GenericObjectCloseUtil.close(conn2);
						GenericObjectCloseUtil.close(s2);
					}					
				}
				
				//get URL detail logs
				if(policyLog.getEsgMessageTypeId() == 17){
					// updateUrlDetailLogs looks rows up by guid, recipient, policy name and rule
					// name. Its SQLException reaches the catch below and stops the loop.
					updateUrlDetailLogs(policyLog, messageGUID, rcptAddr);
				}
				//get file attachment information
				if (policyLog.getEsgMessageTypeId() == 19) {
					// Type 19 reads a file name and a file type per row.
					runQuery = "{call dbo.usp_esg_logview_log_history_policy_file_attachment_logs(?,?,?)}";
					Session s2 = (Session) getOutDbSessionFactory().openSession();
					Connection conn2 = s2.connection();
					PreparedStatement cs2 = conn2.prepareStatement(runQuery);
					ResultSet res= null;
					try {
						cs2.setLong(1, Long.parseLong(messageGUID));
						cs2.setString(2, rcptAddr);
						cs2.setString(3, sdf.format(endDate));
						DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
								Long.parseLong(messageGUID), rcptAddr, sdf.format(endDate) }, log);
						res = cs2.executeQuery();
						while (res.next()){
							String fileName = res.getString(1);
							// Entries take the form "name, type" with the name HTML-escaped, e.g.
							// "a&amp;b.pdf, pdf". The file count is the number of rows read.
							fileName = StringEscapeUtils.escapeHtml(fileName);
							String fileType = res.getString(2);
							policyLog.getAttachmentFiles().add(fileName+", "+fileType);
						}	
						policyLog.setAttachmentFileCount(policyLog.getAttachmentFiles().size());
					}
					finally{
						GenericObjectCloseUtil.close(res);
						GenericObjectCloseUtil.close(cs2);
						GenericObjectCloseUtil.close(conn2);
						GenericObjectCloseUtil.close(s2);
					}					
				}
				
				
                
				// The date string is set only when the row has a date, and a null policy name is
				// stored as "".
				if (policyLog.getDateTime() != null) {
					policyLog.setDateTimeStr(WebDateUtil
							.formatByLongPattern(policyLog.getDateTime()));
				}
				//if esg_policy_name is null, set ""
				if(policyLog.getEsgPolicyName() == null)
					policyLog.setEsgPolicyName("");
				ret.add(policyLog);

			}
			
			
		} catch (Exception re) {
			log.error("find all failed", re);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}

		return ret;
	}

	/**
	 * Adds one UrlDetailLogDTO per row to the policy log, reading columns by position. Columns 1
	 * and 2 are the original and replaced URL, 3 and 4 the original and replaced link text, 5 and
	 * 6 the category name and id, and 7 the defang action id. Reading stops at the first row whose
	 * action id is 0. Errors are thrown as SQLException, and the finally block closes everything
	 * either way.
	 */
	private void updateUrlDetailLogs(LogHistoryPolicyLogDTO policyLog,
			String messageGUID, String rcptAddr) throws SQLException {
		String runQuery;
		runQuery = "{call dbo.usp_esg_logview_log_history_policy_url_logs(?,?,?,?)}";
		Session session = (Session) getOutDbSessionFactory().openSession();
		Connection connection = session.connection();
		PreparedStatement ps = connection.prepareStatement(runQuery);
		ResultSet res= null;
		try {
			// messageGUID must be numeric, since it is parsed as a long here.
			ps.setLong(1, Long.parseLong(messageGUID));
			ps.setString(2, rcptAddr);
			// Policy and rule names are sent as stored on policyLog. By this point a null policy
			// name has not yet been turned into "".
			ps.setString(3, policyLog.getEsgPolicyName());
			ps.setString(4, policyLog.getEsgRuleName());
			DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
					Long.parseLong(messageGUID), rcptAddr, policyLog.getEsgPolicyName(), policyLog.getEsgRuleName() }, log);
			res = ps.executeQuery();
			while (res.next()){
				UrlDetailLogDTO urlDetailLogDTO = new UrlDetailLogDTO();
				// getInt returns 0 for a SQL NULL, so a null action id also stops the reading.
				Integer urlDefangActionId = res.getInt(7);
				if(urlDefangActionId == 0) {
					log.info("Url defang action is umodified, drop all records!");
					return;
				}
				urlDetailLogDTO.setUrlDefangActionId(urlDefangActionId);
				String originalURL = res.getString(1);
				urlDetailLogDTO.setOriginalURL(originalURL);
				String replacedURL = res.getString(2);
				urlDetailLogDTO.setReplacedURL(replacedURL);
				String originalLinkText = res.getString(3);
				urlDetailLogDTO.setOriginalLinkText(originalLinkText);
				String replacedLinkText = res.getString(4);
				urlDetailLogDTO.setReplacedLinkText(replacedLinkText);
				String categoryName = res.getString(5);
				urlDetailLogDTO.setCategoryName(categoryName);
				Integer categoryId = res.getInt(6);
				urlDetailLogDTO.setCategoryId(categoryId);
				policyLog.getUrlDetailLogs().add(urlDetailLogDTO);
			}
		}
		finally{
			GenericObjectCloseUtil.close(res);
			GenericObjectCloseUtil.close(ps);
			GenericObjectCloseUtil.close(connection);
			GenericObjectCloseUtil.close(session);
		}
	}

	/**
	 * Reads every delivery-log row for the message. An error stops the reading, is logged, and
	 * returns the rows collected so far.
	 */
	private List<LogHistoryDeliveryLogDTO> getLogHistoryDeliveryLogs(
			UserContext context, String messageGUID, Date endDate) {
		List<LogHistoryDeliveryLogDTO> ret = new ArrayList<LogHistoryDeliveryLogDTO>();
		Connection conn = null;
		PreparedStatement cs = null;
		Session s = null;
		try {

			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			String runQuery = "{call dbo.usp_esg_logview_log_history_delivery_logs(?,?)}";
			cs = conn.prepareStatement(runQuery);
			cs.setLong(1, Long.parseLong(messageGUID));
			cs.setString(2, sdf.format(endDate));
			DatabaseLoggerUtils.logStoredProcedure(runQuery, new Object[] {
					Long.parseLong(messageGUID), sdf.format(endDate) }, log);

			ResultSet rs = cs.executeQuery();

			while (rs.next()) {
				LogHistoryDeliveryLogDTO deliveryLog = new LogHistoryDeliveryLogDTO();
				deliveryLog.setDateTime(rs.getTimestamp("date_time"));
				deliveryLog.setTransportTypeName(rs
						.getString("transport_type_name"));
				deliveryLog.setEsgEncryptedDelivery(rs
						.getString("esg_encrypted_delivery"));
				deliveryLog.setEsgDeliveryConnectionId(rs.getLong("esg_delivery_connection_id"));
				deliveryLog.setEsgDeliveryConnectionStatusId(rs.getInt("esg_connection_status_id"));
				deliveryLog.setDestinationIPAddress(rs
						.getString("destination_ip_address"));
				deliveryLog.setRecipientEmailAddress(rs
						.getString("recipient_email_address"));
				deliveryLog.setEsgDeliveryCode(rs.getInt("esg_delivery_code"));
                // The delivery code text is HTML-escaped before it is stored, so "<x>" becomes
                // "&lt;x&gt;".
                deliveryLog.setEsgDeliveryCodeInfo(
                		StringEscapeUtils.escapeHtml(rs.getString("esg_delivery_code_info")));
                deliveryLog.setEsgDeliveryStatus(rs
                        .getString("delivery_status"));
				if (deliveryLog.getDateTime() != null) {
					deliveryLog.setDateTimeStr(WebDateUtil
							.formatByLongPattern(deliveryLog.getDateTime()));
				}
				ret.add(deliveryLog);

			}
			
			
		} catch (Exception re) {
			log.error("find all failed", re);
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				cs = null;
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				conn = null;
			}
			if (s != null) {
				try {
					s.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				s = null;
			}
		}

		return ret;
	}

	
	/**
	 * Gives searchParams a fresh random uuid and stores the full filter set for it, with the end
	 * date passed through DateSplitUtil.addOneMinute, without running any search. The new uuid
	 * stays on searchParams. The caller can pass it to a method that reads by uuid without writing
	 * filters, such as exportLogViewDTO or a page-turning getLogViewDTO. Unlike the other
	 * builders, policy mode with an empty device-policy map stores no scope token and carries on.
	 * Errors post a context message and nothing is returned.
	 */
	public void addLogViewSearchParameters(LogViewSearchParamsDTO searchParams,
			UserContext context) {
		Connection conn = null;
		CallableStatement cs = null;
		Session s = null;
		try {
			s = (Session) getOutDbSessionFactory().openSession();
			conn = s.connection();
			long deviceID = 0;
			// Each call makes a new uuid, so the filters of an earlier call are never reused here.
			searchParams.setUuid(UUID.randomUUID());
			String uuid = searchParams.getUuid().toString();
			Date endDate = searchParams.getEndDate();
			endDate = DateSplitUtil.addOneMinute(endDate);
			addSearchParam(uuid, conn, LOG_VIEW_START_DATETIME, sdf
					.format(searchParams.getStartDate()),
					LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
			addSearchParam(uuid, conn, LOG_VIEW_END_DATETIME, sdf
					.format(endDate), LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
					LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);

			addMultipleFilter(uuid, conn, searchParams);

			// Address, mask and scope rules match getLogViewDTO's new-search path.
			if (searchParams.isSenders() && searchParams.isRecipients()
					&& searchParams.getEmails() != null
					&& !searchParams.getEmails().trim().equals("")) {
				String[] emailArray = searchParams.getEmails().split(";");
				Set<String> emails = new HashSet<String>();
				for (String email : emailArray) {
					email = email.trim();
					emails.add(email);
				}
				if (searchParams.getMatchCondition().equals("matchany")) {
					for (String email : emails) {
						addSearchParam(uuid, conn,
								LOG_VIEW_ADV_EMAIL_ADDRESS, email,
								LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				} else {
					for (String email : emails) {
						addSearchParam(uuid, conn,
								LOG_VIEW_ADV_EMAIL_ADDRESS, email,
								LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				}

			} else if (searchParams.isSenders()
					&& searchParams.getEmails() != null
					&& !searchParams.getEmails().trim().equals("")) {
				String[] emailArray = searchParams.getEmails().split(";");
				Set<String> emails = new HashSet<String>();
				for (String email : emailArray) {
					email = email.trim();
					emails.add(email);
				}
				if (searchParams.getMatchCondition().equals("matchany")) {
					for (String email : emails) {
						addSearchParam(uuid, conn, LOG_VIEW_ADV_SENDER,
								email, LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				} else {
					for (String email : emails) {
						addSearchParam(uuid, conn, LOG_VIEW_ADV_SENDER,
								email, LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				}

			} else if (searchParams.isRecipients()
					&& searchParams.getEmails() != null
					&& !searchParams.getEmails().trim().equals("")) {
				String[] emailArray = searchParams.getEmails().split(";");
				Set<String> emails = new HashSet<String>();
				for (String email : emailArray) {
					email = email.trim();
					emails.add(email);
				}
				if (searchParams.getMatchCondition().equals("matchany")) {
					for (String email : emails) {
						addSearchParam(uuid, conn,
								LOG_VIEW_ADV_RECIPIENT, email,
								LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				} else {
					for (String email : emails) {
						addSearchParam(uuid, conn,
								LOG_VIEW_ADV_RECIPIENT, email,
								LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
				}
			}

			int scanningResult = parseScanningResult(searchParams);
			if (scanningResult > 0) {
				addSearchParam(uuid, conn, LOG_VIEW_ADV_POLICY_TYPE,
						String.valueOf(scanningResult),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
			}
			int statusSearch = parseStatusSearchParam(searchParams);
			if (statusSearch > 0) {
				addSearchParam(uuid, conn,
						LOG_VIEW_ADV_DELIVERY_STATUS, String
								.valueOf(statusSearch),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
			}
			//direction:
			int directionSearch = parseDirection(searchParams);
			if (directionSearch > 0) {
				addSearchParam(uuid, conn, LOG_VIEW_ADV_DIRECTION, String
						.valueOf(directionSearch),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
			}

	        // The login user is preferred, with the admin on searchParams as the fallback, as in
	        // the search builders.
	        AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
	        if(admin == null)
	            admin = searchParams.getAdmin();
	        
	        int adminId = admin.getAdminId();
			int roleId = admin.getRoleId();
			RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, context);
			if (roleDTO != null) {
				PermissionDTO permission = roleDTO.getPermission();
				if (permission.getMessageLogType() != null
						&& !permission.getMessageLogType().equalsIgnoreCase(
								Constants.PERMISSION_TYPE_NONE)
						&& permission
								.getMessageLogType()
								.equalsIgnoreCase(
										Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {// select
					// policy
					// mode
					Map<String, List<String>> devicePolicies = roleToPolicyDAO
							.getGroupDevicePolicyList(context);
					// An empty or null map stores no scope token and does not stop the method; the
					// other builders return early here instead.
					if (devicePolicies != null && devicePolicies.size() > 0) {
						Set<String> devices = devicePolicies.keySet();
						if (devices != null && devices.size() > 0) {
							for (String device : devices) {
								List<String> policyList = devicePolicies
										.get(device);
								for (String policyName : policyList) {
									addDevicePolicyList(uuid, conn, adminId,
											roleId, device, policyName);
								}
							}
						}
					}
				} else {// select device mode
				    // The current ESG address supplies the device id, with searchParams' current
				    // device id as the fallback when it is null.
				    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
				    if (currentDeviceID == null)
				        currentDeviceID = searchParams.getCurrentDeviceId();
					addDevicePolicyList(uuid, conn, adminId, roleId, currentDeviceID, "");
				}
			}
		}  catch (org.hibernate.exception.JDBCConnectionException re) {
            log.error(re.getMessage(), re);
            context.addMessage("error_log_database_connection",
                    SeverityType.ERROR);
        } catch (GenericJDBCException re) {
            log.error(re.getMessage(), re);
            context.addMessage("error_log_database_connection",
                    SeverityType.ERROR);
        } catch (Exception re) {
        	log.error("find all failed", re);
            if (re.getMessage() != null
                    && !re
                            .getMessage()
                            .equalsIgnoreCase(
                                    "The executeQuery method must return a result set.")) {
                try {
                    context.addMessage("error_database_access_error",
                            SeverityType.ERROR);
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
            }
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
                cs = null;
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
                conn = null;
            }
            if (s != null) {
                try {
                    s.close();
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
                s = null;
            }
        }
	}
	
	

}
