/*
 * Backs the add/edit group page, where devices move between an available list and a selected list
 * and the selected ones are saved as one group. getGroupDTO reads groupName and groupID from the
 * request, and on its first use with a name loads that group's devices into selectedDevices, while
 * getAvailableDevices loads the other devices through GroupPL. addConfig first calls checkGroup,
 * which probes each checked available device and leaves unreachable ones behind, and removeDevices
 * sends checked selected devices back. updateOrCreate then edits when the id is nonzero and adds
 * otherwise, sending one GroupDTO per device. All lists stay cached in the bean until clean clears
 * them.
 */
package com.welrizo.esg.client.group.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.group.pdm.DevicePDM;
import com.welrizo.esg.client.group.presentation.GroupPL;
import com.welrizo.esg.client.setting.cluster.presentation.ClusterModePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings( {
@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/pem/group/addGroup.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/deviceList/editDevice.jsp", name = "CLEANABLE_VIEW_SELF"),
})
public class BBAddGroup extends BaseItemCrudBB<GroupDTO> {

	// Presentation layer for group loads and saves, set through setGroupPL; it must be set before
	// any getter here runs.
	private GroupPL						groupPL;
	
	// Used only by checkGroup, to ask each device for its cluster tree while the session address
	// points at that device.
	private ClusterModePL						clusterModePL;
	

	private GroupDTO					groupDTO;

	// Devices of the group named in the request; a non-null value also stops getGroupDTO from
	// loading them into selectedDevices again.
	private List<DeviceDTO>				devices;

	private List<GroupDTO>				groups;

	// Devices outside the group; addConfig moves checked entries out to selectedDevices and
	// removeDevices moves them back.
	private List<DevicePDM>				availableDevices;

	private List<DevicePDM>				selectedDevices;

	public GroupDTO getGroupDTO() {
		// Created lazily, then updated from the request on every call, so each read of groupDTO
		// applies groupName and groupID again.
		if (groupDTO == null) {
			groupDTO = new GroupDTO();
		}
		String name = FacesUtils.getParameter("groupName");
		if (name != null && !name.trim().equals("")) {
			groupDTO.setName(name);
			// Loads once per bean lifetime, until clean nulls devices; without this guard every
			// getter call would append the same devices to selectedDevices again.
			if (devices == null) {
				devices = groupPL.getDevicesByGroupName(name);
				if (devices != null) {
					if (selectedDevices == null) {
						selectedDevices = new ArrayList<DevicePDM>();
					}
					for (DeviceDTO dto : devices) {
						selectedDevices.add(new DevicePDM(dto));
					}
				}
			}
		}
		String id = FacesUtils.getParameter("groupID");
		// A groupID that is not an integer makes Integer.valueOf throw NumberFormatException, and
		// a blank one leaves whatever id the DTO already had.
		if(id!=null && !id.trim().equals("")) {
			groupDTO.setId(Integer.valueOf(id));
		}
		return groupDTO;
	}

	public void setGroupDTO(GroupDTO groupDTO) {
		this.groupDTO = groupDTO;
	}

	public List<DevicePDM> getSelectedDevices() {
		return selectedDevices;
	}

	public void setSelectedDevices(List<DevicePDM> selectedDevices) {
		this.selectedDevices = selectedDevices;
	}

	public List<DevicePDM> getAvailableDevices() {
		// Fetches again every time the previous view was the device edit page, so changes made
		// there show up; otherwise the list fetched first is reused.
		if ("/pages/setting/deviceList/editDevice.jsp".equals(JavascriptUtils
				.getOldViewId(FacesContext.getCurrentInstance()
						.getExternalContext()))) {
			retrieveAvailableDevices();
		} else if (availableDevices == null) {
			retrieveAvailableDevices();
		}
		return availableDevices;
	}

	/**
	 * this method will retrieve the available devices 
	 */
	private void retrieveAvailableDevices() {
		// Always replaced with a new list, so a null or empty result from GroupPL yields an empty
		// list rather than null.
		availableDevices = new ArrayList<DevicePDM>();
		List<DeviceDTO> dtos = groupPL.getAvailableDeviceList();
		if (dtos != null && dtos.size() > 0) {
			for (DeviceDTO dto : dtos) {
				availableDevices.add(new DevicePDM(dto));
			}
		}
	}

	public void setAvailableDevices(List<DevicePDM> availableDevices) {
		this.availableDevices = availableDevices;
	}

	/**
	 * Moves the selected, reachable available devices to the selected devices.
	 * @return String Navigating String About the Page
	 */
	
	public String addConfig() {
		// Probed before anything moves, so devices that fail to answer stay in the available list;
		// checkGroup also stores internal IPs on the reachable ones.
		List unconnects = this.checkGroup();
		//check available devices is null
		if (availableDevices != null) {
			//check selected devices is null
			if (selectedDevices == null) {
				selectedDevices = new ArrayList<DevicePDM>();
			}
			List<DevicePDM> devices = new ArrayList<DevicePDM>();
			// Example: available holds A (checked, reachable), B (checked, unreachable) and C
			// (unchecked), and selected already holds a device named A; nothing is added, A is
			// still taken out of available, and B and C remain.
			for (DevicePDM server : availableDevices) {
				if (server.getIsSelected() && !unconnects.contains(server)) {
					boolean isExist = false;
					for (DevicePDM selectedServer : selectedDevices) {
						// Duplicates are detected by device name, not by object identity.
						if (server.getDm().getName().equals(
								selectedServer.getDm().getName())) {
							isExist = true;
						}
					}
					if (!isExist) {
						selectedDevices.add(new DevicePDM(server
								.getDm()));
					}
					devices.add(server);
				}
			}
			// Removed after the loop, because removing from availableDevices while iterating it
			// would throw ConcurrentModificationException.
			for (DevicePDM server : devices) {
				availableDevices.remove(server);
			}
		}
		return "success";
	}

	public List<GroupDTO> getGroups() {
		if (groups == null) {
			groups = groupPL.getGroupList();
		}
		return groups;
	}

	public void setGroups(List<GroupDTO> groups) {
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
		// Nulls every cached list and the DTO so the next view rebuilds them from GroupPL and the
		// request; nulling devices also re-enables the one-time load in getGroupDTO.
		devices = null;
		selectedDevices = null;
		availableDevices = null;
		groupDTO = null;
		groups = null;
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

	/**
	 * Navigates to the add group page.
	 * 
	 * @return Navigating String About Page
	 */
	public String goToAddGroupPage() {
		return "success";

	}

	/**
	 * Navigates to the edit group page.
	 * 
	 * @return Navigating String About Page
	 */
	public String goToEditGroupPage() {
		return "success";

	}
	@Override
	public String cancel(){
		// super.cancel runs first; the outcome is '*1*' when BreadCrumbsUtils reports a back page
		// and 'cancel' otherwise.
		super.cancel();
		if(BreadCrumbsUtils.doesBackPageExist()){
			return "*1*";
		}else{
			return "cancel";
		}
	}
	

	/**
	 * Saves the group, editing an existing one or adding a new one.
	 * 
	 * @return Navigating String About Page
	 */
	public String updateOrCreate() {
		// check that user has selected the devices to the group
		if (this.selectedDevices == null || this.selectedDevices.size() == 0) {
			// An empty selection is refused before any save is attempted.
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_ERROR,
					"error_validation_group_device_required", null, null);
			return "failure";
		}

		// if the groupDTO id!=0, then do the action:edit, else do add
		if (getGroupDTO().getId() != 0) {
			this.editGroup();
		} else {
			this.addGroup();
		}
		// a refusal (e.g. the name is taken) is shown on the form, which stays open
		if (groupPL.getUserContext().isFailed()) {
			readMessage();
			return "failure";
		}
		if(BreadCrumbsUtils.doesBackPageExist()){
			return "*1*";
		}else{
			return "success";
		}
	}

	private void addGroup() {
		// One DTO per selected device pairs the group name with that device's id, e.g. group g
		// with devices 7 and 9 becomes (g, 7) and (g, 9); the list is never empty here because
		// updateOrCreate rejects an empty selection.
		List<GroupDTO> dtos = new ArrayList<GroupDTO>();
		for (DevicePDM pdm : selectedDevices) {
			GroupDTO dto = new GroupDTO(groupDTO.getName(),
					pdm.getDm().getDeviceId());
			dtos.add(dto);
		}
		if (dtos.size() > 0) {
			groupPL.addGroup(dtos);
		}
	}
	
	private List checkGroup(){
		//selected devices that could not be reached
		List<DevicePDM> unConnect=new ArrayList();
		// The session's current address is saved first and restored at the end, because the loop
		// points it at each device in turn and later calls must reach the original one.
		Address address=CurrentEsgFactory
		.getCurrentESGAddress();
		String currentIp=address.getConfigDIp();
		String currentPort=address.getConfigDPort();
		String currentDeviceId=address.getDeviceId();
		if (availableDevices != null) {
			for (DevicePDM pdm : availableDevices) {
				if(!pdm.getIsSelected()){
					continue;
				}
				DeviceDTO dto = pdm.getDm();
				//change the ip and port in session
				CurrentEsgFactory
						.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(),dto.getDeviceId());
				// getClusterTree talks to the address just set, so a null reply marks this device
				// as unreachable.
				DeviceDTO returnD = clusterModePL
				.getClusterTree(getUserContext());
				if (returnD == null) {
					logger.warn("get negotiation IP faild from " + dto.getManagerIP());
					unConnect.add(pdm);
				} else {
					dto.setInternalIPList(returnD.getInternalIps());
					dto.setInternalIP(returnD.getInternalIP());
					// When the internal IP list is non-empty, its last entry overrides the
					// internal IP from the reply, e.g. list [a, b] sets b.
					List<String> ips=dto.getInternalIps();
					if(ips!=null&&ips.size()>0){
						dto.setInternalIP(ips.get(ips.size()-1));
					}
				}
			}
		}
		if(unConnect.size()>0){
			StringBuilder devices=new StringBuilder();
			// Names are joined with ':' into the single message parameter, e.g. x:y for devices x
			// and y.
			for (int i=0;i<unConnect.size();i++) {
				DeviceDTO device=unConnect.get(i).getDm();
				devices.append(device.getName());
				if(i<unConnect.size()-1){
					devices.append(":");
				}
			}
			String str=devices.toString();
			String[]param=new String[1];
			param[0]=str;
			FacesMessageUtil.addMessageToContext(
					FacesMessage.SEVERITY_WARN,
					"label_device_not_connect", param, null);
		}
		CurrentEsgFactory
		.setIpAndPort(currentIp, currentPort,currentDeviceId);
		
		return unConnect;
	}

	private void editGroup() {
		// Builds the same per-device DTOs as addGroup but sends them to updateGroup, passing every
		// selected device and not only the ones that changed.
		List<GroupDTO> dtos = new ArrayList<GroupDTO>();
		for (DevicePDM pdm : selectedDevices) {
			GroupDTO dto = new GroupDTO(groupDTO.getName(),
					pdm.getDm().getDeviceId());
			dtos.add(dto);
		}
		if (dtos.size() > 0) {
			groupPL.updateGroup(dtos);
		}
	}

	/**
	 * @return a String about web navigation rules.
	 */
	public String removeDevices() {
		if (selectedDevices != null) {
			List<DevicePDM> tempServers = new ArrayList<DevicePDM>();
			for (DevicePDM server : selectedDevices) {
				// Unchecked rows stay selected; checked rows are sent back to availableDevices.
				if (!server.getIsSelected()) {
					tempServers.add(server);
				} else {
					boolean have = false;
					// Only when editing, with a nonzero id, is a row skipped if its name is
					// already in availableDevices, and a returned row is unchecked; in add mode a
					// returned row keeps its check mark and is appended even if the name is
					// already there.
					if (groupDTO != null && groupDTO.getId() != 0) {
						for (DevicePDM pdm : availableDevices) {
							if (server.getDm().getName().equals(
									pdm.getDm().getName())) {
								have = true;
								break;
							}
						}
						if (!have) {
							server.setIsSelected(false);
						}
					}
					if (!have) {
						availableDevices.add(server);
					}
				}
			}
			// Replacing the list, rather than removing inside the loop, avoids changing
			// selectedDevices while iterating it.
			selectedDevices = tempServers;

		}

		return "success";
	}

	public void setDevices(List<DeviceDTO> devices) {
		this.devices = devices;
	}

	public List<DeviceDTO> getDevices() {
		return devices;
	}

	/**
	 * Navigates to the add device page.
	 * 
	 * @return String Navigating String About Page
	 */
	public String goToAddDevice() {

		return "success";
	}

	// Counts checked rows among selectedDevices only; setRowsChecked ignores its argument, so the
	// count is always recomputed.
	public int getRowsChecked() {
		int rows = 0;
		if (selectedDevices != null) {
			for (DevicePDM userDirectory : selectedDevices) {
				if (userDirectory.getIsSelected()) {
					rows++;
				}
			}
		}
		return rows;
	}

	public void setRowsChecked(int rowsChecked) {
	}
	
	

	public void setClusterModePL(ClusterModePL clusterModePL) {
		this.clusterModePL = clusterModePL;
	}

	public ClusterModePL getClusterModePL() {
		return clusterModePL;
	}

}
