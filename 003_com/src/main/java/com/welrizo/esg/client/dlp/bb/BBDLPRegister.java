/*
 * Managed bean behind the DLP registration page: it loads the current registration into
 * currentItem, validates it, registers or deregisters through DLPRegisterPL, and reports the
 * outcome through JSF messages and regSuccess. In "auto" mode the cluster id and manager IP come
 * from EipAgentAttachStrategy and need "dss" among its installed applications; otherwise the
 * username and password are checked for forbidden characters. Cluster status and virtual-appliance
 * detection temporarily rely on the shared current ESG address from CurrentEsgFactory.
 * getUserContext is redirected to DLPRegisterPL's context, so success flags and messages read
 * after each call refer to that call.
 */
package com.welrizo.esg.client.dlp.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.dlp.presentation.DLPRegisterPL;
import com.welrizo.esg.client.group.presentation.GroupPL;
import com.welrizo.esg.client.setting.deviceList.bb.BBDeviceList;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.dlp.dto.DeviceDLPDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.utils.AzureLogUtil;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

/**
 * This class is the managed bean for the DLP registration pages.
 *
 */
@ViewMappings(
		{
			@ViewMapping(
                view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp",
                name="CLEANABLE_VIEW_SELF"
			),
			@ViewMapping(
                	view="/pages/menus/verticalMenuRight.jsp",
               		name="CLEANABLE_VIEW_SELF"
			),
			@ViewMapping(
                	view="/pages/menus/toolboxPopup.jsp",
               		name="CLEANABLE_VIEW_SELF"
			),
			@ViewMapping(
                	view="/pages/dlp/dlpRegist.jsp",
               		name="CLEANABLE_VIEW_SELF"
			)
		}
	)
public class BBDLPRegister extends BaseItemCrudBB<DLPDTO>{

	// Injected; supplies both the registration calls and the user context used throughout this
	// bean.
	private DLPRegisterPL dlpRegisterPL;
	private String license;
	private GroupPL groupPL;
	// Compared case-insensitively against the DLP module status in getLicense.
	public static final String NOT_PURCHASED="not purchased";
	public static final String EXPIRED="Expired";
	// Set true only after a successful register; dlpRegister, dlpUnRegister and every
	// getCurrentItem call reset it to false, so the page must read it before currentItem is
	// reloaded.
	public boolean regSuccess;
	private Map<String,String> communicationIPs;
	
	public Map<String,String> getCommunicationIPs(){
		
		// Interfaces are looked up under the keys "c", "E1" and "E2"; a missing or blank address
		// adds no entry.
		LinkedHashMap<String,String> lMap = groupPL.getAllInterfaces();
		String c_ip = lMap.get("c");
		String e1_ip = lMap.get("E1");
		String e2_ip = lMap.get("E2");
		communicationIPs = new LinkedHashMap<String,String>();
		// The C address is used as returned, without mask removal or a loopback check.
		if( c_ip!=null && c_ip.trim().length()>0 ){
			communicationIPs.put( c_ip+"(C)", "c");
		}
		if( e1_ip!=null && e1_ip.trim().length()>0 ){
			// remove mask
			int index =  e1_ip.indexOf("/");
			if( index>0 ){
				e1_ip = e1_ip.substring(0,index);
			}
			if( !"127.0.0.1".equals(e1_ip.trim()) ){
				communicationIPs.put( e1_ip+"("+"E1"+")", "eth0");
			}
		}
		// E2 is offered only on non-virtual appliances, which runs a connection test on every
		// call.
		if( e2_ip!=null && e2_ip.trim().length()>0 && (!isVirtualAppliance())){
			int index =  e2_ip.indexOf("/");
			if( index>0 ){
				e2_ip = e2_ip.substring(0,index);
			}
			if( !"127.0.0.1".equals(e2_ip.trim()) ){
				communicationIPs.put( e2_ip+"("+"E2"+")", "eth1");
			}
		}
		return communicationIPs;
	}

	public void setCommunicationIPs(Map<String, String> communicationIPs) {
		this.communicationIPs = communicationIPs;
	}

	public boolean isRegSuccess() {
		return regSuccess;
	}

	public void setRegSuccess(boolean regSuccess) {
		this.regSuccess = regSuccess;
	}

	//administration function inject 
	private EipAgentAttachStrategy eipAgentAttachStrategy;

	public EipAgentAttachStrategy getEipAgentAttachStrategy() {
		return eipAgentAttachStrategy;
	}

	public GroupPL getGroupPL() {
		return groupPL;
	}

	public void setGroupPL(GroupPL groupPL) {
		this.groupPL = groupPL;
	}

	public void setEipAgentAttachStrategy(
			EipAgentAttachStrategy eipAgentAttachStrategy) {
		this.eipAgentAttachStrategy = eipAgentAttachStrategy;
	}

	/**
	 *  check whether current device is stand alone
	 * */
	public boolean isStandAlone() {
		Address address =CurrentEsgFactory.getCurrentESGAddress();//get current DLP address
		List<DeviceDTO> devices =  groupPL.getAllDevice(false, getUserContext());
		// No device list or no current address counts as standalone, and so does a current device
		// id matching no listed device; a matched device is standalone only if its working mode
		// equals "standalone".
		if(devices==null||devices.size()==0||address==null)return true;
		for(DeviceDTO dto:devices){
			if(address.getDeviceId() != null && address.getDeviceId().equals(dto.getDeviceId())){
				if(dto.getWorkingMode()!=null&&dto.getWorkingMode().equals("standalone"))return true;
				else	return false;
			}
		};
			
		return true;
	}
	/**
	 *  this method is to auto register for add device
	 * */
	public void autoRegisterForAddDevice(){
		//get dlp register info
		AzureLogUtil.log("get current dlp register info!",logger);
		// Runs only when the stored method is "auto" and dss is installed; other cases only log.
		DLPDTO dlpDto = dlpRegisterPL.getDLPRegisterInfo(getUserContext());
		if(dlpDto==null){
			logger.warn("get dlp dto info fail ");
		}else if(dlpDto.getMethod().equals( "auto")){
			Address address =CurrentEsgFactory.getCurrentESGAddress();//get current DLP address
			if(eipAgentAttachStrategy.getInstalledApplications().contains("dss")){
				//set cluserid and manager ip of dlpDto, then unregister first
				AzureLogUtil.log("check dss manager has already installed!",logger);
				dlpDto.setClusterID(eipAgentAttachStrategy.getClusterId());
				dlpDto.setManagerIP(eipAgentAttachStrategy.getEipBrowserIpAddress());
				AzureLogUtil.log("dlp deregister!",logger);
				// Deregisters before registering again so the fresh cluster id and manager IP
				// replace the old registration.
				dlpRegisterPL.dlpDeregister(dlpDto);
				
				//check the platform is virtual appliance 
				if(isVirtualAppliance()){
					AzureLogUtil.log("virutal appliance, use eth0 port to communicate!",logger);
					dlpDto.setCommunicationIP("eth0");
				}
				//register 
				AzureLogUtil.log("dlp register!",logger);
				dlpRegisterPL.dlpRegister(dlpDto);
				logger.info("clusterid = "+eipAgentAttachStrategy.getClusterId()+"dss IP= "+eipAgentAttachStrategy.getEipBrowserIpAddress());
				// The result is read from DLPRegisterPL's context, which the register call just
				// updated.
				if(dlpRegisterPL.getUserContext().isSuccess()){
					logger.info("success to regist device:"+address.getConfigDIp()+" to dss:"+eipAgentAttachStrategy.getEipBrowserIpAddress());
				}else{
					logger.info("fail to regist device:"+address.getConfigDIp()+" to dss:"+eipAgentAttachStrategy.getEipBrowserIpAddress());
				}
			}else{
				logger.info("dss manager not installed");
			}
		}else{
			logger.warn("this device is registered or the register method not auto ");
		}
	}
	
	/**
	 * return cluster info
	 * @return List<DeviceDLPDTO>
	 * */
	public List<DeviceDLPDTO> getClusterStatus(){
		List<DeviceDLPDTO> list = new ArrayList<DeviceDLPDTO>();
		//get all device the ip and status (maybe multiHA cluster with same main node ip),
		List<DeviceDTO> devices =  groupPL.getAllDevice(false, getUserContext());
		Map<String,DeviceDTO> deviceMap = new HashMap<String,DeviceDTO>();
		// Indexed by device id so each cluster member id below resolves to its device details.
		for(DeviceDTO dto:devices){
			deviceMap.put(dto.getDeviceId(), dto);
		}
		
		// A standalone device gets an empty list.
		if(!isStandAlone()){
			Address address =CurrentEsgFactory.getCurrentESGAddress();//get current DLP address
			String configDIp = address.getConfigDIp();
			String configDPort = address.getConfigDPort();
			// Lists the ids of devices grouped with the current one, including devices of a
			// multi-HA cluster that share a main node IP.
			List<String> ids = CurrentEsgFactory.getDeviceIdsByDeviceId(address.getDeviceId());
			
			for(String id:ids){
				DeviceDLPDTO dto = new DeviceDLPDTO();
				
				DeviceDTO device = deviceMap.get(id);
				
				dto.setDeviceName(device.getName());
				dto.setWorkMode(device.getWorkingMode());
				dto.setIP(device.getManagerIP());
				
				// getDLPStatus queries whatever the shared current ESG address points at, so the
				// address is switched to each member's manager IP and port before asking.
				address.setConfigDIp(device.getManagerIP());
				address.setConfigDPort(device.getManagerPort());
				CurrentEsgFactory.setCurrentESGAddress(address);
				dto.setDlpStatus(dlpRegisterPL.getDLPStatus());
				list.add(dto);
			}
			//reset the current device ip
			address.setConfigDIp(configDIp);
			address.setConfigDPort(configDPort);
		}
		return list;
	}

	public String getLicense() {
		SubscriptionDTO dto = dlpRegisterPL.getSubscriptionDTO();
			if(dto!=null){
				// A null or blank subscription key means no license.
				if(dto.getSubscriptionKey()==null||dto.getSubscriptionKey().trim().equals("")) return null; 
				List<SubscriptionStatue> module = dto.getModelStatues();
				if(module!=null&&module.size()>0){
					for(SubscriptionStatue status:module){
						if(status!=null&&status.getName()!=null&&status.getStatue()!=null){
							// Only the module whose name equals the localized DLP label counts; if
							// none matches, the result is null.
							if(status.getName().equals(Localizer.getMessage("label_subscription_DLP"))){
								// Example: a status of "EXPIRED" matches EXPIRED
								// case-insensitively and yields null; any other status returns the
								// key.
								if(status.getStatue().equalsIgnoreCase(NOT_PURCHASED)||status.getStatue().equalsIgnoreCase(EXPIRED)){
									return null;
								}
								return dto.getSubscriptionKey();
							}
						}
					}
					return null;
				}
				return null;
			}
			return null;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public DLPRegisterPL getDlpRegisterPL() {
		return dlpRegisterPL;
	}

	public void setDlpRegisterPL(DLPRegisterPL dlpRegisterPL) {
		this.dlpRegisterPL = dlpRegisterPL;
	}

	@Override
	public DLPDTO getCurrentItem() {
		regSuccess=false;
		if(currentItem==null){
			currentItem = getNewItem();
			if(currentItem==null){
				// Loading failed; messages from the context are shown and an empty DTO is used so
				// the page still renders.
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				currentItem = new DLPDTO();
			}
		}
		return currentItem;
	}
	
	public void dlpRegister(){
		regSuccess=false;
		if(currentItem.getMethod().equals("auto")){
			// Without dss a warning is shown and currentItem is cleared so the next read reloads
			// the stored registration.
			if(!eipAgentAttachStrategy.getInstalledApplications().contains("dss")){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_dlp_registration_success_dss_not_installed",null,null);
				currentItem=null;
				return;
			}else{
				currentItem.setClusterID(eipAgentAttachStrategy.getClusterId());
				currentItem.setManagerIP(eipAgentAttachStrategy.getEipBrowserIpAddress());
			
				if(isVirtualAppliance()){
					currentItem.setCommunicationIP("eth0");
				}
			}
		}else{
			// Manual registration rejects credentials containing forbidden characters before
			// calling the backend.
			if(isUsernameInvalid()) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dlp_registration_username", null,null);
				return;
			}	
			if (isPasswordInvalid()) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_dlp_registration_password", null,null);
				return;
			}
		}
		dlpRegisterPL.dlpRegister(currentItem);
		if(!dlpRegisterPL.getUserContext().isSuccess()){
			readMessage();
		}else{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_dlp_registration_success",null,null);
			// Clearing currentItem makes the next getCurrentItem reload the now-registered info.
			currentItem = null;
			regSuccess=true;
		}		
	}
	
	private boolean isUsernameInvalid() {
		String username = getCurrentItem().getUsername();
		return isInvalid(username);
	}
	
	private boolean isPasswordInvalid() {
		String password = getCurrentItem().getPassword();
		return isInvalid(password);
	}

	private boolean isInvalid(String str) {
		
		// Null or blank input is reported as not invalid, so empty credentials pass this check.
		if((str == null)||(str.trim().length() == 0))
		{
			return false;
		}
	
		// Example: "abc;def" contains ';' and is invalid; "abc_def" passes.
		if(str.contains("|")||str.contains("<")||str.contains(">")||str.contains("&")||str.contains("'")||str.contains("`")||str.contains("\"")||str.contains(";"))
		{
			return true;
		}
		
		return false;
	}
	
	public void dlpUnRegister(){
		regSuccess=false;
		// Uses the currently loaded item; on success it is cleared to force a reload.
		dlpRegisterPL.dlpDeregister(currentItem);
		if(!dlpRegisterPL.getUserContext().isSuccess()){
			readMessage();
		}else{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_dlp_unregistered_success",null,null);
			currentItem = null;
		}	
	}
	
	private void readMessage() {
		UserContext userContext = dlpRegisterPL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);
	}

	@Override
	public void deleteItem(DLPDTO item) {

	}

	@Override
	public DLPDTO findItemById(Long id) {
		return null;
	}

	@Override
	public DLPDTO getNewItem() {
		// Also called by getCurrentItem for lazy loading; may return null, which getCurrentItem
		// handles.
		return getDlpRegisterPL().getDLPRegisterInfo(getUserContext());
	}

	@Override
	public UserContext getUserContext() {
		// Overridden so every call in this bean shares DLPRegisterPL's context, the same one
		// checked for isSuccess.
		return getDlpRegisterPL().getUserContext();
	}

	public void refreshList() {

	}

	@Override
	public DLPDTO saveItem(DLPDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(DLPDTO currentItem) {
		return false;
	}
	
	@Override
	public void clean() {
		// Clearing the item makes the next getCurrentItem reload it from the backend.
		currentItem = null;
	}
		
	private boolean isVirtualAppliance(){

		//goto platform info to detect whether current appliance is virtualAppliance 
		AzureLogUtil.log("get platform info to detect whether current appliance is virtualAppliance!",logger);
		
		// A throwaway DeviceDTO with the current manager IP and port is used to run a connection
		// test, from which platform info is then read.
		DeviceDTO master = new DeviceDTO();
		Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();

		master.setManagerIP(currentDevice.getConfigDIp());
		master.setManagerPort(currentDevice.getConfigDPort());
		// Obtains the BBDeviceList managed bean to reach its DevicePL, so this only works within a
		// JSF request.
		BBDeviceList bbDeviceList = (BBDeviceList)FacesUtils.getManagedBean("BBDeviceList");
		bbDeviceList.getDevicePL().testConnectionStatus(master, getUserContext());
		String platformNm = master.getPlatformInfo();
		// Case-sensitive check: only a platform string containing "VMWare" counts as virtual.
		if(null!=platformNm && platformNm.contains("VMWare")) return true;
		else
			return false;
	}
}
