/*
 * Plain data holder extending BaseCloneableDTO that carries four strings for one device: its name,
 * work mode, IP and DLP status. Each is read and written through a matching getter and setter,
 * with no validation.
 */
package com.welrizo.esg.common.dlp.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class DeviceDLPDTO extends BaseCloneableDTO {

	private String deviceName;
	private String workMode;
	private String IP;
	private String dlpStatus;
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getWorkMode() {
		return workMode;
	}
	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public String getDlpStatus() {
		return dlpStatus;
	}
	public void setDlpStatus(String dlpStatus) {
		this.dlpStatus = dlpStatus;
	}
	
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

}
