/*
 * Reads and writes the cluster-mode configuration block of appliance config daemons and
 * coordinates master/slave clustering across several appliances. Most daemon calls go through
 * getConfigManager(), which talks to whichever appliance CurrentEsgFactory.setIpAndPort last
 * selected. The multi-device methods (addSlaves, deleteSlaves, getClusterTree, saveClusterTree,
 * releaseSlave) therefore save the current address, switch the target per device, and restore it
 * afterwards. Callers exchange working mode as the codes "0", "1" and "2", while the daemon stores
 * "standalone", "master" and "slave". Live node status comes from a separate "show cluster_status"
 * request and is joined to the configured nodes by IP or DeviceID.
 */
package com.welrizo.esg.server.setting.cluster.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.group.dao.GroupDAO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits getConfigManager, getCacheManager, addMessage and logger from the config-daemon base
 * DAO. deviceDAO and groupDAO are injected through setters and must be set before the
 * appliance-cluster methods run.
 */
public class ClusterModeDAOImpl extends ConfigDaemonBaseDaoImpl implements
		ClusterModeDAO {
	/**
	 * Sent as the language parameter with every show request this class builds.
	 */
	private final String LOCALE = "language";
	private final String ENGLISH = "0";
	private String CLUSTER_STATUS = "cluster_status";

	/**
	 * Parameter key for the mode in saveCluster and updateCluster; it holds the same key as MODE.
	 * Several methods declare a local also named workingMode that hides this field.
	 */
	private String workingMode = "Mode";
	/**
	 * Mode names as the daemon stores them; getWorkingMode, saveWorkingMode and saveMode translate
	 * them to and from the numeric codes below.
	 */
	private final String STAND_ALONE = "standalone";
	private final String MASTER_MODE = "master";
	private final String SLAVE_MODE = "slave";

	/**
	 * Key of the negotiation IP inside the cluster-mode parameters; getClusterTree reads it and
	 * saveCluster and updateCluster write it.
	 */
	private final String NEGIP = "NegotiationIP";
	private final String INTERFACE_TYPE = "InterfaceType";
	
	private final String MODE = "Mode";
	/**
	 * Value of the "Name" attribute on every node entry this class adds.
	 */
	private final String CLUSTERMODE = "ClusterNode";
	private final String IP = "IP";
	private final String DESC = "Description";
	
	private final String STATUS = "Status";
	/**
	 * Used only by deleteModeInfo; every other method passes the block id "000047" inline.
	 */
	private final String ID_ClusterMODE = "0000047";
	/**
	 * Mode codes returned to callers by getWorkingMode and accepted by saveWorkingMode and
	 * saveMode.
	 */
	private final String STANDALONE = "0";
	private final String MASTERNODE = "1";
	private final String SLAVENODE = "2";
	/**
	 * Show type that lists the negotiation-IP candidates of the targeted appliance.
	 */
	private final String cluster_negotiation_ip = "cluster_negotiation_ip";
	private final String DEVICE_ID = "DeviceID";
	/**
	 * Type value sent through resetPassword to turn an appliance back into a standalone one.
	 */
	private final String cluster_to_standalone = "cluster_to_standalone";

	/**
	 * Builds the slave list shown on a master: one DTO per node entry in the cluster-mode block,
	 * each given the live status matched by IP. An empty list comes back when the read fails or
	 * this appliance is not master. getWorkingMode hands back the constant objects themselves, so
	 * the identity test against MASTERNODE matches its result.
	 */
	@Override
	public List<ClusterModeDTO> getSlaves() {
		List<ClusterModeDTO> slaves = new ArrayList<ClusterModeDTO>();
		List<ClusterModeDTO> allStatus = new ArrayList<ClusterModeDTO>();
		// The block is read here and read again inside getWorkingMode, so one call makes two
		// daemon requests before getAllStatus adds a third.
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return slaves;
		}
		if (getWorkingMode() != MASTERNODE) {
			return slaves;//if not Master mode, return empty list
		}
		/* master mode */
		List<ConfigParam> allModeInfos = response.getContent().getConfigs();
		if (allModeInfos == null) {
			return slaves;
		}
		/* master status */
		allStatus = this.getAllStatus();
		/* slave status */
		for (ConfigParam oneMode : allModeInfos) {
			List<DynamicParam> listModeInfos = oneMode.getDynamicParams();
			// A config with no node entries ends the scan at once and returns what was collected
			// so far, so later configs are never read.
			if (listModeInfos != null) {
				for (DynamicParam dyna : listModeInfos) {
					HashMap<String, String> params = dyna.getParameters();
						ClusterModeDTO slave = new ClusterModeDTO();
						String thisStatus = "";
						// The node id comes from the entry's attributes, not its parameters;
						// "9999" is put in its place when the UID attribute is absent.
						String slaveId = dyna.getAttributes().get("UID");
						if (slaveId == null) {
							slave.setId("9999");
						} else {
							slave.setId(slaveId);
						}
						slave.setIpAddress(params.get(this.IP));
						slave.setSlaveDesc(params.get(this.DESC));
						// Joins the configured IP with the live status list, for example IP A with
						// statuses [(A,"S1"),(B,"S2")] gives "S1".
						thisStatus = matchedStatus(slave.getIpAddress(), allStatus);
						slave.setSlaveStatus(thisStatus);
						// Marks the DTO as an existing entry, so that setSlaveDTO later updates it
						// by id instead of adding a new one.
						slave.setNewSlave(false);
						slaves.add(slave);
				}
			}else
				return slaves;
		}
		return slaves;
	}
	
	/**
	 * Linear scan in which the first entry with an equal IP wins. The fallback text is returned
	 * when the list is empty or nothing matches. Each status DTO must carry a non-null IP, since
	 * equals is called on it.
	 */
	private String matchedStatus(String address, List<ClusterModeDTO> allStatus){
		String matchedStatus = "No current status for this IP";
		if (allStatus.size() == 0){
			return matchedStatus;
		}
		for (ClusterModeDTO dto : allStatus){
			if (dto.getIpAddress().equals(address)){
				matchedStatus = dto.getSlaveStatus();
				break;
			}
		}	
		return matchedStatus;
	}
	
	/**
	 * Issues Action=show with type cluster_status and returns one DTO per dynamic entry, holding
	 * UID, IP and Status as read from the entry's parameters. A missing or failed response is
	 * logged at debug level and yields an empty list, so callers fall back to the "no current
	 * status" text.
	 */
	private List<ClusterModeDTO> getAllStatus(){
		List<ClusterModeDTO> allStatus = new ArrayList<ClusterModeDTO>();
		
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		// A LinkedHashMap keeps type before language in the request, in the order they are put.
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		actionattrib.put("Action", "show");
		parameters.put("type", CLUSTER_STATUS);
		parameters.put(LOCALE, ENGLISH);
		
		ConfigResponse rs = getConfigManager().getResponse(actionattrib, parameters);
		if(rs != null && rs.isSuccess()){ 
			List<DynamicParam> listSlavesConfig = rs.getContent().getDynamicParam();
			if (listSlavesConfig == null){
				return allStatus;
			}
			if (listSlavesConfig != null && listSlavesConfig.size()>0){
				for (DynamicParam dyna : listSlavesConfig){
					HashMap<String, String> params = dyna.getParameters();
					ClusterModeDTO status = new ClusterModeDTO();
					status.setId(params.get("UID"));
					status.setIpAddress(params.get(IP));
					status.setSlaveStatus(params.get(STATUS));
					allStatus.add(status);
				}
			}
		} else{
			logger.debug("Not get the slave list!");
		}
		return allStatus;
	}
	
	/**
	 * Shapes one node entry according to this appliance's mode. On a slave the entry is read as
	 * the master, through the four-argument constructor; on a master it is read as a slave,
	 * through the three-argument constructor, and the id is set afterwards. In standalone mode, or
	 * when the mode read fails, null is returned.
	 */
	public ClusterModeDTO getDynamicParamClusterObject(String id, DynamicParam dynamicParam){
		ClusterModeDTO clusterModeDTO  = null;
		String ipAddress = null;
		String slaveDesc = null;
		String masterIP = null;
		String maseterDesc = null;
		
		if (this.getWorkingMode() == this.SLAVENODE){
			ipAddress = dynamicParam.getParameters().get(IP);
			slaveDesc = dynamicParam.getParameters().get(DESC);
			clusterModeDTO = new ClusterModeDTO(id, ipAddress, "", slaveDesc);
		}else if (this.getWorkingMode() == this.MASTERNODE){
			masterIP = dynamicParam.getParameters().get(this.IP);
			maseterDesc = dynamicParam.getParameters().get(this.DESC);
			clusterModeDTO = new ClusterModeDTO(masterIP, maseterDesc, "");
			clusterModeDTO.setId(id);
		}
		return clusterModeDTO;
	}
	
	@Override
	public ClusterModeDTO getClusterModeDTO(String id) {
		// Looks up a single dynamic entry by id. On failure the user context is taken from the
		// thread-local advice so that the error handler can report the daemon's error code, and
		// null is returned.
		ConfigResponse response = getConfigManager().getDynamicConfig(id);
		if (response == null || !response.isSuccess()) {
			UserContext userContext = UserContextToThreadLocalExtractorAdvice
			.getUserContext();
	        ErrorCodeHandler.handleConfigErrorCode(userContext, response);
			return null;
		}
		
		// An empty result returns null before the first entry is read; only the first entry is
		// turned into a DTO.
		if (response.getDynamicParam() == null || response.getDynamicParam().size() == 0) {
			return null;
		}

		List<DynamicParam> dynamicParams = response.getContent().getDynamicParam();
		return getDynamicParamClusterObject(id, dynamicParams.get(0));
	}
	
	@Override
	public ClusterModeDTO getMasterInfo(){
		ClusterModeDTO master = new ClusterModeDTO();
		List<ClusterModeDTO> allStatus = new ArrayList<ClusterModeDTO>();
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return master;
		}
		if (getWorkingMode() != this.SLAVENODE) {
			return master;//if not Slave mode, return empty info
		}
		/* slave mode */
		List<ConfigParam> configs = response.getContent().getConfigs();
		for (ConfigParam param : configs) {
			List<DynamicParam> listModeInfo = param.getDynamicParams();
			if (listModeInfo == null) {
				return master;
			}
		    /* master status */
			allStatus = this.getAllStatus();
			for (DynamicParam dyna : listModeInfo){
					HashMap<String, String> params = dyna.getParameters();

						String thisStatus = "";
						String masterId = dyna.getAttributes().get("UID");
						if (masterId == null) {
							master.setId("9999");
						} else {
							master.setId(masterId);
						}
						master.setIpAddress(params.get(this.IP));
						master.setMasterRegisterDesc(params.get(this.DESC));
						thisStatus = matchedStatus(master.getIpAddress(), allStatus);
						master.setMasterStatus(thisStatus);
						master.setNewSlave(false);
						// Only the first node entry is used, so any further entries are ignored.
						break;//There is only one master
			}
		}
			
		return master;
	}
	
	
	
	/**
	 * Deletes the entry with the DTO's id and passes any failure to ErrorCodeHandler; nothing is
	 * returned, so callers learn of a failure only through that handler.
	 */
	public void deleteModeInfo(ClusterModeDTO dto){
		ConfigResponse response = getConfigManager().deleteConfig(this.ID_ClusterMODE, dto.getId());
		if (response == null || !response.isSuccess()) {
			UserContext userContext = UserContextToThreadLocalExtractorAdvice
			.getUserContext();
	        ErrorCodeHandler.handleConfigErrorCode(userContext, response);
		}
	}
	
	/**
	 * Removes one node entry by the DTO id and reports the outcome as the string "success" or
	 * "fail". deleteMaster below does exactly the same.
	 */
	@Override
	public String deleteSlave(ClusterModeDTO dto) {
		ConfigResponse response = null;
		response = getConfigManager().deleteConfig("000047", dto.getId());
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail";
		}
	}

	@Override
	public String deleteMaster(ClusterModeDTO dto) {
		ConfigResponse response = null;
		response = getConfigManager().deleteConfig("000047", dto.getId());
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail";
		}
	}

	/**
	 * Adds or updates one slave entry. A new slave is added as a dynamic "ClusterNode" entry
	 * carrying IP and Description. An existing slave is updated by its id with those two values as
	 * plain parameters. A null DTO makes no request and returns "fail".
	 */
	@Override
	public String setSlaveDTO(ClusterModeDTO dto, UserContext userContext) {
		DynamicParam dynamic = new DynamicParam();
		HashMap<String, String> dynamics = new HashMap<String, String>();
		ConfigResponse response = null;
		dynamic.getAttributes().put("Name", this.CLUSTERMODE);
		if (dto != null) {
			dynamics.put(this.IP, dto.getIpAddress());
			dynamics.put(this.DESC, dto.getSlaveDesc());
			dynamic.setParameters(dynamics);
			if (dto.isNewSlave()) {
				response = getConfigManager().addConfig("000047", null,
						dynamic);
			} else {
				List<DynamicParam> dynamicParams = new ArrayList<DynamicParam>();
				dynamicParams.add(dynamic);
				response = getConfigManager().updateConfig("000047",
						dto.getId(), dynamics, null);
			}
		}
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		// Daemon error codes 13, 19 and 21 are passed back as "fail1", "fail2" and "fail3" so that
		// the caller can tell them apart; any other error is "fail".
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else if (response.getErrcode() == 13) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail1";
		} else if (response.getErrcode() == 19) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail2";
		}else if (response.getErrcode() == 21) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail3";
		}else{
			return "fail";
		}
	}
	
	/**
	 * Always adds a new ClusterNode entry carrying the master's IP and registration description,
	 * never an update. A null DTO still sends the entry, with its attributes but no parameters.
	 * Only error codes 13 and 19 get their own results.
	 */
	@Override
	public String setMasterDTO(ClusterModeDTO dto) {
		DynamicParam dynamic = new DynamicParam();
		HashMap<String, String> dynamics = new HashMap<String, String>();
		dynamic.getAttributes().put("Name", this.CLUSTERMODE);
		if (dto != null) {
			dynamics.put(this.IP, dto.getIpAddress());
			dynamics.put(this.DESC, dto.getMasterRegisterDesc());
			dynamic.setParameters(dynamics);
		}
		ConfigResponse response = getConfigManager().addConfig("000047", null,
				dynamic);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else if (response.getErrcode() == 13) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail1";
		} else if (response.getErrcode() == 19) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail2";
		}else{
			return "fail";
		}
	}
	

	/**
	 * Turns the daemon's Mode value into a caller code, for example Mode=master gives "1". A
	 * missing Mode key counts as standalone, and an unrecognised value leaves the code unchanged.
	 * With several configs the last one wins. A null response gives null, and a failed response
	 * gives "0".
	 */
	@Override
	public String getWorkingMode() {
		String workingMode = this.STANDALONE;
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			List<ConfigParam> configs = response.getContent().getConfigs();
			if (configs == null) {
				return workingMode;
			}
			for (ConfigParam param : configs) {
				HashMap<String, String> modes = param.getParameters();
				if (modes == null) {
					return workingMode;
				}
				String mode = this.STAND_ALONE;
				if (modes.get(this.MODE) != null) {
					mode = modes.get(this.MODE);
				}
				if (mode.equals(this.STAND_ALONE)) {
					workingMode = this.STANDALONE;
				}
				if (mode.equals(this.MASTER_MODE)) {
					workingMode = this.MASTERNODE;
				}
				if (mode.equals(this.SLAVE_MODE)) {
					workingMode = this.SLAVENODE;
				}
				logger.debug("Get the machine working mode ok!");
			}
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
		}
		return workingMode;
	}

	@Override
	public String saveWorkingMode(String workingMode, List<ClusterModeDTO> modes) {
		List<DynamicParam> dynamicParams = new ArrayList<DynamicParam>();
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> dynamics = new HashMap<String, String>();
		

		if (workingMode.equals(this.STANDALONE)) {
			workingMode = this.STAND_ALONE;
		}
		if (workingMode.equals(this.MASTERNODE)) {
			workingMode = this.MASTER_MODE;
		}
		if (workingMode.equals(this.SLAVENODE)) {
			workingMode = this.SLAVE_MODE;
		}
		params.put(this.MODE, workingMode);
		// Node entries are built only from modes; an empty list is sent when modes is null.
		if (modes != null || workingMode.equals(this.STANDALONE)) {
			if (modes != null){
				for (ClusterModeDTO dto : modes) {
					dynamics = new HashMap<String, String>();
					dynamics.put(this.IP, dto.getIpAddress());
					// In slave mode each listed node is the master, so its registration
					// description is stored; in the other modes the slave description is stored.
					if(workingMode.equals(this.SLAVE_MODE))
						dynamics.put(this.DESC, dto.getMasterRegisterDesc());
					else
						dynamics.put(this.DESC, dto.getSlaveDesc());
					DynamicParam dynamic = new DynamicParam();
					dynamic.setParameters(dynamics);
					dynamicParams.add(dynamic);
				}
			}
			
		}
		ConfigResponse response = getConfigManager().updateConfig("000047",
				null, params, dynamicParams);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail";
		}
	}
	
	/**
	 * Returns the description of the node entry whose IP equals slaveIP; when several match, the
	 * last one wins. The fallback text stays when nothing matches, a failed response keeps it too,
	 * and a null response gives null.
	 */
	public String getDesc(String slaveIP){
		String ipaddress = "No existed description for this device.";
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			List<DynamicParam> listModeInfo = response.getDynamicParam();
			for (DynamicParam dyna : listModeInfo){
				HashMap<String, String> params = dyna.getParameters();
					if (params.get(this.IP).equals(slaveIP)){
						ipaddress = params.get(this.DESC);
					}
			}
			logger.debug("Get the mode description ok!");
		} else {
			logger.debug("Get the mode description fail, the reason is : "
					+ response.getErrmsg());
		}
		return ipaddress;
	}
	
	@Override
	public String saveMode(String workingMode) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		if (workingMode.equals(this.STANDALONE)) {
			workingMode = this.STAND_ALONE;
		}
		if (workingMode.equals(this.MASTERNODE)) {
			workingMode = this.MASTER_MODE;
		}
		if (workingMode.equals(this.SLAVENODE)) {
			workingMode = this.SLAVE_MODE;
		}
		params.put(this.MODE, workingMode);

		ConfigResponse response = getConfigManager().updateConfig("000047",
				null, params, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return "success";
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return "fail";
		}
	}

	// appliance cluster
	
	private DeviceDAO deviceDAO;
	
	/* get all device status */
	private List<DeviceDTO> getAllSlaveStatus(){
		// Sends the same show cluster_status request as getAllStatus, but produces DeviceDTOs
		// keyed by DeviceID, which getClusterTree needs to match statuses with devices and node
		// entries.
		List<DeviceDTO> allStatus = new ArrayList<DeviceDTO>();
		
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		actionattrib.put("Action", "show");
		parameters.put("type", CLUSTER_STATUS);
		parameters.put(LOCALE, ENGLISH);
		
		ConfigResponse rs = getConfigManager().getResponse(actionattrib, parameters);
		if(rs != null && rs.isSuccess()){ 
			List<DynamicParam> listSlavesConfig = rs.getContent().getDynamicParam();
			if (listSlavesConfig == null){
				return allStatus;
			}
			
			if (listSlavesConfig != null && listSlavesConfig.size()>0){
				for (DynamicParam dyna : listSlavesConfig){
					HashMap<String, String> params = dyna.getParameters();
					DeviceDTO status = new DeviceDTO();
					status.setInternalIP(params.get(IP));
					status.setClusterStatus(params.get(STATUS));
					status.setDeviceId(params.get(DEVICE_ID));
					allStatus.add(status);
				}
			}
		} else{
			logger.debug("Not get the slave list!");
		}
		return allStatus;
	}
	
	
	/**
	 * Joins slaves to a master. A standalone master is first switched to master mode. For each
	 * slave the target is moved to it, the connection is tested, it is set to slave mode, and the
	 * master is registered in its config. The target is then moved back here and the slave is
	 * registered in the master's config. Devices that succeed are marked as slaves in the database
	 * in one update. Any failure makes the method return null.
	 */
	@Override
	public DeviceDTO addSlaves(DeviceDTO master, UserContext context){
		int secondaryDeviceSize = 0;
		List<DeviceDTO> allDevice =  deviceDAO.getAllDevice(false, context);
		
		// Counts the secondaries that the device database already links to this master, so that
		// the size limit covers existing slaves as well as new ones.
		for(DeviceDTO d : allDevice) {
			String primaryId = d.getPrimaryId();
			if(primaryId != null && primaryId.equals(master.getDeviceId())) {
				secondaryDeviceSize ++;
			}
		}
		List<DeviceDTO> slaves = master.getSecondaryDeviceList();
		List<Integer> deviceIds = new ArrayList<Integer>();
		List<String> failDeviceNames = new ArrayList<String>();
		List<DeviceDTO> failDeviceList = new ArrayList<DeviceDTO>();
		Address addr = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = addr.getConfigDIp();
		String currentPort = addr.getConfigDPort();
		String currentDeviceId = addr.getDeviceId();
		
		String workingMode = master.getWorkingMode();
		if(workingMode != null && workingMode.equals("standalone")) {
			//a standalone device is switched to master mode before slaves are added to it
			master.setWorkingMode("master");	
			// This runs against the current target, so the method expects the current appliance to
			// be the master being extended.
			this.saveCluster(master, context);
			deviceDAO.updateDevice(master, context);
		}
		// The node limit is read from properties and parsed as an integer on every loop pass; a
		// value that is not a number throws NumberFormatException out of the method.
		String maxInfo = PropertiesFactory.getMaxInfo("000047ClusterNode");
		logger.info("cluster max information is " + maxInfo);
		for(DeviceDTO slave : slaves) {
			// With a limit of 4 and 3 existing secondaries, the first slave is tried and, if it
			// succeeds, raises the count to 4, so every later slave is put on the fail list
			// without being contacted.
			if(secondaryDeviceSize >= Integer.parseInt(maxInfo)) {
				failDeviceNames.add(slave.getName());
				failDeviceList.add(slave);
				continue;
			}
			DeviceDTO result = null;
			
			// Every later daemon call goes to this slave until the target is restored; any early
			// exit before the restores below would leave the target on the slave.
			CurrentEsgFactory.setIpAndPort(slave.getManagerIP(), slave.getManagerPort(), slave.getDeviceId());
			this.deviceDAO.testConnectionStatus(slave, context);
			
			// Only slaves whose manager status reads "connected" after the test are clustered; the
			// rest are put on the fail list.
			if(slave.getManagerStatus().equals("connected")) {
				slave.setWorkingMode("slave");
				
				result = this.saveCluster(slave, context);	
				
				// result is reassigned after each of these three calls, so only the last one,
				// addSlaveDTO, decides whether the slave counts as added.
				result = this.setMasterDTO(master);
				
				// The master's config must be the target again before the slave is registered on
				// it.
				CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
				
				result = this.addSlaveDTO(slave, context);
				
				if(result != null) {
					deviceIds.add(Integer.valueOf(slave.getId()));	
					secondaryDeviceSize ++;
				}else{
					logger.warn("add slave " + slave.getName() + " failed");
					failDeviceNames.add(slave.getName());
					failDeviceList.add(slave);
				}
				
			}else{
				failDeviceNames.add(slave.getName());
				failDeviceList.add(slave);
			}
		}
		// Only slaves that succeeded get the "slave" mode and the master's DeviceID as their
		// primary in the database.
		if(deviceIds != null && deviceIds.size() > 0) {
			this.getDeviceDAO().updateDevicesWorkMode(deviceIds, "slave", master.getDeviceId(), context);
		}
		if(failDeviceNames.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < failDeviceNames.size(); i ++) {
				builder.append(failDeviceNames.get(i));
				if(i < failDeviceNames.size() - 1) {
					builder.append(",");
				}
			}
			//when the maximum number of slaves is reached, report the limit; otherwise report the failed devices
			if(secondaryDeviceSize >= Integer.parseInt(maxInfo))
			{
				// The message key carries the limit value as its argument.
				addMessage("lable_response_cluster_ip_maxlimit", maxInfo);
			}else{
				// The devices that failed are attached to the master DTO for the caller; null is
				// returned in both branches.
				master.setFailSaveDeviceList(failDeviceList);
			}
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
			
			return null;
		}
		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		return master;
	}
	
	/**
	 * Takes slaves out of a master's cluster. For each connected slave, its node entry is deleted
	 * from the master by UID, and then the slave itself is told to become standalone. Either
	 * failure puts the slave's name on the fail list. Successful slaves are set to standalone in
	 * the database with no primary, and the failed names are joined with commas into the master's
	 * unconnected reason. The master DTO is always returned.
	 */
	@Override
	public DeviceDTO deleteSlaves(DeviceDTO masterDevice, List<DeviceDTO> deletedDevice, UserContext context) {
		CurrentEsgFactory.setErrorSign(false);
		List<Integer> deletedDeviceIds = new ArrayList<Integer>();
		deviceDAO.getAllDevice(false, context);
		List<String> failDeviceName = new ArrayList<String>();
		DeviceDTO dto;
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = address.getConfigDIp();
		String currentPort = address.getConfigDPort();
		String currentDeviceId = address.getDeviceId();
		if(deletedDevice != null) {
			
			for(DeviceDTO delteDto : deletedDevice) {
				dto = null;
				String managerIP = delteDto.getManagerIP();
				String managerPort = delteDto.getManagerPort();
				String managerDeviceId = delteDto.getDeviceId();
				
				// Connection testing needs the slave as the target, while the entry deletion below
				// must go to the master, hence the switch back and forth.
				CurrentEsgFactory.setIpAndPort(managerIP, managerPort, managerDeviceId);
				deviceDAO.testConnectionStatus(delteDto, context);
				if(delteDto.getManagerStatus().equals("connected")) {
					CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
					dto = deleteEipSlave(delteDto);
					
					CurrentEsgFactory.setIpAndPort(managerIP, managerPort, managerDeviceId);
					delteDto.setWorkingMode("standalone");
					ConfigResponse response = null;
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("Type", cluster_to_standalone);//"cluster_to_standalone"
					// The cluster_to_standalone type is sent through resetPassword to the slave,
					// which is now the target again.
					response = getConfigManager().resetPassword("000047", parameters);
					if (response == null) {
						logger.warn("change slave to standalone is fail!");
						dto = null;
					} else if (response.getResult().equalsIgnoreCase("success")) {
						logger.debug("change slave to standalone ise ok!");
					} else {
						logger.debug("change slave to standalone is fail, the reason is : "
								+ response.getErrmsg());
						dto = null;
					}
					if(dto == null) {
						logger.error("change device from stand alone to slave fail.  device name = " + delteDto.getName());
						failDeviceName.add(delteDto.getName());
					}else{
						deletedDeviceIds.add(Integer.valueOf(delteDto.getId()));
					}
					
				}else{
					logger.error("change device from stand alone to slave fail.  device name = " + delteDto.getName());
					failDeviceName.add(delteDto.getName());
				}		
			}		
		}
		if(deletedDeviceIds.size() > 0) {
			this.getDeviceDAO().updateDevicesWorkMode(deletedDeviceIds, "standalone", null, context);
		}
		if(failDeviceName.size() > 0) {
			logger.warn("delte slaves fail. master device name = " + masterDevice.getName());
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < failDeviceName.size(); i ++) {
				builder.append(failDeviceName.get(i));
				if(i < failDeviceName.size() - 1) {
					builder.append(",");
				}
			}
			masterDevice.setUnconnectionedReason(builder.toString());
		}
		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		return masterDevice;
	}
	
	
	/**
	 * Deletes the node entry with the DTO's UID on the current target; the DTO is returned on
	 * success and null otherwise.
	 */
	public DeviceDTO deleteEipMaster(DeviceDTO dto) {
		ConfigResponse response = null;
		response = getConfigManager().deleteConfig("000047", dto.getUid());
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return dto;
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return null;
		}
	}
	
	/**
	 * Like deleteEipMaster, but the shared error sign is cleared first so that an earlier failure
	 * does not affect this call.
	 */
	public DeviceDTO deleteEipSlave(DeviceDTO dto) {
		CurrentEsgFactory.setErrorSign(false);
		ConfigResponse response = null;
		response = getConfigManager().deleteConfig("000047", dto.getUid());
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return dto;
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return null;
		}
	}
	private GroupDAO groupDAO = null;
	/**
	 * Builds the cluster view of the current appliance. Its negotiation-IP candidates, mode and
	 * negotiation IP come from the cluster block, and its id, manager address and name come from
	 * the device database. When the mode is not standalone, live statuses are added as
	 * secondaries, each given its node UID, its database fields and its own IP candidates. A null
	 * or failed block read adds an error message and returns null.
	 */
	@Override
	public DeviceDTO getClusterTree(UserContext context) {
		String workingMode = this.STAND_ALONE;
		String negotiationIp = null;
		List<String> ips = null;
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = address.getConfigDIp();
		String currentPort = address.getConfigDPort();
		String currentDeviceId = address.getDeviceId();
		// Devices are loaded before any target switch, and the database answer does not depend on
		// the target.
		List<DeviceDTO> allDevices = this.getDeviceDAO().getAllDevice(false, context);
		DeviceDTO dto = new DeviceDTO();
		if(address != null) {
			// getNegotiationIps moves the target to the given appliance and back to the saved
			// address before it returns, so the read of the block below goes to the current
			// appliance.
			ips = getNegotiationIps(address.getConfigDIp(), address.getConfigDPort(),
					address.getDeviceId(), currentIp, currentPort, currentDeviceId, dto);
		}
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			addMessage("error_response_unknow");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			CurrentEsgFactory.setErrorSign(false);
			List<ConfigParam> configs = response.getContent().getConfigs();
			if (configs == null) {
				return null;
			}
			for (ConfigParam param : configs) {
				HashMap<String, String> modes = param.getParameters();
				if (modes == null) {
					return null;
				}
				if (modes.get(this.MODE) != null) {
					workingMode = modes.get(this.MODE);
				}
				negotiationIp = modes.get(this.NEGIP);
				// An empty or absent NegotiationIP falls back to the first candidate, for example
				// candidates [A, B] give A; with no candidates it stays null.
				if((negotiationIp == null || negotiationIp.equals("")) && ips != null && ips.size()>0) {
					negotiationIp = ips.get(0);
				}
				logger.debug("Get the machine working mode ok!");
			}
			dto.setWorkingMode(workingMode);
			dto.setInternalIP(negotiationIp);
			dto.setInternalIPList(ips);
			dto.setDeviceId(address.getDeviceId());
			if(allDevices != null) {
				for(DeviceDTO device : allDevices) {
					if(device.getDeviceId().equals(dto.getDeviceId())) {
						// The negotiation IP is written only onto the DTO in the list held in
						// memory; the database is not updated here.
						device.setInternalIP(negotiationIp);
						dto.setId(device.getId());
						String managerIp = device.getManagerIP();
						String managerPort = device.getManagerPort();
						
						dto.setManagerIP(managerIp);
						dto.setManagerPort(managerPort);
						dto.setName(device.getName());
						dto.setDeviceId(device.getDeviceId());
						break;
					}
				}
			}
			
			// The default value is "standalone", so a block without a Mode key skips the
			// secondaries.
			if(!workingMode.equals("standalone")){
				List<DeviceDTO> dtos = getAllSlaveStatus();
				List<ConfigParam> allModeInfos = response.getContent().getConfigs();
				if (allModeInfos != null) {
					for (ConfigParam oneMode : allModeInfos) {
						List<DynamicParam> listModeInfos = oneMode.getDynamicParams();
						if (listModeInfos != null) {
							for (DynamicParam dyna : listModeInfos) {
								HashMap<String, String> params = dyna.getParameters();
								for(DeviceDTO statusD : dtos) {
									// Node entries are matched to statuses by DeviceID so that
									// each status DTO gets the UID later needed to update or
									// delete its entry.
									if(statusD.getDeviceId().equals(params.get(DEVICE_ID))) {
										statusD.setUid(dyna.getAttributes().get("UID"));
										statusD.setDeviceId(params.get(DEVICE_ID));
									}
								}
							}
						}
					}
				}				
				if(dtos != null && allDevices != null) {
					for(DeviceDTO device : allDevices) {
						for(DeviceDTO statusD : dtos) {
							if(statusD.getDeviceId().equals(device.getDeviceId())) {
								statusD.setId(device.getId());
								
								String managerIp = device.getManagerIP();
								String managerPort = device.getManagerPort();
								String managerDeviceId = device.getDeviceId();
								statusD.setManagerIP(managerIp);
								statusD.setManagerPort(managerPort);
								statusD.setName(device.getName());
																
								// Each call switches the target to that device to read its
								// interfaces and candidates, then restores the current appliance.
								statusD.setInternalIPList(
										getNegotiationIps(managerIp,
												managerPort, managerDeviceId, currentIp, currentPort, currentDeviceId, statusD)
								);
								statusD.setWorkingMode(device.getWorkingMode());
								device.setInternalIP(statusD.getInternalIP());
								break;
							}
						}				
					}
				}				
				dto.setSecondaryDeviceList(dtos);
			}
            return dto;
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			addMessage("error_response_unknow");
			return null;
		}
	}

	/**
	 * Registers a device as a node entry, with its internal IP and DeviceID, on the current
	 * target. In addSlaves the target is then the slave, so this records the master in the slave's
	 * config. The DTO comes back on success and null on any failure.
	 */
	public DeviceDTO setMasterDTO(DeviceDTO dto) {
		DynamicParam dynamic = new DynamicParam();
		HashMap<String, String> dynamics = new HashMap<String, String>();
		dynamic.getAttributes().put("Name", this.CLUSTERMODE);
		if (dto != null) {
			dynamics.put(this.IP, dto.getInternalIP());
			dynamics.put(DEVICE_ID, dto.getDeviceId());
			dynamic.setParameters(dynamics);
		}
		ConfigResponse response = getConfigManager().addConfig("000047", null,
				dynamic);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return dto;
		} else if (response.getErrcode() == 13) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return null;
		} else if (response.getErrcode() == 19) {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Registers a slave as a node entry, with its internal IP and DeviceID, on the current target,
	 * which addSlaves has set back to the master. The DTO comes back on success and null
	 * otherwise.
	 */
	public DeviceDTO addSlaveDTO(DeviceDTO dto, UserContext userContext) {
		DynamicParam dynamic = new DynamicParam();
		HashMap<String, String> dynamics = new HashMap<String, String>();
		ConfigResponse response = null;
		dynamic.getAttributes().put("Name", this.CLUSTERMODE);
		if (dto != null) {
			dynamics.put(this.IP, dto.getInternalIP());
			dynamics.put(DEVICE_ID, dto.getDeviceId());
			dynamic.setParameters(dynamics);
		
		}
		response = getConfigManager().addConfig("000047", null,
					dynamic);

		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Get the machine working mode ok!");
			return dto;
		}else{
			logger.warn("add slave failed! device name = " + dto.getName());
			return null;
		}
	}
	
	
	/**
	 * Fetches an appliance's interface map and negotiation-IP candidates, with a cache as
	 * fallback. The target is moved to the appliance for both requests and restored to the current
	 * address before the result is checked. The IP list is cached under "ip:port" and the
	 * interface map under "ip:port:All".
	 */
	private List<String> getNegotiationIps(String ip, String port, String deviceId, 
			String currentIp, String currentPort, String currentDeviceId, DeviceDTO dto) {
		String key = ip + ":" + port;
		List<String> cacheList = (List<String>)getCacheManager().getValue(key);
		if(cacheList == null) {
			cacheList = new ArrayList<String>();
		}
		CurrentEsgFactory.setErrorSign(false);
		CurrentEsgFactory.setIpAndPort(ip, port, deviceId);
		Map<String, String> allInterface = groupDAO.getAllInterfaces(null);
		// A successful interface read refreshes the cache; otherwise the cached map, possibly
		// null, is set on the DTO, so later interface scans can find no map.
		if(allInterface != null && !allInterface.isEmpty()) {
			logger.info("get all interface from appliance, and cached it");
			getCacheManager().setValue(key + ":All", allInterface);
			dto.setAllInterfaces(allInterface);
			
		}else{
			logger.info("can't get all interface from appliance, will get it from cache");
			Map<String, String> cacheAllList = (Map<String, String>)getCacheManager().getValue(key + ":All");
			dto.setAllInterfaces(cacheAllList);			
		}
		
		List<String> ips = new ArrayList<String>();
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		actionattrib.put("Action", "show");
		parameters.put("type", cluster_negotiation_ip);
		parameters.put(LOCALE, ENGLISH);
		
		ConfigResponse  rs = getConfigManager().getResponse(actionattrib, parameters);
		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		
		if(rs != null && rs.isSuccess()){ 
			HashMap<String, String> params = rs.getContent().getParameters();
			if (params == null){
				// A successful response without parameters returns the cached list and leaves the
				// cache unchanged.
				return cacheList;
			}
			
			if (params != null && params.size()>0){
				// The candidates are the parameter values in the map's iteration order, which for
				// a HashMap is unspecified, so which candidate comes first, and so becomes
				// getClusterTree's fallback, is not fixed.
				for (String ipValue : params.values()) {
					ips.add(ipValue);
				}
			}
			
			getCacheManager().setValue(key, ips);
			
		} else{
			logger.debug("Not get the ip list!");
			addMessage("error_response_unknow");
			// On failure an error message is added and the last cached list, or an empty one, is
			// returned.
			ips = cacheList;
		}
		return ips;
	}
	
	/**
	 * Returns false only when the database holds a device with the same DeviceID whose working
	 * mode and internal IP both equal the DTO's. A device that is not found, or any difference,
	 * gives true, for example same mode with a new IP gives true. Every call reloads all devices.
	 */
	private boolean checkModify(DeviceDTO dto) {
		boolean result = true;
		List<DeviceDTO> list = deviceDAO.getAllDevice(false, null);
		if(list != null) {
			for(DeviceDTO device : list) {
				if(device.getDeviceId().equals(dto.getDeviceId())) {
					String ip = dto.getInternalIP();
						if(device.getWorkingMode().equals(dto.getWorkingMode())
								&& (ip != null && ip.equals(device.getInternalIP()))) {
							result = false;						
					}
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same lookup as checkModify, but compares only the internal IP; a null IP on the DTO always
	 * counts as modified.
	 */
	private boolean checkIpModify(DeviceDTO dto) {
		boolean result = true;
		List<DeviceDTO> list = deviceDAO.getAllDevice(false, null);
		if(list != null) {
			for(DeviceDTO device : list) {
				if(device.getDeviceId().equals(dto.getDeviceId())) {
					String ip = dto.getInternalIP();
					if(ip != null && ip.equals(device.getInternalIP())) {
						result = false;
					}
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same lookup, comparing only the working mode, so an IP-only change gives false.
	 */
	private boolean checkWorkModelModify(DeviceDTO dto) {
		boolean result = true;
		List<DeviceDTO> list = deviceDAO.getAllDevice(false, null);
		if(list != null) {
			for(DeviceDTO device : list) {
				if(device.getDeviceId().equals(dto.getDeviceId())) {
					if(device.getWorkingMode().equals(dto.getWorkingMode())) {
						result = false;
					}
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Rewrites the IP, DeviceID and InterfaceType of the node entry with the DTO's UID on the
	 * current target. Only a null response gives false; a response that reports an error still
	 * gives true.
	 */
	private boolean updateNagotiationIp(DeviceDTO dto) {
		boolean result = true;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put(IP, dto.getInternalIP());
		parameters.put(DEVICE_ID, dto.getDeviceId());
		parameters.put(INTERFACE_TYPE, "E1");
		
		//pick the interface holding the ip; an interface other than "C" is preferred
		Map<String, String> interfacesIPs = dto.getAllInterfaces();
		// InterfaceType defaults to "E1". The scan picks an interface whose address text contains
		// the IP, and keeps scanning past a match on "C", so a matching interface such as "E2"
		// wins over "C". The interface map must be set, or the loop throws.
		for(String key : interfacesIPs.keySet()) {
			if(interfacesIPs.get(key).contains(dto.getInternalIP())) {
				parameters.put(this.INTERFACE_TYPE, key.toUpperCase());
				if(!key.toUpperCase().equals("C")) {
					break;
				}
			}
		}
		
		CurrentEsgFactory.setErrorSign(false);
		ConfigResponse response = null;
		response = getConfigManager().updateConfig("000047",
				dto.getUid(), parameters, null);
		if (response == null) {
			addMessage("error_response_unknow");
			logger.warn("error_response_unknow");
			result = false;
		}
		return result;
	}
	
	@Override
	public DeviceDTO saveClusterTree(DeviceDTO dto, UserContext context) {
		// Saves the edited tree. The DTO is bound to the current appliance's DeviceID, and the
		// master's settings are pushed only when its mode or IP changed. The database is updated
		// only for a mode change. Each slave whose IP changed is pushed with a link to the master.
		// Slave results are only logged, and the DTO is returned as passed in.
		CurrentEsgFactory.setErrorSign(false);
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		String deviceId = null;
		String currentIp = null;
		String currentPort = null;
		if(address != null) {
			deviceId = address.getDeviceId();
			currentIp = address.getConfigDIp();
			currentPort = address.getConfigDPort();
			// The DTO is used before the null check below, so a null DTO together with a known
			// address fails here.
			dto.setDeviceId(deviceId);
		}
		
		if(dto != null) {
			if(checkModify(dto)) {
				//update master device work mode.
				DeviceDTO result = this.updateCluster(null, dto);
				if(result != null && checkWorkModelModify(dto)) {
					deviceDAO.updateDevice(dto, context);
					logger.debug("change this device working mode ok!");
				}
			}
			
			List<DeviceDTO> slaves = dto.getSecondaryDeviceList();
			if(slaves != null) {
				for(DeviceDTO slave : slaves) {
					if(checkIpModify(slave)) {
						// updateCluster on a slave reads its master from this link to reach the
						// master's appliance.
						slave.setMaster(dto);
						DeviceDTO result = updateCluster(null, slave);
						if(result != null) {
							logger.debug("update slave " + slave.getName() + " success");
						}else{
							logger.warn("update slave " + slave.getName() + " fail");
						}
					}
					
				}
				// The target is restored only when a slave list exists; with no list, the target
				// left by updateCluster on the master stays in place.
				CurrentEsgFactory.setIpAndPort(currentIp, currentPort, deviceId);
			}
		}
		
		return dto;
	}
	
	//save the cluster mode to the current appliance
	@Override
	public DeviceDTO saveCluster(DeviceDTO dto, UserContext context) {
		// Clears the shared error sign before the update so that an earlier failure does not
		// affect this call.
		CurrentEsgFactory.setErrorSign(false);
		Map<String, String> params = new HashMap<String, String>();
		ConfigResponse response = null;
		String workMode = null;
		if(dto != null) {
			workMode = dto.getWorkingMode();
			// A null mode still sends an update, with an empty parameter map; a null DTO makes no
			// request and returns null.
			if(workMode != null) {
				params.put(this.workingMode, workMode);
				params.put(this.INTERFACE_TYPE, "E1");
				
				Map<String, String> interfacesIPs = dto.getAllInterfaces();
				if(interfacesIPs == null) {					
					// When the DTO lacks an interface map, one is read from the current target and
					// kept on the DTO for later calls.
					interfacesIPs = groupDAO.getAllInterfaces(null);
					dto.setAllInterfaces(interfacesIPs);
				}
				
				for(String key : interfacesIPs.keySet()) {
					if(interfacesIPs.get(key).contains(dto.getInternalIP())) {
						params.put(this.INTERFACE_TYPE, key.toUpperCase());
						if(!key.toUpperCase().equals("C")) {
							break;
						}
					}
				}
				
				// The negotiation IP is written in master and slave modes, and the DeviceID only
				// in slave mode.
				if(!workMode.equals("standalone")){
					params.put(NEGIP, dto.getInternalIP());
				}
				
				if(workMode.equals("slave")) {
					params.put(DEVICE_ID, dto.getDeviceId());
				}
			}
			response = getConfigManager().updateConfig(
					"000047", null, params, null);
			if (response == null) {
				addMessage("error_response_unknow");
				logger.warn("error_response_unknow");
				return null;
			}
		}
		
		return dto;
	}
	
	//update the cluster settings of a device on its appliance and the negotiation ip on its peers
	private DeviceDTO updateCluster(UserContext context, DeviceDTO dto) {
		// Unlike saveCluster, sends the settings to the device's own manager address and then
		// spreads its negotiation IP to its peers. A master's new IP is written into each slave's
		// entry for it; a slave's IP is written into its master's entry for it. The target is left
		// on the last peer contacted, so callers restore it.
		CurrentEsgFactory.setErrorSign(false);
		Map<String, String> params = new HashMap<String, String>();
		ConfigResponse response = null;
		String workMode = null;
		if(dto != null) {
			workMode = dto.getWorkingMode();
			if(workMode != null) {
				params.put(this.workingMode, workMode);
				params.put(this.INTERFACE_TYPE, "E1");
				
				Map<String, String> interfacesIPs = dto.getAllInterfaces();
				
				
				// The DTO must carry an interface map, or this loop throws.
				for(String key : interfacesIPs.keySet()) {
					if(interfacesIPs.get(key).contains(dto.getInternalIP())) {
						params.put(this.INTERFACE_TYPE, key.toUpperCase());
						if(!key.toUpperCase().equals("C")) {
							break;
						}
					}
				}
				
				if(!workMode.equals("standalone")){
					params.put(NEGIP, dto.getInternalIP());
				}
				
				if(workMode.equals("slave")){
					params.put(DEVICE_ID, dto.getDeviceId());
				}
				
				CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(), dto.getDeviceId());
				response = getConfigManager().updateConfig(
						"000047", null, params, null);
				if (response == null) {
					addMessage("error_response_unknow");
					logger.warn("error_response_unknow");
					return null;
				}
				
				//get master, and then update master information in slave
				if(workMode.equals("master") && checkIpModify(dto)) {
					List<DeviceDTO> slaves = dto.getSecondaryDeviceList();
					if(slaves != null) {
						for(DeviceDTO slave : slaves) {
							CurrentEsgFactory.setIpAndPort(slave.getManagerIP(), slave.getManagerPort(), slave.getDeviceId());
							// Each slave's config holds the master as its single node entry; its
							// UID is copied onto dto so that updateNagotiationIp edits that entry
							// in the slave.
							DeviceDTO master = this.getMasterInSlave(context);
							if(master != null) {
								dto.setUid(master.getUid());
								boolean result = this.updateNagotiationIp(dto);
								if(result) {								
									logger.debug("update master negotiation ip in " + slave.getManagerIP() + " success");
								}else{
									logger.debug("update master negotiation ip in " + slave.getManagerIP() + " failed");
								}
							}
							
						}
					}
					return dto;
				}
				
				//update the slave negotiation ip on its master
				if(workMode.equals("slave")){
					// Relies on saveClusterTree having linked the master through setMaster; the
					// slave's own UID, set by getClusterTree, picks the entry in the master's
					// config.
					DeviceDTO master = dto.getMaster();
					CurrentEsgFactory.setIpAndPort(master.getManagerIP(), master.getManagerPort(), master.getDeviceId());
					boolean result = this.updateNagotiationIp(dto);
					if(result) {								
						logger.debug("update slave negotiation ip in " + master.getManagerIP() + " success");
					}else{
						logger.debug("update slave negotiation ip in " + master.getManagerIP() + " failed");
					}
				}
			}
		}
		
		return dto;
	}
	/**
	 * Called at wiring time; the appliance-cluster methods use deviceDAO directly and fail if it
	 * is unset.
	 */
	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}
	
	public DeviceDAO getDeviceDAO() {
		return this.deviceDAO;
	}
	
	@Override
	public String releaseSlave(DeviceDTO dto, UserContext userContext) {
		if(dto == null) {
			addMessage("error_device_release_device");
			logger.warn("master should not be null");
			return null;
		}
		List<DeviceDTO> allSlaves = dto.getSecondaryDeviceList();
		if(allSlaves == null) {
			addMessage("error_device_release_device");
			logger.warn("slaves  should not be null");
			
			return null;
		}
		List<DeviceDTO> deleteDevices = new ArrayList<DeviceDTO>();
		if(allSlaves.size() > 0) {
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			String currentIp = address.getConfigDIp();
			String currentPort = address.getConfigDPort();
			String currentDeviceId = address.getDeviceId();
			for(DeviceDTO slave : allSlaves) {
				if(!rleaseDevice(slave, userContext)) {
					slave.setWorkingMode("standalone");
					deleteDevices.add(slave);
				}
			}
			// The target is restored once after the loop, because each release leaves it on the
			// released slave.
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
			if(deleteDevices.size() == allSlaves.size()) {
				addMessage("error_device_release_device");
			}else{
				dto.setWorkingMode("standalone");
				deleteDevices.add(dto);
				this.deviceDAO.removeDevices(deleteDevices, userContext);
			}
		}
		return null;
	}

	/**
	 * Moves the target to the device and sends cluster_to_standalone; on success the device is set
	 * to standalone in the database. The target is not restored here, so the caller must do it.
	 */
	private boolean rleaseDevice(DeviceDTO dto, UserContext userContext) {
		boolean result = true;

		CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(), dto.getDeviceId());
		dto.setWorkingMode("standalone");
		ConfigResponse response = null;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Type", this.cluster_to_standalone);
		response = getConfigManager().resetPassword("000047", parameters);
		if (response == null) {
			logger.warn("change slave to standalone is fail!");
			result = false;
			return result;
		} else if (response.getResult().equalsIgnoreCase("success")) {
			List<Integer> deviceIds = new ArrayList<Integer>();
			deviceIds.add(Integer.valueOf(dto.getId()));
			this.deviceDAO.updateDevicesWorkMode(deviceIds, "standalone", null, userContext);
			logger.debug("change slave to standalone is ok!");
		} else {
			logger.debug("change slave to standalone is fail, the reason is : "
					+ response.getErrmsg());
			dto = null;
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Same daemon call as rleaseDevice but without the database update, and the target is likewise
	 * left on the device. Returns false for a null or failed response.
	 */
	@Override
	public boolean resetDevice(DeviceDTO dto, UserContext userContext) {
		boolean result = true;
		CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(), dto.getDeviceId());
		dto.setWorkingMode("standalone");		
		ConfigResponse response = null;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Type", this.cluster_to_standalone);
		response = getConfigManager().resetPassword("000047", parameters);
		if (response == null) {
			logger.warn("change slave to standalone is fail!");
			result = false;
			return result;
		} else if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("reset device work mode to standalone is ok!");
		} else {
			logger.debug("reset device work mode to standalone is fail, the reason is : "
					+ response.getErrmsg());
			dto = null;
			result = false;
		}

		return result;
	}
	
	//get master infomation when a server is slave
	private DeviceDTO getMasterInSlave(UserContext userContext) {
		DeviceDTO dto = null;
		ConfigResponse response = getConfigManager().getConfig("000047", null, null);
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			addMessage("error_response_unknow");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			
			List<ConfigParam> allModeInfos = response.getContent().getConfigs();
			if (allModeInfos != null) {
				dto = new DeviceDTO();
				for (ConfigParam oneMode : allModeInfos) {
					List<DynamicParam> listModeInfos = oneMode.getDynamicParams();
					if (listModeInfos != null && listModeInfos.size() == 1) {
						DynamicParam dyna = listModeInfos.get(0);
						dto.setUid(dyna.getAttributes().get("UID"));
					}
				}
			}
            return dto;
		} else {
			logger.debug("Get the machine working mode fail, the reason is : "
					+ response.getErrmsg());
			return null;
		}
	}
	@Override
	public DeviceDTO deleteSlavesOnlyFromDB(List<DeviceDTO> deletedDevices,
			UserContext context) {
		logger.info("delete slaves only from DB");
		if(deletedDevices == null || deletedDevices.size() == 0) {
			logger.warn("there are no device need to be deleted");
			return null;
		}
		Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
		// Sets the target to the current address it already holds, so the deletions below go to
		// this appliance.
		CurrentEsgFactory.setIpAndPort(currentDevice.getConfigDIp(), currentDevice.getConfigDPort(), currentDevice.getDeviceId());
		for(DeviceDTO dto : deletedDevices) {
			DeviceDTO dto1 = this.deleteEipSlave(dto);
			
			if(dto1 != null) {
				logger.info("delete device from master successfully");
			}
			else{
				logger.warn("delete device from master failed");
			}
		}
		this.deviceDAO.removeDevices(deletedDevices, context);
		return new DeviceDTO();
	}

	public GroupDAO getGroupDAO() {
		return groupDAO;
	}

	public void setGroupDAO(GroupDAO groupDAO) {
		this.groupDAO = groupDAO;
	}
	
	@Override
	public void sendSyncNotification() {
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        Map<String, String>params = new LinkedHashMap<String, String>();

        actionattrib.put("Action", "sync");
      params.put("type", "cluster_config");
      params.put("sync_type", "force");
      params.put("peer_ip", "all");
      params.put("sync_detail", "all");
      byte[] request = ConfigRequestManager
		.getCommonConfigRequest(actionattrib, params); 
      
      Address currentESG = CurrentEsgFactory.getCurrentESGAddress();
		try {
			ConfigResponse response = ConfigResponseManager.getConfigResponse(request, currentESG.getConfigDIp(),
					Integer.parseInt(currentESG.getConfigDPort()), 2000);
			if (response != null) {
				if (!response.isSuccess()) {
					throw new Exception("Notify primary to send sync failed! Response is not successful!");
				}
			} else {
				throw new Exception("Notify primary to send sync failed! Response is null!");
			}

		} catch (NumberFormatException e) {
			logger.error(e, e);
			logger.debug(e);
		} catch (Exception e) {
			logger.error(e, e);
			logger.warn(e);
		}

	}
	
}
