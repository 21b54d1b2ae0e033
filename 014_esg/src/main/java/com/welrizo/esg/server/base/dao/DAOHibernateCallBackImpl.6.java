package com.welrizo.esg.server.base.dao;

import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback whose query methods cast getParamObj() to the DTO their stored procedure
 * expects. Each one begins a transaction on the session and commits only after the call succeeds.
 * Errors are logged and passed to addErrorMessageByException instead of being thrown.
 */
@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
public class DAOHibernateCallBackImpl implements HibernateCallback {

	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);

	private RoleDAO roleDAO;

	private RoleToPolicyDAO roleToPolicyDAO;

	/**
	 * Method to get all message list from  according to the policy and role. 
	 */
	private List<Object> getAllQueueMessageList(Session session){

	    List<Object> ret = new ArrayList<Object>();
		List<Object> errorLogParamList = new ArrayList<Object>();

	    CallableStatement cstmt = null;
	    try{
		    Transaction tx = session.beginTransaction();
			Connection con = session.connection();

			MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
			
			// This uuid is sent as da_search_token, and the device/policy entries added below are
			// registered under the same token.
			String uuid = searchParams.getUuid().toString();
			// On page turns, no device/policy entries are added, and the procedure is called with
			// the same uuid as the first request.
			if (!searchParams.isPageTurning())
			{
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				RoleDTO roleDTO  = roleDAO.getRoleAndPermission(roleId, null);
				if (roleDTO != null)
				{
					PermissionDTO permission = roleDTO.getPermission();
					// If there is no queue permission, or quarantine is not "manage specific", one
					// entry is added for the current device with an empty policy name. Otherwise
					// one entry is added for each device/policy pair.
					if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE) || 
						!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
					{
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						addDevicePolicyList(uuid.toString(), con, adminId, roleId, currentDeviceID, "");
					}
					else
					{
						Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
						// With no device policies the stored procedure is not called, and the
						// caller gets an empty list.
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
		  // This forces descending order whatever the caller asked for, and it changes the
		  // caller's DTO.
		  searchParams.setDescending(true);
	      cstmt.setInt(8, getOrderId(searchParams.isDescending()));
		  paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
	      cstmt.setInt(9, searchParams.getFirstRow());
	      cstmt.setInt(10, searchParams.getNumberOfRowsPerPage());
	      // search_size is always passed as 0.
	      cstmt.setInt (11, 0);
	      
		  // The wildcard position comes from the raw keyword, because parameter 5 has the
		  // wildcards removed.
		  cstmt.setInt(12, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));
		  logger.info("getMessageList() ParamBuf : " + paramBuf.toString());
		  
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
		  // The parameters are copied here so the catch block can log the full call. A failure
		  // before this line logs the call with no parameters.
		  errorLogParamList.addAll(paramList);

		  DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
		  rs	= cstmt.executeQuery();

		  // The result set is read to the end before output parameter 13 is fetched below.
		  if(rs != null){
				paramList.clear();
			  while(rs.next()){
				  long messageIdLong = rs.getLong(1);
				  ret.add(messageIdLong);
				  paramList.add("messageIdLong = "+String.valueOf(messageIdLong));
				  BigDecimal dlpTransactionId = rs.getBigDecimal(2);
				  ret.add(dlpTransactionId);
				  paramList.add("dlpTransactionId = "+dlpTransactionId.toString());
				  String deviceId = rs.getString(3);
				  ret.add(deviceId);
				  paramList.add("deviceId = "+deviceId);
			  }
			  DatabaseLoggerUtils.logOutputParam(procedure, paramList.toArray(), logger);
		  }
	      // The count is appended only when no further result set follows.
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

	// Returns one MessageDTO per row, then one extra DTO that carries only the total count. The
	// count is 0 if it could not be read. If the result set is null or an exception occurs, the
	// trailing count DTO is not added.
	private List<MessageDTO> getMessageListForPEM(Session session){

	    List<MessageDTO> result = new ArrayList<MessageDTO>();
		List<Object> errorLogParamList = new ArrayList<Object>();

	    CallableStatement cstmt = null;
		// Envelope sender is the default until the value is read from the search parameters. It
		// decides which column fills MessageDTO.sender.
		int pemSenderOption = Constants.PEM_SENDER_ENVELOPE;
	    try{
	        Transaction tx = session.beginTransaction();
	        
		    Connection con = session.connection();
		    MessageSearchParamsDTO searchParams = (MessageSearchParamsDTO)getParamObj();
		    pemSenderOption = searchParams.getPemSenderOption();
			StringBuffer paramBuf = new StringBuffer();
			paramBuf.append(searchParams.toString());
		    
			ResultSet rs  = null;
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
	        // Here the search-by id also depends on the PEM sender option.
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
	        // Aliases are split across two parameters. The first 8 go into 14 and the rest into
	        // 15, joined with the two-character separator backslash-one. For example, 11 aliases
	        // give indexes 0-7 and 8-10. The start of the second slice is capped at the list size.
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
	        	// With no aliases the flag is 0 and both alias parameters are empty strings, so
	        	// every placeholder is still bound.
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
		  
			// As in the other query, the search mode is taken from the keyword before its
			// wildcards are stripped.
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
				// PemRead is stored as the decimal string of the byte value.
				byte   pemRead         = rs.getByte("PemRead");
				String address         = rs.getString("Address");
				String reason          = rs.getString("QuarantinedReason");
				int optionLevel 	   = rs.getInt("UserPriviledge");
				
				// Get device ip.
				String deviceIp = CurrentEsgFactory.getDeviceIpByDeviceId(deviceId);
				// A missing IP becomes "". A blank device name falls back to the IP, which may
				// itself be "".
				deviceIp = (deviceIp == null ? "" : deviceIp);
				String deviceName = getDeviceNameByDeviceId(deviceId);
				deviceName = ((deviceName == null || deviceName.trim().length() == 0) ? 
								deviceIp : deviceName);

				MessageDTO tmpDto = new MessageDTO();
				tmpDto.setFilter(filter);
				// Envelope option takes the envelope sender. Any other option takes the From
				// header.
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
			
			// The total stays 0 when getMoreResults reports another result set.
			long totalCount = 0L;
			if(!cstmt.getMoreResults()){
				totalCount = cstmt.getLong(17);
				paramList.clear();
				paramList.add("matched_rows_count = "+String.valueOf(totalCount));
				DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
			}

			// This trailing DTO marks the end of the list. It holds only the total count.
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
			// -1 marks "no row returned", so an empty result gives false. Only a first column of 1
			// or more gives true.
			int rsInt = -1;
			if (rs != null && rs.next())
			{
				rsInt = rs.getInt(1);
			}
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
	
}
