package com.welrizo.esg.server.managerAudit.applicationservice;

import com.pa.fw.common.context.UserContext;

import org.springframework.transaction.annotation.Transactional;

/**
 * This service acts as a interface to persist data into the Manager Audit Log table
 *
 */
@Transactional(readOnly=true)
public interface ManagerAuditService {
	
	/**
	 * Runs inside the transaction that the interface-level readOnly annotation declares.
	 */
	public void saveManagerAudit(String actionDetail, short actionId, UserContext userContext);
}
