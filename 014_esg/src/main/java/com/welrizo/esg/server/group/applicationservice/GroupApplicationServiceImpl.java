/*
 * Implements the group service by forwarding every call, with its arguments unchanged, to one
 * GroupDAO and returning what it returns. The DAO arrives through setter injection, and when this
 * object is used through a Spring proxy the transaction rules declared on the interface wrap each
 * forwarded call.
 */
package com.welrizo.esg.server.group.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.group.dao.GroupDAO;

import java.util.LinkedHashMap;
import java.util.List;

public class GroupApplicationServiceImpl implements GroupApplicationService{

	/**
	 * Stays null until setGroupDAO is called, and every service method dereferences it, so any
	 * call made before injection fails with a NullPointerException.
	 */
	private GroupDAO groupDAO;
	
	public GroupDAO getGroupDAO() {
		return groupDAO;
	}

	public void setGroupDAO(GroupDAO groupDAO) {
		this.groupDAO = groupDAO;
	}

	public List<GroupDTO> getGroupList(UserContext uc) {
		return groupDAO.getGroupList(uc);
	}
	

	public List<DeviceDTO> getAvailableDeviceList(UserContext uc) {
		return groupDAO.getAvailableDeviceList(uc);
	}

	public void addGroup(List<GroupDTO> group, UserContext uc) {
		groupDAO.addGroup(group,uc);
	}
	
	public void updateGroup(List<GroupDTO> group, UserContext uc){
		groupDAO.updateGroup(group,uc);
	}
	public List<DeviceDTO> getDevicesByGroupName(String groupName,UserContext uc){
		return groupDAO.getDevicesByGroupName(groupName,uc);
	}
	public void deleteGroups(List groups,UserContext uc){
		groupDAO.deleteGroups(groups,uc);
	}

	public List<String> getPemIPs(UserContext uc) {
		return groupDAO.getPemIPs(uc);
	}

	public void updatePemIP(String deviceID,String ip, UserContext uc) {
		groupDAO.updatePemIP(deviceID,ip,uc);
	}
	public List<DeviceDTO> getAllDevice(boolean needStatus, UserContext userContext){
		return groupDAO.getAllDevice(needStatus, userContext);	
	}
	
	public LinkedHashMap<String,String> getAllInterfaces(UserContext uc){
		return groupDAO.getAllInterfaces(uc);
	}
	
}
