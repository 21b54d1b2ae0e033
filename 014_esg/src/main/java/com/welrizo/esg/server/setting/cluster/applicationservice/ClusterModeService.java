package com.welrizo.esg.server.setting.cluster.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * readOnly=true on the interface applies to every method, including the save, delete, add and
 * release ones, unless the implementation declares its own transaction setting.
 */
@Transactional(readOnly=true)
public interface ClusterModeService {


	public List<ClusterModeDTO> getSlaves(UserContext userContext);
	
	public ClusterModeDTO getMasterInfo(UserContext userContext);
	
    public String getWorkingMode(UserContext userContext);
	
    public String saveWorkingMode(String workingMode,List<ClusterModeDTO> clusterModeDTOList,UserContext userContext);
	
    public ClusterModeDTO getClusterModeDTO(String id,UserContext userContext);
    
    public String deleteSlave(ClusterModeDTO clusterModeDTO,UserContext userContext);

    public String deleteMaster(ClusterModeDTO clusterModeDTO,UserContext userContext);

    public String setSlaveDTO(ClusterModeDTO clusterModeDTO,UserContext userContext);
    public String setMasterDTO(ClusterModeDTO clusterModeDTO,UserContext userContext);
    public String saveMode(String workingMode,UserContext userContext);
    
    public DeviceDTO getClusterTree(UserContext userContext);
    
    public DeviceDTO saveClusterTree(DeviceDTO masterModeDTO,UserContext userContext);
    
    /**
     * The first argument is the slave device tree. The list holds the devices to remove from it.
     */
    public DeviceDTO deleteSlaves(DeviceDTO slaveDeviveDTO,List<DeviceDTO> deleteDeviveDTO,UserContext userContext);
    
    public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedDevices, UserContext userContext);
    
    public String releaseSlave(DeviceDTO clusterModeDTO,UserContext userContext);
    
    public DeviceDTO addSlaves(DeviceDTO masterModeDTO,UserContext userContext);
    
    /**
     * This is the only method here without a user context.
     */
    public void sendSyncNotification();
}
