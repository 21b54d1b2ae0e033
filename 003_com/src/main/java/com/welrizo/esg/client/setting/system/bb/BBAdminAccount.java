/*
 * Backs the administrator account pages. It loads the admin list once through AdminPL and, on
 * every read, stamps each account with an online or offline label taken from the online-account
 * map in WelrizoCacheManager. From that list it picks local accounts (type 1), network accounts
 * (type 2) and the current admin named by a request parameter. For the current admin it loads
 * appliance queues and normalises which queues are selected. It also changes an admin's role,
 * which needs a quarantine-admin queue check, and writes a manager audit entry. Both allAccounts
 * and currentAdmin are filled lazily; clean, cleanDataModel, changeRolePage and updateAdminRole
 * reset them so they are rebuilt.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.admin.presentation.AdminPL;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.AdminQueueDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.utils.OnlineAdminUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/system/adminAccount.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/setting/system/adminRole.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/system/accountForm.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBAdminAccount extends BaseCleanBB {

	private AdminPL adminAccountPL;
	private ManagerAuditPL managerAuditPL;

	// Holds the online-account map that getAllAccounts reads and writes back, and the
	// "USER_ACCOUNT" entry that cleanAllAcounts sets to null.
	private WelrizoCacheManager cacheManager;

	// A null value means the list is fetched again from AdminPL on the next getAllAccounts call.
	private List<AdminDTO> allAccounts;

	// Returns the cached admin if there is one; otherwise it matches the currentAdminName request
	// parameter exactly against account names. It returns null when the parameter is blank or no
	// account matches, and in those cases nothing is cached.
	public AdminDTO getCurrentAdmin() {
		if (currentAdmin != null) {
			return currentAdmin;
		}
		String currentAdminName = FacesUtils.getParameter("currentAdminName");
		if (currentAdminName == null || currentAdminName.trim().length() == 0) {
			logger.warn("parameter admin name is not available  ");
			return null;
		}
		List<AdminDTO> allAcc = getAllAccounts();
		if (allAcc != null) {
	out:for (AdminDTO dto : allAcc) {
				if (currentAdminName.equals(dto.getName())) {
					currentAdmin = dto;
					break out;
				}
			}
		}
		// A quarantine admin with no selected queue counts as having all queues. For example, two
		// appliances with two unselected queues each give allQueues true, and all four queues get
		// ticked. If any queue is selected, allQueues is false and the selection stays as loaded.
		// Every other role always gets allQueues true with every queue ticked.
		if (currentAdmin != null) {
			List<AdminApplianceDTO> aads = adminAccountPL.loadAdminQueues(currentAdmin.getEipId());
			currentAdmin.setAdminAppliances(aads);
			if (currentAdmin.getRole().getName().equals(Constants.quarantineAdmin)) {
				boolean bAllQueues = true;
				loop: for (AdminApplianceDTO aad : aads) {
					for (AdminQueueDTO aq : aad.getAdminQueues()) {
						if (aq.isSelected()) {
							bAllQueues = false;
							break loop;
						}
					}
				}
				currentAdmin.setAllQueues(bAllQueues);
				if (bAllQueues) {
					for (AdminApplianceDTO aad : aads) {
						for (AdminQueueDTO aq : aad.getAdminQueues()) {
							aq.setSelected(true);
						}
					}
				}
			} else {
				currentAdmin.setAllQueues(true);
				for (AdminApplianceDTO aad : aads) {
					for (AdminQueueDTO aq : aad.getAdminQueues()) {
						aq.setSelected(true);
					}
				}
			}
		}
		return currentAdmin;
	}

	public void setCurrentAdmin(AdminDTO currentAdmin) {
		this.currentAdmin = currentAdmin;
	}

	private static final Log logger = LogFactory.getLog(BBAdminAccount.class);

	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}

	public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
		this.managerAuditPL = mAuditPL;
	}

	// The account list is fetched only once, but the online status is worked out again on every
	// call.
	public List<AdminDTO> getAllAccounts() {
		if (allAccounts == null) {
			allAccounts = getAdminPL().findAllAdmins();
		}
		if (allAccounts == null) {
			return allAccounts;
		}
		// The map is cleaned and written back to the cache before the null check, so a missing map
		// is also passed to cleanDeadRecord and setValue.
		Hashtable<String, Hashtable<String, Date>> accountOnlineMap = (Hashtable<String, Hashtable<String, Date>>) cacheManager.getValue(Constants.accountOnline_cache);
		OnlineAdminUtils.cleanDeadRecord(accountOnlineMap);
		cacheManager.setValue(Constants.accountOnline_cache, accountOnlineMap);
		if (accountOnlineMap != null) {

			// Accounts that have no entry in the map, or an entry with no IPs, get the offline
			// label.
			for (AdminDTO dto : allAccounts) {
				Hashtable<String, Date> allIps = accountOnlineMap.get(dto.getName());
				if (allIps != null) {
					Set<String> ips = allIps.keySet();
					if (ips != null && ips.size() > 0) {
						// The counter adds a comma only between IPs, so keys a, b and c become
						// "a,b,c". That string is passed as parameter "0" to label_account_online,
						// in the order the Hashtable's key set gives.
						int i = 0;
						StringBuilder builder = new StringBuilder();
						for (String ip : ips) {
							i++;
							builder.append(ip);
							if (i < ips.size()) {
								builder.append(",");
							}
						}
						logger.info(dto.getName() + " is accessed by following ips " + builder.toString());
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("0", builder.toString());
						dto.setStatus(Localizer.getMessage("label_account_online", params));
					} else {
						logger.debug("not client access this account :" + dto.getName());
						dto.setStatus(Localizer.getMessage("label_account_offline"));
					}
				} else {
					logger.debug("not client access this account :" + dto.getName());
					dto.setStatus(Localizer.getMessage("label_account_offline"));
				}
			}
		}
		return allAccounts;
	}

	public List<AdminDTO> getLocalAccounts() {
		List<AdminDTO> allAcc = getAllAccounts();
		List<AdminDTO> localAcc = new ArrayList<AdminDTO>();
		if (allAcc != null) {
			for (AdminDTO dto : allAcc) {
				// Accounts whose type is neither 1 nor 2 appear in neither the local list nor the
				// network list.
				if (dto.getType() == 1) {
					localAcc.add(dto);
				}
			}
		} else {
			logger.warn("no admin account in this manager");
		}
		return localAcc;
	}

	public List<AdminDTO> getNetworkAccounts() {
		List<AdminDTO> allAcc = getAllAccounts();
		List<AdminDTO> networAcc = new ArrayList<AdminDTO>();
		if (allAcc != null) {
			for (AdminDTO dto : allAcc) {
				if (dto.getType() == 2) {
					networAcc.add(dto);
				}
			}
		} else {
			logger.warn("no admin account in this manager");
		}
		return networAcc;
	}

	public AdminPL getAdminPL() {
		return adminAccountPL;
	}

	public void setAdminAccountPL(AdminPL adminAccountPL) {
		this.adminAccountPL = adminAccountPL;
	}

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}
	private AdminDTO currentAdmin;

	public void clean() {
		cleanAllAcounts();
		currentAdmin = null;
	}

	public void cleanDataModel() {
		cleanAllAcounts();
		currentAdmin = null;
	}

	// Clearing currentAdmin makes the next getCurrentAdmin call resolve it again from the request
	// parameter.
	public String changeRolePage() {
		currentAdmin = null;
		return "success";
	}

	// This needs currentAdmin to be set, normally by getCurrentAdmin. The new role name is written
	// onto the DTO before checkQRoles runs. So when the method returns "failed", the DTO already
	// holds the new name and the account list has already been cleared.
	public String updateAdminRole() {
		cleanAllAcounts();
		// The old name is captured before it is overwritten so that the audit log can show it.
		String oldRoleName = currentAdmin.getRole().getName();
		String roleName = FacesUtils.getParameter("roleName");
		currentAdmin.getRole().setName(roleName);
		if (!checkQRoles(roleName)) {
			return "failed";
		}
		adminAccountPL.updateAdminRole(currentAdmin);

		saveManagerAudit(currentAdmin, oldRoleName, true);
		cleanDataModel();
		return "success";
	}

	// Only the quarantine-admin role needs at least one selected queue on any appliance. The inner
	// break leaves only the inner loop, but once hasSelected is true nothing sets it back to
	// false. When no queue is selected, an error message is added to the faces context.
	private boolean checkQRoles(String roleName) {
		List<AdminApplianceDTO> appList = currentAdmin.getAdminAppliances();
		boolean hasSelected = true;
		if (roleName.equals(Constants.quarantineAdmin)) {
			hasSelected = false;
			for (AdminApplianceDTO aad : appList) {
				for (AdminQueueDTO aq : aad.getAdminQueues()) {
					if (aq.isSelected()) {
						hasSelected = true;
						break;
					}
				}
			}
		}
		if (!hasSelected) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_user_account_change_queue", null, null);
		}
		return hasSelected;
	}
	
	// The details text is built from localized labels plus the admin's name, email and new role.
	// oldRoleName appears only in the info log.
	private void saveManagerAudit(AdminDTO dto, String oldRoleName, boolean successful) {
		logger.info("BBAdminAccount: saveManagerAudit");
    	logger.info("BBAdminAccount: saveManagerAudit: current name=" + oldRoleName + ", role=" + dto.getRole().getName() +
    				"; changed name=" + dto.getName() + ", role=" + dto.getRole().getName());
		String details = Localizer.getMessage("log_change_user_role_action") + 
								(successful ? Localizer.getMessage("log_user_action_success") : Localizer.getMessage("log_user_action_failure")) + ": " + 
								Localizer.getMessage("report_manager_audit_new_value") + " [" + Localizer.getMessage("report_manager_audit_UserName") + " " + 
								dto.getName() + "; " + Localizer.getMessage("report_manager_audit_Email") + " " + dto.getEmail() + "; " + 
								Localizer.getMessage("report_manager_audit_Role") + " " + dto.getRole().getName() + "; ] ";
		managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE, null);
	}

	public String formPage() {
		return "success";
	}

	public String listPage() {
		return "success";
	}

	public String cancel() {
		return "success";
	}

	// Besides dropping the local list, this sets the shared "USER_ACCOUNT" cache entry to null.
	private void cleanAllAcounts() {
		allAccounts = null;
		getCacheManager().setValue("USER_ACCOUNT", null);
	}
}
