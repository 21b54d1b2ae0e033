/*
 * Forwards device group operations from the client layer to GroupFacade. Each method adds the user
 * context from BasePL's getUserContext and returns the facade's result unchanged, so lookup, add,
 * update, delete, PEM IP and interface calls all share one path. The facade is held in a field
 * that must be set through setGroupFacade before any other method runs.
 */
package com.welrizo.esg.client.group.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.group.facade.GroupFacade;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.LinkedHashMap;
import java.util.List;

public class GroupPL extends BasePL
{
	/**
	 * Set by setGroupFacade; every operation below calls it without a null check.
	 */
	private GroupFacade groupFacade;
	
	public GroupFacade getGroupFacade()
	{
		return this.groupFacade;
	}
	
	public void setGroupFacade(GroupFacade groupFacade)
	{
		this.groupFacade = groupFacade;
	}
	
	/**
	 * Passes the whole list to the facade in one call, together with the current user context.
	 */
	public void addGroup(List<GroupDTO> deviceGroupList)
	{
		groupFacade.addGroup(deviceGroupList, getUserContext());
	}
	
	public void updateGroup(List<GroupDTO> deviceGroupList)
	{
		groupFacade.updateGroup(deviceGroupList, getUserContext());
	}
	
	public List<GroupDTO> getGroupList()
	{
		return groupFacade.getGroupList(getUserContext());
	}
	
	public List<DeviceDTO> getAvailableDeviceList()
	{
		return groupFacade.getAvailableDeviceList(getUserContext());
	}
	
	public List<DeviceDTO> getDevicesByGroupName(String groupName)
	{
		return groupFacade.getDevicesByGroupName(groupName, getUserContext());
	}
	
	public void deleteGroups(List groupNames)
	{
		groupFacade.deleteGroups(groupNames, getUserContext());
	}
	
	public List<String> getPemIPs()
	{
		return groupFacade.getPemIPs(getUserContext());
	}
	
	public void updatePemIP(String deviceID, String ip)
	{
		groupFacade.updatePemIP(deviceID, ip, getUserContext());
	}

	public List<DeviceDTO> getAllDevice(boolean needStatus, UserContext uc)
	{
		return groupFacade.getAllDevice(needStatus, getUserContext());
	}
	
	public LinkedHashMap<String,String> getAllInterfaces()
	{
		return groupFacade.getAllInterfaces(getUserContext());
	}
}
