package com.welrizo.esg.server.base.dao;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Hibernate callback whose private methods run the deferral-queue search stored procedure on the
 * session's JDBC connection. The search parameters come from getParamObj().
 */
public class DAOHibernateCallBackImpl implements HibernateCallback
{

    private Logger logger = Logger.getLogger(DAOHibernateCallBackImpl.class);
    /**
     * Used only on a first-page search (isPageTurning false). It must be non-null by then.
     */
    private RoleDAO roleDAO;
    private RoleToPolicyDAO roleToPolicyDAO;


	/**
     * Get the dto list of the selected records in deferralmessages.
     */
    @SuppressWarnings("finally")
    private List<DeferralMessagesDTO> getDeferralMessageList(Session session)
    {
        // Returned from the finally block, so callers always get this list and never an exception.
        // On failure it holds only the rows read before the error.
        List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();
        CallableStatement cstmt = null;

        try
        {
            // The device/policy rows written below and the procedure call share this transaction
            // and connection. Commit happens only after all rows are read; the exception and
            // early-return paths skip it.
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
            // This token is passed as parameter 1 and to every addDevicePolicyList call, which
            // links the stored device/policy rows to this search. A null uuid throws here and the
            // method returns an empty list.
            String uuid=searchParams.getUuid().toString();
            // Page turns skip writing device/policy rows. The procedure then depends on the rows
            // stored under the same uuid by the first-page search.
            if(!searchParams.isPageTurning())
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
                // With no role, no device/policy rows are written, but the procedure still runs.
                if(null != roleDTO)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    // Queue type none, or any quarantine type other than manage-specific, scopes
                    // the search to the current device alone, with an empty policy name.
                    if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
                 		|| (!permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)))
                    {
                        String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
                        addDevicePolicyList(uuid, con, adminId, roleId, currentDeviceID, "");
                    }
                    else
                    {
                		// Otherwise one row is written for each device/policy pair this admin's
                		// groups map to.
                		Map<String, List<String>> devicePolicies = roleToPolicyDAO.getGroupDevicePolicyList(null);
                		if(null == devicePolicies || devicePolicies.size() <= 0)
            			{
                    		// This value is discarded because the finally block returns ret, which
                    		// is still empty here. The procedure is not called on this path.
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

            // Eleven placeholders. The set* calls below and paramList must keep the same order.
            String procedure = "{call esg_deferral_get_selected_message_list(?,?,?,?,?,?,?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            cstmt.setString(1, uuid.toString());
            cstmt.setLong(2, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(3, WebMailUtil.getEndDateInMillions(searchParams));
            // Parameter 4 is the keyword with wildcards removed. Parameter 11 is the wildcard
            // position taken from the unmodified keyword, so both must read the same
            // getSearchKeyword value.
            cstmt.setString(4, StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:" + searchParams.getSearchKeyword());
            cstmt.setInt(5, getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:" + getDeferralMessageSearchById(searchParams.getSearchColumn()) + ",SearchColumn:" + searchParams.getSearchColumn());
            cstmt.setInt(6, getMessageOrderById(searchParams.getSortField()));
            paramBuf.append(" MessageOrderById:" + getMessageOrderById(searchParams.getSortField()));
            // Forces descending order whatever the caller asked for. This also changes the
            // caller's searchParams object, so later reads of isDescending see true.
            searchParams.setDescending(true);
            cstmt.setInt(7, getOrderId(searchParams.isDescending()));
            paramBuf.append(" OrderId:" + getOrderId(searchParams.isDescending()));
            cstmt.setString(8, searchParams.getDeviceIdList());
            cstmt.setInt(9, searchParams.getFirstRow());
            cstmt.setInt(10, searchParams.getNumberOfRowsPerPage());
            cstmt.setInt(11, StringToolKit.getWildcardPosition(searchParams.getSearchKeyword()));

            logger.info("ParamBuf : " + paramBuf.toString());
            // Log-only copy of the procedure arguments, named and ordered as parameters 1 to 11.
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
            		// JDBC getLong/getInt return 0 for SQL NULL, so missing numeric columns arrive
            		// as 0, not null.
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
                        // An unknown device gets an empty IP rather than null.
                        deviceIp = "";
                    }
                    String deviceName = getDeviceNameByDeviceId(deviceId);
                    // A blank device name falls back to the IP, so a device with neither shows "".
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
        // Returned from the finally block, so callers always get this list and never an exception.
        // On failure it holds only the ids read before the error.
        List<Long> ret = new ArrayList<Long>();
        // Filled only after the procedure is about to run. A failure before that point logs the
        // call with no arguments.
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
            // Same device/policy setup as getDeferralMessageList. It runs only on the first page
            // and is keyed by uuid for later page turns.
            if(!searchParams.isPageTurning())
            {
                AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
                int adminId = admin.getAdminId();
                int roleId = admin.getRoleId();
                RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId, null);
                if(null != roleDTO)
                {
                    PermissionDTO permission = roleDTO.getPermission();
                    // Queue type none, or any quarantine type other than manage-specific,
                    // restricts the search to the current device with an empty policy name.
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
                    		// Discarded in favour of ret from the finally block. ret is empty at
                    		// this point, so the result is the same.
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
            // Forces descending order and mutates the caller's searchParams, as in
            // getDeferralMessageList.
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
            // Kept so the catch block can rebuild the full call text for the error log.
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

}
