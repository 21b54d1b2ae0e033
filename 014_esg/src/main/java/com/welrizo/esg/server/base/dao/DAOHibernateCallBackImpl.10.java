package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessagesDTO;
import com.welrizo.esg.common.log.message.dto.RecipientsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.exception.GenericJDBCException;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Each method runs one stored procedure inside its own transaction on the session's connection.
 * Failures are logged with the call text and turned into error codes instead of being thrown.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback {
	
	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
	private RoleDAO roleDAO;
	private RoleToPolicyDAO roleToPolicyDAO;
	
	
	private List<RecipientsDTO> getRecipientRecordListByMessageId(Session session) {
		List<RecipientsDTO> ret = new ArrayList<RecipientsDTO>();
		
		// This list is filled only after the call is logged. A failure before that point logs the
		// call text with no parameters.
		final List<Object> errorLogParamList = new ArrayList<Object>();
			
		CallableStatement cstmt = null;
		try {
			final Transaction tx = session.beginTransaction();
			final Connection con = session.connection();
			
			final String procedure ="{call esg_quarantine_get_recipient_record_by_message_id(?,?) }";				
			cstmt = con.prepareCall(procedure);
			// A wrong parameter type fails the cast. It is caught below like any database error,
			// so the caller gets an empty list and an error code.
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
					// getLong yields 0 for a NULL recipient id.
					final Long recipientId = rs.getLong("RecipientId");
					final String address = rs.getString("Address");
					final byte pemRead = rs.getByte("PemRead");
					final RecipientsDTO tmpDto = new RecipientsDTO();
					tmpDto.setAddress(address);
					tmpDto.setRecipientId(recipientId);
					tmpDto.setMessageId(messageIdLong);
					// getByte yields 0 for SQL NULL, so a null flag becomes "0", and a value of 1
					// becomes "1".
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
	 * Returns all rows for one recipient id. The recipient id is taken from the parameter, not
	 * from the result set.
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
	 * Appends matching rows to ret and returns the total match count reported by the procedure. It
	 * returns 0 on failure or when the count is not read.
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
			
			// Role-based device and policy filtering runs only on a new search. Page turns skip it
			// and pass the same uuid as the search token in parameter 1.
			if( !searchParams.isPageTurning() ){
				final AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
				int searchAdminId = admin.getAdminId();
				int searchRoleId = admin.getRoleId();
				final RoleDTO roleDTO = roleDAO.getRoleAndPermission(searchRoleId, null);
        		// With no role found, no device or policy entries are added before the search
        		// runs.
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
                        // Any role other than manage-specific quarantine with a non-none queue
                        // type is limited to the current device, with an empty policy name.
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
                        addDevicePolicyList(uuid, con, searchAdminId, searchRoleId, currentDeviceID, "");
                    }
                }
			}
			// The parameter order here must match the procedure signature: 15 placeholders, with
			// 14 as the only out parameter.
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
			// Parameters 12 and 15 are fixed at 0, logged as search_size and debug.
			cstmt.setInt(12, 0);
			cstmt.setInt(13, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
			cstmt.registerOutParameter(14, java.sql.Types.BIGINT);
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
					// A result set without a tenth column throws here. The row is still kept, with
					// message type id 0, and a warning is logged for each such row.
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
					// Rows from this procedure carry only the nine or ten columns read above. The
					// queue name is fixed, and other fields get empty or zero values.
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
				// The total-row count in parameter 14 is read only after the row set has been
				// walked and getMoreResults() reports no further result. If another result
				// follows, or the row set is null, totalCount stays 0 even when rows were added to
				// ret.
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
		return totalCount;
	}

	
	/**
	 * Does nothing when getMessagesDaoImpl() returns null.
	 */
	protected void addErrorMessage(String errorCode) {
		if (getMessagesDaoImpl() != null) {
			getMessagesDaoImpl().addMessage(errorCode);
		}
	}
	
	/**
	 * Connection-level Hibernate errors map to the connection error code, and every other
	 * exception maps to the generic access error. A null exception adds nothing.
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
