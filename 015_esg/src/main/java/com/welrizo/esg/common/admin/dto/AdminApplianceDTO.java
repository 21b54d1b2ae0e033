package com.welrizo.esg.common.admin.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Class of admin appliance relationship
 * 
 */
public class AdminApplianceDTO
{
	private String deviceId;
	private String hostName;
	/**
	 * Starts as an empty list, so getAdminQueues is non-null until setAdminQueues passes null. The
	 * getter returns this same list, so callers' changes affect it.
	 */
	private List<AdminQueueDTO> adminQueues = new ArrayList<AdminQueueDTO>();
	
	/**
	 * @return the hostName
	 */
	public String getHostName()
	{
		return hostName;
	}

	/**
	 * @param hostName the hostName to set
	 */
	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	/**
	 * @return the adminQueues
	 */
	public List<AdminQueueDTO> getAdminQueues()
	{
		return adminQueues;
	}

	/**
	 * @param adminQueues the adminQueues to set
	 */
	public void setAdminQueues(List<AdminQueueDTO> adminQueues)
	{
		this.adminQueues = adminQueues;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
