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
	 * Runs inside a read-write transaction that overrides the interface-level readOnly annotation.
	 */
	@Transactional(readOnly=false)
	public void saveManagerAudit(String actionDetail, short actionId, UserContext userContext);
}
