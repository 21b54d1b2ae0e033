/*
 * Loads the current device's cluster tree (a primary DeviceDTO holding its secondary devices) for
 * the cluster mode pages and saves edits to it. getCurrentItem loads the tree lazily and snapshots
 * its mode and secondaries. saveClusterTree diffs the edited list against that snapshot, checks
 * each device's queues, then calls addSlave, deleteSlaves and the presentation layer's
 * saveClusterTree. releaseSlave detaches one device from its primary, clears its session records
 * through logoff and logs in again through switchToDevice. CurrentEsgFactory's address is shared
 * state that these methods point at single devices and then restore from saved values.
 */
package com.welrizo.esg.client.setting.cluster.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.UIMessageUtils;
import com.pa.fw.web.utils.WebUtils;
import com.welrizo.esg.client.admin.presentation.AdminPL;
import com.welrizo.esg.client.delegatedAdmin.bb.BBEditRole;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.cluster.presentation.ClusterModePL;
import com.welrizo.esg.client.setting.deviceList.bb.BBDeviceList;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.admin.dto.KeepLiveDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.utils.OnlineAdminUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

@ViewMappings({
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/cluster/eipClusterMode.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/deviceList/editDevice.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/cluster/eipAddSlave.jsp", name = "CLEANABLE_VIEW_SELF")
        })
public class BBEipClusterMode extends BaseItemCrudBB<DeviceDTO> implements Cleanable {
    // Injected through setClusterModePL; getUserContext and every cluster load, add, delete,
    // release and save call go through it.
    private ClusterModePL clusterModePL;
    // Set only by viewSlaveDevice from the full device list, so it keeps its earlier value when
    // the requested id has no match; clean resets it.
    private DeviceDTO currentViewSlave;

    // Injected through setDevicePL; supplies the full device list used by releaseSlave,
    // viewSlaveDevice, addSlave and switchToDevice.
    private DevicePL devicePL;
    // Id of the device that releaseSlave detaches; bound through setDeviceId and compared with
    // each device's getDeviceId, so a null value makes releaseSlave do nothing.
    private String deviceId;
    // Only stored by its setter and cleared by clean; no method here reads it.
    private String primaryId;
    // Snapshot keyed by device id, rebuilt with each reload of currentItem; its values are what
    // copySelef returned, not the entries of the live list the page edits.
    private Map<String, DeviceDTO> originalSlaveList;
    // Working mode of the tree when it was last loaded, compared case-insensitively by
    // isClusterModeChange.
    private String originalMode;
    // Keyed by device id; deleteSlaveDevice drops the entry of each device it removes, and
    // isNeedAlertQueueDiff reports whether any entries remain.
    private Map<String, String> queueDiffMap;
    // Devices taken out of the list by deleteSlaveDevice, keyed by device id and created on first
    // removal; cancel and clean set it back to null.
    private Map<String, DeviceDTO> removeSlaveList;

    // Calls getCurrentItem first so that the snapshot, and with it originalMode, exists before it
    // is returned.
    public String getOriginalMode() {
        this.getCurrentItem();
        return originalMode;
    }

    public void setOriginalMode(String originalMode) {
        this.originalMode = originalMode;
    }

    // Set true by releaseSlave only when the released device is the one the current address points
    // at; clean sets it back to false.
    private boolean currentDeviceIsRelease = false;
    // Injected through setQueuePL; saveClusterTree uses it to read the queue list, its results
    // depending on where CurrentEsgFactory points at the time of the call.
    private QueuePL<QueueDTO> queuePL;

    @Override
    public void deleteItem(DeviceDTO dto) {

    }

    @Override
    public DeviceDTO findItemById(Long id) {
        return null;
    }

    @Override
    public DeviceDTO getNewItem() {
        return null;
    }

    // Delegates to the presentation layer; callers check isFailed on this context after a
    // presentation call to decide whether to copy its messages to the page.
    @Override
    public UserContext getUserContext() {
        return this.getClusterModePL().getUserContext();
    }


    public void refreshList() {

    }


    // Returns the cached tree unless it is null, or unless the request's pageId is
    // eipClusterModePage and the address still has its first-visit flag. Clearing that flag means
    // only the first such request forces a reload. A null tree from the presentation layer sets
    // the factory error sign and is replaced by an empty DeviceDTO, so callers such as
    // deleteSlaveDevice and getSlaveSize never receive null.
    @Override
    public DeviceDTO getCurrentItem() {
        Address currentDeviceAddress = CurrentEsgFactory.getCurrentESGAddress();
        if (currentItem == null || (("eipClusterModePage").equalsIgnoreCase(FacesUtils.getParameter("pageId")) && currentDeviceAddress.isFirstTimeVisit())) {
            // The flag is cleared on the address object and the address is written back to the
            // factory, so the next request with the same pageId keeps the cached tree.
            currentDeviceAddress.setFirstTimeVisit(false);
            CurrentEsgFactory.setCurrentESGAddress(currentDeviceAddress);
            currentItem = this.getClusterModePL().getClusterTree(getUserContext());
            if(getUserContext().isFailed()){
            }
            if (currentItem == null) {
            	 CurrentEsgFactory.setErrorSign(true);
                currentItem = new DeviceDTO();
            }
            List<DeviceDTO> secondaryList = currentItem.getSecondaryDeviceList();
            // originalMode and originalSlaveList are the baseline that saveClusterTree,
            // isAddSlaveSign and isClusterModeChange diff against. originalSlaveList is rebuilt
            // only when there are secondaries. Otherwise it is null.
            originalMode = currentItem.getWorkingMode();
            originalSlaveList = null;
            if (secondaryList != null && secondaryList.size() > 0) {
                originalSlaveList = new HashMap<String, DeviceDTO>();
                for (DeviceDTO dto : secondaryList) {
                    originalSlaveList.put(dto.getDeviceId(), dto.copySelef());
                }
            }
        }
        return currentItem;
    }

    // Dropping currentItem makes the next getCurrentItem reload the tree and rebuild the snapshot,
    // which throws away unsaved removals; the pending removal map is cleared with it.
    @Override
    public String cancel() {
        currentItem = null;
        removeSlaveList = null;
        return "success";
    }

    @Override
    public DeviceDTO saveItem(DeviceDTO dto) {
        return dto;
    }

    @Override
    public boolean validateItem(DeviceDTO dto) {
        return false;
    }

    // Counts secondaries of the already loaded tree without calling getCurrentItem, so it returns
    // 0 before the first load as well as when the list is null.
    public int getListSize() {
        int size = 0;
        if (currentItem != null) {
            DeviceDTO dto = currentItem;
            List<DeviceDTO> dtos = dto.getSecondaryDeviceList();
            if (dtos != null)
                size = dtos.size();

        }
        return size;
    }

    public void setListSize(int listSize) {

    }


    public void setClusterModePL(ClusterModePL clusterModePL) {
        this.clusterModePL = clusterModePL;
    }

    /**
     * @return the clusterModePL
     */
    public ClusterModePL getClusterModePL() {
        return clusterModePL;
    }

    public String addSlaveDevice() {
        return "success";
    }

    // Looks up the device with id deviceId in the full list and collects, as copies, every device
    // whose primaryId equals that id as its secondaries. It clears the device's primaryId and
    // passes it to the presentation layer. On failure only the context messages are shown. On
    // success the device list tree is refreshed, the device's session records are cleared, and the
    // login moves to whichever device the factory address points at afterwards. The outcome
    // "success" is returned in all cases.
    public String releaseSlave() {
        List<DeviceDTO> list = devicePL.getAllDevice(false, getUserContext());
        List<DeviceDTO> slaves = new ArrayList<DeviceDTO>();
        String localDeviceId = null;
        if (deviceId != null && list != null) {
            DeviceDTO dto = null;
            localDeviceId = deviceId;
            for (DeviceDTO device : list) {
                // A device matching deviceId is also checked as a possible secondary, so both
                // conditions run for every entry.
                if (localDeviceId.equals(device.getDeviceId()))
                    dto = device.copySelef();
                if (device.getPrimaryId() != null && device.getPrimaryId().equals(localDeviceId)) {
                    slaves.add(device.copySelef());
                }
            }
            if (dto != null) {
                dto.setSecondaryDeviceList(slaves);
                // The address is read before the release call so the branch for a different device
                // can put these values back afterwards.
                Address address = CurrentEsgFactory.getCurrentESGAddress();
                String currentIp = address.getConfigDIp();
                String currentPort = address.getConfigDPort();
                String currentDeviceId = address.getDeviceId();
                dto.setPrimaryId(null);
                clusterModePL.releaseSlave(dto, getUserContext());
                if (this.getUserContext().isFailed()) {
                    UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
                } else {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_device_release_success_device", null, null);
                    BBDeviceList deviceList = (BBDeviceList) FacesUtils.getManagedBean("BBDeviceList");
                    if (deviceList != null)
                        deviceList.refreshTree();

                    logoff(dto.getDeviceId());
                    logger.info("release device is = " + localDeviceId + "current device id = " + address.getDeviceId());
                    // When the released device is the one being managed, BBLogin refreshes the
                    // system and the flag is set; otherwise the saved address is restored.
                    if (localDeviceId.equals(address.getDeviceId())) {
                        logger.info("current device is released device ip is " + address.getConfigDIp());
                        BBLogin bbLogin = (BBLogin) FacesUtils.getManagedBean("BBLogin");
                        if (bbLogin != null) {
                            bbLogin.refreshSystem();
                            currentDeviceIsRelease = true;
                        } else logger.warn("bbLogin is null");
                    } else {
                        CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
                    }
                    // Runs on both success branches, switching the login to whatever device id the
                    // factory address holds at this point.
                    switchToDevice(CurrentEsgFactory.getCurrentESGAddress().getDeviceId());
                }
            }
        }
        return "success";
    }


    // Sends the chosen secondaries to the presentation layer for removal from the master and
    // returns the result's unconnectionedReason; saveClusterTree treats a non-empty string as
    // names of failed deletions. The master's secondary list is set to null before the call. On a
    // null result the context messages are copied to the page. An empty list adds an error
    // message, and a null list returns "" with no other effect. Both of these fall through to drop
    // currentItem. The address is restored to the master's manager IP, port and device id, not to
    // the factory's earlier address.
    private String deleteSlaves(List<DeviceDTO> dtos, DeviceDTO master) {

        List<DeviceDTO> holdDtos = null;
        String currentIp = master.getManagerIP();
        String currentPort = master.getManagerPort();
        String currentDeviceId = master.getDeviceId();
        List<DeviceDTO> failedDatevice = new ArrayList<DeviceDTO>();
        if (dtos != null) {
            if (dtos.size() > 0) {
                master.setSecondaryDeviceList(holdDtos);
                DeviceDTO result = getClusterModePL().deleteSlaves(master, dtos, getUserContext());
                if (result != null) {
                    // Returns early here, so currentItem is not reset on this path.
                    CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
                    return result.getUnconnectionedReason();
                } else {
                    UIMessageUtils.readMessagesFromUserContext(this.getUserContext());

                }
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_delete_slave_not_select_fail", null, null);
            }
            currentItem = null;
            CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
        }
        return "";
    }

    // Only edits the in-memory list: each selected device is unselected, removed through the
    // iterator so the list can change during the loop, dropped from queueDiffMap and recorded in
    // removeSlaveList. saveClusterTree later counts it as removed because its id is in
    // originalSlaveList but no longer in the list.
    public String deleteSlaveDevice() {
        DeviceDTO dto = getCurrentItem();
        List<DeviceDTO> dtos = dto.getSecondaryDeviceList();
        if (dtos != null) {
            Iterator<DeviceDTO> it = dtos.iterator();
            while (it.hasNext()) {
                dto = it.next();
                if (dto.isSelected()) {
                    dto.setSelected(false);
                    logger.info("device id = " + dto.getDeviceId() + " is removed");
                    it.remove();
                    if (queueDiffMap != null && queueDiffMap.containsKey(dto.getDeviceId())) {
                        logger.info("remove this device from queue diffQueueMap");
                        queueDiffMap.remove(dto.getDeviceId());

                    }
                    if (removeSlaveList == null) {
                        removeSlaveList = new HashMap<String, DeviceDTO>();
                    }
                    removeSlaveList.put(dto.getDeviceId(), dto);
                }
            }
        } else {
            logger.warn("there is no secondary device in this master");
        }
        return "success";
    }

    // The deviceId request parameter is parsed as an int and matched against each device's numeric
    // getId, not its string device id; a non-numeric value throws NumberFormatException. The first
    // match becomes currentViewSlave.
    public String viewSlaveDevice() {
        List<DeviceDTO> allDevice = devicePL.getAllDevice(true, getUserContext());
        String id = FacesUtils.getParameter("deviceId");
        if (id != null && allDevice != null) {
            for (DeviceDTO dto : allDevice) {
                if (Integer.parseInt(id) == dto.getId()) {
                    currentViewSlave = dto;
                    break;
                }
            }
        }
        return "success";
    }


    public void setCurrentViewSlave(DeviceDTO currentViewSlave) {
        this.currentViewSlave = currentViewSlave;
    }

    public DeviceDTO getCurrentViewSlave() {
        return currentViewSlave;
    }


    // Sorts the edited secondary list into newly added, removed and kept devices by comparing it
    // with originalSlaveList. Each device then passes queue checks or goes to a failure list.
    // Devices that pass are added or deleted, and the master, holding only kept devices that
    // passed, is saved. Failures become warnings. Returns null when a master queue is still
    // moving, and "" otherwise.
    public String saveClusterTree() {
        DeviceDTO dto = null;
        // All edits below go to this copy, which is the master object handed to addSlave,
        // deleteSlaves and the final save.
        DeviceDTO copyDto = this.getCurrentItem().copySelef();
        Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
        String currentIp = currentDevice.getConfigDIp();
        String currentPort = currentDevice.getConfigDPort();
        // These three values are put back into the factory after each per-device loop and again at
        // the end, because every loop repoints the factory at individual devices.
        String currentDeviceId = currentDevice.getDeviceId();

        List<DeviceDTO> newAdded = new ArrayList<DeviceDTO>();
        List<DeviceDTO> removed = new ArrayList<DeviceDTO>();
        List<DeviceDTO> remained = new ArrayList<DeviceDTO>();

        List<DeviceDTO> slaves = copyDto.getSecondaryDeviceList();
        logger.info("slaves=" + slaves);
        // Failure lists: ongoingList for queues still moving, queueDiffList for queue settings
        // unlike the master's, failChangeList for added or kept devices with no queues returned,
        // and unconnectedRemovList for removed devices that could not be reached. Each feeds its
        // own warning message.
        List<DeviceDTO> ongoingList = new ArrayList<DeviceDTO>();
        List<DeviceDTO> queueDiffList = new ArrayList<DeviceDTO>();
        List<DeviceDTO> failChangeList = new ArrayList<DeviceDTO>();
        List<DeviceDTO> unconnectedRemovList = new ArrayList<DeviceDTO>();
        Map<String, DeviceDTO> slaveMap = new HashMap<String, DeviceDTO>();

        boolean masterQueueOngoing = false;
        boolean queueOngoing = false;
        // Read while the factory still points at the current device, so this is the master's queue
        // list; it is also the reference for isSameQueueBetweenMasterSlave.
        List<QueueDTO> MasterQueueList = queuePL.getQueueDTOList(getUserContext());
        if (MasterQueueList != null) {
            for (QueueDTO qDto : MasterQueueList) {
                // equalsIgnoreCase returns false for a null status, so a queue with no move status
                // counts as still moving here.
                if (!"success".equalsIgnoreCase(qDto.getMoveStatus())) {
                    logger.info("device id = " + currentDevice.getDeviceId() + "queue id = " + qDto.getId() + " is ongoing, can't be modify");
                    masterQueueOngoing = true;
                    break;
                }
            }
        }

        // Returns before any device call, so nothing is changed and the snapshot is kept for a
        // later retry.
        if (masterQueueOngoing) {
            logger.info("master can't be change for it's queue is ongoing");
            Object[] param = new Object[1];
            param[0] = copyDto.getName();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "label_change_clust_mode_ongoing_fail", param, null);
            return null;
        }
        Map<String, DeviceDTO> localOriginalSlaveList = originalSlaveList;
        // Example: snapshot ids {A, B} and edited list [B, C] give remained [B], newAdded [C] and
        // removed [A].
        if (localOriginalSlaveList != null && localOriginalSlaveList.size() != 0) {
            if (slaves != null) {
                for (DeviceDTO device : slaves) {
                    slaveMap.put(device.getDeviceId(), device);
                    if (localOriginalSlaveList.containsKey(device.getDeviceId())) {
                        remained.add(device);
                    } else {
                        newAdded.add(device);
                    }
                }
            }
            for (DeviceDTO dtoO : localOriginalSlaveList.values()) {
                if (!slaveMap.containsKey(dtoO.getDeviceId())) {
                    removed.add(dtoO);
                }
            }
        } else {
            logger.info("there is no original slave");
            // With no snapshot every listed device counts as new; newAdded becomes null when the
            // list itself is null, which the null check below covers.
            newAdded = slaves;
        }

        logger.info("add new added devices");
        List<DeviceDTO> newAddedTemp = new ArrayList<DeviceDTO>();
        DeviceDTO master = copyDto;
        if (newAdded != null && newAdded.size() > 0) {

            for (DeviceDTO d : newAdded) {
                queueOngoing = false;
                // The factory is pointed at this device before the queue read, so the queue list
                // that follows is the device's own; the saved address is restored after the loop.
                CurrentEsgFactory.setIpAndPort(d.getManagerIP(), d.getManagerPort(), d.getDeviceId());

                List<QueueDTO> queueList = queuePL.getQueueDTOList(getUserContext());
                // A null or empty queue list is treated as a device that cannot be reached and
                // goes to failChangeList.
                if (queueList != null && queueList.size() > 0) {

                    // A new device whose queues do not match the master's settings is never
                    // checked for moving queues; it goes straight to queueDiffList.
                    if (isSameQueueBetweenMasterSlave(MasterQueueList, queueList)) {
                        for (QueueDTO qDto : queueList) {
                            if (!"success".equalsIgnoreCase(qDto.getMoveStatus())) {
                                logger.info("device id = " + d.getDeviceId() + "queue id = " + qDto.getId() + " is ongoing, can't be modify");
                                queueOngoing = true;
                                break;
                            }
                        }
                        if (queueOngoing) {
                            ongoingList.add(d);
                            logger.info("device can't be change for it's queue is ongoing");
                        } else {
                            newAddedTemp.add(d);
                        }
                    } else {
                        queueDiffList.add(d);
                        logger.warn("this device have queue difference with primary. device id = " + d.getDeviceId());
                    }
                } else {
                    logger.warn("device can't connected");
                    failChangeList.add(d);
                }
            }
            // Restored before addSlave, which reads the factory address as the current device.
            CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
            if (newAddedTemp.size() > 0)
                addSlave(newAddedTemp, copyDto);
            else
                logger.info("no device need be added");
        }

        // Holds deleteSlaves' unconnectionedReason; when non-empty it keeps the master in master
        // mode and is prefixed to the failed-deletion warning.
        String tempDto = "";
        logger.info("delete slaves");
        if (removed != null && removed.size() > 0) {
            List<DeviceDTO> removedTemp = new ArrayList<DeviceDTO>();

            for (DeviceDTO d : removed) {
                queueOngoing = false;
                CurrentEsgFactory.setIpAndPort(d.getManagerIP(), d.getManagerPort(), d.getDeviceId());

                List<QueueDTO> queueList = queuePL.getQueueDTOList(getUserContext());
                logger.info("queueList is " + queueList + ";" + d.getManagerIP());
                logger.info("(queueList != null && queueList.size()>0) is " + (queueList != null && queueList.size() > 0));
                // A removed device needs a non-empty queue list and then a successful config
                // response; a failed or null response is thrown into the catch, so it lands in
                // unconnectedRemovList like a device with no queues.
                if (queueList != null && queueList.size() > 0) {
                    // test connection
                    CurrentEsgFactory.setErrorSign(false);
                    try {

                        // Integer.parseInt on the manager port throws NumberFormatException for a
                        // non-numeric port, which the same catch sends to unconnectedRemovList.
                        ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000026", null, null, d.getManagerIP(), Integer.parseInt(d.getManagerPort()), 120000);
                        if (configResponse != null && configResponse.isSuccess()) {
                            for (QueueDTO qDto : queueList) {
                                if (qDto == null) {
                                    logger.info("qdto is null");
                                    continue;
                                }
                                String status = qDto.getMoveStatus();
                                // Unlike the other loops, a null move status is only logged here
                                // and is not treated as moving, and null queue entries are
                                // skipped.
                                if (status == null) {
                                    logger.info("queue move status is null");
                                } else {
                                    logger.info("status is " + status);
                                    if (!"success".equalsIgnoreCase(qDto.getMoveStatus())) {
                                        logger.info("device id = " + d.getDeviceId() + "queue id = " + qDto.getId() + " is ongoing, can't be modify");
                                        queueOngoing = true;
                                        break;
                                    }
                                }
                            }
                            if (queueOngoing) {
                                ongoingList.add(d);
                                logger.info("device can't be change for it's queue is ongoing");
                            } else {
                                removedTemp.add(d);
                            }
                        } else {
                            throw new Exception();
                        }


                    } catch (Exception e) {
                        logger.error(e, e);
                        logger.warn("device can't be connected and added to unonnected list though queueList is not null ip = " + d.getManagerIP());
                        unconnectedRemovList.add(d);
                    }
                } else {
                    logger.warn("device can't be connected and added to unonnected list ip = " + d.getManagerIP());
                    unconnectedRemovList.add(d);
                }
            }
            CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
            // Only reachable devices with no moving queues are sent to deleteSlaves.
            if (removedTemp.size() > 0) {
                logger.info("delete this slave , this device is removed from primary and DB. size is = " + removedTemp.size());
                tempDto = deleteSlaves(removedTemp, copyDto);
            }

        }

        // Kept devices get the moving-queue check but no comparison with the master's queues; only
        // those that pass go into remainedTemp.
        if (remained != null && remained.size() > 0) {
            List<DeviceDTO> remainedTemp = new ArrayList<DeviceDTO>();
            for (DeviceDTO d : remained) {
                queueOngoing = false;
                CurrentEsgFactory.setIpAndPort(d.getManagerIP(), d.getManagerPort(), d.getDeviceId());

                List<QueueDTO> queueList = queuePL.getQueueDTOList(getUserContext());
                if (queueList != null && queueList.size() > 0) {
                    for (QueueDTO qDto : queueList) {
                        if (!"success".equalsIgnoreCase(qDto.getMoveStatus())) {
                            logger.info("device id = " + d.getDeviceId() + "queue id = " + qDto.getId() + " is ongoing, can't be modify");
                            queueOngoing = true;
                            break;
                        }
                    }
                    if (queueOngoing) {
                        ongoingList.add(d);
                        logger.info("device can't be change for it's queue is ongoing");
                    } else {
                        remainedTemp.add(d);
                    }
                } else {
                    logger.warn("device can't connected");
                    failChangeList.add(d);
                }
            }
            CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
            // Kept devices that failed a check are dropped from the list that the final save
            // sends.
            remained = remainedTemp;
        }
        // Added devices are not in this list; addSlave has already sent them separately.
        master.setSecondaryDeviceList(remained);
        // Standalone only when the edited list is empty, no device landed in any failure list and
        // deleteSlaves reported nothing. Example: snapshot {A}, the user deletes A, A is reachable
        // and idle, and deleteSlaves returns "", so the master becomes standalone.
        if (((slaves == null || slaves.size() == 0) && ongoingList.size() == 0 && failChangeList.size() == 0 && queueDiffList.size() == 0 && unconnectedRemovList.size() == 0) && (tempDto == null || tempDto.length() == 0)) {
            logger.info("set master stand alone");
            logger.info("slaves=" + slaves);
            logger.info("unconnectedRemovList.size()=" + unconnectedRemovList.size());
            logger.info("tempDto=" + tempDto);

            master.setWorkingMode("standalone");
        }

        // if originalSlaveList == null it means that there is no slave in primary. so need not to send save cluster tree request.
        if (!(localOriginalSlaveList == null || localOriginalSlaveList.size() == 0) || newAddedTemp.size() != 0) {
            // Skips the save when the mode is already standalone yet some devices were moving, had
            // different queues or could not be reached; failChangeList is not part of this check.
            if (master.getWorkingMode().equals("standalone") && (ongoingList.size() != 0 || queueDiffList.size() != 0 || unconnectedRemovList.size() != 0)) {
                logger.info("this appliance work mode is standalone and there are some slave failed to deleted from master. so don't need change work mode");
            } else {

                // Devices that deleteSlaves could not remove are still attached, so the mode is
                // forced to master.
                if (tempDto != null && tempDto.length() != 0) {
                    master.setWorkingMode("master");
                }
                logger.info("getClusterModePL().saveClusterTree");
                logger.info("master.workmode=" + master.getWorkingMode());
                dto = getClusterModePL().saveClusterTree(master, getUserContext());
                if (dto == null) {
                    logger.info("this.getClusterModePL().saveClusterTree=null");
                    UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
                }
            }
        } else {
            logger.info("this appliance work mode is standalone and no new added slave. so don't need change work mode");
        }
        // Names are joined with " : " into the one message parameter; for example ongoing devices
        // X and Y give "X : Y".
        if (ongoingList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ongoingList.size(); i++) {
                builder.append(ongoingList.get(i).getName());
                if (i < (ongoingList.size() - 1))
                    builder.append(" : ");
            }
            Object[] param = new Object[1];
            param[0] = builder.toString();

            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
                    "label_change_clust_mode_ongoing_fail", param, null);
        }
        if (queueDiffList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < queueDiffList.size(); i++) {
                builder.append(queueDiffList.get(i).getName());
                if (i < (queueDiffList.size() - 1))
                    builder.append(" : ");
            }
            Object[] param = new Object[1];
            param[0] = builder.toString();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
                    "label_change_clust_mode_queue_diff", param, null);
        }
        if (failChangeList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < failChangeList.size(); i++) {
                builder.append(failChangeList.get(i).getName());
                if (i < (failChangeList.size() - 1))
                    builder.append(" : ");
            }
            Object[] param = new Object[1];
            param[0] = builder.toString();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
                    "label_change_clust_mode_change_model_fail", param, null);
        }

        // Example: tempDto "A" with unreachable devices B and C gives "A,B,C"; with an empty
        // tempDto it gives "B,C"; with no unreachable devices it gives "A".
        if (unconnectedRemovList.size() > 0 || !(tempDto == null || tempDto.equals(""))) {

            String result = "";
            StringBuilder devices = new StringBuilder();
            for (int i = 0; i < unconnectedRemovList.size(); i++) {
                DeviceDTO device = unconnectedRemovList.get(i);
                devices.append(device.getName());
                if (i != unconnectedRemovList.size() - 1)
                    devices.append(",");
            }
            String str = devices.toString();

            if (!(tempDto == null || tempDto.equals(""))) {
                if (str.equals(""))
                    result = tempDto + str;
                else
                    result = tempDto + "," + str;
            } else
                result = str;
            String[] param = new String[1];
            param[0] = result;

            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
                    "error_cluster_fail_delete_slave", param, null);
            logger.info("this device is unconnected:  " + result);
        }
        // The success message and table correction happen only when no message at all is queued
        // for this request, including those copied from the user context by earlier calls.
        if (!FacesContext.getCurrentInstance().getMessages().hasNext()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_change_clust_mode_succ", null, null);
            correctDeviceTable();
        }

        // Final restore, since deleteSlaves may have left the factory on the master's manager
        // address.
        CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);

        // The sync notification goes out only when the master ends in master mode.
        if (master.getWorkingMode().equals("master"))
        	getClusterModePL().sendSyncNotification();
        // Discards currentItem and the snapshot, so the next page render reloads the tree from the
        // presentation layer.
        this.clean();

        // Runs on every path past the early return, whatever the save outcome.
        BBEditRole bbEditRole = (BBEditRole)FacesUtils.getManagedBean("BBEditRole");
        bbEditRole.syn_cluster_da();

        return "";
    }

    // Called by saveClusterTree only after a run that queued no messages.
    private void correctDeviceTable() {
        devicePL.correctDeviceTable();
    }

    // True only when both lists are non-null, the master has at least as many queues, and every
    // slave queue name exists on the master with the same storage mode. For modes 1 and 2 the
    // remote IP and shared path must also match, plus user name and password for mode 2; other
    // modes match on mode alone. Extra master queues are allowed. Example: master [q1, q2] and
    // slave [q1] with equal settings give true; slave [q3] gives false.
    private boolean isSameQueueBetweenMasterSlave(List<QueueDTO> masterQueue, List<QueueDTO> slaveQueue) {
        boolean result = true;
        if (masterQueue != null && slaveQueue != null) {
            // A slave with more queues than the master cannot have all its names on the master, so
            // it fails without a lookup.
            if (masterQueue.size() >= slaveQueue.size()) {
                // Keyed by queue name, so of two master queues with the same name only the later
                // one is compared.
                Map<String, QueueDTO> masterQueueMap = new HashMap<String, QueueDTO>();
                for (QueueDTO dto : masterQueue) {
                    masterQueueMap.put(dto.getName(), dto);
                }
                QueueDTO masterQ;
                for (QueueDTO dto : slaveQueue) {
                    if (masterQueueMap.containsKey(dto.getName())) {
                        masterQ = masterQueueMap.get(dto.getName());
                        if (masterQ.getStorageMode() != dto.getStorageMode()) {
                            result = false;
                            break;
                        } else {
                            // storage mode 1: NFS, 2: Samba
                            if (masterQ.getStorageMode() == 1) {
                                if (!masterQ.getNfsRemoteIP().equals(dto.getNfsRemoteIP()) || !masterQ.getNfsSharedPath().equals(dto.getNfsSharedPath())) {
                                    result = false;
                                    break;
                                }
                            } else if (masterQ.getStorageMode() == 2) {
                                if (!masterQ.getSambaRemoteIP().equals(dto.getSambaRemoteIP()) || !masterQ.getSambaSharedPath().equals(dto.getSambaSharedPath()) ||
                                        !masterQ.getUsername().equals(dto.getUsername()) || !masterQ.getPassword().equals(dto.getPassword())) {
                                    result = false;
                                    break;
                                }
                            } else {
                                result = true;
                            }
                        }
                    } else {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    // Fills in each selected device's manager IP and port from the full device list by matching
    // device ids. It records the size of the master's current secondary list, replaces that list
    // with only the selected devices and asks the presentation layer to add them. Devices it
    // reports in getFailSaveDeviceList are named in one warning joined with ":"; otherwise a null
    // result copies the context messages to the page. An empty or null selection adds an error
    // message.
    private void addSlave(List<DeviceDTO> selectedList, DeviceDTO masterDto) {
        String failedAddDeviceNameList = null;

        if (selectedList != null && selectedList.size() > 0) {
            // A null master copies the context messages and returns before any device lookup or
            // presentation call.
            if (masterDto == null) {
                logger.warn("get cluster mode fail");
                UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
                return;
            }
            List<DeviceDTO> unConnect = new ArrayList<DeviceDTO>();
            // Captured before setSecondaryDeviceList replaces it, so the size passed on is that of
            // the list the master arrived with.
            List<DeviceDTO> secondaryDevices = masterDto.getSecondaryDeviceList();
            List<DeviceDTO> allDevices = devicePL.getAllDevice(false, getUserContext());
            if (allDevices != null)
            for (DeviceDTO deviceD : allDevices) {
                for (DeviceDTO dto : selectedList) {
                    if (deviceD.getDeviceId().equals(dto.getDeviceId())) {
                        dto.setManagerIP(deviceD.getManagerIP());
                        dto.setManagerPort(deviceD.getManagerPort());
                        break;
                    }
                }
            }
            Address address = CurrentEsgFactory.getCurrentESGAddress();
            String currentIP = address.getConfigDIp();
            String currentPort = address.getConfigDPort();
            String currentDeviceId = address.getDeviceId();
            // Writes the current address back with its own values and clears the error sign before
            // the add call.
            CurrentEsgFactory.setIpAndPort(currentIP, currentPort, currentDeviceId);
            CurrentEsgFactory.setErrorSign(false);

            if (secondaryDevices != null)
                masterDto.setSecondaryDevicesSize(secondaryDevices.size());
            masterDto.setSecondaryDeviceList(selectedList);
            DeviceDTO result = getClusterModePL().addSlaves(masterDto, getUserContext());
            unConnect = masterDto.getFailSaveDeviceList();

            if (unConnect != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < unConnect.size(); i++) {
                    builder.append(unConnect.get(i).getName());
                    if (i < (unConnect.size() - 1))
                        builder.append(":");
                }
                failedAddDeviceNameList = builder.toString();
                Object[] params = {failedAddDeviceNameList};
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_cluster_add_fail_desc", params, null);

            } else {
                if (result == null) {
                    UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
                    selectedList = masterDto.getFailSaveDeviceList();
                    logger.warn("save slaves  fail");
                } else {
                    logger.info("save slaves successful");
                }
            }
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label_add_slave_not_select_fail", null, null);
        }
    }


    // Unlike getListSize, this calls getCurrentItem, so it can trigger a reload and never sees a
    // null tree.
    public int getSlaveSize() {
        DeviceDTO dto = getCurrentItem();
        List<DeviceDTO> slaves = dto.getSecondaryDeviceList();
        if (slaves != null)
            return slaves.size();
        else return 0;
    }


    public void setDevicePL(DevicePL devicePL) {
        this.devicePL = devicePL;
    }

    public DevicePL getDevicePL() {
        return devicePL;
    }

    // Resets every per-view field, but not the injected presentation layers or originalMode, which
    // the next getCurrentItem reload overwrites.
    @Override
    public void clean() {
        currentItem = null;
        currentViewSlave = null;
        deviceId = null;
        primaryId = null;
        currentDeviceIsRelease = false;
        originalSlaveList = null;
        removeSlaveList = null;
        queueDiffMap = null;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setCurrentDeviceIsRelease(boolean currentDeviceIsRelease) {
        this.currentDeviceIsRelease = currentDeviceIsRelease;
    }

    public boolean isCurrentDeviceIsRelease() {
        return currentDeviceIsRelease;
    }

    // Returns true when there is no snapshot, which includes a tree that had no secondaries, even
    // if the list is still empty. Otherwise it returns true only if some listed device id is
    // missing from the snapshot; removals alone give false.
    public boolean isAddSlaveSign() {
        boolean addSlaveSign = false;
        DeviceDTO dto = this.getCurrentItem();
        if (originalSlaveList == null)
            return true;
        List<DeviceDTO> slaveList = dto.getSecondaryDeviceList();
        if (slaveList != null) {
            for (DeviceDTO device : slaveList) {
                if (!originalSlaveList.containsKey(device.getDeviceId())) {
                    addSlaveSign = true;
                    break;
                }

            }
        }
        return addSlaveSign;
    }

    public void setRemoveSlaveList(Map<String, DeviceDTO> removeSlaveList) {
        this.removeSlaveList = removeSlaveList;
    }

    public Map<String, DeviceDTO> getRemoveSlaveList() {
        return removeSlaveList;
    }

    public void setQueuePL(QueuePL<QueueDTO> queuePL) {
        this.queuePL = queuePL;
    }

    public QueuePL<QueueDTO> getQueuePL() {
        return queuePL;
    }

    // Checks in order: a changed working mode, then whether the snapshot and the list are each
    // empty. With equal sizes it reports a change if any listed id is missing from the snapshot or
    // its internal IP differs; with different sizes it always reports one. Example: snapshot
    // A(ip1), B(ip2) and list A(ip1), B(ip3) is a change because of B's IP.
    public boolean isClusterModeChange() {
        boolean change = false;
        DeviceDTO dto = this.getCurrentItem();
        List<DeviceDTO> slave = dto.getSecondaryDeviceList();
        // getCurrentItem is called first so originalMode is set from the loaded tree before it is
        // compared.
        if (!originalMode.equalsIgnoreCase(this.getCurrentItem().getWorkingMode())) {
            change = true;
        } else if (originalSlaveList == null && (slave == null || slave.size() == 0)) {
            logger.info("original and slave is null");
        } else if (originalSlaveList == null && slave != null && slave.size() > 0) {
            change = true;
        } else if (originalSlaveList != null && (slave == null || slave.size() == 0)) {
            change = true;
        } else if (originalSlaveList == null || originalSlaveList.size() == slave.size()) {
            for (DeviceDTO slaveDevice : slave) {
                if (!originalSlaveList.containsKey(slaveDevice.getDeviceId())) {
                    change = true;
                    break;
                }
                if (!slaveDevice.getInternalIP().equals(originalSlaveList.get(slaveDevice.getDeviceId()).getInternalIP())) {
                    change = true;
                    break;
                }
            }
        } else {
            change = true;
        }
        return change;
    }

    public void setQueueDiffMap(Map<String, String> queueDiffMap) {
        this.queueDiffMap = queueDiffMap;
    }

    public Map<String, String> getQueueDiffMap() {
        return queueDiffMap;
    }

    // True only for a non-null map with at least one device id left in it.
    public boolean isNeedAlertQueueDiff() {
        if (queueDiffMap != null && queueDiffMap.size() > 0)
            return true;
        else return false;
    }

    // Clears the records that tie a device to an admin session in the admin cache. For a logged-in
    // super admin, with both maps present, it removes the device's session id from the keep-live
    // map and the device from the device-session map. With any logged-in user both maps are
    // written back. The login user's online record for the current remote address is then cleaned
    // whether or not a user is set. Returns early with a warning when BBLogin is missing.
    private void logoff(String deviceID) {
        BBLogin bbLogin = (BBLogin) FacesUtils.getManagedBean("BBLogin");
        if (bbLogin == null) {
            logger.warn("bbLogin is null. Log off failed");
            return;
        }
        AdminPL adminPL = bbLogin.getAdminPL();
        Hashtable<String, String> map = (Hashtable<String, String>) adminPL.getCacheValue(Constants.DEVICE_SESSION_MAP);
        Map<String, Date> dateMap = (Map<String, Date>) adminPL.getCacheValue(Constants.keepliveMap_cache);
        Admin user = CurrentEsgFactory.getLoginUser();
        if (user != null) {
            String roleName = user.getRole().getName();
            if (map != null && dateMap != null && roleName.equals(Constants.role_superAdmin)) {
                String sessionId = map.get(deviceID);
                if (sessionId != null)
                    dateMap.remove(sessionId);
                map.remove(deviceID);
            }
            adminPL.setCacheValue(Constants.keepliveMap_cache, dateMap);
            adminPL.setCacheValue(Constants.DEVICE_SESSION_MAP, map);
        }
        Hashtable<String, Hashtable<String, Date>> accountOnlineMap = (Hashtable<String, Hashtable<String, Date>>) adminPL.getCacheValue(Constants.accountOnline_cache);
        OnlineAdminUtils.cleanLogoffRecord(user, CurrentEsgFactory.getRemoteAddress(), accountOnlineMap);
        adminPL.setCacheValue(Constants.accountOnline_cache, accountOnlineMap);
    }

    // Moves the console's login to the device with this id. For a matching device it probes the
    // device's connection status, logs off the current admin session and installs a new address
    // built from that device's manager IP, port and id. It then logs in again with BBLogin's
    // stored credentials. On success it updates the login user, session, audit trail and online
    // and keep-live maps; on failure it copies the messages and writes a failed-result audit
    // record. Nothing happens when the device list is null or empty.
    private void switchToDevice(String deviceID) {
        List<DeviceDTO> dtos = getDevicePL().getAllDevice(false, getUserContext());
        Address address = new Address();
        String hostname = "";
        BBLogin bbLogin = (BBLogin) FacesUtils.getManagedBean("BBLogin");
        if (bbLogin == null) {
            logger.warn("bbLogin is null. Log off failed");
            return;
        }
        if (dtos != null && dtos.size() > 0) {
            if (deviceID != null && dtos != null) {
                for (DeviceDTO dto : dtos) {
                    if (dto.getDeviceId().equals(deviceID)) {
                        // check status
                        Address current = CurrentEsgFactory.getCurrentESGAddress();
                        logger.info("current ip and port  :" + current.getConfigDIp() + ":" + current.getConfigDPort());
                        String ip = CurrentEsgFactory.getDeviceIpByDeviceId(deviceID);
                        // The probe uses the IP looked up for the device id but keeps the current
                        // port; the current address is restored right after the probe.
                        CurrentEsgFactory.setIpAndPort(ip, current.getConfigDPort(), deviceID);
                        getDevicePL().testConnectionStatus(dto, getUserContext());
                        CurrentEsgFactory.setIpAndPort(current.getConfigDIp(), current.getConfigDPort(), current.getDeviceId());
                        CurrentEsgFactory.setSwitchDevice(true);
                        bbLogin.getAdminPL().logoff();
                        hostname = dto.getHostname();
                        address.setConfigDIp(dto.getManagerIP());
                        address.setConfigDPort(dto.getManagerPort());
                        address.setDeviceId(dto.getDeviceId());
                        // Only a matching device replaces the factory address; with no match the
                        // login below still runs, with the factory address unchanged and an empty
                        // hostname in the audit text.
                        CurrentEsgFactory.setCurrentESGAddress(address);
                        break;
                    }
                }
            }

            String userName = bbLogin.getUserName();
            String eipId = bbLogin.getEipId();
            String password = bbLogin.getPassword();
            boolean success = bbLogin.getBbSessionContext().switchLogin(userName, eipId, password);

            if (success) {
                // The hybrid bean's data is cleared and it is flagged as switched, so it does not
                // keep state from the previous device.
                BBHybrid hybridBB = BeanFactoryExporter.getBean("BBHybrid", BBHybrid.class);
                hybridBB.setHybridDTO(null);
                hybridBB.setApplianceSwitched(true);

                Admin loginUser = bbLogin.getBbSessionContext().getLoginUser();
                String from = FacesUtils.getRequest().getRemoteHost();
                CurrentEsgFactory.setLoginUser(loginUser);
                CurrentEsgFactory.setRemoteAddress(from);
                HttpSession session = WebUtils.getCurrentRequest().getSession();
                session.setAttribute(Constants.LOGIN_USER, loginUser);


                String configDAddr = address.getConfigDIp();
                // Audit text for the switch, with the device's hostname and configured IP; a null
                // IP is written as an empty string.
                String details = "[" + Localizer.getMessage("report_manager_audit_Device") + " " + hostname +
                        "; " + Localizer.getMessage("report_manager_audit_IP_addr") +
                        ((configDAddr == null) ? "" : configDAddr) +
                        "] " + Localizer.getMessage("report_manager_audit_Result_Label") +
                        " " + Localizer.getMessage("report_manager_audit_Result_Successful");
                bbLogin.getManagerAuditPL().saveManagerAudit(details,
                        Constants.MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE, getUserContext());

                if (deviceID != null) {
                    logger.info("renew online device map");
                    bbLogin.getBbDeviceSyn().renewDeviceOnlineMap(deviceID, loginUser.getName(), from);
                }

                String roleName = loginUser.getRole().getName();
                // Only super admins are tracked: their session id is mapped to a keep-live entry
                // with the remote host and login time, and the device id is mapped to that session
                // id.
                if (roleName.equals(Constants.role_superAdmin)) {
                    Hashtable<String, String> map = (Hashtable<String, String>) bbLogin.getAdminPL().getCacheValue(Constants.DEVICE_SESSION_MAP);
                    Map<String, KeepLiveDTO> dateMap = (Map<String, KeepLiveDTO>)
                            bbLogin.getAdminPL().getCacheValue(Constants.keepliveMap_cache);
                    // Either cache entry may be absent, so an empty table is created before the
                    // new entries are put in and written back.
                    if (dateMap == null)
                        dateMap = new Hashtable<String, KeepLiveDTO>();
                    if (map == null) map = new Hashtable<String, String>();
                    KeepLiveDTO kdto = new KeepLiveDTO(from, new Date(), new Date(), loginUser.getName());
                    dateMap.put(WebUtils.getCurrentRequest().getSession().getId(), kdto);
                    logger.info("this device is manager by this user , name :" + loginUser.getName() + " login time is " + new Date().toString());
                    map.put(deviceID, WebUtils.getCurrentRequest().getSession().getId());
                    bbLogin.getAdminPL().setCacheValue(Constants.keepliveMap_cache, dateMap);
                    bbLogin.getAdminPL().setCacheValue(Constants.DEVICE_SESSION_MAP, map);
                }
                // Records the switched-to device id as the session's current device.
                FacesUtils.getSession().setAttribute("CURRENT_DEVICE", deviceID);
            } else {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                String details = Localizer.getMessage("report_manager_audit_Result_Label") +
                        " " + Localizer.getMessage("report_manager_audit_Result_Failed");

                bbLogin.getManagerAuditPL().saveManagerAudit(details,
                        Constants.MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE, getUserContext());

            }
        }
    }
}
