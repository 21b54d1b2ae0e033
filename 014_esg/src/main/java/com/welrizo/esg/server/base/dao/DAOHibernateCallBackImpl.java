package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.log.database.dto.PartitionDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessagesDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.log.message.dao.MessagesDAOImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.database.dto.ErrLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.RecipientsDTO;
import com.welrizo.esg.common.log.message.dto.ThreatScopeReportDTO;
import com.welrizo.esg.server.delegatedAdmin.dao.AdminRoleDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.DateUtil;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import org.hibernate.SQLQuery;
import org.hibernate.Transaction;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.exception.JDBCConnectionException;

public class DAOHibernateCallBackImpl implements HibernateCallback {
	/**
	 * Shared by every method for error and info output, and also handed to DatabaseLoggerUtils,
	 * which records statements, procedure parameters and output values.
	 */
	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
	
	/**
	 * Raw statement for queryExec and updateExec. doInHibernate does nothing unless it is
	 * non-empty, even for procedure actions that never read it. getRowNumExec passes it as a
	 * procedure argument. The partition and error-log queries overwrite it with their own
	 * statement, so after such a call it no longer holds what the caller set.
	 */
	private String sql;
	/**
	 * Action name, compared case-insensitively in doInHibernate; an unmatched non-empty value runs
	 * sql as a native query through queryExec.
	 */
	private String actionType;
	/**
	 * When set, queryExec maps each row of the raw query to this Hibernate entity; when null, rows
	 * come back unmapped.
	 */
	private Class entityClass = null;
	/**
	 * Zero-based offset of the first row for queryExec. The default -1 turns paging off, and
	 * paging is applied only when this is at least 0 and numberOfRows is positive.
	 */
	private int firstRow = -1;
	/**
	 * Page size for queryExec, and also the TOP count spliced into queryLogDBErrorLogActivity,
	 * where the default 0 yields no rows at all.
	 */
	private int numberOfRows = 0;
	/**
	 * Message id given as the first argument of the Get_Besides_Message_Id call in getRowNumExec;
	 * no other method reads it.
	 */
	private int currMessageId = 0;
	/**
	 * Main input, whose expected type depends on the action. It is a MessageSearchParamsDTO for
	 * message searches and a LogSearchParamsDTO for console audit. It is a List of PartitionDTO
	 * for createView, a String for deletePartition, markMessageAsPemRead and
	 * getMessageRecordListByMessageId, a Long for record lookups, and a MessageDTO for
	 * getMessageIsExisted. A value of another type fails the cast where it is read.
	 */
	private Object paramObj = null;
	/**
	 * Secondary input, depending on the action: a decimal message id string for the besides
	 * lookups, a messageId:recipientId string for the PEM variant, a recipient address, a
	 * BigDecimal transaction id, or a comma list of transaction ids for
	 * getMessageRecordListByMessageId.
	 */
	private Object paramObj1 = null;
	
	/**
	 * May return null, in which case addErrorMessage drops error codes and failures are only
	 * logged.
	 */
	public MessagesDAOImpl getMessagesDaoImpl() {
		return messagesDaoImpl;
	}

	public void setMessagesDaoImpl(MessagesDAOImpl messagesDaoImpl) {
		this.messagesDaoImpl = messagesDaoImpl;
	}

	/**
	 * Reads the role and permission of the logged-in admin before each non-page-turning search, to
	 * choose which device/policy entries get registered.
	 */
	private RoleDAO roleDAO;
	/**
	 * Source of the full device list that getDeviceNameByDeviceId scans on every single lookup.
	 */
	private DeviceDAO deviceDAO;
	/**
	 * Receives error codes from addErrorMessage; left null, no codes are recorded anywhere.
	 */
	private MessagesDAOImpl messagesDaoImpl = null;
	/**
	 * Supplies the map from device id to policy names whose pairs are registered for admins
	 * limited to specific quarantines.
	 */
	private RoleToPolicyDAO roleToPolicyDAO;

	
	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public RoleToPolicyDAO getRoleToPolicyDAO() {
		return roleToPolicyDAO;
	}

	public void setRoleToPolicyDAO(RoleToPolicyDAO roleToPolicyDAO) {
		this.roleToPolicyDAO = roleToPolicyDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}
	
	public Object getParamObj1() {
		return paramObj1;
	}
	public void setParamObj1(Object paramObj1) {
		this.paramObj1 = paramObj1;
	}
	public Object getParamObj() {
		return paramObj;
	}
	public void setParamObj(Object paramObj) {
		this.paramObj = paramObj;
	}
	public int getCurrMessageId() {
		return currMessageId;
	}
	
	public void setCurrMessageId(int currMessageId) {
		this.currMessageId = currMessageId;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(int numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public Class getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class entityClass) {
		this.entityClass = entityClass;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
	
	/**
	 * Restores the defaults before a new action. sql becomes empty, so doInHibernate returns null
	 * until sql is set again. The four DAO references are left as wired.
	 */
	public void resetParams() {
		sql = "";
		actionType = "";
		entityClass = null;
		firstRow = -1;
		numberOfRows = 0;
		paramObj = null;
		paramObj1 = null;
		currMessageId = 0;
	}

	
	/**
	 * Looks up a device's display name by scanning the list from DeviceDAO.getAllDevice. The first
	 * device whose id equals deviceId wins, and "" comes back when the list is empty or nothing
	 * matches. Row-mapping methods call this once per row, so a page of 50 rows calls getAllDevice
	 * 50 times.
	 */
	private String getDeviceNameByDeviceId(String deviceId) {
		String ret = "";
		List<DeviceDTO> dtoList = getDeviceDAO().getAllDevice(false, null);
		if(dtoList != null && dtoList.size() > 0) {
			int size = dtoList.size();
			for(int i = 0; i < size; i++) {
				DeviceDTO dto = dtoList.get(i);
				if(dto.getDeviceId().equals(deviceId)) {
					ret = dto.getName();
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Uses the envelope-sender setting, so "sender" maps to 1. All non-PEM searches reach the code
	 * map through this overload.
	 */
	private int getMessageSearchById(String searchColumn) {
		return getMessageSearchById(searchColumn, com.welrizo.esg.constants.Constants.PEM_SENDER_ENVELOPE);
	}
	/**
	 * Maps a search column name, ignoring case, to the numeric search_by code passed to the
	 * quarantine procedures; a null or unknown name gives 10. The code for "sender" depends on
	 * pemSender: envelope gives 1, from-header gives 8, and any other option leaves 10. For
	 * example "Subject" gives 3 and "id" gives 7.
	 */
	private int getMessageSearchById(String searchColumn, int pemSender) {
		int ret = 10;
		if("sender".equalsIgnoreCase(searchColumn)) {
			if(pemSender == com.welrizo.esg.constants.Constants.PEM_SENDER_ENVELOPE) {
				ret = 1;
			}else if(pemSender == com.welrizo.esg.constants.Constants.PEM_SENDER_FROM) {
				ret = 8;
			}
		}else if("address".equalsIgnoreCase(searchColumn)) {
			ret = 2;
		}else if("subject".equalsIgnoreCase(searchColumn)) {
			ret = 3;
		}else if("filter".equalsIgnoreCase(searchColumn)) {
			ret = 4;
		}else if("deviceIp".equalsIgnoreCase(searchColumn)) {
			ret = 5;
		}else if("queue".equalsIgnoreCase(searchColumn)) {
			ret = 6;
		}else if("id".equalsIgnoreCase(searchColumn)) {
			ret = 7;
		}
		return ret;
	}
	
	/**
	 * Deferral variant of the search code map. Here "deviceIp" is 4 and "messageType" is 5,
	 * "filter" and "queue" are not recognised, and anything unmatched, null included, gives 10.
	 */
	private int getDeferralMessageSearchById(String searchColumn) {
		int ret = 10;
		if("sender".equalsIgnoreCase(searchColumn)) {
			ret = 1;
		}else if("address".equalsIgnoreCase(searchColumn)) {
			ret = 2;
		}else if("subject".equalsIgnoreCase(searchColumn)) {
			ret = 3;
		}else if("deviceIp".equalsIgnoreCase(searchColumn)) {
			ret = 4;
		}else if("messageType".equalsIgnoreCase(searchColumn)) {
			ret = 5;
		}else if("id".equalsIgnoreCase(searchColumn)) {
			ret = 7;
		}
		return ret;
	}
	
	/**
	 * Maps the sort field name to the order_by code. Null or unknown names fall back to 5, the
	 * same code that "receivedDate" maps to.
	 */
	private int getMessageOrderById(String searchColumn) {
		int ret = 5;
		if("sender".equalsIgnoreCase(searchColumn)) {
			ret = 2;
		}else if("subject".equalsIgnoreCase(searchColumn)) {
			ret = 3;
		}else if("size".equalsIgnoreCase(searchColumn)) {
			ret = 4;
		}else if("receivedDate".equalsIgnoreCase(searchColumn)) {
			ret = 5;
		}else if("filter".equalsIgnoreCase(searchColumn)) {
			ret = 6;
		}
		return ret;
	}
	
	/**
	 * Converts the sort direction into the order flag the procedures take: descending is 0 and
	 * ascending is 1.
	 */
	private int getOrderId(boolean desc) {
		int ret = 1;
		if(desc) {
			ret = 0;
		}
		return ret;
	}
	private String getConsoleDateStr(Date date) {
		StringBuffer sb = new StringBuffer();
		
		return sb.toString();
	}
	/**
	 * Entry point called by the Hibernate template with an open session. It returns the chosen
	 * helper's result, or null for the write actions and whenever sql is empty.
	 */
	public Object doInHibernate(Session session) throws HibernateException, SQLException {
		// Every action needs a non-empty sql here, including the stored-procedure actions that
		// ignore it. With sql null or empty nothing runs and null is returned.
		if(sql != null && sql.length() > 0) {
			if("update".equalsIgnoreCase(actionType)) {
				// Runs sql as a write in its own transaction. Failures are logged and reported but
				// not thrown, and the caller gets null either way.
				updateExec(session);
			}else if("getMessageRowNum".equalsIgnoreCase(actionType)) {
				// Returns the row number as a String, or "-1" when the call fails.
				return getRowNumExec(session);
			}else if("queryLogDBRollOverOptions".equalsIgnoreCase(actionType)) {
				return queryLogDBRollOverOptions(session);
			}else if("queryLogMaintSettings".equalsIgnoreCase(actionType)) {
				return queryLogMaintSettings(session);
			}else if("queryLogDBPartitionCreation".equalsIgnoreCase(actionType)) {
				return queryLogDBPartitionCreation(session);
			}else if("queryLogDBPartitionInfo".equalsIgnoreCase(actionType)) {
				return queryLogDBPartitionInfo(session);
			}else if("queryLogDBErrorLogActivity".equalsIgnoreCase(actionType)) {
				return queryLogDBErrorLogActivity(session);
			}else if("createView".equalsIgnoreCase(actionType)) {
				// createView and deletePartition update the PARTITIONS table and fall through to
				// the final null.
				createView(session);
			}else if("deletePartition".equalsIgnoreCase(actionType)) {
				deletePartition(session);
			}else if("updateLogDB".equalsIgnoreCase(actionType)) {
				updateExec(session);
			}else if(Constants.GET_MESSAGE_COUNT_FOR_PEM_ACTION.equalsIgnoreCase(actionType)) {
				// Returns a boxed int, unlike the plain count action below, which returns a
				// one-element List.
				return getMessageCountForPEM(session);
			}else if(Constants.GET_MESSAGE_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				// The queue in the search params picks the procedure: "allMail" uses the per-user
				// variant keyed by eipId, and anything else uses the queue-name variant. A
				// paramObj of another type fails this cast here, outside any helper's catch, so
				// the exception reaches the template.
				MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
				if("allMail".equalsIgnoreCase(searchParams.getQueue())) {
					return getAllQueueMessageCount(session);
				}else {
					return getMessageCount(session);
				}
			}else if(Constants.GET_MESSAGE_LIST_FOR_PEM_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageListForPEM(session);
			}else if(Constants.GET_MESSAGE_IS_EXISTED.equalsIgnoreCase(actionType)) {
				// Yields TRUE, FALSE, or null when the check itself fails.
				return getMessageIsExisted(session);
			}else if(Constants.GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION.equalsIgnoreCase(actionType)) {
				// Yields a two-element array of sender and space-separated recipients, or null.
				return getMessageSenderAndRecipientsForWSM(session);
			}else if(Constants.GET_MESSAGE_LIST_ACTION.equalsIgnoreCase(actionType)) {
				MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
				if("allMail".equalsIgnoreCase(searchParams.getQueue())) {
					// Yields a flat list of message id, transaction id and device id per row,
					// followed by the total count.
					return getAllQueueMessageList(session);
				}else if("secure-encryption".equalsIgnoreCase(searchParams.getQueue())) {
					// result holds the total count followed by the page of messages
					List<MessagesDTO> list = new ArrayList<MessagesDTO>();
					List<Object> ret = new ArrayList<Object>();
					Long totalCount = getEncryptedMessageList(session, list);
					ret.add(totalCount);
					ret.add(list);
					return ret;
				}else {
					// Yields message ids followed by the total count as the last Long.
					return getMessageList(session);
				}
			}else if(Constants.GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageRecordListByMessageId(session);
			}else if(Constants.GET_MESSAGE_RECORD_BY_RECIPIENT_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageRecordListByRecipientId(session);
			}else if(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getRecipientRecordListByMessageId(session);
			}else if(Constants.GET_DEFERRAL_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getDeferralMessageRecordListByMessageId(session);
			}else if(Constants.GET_RECIPIENT_RECORD_BY_MESSAGE_ID_AND_RECIPIENT_ADDRESS.equalsIgnoreCase(actionType)) {
				return getRecipientsRecordByMessageIdAndRecipientAddress(session);
			}else if(Constants.GET_RECIPIENT_RECORD_BY_RECIPIENT_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getRecipientRecordByRecipientId(session);
			}else if(Constants.GET_BESIDES_DEFERRAL_MESSAGE_ID_ACTION.equalsIgnoreCase(actionType)) {
				return getBesidesDeferralMessageId(session);
			}else if(Constants.GET_BESIDES_MESSAGE_ID_FOR_PEM_ACTION.equalsIgnoreCase(actionType)) {
				return getBesidesMessageIdForPEM(session);
			}else if(Constants.GET_BESIDES_MESSAGE_ID_ACTION.equalsIgnoreCase(actionType)) {
				MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
				if("allMail".equalsIgnoreCase(searchParams.getQueue())) {
					return getAllQueueBesidesMessageId(session);
				}else {
					return getBesidesMessageId(session);
				}
			}else if(Constants.GET_MESSAGE_SIZE_ACTION.equalsIgnoreCase(actionType)) {
				// getMessageSize ignores the uuid and the admin filter, so it behaves the same on
				// every page.
				return getMessageSize(session);
			}else if(Constants.MARK_MESSAGE_AS_PEM_READ_ACTION.equalsIgnoreCase(actionType)) {
				// Write action; null is returned through the final return.
				markMessageAsPemRead(session);
			}else if(Constants.GET_DEFERRAL_MESSAGE_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				return getDeferralMessageCount(session);
			}else if(Constants.GET_DEFERRAL_MESSAGE_LIST_ACTION.equalsIgnoreCase(actionType)) {
				// This action yields only the message ids of the deferral page, as Longs.
				return getDeferralMessageIdList(session);
			}else if(Constants.GET_CONSOLE_AUDIT_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				return getConsoleAuditCount(session);
			}else if(Constants.GET_CONSOLE_AUDIT_LIST_ACTION.equalsIgnoreCase(actionType)) {
				return getConsoleAuditList(session);
			}else if(Constants.EXPORT_CONSOLE_AUDIT_LIST_ACTION.equalsIgnoreCase(actionType)) {
				return exportConsoleAuditList(session);
			}else{
				// Any other action runs sql as a native query, using the entityClass and paging
				// fields.
				return queryExec(session);
			}
		}
		return null;
	}
	
	/**
	 * Marks one partition row as deleted and archive-offline, using the name held in paramObj; a
	 * null or empty name runs nothing. The two updates go through updateExec one after the other,
	 * each in its own transaction, so the first can be committed even if the second fails.
	 */
	private void deletePartition(Session session) {
		String deletePartitionName = "";
		if(paramObj != null) {
			deletePartitionName = (String)paramObj;
		}
		// Built only for the error log, from the unescaped name; it is never executed.
		StringBuffer sqlErrorLogBuf = new StringBuffer();
		sqlErrorLogBuf.append("UPDATE PARTITIONS SET DELETED = 1 WHERE DB_NAME = '");
		sqlErrorLogBuf.append(deletePartitionName + "' , ");
		sqlErrorLogBuf.append("UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '");
		sqlErrorLogBuf.append(deletePartitionName + "'");
		try {
			if(!"".equals(deletePartitionName)) {
				// quotes are doubled so the name stays inside the SQL string literal
				String escapedName = deletePartitionName.replace("'", "''");
				String tmpSql = "UPDATE PARTITIONS SET DELETED = 1 WHERE DB_NAME = '" + 
				escapedName + "'";
				DatabaseLoggerUtils.logSQL(tmpSql, logger);
				updateExec(session, tmpSql);
				tmpSql = "UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '" + 
				escapedName + "'";
				DatabaseLoggerUtils.logSQL(tmpSql, logger);
				updateExec(session, tmpSql);

			}
		}catch(Exception ex) {			
			// updateExec catches and reports its own failures, so this catch sees only errors
			// raised while building or logging the statements, and it only logs them.
			logger.error("sql = " + sqlErrorLogBuf.toString() + " , deletePartition() = " + ex.getMessage(), ex);
		}
	}

	/**
	 * Syncs the archive-offline flag of each partition with the enable switch in the PartitionDTO
	 * list from paramObj. An enabled name gets flag 0 only if the partition query also returns it;
	 * a disabled name gets flag 1 unconditionally. Example: A enabled, B disabled and C enabled,
	 * with the query returning A and B. A is set to 0, B to 1, and C is left unchanged.
	 */
	private void createView(Session session) {
		List<PartitionDTO> list = null;
		List<String> enabledPartNameList = new ArrayList<String>();
		List<String> disabledPartNameList = new ArrayList<String>();
		// Keeps only the last disabled name seen; it appears solely in the error log text.
		String disabledPartNameForLog = "";
		if(paramObj != null) {
			list = (List<PartitionDTO>)paramObj;
			int size = list.size();
			for(int i = 0; i < size; i++) {
				PartitionDTO tmpDto = list.get(i);
				if(tmpDto.isEnable()) {
					enabledPartNameList.add(tmpDto.getPartitionName());
				}else {
					disabledPartNameList.add(tmpDto.getPartitionName());
					disabledPartNameForLog = tmpDto.getPartitionName();
				}
			}
		}
		// Error log text describing the three statement shapes; it is never executed.
		StringBuffer errorLogSql = new StringBuffer();
		errorLogSql.append("sql1 = ");
		errorLogSql.append("select name, deleted, offline, partition_id from dbo.udf_admin_partition_db_get_info() where deleted != 1 order by partition_id");
		errorLogSql.append(" , ");
		errorLogSql.append("sql2 = ");
		errorLogSql.append("UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 0 WHERE DB_NAME = 'select name from sql1'");
		errorLogSql.append(" , ");
		errorLogSql.append("sql3 = ");
		errorLogSql.append(" ");
		errorLogSql.append("UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '");
		errorLogSql.append(" ");
		errorLogSql.append(disabledPartNameForLog);
		errorLogSql.append("' ");
		PreparedStatement cstmt = null;
		
		
		try {
			Connection con = session.connection();
			// This local shadows the sql field, so the field keeps whatever the caller set.
			String sql = "select name, deleted, offline, partition_id from dbo.udf_admin_partition_db_get_info() where deleted != 1 order by partition_id";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt = con.prepareStatement(sql);
			ResultSet resultSet = cstmt.executeQuery();
			int enableSize = 0;
			// Query rows are matched only against the enabled names; disabled names are handled
			// after the loop.
			while(resultSet.next()) {
				String name = resultSet.getString(1);
				resultSet.getInt(2);
				resultSet.getInt(3);
				// For each partition row the enabled list is searched linearly, and the break
				// limits it to at most one update per row.
				enableSize = enabledPartNameList.size();
				for(int j = 0; j < enableSize; j++) {
					String enablePartName = enabledPartNameList.get(j);
					if(name.equals(enablePartName)) {
						String tmpSql = "UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 0 WHERE DB_NAME = '" + name.replace("'", "''") +
						"'";
						DatabaseLoggerUtils.logSQL(tmpSql, logger);
						updateExec(session, tmpSql);
						break;						
					}
				}
			}
			// Disabled names are set to flag 1 whether or not the query returned them. A null name
			// is concatenated as the text null inside the quotes.
			int disabledSize = disabledPartNameList.size();
			for(int k = 0; k < disabledSize; k++) {
				String disabledPartName = disabledPartNameList.get(k);
				String escapedName = disabledPartName == null ? null : disabledPartName.replace("'", "''");
				String tmpSql = "UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '" + escapedName +
				"'";
				DatabaseLoggerUtils.logSQL(tmpSql, logger);
				updateExec(session, tmpSql);

			}
		}catch(Exception ex) {			
			// Only logged; unlike the update helpers, this catch sends no error code to
			// messagesDaoImpl.
			logger.error("sql = " + errorLogSql + " ,  createView() = " + ex.getMessage(), ex);
		}finally {
			GenericObjectCloseUtil.close(cstmt);
		}
	}
	
	// Returns id, size, period, period count and full URL flag as strings, or "exception" on failure.
	private List<String> queryLogDBRollOverOptions(Session session) {
		// Runs the caller's sql with no bound parameters and reads only the first row. Without a
		// row the list is ["-1","-1","","-1","-1"]. With a row (3, 500, "day", 7, 1) it is
		// ["3","500","day","7","1"], and a null period becomes "null".
		List<String> ret = new ArrayList<String>();
		PreparedStatement cstmt = null;
		try {
			Connection con = session.connection();
			cstmt = con.prepareStatement(sql);
			DatabaseLoggerUtils.logSQL(sql, logger);
			ResultSet resultSet = cstmt.executeQuery();			
			int id = -1, size = -1, periodCount = -1, fullUrl = -1;
			String period = "";
			if(resultSet.next())
			{				
				id = resultSet.getInt(1);
				size = resultSet.getInt(2);				
				period = resultSet.getString(3);
				periodCount = resultSet.getInt(4);
				fullUrl = resultSet.getInt(5);
			}
			ret.add(String.valueOf(id));
			ret.add(String.valueOf(size));
			ret.add(String.valueOf(period));
			ret.add(String.valueOf(periodCount));						
			ret.add(String.valueOf(fullUrl));
		} 
		catch (Exception ex) 
		{
			logger.error("sql = "+ sql + " , queryLogDBRollOverOptions() = " + ex.getMessage(), ex);
			// A failure happens before any of the five adds, so the list then holds this single
			// marker instead of five values.
			ret.add("exception");
		} finally {
			GenericObjectCloseUtil.close(cstmt);
			// Returning from finally also discards any exception or error that escapes the catch,
			// so this method never throws.
			return ret;
		}
	}


	
	/*******************************************************************************
	 *  callback functions for each method are defined here
	 *******************************************************************************/
	
	
	private List<String> queryLogMaintSettings(Session session)
	{
		// Reads the maintenance start time and five task rows into one positional list of strings.
		// The list holds hour and minute, then status and reference_info for tasks 8, 2, 5, 7 and
		// 6 in that order: twelve entries in all. A query that returns no row adds nothing, so
		// every later pair moves forward by two positions.
		List<String> ret = new ArrayList<String>();
		// Collects all six statements only for the error log.
		StringBuffer sqlBuf = new StringBuffer();
		String sqlError = "select dbadmin_start_time from dbo.udf_admin_db_setup_get_maintenance_info()";
		sqlBuf.append("sql1 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(8)";
		sqlBuf.append(" , sql2 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(2)";
		sqlBuf.append(" , sql3 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(5)";
		sqlBuf.append(" , sql4 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(7)";
		sqlBuf.append(" , sql5 = " + sqlError);
		sqlError = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(6)";
		sqlBuf.append(" , sql6 = " + sqlError);
		PreparedStatement cstmt_1 = null;
		PreparedStatement cstmt_2 = null;
		PreparedStatement cstmt_3 = null;
		PreparedStatement cstmt_4 = null;
		PreparedStatement cstmt_5 = null;
		PreparedStatement cstmt_6 = null;
		try
		{
			Connection con = session.connection();
			// This local shadows the sql field, which this method leaves untouched.
			String sql = "select dbadmin_start_time from dbo.udf_admin_db_setup_get_maintenance_info()";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_1      = con.prepareStatement(sql);
			ResultSet resultSet = cstmt_1.executeQuery();
			if (resultSet.next())
			{
				// start time is stored as "HHmm"
				String startTime = resultSet.getString(1);
				// A start time of "0230" yields "02" and "30". A value shorter than four
				// characters throws here; the catch logs it, the remaining queries never run, and
				// the returned list is empty.
				String hour  = startTime.substring(0, 2);
				String min   = startTime.substring(2, 4);
				ret.add(hour);
				ret.add(min);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(8)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_2      = con.prepareStatement(sql);
			resultSet = cstmt_2.executeQuery();
			if (resultSet.next())
			{
				// Column 2 is read as the task status and column 4 as its reference_info, both as
				// strings; each task query below reads the same pair.
				String autoDelPartChecked = resultSet.getString(2);
				String autoPartDeldaysVal = resultSet.getString(4);
				ret.add(autoDelPartChecked);
				ret.add(autoPartDeldaysVal);
			}			
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(2)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_3      = con.prepareStatement(sql);
			resultSet = cstmt_3.executeQuery();
			if (resultSet.next())
			{
				String reindexChecked = resultSet.getString(2);
				String reindexVal     = resultSet.getString(4);
				ret.add(reindexChecked);
				ret.add(reindexVal);				
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(5)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_4      = con.prepareStatement(sql);
			resultSet = cstmt_4.executeQuery();
			if (resultSet.next())
			{
				String delfailedChecked = resultSet.getString(2);
				String delfailedVal     = resultSet.getString(4);
				ret.add(delfailedChecked);
				ret.add(delfailedVal);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(7)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_5      = con.prepareStatement(sql);
			resultSet = cstmt_5.executeQuery();
			if (resultSet.next())
			{
				String procFailedChecked = resultSet.getString(2);
				String procFailedVal     = resultSet.getString(4);
				ret.add(procFailedChecked);
				ret.add(procFailedVal);
			}
			sql = "select task_id, task_status_id, name, reference_info from dbo.udf_admin_tasks_get_info(6)";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt_6      = con.prepareStatement(sql);
			resultSet = cstmt_6.executeQuery();
			if (resultSet.next())
			{
				String delLogChecked = resultSet.getString(2);
				String delLogVal     = resultSet.getString(4);
				ret.add(delLogChecked);
				ret.add(delLogVal);
			}
		}
		catch (Exception ex)
		{
			// Pairs added before a failure are kept, so a failure midway returns a short list; no
			// error code is reported.
			logger.error("sql = " + sqlBuf.toString() + " ,  queryLogMaintSettings() = " + ex.getMessage(), ex);
		}
		finally
		{
			// Statements that were never prepared are still null when passed here.
			GenericObjectCloseUtil.close(cstmt_1);
			GenericObjectCloseUtil.close(cstmt_2);
			GenericObjectCloseUtil.close(cstmt_3);
			GenericObjectCloseUtil.close(cstmt_4);
			GenericObjectCloseUtil.close(cstmt_5);
			GenericObjectCloseUtil.close(cstmt_6);
		}
		
		return ret;
	}
	
	
	
	/**
	 * Returns the partition-creation settings as seven strings: catalog name, data location, data
	 * initial size, data growth, log location, log initial size and log growth. Null locations
	 * become "". Without a row the list is ["", "", "0", "0", "", "0", "0"]. The sql field is
	 * overwritten with this statement.
	 */
	private List<String> queryLogDBPartitionCreation(Session session)
	{
		List<String> ret = new ArrayList<String>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			String sql = "select catalog_name, data_location, data_init_size, data_growth, log_location, log_init_size, log_growth from dbo.udf_admin_db_setup_get_info()";
			this.sql = sql;
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			String catalogName 	  = "";
			String dataLocation   = "";
			long dataInitSize	  = 0;
			long dataGrowth		  = 0;
			String logLocation    = "";
			long logInitSize	  = 0;
			long logGrowth		  = 0;
			if (resultSet.next())
			{
				catalogName   = resultSet.getString(1);
				dataLocation  = resultSet.getString(2);
				if (dataLocation == null)
					dataLocation  = "";
				dataInitSize  = resultSet.getLong(3);
				dataGrowth 	  = resultSet.getLong(4);
				logLocation   = resultSet.getString(5);
				if (logLocation == null)
					logLocation = "";
				logInitSize   = resultSet.getLong(6);
				logGrowth     = resultSet.getLong(7);
			}
			ret.add(catalogName);
			ret.add(dataLocation);
			ret.add(String.valueOf(dataInitSize));
			ret.add(String.valueOf(dataGrowth));
			ret.add(logLocation);
			ret.add(String.valueOf(logInitSize));
			ret.add(String.valueOf(logGrowth));
		}
		catch (Exception ex)
		{
			// On failure the list is empty, because all seven adds come after the reads; the error
			// is only logged.
			logger.error("sql = " + this.sql + " , queryLogDBPartitionCreation() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	/**
	 * Lists the partitions not marked deleted, in partition_id order, as PartitionDTOs; offline 0
	 * means enabled. Sizes become text with an MB suffix, so 2048 gives "2048MB", and the number
	 * is kept beside it. The statement is stored in the sql field, replacing the caller's value.
	 */
	private List<PartitionDTO> queryLogDBPartitionInfo(Session session)
	{
		List<PartitionDTO> ret = new ArrayList<PartitionDTO>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			// SQL Server's convert style 120 into char(10) keeps only the yyyy-mm-dd part of
			// min_date and max_date.
			this.sql = "select partition_id, name, deleted, offline, convert(char(10), min_date, 120), convert(char(10), max_date, 120), size from dbo.udf_admin_partition_db_get_info() order by partition_id";
			sql = this.sql;			
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			while (resultSet.next())
			{
				int partitionId 		= -1;
				String dbName			= "";
				int deleted 			= 0;
				int offline 			= 0;
				String minDateStr 		= "";
				String maxDateStr 		= "";
				long size			    = 0;

				partitionId   		= resultSet.getInt(1);
				dbName        		= resultSet.getString(2);
				deleted       		= resultSet.getInt(3);
				offline       		= resultSet.getInt(4);
				minDateStr    		= resultSet.getString(5);
				maxDateStr    		= resultSet.getString(6);
				size          		= resultSet.getLong(7);
				
				// Rows with any non-zero deleted value are left out of the result.
				if (deleted == 0)
				{
					PartitionDTO dto = new PartitionDTO();
					dto.setPartitionName(dbName);
					dto.setStartDateStr(minDateStr);
					dto.setEndDateStr(maxDateStr);
					dto.setContentSizeStr(String.valueOf(size) + "MB");
					dto.setContentSizeNum(size);
					if (offline == 0)
						dto.setEnable(true);
					else
						dto.setEnable(false);
					ret.add(dto);
				}
			}
			
		}
		catch (Exception ex)
		{
			// On failure the partitions mapped so far are returned; nothing is reported to
			// messagesDaoImpl.
			logger.error("sql = " + sql + " , queryLogDBPartitionInfo() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	
	/**
	 * Returns the newest numberOfRows database error entries, newest first, as ErrLogDTOs with
	 * date text, full message and a summary. numberOfRows is concatenated into TOP, so it must be
	 * set beforehand; with the default 0 the list is empty. The statement overwrites the sql
	 * field.
	 */
	private List<ErrLogDTO> queryLogDBErrorLogActivity(Session session)
	{
		List<ErrLogDTO> ret = new ArrayList<ErrLogDTO>();
		PreparedStatement cstate = null;
		try
		{
			Connection con = session.connection();
			this.sql = "select top " + this.numberOfRows + " convert(char(19), date, 120), type, message from dbo.udf_admin_db_error_get_info() order by date desc";				
			sql = this.sql;
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstate = con.prepareStatement(sql);
			ResultSet resultSet = cstate.executeQuery();
			while (resultSet.next())
			{
				String dateStr 		= "";
				String type    		= "";
				String message      = "";								
				dateStr   	= resultSet.getString(1);
				type      	= resultSet.getString(2);
				message    = resultSet.getString(3);
				// A null message becomes "" so that the replace and length checks below cannot
				// fail.
				if (message == null)
					message = "";

				ErrLogDTO dto = new ErrLogDTO();
				dto.setDateTimeStr(dateStr);
				message = message.replaceAll("'", "\"");
				dto.setMessage(message);
				String messageSummary = message;
				// Summaries are cut at 80 characters plus "...". A 100-character message gives an
				// 83-character summary, while a message of exactly 80 characters stays whole.
				// Single quotes were already turned into double quotes in both.
				if (message.length() > 80)
					messageSummary = message.substring(0, 80) + "...";
				dto.setMessageSummary(messageSummary);
				ret.add(dto);
			}
			
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sql + " , queryLogDBErrorLogActivity() = " + ex.getMessage(), ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstate);
		}
		return ret;
	}
	
	
	
	
	/**
	 * Runs sql as a native query through Hibernate and returns its list. Without an entity,
	 * Hibernate returns one Object[] per row for several columns, or the bare value for a single
	 * column. With firstRow 20 and numberOfRows 10 it returns at most rows 21 to 30. With either
	 * field at its default, the whole result comes back.
	 */
	private Object queryExec(Session session) 
    {
		SQLQuery queryObject = session.createSQLQuery(sql);
		DatabaseLoggerUtils.logSQL(sql, logger);
		if (entityClass != null)
			queryObject.addEntity(entityClass);
		if ((firstRow > -1) && (numberOfRows > 0))
		{
			queryObject.setFirstResult(firstRow);
			queryObject.setMaxResults(numberOfRows);
		}
        return queryObject.list();       
    }
	
	
	
	/**
	 * Runs the sql field as one JDBC statement on the session's connection inside a Hibernate
	 * transaction, then commits. Any exception is logged and turned into an error code by
	 * addErrorMessageByException, but not thrown, so callers learn of failure only through
	 * messagesDaoImpl.
	 */
	private void updateExec(Session session)
    {
		Statement stmt = null; 

		try
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			stmt = con.createStatement();
			DatabaseLoggerUtils.logSQL(sql, logger);
			stmt.execute(sql);
			tx.commit();
		}
		catch (Exception ex)
		{
			logger.error("sql = " + sql + " , " + ex.getMessage(), ex);
			addErrorMessageByException(ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(stmt);
		}

    }
	
	
	
	/**
	 * Same as the other updateExec, but runs the given tmpSql. This lets createView and
	 * deletePartition issue several statements without touching the sql field; each call begins
	 * and commits its own transaction.
	 */
	private void updateExec(Session session, String tmpSql)
    {
		Statement stmt = null;
		try 
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			stmt = con.createStatement();
			DatabaseLoggerUtils.logSQL(tmpSql, logger);
			stmt.execute(tmpSql);
			tx.commit();
		}
		catch (Exception ex)
		{
			logger.error("updateExec(Session session,String tmpSql) = " + ex.getMessage() + " , sql = " + tmpSql, ex);
			addErrorMessageByException(ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(stmt);			
		}
    }
	
	
	
	/**
	 * Calls Get_Besides_Message_Id with currMessageId, the sql field, and the string forms of
	 * paramObj and paramObj1, then returns integer output 5 as a String. paramObj and paramObj1
	 * must be non-null; a null one throws before execute and, like any failure, yields "-1".
	 */
	private String getRowNumExec(Session session)
    {
		CallableStatement cstmt = null;
		int currRowNum = -1;
	
		List<Object> paramListError = new ArrayList<Object>();
		try 
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			String procedure = "{call Get_Besides_Message_Id (?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setInt(1, currMessageId);
			cstmt.setString(2, sql);
			cstmt.setString(3, paramObj.toString());
			cstmt.setString(4, paramObj1.toString());
			// register the out param as an integer
			cstmt.registerOutParameter(5, java.sql.Types.INTEGER);			
			
			// The inputs are copied into paramListError before execute, so the failure log can
			// rebuild the call with its arguments.
			List<String> paramList = new ArrayList<String>();
			paramList.add("1 = " + currMessageId);
			paramList.add("2 = " + sql);
			paramList.add("3 = " + paramObj.toString());
			paramList.add("4 = " + paramObj1.toString());			
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			paramListError.addAll(paramList);

			cstmt.execute();
			
			// get the out param
			currRowNum = cstmt.getInt(5);
			
			paramList.clear();
			paramList.add("5 = " + currRowNum);		
			DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
			
			tx.commit();
			
		}
		catch (Exception ex)
		{   
			logger.error("getRowNumExec() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call Get_Besides_Message_Id (", paramListError, ")}"), ex);

			addErrorMessageByException(ex);
		}
		finally 
		{
			GenericObjectCloseUtil.close(cstmt);
		}
		return String.valueOf(currRowNum);
		
    }	
	
	
	
	/**
	 * Calls the mark-as-read procedure for one recipient, whose id is passed in paramObj as a
	 * decimal String. A non-numeric string throws NumberFormatException, which is caught, logged
	 * and reported as the generic database access error.
	 */
	private void markMessageAsPemRead(Session session)
    {
		CallableStatement cstmt = null;		// facilitates the use of stored procedures
		List<Object> errorLogParamList = new ArrayList<Object>();
		try
		{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			List<Object> paramList = new ArrayList<Object>();
			String recpId		  = (String)getParamObj();
			
			String procedure = "{call .esg_quarantine_mark_message_as_read(?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setLong(1, Long.parseLong(recpId));

			List<String> paramList_ = new ArrayList<String>();
			paramList_.add("1 = " + Long.parseLong(recpId));		
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList_.toArray(), logger);
			
			errorLogParamList.addAll(paramList_);

			cstmt.execute();
			tx.commit();
			
		}catch (Exception ex)
		{
			
			logger.error("markMessageAsPemRead() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_mark_message_as_read(", errorLogParamList,") }") );

			addErrorMessageByException(ex);
		}finally
		{
			GenericObjectCloseUtil.close(cstmt);

		}	
    }


	
	/**
	 * Counts the messages matching the search across all queues for the eipId user and returns a
	 * one-element list. Unless the search is page turning, the admin's filter is first registered
	 * under the search uuid, and that same uuid is the first procedure argument. Unlike most
	 * helpers, failures are rethrown: GenericJDBCException as is, and anything else wrapped in a
	 * HibernateException.
	 */
	private List<Integer> getAllQueueMessageCount(Session session)throws HibernateException
	{
		List<Integer> ret = new ArrayList<Integer>();
		List<Object> errorLogParamList = new ArrayList<Object>();
		CallableStatement cstmt = null ;
		
		try{
			// Begin transaction
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			// Get search parameters
			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
			
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			
			String uuid = searchParams.getUuid().toString();
			// Page turning skips registration and relies on the entries already stored under this
			// uuid by the first, non-page-turning search.
			if (!searchParams.isPageTurning())
			{
				// add the device/policy list of the current admin's role for this search
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				// roleList stays null; it is passed as the context argument to both DAO calls.
				UserContext roleList = null;
				
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, roleList);
				
				if (roleDTO != null)
				{
					PermissionDTO permission = roleDTO.getPermission();
					// Admins with some queue access and a manage-specific quarantine permission
					// get one entry per allowed device/policy pair. All other admins get a single
					// entry for the current device with an empty policy name. A null roleDTO
					// registers nothing.
					if (!permission.getQueueType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_NONE) && 
							permission.getQuarantineType().equalsIgnoreCase(
									Constants.PERMISSION_TYPE_MANAGE_SPECIFIC) )
					{
						Map<String, List<String> > devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(roleList);
						if (devicePolicies != null && devicePolicies.size() > 0)
						{
							Set<String> devices = devicePolicies.keySet();
							if (devices != null && devices.size() > 0)
							{
								for (String device : devices)
								{
									List<String> policyList = devicePolicies.get(device);
									for (String policyName : policyList)
									{
										addDevicePolicyList(uuid, con, adminId, roleId, device, policyName);
									}
								}
							}
						}
						else
						{
							// A manage-specific admin with no device/policy pairs gets an empty
							// list instead of a zero count, and the count procedure is never
							// called.
							return ret;
						}
					}
					else
					{
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
					}
				}
			}
			
			// Seven inputs: uuid, eipId, two date bounds, keyword, search code and search mode.
			String procedure = "{call esg_quarantine_get_selected_message_count_by_user_id(?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setString(1, uuid.toString());
			cstmt.setString(2, searchParams.getEipId());
			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
			
			errorLogParamList.add(uuid.toString());
			errorLogParamList.add(searchParams.getEipId());
			errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
			errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));
			
			// Parameter 5 gets the keyword after StringToolKit.removeWildCard, and parameter 7 the
			// result of getWildcardPosition on the unmodified keyword, so both come from the same
			// input. The same pairing appears in every search call below.
			cstmt.setString(5, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
			
			errorLogParamList.add(StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			
			cstmt.setInt(6, getMessageSearchById(searchParams.getSearchColumn()));
			errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));
			
			cstmt.setInt(7, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			errorLogParamList.add(StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			
			paramBuf.append(" SearchColumn:" + searchParams.getSearchColumn());
			paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));
			List<String> paramList = new ArrayList<String>();
			paramList.add(paramBuf.toString());
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			ResultSet rs = cstmt.executeQuery();
			
			if (rs != null){
				if(rs.next()){
					int tmpRet = rs.getInt(1);
					ret.add(tmpRet);	
				}		
			}
			
			tx.commit();
			// When the procedure returns no row, the count defaults to 0 instead of leaving the
			// list empty.
			if(ret.size() == 0){
				ret.add(0);	
			}
			
		} catch (GenericJDBCException ex) {
			logger.error("getMessageCount() GenericJDBCException !!!! " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_count_by_user_id(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
			// Rethrown unchanged so the template sees the JDBC failure; the caller receives no
			// list.
			throw ex;	
		} catch (Exception ex) {
			logger.error("getMessageCount() = " +ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_count_by_user_id(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
			if(ret.size() == 0){
				ret.add(0);	
			}
			// Other failures are wrapped in a HibernateException that carries only the message, so
			// the original stack trace survives only in the log above.
			throw new HibernateException(ex.getMessage());
		} finally {
			GenericObjectCloseUtil.close(cstmt);
		}
			
		return ret;
	}
	
	/**
	 * Counts quarantined messages for one PEM user across the queue and queue list, without
	 * registering any admin filter. It returns the first column of the first row, or 0 when there
	 * is no row. Any failure also returns 0, so a failed call and an empty result look the same.
	 */
	private int getMessageCountForPEM(Session session) throws HibernateException
	{
		 int count = 0;
		 List<Object> errorLogParamList = new ArrayList<Object>();
		 CallableStatement cstmt = null ;
		 
		 try
		 {
			 // begin transaction
             Transaction tx = session.beginTransaction();
             Connection con = session.connection();
             
             // get search parameters
             MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
            
             StringBuffer paramBuf = new StringBuffer();
             paramBuf.append(searchParams.toString());
             
             // Twelve inputs: queue, queue list, two date bounds, keyword, PEM address, search
             // code, device list, alias flag, two alias lists and search mode.
             String procedure = "{call esg_quarantine_pem_get_selected_message_count(?,?,?,?,?,?,?,?,?,?,?,?) }";
             cstmt = con.prepareCall(procedure);
             cstmt.setString(1, searchParams.getQueue());
             cstmt.setString(2, searchParams.getQueueList());
             cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
             cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
             
             errorLogParamList.add(searchParams.getQueue());
             errorLogParamList.add(searchParams.getQueueList());
             errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
             errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));
             
             String sqlKeyword = StringToolKit.removeWildCard(searchParams.getSearchKeyword());
             cstmt.setString(5, sqlKeyword);
             paramBuf.append(" SearchKeyword:" + sqlKeyword);
             
             errorLogParamList.add(sqlKeyword);
             
             cstmt.setString(6, searchParams.getPemUserEmail());
             paramBuf.append(" PemUserEmail:" + searchParams.getPemUserEmail());
             
             errorLogParamList.add(searchParams.getPemUserEmail());
             
             cstmt.setInt(7, getMessageSearchById(searchParams.getSearchColumn()));
             paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));
             
             errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));
             
             cstmt.setString(8, searchParams.getDeviceIdList());
             paramBuf.append(" DeviceID:" + searchParams.getDeviceIdList());
             
             errorLogParamList.add(searchParams.getDeviceIdList());
             
             // Alias names of the PEM user are passed in two "\1"-separated lists.
             List<String> aliasNameList = searchParams.getAliasNameList();
             
             // Parameter 9 tells the procedure whether the alias lists in 10 and 11 apply; with no
             // aliases both lists are sent as empty strings.
             if (aliasNameList != null && aliasNameList.size() != 0)
             {
            	 cstmt.setInt(9, 1);
            	 errorLogParamList.add("1");
            	 paramBuf.append(" isIncludeAlias : True");
                 
            	 // The aliases are sliced at index 8: the first call asks for 0 to 8, and the
            	 // second starts where that ends. With 11 aliases the second slice is 8 to 11;
            	 // with 5 aliases it is 5 to 8.
            	 String nameList = StringUtil.sliceItemsToString(aliasNameList, 0, 
            			 8, "\\1");
            	 
            	 cstmt.setString(10, nameList);
            	 errorLogParamList.add(nameList);
            	 paramBuf.append(" Recipient List1:" + nameList);
            	 
            	 nameList = StringUtil.sliceItemsToString(aliasNameList, 
            			 Math.min(8, aliasNameList.size()), 
            			 Math.max(8, aliasNameList.size()), "\\1");
            	 
            	 cstmt.setString(11, nameList);
            	 errorLogParamList.add(nameList);
            	 paramBuf.append(" Recipient List2:" + nameList);
             }
             else
             {
            	 cstmt.setInt(9, 0);
            	 paramBuf.append(" isIncludeAlias : False");
            	 
            	 cstmt.setString(10, "");
            	 cstmt.setString(11, "");
            	 
            	 errorLogParamList.add("0");
            	 errorLogParamList.add("");
            	 errorLogParamList.add("");
            	 
             }
            	 
             
             // Parameter 12 carries the wildcard position of the raw keyword, while parameter 5
             // got the keyword with wildcards removed.
             int searchMode = StringToolKit.getWildcardPosition(searchParams.getSearchKeyword());
             cstmt.setInt(12, searchMode);
             paramBuf.append(" Search Mode:" + searchMode);
             
             errorLogParamList.add(String.valueOf(searchMode));
             
             logger.info("getMessageCountForPEM() parameters : " + paramBuf.toString());
             
             List<String> paramList = new ArrayList<String>();
             paramList.add(paramBuf.toString());
             DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
             
             ResultSet rs = cstmt.executeQuery();

             if (rs != null && rs.next())
            	 count = rs.getInt(1);
             
             tx.commit();
             // Commits before returning from inside try; after a failure the catch falls through
             // to the 0 below.
             return count;
		 }
		 catch (Exception e)
		 {
			 logger.error("getMessageCountForPEM() exception" + e.getMessage(), e);
			 logger.error(WebMailUtil.buildLogSql(
                     "{call esg_quarantine_pem_get_selected_message_count(", errorLogParamList, ") }"));
			 addErrorMessageByException(e);
		 }
		 finally
		 {			
	         GenericObjectCloseUtil.close(cstmt);
		 }
		 
		 return 0;
	}

	/**
	 * Counts messages in one queue that pass the admin's registered device/policy filter and the
	 * search fields, returning a one-element list. It follows getAllQueueMessageCount step for
	 * step, except that the procedure takes the queue name and device id list instead of eipId. It
	 * rethrows failures the same way.
	 */
	private List<Integer> getMessageCount(Session session) throws HibernateException
	{
		List<Integer> ret = new ArrayList<Integer>();
		List<Object> errorLogParamList = new ArrayList<Object>();
		CallableStatement cstmt = null;
		
		try{
			// Begin transaction
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			
			// Get search parameters
			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
			
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
						
			
			ResultSet rs  = null;
			String uuid = searchParams.getUuid().toString();
			
			// Registration runs only on the first page of a search; later pages reuse the entries
			// under the same uuid.
			if (!searchParams.isPageTurning())
			{
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				UserContext roleList = null;
				
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, roleList);
				
				if (roleDTO != null)
				{
					PermissionDTO permission = roleDTO.getPermission();
					if (!permission.getQueueType().equalsIgnoreCase(
							Constants.PERMISSION_TYPE_NONE) && 
							permission.getQuarantineType().equalsIgnoreCase(
									Constants.PERMISSION_TYPE_MANAGE_SPECIFIC) )
					{
						Map<String, List<String> > devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(roleList);
						if (devicePolicies != null && devicePolicies.size() > 0)
						{
							Set<String> devices = devicePolicies.keySet();
							if (devices != null && devices.size() > 0)
							{
								for (String device : devices)
								{
									List<String> policyList = devicePolicies.get(device);
									for (String policyName : policyList)
									{
										addDevicePolicyList(uuid, con, adminId, roleId, device, policyName);
									}
								}
							}
						}
						else
						{
							// Early return with an empty list, which skips both the procedure and
							// the zero default below.
							return ret;
						}
					}
					else
					{
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
					}
				}
			}
			
			// Eight inputs: uuid, queue, two date bounds, keyword, search code, device id list and
			// search mode.
			String procedure = "{call esg_quarantine_get_selected_message_count(?,?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setString(1, uuid.toString());
			cstmt.setString(2, searchParams.getQueue());
			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
			
			errorLogParamList.add(uuid.toString());
			errorLogParamList.add(searchParams.getQueue());
			errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
			errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));
			
			cstmt.setString(5, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
			
			errorLogParamList.add(StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			
			cstmt.setInt(6, getMessageSearchById(searchParams.getSearchColumn()));
			errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));
			
			paramBuf.append(" SearchColumn:" + searchParams.getSearchColumn());
			paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));
			
			cstmt.setString(7, searchParams.getDeviceIdList());
			
			errorLogParamList.add(searchParams.getDeviceIdList());
			
			cstmt.setInt(8, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			errorLogParamList.add(StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			
			logger.info("getMessageCount() ParamBuf : " + paramBuf.toString());
			
			List<String> paramList = new ArrayList<String>();
			paramList.add(paramBuf.toString());
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			rs = cstmt.executeQuery();
			if (rs != null) {
				logger.info("getMessageCount() rs : " + rs.toString());
			}
			if (rs != null){
				if(rs.next()){
					int tmpRet = rs.getInt(1);
					logger.info("getMessageCount() tmpRet : " + tmpRet);
					
					ret.add(tmpRet);	
				}		
			}
			
			tx.commit();
			// Same zero default as the all-queue count when no row comes back.
			if(ret.size() == 0){
				ret.add(0);	
			}
		}catch (GenericJDBCException ex) {
				logger.error("getMessageCount() GenericJDBCException !!!! " + ex.getMessage(), ex);
				logger.error(WebMailUtil.buildLogSql(
                        "{call esg_quarantine_get_selected_message_count(", errorLogParamList, ") }"));
				addErrorMessageByException(ex);
				throw ex;	
		} catch (Exception ex) {
			logger.error("getMessageCount() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_count(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
			if(ret.size() == 0){
		         ret.add(0);	
	                }
			throw new HibernateException(ex.getMessage());
		} finally {
			 GenericObjectCloseUtil.close(cstmt);
		}
		return ret;
	}

	/**
	 * Returns the total size of the matching messages as a one-element list. This procedure gets
	 * no search token and no wildcard position, and the keyword is sent as typed, with any
	 * wildcards. The result is [0] whenever there is no row or an error occurs.
	 */
	private List<Integer> getMessageSize(Session session)
	{
		List<Integer> ret = new ArrayList<Integer>();
		List<Object> errorLogParamList = new ArrayList<Object>();
		CallableStatement cstmt = null;

		try
		{
			// Begin transaction
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();

			// Get search parameters
			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();

			// Eight inputs: queue, queue list, two date bounds, keyword, PEM address, search code
			// and device id list.
			String procedure = "{call esg_quarantine_get_selected_message_size(?,?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setString(1, searchParams.getQueue());
			cstmt.setString(2, searchParams.getQueueList());
			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));

			errorLogParamList.add(searchParams.getQueue());
			errorLogParamList.add(searchParams.getQueueList());
			errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
			errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));

			cstmt.setString(5, searchParams.getSearchKeyword());
			
			errorLogParamList.add(searchParams.getSearchKeyword());

			cstmt.setString(6, searchParams.getPemUserEmail());
			
			errorLogParamList.add(searchParams.getPemUserEmail());

			cstmt.setInt(7, getMessageSearchById(searchParams.getSearchColumn()));
			
			errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));

			cstmt.setString(8, searchParams.getDeviceIdList());
			
			errorLogParamList.add(searchParams.getDeviceIdList());
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("1 = " + searchParams.getQueue());
			paramList.add("2 = " + searchParams.getQueueList());
			paramList.add("3 = " + WebMailUtil.getStartDateInMillions(searchParams));
			paramList.add("4 = " + WebMailUtil.getEndDateInMillions(searchParams));

			paramList.add("5 = " + searchParams.getSearchKeyword());
			paramList.add("6 = " + searchParams.getPemUserEmail());
			paramList.add("7 = " + getMessageSearchById(searchParams.getSearchColumn()));
			paramList.add("8 = " + searchParams.getDeviceIdList());
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			ResultSet rs = cstmt.executeQuery();

			if (rs != null)
			{
				if (rs.next())
				{
					int tmpRet = rs.getInt(1);
					logger.info("tmpRet = " + tmpRet);
					ret.add(tmpRet);
				}
			}

			tx.commit();

		}
		catch (Exception ex)
		{
			logger.error("getMessageSize() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_size(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
		}
		finally
		{
			GenericObjectCloseUtil.close(cstmt);
			// The zero default sits in finally so it also covers the failure path.
			if(ret.size() == 0)
			{
				ret.add(0);
			}
			// always return a result, even when an error escaped the catch
			return ret;
		}
	}


    
    

   
    
    /**
     * Counts console audit entries between the start date and the filtered end date, using the
     * function's return value registered as output 1. Both dates are formatted by WebMailUtil. A
     * null start or end date throws inside try, and the result is then [0].
     */
    private List<Integer> getConsoleAuditCount(Session session){
        List<Integer> ret = new ArrayList<Integer>();        
        
        List<Object> errorLogParamList = new ArrayList<Object>();       
        CallableStatement cstmt = null;
        try {        
        	Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            
            String sql = "{?= call dbo.usp_esg_get_eip_audit_count(?,?)}";
            cstmt = con.prepareCall(sql);        
            // The {?= call} form makes the first placeholder the function's return value, so the
            // two dates become parameters 2 and 3.
            cstmt.registerOutParameter(1, Types.BIGINT);
            cstmt.setString(2, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(3, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));
            
            errorLogParamList.add(WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            errorLogParamList.add(WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));
            
            
            
            paramBuf.append(" startDate = "+searchParams.getStartDate().toString());
            paramBuf.append(" endDate = "+searchParams.getEndDate().toString());
            paramBuf.append(" range = "+searchParams.getRange());
            
            logger.info("ParamBuf : " + paramBuf.toString());    
            List<String> paramList = new ArrayList<String>();
            paramList.add(paramBuf.toString());
            DatabaseLoggerUtils.logStoredProcedure(sql, paramList.toArray(), logger);
            cstmt.execute();
            int tmpRet = cstmt.getInt(1);
            logger.info("getConsoleAuditCount = "+tmpRet);
            
            paramList.clear();
            paramList.add(String.valueOf(tmpRet));
            DatabaseLoggerUtils.logOutputParam(sql, paramList.toArray(), logger);
           
            ret.add(tmpRet);
        	tx.commit();
        } catch (Exception ex) {        	
            logger.error("getConsoleAuditCount() = "+ex.getMessage(),ex);
            logger.error(WebMailUtil.buildLogSql("{call dbo.usp_esg_get_eip_audit_count(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        } finally {        	      	   	
            GenericObjectCloseUtil.close(cstmt);
            
            // Whatever happened above, the caller gets exactly one number.
            if (ret.size() == 0){
                ret.add(0);
            }
        }
        
        return ret;
    }
    
    /**
     * Fetches one page of console audit entries as ConsoleLogDTOs, converting the row offset into
     * a 1-based page number. The transaction is begun and the connection fetched before try, so a
     * failure there propagates to the caller instead of being logged here.
     */
    private List<ConsoleLogDTO> getConsoleAuditList(Session session){
    	Transaction tx = session.beginTransaction();
        Connection con = session.connection();
        
        List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
        
        List<Object> errorLogParamList = new ArrayList<Object>();        
        CallableStatement cstmt = null;
        try {          
        	// Four inputs: start date, filtered end date, page number and page size.
        	String procedure = "{call dbo.usp_esg_get_eip_audit_log_list(?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            cstmt.setString(1, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(2, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));   
            // firstRow 40 with 20 rows per page gives page 3. A page size of 0 throws
            // ArithmeticException, which the catch turns into an empty list.
            int pageNum = searchParams.getFirstRow()/searchParams.getNumberOfRowsPerPage() + 1;
            cstmt.setInt(3, pageNum);
            cstmt.setInt(4, searchParams.getNumberOfRowsPerPage());
            
            errorLogParamList.add(WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            errorLogParamList.add(WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));         
            errorLogParamList.add(pageNum);
            errorLogParamList.add(searchParams.getNumberOfRowsPerPage());
            
            paramBuf.append(" startDate = "+searchParams.getStartDate().toString());
            paramBuf.append(" endDate = "+searchParams.getEndDate().toString());
            paramBuf.append(" pageNum = "+pageNum);
            paramBuf.append(" numberOfRowsPerPage = "+searchParams.getNumberOfRowsPerPage());
            
            logger.info("ParamBuf : " + paramBuf.toString());    
            List<String> paramList = new ArrayList<String>();
            paramList.add(paramBuf.toString());
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
            
            ResultSet rs = cstmt.executeQuery();
            logger.info("rs : "+rs);
            if (rs != null){
                int id;
                
                String eipUser;
                String clientIp;
                int roleId;
                String action;
                String actionDetails;                      
                
                Timestamp timeStamp;
                long timeLong;
                Date consoleDate;
                ConsoleLogDTO tmpDto;
                
                while (rs.next()){
                    logger.info("rs has next");
                    id = rs.getInt("id");
                    logger.info("id = "+id);
                    timeStamp = rs.getTimestamp("date_time");
                    // The timestamp is copied into a plain java.util.Date through its millisecond
                    // value.
                    timeLong = timeStamp.getTime();                   
                    
                    consoleDate = new Date();
                    consoleDate.setTime(timeLong);
                   
                    eipUser = rs.getString("eip_user");
                    logger.info("eipUser = "+eipUser);
                    clientIp = rs.getString("client_ip");
                    logger.info("clientIp = "+clientIp);
                    roleId = rs.getInt("esg_admin_role_id");
                    logger.info("roleId = "+roleId);
                    
                    // The AdminRoleDAO bean is fetched from the bean factory on every row and
                    // asked for the role name twice, once for the log and once for the DTO.
                    AdminRoleDAO adminRoleDAO = BeanFactoryExporter.getBean("adminRoleDAO", AdminRoleDAO.class);	
                    logger.info("role = "+adminRoleDAO.getRoleNameById(roleId,null));
                    action = rs.getString("action");
                    logger.info("action = "+action);
                    actionDetails = rs.getString("action_details");
                    logger.info("actionDetails = "+actionDetails);
                                       
                    tmpDto = new ConsoleLogDTO();
                    tmpDto.setId(new Long(id));
                    tmpDto.setDateTime(consoleDate);
                    tmpDto.setUsername(eipUser);                   
                    tmpDto.setClientIp(clientIp); 
                    tmpDto.setRoleId(new Long(roleId));
                    tmpDto.setRole(adminRoleDAO.getRoleNameById(roleId,null));
                    tmpDto.setAction(action);
                    tmpDto.setActionDetail(actionDetails);
                    
                    ret.add(tmpDto);
                }
            }            
            tx.commit();
            logger.info("getConsoleAuditList ret count : "+ret.size());
            
        } catch (Exception ex) {        	
            logger.error("getConsoleAuditList() = "+ex.getMessage(),ex);
            logger.error(WebMailUtil.buildLogSql("{call dbo.usp_esg_get_eip_audit_log_list(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        } finally {        	      	   	
            GenericObjectCloseUtil.close(cstmt);                   
        }
        
        return ret;
    }
    
    /**
     * Passes the end date through DateUtil.setZeroToSpecifiedField with Calendar.SECOND. Null is
     * returned unchanged, and callers then fail on getTime inside their own try.
     */
    private Date filterEndDate(Date endDate) {
		Date tempDate = null;
		if (endDate == null) {
			logger.info("parameter enddate is null, return it!");
			return endDate;			
		}
		tempDate = DateUtil.setZeroToSpecifiedField(endDate,
				Calendar.SECOND);
		return tempDate;
		
	}
    
    /**
     * Exports console audit entries for a date range, passing a page size, a start page and an end
     * page. The page number is firstRow / pageSize + 1; it is always the end page, and also the
     * start page when the page size is below 100000. With 50 per page and firstRow 100 both pages
     * are 3. With 100000 and firstRow 200000 the range is 1 to 3.
     */
    private List<ConsoleLogDTO> exportConsoleAuditList(Session session){
        List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
        
        List<Object> errorLogParamList = new ArrayList<Object>();        
        CallableStatement cstmt = null;
        try {
        	Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            
        	// Five inputs: start date, filtered end date, page size, start page and end page.
        	String procedure = "{call dbo.usp_esg_export_eip_audit_log(?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            cstmt.setString(1, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(2, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));   
            cstmt.setInt(3, searchParams.getNumberOfRowsPerPage());
            int pageNum =searchParams.getFirstRow()/searchParams.getNumberOfRowsPerPage() + 1;
            if(searchParams.getNumberOfRowsPerPage() < 100000){
            	cstmt.setInt(4,pageNum);
            }else{
            	cstmt.setInt(4, 1);
            }
            cstmt.setInt(5,pageNum);
            
            paramBuf.append(" startDate = "+searchParams.getStartDate().toString());
            paramBuf.append(" endDate = "+searchParams.getEndDate().toString());
            paramBuf.append(" page_size = "+searchParams.getNumberOfRowsPerPage());
            paramBuf.append(" start_page_num = 1");
            paramBuf.append(" end_page_num = "+pageNum);
            
            logger.info("ParamBuf : " + paramBuf.toString());    
            List<String> paramList = new ArrayList<String>();
            paramList.add(paramBuf.toString());
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
            
            errorLogParamList.addAll(paramList);
            
            ResultSet rs = cstmt.executeQuery();
            if (rs != null){
                int id;
                
                String eipUser;
                String clientIp;
                int roleId;
                String action;
                String actionDetails;
                
                Timestamp timeStamp;
                long timeLong;
                Date consoleDate;
                ConsoleLogDTO tmpDto;
                
                while (rs.next()){
                    id = rs.getInt("id");
                    timeStamp = rs.getTimestamp("date_time");
                    timeLong = timeStamp.getTime();            
                    
                    consoleDate = new Date();
                    consoleDate.setTime(timeLong);
                   
                    eipUser = rs.getString("eip_user");
                    clientIp = rs.getString("client_ip");
                    roleId = rs.getInt("esg_admin_role_id");
                    action = rs.getString("action");
                    logger.info("action = "+action);
                    actionDetails = rs.getString("action_details");
                    
                                       
                    tmpDto = new ConsoleLogDTO();
                    tmpDto.setId(new Long(id));
                    tmpDto.setDateTime(consoleDate);
                    // Each DTO also gets its date formatted by WebDateUtil.formatByLongPattern,
                    // which the paged list method does not set.
                    String dateTimeStr = WebDateUtil.formatByLongPattern(tmpDto.getDateTime());
                    tmpDto.setDateTimeStr(dateTimeStr);                  
                    tmpDto.setUsername(eipUser);                   
                    tmpDto.setClientIp(clientIp); 
                    tmpDto.setRoleId(new Long(roleId));
                    AdminRoleDAO adminRoleDAO = BeanFactoryExporter.getBean("adminRoleDAO", AdminRoleDAO.class);   
                    tmpDto.setRole(adminRoleDAO.getRoleNameById(roleId,null));
                    tmpDto.setAction(action);
                    tmpDto.setActionDetail(actionDetails);
                    
                    ret.add(tmpDto);
                }
            }
            tx.commit();
        } catch (Exception ex) {            
            logger.error("exportConsoleAuditList() = "+ex.getMessage(),ex);
            logger.error(WebMailUtil.buildLogSql("{call dbo.usp_esg_export_eip_audit_log(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        } finally {          
            GenericObjectCloseUtil.close(cstmt);                   
        }
        
        return ret;
    }
    
    /**
     * Counts deferred messages matching the search and returns a one-element list. Unless the
     * search is page turning, it first registers the admin's filter under the uuid. Failures are
     * logged and reported, not thrown, and the finally block guarantees the list is never empty.
     */
    private List<Integer> getDeferralMessageCount(Session session){
        List<Integer> ret = new ArrayList<Integer>();        
        
        List<Object> errorLogParamList = new ArrayList<Object>();       
        CallableStatement cstmt = null;
        try {
        	Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            
            paramBuf.append(searchParams.toString());
            String uuid = searchParams.getUuid().toString();
            
            if (!searchParams.isPageTurning()) // if not page turning, change the policy/device list for user
    		{
            	AdminDTO admin = (AdminDTO) CurrentEsgFactory
						.getLoginUser();
    			int adminId = admin.getAdminId();             
    			int roleId = admin.getRoleId();
        		
        		
        		RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId,null);
	    		
	    		if (roleDTO != null) {
	    			PermissionDTO permission = roleDTO.getPermission();
	    			// This is the negation of the manage-specific test used in the quarantine
	    			// counts, so both forms register the same entries for the same permission.
	    			if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
	    				||
	    					!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)				
	    			) {
	    				// Add ignore device, empty policy list
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress()
								.getDeviceId();
						addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
	    			} else { // Add all selected device+policy pairs
						Map<String, List<String>> devicePolicies = roleToPolicyDAO
								.getGroupDevicePolicyList(null);
						// This early return still passes through finally, which adds 0, so the
						// caller receives [0].
						if (null == devicePolicies || devicePolicies.size() <= 0)
							return ret;

						Set<String> devices = devicePolicies.keySet();
						if (null != devices && devices.size() > 0) {
							for (String device : devices) {
								List<String> policyList = devicePolicies.get(device);
								for (String policyName : policyList) {
									addDevicePolicyList(uuid, con, adminId, roleId, device, policyName);
								}
							}
						}
	    			}
	    		}
    		}
            
        	String procedure = "{call esg_deferral_get_selected_message_count(?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);        
            
            cstmt.setString(1, uuid.toString());         
            cstmt.setLong(2, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(3, WebMailUtil.getEndDateInMillions(searchParams));
            cstmt.setString(4,StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:"+ searchParams.getSearchKeyword());
            // Deferral search codes come from getDeferralMessageSearchById, where "deviceIp" is 4
            // rather than 5.
            cstmt.setInt(5,getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:"+getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(",SearchColumn:"+searchParams.getSearchColumn());
            cstmt.setString(6,searchParams.getDeviceIdList());
            cstmt.setInt(7,StringToolKit.getWildcardPosition(searchParams.getSearchKeyword())); 
            
            logger.info("ParamBuf : " + paramBuf.toString());          
            
            // The log list names each procedure parameter; it is copied into errorLogParamList so
            // a failure prints the full call.
            List<String> paramList = new ArrayList<String>();
            paramList.add("@da_search_token = "+uuid.toString());
            paramList.add("@start_time = "+WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("@end_time = "+WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("@search_str = "+StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("@search_by = "+getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("@device_id_list = "+searchParams.getDeviceIdList());
            paramList.add("@search_mode = "+StringToolKit.getWildcardPosition(searchParams.getSearchKeyword())); 
           
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
            
            errorLogParamList.addAll(paramList);
            ResultSet rs = cstmt.executeQuery();
           
            if (rs != null && rs.next()){
                int tmpRet = rs.getInt(1);              
                
                ret.add(tmpRet);
            }
            tx.commit();
        } catch (Exception ex) {            
            logger.error("getDeferralMessageCount() = "+ex.getMessage(),ex);
            logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_selected_message_count(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        } finally {            
            GenericObjectCloseUtil.close(cstmt);
            
            if (ret.size() == 0){
                ret.add(0);
            }
        }
        
        return ret;
    }





	/**
     * Get the dto list of the selected records in deferralmessages.
     */
    @SuppressWarnings("finally")
    private List<DeferralMessagesDTO> getDeferralMessageList(Session session)
    {
        List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();
        CallableStatement cstmt = null;

        try
        {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
           /**
            * get the searchParams object first
            */
            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
           /**
            * convert the searchParams object to string and put into a string buffer
            * convert the searchParams to string can help you check all params
            */
            paramBuf.append(searchParams.toString());
            String uuid=searchParams.getUuid().toString();
            if(!searchParams.isPageTurning())
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
                if(null != roleDTO)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
                 		|| (!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)))
                    {
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
                        addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
                    }
                    else
                    {
                		Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
                		if(null == devicePolicies || devicePolicies.size() <= 0)
            			{
                    		return new ArrayList<DeferralMessagesDTO>();
            			}
                		else
                		{
            				Set<String> devices = devicePolicies.keySet();
        					if(null != devices && devices.size() > 0)
        					{
        						for(String device : devices)
        						{
            		                List<String> policyList = devicePolicies.get(device);
            		                for(String policyName: policyList)
            		                {
                                        addDevicePolicyList(uuid, con, adminId, roleId, device, policyName);
            		                }
        						}
        					}
                    	}
            		}
                }
            }

            String procedure = "{call esg_deferral_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            cstmt.setString(1, uuid.toString());
            cstmt.setLong(2, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(3, WebMailUtil.getEndDateInMillions(searchParams));
            cstmt.setString(4, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
            cstmt.setInt(5, getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getDeferralMessageSearchById(searchParams.getSearchColumn()) + ",SearchColumn:" + searchParams.getSearchColumn());
            cstmt.setInt(6, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));
            searchParams.setDescending(true);
            cstmt.setInt(7, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
            cstmt.setString(8, searchParams.getDeviceIdList());
            cstmt.setInt(9, searchParams.getFirstRow());
            cstmt.setInt(10, searchParams.getNumberOfRowsPerPage());
            cstmt.setInt(11, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));

            logger.info("ParamBuf : " + paramBuf.toString());
            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("start_time = " + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = " + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = " + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = " + getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = " + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));
            paramList.add("device_id_list = " + searchParams.getDeviceIdList());
            paramList.add("start = " + searchParams.getFirstRow());
            paramList.add("record_num = " + searchParams.getNumberOfRowsPerPage());
            paramList.add("search_mode = " + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
            
            ResultSet rs = cstmt.executeQuery();
            DeferralMessagesDTO tmpDto;
            if(rs != null){
            	while(rs.next()){
            		Long messageId = rs.getLong("MessageId");
            		String sender = rs.getString("Address");
            		String recipients = rs.getString("Recipients");
            		Long size = rs.getLong("size");
            		Long nextRetryTime = rs.getLong("NextRetryTime");
            		int retryTimes = rs.getInt("RetryTimes");
            		Long createTime = rs.getLong("CreateTime");
            		String subject = rs.getString("Subject");
            		String deviceId = rs.getString("deviceId");
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if(null == deviceIp)
                    {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if(null == deviceName || deviceName.trim().length() == 0)
                    {
                        deviceName = deviceIp;
                    }
                    tmpDto = new DeferralMessagesDTO();
            		tmpDto.setMessageId(messageId);
                    tmpDto.setSender(sender);
                    tmpDto.setRecipients(recipients);
                    tmpDto.setSize(size);
                    tmpDto.setNextRetryTime(nextRetryTime);
                    tmpDto.setRetryTimes(retryTimes);
                    tmpDto.setCreateTime(createTime);
                    tmpDto.setSubject(subject);
                    tmpDto.setDeviceId(deviceId);
                    tmpDto.setDeviceIp(deviceIp);
                    tmpDto.setDeviceName(deviceName);
                    ret.add(tmpDto);
            	}
            }
            tx.commit();
        }
        catch (Exception ex)
        {
        	logger.error("getDeferralMessageList() = " + ex.getMessage(), ex); 
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
            return ret;
        }
    }

    /**
     * Get the message ids of the selected records in deferralmessages.
     */
    @SuppressWarnings("finally")
    private List<Long> getDeferralMessageIdList(Session session)
    {
        // Returns only the MessageId column of one page of the deferral search, in the order the
        // procedure returns it. The return in finally overrides every other return and any
        // exception. The method therefore always hands back ret, which is empty on failure or when
        // a manage-specific admin has no pairs.
        List<Long> ret = new ArrayList<Long>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;

        try
        {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
           /**
            * get the searchParams object first
            */
            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
           /**
            * convert the searchParams object to string and put into a string buffer
            * convert the searchParams to string can help you check all params
            */
            paramBuf.append(searchParams.toString());
            String uuid=searchParams.getUuid().toString();
            if(!searchParams.isPageTurning())
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
                if(null != roleDTO)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
                 		|| (!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)))
                    {
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
                        addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
                    }
                    else
                    {
                		Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
                		if(null == devicePolicies || devicePolicies.size() <= 0)
            			{
                    		// The new list returned here is discarded by the return in finally,
                    		// which yields ret, equally empty.
                    		return new ArrayList<Long>();
            			}
                		else
                		{
            				Set<String> devices = devicePolicies.keySet();
        					if(null != devices && devices.size() > 0)
        					{
        						for(String device : devices)
        						{
            		                List<String> policyList = devicePolicies.get(device);
            		                for(String policyName: policyList)
            		                {
                                        addDevicePolicyList(uuid, con, adminId, roleId, device, policyName);
            		                }
        						}
        					}
                    	}
            		}
                }
            }

            // Eleven inputs from uuid to search mode; only the MessageId column of the result is
            // read below.
            String procedure = "{call esg_deferral_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            cstmt.setString(1, uuid.toString());
            cstmt.setLong(2, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(3, WebMailUtil.getEndDateInMillions(searchParams));
            cstmt.setString(4, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
            cstmt.setInt(5, getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getDeferralMessageSearchById(searchParams.getSearchColumn()) + ",SearchColumn:" + searchParams.getSearchColumn());
            cstmt.setInt(6, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));
            // The descending flag is forced on the caller's search DTO, so order is always sent as
            // 0, and the DTO keeps that setting afterwards.
            searchParams.setDescending(true);
            cstmt.setInt(7, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
            cstmt.setString(8, searchParams.getDeviceIdList());
            // Parameters 9 and 10 pass the row offset and page size straight from the search
            // params.
            cstmt.setInt(9, searchParams.getFirstRow());
            cstmt.setInt(10, searchParams.getNumberOfRowsPerPage());
            cstmt.setInt(11, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));

            logger.info("ParamBuf : " + paramBuf.toString());
            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("start_time = " + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = " + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = " + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = " + getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = " + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));
            paramList.add("device_id_list = " + searchParams.getDeviceIdList());
            paramList.add("start = " + searchParams.getFirstRow());
            paramList.add("record_num = " + searchParams.getNumberOfRowsPerPage());
            paramList.add("search_mode = " + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
            errorLogParamList.addAll(paramList);
            
            ResultSet rs = cstmt.executeQuery();
            if(rs != null){
                while(rs.next()) {
                    long messageIdLong = rs.getLong("MessageId");
                    ret.add(messageIdLong);
                }
            }
            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getDeferralMessageList() = " + ex.getMessage(), ex);
            logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_selected_message_list(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
            return ret;
        }
    }






	/**
	 * Method to get all message list from  according to the policy and role. 
	 */
	private List<Object> getAllQueueMessageList(Session session){

	    // Lists one page of messages across all queues for the eipId user and returns a flat list
	    // rather than DTOs. Each row adds three entries: message id as Long, transaction id as
	    // BigDecimal and device id as String. The total match count is appended last as a Long.
	    // Two rows give seven entries: id1, tx1, dev1, id2, tx2, dev2, total.
	    List<Object> ret = new ArrayList<Object>();
		List<Object> errorLogParamList = new ArrayList<Object>();

	    CallableStatement cstmt = null;
	    try{
		    Transaction tx = session.beginTransaction();
			Connection con = session.connection();

			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			
			String uuid = searchParams.getUuid().toString();
			if (!searchParams.isPageTurning())
			{
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				RoleDTO roleDTO  = roleDAO.getRoleAndPermission(roleId, null);
				if (roleDTO != null)
				{
					PermissionDTO permission = roleDTO.getPermission();
					// Same registration choice as the other searches: the current device with an
					// empty policy, or every device/policy pair of a manage-specific admin. An
					// admin with no pairs gets an empty list.
					if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE) || 
						!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
					{
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						addDevicePolicyList(uuid.toString(), con, adminId, roleId, currentDeviceID, "");
					}
					else
					{
						Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
						if (devicePolicies == null || devicePolicies.size() <= 0) {
							return ret;
						}
						Set<String> devices = devicePolicies.keySet();
						if (devices != null && devices.size() > 0)
						{
							for (String device : devices)
							{
								List<String> policyList = devicePolicies.get(device);
								for (String policyName : policyList)
								{
									addDevicePolicyList(uuid.toString(), con, adminId, roleId, device, policyName);
								}
							}
						}
					}
				}
			}
			ResultSet rs  = null;
	      
	      // Thirteen placeholders: twelve inputs from uuid to search mode, then output 13 for the
	      // total count.
	      String procedure = "{call esg_quarantine_get_selected_message_list_by_user_id(?,?,?,?,?,?,?,?,?,?,?,?,?) }";
	      cstmt =con.prepareCall(procedure);
	      cstmt.setString(1, uuid.toString());
	      cstmt.setString(2, searchParams.getEipId());
	      cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
	      cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
	      cstmt.setString(5, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
		  paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
		  cstmt.setInt(6, getMessageSearchById(searchParams.getSearchColumn()));
		  paramBuf.append(" SearchColumn:" + searchParams.getSearchColumn());
		  paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));
		  cstmt.setInt(7, getMessageOrderById(searchParams.getSortField()));
		  paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));
		  searchParams.setDescending(true);
	      cstmt.setInt(8, getOrderId(searchParams.isDescending()));
		  paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
	      cstmt.setInt(9, searchParams.getFirstRow());
	      cstmt.setInt(10, searchParams.getNumberOfRowsPerPage());
	      // Parameter 11 (search_size) is always 0.
	      cstmt.setInt (11, 0);
	      
		  cstmt.setInt(12, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
		  logger.info("getMessageList() ParamBuf : " + paramBuf.toString());
		  
		  // Output 13 holds the total match count; it is read only after all rows have been
		  // consumed.
		  cstmt.registerOutParameter(13, java.sql.Types.BIGINT);
		  
		  List<String> paramList = new ArrayList<String>();
		  paramList.add("da_search_token = "+uuid.toString());
		  paramList.add("user_id = "+searchParams.getEipId());
		  paramList.add("start_time = "+WebMailUtil.getStartDateInMillions(searchParams));
		  paramList.add("end_time = "+WebMailUtil.getEndDateInMillions(searchParams));
	  	paramList.add("search_str = "+StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
		  paramList.add("search_by = "+getMessageSearchById(searchParams.getSearchColumn()));
		  paramList.add("order_by = "+getMessageOrderById(searchParams.getSortField()));
		  paramList.add("order = "+getOrderId(searchParams.isDescending()));
		  paramList.add("start_row = "+searchParams.getFirstRow());
		  paramList.add("page_size = "+searchParams.getNumberOfRowsPerPage());
		  paramList.add("search_size = 0");
		  paramList.add("search_mode = "+StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
		  errorLogParamList.addAll(paramList);

		  DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
		  rs	= cstmt.executeQuery();

		  if(rs != null){
				// The same list is reused to log the returned values.
				paramList.clear();
			  while(rs.next()){
				  long messageIdLong = rs.getLong(1);
				  ret.add(messageIdLong);
				  paramList.add("messageIdLong = "+String.valueOf(messageIdLong));
				  BigDecimal dlpTransactionId = rs.getBigDecimal(2);
				  ret.add(dlpTransactionId);
				  paramList.add("dlpTransactionId = "+dlpTransactionId);
				  String deviceId = rs.getString(3);
				  ret.add(deviceId);
				  paramList.add("deviceId = "+deviceId);
			  }
			  DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
		  }
	      // getMoreResults moves past the row set. When no further result set follows, output 13
	      // is read with getInt and appended as a Long. If another result set does follow, no
	      // count is appended.
	      if(!cstmt.getMoreResults()){
	    	  paramList.clear();
	    	  ret.add((long)cstmt.getInt(13)); 
			  paramList.add("matched_rows_count = "+String.valueOf(cstmt.getInt(13)));
			  DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
	      }
	      tx.commit();
	    }
	    catch(Exception ex)
	    {
			logger.error("getMessageList() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_selected_message_list_by_user_id(",errorLogParamList,") }"));
			addErrorMessageByException(ex);
	    }
	    finally
	    {
	    	GenericObjectCloseUtil.close(cstmt);
	    	// Always hand back the collected rows, even when an error escaped the catch block.
	    	return ret;
	    }
	}

	/**
	 * Lists one page of quarantined messages for one PEM user as MessageDTOs, without any admin
	 * filter registration. After the rows it appends one extra MessageDTO carrying only the total
	 * count from output 17, so a page of 10 rows returns 11 elements with the count holder last.
	 * On failure, the rows read so far are returned without that extra element.
	 */
	private List<MessageDTO> getMessageListForPEM(Session session){

	    List<MessageDTO> result = new ArrayList<MessageDTO>();
		List<Object> errorLogParamList = new ArrayList<Object>();

	    CallableStatement cstmt = null;
		// Default kept only if reading the search params fails; otherwise it is replaced by the
		// DTO's sender option, which steers both the search code and which column becomes the
		// sender.
		int pemSenderOption = Constants.PEM_SENDER_ENVELOPE;
	    try{
	        Transaction tx = session.beginTransaction();
	        
		    Connection con = session.connection();
		    MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
		    pemSenderOption = searchParams.getPemSenderOption();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
		    
			ResultSet rs  = null;
	        // Seventeen placeholders: 13 to 15 carry the alias flag and lists, 16 the search mode,
	        // and 17 is the output count.
	        String procedure = "{call esg_quarantine_pem_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
	             
	        logger.info("call " + "esg_quarantine_pem_get_selected_message_list on getMessageListForPEM"); 
	        
	        cstmt = con.prepareCall(procedure);
	
	        cstmt.setString(1, searchParams.getQueue());
	        cstmt.setString(2, searchParams.getQueueList());
	        cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
	        cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
	        errorLogParamList.add(searchParams.getQueue());
	        errorLogParamList.add(searchParams.getQueueList());
	        errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
	        errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));
	        String sqlKeyword = StringToolKit.removeWildCard(searchParams.getSearchKeyword());
	        cstmt.setString(5, sqlKeyword);
	        errorLogParamList.add(sqlKeyword);
			paramBuf.append(" SearchKeyword:" + sqlKeyword);
	        cstmt.setString (6, searchParams.getPemUserEmail());
	        errorLogParamList.add(searchParams.getPemUserEmail());
	        // The sender option is passed here, so with the from-header option a "sender" search
	        // sends code 8 instead of 1.
	        cstmt.setInt(7, getMessageSearchById(searchParams.getSearchColumn(), pemSenderOption));
	        errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));
			paramBuf.append(" SearchColumn:" + searchParams.getSearchColumn());
			paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));
	        cstmt.setInt(8, getMessageOrderById(searchParams.getSortField()));
	        errorLogParamList.add(getMessageOrderById(searchParams.getSortField()));
			paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));
			searchParams.setDescending(true);
	        cstmt.setInt(9, getOrderId(searchParams.isDescending()));
	        errorLogParamList.add(getOrderId(searchParams.isDescending()));
			paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
	        cstmt.setString (10, searchParams.getDeviceIdList());
	        errorLogParamList.add(searchParams.getDeviceIdList());
	        paramBuf.append(" DeviceID:" + searchParams.getDeviceIdList());
	        cstmt.setInt(11, searchParams.getFirstRow());
	        errorLogParamList.add(searchParams.getFirstRow());
	        cstmt.setInt(12, searchParams.getNumberOfRowsPerPage());
	        errorLogParamList.add(searchParams.getNumberOfRowsPerPage());
		  List<String> paramList = new ArrayList<String>();
		  paramList.add("queue_name = "+searchParams.getQueue());
		  paramList.add("queue_list = "+searchParams.getQueueList());
		  paramList.add("start_time = "+WebMailUtil.getStartDateInMillions(searchParams));
		  paramList.add("end_time = "+WebMailUtil.getEndDateInMillions(searchParams));
		  paramList.add("search_str = "+sqlKeyword);
		  paramList.add("pem_addr = "+searchParams.getPemUserEmail());
		  paramList.add("search_by = "+getMessageSearchById(searchParams.getSearchColumn()));
		  paramList.add("order_by = "+getMessageOrderById(searchParams.getSortField()));
		  paramList.add("order = "+getOrderId(searchParams.isDescending()));
		  paramList.add("device_id_list = "+searchParams.getDeviceIdList());
		  paramList.add("start_row = "+searchParams.getFirstRow());
		  paramList.add("page_size = "+searchParams.getNumberOfRowsPerPage());
		  paramList.add("pem_sender_option = "+searchParams.getPemSenderOption());

	        List<String> aliasNameList = searchParams.getAliasNameList();
	        // Alias handling matches getMessageCountForPEM, with the flag and the two lists in
	        // parameters 13 to 15.
	        if(aliasNameList != null && aliasNameList.size()!=0){
	        	cstmt.setInt(13, 1);
	        	errorLogParamList.add("1");
		        paramBuf.append(" isIncludeAlias : True");
		        String nameList = StringUtil.sliceItemsToString(aliasNameList, 0, 8, "\\1");
		        cstmt.setString(14, nameList);
	        	errorLogParamList.add(nameList);
		        paramBuf.append(" Recipient List1:" + nameList);
				nameList = StringUtil.sliceItemsToString(aliasNameList, Math.min(8, aliasNameList.size()), 
	        			Math.max(8, aliasNameList.size()), "\\1");
	        	cstmt.setString(15, nameList);
	        	errorLogParamList.add(nameList);
				paramBuf.append(" Recipient List2:" + nameList);
				  paramList.add("has_email_alias = 1");
				  paramList.add("email_aliases_1 = "+nameList);
				  paramList.add("email_aliases_2 = "+nameList);
	        }else{
	        	cstmt.setInt(13, 0);
	        	errorLogParamList.add("0");
	        	paramBuf.append(" isIncludeAlias : False");
				cstmt.setString(14, "");
	        	errorLogParamList.add("");
	        	cstmt.setString(15, "");
	        	errorLogParamList.add("");
	        	  paramList.add("has_email_alias = 0");
	        	  paramList.add("email_aliases_1 = ");
	        	  paramList.add("email_aliases_2 = ");
	        }
		  
			int searchMode = StringToolKit.getWildcardPosition(searchParams.getSearchKeyword());
			cstmt.setInt(16, searchMode);
	        errorLogParamList.add(String.valueOf(searchMode));
			paramBuf.append(" Search Mode:" + searchMode);

			cstmt.registerOutParameter(17, java.sql.Types.BIGINT);
			logger.info("getMessageListForPEM() ParamBuf : " + paramBuf.toString());
			paramList.add("search_mode = "+searchMode);
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			rs	= cstmt.executeQuery();
			
			if (rs == null)
				return result;
			
			while(rs.next()){

				String sender          = rs.getString("sender");
				String fromHeader      = rs.getString("from");
				String subject         = rs.getString("subject");

				Long   receivedDate    = rs.getLong("receivedDate");
				Long   size            = rs.getLong("size");
				Integer attachment     = rs.getInt("attachment");
				String filter          = rs.getString("filter");
				String queue           = rs.getString("queue");

				String deviceId        = rs.getString("deviceId");
				Long   messageTypeId   = rs.getLong("MessageTypeId");
				String messageType     = rs.getString("MessageType");
				Long   messageId       = rs.getLong("messageId");

				Long   recipientId     = rs.getLong("RecipientId");
				byte   pemRead         = rs.getByte("PemRead");
				String address         = rs.getString("Address");
				String reason          = rs.getString("QuarantinedReason");
				int optionLevel 	   = rs.getInt("UserPriviledge");
				
				// Get device ip.
				String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
				// A missing IP becomes "", and a blank device name falls back to that IP.
				deviceIp = (deviceIp == null ? "" : deviceIp);
				String deviceName = getDeviceNameByDeviceId(deviceId);
				deviceName = ((deviceName == null || deviceName.trim().length() == 0) ? 
								deviceIp : deviceName);

				MessageDTO tmpDto = new MessageDTO();
				tmpDto.setFilter(filter);
				// The envelope option shows the envelope sender column; any other option shows the
				// From header.
				if (pemSenderOption == Constants.PEM_SENDER_ENVELOPE) {
					tmpDto.setSender(sender);
				} else {
					tmpDto.setSender(fromHeader);
				}
				tmpDto.setSubject(subject);
				tmpDto.setAttachment(attachment);
				tmpDto.setReceivedDate(receivedDate);
				tmpDto.setSize(size);
				tmpDto.setQueuename(queue);
				tmpDto.setDeviceId(deviceId);
				tmpDto.setDeviceIp(deviceIp);
				tmpDto.setDeviceName(deviceName);
				tmpDto.setMessageTypeId(messageTypeId);
				tmpDto.setMessageType(messageType);
				tmpDto.setMessageId(messageId);
				tmpDto.setRecipientId(recipientId);
				tmpDto.setRecipientIdStr(String.valueOf(recipientId));
				tmpDto.setPemRead(String.valueOf(pemRead));
				tmpDto.setRecipient(address);
				tmpDto.setReason(reason);
				tmpDto.setOptionLevel(optionLevel);
				
				result.add(tmpDto);
			}
			
			long totalCount = 0L;
			// The count stays 0 unless no further result set follows, in which case output 17 is
			// read.
			if(!cstmt.getMoreResults()){
				totalCount = cstmt.getLong(17);
				paramList.clear();
				paramList.add("matched_rows_count = "+String.valueOf(totalCount));
				DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			}

			MessageDTO tmpDto = new MessageDTO();
			tmpDto.setTotalCount(totalCount);
			result.add(tmpDto);
			tx.commit();
	    }
	    catch(Exception ex)
	    {
			logger.error("getMessageListForPEM() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_pem_get_selected_message_list(",errorLogParamList,") }"));
			addErrorMessageByException(ex);
	    }
	    finally
	    {
	        GenericObjectCloseUtil.close(cstmt);
	    }
	    return result;    
	}
	
	/**
	 * Checks whether the message is still quarantined for the given recipient.
	 * Returns null when the check fails.
	 */
	private Boolean getMessageIsExisted(Session session){
	    // Calls the existence check with the queue name, message id and recipient id from the
	    // MessageDTO in paramObj, and returns TRUE when the first column is at least 1. No row
	    // gives FALSE because rsInt starts at -1, and a value of 0 also gives FALSE.
	    ResultSet rs = null;
	    CallableStatement cstmt = null;
		List<Object> errorLogParamList = new ArrayList<Object>();
	    
		try{
		    Transaction tx = session.beginTransaction();
		    Connection con = session.connection();
		    
		    MessageDTO searchParams = (MessageDTO)getParamObj();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
	
		    String procedure = "{call esg_quarantine_check_msg_for_rcpt_whether_exist(?,?,?)}";
		        
	        logger.info("call " + "esg_quarantine_check_msg_for_rcpt_whether_exist on getMessageIsExisted");
	        
	        cstmt = con.prepareCall(procedure);
	        cstmt.setString(1, searchParams.getQueuename());
	        errorLogParamList.add(searchParams.getQueuename());
			paramBuf.append(" QueueName:" + searchParams.getQueuename());
	        cstmt.setLong(2, searchParams.getMessageId());
	        errorLogParamList.add(searchParams.getMessageId());
			paramBuf.append(" MessageID:" + searchParams.getMessageId());
	        cstmt.setLong(3, searchParams.getRecipientId());
	        errorLogParamList.add(searchParams.getRecipientId());
			paramBuf.append(" Recipient ID:" + searchParams.getRecipientId());
	
	        rs	= cstmt.executeQuery();	
			int rsInt = -1;
			if (rs != null && rs.next())
			{
				rsInt = rs.getInt(1);
			}
	        // Commits before returning from inside try; the finally still closes both objects.
	        tx.commit();
	        return (rsInt >= 1);
	    }
	    catch(Exception ex)
	    {
			logger.error("getMessageIsExisted() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_check_msg_for_rcpt_whether_exist(",errorLogParamList,") }"));
			addErrorMessageByException(ex);
			return null;
		}
	    finally
	    {
			// The result set and statement are closed separately, each in its own try, so a close
			// failure is only logged and never replaces the method's result.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					logger.error("Failed to close ResultSet in getMessageIsExisted, " + e.getMessage(), e);
				}
			}
	    	if (cstmt != null)
	    	{
	    		try
	    		{
	    			cstmt.close();
	    		}
				catch (Exception e)
				{
		    		logger.error("Failed to close CallableStatement in getMessageIsExisted, " + e.getMessage(), e);
				}
	    	}	    	
	    }
	}








	/**
	 * Gets the sender and all recipients of the message whose id is the Long in paramObj. The
	 * first non-blank sender found is kept, and every recipient is appended with a trailing space
	 * and then trimmed, so rows (s, r1) and (s, r2) give ["s", "r1 r2"]. With no rows, or no
	 * sender, the result is null, as it is after any failure.
	 */
	private String[] getMessageSenderAndRecipientsForWSM(Session session){

		ResultSet rs = null;
		CallableStatement cstmt = null;
		String[] senderAndRecipients = null;
		List<Object> errorLogParamList = new ArrayList<Object>();

		try {
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			Long searchParams = (Long) getParamObj();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());

			String procedure = "{call esg_quarantine_wsm_get_email_address_by_esg_message_id(?)}";
			logger.info("call esg_quarantine_wsm_get_email_address_by_esg_message_id on getMessageSenderAndRecipientsForWSM");
			cstmt = con.prepareCall(procedure);
			cstmt.setLong(1, searchParams.longValue()); 
			paramBuf.append( " MessageGUID:" +searchParams);
			errorLogParamList.add(searchParams);
			rs = cstmt.executeQuery();

			String sender = null;
			StringBuilder recipients = new StringBuilder();

			if(rs != null) {
				while(rs.next()) {
					// take the first non-empty sender, collect all recipients
					if(sender == null || sender.trim().length() == 0) {
						sender = rs.getString("sender");
					}
					// A null recipient column is appended as the text null.
					recipients.append(rs.getString("recipient")).append(" ");
				}
			}

			if(sender != null && sender.length()>0 && recipients.length()>0) {
				senderAndRecipients= new String[2];
				senderAndRecipients[0] = sender;
				senderAndRecipients[1] = recipients.toString().trim();
			}
			tx.commit();


		} catch (Exception ex) {
			logger.error("getMessageSenderAndRecipientsForWSM() = "
					+ ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_wsm_get_email_address_by_esg_message_id(",errorLogParamList,") }"));
			this.addErrorMessageByException(ex);
		} finally {
			
			if(rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error("Failed to close ResultSet in getMessageSenderAndRecipientsForWSM, " + e.getMessage(), e);
				}
			}
		
			if(cstmt != null) {
				try {
					cstmt.close();
				} catch (Exception e) {
					logger.error("Failed to close CallableStatement in getMessageSenderAndRecipientsForWSM, " + e.getMessage(), e);
				}
			}

		}

		return senderAndRecipients;
	}

	/**
	 * Lists one page of message ids in one queue, filtered by the admin's registered device/policy
	 * entries, and appends the total match count from output 14 as the last Long. A page of 3 ids
	 * gives [id1, id2, id3, total]. On failure, or for a manage-specific admin without pairs, the
	 * ids gathered so far come back, possibly none, with no count.
	 */
	private List<Long> getMessageList(Session session){
		List<Long> ret = new ArrayList<Long>();
		List<Object> errorLogParamList = new ArrayList<Object>();
		CallableStatement cstmt = null;
		try{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			String uuid = searchParams.getUuid().toString();

			if (!searchParams.isPageTurning()) // if the user is not paging
												// through
				// the message list, get the appropriate
				// permission for device id list.
			{
				// Retrieve admin id from current session
				AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				// Retrieve role id from current session
				int roleId = admin.getRoleId();
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
				// Retrieve permission info from permission dto from role dto
				if (roleDTO != null) {
					PermissionDTO permission = roleDTO.getPermission();
					if ((permission.getQueueType()
							.equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
							|| !(permission
									.getQuarantineType()
									.equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))) {
						// Use the current ESG device id as filter key
						String currentDeviceID = CurrentEsgFactory
								.getCurrentESGAddress().getDeviceId();

						addDevicePolicyList(uuid, con, adminId, roleId,
								currentDeviceID, "");
					} else { // get device id and policy list from database
						// Get role-to-policy defined in database and insert
						// filtering entries
						Map<String, List<String>> devicePolicies = roleToPolicyDAO
								.getGroupDevicePolicyList(null);
						if (devicePolicies != null && devicePolicies.size() > 0) {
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
						} else
							return ret;
					}
				}
			}

			// Fourteen placeholders: thirteen inputs from uuid to search mode, then output 14 for
			// the total count.
			String procedure = "{call esg_quarantine_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setString(1, uuid.toString());
			cstmt.setString(2, searchParams.getQueue());

			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));

			cstmt.setString(5, StringToolKit.removeWildCard(searchParams
					.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

			cstmt.setInt(6,
					this.getMessageSearchById(searchParams.getSearchColumn()));
			paramBuf.append(" SearchColumn:"+ searchParams.getSearchColumn());
			paramBuf.append(" MessageSearchById:"+this.getMessageSearchById(searchParams.getSearchColumn()));

			cstmt.setInt(7,
					this.getMessageOrderById(searchParams.getSortField()));
			paramBuf.append(" MessageOrderById:"+this.getMessageOrderById(searchParams.getSortField()));

			// The descending flag is forced on the caller's DTO, so order is always sent as 0.
			searchParams.setDescending(true);

			cstmt.setInt(8, this
					.getOrderId(searchParams.isDescending()));
			paramBuf.append(" OrderId:"+ this.getOrderId(searchParams.isDescending()));
			cstmt.setString(9, searchParams.getDeviceIdList());

			cstmt.setInt(10, searchParams.getFirstRow());
			cstmt.setInt(11, searchParams.getNumberOfRowsPerPage());
			// Parameter 12 (search_size) is always 0.
			cstmt.setInt(12, 0);
			cstmt.setInt(13, StringToolKit
					.getWildcardPosition(searchParams.getSearchKeyword()));
			cstmt.registerOutParameter(14, Types.BIGINT);

			logger.info("getMessageList() ParamBuf : " + paramBuf.toString());
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("da_search_token = " + uuid.toString());
			paramList.add("queue_name = " + searchParams.getQueue());
			paramList.add("start_time = " + WebMailUtil.getStartDateInMillions(searchParams));
			paramList.add("end_time = " + WebMailUtil.getEndDateInMillions(searchParams));
			paramList.add("search_str = " + StringToolKit
					.removeWildCard(searchParams.getSearchKeyword()));
			paramList.add("search_by = " + this.getMessageSearchById(searchParams.getSearchColumn()));
			paramList.add("order_by = " + this.getMessageOrderById(searchParams.getSortField()));
			paramList.add("order = " + this.getOrderId(searchParams.isDescending()));
			paramList.add("device_id_list = " + searchParams.getDeviceIdList());
			paramList.add("start_row = " + searchParams.getFirstRow());
			paramList.add("page_size = " + searchParams.getNumberOfRowsPerPage());
			paramList.add("search_size = 0");
			paramList.add("search_mode = " + StringToolKit
					.getWildcardPosition(searchParams.getSearchKeyword()));
			errorLogParamList.addAll(paramList);
			
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			ResultSet rs = cstmt.executeQuery();

			if (rs != null) {
				while (rs.next()) {
					long messageIdLong = rs.getLong(1);
					ret.add(messageIdLong);
				}
			}
			if (!cstmt.getMoreResults()) {
				// Output 14 is read with getInt and widened to long, once the row set has been
				// consumed.
				ret.add((long) cstmt.getInt(14));
				
				paramList.clear();
				paramList.add("matched_rows_count = " + cstmt.getInt(14));
				DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			}
			tx.commit();
		} catch (Exception ex) {
			logger.error("getMessageList() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_selected_message_list(",errorLogParamList,") }"));
			this.addErrorMessageByException(ex);
		} finally {
			GenericObjectCloseUtil.close(cstmt);
			return ret;
		}
	}
	/**
	 * Registers one filter entry (search token, admin, role, device, policy) through a stored
	 * procedure on the caller's connection, inside the transaction the caller already began. The
	 * last RETURN_CODE row decides the outcome. 0 and -10 are accepted; 2 means the token already
	 * exists; 1, no row at all (-1) or any other value means failure. Every failure is logged,
	 * reported and rethrown, so the calling search stops and its own catch handles it.
	 */
	private void addDevicePolicyList(String uuid, Connection conn,
			int adminID, int roleID, String deviceID, String policyName)
			throws Exception {
		CallableStatement cs = null;
		try {

			String sql = "{call dbo.usp_esg_add_delegated_admin_search_token(?,?,?,?,?)}";
			cs = conn.prepareCall(sql);
			cs.setString(1, uuid.toString());
			cs.setInt(2, adminID);
			cs.setInt(3, roleID);
			cs.setString(4, deviceID);
			cs.setString(5, policyName);
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("token = " + uuid.toString());
			paramList.add("esg_admin_id = " + adminID);
			paramList.add("esg_admin_role_id = " + roleID);
			paramList.add("device_id = " + deviceID);
			paramList.add("policy_name = " + policyName);
			
			DatabaseLoggerUtils.logStoredProcedure(sql,paramList.toArray(), logger);
			
			ResultSet rs = cs.executeQuery();
			int retValue = -1;
			// Every row is read and only the last code is kept.
			while (rs.next()) {
				retValue = rs.getInt("RETURN_CODE");
			}

			if (retValue == 0 || retValue == -10)
				; // success
			else if (retValue == 1) {
				throw new Exception("Add policy parameter failed");
			} else if (retValue == 2) {
				throw new Exception("Query session id (uuid) already exists");
			} else {
				throw new Exception("Add policy parameter failed");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			this.addErrorMessageByException(e);
			throw e;
		} finally {
			// Close failures are only logged, so they cannot mask the exception or result of the
			// call.
			if (cs != null) {
				try {
					cs.close();
				} catch (Throwable th) {
					logger.error(th.getMessage(), th);
				}
				cs = null;
			}
		}
	}
	/**
	 * Finds the deferred message next to the given one in the current search order and returns
	 * [neighbour message id, its row number]. paramObj1 holds the current id as a decimal String;
	 * a non-numeric value throws, and the return in finally turns every failure into an empty
	 * list. Unlike the list methods, it sends the caller's sort direction as given.
	 */
	private List<Long> getBesidesDeferralMessageId(Session session){
		List<Long> ret = new ArrayList<Long>();
		List<Object> errorLogParamList = new ArrayList<Object>();
		CallableStatement cstmt = null;
		try{
			Transaction tx = session.beginTransaction();
			Connection con = session.connection();
			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
			
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			String messageIdStr = (String) getParamObj1();
			paramBuf.append(" messageIdStr:"+messageIdStr);
			Long messageIdLong = Long.parseLong(messageIdStr);
			paramBuf.append(" messageIdLong:"+messageIdLong);
			String uuid = searchParams.getUuid().toString();
			
			//--- start of grouping admin support
			if (!searchParams.isPageTurning()) // if the user is not paging
												// through
				// the message list, get the appropriate
				// permission for device id list.
			{
				// Retrieve admin id from current session
				AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				// Retrieve role id from current session
				int roleId = admin.getRoleId();
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
				// Retrieve permission info from permission dto from role dto
				if (roleDTO != null) {
					PermissionDTO permission = roleDTO.getPermission();
					if ((permission.getQueueType()
							.equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
							|| !(permission
									.getQuarantineType()
									.equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))) {
						// Use the current ESG device id as filter key
						String currentDeviceID = CurrentEsgFactory
								.getCurrentESGAddress().getDeviceId();

						addDevicePolicyList(uuid, con, adminId, roleId,
								currentDeviceID, "");
					} else { // get device id and policy list from database
						// Get role-to-policy defined in database and insert
						// filtering entries
						Map<String, List<String>> devicePolicies = roleToPolicyDAO
								.getGroupDevicePolicyList(null);
						if (devicePolicies != null && devicePolicies.size() > 0) {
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
						} else
							return ret;
					}
				}
			}
			//--- end of grouping admin support
			
			String procedure = "{call esg_deferral_get_besides_message_id(?,?,?,?,?,?,?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			cstmt.setString(1, uuid.toString());
			cstmt.setLong(2, messageIdLong.longValue());
			cstmt.registerOutParameter(3, Types.BIGINT);
			cstmt.registerOutParameter(4, Types.BIGINT);
			
			cstmt.setLong(5, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(6, WebMailUtil.getEndDateInMillions(searchParams));
			
			cstmt.setString(7, StringToolKit
					.removeWildCard(searchParams.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

			cstmt.setInt(
					8,
					this.getDeferralMessageSearchById(searchParams
							.getSearchColumn()));
			paramBuf.append(" DeferralMessageSearchById:"+ this.getDeferralMessageSearchById(searchParams.getSearchColumn()));

			cstmt.setInt(9,
					this.getMessageOrderById(searchParams.getSortField()));
			paramBuf.append(" MessageOrderById:"+ this.getMessageOrderById(searchParams.getSortField()));

			

			cstmt.setInt(10, this
					.getOrderId(searchParams.isDescending()));
			paramBuf.append(" OrderId:"+ this.getOrderId(searchParams.isDescending()));
			cstmt.setString(11, searchParams.getDeviceIdList());
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("da_search_token = " + uuid.toString());
			paramList.add("id = " + messageIdLong);
			paramList.add("start_time = " + WebMailUtil.getStartDateInMillions(searchParams));
			paramList.add("end_time = " + WebMailUtil.getEndDateInMillions(searchParams));
			paramList.add("search_str = " + StringToolKit
					.removeWildCard(searchParams.getSearchKeyword()));
			paramList.add("search_by = " + this.getDeferralMessageSearchById(searchParams.getSearchColumn()));
			paramList.add("order_by = " + this.getMessageOrderById(searchParams.getSortField()));
			paramList.add("order = " + this.getOrderId(searchParams.isDescending()));
			paramList.add("device_id_list = " + searchParams.getDeviceIdList());
			
			// Parameter 12 selects the direction: 1 when isNext is true, 0 otherwise.
			if(searchParams.isNext()){
				cstmt.setInt(12, 1);
				paramBuf.append(" next:1");
				paramList.add(" next:1");
			}else{ 
				cstmt.setInt(12, 0);
				paramBuf.append(" next:0");
				paramList.add(" next:0");
			}
			cstmt.setInt(13, StringToolKit
					.getWildcardPosition(searchParams.getSearchKeyword()));
			paramList.add("search_mode = " + StringToolKit
					.getWildcardPosition(searchParams.getSearchKeyword()));
			
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			errorLogParamList.addAll(paramList);
			
			logger.info("ParamBuf : " + paramBuf.toString());

			cstmt.execute();
			// JDBC getLong returns 0 for an SQL NULL output, so a missing neighbour shows up as 0
			// rather than null.
			Long messageId = cstmt.getLong(3);
			Long currNum = cstmt.getLong(4);
			
			paramList.clear();
			paramList.add("msg_id" + messageId.toString());
			paramList.add("row_id" + currNum.toString());
			DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			
			ret.add( messageId);
			ret.add( currNum);
			tx.commit();
		} catch (Exception ex) {
			logger.error("getBesidesDeferralMessageId() = " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_besides_message_id(",errorLogParamList,") }"));
			this.addErrorMessageByException(ex);
		} finally {
			GenericObjectCloseUtil.close(cstmt);
			return ret;
		}
	}






    // find the message ID next to the given message row for PEM

    private List<Long> getBesidesMessageIdForPEM(Session session)
    {
        // Finds the quarantined message next to the given one for a PEM user and returns
        // [neighbour message id, row number, recipient id]. No admin filter is registered; the
        // queue, queue list, PEM address, device list and aliases select the messages instead.
        // Failures leave the list empty.
        List<Long> ret = new ArrayList<Long>();

        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();

            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());

            // get the parameter object 1, formatted as "messageId:recipientId"

            String messageIdStr = (String) getParamObj1();

            String[] idStrArray = messageIdStr.split(":");
            Long messageIdLong = -1l, recipientIdLong = -1l;
            // Anything other than exactly two colon-separated parts leaves both ids at -1, and the
            // procedure is still called with them: "12:34" gives 12 and 34, while "12" gives -1
            // and -1.
            if (idStrArray.length == 2)
            {
                messageIdLong = Long.parseLong(idStrArray[0]);
                paramBuf.append(" messageIdLong:" + messageIdLong);
                recipientIdLong = Long.parseLong(idStrArray[1]);
                paramBuf.append(" messageIdLong: " + messageIdLong);
            }

            // Twenty placeholders, with outputs at 2, 3 and 4; the current recipient id goes in
            // 16.
            String procedure = "{call esg_quarantine_pem_get_besides_message_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);

            cstmt.setLong(1, messageIdLong); // current message_id

            cstmt.registerOutParameter(2, Types.BIGINT); // besides message id

            cstmt.registerOutParameter(3, Types.BIGINT); // besides row id

            cstmt.registerOutParameter(4, Types.BIGINT); // besides recipientid

            cstmt.setString(5, searchParams.getQueue());

            cstmt.setString(6, searchParams.getQueueList());

            // search the quarantined message start and endTime

            cstmt.setLong(7, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(8, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            String sqlKeyword = StringToolKit.removeWildCard(searchParams
                    .getSearchKeyword());
            cstmt.setString(9, sqlKeyword);
            paramBuf.append(" SearchKeyword:" + sqlKeyword);

            cstmt.setString(10, searchParams.getPemUserEmail());
            paramBuf.append(" PemUserEmail:" + searchParams.getPemUserEmail());

            // search by
            cstmt.setInt(11, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(12, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(13, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));

            cstmt.setString(14, searchParams.getDeviceIdList());

            paramBuf.append(" DeviceID:" + searchParams.getDeviceIdList());

            if (searchParams.isNext())
            {
                cstmt.setInt(15, 1);
                paramBuf.append(" next:1");
            }
            else
            {
                cstmt.setInt(15, 0);
                paramBuf.append(" next:0");
            }
            // The recipient id parsed from paramObj1 goes in position 16.
            cstmt.setLong(16, recipientIdLong);
            paramBuf.append(" recipientIdLong:" + recipientIdLong);

            // Alias lists use the same 0-to-8 and from-8 slicing as the PEM count and list calls.
            List<String> aliasNameList = searchParams.getAliasNameList();
            if ((aliasNameList == null) || (aliasNameList.size() == 0))
            {
                cstmt.setInt(17, 0); // isIncludeAlias
                paramBuf.append(" isIncludeAlias : False");

                cstmt.setString(18, "");
                cstmt.setString(19, "");
            }
            else
            {
                cstmt.setInt(17, 1);
                paramBuf.append(" isIncludeAlias : True");

                String nameList = StringUtil.sliceItemsToString(aliasNameList,
                        0, 8, "\\1");
                cstmt.setString(18, nameList);
                paramBuf.append(" Recipient List1:" + nameList);
                nameList = StringUtil.sliceItemsToString(aliasNameList, Math
                        .min(8, aliasNameList.size()), Math.max(8, aliasNameList
                        .size()), "\\1");
                cstmt.setString(19, nameList);
                paramBuf.append(" Recipient List2:" + nameList);

            }

            cstmt.setInt(20,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            paramBuf.append(" Search Mode:"
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            logger.info("ParamBuf : " + paramBuf.toString());

            List<String> paramList = new ArrayList<String>();
            paramList.add(paramBuf.toString());
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            errorLogParamList.addAll(paramList);

            cstmt.execute();

            // SQL NULL outputs come back as 0 through getLong.
            Long nextMessageId = cstmt.getLong(2);
            Long nextRowNum = cstmt.getLong(3);
            Long nextRCPTId = cstmt.getLong(4);

            paramList.clear();
            paramList.add("ret_id" + nextMessageId);
            paramList.add("ret_row" + nextRowNum);
            paramList.add("ret_recipient_id" + nextRCPTId);

            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            ret.add(nextMessageId);
            ret.add(nextRowNum);
            ret.add(nextRCPTId);

            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getBesidesMessageIdForPEM() = " + ex.getMessage(), ex);
            logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_pem_get_besides_message_id(",
                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    // find the message ID next to the given message row
    private List<Long> getBesidesMessageId(Session session)
    {
        // Finds the neighbour of the given message in one queue's filtered search and returns
        // [neighbour message id, row number]. Like getMessageList it registers the admin's filter
        // under the uuid unless the search is page turning, but it keeps the caller's sort
        // direction. paramObj1 holds the current id as a decimal String.
        List<Long> ret = new ArrayList<Long>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();

            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());

            // get the parameter object 1

            String messageIdStr = (String) getParamObj1();
            paramBuf.append(" messageIdStr:" + messageIdStr);
            Long messageIdLong = Long.parseLong(messageIdStr);
            paramBuf.append(" messageIdLong:" + messageIdLong);

            String uuid = searchParams.getUuid().toString();

            if (searchParams.isPageTurning() == false)
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);

                if (roleDTO != null)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    if (!permission.getQueueType().equalsIgnoreCase(
                            Constants.PERMISSION_TYPE_NONE)
                            && permission
                                    .getQuarantineType()
                                    .equalsIgnoreCase(
                                            Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
                    {
                        Map<String, List<String>> devicePolicies = roleToPolicyDAO
                                .getGroupDevicePolicyList(null);
                        if (devicePolicies == null || (devicePolicies.size() <= 0))
                        {
                            return ret;
                        }
                        Set<String> devices = devicePolicies.keySet();
                        if (devices != null && devices.size() > 0)
                        {
                            for (String device : devices)
                            {
                                List<String> policyList = devicePolicies.get(device);
                                for (String policyName : policyList)
                                {
                                    addDevicePolicyList(uuid, con, adminId, roleId,
                                            device, policyName);
                                }
                            }
                        }
                    }
                    else
                    {
                        // get current deviceID
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress()
                                .getDeviceId();
                        addDevicePolicyList(uuid, con, adminId, roleId,
                                currentDeviceID, "");
                    }
                }
            }

            // Fourteen placeholders, with outputs 3 and 4 for the neighbour id and its row number.
            String procedure = "{call esg_quarantine_get_besides_message_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);

            cstmt.setString(1, uuid.toString());
            paramBuf.append(" @da_search_token : " + uuid.toString());

            cstmt.setLong(2, messageIdLong); // current message_id
            paramBuf.append(" @id : " + messageIdLong);

            cstmt.registerOutParameter(3, Types.BIGINT);// besides message id

            cstmt.registerOutParameter(4, Types.BIGINT); // besides row id

            cstmt.setString(5, searchParams.getQueue());
            // search the quarantined message start and endTime

            cstmt.setLong(6, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(7, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            cstmt.setString(8, StringToolKit.removeWildCard(searchParams
                    .getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

            // search by
            cstmt.setInt(9, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(10, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(11, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));

            cstmt.setString(12, searchParams.getDeviceIdList());

            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("id = " + messageIdLong);
            paramList.add("queue_name = " + searchParams.getQueue());
            paramList.add("start_time = "
                    + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = "
                    + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = "
                    + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = "
                    + getMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = "
                    + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));
            paramList.add("device_id_list = " + searchParams.getDeviceIdList());

            // Parameter 13 is 1 when isNext is true and 0 otherwise.
            if (searchParams.isNext())
            {
                cstmt.setInt(13, 1);
                paramBuf.append(" next:1");
                paramList.add("next = 1");
            }
            else
            {
                cstmt.setInt(13, 0);
                paramBuf.append(" next:0");
                paramList.add("next = 0");
            }
            cstmt.setInt(14,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            paramList.add("search_mode = "
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            logger.info("ParamBuf : " + paramBuf.toString());

            cstmt.execute();

            Long messageId = cstmt.getLong(3);
            Long currNum = cstmt.getLong(4);

            paramList.clear();
            paramList.add("msg_id = " + messageId);
            paramList.add("row_id = " + currNum);
            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            ret.add(messageId);
            ret.add(currNum);

            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getBesidesMessageId() = " + ex.getMessage(), ex);
            logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_besides_message_id(",
                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    // All Queue
    private List<Object> getAllQueueBesidesMessageId(Session session)
    {
        // Finds the neighbour of the given message in the all-queue search for the eipId user. It
        // returns [message id, row number, transaction id, device id], an order different from
        // their output positions 4, 6, 5 and 3. Failures leave the list empty.
        List<Object> ret = new ArrayList<Object>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try
        {

            Transaction tx = session.beginTransaction();

            Connection con = session.connection();

            MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            paramBuf.append(searchParams.toString());
            String messageIdStr = (String) getParamObj1();
            paramBuf.append(" messageIdStr:" + messageIdStr);
            Long messageIdLong = Long.parseLong(messageIdStr);
            paramBuf.append(" messageIdLong:" + messageIdLong);

            String uuid = searchParams.getUuid().toString();

            if (searchParams.isPageTurning() == false)
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);

                if (roleDTO != null)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    // Only manage-specific admins register entries here; for other admins, and for
                    // a null role, nothing is registered before the call.
                    if (!permission.getQueueType().equalsIgnoreCase(
                            Constants.PERMISSION_TYPE_NONE)
                            && permission
                                    .getQuarantineType()
                                    .equalsIgnoreCase(
                                            Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
                    {
                        Map<String, List<String>> devicePolicies = roleToPolicyDAO
                                .getGroupDevicePolicyList(null);
                        if (devicePolicies == null || (devicePolicies.size() <= 0))
                        {
                            return ret;
                        }

                        Set<String> devices = devicePolicies.keySet();
                        if (devices != null && devices.size() > 0)
                        {
                            for (String device : devices)
                            {
                                List<String> policyList = devicePolicies.get(device);
                                for (String policyName : policyList)
                                {
                                    addDevicePolicyList(uuid, con, adminId, roleId,
                                            device, policyName);
                                }
                            }
                        }
                    }

                }
            }

            // Fifteen placeholders, with outputs at 3 to 6.
            String procedure = "{call esg_quarantine_get_besides_message_id_by_user_id(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            cstmt.setString(1, uuid.toString());
            cstmt.setLong(2, messageIdLong); // current message_id

            cstmt.registerOutParameter(3, Types.VARCHAR);
            cstmt.registerOutParameter(4, Types.BIGINT);// besides message id

            // Output 5 is a DECIMAL with scale 0, read back as a BigDecimal transaction id.
            cstmt.registerOutParameter(5, Types.DECIMAL, 0);
            cstmt.registerOutParameter(6, Types.BIGINT); // besides row id
            cstmt.setString(7, searchParams.getEipId());

            // search the quarantined message start and endTime

            cstmt.setLong(8, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(9, WebMailUtil.getEndDateInMillions(searchParams));
            // search keyword
            cstmt.setString(10, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());

            // search by
            cstmt.setInt(11, getMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getMessageSearchById(searchParams.getSearchColumn()));

            // sort by
            cstmt.setInt(12, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));

            // order
            cstmt.setInt(13, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
            List<String> paramList = new ArrayList<String>();
            paramList.add("da_search_token = " + uuid.toString());
            paramList.add("id = " + messageIdLong);
            paramList.add("user_id = " + searchParams.getEipId());
            paramList.add("start_time = "
                    + WebMailUtil.getStartDateInMillions(searchParams));
            paramList.add("end_time = "
                    + WebMailUtil.getEndDateInMillions(searchParams));
            paramList.add("search_str = "
                    + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramList.add("search_by = "
                    + getMessageSearchById(searchParams.getSearchColumn()));
            paramList.add("order_by = "
                    + getMessageOrderById(searchParams.getSortField()));
            paramList.add("order = " + getOrderId(searchParams.isDescending()));

            if (searchParams.isNext())
            {
                cstmt.setInt(14, 1);
                paramBuf.append(" next:1");
                paramList.add("next = 1");

            }

            else
            {
                cstmt.setInt(14, 0);
                paramBuf.append(" next:0");
                paramList.add("next = 0");

            }
            cstmt.setInt(15,
                    StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            logger.info("ParamBuf : " + paramBuf.toString());
            paramList.add("search_mode = "
                    + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(),
                    logger);

            cstmt.execute();
            String deviceId = cstmt.getString(3); // device ID
            Long messageId = cstmt.getLong(4);

            logger.info("getAllQueueBesidesMessageId() , messageId = "
                    + messageId.toString());
            BigDecimal dlpTransactionId = cstmt.getBigDecimal(5);
            logger.info("getAllQueueBesidesMessageId() , dlpTransactionId = "
                    + dlpTransactionId);

            Long currNum = cstmt.getLong(6);
            logger
                    .info("getAllQueueBesidesMessageId() , currNum = "
                            + currNum.toString());

            paramList.clear();
            paramList.add("dev_id = " + deviceId);
            paramList.add("msg_id = " + messageId);
            paramList.add("dlp_id = " + dlpTransactionId);
            paramList.add("row_id = " + currNum);
            DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(),
                    logger);

            ret.add(messageId);
            ret.add(currNum);
            ret.add(dlpTransactionId);
            ret.add(deviceId);
            tx.commit();
        }
        catch (Exception ex)
        {
            logger.error("getAllQueueBesidesMessageId() = " + ex.getMessage(), ex);
            logger
                    .error(WebMailUtil
                            .buildLogSql(
                                    "{call esg_quarantine_get_besides_message_id_by_user_id(",
                                    errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }




    /**
     * Returns the recipient records of one message, narrowed to one address when paramObj1 holds a
     * non-blank address; a null or blank address switches to the one-argument procedure. Each DTO
     * gets the input address, not a column from the rows, so the unnarrowed call gives every
     * record the null or blank value passed in.
     */
    private List<RecipientsDTO> getRecipientsRecordByMessageIdAndRecipientAddress(Session session) {
        List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            // quarantine_get_recipient_record_by_message_id_and_recipient_address
            Long messageIdLong = (Long) getParamObj();
            String address = (String) getParamObj1();
            // The two-argument procedure is the default; the check below swaps in the one-argument
            // form.
            String procedure = "{call esg_quarantine_get_recipient_record_by_message_id_and_recipient_address(?,?) }";
            if (address == null || "".equals(address.trim())) {
                procedure = "{call esg_quarantine_get_recipient_record_by_message_id(?) }";
            }
            cstmt = con.prepareCall(procedure);
            List<String> paramList = new ArrayList<String>();
            cstmt.setLong(1, messageIdLong);
            paramList.add("id = " + messageIdLong);
            // The address parameter is bound only for the two-argument procedure, matching the
            // switch above.
            if (address != null && !"".equals(address.trim())) {
                cstmt.setString(2, address);
                paramList.add("address = " + address);
            }
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    Long recipientId = rs.getLong("RecipientId");
                    byte pemRead = rs.getByte("PemRead");
                    RecipientsDTO tmpDto = new RecipientsDTO();
                    tmpDto.setRecipientId(recipientId);
                    tmpDto.setMessageId(messageIdLong);
                    tmpDto.setAddress(address);
                    tmpDto.setPemRead(String.valueOf(pemRead));
                    ret.add(tmpDto);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getRecipientsRecordByMessageIdAndRecipientAddress() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_recipient_record_by_message_id_and_recipient_address, esg_quarantine_get_recipient_record_by_message_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    /**
     * Loads full message records for the comma-separated message ids and transaction ids in
     * paramObj and paramObj1. Messages of type 19 or 24 are then queried again through a second
     * procedure. Each attachment report returned is attached to the message whose id and
     * transaction id both match.
     */
    private List<MessagesDTO> getMessageRecordListByMessageId(Session session) {
        List<MessagesDTO> ret = new ArrayList<MessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        List<Object> errorLogParamList1 = new ArrayList<Object>();
        CallableStatement cstmt = null;
        CallableStatement tsCstmt = null;
        try {
            // 1.get message id list from client
            // 2.return MessagesDTO array object
            // MessagesDTO array --> Client
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            // Two inputs: the message id list and the transaction id list.
            String procedure = "{call esg_quarantine_get_messages_by_ids(?,?) }";
            cstmt = con.prepareCall(procedure);
            String messageIds = (String) getParamObj();
            String dlpTransactionIds = (String) getParamObj1();
            cstmt.setString(1, messageIds);
            cstmt.setString(2, dlpTransactionIds);
            List<String> paramList = new ArrayList<String>();
            paramList.add("message_id_list = " + messageIds);
            paramList.add("dlp_transaction_id_list = " + dlpTransactionIds);
            errorLogParamList.addAll(paramList);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                // for thread scope
                StringBuffer threadScopeMsgIdBuf = new StringBuffer();
                StringBuffer threadScopeDlpIdBuf = new StringBuffer();
                List<ThreatScopeReportDTO> threadScopeReportDtoList = new ArrayList<ThreatScopeReportDTO>();
                while (rs.next()) {
                    Long messageIdLong = rs.getLong("messageId");
                    // Scale 0 reads the transaction id as a whole number.
                    BigDecimal dlpTransactionId = rs.getBigDecimal("dlpTransactionId", 0);
                    String sender = rs.getString("sender");
                    String subject = rs.getString("subject");
                    Long receivedDate = rs.getLong("receivedDate");
                    Long size = rs.getLong("size");
                    Long messageTypeId = rs.getLong("MessageTypeId");
                    Integer attachment = rs.getInt("attachment");
                    String filter = rs.getString("filter");
                    String queue = rs.getString("queue");
                    String deviceId = rs.getString("deviceId");
                    String messageType = rs.getString("MessageType");
                    Long recipientId = rs.getLong("RecipientId");
                    String recipientAddress = rs.getString("Address");
                    Boolean pemRead = rs.getBoolean("PemRead");
                    String quarantinedReason = rs.getString("QuarantinedReason");
                    int optionLevel = rs.getInt("UserPriviledge");
                    // A missing IP becomes "", and a blank device name falls back to that IP.
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    MessagesDTO tmpDto = new MessagesDTO();
                    tmpDto.setMessageId(messageIdLong);
                    tmpDto.setSender(sender);
                    tmpDto.setSubject(subject);
                    tmpDto.setReceivedDate(receivedDate);
                    tmpDto.setSize(size);
                    tmpDto.setAttachment(attachment);
                    tmpDto.setFilter(filter);
                    tmpDto.setQueuename(queue);
                    tmpDto.setDeviceId(deviceId);
                    tmpDto.setDeviceIp(deviceIp);
                    tmpDto.setDeviceName(deviceName);
                    tmpDto.setRecipientAddress(recipientAddress);
                    tmpDto.setRecipientId(recipientId);
                    tmpDto.setMessageTypeId(messageTypeId);
                    tmpDto.setMessageType(messageType);
                    tmpDto.setDlpTransaction(ConfigUtil.getDlpTransactionIdStrByBigDecimal(dlpTransactionId, this.logger, null));
                    tmpDto.setQuarantinedReason(quarantinedReason);
                    tmpDto.setOptionLevel(optionLevel);
                    // The boolean PemRead column is stored as the text "1" or "0".
                    if (pemRead) {
                        tmpDto.setPemRead("1");
                    } else {
                        tmpDto.setPemRead("0");
                    }
                    // Ids of type 19 and 24 messages are collected as comma lists, each entry
                    // followed by a comma that is cut off later. Two such rows (5, 9) and (7, 11)
                    // give "5,7" and "9,11".
                    if (messageTypeId == 19 || messageTypeId == 24) {
                        threadScopeMsgIdBuf.append(messageIdLong);
                        threadScopeDlpIdBuf.append(dlpTransactionId);
                        threadScopeMsgIdBuf.append(",");
                        threadScopeDlpIdBuf.append(",");
                    }
                    ret.add(tmpDto);
                }
                // second sql to get attachement report link
                if (threadScopeMsgIdBuf.length() > 0) {
                    // Takes the same id-list and transaction-list shapes as the first call,
                    // restricted to type 19 and 24 messages.
                    String tsProcedure = "{call esg_quarantine_get_message_attachments_by_ids(?,?) }";
                    tsCstmt = con.prepareCall(tsProcedure);
                    tsCstmt.setString(1, threadScopeMsgIdBuf.substring(0, threadScopeMsgIdBuf.length() - 1));
                    tsCstmt.setString(2, threadScopeDlpIdBuf.substring(0, threadScopeDlpIdBuf.length() - 1));
                    paramList.clear();
                    paramList.add("message_id_list = " + threadScopeMsgIdBuf.substring(0, threadScopeMsgIdBuf.length() - 1));
                    paramList.add("dlp_transaction_id_list = " + threadScopeDlpIdBuf.substring(0, threadScopeDlpIdBuf.length() - 1));
                    errorLogParamList1.addAll(paramList);
                    DatabaseLoggerUtils.logStoredProcedure(tsProcedure, paramList.toArray(), this.logger);
                    ResultSet attachmentRS = tsCstmt.executeQuery();
                    while (attachmentRS.next()) {
                        ThreatScopeReportDTO reportDto = new ThreatScopeReportDTO();
                        reportDto.setMessageId(attachmentRS.getLong(1));
                        reportDto.setDlpTransactionId(attachmentRS.getBigDecimal(2, 0));
                        reportDto.setAttachmentNm(attachmentRS.getString(3));
                        reportDto.setReportLink(attachmentRS.getString(4));
                        threadScopeReportDtoList.add(reportDto);
                    }
                    // add report list
                    for (int i = 0; i < ret.size(); i++) {
                        MessagesDTO msgDto = ret.get(i);
                        if (msgDto.getMessageTypeId() == 19 || msgDto.getMessageTypeId() == 24) {
                            for (int j = 0; j < threadScopeReportDtoList.size(); j++) {
                                ThreatScopeReportDTO reportDto = threadScopeReportDtoList.get(j);
                                if (reportDto.getMessageId().longValue() == msgDto.getMessageId().longValue() && reportDto.getDlpTransactionId().longValue() == Long.parseLong(msgDto.getDlpTransaction())) {
                                    msgDto.getReportList().add(reportDto);
                                }
                            }
                        }
                    }
                }
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getMessageRecordListByMessageId() = " + ex.getMessage(), ex);
            // The failure log covers both calls; the second part has no arguments when the
            // attachment call was never built.
            String errorLogSql = WebMailUtil.buildLogSql("{call esg_quarantine_get_messages_by_ids (", errorLogParamList, ")}");
            errorLogSql += WebMailUtil.buildLogSql("{call esg_quarantine_get_message_attachments_by_ids (", errorLogParamList1, ")}");
            this.logger.error(errorLogSql, ex);
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
            GenericObjectCloseUtil.close(tsCstmt);
        }
        return ret;
    }

    /**
     * Returns the message records linked to the recipient id given as a Long in paramObj, with
     * device IP and name looked up per row. A blank name falls back to the IP, and a missing IP
     * becomes "".
     */
    private List<MessagesDTO> getMessageRecordListByRecipientId(Session session) {
        List<MessagesDTO> ret = new ArrayList<MessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            String procedure = "{call esg_quarantine_get_message_record_by_recipient_id(?) }";
            cstmt = con.prepareCall(procedure);
            Long rcptIdLong = (Long) getParamObj();
            cstmt.setLong(1, rcptIdLong);
            List<String> paramList = new ArrayList<String>();
            paramList.add("id = " + rcptIdLong);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    Long messageId = rs.getLong("messageId");
                    String sender = rs.getString("sender");
                    String subject = rs.getString("subject");
                    Long receivedDate = rs.getLong("receivedDate");
                    Long size = rs.getLong("size");
                    Integer attachment = rs.getInt("attachment");
                    String filter = rs.getString("filter");
                    String queue = rs.getString("queue");
                    String deviceId = rs.getString("deviceId");
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    Long messageTypeId = rs.getLong("MessageTypeId");
                    String messageType = rs.getString("MessageType");
                    MessagesDTO tmpDto = new MessagesDTO();
                    tmpDto.setMessageId(messageId);
                    tmpDto.setSender(sender);
                    tmpDto.setSubject(subject);
                    tmpDto.setReceivedDate(receivedDate);
                    tmpDto.setSize(size);
                    tmpDto.setAttachment(attachment);
                    tmpDto.setFilter(filter);
                    tmpDto.setQueuename(queue);
                    tmpDto.setDeviceId(deviceId);
                    tmpDto.setDeviceIp(deviceIp);
                    tmpDto.setDeviceName(deviceName);
                    tmpDto.setMessageTypeId(messageTypeId);
                    tmpDto.setMessageType(messageType);
                    ret.add(tmpDto);
                }
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getMessageRecordListByRecipientId() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_message_record_by_recipient_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }

    /**
     * Merges all rows of one deferred message into a single DeferralMessagesDTO. The first kept
     * row supplies sender, size, times, subject, device and filter; recipients are joined with
     * commas and delivery codes with semicolons. A row whose recipient equals the previous row's
     * is skipped: rows r1, r1, r2 give "r1,r2", but r1, r2, r1 give "r1,r2,r1".
     */
    private List<DeferralMessagesDTO> getDeferralMessageRecordListByMessageId(Session session) {
        List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();
        List<Object> errorLogParamList = new ArrayList<Object>();
        CallableStatement cstmt = null;
        try {
            Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            String procedure = "{call esg_deferral_get_message_record_by_message_id(?) }";
            cstmt = con.prepareCall(procedure);
            Long messageIdLong = (Long) getParamObj();
            List<String> paramList = new ArrayList<String>();
            paramList.add("id = " + messageIdLong);
            DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), this.logger);
            errorLogParamList.addAll(paramList);
            cstmt.setLong(1, messageIdLong);
            ResultSet rs = cstmt.executeQuery();
            if (rs != null) {
                DeferralMessagesDTO tmpDto = null;
                String previousRcpt = "";
                while (rs.next()) {
                    String recipient = rs.getString("Recipient");
                    if (previousRcpt.equals(recipient)) {
                        continue;
                    }
                    previousRcpt = recipient;
                    String sender = rs.getString("Address");
                    Long size = rs.getLong("size");
                    Long nextRetryTime = rs.getLong("NextRetryTime");
                    int retryTimes = rs.getInt("RetryTimes");
                    Long createTime = rs.getLong("CreateTime");
                    String subject = rs.getString("Subject");
                    String deviceId = rs.getString("deviceId");
                    String deliveryCodeInfo = rs.getString("delivery_code_info");
                    String filter = rs.getString("filter");
                    String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    if (deviceName == null || deviceName.trim().length() == 0) {
                        deviceName = deviceIp;
                    }
                    // Only the first kept row fills the shared fields, although the device lookups
                    // above run for every kept row.
                    if (tmpDto == null) {
                        tmpDto = new DeferralMessagesDTO();
                        tmpDto.setSender(sender);
                        tmpDto.setSize(size);
                        tmpDto.setNextRetryTime(nextRetryTime);
                        tmpDto.setRetryTimes(retryTimes);
                        tmpDto.setCreateTime(createTime);
                        tmpDto.setSubject(subject);
                        tmpDto.setDeviceId(deviceId);
                        tmpDto.setDeviceIp(deviceIp);
                        tmpDto.setDeviceName(deviceName);
                        tmpDto.setFilter(filter);
                    }
                    String temDtoRecipients = tmpDto.getRecipients();
                    tmpDto.setRecipients((temDtoRecipients != null && !temDtoRecipients.equals("") ? temDtoRecipients + "," : "") + recipient);
                    String temDtoDeliveryCodeInfo = tmpDto.getDeliveryCodeInfo();
                    tmpDto.setDeliveryCodeInfo((temDtoDeliveryCodeInfo != null && !temDtoDeliveryCodeInfo.equals("") ? temDtoDeliveryCodeInfo + ";" : "") + deliveryCodeInfo);
                }
                // With no rows an empty DTO is still added, so the list has one element whenever
                // the result set is non-null.
                if (tmpDto == null) {
                    tmpDto = new DeferralMessagesDTO();
                } else {
                    String temDtoDeliveryCodeInfo = tmpDto.getDeliveryCodeInfo();
                    // Delivery code text longer than 64 characters is cut to 61 characters plus
                    // "...", exactly 64 in all; text of 64 characters or fewer stays whole.
                    if (temDtoDeliveryCodeInfo != null && temDtoDeliveryCodeInfo.length() > 64) {
                        temDtoDeliveryCodeInfo = temDtoDeliveryCodeInfo.substring(0, 61) + "...";
                        tmpDto.setDeliveryCodeInfo(temDtoDeliveryCodeInfo);
                    }
                }
                ret.add(tmpDto);
            }
            tx.commit();
        } catch (Exception ex) {
            this.logger.error("getDeferralMessageRecordListByMessageId() = " + ex.getMessage(), ex);
            this.logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_message_record_by_message_id(", errorLogParamList, ") }"));
            this.addErrorMessageByException(ex);
        } finally {
            GenericObjectCloseUtil.close(cstmt);
        }
        return ret;
    }


	
	
	
	/**
	 * Returns the recipients of one message, identified by the Long message id in paramObj and the
	 * BigDecimal transaction id in paramObj1, with PemRead stored as its byte's decimal text.
	 */
	private List<RecipientsDTO> getRecipientRecordListByMessageId(Session session) {
		List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
		
		final List<Object> errorLogParamList = new ArrayList<Object>();
			
		CallableStatement cstmt = null;
		try {
			final Transaction tx = session.beginTransaction();
			final Connection con = session.connection();
			
			final String procedure ="{call esg_quarantine_get_recipient_record_by_message_id(?,?) }";				
			cstmt = con.prepareCall(procedure);
			Long messageIdLong = (Long)getParamObj();
			BigDecimal dlpTransactionId = (BigDecimal)getParamObj1();
			cstmt.setLong(1, messageIdLong);
			cstmt.setBigDecimal(2, dlpTransactionId);			
			final List<String> paramList = new ArrayList<String>();
			paramList.add("message_id = " + messageIdLong);
			paramList.add("dlp_transaction_id = " + dlpTransactionId);
        	DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);

        	// for logging exception
        	errorLogParamList.addAll(paramList);
				
			final ResultSet rs = cstmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					final Long recipientId = rs.getLong("RecipientId");
					final String address = rs.getString("Address");
					final byte pemRead = rs.getByte("PemRead");
					final RecipientsDTO tmpDto = new RecipientsDTO();
					tmpDto.setAddress(address);
					tmpDto.setRecipientId(recipientId);
					tmpDto.setMessageId(messageIdLong);
					tmpDto.setPemRead(String.valueOf(pemRead));
					ret.add(tmpDto);
				}
			}
			tx.commit();
		} catch (final Exception ex) {
			logger.error("getRecipientRecordListByMessageId() = " + ex.getMessage(), ex);
        	logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_recipient_record_by_message_id(", errorLogParamList, ") }"));
			this.addErrorMessageByException(ex);
		} finally {
			GenericObjectCloseUtil.close(cstmt);
		}
		return ret;
	}
	
	
	/**
	 * Returns the record for the recipient id given as a Long in paramObj. Each DTO carries that
	 * input id, plus the message id and address from the row.
	 */
	private List<RecipientsDTO> getRecipientRecordByRecipientId(Session session) {
		List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
		
		final List<Object> errorLogParamList = new ArrayList<Object>();
			
		CallableStatement cstmt = null;
		try {
			final Transaction tx = session.beginTransaction();
			final Connection con = session.connection();
			
			final String procedure ="{call esg_quarantine_get_recipient_record_by_recipient_id(?) }";				
			cstmt = con.prepareCall(procedure);
			Long rcptIdLong = (Long)getParamObj();
			cstmt.setLong(1, rcptIdLong);				
			final List<String> paramList = new ArrayList<String>();
			paramList.add("id = " + rcptIdLong);
        	DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);

        	// for logging exception
        	errorLogParamList.addAll(paramList);
				
			final ResultSet rs = cstmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					final Long messageId = rs.getLong("MessageId");
					final String address = rs.getString("Address");
					final byte pemRead = rs.getByte("PemRead");
					final RecipientsDTO tmpDto = new RecipientsDTO();
					tmpDto.setAddress(address);
					tmpDto.setRecipientId(rcptIdLong);
					tmpDto.setMessageId(messageId);
					tmpDto.setPemRead(String.valueOf(pemRead));
					ret.add(tmpDto);
				}
			}
			tx.commit();
		} catch (final Exception ex) {
			logger.error("getRecipientRecordByRecipientId() = " + ex.getMessage(), ex);
        	logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_get_recipient_record_by_recipient_id(", errorLogParamList, ") }"));
			this.addErrorMessageByException(ex);
		} finally {
			GenericObjectCloseUtil.close(cstmt);
		}
		return ret;
	}
	
	
	/**
	 * Fills the caller's list with one page of secure-encryption messages and returns the total
	 * match count from output 14, or 0. Registration follows getMessageList, but a manage-specific
	 * admin with no pairs gets 0 back with the list untouched. Fields the procedure does not
	 * return are set to fixed empty values.
	 */
	private Long getEncryptedMessageList(Session session, List<MessagesDTO> ret) {
		Long totalCount = new Long(0); 

		final List<Object> errorLogParamList = new ArrayList<Object>();
			
		CallableStatement cstmt = null;
		try {
			final Transaction tx = session.beginTransaction();
			final Connection con = session.connection();
			
			final MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
			final StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			
			final String uuid = searchParams.getUuid().toString();
			
			if( !searchParams.isPageTurning() ){
				final AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
				int searchAdminId = admin.getAdminId();
				int searchRoleId = admin.getRoleId();
				final RoleDTO roleDTO = roleDAO.getRoleAndPermission(searchRoleId, null);
        		if (roleDTO != null) {
            		final PermissionDTO permission = roleDTO.getPermission();
                    if (!permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE) && 
                    		permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {
            			final Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
            			if(devicePolicies !=null && devicePolicies.size() > 0){
            				final Set<String> devices = devicePolicies.keySet();
            				if(devices!=null &&devices.size()>0){
            					for(String device:devices){
            						final List<String>  policyList = devicePolicies.get(device);
            						for(String policyName:policyList)
            							addDevicePolicyList(uuid, con, searchAdminId, searchRoleId, device, policyName);
            					}
            				}
            			}else
                			return new Long(0);
                        
                    } else {    		
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
                        addDevicePolicyList(uuid, con, searchAdminId, searchRoleId, currentDeviceID, "");
                    }
                }
			}
			// Fifteen placeholders: output 14 for the count, and a debug input after it.
			final String procedure ="{call esg_quarantine_encryption_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }";				
			cstmt = con.prepareCall(procedure);
			
			cstmt.setString(1, uuid.toString());
			cstmt.setString(2, searchParams.getQueue());
			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
			cstmt.setString(5, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:"+searchParams.getSearchKeyword());
			cstmt.setInt(6, getMessageSearchById(searchParams.getSearchColumn()));
			paramBuf.append(" SearchColumn:"+searchParams.getSearchColumn());
			paramBuf.append(" MessageSearchById:"+getMessageSearchById(searchParams.getSearchColumn()));
			cstmt.setInt(7, getMessageOrderById(searchParams.getSortField()));
			paramBuf.append(" MessageOrderById:"+getMessageOrderById(searchParams.getSortField()));

			// always sorted in descending order
			searchParams.setDescending(true);
			cstmt.setInt(8, getOrderId(searchParams.isDescending()));
			paramBuf.append(" OrderId:"+getOrderId(searchParams.isDescending()));
			cstmt.setString(9, searchParams.getDeviceIdList());
			cstmt.setInt(10, searchParams.getFirstRow());
			cstmt.setInt(11, searchParams.getNumberOfRowsPerPage());
			cstmt.setInt(12, 0);
			cstmt.setInt(13, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			cstmt.registerOutParameter(14, java.sql.Types.BIGINT);
			// Parameter 15 (debug) is always 0 and sits after output parameter 14.
			cstmt.setInt(15, 0);
			
			logger.info("getMessageList() ParamBuf : "+paramBuf.toString());
			final List<String> paramList = new ArrayList<String>();
			paramList.add("da_search_token = " + uuid.toString());
			paramList.add("queue_name = " + searchParams.getQueue());
			paramList.add("start_time = " + WebMailUtil.getStartDateInMillions(searchParams));
			paramList.add("end_time = " + WebMailUtil.getEndDateInMillions(searchParams));
			paramList.add("search_str = " + StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			paramList.add("search_by = " + getMessageSearchById(searchParams.getSearchColumn()));
			paramList.add("order_by = " + getMessageOrderById(searchParams.getSortField()));
			paramList.add("order = " + getOrderId(searchParams.isDescending()));
			paramList.add("device_id_list = " + searchParams.getDeviceIdList());
			paramList.add("start_row = " + searchParams.getFirstRow());
			paramList.add("page_size = " + searchParams.getNumberOfRowsPerPage());
			paramList.add("search_size = 0");
			paramList.add("search_mode = " + StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			paramList.add("debug = 0");

        	// for logging exception
        	errorLogParamList.addAll(paramList);
        	DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
				
			final ResultSet rs = cstmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					final String sender = rs.getString(1); // 1:sender				
					final String recipientAddress = rs.getString(2); // 2:recipient address
					final String subject = rs.getString(3); // 3:subject
					final Long size = rs.getLong(4); // 4:size
					final Integer attachment = rs.getInt(5); // 5:attachment
					final Long receivedDate = rs.getLong(6); // 6:received date
					final String deviceName = rs.getString(7); // 7:device name
					long messageId = rs.getLong(8); // 8:message id
					final String deviceId = rs.getString(9); // 9:device id
					long messageTypeId = 0;
					// Column 10 is optional: if reading it raises SQLException, the type id stays
					// 0 and a warning is logged.
					try {
						messageTypeId = rs.getLong(10); // 10:esg_message_type_id
					} catch(SQLException e) {
						logger.warn("in store procedure 'esg_quarantine_encryption_get_selected_message_list', failed to find esg_message_type_id in result set, will use default(0)");
					}
					
					final MessagesDTO tmpDto = new MessagesDTO();
					tmpDto.setMessageId(messageId);
					tmpDto.setSender(sender);
					tmpDto.setSubject(subject);
					tmpDto.setReceivedDate(receivedDate);
					tmpDto.setSize(size);
					tmpDto.setAttachment(attachment);
					tmpDto.setDeviceId(deviceId);
					tmpDto.setDeviceName(deviceName);
					tmpDto.setRecipientAddress(recipientAddress);
					tmpDto.setRecipientId(0L);
					tmpDto.setFilter("");
					tmpDto.setQueuename("secure-encryption");
					tmpDto.setDeviceIp("");
					tmpDto.setMessageType("");
					tmpDto.setMessageTypeId(messageTypeId);
					tmpDto.setQuarantinedReason("");
					tmpDto.setDlpTransaction("");
					tmpDto.setPemRead("");
					tmpDto.setReportList(new ArrayList<>());
					ret.add(tmpDto);
				}
				// The count is read only when a result set was returned and no further result set
				// follows; otherwise it stays 0.
				if (!cstmt.getMoreResults()) {
					totalCount = (long) cstmt.getInt(14);
					paramList.clear();
					paramList.add("matched_rows_count = " + totalCount);
	        		DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
				}
			}
			tx.commit();
		} catch (Exception ex) {
			logger.error("getEncryptedMessageList() = " + ex.getMessage(), ex);
        	logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_encryption_get_selected_message_list(", errorLogParamList, ") }"));
			this.addErrorMessageByException(ex);
		} finally {
			GenericObjectCloseUtil.close(cstmt);
		}
		// A failure returns 0, and any rows already added stay in the caller's list.
		return totalCount;
	}

	
	/**
	 * Forwards the error code to messagesDaoImpl when one is wired; otherwise the code is dropped.
	 */
	protected void addErrorMessage(String errorCode) {
		if (getMessagesDaoImpl() != null) {
			getMessagesDaoImpl().addMessage(errorCode);
		}
	}
	
	/**
	 * Picks the error code from the exception type. Hibernate's JDBCConnectionException and
	 * GenericJDBCException give "error_log_database_connection". Any other exception, such as
	 * NumberFormatException or a plain SQLException, gives "error_database_access_error". Null
	 * does nothing.
	 */
	protected void addErrorMessageByException(Exception ex) {
		if (ex != null) {
			if ((ex instanceof JDBCConnectionException) || (ex instanceof GenericJDBCException)) {
				addErrorMessage("error_log_database_connection");
		    } else {
				addErrorMessage("error_database_access_error");
			}
		}		
	}
}
