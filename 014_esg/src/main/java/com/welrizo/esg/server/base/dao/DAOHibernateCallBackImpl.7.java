package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback whose methods call stored procedures directly on the session's JDBC
 * connection. Each method casts the object from getParamObj to the type that method expects.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback {

	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);

	private String sql;

	private RoleDAO roleDAO;

	private RoleToPolicyDAO roleToPolicyDAO;


	/**
	 * Looks up the sender and recipients of one message by its id. Returns {sender, recipients
	 * joined by single spaces}, or null when no sender or no row is found. On an exception the
	 * error is logged and recorded, and null is returned.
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
					recipients.append(rs.getString("recipient")).append(" ");
				}
			}

			// The array is built only when there is a sender and at least one row. Otherwise the
			// method returns null.
			if(sender != null && sender.length()>0 && recipients.length()>0) {
				senderAndRecipients= new String[2];
				senderAndRecipients[0] = sender;
				senderAndRecipients[1] = recipients.toString().trim();
			}else {
				tx.commit();
			}


		} catch (Exception ex) {
			logger.error("getMessageSenderAndRecipientsForWSM() = "
					+ ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql("{call esg_quarantine_wsm_get_email_address_by_esg_message_id(",errorLogParamList,") }"));
			this.addErrorMessageByException(ex);
		} finally {
			
			// Each resource is closed in its own try, so a failure closing the result set still
			// lets the statement close.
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
	 * Returns the message ids of one page for the quarantine search. On any exception the error is
	 * logged and recorded, and the finally block returns whatever was collected so far, so callers
	 * cannot tell a failure from a short page.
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

			// Token rows are registered only on a fresh search. When paging, nothing is added, and
			// the procedure receives the same uuid from the search parameters.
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
					// When the role lookup returns null, no token rows are added and the search
					// still runs.
					PermissionDTO permission = roleDTO.getPermission();
					// A role whose queue permission is none, or whose quarantine permission is
					// anything but manage-specific, gets one row for the current device with an
					// empty policy name. Otherwise one row is added per device and policy pair.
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
						// If no device policies are defined, an empty list is returned and the
						// search procedure is never called.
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

			// This forces descending order whatever the caller asked for. It also changes the
			// caller's DTO, so later reads of isDescending return true.
			searchParams.setDescending(true);

			cstmt.setInt(8, this
					.getOrderId(searchParams.isDescending()));
			paramBuf.append(" OrderId:"+ this.getOrderId(searchParams.isDescending()));
			cstmt.setString(9, searchParams.getDeviceIdList());

			cstmt.setInt(10, searchParams.getFirstRow());
			cstmt.setInt(11, searchParams.getNumberOfRowsPerPage());
			// search_size is always passed as 0.
			cstmt.setInt(12, 0);
			cstmt.setInt(13, StringToolKit
					.getWildcardPosition(searchParams.getSearchKeyword()));
			cstmt.registerOutParameter(14, Types.BIGINT);

			logger.info("getMessageList() ParamBuf : " + paramBuf.toString());
			
			// This list repeats the bound values for logging. It must be kept in step with the set
			// calls above when a parameter changes.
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
			// The row count is appended only when no further result set follows the rows. When it
			// is appended, callers must read the last element as the count, not as a message id.
			// For example, ids 11 and 12 with 40 matches give [11, 12, 40].
			if (!cstmt.getMoreResults()) {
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
			// The statement is closed before returning. Closing it also ends the result set read
			// from it.
			GenericObjectCloseUtil.close(cstmt);
			return ret;
		}
	}
	/**
	 * Registers one filter row for the search token in the database. Return codes 0 and -10 count
	 * as success. Code 2 means the token already exists. Any other code fails, including the
	 * initial -1 left when no row comes back. The exception is logged, recorded and rethrown so
	 * the caller stops before running the search.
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
			// Close failures are only logged, so they never hide the exception being rethrown from
			// the catch block.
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
	 * Looks up the neighbouring deferral message of the given id, moving forward or back depending
	 * on isNext. Returns [msg_id, row_id] from out parameters 3 and 4. On any failure, such as a
	 * non-numeric id string, the list comes back empty.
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
			// A non-numeric id throws NumberFormatException here, which the catch block turns into
			// an empty result.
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
						// As in getMessageList, an empty device policy map ends the lookup with an
						// empty list.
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
			
			// Parameter 12 is 1 to move to the next message and 0 to move to the previous one.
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

			// execute is used instead of executeQuery because the answer comes back only through
			// the out parameters.
			cstmt.execute();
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
}
