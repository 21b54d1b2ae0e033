/*
 * Implements ClusterModeService by delegating each method to a single ClusterModeDAO injected
 * through setClusterModeDAO. The class declares no transactions of its own, so transaction
 * boundaries come from the interface annotations. getSlaves, getMasterInfo, getWorkingMode,
 * saveWorkingMode, getClusterModeDTO, deleteSlave, deleteMaster, setMasterDTO and saveMode drop
 * the UserContext and pass only their other arguments. setSlaveDTO and the DeviceDTO-based methods
 * forward it.
 */
package com.welrizo.esg.server.setting.cluster.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.setting.cluster.dao.ClusterModeDAO;

import java.util.List;

public class ClusterModeServiceImpl implements ClusterModeService {
	/**
	 * Must be set before any method runs, because every method dereferences it.
	 */
	private ClusterModeDAO clusterModeDAO;

	@Override
	public List<ClusterModeDTO> getSlaves(UserContext userContext) {
		return getClusterModeDAO().getSlaves();
	}

	@Override
	public ClusterModeDTO getMasterInfo(UserContext userContext) {
		return getClusterModeDAO().getMasterInfo();
	}

	@Override
	public String getWorkingMode(UserContext userContext) {
		return getClusterModeDAO().getWorkingMode();
	}

	@Override
	public String saveWorkingMode(String workingMode,
			List<ClusterModeDTO> clusterModeDTOList, UserContext userContext) {
		// Passes the mode and the list in one DAO call, so both are saved in the same transaction.
		return getClusterModeDAO()
				.saveWorkingMode(workingMode, clusterModeDTOList);
	}

	@Override
	public ClusterModeDTO getClusterModeDTO(String id, UserContext userContext) {
		return getClusterModeDAO().getClusterModeDTO(id);
	}

	@Override
	public String deleteSlave(ClusterModeDTO clusterModeDTO,
			UserContext userContext) {
		return getClusterModeDAO().deleteSlave(clusterModeDTO);
	}

	@Override
	public String deleteMaster(ClusterModeDTO clusterModeDTO,
			UserContext userContext) {
		return getClusterModeDAO().deleteMaster(clusterModeDTO);
	}

	@Override
	public String setSlaveDTO(ClusterModeDTO clusterModeDTO,
			UserContext userContext) {
		// The only ClusterModeDTO method here that forwards the user context to the DAO.
		return getClusterModeDAO().setSlaveDTO(clusterModeDTO, userContext);
	}

	@Override
	public String setMasterDTO(ClusterModeDTO clusterModeDTO,
			UserContext userContext) {
		return getClusterModeDAO().setMasterDTO(clusterModeDTO);
	}

	@Override
	public String saveMode(String workingMode, UserContext userContext) {
		return getClusterModeDAO().saveMode(workingMode);
	}

	/**
	 * Most of the ClusterModeDTO methods reach the DAO through this getter.
	 */
	public ClusterModeDAO getClusterModeDAO() {
		return clusterModeDAO;
	}

	public void setClusterModeDAO(ClusterModeDAO clusterModeDAO) {
		this.clusterModeDAO = clusterModeDAO;
	}

	@Override
	public DeviceDTO addSlaves(DeviceDTO masterModeDTO, UserContext userContext) {
		// Reads the field directly instead of calling getClusterModeDAO, as do deleteSlaves,
		// saveClusterTree, releaseSlave, deleteSlavesOnlyFromDB and sendSyncNotification; a
		// subclass that overrides the getter would not change these methods.
		return clusterModeDAO.addSlaves(masterModeDTO, userContext);
	}

	@Override
	public DeviceDTO deleteSlaves(DeviceDTO slaveDeviveDTO,
			List<DeviceDTO> deleteDeviveDTO, UserContext userContext) {
		return clusterModeDAO.deleteSlaves(slaveDeviveDTO, deleteDeviveDTO, userContext);
	}

	@Override
	public DeviceDTO getClusterTree(UserContext userContext) {
		// Unlike the other DeviceDTO methods, this one goes through the getter.
		return getClusterModeDAO().getClusterTree(userContext);
	}

	@Override
	public DeviceDTO saveClusterTree(DeviceDTO masterModeDTO,
			UserContext userContext) {
		return clusterModeDAO.saveClusterTree(masterModeDTO, userContext);
	}

	@Override
	public String releaseSlave(DeviceDTO clusterModeDTO,
			UserContext userContext) {
		return clusterModeDAO.releaseSlave(clusterModeDTO, userContext);
	}

	@Override
	public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedDevices,
			UserContext userContext) {
		return clusterModeDAO.deleteSlavesOnlyFromDB(deletedDevices, userContext);
	}
	
	@Override
    public void sendSyncNotification(){
		// Takes no arguments and returns nothing, so a caller gets no result from the DAO back.
		clusterModeDAO.sendSyncNotification();
	}

}
