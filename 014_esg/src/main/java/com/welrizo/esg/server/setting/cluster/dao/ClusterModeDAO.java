/*
 * Declares the data-access contract for cluster settings: reading and saving the working mode,
 * looking up master and slave entries as ClusterModeDTO objects, and building, saving and pruning
 * the cluster as a DeviceDTO tree. It also inherits the members of BaseDAO. The mutators on single
 * entries and on the mode return a String outcome, while the tree operations return a DeviceDTO.
 * Only resetDevice reports a boolean, and only sendSyncNotification returns nothing.
 */
package com.welrizo.esg.server.setting.cluster.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface ClusterModeDAO extends BaseDAO{
	public List<ClusterModeDTO> getSlaves();
	public ClusterModeDTO getMasterInfo();
	public String getWorkingMode();
	public String saveWorkingMode(String cm,List<ClusterModeDTO> slaveList);
	public ClusterModeDTO getClusterModeDTO(String slaveIndex);
	public String deleteSlave(ClusterModeDTO slave);
	public String deleteMaster(ClusterModeDTO master);
	public String setSlaveDTO(ClusterModeDTO slave, UserContext ctx);
	public String setMasterDTO(ClusterModeDTO master);
	public String saveMode(String mode) ;
	public DeviceDTO getClusterTree(UserContext userContext);
	public DeviceDTO saveClusterTree(DeviceDTO cluster, UserContext userContext);
	public DeviceDTO deleteSlaves(DeviceDTO cluster, List<DeviceDTO> selectedNodeList, UserContext userContext);
	/**
	 * Unlike deleteSlaves, this variant takes no cluster DeviceDTO, only the selected nodes.
	 */
	public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> selectedNodeList, UserContext userContext);
	public String releaseSlave(DeviceDTO slave, UserContext userContext);
	public DeviceDTO addSlaves(DeviceDTO cluster, UserContext userContext);
	public boolean resetDevice(DeviceDTO device, UserContext userContext);
	public DeviceDTO saveCluster(DeviceDTO cluster, UserContext userContext);
	public void sendSyncNotification();

}
