/*
 * Records administrator audit events. saveManagerAudit works out who acted: a fixed local identity
 * for a few action ids, or else the session's login user and remote address. It fills a
 * ManagerAuditDTO, inserts it into the audit table as a one-row JDBC batch, then hands it to
 * sendSiemAuditLog, which forwards the action name and detail through the inherited config
 * manager. Action names come from getConsoleActionIDMap, which queries the id-to-name table once
 * and keeps the result in ConsoleID2Action. The JdbcTemplate must be injected before any save or
 * lookup.
 */
package com.welrizo.esg.server.managerAudit.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.managerAudit.dto.ManagerAuditDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.utils.DatabaseLoggerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ManagerAuditDAOImpl extends ConfigDaemonBaseDaoImpl implements ManagerAuditDAO {

	/**
	 * Used by the save path and the map-loading callback; the lookup and forwarding methods log
	 * through the inherited logger field instead.
	 */
	private static final Log log = LogFactory.getLog(ManagerAuditDAOImpl.class);
	private JdbcTemplate jdbcTemplate;

	/**
	 * Cache of action id to action name, filled on the first successful load; nothing in this
	 * class resets it, so rows added to the table later are not picked up by this instance.
	 */
	HashMap<Integer,String> ConsoleID2Action = null;

	public ManagerAuditDAOImpl() {
	}

	public ManagerAuditDTO getManagerAuditDTO(UserContext userContext) {
		ManagerAuditDTO dto = null;

		dto = new ManagerAuditDTO();

		return dto;
	}

	/**
	 * Both are no-ops, so an insert made by saveManagerAudit stands once the JDBC call returns.
	 */
	@Override
	public void commit() {
	}

	@Override
	public void revert() {
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}	
	
    @Override
    public void  saveManagerAudit(String actionDetail, short actionId, UserContext userContext){
        final ManagerAuditDTO mAuditDTO;
        
        String actionUser;
        short actionerRoleId;
        String remoteAddress;
        
        //actionId 3,4,5 are recorded under a fixed default identity
        if ( (actionId == 3) || (actionId == 4) || (actionId == 5) ) {
            actionUser = "EIPAdministrator";
            actionerRoleId = 0;
            remoteAddress = "127.0.0.1";
        } else {
        	
            // Every other action needs a logged-in admin; without one the method returns having
            // stored and forwarded nothing.
            Admin admin = CurrentEsgFactory.getLoginUser();
            if (admin == null) {
                log.error("ManagerAuditDAOImpl: saveManagerAudit: Cannot get Admin from current session, actionId = " + actionId);
                return;
            }
    	    actionUser = admin.getName();
    	    String roleName = admin.getRole().getName();      
    	    log.info("ManagerAuditDAOImpl: saveManagerAudit: Role name = " + roleName);
            // The login user must be an AdminDTO or this cast throws; the role id is narrowed to
            // short to match the column binding.
            actionerRoleId = (short)((AdminDTO)admin).getRoleId();
            remoteAddress = CurrentEsgFactory.getRemoteAddress();
            
            // A missing address is stored as an empty string and the audit still proceeds.
            if (remoteAddress == null) {
                log.error("ManagerAuditDAOImpl: saveManagerAudit: Cannot get Remote address from current session");
                remoteAddress = "";
            }
       }
                       
        log.info("ManagerAuditDAOImpl: saveManagerAudit: actinoID=" + actionId + ", actionDetail=" + actionDetail);

        mAuditDTO = new ManagerAuditDTO();
        
        if (mAuditDTO == null) {
            log.error("ManagerAuditDAOImpl: can't allocate object for ManagerAuditDTO" );
            
            return;
        }
        mAuditDTO.setOccurDate(new Date());

        mAuditDTO.setActionUser(actionUser);
        mAuditDTO.setClientAddr(remoteAddress);
        mAuditDTO.setActionerRoleId(actionerRoleId);
        
        mAuditDTO.setActionId(actionId);
        mAuditDTO.setActionDetail(actionDetail);
     
        log.info("ManagerAuditDAOImpl: saveManagerAudit: user=" + mAuditDTO.getActionUser() + ", client Addr=" + mAuditDTO.getClientAddr());

        //--save into log database
        String sql = "insert into dbo.esg_eip_audit " +
                "(date_time, eip_user, client_ip, esg_admin_role_id, esg_eip_audit_action_id, action_details) "+
                "values (?, ?, ?, ?, ?, ? )";

        // getBatchSize returns 1, so setValues runs once with i = 0 and binds the six values in
        // the order of the column list above.
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            public int getBatchSize() {
                return 1;
            }
            public void setValues(PreparedStatement ps, int i)
                    throws SQLException {
                ps.setTimestamp(1, new Timestamp(mAuditDTO.getOccurDate().getTime()));
                ps.setString(2, mAuditDTO.getActionUser());
                ps.setString(3, mAuditDTO.getClientAddr());
                ps.setShort( 4, mAuditDTO.getActionerRoleId() );
                ps.setShort(5, mAuditDTO.getActionId());
                ps.setString(6, mAuditDTO.getActionDetail());
             }
        });
        
        //send the log record via configD
        sendSiemAuditLog(mAuditDTO);
    }
    
    
    /**
     * Never returns null. An id missing from the map gives the unknown-id text with the id
     * appended, and only a failed load gives the empty-map text; an empty table still yields an
     * empty map, so id 7 then gets the unknown-id text.
     */
    public String getActionNameByActionID(short actionID){
    	HashMap<Integer,String>  actionMap = this.getConsoleActionIDMap();
    	
    	if(actionMap != null) {
    		// The short is widened and boxed to Integer so it matches the map's key type.
    		String actionName = actionMap.get(new Integer(actionID));
    		if(actionName!= null) {
    			return actionName;
    		} else {
    			log.warn("ManagerAuditDAOImpl.getActionNameByActionID(), Unkonwn action ID in console log:" + actionID);
    			return "Unkonwn action ID in console log: " + actionID;
    		}
    	} else {
    		log.warn("ManagerAuditDAOImpl.getActionNameByActionID(), Empty action map!");
    		return "Empty action map!";
    	}
    }
    

    /**
     * Only the first successful call queries the table. Any throwable from the query is logged and
     * null is returned; the field stays null, so the next call queries again.
     */
    public HashMap<Integer,String>  getConsoleActionIDMap(){
    	String sql = "select esg_eip_audit_action_id, action from dbo.esg_eip_audit_action";
    	try {
    		if(ConsoleID2Action == null) {
    			DatabaseLoggerUtils.logSQL(sql, logger);
    			ConsoleID2Action = jdbcTemplate.query(sql, new  ResultSetExtractor<HashMap<Integer,String>>() {

					@Override
					public HashMap<Integer,String> extractData(ResultSet rs) throws SQLException,
							DataAccessException {
						HashMap<Integer,String> actionMap = new HashMap<Integer,String>();
						
						while(rs.next()){
							int id = rs.getInt(1);
							String action = rs.getString(2);
							actionMap.put(id, action);
			
					    	log.info("ManagerAuditDAOImpl.getConsoleActionIDMap() id:" + id + " action:" + action);
														
						 }
						
						return actionMap;
					}

    			});
    		} else {
    		   	log.info("ManagerAuditDAOImpl.getConsoleActionIDMap() found Action ID Map");
    		}
    	} catch (Throwable e) {
    		logger.error(e.getMessage(), e);
    		return null; 
		}
    	
    	return ConsoleID2Action;
        	
    }
    
    /**
     * Sends Action=import with the parameters type, action name and detail, kept in that order by
     * the LinkedHashMap. The name lookup runs twice, for the request and for the log line. The
     * outcome is only logged: a failure gives a warning, a null response gives nothing, and the
     * caller is not told either way.
     */
    public void sendSiemAuditLog(ManagerAuditDTO mAuditDTO){
    	if (mAuditDTO == null){
    		logger.warn("sendSiemAuditLog() for console. " + "ManagerAuditDTO is null " );
    		return;
    	}

        HashMap<String, String> attributes = new HashMap<String, String>();  
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        attributes.put("Action", "import");
        parameters.put("type", "ConsoleSIEMLog");
        parameters.put("esg_audit_action_name", getActionNameByActionID(mAuditDTO.getActionId()));
        parameters.put("esg_audit_action_detail", mAuditDTO.getActionDetail());
    	
        logger.info("sendSiemAuditLog(): " + getActionNameByActionID(mAuditDTO.getActionId()) + "|"
        		+ mAuditDTO.getActionDetail());


        ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
            
        if(response==null || !response.isSuccess()) {
            if(response != null){
            	logger.warn("sendSiemAuditLog() for console failed.");
            }
        } else {
            logger.info("sendSiemAuditLog() for console succeed.");

        } 
    }
}
