package com.welrizo.esg.client.login.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.MenusManager;
import com.pa.fw.web.utils.page.Page;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.constants.Constants;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

public class BBCheckRolePermission {
	public static final Logger log = Logger.getLogger(BBCheckRolePermission.class);
	
	private BBSessionContext bbSessionContext = null;
	private RolePL rolePL;
	
    public RolePL getRolePL() {
		return rolePL;
	}

	public void setRolePL(RolePL rolePL) {
		this.rolePL = rolePL;
	}

	public void setBbSessionContext(BBSessionContext bbSessionContext) {
		this.bbSessionContext = bbSessionContext;
	}

	public BBSessionContext getBbSessionContext() {
		return bbSessionContext;
	}

	public boolean getIsSA() {
		try{
			Role role = bbSessionContext.getLoginUser().getRole();
			return role.getName().startsWith(Constants.superAdmin_pre);
		}catch(Exception e){
			log.error(e, e); 
			e.printStackTrace();
		}
		return false;
	}
	
	public String getPageId(FacesContext facesContext) {
		String pageId = facesContext.getExternalContext().getRequestParameterMap().get("pageId");
		if (pageId == null || pageId.trim().length()==0) {
			pageId = (String)(facesContext.getExternalContext().getRequestMap().get("navigateToPageId"));
			if (pageId == null || pageId.trim().length()==0) {	
				pageId = (String) facesContext.getViewRoot().getAttributes().get("pageId");
			}
		}
		return pageId;
	}
	
	private boolean checkRiskVisionPermission() {
		boolean result = false;
		try {
			String [] riskvisionEditableMenusArr = PropertiesFactory.getRiskVisionEditableMenus();
			FacesContext facesContext = FacesContext.getCurrentInstance();
			String pageId = getPageId(facesContext);
			if(pageId == null || riskvisionEditableMenusArr == null){
				return result;
			}
			pageId = pageId.trim();
			int len = riskvisionEditableMenusArr.length;
			for(int i=0; i < len; i++){
				String menuPageId = riskvisionEditableMenusArr[i];
				if(menuPageId == null) {
					menuPageId = "";
				}
				if(pageId.equalsIgnoreCase(menuPageId.trim())){
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} catch (Throwable t) {
			// any other error leaves the page non-editable
		}
		
		return result;
	}
	
	public boolean getIsReadOnly() {
		boolean result = false;
		
		try {
			BBSubscription bbSub = (BBSubscription)FacesUtils.getManagedBean("BBSubscription");		
			if(bbSub.isRiskVisionLicense()) {
				return !checkRiskVisionPermission();
			}
			
			BBLogin bbLogin = (BBLogin)FacesUtils.getManagedBean("BBLogin");
			if(bbLogin.isEsgVersionLargerThanDevice()){
				return checkVersionCompatibility(PropertiesFactory.getVersionCompatibility());
			}
			
			
			AdminDTO admin = (AdminDTO)bbSessionContext.getLoginUser();
			if(admin.getRoleId() == Constants.ROLE_ID_Auditor){
				return true;
			}

			if(admin.getRoleId() == Constants.ROLE_ID_SuperAdmin){
				return false;
			}
			
			FacesContext facesContext = FacesContext.getCurrentInstance();
			String pageId = getPageId(facesContext);
			
			//////// Can`t get the current page`s pageId, so it is not readonly.
			if(pageId == null) {
				return result;
			}
			
			MenusManager menuManager = BeanFactoryExporter.getBean(MenusManager.getBeanName(), MenusManager.class);
			Page page = (Page)menuManager.getGlobalMenuConfig().getElementById(pageId);
			///////// can`t get page info based on the current pageId, so it is not readonly.
			if(page == null) {
				return result;
			}
			
			String moduleID = page.getModuleId().getKey();
			///////// can`t get moduleID from the page, so it is not readonly.
			if(moduleID == null || moduleID.trim().equals("")){
				return result;
			}
			

			RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
			/////////// can`t get roleDTO based on roleId, so it is not readonly.
			if(roleDTO == null) {
				return result;
			}
			
			PermissionDTO permission = roleDTO.getPermission();
			if(permission == null) {
				return result;
			}
			
			///////// case 1: the permission`s policyView=true and policyManage=false, and it try to get a policy page, so it is readonly.
			if(permission.isPolicyManage() == false && permission.isPolicyViewAll() && moduleID.equalsIgnoreCase(Constants.MODULES_POLICY) ){
				return true;
			}
			
			// case 2: the permission`s settingsType=VIEW_ALL and it try to get a administration or queue page, so it is readonly.
			if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getSettingsType())
					&& (moduleID.equalsIgnoreCase(Constants.MODULES_ADMINISTRATORS) || moduleID.equalsIgnoreCase(Constants.MODULES_QUEUE))){
				return true;
			}
			
			// case 3: the permission`s BlockPermitType=VIEW_ALL and it try to get a permit_block_list page, so it is readonly.
			if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getBlockPermitType()) && moduleID.equalsIgnoreCase(Constants.MODULES_PERMIT_BLOCK_LIST)){
				return true;
			}
			
			// case 4: the permission`s DaType=VIEW_ALL and it try to get an admins page, so it is readonly.
			if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getDaType()) && moduleID.equalsIgnoreCase(Constants.MODULES_ADMINS)){
				return true;
			}
			
			// case 5: the permission`s quarantineType=VIEW_ALL and it try to get a quarantine page, so it is readonly.
			if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getQuarantineType()) && moduleID.equalsIgnoreCase(Constants.MODULES_QUARANTINE_MANAGER)){
				return true;
			}
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		
		return result;
	}
	

	
	public boolean getIsReadOnlyForAppliancePage() {
		boolean result = false;

		try {
			AdminDTO admin = (AdminDTO) bbSessionContext.getLoginUser();
			if (admin.getRoleId() == Constants.ROLE_ID_Auditor) {
				return true;
			}
			if (admin.getRoleId() == Constants.ROLE_ID_SuperAdmin) {
				return false;
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return result;
	}

	///////// called when the esg`s version > device`s version
	private boolean checkVersionCompatibility(String versionCompatibility) {
		//////// for any other compatibility mode the page is read-only
		if("1".equals(versionCompatibility)) {
			try{
				String[] readOnlyPages = PropertiesFactory.getVersionCompatibleReadOnlyMenus(CurrentEsgFactory.getDeviceVersion());
				if(readOnlyPages == null) {
					return false;
				}
				FacesContext facesContext = FacesContext.getCurrentInstance();
				String pageId = getPageId(facesContext);
				
				//////// Can`t get the current page`s pageId, so it is readonly.
				if(pageId == null) {
					return true;
				}
				
				for(String page : readOnlyPages){
					if(pageId.equals(page)) {
						return true;
					}
				}
				return false;
			}catch(Exception e){
				log.error(e.getMessage(), e);
				return false;
			}
		}
		return true;
	}
	
	public void setIsReadOnly(boolean value) {}
	
	public boolean getIsReportOnly() {
		try {
			Role role = bbSessionContext.getLoginUser().getRole();
			return role.getName().startsWith(Constants.reporterAdmin_pre);
		} catch (Exception e) {
			log.error(e, e);
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean getIsQuarantineManager() {
		try {
			AdminDTO admin = (AdminDTO)bbSessionContext.getLoginUser();
			RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
			if (roleDTO==null) return false;
			
			PermissionDTO permission = roleDTO.getPermission();			
			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
				&& !permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				return true;
			}
 		} catch (Exception e) {
 			log.error(e.getMessage(), e);
 		}
 		return false;
	}
}
