/*
 * Maps quarantine queue configuration between the config daemon's generic DynamicParam records and
 * QueueDTO objects, and reads, lists, saves, deletes and syncs queues through the base class's
 * config manager. Reads first build the stored settings with getDynamicParamQueue, then use a
 * separate queue_status fetch to add live usage figures. Those figures are merged either by queue
 * UID or, when the status holds Master or Slave entries, per cluster node into slave copies. Lists
 * are then narrowed by the caller's role permissions through the injected RoleDAO. Saves build a
 * flat parameter map, encrypt the share password, and report daemon failures as JSF messages plus
 * an error flag on the DTO instead of throwing.
 */
package com.welrizo.esg.server.policy.queue.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.AdminQueueDTO;
import com.welrizo.esg.common.constants.PolicyConstants;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.server.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

/**
 * 
 * Queue DAO backed by the config daemon
 * 
 */
public class QueueDAOImpl extends ConfigDaemonBaseDaoImpl implements
		QueueDAO {
	
	private Logger logger = Logger.getLogger(QueueDAOImpl.class);
	/**
	 * Role lookups used by the permission filter on queue lists. It must be set before
	 * getQueueDTOList runs with a non-null user context, because the filter calls it without a
	 * null check.
	 */
	private RoleDAO roleDAO;

	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	/**
	 * Builds a QueueDTO from one daemon record. Identity and flags (UID, InUse, IsDefault,
	 * ReferredConfig) come from the attributes map and everything else from the parameters map;
	 * boolean strings go through ConfigUtil.stringToBoolean.
	 */
	public QueueDTO getDynamicParamQueue(DynamicParam dynamicParam){
		QueueDTO queueDTO = new QueueDTO();
		queueDTO.setId(dynamicParam.getAttributes().get("UID"));
		boolean used = ConfigUtil.stringToBoolean(dynamicParam.getAttributes().get("InUse"));
		queueDTO.setUsed(used);
		queueDTO.setName(dynamicParam.getParameters().get("Name"));
		queueDTO.setDescription(dynamicParam.getParameters().get("Description"));
		boolean defaulted = ConfigUtil.stringToBoolean(dynamicParam.getAttributes().get("IsDefault"));
		queueDTO.setDefaulted(defaulted);
		queueDTO.setReference(dynamicParam.getAttributes().get("ReferredConfig"));
		String storageModes = dynamicParam.getParameters().get("StorageMode");
		// The storage mode is the index of the matching entry in PolicyConstants.StorageModes: if
		// StorageMode equals StorageModes[2], the DTO gets mode 2. With no match, including a
		// missing value, setStorageMode is never called and the DTO keeps its initial mode.
		for (int i=0; i<PolicyConstants.StorageModes.length; i++)
		{
			if (storageModes != null && storageModes.equals(PolicyConstants.StorageModes[i]))
			{
				queueDTO.setStorageMode(i);
			}
		}
		// Mode 1 fills the NFS fields and mode 2 fills the Samba fields plus credentials. Both
		// read the same RemoteIP and SharedPath keys, so the mode decides which DTO fields receive
		// them.
		if (queueDTO.getStorageMode() == 1)
		{
			queueDTO.setNfsRemoteIP(dynamicParam.getParameters().get("RemoteIP"));
			queueDTO.setNfsSharedPath(dynamicParam.getParameters().get("SharedPath"));
		}
		else if (queueDTO.getStorageMode() == 2)
		{
			queueDTO.setSambaRemoteIP(dynamicParam.getParameters().get("RemoteIP"));
			queueDTO.setSambaSharedPath(dynamicParam.getParameters().get("SharedPath"));
			queueDTO.setUsername(dynamicParam.getParameters().get("Username"));
			
			String decryptContent;
			// A decrypt failure is logged and leaves an empty password, so the rest of the read
			// still completes.
			try {
				decryptContent = ConfigSecurityUtil.decryptContentWithKey(dynamicParam.getParameters().get("Password"));
			} catch (Exception e) {
				logger.error("Decrypt QueueDTO password failed!",e);
				decryptContent = "";
			}
			queueDTO.setPassword(decryptContent);
		}
		
		queueDTO.setEndUserMgt(ConfigUtil.stringToBoolean(dynamicParam.getParameters().get("EndUserMgt")));
		// Integer.valueOf throws NumberFormatException if MaxKeepDays or MaxKeepStorageSize is
		// missing or not numeric, so each record read here must carry both.
		queueDTO.setMaxKeepDays(Integer.valueOf(dynamicParam.getParameters().get("MaxKeepDays")));
		queueDTO.setMaxKeepStorageSize(Integer.valueOf(dynamicParam.getParameters().get("MaxKeepStorageSize")));
		queueDTO.setKeepOriginalFile(dynamicParam.getParameters().get("KeepOriginalFile"));
		
		return queueDTO;
	}


	@Override
	public int getMessageCountPerPage() {
		// Delegates to the base class with the same config section key that the queue list, add,
		// update and delete calls in this class use.
		return getMessageCountPerPage("000015");
	}
	
	@Override
	public int getTotalEntry() {
		return getTotalEntry("000015");
	}

	/**
	 * Returns an empty string on success, the daemon's error code as a string on failure, and null
	 * when the daemon gave no response. Both failure cases also pass the response to
	 * ErrorCodeHandler, with the user context taken from the thread-local.
	 */
	@Override
	public String deleteQueueDTO(QueueDTO dto) {
		ConfigResponse response = getConfigManager().deleteConfig(
				"000015", dto.getId());
		
		if (response != null && response.isSuccess()) {
			return "";
		} else if (response != null) {
			String errCode = "" + response.getErrcode();
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode( uc , response);
			return errCode;
		} else {
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode( uc , response);
			return null;
		}
	}

	/**
	 * Looks up one queue by its id and uses only the first record of the response. Returns null on
	 * an empty response or on a daemon failure; a failure is also reported through
	 * ErrorCodeHandler.
	 */
	@Override
	public QueueDTO getQueueDTO(String queueId) {
		ConfigResponse response = getConfigManager().getDynamicConfig(
				queueId);

		if (response != null && response.isSuccess()) {
				if (response.getDynamicParam() != null
						&& response.getDynamicParam().size() != 0) {
					List<DynamicParam> dynamicParams = response.getDynamicParam();
					// Status is fetched for all queues and then matched to this queue either by
					// UID or per cluster node.
					List<DynamicParam> statusDynamicParams = getQueueDTOStatusList(null, null);
					QueueDTO queueDTO = getDynamicParamQueue(dynamicParams.get(0));
					if(ifClusterMode(statusDynamicParams)){
						queueDTO.setInClusterMode(true);
						updateQueueDTOStatusInCluster(queueDTO, statusDynamicParams);
					}else{
						queueDTO.setInClusterMode(false);
						updateQueueDTOStatus(queueDTO, statusDynamicParams);
					}
					 return queueDTO;
				} else {
					return null;
				}
			} else {
				UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
				ErrorCodeHandler.handleConfigErrorCode( uc , response);
			return null;
		}
	}

	/**
	 * Scans the full list for an exact, case-sensitive name match. With no user context, no
	 * permission filter applies. When nothing matches, it returns a fresh empty QueueDTO instead
	 * of null, so callers must inspect its fields to detect absence.
	 */
	@Override
	public QueueDTO getQueueDTOByName(String queueName) {
		QueueDTO actionObject = new QueueDTO();

		List<QueueDTO> queueList = getQueueDTOList(null, null, null);
		if (queueList != null) {
			for (QueueDTO ob : queueList) {
				if (ob.getName().equals(queueName)) {
					actionObject = ob;
					break;
				}
			}
		}

		return actionObject;
	}
	
	
	@Override
	public List<QueueDTO> getQueueDTOList(UserContext userContext) {
		return getQueueDTOList(null, null, userContext);
	}

	/**
	 * Fetches one page of queue configs plus the status list, merges them, then filters by
	 * permission. The result is never null: an empty response or a daemon failure gives an empty
	 * list, and a failure also adds a UI message.
	 */
	@Override
	public List<QueueDTO> getQueueDTOList(Integer start, Integer end, UserContext userContext) {
		List<QueueDTO> list = new ArrayList<QueueDTO>();
		ConfigResponse configResponse = getConfigManager().getConfig(
				"000015", start, end);
		
		if (configResponse != null && configResponse.isSuccess()) {
			if (configResponse.getConfigParam() != null
					&& configResponse.getConfigParam().getDynamicParams() != null) {
				ConfigParam configParam = configResponse.getConfigParam();
				List<DynamicParam> dynamicParams = configParam.getDynamicParams();
				// Fetched once and reused for every queue in the loop, so one status round trip
				// covers the whole page.
				List<DynamicParam> statusDynamicParams = getQueueDTOStatusList(start, end);
				for (DynamicParam dynamicParam : dynamicParams) {
					// The attribute and parameter dumps run only when info logging is enabled.
					if (logger.isInfoEnabled()) {
						debugAtrributes(dynamicParam);
						debugParams(dynamicParam);
					}
					QueueDTO queueDTO = getDynamicParamQueue(dynamicParam);
					if(ifClusterMode(statusDynamicParams)){
						queueDTO.setInClusterMode(true);
						updateQueueDTOStatusInCluster(queueDTO, statusDynamicParams);
					}else{
						queueDTO.setInClusterMode(false);
						updateQueueDTOStatus(queueDTO, statusDynamicParams);
					}
					list.add(queueDTO);
				}
				// With a null user context the filter returns the list unchanged.
				list = queueByPermissionDA(list, userContext);
				
				return list;
			} else {
				return list;
			}
		} else {
			if (configResponse == null) {
				addMessage("error_can_not_connect_to_config_daemon_error");
			} else if (!configResponse.isSuccess()) {
				logger.warn(configResponse.getErrcode() + " , " + configResponse.getErrmsg());
				addMessage("error_500_detail", configResponse.getErrmsg());
			}
			return list;
		}
	}
	
	/*
	 *Here only queue admin -View only Specified Quarantine queues-filter 
	 */
	private List<QueueDTO> queueByPermission(List<QueueDTO> allQueues, UserContext userContext)
	{
		if (userContext == null) {
			return allQueues;
		}
		List<QueueDTO> newQueues = new ArrayList<QueueDTO>();
		newQueues.addAll(allQueues);
		AdminDTO admin = (AdminDTO) userContext.getAdmin();
		
		if (admin != null && admin.getRole()!= null)
	    {
	        String roleName = admin.getRole().getName();
	        
	        if (Constants.quarantineAdmin.equals(roleName)) {
	        	
	        	if(admin.isAllQueues())
	        		return newQueues;
	        	
	        	Address add = CurrentEsgFactory.getCurrentESGAddress();
	        	if(add != null){
		        	String deviceId = add.getDeviceId();
		        	List<AdminApplianceDTO> adminAppliances = admin.getAdminAppliances();
		        	for(AdminApplianceDTO aad : adminAppliances){
		        		if(deviceId != null && deviceId.equals(aad.getDeviceId())){
		        			List<AdminQueueDTO> aqds = aad.getAdminQueues();
		        			int size = newQueues.size();
		        			for(int i =size - 1 ; i >= 0; i--){
		        				QueueDTO q = newQueues.get(i);
		        				boolean isDelegated = false;
		        				for(AdminQueueDTO aq : aqds){
		        				 if(aq.getQueueName().equals(q.getName())){
		        					 isDelegated = aq.isSelected();
		        					 break;
		        				 }		        					
		        				}
		        				if(!isDelegated)
		        					newQueues.remove(i);
		        			}
		        		}
		        	}
	        	}
	        	
	        }
	    }
		
		return newQueues;
	}
	
	/*
	 *Here only queue admin -Audit Specified Quarantine queues-filter 
	 */
	private List<QueueDTO> queueByPermissionDA(List<QueueDTO> allQueues, UserContext userContext){
		// Narrows the list only for roles whose queue permission is the view-specific type. It
		// keeps queues whose trimmed name matches, ignoring case, a queue selected for the role on
		// the current device. Any other permission type, a missing admin or role, an unloadable
		// role or a null user context leaves the list as given.
		if (userContext == null) {
			return allQueues;
		}
		AdminDTO admin = (AdminDTO) userContext.getAdmin();
		if (admin != null && admin.getRole()!= null)
	    {
			int roleId = admin.getRoleId();
			RoleDTO roleDTO = roleDAO.getRoleAndPermission(roleId,userContext);
			if(roleDTO == null){
				return allQueues;
			}
			PermissionDTO permission = roleDTO.getPermission();
	        if (permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)) {
	        	
	        	String deviceId;
	        	Address add = CurrentEsgFactory.getCurrentESGAddress();
	        	// With no current address the device id is null, and it is passed on as null to
	        	// the selected-queue lookup.
	        	deviceId = add != null ? add.getDeviceId() : null;
	        	List<String> selectedQueus = roleDAO.getSelectedQueues(roleId, deviceId);
	        	
	        	List<String> selectedQueusByRoleID = roleDAO.getSelectedQueuesByRoleID(roleId);
	        	
	        	// Nothing is filtered when both the device-specific and the role-wide selections
	        	// are empty. Otherwise the result is built from the device-specific list alone.
	        	if((selectedQueus == null || selectedQueus.size() < 1) && (selectedQueusByRoleID ==null || selectedQueusByRoleID.size() < 1)){
	        		return allQueues;
	        	}
	        	List<QueueDTO> newQueues = new ArrayList<QueueDTO>();
	        	
	        	for(String qName : selectedQueus){
	        		for(QueueDTO q:allQueues){
	        			if(q.getName().trim().equalsIgnoreCase(qName)){
	        				// Inserting at index 0 reverses the order, so selected names [A, B]
	        				// give queues [B, A]. A queue that matches several selected names is
	        				// added once per match.
	        				newQueues.add(0, q);
	        			}
	        		}
	        	}
	        	return newQueues;
	        }
	    }
		
		return allQueues;
	}
	
	
	/**
	 * Reads the whole queue_status config; start and end are not forwarded. On failure it logs,
	 * adds a UI message and returns null, which the callers treat as non-cluster mode with no
	 * status figures.
	 */
	public List<DynamicParam> getQueueDTOStatusList(Integer start, Integer end) {
		ConfigResponse configResponse = getConfigManager().getConfig(
				"queue_status", null, null, null);
		if (configResponse != null && configResponse.isSuccess()) {
			configResponse.getDynamicParam();		
			return configResponse.getDynamicParam();
		} else {
			if (configResponse == null) {
				addMessage("error_can_not_connect_to_config_daemon_error");
			} else if (!configResponse.isSuccess()) {
				logger.warn(configResponse.getErrcode() + " , " + configResponse.getErrmsg());
				addMessage("error_500_detail", configResponse.getErrmsg());
			}
			return null;
		}
	}

	// Cluster mode: a status entry without UID named Master or Slave
	private boolean ifClusterMode(List<DynamicParam> statusDynamicParams){
		boolean ret = false;
		// A failed status fetch therefore counts as non-cluster mode.
		if (statusDynamicParams == null) {
			return ret;
		}
		for (DynamicParam dynamicParam : statusDynamicParams) {
			String name = dynamicParam.getAttributes().get("Name");
			String uid = dynamicParam.getAttributes().get("UID");
			if(uid == null){
				if("Master".equalsIgnoreCase(name) || "Slave".equalsIgnoreCase(name)){
					ret = true;
					break;
				}
			}
		}
		logger.info("ifClusterMode = " + ret);
		return ret;
	}
	
	/**
	 * Copies the four live status values from each entry whose UID equals the queue id; if several
	 * entries match, the last one wins. A null list leaves the DTO untouched.
	 */
	public void updateQueueDTOStatus(QueueDTO queueDTO , List<DynamicParam> statusDynamicParams){
		if (statusDynamicParams == null) {
			return;
		}
		for (DynamicParam dynamicParam : statusDynamicParams) {
			String uid = dynamicParam.getAttributes().get("UID");
			if(uid.equals(queueDTO.getId())){
				queueDTO.setUsedFile(dynamicParam.getParameters().get("UsedFile"));
				queueDTO.setUsedSize(dynamicParam.getParameters().get("UsedSize"));
				queueDTO.setQueueDeviceStatus(dynamicParam.getParameters().get("QueueDeviceStatus"));
				queueDTO.setMoveStatus(dynamicParam.getParameters().get("MoveStatus"));
			}
		}
	}
	
	/**
	 * Callers reach this only after ifClusterMode returned true, which needs a non-null list. A
	 * Master entry sets the IP on the queue itself and merges that node's nested status into it.
	 * Each Slave entry appends a new QueueDTO filled from its own nested status, and it appends on
	 * every call.
	 */
	public void updateQueueDTOStatusInCluster(QueueDTO queueDTO , List<DynamicParam> statusDynamicParams){
		for (DynamicParam dynamicParam : statusDynamicParams) {
			String name = dynamicParam.getAttributes().get("Name");
			String ip = dynamicParam.getAttributes().get("IP");
			if("Master".equalsIgnoreCase(name)){
				queueDTO.setIp(ip);
				List<DynamicParam> masterStatusList = dynamicParam.getDynamicParams();
				updateQueueDTOStatus(queueDTO , masterStatusList);
			}else if("Slave".equalsIgnoreCase(name)){
				QueueDTO slaveQueueDTO = new QueueDTO();
				slaveQueueDTO.setDefaulted(queueDTO.isDefaulted());
				slaveQueueDTO.setKeepOriginalFile(queueDTO.getKeepOriginalFile());
				slaveQueueDTO.setMaxKeepDays(queueDTO.getMaxKeepDays());
				slaveQueueDTO.setMaxKeepStorageSize(queueDTO.getMaxKeepStorageSize());
				slaveQueueDTO.setDescription(queueDTO.getDescription());
				slaveQueueDTO.setEnableRemotePath(queueDTO.isEnableRemotePath());
				slaveQueueDTO.setEndUserMgt(queueDTO.isEndUserMgt());
				slaveQueueDTO.setInClusterMode(queueDTO.isInClusterMode());
				// The slave copy shares the queue id, so updateQueueDTOStatus matches the slave
				// node's status entries by the same UID.
				slaveQueueDTO.setId(queueDTO.getId());
				slaveQueueDTO.setIp(ip);
				List<DynamicParam> slaveStatusList = dynamicParam.getDynamicParams();
				updateQueueDTOStatus(slaveQueueDTO, slaveStatusList);
				queueDTO.getSlaveQueueList().add(slaveQueueDTO);
			}
		}
	}

	/**
	 * Adds a new queue or updates an existing one; sets the error flag on the dto on failure.
	 */
	@Override
	public QueueDTO setQueueDTO(QueueDTO dto) {
		// Reset first, so a DTO reused after an earlier failed save does not keep a stale error
		// flag.
		dto.setErrorOccured(false);
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigResponse configResponse = null;
		
		params.put("Name", dto.getName());
		params.put("Description", dto.getDescription());
		params.put("EndUserMgt", ConfigUtil.booleanToString(dto.isEndUserMgt()));
		params.put("MaxKeepDays", String.valueOf(dto.getMaxKeepDays()));
		params.put("MaxKeepStorageSize", String.valueOf(dto.getMaxKeepStorageSize()));
		
		String keepOriginalFile = dto.getKeepOriginalFile();
		// Any value other than exactly yes or no, including null or Yes, is stored as yes.
		params.put("KeepOriginalFile", (keepOriginalFile!=null) 
				&& (keepOriginalFile.equals("yes")||keepOriginalFile.equals("no")) ?keepOriginalFile:"yes");
		
		// getStorageMode must be a valid index into PolicyConstants.StorageModes, or this line
		// throws. Only the active mode's remote fields are added to the map.
		params.put("StorageMode", PolicyConstants.StorageModes[dto.getStorageMode()]);
		if (dto.getStorageMode() == 1)
		{
			params.put("RemoteIP", dto.getNfsRemoteIP());
			params.put("SharedPath", dto.getNfsSharedPath());
		}	
		else if (dto.getStorageMode() == 2)
		{
			params.put("RemoteIP", dto.getSambaRemoteIP());
			params.put("SharedPath", dto.getSambaSharedPath());
			params.put("Username", dto.getUsername());
			
			//Encrypt password
			String encryptContent;
			// An encrypt failure is logged and an empty password is saved.
			try {
				encryptContent = ConfigSecurityUtil.encryptContentWithKey(
						dto.getPassword());
			} catch (Exception e) {
				logger.error("Encrypt QueueDTO password failed!",e);
				encryptContent = "";
			}
			params.put("Password", encryptContent);
		}
		
		// Existing queues are updated in place by id. New ones are added as a record whose Name
		// attribute is QueueObject, with the parameter map as its content.
		if (!dto.isNew()) {
			configResponse = getConfigManager().updateConfig(
					"000015", dto.getId(),
					params, null);
		} else {
			DynamicParam dynamicParam = new DynamicParam();
			dynamicParam.getAttributes().put("Name", "QueueObject");
			dynamicParam.setParameters(params);
			configResponse = getConfigManager().addConfig(
					"000015", null , dynamicParam);
		}

		// There are three failure outcomes and each sets the error flag: no response, a failed
		// result with an error code, and any other non-success result, which is reported under a
		// lable_response_ key.
		if (configResponse == null || !configResponse.isSuccess()) {
			
			if (configResponse == null) {
					logger.warn("Config daemon return null");
					RequestUtils.addUniqueMessageToContext(FacesMessage.SEVERITY_ERROR, "general_error_message_can_not_access_config_daemon" , null ,"bundle/ResourceMessages", null, null);
					dto.setErrorOccured(true);
			} else if (configResponse.getResult().equalsIgnoreCase("failed")) {
				int errorCode = configResponse.getErrcode();
				logger.warn("configure deamon failed ,Result " + configResponse.getResult() + ", error code " + errorCode);
				
				// Error code 14 gets a dedicated message instead of the per-code key.
				if (errorCode == 14) {
					addMessage("error_current_item_deleted_by_other_user" , SeverityType.ERROR);
				} else {
					String messageKey = "lable_config_erro_" + errorCode;
					// NFS storage uses its own message variants for these codes
					if ( 1 ==dto.getStorageMode() && (errorCode >= 1540 && errorCode <= 1547) 
							&& (errorCode != 1546) ) {
						messageKey = messageKey + "_1";
					}
					RequestUtils.addUniqueMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, "bundle/ResourceMessages", null, null);
				}
				dto.setErrorOccured(true);
			} else {
				String messageKey = "lable_response_" + configResponse.getErrcode();
				RequestUtils.addUniqueMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, "bundle/ResourceMessages", null, null);
				dto.setErrorOccured(true);
			}

		}
		return dto;
	}


	@Override
	public void syncQueue(String queueName, String keepOriginalFile, String actionType) {
		
		// Sent as an Action=sync command. The LinkedHashMap keeps the parameters in insertion
		// order, with type first and QueueName second.
		HashMap<String, String> attributes = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", "sync");
		parameters.put("type", actionType);
		parameters.put("QueueName", queueName);
		// KeepOriginalFile is sent only for the queue_retry_move type, and the argument is ignored
		// for other types.
		if("queue_retry_move".equals(actionType)){
			parameters.put("KeepOriginalFile", keepOriginalFile);
		}
		ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
		// Nothing is returned to the caller. A missing or failed response is only logged and
		// passed to ErrorCodeHandler with the thread-local user context.
		if (response == null) {
			logger.warn("get used item names fail ");
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode( uc , response);
		} else if (!response.isSuccess()) {
				
				String errMsg = "Action type="+ actionType +
						", Err code : " + response.getErrcode() +
						" , Err message : " + response.getErrmsg();
						
				logger.warn(errMsg);
				UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
				ErrorCodeHandler.handleConfigErrorCode( uc , response);
		
		}

	}

}
