/*
 * Declares saveManagerAudit, which records one audit action by its id and detail text, on top of
 * the BaseDAO operations.
 */
package com.welrizo.esg.server.managerAudit.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface ManagerAuditDAO extends BaseDAO{
    
    public void  saveManagerAudit(String actionDetail, short actionId, UserContext userContext) ;
}
