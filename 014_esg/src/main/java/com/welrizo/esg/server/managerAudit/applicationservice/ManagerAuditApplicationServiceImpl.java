/*
 * Saves a manager audit entry by logging the action id and detail at info level and then passing
 * the detail, action id and user context unchanged to the injected ManagerAuditDAO. The DAO is set
 * through setManagerAuditDAO. The service interface marks this save as a read-write transaction.
 */
package com.welrizo.esg.server.managerAudit.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.server.managerAudit.dao.ManagerAuditDAO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManagerAuditApplicationServiceImpl implements ManagerAuditService{
	 
	private static final Log log = LogFactory.getLog(ManagerAuditApplicationServiceImpl.class);
	 
	private ManagerAuditDAO managerAuditDAO;
	
	public ManagerAuditDAO getManagerAuditDAO() {
		return managerAuditDAO;
	}
	public void setManagerAuditDAO(ManagerAuditDAO managerAuditDAO) {
		this.managerAuditDAO = managerAuditDAO;
	}
	
	/**
	 * Save the ManagerAudit information.
	 */
	@Override
	public void saveManagerAudit(String actionDetail, short actionId, UserContext userContext){
		log.info("ManagerAuditApplicationServiceImpl: setManagerAuditDTO: actionId=" + actionId+ ", actionDetail=" + actionDetail);
		// If setManagerAuditDAO was never called, this line throws a NullPointerException after
		// the log line has already been written.
		managerAuditDAO.saveManagerAudit(actionDetail,actionId,userContext);
	}
	
}
