/*
 * Looks up connection log records and stored message identifiers in the output database by calling
 * stored procedures over JDBC. Each public method opens its own Hibernate session from
 * getOutDbSessionFactory, takes its JDBC connection, runs its procedure, maps rows into DTOs, and
 * then closes statement, connection and session in a finally block. Searching is two-step:
 * addSearchParam stores filters on the server under the search's uuid, then the search or export
 * procedure reads pages of results for that same uuid. Export registers no filters itself and
 * passes only the uuid, so filters must already be stored under it. Failures are logged and, in
 * search and export, reported to the UserContext as message keys; callers get empty or partly
 * filled results instead of exceptions.
 */
package com.welrizo.esg.server.log.connectionlog.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewRecipientDetailsDTO;
import com.welrizo.esg.server.base.dao.BaseLogDAOImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.exception.JDBCConnectionException;

/**
 * Stateless apart from the shared logger and date formatters, so one instance can serve many
 * calls; every method takes its own session and connection.
 */
public class ConnectionLogDAOImpl extends BaseLogDAOImpl implements
		ConnectionLogDAO {

	private static final Logger log = Logger
			.getLogger(ConnectionLogDAOImpl.class);

	public ConnectionLogDAOImpl() {
	}

	/**
	 * Returns the VARCHAR output parameter of the deferral lookup for the given guid, or null if
	 * the procedure leaves it null or any step throws.
	 */
	public String getDefferedMessageID(String messageGUID,
			UserContext userContext) {
		Connection con = null;
		CallableStatement stmt = null;
		Session session = null;
		String ret = null;

		try {
			session = getOutDbSessionFactory().openSession();
			con = session.connection();

			String sql = "{call dbo.esg_deferral_get_message_id_by_guid(?,?)}";
			stmt = con.prepareCall(sql);
			stmt.setString(1, messageGUID);

			// The output parameter must be registered before execute; its value is read by index
			// after execute returns.
			stmt.registerOutParameter(2, java.sql.Types.VARCHAR);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.esg_deferral_get_message_id_by_guid(?)",
					new Object[] { "guid=" + messageGUID }, log);
			stmt.execute();
			String rs = stmt.getString(2);
			DatabaseLoggerUtils.logOutputParam(
					"dbo.esg_deferral_get_message_id_by_guid(?)",
					new Object[] { "returns=" + rs }, log);

			ret = rs;

		} catch (Exception re) {
			// Failures are swallowed here, so callers cannot tell a failed lookup from a guid with
			// no match; both give null.
			log.error(re.getMessage(), re);
		} finally {
			// Resources are released in reverse order of opening, each in its own try, so a
			// failing close still lets the later ones run.
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
			if (con != null){
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (session != null){
				try {
					session.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				session = null;
			}
		}

		return ret;
	}

	/**
	 * Returns a two-element array holding MessageId at index 0 and DeviceId at index 1; both stay
	 * null when no row matches or the call fails.
	 */
	public String[] getQuarantineMessageID(String messageGUID, String recipient,
			UserContext userContext) {
		Connection con = null;
		CallableStatement stmt = null;
		Session session = null;
		String[] ret = new String[2];

		try {
			session = getOutDbSessionFactory().openSession();
			con = session.connection();

			String sql = "{call dbo.esg_quarantine_get_message_id_by_guid(?,?)}";
			stmt = con.prepareCall(sql);
			stmt.setString(1, messageGUID);
			stmt.setString(2, recipient);

			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.esg_quarantine_get_message_id_by_guid(?,?)",
					new Object[] { "guid=" + messageGUID,
							"recipient=" + recipient }, log);

			ResultSet rs = stmt.executeQuery();

			// Each row overwrites the array, so if the procedure returns several rows only the
			// last one is kept.
			while (rs.next()) {
				ret[0] = rs.getString("MessageId");
				ret[1] = rs.getString("DeviceId");
			}

		} catch (Exception re) {
			log.error(re.getMessage(), re);
		} finally {
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
			if (con != null){
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (session != null){
				try {
					session.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				session = null;
			}
		}

		return ret;

	}

	/**
	 * Filter type codes sent as filter_param_type: 1 and 2 carry the search start and end
	 * timestamps, 14 carries a keyword searched across all fields.
	 */
	public static final int LOG_VIEW_START_DATETIME = 1;
	public static final int LOG_VIEW_END_DATETIME = 2;

	public static final int LOG_VIEW_KWD_ALL = 14;

	/**
	 * Relation codes sent as internal_relation and external_relation; date filters and
	 * single-field keywords use match-all with AND, the all-fields keyword uses match-any with OR.
	 */
	public static final int LOG_VIEW_INTERNAL_RALATION_MATCH_ALL = 1;
	public static final int LOG_VIEW_INTERNAL_RALATION_MATCH_ANY = 2;
	public static final int LOG_VIEW_EXTERNAL_RALATION_AND = 1;
	public static final int LOG_VIEW_EXTERNAL_RALATION_OR = 2;

	/**
	 * FastDateFormat is thread-safe, so this shared static instance can format the date filters
	 * from concurrent requests.
	 */
	public static final FastDateFormat sdf = FastDateFormat.getInstance(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat sdfTime = new SimpleDateFormat(
			"yyyy-MM-dd/HH:mm");

	/**
	 * Stores one filter row under uuid on the caller's connection, which it does not close. The
	 * wildcard is stripped from the value and its position is sent separately as filter_mode.
	 * RETURN_CODE 0 means success; 2 means the uuid already exists; 1, any other code, or no row
	 * at all raises an exception.
	 */
	private void addSearchParam(String uuid, Connection con, int paramType,
			String paramValue, int internalRelation, int externalRelation,
			long deviceID) throws Exception {
		CallableStatement stmt = null;

		try {
			String sql = "{call dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)}";
			stmt = con.prepareCall(sql);
			stmt.setString(1, uuid.toString());
			stmt.setInt(2, paramType);
			stmt.setString(3, StringToolKit.removeWildCard(paramValue));
			stmt.setInt(4, StringToolKit.getWildcardPosition(paramValue));
			stmt.setInt(5, internalRelation);
			stmt.setInt(6, externalRelation);
			stmt.setLong(7, deviceID);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_filter_set(?,?,?,?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"filter_param_type=" + paramType,
							"filter_str="
									+ StringToolKit.removeWildCard(paramValue),
							"filter_mode="
									+ StringToolKit
											.getWildcardPosition(paramValue),
							"internal_relation=" + internalRelation,
							"external_relation=" + externalRelation,
							"device_id=" + deviceID }, log);

			ResultSet rs = stmt.executeQuery();

			// The -1 sentinel survives only when the procedure returns no rows, which falls to the
			// final else and fails.
			int retValue = -1;
			while (rs.next()) {
				retValue = rs.getInt("RETURN_CODE");
			}

			if (retValue == 0) {
				// Query parameter added
			} else if (retValue == 1) {
				throw new Exception("Add query parameter failed");
			} else if (retValue == 2) {
				throw new Exception("Query session id (uuid) already exists");
			} else {
				throw new Exception("Add query parameter failed");
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// Rethrown after logging so getLogViewDTO stops before running the search with an
			// incomplete filter set.
			throw e;
		} finally {
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
		}
	}

	/**
	 * Returns one page of connection log rows. On a fresh search it first stores the date range
	 * and an optional keyword filter under the uuid; on page turning it reuses the filters already
	 * stored there and only fetches the requested page.
	 */
	public List<ConnectionLogDTO> getLogViewDTO(
			ConnectionLogSearchParamsDTO searchParams, UserContext userContext) {

		List<ConnectionLogDTO> ret = new ArrayList<ConnectionLogDTO>();
		Connection con = null;
		CallableStatement stmt = null;
		Session session = null;

		try {
			session = getOutDbSessionFactory().openSession();
			con = session.connection();

			String uuid = null;
			// Every filter added by this method is sent with device_id 0.
			long deviceID = 0;

			uuid = searchParams.getUuid().toString();

			if (!searchParams.isPageTurning()) {
				addSearchParam(uuid, con, LOG_VIEW_START_DATETIME, sdf
						.format(searchParams.getStartDate()),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				addSearchParam(uuid, con, LOG_VIEW_END_DATETIME, sdf
						.format(searchParams.getEndDate()),
						LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
						LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
				// Keyword type is either the literal "all" or a numeric filter type code as a
				// string; a non-numeric code makes parseInt throw, which the generic catch
				// reports. A null, empty or whitespace-only keyword adds no keyword filter.
				if (searchParams.getKeyWordType() != null) {
					if (!searchParams.getKeyWordType().equals("all")
							&& searchParams.getKeyWordValue() != null
							&& !searchParams.getKeyWordValue().trim().equals(
									"")) {
						// For example, keyword type "5" with a non-blank value stores a filter
						// with filter_param_type 5, match-all and AND.
						addSearchParam(uuid, con, Integer
								.parseInt(searchParams.getKeyWordType()),
								searchParams.getKeyWordValue(),
								LOG_VIEW_INTERNAL_RALATION_MATCH_ALL,
								LOG_VIEW_EXTERNAL_RALATION_AND, deviceID);
					}
					if (searchParams.getKeyWordType().equals("all")
							&& searchParams.getKeyWordValue() != null
							&& !searchParams.getKeyWordValue().trim().equals(
									"")) {
						addSearchParam(uuid, con, LOG_VIEW_KWD_ALL,
								searchParams.getKeyWordValue(),
								LOG_VIEW_INTERNAL_RALATION_MATCH_ANY,
								LOG_VIEW_EXTERNAL_RALATION_OR, deviceID);
					}
				}
			}

			int currPage = searchParams.getCurrentPage();
			int pageSize = searchParams.getRowsPerPage();

			// Out-of-range paging is clamped: rowsPerPage 0 becomes 25 and currentPage 0 becomes
			// 1.
			pageSize = (pageSize <= 0) ? 25 : pageSize;
			currPage = (currPage < 1) ? 1 : currPage;

			String runQuery = "{call dbo.usp_esg_logview_connection_search(?,?,?,?)}";
			stmt = con.prepareCall(runQuery);
			stmt.setString(1, uuid.toString());
			stmt.setInt(2, pageSize);
			// Start and end page are both the current page, so exactly one page is requested.
			stmt.setInt(3, currPage);
			stmt.setInt(4, currPage);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_connection_search(?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"start_page_num=" + currPage,
							"end_page_num=" + currPage }, log);

			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				ConnectionLogDTO logView = new ConnectionLogDTO();
				logView.setSenderIp(rs.getString("sender_ip"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logView.getDateTime()));
				logView.setNumberOfMessage(String.valueOf(rs
						.getInt("message_count")));
				// Only 1 counts as encrypted; any other value, including SQL NULL which getInt
				// reads as 0, gives "Not encrypted".
				int tls_status = rs.getInt("tls_status");
				if (tls_status == 1) {
					logView
							.setTlsStatus("Encrypted");
				} else {
					logView
							.setTlsStatus("Not encrypted");
				}
				int connection_type = rs.getInt("connection_type");
				logView.setConnectionType(parseConnectionType(connection_type));
				// A null or whitespace-only status_info is stored as null, so callers only need a
				// null check.
				if (rs.getString("status_info") != null
						&& !rs.getString("status_info").trim().equals("")) {
					logView.setStatus_info(rs.getString("status_info"));
				} else {
					logView.setStatus_info(null);
				}
				// total_num is copied from each row onto its own DTO rather than returned
				// separately.
				logView.setTotalNum(rs.getInt("total_num"));

				ret.add(logView);
			}

		} catch (JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			userContext.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			userContext.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error(re.getMessage(), re);
			// No user message is added when the exception message is null, such as a
			// NullPointerException from a missing uuid or date, or when it is the "must return a
			// result set" error; the braceless if governs the whole try block below.
			if (re.getMessage() != null
					&& !re.getMessage().equalsIgnoreCase(
							"The executeQuery method must return a result set."))
				try {
					userContext.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
		} finally {
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
			if (con != null){
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (session != null){
				try {
					session.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				session = null;
			}
		}

		return ret;
	}

	/**
	 * 0 maps to "Accepted" and every other value to "Blocked"; the initial value is overwritten on
	 * both paths.
	 */
	private String parseConnectionType(int i) {
		String ret = "Accepted";
		if (i == 0) {
			ret = "Accepted";
		} else {
			ret = "Blocked";
		}
		return ret;
	}

	/**
	 * Exports the rows for a page range of an existing search, read under the stored uuid. The
	 * range selection runs before the try block, so a null pageRange or a non-numeric pageFrom or
	 * pageTo throws to the caller instead of being logged.
	 */
	public List<ConnectionLogDTO> exportLogViewDTO(
			ConnectionLogSearchParamsDTO searchParams, UserContext userContext) {

		List<ConnectionLogDTO> ret = new ArrayList<ConnectionLogDTO>();
		int startPage = 0;
		int endPage = 0;
		int pageSize = searchParams.getRowsPerPage();
		pageSize = (pageSize <= 0) ? 25 : pageSize;

		// "all" spans 1 to totalPage, "currentPage" a single page, and "pages" the user's bounds;
		// e.g. "pages" with "3" and "5" at page size 25 requests pages 3 to 5. Any other value
		// leaves both at 0.
		if (searchParams.getPageRange().equals("all")) {
			startPage = 1;
			endPage = searchParams.getTotalPage();
		} else if (searchParams.getPageRange().equals("currentPage")) {
			startPage = searchParams.getCurrentPage();
			endPage = searchParams.getCurrentPage();
		} else if (searchParams.getPageRange().equals("pages")) {
			startPage = Integer.parseInt(searchParams.getPageFrom());
			endPage = Integer.parseInt(searchParams.getPageTo());
		}

		// Bounds at or below zero become 1, so an unknown range or a totalPage of 0 exports just
		// the first page.
		startPage = startPage <= 0 ? 1 : startPage;
		endPage = endPage <= 0 ? 1 : endPage;

		Connection con = null;
		CallableStatement stmt = null;
		Session session = null;

		try {
			session = getOutDbSessionFactory().openSession();
			con = session.connection();
			String uuid = searchParams.getUuid().toString();

			String runQuery = "{call dbo.usp_esg_logview_export_connection(?,?,?,?)}";
			stmt = con.prepareCall(runQuery);
			stmt.setString(1, uuid.toString());
			stmt.setInt(2, pageSize);
			stmt.setInt(3, startPage);
			stmt.setInt(4, endPage);
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_export_connection(?,?,?,?)",
					new Object[] { "lv_uid=" + uuid.toString(),
							"page_size=" + pageSize,
							"start_page_num=" + startPage,
							"end_page_num=" + endPage }, log);

			ResultSet rs = stmt.executeQuery();

			// Unlike the search, export rows leave status_info and totalNum unset.
			while (rs.next()) {
				ConnectionLogDTO logView = new ConnectionLogDTO();
				logView.setSenderIp(rs.getString("sender_ip"));
				logView.setDateTime(rs.getTimestamp("date_time"));
				logView.setDateTimeStr(WebDateUtil
						.formatByLongPattern(logView.getDateTime()));
				logView.setNumberOfMessage(String.valueOf(rs
						.getInt("message_count")));
				int tls_status = rs.getInt("tls_status");
				if (tls_status == 1) {
					logView
							.setTlsStatus("Encrypted");
				} else {
					logView
							.setTlsStatus("Not encrypted");
				}
				int connection_type = rs.getInt("connection_type");
				logView.setConnectionType(parseConnectionType(connection_type));
				ret.add(logView);
			}

		} catch (JDBCConnectionException re) {
			log.error(re.getMessage(), re);
			userContext.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (GenericJDBCException re) {
			log.error(re.getMessage(), re);
			userContext.addMessage("error_log_database_connection",
					SeverityType.ERROR);
		} catch (Exception re) {
			log.error(re.getMessage(), re);
			if (re.getMessage() != null
					&& !re.getMessage().equalsIgnoreCase(
							"The executeQuery method must return a result set."))
				try {
					userContext.addMessage("error_database_access_error",
							SeverityType.ERROR);
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
		} finally {
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
			if (con != null){
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (session != null){
				try {
					session.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				session = null;
			}
		}

		return ret;
	}

	/**
	 * Loads the recipient details of one message within the search's date range and returns a DTO
	 * where only the recipient list is filled. Any failure, including a non-numeric messageID, is
	 * logged and yields a DTO whose recipients were never set; no UserContext message is added.
	 */
	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID,
			ConnectionLogSearchParamsDTO logSearchParams,
			UserContext userContext) {
		LogViewDetailsDTO ret = new LogViewDetailsDTO();

		Connection con = null;
		PreparedStatement stmt = null;
		Session session = null;

		try {
			session = getOutDbSessionFactory().openSession();
			con = session.connection();

			String runQuery = "{call dbo.usp_esg_logview_get_detail_message(?,?,?)}";
			// The call escape syntax is run through a plain PreparedStatement here, since the
			// procedure has only input parameters and returns rows.
			stmt = con.prepareStatement(runQuery);
			stmt.setLong(1, Long.parseLong(messageID));
			stmt.setString(2, sdf.format(logSearchParams.getStartDate()));
			stmt.setString(3, sdf.format(logSearchParams.getEndDate()));
			DatabaseLoggerUtils.logStoredProcedure(
					"dbo.usp_esg_logview_get_detail_message(?,?,?)",
					new Object[] { "message_id=" + Long.parseLong(messageID),
							"start_date="
									+ sdf.format(logSearchParams.getStartDate()),
							"" + sdf.format(logSearchParams.getEndDate()) },
					log);

			ResultSet rs = stmt.executeQuery();

			List<LogViewRecipientDetailsDTO> logViewRecipients = new ArrayList<LogViewRecipientDetailsDTO>();

			// One recipient DTO per result row, in the order the procedure returns them.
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
				logViewRecipients.add(logView);
			}

			// Set only after every row has been read, so a failure partway through leaves the list
			// unset rather than partial.
			ret.setRecipients(logViewRecipients);

		} catch (Exception re) {
			log.error("find all failed", re);
		} finally {
			if (stmt != null){
				try {
					stmt.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				stmt = null;
			}
			if (con != null){
				try {
					con.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				con = null;
			}
			if (session != null){
				try {
					session.close();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				}
				session = null;
			}
		}

		return ret;
	}
}
