/*
 * Holds the settings and live status of one managed appliance, filled by one of several
 * constructors or by setters and read back through getters. isPrimary, isAzure and isPartial
 * recompute their result from the working mode, deploy platform and deploy mode strings on every
 * call and store it in the matching boolean field, while isSecondary only compares the working
 * mode. Raw cluster-status and connect-failure codes become localized messages through Localizer.
 * The interface map is reduced to an ordered set of display labels. copySelef and setValueToDto
 * move field values between instances, with copySelef recursing into the secondary device list.
 */
package com.welrizo.esg.common.setting.device.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.utils.AzureLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DeviceDTO {
	/**
	 * Shared by all instances; setVersion writes to it at info level, and isAzure writes to it
	 * both directly at warn level and through AzureLogUtil.
	 */
	public static final Logger logger = Logger.getLogger(DeviceDTO.class);
	private int id;
	private String uid;
	private boolean active;
	private boolean selected;
	private boolean connected;
	private String deviceId;
	private String updateTime;
	private String name;
	/**
	 * This initial value survives only the no-arg constructor, because every other constructor
	 * assigns its workingMode argument over it, even when that argument is null. isPrimary and
	 * isSecondary compare this string to "master" and "slave", so "standalone" makes both return
	 * false.
	 */
	private String workingMode = "standalone";
	private String managerIP;
	private String managerIPHidden;
	/**
	 * Kept by the no-arg constructor and by the four-argument name/mode/status/description
	 * constructor; every other constructor assigns its managerPort argument over it.
	 */
	private String managerPort = "6671";
	private String internalIP;
	/**
	 * Only reached through setInternalIPList, getInternalIps and toString; getInternalIPList
	 * builds its map from allInterfaces instead.
	 */
	private List<String> internalIPList;
	private String managerStatus;
	/**
	 * Raw code that getFailConnectReason turns into a localized message; the getter returns the
	 * code itself.
	 */
	private String unconnectionedReason;
	private String primaryId;
	private String license;
	private String version;
	/**
	 * Raw code that getClusterStatusDes turns into a localized message; getClusterStatus returns
	 * it unchanged.
	 */
	private String clusterStatus;
	private String pemManageIP;
	private boolean isLicenseSetSucc=true; //result of setting the license

	private String platformInfo;
	private String platformDisplay;
	
	private String deployPlatformInfo; //deploy platform, null means on premise
	private String deployMode; //deploy mode in Azure, e.g. partial
	private boolean azure; //whether it is deployed in azure platform , true is azure ,false is on_premise
	private boolean partial; //whether it has been deployed in azure with partial mode
	/**
	 * These three hold other DeviceDTO instances, so toString prints them through their own
	 * toString and nests their full contents.
	 */
	private DeviceDTO master;
	/**
	 * getInternalIPList reads only the keys "c", "E1" and "E2" from this map; other keys are
	 * ignored.
	 */
	private Map<String, String> allInterfaces; //interface name & its IP address
	private List<DeviceDTO> failSaveDeviceList;
	private List<DeviceDTO> secondaryDeviceList;
	private String c_port_ip; // C port ip
	private String e1PortIP; // E1 port ip, if have
	private String e2PortIP; // E2 port ip, if have
	private String shareKey;
	private String integrity= "0";
	private int secondaryDevicesSize=0;
	
	private boolean blockWhenLicenseExpire=false;
	
	//transfer parameter
	private String hostname;
	private String pemManagePort;
	private String internalStatus;
	private String description;
	/**
	 * Overwritten on every isPrimary call, so a value from setPrimary or the 16-argument
	 * constructor lasts only until then. setValueToDto and toString read this field directly and
	 * do not recompute it.
	 */
	private boolean primary;
	/**
	 * Written only by setSecondary and printed by toString; isSecondary does not read it.
	 */
	private boolean secondary;

	/**
	 * Leaves managerStatus, internalIP, license, version and the status fields null; managerPort
	 * and workingMode take the given arguments even if they are null.
	 */
	public DeviceDTO(int id, boolean active, String deviceId,
			String updateTime, String name, String workingMode,
			String managerIP, String managerPort, String primaryId,
			String description) {
		super();
		this.id = id;
		this.active = active;
		this.deviceId = deviceId;
		this.updateTime = updateTime;
		this.name = name;
		this.workingMode = workingMode;
		this.managerIP = managerIP;
		this.managerPort = managerPort;
		this.primaryId = primaryId;
		this.description = description;
	}
	public String getPemManageIP() {
		return pemManageIP;
	}
	public void setPemManageIP(String pemManageIP) {
		this.pemManageIP = pemManageIP;
	}
	public String getPemManagePort() {
		return pemManagePort;
	}
	public void setPemManagePort(String pemManagePort) {
		this.pemManagePort = pemManagePort;
	}
	public DeviceDTO(){}
	/**
	 * Differs from the eight-argument constructor by taking managerStatus, unconnectionedReason
	 * and description instead of internalIP and internalStatus; the argument counts keep the
	 * overloads apart.
	 */
	public DeviceDTO(String deviceId,String name,String workingMode,String managerIP,String managerPort,String managerStatus,String unconnectionedReason,String primaryId,String description){
		this.deviceId = deviceId;
		this.name = name;
		this.workingMode = workingMode;
		this.managerIP = managerIP;
		this.managerPort = managerPort;
		this.managerStatus = managerStatus;
		this.unconnectionedReason=unconnectionedReason;
		this.primaryId=primaryId;
		this.description = description;
	}
	/**
	 * Sets internalIP and internalStatus but leaves managerStatus, unconnectionedReason and
	 * description null.
	 */
	public DeviceDTO(String deviceId,String name,String workingMode,String managerIP,String managerPort,String internalIP,String primaryId,String internalStatus){
		this.deviceId = deviceId;
		this.name = name;
		this.workingMode = workingMode;
		this.managerIP = managerIP;
		this.managerPort = managerPort;
		this.internalIP = internalIP;
		this.primaryId = primaryId;
		this.internalStatus = internalStatus;
	}
	/**
	 * Sets no address fields, so managerIP stays null and managerPort keeps its default.
	 */
	public DeviceDTO(String name,String workingMode,String managerStatus,String description){
		this.name = name;
		this.workingMode = workingMode;
		this.managerStatus = managerStatus;
		this.description = description;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWorkingMode() {
		return workingMode;
	}
	public void setWorkingMode(String workingMode) {
		this.workingMode = workingMode;
	}
	public String getManagerIP() {
		return managerIP;
	}
	public void setManagerIP(String managerIP) {
		this.managerIP = managerIP;
	}
	public String getManagerPort() {
		return managerPort;
	}
	public void setManagerPort(String managerPort) {
		this.managerPort = managerPort;
	}
	public String getInternalIP() {
		return internalIP;
	}
	public void setInternalIP(String internalIP) {
		this.internalIP = internalIP;
	}

	public String getManagerStatus() {
		return managerStatus;
	}
	public void setManagerStatus(String managerStatus) {
		this.managerStatus = managerStatus;
	}
	public String getUnconnectionedReason() {
		return unconnectionedReason;
	}
	public void setUnconnectionedReason(String unconnectionedReason) {
		this.unconnectionedReason = unconnectionedReason;
	}
	public String getInternalStatus() {
		return internalStatus;
	}
	public void setInternalStatus(String internalStatus) {
		this.internalStatus = internalStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The comparison is case-sensitive. For example, "master" returns true and sets primary, while
	 * null or "standalone" returns false and clears it.
	 */
	public boolean isPrimary() {
		String mode = getWorkingMode();
		if(mode!=null && mode.equals("master"))
			primary = true;
		else
			primary = false;
		return primary;
	}
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	/**
	 * The literal is the receiver of equals, so a null workingMode gives false and no exception.
	 */
	public boolean isSecondary() {
		if("slave".equals(this.workingMode))
			return true;
		return false;
	}
	public void setSecondary(boolean secondary) {
		this.secondary = secondary;
	}

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}
	public String getPrimaryId() {
		return primaryId;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getLicense() {
		return license;
	}
	/**
	 * Null, empty or whitespace-only input is logged and ignored, so the old version stays. For
	 * example, with "1.0" stored, setVersion(" ") keeps "1.0". Because setValueToDto goes through
	 * this setter, a blank source version leaves the target's version unchanged.
	 */
	public void setVersion(String version) {
		DeviceDTO.logger.info("it will set appliance version:" + version);
		if ((version != null) && (version.trim().length() > 0))
			this.version = version;
		else
			DeviceDTO.logger.info("appliance version is null and current appliance version:"
							+ this.version);
	}
	public String getVersion() {
		return version;
	}
	public void setClusterStatus(String clusterStatus) {
		this.clusterStatus = clusterStatus;
	}
	public String getClusterStatus() {
		return clusterStatus;
	}
	/**
	 * Matching is exact and case-sensitive. Null and any code not listed below are returned
	 * unchanged. "not_accepted" and "not_synchronized" map to the same message key.
	 */
	public String getClusterStatusDes() {
		String status = this.clusterStatus;
		if(status!=null) {
	    	if (status.equals("connection_lost")){
	    		status = Localizer.getMessage("error_cluster_syn_status_lost");
	    	}else if (status.equals("not_accepted")){
	    		status = Localizer.getMessage("error_cluster_syn_status_not_syn");
	    	}else if (status.equals("not_synchronized")){
	    		status = Localizer.getMessage("error_cluster_syn_status_not_syn");
	    	}else if (status.equals("not_synchronized_version_higher")){
	    		status = Localizer.getMessage("error_cluster_syn_status_version_higher");
	    	}else if (status.equals("not_synchronized_version_lowe")){
	    		status = Localizer.getMessage("error_cluster_syn_status_version_lower");
	    	}else if (status.equals("synchronized")){
	    		status = Localizer.getMessage("error_cluster_syn_status_synchronized");
	    	}else if (status.equals("not_synchronized_platform_not_match")){
	    		status = Localizer.getMessage("error_cluster_syn_status_platform_not_match");
	    	}
		}
    	return status;
    }
	
	/**
	 * Null stays null. Any non-null code not matched below falls through to the generic reach
	 * message, so unknown codes never reach the caller raw.
	 */
	public String getFailConnectReason() {
		String reason = this.getUnconnectionedReason();
    	if(reason!=null) {
    		if(reason.equals("SLAVE")) {
    			reason  = Localizer.getMessage("error_device_connect_slave_desc");
    		}else if(reason.equals("AUTH")) {
    			reason  = Localizer.getMessage("error_device_connect_license_mismatch");
    		}else if(reason.equals("TIMEOUT")) {
    			reason = Localizer.getMessage("error_device_connect_connection_timeout");
    		}else if(reason.equals("SET_SUBSCRIPTION_FAIL")) {
    			reason  = Localizer.getMessage("error_device_connect_set_subscription");
    		}else if(reason.equals("SET_DATABASE_FAIL")) {
    			reason = Localizer.getMessage("error_device_connect_set_database");
    		}else if(reason.equals("ip_exist")) {
    			reason = Localizer.getMessage("error_device_address_exist");
    		}else if(reason.equals("hostname_Is_null")) {
    			reason = Localizer.getMessage("error_device_host_name_null");
    		}else if(reason.equals("hostname_exist")) {
    			reason = Localizer.getMessage("error_device_name_exist");
    		}else if(reason.equals("different_deviceId")) {
    			reason = Localizer.getMessage("error_device_connect_deviceId_different");
    		}else if(reason.equals("VERSION_CONTROL")) {
    			// If reading the version throws, the stack trace is printed and the empty string
    			// is passed in its place, so the message is still built.
    			String esgVesion = "";
    			try {
    				esgVesion = PropertiesFactory.getVersionFromEIP();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			String deviceVersion = getVersion();
    			// Keys "0" and "1" are the positional parameters of the version-control message.
    			// The device version may be null if it was never set.
    			Map<String,Object> paras = new HashMap<String,Object>();
    			paras.put("0", esgVesion);
    			paras.put("1", deviceVersion);
				reason = Localizer.getMessage("error_device_connect_version_control_fail", paras);
    		}else {
    			reason  = Localizer.getMessage("error_device_connect_reach_desc");
    		}   			
    	}
    	return reason;
    }
	

	/**
	 * Builds a new instance through the 16-argument constructor, then copies id, updateTime,
	 * active, uid and hostname by setter. The copy shares the same allInterfaces map object rather
	 * than a new map. Fields not passed here, such as master, selected, connected and the deploy
	 * and platform fields, keep their defaults in the copy.
	 */
	public DeviceDTO copySelef() {
			
			// The argument order follows the 16-argument constructor exactly. isPrimary() supplies
			// the primary flag, so the copy's flag reflects workingMode rather than the stored
			// field.
			DeviceDTO dto = new DeviceDTO(getDeviceId(),getName(),getWorkingMode(),getManagerIP(),
					getManagerPort(),getInternalIP(),getManagerStatus(),getUnconnectionedReason(),
					getPrimaryId(),getLicense(),getVersion(),getClusterStatus(),
					getInternalStatus(),getDescription(),isPrimary(),isBlockWhenLicenseExpire());
			dto.setId(this.getId());
			dto.setUpdateTime(updateTime);
			dto.setActive(active);
			dto.setUid(uid);
			dto.setHostname(hostname);
			dto.setAllInterfaces(this.getAllInterfaces());
			// Secondaries are deep-copied by calling copySelef on each one, which recurses down
			// their own lists. A null or empty list leaves the copy's list null, not empty.
			if (this.secondaryDeviceList!=null && this.secondaryDeviceList.size()>0) {
				List<DeviceDTO> slaves = new ArrayList<DeviceDTO>();
				for (DeviceDTO slave : this.secondaryDeviceList){
					slaves.add(slave.copySelef());
				}
				dto.setSecondaryDeviceList(slaves);
			}
			return dto;
		}
	
	/**
	 * Assigns version directly, bypassing the blank check in setVersion, so this is the one path
	 * that can store a null or blank version.
	 */
	public DeviceDTO(String deviceId,String name,String workingMode,String managerIP,String managerPort,String internalIP,
			String managerStatus,String unconnectionedReason,String primaryId,String license,String version,String clusterStatus,
			String internalStatus,String description,boolean primary,boolean blockWhenExpire){
		this.deviceId = deviceId;
		this.name = name;
		this.workingMode = workingMode;
		this.managerIP = managerIP;
		this.managerPort = managerPort;
		this.internalIP = internalIP;
		this.managerStatus = managerStatus;
		this.unconnectionedReason = unconnectionedReason;
		this.primaryId = primaryId;
		this.license = license;
		this.version = version;
		this.clusterStatus = clusterStatus;
		this.internalStatus = internalStatus;
		this.description = description;
		this.primary = primary;
		this.blockWhenLicenseExpire = blockWhenExpire;
	}

	/**
	 * Writes this instance's values into an existing dto instead of creating one. uid, active,
	 * hostname, the interface map and the device lists are not transferred. primary comes from the
	 * stored field, and version passes through setVersion, so a blank version here does not
	 * overwrite the target's.
	 */
	public void setValueToDto(DeviceDTO dto) {
		dto.setDeviceId(this.deviceId);
		dto.setClusterStatus(this.clusterStatus);
		dto.setDescription(this.description);
		dto.setInternalIP(this.internalIP);
		dto.setInternalStatus(this.internalStatus);
		dto.setLicense(this.license);
		dto.setManagerIP(this.managerIP);
		dto.setManagerPort(this.managerPort);
		dto.setName(this.name);
		dto.setPrimary(this.primary);
		dto.setPrimaryId(this.primaryId);
		dto.setUnconnectionedReason(this.unconnectionedReason);
		dto.setVersion(this.version);
		dto.setWorkingMode(this.workingMode);
		dto.setId(this.id);
		dto.setUpdateTime(this.updateTime);
		dto.setBlockWhenLicenseExpire(this.blockWhenLicenseExpire);
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isActive() {
		return active;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setSecondaryDeviceList(List<DeviceDTO> secondaryDeviceList) {
		this.secondaryDeviceList = secondaryDeviceList;
	}
	public List<DeviceDTO> getSecondaryDeviceList() {
		return secondaryDeviceList;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setInternalIPList(List<String> internalIPList) {
		this.internalIPList = internalIPList;
	}

	/**
	 * Returns a new map on each call, built from allInterfaces rather than internalIPList. Each
	 * entry maps a label to a bare address. For example, an E1 value "A/24" yields key "A(E1)"
	 * with value "A". A null allInterfaces yields an empty map.
	 */
	public Map<String, String> getInternalIPList() {
		Map<String,String> lMap = this.allInterfaces;
		// Insertion order fixes the display order as C, then E1, then E2.
		Map<String,String> communicationIPs=new LinkedHashMap<String,String>();//insert order to be saved
			
		if(null!=lMap) {
			String c_ip = lMap.get("c");
			String e1_ip = lMap.get("E1");
			String e2_ip = lMap.get("E2");
				
			// The C address is used as stored, with no prefix stripping and no loopback check.
			if(null!=c_ip && c_ip.trim().length()>0) {
				communicationIPs.put(c_ip+"(C)",c_ip);
			}
			if(null!=e1_ip && e1_ip.trim().length()>0) {
				// index > 0 means a value that begins with "/" is kept whole. Otherwise everything
				// from the first slash on, such as a prefix length, is dropped.
				int index = e1_ip.indexOf("/");
				if(index>0)
					e1_ip = e1_ip.substring(0,index);
				// The loopback address is skipped only after stripping. trim is used just for the
				// comparison, so the key and value keep any surrounding spaces.
				if(!e1_ip.trim().equals("127.0.0.1"))
					communicationIPs.put(e1_ip+"("+"E1"+")",e1_ip);
			}
			if(null!=e2_ip && e2_ip.trim().length()>0) {
				int index = e2_ip.indexOf("/");
				if(index>0)
					e2_ip = e2_ip.substring(0,index);
				if(!(e2_ip.trim().equals("127.0.0.1")))
					communicationIPs.put(e2_ip+"("+"E2"+")",e2_ip);
			}
		}
		return communicationIPs;
	}



	/**
	 * Returns the list given to setInternalIPList, which is unrelated to the map that
	 * getInternalIPList builds.
	 */
	public List<String> getInternalIps() {
		return this.internalIPList;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setFailSaveDeviceList(List<DeviceDTO> failSaveDeviceList) {
		this.failSaveDeviceList = failSaveDeviceList;
	}

	public List<DeviceDTO> getFailSaveDeviceList() {
		return failSaveDeviceList;
	}

	public void setSecondaryDevicesSize(int secondaryDevicesSize) {
		this.secondaryDevicesSize = secondaryDevicesSize;
	}

	public int getSecondaryDevicesSize() {
		return secondaryDevicesSize;
	}

	public void setMaster(DeviceDTO master) {
		this.master = master;
	}

	public DeviceDTO getMaster() {
		return master;
	}

	public void setC_port_ip(String c_port_ip) {
		this.c_port_ip = c_port_ip;
	}

	public String getC_port_ip() {
		return c_port_ip;
	}

	public String getE1PortIP() {
		return e1PortIP;
	}

	public void setE1PortIP(String e1PortIP) {
		this.e1PortIP = e1PortIP;
	}

	public String getE2PortIP() {
		return e2PortIP;
	}

	public void setE2PortIP(String e2PortIP) {
		this.e2PortIP = e2PortIP;
	}

	public void setShareKey(String shareKey) {
		this.shareKey = shareKey;
	}

	public String getShareKey() {
		return shareKey;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getHostname() {
		return hostname;
	}

	public void setLicenseSetSucc(boolean isLicenseSetSucc) {
		this.isLicenseSetSucc = isLicenseSetSucc;
	}

	public boolean isLicenseSetSucc() {
		return isLicenseSetSucc;
	}

	public void setPlatformInfo(String platformInfo) {
		this.platformInfo = platformInfo;
	}

	public String getPlatformInfo() {
		return this.platformInfo;
	}

	public String getManagerIPHidden() {
		return managerIPHidden;
	}

	public void setManagerIPHidden(String managerIPHidden) {
		this.managerIPHidden = managerIPHidden;
	}
	
	public Map<String, String> getAllInterfaces() {
		return allInterfaces;
	}

	public void setAllInterfaces(Map<String, String> allInterfaces) {
		this.allInterfaces = allInterfaces;
	}

	
	public String getIntegrity() {
		return integrity;
	}

	public void setIntegrity(String integrity) {
		this.integrity = integrity;
	}
	
	/**
     * Method will determinate that current appliance is running on the azure platform or on premise platform
     */
    public boolean isAzure() {
    	// "Azure" matches in any letter case. Any other non-null value and null both give false.
    	// Each call logs through AzureLogUtil and again at warn level, then stores the result in
    	// azure, replacing any value from setAzure.
    	String deployPlatform = this.getDeployPlatformInfo();
    	AzureLogUtil.log("current deployPlatform:" + deployPlatform + ", current device:" + this.getManagerIP(), logger);
    	
    	logger.warn("current deployPlatform:" + deployPlatform + ", current device:" + this.getManagerIP());
    	
    	if ((deployPlatform != null)) {
			if (deployPlatform.equalsIgnoreCase("Azure")) {
				AzureLogUtil.log("current deployPlatform is Azure, deployPlatform:" + deployPlatform + ", current device:" + this.getManagerIP(), logger);
				azure = true;
			} else{
				AzureLogUtil.log("current deployPlatform is onPremise, deployPlatform:" + deployPlatform + ", current device:" + this.getManagerIP(), logger);
				azure = false;
			}
		} else{
			AzureLogUtil.log("deployPlatform is null, it will be onPremise platform! current device:" + this.getManagerIP(), logger);
			azure = false;
		}
    	AzureLogUtil.log("platform isAzure:" + azure, logger);
        return azure;
    }
    
    /**
     * The value holds only until the next isAzure call, which recomputes it from
     * deployPlatformInfo.
     */
    public void setAzure(boolean azure) {
		this.azure = azure;
	}
    
    public String getDeployPlatformInfo() {
		return deployPlatformInfo;
	}
    
    public void setDeployPlatformInfo(String deployPlatformInfo) {
		this.deployPlatformInfo = deployPlatformInfo;
	}
    
    public String getDeployMode() {
		return deployMode;
	}
    
    public void setDeployMode(String deployMode) {
		this.deployMode = deployMode;
	}
    
    /**
     * Method will determinate that current appliance is deployed in azure "complete" or "partial" deploy mode
     */
    public boolean isPartial() { 
    	// The local variable shadows the field of the same name. "Partial" matches in any letter
    	// case, null gives false, and the result overwrites any value from setPartial.
    	String deployMode = this.getDeployMode();
    	if ((deployMode != null)) {
			if (deployMode.equalsIgnoreCase("Partial"))
				partial = true;
			else 
				partial = false;
		} else{
			partial = false;
		}
        return partial;
    }
    
    /**
     * Replaced by the next isPartial call, which recomputes it from deployMode.
     */
    public void setPartial(boolean partial) {
		this.partial = partial;
	}
    
    public boolean isBlockWhenLicenseExpire() {
		return blockWhenLicenseExpire;
	}
	public void setBlockWhenLicenseExpire(boolean blockWhenLicenseExpire) {
		this.blockWhenLicenseExpire = blockWhenLicenseExpire;
	}
	@Override
	public String toString() {
		// Reads fields directly, so primary, azure and partial appear as last stored, not
		// recomputed. master and both device lists are printed through their own toString, so
		// nested devices expand in full.
		return "DeviceDTO [id=" + id + ", uid=" + uid + ", active=" + active
				+ ", selected=" + selected + ", connected=" + connected
				+ ", deviceId=" + deviceId + ", updateTime=" + updateTime
				+ ", name=" + name + ", workingMode=" + workingMode
				+ ", managerIP=" + managerIP + ", managerIPHidden="
				+ managerIPHidden + ", managerPort=" + managerPort
				+ ", internalIP=" + internalIP + ", internalIPList="
				+ internalIPList + ", managerStatus=" + managerStatus
				+ ", unconnectionedReason=" + unconnectionedReason
				+ ", primaryId=" + primaryId + ", license=" + license
				+ ", version=" + version + ", clusterStatus=" + clusterStatus
				+ ", pemManageIP=" + pemManageIP + ", isLicenseSetSucc="
				+ isLicenseSetSucc + ", platformInfo=" + platformInfo
				+ ", deployPlatformInfo=" + deployPlatformInfo
				+ ", deployMode=" + deployMode + ", azure=" + azure
				+ ", partial=" + partial + ", master=" + master
				+ ", allInterfaces=" + allInterfaces + ", failSaveDeviceList="
				+ failSaveDeviceList + ", secondaryDeviceList="
				+ secondaryDeviceList + ", c_port_ip=" + c_port_ip
				+ ", e1PortIP=" + e1PortIP + ", e2PortIP=" + e2PortIP
				+ ", shareKey=" + shareKey + ", integrity=" + integrity
				+ ", secondaryDevicesSize=" + secondaryDevicesSize
				+ ", hostname=" + hostname + ", pemManagePort=" + pemManagePort
				+ ", internalStatus=" + internalStatus + ", description="
				+ description + ", primary=" + primary + ", secondary="
				+ secondary + ", blockWhenLicenseExpire="
				+ blockWhenLicenseExpire + "]";
	}
	public String getPlatformDisplay() {
		return platformDisplay;
	}
	public void setPlatformDisplay(String platformDisplay) {
		this.platformDisplay = platformDisplay;
	}

}
