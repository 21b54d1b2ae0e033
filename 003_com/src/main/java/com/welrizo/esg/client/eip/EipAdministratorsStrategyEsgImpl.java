/*
 * Keeps the local administrator records in step with an external EIP agent by implementing the
 * agent's administrators strategy. getKnownAdministrators reports each stored admin's lowercased
 * EIP id and version. updateAdministrator creates or updates a record from an EipAdmin, and
 * deleteAdministrator removes records by EIP id. Record changes go through the injected
 * AdminFacade. Each create, each changed update and each deleted record is followed by a localized
 * entry written through ManagerAuditFacade via logToManagerAudit. The facades are injected through
 * setters and must be set before the strategy methods run.
 */
package com.welrizo.esg.client.eip;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.roles.dm.Role;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.facade.AdminFacade;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.managerAudit.facade.ManagerAuditFacade;
import com.welrizo.esg.common.setting.device.facade.DeviceFacade;
import com.welrizo.esg.constants.Constants;
import com.welrizo.java.eip.agent.webaction.interactions.EipAgentAdministratorsStrategy;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;
import com.welrizo.java.eip.common.admins.EipAdminUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EipAdministratorsStrategyEsgImpl implements EipAgentAdministratorsStrategy {
	public Logger logger =  Logger.getLogger(EipAdministratorsStrategyEsgImpl.class);
	private AdminFacade adminFacade;	
	private ManagerAuditFacade managerAuditFacade;
	private DeviceFacade deviceFacade;
	
	/**
	 * Looks up the matching records before deleting them so their name and email are still
	 * available for the audit text. One audit entry is written per record found, and none if the
	 * lookup returned null.
	 */
	public void deleteAdministrator(String administratorId, UserContext uc) {
		List<AdminDTO> adminDTOs = adminFacade.findAdminById(administratorId, uc) ;
		logger.info("amdin eip Id : "+ administratorId);
		adminFacade.deleteAdminById(administratorId, uc);
		logger.info("delete admin");
		if(adminDTOs!=null){
		for(AdminDTO adminDTO: adminDTOs){
        	logToManagerAudit(adminDTO, Constants.MANAGER_AUDIT_ACTION_ID_DELETE_USER, true, uc);
		}}
		
	}

	/**
	 * Ignores both arguments and returns the same relative tutorial page path on every call.
	 */
	public String getSessionAccessUrlTemplate(Map<String, String[]> requestParams, UserContext uc) {
		logger.info("getSessionAccessUrlTemplate ");
		// String.format template; %3$s and %4$s are filled in by the caller
		String urlTemplate = "/esg/pages/tutorial/eipFirstPage.jsf?%3$s=%4$s";
		return urlTemplate;	
	}	
	/**
	 * Picks one of three outcomes by how many stored admins match. More than one match adds an
	 * error message to the context. Exactly one is updated in place only if a tracked field
	 * changed. None leads to creating a new record. Ad-hoc group admins, a DB version error or a
	 * null lookup result end the call before anything is written.
	 */
	public void updateAdministrator(EipAdmin admin, UserContext uc) {
		logger.info("update eip admin name:" + admin.getName());
		logger.info("update eip ldap name : " + admin.getAdminLdapDn());
		// adminDTO is filled from the incoming admin up front, but it is only saved in the create
		// branch; the update branch works on the existing record instead.
		AdminDTO adminDTO = new AdminDTO();
		fillSmplAdminFromEipAdmin(adminDTO, admin);
		boolean needUpdate;

		// calculate the "new" proposed values
		String adminEipId = admin.getEipId(); 
		// User type 1 is treated as local and stored as type 1; any other value is treated as
		// network and stored as type 2.
		boolean isTypeLocal = admin.getUserType().intValue() == 1;
		logger.info("update : " + admin.getName());
		// SA status here is true for the manage check with argument 4 or the USA flag. getRole
		// checks only the manage right, so an admin with just the USA flag counts as SA for
		// needUpdate but is given the read-only role name.
		boolean isSuperAdmin = EipAdminUtils.isGrantedToManageApplication(admin, 4) || admin.isUsa();
		logger.info("super: " + isSuperAdmin);
		 boolean isViewControllerAdministrator = EipAdminUtils.isGrantedToAccessApplication(admin, 4);
		logger.info("basic: " + isViewControllerAdministrator);
		boolean isDlpAdmin = admin.isUsa();
		logger.info("USA: " + isDlpAdmin);
		
		if(isTypeLocal) {
			adminDTO.setType(1);
		} else {
			adminDTO.setType(2);
		}
		logger.info("adminType is: "+(admin.getUserType().intValue() == 1?"Local":"Network"));
		// group-based ad-hoc network admins need no record of their own

		if (!isTypeLocal && admin.isGroupBasedAdHocAdministrator()) {
			logger.info("bailing out since we don't need to create/update anything for an ad-hoc admin");
			return;
		}
		
		
		
		
		// first lookup the existing administrator in the DB
		List<AdminDTO> existingAdminList = adminFacade.findAdminById(adminEipId, uc);
		// On a DB version error the context gets an error message carrying the DB version under
		// key "1" and the manager version under key "0", and no record is touched.
		if(CurrentEsgFactory.isHaveDbVersionError()){
			
			String dbversion=(String)CurrentEsgFactory.getAttribute("DB_VERSION");
			String managerVersion=(String)CurrentEsgFactory.getAttribute("MANAGER_VERSION");
			Map<String, Object> parms = new HashMap<String,Object>();
			parms.put("1",dbversion);
			parms.put("0",managerVersion);
			uc.addMessage("report_bad_version_equal",SeverityType.ERROR,parms);
			return;
			
			
		}
		// A null list is handled as a failed lookup rather than as "no match", so the call returns
		// without creating a record.
		if(existingAdminList==null){
			logger.warn("have log database connection error");
			return;
		}

		// When no record has this EIP id, a lookup by name is tried, so an existing record under a
		// different id can still be matched and have its id overwritten below. The add requires
		// the returned list to be modifiable.
		if (existingAdminList.size() == 0)
		{
			logger.info("find by name :" + admin.getName());
			AdminDTO existingAdminDTO = adminFacade.findAdminByName(admin.getName(), uc);
			if(existingAdminDTO != null ){
				existingAdminList.add(existingAdminDTO);
			}
		}
		
		// For example, two stored records with this EIP id produce the too-many-admins error with
		// numOfAdmins 2, and neither record is changed.
		if (existingAdminList.size() > 1) {
			Map<String,Object> params = new HashMap<String,Object>(2);
			params.put("numOfAdmins",Integer.valueOf(existingAdminList.size()));
			params.put("eipId",adminEipId);
			uc.addMessage("error_eip_admins_strategy_to_many_admins_found",SeverityType.ERROR,params);
		} else if (existingAdminList.size() == 1) {
			logger.info("find administrator ");
			// user exists. We're just doing an update at this point
			AdminDTO existingAdmin = existingAdminList.get(0); // get the current values
			// needUpdate collects with |= whether SA status, EIP id (compared ignoring case), EIP
			// version, name or email differ. Each field is overwritten with the new value either
			// way. The role is replaced before the check but never compared, so a role change
			// alone does not trigger a save.
			needUpdate = existingAdmin.isSa() != isSuperAdmin;

		   // attach the appropriate role
			existingAdmin.setRole(getRole(admin)); 
		   // update the "new" proposed values
		   needUpdate |= (!existingAdmin.getEipId().equalsIgnoreCase(adminEipId));
		   existingAdmin.setEipId(adminEipId);
		   needUpdate |= (existingAdmin.getEipVersion() != admin.getEipVersion());
		   existingAdmin.setEipVersion(admin.getEipVersion());
		   needUpdate |= (!existingAdmin.getName().equals(admin.getName()));
		   existingAdmin.setName(admin.getName());		   
		   needUpdate |= (!existingAdmin.getEmail().equals(admin.getEmail()));
		   existingAdmin.setEmail(admin.getEmail());
		   if (needUpdate) {
		      // values changed, so save them
		      logger.info("account is updated name is : " + adminDTO.getName() + " esg version " + existingAdmin.getEipVersion() +" eip version " + adminDTO.getEipVersion());
		      adminFacade.updateAdmin(existingAdmin, uc);
		      logToManagerAudit(existingAdmin, Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_USER, true, uc);
		   }
		} else {
			logger.info("create Administrator ");
			Role role = getRole(admin);
			adminDTO.setRole(role);
			// A new record with a null or empty email gets a fixed placeholder address before it
			// is created.
			if (adminDTO.getEmail() == null || adminDTO.getEmail().equals("")) {
				adminDTO.setEmail("noreply@mail.example");
			}
			adminFacade.createAdmin(adminDTO, uc);
			logToManagerAudit(adminDTO, Constants.MANAGER_AUDIT_ACTION_ID_ADD_USER, true, uc);
		}
	}	
	
	// audit types: 3 = new user, 4 = updated user, 5 = deleted user
	private void logToManagerAudit(AdminDTO adminDTO, short auditType, boolean result, UserContext uc) {
		String eventDesc = "";
		if(auditType == Constants.MANAGER_AUDIT_ACTION_ID_ADD_USER) {
			eventDesc = Localizer.getMessage("log_add_user_action") + 
			(result? Localizer.getMessage("log_user_action_success"):
				Localizer.getMessage("log_user_action_failure")) + ": " + 
			Localizer.getMessage("report_manager_audit_new_value") + " " + 
			"[" + Localizer.getMessage("report_manager_audit_UserName")+ " " + adminDTO.getName() + "; " + 
			Localizer.getMessage("report_manager_audit_Email") + " " + adminDTO.getEmail() + "]"; 
		} else if(auditType == Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_USER) {
			eventDesc = Localizer.getMessage("log_update_user_action") + 
			(result? Localizer.getMessage("log_user_action_success"):
				Localizer.getMessage("log_user_action_failure")) + ": " + 
			Localizer.getMessage("report_manager_audit_new_value") + " " + 
			"[" + Localizer.getMessage("report_manager_audit_UserName")+ " " + adminDTO.getName() + "; " + 
			Localizer.getMessage("report_manager_audit_Email") + " " + adminDTO.getEmail() + "]"; 
		} else if(auditType == Constants.MANAGER_AUDIT_ACTION_ID_DELETE_USER) {
			eventDesc = Localizer.getMessage("log_delete_user_action") + 
			(result? Localizer.getMessage("log_user_action_success"):
				Localizer.getMessage("log_user_action_failure")) + ": " + 
			Localizer.getMessage("report_manager_audit_new_value") + " " + 
			"[" + Localizer.getMessage("report_manager_audit_UserName")+ " " + adminDTO.getName() + "; " + 
			Localizer.getMessage("report_manager_audit_Email") + " " + adminDTO.getEmail() + "]"; 
			
		} else {
			eventDesc = Localizer.getMessage("report_manager_audit_new_value") + " " + 
			"[" + Localizer.getMessage("report_manager_audit_UserName")+ " " + adminDTO.getName() + "; " + 
			Localizer.getMessage("report_manager_audit_Email") + " " + adminDTO.getEmail() + "] " +
			Localizer.getMessage("report_manager_audit_Result_Label") + " " + 
			(result? Localizer.getMessage("report_manager_audit_Result_Successful"): 
			Localizer.getMessage("report_manager_audit_Result_Failed"));
		}
		managerAuditFacade.saveManagerAudit(eventDesc,auditType, uc);
	}
	/**
	 * Builds a new Role holding only a name: the superadmin name when the manage-application check
	 * with argument 4 passes, otherwise the read-only admin name.
	 */
	private Role getRole(EipAdmin admin) {
		boolean isSA = EipAdminUtils.isGrantedToManageApplication(admin, 4);
		Role role = new Role();
		if(isSA) {
			role.setName(Constants.superAdmin);
		} else {
			role.setName(Constants.readonlyAdmin);
		}
		return role;
	}		
	/**
	 * Copies the EIP fields into the DTO; the LDAP DN is written both as the DN and as the group
	 * name.
	 */
	protected void fillSmplAdminFromEipAdmin(AdminDTO to, EipAdmin from) {
		to.setEipId(from.getEipId());
		to.setEipVersion(from.getEipVersion());
		to.setName(from.getName());
		to.setUserType(from.getUserType());
		to.setEmail(from.getEmail());
		to.setAdminLdapDn(from.getAdminLdapDn());
		to.setGroupName(from.getAdminLdapDn());

	}
	
	public void setAdminFacade(AdminFacade adminFacade) {
		this.adminFacade = adminFacade;
	}

	public AdminFacade getAdminFacade() {
		return adminFacade;
	}

	public void setDeviceFacade(DeviceFacade deviceFacade) {
		this.deviceFacade = deviceFacade;
	}

	public DeviceFacade getDeviceFacade() {
		return deviceFacade;
	}

	public ManagerAuditFacade getManagerAuditFacade() {
		return managerAuditFacade;
	}

	public void setManagerAuditFacade(ManagerAuditFacade mAuditFacade) {
		this.managerAuditFacade = mAuditFacade;
	}

	/**
	 * Returns an immutable empty list when the facade gives null. Otherwise it returns one entry
	 * per stored admin with the EIP id lowercased, which agrees with updateAdministrator comparing
	 * ids without regard to case.
	 */
	public Collection<EipAdminRevisionInfo> getKnownAdministrators(UserContext uc) {
		List<EipAdminRevisionInfo> knownAdmins = Collections.emptyList();
		List<AdminDTO> administrators  = adminFacade.findAllAdmins(uc);
		logger.info("get knownAdministrators method is called by EIP" );
		if(administrators != null){
			knownAdmins = new ArrayList<EipAdminRevisionInfo>(administrators.size());
			for(AdminDTO adminDTO: administrators){				
				knownAdmins.add(new EipAdminRevisionInfo(adminDTO.getEipId().toLowerCase(), adminDTO.getEipVersion()));
				logger.info("eip id = " + adminDTO.getEipId() + " eip version is " + adminDTO.getEipVersion());
			}
		} else {
			logger.info("there isn't any administrator" );
		}
		return knownAdmins;
	}

}
