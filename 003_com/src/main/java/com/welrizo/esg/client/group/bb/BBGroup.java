/*
 * Backs the group list page and the page that edits a device's communication IP. getGroups loads
 * rows through GroupPL and reorders them so rows sharing a group name sit together, with the first
 * row of each run marked to span the others. deleteGroups sends the names of checked rows for
 * deletion and clears the cache so the next read reloads. goToEditPemIP stores the request's
 * device and address parameters, which getPemIPs and savePemIP then use. Failures reported in
 * GroupPL's UserContext are copied to the page by readMessage.
 */
package com.welrizo.esg.client.group.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.group.pdm.GroupPDM;
import com.welrizo.esg.client.group.presentation.GroupPL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.group.dto.GroupDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ViewMappings( {
@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/pem/group/listGroups.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/pem/group/editPemIP.jsp", name = "CLEANABLE_VIEW_SELF"),
})
public class BBGroup extends BaseItemCrudBB<GroupDTO>{

	private GroupPL						groupPL;

	// Rows shown in the list; device rows and group rows share it and are told apart by isDevice
	// on the wrapped DTO.
	private List<GroupPDM>				groups;
	
	private String	deviceID;
	private List<String> pemIPs;
	private String communicationIP;
	
	// configD address of the device being edited, taken from the request and swapped in briefly by
	// getPemIPs.
	private  String configDIP;
	private  String configDPort;

	public List<GroupPDM> getGroups() {
		// Reloads when the list is null or when the request's pageId is pemDeploymentPage in any
		// letter case; a null result from GroupPL leaves the previous list in place.
		if (groups == null||"pemDeploymentPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
			List<GroupDTO> groupList=groupPL.getGroupList();
			if(groupList!=null){
				groups=new ArrayList<GroupPDM>();
				for(GroupDTO dto:groupList){
					groups.add(new GroupPDM(dto));
				}
			}
			
		}
		
		if(groups!=null&&groups.size()>0){
			// Non-device rows are grouped by name. Example: [G1a, D, G2, G1b] becomes D, then the
			// G1 run (G1a, G1b, first row rows=2 with rowSpan) and the G2 run (rows=1); device
			// rows keep their order at the front, and the order of the runs follows HashMap
			// iteration, so it is not fixed.
			Map<String,List<GroupPDM>> groupMap=new HashMap<String,List<GroupPDM>>();
			for(GroupPDM pdm:groups){
				if(!pdm.getDm().isDevice()){
					String key=pdm.getDm().getName();
					List<GroupPDM> value=groupMap.get(key);
					if(value==null){
						value=new ArrayList<GroupPDM>();
						value.add(pdm);
					}else{
						
						value.add(pdm);
					}
					groupMap.put(key, value);
				}
			}
			//remove the groups for row span
			if(groupMap!=null&&groupMap.size()>0){
				Set<String> set=groupMap.keySet();
				Iterator<String> it=set.iterator();
				while(it.hasNext()){
					List<GroupPDM> pdmList=groupMap.get(it.next());
					// Every row of a run is taken out before the run is appended again, so the
					// regrouping, which runs on every call, does not duplicate rows.
					groups.removeAll(pdmList);
				}
			}
			//add the groups for row span
			if(groupMap!=null&&groupMap.size()>0){
				Set<String> set=groupMap.keySet();
				Iterator<String> it=set.iterator();
				while(it.hasNext()){
					List<GroupPDM> pdmList=groupMap.get(it.next());
					pdmList.get(0).getDm().setRows(pdmList.size());
					pdmList.get(0).getDm().setRowSpan(true);
					
					groups.addAll(pdmList);
				}
			}
			
			
		}
		return groups;
	}

	public void setGroups(List<GroupPDM> groups) {
		this.groups = groups;
	}

	/**
	 * Read the messages from UserContext
	 */
	private void readMessage() {
		UserContext userContext = groupPL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);
	}

	@Override
	public UserContext getUserContext() {
		return getGroupPL().getUserContext();
	}

	public void refreshList() {
		
	}

	@Override
	public void clean() {
		currentItem = null;
	}

	public void setGroupPL(GroupPL groupPL) {
		this.groupPL = groupPL;
	}

	public GroupPL getGroupPL() {
		return groupPL;
	}

	@Override
	public void deleteItem(GroupDTO item) {

	}

	@Override
	public GroupDTO findItemById(Long id) {

		return null;
	}

	@Override
	public GroupDTO getNewItem() {
		return null;
	}

	@Override
	public GroupDTO saveItem(GroupDTO item) {
	
		return null;
	}

	@Override
	public boolean validateItem(GroupDTO currentItem) {
	
		return false;
	}
	
	// Counts group rows only, skipping device rows, in the list as last loaded; it returns 0 until
	// groups is loaded.
	public int getSize(){
		if(groups!=null){
			int i=0;
			for(GroupPDM dto:groups){
				if(!dto.getDm().isDevice()){
					i++;
				}
			}
			return i;
		}
		return 0;
	}
	
	public void setSize(int  size){
		
	}
	public void deleteGroups(){
		if(groups!=null){
			// A set, so a group whose rows are checked several times is sent once.
			Set names=new HashSet();
			for(GroupPDM server:groups){
				if(server.getIsSelected()){
					names.add(server.getDm().getName());
				}
				
			}
			if(names.size()>0){
				groupPL.deleteGroups(new ArrayList<String>(names));
				if (!groupPL.getUserContext().isSuccess()) {
					readMessage();
				}
			}
			// Cleared whether or not anything was deleted, forcing getGroups to reload.
			groups=null;
		}
	}
	public String goToEditPemIP(){
		 // Copies the request parameters into bean state for the edit page; setComPemIP does the
		 // same.
		 configDIP=FacesUtils.getParameter("configDIP");
		 configDPort=FacesUtils.getParameter("configDPort");
		deviceID=FacesUtils.getParameter("deviceID");
		communicationIP=FacesUtils.getParameter("pemIP");
		return "success";
	}
	public String setComPemIP(){
		 configDIP=FacesUtils.getParameter("configDIP");
		 configDPort=FacesUtils.getParameter("configDPort");
		deviceID=FacesUtils.getParameter("deviceID");
		communicationIP=FacesUtils.getParameter("pemIP");
		return "success";
	}

	public void setPemIPs(List<String> pemIPs) {
		this.pemIPs = pemIPs;
	}

	public List<String> getPemIPs() {
		// Points the current address at the stored configD IP and port for the GroupPL call, then
		// writes the previous values back onto the same Address object.
		Address address=CurrentEsgFactory
		.getCurrentESGAddress();
		String ip=address.getConfigDIp();
		String port=address.getConfigDPort();
		address.setConfigDIp(this.configDIP);
		address.setConfigDPort(this.configDPort);
		CurrentEsgFactory.setCurrentESGAddress(address);
		pemIPs=groupPL.getPemIPs();
		address.setConfigDIp(ip);
		address.setConfigDPort(port);
		return pemIPs;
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


	public String getCommunicationIP() {
		// A null value is replaced by an empty string, so the page always gets a non-null value.
		if(communicationIP==null){
			communicationIP="";
		}
		return communicationIP;
	}

	public void setCommunicationIP(String communicationIP) {
		this.communicationIP = communicationIP;
	}
	public String savePemIP(){
		// Saves only when both the device id and the IP are set, yet the list is cleared either
		// way so the next read reloads.
		if(deviceID!=null&&communicationIP!=null){
			groupPL.updatePemIP(deviceID,communicationIP);
		}
		setGroups(null);
		if (!groupPL.getUserContext().isSuccess()) {
			readMessage();
		}
		if(BreadCrumbsUtils.doesBackPageExist()){
			return "*1*";
		}else{
			return "success";
		}
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceID() {
		return deviceID;
	}
	// Counts checked rows of any kind, device rows included, unlike getSize.
	public int getRowsChecked() {
		int rows = 0;
		if (groups != null) {
			for (GroupPDM f : groups) {
				if (f.isSelected()) {
					rows++;
				}
			}
		}
		return rows;
	}

	public void setRowsChecked(int rows) {
	}
}
