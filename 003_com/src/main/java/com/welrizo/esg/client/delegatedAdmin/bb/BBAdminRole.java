/*
 * Backs the delegated-admin pages: it lists roles and administrators, loads one administrator for
 * editing, changes that administrator's role and writes manager audit entries. Data comes from
 * AdminRolePL, and after each call the bean checks that object's user context; on failure it
 * copies the messages to the UI and returns null or an empty string. getCurrentAdminAndRole
 * records the role name the admin had when loaded, and updateAdminRole compares against it to
 * decide whether to save. clean drops the loaded admin and clears the "USER_ACCOUNT" cache entry.
 */
package com.welrizo.esg.client.delegatedAdmin.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.AdminRolePL;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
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

import javax.faces.model.SelectItem;

@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/delegatedAdmin/editRole.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/delegatedAdmin/viewPermission.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/delegatedAdmin/assignRole.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/delegatedAdmin/emailUsers.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/delegatedAdmin/editAdministrator.jsp", name = "CLEANABLE_VIEW_SELF")})
public class BBAdminRole extends BaseCleanBB {
	// Source of role and admin data; its user context reports whether the last call failed.
	private AdminRolePL adminRolePL;
	// Admin being edited; null until getCurrentAdminAndRole loads it and again after clean.
	private AdminDTO currentAdmin ;
	// Role name used as the baseline for change detection in updateAdminRole; each
	// getCurrentAdminAndRole call first overwrites it from the "currentRoleName" request
	// parameter.
	private String currentAdminRole;
    private ManagerAuditPL managerAuditPL;
	// Shared cache that holds the online-account map read by getAllAdmins.
	private WelrizoCacheManager cacheManager;

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}

	
	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}
	public void setManagerAuditPL(ManagerAuditPL managerAuditPL) {
		this.managerAuditPL = managerAuditPL;
	}
	public String getCurrentAdminRole() {
		return currentAdminRole;
	}
	public void setCurrentAdminRole(String currentAdminRole) {
		this.currentAdminRole = currentAdminRole;
	}
	public AdminRolePL getAdminRolePL() {
    	return adminRolePL;
    }
	public AdminDTO getCurrentAdmin() {
		return currentAdmin;
	}
	public void setCurrentAdmin(AdminDTO currentAdmin) {
		this.currentAdmin = currentAdmin;
	}
	public void setAdminRolePL(AdminRolePL adminRolePL) {
    	this.adminRolePL = adminRolePL;
    }

	// Returns null on failure, so callers must check before iterating, as getRoleIndexes does.
	public List<RoleDTO> getAllRoles() {
		List<RoleDTO> list = getAdminRolePL().getRoleList();
		if (adminRolePL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(adminRolePL
					.getUserContext());
			return null;
		} else {
			return list;
		}
	}
	
    // Maps the role name now on currentAdmin, such as one picked in the role select list, back to
    // a role id; currentAdmin must already be loaded.
    public void onRoleNameChange(){
        String currentRoleName=currentAdmin.getRole().getName();
      
        int roleId= getAdminRolePL().getRoleIdByName(currentRoleName);
        if (adminRolePL.getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(adminRolePL
                    .getUserContext());
        } 
        currentAdmin.setRoleId(roleId);
    
    }

	// Three cases. With no "currentRoleName" parameter and an admin loaded, the admin is reloaded
	// by name and its role name recorded. With the parameter and an admin loaded, the cached admin
	// is returned. With no admin, it is loaded from the "currentAdminName" parameter, and a blank
	// name gives null.
	public AdminDTO getCurrentAdminAndRole() {
        currentAdminRole=FacesUtils.getParameter("currentRoleName");
	    if(currentAdminRole==null&&currentAdmin!=null){
	    currentAdmin = getAdminRolePL().getCurrentAdmin(currentAdmin.getName());
		if (adminRolePL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(adminRolePL
					.getUserContext());
			return null;
		}

		
	     // This is the baseline that updateAdminRole compares against.
	     currentAdminRole=currentAdmin.getRole().getName();
		 return currentAdmin;
	    }else if(currentAdmin!=null){
			// 角色ID缺失时默认为审核管理员
			if (currentAdmin.getRoleId() == 0) {
				currentAdmin.setRoleId(Constants.ROLE_ID_Auditor);
			}
	       return currentAdmin;
	    }else{
	       String currentAdminName=FacesUtils.getParameter("currentAdminName");
		   if(currentAdminName==null||currentAdminName.trim().length()==0){
		    logger.warn("parameter admin name is not available  ");
		    return null;
		   }
		  currentAdmin = getAdminRolePL().getCurrentAdmin(currentAdminName);
		  if (adminRolePL.getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(adminRolePL
						.getUserContext());
				return null;
			}

			// 角色ID缺失时默认为审核管理员
			if (currentAdmin.getRoleId() == 0) {
				currentAdmin.setRoleId(Constants.ROLE_ID_Auditor);
			}

		  return currentAdmin;
	    }
	}



	// Built once on first read and kept afterwards; if role loading fails, the empty list is kept
	// and not rebuilt.
	private List<SelectItem> roleIndexes;
	public void setRoleIndexes(List<SelectItem> roleIndexes) {
		this.roleIndexes = roleIndexes;
	}

	
	public List<SelectItem> getRoleIndexes() {
		if(roleIndexes==null){
		    roleIndexes=new ArrayList<SelectItem>();
			List<RoleDTO> list = getAllRoles();
			if (list != null) {
				for (RoleDTO roleDto : list) {
				    // The role with ID 1 is left out of the choices.
				    if(roleDto.getRoleID()!=1){
				    	// Value and label are both the role name, so the form submits a name,
				    	// which onRoleNameChange turns back into an id.
				    	SelectItem item = new SelectItem(roleDto.getName(),roleDto.getName());
		            	roleIndexes.add(item);
				    }
				}
			}
		}
		return roleIndexes;
	}
	
	public SelectItem getRoleIndex(AdminDTO dto){	
		return new SelectItem(dto.getRole().getName(),dto.getRole().getName());
	}

	public List<AdminDTO> getAllAdmins() {

		List<AdminDTO> list = getAdminRolePL().getAllAdmins();
	    if (adminRolePL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
			return null;
		}
	    
	    // Cache entry maps admin name to a table keyed by IP; the cleaned map is written back
	    // before statuses are set.
	    Hashtable<String, Hashtable<String, Date>> accountOnlineMap = (Hashtable) cacheManager.getValue(Constants.accountOnline_cache);
	    OnlineAdminUtils.cleanDeadRecord(accountOnlineMap);
	    cacheManager.setValue(Constants.accountOnline_cache, accountOnlineMap);

		// If no map is cached, admin statuses are left unchanged.
		if (accountOnlineMap != null) {
			for (AdminDTO dto : list) {
				Hashtable<String, Date> allIps = accountOnlineMap.get(dto
						.getName());
				if (allIps != null) {

					Set<String> ips = allIps.keySet();

					if (ips != null && ips.size() > 0) {
						// The counter prevents a trailing comma: IPs a and b give "a,b".
						int i = 0;

						StringBuilder builder = new StringBuilder();
						for (String ip : ips) {
							i++;
							builder.append(ip);
							if (i < ips.size()) {
								builder.append(",");
							}
						}
						logger.info(dto.getName()
								+ " is accessed by following ips "
								+ builder.toString());
						Map<String,Object> params = new HashMap<String,Object>();
						// Key "0" fills the first placeholder of the online label with the IP
						// list.
						params.put("0", builder.toString());
						dto.setStatus(Localizer.getMessage("label_account_online", params));
					} else {
						logger.debug("not client access this account :"
								+ dto.getName());
						dto.setStatus(Localizer
								.getMessage("label_account_offline"));
					}

				} else {
					logger.debug("not client access this account :"
							+ dto.getName());
					dto.setStatus(Localizer.getMessage("label_account_offline"));
				}

			}
		}
		return list;
	}

 
	// Returns an empty string, not null, when the lookup fails.
	public String getRoleNameById(int roleId){
		String roleName=getAdminRolePL().getRoleNameById(roleId);
		if (adminRolePL.getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
			return "";
		}else{
			return roleName;
		}
		
	}
	
    // Uses the audit PL's context, not adminRolePL's, for the audit writes below.
    public UserContext getUserContext() {
        return managerAuditPL.getUserContext();
    }

	// Saves only when the role name on currentAdmin differs from currentAdminRole; otherwise it
	// returns "success" with no update and no audit entry. A failed update returns "".
	public String updateAdminRole(){
		String currentRoleName=currentAdmin.getRole().getName();
	        // Audit entries are written only when a logged-in user is found.
	        Admin admin = CurrentEsgFactory.getLoginUser();

		if(!currentRoleName.equals(currentAdminRole)){
	      currentAdmin.getRole().setName(currentRoleName);
		  getAdminRolePL().updateAdminRoleById(currentAdmin);
		  if (adminRolePL.getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
				 if(admin != null)
				    {
					  // Detail text reads "<failure message> [<admin label> X; <role label> Y]".
					  String details =Localizer.getMessage("console_log_da_change_adminrole_failure") + " [" + Localizer.getMessage("console_log_da_adminname") + " " + currentAdmin.getName() + "; "+Localizer.getMessage("console_log_da_rolename") + " "+ currentRoleName + "]";
			      managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE,getUserContext());  
                     
			       }  
				return "";
			}
		
		if(admin !=null)
		{
		// The success text puts parentheses inside the brackets: "[(<admin label> X; <role label>
		// Y)]".
		String details = Localizer.getMessage("console_log_da_change_adminrole_success") + " [("+Localizer.getMessage("console_log_da_adminname") + " " + currentAdmin.getName() + "; "+Localizer.getMessage("console_log_da_rolename") + " "+ currentRoleName + ")]";
        managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE,getUserContext());           
		}
	}	
	return "success";
	}
	
	
    public void cleanDataModel() {
    	
	}
	@Override
	public void clean() {
		currentAdmin=null;
		getCacheManager().setValue("USER_ACCOUNT",null);
		
	}

}
