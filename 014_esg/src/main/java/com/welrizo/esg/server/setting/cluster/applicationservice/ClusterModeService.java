/*
 * Declares the cluster-mode operations: reading and saving the working mode, reading and changing
 * master and slave entries as ClusterModeDTO, and reading and editing the cluster tree as
 * DeviceDTO. It also covers adding, deleting and releasing slaves and sending a sync notification.
 * Methods that only read take the interface's read-only default.
 */
package com.welrizo.esg.server.setting.cluster.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * readOnly=true on the interface applies to every method that declares no setting of its own;
 * the save, delete, add and release methods declare read-write transactions.
 */
@Transactional(readOnly=true)
public interface ClusterModeService {


	public List<ClusterModeDTO> getSlaves(UserContext userContext);
	
	public ClusterModeDTO getMasterInfo(UserContext userContext);
	
    public String getWorkingMode(UserContext userContext);
	
    /**
     * Saves the mode together with the node list in one call, so both changes share one read-write
     * transaction.
     */
    @Transactional
    public String saveWorkingMode(String workingMode,List<ClusterModeDTO> clusterModeDTOList,UserContext userContext);
	
    /**
     * Looks up a single entry by its id.
     */
    public ClusterModeDTO getClusterModeDTO(String id,UserContext userContext);
    
    @Transactional
    public String deleteSlave(ClusterModeDTO clusterModeDTO,UserContext userContext);

    @Transactional
    public String deleteMaster(ClusterModeDTO clusterModeDTO,UserContext userContext);

    @Transactional
    public String setSlaveDTO(ClusterModeDTO clusterModeDTO,UserContext userContext);
    @Transactional
    public String setMasterDTO(ClusterModeDTO clusterModeDTO,UserContext userContext);
    @Transactional
    public String saveMode(String workingMode,UserContext userContext);
    
    public DeviceDTO getClusterTree(UserContext userContext);
    
    @Transactional
    public DeviceDTO saveClusterTree(DeviceDTO masterModeDTO,UserContext userContext);
    
    /**
     * Takes the slave device and, separately, the list of devices to delete.
     */
    @Transactional
    public DeviceDTO deleteSlaves(DeviceDTO slaveDeviveDTO,List<DeviceDTO> deleteDeviveDTO,UserContext userContext);
    
    /**
     * Unlike deleteSlaves, it takes only the list of devices to remove, with no separate slave
     * device.
     */
    @Transactional
    public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedDevices, UserContext userContext);
    
    @Transactional
    public String releaseSlave(DeviceDTO clusterModeDTO,UserContext userContext);
    
    @Transactional
    public DeviceDTO addSlaves(DeviceDTO masterModeDTO,UserContext userContext);
    
    /**
     * Has no annotation of its own, so it falls under the read-only default.
     */
    public void sendSyncNotification();
}
