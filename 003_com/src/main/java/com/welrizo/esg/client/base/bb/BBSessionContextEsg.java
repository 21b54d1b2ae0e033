/*
 * Session bean that extends the framework session context to log an administrator in and set up
 * the appliance the session manages. The login comes either from a single-sign-on EIP admin
 * (ssoLogin) or from a name and password (loginESG, switchLogin). ssoLogin loads the device list
 * and registers a first appliance when there is none. It then picks a current device, publishes
 * that device's address through CurrentEsgFactory and resolves the ESG admin record, directly or
 * through LDAP groups. After that it builds menus, the landing page, session attributes and the
 * super-admin entries in the shared cache. If no device or log database is usable, it logs the EIP
 * admin in with limited menus and records an error flag and message for the error page.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.utils.WebUtils;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.MenusManager;
import com.welrizo.esg.client.admin.presentation.AdminPL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.fcwizard.presentation.FCWizardPL;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.client.policy.action.presentation.DssActionPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.AdminAccountPL;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.AdminQueueDTO;
import com.welrizo.esg.common.admin.dto.KeepLiveDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.ovridePa.MenusManagerEsg;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.utils.RoleUtil;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class BBSessionContextEsg extends BBSessionContext {

	/**
	 * Source of the device list, the device count and the per-admin last accessed device.
	 */
	private DevicePL devicePL;

	/**
	 * Id of the appliance this session manages. ssoLogin only chooses one while this is null or
	 * blank, so a value already set is kept.
	 */
	private String currentDevice;

	private FCWizardPL fcWizardPL = null;

	private Logger logger = Logger.getLogger(BBSessionContextEsg.class);

	/**
	 * Shared cache that holds the keep-alive map and the device-to-session map, which outlive this
	 * session.
	 */
	private WelrizoCacheManager cacheManager;

	/**
	 * EIP id of the ESG admin record actually used. For a group login this is the group's id, not
	 * the user's, and it is handed to BBLogin.
	 */
	private String loginEipId;

	private AdminPL adminPLEsg = null;

	/**
	 * Used to drop devices that are being deleted from the candidates and to record which device
	 * this admin has online.
	 */
	private BBDeviceSyn bbDeviceSyn;

	/**
	 * Set only on the failed-setup path of ssoLogin, from the EIP grant check.
	 */
	private boolean isSA = false;

    private AdminAccountPL adminAccountPL = null;
    
    private RolePL rolePL;
    
    /**
     * Reset at the start of ssoLogin and set true when device or log database setup fails, so the
     * caller can send the user to the log database setting page.
     */
    private boolean haveDatabaseError = false;
    
    /**
     * Maintained by getResult: true when no device exists.
     */
    private boolean haveNoDeviceError = false;

    /**
     * Registers the first appliance when the device list is empty at login.
     */ 
    private BBInitRegisterDevice bbInitRegisterDevice;
	private UpdateSettingPL updateSettingPL;


	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	

	public RolePL getRolePL() {
		return rolePL;
	}

	public void setRolePL(RolePL rolePL) {
		this.rolePL = rolePL;
	}

    /**
     * Synced with the current appliance right after ssoLogin chooses a device.
     */
    private DssActionPL<ActionDTO> dssActionPL;
	
	public boolean isHaveDatabaseError() {
		return haveDatabaseError;
	}

	public void setHaveDatabaseError(boolean haveDatabaseError) {
		this.haveDatabaseError = haveDatabaseError;
	}

	public AdminPL getAdminPLEsg() {
		return adminPLEsg;
	}

	public void setAdminPLEsg(AdminPL adminPLEsg) {
		this.adminPLEsg = adminPLEsg;
	}

	public FCWizardPL getFcWizardPL() {
		return fcWizardPL;
	}

	public void setFcWizardPL(FCWizardPL fcWizardPL) {
		this.fcWizardPL = fcWizardPL;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}

	/**
	 * Picks the start page from the role's permissions, checked in a fixed order where the first
	 * area not set to none wins. For example, a role with report and settings at none but audit
	 * log viewable lands on the logs page. Message log and RTM types may be null and then count as
	 * none. If the role is not found, the reporting page stays. Azure mode then overrides every
	 * choice with the policies page. Each login path calls this after switchLoginUser, since it
	 * reads and writes the current admin held by WebSession.
	 */
	public void calculateLandingPageID() {
		String landingPageId = Constants.PAGE_ID_reportingPage;
		RoleDTO roleDTO=rolePL.getRoleAndPermission(((AdminDTO)WebSession.getCurrentAdmin()).getRoleId());
		if(roleDTO!=null){
			PermissionDTO permission = roleDTO.getPermission();
			if(!permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_reportingPage;
			}else if(!permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_alertsPage;				
			}else if(!permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_logsPage;				
			}else if(permission.getMessageLogType()!=null&&!permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_logsPage;				
			}else if(permission.getRtmType()!=null&&!permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_rtmPage;				
			}else if(!permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_quarantine;				
			}else if(permission.isPolicyManage()||permission.isPolicyViewAll() ){
				landingPageId=Constants.PAGE_ID_policiesPage;				
			}else if(!permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_permitAndBlockListPage;				
			}else if(!permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
				landingPageId=Constants.PAGE_ID_administratorsPage;				
			}
		}
		// A fresh SubscriptionDTO is only used to ask for the Azure mode, which wins over any
		// permission-based choice.
		SubscriptionDTO subDto=new SubscriptionDTO();
		if(subDto.isAzureMode()){
			landingPageId=Constants.PAGE_ID_policiesPage;
		}
		WebSession.getCurrentAdmin().setLandingPage(landingPageId);
	}

	/**
	 * The EIP admin, the password and the message below are kept only when ssoLogin ends in the
	 * error branch, for the error page and a later retry. ssoLogin clears all three at its start.
	 */
	private Admin admin;

	private byte[] password;

	private String errorMessage;

    /**
     * Logs an EIP single-sign-on admin into ESG. Any Admin that is not an EipAdmin is rejected
     * after the flag and field resets. The password parameter shadows the field: when it is given,
     * the ESG login checks credentials, and when it is null the admin is found by EIP id. All four
     * conditions checked below must hold for a normal login. Otherwise the EIP admin itself
     * becomes the login user and an error message is chosen.
     */
    public void ssoLogin(Admin loginAdmin, byte[] password) {
    	haveDatabaseError = false;
    	this.admin = null;
    	this.password = null;
    	this.errorMessage = null;
    	EipAdmin adminDetails = null;
		if(loginAdmin instanceof EipAdmin) {
			adminDetails = (EipAdmin)loginAdmin;
    		logger.info("login eip admin name:" + adminDetails.getName());
    		logger.info("login eip ldap name : " + adminDetails.getAdminLdapDn());
    		logger.info("login eip admin name:" + adminDetails.getDisplayName());
    	}else {
    		logger.warn("eip should pass EipAdmin to ESG");
    		return;	
    	}
    	//1, fetch the device list
		List<com.welrizo.esg.common.setting.device.dto.DeviceDTO> dtos = 
	        this.getDevicePL().getAllDevice(false, devicePL.getUserContext());
		//2, testDb connection, and check if there is any appliance in device list
		String testDbStr = "testDb";
		// Filled only when a device is chosen. Otherwise it keeps its defaults, and those still
		// feed the session build version below.
		Address address = new Address();
		
		// With no devices, a first appliance is registered and the list is fetched again. The log
		// database test is skipped on this path, so testDbStr keeps its non-null placeholder. A
		// registration failure is only logged, and the still-empty list then leads to the error
		// branch.
		if(null == dtos || dtos.size() <= 0){
			try {
				logger.info("try to register the first appliance when there is no device in DB");
				bbInitRegisterDevice.afterPropertiesSet();
				dtos = this.getDevicePL().getAllDevice(false, devicePL.getUserContext());
			} catch (Exception e) {
				logger.error(e,e);
				e.printStackTrace();
			}
		}
		else
		{
			// A null result means the log database could not be reached, as the error branch below
			// reads it.
			testDbStr = adminAccountPL.testLogDb();
			logger.info("test db result is " + testDbStr);
		}
	    int deviceNum = this.getDevicePL().getDevicesNum();
	    // Example: three devices with testLogDb returning null leads to the error branch with the
	    // log database message. Three devices with a working database continue here.
	    if(null != dtos && dtos.size() > 0 && null != testDbStr && deviceNum > 0)
	    {
	    	if(currentDevice == null || currentDevice.trim().equals("")) {
				if(dtos == null){
					logger.warn("no device in device list");
				}else{
					DeviceDTO dto = null;
					List<DeviceDTO> temps = new ArrayList<DeviceDTO>();
					HashMap<String, Address> allDeviceMap = new HashMap<String, Address>();
					// Slave devices and devices in the deleting map are not candidates for the
					// current device. Every device still goes into allDeviceMap, keyed by manager
					// IP, so two devices with one IP keep only the later one.
					for(DeviceDTO tem : dtos){
						if(!tem.getWorkingMode().equals("slave") && !this.bbDeviceSyn.detectDeviceInDeletingMap(tem.getDeviceId())){
							temps.add(tem);
						}						
						Address ad = new Address(tem.getDeviceId(),tem.getManagerIP(),tem.getManagerPort(),tem.getShareKey());
						allDeviceMap.put(tem.getManagerIP(), ad);
					}  
					try {
						if(!temps.isEmpty())
						{
							// The admin's last accessed device wins when it is still a candidate
							// (ids compared ignoring case). Otherwise the last candidate in list
							// order is used. Example: candidates A, B, C with last access "b"
							// gives B, and last access "D" gives C.
							String deviceId = this.getDevicePL().getLastAccessDeviceId(loginAdmin.getName(),loginAdmin.getUserType());
							HttpSession httpSession = WebUtils.getCurrentSession(false);
							// logoff reads this attribute to save the last accessed device for
							// this EIP admin.
							httpSession.setAttribute("eipAdmin", loginAdmin);
							if( null != deviceId && deviceId.trim().length() != 0) {
								for(DeviceDTO  deviceDTO: temps) {
									if(deviceDTO.getDeviceId().equalsIgnoreCase(deviceId)){
										dto = deviceDTO;
									}
								}
								if(dto == null) {
									dto = temps.get(temps.size()-1);
								}
							}
							else {
								dto = temps.get(temps.size()-1);
							}
						}
						
					}catch(Throwable e) {
						e.printStackTrace();
						logger.error("Exception occur as get last access device id, please check db table: esg_admin_device_last_access exist, we will selected last device!",e);
						// If the last-access lookup fails, the fallback is again the last
						// candidate.
						dto = temps.get(temps.size()-1);
					}   		     				
					// When every device is a slave or being deleted, no address is published and
					// currentDevice stays null, yet the DSS action sync below still runs.
					if(dto != null)
					{
						this.currentDevice = dto.getDeviceId();
						address.setConfigDIp(dto.getManagerIP());
						address.setConfigDPort(dto.getManagerPort());
						address.setDeviceId(currentDevice);
						address.setShareKey(dto.getShareKey());
						address.setAllDeviceAddress(allDeviceMap);
						CurrentEsgFactory.setCurrentESGAddress(address);
					}
					dssActionPL.syncDssActionDTOWithCurrentESG(false, true, this.dssActionPL.getUserContext());
				}
			}
	    	
			// User type 1 is a local admin. Any other value is handled as a network (LDAP) user.
			boolean isLocalAdmin = adminDetails.getUserType().equals(1);
			logger.info("adminType is: " + (adminDetails.getUserType() == 1 ? "Local" : "Network"));
			Admin admin = null;
			if(null != password) {
				admin = this.adminPLEsg.login(adminDetails.getName(), new String(password));
			} else if(isLocalAdmin) {
				admin = this.adminPLEsg.findAdminByName(adminDetails.getEipId());
				this.loginEipId = adminDetails.getEipId();
			} else { //network login
				admin = this.adminPLEsg.findAdminByName(adminDetails.getEipId());
	    		if(admin != null){
	    			this.loginEipId = adminDetails.getEipId();
					logger.info("this is single ldap user name = " + adminDetails.getName());
	    		} else {
	    			// Without a direct record, each LDAP group of the user is looked up as a group
	    			// admin. RoleUtil picks one from the groups found, and the session then runs
	    			// as that group's record, with the group name noted on it. If no group
	    			// matches, admin stays null.
	    			Set<String> groupNames = adminDetails.getLdapGroups();
	    			if (null != groupNames && groupNames.size() > 0) {
	    				List<AdminDTO> admins = new ArrayList<AdminDTO>();
	    				AdminDTO adminTem = null;
	    				for(String name: groupNames) {
	    					adminTem = this.adminAccountPL.findAdminByGroupName(name);
		    				logger.info("try to find group with : " + name);
	    					if(adminTem != null) {
	    						admins.add(adminTem);
	    	    				logger.info("add group : " + name);
	    					} else {
	    						logger.warn("can't find a group with group name :" + name);
	    					}
	    				}
	    				if(!admins.isEmpty()) {
	    					AdminDTO adminDto = RoleUtil.pickAdminFromAdminGroup(admins);
	    					admin = this.adminPLEsg.findAdminByName(adminDto.getEipId());
	    					if(admin != null) {
	    						((AdminDTO)admin).setGroupName(adminDto.getName());
	    						this.loginEipId = adminDto.getEipId();
	    						logger.info("select group name : " + admin.getName());
	    					}
	    				}
	    			} else {
	    				logger.info("this network user is single LDAP user , name = " + adminDetails.getName());
	    				// This repeats the same lookup by EIP id that the branch above already
	    				// ran.
	    				admin = this.adminPLEsg.findAdminByName(adminDetails.getEipId());
	    			}
	    		}
			}
	    	
	    	if(null != admin) {
	    		// The shown name is always the SSO user's name, even when the record came from a
	    		// group.
	    		admin.setName(adminDetails.getName());
	    		this.switchLoginUser(admin);
	    		super.initProfileManagerSession(admin);
	    		com.welrizo.esg.common.setting.device.dto.DeviceDTO dto = new com.welrizo.esg.common.setting.device.dto.DeviceDTO();
	    		dto.setManagerIP(address.getConfigDIp());	   
	    		dto.setManagerPort(address.getConfigDPort());
	
	    		logger.debug("fail");
	    		HttpSession session = WebUtils.getCurrentRequest().getSession();
	    		String deviceVersion = address.getDeviceVersion();
	    		session.setAttribute("buildVersion", deviceVersion);
	    		// Menus are built from getLoginUser() after switchLoginUser, then the landing page
	    		// id is chosen before the landing page that depends on it.
	    		MenusManagerEsg menuManager = BeanFactoryExporter.getBean(MenusManagerEsg.getBeanName(), MenusManagerEsg.class); 
	    		super.setUserMenusConfig(menuManager.getMenu(this.getLoginUser()));   		
	    		calculateLandingPageID();
	    		calculateLandingPage(); 

	    		// The client address is stored both in the thread-level factory and in the HTTP
	    		// session, next to the admin, the current device and the full device list, which
	    		// includes slaves.
	    		String from = WebUtils.getCurrentRequest().getRemoteAddr();
	    		CurrentEsgFactory.setLoginUser(admin);
	    		CurrentEsgFactory.setRemoteAddress(from);
	    		session.setAttribute(Constants.LOGIN_USER, admin);
	    		session.setAttribute(Constants.FROM_ADDRESS, from);
	    		session.setAttribute("CURRENT_DEVICE", this.currentDevice);
	    		session.setAttribute("ALL_DEVICES", dtos);
				BBLogin bblogin=null;
				String roleName = admin.getRole().getName();
				ApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(session.getServletContext());
				// The BBLogin bean is optional. When present, it receives the device, name, EIP id
				// and EIP password that a later appliance switch logs in with.
				if(wac.containsBean("BBLogin")){
					bblogin=(BBLogin)wac.getBean("BBLogin");
				}
				if(bblogin!=null){
					bblogin.setCurrentDevice(this.currentDevice);
					// the account a later appliance switch logs in again with
					bblogin.setUserName(admin.getName());
					bblogin.setEipId(this.loginEipId);
					bblogin.setPassword(adminDetails.getPasswordFromEipManager());
				}
	    		// The online map is renewed only when a device was chosen.
	    		if(this.currentDevice != null){
	    			logger.info("renew online device map");
	    			this.bbDeviceSyn.renewDeviceOnlineMap(this.currentDevice, admin.getName(), from);
	    		}
	    		// super admin: track the session that manages the current device
	    		if(roleName.equals(Constants.role_superAdmin))
	    		{

					// Both cache maps are created when absent and always written back below, so
					// the first super-admin login puts them into the cache.
					Hashtable<String, String> deviceSessionMap =(Hashtable<String, String>)this.cacheManager.getValue(Constants.DEVICE_SESSION_MAP);

					Map<String, KeepLiveDTO> dateMap = (Map<String, KeepLiveDTO>)this.cacheManager.getValue(Constants.keepliveMap_cache);
					if(dateMap==null){
						dateMap=new Hashtable<String,KeepLiveDTO>();
					}
					if(deviceSessionMap==null){
						deviceSessionMap=new Hashtable<String, String>();
					}
					KeepLiveDTO kdto = new KeepLiveDTO(from,new Date(),new Date(),admin.getName());
					// Keep-alive entry keyed by this session's id, with the login time used for
					// both dates.
					dateMap.put(WebUtils.getCurrentRequest().getSession().getId(), kdto);
					logger.info("this device is manager by this user , name :" + admin.getName() + " login time is " + new Date().toString()
			    			+ "session id = " + session.getId());
					//save current device map.
					if(deviceSessionMap==null){
						deviceSessionMap=new Hashtable<String, String>();
					}
					
					if(this.currentDevice != null)
					{
						// One session per device: a later super-admin login on the same device
						// replaces the earlier session id.
						deviceSessionMap.put(this.currentDevice, session.getId());
					}
					
					this.cacheManager.setValue(Constants.keepliveMap_cache,dateMap);
					this.cacheManager.setValue(Constants.DEVICE_SESSION_MAP, deviceSessionMap);
	    		}

				// Groups device ids under their primary. A non-slave is listed under its own id
				// and a slave under its primary id. Example: master M with slaves S1 and S2, in
				// that list order, gives M mapped to [M, S1, S2].
				HashMap<String, List<String>> deviceMap = new HashMap<String, List<String>>();
				if(null != dtos) {
					for(com.welrizo.esg.common.setting.device.dto.DeviceDTO dto1 : dtos) {
						if(dto1.getWorkingMode().equals("slave")) {
							String primaryId = dto1.getPrimaryId();
							List<String> ids = deviceMap.get(primaryId);
							if(null == ids){
								ids = new ArrayList<String>();
							}
							ids.add(dto1.getDeviceId());
							deviceMap.put(primaryId, ids);
						}else {
							String id = dto1.getDeviceId();
							List<String> ids = deviceMap.get(id);
							if(null == ids){
								ids = new ArrayList<String>();
							}
							ids.add(id);
							deviceMap.put(id, ids);
						}
					}
				}
				session.setAttribute("DEVICE_MAP", deviceMap);
	    	} else {
	    		// No ESG record was found. The session gets no menus or attributes, and no error
	    		// flag is set.
	    		logger.warn("can't administator from database.");
	    	}
	    }else{
	    	// Error branch: the EIP admin is made the login user so menus still render, and the
	    	// admin and password are kept for a retry after setup.
	    	this.switchLoginUser(loginAdmin);
	    	super.initProfileManagerSession(loginAdmin);
    		MenusManagerEsg menuManager = BeanFactoryExporter.getBean(MenusManagerEsg.getBeanName(), MenusManagerEsg.class); 
    		super.setUserMenusConfig(menuManager.getMenu(loginAdmin)); 
    		
			logger.warn("database error , redirect to log database setting page");
			this.haveDatabaseError = true;
			this.admin = loginAdmin;
			this.isSA = EipAdminUtils.isGrantedToManageApplication((EipAdmin)loginAdmin, 4);
			this.password = password;
			// The log database is tested again to choose the message: null means a connection
			// error, and anything else means no usable device. On the empty-list path this is the
			// first real test.
			testDbStr = adminAccountPL.testLogDb();
			if(testDbStr == null)
			{
				this.errorMessage = Localizer.getMessage("error_log_database_connection");
				logger.warn("log db connection error");
				
			}else{
				this.errorMessage = Localizer.getMessage("error_no_device_exist");
				logger.warn("no device exist");
			}
    	}
    }

    
    /**
     * Logs in with the EIP id and password but shows the given user name. On failure it adds a
     * faces error and returns false. When a password change is required, the menus are left empty
     * and no landing page is set, so only the change can follow. The password is kept as the
     * session password.
     */
    public boolean switchLogin(String username, String eipId,String password) {
		Admin admin = this.adminPLEsg.login(eipId, password); 
		if(admin == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, 
					"login_error_message_user_not_found_error", null, null);
			return false;
		}
		admin.setName(username);
		admin.setCurrentSessionPassword(password);
		this.switchLoginUser(admin);
		if(admin.getPasswordChangeFlag()!=UserChangePasswordType.PASSWORD_CHANGE_REQUIRED){
			MenusManager menuManager = (MenusManager) BeanFactoryExporter.getBean(MenusManagerEsg.getBeanName(), MenusManagerEsg.class); 
			super.initProfileManagerSession(admin);
			super.setUserMenusConfig(menuManager.getMenu(admin)); 
			calculateLandingPageID();
			calculateLandingPage();
		}else{
			super.setUserMenusConfig(new MenusConfig());
		}
		return true;
	}
    
    /**
     * Rebuilds menus and landing page for the login user held by CurrentEsgFactory, without
     * logging in again. This is useful after that user's permissions change.
     */
    public void refreshMenu(){
		MenusManager menuManager = (MenusManager) BeanFactoryExporter.getBean(MenusManagerEsg.getBeanName(), MenusManagerEsg.class); 
		super.initProfileManagerSession(CurrentEsgFactory.getLoginUser());
		super.setUserMenusConfig(menuManager.getMenu(CurrentEsgFactory.getLoginUser())); 
		calculateLandingPageID();
		calculateLandingPage();
	}
    
    
    /**
     * Same flow as switchLogin, except that the name shown is the one the login returns rather
     * than one passed in.
     */
    public boolean loginESG(String username, String password) {
		Admin admin = this.adminPLEsg.login(username, password); 
		if(admin == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, 
					"login_error_message_user_not_found_error", null, null);
			return false;
		}
		admin.setCurrentSessionPassword(password);
		this.switchLoginUser(admin);
		if(admin.getPasswordChangeFlag()!=UserChangePasswordType.PASSWORD_CHANGE_REQUIRED){
			MenusManager menuManager = (MenusManager) BeanFactoryExporter.getBean(MenusManagerEsg.getBeanName(), MenusManagerEsg.class); 
			super.initProfileManagerSession(admin);
			super.setUserMenusConfig(menuManager.getMenu(admin)); 
			calculateLandingPageID();
			calculateLandingPage();
		}else{
			super.setUserMenusConfig(new MenusConfig());
		}
		return true;
	}
	
	public void setCurrentDevice(String currentDevice) {
		this.currentDevice = currentDevice;
	}

	public String getCurrentDevice() {
		return currentDevice;
	}

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}

	public void setAdminAccountPL(AdminAccountPL adminAccountPL) {
		this.adminAccountPL = adminAccountPL;
	}

	public AdminAccountPL getAdminAccountPL() {
		return adminAccountPL;
	}

	public void setLoginEipId(String loginEipId) {
		this.loginEipId = loginEipId;
	}

	public String getLoginEipId() {
		return loginEipId;
	}

	public void setBbDeviceSyn(BBDeviceSyn bbDeviceSyn) {
		this.bbDeviceSyn = bbDeviceSyn;
	}

	public BBDeviceSyn getBbDeviceSyn() {
		return bbDeviceSyn;
	}

	public void setAdmin(Admin admin) {
		this.admin = admin;
	}

	public Admin getAdmin() {
		return admin;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public byte[] getPassword() {
		return password;
	}

	public void setIsSA(boolean isSA) {
		this.isSA = isSA;
	}

	public boolean getIsSA() {
		return isSA;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Saves the last accessed device before the session is torn down, because both attributes are
	 * read from the session that is invalidated at the end. The device comes from
	 * lastAccessDevice, falling back to CURRENT_DEVICE. It is saved only when the eipAdmin
	 * attribute exists, which ssoLogin sets. Then the ESG logoff runs, WebSession is destroyed,
	 * menus are cleared and the session is invalidated.
	 */
	@Override
	public String logoff() {
		HttpSession httpSession = WebUtils.getCurrentSession(false);
		String deviceId = (String)httpSession.getAttribute("lastAccessDevice");
		if(deviceId == null){
			deviceId = (String)FacesUtils.getSession().getAttribute("CURRENT_DEVICE");
		}
		if(deviceId != null){
			Admin admin = (Admin)httpSession.getAttribute("eipAdmin");
			if(admin != null) {
				String adminName = admin.getName();
				int userType = admin.getUserType();
				this.getDevicePL().updateLastAccessDevice(deviceId, adminName,userType);
			} 
		}else{
			logger.warn("deviceId is null, ignore update last access device at logoff.  please verfy current device id!");
		}
		adminPLEsg.logoff();
		WebSession.destroy();
		super.setUserMenusConfig(null);
		
		HttpSession session = WebUtils.getCurrentSession(false);
		if(session != null) {
			session.invalidate();
		}
		return "success";
	}

	@Override
	protected void switchLoginUser(Admin newLoginUser) {
		if(newLoginUser == null) {
			return;
		}
		if(newLoginUser instanceof AdminDTO){
			AdminDTO esgLoginUser = (AdminDTO)newLoginUser;
			if(esgLoginUser.getRole() != null) {
				String roleName = esgLoginUser.getRole().getName();
				if(Constants.quarantineAdmin.equals(roleName)){
					String eipId = esgLoginUser.getEipId();
					List<AdminApplianceDTO> adminAppliances = adminAccountPL.loadAdminQueues(eipId);
					esgLoginUser.setAdminAppliances(adminAppliances);
					boolean bAllQueues = true;
					for(AdminApplianceDTO aap : adminAppliances) {
						for(AdminQueueDTO qdto : aap.getAdminQueues()) {
							if(qdto.isSelected()) {
								bAllQueues = false;
								break;
							}
						}
					}
					esgLoginUser.setAllQueues(bAllQueues);
				}
			}
		}
		super.switchLoginUser(newLoginUser);
	}

	public void setBbInitRegisterDevice(BBInitRegisterDevice bbInitRegisterDevice) {
		this.bbInitRegisterDevice = bbInitRegisterDevice;
	}

	public BBInitRegisterDevice getBbInitRegisterDevice() {
		return bbInitRegisterDevice;
	}

	public DssActionPL<ActionDTO> getDssActionPL() {
		return dssActionPL;
	}

	public void setDssActionPL(DssActionPL<ActionDTO> dssActionPL) {
		this.dssActionPL = dssActionPL;
	}

	/**
	 * Refreshes the error message and the no-device flag, and always returns an empty string. The
	 * device check runs last, so when both fail the no-device message wins. Example: database down
	 * with 3 devices gives the connection message with the flag false. Database down with 0
	 * devices gives the no-device message with the flag true.
	 */
	public String getResult(){
		String testDbStr = adminAccountPL.testLogDb();
		if(testDbStr == null)
		{
			this.errorMessage = Localizer.getMessage("error_log_database_connection");
			this.setHaveNoDeviceError(false);
		}
	    int deviceNum = this.getDevicePL().getDevicesNum();
	    if(deviceNum == 0){	    	
		    this.errorMessage = Localizer.getMessage("error_no_device_exist");
		    this.setHaveNoDeviceError(true);
	    }else{
	    	this.setHaveNoDeviceError(false);
	    }
	    return "";
	}

	public void setHaveNoDeviceError(boolean haveNoDeviceError) {
		this.haveNoDeviceError = haveNoDeviceError;
	}

	public boolean isHaveNoDeviceError() {
		return haveNoDeviceError;
	}
}
