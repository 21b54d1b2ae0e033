/*
 * Defines the data-access contract behind the group service, with the same ten operations and
 * argument order, so the service can delegate each call one to one.
 */
package com.welrizo.esg.server.group.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.LinkedHashMap;
import java.util.List;

public interface GroupDAO {

	public List<GroupDTO> getGroupList(UserContext uc);
	
	public List<DeviceDTO> getAvailableDeviceList(UserContext uc);
	
	public void addGroup(List<GroupDTO> group, UserContext uc);
	
	public void updateGroup(List<GroupDTO> group, UserContext uc);
	
	public List<DeviceDTO> getDevicesByGroupName(String groupName,UserContext uc);
	
	/**
	 * Takes a raw List, matching the service method that passes its argument straight through.
	 */
	public void deleteGroups(List groups,UserContext uc);
	
	public List<String> getPemIPs(UserContext uc);
	
	public void updatePemIP(String deviceID,String ip,UserContext uc);
	
	public List<DeviceDTO> getAllDevice(boolean needStatus,UserContext userContext);

	public LinkedHashMap<String,String> getAllInterfaces(UserContext uc);
}
