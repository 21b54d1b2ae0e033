/*
 * Backing bean for the cluster-mode pages: it reads this node's working mode through
 * ClusterModePL, shows either the registered master or the list of slaves for that mode, and saves
 * mode changes, master registration and slave entries, posting a faces message for each outcome.
 * getWorkingMode fills workingMode and lastMode, and getMasterInfo, getAllSlaves, checkModeChange,
 * saveMode and saveItem all call equals on workingMode, so it must have run first. masterInfo and
 * slaves are held between calls and reused unless the request parameter pageId is
 * "clusterModePage". When the mode changes, checkModeChange and saveMode compare lastMode with the
 * newly chosen workingMode to remove the old master or slave records before the new mode is
 * stored.
 */
package com.welrizo.esg.client.setting.cluster.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.setting.cluster.presentation.ClusterModePL;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

@ViewMappings( {
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/cluster/clusterMode.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/cluster/clusterMasterInfo.jsp", name = "CLEANABLE_VIEW_SELF")}
	)
public class BBClusterMode  extends BaseItemCrudBB<ClusterModeDTO> implements Cleanable {

	// Mode codes matched against the string from ClusterModePL.getWorkingMode; setNodeType treats
	// any value other than STAND_ALONE or SLAVE_MODE as master.
	private final String STAND_ALONE = "0";
	private final String MASTER_MODE = "1";
	private final String SLAVE_MODE = "2";
	
	// Status codes read by setStatusDisplayed; any status that equals none of the three it
	// compares shows the synchronized text.
	private final String NOREGISTER = "not_accepted";
	private final String SYNC = "synchronized";
	private final String NOSYNC = "not_synchronized";
	private final String CONNLOST = "connection_lost";
	// Starts true; apart from driving the page, it decides whether getMasterInfo may reuse the
	// held masterInfo.
	private boolean masterUnregistered = true;
	private boolean master = false;
	private boolean slave = false;
	private boolean standalone = false;
	private String masterRegisterIP;
	private String masterRegisterDesc;
	private String workingMode;
	// Baseline mode as last read by getWorkingMode; workingMode may later be changed by the page
	// through setWorkingMode, and the difference between the two triggers the clean-up in
	// checkModeChange and saveMode.
	private String lastMode;
	private String masterStatus;
	private boolean masterUnSync;
	
	private ClusterModeDTO masterInfo = null;
	// Held slave list, refreshed after deletes and saves; allSlaves below is separate, set only by
	// setAllSlaves, and is what saveWorkingMode sends in master mode.
	List<ClusterModeDTO> slaves = null;
	private List<ClusterModeDTO> allSlaves;
	
	private ClusterModePL clusterModePL;
	// Size of the list last returned by getAllSlaves, which sets it on every path.
	private int listSize = 0;
	
	// status.getMasterStatus() must not be null, since equals is called on it; the first matching
	// code wins and returns.
	public void setStatusDisplayed(ClusterModeDTO status) {
		
		if(status.getMasterStatus().equals(NOREGISTER))
		{
			setMasterStatus("Not accepted by the master.");
			return;
		}
		if(status.getMasterStatus().equals(NOSYNC))
		{
			setMasterStatus("Not synchronize with the master.");
			return;
		}
		if(status.getMasterStatus().equals(CONNLOST))
		{
			setMasterStatus("Connection lost from the master.");
			return;
		}		
		setMasterStatus("Synchronized with the master");
		
	}
	public void setUnReAndUnSync(ClusterModeDTO master)
	{
		if((master.getMasterStatus().equals("") && master.getIpAddress().equals(""))
			|| master.isNewSlave())
		{
			setMasterUnregistered(true);
			setMasterUnSync(true);
			setMasterStatus("Not registered.");
		}
		else
		{
			setMasterUnregistered(false);	
			setMasterUnSync(false);
			setStatusDisplayed(masterInfo);
		}
	}
	// In standalone or master mode a fresh empty DTO replaces masterInfo on each call. In slave
	// mode the held DTO is reused only while the master is still unregistered and the request is
	// not from the cluster mode page; otherwise it is fetched again and the registration flags and
	// status text are recomputed.
	public ClusterModeDTO getMasterInfo() {
		if(workingMode.equals(STAND_ALONE) || workingMode.equals(MASTER_MODE)) {
			masterInfo = new ClusterModeDTO();
			return masterInfo;
		}
		else {
			if (masterInfo != null && masterUnregistered && !"clusterModePage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
				return masterInfo;
			}
			masterInfo = getClusterModePL().getMasterInfo(getUserContext());
			setUnReAndUnSync(masterInfo);
			return masterInfo;
		}
	}

	public void setMasterInfo(ClusterModeDTO dto) {
		masterInfo = dto;
	}
	
	// Slave mode or standalone yields a new empty list; master mode reuses the held list unless
	// the request comes from the cluster mode page, in which case it is fetched again.
	public List<ClusterModeDTO> getAllSlaves() {
		if(workingMode.equals(STAND_ALONE) || workingMode.equals(SLAVE_MODE)) {
			slaves = new ArrayList<ClusterModeDTO>();
			setListSize(slaves.size());
			
			return slaves;
		}
		else {
			if (slaves != null && !"clusterModePage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
				setListSize(slaves.size());
				return slaves;
			}
			else {
				slaves = getClusterModePL().getSlaves(getUserContext());
				setListSize(slaves.size());
				return slaves;
			}
		}
	}
	
	public void setAllSlaves(List<ClusterModeDTO> allSlaves) {
		this.allSlaves = allSlaves;
	}
	
	// Deletes each selected slave in turn; result keeps only the outcome of the last selected
	// deletion, so the message shown reflects that one call. With nothing selected it reports
	// success. On success the list is fetched again so deleted rows disappear.
	public String deleteSlaveDevice() {
		String result = "success";
		if (slaves == null) {
			slaves = getAllSlaves();
		}
		for (ClusterModeDTO dto : slaves) {	
			if (dto.isSelected()) {
				result = getClusterModePL().deleteSlave(dto, getUserContext());
			}
		}
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_delete_salve_fail", null, null);					
			return result;
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_delete_salve_succ", null, null);		
		slaves = getClusterModePL().getSlaves(getUserContext());
		return "success";
	}
	
	public List<ClusterModeDTO> getSlaves() {
		return slaves;
	}
	public void setSlaves(List<ClusterModeDTO> slaves) {
		this.slaves = slaves;
	}
	
	// Deletes the record held in masterInfo, then on success reloads it and recomputes the
	// registration flags so the page shows the unregistered state from the server.
	public String deleteMasterDevice() {
		String result = "";
		result = getClusterModePL().deleteMaster(masterInfo, getUserContext());
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_delete_master_fail", null, null);					
			return result;
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_delete_master_succ", null, null);					
		masterInfo = getClusterModePL().getMasterInfo(getUserContext());
		setUnReAndUnSync(masterInfo);
		return "success";
	}
	
	public static boolean checkIPV4(String ipAddress) {
		String highOctet 	= "(2[0-4]\\d)|(25[0-5])";
	    String hundreds 	= "1\\d{2}";
	    String tens 		= "[1-9]\\d";
	    String digit 		= "\\d";
	    String regex 		= "(" + highOctet + ")|(" + hundreds + ")|(" + tens + ")|(" + digit + ")";
	    regex 	= "(" + regex + ")\\.(" + regex + ")\\.(" + regex + ")\\.(" + regex + ")";
	    Pattern	p = Pattern.compile(regex);
	    Matcher m = p.matcher(ipAddress);
	    return m.matches();
	}
	
	// Returns "" when the mode is unchanged, "fail" on the first failed deletion, and otherwise
	// the result of saveMode. Leaving slave mode removes the master record only if its id is
	// non-empty; leaving master mode deletes every slave in the held list, which must not be null
	// here.
	public String checkModeChange() {
		String result = "";
		
		if(!lastMode.equals(workingMode)) {
			if(lastMode.equals(SLAVE_MODE) && !workingMode.equals(lastMode))
			{
				if (!masterInfo.getId().equals("")) {
					result = getClusterModePL().deleteMaster(masterInfo, getUserContext());
					if (result.equalsIgnoreCase("fail"))
						return "fail";
				}
			}
			if(lastMode.equals(MASTER_MODE) && !workingMode.equals(lastMode))
			{
				for (ClusterModeDTO dto : slaves) {
					result = getClusterModePL().deleteSlave(dto, getUserContext());
					if (result.equals("fail"))
						return "fail";
				}
			}
			result = getClusterModePL().saveMode(workingMode, getUserContext());
		}
		
		return result;
	}
	
	// The mode change is stored before the IP is validated, so a mode change can be saved even
	// when the address is then rejected. Codes fail, fail1 and fail2 from setMasterDTO each map to
	// their own error message.
	public String saveMasterInfo() {
		
		String result = "";
		result = checkModeChange();
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_change_clust_mode_fail", null, null);					
			return "fail";
		}
		
		result = "";
		if (!checkIPV4(masterInfo.getIpAddress())){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_ipaddress", null, null);					
			return "fail";
		}
		result = getClusterModePL().setMasterDTO(masterInfo, getUserContext());
		
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_master_fail", null, null);					
			return "fail";
		} else if (result.equals("fail1")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_ip_exist", null, null);					
			return "fail";
		} else if (result.equals("fail2")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_ip_invalid", null, null);					
			return "fail";
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);					
		masterInfo = getClusterModePL().getMasterInfo(getUserContext());
		setUnReAndUnSync(masterInfo);

		return "success";
	}
	
	// Saves the item edited on the page; getCurrentItem supplies an empty DTO when none was
	// chosen. Compared with saveMasterInfo, "fail3" adds a message of its own.
	public String saveSlaveInfo() {
		String result = "";
		result = checkModeChange();
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_change_clust_mode_fail", null, null);					
			return "fail";
		}
		
		result = "";
		ClusterModeDTO slaveDTO = getCurrentItem();		
		result = getClusterModePL().setSlaveDTO(slaveDTO, getUserContext());
		
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_master_fail", null, null);					
			return "fail";
		} else if (result.equals("fail1")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_ip_exist", null, null);					
			return "fail";
		} else if (result.equals("fail2")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_ip_invalid", null, null);					
			return "fail";
		} else if (result.equals("fail3")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_response_cluster_ip_maxlimit", null, null);					
			return "fail";
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);					
		slaves = getClusterModePL().getSlaves(getUserContext());
		
		return "success";
	}
	
	// Replaces an existing current item with an empty one so the form opens blank; when none
	// exists it stays null and getCurrentItem creates one later.
	public String slaveInfo(){
		if(currentItem != null) {
			currentItem = null;
			currentItem = new ClusterModeDTO();
		}
		return "success";
	}
	
	public String editInfo() {
		return "success";
	}
	
	
	// Sets currentItem as a side effect as well as returning it.
	public ClusterModeDTO getItemById(String id) {
		currentItem = getClusterModePL().getClusterModeDTO(id, getUserContext());
		return currentItem;
	}

	public void copySlaveInfoDTO(ActionEvent e)
	throws IllegalAccessException, InvocationTargetException {
		// Reads the "slaveId" attribute of the component that fired the action; toString throws if
		// that attribute is absent.
		String actionObjectId = e.getComponent().getAttributes().get("slaveId").toString();
		ClusterModeDTO clusterModeDTO = getItemById(actionObjectId);
		setCurrentItem(clusterModeDTO);
	}
	
	public ClusterModePL getClusterModePL() {
		return clusterModePL;
	}
	public void setClusterModePL(ClusterModePL clusterModePL) {
		this.clusterModePL = clusterModePL;
	}
	

	public boolean isMasterUnSync() {
		return masterUnSync;
	}
	public void setMasterUnSync(boolean masterUnSync) {
		this.masterUnSync = masterUnSync;
	}
	
	// Fetches the mode from ClusterModePL on every call and records it as lastMode. A null reply
	// posts an error and falls back to standalone without touching the node-type flags. In slave
	// mode it also loads the master info so the registration flags are current before the page
	// renders.
	public String getWorkingMode() {
		this.workingMode = getClusterModePL().getWorkingMode(getUserContext());
		if(workingMode == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_get_work_mode_fail", null, null);					
			workingMode = STAND_ALONE;
			lastMode = workingMode;
			return STAND_ALONE;
		}
		else if(!workingMode.equals(STAND_ALONE)) {
			setNodeType(workingMode);
			if(workingMode.equals(SLAVE_MODE)) {
				getMasterInfo();
			}
			if(workingMode.equals(MASTER_MODE)) {
				setMasterUnregistered(true);
			}
			lastMode = workingMode;
			return workingMode;
		}
		else {
			setNodeType(STAND_ALONE);
			setMasterUnregistered(true);
			setMasterStatus("Not registered.");
			lastMode = STAND_ALONE;
			return STAND_ALONE;
		} 
	}
	
	// Standalone sends no list, master mode sends allSlaves, and any other mode sends a
	// one-element list holding masterInfo.
	public String saveWorkingMode() {
		String result = "";
		if(workingMode.equals(STAND_ALONE)) {
			result = getClusterModePL().saveWorkingMode(workingMode, null, getUserContext());
		}
		else if(workingMode.equals(MASTER_MODE)) {
			result = getClusterModePL().saveWorkingMode(workingMode, allSlaves, getUserContext());
		}
		else {
			List<ClusterModeDTO>  master = new ArrayList<ClusterModeDTO>();
			master.add(masterInfo);
			result = getClusterModePL().saveWorkingMode(workingMode, master, getUserContext());				
		}
		return result;
	}
	
	// Leaves exactly one of the three node-type flags true; for example "2" sets slave, while "1"
	// or any unknown code sets master.
	public void setNodeType(String mode) {
		if(mode.equals(STAND_ALONE)) {
			setStandalone(true);
			setMaster(false);
			setSlave(false);
		}
		else if(mode.equals(SLAVE_MODE))
		{
			setStandalone(false);
			setMaster(false);
			setSlave(true);
		}
		else
		{
			setStandalone(false);
			setMaster(true);
			setSlave(false);
		}
	}
	public void setWorkingMode(String workingMode) {
		this.workingMode = workingMode;
	}
	
	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public boolean isSlave() {
		return slave;
	}

	public void setSlave(boolean slave) {
		this.slave = slave;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public boolean isMasterUnregistered() {
		return masterUnregistered;
	}

	public void setMasterUnregistered(boolean masterUnregistered) {
		this.masterUnregistered = masterUnregistered;
	}

	public String getMasterRegisterIP() {
		return masterRegisterIP;
	}

	public void setMasterRegisterIP(String masterRegisterIP) {
		this.masterRegisterIP = masterRegisterIP;
	}

	public String getMasterRegisterDesc() {
		return masterRegisterDesc;
	}

	public void setMasterRegisterDesc(String masterRegisterDesc) {
		this.masterRegisterDesc = masterRegisterDesc;
	}

	
	public String getMasterStatus() {
		return masterStatus;
	}

	public void setMasterStatus(String masterStatus) {
		this.masterStatus = masterStatus;
	}
	
	/*Overridden methods*/
	
	@Override
	public void deleteItem(ClusterModeDTO dto) {
		
	}


	@Override
	public ClusterModeDTO findItemById(Long arg0) {
		return null;
	}

	
	@Override
	public ClusterModeDTO getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	
	public void refreshList() {
		
	}

	@Override
	public ClusterModeDTO getCurrentItem() {
		// Creates the item on demand, so this getter never returns null.
		if (currentItem == null) {
			setCurrentItem(new ClusterModeDTO());
		}
		return currentItem;
	}

	@Override
	public String cancel() {
		return "success";
	}
	
	public String saveMode() {
		String result = "success";
		// Unlike checkModeChange, failed deletions here do not stop the flow; later calls
		// overwrite result.
		if(lastMode.equals(SLAVE_MODE) && !workingMode.equals(lastMode))
		{
			result = getClusterModePL().deleteMaster(masterInfo, getUserContext());
		}
		if(lastMode.equals(MASTER_MODE) && !workingMode.equals(lastMode))
		{
			for (ClusterModeDTO dto : slaves) {
				result = getClusterModePL().deleteSlave(dto, getUserContext());
			}
		}
		// The slave path hands off to saveMasterInfo, whose messages are the ones shown, and
		// returns "success" whatever it returned.
		if(workingMode.equals(SLAVE_MODE))
		{
			saveMasterInfo();
			return "success";
		}
		
			result = getClusterModePL().saveMode(workingMode, getUserContext());
				
		if (result.equals("fail")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_change_clust_mode_fail", null, null);					
			return "fail";
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_change_clust_mode_succ", null, null);					

		// After a stored mode change both views are reloaded so the page matches the new mode.
		slaves = getClusterModePL().getSlaves(getUserContext());
		masterInfo = getClusterModePL().getMasterInfo(getUserContext());
		setUnReAndUnSync(masterInfo);
		
		return "success";
	}

	/*save each information according to different mode*/
	@Override
	public ClusterModeDTO saveItem(ClusterModeDTO dto) {
	
		// A master saves a slave entry and a slave saves its master's details; any other mode
		// stores just the working mode. The outcome strings are discarded and the given dto is
		// returned as passed in.
		if( workingMode.equals(MASTER_MODE)) {
			saveSlaveInfo();
		}
		else if(workingMode.equals(SLAVE_MODE)){
			saveMasterInfo();
		}else  {
			saveWorkingMode();		
		}	
	
		return dto;
		
		
	}

	@Override
	public boolean validateItem(ClusterModeDTO dto) {
	
		return false;
	}
	// Only updated by getAllSlaves; deleteSlaveDevice, saveSlaveInfo and saveMode replace slaves
	// without changing this value.
	public int getListSize() {
		return listSize;
	}
	public void setListSize(int listSize) {
		this.listSize = listSize;
	}
}
