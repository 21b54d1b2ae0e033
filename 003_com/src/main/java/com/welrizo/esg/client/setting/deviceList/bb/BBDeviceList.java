/*
 * Backs the device list pages. It loads devices through the injected DevicePL and flags any whose
 * stored cluster relations or live registration data disagree. It arranges them as a two-level
 * tree, with standalone and master devices at the top and slaves under their master. getTreeModel
 * wraps that tree for rendering, switches the login to the first listed device when the current
 * one is absent, and records whether the only device is an unconnected standalone. Deletion goes
 * through findDeviceNode with delete set, writes one audit record per device and drops the cached
 * tree so the next read reloads it. Cached state lives in fields until refreshTree or clean()
 * clears it, and devicePL must be injected before any of it is read.
 */
package com.welrizo.esg.client.setting.deviceList.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBDeviceSyn;
import com.welrizo.esg.client.log.managerAudit.presentation.ManagerAuditPL;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.client.setting.deviceList.presentation.DeviceNode;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeModelBase;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeNodeBase;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * Every listed page maps to CLEANABLE_VIEW_SELF, which is one of the two names that clean(Set,
 * String) answers by queuing the bean instead of clearing it at once.
 */
@ViewMappings({
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/eipMainFrame.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/deviceList/deviceList.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBDeviceList extends BaseBB implements Cleanable {
    // Wraps treeDataClient. Both are built lazily and are reset together by refreshTree and
    // clean().
    private TreeModel treeModel;
    // Root node whose children are the top-level devices; each master node holds its slaves as
    // children.
    private TreeNode treeDataClient;
    private String state;
    private boolean oneSelected;
    // Holds the devices from the last getAllDevice(true, ...) call. getDeviceData reuses this list
    // until refreshTree or clean() sets it back to null.
    private List<DeviceDTO> dtoList;
    private List<DeviceNode> selectedNodes;
    // Set back to zero after each deletion and by clean(); nothing else in this class changes it.
    private int numSelected = 0;
    // The value -1 marks an unset value, which getRoleSize turns into 1 on first read.
    private int roleSize = -1;
    private DevicePL devicePL;
    private String selectedDeviceId;
    // Computed by getTreeModel and read by findDeviceNode and deleteSelectedNode. During a delete
    // it still holds the value from the last tree render.
    private boolean onlyUnconnected = false;
    // Used as request parameter names and as the working-mode values compared with
    // DeviceDTO.getWorkingMode and with the WorkMode a device reports.
    private static String License = "License";
    private static String APIVersion = "APIVersion";
    private static String MASTER = "master";
    private static String SLAVE = "slave";
    private static String STANDALONE = "standalone";

    // Filled during deletion by BBDeviceSyn.getOnlineDeviceMap for the selected devices;
    // getMapKeys exposes its keys to the page.
    Map<String, String> onlineDevices;

    private ManagerAuditPL managerAuditPL;

    private WelrizoCacheManager cacheManager;

    public BBDeviceList() {
    }

    public Map<String, String> getOnlineDevices() {
        return onlineDevices;
    }

    public void setOnlineDevices(Map<String, String> onlineDevices) {
        this.onlineDevices = onlineDevices;
    }

    public String getSelectedDeviceId() {
        return selectedDeviceId;
    }

    public void setSelectedDeviceId(String selectedDeviceId) {
        this.selectedDeviceId = selectedDeviceId;
    }

    /**
     * Gets selected device nodes
     *
     * @return device nodes selected for deletion
     */
    public List<DeviceNode> getSelectedNodes() {
        if (selectedNodes == null) {
            // Built lazily from findDeviceNode(false), which only collects the selected
            // devices, and cached until clean() or the setter replaces it.
            selectedNodes = findDeviceNode(false);
        }
        return selectedNodes;
    }

    /**
     * Sets selected device nodes
     *
     * @param selectedNodes list of device nodes for deletion
     */
    public void setSelectedNodes(List<DeviceNode> selectedNodes) {
        this.selectedNodes = selectedNodes;
    }

    public boolean getOneSelected() {
        // Recomputed from the cached selection on every read, so a value passed to setOneSelected
        // lasts only until the next get.
        oneSelected = getSelectedNodes().size() == 1;
        return oneSelected;
    }

    public void setOneSelected(boolean oneSelected) {
        this.oneSelected = oneSelected;
    }

    public ManagerAuditPL getManagerAuditPL() {
        return managerAuditPL;
    }

    public void setManagerAuditPL(ManagerAuditPL mAuditPL) {
        this.managerAuditPL = mAuditPL;
    }

    public TreeModel getTreeModel() {
        if (treeModel == null) {
            treeModel = new TreeModelBase(getTreeDataClient());
        }
        // Looks for the current device id among top-level nodes only, so a current device that is
        // a slave nested under its master counts as absent.
        String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
        //the device ID is not in the tree;
        if (treeDataClient!=null){
            boolean hasCurrentESG = false;
            for (int i=0; i<treeDataClient.getChildCount();i++){
                TreeNodeWithDM<DeviceNode> node = (TreeNodeWithDM<DeviceNode>) treeDataClient
                    .getChildren().get(i);
                DeviceDTO device = node.getDm().getDm();
                if (deviceID.equals(device.getDeviceId())){
                    hasCurrentESG = true;
                    break;
                }
            }
            // When the current device is absent and the tree has devices, the login switches to
            // the first top-level device and the model is rebuilt with fresh tree state.
            if (!hasCurrentESG&& treeDataClient.getChildCount()>0){
                BBLogin loginBB = (BBLogin )FacesUtils.getManagedBean("BBLogin");
                loginBB.setCurrentDevice((
                        ((TreeNodeWithDM<DeviceNode>) treeDataClient
                        .getChildren().get(0))
                        .getDm().getDm())
                        .getDeviceId());
                loginBB.switchDeviceLogin();
                treeModel = new TreeModelBase(getTreeDataClient());
                
            }
        }
        TreeState ts = treeModel.getTreeState();
        // Expands the paths of the first three top-level nodes, so masters in those positions show
        // their slaves on first render.
        ts.expandPath(treeModel.getPathInformation("0:0"));
        ts.expandPath(treeModel.getPathInformation("0:1"));
        ts.expandPath(treeModel.getPathInformation("0:2"));

        // onlyUnconnected is set when the tree holds exactly one standalone device that is not
        // connected, and cleared otherwise.
        onlyUnconnected = false;
        // Example: a single standalone device with manager status "unconnected" sets the flag. The
        // same device with status "connected", or any tree with two top-level devices, leaves it
        // false.
        if (treeDataClient != null&& treeDataClient.getChildCount() ==1) {
            TreeNodeWithDM<DeviceNode> node = (TreeNodeWithDM<DeviceNode>) treeDataClient
                    .getChildren().get(0);
            DeviceDTO device = node.getDm().getDm();
            String mode = device.getWorkingMode();
            if (mode.equals(STANDALONE) && !"connected".equals(device.getManagerStatus())){
                onlyUnconnected = true;
            }
        }


        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public TreeNode getTreeFromChildPages() {
        // Uses the same lazy build as getTreeDataClient and returns the same shared root.
        if (treeDataClient == null) {
            treeDataClient = new TreeNodeBase("rootNode", "", false);
            getDeviceData();
        }

        return treeDataClient;
    }

    public TreeNode getTreeDataClient() {
        // The root is assigned before getDeviceData runs. The getTreeDataClient calls inside
        // getDeviceData therefore return this root and add to it instead of building another one.
        if (treeDataClient == null) {
            treeDataClient = new TreeNodeBase("rootNode", "", false);
            getDeviceData();
        }
        return treeDataClient;
    }

    public void refreshTree() {
        // Clears only the cached data; onlyUnconnected and selectedNodes keep their values until
        // the next getTreeModel or clean().
        treeDataClient = null;
        treeModel = null;
        dtoList = null;
    }

    /**
     * Finds the devices selected in the client-side deviceNode tree, removing them when delete is true.
     *
     * @return list of selected device nodes
     */
    public List<DeviceNode> findDeviceNode(boolean delete) {
        // The list is filled either way. With delete true, the selected devices are also removed
        // and audited before this returns.
        List<DeviceNode> list = new ArrayList<DeviceNode>();
        findDeviceNode(getTreeDataClient().getChildren(), list, delete);
        return list;
    }

    // The nodes in the given list and their children are examined, so slaves nested under a
    // master are collected. Always returns null.
    public DeviceNode findDeviceNode(List itr, List<DeviceNode> list, boolean delete) {
        // Looked up on every call, though only the delete path uses it.
        BBDeviceSyn deviceSyn = (BBDeviceSyn) FacesUtils.getManagedBean("BBDeviceSyn");
        ArrayList<DeviceDTO> selectedDevices = new ArrayList<DeviceDTO>();

        for (Object obj : itr) {
            TreeNodeWithDM<DeviceNode> node = (TreeNodeWithDM<DeviceNode>) obj;
            DeviceNode client = node.getDm();
            if (client != null && client.isSelected()) {
                selectedDevices.add(client.getDto());
                list.add(client);
            }
            // Scans only one level below each given node, which matches the master-to-slave depth
            // that getDeviceData builds.
            for (Object childObj : node.getChildren()) {
                TreeNodeWithDM<DeviceNode> child = (TreeNodeWithDM<DeviceNode>) childObj;
                DeviceNode childClient = child.getDm();
                if (childClient != null && childClient.isSelected()) {
                    selectedDevices.add(childClient.getDto());
                    list.add(childClient);
                }
            }
        }


        if (!delete) {
            return null;
        }
        if (selectedDevices.size() > 0) {
        	// When the only device is an unconnected standalone one, the online-device lookup is
        	// skipped and removal goes ahead directly.
        	if(!onlyUnconnected){
	            onlineDevices = deviceSyn.getOnlineDeviceMap(selectedDevices);
	            if (selectedDevices.size() == 0) {
	                logger.info("all select device are online");
                    return null;
	            }
        	}
            // All selected devices are removed in one call. Success or failure is then read from
            // the shared UserContext, and on failure its messages are copied to the page.
            getDevicePL().removeDevices(selectedDevices, getUserContext());
            if (getUserContext().isFailed()) {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                logger.warn("remove devices  fail");
                logToManagerAudit(selectedDevices, false);
            } else {
                logToManagerAudit(selectedDevices, true);
            }
            // The devices are dropped from the BBDeviceSyn map whether or not the removal
            // succeeded.
            deviceSyn.removeDeviceFromMap(selectedDevices);
        } else {
            // An empty selection is reported with the same message key used for items deleted by
            // another user.
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
        }

        return null;
    }

    private void logToManagerAudit(ArrayList<DeviceDTO> selectedDevices, boolean successful) {
        for (DeviceDTO dto : selectedDevices) {
            // Success and failure pick different leading message keys. The bracketed part lists
            // the device name, manager IP, port and description, each after its localized label.
            String details = (successful ? Localizer.getMessage("console_log_delete_device_success") : Localizer.getMessage("console_log_delete_device_failure"))
                    + " [" + Localizer.getMessage("report_manager_audit_Device") + " "
                    + dto.getName() + "; "
                    + Localizer.getMessage("report_manager_audit_IP_addr") + " "
                    + dto.getManagerIP() + "; "
                    + Localizer.getMessage("report_manager_audit_Port") + " "
                    + dto.getManagerPort() + "; "
                    + Localizer.getMessage("report_manager_audit_Description") + " "
                    + dto.getDescription() + "] ";
            // Writes one audit record per device, so removing three devices writes three entries
            // with the same outcome.
            managerAuditPL.saveManagerAudit(details, (short) 8, getUserContext());
        }
    }

    public List<DeviceDTO> getDeviceData() {

        // Loaded once and cached. Later calls reuse the list but still rerun checkDevicesStatus,
        // which repeats the live registration query for every device.
        if (dtoList == null) {
            dtoList = getDevicePL().getAllDevice(true, getUserContext());
        }
        checkDevicesStatus(dtoList);

        if (dtoList != null && dtoList.size() != 0) {
            // Any device whose mode is neither standalone nor master, slaves included, is grouped
            // under its primaryId. LinkedHashMap keeps the groups in load order.
            Map<String, List<DeviceDTO>> daoTree = new LinkedHashMap<String, List<DeviceDTO>>();
            List<DeviceDTO> list = new ArrayList<DeviceDTO>();
            for (DeviceDTO dto : dtoList) {
                if (!STANDALONE.equals(dto.getWorkingMode()) && !MASTER.equals(dto.getWorkingMode())) {
                    List<DeviceDTO> secondaryList = daoTree.get(dto.getPrimaryId());
                    if (secondaryList == null) {
                        secondaryList = new ArrayList<DeviceDTO>();
                    }
                    secondaryList.add(dto);
                    daoTree.put(dto.getPrimaryId(), secondaryList);
                } else {
                    list.add(dto);
                }
            }
            // Example: S (standalone), M (master), and A and B (slaves with primaryId M) give two
            // top-level nodes: leaf S, and M with children A and B. A slave whose primaryId names
            // no master in the list gets no node.
            for (DeviceDTO device : list) {

                // Only standalone and master devices reach this list, so the mode is non-null here
                // and the else branch always handles a master.
                if (device.getWorkingMode().equals(STANDALONE)) {
                    getTreeDataClient().getChildren().add(
                            new TreeNodeWithDM<DeviceNode>("childNode", device.getDescription(), device.getDescription(),
                                    true,
                                    new DeviceNode(device)));
                } else {
                    // A master is built as a non-leaf node (fourth argument false), while
                    // standalone and slave nodes are built as leaves.
                    TreeNodeWithDM<DeviceNode> primary = new TreeNodeWithDM<DeviceNode>("childNode", device.getDescription(), device
                            .getDescription(), false, new DeviceNode(
                            device));
                    List<DeviceDTO> secondaryDevies = daoTree.get(device
                            .getDeviceId());
                    if (secondaryDevies != null
                            && secondaryDevies.size() != 0) {
                        for (DeviceDTO sDto : secondaryDevies) {
                            primary.getChildren().add(
                                    new TreeNodeWithDM<DeviceNode>("childNode", sDto.getDescription(),
                                            sDto.getDescription(), true,
                                            new DeviceNode(sDto)));
                        }
                    }
                    getTreeDataClient().getChildren().add(primary);
                }
            }
        } else {
            // A null or empty list leaves the root without children and shows
            // "device_no_device_exist". The lazy getters ignore the null return.
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "device_no_device_exist", null, "");
            return null;
        }

        return dtoList;
    }

    // Sets an integrity text on each device that fails a check. The code found selects the logged
    // warning key, "error_device_integrity_db_" or "error_device_integrity_config_" followed by
    // the code.
    private void checkDevicesStatus(List<DeviceDTO> devices) {
        if (devices == null || devices.size() == 0) {
            logger
                    .info("Device list is null or empty. Ignore device status check.");
            return;
        }
        for (DeviceDTO device : devices) {
            int integrityResult = 0;
            try {
                // Devices whose manager status is "unconnected" skip the stored-relation check and
                // keep code 0, so they still get the live check below.
                if (!"unconnected".equals(device.getManagerStatus())) {
                    // Codes: 1 means a standalone device with a primaryId; 2 means a master with a
                    // primaryId; 3 means a master that no slave points to; 4 means a slave without
                    // a primaryId; 5 means a slave whose primaryId names no master in the list.
                    if (STANDALONE.equals(device.getWorkingMode()) && device.getPrimaryId() != null) {
                        integrityResult = 1;
                    } else if (MASTER.equals(device.getWorkingMode())) {
                        if (device.getPrimaryId() == null) {
                            boolean hasSlaves = false;
                            // Skipping the device's own record keeps a master from counting itself
                            // as its own slave.
                            for (DeviceDTO dto : devices) {
                                if (device.getDeviceId().equals(dto.getDeviceId())) {
                                    continue;
                                }
                                if (device.getDeviceId().equals(dto.getPrimaryId()) &&
                                        dto.getWorkingMode().equals(SLAVE)) {
                                    hasSlaves = true;
                                    break;
                                }
                            }
                            if (!hasSlaves) {
                                integrityResult = 3;
                            }
                        } else {
                            integrityResult = 2;
                        }
                    } else if (SLAVE.equals(device.getWorkingMode())) {
                        // Example: slave A has primaryId M1, but no master in the list has id M1.
                        // A gets code 5 and logs the text for "error_device_integrity_db_5".
                        if (device.getPrimaryId() != null) {
                            boolean hasPrimary = false;
                            for (DeviceDTO dto : devices) {
                                if (device.getDeviceId().equals(dto.getDeviceId())) {
                                    continue;
                                }
                                if (device.getPrimaryId().equals(dto.getDeviceId()) &&
                                        dto.getWorkingMode().equals(MASTER)) {
                                    hasPrimary = true;
                                    break;
                                }
                            }
                            if (!hasPrimary) {
                                integrityResult = 5;
                            }
                        } else {
                            integrityResult = 4;
                        }
                    }
                    switch (integrityResult) {
                        case 0:
                            break;
                        default:
                            logger.warn(Localizer.getMessage("error_device_integrity_db_" + integrityResult));
                            device.setIntegrity(Localizer.getMessage("error_device_integrity"));
                            break;
                    }
                }
            } catch (Exception e) {
                // A failure on one device is logged and the loop goes on. If the failure came
                // before a code was set, the code stays 0 and the live check still runs.
                logger.info(device, e);
            }

            // Only devices that passed the stored-relation check get the live check, so each
            // device logs at most one integrity warning.
            if (integrityResult == 0) {
                integrityResult = checkDeviceConfigSyncDB(device, devices);
                switch (integrityResult) {
                    case 0:
                        break;
                    default:
                        logger.warn(Localizer.getMessage("error_device_integrity_config_" + integrityResult));
                        device.setIntegrity(Localizer.getMessage("error_device_integrity"));
                        break;
                }
            }
        }
    }

    // Returns 0 when the device's live registration data matches, and also when the query fails
    // for any reason. It returns 1 for a work-mode mismatch, and 2 (master) or 3 (slave) when a
    // reported cluster node is not in the list.
    private int checkDeviceConfigSyncDB(DeviceDTO device, List<DeviceDTO> devices) {
        int ret = 0;
        // Saved here and restored in the finally block, so the current ESG address after this call
        // is the one from before, whatever the request did.
        Address currentDeviceAddress = CurrentEsgFactory.getCurrentESGAddress();
        try {
            HashMap<String, String> attributes = new HashMap<String, String>();
            Map<String, String> parameters = new LinkedHashMap<String, String>();

            attributes.put("Action", "show");
            parameters.put("Type", "eip_registration");
            parameters.put(APIVersion, "");
            parameters.put(License, "");

            byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
            // A non-numeric manager port makes Integer.parseInt throw. The catch below logs it,
            // and the result stays 0.
            ConfigResponse configResponse = ConfigResponseManager.getConfigResponseForRegister(request, device.getManagerIP(), Integer.parseInt(device.getManagerPort()), 120000);

            // A missing or failed response, or one without parameters, is thrown and then caught
            // below. An unreachable device is therefore not flagged.
            if (configResponse == null || !configResponse.isSuccess()) {
                throw new Exception("Get Device eip_registration failed!");
            }
            HashMap<String, String> pars = configResponse.getParameters();
            if (pars == null) {
                throw new Exception("Response from eip_registration has noParam.");
            }

            // Check work mode
            String workMode = parseFomeConToDB(pars.get("WorkMode"));
            // parseFomeConToDB turns any unknown or absent WorkMode into an empty string, so a
            // device stored as standalone, master or slave gets code 1.
            if (!device.getWorkingMode().equals(workMode)) {
                ret = 1;
            } else if (MASTER.equals(workMode) || SLAVE.equals(workMode)) {
                // Check if all slave/master devices exist
                boolean hasNode = false;
                List<String> nodeDeviceIds = new ArrayList<String>();
                List<DynamicParam> dynamicParams = configResponse.getDynamicParam();
                if (dynamicParams != null) {
                    for (DynamicParam dynamicParam : dynamicParams) {
                        if ("ClusterNode".equals(dynamicParam.getAttributes().get("Name"))) {
                            Map<String, String> params = dynamicParam.getParameters();
                            if (params != null) {
                                nodeDeviceIds.add(params.get("DeviceID"));
                            }
                        }
                    }
                }
                for (String nodeDeviceId : nodeDeviceIds) {
                    // The scan stops at the first reported id that is missing. Example: a master
                    // reports ClusterNode ids X and Y, and only X is listed, so hasNode ends false
                    // and the result is 2.
                    hasNode = false;
                    for (DeviceDTO dto : devices) {
                        if (nodeDeviceId.equals(dto.getDeviceId())) {
                            hasNode = true;
                            break;
                        }
                    }
                    if (!hasNode) {
                        break;
                    }
                }
                // With no ClusterNode entries the loop never runs and hasNode stays false, so a
                // master then gets 2 and a slave gets 3.
                if (!hasNode) {
                    if (MASTER.equals(workMode)) {
                        ret = 2;
                    } else {
                        ret = 3;
                    }
                }
            }
        } catch (Exception e) {
            logger.info(e, e);
        } finally {
            CurrentEsgFactory.setCurrentESGAddress(currentDeviceAddress);
        }
        return ret;
    }

    // Returns the matching working-mode constant, or an empty string for any other input, null
    // included.
    private String parseFomeConToDB(String work_mode) {
        String ret = "";
        if (STANDALONE.equals(work_mode)) {
            ret = "standalone";
        }
        if (MASTER.equals(work_mode)) {
            ret = "master";
        }
        if (SLAVE.equals(work_mode)) {
            ret = "slave";
        }
        return ret;
    }

    public void setTreeDataClient(TreeNode treeDataClient) {
        this.treeDataClient = treeDataClient;
    }

    public String deleteSelectedNode() {
        // Removes the selected devices and writes their audit records. refreshTree then drops the
        // caches so the next render reloads the device list.
        findDeviceNode(true);

        refreshTree();
        numSelected = 0;
        // onlyUnconnected still holds its value from the last render, because refreshTree leaves
        // it alone. Deleting that lone unconnected standalone device therefore logs off the
        // session and redirects.
        if (onlyUnconnected){
        	BBSessionContext bbSessionContext = (BBSessionContext)FacesUtils.getManagedBean("BBSessionContext");
        	if(bbSessionContext != null){
	        	bbSessionContext.logoff();
                try {
                    FacesContext.getCurrentInstance().getExternalContext().redirect("");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }   
        }
        return "";
    }

    public void clean(Set<Cleanable> queue, String view) {
        // Any named view other than the two constants clears this bean's state now. A null view,
        // or either constant, queues the bean instead.
        if (view != null && (!view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
            clean();
        } else {
            queue.add(this);
        }
    }

    // Returns a copy of the online-device keys, or an empty list when no deletion has filled the
    // map.
    public List<String> getMapKeys() {
        List<String> ret = new ArrayList<String>();
        if (onlineDevices != null) {
            for (String s : onlineDevices.keySet()) {
                ret.add(s);
            }
        }
        return ret;
    }

    /**
     * Cleans all the session-level data that is populated on BBDeviceList
     */
    public void clean() {
        // Restores the same defaults the field initializers give, so the next read rebuilds
        // everything lazily.
        onlineDevices = null;
        treeModel = null;
        treeDataClient = null;
        state = null;
        oneSelected = false;
        roleSize = -1;
        numSelected = 0;
        selectedNodes = null;
        selectedDeviceId = null;
        dtoList = null;
        onlyUnconnected = false;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    // Offers only master and standalone devices as choices, with the device id as value and the
    // name as label. It loads afresh on each call instead of using dtoList.
    public List<SelectItem> getDeviceList() {
        List<SelectItem> list = new ArrayList<SelectItem>();
        logger.info("changed cluster mode after");
        List<DeviceDTO> dtos = getDevicePL().getAllDevice(false, getUserContext());
        if (dtos != null) {
            for (DeviceDTO dto : dtos) {
                if (dto != null) {
                    String workMode = dto.getWorkingMode();
                    if (workMode == null || (!dto.getWorkingMode().equals(MASTER) && !dto.getWorkingMode().equals(STANDALONE))){
                        logger.info("device work mode is null or slave");
                        continue;}
                    list.add(new SelectItem(dto.getDeviceId(), dto.getName()));
                        
                } else {
                    logger
                            .info("device is null. this should not be allowed");
                }
            }
        }
        return list;
    }

    public String showAddDevice() {
        return "addDevice";
    }

    public String switchDevice() {
        // The session attribute is written only for a non-null id, but BBLogin receives the id in
        // every case before the navigation to "dashboard".
        if (selectedDeviceId != null) {
            FacesUtils.getSession().setAttribute("CURRENT_DEVICE", selectedDeviceId);
        }
        BBLogin loginBB=(BBLogin)FacesUtils.getManagedBean("BBLogin");
        loginBB.setCurrentDevice(selectedDeviceId);
        loginBB.switchDeviceLogin();
        return "dashboard";
    }

    public String showEditDevice() {
        BBEditDevice bbEditDevice = (BBEditDevice) FacesUtils.getManagedBean("BBEditDevice");
        // When the edit bean exists but holds no current item, an error message is shown and the
        // empty outcome keeps the user on the page.
        if (bbEditDevice != null && bbEditDevice.getCurrentItem() == null) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
            return "";
        }
        return "editDevice";
    }

    /**
     * Stays on the current page.
     *
     * @return empty navigation outcome
     */
    public String finalSave() {
        return "";
    }

    public int getNumSelected() {
        return numSelected;
    }

    public void setNumSelected(int numSelected) {
        this.numSelected = numSelected;
    }

    public int getRoleSize() {
        if (roleSize == -1) {
            roleSize = 1;
        }
        return roleSize;
    }

    public void setRoleSize(int roleSize) {
        this.roleSize = roleSize;
    }

    public void setDevicePL(DevicePL devicePL) {
        this.devicePL = devicePL;
    }

    public DevicePL getDevicePL() {
        return this.devicePL;
    }

    // Every service call and failure check in this class shares devicePL's UserContext, so
    // devicePL must be set before any data getter runs.
    private UserContext getUserContext() {
        return getDevicePL().getUserContext();
    }

    public void setDtoList(List<DeviceDTO> dtos) {
        dtoList = dtos;
    }

    public List<DeviceDTO> getDtoList() {
        return dtoList;
    }

    public void setCacheManager(WelrizoCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public WelrizoCacheManager getCacheManager() {
        return this.cacheManager;
    }

    public boolean isOnlyUnconnected() {
        return onlyUnconnected;
    }

    public void setOnlyUnconnected(boolean onlyUnconnected) {
        this.onlyUnconnected = onlyUnconnected;
    }
}
