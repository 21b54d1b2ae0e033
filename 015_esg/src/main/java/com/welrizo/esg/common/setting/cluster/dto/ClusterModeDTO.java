package com.welrizo.esg.common.setting.cluster.dto;

@SuppressWarnings("unused")
public class ClusterModeDTO {
	
	/**
	 * Every String field starts as "", so getters return null only if a setter was given null.
	 */
	private String	id = "";
	private String	workingMode = "";
	private String	ipAddress = "";
	private String	slaveStatus = "";
	private String	slaveDesc = "";
	private String	masterRegisterIP = "";
	private String	masterRegisterDesc = "";
	private String	masterStatus = "";
	private boolean newSlave = false;
	
	private boolean selected = false;
	private boolean masterRegistered = false;
	
	/**
	 * NOREGISTER is what the boolean constructor stores as masterStatus; callers comparing
	 * masterStatus see this exact string.
	 */
	private final String NOREGISTER = "not_accepted";
	private final String SYNC = "synchronized";
	private final String NOSYNC = "not_synchronized";
	private final String CONNLOST = "connection_lost";
	
	/**
	 * Slave row constructor: sets id, ipAddress, slaveStatus and slaveDesc, and marks the row as not new.
	 */
	public ClusterModeDTO (String id, String ipAddress, 
			String slaveStatus, String slaveDesc) {
		
		setId(id);
		setIpAddress(ipAddress);
		setSlaveStatus(slaveStatus);
		setSlaveDesc(slaveDesc);
		
		setNewSlave(false);
	}
	
	/**
	 * Sets ipAddress, slaveDesc and masterStatus; the master description is stored in slaveDesc, so
	 * readers must use getSlaveDesc for it.
	 */
	public ClusterModeDTO (String masterIP, String masterDesc, String masterStatus) {
		
		setIpAddress(masterIP);
		setSlaveDesc(masterDesc);
		setMasterStatus(masterStatus);
	}
	
	/**
	 * Registration state constructor: ipAddress and description stay "", and masterStatus is
	 * always NOREGISTER whatever the flag is.
	 */
	public ClusterModeDTO (boolean ifMasterRegistered) {
		
		setMasterRegistered(ifMasterRegistered);
		setMasterStatus(NOREGISTER);
	}
	
	/**
	 * The no-argument form is the only constructor that marks the row as a new slave; newSlave
	 * stays true until a setter changes it.
	 */
	public ClusterModeDTO () {
		
		setSelected(false); // default
		setNewSlave(true);
	}

	/**
	 * @return the masterRegistered
	 */
	public boolean isMasterRegistered() {
		return masterRegistered;
	}

	/**
	 * @param masterRegistered the masterRegistered to set
	 */
	public void setMasterRegistered(boolean masterRegistered) {
		this.masterRegistered = masterRegistered;
	}

	/**
	 * @return the newSlave
	 */
	public boolean isNewSlave() {
		return newSlave;
	}

	/**
	 * @param newSlave the newSlave to set
	 */
	public void setNewSlave(boolean newSlave) {
		this.newSlave = newSlave;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the workingMode
	 */
	public String getWorkingMode() {
		return workingMode;
	}

	/**
	 * @param workingMode the workingMode to set
	 */
	public void setWorkingMode(String workingMode) {
		this.workingMode = workingMode;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the slaveStatus
	 */
	public String getSlaveStatus() {
		return slaveStatus;
	}

	/**
	 * @param slaveStatus the slaveStatus to set
	 */
	public void setSlaveStatus(String slaveStatus) {
		this.slaveStatus = slaveStatus;
	}

	/**
	 * @return the slaveDesc
	 */
	public String getSlaveDesc() {
		return slaveDesc;
	}

	/**
	 * @param slaveDesc the slaveDesc to set
	 */
	public void setSlaveDesc(String slaveDesc) {
		this.slaveDesc = slaveDesc;
	}

	/**
	 * @return the masterRegisterIP
	 */
	public String getMasterRegisterIP() {
		return masterRegisterIP;
	}

	/**
	 * @param masterRegisterIP the masterRegisterIP to set
	 */
	public void setMasterRegisterIP(String masterRegisterIP) {
		this.masterRegisterIP = masterRegisterIP;
	}

	/**
	 * @return the masterRegisterDesc
	 */
	public String getMasterRegisterDesc() {
		return masterRegisterDesc;
	}

	/**
	 * @param masterRegisterDesc the masterRegisterDesc to set
	 */
	public void setMasterRegisterDesc(String masterRegisterDesc) {
		this.masterRegisterDesc = masterRegisterDesc;
	}

	/**
	 * @return the masterStatus
	 */
	public String getMasterStatus() {
		return masterStatus;
	}

	/**
	 * @param masterStatus the masterStatus to set
	 */
	public void setMasterStatus(String masterStatus) {
		this.masterStatus = masterStatus;
	}
}
