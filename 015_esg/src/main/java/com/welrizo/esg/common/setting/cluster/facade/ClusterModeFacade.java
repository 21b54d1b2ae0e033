/*
 * Declares the cluster operations as an @Facade contract in two groups: one uses ClusterModeDTO
 * rows or mode strings, the other uses a DeviceDTO tree of slaves. Operations that take a
 * ClusterModeDTO or a mode string return a String. Operations that take DeviceDTO input return a
 * DeviceDTO, except releaseSlave, which returns a String. Every method except sendSyncNotification
 * takes the caller's UserContext.
 */
package com.welrizo.esg.common.setting.cluster.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

@Facade
public interface ClusterModeFacade {

    public List<ClusterModeDTO> getSlaves(UserContext context);
    public ClusterModeDTO getMasterInfo(UserContext context);
    
    public String getWorkingMode(UserContext context);
    
    public String saveWorkingMode(String mode,
    			List<ClusterModeDTO> slaves, UserContext context);
    
    public ClusterModeDTO getClusterModeDTO(String action, UserContext context);
    
    public String deleteSlave(ClusterModeDTO dto, UserContext context);
    
    /**
     * releaseSlave is overloaded, and the compiler picks the version by argument type: this one
     * takes a ClusterModeDTO, and the one further down takes a DeviceDTO.
     */
    public String releaseSlave(ClusterModeDTO dto, UserContext context);
    
    public String deleteMaster(ClusterModeDTO dto, UserContext context);   
    
    public String setSlaveDTO(ClusterModeDTO dto, UserContext context);
    
    public String setMasterDTO(ClusterModeDTO dto, UserContext context);
    
    public String saveMode(String mode, UserContext context);
    
    public DeviceDTO getClusterTree(UserContext context);
    
    public DeviceDTO saveClusterTree(DeviceDTO dto, UserContext context);
    
    public DeviceDTO deleteSlaves(DeviceDTO dto, List<DeviceDTO> deletedSlaves, UserContext context);
    
    /**
     * Unlike deleteSlaves, this takes only the list of slaves and no tree DeviceDTO.
     */
    public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedSlaves, UserContext context);
    
    public String releaseSlave(DeviceDTO dto, UserContext context);
    
    public DeviceDTO addSlaves(DeviceDTO dto, UserContext context);
    
    /**
     * Takes no UserContext and returns nothing.
     */
    public void sendSyncNotification();
    
}
