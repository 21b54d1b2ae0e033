/*
 * Backs the page that adds or edits a managed appliance and registers it with the manager.
 * getCurrentItem lazily builds the shared currentItem, either loaded by deviceId or as an empty
 * DeviceDTO, and snapshots its manager IP into the hidden field. registerDevice then compares
 * against that snapshot, checks for duplicates, optionally verifies the platform, registers
 * through DevicePL, writes audit entries and runs the follow-up DLP, DSS action and hybrid steps.
 * getCurrentItem must run before registerDevice, resetApplianceMode or registerDeviceFirstPage,
 * because these use currentItem directly. clean() resets the editing state so the next access
 * reloads it.
 */
package com.welrizo.esg.client.setting.deviceList.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.dlp.bb.BBDLPRegister;
import com.welrizo.esg.client.dlp.presentation.DLPRegisterPL;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.policy.action.presentation.DssActionPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.exception.HostNameEqualException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AzureLogUtil;
import com.welrizo.esg.utils.MultipleVersionUtil;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * The view names listed here use the same CLEANABLE_VIEW_SELF label that clean(Set, String) checks
 * before deferring cleanup.
 */
@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/deviceList/editDevice.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBEditDevice extends BaseBB implements Cleanable {
	// Device layer used for lookups and registration; getUserContext also reads from it, so it
	// must be injected before any other method runs.
	private DevicePL DevicePL;
	private ManagerAuditPL managerAuditPL;
	// The device being edited. Null means the next getCurrentItem call reloads or rebuilds it; a
	// successful registerDevice sets it back to null.
	private DeviceDTO currentItem;
	// Id of the device to load; null or blank means a new device is being added.
	private String deviceId;
	private EipAgentAttachStrategy eipAgentAttachStrategy;
	private DLPRegisterPL dlpRegisterPL;
	private boolean addAppliance = false;
	// Version reported for the registered device whose manager IP matched; stays null until
	// registerDevice finds a match.
	private String registeredDeviceVersion = null;
    private DssActionPL<ActionDTO> dssActionPL;

	// A null view, or one of the two listed names, defers cleanup by queuing this bean; any other
	// view clears the editing state immediately.
	public void clean(Set<Cleanable> queue, String view) {
		if (view == null
				|| view.equals("CLEANABLE_VIEW_SELF")
				|| view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			queue.add(this);
		} else {
			clean();
		}
	}

	public ManagerAuditPL getManagerAuditPL() {
		return managerAuditPL;
	}

	public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
		this.managerAuditPL = mAuditPL;
	}

	// Only the editing state is reset; injected PL beans and registeredDeviceVersion are left as
	// they are.
	public void clean() {
		currentItem = null;
		deviceId = null;
		addAppliance = false;
	}

	public DeviceDTO getCurrentItem() {
		// Reloads when no item exists, or when the item has no id but deviceId is now set, for
		// example an empty DTO built before setDeviceId was called.
		if (currentItem == null
				|| (currentItem.getDeviceId() == null && deviceId != null)) {
			// A blank deviceId skips the lookup and falls through to an empty DTO for the add
			// case.
			if (deviceId != null && !deviceId.trim().equals("")) {
				currentItem = getDevicePL().getDeviceById(deviceId,
						getUserContext());
				// On a failed lookup, context messages move to the UI and null is returned;
				// currentItem stays null, so the next call tries again.
				if (currentItem == null) {
					UIMessageUtils
							.readMessagesFromUserContext(getUserContext());
					logger.warn("fail to get device : id = " + deviceId);
					return null;
				}
			}
			if (currentItem == null) {
				currentItem = new DeviceDTO();
			}
			// Snapshot of the IP at load time; registerDevice returns early when the submitted IP
			// still equals this value.
			currentItem.setManagerIPHidden(currentItem.getManagerIP());
			// Clears a stale failure reason so getFailReason and isReset show nothing from an
			// earlier attempt.
			currentItem.setUnconnectionedReason(null);
		}
		return currentItem;
	}

	// The user context comes from DevicePL rather than the session, so it depends on that
	// injection.
	private UserContext getUserContext() {
		return getDevicePL().getUserContext();
	}

	public DevicePL getDevicePL() {
		return DevicePL;
	}

	public void setDevicePL(DevicePL devicePL) {
		DevicePL = devicePL;
	}

	public String getRegisteredDeviceVersion() {
		return registeredDeviceVersion;
	}

	public void setRegisteredDeviceVersion(String registeredDeviceVersion) {
	}

	// Returns null when no version was recorded, so nothing is shown before a registration. An
	// empty or whitespace value becomes "" and returns null. A failure reading the EIP version is
	// logged and compared as "", and compareVersion alone decides whether the incompatibility
	// message is returned.
	public String getVersionErrorMessage() {
		String registeredDeviceVersion = getRegisteredDeviceVersion();
		registeredDeviceVersion = registeredDeviceVersion == null ? ""
				: registeredDeviceVersion.trim();
		String esgVersion;
		try {
			esgVersion = PropertiesFactory.getVersionFromEIP();
		} catch (Exception e) {
			esgVersion = null;
			logger.error("Failed to get EIP version", e);
		}
		esgVersion = esgVersion == null ? "" : esgVersion.trim();
		if (registeredDeviceVersion.trim().length() == 0) {
			return null;
		}
		if (!MultipleVersionUtil.compareVersion(registeredDeviceVersion,
				esgVersion)) {
			return Localizer
					.getMessage("error_manager_device_version_incompatibility");
		}
		return null;
	}

	// Attributes of the old view root are kept before refreshView replaces it. Returns "*1*" when
	// a breadcrumb back page exists, otherwise "cancel".
	public String cancel() {

		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map attributes = facesContext.getViewRoot().getAttributes();
		FacesUtils.refreshView();
		Map newAttributes = facesContext.getViewRoot().getAttributes();
		// Only keys missing from the new root are copied back, so values the refreshed view
		// already set are kept.
		for (Object key : attributes.keySet()) {
			if (!newAttributes.containsKey(key)) {
				newAttributes.put(key, attributes.get(key));
			}
		}

		if (BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		}
		return "cancel";
	}

	// Expects currentItem to be loaded. Returning "" keeps the user on the page with a failure
	// reason or messages, while "success" or "*1*" navigates. The Azure-mode error branches also
	// return "success" after queuing an error message, without registering.
	public String registerDevice() throws Exception {
		// A null or empty id marks an add; addAppliance is set and the add-only logging runs.
		if (currentItem.getDeviceId() == null
				|| currentItem.getDeviceId().equals("")) {
			AzureLogUtil.log("add device, ip:" + currentItem.getManagerIP()
					+ ", port:" + currentItem.getManagerPort(), logger);
			logger.warn("adding device, ip:" + currentItem.getManagerIP()
					+ ", port:" + currentItem.getManagerPort());
			addAppliance = true;
		}
		// Kept to match the returned DTOs by IP when picking the registered version.
		String registeredManagerIp = currentItem.getManagerIP();
		currentItem.setUnconnectionedReason(null);
		// The current ESG address values are captured here and written back after a successful
		// add, because the DLP step calls setIpAndPort for the new device.
		Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
		String currentDeviceId = currentDevice.getDeviceId();
		String currentIP = currentDevice.getConfigDIp();
		String currentPort = currentDevice.getConfigDPort();
		// Missing properties or keys leave an empty license and blockWhenExpire false; any case of
		// "true", such as "TRUE", enables blocking.
		Properties props = PropertiesFactory.getPropertiesFromLocal();
		String license = "";
		boolean blockWhenExpire = false;
		if (props != null) {
			if (props.containsKey(Constants.licenseKey)) {
				license = props.getProperty(Constants.licenseKey);
			}
			if (props.containsKey(Constants.BLOCK_WHEN_EXPIRE_KEY)) {
				blockWhenExpire = "true".equalsIgnoreCase(props
						.getProperty(Constants.BLOCK_WHEN_EXPIRE_KEY));
			}
		}
		String deviceId = currentItem.getDeviceId();
		AzureLogUtil.log("current device, currentDeviceId:" + currentDeviceId
				+ ", currentIP:" + currentIP + ", currentPort:" + currentPort
				+ ", deviceId:" + deviceId, logger);
		logger.warn("current device, currentDeviceId:" + currentDeviceId
				+ ", currentIP:" + currentIP + ", currentPort:" + currentPort
				+ ", deviceId:" + deviceId);
		// One device list serves both the duplicate-IP loop and the platform check.
		List<DeviceDTO> allDevice = DevicePL.getAllDevice(false,
				getUserContext());
		AzureLogUtil.log("get all device, allDevice:" + allDevice, logger);
		String preManagerIP = currentItem.getManagerIPHidden();
		if (preManagerIP != null
				&& preManagerIP
						.equalsIgnoreCase(currentItem.getManagerIP())) {
			AzureLogUtil.log("ip address is same, preManagerIP:" + preManagerIP
					+ ", currentManagerIp:" + currentItem.getManagerIP(),
					logger);
			logger.info("The IP is equal to pre manager IP, return to appliance list page");
			return "success";
		}
		AzureLogUtil.log("begin to check if ip addresss: "
				+ currentItem.getManagerIP() + " is already existed!", logger);
		// Exact, case-sensitive IP match against every known device. A hit sets ip_exist, which
		// getFailReason turns into the address-exists message, and returns "" to stay on the page.
		for (DeviceDTO dt : allDevice) {
			if (dt.getManagerIP().equals(currentItem.getManagerIP())) {
				AzureLogUtil.log("ip addresss: " + currentItem.getManagerIP()
						+ " is already existed, return it!", logger);
				logger.info("have same ip on list");
				currentItem.setUnconnectionedReason("ip_exist");
				return "";
			}
		}
		AzureLogUtil.log("ip addresss " + currentItem.getManagerIP()
				+ " does not exist, continue to process!", logger);
		// Only this local copy is trimmed; it later decides between add and update audits, and
		// currentItem's own id is left as is.
		if (deviceId != null) {
			deviceId = deviceId.trim();
		}
		
		// A freshly constructed SubscriptionDTO decides which branch runs.
		SubscriptionDTO subscriptionDTO = new SubscriptionDTO();
		if (subscriptionDTO.isAzureMode()) {
			AzureLogUtil.log("Current Manager mode is Azure mode!", logger);
			logger.warn("Current Manager mode is Azure mode!");
		    // The platform lookup is made with the copy returned by copySelef, not with
		    // currentItem itself.
		    DeviceDTO addedDeviceDto = currentItem.copySelef();
		    try {
		    	// Only a null id triggers the check; an empty-string id skips it, although the add
		    	// test at the top treats "" as an add.
		    	if(addedDeviceDto.getDeviceId() == null){
		    	    boolean canAddD = canAddDevice(addedDeviceDto, allDevice);
			    	if(!canAddD){
			    		//this appliance is not on the same platform as the current manager
			    		logger.error("Added appliance's platform is not match this manager console. You can only use AP-Email manager to add AP-Email appliance or use AP-Data Email Gateway manager to add AP-Data Email Gateway appliance.");
			    		// The error is queued and "success" is returned without registering.
			    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			    				"label_subscription_fail_add_appliance_platform_not_match", null, null, null);
			    		return "success";
			    	}
		    	}
		    }catch (Exception ex) {
		    	// Exceptions are sorted three ways: this exact message text (ignoring case) maps
		    	// to unreachable, a HostNameEqualException anywhere in the cause chain maps to
		    	// name-exists, and anything else maps to license mismatch.
		    	logger.error("Error message : " + ex.getMessage());
		    	logger.error(ex.getMessage(), ex);
		    	if("create socket error the reason is IP can't reachable".equalsIgnoreCase(ex.getMessage())){
		    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
		    				"error_device_connect_reach_desc", null, null, null);
		    	} else {
		    		// if the throwable or its cause is HostNameEqualException, display the hostname exists error
		    		boolean hostnameEqualException = checkHostnameEqualException(ex);
		    		if (hostnameEqualException) {
		    			logger.error("HostnameEqualException happened!");
		    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			    				"error_device_name_exist", null, null, null);
		    		} else {
		    			logger.error("Added appliance's platform is not match this manager console. You can only use AP-Email manager to add AP-Email appliance or use AP-Data Email Gateway manager to add AP-Data Email Gateway appliance.");
			    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			    				"error_device_connect_license_mismatch", null, null, null);
		    		}
		    	}
		    	// Each exception path ends here with "success" and no registration or audit.
		    	return "success";
		    }
		} else {
			// add On-Premise appliance
			AzureLogUtil.log("Current Manager mode is On-Premise mode!", logger);
			logger.warn("Current Manager mode is On-Premise mode!");
		}
		
		AzureLogUtil.log("Begin to register Device: currentDevice:" + currentItem, logger);
		logger.warn("Begin to register Device: currentDevice:" + currentItem.getDeviceId()
				+ ", currentDeviceIp:" + currentItem.getManagerIP());
		// The expiry flag read from local properties travels with the item into registration.
		currentItem.setBlockWhenLicenseExpire(blockWhenExpire);
		// The reason was cleared earlier, so any unconnectionedReason found below was set during
		// this call.
		List<DeviceDTO> dtos = getDevicePL().registerDevice(license, "",
				currentItem, getUserContext());
		AzureLogUtil.log("Finish register Devices:" + dtos, logger);

		// Takes the version from the first returned DTO whose IP matches, ignoring case; with no
		// match the previous value stays.
		if (dtos != null && dtos.size() > 0) {
			for (DeviceDTO dto : dtos) {
				if (registeredManagerIp.equalsIgnoreCase(dto.getManagerIP())) {
					registeredDeviceVersion = dto.getVersion();
					AzureLogUtil.log("get device version:" + registeredDeviceVersion, logger);
					break;
				}
			}
		}

		// A failure reason means a failed add or update audit, chosen by the trimmed id, and "" to
		// stay on the page.
		if (currentItem.getUnconnectionedReason() != null) {
			AzureLogUtil.log("Register device failed, unconnectedReason:" + currentItem.getUnconnectionedReason(), logger);
			if (deviceId == null || deviceId.equals("")) {
				logToManagerAudit(currentItem,
						Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE, false);
			} else {
				logToManagerAudit(currentItem,
						Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_DEVICE, false);
			}
			return "";
		}
		// Both conditions are needed: a failed context that still returned a list continues as a
		// success.
		if (getUserContext().isFailed() && dtos == null) {
			AzureLogUtil.log("Register device failed, reason:" + currentItem.getUnconnectionedReason(), logger);
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			if (deviceId == null || deviceId.equals("")) {
				logToManagerAudit(currentItem,
						Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE, false);
			} else {
				logToManagerAudit(currentItem,
						Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_DEVICE, false);
			}
			return "";
		}

		// Add path only: each returned device may get a license warning, and a non-empty c_port_ip
		// also triggers EIP registration.
		if (deviceId == null || deviceId.equals("")) {
			if (dtos != null && dtos.size() > 0) {
				for (DeviceDTO dto : dtos) {
					if (!dto.isLicenseSetSucc()) {
						String[] params = new String[1];
						params[0] = dto.getHostname();
						FacesMessageUtil.addMessageToContext(
								FacesMessage.SEVERITY_WARN,
								"label_subscription_fail_add_appliance",
								params, null, null);
						AzureLogUtil.log("Register device failed, device:" + dto, logger);
					}
					if (dto.getC_port_ip() != null
							&& !dto.getC_port_ip().equals("")) {
						AzureLogUtil.log("Register device through eip aip by c_port, c_port:" + dto.getC_port_ip()+ ", device:"+dto, logger);
						auto_register_appliance(dto);
					}
				}
			}
			
			AzureLogUtil.log("DLP Service register for added device:" + currentItem, logger);
			//register DLP
			CurrentEsgFactory.setIpAndPort(currentItem.getManagerIP(),
					currentItem.getManagerPort(), currentItem.getDeviceId());
			BBDLPRegister bbDLPRegister = (BBDLPRegister) FacesUtils
					.getManagedBean("BBDLPRegister");
			// A missing DLP bean is only logged; the add is still audited as successful.
			if (bbDLPRegister != null) {
				bbDLPRegister.autoRegisterForAddDevice();
			} else {
				logger.warn("fail to get BBDLPRegister");
			}
			logToManagerAudit(currentItem, Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE,
					true);
		} else {
			logToManagerAudit(currentItem,
					Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_DEVICE, true);
		}

		// The item and its name are held here because currentItem is cleared next, and the hybrid
		// and DSS steps still need them.
		DeviceDTO addedDevice = currentItem;
		String deviceName = currentItem.getName();
		currentItem.setUnconnectionedReason(null);// clean up the fail reason
		// Forces the next getCurrentItem to rebuild; deviceId is not cleared, so an edit reloads
		// the same device.
		currentItem = null;
		// Restores the address captured before setIpAndPort was called.
		currentDevice.setConfigDIp(currentIP);
		currentDevice.setConfigDPort(currentPort);
		currentDevice.setDeviceId(currentDeviceId);
		CurrentEsgFactory.setCurrentESGAddress(currentDevice);
		
		/**
		 * All the Dss action data which exits within ESG system 
		 * will be synchronized to each appliance device added now. 
		 */
	    AzureLogUtil.log("Invoke sync Dss actions!", logger);
	    // Runs for both adds and updates.
	    getDssActionPL().syncActionDTO(getUserContext());
		
		// With a back page present, "*1*" is returned here, so the hybrid sync and DSS notice run
		// only when there is no back page.
		if (BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		}
		
		// Hybrid
        AzureLogUtil.log("Sync hybrid service to new added device:" + addedDevice, logger);
        BBHybrid hybridBB = BeanFactoryExporter
                .getBean("BBHybrid", BBHybrid.class);
        // Hybrid sync runs only when the first-registration flag is exactly "no"; an empty result
        // string counts as success, and anything else queues a warning.
        if ("no".equals(hybridBB.getHybridDTO().getFirstRegistration())){
        	List<DeviceDTO> devices = new ArrayList<DeviceDTO>();
        	devices.add(addedDevice);
        	String result = hybridBB.createHesTrueSourceIP(devices, true);
        	if(!"".equals(result)){
        		logger.warn("Sync hes true source ip to new added appliance failed");
        		FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_WARN,
						"label_subscription_fail_add_appliance",
						null, null, null);
        	} else {
        		logger.info("Sync hes true source ip to new added appliance succed");
        	}
        }
        
        //Notify the user if Dss actions already exist on the manager for the new appliance device
        AzureLogUtil.log("check dss action to new added device:" + addedDevice, logger);
        List<ActionDTO> dssActionsInESG = getDssActionPL().getDssActionDTOListFromEsgManager(getUserContext());
        AzureLogUtil.log("Check dss action:" + dssActionsInESG, logger);
        // Any DSS action on the manager produces two info messages, the first naming the added
        // device.
        if(dssActionsInESG != null && dssActionsInESG.size() > 0) {
        	String[] params = new String[1];
			params[0] = deviceName;
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"label_registration_dss_action_appliance_1", params, null, null);
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"label_registration_dss_action_appliance_2", null, null, null);
        }
		return "success";
	}
	
  // Walks the cause chain recursively until it finds a HostNameEqualException or a null cause.
  // Example: a RuntimeException wrapping one returns true on the second call.
  private boolean checkHostnameEqualException(Throwable ex) {
    if (ex instanceof HostNameEqualException) {
  	  return true;
    }
    
    Throwable t = ex.getCause();
    if(t == null){
  	  return false;
    }
    return checkHostnameEqualException(t);
  }

	// The result depends only on whether getAppliance returns a device for the copy; exceptions
	// from it reach the caller's catch block.
	private boolean canAddDevice(DeviceDTO addedDeviceDto, List<DeviceDTO> allDevice) throws Exception{
	  boolean ret = true;
	  
	  DeviceDTO tmpDeviceDto = getDevicePL().getAppliance(addedDeviceDto);	  
	  if(tmpDeviceDto == null) {
		  ret = false;
		  return ret;
	  } 

	  return ret;
	}
	
	// Sends a single ip-address parameter, taken from c_port_ip, to the "add" operation. Code 0 is
	// success; any other code or a null result is only logged, so the caller continues either way.
	private void auto_register_appliance(DeviceDTO device) {
		NameValuePair[] params = new NameValuePair[1];
		params[0] = new NameValuePair("ip-address", device.getC_port_ip());
		logger.info("add appliance to EIP , device ip = "+device.getC_port_ip());
		ResultDescriptor resultDesc = EipApiInvoker.invokeOnPairedSystem("applianceManagement01",
				"add", params, "eip", getUserContext());
		if (resultDesc != null && resultDesc.getCode() == 0) {
			logger.info("success add appliance into EIP , it's ip = "+device.getC_port_ip());
		} else if (resultDesc != null) {
			logger.warn("fail to add appliance into EIP , it's ip = "+device.getC_port_ip()+" and error code is "+resultDesc.getCode());
		} else {
			logger.warn("fail to add appliance into EIP , it's ip = "+device.getC_port_ip()+" and return null ");	
		}

	}

	// The update id selects the update messages; any other id uses the add messages. Details read
	// as message [Device name; IP addr ip; Port port; Description desc]. A null name or
	// description becomes "", while a null IP or port is concatenated as the text null.
	private void logToManagerAudit(DeviceDTO dto, short actionId,
			boolean successful) {
		String details = "";
		if (actionId == Constants.MANAGER_AUDIT_ACTION_ID_UPDATE_DEVICE) {
			details = successful ? Localizer
					.getMessage("console_log_update_device_success") : Localizer
					.getMessage("console_log_update_device_failure");
		} else {
			details = successful ? Localizer
					.getMessage("console_log_add_device_success") : Localizer
					.getMessage("console_log_add_device_failure");
		}
		details += " ["
				+ Localizer.getMessage("report_manager_audit_Device") + " "
				+ (dto.getName() == null ? "" : dto.getName()) + "; "
				+ Localizer.getMessage("report_manager_audit_IP_addr") + " "
				+ dto.getManagerIP() + "; "
				+ Localizer.getMessage("report_manager_audit_Port") + " "
				+ dto.getManagerPort() + "; "
				+ Localizer.getMessage("report_manager_audit_Description")
				+ " "
				+ (dto.getDescription() == null ? "" : dto.getDescription())
				+ "] ";
		// Requires managerAuditPL to be injected; each success and failure path of both register
		// methods ends here.
		managerAuditPL.saveManagerAudit(details, actionId, getUserContext());
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;

	}

	public String getDeviceId() {
		return deviceId;
	}

	// True only for a loaded device with a non-blank id, so it separates edit from add. Each call
	// goes through getCurrentItem and may trigger a load.
	public boolean isRendered() {

		if (getCurrentItem() == null
				|| getCurrentItem().getDeviceId() == null
				|| getCurrentItem().getDeviceId().trim().equals("")) {
			return false;
		}
		return true;
	}

	public String getFailReason() {
		// A null item, which happens when loading by id failed, reuses the secondary-mode message.
		if (getCurrentItem() == null) {
			return Localizer.getMessage("error_device_add_device_slave_desc");
		}
		String reason = getCurrentItem().getUnconnectionedReason();
		// A null reason returns null. Known codes map to their messages, and any other code, such
		// as IP_ERROR from resetApplianceMode, falls to the unreachable message.
		if (reason != null) {
			if (reason.equals("SLAVE")) {
				reason = Localizer.getMessage("error_device_add_device_slave_desc");
			} else if (reason.equals("AUTH")) {
				reason = Localizer
						.getMessage("error_device_add_device_license_mismatch");
			} else if (reason.equals("TIMEOUT")) {
				reason = Localizer.getMessage(
						"error_device_add_device_connection_timeout");
			} else if (reason.equals("FAIL_REASON_SLAVE_EXIST")) {
				reason = Localizer
						.getMessage("error_device_address_slave_exist");
			} else if (reason.equals("ip_exist")) {
				reason = Localizer.getMessage("error_device_address_exist");
			} else if (reason.equals("hostname_Is_null")) {
				reason = Localizer.getMessage("error_device_host_name_null");
			} else if (reason.equals("hostname_exist")) {
				reason = Localizer.getMessage("error_device_name_exist");
	        } else if (reason.equals("VERSION_CONTROL")) {
	                // When the version lookup fails, the message is built with an empty manager
	                // version in parameter "0"; parameter "1" is the device version.
	                String esgVesion = "";
	                try {
	                	esgVesion = PropertiesFactory.getVersionFromEIP();
	                } catch (Exception e) {
		                logger.error(e, e);
	            		logger.error("get version from file failed");
	                    e.printStackTrace();
	                }
	                String deviceVersion = currentItem.getVersion();
	                Map<String, Object> paras = new HashMap<String, Object>();
	                paras.put("0", esgVesion);
	                paras.put("1", deviceVersion);
	                reason = Localizer.getMessage("error_device_connect_version_control_fail", paras);
			} else {
				reason = Localizer.getMessage("error_device_add_device_reach_desc");
			}
		}
		return reason;
	}

	// True only for the two secondary-related reasons, SLAVE and FAIL_REASON_SLAVE_EXIST.
	public boolean isReset() {
		boolean result = false;
		if (getCurrentItem() != null) {
			String reason = getCurrentItem().getUnconnectionedReason();
			if (reason != null
					&& (reason.equals("FAIL_REASON_SLAVE_EXIST") || reason
							.equals("SLAVE"))) {
				result = true;
			}
		}
		return result;
	}

	// After a successful mode reset the full registerDevice flow runs again; any non-empty
	// outcome, including "*1*", becomes "success". A failed reset sets IP_ERROR and moves context
	// messages to the UI. Exceptions from registerDevice propagate.
	public String resetApplianceMode() throws Exception {
		addAppliance = true;
		boolean result = DevicePL.resetDeviceWorkMode(currentItem,
				getUserContext());
		if (result) {
			logger.info("reset device work mode success then register this device to device list");
			String returnStr = registerDevice();
			if (returnStr != null && !returnStr.equals("")) {
				return "success";
			} else {
				logger.warn("register this device failed after reset workmode");
			}
		} else {
			logger.warn("reset device work mode failed");
			currentItem.setUnconnectionedReason("IP_ERROR");
			FacesMessageUtil.readMessagesFromUserContext(getUserContext(),
					null);
		}
		return "";
	}

	// standalone and master have their own labels, any other non-null mode is shown as secondary,
	// and null is returned unchanged.
	public String getWorkingMode() {
		String workmode = getCurrentItem().getWorkingMode();
		if (workmode != null) {
			if (workmode.equals("standalone")) {
				return Localizer.getMessage("device_label_mode_standalone");
			} else if (workmode.equals("master")) {
				return Localizer.getMessage("device_label_mode_primary");
			} else {
				return Localizer.getMessage("device_label_mode_secondary");
			}
		}

		return workmode;
	}

	public String getConnectionStatus() {
		String status = getCurrentItem().getManagerStatus();
		if (status != null) {
			// Matches "connected" ignoring case; any other non-null status shows as not connected.
			if (status.equalsIgnoreCase("connected")) {
				return Localizer.getMessage("device_label_connectStatus_connected");
			} else {
				return Localizer.getMessage("device_label_connectStatus_unconnectedt");
			}
		}
		return status;
	}

	// Joins the names of devices whose primaryId equals this device's id with ":" and drops the
	// trailing colon. Example: secondaries A and B give "A:B"; none gives "". The full list is
	// fetched again on each call.
	public String getSlaves() {
		String deviceId = getCurrentItem().getDeviceId();
		List<DeviceDTO> dtos = getDevicePL().getAllDevice(false,
				getUserContext());
		StringBuilder builder = new StringBuilder();
		if (deviceId != null && dtos != null) {
			for (DeviceDTO dto : dtos) {
				String primaryId = dto.getPrimaryId();
				if (primaryId != null && primaryId.equals(deviceId)) {
					builder.append(dto.getName() + ":");
				}
			}
		}
		String slaves = builder.toString();
		if (slaves != null && slaves.endsWith(":")) {
			slaves = slaves.substring(0, slaves.length() - 1);
		}

		return slaves;
	}

	// Returns "" when there is no primary or it is not found; if several ids match, the last one
	// wins.
	public String getPrimaryName() {
		String deviceName = "";
		String primaryId = getCurrentItem().getPrimaryId();
		List<DeviceDTO> dtos = getDevicePL().getAllDevice(false,
				getUserContext());
		if (primaryId != null && dtos != null) {
			for (DeviceDTO dto : dtos) {
				String id = dto.getDeviceId();
				if (id != null && id.equals(primaryId)) {
					deviceName = dto.getName();
				}
			}
		}
		return deviceName;
	}

	public void setEipAgentAttachStrategy(
			EipAgentAttachStrategy eipAgentAttachStrategy) {
		this.eipAgentAttachStrategy = eipAgentAttachStrategy;
	}

	public EipAgentAttachStrategy getEipAgentAttachStrategy() {
		return eipAgentAttachStrategy;
	}

	public void setDlpRegisterPL(DLPRegisterPL dlpRegisterPL) {
		this.dlpRegisterPL = dlpRegisterPL;
	}

	public DLPRegisterPL getDlpRegisterPL() {
		return dlpRegisterPL;
	}

	public void setAddAppliance(boolean isAddAppliance) {
		this.addAppliance = isAddAppliance;
	}

	public boolean isAddAppliance() {
		return addAppliance;
	}

	public DssActionPL<ActionDTO> getDssActionPL() {
		return dssActionPL;
	}

	public void setDssActionPL(DssActionPL<ActionDTO> dssActionPL) {
		this.dssActionPL = dssActionPL;
	}
	
	// Wizard variant of the add path: the license comes from getSubscriptionFromEIP, there are no
	// unchanged-IP, duplicate or platform checks, the address is not restored, and errors go to
	// the session context via getFailReason. Success logs in through SSO with the session's stored
	// credentials and returns "success"; without the session bean it returns "" even after
	// success.
	public String registerDeviceFirstPage() throws Exception {
	    // Earlier messages and the session error are cleared so stale errors from a previous
	    // attempt do not remain.
	    getUserContext().clearMessages();
	    BBSessionContextEsg bbSessionContext = (BBSessionContextEsg) FacesUtils.getManagedBean("BBSessionContext");
	    if (bbSessionContext != null) {
	        bbSessionContext.setErrorMessage(null);
	    }
	    currentItem.setUnconnectionedReason(null);
	    String license = PropertiesFactory.getSubscriptionFromEIP();
	    AzureLogUtil.log("register appliance from first wizard, appliance:" + currentItem, logger);
	    List<DeviceDTO> dtos = getDevicePL().registerDeviceFirstPage(license, "", currentItem, getUserContext());
	    AzureLogUtil.log("register appliance result from first wizard, appliances:" + dtos, logger);
	    // Same two failure tests as registerDevice, but always audited as a failed add.
	    if (currentItem.getUnconnectionedReason() != null) {
	        AzureLogUtil.log("register appliance unconnected from first wizard, reason:" + currentItem.getUnconnectionedReason(), logger);
	        if (bbSessionContext != null) {
	            bbSessionContext.setErrorMessage(getFailReason());
	        }
	        logToManagerAudit(currentItem, Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE, false);
	        return "";
	    }
	    if (getUserContext().isFailed() && dtos == null) {
	        AzureLogUtil.log("register appliance failed from first wizard, info:" + currentItem, logger);
	        if (bbSessionContext != null) {
	            bbSessionContext.setErrorMessage(getFailReason());
	        }
	        UIMessageUtils.readMessagesFromUserContext(getUserContext());
	        logToManagerAudit(currentItem, Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE, false);
	        return "";
	    }
	    if (dtos != null && dtos.size() > 0) {
	        for (DeviceDTO dto : dtos) {
	            if (!dto.isLicenseSetSucc()) {
	                AzureLogUtil.log("license sync failed from first wizard, info:" + dto, logger);
	                String[] params = new String[1];
	                params[0] = dto.getHostname();
	                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
	                        "label_subscription_fail_add_appliance", params, null, null);
	            }
	            if (dto.getC_port_ip() != null && !dto.getC_port_ip().equals("")) {
	                AzureLogUtil.log("auto register dlp service for appliance:" + dto, logger);
	                auto_register_appliance(dto);
	            }
	        }
	    }
	    // Unlike registerDevice, the current address stays pointed at the new device afterward.
	    CurrentEsgFactory.setIpAndPort(currentItem.getManagerIP(),
	            currentItem.getManagerPort(), currentItem.getDeviceId());
	    BBDLPRegister bbDLPRegister = (BBDLPRegister) FacesUtils
	            .getManagedBean("BBDLPRegister");
	    if (bbDLPRegister != null) {
	        AzureLogUtil.log("auto register dlp service for new appliance!", logger);
	        bbDLPRegister.autoRegisterForAddDevice();
	    } else {
	        logger.warn("fail to get BBDLPRegister");
	    }
	    logToManagerAudit(currentItem, Constants.MANAGER_AUDIT_ACTION_ID_ADD_DEVICE, true);
	    AzureLogUtil.log("sync dss action for all appliances!", logger);
	    getDssActionPL().syncActionDTO(getUserContext());
	    if (bbSessionContext != null) {
	        bbSessionContext.ssoLogin(bbSessionContext.getAdmin(), bbSessionContext.getPassword());
	        bbSessionContext.setHaveDatabaseError(false);
	        return "success";
	    }
	    return "";
	}
}
