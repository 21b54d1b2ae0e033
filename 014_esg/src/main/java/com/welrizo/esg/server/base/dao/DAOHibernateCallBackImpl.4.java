package com.welrizo.esg.server.base.dao;

import com.pa.fw.common.spring.BeanFactoryExporter;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.delegatedAdmin.dao.AdminRoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.server.util.DateUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Each private method runs one stored procedure on the session's JDBC connection inside its own
 * transaction, then maps the result. On any exception it logs the call with its parameters and
 * records an error message instead of throwing.
 */
public class DAOHibernateCallBackImpl implements HibernateCallback
{
    
	private Logger logger =  Logger.getLogger(DAOHibernateCallBackImpl.class);
    /**
     * getConsoleAuditCount declares a local of the same name, which hides this field.
     */
    private String sql;
    

    private RoleDAO roleDAO;
    /**
     * Together with roleDAO, this decides which device and policy rows are written before the
     * deferral count is taken.
     */
    private RoleToPolicyDAO roleToPolicyDAO;// used in getDeferralMessageCount
   
    
    private List<Integer> getConsoleAuditCount(Session session){
        List<Integer> ret = new ArrayList<Integer>();        
        
        List<Object> errorLogParamList = new ArrayList<Object>();       
        CallableStatement cstmt = null;
        try {        
        	// The statement runs inside this transaction. The commit is reached only when every
        	// step before it succeeded.
        	Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            
            // The "?=" form makes index 1 the function's return value, so the two date inputs sit
            // at indexes 2 and 3.
            String sql = "{?= call dbo.usp_esg_get_eip_audit_count(?,?)}";
            cstmt = con.prepareCall(sql);        
            cstmt.registerOutParameter(1, Types.BIGINT);
            cstmt.setString(2, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(3, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));
            
            // These values are collected before execution so that the error log can rebuild the
            // call as it was sent.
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
            
            // This finally block guarantees the list always holds exactly one element, so callers
            // can read index 0. If the call fails or returns nothing, the count is 0.
            if (ret.size() == 0){
                ret.add(0);
            }
        }
        
        return ret;
    }
    
    private List<ConsoleLogDTO> getConsoleAuditList(Session session){
    	// These two calls are outside the try, so a failure here reaches the caller instead of
    	// being logged and recorded. It also skips the close in finally.
    	Transaction tx = session.beginTransaction();
        Connection con = session.connection();
        
        List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
        
        List<Object> errorLogParamList = new ArrayList<Object>();        
        CallableStatement cstmt = null;
        try {          
        	String procedure = "{call dbo.usp_esg_get_eip_audit_log_list(?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            cstmt.setString(1, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(2, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));   
            // The page number is 1-based, derived from the first row offset. For example, firstRow
            // 40 with 20 rows per page gives page 3. A rows-per-page of 0 throws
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
                    // The timestamp is copied into a plain java.util.Date before it is stored in
                    // the DTO.
                    timeLong = timeStamp.getTime();                   
                    
                    consoleDate = new Date();
                    consoleDate.setTime(timeLong);
                   
                    eipUser = rs.getString("eip_user");
                    logger.info("eipUser = "+eipUser);
                    clientIp = rs.getString("client_ip");
                    logger.info("clientIp = "+clientIp);
                    roleId = rs.getInt("esg_admin_role_id");
                    logger.info("roleId = "+roleId);
                    
                    // The DAO is fetched from the bean factory on every row. The role name is
                    // looked up once for the log line and again for the DTO.
                    AdminRoleDAO adminRoleDAO = (AdminRoleDAO) BeanFactoryExporter.getBean("adminRoleDAO", AdminRoleDAO.class);	
                    logger.info("role = "+adminRoleDAO.getRoleNameById(roleId,null));
                    action = rs.getString("action");
                    logger.info("action = "+action);
                    actionDetails = rs.getString("action_details");
                    logger.info("actionDetails = "+actionDetails);
                                       
                    tmpDto = new ConsoleLogDTO();
                    // Integer column values are widened to Long to match the DTO setters.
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
     * Returns null unchanged. Otherwise it asks DateUtil to zero the Calendar.SECOND field, so
     * 10:15:42 becomes 10:15:00. Every caller uses the result for the end of the search range.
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
    
    private List<ConsoleLogDTO> exportConsoleAuditList(Session session){
        List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
        
        List<Object> errorLogParamList = new ArrayList<Object>();        
        CallableStatement cstmt = null;
        try {
        	Transaction tx = session.beginTransaction();
            Connection con = session.connection();
            
        	String procedure = "{call dbo.usp_esg_export_eip_audit_log(?,?,?,?,?) }";
            cstmt = con.prepareCall(procedure);
            LogSearchParamsDTO searchParams = (LogSearchParamsDTO) getParamObj();
            StringBuffer paramBuf = new StringBuffer();
            cstmt.setString(1, WebMailUtil.getDateFormatString(searchParams.getStartDate().getTime()));
            cstmt.setString(2, WebMailUtil.getDateFormatString(filterEndDate(searchParams.getEndDate()).getTime()));   
            cstmt.setInt(3, searchParams.getNumberOfRowsPerPage());
            int pageNum =searchParams.getFirstRow()/searchParams.getNumberOfRowsPerPage() + 1;
            // Page sizes of 100000 or more start from page 1, so every page up to pageNum is
            // returned. For example, firstRow 200000 gives pages 1 to 3. Smaller sizes fetch only
            // one page: firstRow 40 with size 20 gives pages 3 to 3.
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
            
            // The error log receives the single combined parameter string, not the individual
            // values sent to the procedure.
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
                    // Export rows also carry a preformatted date string; rows from the paged list
                    // do not.
                    String dateTimeStr = WebDateUtil.formatByLongPattern(tmpDto.getDateTime());
                    tmpDto.setDateTimeStr(dateTimeStr);                  
                    tmpDto.setUsername(eipUser);                   
                    tmpDto.setClientIp(clientIp); 
                    tmpDto.setRoleId(new Long(roleId));
                    AdminRoleDAO adminRoleDAO = (AdminRoleDAO) BeanFactoryExporter.getBean("adminRoleDAO", AdminRoleDAO.class);   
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
            
            // The rows written below are keyed by uuid, which is later passed to the count
            // procedure as @da_search_token. They go through the same connection and transaction
            // as the count call. When page turning, they are not rewritten and the rows already
            // stored for this uuid are reused.
            if (!searchParams.isPageTurning()) // if not page turning, change the policy/device list for user
    		{
            	AdminDTO admin = (AdminDTO) CurrentEsgFactory
						.getLoginUser();
    			int adminId = admin.getAdminId();             
    			int roleId = admin.getRoleId();
        		
        		
        		RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId,null);
	    		
	    		// If no role is found, no rows are written, but the count procedure still runs.
	    		if (roleDTO != null) {
	    			PermissionDTO permission = roleDTO.getPermission();
	    			// One empty-policy row for the current device is added if the queue permission
	    			// is none, or if quarantine is anything other than manage-specific. Only
	    			// manage-specific quarantine expands to per-device policy pairs.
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
						// With no device-policy pairs, nothing is written and the count procedure
						// is never called. The finally block still yields 0.
						if (null == devicePolicies || devicePolicies.size() <= 0)
							return ret;

						Set<String> devices = devicePolicies.keySet();
						if (null != devices && devices.size() > 0) {
							for (String device : devices) {
								List<String> policyList = devicePolicies.get(device);
								// One row is added per device and policy pair, so a device with
								// three policies adds three rows.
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
            
            // The setter order must match the procedure's seven parameters. paramList below
            // repeats the same values under the procedure's parameter names, for the log.
            cstmt.setString(1, uuid.toString());         
            cstmt.setLong(2, WebMailUtil.getStartDateInMillions(searchParams));
            cstmt.setLong(3, WebMailUtil.getEndDateInMillions(searchParams));
            // Wildcards are stripped from the keyword. Their position is sent separately as
            // @search_mode in parameter 7.
            cstmt.setString(4,StringToolKit.removeWildCard(searchParams.getSearchKeyword()));
            paramBuf.append(" SearchKeyword:"+ searchParams.getSearchKeyword());
            cstmt.setInt(5,getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(" MessageSearchById:"+getDeferralMessageSearchById(searchParams.getSearchColumn()));
            paramBuf.append(",SearchColumn:"+searchParams.getSearchColumn());
            cstmt.setString(6,searchParams.getDeviceIdList());
            cstmt.setInt(7,StringToolKit.getWildcardPosition(searchParams.getSearchKeyword())); 
            
            logger.info("ParamBuf : " + paramBuf.toString());          
            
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
                
                // Only the first column of the first row is read as the count.
                ret.add(tmpRet);
            }
            tx.commit();
        } catch (Exception ex) {            
            logger.error("getDeferralMessageCount() = "+ex.getMessage(),ex);
            logger.error(WebMailUtil.buildLogSql("{call esg_deferral_get_selected_message_count(", errorLogParamList, ") }"));
            addErrorMessageByException(ex);
        } finally {            
            GenericObjectCloseUtil.close(cstmt);
            
            // The early return for an empty device-policy map also passes through here. That path,
            // and any exception, reports a count of 0 rather than an empty list.
            if (ret.size() == 0){
                ret.add(0);
            }
        }
        
        return ret;
    }
 

	
}
