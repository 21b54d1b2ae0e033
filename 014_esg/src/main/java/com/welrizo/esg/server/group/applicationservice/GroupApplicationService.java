package com.welrizo.esg.server.group.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this read-only transaction to every method declared below, including addGroup,
 * updateGroup, deleteGroups and updatePemIP, unless an implementation method carries its own
 * annotation.
 */
@Transactional(readOnly = true)
public interface GroupApplicationService {

	public List<GroupDTO> getGroupList(UserContext uc);
	
	public List<DeviceDTO> getAvailableDeviceList(UserContext uc);
		
	public void addGroup(List<GroupDTO> group, UserContext uc);

	public void updateGroup(List<GroupDTO> group, UserContext uc);
	
	public List<DeviceDTO> getDevicesByGroupName(String groupName,UserContext uc);
	
	/**
	 * The list is raw, so the compiler checks nothing about what its elements are.
	 */
	public void deleteGroups(List groups,UserContext uc);
	
	public List<String> getPemIPs(UserContext uc);
	
	public void updatePemIP(String deviceID,String ip,UserContext uc);
	
	public List<DeviceDTO> getAllDevice(boolean needStatus, UserContext userContext);
	
	/**
	 * Iteration follows insertion order.
	 */
	public LinkedHashMap<String,String> getAllInterfaces(UserContext uc);
	
}
