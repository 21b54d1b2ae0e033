/*
 * Drives sign-in, switching between managed devices and the choice of landing page after either
 * one. login, switchDeviceLogin and eipLogin each open a session through bbSessionContext, record
 * the user and remote host in the HTTP session and in CurrentEsgFactory, and write a manager-audit
 * entry. They then ask fcWizardPL, in a fixed order, whether the configuration wizard, the
 * tutorial and the subscription wizard are still pending, and return the first page that applies.
 * The flags ifShowWizard, notShowTutorial and ifShowSubWizard carry those answers to the goTo*
 * actions, which persist the user's choices and return navigation outcomes. The collaborators are
 * injected through setters and must be present before any action runs.
 */
package com.welrizo.esg.client.login.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.UIMessageUtils;
import com.pa.fw.web.utils.WebUtils;
import com.welrizo.esg.client.account.bb.presentation.ChangePasswordPL;
import com.welrizo.esg.client.admin.presentation.AdminPL;
import com.welrizo.esg.client.base.bb.BBDeviceSyn;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.dlp.bb.BBDLPRegister;
import com.welrizo.esg.client.fcwizard.presentation.FCWizardPL;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.policy.action.presentation.DssActionPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.KeepLiveDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.utils.MultipleVersionUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Holds the login form fields, the device selection and the wizard flags that the navigation
 * actions read and write. Every collaborator field is used without a null check, so each must be
 * injected before the actions are invoked.
 */
@ViewMappings({})
public class BBLogin implements Serializable
{
	private static final long serialVersionUID = -5316914282943601670L;
	private Logger logger = Logger.getLogger(BBLogin.class);
	
	private AdminPL adminPL = null;
    private DssActionPL<ActionDTO> dssActionPL;


	
	private BBSessionContextEsg bbSessionContext = null;
	
	private String userName;

	private String password;

	// Passed with userName and password to switchLogin when the session is reopened against
	// another device.
	private String eipId;

	// Only read and written through its accessors in this class.
	private boolean useLocal = true;
	
	// Defaults to "localhost" until a view sets it. Only the accessors use it here.
	private String browserIP = "localhost";

	// Id of the device chosen for a switch. getCurrentDevice refills it from the session attribute
	// CURRENT_DEVICE when it is null or empty.
	private String currentDevice;
	
	//show or not show the wizard
	private boolean ifShowWizard = true;

	// True means the tutorial is suppressed. goToIndex, goToEipIndex and goToTutorial persist that
	// choice through fcWizardPL while it is true.
	private boolean notShowTutorial = true;

	// Besides steering navigation, this flag decides whether setSubscription rejects a null key up
	// front.
	private boolean ifShowSubWizard = true;

	
	private DevicePL devicePL;
	
	// Only exposed through its accessors here.
	private boolean haveError = false;

	// Device id to fall back to when a switch fails; it is copied back into currentDevice only
	// when it is non-empty.
	private String oldDeviceId;

    // Set by goToWizard and goToEipWizard from whether the stored subscription string is
    // non-blank.
    private boolean hasLicense = false;
    
    private ChangePasswordPL changePasswordPL; 
    
    private WelrizoCacheManager cacheManager;
    
    private UpdateSettingPL updateSettingPL=null;
    
    private String licenseKey;
    
    // Result text of setSubscription. Null after a fully successful key update, otherwise a
    // localized message or the literal "Key invalid".
    private String errorMessage;
    
    // Subscription read back after a successful key update. It is reset to null at the start of
    // every setSubscription call.
    private SubscriptionDTO keyDto;
    
    // When true, goToMain, goToEipMain and goToFirstWizard persist the subscription wizard as
    // done.
    private boolean neverShowSubWizard;
    

    
    // Reset at the start of each switchDeviceLogin. It is set only when the chosen device is
    // unconnected or pending deletion.
    private boolean switchFail=false;
    
    private ManagerAuditPL managerAuditPL;
    
    private BBDeviceSyn bbDeviceSyn;
    
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

    
    public boolean isHasLicense() {
        return hasLicense;
    }

    public void setHasLicense( boolean hasLicense ) {
        this.hasLicense = hasLicense;
    }
    
	private FCWizardPL fcWizardPL = null;
	
	public FCWizardPL getFcWizardPL() {
		return fcWizardPL;
	}

	public void setFcWizardPL(FCWizardPL fcWizardPL) {
		this.fcWizardPL = fcWizardPL;
	}

	public boolean isIfShowWizard() {
		return ifShowWizard;
	}

	public void setIfShowWizard(boolean ifShowWizard) {
		this.ifShowWizard = ifShowWizard;
	}

	public boolean isNotShowTutorial() {
		return notShowTutorial;
	}

	public void setNotShowTutorial(boolean notShowTutorial) {
		this.notShowTutorial = notShowTutorial;
	}

	public boolean isIfShowSubWizard() {
		return ifShowSubWizard;
	}

	public void setIfShowSubWizard(boolean ifShowSubWizard) {
		this.ifShowSubWizard = ifShowSubWizard;
	}


	public String getBrowserIP() {
		return browserIP;
	}

	public void setBrowserIP(String browserIP) {
		this.browserIP = browserIP;
	}

	public void setAdminPL(AdminPL adminPL) {
		this.adminPL = adminPL;
	}

	public void setBbSessionContext(BBSessionContextEsg bbSessionContext) {
		this.bbSessionContext = bbSessionContext;
	}

	// Delegates to adminPL, so adminPL must be injected before this or any action that audits or
	// reads roles.
	public UserContext getUserContext() {
	    return adminPL.getUserContext();
	}


	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}

	public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
		managerAuditPL = mAuditPL;
	}

	// Finds the version of the device named by the current address in the device list, stores it
	// with CurrentEsgFactory.setDeviceVersion, and compares it with the version from
	// PropertiesFactory. It returns true exactly when
	// MultipleVersionUtil.compareVersion(deviceVersion, esgVersion) is false. With no address, no
	// matching device or a failed version read, the missing side is compared as "".
	public boolean isEsgVersionLargerThanDevice(){
		String deviceVersion = null;
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		if(address != null){
			// A null device id becomes "", so equalsIgnoreCase can be called safely. A list entry
			// with a null id then simply fails to match.
			String deviceId = address.getDeviceId()==null ? "" : address.getDeviceId();
			List<DeviceDTO> dtos = getDevicePL().getAllDevice(false, getUserContext());

			if (dtos != null){
				// The loop does not break, so when ids repeat, the version of the last matching
				// entry wins.
				for (DeviceDTO dto : dtos){
					if (deviceId.equalsIgnoreCase(dto.getDeviceId())){
						deviceVersion =dto.getVersion();
					}
				}
			}
		}

		deviceVersion = deviceVersion==null ? "" : deviceVersion.trim();

		// Stored even when empty, so a device with no listed version clears any earlier value.
		CurrentEsgFactory.setDeviceVersion(deviceVersion);

		String esgVersion = null;
		// A failed version read is logged and treated as an empty version; it is not propagated to
		// the caller.
		try{
			esgVersion = PropertiesFactory.getVersionFromEIP();
		}catch(Exception ue){
			esgVersion = null;
			logger.error("Failed to get EIP version",ue);
		}

		esgVersion = esgVersion==null ? "" : esgVersion.trim();

		return !MultipleVersionUtil.compareVersion(deviceVersion,esgVersion);
	}

	// Does the same lookup and comparison as isEsgVersionLargerThanDevice but does not store the
	// device version. It first drops the cached device list and waits 500 ms, so the version is
	// read fresh. It returns the localized incompatibility message when compareVersion returns
	// false, and null when the versions are accepted.
	public String getVersionErrorMessage(){
		String deviceVersion = null;
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		if(address != null){
			String deviceId = address.getDeviceId()==null ? "" : address.getDeviceId();
			logger.warn("deviceId = " + deviceId);


			getDevicePL().clearDeviceListCacheForUpdating();
			try{
				// sleep is static and always pauses the calling request thread. An interruption is
				// only logged, and the lookup continues.
				Thread.currentThread().sleep(500);
			} catch (Exception ex){
				logger.error(ex.getMessage(), ex);
			}
			List<DeviceDTO> dtos = getDevicePL().getAllDevice(false, getUserContext());

			if (dtos != null){
				for (DeviceDTO dto : dtos){
					if (deviceId.equalsIgnoreCase(dto.getDeviceId())){
						deviceVersion =dto.getVersion();
					}
				}
			}
		}

		deviceVersion = deviceVersion==null ? "" : deviceVersion.trim();
		logger.warn("deviceVersion = " + deviceVersion);

		String esgVersion = null;
		try{
			esgVersion = PropertiesFactory.getVersionFromEIP();
		}catch(Exception ue){
			esgVersion = null;
			logger.error("Failed to get EIP version",ue);
		}

		esgVersion = esgVersion==null ? "" : esgVersion.trim();
		logger.warn("esgVersion = " + esgVersion);

		if(!MultipleVersionUtil.compareVersion(deviceVersion,esgVersion)){

			return Localizer.getMessage("error_manager_device_version_incompatibility");

		}
		return null;
	}


	// Sets hasLicense to true for any non-blank subscription string and false for null or
	// whitespace. If the read throws, hasLicense keeps its previous value. Either way the outcome
	// is the same wizard page. goToEipWizard below behaves the same.
	public String goToWizard(){
		try
        {
            String license = PropertiesFactory.getSubscriptionFromEIP();
            if ( license != null && license.trim().length() > 0 )
                setHasLicense( true );
            else
                setHasLicense( false );
        }
        catch ( Exception ex )
        {
            logger.error(ex,ex);
            logger.error( ex.getMessage() );
        }
	    return "firsttimeConfigWizardPage";
	}
    
    public String goToEipWizard(){
        try
        {
            String license = PropertiesFactory.getSubscriptionFromEIP();
            if ( license != null && license.trim().length() > 0 )
                setHasLicense( true );
            else
                setHasLicense( false );
        }
        catch ( Exception ex )
        {
            logger.error(ex,ex);
            logger.error( ex.getMessage() );
        } 
        return "firsttimeConfigWizardPage";
    }

	// Handles only the on-box user name; any other name, including null, gets
	// error_username_password and stays on the page. The password is checked by
	// changePasswordPL.auth, and only then is a session opened with loginESG. When loginESG
	// succeeds, the landing page is chosen from the wizard status; otherwise the success audit is
	// written and "success" is returned. A "fail" or any other auth result queues an error, writes
	// a failure audit and returns "".
	public String login() {
		if (userName != null && userName.equals(Constants.ON_BOX_LOGIN_USER)) {
			ChangePasswordDTO changePasswordDTO = new ChangePasswordDTO ();
			changePasswordDTO.setUsername(userName);
			changePasswordDTO.setPassword(password);

			// Rewrites the current address's device id to the on-box marker before authenticating.
			// getCurrentESGAddress must therefore return an address here.
			Address add = CurrentEsgFactory.getCurrentESGAddress();
			add.setDeviceId(Constants.ON_BOX_LOGIN);
			CurrentEsgFactory.setCurrentESGAddress(add);

			// The auth result is compared case-insensitively. "success" and "fail" have their own
			// branches; any other value is reported as error_configD.
			String result = changePasswordPL.auth(changePasswordDTO);

			if ("success".equalsIgnoreCase(result)) {

				boolean success = bbSessionContext.loginESG(Constants.ON_BOX_LOGIN,
						password);
				if (success) {
					Admin user = bbSessionContext.getLoginUser();
					// The role used for the super-admin checks below comes from the user context's
					// admin, not from the Admin returned by loginESG.
					AdminDTO cusUser = (AdminDTO) getUserContext().getAdmin();
					RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
					RoleDTO roleDTO =  rolePL.getRoleAndPermission(cusUser.getRoleId());
					// keep the remote address of the client
					String from = FacesUtils.getRequest().getRemoteHost();
					// Stored both in the HTTP session and in CurrentEsgFactory, so both sides see
					// the same user and origin.
					FacesUtils.getSession().setAttribute(Constants.LOGIN_USER,
							user);
					FacesUtils.getSession().setAttribute(
							Constants.FROM_ADDRESS, from);
					FacesUtils.getSession()
							.setAttribute("CURRENT_DEVICE",
									Constants.ON_BOX_LOGIN);

					CurrentEsgFactory.setLoginUser(user);
					CurrentEsgFactory.setRemoteAddress(from);

					
					try {

						// Pages are checked in order: configuration wizard, then tutorial, then
						// subscription wizard, and the first that applies wins. Example: status
						// "yes" for a user whose role id is not superAdminRoleId leaves
						// ifShowWizard unchanged and moves on to the tutorial check.
						FCWizardDTO wizardDto = new FCWizardDTO();
						wizardDto = fcWizardPL.getShowFCWizardStatus(wizardDto);
						String returnPage = "success";
						// An empty error message means the status lookup worked. A non-empty one
						// is shown through error_500_detail, and the page chosen so far is kept.
						if ("".equals(wizardDto.getErrMessage())) {
							if ("no".equals(wizardDto.getShowFCWizard())) {
								this.setIfShowWizard(false);
							} else if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
								this.setIfShowWizard(true);
								returnPage = "showCfgWizardPage";
							}
							if (!"showCfgWizardPage".equals(returnPage)) {
								wizardDto = fcWizardPL.getShowTutorialStatus(wizardDto);
								if ("".equals(wizardDto.getErrMessage())) {
									if ("no".equals(wizardDto
											.getShowToturialPage())) {
										this.setNotShowTutorial(true);
									} else {
										this.setNotShowTutorial(false);
										returnPage = "showTutorialPage";
									}
									if (!"showTutorialPage".equals(returnPage)) {
										// Reached only when neither the configuration wizard nor
										// the tutorial was chosen. Only a super admin is sent to
										// the subscription wizard.
										wizardDto = fcWizardPL.getShowSubWizardStatus(wizardDto);
										if ("".equals(wizardDto.getErrMessage())) {
											if ("no".equals(wizardDto
													.getShowSubWizard())) {
												this.setIfShowSubWizard(false);
											} else {
												if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
													this.setIfShowSubWizard(true);
													returnPage = "showSubWizardPage";
												}
											}
										} else {
											// The lookup's error text is passed as the only
											// parameter of the error_500_detail message.
											String[] msg = new String[1];
											msg[0] = wizardDto.getErrMessage();
											FacesMessageUtil
													.addMessageToContext(
															FacesMessage.SEVERITY_ERROR,
															"error_500_detail",
															msg, null);
										}
									}
								} else {
									String[] msg = new String[1];
									msg[0] = wizardDto.getErrMessage();
									FacesMessageUtil.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_500_detail", msg, null);
								}
							}
						} else {
							String[] msg = new String[1];
							msg[0] = wizardDto.getErrMessage();
							FacesMessageUtil
									.addMessageToContext(
											FacesMessage.SEVERITY_ERROR,
											"error_500_detail", msg, null);
						}
						// Returning here skips the success audit below, so that audit is written
						// only when loginESG fails or a wizard lookup throws.
						return returnPage;
					} catch (Exception ex) {
						// After an exception, control falls through to the success audit and
						// "success", whatever page had been chosen.
						logger.error(ex,ex);
						ex.printStackTrace();
					}
				}
				String details = Localizer
						.getMessage("console_log_triton_login_success");
				managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_LOGIN,
						getUserContext());
				return "success";
			} else if ("fail".equalsIgnoreCase(result)) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "error_username_password",
						null, null);
				String details = Localizer
						.getMessage("console_log_triton_login_failure");
				managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_LOGIN,
						getUserContext());
			} else {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "error_configD", null,
						null);
				String details = Localizer
						.getMessage("console_log_triton_login_failure");
				managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_LOGIN,
						getUserContext());
			}
			// Copies the user context's messages into the view and re-runs the sandboxing check.
			// Returning "" keeps the user on the login page.
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			BBInitTask bbInitTask= new BBInitTask();
			bbInitTask.checkUrlSandboxingStatus();
			return "";

		} else {

			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR, "error_username_password",
					null, null);
		}
		return "";
	}

	// Applies licenseKey as the subscription key. A null key is rejected up front only while
	// ifShowSubWizard is true; otherwise even a null key is submitted. On failure the first
	// user-context message picks a localized error. On success the license mode is compared with
	// the mode captured before the update: a change refreshes the menu, then DLP auto-registration
	// runs and the key is read back into keyDto.
	public void  setSubscription(){
		errorMessage = null;
		keyDto = null;
		if((getLicenseKey()==null) && ifShowSubWizard){
			errorMessage = "Key invalid";
		}else{
		    // Captured before the update so it can be compared with the mode that updateSettingPL
		    // reports afterwards.
		    LicenseMode currentMode = com.welrizo.esg.common.factory.PropertiesFactory.getLicenseMode();

		    BBHybrid hybridBB = (BBHybrid)FacesUtils.getManagedBean("BBHybrid");
		    hybridBB.setHybridDTO(null);
		    
		    SubscriptionDTO key = new SubscriptionDTO();
		    key.setSubscriptionKey(licenseKey);
		    updateSettingPL.setSubscriptionDTO(key, getUserContext());
		    // The failure branch needs both the settings layer's user context to be unsuccessful
		    // and the key's hes flag to be false. If either reports success, the success path
		    // runs.
		    if(!updateSettingPL.getUserContext().isSuccess() && !key.isHesSuccess()){
		    	FacesContext context = FacesContext.getCurrentInstance();
		    	Locale locale = context.getViewRoot().getLocale();
		    	String messageKey = "";
		    	// Only the first queued message is examined. Codes with no branch of their own
		    	// fall back to label_subscription_invalid.
		    	if(getUserContext().getMessages().iterator().hasNext()){
			    	Message m = getUserContext().getMessages().iterator().next();
			    	if(m.getCode().equals("label_subscription_invalid")){
			    		messageKey="label_subscription_invalid";
			    	}else if(m.getCode().equals("label_subscription_nofound")){
			    		messageKey="label_subscription_nofound";
			    	}else if(m.getCode().equals("label_subscription_succ_hes_unsucc")){
			    		messageKey="label_subscription_succ_hes_unsucc";
			    	}else if(m.getCode().equals("label_subscription_HES_error")){
			    		messageKey="label_subscription_HES_error";
			    	}else if(m.getCode().equals("label_subscription_DB_error")){
			    		messageKey="label_subscription_DB_error";
			    	}else if(m.getCode().equals("label_subscription_expired")){
			    		messageKey="label_subscription_expired";
			    	}else if(m.getCode().equals("label_subscription_UPDATED_DDS_SERVER_DOWN")){
			    		messageKey="label_subscription_UPDATED_DDS_SERVER_DOWN";
			    	}else if(m.getCode().equals("label_subscription_UPDATED_NETWORK_ERROR")){
			    		messageKey="label_subscription_UPDATED_NETWORK_ERROR";
			    	}else if(m.getCode().equals("config_error_code_undefined")){
			    		// This code forwards the context's messages and leaves messageKey empty,
			    		// so errorMessage becomes the literal "Key invalid".
			    		UIMessageUtils.readMessagesFromUserContext(getUserContext());
			    	}
			    	else{
                                messageKey="label_subscription_invalid";

										}
		    	if(!messageKey.equals("")){
		    		errorMessage = Localizer.getMessageWithUnnamedParams(messageKey, locale, new Object []{});
		    	}
		    	else
                                errorMessage = "Key invalid";

					}
			}else{
    			LicenseMode newLicenseMode = updateSettingPL.getLicenseMode();
    			// The modes are compared with ==, and the menu is rebuilt only when the mode
    			// really changes.
    			if(newLicenseMode==currentMode){
    				logger.info("Same mode, currentLicenseMode:"+newLicenseMode+"," 
    						+" currentMode:"+currentMode+",it no need to refresh menu!");
    			}else{
    			    PropertiesFactory.setLicenseMode(newLicenseMode);
    			    
					BBSessionContextEsg context = (BBSessionContextEsg) FacesUtils
							.getManagedBean("BBSessionContext");
					context.refreshMenu();
					logger.info("Different mode, currentLicenseMode:"+newLicenseMode+"," 
							+" currentMode:"+currentMode+",it need to refresh!");
    				
    			  }

			// A missing BBDLPRegister bean is only logged; the success message is still added.
			BBDLPRegister bbDLPRegister = (BBDLPRegister)FacesUtils.getManagedBean("BBDLPRegister");
			
			if(bbDLPRegister != null){
				bbDLPRegister.autoRegisterForAddDevice();
			}else{
				logger.warn("fail to get BBDLPRegister");
			}
				
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
			// Clears the entered key once it has been applied.
			licenseKey = null;
			keyDto = updateSettingPL.getSubscriptionDTO(getUserContext());
			// Even after a successful update, a missing or failed read-back sets errorMessage.
			if(keyDto==null || keyDto.isFail() ){
				errorMessage = "Key invalid";
			}
		}
	}
 }

  // Switches the session to the device in currentDevice. It records the last accessed device,
  // tests the connection against the target's IP, logs off the current admin and points
  // CurrentEsgFactory at the target. Then it reopens the session with switchLogin and picks a
  // landing page. With a null or empty device list it does nothing and returns "success". With no
  // currentDevice, no device is matched, and switchLogin runs against whatever address
  // CurrentEsgFactory already holds.
  public String switchDeviceLogin() {
		switchFail = false;

		List<DeviceDTO> dtos = getDevicePL().getAllDevice(false,
				getUserContext());

		Address address = new Address();
		String hostname = "";
		// The role is read before the switch; the wizard checks further down use this pre-switch
		// roleDTO.
		AdminDTO cusUser = (AdminDTO) getUserContext().getAdmin();
		RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
		RoleDTO roleDTO =  rolePL.getRoleAndPermission(cusUser.getRoleId());
		if (dtos != null && dtos.size() > 0) {
			if (currentDevice != null && dtos != null) {

				logger.info("Alex: update user login selected device:" + currentDevice);
				HttpSession httpSession = WebUtils
						.getCurrentSession(false);

				// The choice is remembered in the session and, when an eipAdmin is in the session,
				// persisted for that admin through devicePL.
				httpSession.setAttribute("lastAccessDevice", currentDevice);
				Admin  admin = (Admin) httpSession.getAttribute("eipAdmin");
				if (admin!=null){
					devicePL.updateLastAccessDevice(currentDevice,admin.getName(),admin.getUserType());
				}

				for (DeviceDTO dto : dtos) {
					// Matches ids case-sensitively, unlike the version lookups, which ignore case.
					if (dto.getDeviceId().equals(currentDevice)) {

						 Address current = CurrentEsgFactory.getCurrentESGAddress();
					     logger.info("current ip and port  :"+current.getConfigDIp()+":"+current.getConfigDPort());
						
					     // CurrentEsgFactory briefly targets the chosen device's IP, with the
					     // current port, so the connection test reaches that device. The next
					     // statement restores the original address.
					     String ip = CurrentEsgFactory.getDeviceIpByDeviceId(currentDevice);
					     
						 CurrentEsgFactory.setIpAndPort(ip, current.getConfigDPort(), currentDevice);
										 
						getDevicePL().testConnectionStatus(dto,
								getUserContext());
						// recover ip and port after test device connection
						CurrentEsgFactory.setIpAndPort(current.getConfigDIp(), current.getConfigDPort(),
								current.getDeviceId());
						
						// The connection test leaves its result in the DTO's manager status, which
						// is read here.
						String status = dto.getManagerStatus();
						if (status.equals("unconnected") ||
								bbDeviceSyn.detectDeviceInDeletingMap(currentDevice)) {
							// On failure the selection rolls back to oldDeviceId when that is set.
							// The warning, the failure audit and the empty outcome keep the user
							// on the current page.
							if (oldDeviceId != null && !oldDeviceId.equals("")) {
								currentDevice = oldDeviceId;
							}
							FacesMessageUtil.addMessageToContext(
									FacesMessage.SEVERITY_WARN,
									"error_switch_unconnected", null, null);
							switchFail = true;
							String details = Localizer
									.getMessage("report_manager_audit_Result_Label")
									+ " "
									+ Localizer
											.getMessage("report_manager_audit_Result_Failed");
							managerAuditPL.saveManagerAudit(details,
									Constants.MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE, getUserContext());
							return "";
						}

						// The current admin is logged off only after the target passed the
						// connection check. The new address uses the target's manager IP and port.
						CurrentEsgFactory.setSwitchDevice(true);
						adminPL.logoff();
						hostname = dto.getHostname();
						address.setConfigDIp(dto.getManagerIP());
						address.setConfigDPort(dto.getManagerPort());
						address.setDeviceId(dto.getDeviceId());
						CurrentEsgFactory.setCurrentESGAddress(address);
						break;

					}
				}
			}
			logger.info("switch login username,eipId is : " + userName+","+eipId);
			boolean success = bbSessionContext.switchLogin(userName, eipId, password);
			if (success) {
				BBHybrid hybridBB = BeanFactoryExporter.getBean("BBHybrid", BBHybrid.class);
				hybridBB.setHybridDTO(null);
				hybridBB.setApplianceSwitched(true);
				Admin loginUser = bbSessionContext.getLoginUser();
				String from = FacesUtils.getRequest().getRemoteHost();
				CurrentEsgFactory.setLoginUser(loginUser);
				CurrentEsgFactory.setRemoteAddress(from);
				HttpSession session = WebUtils.getCurrentRequest().getSession();
				session.setAttribute(Constants.LOGIN_USER, loginUser);
				String configDAddr = address.getConfigDIp();
				// Example: hostname "gw1" with a null manager IP gives "[<Device> gw1; <IP addr>]
				// <Result> <Successful>", where each bracketed label is the localized text.
				String details = "["+ Localizer.getMessage("report_manager_audit_Device") + " " + hostname 
					+ "; " +  Localizer.getMessage("report_manager_audit_IP_addr") + (configDAddr == null? "" : configDAddr) + "] " + Localizer.getMessage("report_manager_audit_Result_Label") 
					+ " " + Localizer.getMessage("report_manager_audit_Result_Successful");
				managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE, getUserContext());
				if (currentDevice != null){
					logger.info("renew online device map");
					bbDeviceSyn.renewDeviceOnlineMap(currentDevice, loginUser.getName(), from);
				}


                // Only super admins are recorded in the shared cache. The keep-alive entry is
                // keyed by HTTP session id, and the device map is keyed by currentDevice, so it
                // gets no entry while no device is selected. Both maps are created when absent and
                // written back.
                String roleName = loginUser.getRole().getName();
                // This check uses the role name of the newly logged-in Admin, not the roleDTO read
                // before the switch.
                if (roleName.equals(Constants.role_superAdmin)){
	                Hashtable<String,String> map = (Hashtable<String,String>)cacheManager.getValue(Constants.DEVICE_SESSION_MAP);
	                Map<String,KeepLiveDTO> dateMap = (Map<String,KeepLiveDTO>) cacheManager.getValue(Constants.keepliveMap_cache);
	                if (dateMap == null) {
	    	            dateMap = new Hashtable<String,KeepLiveDTO>();
	    	        }

	    	        if (map==null){
	    	            map = new Hashtable<String,String>();
	    	        }
	    	        // Login time and last-seen time start as the same moment.
	    	        KeepLiveDTO kdto = new KeepLiveDTO(from, new Date(), new Date(), loginUser.getName());

	    	        dateMap.put(WebUtils.getCurrentRequest().getSession().getId(), kdto);
	    	        logger.info("this device is manager by this user , name :" + loginUser.getName() + " login time is " +  (new Date()).toString()  );
	                if (currentDevice != null) {
	                    map.put(currentDevice, WebUtils.getCurrentRequest().getSession().getId());
	                }
	    	        cacheManager.setValue(Constants.keepliveMap_cache, dateMap);
	    	        cacheManager.setValue(Constants.DEVICE_SESSION_MAP, map);

                }
                // Updates the session copy so getCurrentDevice's fallback returns the device just
                // switched to.
                FacesUtils.getSession().setAttribute("CURRENT_DEVICE", currentDevice);
                String returnPage = "success";
                
                try {
                	// The order here is the reverse of login: subscription wizard first, then
                	// configuration wizard, then tutorial.
                	FCWizardDTO 	wizardDto = new FCWizardDTO();
                	wizardDto = fcWizardPL.getShowSubWizardStatus(wizardDto);                	
                	if("".equals(wizardDto.getErrMessage())){
                	if("no".equals(wizardDto.getShowSubWizard())){
                		this.setIfShowSubWizard(false);
                	} else {
                		if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
                			this.setIfShowSubWizard(true);
                			returnPage = "showSubWizardPage";
                    	  }
                    }
					} else {
	                	   String[] msg = new String[1];
	                	   msg[0] = wizardDto.getErrMessage();
					         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
	                   }
                	if (!"showSubWizardPage".equals(returnPage)) {
            	     wizardDto = fcWizardPL.getShowFCWizardStatus(wizardDto);
                 	if("".equals(wizardDto.getErrMessage())){
    					if("no".equals(wizardDto.getShowFCWizard())){
    						this.setIfShowWizard(false);
    					}else if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
    							this.setIfShowWizard(true);
    							returnPage = "showCfgWizardPage";

    					        calculateNotShowTutorial();
    					        calculateIfShowSubscription();
    					}
    					if (!"showCfgWizardPage".equals(returnPage)){
    		    		  wizardDto = fcWizardPL.getShowTutorialStatus(wizardDto);
    		       		  if("".equals(wizardDto.getErrMessage())){
    							// notShowTutorial ends true in both branches; only the returned
    							// page differs.
    							if("no".equals(wizardDto.getShowToturialPage())){
    								this.setNotShowTutorial(true);
    							}else{
    								this.setNotShowTutorial(true);
    								returnPage = "showTutorialPage";
    								
    								   calculateIfShowSubscription();
    							}
    						}else{
				            	   String[] msg = new String[1];
				            	   msg[0] = wizardDto.getErrMessage();
    				         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				           }
                 	   }
                 	   
    				}else{

		            	   String[] msg = new String[1];
		            	   msg[0] = wizardDto.getErrMessage();
			         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
    				}

                	}				
                	// DSS actions are synced only when no wizard lookup threw. If one throws, the
                	// page chosen so far is still returned.
                	dssActionPL.syncDssActionDTOWithCurrentESG(false,true,getUserContext());
					}catch (Exception ex) {
						logger.error(ex,ex);
						ex.printStackTrace();
					}
				return returnPage;
			}
			// A failed switchLogin shows the context's messages, writes a failed audit and stays
			// on the page with "".
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			String details = Localizer
					.getMessage("report_manager_audit_Result_Label")
					+ " "
					+ Localizer
							.getMessage("report_manager_audit_Result_Failed");
			managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE, getUserContext());
			return "";
		}

		// Reached only when the device list is null or empty.
		return "success";
	}

	// Sets notShowTutorial from the stored tutorial status. A lookup error leaves the flag
	// unchanged.
	private void calculateNotShowTutorial() {
		FCWizardDTO tutWizardDto = new FCWizardDTO();
		tutWizardDto = fcWizardPL.getShowTutorialStatus(tutWizardDto);
		if("".equals(tutWizardDto.getErrMessage())){
			if("no".equals(tutWizardDto.getShowToturialPage())){
				this.setNotShowTutorial(true);
			}else{
				this.setNotShowTutorial(false);
			}
		}
	}

	// Sets ifShowSubWizard from the stored status whatever the user's role. A lookup error leaves
	// the flag unchanged.
	private void calculateIfShowSubscription() {
		FCWizardDTO subWizardDto = new FCWizardDTO();								 
		 subWizardDto = fcWizardPL.getShowSubWizardStatus(subWizardDto);
		 if("".equals(subWizardDto.getErrMessage())){

         if("".equals(subWizardDto.getErrMessage())){
         if("no".equals(subWizardDto.getShowSubWizard())){
         	this.setIfShowSubWizard(false);
         } else {
            	this.setIfShowSubWizard(true);
         }
         }
		 }
	}

	// The logoff audit is saved after the session is closed, using the user context that remains.
	public String ssoLogoff() {
		bbSessionContext.logoff();
		String details = Localizer
				.getMessage("console_log_triton_logoff_success");
		managerAuditPL.saveManagerAudit(details, Constants.MANAGER_AUDIT_ACTION_ID_LOGOFF, getUserContext());

		return "success";
	}

	// Returns "" so the current view is shown again after the admin is logged off.
	public String cleanStatus() {
		adminPL.logoff();
		return "";
	}
	
	// Picks the landing page after an external login. An Admin whose role name is not superAdmin
	// gets a success audit and "success" without any wizard checks. With no Admin in
	// CurrentEsgFactory, the checks still run. The order is subscription wizard, configuration
	// wizard, then tutorial, and only a role id equal to superAdminRoleId is sent to a wizard.
	public String eipLogin(){
				
		String returnPage = "success"; 
		Admin admin = CurrentEsgFactory.getLoginUser();
		BBInitTask bbInitTask = new BBInitTask();
		AdminDTO cusUser = (AdminDTO) getUserContext().getAdmin();
		RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
		RoleDTO roleDTO =  rolePL.getRoleAndPermission(cusUser.getRoleId());		
		if(admin!=null){
			String roleName = admin.getRole().getName();  
	
	         if (!roleName.equals(Constants.role_superAdmin)){
	        	 String details = Localizer
	                     .getMessage("console_log_triton_login_success");
					managerAuditPL.saveManagerAudit(details,Constants.MANAGER_AUDIT_ACTION_ID_LOGIN, getUserContext());
					bbInitTask.checkUrlSandboxingStatus();
					return returnPage;
	         }
		}
		
		try {
								
			FCWizardDTO wizardDto = new FCWizardDTO();
			wizardDto = fcWizardPL.getShowSubWizardStatus(wizardDto);						
			
			if("".equals(wizardDto.getErrMessage())){	
	
				 if("no".equals(wizardDto.getShowSubWizard())){
                 	this.setIfShowSubWizard(false);
                 } else {
                    	if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
	                    	this.setIfShowSubWizard(true);
	                    	returnPage = "showSubWizardPage";
						  }
                 }
				
			}else{

            	   String[] msg = new String[1];
            	   msg[0] = wizardDto.getErrMessage();
	         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			}
			
			if (!"showSubWizardPage".equals(returnPage)) {
			wizardDto = fcWizardPL.getShowFCWizardStatus(wizardDto);
                       	 if("".equals(wizardDto.getErrMessage())){
           					if("no".equals(wizardDto.getShowFCWizard())){
            						this.setIfShowWizard(false);
           					} else if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
  
            							this.setIfShowWizard(true);
            							returnPage = "showCfgWizardPage";

           					}
           					if (!"showCfgWizardPage".equals(returnPage))
           					   {
           		    		wizardDto = fcWizardPL.getShowTutorialStatus(wizardDto);							
           		       		if("".equals(wizardDto.getErrMessage())){							
           							if("no".equals(wizardDto.getShowToturialPage())){
           								this.setNotShowTutorial(true);
           							}else{
           								// As in switchDeviceLogin, notShowTutorial is true in both
           								// branches and only the returned page changes.
           								this.setNotShowTutorial(true);
           								
           								returnPage = "showTutorialPage";
           								
           							}												
           						}else{
						            	   String[] msg = new String[1];
						            	   msg[0] = wizardDto.getErrMessage();
			    				         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
						           }			
           		    	   }
           				}else{
	                	   String[] msg = new String[1];
	                	   msg[0] = wizardDto.getErrMessage();
				         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
           				}
			}
			
			String details = Localizer
            .getMessage("console_log_triton_login_success");
	       managerAuditPL.saveManagerAudit(details,Constants.MANAGER_AUDIT_ACTION_ID_LOGIN, getUserContext());
	       logger.debug("returnPage = " + returnPage);
	       bbInitTask.checkUrlSandboxingStatus();
	       return returnPage;
		}catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();
			logger.error("exception = " + ex.getMessage());
			bbInitTask.checkUrlSandboxingStatus();
		    return returnPage;
		}

	}

    // Persists the tutorial as dismissed when notShowTutorial is set, then returns "mainPage" when
    // the subscription wizard status is "no". Any other status, a lookup error or an exception
    // returns "success" instead.
    public String goToIndex(){
		try {
			if(notShowTutorial){
				FCWizardDTO dto = new FCWizardDTO();
				getFcWizardPL().setShowTutorialStatus(dto);
			}
									
			 FCWizardDTO 	wizardDto = new FCWizardDTO();
			 wizardDto = fcWizardPL.getShowSubWizardStatus(wizardDto);
			 if("".equals(wizardDto.getErrMessage())){
			 if("no".equals(wizardDto.getShowSubWizard())){
             	this.setIfShowSubWizard(false);
             	return "mainPage";
             } else {
            	this.setIfShowSubWizard(true);
             }
			 } else {
		    	   String[] msg = new String[1];
		    	   msg[0] = wizardDto.getErrMessage();
		         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
		    }
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();

		}
		return "success";
	}
	// Persists the subscription wizard as done when the user ticked never-show. Errors are only
	// logged, and the result is always "success".
	public String goToMain(){
		
		
		try {
			if(neverShowSubWizard){
				FCWizardDTO dto = new FCWizardDTO();
				getFcWizardPL().setShowSubWizardStatus(dto);
			}			
			 
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();
		}
		return "success";
	}
	// Marks the configuration wizard as done before the try, so a failure there reaches the
	// caller. It returns "showTutorialPage" only while notShowTutorial is false.
	public String goToTutorial(){
		String ret="success";
		FCWizardDTO dto = new FCWizardDTO();
		getFcWizardPL().setShowFCWizardStatus(dto);
		try {
			if(notShowTutorial){				
				getFcWizardPL().setShowTutorialStatus(dto);
			}											
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();
		}
		if(!notShowTutorial)
			ret = "showTutorialPage";
		return ret;
	}
	// Like goToIndex but without the subscription check, so it always returns "success".
	public String goToEipIndex(){
	  try {
			if(notShowTutorial){
				FCWizardDTO dto = new FCWizardDTO();
				getFcWizardPL().setShowTutorialStatus(dto);
			}
									
			
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();

		}
		return "success";
	}
	// Same persistence as goToMain. Exceptions are logged, and the result is always "success".
	public String goToEipMain(){
		try {
			if(neverShowSubWizard){
				FCWizardDTO dto = new FCWizardDTO();
				getFcWizardPL().setShowSubWizardStatus(dto);
			}
			
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();

		}
		return "success";
	}
	// Persists the subscription wizard choice, then rechecks the configuration wizard and the
	// tutorial, defaulting to "eipMain". The role is looked up only when the wizard status is not
	// "no". Unlike the persistence step, the status lookups are outside a try, so their exceptions
	// reach the caller.
	public String goToFirstWizard(){
		// The returned user is not used.
		CurrentEsgFactory.getLoginUser();
		String returnPage = "eipMain";
		try {
			if(neverShowSubWizard){
				FCWizardDTO dto = new FCWizardDTO();
				getFcWizardPL().setShowSubWizardStatus(dto);
			}
			
		} catch (Exception ex) {
			logger.error(ex,ex);
			ex.printStackTrace();

		}		
		FCWizardDTO wizardDto = new FCWizardDTO();
		
		wizardDto = fcWizardPL.getShowFCWizardStatus(wizardDto);
     	 if("".equals(wizardDto.getErrMessage())){
				if("no".equals(wizardDto.getShowFCWizard())){
 						this.setIfShowWizard(false);
				} else {
                AdminDTO cusUser = (AdminDTO) getUserContext().getAdmin();
            	RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
            	RoleDTO roleDTO =  rolePL.getRoleAndPermission(cusUser.getRoleId());

					 if (roleDTO.getRoleID()==com.welrizo.esg.constants.Constants.superAdminRoleId){
							this.setIfShowWizard(true);
							returnPage = "showCfgWizardPage";
					 }
				}
				if (!"showCfgWizardPage".equals(returnPage))
				   {
		    		wizardDto = fcWizardPL.getShowTutorialStatus(wizardDto);							
		       		if("".equals(wizardDto.getErrMessage())){							
							if("no".equals(wizardDto.getShowToturialPage())){
								this.setNotShowTutorial(true);
							}else{
								this.setNotShowTutorial(true);
								returnPage = "showTutorialPage";
							}												
						}else{
		            	   String[] msg = new String[1];
		            	   msg[0] = wizardDto.getErrMessage();
	    				         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
		           }			
		    	   }
				}else{
                	   String[] msg = new String[1];
                	   msg[0] = wizardDto.getErrMessage();
			         FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				}
				return returnPage;
	}
	// Marks the configuration wizard as done and always moves on to the tutorial page, with
	// notShowTutorial set to true.
	public String goToEipTutorial(){
		String ret="success";
		FCWizardDTO dto = new FCWizardDTO();
		getFcWizardPL().setShowFCWizardStatus(dto);
		ret= "showTutorialPage";
		this.notShowTutorial = true;
	
		return ret;
	}
	public boolean isUseLocal() {
		return useLocal;
	}

	public void setUseLocal(boolean useLocal) {
		this.useLocal = useLocal;
	}
	public String getLocalHostName() {
		String url = FacesUtils.getRequest().getRequestURL().toString();	
		return url.split("/")[2].split(":")[0];
	}
	
	public String getErrorContainerStyle() {
		
		// Hidden while no message of any severity is queued for the current request.
		if (FacesContext.getCurrentInstance().getMaximumSeverity() == null) {
			return "visibilityHidden";
		}
		
		return "visibilityVisible";
		
	}
	
	// Always the opposite of getErrorContainerStyle, so exactly one of the two sections is
	// visible.
	public String getSpaceSectionStyle() {
		
		if (getErrorContainerStyle().equals("visibilityHidden")) {
			return "visibilityVisible";
		}
		
		return "visibilityHidden";
		
	}

	public void setCurrentDevice(String currentDevice) {
		this.currentDevice = currentDevice;
	}

	// Lazily fills the field from the session attribute, and the value read is kept for later
	// calls.
	public String getCurrentDevice() {
	    if ( (currentDevice == null) || (currentDevice.equals(""))){
            currentDevice = (String)FacesUtils.getSession().getAttribute("CURRENT_DEVICE");   
        }

	    return currentDevice;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}

	public void setHaveError(boolean haveError) {
		this.haveError = haveError;
	}

	public boolean isHaveError() {
		return haveError;
	}

	public void setOldDeviceId(String oldDeviceId) {
		this.oldDeviceId = oldDeviceId;
	}

	public String getOldDeviceId() {
		return oldDeviceId;
	}

	public ChangePasswordPL getChangePasswordPL() {
		return changePasswordPL;
	}

	public void setChangePasswordPL(ChangePasswordPL changePasswordPL) {
		this.changePasswordPL = changePasswordPL;
	}

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setKeyDto(SubscriptionDTO keyDto) {
		this.keyDto = keyDto;
	}

	public SubscriptionDTO getKeyDto() {
		return keyDto;
	}
	public void setNeverShowSubWizard(boolean neverShowSubWizard) {
		this.neverShowSubWizard = neverShowSubWizard;
	}

	public boolean isNeverShowSubWizard() {
		return neverShowSubWizard;
	}

	public void setSwitchFail(boolean switchFail) {
		this.switchFail = switchFail;
	}

	public boolean isSwitchFail() {
		return switchFail;
	}

	// Makes the last device in the list whose working mode is not "slave" the current one in the
	// session attribute, the current address and the IP and port. If every device is a slave,
	// nothing changes. A missing session, a null list or an empty list is only logged.
	public void refreshSystem(){
		HttpSession session = FacesUtils.getSession();
		List<DeviceDTO> list = devicePL.getAllDevice(false,getUserContext());
		if(session!=null && list !=null && list.size()>0){
			// switch to the last device that is not a slave
			for (int index=list.size()-1; index>=0; index--) {
				if (!list.get(index).getWorkingMode().equals("slave")){
					DeviceDTO lastDevice = list.get(index);
					logger.info("refrsh to current device id = "+lastDevice.getDeviceId());
					session.setAttribute("CURRENT_DEVICE", lastDevice.getDeviceId());
					CurrentEsgFactory.getCurrentESGAddress().setDeviceId(lastDevice.getDeviceId());
					CurrentEsgFactory.setIpAndPort(lastDevice.getManagerIP(),lastDevice.getManagerPort(),lastDevice.getDeviceId());
					break;
				}

			}
		}else{
			logger.error("there are some error happen. for example device list is null . or database connect error");
		}



	}

    public void setEipId(String eipId) {
        this.eipId = eipId;
    }

    public String getEipId() {
        return eipId;
    }

    public void setBbDeviceSyn(BBDeviceSyn bbDeviceSyn) {
        this.bbDeviceSyn = bbDeviceSyn;
    }

    public BBDeviceSyn getBbDeviceSyn() {
        return bbDeviceSyn;
    }

	public AdminPL getAdminPL() {
		return adminPL;
	}

	public BBSessionContextEsg getBbSessionContext() {
		return bbSessionContext;
	}

    public DssActionPL<ActionDTO> getDssActionPL()
    {
        return dssActionPL;
    }

    public void setDssActionPL( DssActionPL<ActionDTO> dssActionPL )
    {
        this.dssActionPL = dssActionPL;
    }

}
