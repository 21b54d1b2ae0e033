/*
 * Exposes cluster-mode operations to the client presentation tier by forwarding each call, with
 * its user context, to a ClusterModeFacade injected through the setter. No state is kept apart
 * from that facade reference, so setClusterModeFacade must run before any other method, and
 * results come back from the facade unchanged. One group of calls works on ClusterModeDTO values
 * for master, slave and working-mode settings; the other works on DeviceDTO trees to read, save
 * and change the cluster's members.
 */
package com.welrizo.esg.client.setting.cluster.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.cluster.facade.ClusterModeFacade;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

public class ClusterModePL extends BasePL {

      /**
       * Injected dependency that stays null until setClusterModeFacade is called; every delegating
       * method dereferences it.
       */
      private ClusterModeFacade clusterModeFacade;
      
    
    public List<ClusterModeDTO> getSlaves( UserContext userContext ) {
        return this.getClusterModeFacade().getSlaves( userContext );
    }
    
    public ClusterModeDTO getMasterInfo( UserContext userContext ) {
        return this.getClusterModeFacade().getMasterInfo( userContext );
    }
    
    /**
     * Get which mode is working for current
     * user context for ESG.
     * @param userContext
     */
    public String getWorkingMode( UserContext userContext ) {
        return this.getClusterModeFacade().getWorkingMode( userContext );
    }

    /**
     * Looks up a single entry by its string id; the outcome for an unknown id is decided by the
     * facade.
     */
    public ClusterModeDTO getClusterModeDTO(final String id, UserContext userContext) {
        return this.getClusterModeFacade().getClusterModeDTO( id, userContext );
    }

    public String setSlaveDTO(ClusterModeDTO slaveDTO, UserContext userContext) {
        return this.getClusterModeFacade().setSlaveDTO( slaveDTO, userContext );
    }

    public String setMasterDTO(ClusterModeDTO masterDTO, UserContext userContext) {
        return this.getClusterModeFacade().setMasterDTO( masterDTO, userContext );
    }

    public String deleteSlave(ClusterModeDTO dto, UserContext userContext) {
        return this.getClusterModeFacade().deleteSlave( dto, userContext );
    }

    /**
     * Overloaded by releaseSlave(DeviceDTO, UserContext) further down; Java picks the version from
     * the declared argument type at compile time.
     */
    public String releaseSlave(ClusterModeDTO dto, UserContext userContext) {
        return this.getClusterModeFacade().releaseSlave( dto, userContext );    
    }

    public String deleteMaster(ClusterModeDTO dto, UserContext userContext) {
        return this.getClusterModeFacade().deleteMaster( dto, userContext );
    }


    /**
     * @return the
     *         clusterModeFacade.
     */
    public ClusterModeFacade getClusterModeFacade() {
        return clusterModeFacade;
    }

    /**
     * @param clusterModeFacade the
     *            clusterModeFacade to set.
     */
    public void setClusterModeFacade(
            ClusterModeFacade clusterModeFacade) {
        this.clusterModeFacade = clusterModeFacade;
    }
    
    /**
     * Saves current working mode of current ESG
     * instance.
     */
    public String saveWorkingMode(String mode, List<ClusterModeDTO> dsisableDTOs, UserContext userContext) {
        return this.getClusterModeFacade().saveWorkingMode( mode, dsisableDTOs, userContext );
    }
    
    /**
     * Saves cluster mode.
     */
    public String saveMode(String mode, UserContext userContext) {
        return this.getClusterModeFacade().saveMode( mode, userContext );
    }
    
    /**
     * Unlike the ClusterModeDTO methods above, this and the following device-tree methods read the
     * field directly rather than through getClusterModeFacade, so overriding that getter in a
     * subclass does not change them.
     */
    public DeviceDTO getClusterTree(UserContext context){
    	return clusterModeFacade.getClusterTree(context);
    }


    public DeviceDTO saveClusterTree(final DeviceDTO dto, final UserContext userContext){
    	return clusterModeFacade.saveClusterTree(dto, userContext);
    }
    
    /**
     * Delete slaves from master device in DB and eip cluster 
     */
    public DeviceDTO deleteSlaves(DeviceDTO masterDevice, List<DeviceDTO> deletedDevices,  UserContext userContext){
    	return clusterModeFacade.deleteSlaves(masterDevice, deletedDevices, userContext);
    }
    
    /**
     * Delete slaves only from Master in DB, Do not delete from EIP cluster
     */
    public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedDevices, UserContext userContext){
    	// Takes only the devices to remove, with no master device, unlike deleteSlaves above.
    	return clusterModeFacade.deleteSlavesOnlyFromDB(deletedDevices, userContext);
    }
    
    public String releaseSlave(DeviceDTO dto, UserContext userContext){
    	return clusterModeFacade.releaseSlave(dto,userContext);
    }
    
    public DeviceDTO addSlaves(DeviceDTO master, UserContext userContext){
    	return clusterModeFacade.addSlaves(master, userContext);
    }
    
    
    /**
     * The only call here that passes no user context to the facade.
     */
    public void sendSyncNotification() {
    	clusterModeFacade.sendSyncNotification();
	}
}
