/*
 * Declares the operations for reading and changing device groups and the related device, IP and
 * interface data, each taking a UserContext with its arguments; getAllInterfaces returns a
 * LinkedHashMap, so callers get entries back in insertion order.
 */
package com.welrizo.esg.common.group.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Facade for Group.
 * 
 *
 */
@Facade
public interface GroupFacade {
	
	List<GroupDTO> getGroupList(UserContext userContext);
	
	List<DeviceDTO> getAvailableDeviceList(UserContext userContext);

	void addGroup(List<GroupDTO> dtoList, UserContext userContext);

	void updateGroup(List<GroupDTO> dtoList, UserContext userContext);

	List<DeviceDTO> getDevicesByGroupName(String name, UserContext userContext);

	void deleteGroups(List groupDTOList, UserContext userContext);

	List<String> getPemIPs(UserContext userContext);

	void updatePemIP(String oldIP, String newIP, UserContext userContext);

	List<DeviceDTO> getAllDevice(boolean filterWithDashes, UserContext userContext);
	
	LinkedHashMap<String, String> getAllInterfaces(UserContext userContext);

}
