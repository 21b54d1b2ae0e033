/*
 * Backs a page where the user picks standalone devices to join the current device's cluster as
 * secondaries. getStandAloneList lazily builds the candidate pool, and addSecondaryDevice checks
 * each checked candidate's version, reachability and platform description, moving matches into
 * selectedList. removeSecondaryDevices moves checked entries back, and saveSlaveDevices appends
 * selectedList to the secondary list of the BBEipClusterMode bean's current item. During checking,
 * the global CurrentEsgFactory address is pointed at each candidate and restored afterwards;
 * addDevice and clean null the cached lists so they are rebuilt on the next read.
 */
package com.welrizo.esg.client.setting.cluster.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.cluster.presentation.ClusterModePL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/deviceList/editDevice.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/cluster/eipAddSlave.jsp", name = "CLEANABLE_VIEW_SELF"),
})
public class BBEipAddSecondaryDevice extends BaseItemCrudBB<DeviceDTO> implements Cleanable{

	private ClusterModePL clusterModePL;
	
	private DevicePL devicePL;
	
	// Set by viewSlaveDevice; keeps its previous value when the requested id matches no device,
	// and is reset only by clean.
	private DeviceDTO currentViewSlave; 
	
	
	
	// this list is data which you want to show in grid here
	public List<DeviceDTO> standAloneList;

	// Devices accepted by addSecondaryDevice and waiting for saveSlaveDevices; each entry's
	// selected flag is the checkbox read by removeSecondaryDevices and getRowsChecked.
	public List<DeviceDTO> selectedList;
	
	// Only ever set to null here, by saveSlaveDevices, addDevice and clean.
	public String failedAddDeviceNameList = null;
	/**Queue interface PL*/
	private QueuePL<QueueDTO> queuePL;

	
	public QueuePL<QueueDTO> getQueuePL(){
		return queuePL;
	}
	public void setQueuePL(QueuePL<QueueDTO> value){
		queuePL = value;
	}
	
	// Matches the "deviceId" request parameter against the numeric getId(), unlike the rest of
	// this bean, which matches on getDeviceId(); a non-numeric parameter makes Integer.parseInt
	// throw NumberFormatException.
	public String viewSlaveDevice(){
		List<DeviceDTO> temp = devicePL.getAllDevice(true,getUserContext());
		String deviceId = FacesUtils.getParameter("deviceId");
		if(deviceId!= null && temp != null){
			for(DeviceDTO item : temp){
				if(Integer.parseInt(deviceId) == item.getId()){
					currentViewSlave = item;
					break;
				}
			}
		}
		return "success";
	}

	// Built once and cached until standAloneList is nulled by addDevice or clean.
	public List<DeviceDTO> getStandAloneList() {
		if(standAloneList==null){
			// The current device's own id is used to keep it out of its own candidate list.
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			List<DeviceDTO> temp = getDevicePL().getAllDevice(false,getUserContext());
			standAloneList = new ArrayList<DeviceDTO>();
			// If the cluster-mode bean is absent, no exclusions come from its secondary list or
			// remove map.
			BBEipClusterMode master = (BBEipClusterMode)FacesUtils.getManagedBean("BBEipClusterMode");
			Map<String, DeviceDTO> removeList = null;
			if(master != null){
				removeList = master.getRemoveSlaveList();
			}
			if(temp != null){
				for(DeviceDTO item : temp){
					// Only devices whose working mode is exactly "standalone" are candidates, and
					// the current device is excluded.
					if(item.getWorkingMode().equals("standalone") 
							&& !item.getDeviceId().equals(address.getDeviceId()) ){
						List<DeviceDTO> tempSelect = null;
						if(master != null){
							tempSelect = master.getCurrentItem().getSecondaryDeviceList();
						}
						
						// Skips devices already staged on this page or already secondaries of the
						// cluster being edited, so nothing is offered twice.
						if(isInSelectList(this.selectedList, item) 
								|| isInSelectList(tempSelect, item)){
							logger.debug("this device is added in selected list");
							continue;
						} else {
							// Devices in the remove map are skipped here because they are added
							// back in one pass after this loop.
							if(removeList == null || !removeList.containsKey(item.getDeviceId())){
								standAloneList.add(item);
							} else {
								logger.info("this device is in removed list");
							}
						}
					}
				}
			}
			if(removeList != null){
				// Removed secondaries were skipped in the loop and are added back once here, unless
				// already selected. A non-null removeList implies master is non-null.
				for(DeviceDTO removed : removeList.values()){
					if(!isInSelectList(this.selectedList, removed)){
						standAloneList.add(removed);
					}
				}
			}
		}
		
		return standAloneList;
	}
	
	// Compares by getDeviceId() string equality; a null list, null item or empty list gives false.
	private boolean isInSelectList(List<DeviceDTO> tempSelect, DeviceDTO item) {
		boolean res = false;
		if(tempSelect == null || item == null){
			return res;
		}
		if(tempSelect != null && tempSelect.size() >0 && item != null){
			for(DeviceDTO temp : tempSelect){
				if(temp.getDeviceId().equals(item.getDeviceId())){
					return true;
				}
			}
		}
		return res;
	}

	public void setStandAloneList(List<DeviceDTO> standAloneList) {
		this.standAloneList = standAloneList;
	}

	// Creates an empty list on first read, so callers of this getter never see null, while
	// getSelectedListSize reads the field directly.
	public List<DeviceDTO> getSelectedList() {
		if(selectedList == null){
			selectedList = new ArrayList<DeviceDTO>();
		}
		return selectedList;
	}

	public void setSelectedList(List<DeviceDTO> selectedList) {
		this.selectedList = selectedList;
	}

	// The CRUD hooks below are not used by this page's flow: delete does nothing, find and new
	// return null, save echoes its argument, and validate always fails.
	@Override
	public void deleteItem(DeviceDTO arg0) {
	}

	@Override
	public DeviceDTO findItemById(Long arg0) {
		return null;
	}

	@Override
	public DeviceDTO getNewItem() {
		return null;
	}

	// Comes from clusterModePL, so that property must be injected before any method here that
	// needs a user context runs.
	@Override
	public UserContext getUserContext() {
		return getClusterModePL().getUserContext();
	}

	public void refreshList() {
		
	}

	@Override
	public String cancel() {
		return "success";
	}

	@Override
	public DeviceDTO saveItem(DeviceDTO arg0) {
		return  arg0;
	}

	@Override
	public boolean validateItem(DeviceDTO arg0) {
		return false;
	}
	
	// Returns 0 whenever currentItem is null, even if devices are staged; otherwise it returns the
	// size of selectedList.
	public int getListSize() {
		int size = 0; 
		if (this.currentItem != null) {
			List<DeviceDTO> flagList = getSelectedList();
		
			if (flagList != null) {
				size = flagList.size();
			}
		}
		return size;
	}

	// Accepts and discards the value; the size is always derived.
	public void setListSize(int listSize) {
	}
	
	public void setClusterModePL(ClusterModePL clusterModePL) {
		this.clusterModePL = clusterModePL;
	}

	public ClusterModePL getClusterModePL() {
		return clusterModePL;
	}
	
	// Delegates to clusterModePL with the current item. The success message is shown only when a
	// result is returned and the user context has not failed; otherwise the context's messages are
	// copied to the UI.
	public DeviceDTO saveClusterTree() {
		DeviceDTO returnItem = null;
		returnItem = getClusterModePL().saveClusterTree(this.getCurrentItem(),
						getUserContext());
		if (returnItem != null && !getUserContext().isFailed()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"label_change_clust_mode_succ", null, null);
		} else {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		}
		return returnItem;
	}
	
	public void setDevicePL(DevicePL devicePl) {
		this.devicePL = devicePl;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}
	
	public int getSelectedListSize() {
		if (selectedList != null) {
			return selectedList.size();
		}
		return 0;
	}
	
	// Counts staged entries whose checkbox is set, e.g. three staged devices with two checked
	// gives 2.
	public int getRowsChecked() {
		int rowsChecked = 0;
		if (selectedList != null) {
			for (DeviceDTO userDirectory : selectedList) {
				if (userDirectory.isSelected()) {
					rowsChecked = rowsChecked + 1;
				}
			}

		}

		return rowsChecked;
	}

	// Both setters discard their value; the counts are always computed.
	public void setSelectedListSize(int userDirectorySize) {
	}
	
	public void setRowsChecked(int rowsChecked) {
	}
	
	// Checked entries go back to standAloneList and unchecked ones stay, e.g. [A checked, B]
	// becomes [B] with A appended to the candidates. Both lists must be non-null. Moved devices
	// keep their selected flag set.
	public String removeSecondaryDevices(){
		List<DeviceDTO> tem = new ArrayList<DeviceDTO>();
		for(DeviceDTO d : selectedList){
			if(!d.isSelected()){
				tem.add(d);
			} else {
				standAloneList.add(d);
			}
		}
		selectedList = tem;
		return "success";
	}
	
	
	// Does nothing when standAloneList is null. temp collects every candidate that stays
	// unselected, including rejected ones, and replaces standAloneList at the end.
	public String addSecondaryDevice(){
		if(standAloneList!= null){
			if(selectedList == null){
				selectedList = new ArrayList<DeviceDTO>();
			}
			List<DeviceDTO> temp = new ArrayList<DeviceDTO>();
			// The current address is saved here because the loop repoints the factory at each
			// candidate; it is restored after all warnings are queued.
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			String currentIp = address.getConfigDIp();
			String currentPort = address.getConfigDPort();
			String currentDeviceId = address.getDeviceId();
			List<DeviceDTO> unConnect = new ArrayList<DeviceDTO>();
			//platform description is not match master's this device also not added
			List<DeviceDTO> platformNotMatchList = new ArrayList<DeviceDTO>();
			//security mode is not match master's
			List<DeviceDTO> securityNotMatchList = new ArrayList<DeviceDTO>();
			//version is not match master's
			List<DeviceDTO> versionNotMatchList = new ArrayList<DeviceDTO>();
			

			// A throwaway DTO aimed at the current device is probed so that its platform
			// description can be read from it afterwards.
			DeviceDTO currentDevice = new DeviceDTO();
			Address master = CurrentEsgFactory.getCurrentESGAddress();
			currentDevice.setManagerIP(master.getConfigDIp());
			currentDevice.setManagerPort(master.getConfigDPort());
			devicePL.testConnectionStatus(currentDevice, getUserContext());
			
			String masterPd = currentDevice.getPlatformInfo();
			String masterVersion = PropertiesFactory.getEsgVersion(currentDevice.getManagerIP());
			
			String[] masterArr = null;
			if(masterPd != null){
				// Split on single spaces; words 0 and 2 are compared against the candidate's
				// later.
				masterArr = masterPd.split(" ");
			}
			
			
			for(DeviceDTO d : standAloneList ){
				if(d.isSelected()){
					//check add device version is same as master version or not
					String slaveVersion = PropertiesFactory.getEsgVersion(d.getManagerIP());
					// An unknown version on either side counts as a mismatch; such devices stay
					// candidates and are never contacted for a cluster tree.
					if(masterVersion == null || slaveVersion == null || !slaveVersion.equals(masterVersion)){
						versionNotMatchList.add(d);
						temp.add(d);
						logger.warn("master version is not equal to slave version " + masterVersion+ " " +  slaveVersion); 
						continue;
					}
					
					// getClusterTree is called after the global address is switched to this
					// candidate; a null result marks the device unreachable.
					CurrentEsgFactory.setIpAndPort(d.getManagerIP(), d.getManagerPort(),d.getDeviceId());
					DeviceDTO returnD = clusterModePL.getClusterTree(getUserContext());
				
					if(returnD == null){
						logger.warn("get negotiation IP faild from " + d.getManagerIP());
						temp.add(d);
						unConnect.add(d);
						continue;
					}
					devicePL.testConnectionStatus(d, getUserContext());
					
					
					String slavePd = d.getPlatformInfo();
					
					
					//check is same this platform
					if(masterPd != null && slavePd!= null && masterPd.equals(slavePd)){
						d.setInternalIPList(returnD.getInternalIps());
						d.setAllInterfaces(returnD.getAllInterfaces());
						d.setInternalIP(returnD.getInternalIP());
						List<String> ips = d.getInternalIps();
						if(ips != null && ips.size() > 0){
							d.setInternalIP(ips.get(ips.size() -1));
						}
						this.selectedList.add(d);
						// The checkbox is cleared so the device starts unchecked in the staged
						// list.
						d.setSelected(false);
						continue;
					}
					
					String[] slaveArr = null;
					// Added to the leftovers up front and removed again at the partial-match
					// acceptance below.
					temp.add(d);
					if(slavePd != null){
						slaveArr = slavePd.split(" ");
					}
					
					if(masterArr != null && slaveArr != null){
						// the platform and security parts are the first and third words
						if(masterArr.length < 3 || slaveArr.length < 3){
							logger.info("the platform description should not null");
							platformNotMatchList.add(d);
							continue;
						}
					
						// With descriptions "P1 x S1" and "P1 y S1", words 0 and 2 match and the
						// device is accepted; "P1 x S2" is a security mismatch; "P2 x S1" is a
						// platform mismatch.
						if(masterArr[0].equals(slaveArr[0]) && masterArr[2].equals(slaveArr[2])){
							d.setInternalIPList(returnD.getInternalIps());
							d.setAllInterfaces(returnD.getAllInterfaces());
							d.setInternalIP(returnD.getInternalIP());
							List<String> ips = d.getInternalIps();
							if(ips != null && ips.size() > 0){
								d.setInternalIP(ips.get(ips.size() -1));
							}
							this.selectedList.add(d);
							d.setSelected(false);
							temp.remove(d);
							continue;
						} else if(masterArr[0].equals(slaveArr[0])){
							logger.warn("master and this standalone's security is not matched. Master security is " + 
									masterArr[2] + " and Slave is " + slaveArr[2]);
							securityNotMatchList.add(d);
						} else {
							logger.warn("master and this standalone's platform is not matched. Master security is " + 
									masterArr[0] + " and Slave is " + slaveArr[0]);
							platformNotMatchList.add(d);
						}
					} else {
						//no platform description to compare, do not add this device to selected list
						logger.info("the platform description should not null");
						platformNotMatchList.add(d);
					}
				} else {
					temp.add(d);
				}
			}
			
			// The names in each rejection list are joined into the single message parameter, e.g.
			// A and B give "A:B"; only the platform list uses "," instead.
			if(unConnect.size() > 0){
				StringBuilder devices = new StringBuilder();
				for(int i=0; i<unConnect.size(); i++){
					DeviceDTO choosed = unConnect.get(i);
					devices.append(choosed.getName());
					if(i< unConnect.size()-1){
						devices.append(":");
					}
				}
				String deviceStr = devices.toString();
				String[] msgAttribute = new String[1];
				msgAttribute[0] = deviceStr;
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
						 "label_device_not_connect", msgAttribute, null);
			}
			
			if(platformNotMatchList.size() > 0){
				StringBuilder devices = new StringBuilder();
				for(int i=0; i<platformNotMatchList.size(); i++){
					DeviceDTO choosed = platformNotMatchList.get(i);
					devices.append(choosed.getName());
					if(i< platformNotMatchList.size()-1){
						devices.append(",");
					}
				}
				String deviceStr = devices.toString();
				String[] msgAttribute = new String[1];
				msgAttribute[0] = deviceStr;
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
						 "label_device_platform_not_matched", msgAttribute, null);
			}
			
			if(securityNotMatchList.size() > 0){
				StringBuilder devices = new StringBuilder();
				for(int i=0; i<securityNotMatchList.size(); i++){
					DeviceDTO choosed = securityNotMatchList.get(i);
					devices.append(choosed.getName());
					if(i< securityNotMatchList.size()-1){
						devices.append(":");
					}
				}
				String deviceStr = devices.toString();
				String[] msgAttribute = new String[1];
				msgAttribute[0] = deviceStr;
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
						 "label_device_security_not_matched", msgAttribute, null);
			}
			
			if(versionNotMatchList.size() > 0){
				StringBuilder devices = new StringBuilder();
				for(int i=0; i<versionNotMatchList.size(); i++){
					DeviceDTO choosed = versionNotMatchList.get(i);
					devices.append(choosed.getName());
					if(i< versionNotMatchList.size()-1){
						devices.append(":");
					}
				}
				String deviceStr = devices.toString();
				String[] msgAttribute = new String[1];
				msgAttribute[0] = deviceStr;
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
						 "label_device_version_not_matched", msgAttribute, null);
			}
			// Restores the factory to the address saved before the loop.
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort,currentDeviceId);
			standAloneList = temp;
		}
		
		
		
		return "success";
	}
	
	// Uses devicePL's user context, which may differ from the clusterModePL context that
	// getUserContext returns.
	private void readMessage(){
		UserContext userContext = devicePL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);
	}
	
	
	// An empty or null selection queues an error and returns "", which is not the "success"
	// outcome. Otherwise it returns "success" even when the cluster-mode bean is missing and
	// nothing is appended. selectedList is not cleared here.
	public String saveSlaveDevices(){
		failedAddDeviceNameList = null;
		if(selectedList != null && selectedList.size() > 0){
			BBEipClusterMode master = (BBEipClusterMode)FacesUtils.getManagedBean("BBEipClusterMode");
			if(master != null){
				DeviceDTO slaveNode = master.getCurrentItem();
				List<DeviceDTO> slaves = slaveNode.getSecondaryDeviceList();
				if(slaves == null){
					slaves = new ArrayList<DeviceDTO>();
				} 
				Map<String, DeviceDTO> removeList = master.getRemoveSlaveList();
				for(DeviceDTO d : selectedList){
					slaves.add(d);
					//changed if this add slave is already removed from master
					if(removeList != null && removeList.containsKey(d.getDeviceId())){
						logger.debug("slave removed from remove list id is " + d.getDeviceId());
						removeList.remove(d.getDeviceId());
					}
				}
				slaveNode.setSecondaryDeviceList(slaves);
			}
			return "success";
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					 "label_add_slave_not_select_fail", null, null);
			return "";
		}
	}

	public String getFailedAddDeviceNameList() {
		return failedAddDeviceNameList;
	}

	public void setFailedAddDeviceNameList(String failedAddDeviceNameList) {
		this.failedAddDeviceNameList = failedAddDeviceNameList;
	}
	
	// Only the candidate list is reset, so it is rebuilt on the next read; staged devices stay in
	// selectedList and are excluded from that rebuild.
	public String addDevice(){
		this.standAloneList = null;
		failedAddDeviceNameList = null;
		return "success";
	}

	public void setCurrentViewSlave(DeviceDTO currentViewSlave) {
		this.currentViewSlave = currentViewSlave;
	}

	public DeviceDTO getCurrentViewSlave() {
		return currentViewSlave;
	}

	// Resets all page state, including the inherited currentItem; both lists are rebuilt lazily by
	// their getters afterwards.
	@Override
	public void clean() {
		currentItem = null;
		standAloneList = null;
		selectedList = null;
		currentViewSlave = null;
		failedAddDeviceNameList = null;
		
		
	}
}
