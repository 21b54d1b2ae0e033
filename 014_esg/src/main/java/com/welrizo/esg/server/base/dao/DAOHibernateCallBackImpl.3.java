package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebMailUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.exception.GenericJDBCException;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Callback class whose private query methods each open a transaction on the given Hibernate
 * session, take its JDBC connection and call one quarantine stored procedure. Search values come
 * from getParamObj() as a MessageSearchParamsDTO.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback
{
	private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
	private RoleDAO roleDAO;
	private RoleToPolicyDAO roleToPolicyDAO;
	
	/**
	 * Counts quarantined messages for the current search, keyed by the search uuid and EIP id,
	 * after adding the admin's device/policy scope. Returns a one-element list, or an empty list
	 * when a restricted role has no assignments.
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
			// When turning pages, device/policy rows are not added again for this uuid. Only a
			// search that is not page turning adds them.
			if (!searchParams.isPageTurning())
			{
				// add the device/policy list of the current admin's role for this search
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				List<Integer> roleList = null;
				
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, roleList);
				
				// With no role found, no device/policy rows are added and the count still runs.
				if (roleDTO != null)
				{
					PermissionDTO permission = roleDTO.getPermission();
					// A role that can see queues but manages specific quarantines gets one row per
					// device and policy pair. Every other role gets a single row for the current
					// device.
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
							// A restricted role with no device/policy assignments returns an empty
							// list without running the count. Callers get an empty list here, not
							// [0].
							return ret;
						}
					}
					else
					{
						// The empty policy name stands for the current device as a whole, with no
						// single policy.
						String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
						addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
					}
				}
			}
			
			// The seven set calls below must follow the procedure's parameter order. Each value is
			// also appended to errorLogParamList in the same order, so the logged SQL matches the
			// real call.
			String procedure = "{call esg_quarantine_get_selected_message_count_by_user_id(?,?,?,?,?,?,?) }";
			cstmt = con.prepareCall(procedure);
			// The uuid links this call to the device/policy rows added above under the same uuid.
			cstmt.setString(1, uuid.toString());
			cstmt.setString(2, searchParams.getEipId());
			cstmt.setLong(3, WebMailUtil.getStartDateInMillions(searchParams));
			cstmt.setLong(4, WebMailUtil.getEndDateInMillions(searchParams));
			
			errorLogParamList.add(uuid.toString());
			errorLogParamList.add(searchParams.getEipId());
			errorLogParamList.add(WebMailUtil.getStartDateInMillions(searchParams));
			errorLogParamList.add(WebMailUtil.getEndDateInMillions(searchParams));
			
			// Wildcards are removed from the bound keyword, and their position goes separately in
			// parameter 7. The log line below records the keyword as entered.
			cstmt.setString(5, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
			
			errorLogParamList.add(StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
			
			// The search column name is mapped to the numeric id the procedure expects.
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
			// Callers always get exactly one element, 0 when the procedure returns no row.
			if(ret.size() == 0){
				ret.add(0);	
			}
			
		} catch (GenericJDBCException ex) {
			logger.error("getMessageCount() GenericJDBCException !!!! " + ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_count_by_user_id(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
			// JDBC errors are rethrown unchanged. Every other exception is wrapped in a
			// HibernateException that carries only the message.
			throw ex;	
		} catch (Exception ex) {
			logger.error("getMessageCount() = " +ex.getMessage(), ex);
			logger.error(WebMailUtil.buildLogSql(
                    "{call esg_quarantine_get_selected_message_count_by_user_id(", errorLogParamList, ") }"));
			addErrorMessageByException(ex);
			if(ret.size() == 0){
				ret.add(0);	
			}
			throw new HibernateException(ex.getMessage());
		} finally {
			// The statement is closed on every path, including the early return and rethrows.
			GenericObjectCloseUtil.close(cstmt);
		}
			
		return ret;
	}
	
	/**
	 * Counts messages visible to a PEM user, including up to two lists of alias names. Returns the
	 * first column of the first row. Returns 0 when there is no row or no result set, and on any
	 * exception, which is logged and not rethrown.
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
             
             // Twelve placeholders; the set calls below must follow the procedure's parameter
             // order.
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
             
             if (aliasNameList != null && aliasNameList.size() != 0)
             {
            	 // Parameter 9 tells the procedure whether parameters 10 and 11 carry alias names.
            	 cstmt.setInt(9, 1);
            	 errorLogParamList.add("1");
            	 paramBuf.append(" isIncludeAlias : True");
                 
            	 // Aliases are split at position 8 across parameters 10 and 11, joined with the
            	 // "\\1" separator.
            	 String nameList = StringUtil.sliceItemsToString(aliasNameList, 0, 
            			 8, "\\1");
            	 
            	 cstmt.setString(10, nameList);
            	 errorLogParamList.add(nameList);
            	 paramBuf.append(" Recipient List1:" + nameList);
            	 
            	 // The second list starts where the first stops. With 11 aliases it is called with
            	 // bounds 8 and 11. With 5 aliases both bounds become 5 and 8.
            	 nameList = StringUtil.sliceItemsToString(aliasNameList, 
            			 Math.min(8, aliasNameList.size()), 
            			 Math.max(8, aliasNameList.size()), "\\1");
            	 
            	 cstmt.setString(11, nameList);
            	 errorLogParamList.add(nameList);
            	 paramBuf.append(" Recipient List2:" + nameList);
             }
             else
             {
            	 // The alias lists are still bound as empty strings, because every placeholder in
            	 // the call needs a value.
            	 cstmt.setInt(9, 0);
            	 paramBuf.append(" isIncludeAlias : False");
            	 
            	 cstmt.setString(10, "");
            	 cstmt.setString(11, "");
            	 
            	 // These three entries keep the error log aligned with parameters 9 to 11, as in
            	 // the alias branch.
            	 errorLogParamList.add("0");
            	 errorLogParamList.add("");
            	 errorLogParamList.add("");
            	 
             }
            	 
             
             // The search mode is the wildcard position of the raw keyword, while parameter 5
             // carries the keyword without wildcards.
             int searchMode = StringToolKit.getWildcardPosition(searchParams.getSearchKeyword());
             cstmt.setInt(12, searchMode);
             paramBuf.append(" Search Mode:" + searchMode);
             
             errorLogParamList.add(String.valueOf(searchMode));
             
             logger.info("getMessageCountForPEM() parameters : " + paramBuf.toString());
             
             List<String> paramList = new ArrayList<String>();
             paramList.add(paramBuf.toString());
             DatabaseLoggerUtils.logStoredProcedure(procedure, paramList.toArray(), logger);
             
             ResultSet rs = cstmt.executeQuery();

             // A missing result set counts as zero messages.
             if (rs == null)
            	 return 0;
             
             if (rs.next())
            	 return rs.getInt(1);
             
             tx.commit();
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
	 * Counts messages in one queue for the current search, scoped by the same device/policy rows
	 * as getAllQueueMessageCount. It also passes the device id list. Returns a one-element list,
	 * or an empty list when a restricted role has no assignments.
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
			
			if (!searchParams.isPageTurning())
			{
				AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
				int adminId = admin.getAdminId();
				int roleId = admin.getRoleId();
				List<Integer> roleList = null;
				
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
			
			// Eight placeholders in the procedure's parameter order. Parameter 7 is the device id
			// list and parameter 8 the wildcard position.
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
	 * Sums message size for the current search and returns a one-element list. Because the finally
	 * block returns, no exception leaves this method, and a failure yields [0].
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

			// Unlike the count calls, the keyword is passed unchanged, with no wildcard removal
			// and no wildcard position parameter.
			cstmt.setString(5, searchParams.getSearchKeyword());
			
			errorLogParamList.add(searchParams.getSearchKeyword());

			cstmt.setString(6, searchParams.getPemUserEmail());
			
			errorLogParamList.add(searchParams.getPemUserEmail());

			cstmt.setInt(7, getMessageSearchById(searchParams.getSearchColumn()));
			
			errorLogParamList.add(getMessageSearchById(searchParams.getSearchColumn()));

			cstmt.setString(8, searchParams.getDeviceIdList());
			
			errorLogParamList.add(searchParams.getDeviceIdList());
			
			// Each entry is prefixed with its placeholder number, so the logged values can be
			// matched to the call.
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
			// Pads to one element, 0, when no row was read or the call failed.
			if(ret.size() == 0)
			{
				ret.add(0);
			}
			// always return a result, even when an error escaped the catch
			return ret;
		}
	}

}
