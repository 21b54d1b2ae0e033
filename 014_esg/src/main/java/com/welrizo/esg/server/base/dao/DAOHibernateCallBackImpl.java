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

/**
 * One callback instance serves many actions; callers set actionType, sql and parameters through
 * setters before each run.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback {
	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
	
	private String sql;
	private String actionType;
	private Class entityClass = null;
	/**
	 * -1 marks that no first row was set; resetParams restores it.
	 */
	private int firstRow = -1;
	private int numberOfRows = 0;
	private int currMessageId = 0;
	private Object paramObj = null;
	private Object paramObj1 = null;
	
	/**
	 * Accessors for the DAOs and parameters the actions read; each action expects its own paramObj
	 * type.
	 */
	public MessagesDAOImpl getMessagesDaoImpl() {
		return messagesDaoImpl;
	}

	public void setMessagesDaoImpl(MessagesDAOImpl messagesDaoImpl) {
		this.messagesDaoImpl = messagesDaoImpl;
	}

	private RoleDAO roleDAO;
	private DeviceDAO deviceDAO;
	private MessagesDAOImpl messagesDaoImpl = null;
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
	 * Restores the field defaults so a reused callback carries no parameters from a previous
	 * action; note that sql becomes empty rather than null.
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
	 * Returns an empty string when no device matches; the first device with an equal id wins. The
	 * whole device list is fetched on every call.
	 */
	private String getDeviceNameByDeviceId(String deviceId) {
		String ret = "";
		List<DeviceDTO> dtoList = getDeviceDAO().getAllDevice(false, null);
		if(dtoList != null && dtoList.size() > 0) {
			int size = dtoList.size();
			for(int i = 0; i < size; i++) {
				DeviceDTO dto = (DeviceDTO)dtoList.get(i);
				if(dto.getDeviceId().equals(deviceId)) {
					ret = dto.getName();
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Defaults the sender search to the envelope sender.
	 */
	private int getMessageSearchById(String searchColumn) {
		return getMessageSearchById(searchColumn, com.welrizo.esg.constants.Constants.PEM_SENDER_ENVELOPE);
	}
	private int getMessageSearchById(String searchColumn, int pemSender) {
		// Unknown columns map to 10. A sender search whose pemSender is neither constant also
		// keeps 10.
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
	
	private int getDeferralMessageSearchById(String searchColumn) {
		// Unlike the message search, filter and queue are not recognised here and map to 10; id
		// keeps the same code 7.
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
	
	private int getMessageOrderById(String searchColumn) {
		// The default 5 equals the receivedDate code, so an unknown column sorts by received date.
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
	 * Descending maps to 0 and ascending to 1.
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
	 * Dispatches on actionType, comparing case-insensitively, and the first match wins. Nothing
	 * runs and null is returned when sql is null or empty, even for actions that build their own
	 * statements. Actions that only modify data fall through to return null, and an unrecognised
	 * actionType goes to queryExec.
	 */
	public Object doInHibernate(Session session) throws HibernateException, SQLException {
		if(sql != null && sql.length() > 0) {
			if("update".equalsIgnoreCase(actionType)) {
				updateExec(session);
			}else if("getMessageRowNum".equalsIgnoreCase(actionType)) {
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
				createView(session);
			}else if("deletePartition".equalsIgnoreCase(actionType)) {
				deletePartition(session);
			}else if("updateLogDB".equalsIgnoreCase(actionType)) {
				updateExec(session);
			}else if(Constants.GET_MESSAGE_COUNT_FOR_PEM_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageCountForPEM(session);
			}else if(Constants.GET_MESSAGE_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				// paramObj must be a non-null MessageSearchParamsDTO here; any other type throws
				// ClassCastException and null throws NullPointerException.
				MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
				if("allMail".equalsIgnoreCase(searchParams.getQueue())) {
					return getAllQueueMessageCount(session);
				}else {
					return getMessageCount(session);
				}
			}else if(Constants.GET_MESSAGE_LIST_FOR_PEM_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageListForPEM(session);
			}else if(Constants.GET_MESSAGE_IS_EXISTED.equalsIgnoreCase(actionType)) {
				return getMessageIsExisted(session);
			}else if(Constants.GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION.equalsIgnoreCase(actionType)) {
				return getMessageSenderAndRecipientsForWSM(session);
			}else if(Constants.GET_MESSAGE_LIST_ACTION.equalsIgnoreCase(actionType)) {
				MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
				if("allMail".equalsIgnoreCase(searchParams.getQueue())) {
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
				return getMessageSize(session);
			}else if(Constants.MARK_MESSAGE_AS_PEM_READ_ACTION.equalsIgnoreCase(actionType)) {
				markMessageAsPemRead(session);
			}else if(Constants.GET_DEFERRAL_MESSAGE_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				return getDeferralMessageCount(session);
			}else if(Constants.GET_DEFERRAL_MESSAGE_LIST_ACTION.equalsIgnoreCase(actionType)) {
				return getDeferralMessageIdList(session);
			}else if(Constants.GET_CONSOLE_AUDIT_COUNT_ACTION.equalsIgnoreCase(actionType)) {
				return getConsoleAuditCount(session);
			}else if(Constants.GET_CONSOLE_AUDIT_LIST_ACTION.equalsIgnoreCase(actionType)) {
				return getConsoleAuditList(session);
			}else if(Constants.EXPORT_CONSOLE_AUDIT_LIST_ACTION.equalsIgnoreCase(actionType)) {
				return exportConsoleAuditList(session);
			}else{
				return queryExec(session);
			}
		}
		return null;
	}
	
	private void deletePartition(Session session) {
		String deletePartitionName = "";
		if(paramObj != null) {
			deletePartitionName = (String)paramObj;
		}
		// Built only for the error log, from the unescaped name.
		StringBuffer sqlErrorLogBuf = new StringBuffer();
		sqlErrorLogBuf.append("UPDATE PARTITIONS SET DELETED = 1 WHERE DB_NAME = '");
		sqlErrorLogBuf.append(deletePartitionName + "' , ");
		sqlErrorLogBuf.append("UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '");
		sqlErrorLogBuf.append(deletePartitionName + "'");
		try {
			// A null or empty name skips both updates. The offline flag is set only after the
			// deleted flag, so an exception from the first update leaves the second unrun.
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
			logger.error("sql = " + sqlErrorLogBuf.toString() + " , deletePartition() = " + ex.getMessage(), ex);
		}
	}

	private void createView(Session session) {
		List<PartitionDTO> list = null;
		List<String> enabledPartNameList = new ArrayList<String>();
		List<String> disabledPartNameList = new ArrayList<String>();
		// Holds only the last disabled partition name and is used only in the error log text.
		String disabledPartNameForLog = "";
		if(paramObj != null) {
			// paramObj must be a List of PartitionDTO; a null paramObj leaves both lists empty, so
			// no update runs.
			list = (List<PartitionDTO>)paramObj;
			int size = list.size();
			for(int i = 0; i < size; i++) {
				PartitionDTO tmpDto = (PartitionDTO)list.get(i);
				if(tmpDto.isEnable()) {
					enabledPartNameList.add(tmpDto.getPartitionName());
				}else {
					disabledPartNameList.add(tmpDto.getPartitionName());
					disabledPartNameForLog = tmpDto.getPartitionName();
				}
			}
		}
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
			// This local sql shadows the field, so the statement run here never depends on what
			// the caller set.
			String sql = "select name, deleted, offline, partition_id from dbo.udf_admin_partition_db_get_info() where deleted != 1 order by partition_id";
			DatabaseLoggerUtils.logSQL(sql, logger);
			cstmt = con.prepareStatement(sql);
			ResultSet resultSet = cstmt.executeQuery();
			int enableSize = 0;
			while(resultSet.next()) {
				String name = resultSet.getString(1);
				resultSet.getInt(2);
				resultSet.getInt(3);
				// Only partitions returned by the query, which excludes deleted ones, and marked
				// enabled by the caller are set online.
				enableSize = enabledPartNameList.size();
				for(int j = 0; j < enableSize; j++) {
					String enablePartName = (String)enabledPartNameList.get(j);
					if(name.equals(enablePartName)) {
						String tmpSql = "UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 0 WHERE DB_NAME = '" + name.replace("'", "''") +
						"'";
						DatabaseLoggerUtils.logSQL(tmpSql, logger);
						updateExec(session, tmpSql);
						break;						
					}
				}
			}
			// Disabled partitions are set offline unconditionally, whether or not the query
			// returned them.
			int disabledSize = disabledPartNameList.size();
			for(int k = 0; k < disabledSize; k++) {
				String disabledPartName = (String)disabledPartNameList.get(k);
				// A null name is concatenated as the text null, so the update matches DB_NAME =
				// 'null'.
				String escapedName = disabledPartName == null ? null : disabledPartName.replace("'", "''");
				String tmpSql = "UPDATE PARTITIONS SET ARCHIVE_OFFLINE_FLAG = 1 WHERE DB_NAME = '" + escapedName +
				"'";
				DatabaseLoggerUtils.logSQL(tmpSql, logger);
				updateExec(session, tmpSql);

			}
		}catch(Exception ex) {			
			// Failures are logged and swallowed, so updates already executed before the exception
			// stay applied.
			logger.error("sql = " + errorLogSql + " ,  createView() = " + ex.getMessage(), ex);
		}finally {
			GenericObjectCloseUtil.close(cstmt);
		}
	}
	
	// Returns id, size, period, period count and full URL flag as strings, or "exception" on failure.
	private List<String> queryLogDBRollOverOptions(Session session) {
		List<String> ret = new ArrayList<String>();
		PreparedStatement cstmt = null;
		try {
			Connection con = session.connection();
			cstmt = con.prepareStatement(sql);
			DatabaseLoggerUtils.logSQL(sql, logger);
			ResultSet resultSet = cstmt.executeQuery();			
			int id = -1, size = -1, periodCount = -1, fullUrl = -1;
			String period = "";
			// Only the first row is read; with no row every number stays -1 and the period stays
			// empty.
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
			// A null period column becomes the text "null".
			ret.add(String.valueOf(period));
			ret.add(String.valueOf(periodCount));						
			ret.add(String.valueOf(fullUrl));
		} 
		catch (Exception ex) 
		{
			logger.error("sql = "+ sql + " , queryLogDBRollOverOptions() = " + ex.getMessage(), ex);
			ret.add("exception");
		} finally {
			GenericObjectCloseUtil.close(cstmt);
			// Returning from finally means the list is always returned, and any exception thrown
			// while closing is discarded.
			return ret;
		}
	}
	
	
}
