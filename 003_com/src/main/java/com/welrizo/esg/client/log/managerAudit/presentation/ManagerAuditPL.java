/*
 * Sends manager audit records to an injected ManagerAuditFacade, filling in the current user
 * context when the caller passes none, and maps numeric administrator role ids to role names taken
 * from Constants.
 */
package com.welrizo.esg.client.log.managerAudit.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.managerAudit.facade.ManagerAuditFacade;
import com.welrizo.esg.constants.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see ManagerAuditFacade
 */
public class ManagerAuditPL extends BasePL<Object>{
	private static final Log log = LogFactory.getLog(ManagerAuditPL.class);
    private ManagerAuditFacade managerAuditFacade ;
    public ManagerAuditFacade getManagerAuditFacade() {
		return managerAuditFacade;
	}
	public void setManagerAuditFacade(ManagerAuditFacade mAuditFacade) {
		this.managerAuditFacade = mAuditFacade;
	}
	/**
	 * A null context is replaced by BasePL's getUserContext() before delegating. The facade must
	 * be set through setManagerAuditFacade first.
	 */
	public void saveManagerAudit(String actionDetail,short actionId,UserContext context){
		if(context==null){
			context = getUserContext();
		}
		this.getManagerAuditFacade().saveManagerAudit(actionDetail, actionId, context);
	}
	/**
	 * Ids 1 to 4 map to the super, read-only, reporter and quarantine admin names. Any other id,
	 * including 0 or a negative one, returns the empty string.
	 */
	public static String roleIdToName(int roleId){
		String roleName = "";
		switch(roleId){
		  case 1:
			  roleName = Constants.superAdmin;
			  break;
		  case 2:
			  roleName = Constants.readonlyAdmin;
			  break;
		  case 3:
			  roleName = Constants.reporterAdmin;
			  break;
		  case 4:
			  roleName = Constants.quarantineAdmin;
			  break;
		}
		return roleName;
	}
};
