/*
 * Facade contract for the manager audit log: a connection check returning a String, and saving one
 * audit entry.
 */
package com.welrizo.esg.common.log.managerAudit.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

@Facade
public interface ManagerAuditFacade {
	
    String testConnection();
    
    void saveManagerAudit(String actionDetail, short actionId, UserContext userContext);
}
