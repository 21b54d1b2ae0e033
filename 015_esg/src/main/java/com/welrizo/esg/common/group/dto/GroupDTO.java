/*
 * Plain bean describing one group or device entry: id and name, device identity and its pemIP
 * value, a config address and port, a selection flag and two layout values, rowSpan and rows.
 * Nothing here validates or links the fields; callers fill them through the constructors or
 * setters.
 */
package com.welrizo.esg.common.group.dto;

public class GroupDTO {
	private int id;
	private String name;
	private String deviceID;
	private String deviceName;
	private String pemIP;
	private boolean device;
	
	private String configDIP;
	private String configDPort;
	
	private boolean rowSpan = false;
	
	private int rows;
	
	
	
	
	public boolean isRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(boolean rowSpan) {
		this.rowSpan = rowSpan;
	}
	
	
	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
	
	
	
	
	public String getConfigDIP() {
		return configDIP;
	}
	public void setConfigDIP(String configDIP) {
		this.configDIP = configDIP;
	}
	public String getConfigDPort() {
		return configDPort;
	}
	public void setConfigDPort(String configDPort) {
		this.configDPort = configDPort;
	}
	/**
	 * Boxed Boolean starting at false; setIsSelected accepts null, so getIsSelected can return
	 * null and unboxing that result would throw.
	 */
	private Boolean isSelected = false;
	public int getId() {
		return id;
	}
	
	
	
	public GroupDTO(){
		
	}
	
	/**
	 * Sets only id, name, deviceID and the device flag; deviceName, pemIP and the config fields
	 * stay null.
	 */
	public GroupDTO(int id, String name, String deviceID, boolean device){
		this.id = id;
		this.name = name;
		this.deviceID = deviceID;
		this.device = device;
		
	}
	
	/**
	 * Leaves id at 0 and device false, since neither is assigned here.
	 */
	public GroupDTO(String name, String deviceID){
		this.name = name;
		this.deviceID = deviceID;
		
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public void setDevice(boolean device){
		this.device = device;
	}
	public boolean isDevice() {
		return device;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public String getDeviceName() {
		return this.deviceName;
	}
	
	public void setPemIP(String pemIP) {
		this.pemIP = pemIP;
	}
	
	public String getPemIP() {
		return this.pemIP;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}
	
	
	
	
}
