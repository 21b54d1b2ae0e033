/*
 * Declares the group operations: listing groups and devices, adding, updating and deleting groups,
 * reading and changing per-device PEM IPs, and listing interfaces. Every method takes a
 * UserContext as its last argument.
 */
package com.welrizo.esg.server.group.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this read-only transaction to every method declared below, except addGroup,
 * updateGroup, deleteGroups and updatePemIP, which carry their own read-write transaction
 * annotation.
 */
@Transactional(readOnly = true)
public interface GroupApplicationService {

	public List<GroupDTO> getGroupList(UserContext uc);
	
	public List<DeviceDTO> getAvailableDeviceList(UserContext uc);
		
	@Transactional
	public void addGroup(List<GroupDTO> group, UserContext uc);

	@Transactional
	public void updateGroup(List<GroupDTO> group, UserContext uc);
	
	public List<DeviceDTO> getDevicesByGroupName(String groupName,UserContext uc);
	
	/**
	 * The list is raw, so its element type is not checked here; callers and the data-access
	 * implementation must agree on what each entry holds.
	 */
	@Transactional
	public void deleteGroups(List groups,UserContext uc);
	
	public List<String> getPemIPs(UserContext uc);
	
	@Transactional
	public void updatePemIP(String deviceID,String ip,UserContext uc);
	
	public List<DeviceDTO> getAllDevice(boolean needStatus, UserContext userContext);
	
	public LinkedHashMap<String,String> getAllInterfaces(UserContext uc);
	
}
