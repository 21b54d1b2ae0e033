/*
 * Manages one kind of mail-gateway action across three places: a local database reached through
 * stored procedures, every supported gateway appliance reached through the config manager, and a
 * paired remote system reached through EipApiInvoker. Create, edit and delete first write the
 * database, then push the action config to each appliance. For each appliance, CurrentEsgFactory
 * is pointed at that device and restored in a finally block. Finally the full id-to-name list from
 * the database is pushed to the paired system. The public mutators are synchronized because they
 * change that shared current address, and they report failures by setting contextMessage and
 * through inherited addMessage.
 */
package com.welrizo.esg.server.policy.action.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;


/**
 * Extends ActionDAOImpl, whose generateActionParams, generateDynamicParams,
 * getDynamicParamActionObject and addMessage it relies on for the shared action fields and message
 * reporting.
 */
public class DssActionDAOImpl extends ActionDAOImpl implements DssActionDAO {

	private Logger logger = Logger.getLogger(DssActionDAOImpl.class);
	

	/**
	 * Injected template that runs all stored-procedure calls in this class; each call pairs a
	 * statement creator with a callback that reads the result.
	 */
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Injected source of the appliance list, which getDevices filters before any per-device push.
	 */
	private DeviceDAO deviceDAO;

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}
	

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}
	
	/**
	 * Each failing appliance adds "name#@#ip@#@" to a warning string, so callers can split entries
	 * on the end marker and name from address on the middle marker.
	 */
	private static final String warningMessageMidSplit = "#@#";
	private static final String warningMessageEndSplit = "@#@";
	/**
	 * Appended in place of a device entry when the push to the paired system does not return the
	 * success code.
	 */
	private static final String warningMessageForDSSManager = "DSS Manager"
			+ warningMessageMidSplit + " " + warningMessageEndSplit;
	/**
	 * Codes returned as strings by syncWithDssManager and compared by the mutators: 0 success, -1
	 * action still in use remotely, -3 any other failure.
	 */
	private static final String syncResultSuccess = "0";
	private static final String syncResultDuplicate = "-1";
	private static final String syncResultInternalError = "-3";
	
	/**
	 * Key of the last error message set by any method; volatile so getContextMessage sees the
	 * latest write from another thread.
	 */
	private volatile String contextMessage = "";

	/**
	 * Reads the actions straight from the currently selected appliance rather than the database,
	 * marking each one used when the paired system reports action plans for its name.
	 */
	public List<ActionDTO> getDssActionDTOListFromCurrentESG() {
		List<ActionDTO> list = new ArrayList<ActionDTO>();

		ConfigResponse configResponse = getConfigManager().getConfig(
				"000057", null, null);
		// A null or failed response is passed to ErrorCodeHandler for the current user, and an
		// empty list is returned rather than null.
		if (configResponse == null || !configResponse.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
			return list;
		}
		if (configResponse.getConfigParam() != null
				&& configResponse.getConfigParam().getDynamicParams() != null) {
			ConfigParam configParam = configResponse.getConfigParam();
			List<DynamicParam> dynamicParams = configParam.getDynamicParams();
			// Fetched once before the loop so there is one remote call per listing, not one per
			// action.
			Map<String, Set<String>> references = getAllReferenceCount();

			for (DynamicParam dynamicParam : dynamicParams) {
				// The attribute and parameter dumps run only when info logging is on, so they cost
				// nothing otherwise.
				if (logger.isInfoEnabled()) {
					debugAtrributes(dynamicParam);
					debugParams(dynamicParam);
				}
				list.add(getDynamicParamDssActionObject(dynamicParam,
						references, false));

			}
		}
		return list;
	}

	/**
	 * Database view of the actions; the DTOs carry only id and name, as filled by
	 * getDssActionListFromDB.
	 */
	public List<ActionDTO> getDssActionDTOListFromEsgManager() {
		return getDssActionListFromDB();
	}

	/**
	 * Loads one action from the current appliance and returns null when the response failed or
	 * carried no dynamic params.
	 */
	public ActionDTO getDssActionDTO(String actionObjectId) {
		ConfigResponse response = getConfigManager().getDynamicConfig(
				actionObjectId);
		if (response == null || !response.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		}
		if (response.getDynamicParam() == null
				|| response.getDynamicParam().size() == 0) {
			return null;
		}
		
		List<DynamicParam> dynamicParams = response.getDynamicParam();
		
		// The count becomes a set of placeholder names under the action id only so that
		// getDynamicParamDssActionObject sees a non-empty map; with queryFromSingle true, only
		// whether the map has an entry matters. A count of 0 or -1 leaves the map empty, so the
		// action is reported as unused.
		int count = getRefCountForOneAction(actionObjectId);
		Map<String, Set<String>> references = new HashMap<String, Set<String>>();
		if (count > 0) {
			HashSet<String> tmp = new HashSet<String>();
			for(int i = 0; i < count; i++) {
				tmp.add("dump" + i);
			}
			references.put(actionObjectId, tmp);
		}
		// Only the first dynamic param of the response is converted; any others are ignored.
		return getDynamicParamDssActionObject(dynamicParams.get(0), references, true);
	}

	/**
	 * Adds this action type's fields on top of the inherited conversion: the id from the CID
	 * attribute, the strip flag, the apply-to value, the used flag and the action type.
	 */
	private ActionDTO getDynamicParamDssActionObject(DynamicParam dynamicParam, 
			Map<String, Set<String>> references, boolean queryFromSingle) {
		ActionDTO actionObject = super.getDynamicParamActionObject(dynamicParam);
		actionObject.setId(dynamicParam.getAttributes().get(
				"CID"));

		// A missing EnableStripAttachment parameter is treated as "disable"; any value equal to
		// "enable", ignoring case, gives true.
		String tmp = dynamicParam.getParameters().get(
				"EnableStripAttachment");
		if(tmp == null)
		{
			tmp = "disable";
		}
		actionObject.setEnableStripAttachment(tmp.equalsIgnoreCase("enable"));
		
		actionObject.setApplyTo(dynamicParam.getParameters().get("ApplyTO"));
		int referCount = 0;
		// From the full listing, usage is looked up by action name, e.g. references {"a"=[p1, p2]}
		// gives referCount 2 for an action named "a" and 0 for any other name.
		if (references != null && references.size() > 0) {
			if(queryFromSingle)
			{
				referCount = references.size();
			}
			else if (references.get(actionObject.getName()) != null)
			{
				referCount = references.get(actionObject.getName()).size();
			}
		}
		if (referCount > 0) {
			actionObject.setUsed(true);
		} else {
			actionObject.setUsed(false);
		}

		actionObject.setActionType(ActionDTO.actionTypeEnum.DssAction.getValue());
		return actionObject;
	}

    /**
     * Saves a new or edited action. It returns "" when the database step fails or when the push to
     * the current appliance fails, and otherwise the warning string, which is empty when every
     * step succeeded.
     */
    public synchronized String setDssActionDTO(ActionDTO dto) {
    	boolean unacceptableErrorOccur = false;
		StringBuffer warningMessage =new StringBuffer("");
		// Parameters pushed to appliances are the inherited action params plus ApplyTO and the
		// strip flag converted by ConfigUtil.
		HashMap<String, String> params = generateActionParams(dto);
		params.put("ApplyTO", dto.getApplyTo());
		params.put("EnableStripAttachment",
				ConfigUtil.booleanToString(dto.getEnableStripAttachment()));
		
		//set dynamic params
		List<DynamicParam> dynmicPs = generateDynamicParams(dto);
		//set parms
		DynamicParam dynamicParam = new DynamicParam();
		dynamicParam.getAttributes().put("Name",
				"Action");
		dynamicParam.setParameters(params);
		dynamicParam.setDynamicParams(dynmicPs);

		ConfigResponse configResponse = null;
		// Only standalone or master appliances with a supported version take part; the others are
		// never contacted or listed in warnings.
		List<DeviceDTO> allDevices = getDevices();
		// The current address is captured once so every per-device retarget below can be undone in
		// a finally block.
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = original.getConfigDIp();
		String origPort = original.getConfigDPort();
		String origDeviceId = original.getDeviceId();

		// Edit path: the database copy is rewritten first, then every listed appliance is updated.
		if (!dto.isNew()) {
			DynamicParam tmpDynamicParam = new DynamicParam();
			tmpDynamicParam.setAttributes(dynamicParam.getAttributes());
			tmpDynamicParam.setDynamicParams(dynamicParam.getDynamicParams());
			// The parameter map is cloned so the default QuarantineTo, VirtualIP and DeliverRoute
			// values go only into the stored database copy and not into params sent to appliances.
			HashMap<String, String> tmpParams = (HashMap<String, String>) dynamicParam.getParameters().clone();
			tmpParams.put("QuarantineTo", "data-security");
			tmpParams.put("VirtualIP", "E1");
			tmpParams.put("DeliverRoute", "default");
			tmpDynamicParam.setParameters(tmpParams);
			updateActionInDB(new Integer(dto.getId()), tmpDynamicParam);
			
			for (DeviceDTO device : allDevices) {
				// The appliance whose manager IP matches the current one is updated through the
				// normal config call, and its failures are errors that make the method return "".
				if (device.getManagerIP().equals(origIP)) {
					configResponse = getConfigManager().updateConfig(
							"000057", dto.getId(), params,
							dynmicPs);
					if (configResponse == null || !configResponse.isSuccess()) {
						if(configResponse == null ) {
							contextMessage = "lable_response_500";
							addMessage(contextMessage);
						} else if (!configResponse.isSuccess()) {
							UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
							ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
						}
						unacceptableErrorOccur = true;
					}
				} else {
					// Other appliances are reached by retargeting the current address and sending
					// a raw update request; their failures or exceptions only add warnings.
					try {
						CurrentEsgFactory.setIpAndPort(device.getManagerIP(),device.getManagerPort(), device.getDeviceId());
						configResponse = getConfigManager().sendUniversalRequest(ConfigRequestManager.getUpdateConfigRequest("000057", dto.getId(), "1",
										params, dynmicPs, null));
						if (configResponse == null
								|| !configResponse.isSuccess()) {
							// The IP check keeps one warning entry per manager address even if
							// several devices share it.
							if (warningMessage.indexOf(device.getManagerIP()) < 0) {
								warningMessage.append(device.getName()).append(
										warningMessageMidSplit);
								warningMessage.append(device.getManagerIP())
										.append(warningMessageEndSplit);
							}
						}
					} catch (Exception e) {
						logger.error(e, e);
						if (warningMessage.indexOf(device.getManagerIP()) < 0) {
							warningMessage.append(device.getName()).append(
									warningMessageMidSplit);
							warningMessage.append(device.getManagerIP())
									.append(warningMessageEndSplit);
						}
					}finally {
						if (original != null) {
							CurrentEsgFactory.setIpAndPort(origIP, origPort, origDeviceId);
						}
					}

				}
			}
		} else {
			//store to db
			Integer uid = createActionInDB(dto, dynamicParam);
			// Values below 10000 are status codes, not ids: 2 means the name exists, 3 means the
			// limit is reached, and negative means a database fault. Any other value under 10000
			// also returns "" but sets no message.
			if (uid < 10000) {				
				if(uid == 2)
				{
					//SQL_DUPLICATED_TO_DB_TABLE_INDEX
					contextMessage = "error_action_exists";
					addMessage(contextMessage);
				}
				else if(uid == 3)
				{
					//MAX_OBJECT_PROC_RET_VALUE
					contextMessage = "error_action_reach_max_dss";
					//32 is used when no maximum is configured
					String maxInfo = PropertiesFactory.getMaxInfo("000057DSSAction");
					if(maxInfo == null)
					{
						maxInfo="32";
					}
					addMessage(contextMessage, maxInfo);
				}
				else if(uid < 0)
				{
					contextMessage = "error_action_db_issue";
					addMessage(contextMessage);
				}
				
				return "";
			}
			// As in the edit path, the database copy is stored with default per-device values; the
			// same map is then reused for each appliance below.
			DynamicParam tmpDynamicParam = new DynamicParam();
			tmpDynamicParam.setAttributes(dynamicParam.getAttributes());
			tmpDynamicParam.setDynamicParams(dynamicParam.getDynamicParams());
			HashMap<String, String> tmpParams = (HashMap<String, String>) dynamicParam.getParameters().clone();
			tmpParams.put("QuarantineTo", "data-security");
			tmpParams.put("VirtualIP", "E1");
			tmpParams.put("DeliverRoute", "default");
			tmpDynamicParam.setParameters(tmpParams);
			updateActionInDB(uid, tmpDynamicParam);
			
			// With two or more per-device entries, each appliance gets its own quarantine, virtual
			// IP and route values. Otherwise only the current appliance receives the config.
			List<ActionDTO.ConfigForDevice> configForDevices = dto.getConfigOnDevices();
			for (DeviceDTO device : allDevices) {
				if (configForDevices != null && configForDevices.size() >= 2) {
					boolean foundDevice = false;
					for (ActionDTO.ConfigForDevice config : configForDevices) {
						// Devices are matched to entries by device id.
						if (config.getDevice().getId() == device.getId()) {
							foundDevice = true;

							try {
								CurrentEsgFactory.setIpAndPort(
										device.getManagerIP(),
										device.getManagerPort(),
										device.getDeviceId());

								// The shared tmpParams map is overwritten for each device, so each
								// add carries that device's values; after the loop it holds the
								// last matched device's values.
								tmpParams.put("QuarantineTo", config.getQuarantineTo());
								tmpParams.put("VirtualIP", config.getVirtualIP());
								tmpParams.put("DeliverRoute", config.getRouteName());
								tmpDynamicParam.setParameters(tmpParams);
								configResponse = getConfigManager()
										.addConfig("000057",
												uid.toString(), tmpDynamicParam);
								if (configResponse == null
										|| !configResponse.isSuccess()) {
									// A failure on the current appliance is an error that makes
									// the method return ""; on any other appliance it is only a
									// warning.
									if (device.getManagerIP().equals(origIP)) {										
										if(configResponse == null ) {
											contextMessage = "lable_response_500";
											addMessage(contextMessage);
										}else{
											UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
											ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
										}
										unacceptableErrorOccur = true;
									} else if (warningMessage.indexOf(device
											.getManagerIP()) < 0) {
										warningMessage.append(device.getName())
												.append(warningMessageMidSplit);
										warningMessage
												.append(device.getManagerIP())
												.append(warningMessageEndSplit);
									}
								}
							} catch (Exception e) {
								logger.error(e, e);
								if (device.getManagerIP().equals(origIP)) {
									contextMessage = "lable_response_500";
									addMessage(contextMessage);
									unacceptableErrorOccur = true;
								} else if (warningMessage.indexOf(device
										.getManagerIP()) < 0) {
									warningMessage.append(device.getName())
											.append(warningMessageMidSplit);
									warningMessage
											.append(device.getManagerIP())
											.append(warningMessageEndSplit);
								}
							} finally {
								if (original != null) {
									CurrentEsgFactory.setIpAndPort(origIP,
											origPort, origDeviceId);
								}
							}
							// Stops at the first matching entry, so a duplicate entry for the same
							// device is not applied twice.
							break;
						}
					}

					// An appliance with no per-device entry gets no config and is listed as a
					// warning.
					if (!foundDevice) {
						if (warningMessage.indexOf(device.getManagerIP()) < 0) {
							warningMessage.append(device.getName()).append(
									warningMessageMidSplit);
							warningMessage.append(device.getManagerIP())
									.append(warningMessageEndSplit);
						}
					}
				} else {
					// With fewer than two per-device entries, the current appliance gets the
					// unmodified dynamicParam, without the default per-device values.
					if (device.getManagerIP().equals(origIP)) {
						configResponse = getConfigManager().addConfig(
								"000057", uid.toString(),
								dynamicParam);
						if (configResponse == null
								|| !configResponse.isSuccess()) {											
							if(configResponse == null ) {
								contextMessage = "lable_response_500";
								addMessage(contextMessage);
							}else{
								UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
								ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
							}
							unacceptableErrorOccur = true;
						}
					} else {
						// Other appliances are skipped and reported as warnings in this branch.
						if (warningMessage.indexOf(device.getManagerIP()) < 0) {
							warningMessage.append(device.getName()).append(
									warningMessageMidSplit);
							warningMessage.append(device.getManagerIP())
									.append(warningMessageEndSplit);
						}
					}
				}
			}
		}
		// After any create or edit, the full id-to-name list from the database is pushed to the
		// paired system. A failed push only adds the warning marker and never turns the result
		// into an error.
		List<ActionDTO> dssActionsInESG = getDssActionListFromDB();
		Map<String, String> actions = new HashMap<String, String>();
		for (ActionDTO dssActionDTO : dssActionsInESG) {
			actions.put(dssActionDTO.getId(), dssActionDTO.getName());
		}
		
		String message = syncWithDssManager(actions);
		if (!message.equals(syncResultSuccess)){
			warningMessage.append(warningMessageForDSSManager);
		}
		// An error on the current appliance hides the collected warnings; the caller reads the
		// message set through addMessage instead.
		if (unacceptableErrorOccur) {
			return "";
		} else {
			return warningMessage.toString();
		}
	}

    /**
     * Deletes an action only when the paired system reports that no action plan uses it. Order
     * matters: the reduced list is pushed remotely before the database row is removed, so a remote
     * refusal leaves everything unchanged.
     */
    public synchronized String deleteDssActionDTO(ActionDTO dto) {
		// Returns -1 when the remote lookup failed, which is reported separately from the action
		// being in use.
		int count = getRefCountForOneAction(dto.getId()); // check count = 0
		if (count > 0) {
			contextMessage = "error_action_used_in_DSSManager";
			addMessage(contextMessage);
			return "";

		} else if(count == -1){
			contextMessage = "error_failed_to_execute_DSSManger";
			addMessage(contextMessage);
			return "";
		}
		// The pushed list is the database list minus this id, e.g. {10001=a, 10002=b} without
		// 10002 becomes {10001=a}.
		List<ActionDTO> dssActionsInESG = getDssActionListFromDB();
		// re sync with DSS manger
		Map<String, String> actions = new HashMap<String, String>();
		for (ActionDTO dssActionDTO : dssActionsInESG) {
			if(!dssActionDTO.getId().equals(dto.getId()))
			{
				actions.put(dssActionDTO.getId(), dssActionDTO.getName());
			}
		}

		String message = syncWithDssManager(actions);
		// -1 from the push means the paired system still references the action, and -3 means the
		// call failed; either way nothing is deleted.
		if (message.equals(syncResultDuplicate)){
			contextMessage = "error_action_used_in_DSSManager";
			addMessage(contextMessage);
			return "";
		}else if (!message.equals(syncResultSuccess)){
			contextMessage = "error_failed_to_execute_DSSManger";
			addMessage(contextMessage);
			return "";
		}

		StringBuffer warningMessage =new StringBuffer("");
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = original.getConfigDIp();
		String origPort = original.getConfigDPort();
		String origDeviceId = original.getDeviceId();

		ConfigResponse configResponse = null;

        // The delete procedure's return value is read from the first output parameter; only 0
        // leads on to removing the config from appliances.
        Integer result = deleteActionFromDB(new Integer(dto.getId()));
        if (result==0){
            // Every supported appliance, including the current one, gets a delete call. Here a
            // current-appliance failure still yields a warning entry as well as a message.
            List<DeviceDTO> allDevices = getDevices();
            try {
                for (DeviceDTO device : allDevices) {
                    CurrentEsgFactory.setIpAndPort(device.getManagerIP(),
                            device.getManagerPort(), device.getDeviceId());
                    configResponse = getConfigManager().deleteConfig("000057",dto.getId());
                    if (configResponse == null || !configResponse.isSuccess()) {
                        if (device.getManagerIP().equals(origIP)) {
                            if(configResponse == null ) {
                            	contextMessage = "lable_response_500";
                            	addMessage(contextMessage);
                            }else{
                            	UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
                            	ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
                            }
                        }
                        // Unlike the save path, entries are not deduplicated by IP here.
                        warningMessage.append(device.getName())
                            .append(warningMessageMidSplit);
                        warningMessage.append(device.getManagerIP())
                            .append(warningMessageEndSplit);
                    }
                }
            } catch (Exception e) {
                logger.error(e, e);
                return "";
            } finally {
                if (original != null) {
                    CurrentEsgFactory.setIpAndPort(origIP, origPort,
                            origDeviceId);
                }
            }
            return warningMessage.toString();
        }else{
        	contextMessage = "error_action_db_issue";
        	addMessage(contextMessage);
        	return "";
        }
	}

	/**
	 * Asks every supported appliance to resynchronise its actions, collecting a warning entry for
	 * each failure. It then pushes the database list to the paired system.
	 */
	public synchronized String syncDssActionDTO() {
		StringBuilder warningMessage = new StringBuilder("");
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = original.getConfigDIp();
		String origPort = original.getConfigDPort();
		String origDeviceId = original.getDeviceId();

		ConfigResponse configResponse = null;
		List<DeviceDTO> allDevices = getDevices();
		
		// The try is inside the loop, so an exception on one device is logged and the next device
		// is still tried.
		for (DeviceDTO device : allDevices) {
			try {
				CurrentEsgFactory.setIpAndPort(device.getManagerIP(),
						device.getManagerPort(), device.getDeviceId());
				configResponse = getConfigManager().ldapSynchronize("common_actions",
								"000057");
				if (configResponse == null || !configResponse.isSuccess()) {
					if (device.getManagerIP().equals(origIP)) {
						if(configResponse == null ) {
							contextMessage = "lable_response_500";
							addMessage(contextMessage);
						}else{
							UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
							ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
						}
						
					}
					warningMessage.append(device.getName()).append(
							warningMessageMidSplit);
					warningMessage.append(device.getManagerIP()).append(
							warningMessageEndSplit);
				}
			} catch (Exception e) {
				logger.error(e, e);
			} finally {
				if (original != null) {
					CurrentEsgFactory.setIpAndPort(origIP, origPort,
							origDeviceId);
				}
			}
		}

		List<ActionDTO> dssActionsInESG = getDssActionListFromDB();
		// re sync with DSS manger
		Map<String, String> actions = new HashMap<String, String>();
		for (ActionDTO dssActionDTO : dssActionsInESG) {
			actions.put(dssActionDTO.getId(), dssActionDTO.getName());
		}

		String message = syncWithDssManager(actions);
		if (!message.equals(syncResultSuccess)){
			warningMessage.append(warningMessageForDSSManager);
		}
		return warningMessage.toString();
	}

	/**
	 * Resynchronises only the currently selected appliance. needErrorMessage controls whether a
	 * failure is reported through contextMessage, and needDssManager controls whether the database
	 * list is also pushed to the paired system.
	 */
	public String syncDssActionDTOWithCurrentESG(Boolean needErrorMessage, Boolean needDssManager) {
		StringBuilder warningMessage = new StringBuilder("");
		ConfigResponse configResponse = null;
		
		Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = currentAddress.getConfigDIp();
		configResponse = getConfigManager().ldapSynchronize("common_actions",
				"000057");
		
		if (configResponse == null || !configResponse.isSuccess()) {
			logger.error("failed to sync DSS actions with ESG appliance : " + currentIp);
			if(needErrorMessage){
				if(configResponse == null ) {
					contextMessage = "lable_response_500";
					addMessage(contextMessage);
				}else{
					UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
					ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
				}
			}
			// This single-device path uses the IP in place of the device name in the warning
			// entry.
			warningMessage.append(currentIp).append(
					warningMessageMidSplit);
			warningMessage.append(currentIp).append(
					warningMessageEndSplit);
		}
		
		if(needDssManager)
		{
			List<ActionDTO> dssActionsInESG = getDssActionListFromDB();
			// re sync with DSS manger
			Map<String, String> actions = new HashMap<String, String>();
			for (ActionDTO dssActionDTO : dssActionsInESG) {
				actions.put(dssActionDTO.getId(), dssActionDTO.getName());
			}

			//try send actions to DSS manager
			String message = syncWithDssManager(actions);
			if (!message.equals(syncResultSuccess)){
				warningMessage.append(warningMessageForDSSManager);
			}
		}
		// The collected warnings are not returned; callers get "" and see failures only through
		// the messages set above.
		return "";
	}

	/**
	 * Always returns 0.
	 */
	public int getReferenceCount(String actionObjectId) {
		return 0;
	}

	/**
	 * Builds a map from action name to the set of action-plan names that use it, as reported by
	 * the paired system. Any failure yields an empty or partial map rather than an exception.
	 */
	private Map<String, Set<String>> getAllReferenceCount() {
		Map<String, Set<String>> result = new HashMap<String, Set<String>>();
			try {
				NameValuePair params[] = new NameValuePair[0];
				// The call takes no parameters; a non-success descriptor or a nonzero result
				// leaves the map empty.
				ResultDescriptor resultDesc = EipApiInvoker.invokeOnPairedSystem(
						"actionsList01", "syncReferenceCount", params, "dss",
						UserContextToThreadLocalExtractorAdvice.getUserContext());
				if (IntegrationUtils.isSuccess(resultDesc)) {
					int res = new Integer(IntegrationUtils.findPairByName(
							resultDesc.getResults(), "result"));
					if (res == 0) {
						logger.info("syncReferenceCount with DSS manager successfully");
						
						String references = IntegrationUtils
								.findPairByName(resultDesc.getResults(),
										"actionsUsedInActionPlans");
						// A non-empty value that neither starts with "{" nor contains "}" is taken
						// as MIME Base64 and decoded first; a decode error empties it so parsing
						// is skipped.
						if(references != null && references.length() > 0 && 
								references.indexOf("{") != 0 && references.indexOf("}") < 0)
						{
							try
							{
								byte[] actionsByteDecoded = java.util.Base64.getMimeDecoder().decode(references);
								references = new String(actionsByteDecoded);
							}
							catch (Exception e) {
								references = "";
								logger.error(e, e);
							}
							
						}
						
						if(references != null && references.length() > 0)
						{
							Properties props = new Properties();
							try {
								
								// Parses the map text form, e.g. "{a=[x, y], b=[z]}": dropping the
								// outer braces and splitting on "], " gives "a=[x, y" and "b=[z]".
								// Stripping brackets gives "a=x, y" and "b=z", so the result is
								// a→{x, y} and b→{z}.
								String[] items = references.substring(1,
										references.length() - 1).split("], ");
								for (String item : items) {
									if (!item.equals("")) {
										item = item.replace("[", "");
										item = item.replace("]", "");
										String[] ent = item.split("=");
										// An entry with no "=" throws here, and the catch below
										// keeps only the entries stored in result so far, which is
										// none, because result is filled after all items parse.
										props.setProperty(ent[0], ent[1]);
									}
								}

								for (Map.Entry<Object, Object> e : props
										.entrySet()) {
									String allplan = (String) e.getValue();
									String[] plans = allplan.split(", ");
									HashSet<String> value = new HashSet<String>();
									for (String plan : plans) {
										value.add(plan);
									}
									result.put((String) e.getKey(), value);
								}
							} catch (Exception ex) {
								logger.error(ex, ex);
							}
						
						}
					} else {
						logger.error("syncReferenceCount with DSS manager failed. return value:"
								+ res);
					}
				}
			} catch (Exception ex) {
				logger.error(ex, ex);				
			} finally{
				UserContextToThreadLocalExtractorAdvice.getUserContext().clearMessages();
			}
					
		return result;
	}

	//-1: already used, -3 internal error, 0 normal
	public String syncWithDssManager(Map<String, String> actions) {
		StringBuilder warningMessage = new StringBuilder("");
		UserContext userContext = UserContextToThreadLocalExtractorAdvice.getUserContext();
		try {
			NameValuePair[] params = new NameValuePair[1];
			// The map's toString form, e.g. "{10001=a}", is UTF-8 encoded and MIME Base64 encoded
			// with 76-character lines split by the platform line separator.
			String actionsStrDecoded=java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(actions.toString().getBytes("UTF-8"));
			NameValuePair param = new NameValuePair("actions",
					actionsStrDecoded);
			params[0] = param;
			ResultDescriptor resultDesc = EipApiInvoker.invokeOnPairedSystem(
					"actionsList01", "pushActions",
					params, "dss",
					userContext);
			if (IntegrationUtils.isSuccess(resultDesc)) {
				int result = new Integer(IntegrationUtils.findPairByName(
						resultDesc.getResults(), "result"));
				if (result == 0) {
					logger.info("sync with DSS manager successfully");
					warningMessage.append(syncResultSuccess);
				} else if(result == -1){
					warningMessage.append(syncResultDuplicate);
				}else{
					warningMessage.append(syncResultInternalError);
				}
			} else {
				// Failed calls clear the user's messages, so only the returned code signals the
				// problem.
				userContext.clearMessages();				
				warningMessage.append(syncResultInternalError);
			}
		} catch (Exception e) {
			userContext.clearMessages();
			warningMessage.append(syncResultInternalError);
			logger.error(e, e);
		}		
		return warningMessage.toString();
	}

	// minus 1, means internal error
	private int getRefCountForOneAction(String actionId) {
		int count = 0;
		UserContext userContext = UserContextToThreadLocalExtractorAdvice.getUserContext();
		try {
			NameValuePair[] params = new NameValuePair[1];
			params = new NameValuePair[1];
			NameValuePair param = new NameValuePair("actionId", actionId);
			params[0] = param;
			ResultDescriptor resultDesc = EipApiInvoker.invokeOnPairedSystem(
					"actionsList01", "syncSingleReferenceCount", params, "dss",
					userContext);			
			if (IntegrationUtils.isSuccess(resultDesc)) {
				int result = new Integer(IntegrationUtils.findPairByName(
						resultDesc.getResults(), "result"));
				if (result == 0) {
					logger.info("syncSingleReference with DSS manager successfully");
					// The count is read from the referenceCount pair only after result 0; a
					// missing or non-numeric value throws and is turned into -1 by the catch.
					count = new Integer(IntegrationUtils.findPairByName(
							resultDesc.getResults(), "referenceCount"));
				}else{
					count = -1;
				}
			} else {
				count = -1;
			}
		} catch (Exception e) {
			logger.error(e, e);
			count = -1;
			userContext.clearMessages();
		}
		return count;
	}
	
	/**
	 * @param dto the ActionDTO object
	 * @return the action plans that use the action
	 */
	public Set<String> getActionPlansUsedAction(ActionDTO dto) {
		Set<String> actionPlans = new HashSet<String>();
		Map<String, Set<String>> reference = getAllReferenceCount();
		// Looks up by action name, because the reference map is keyed by name, and returns an
		// empty set when nothing uses the action.
		if (!reference.isEmpty() && reference.get(dto.getName()) != null) {
			actionPlans = reference.get(dto.getName());
		}
		return actionPlans;
	}

	/**
	 * Inserts a new action row and returns the procedure's return_value, which setDssActionDTO
	 * reads as either a new id of 10000 or more or a status code.
	 */
	private Integer createActionInDB(final ActionDTO dto,
			final DynamicParam dynmicParam) {
		Integer result = jdbcTemplate.execute(
				new CallableStatementCreator() {
					public CallableStatement createCallableStatement(
							Connection con) throws SQLException {
						// The stored request is the serialized add-config request with no id,
						// since the id does not exist until this insert assigns it.
						byte[] request = ConfigRequestManager.getAddConfigRequest("000057", null, dynmicParam);
						String storedProc = "{call dbo.usp_esg_common_dss_actions_set_info(?,?,?,?)}";
						CallableStatement cs = con.prepareCall(storedProc);
						cs.setString(1, dto.getName());
						cs.setString(2, null);
						cs.setString(3, dto.getApplyTo());
						cs.setString(4, new String(request));
						
						Object[] params = new Object[]{ dto.getName(), "null", dto.getApplyTo(), new String(request)};
						DatabaseLoggerUtils.logSQL("dbo.usp_esg_common_dss_actions_set_info", params, logger);
						return cs;
					}
				}, new CallableStatementCallback<Integer>(){

					public Integer doInCallableStatement(CallableStatement cs) throws SQLException,
							DataAccessException {
						ResultSet rs = null;
						// A result set is read only when execute reports one; the first row's
						// return_value column becomes the result.
						if (cs.execute()) {
							rs = cs.getResultSet();
						}
						String[] ret = new String[1];
						if (rs != null && rs.next()) {
							ret[0] = rs.getString("return_value");
						}
						return new Integer(ret[0]);
					}
			
		});

		return result;
	}

	/**
	 * Rewrites the stored request for an existing id. The procedure's outcome is not read, so this
	 * always yields 0 and reports failures only as exceptions.
	 */
	private void updateActionInDB(final Integer uid,
			final DynamicParam dynmicParam) {
		jdbcTemplate.execute(
				new CallableStatementCreator() {
					public CallableStatement createCallableStatement(
							Connection con) throws SQLException {
						// The request is serialized with the id so the stored copy matches what an
						// appliance would receive for that action.
						byte[] request = ConfigRequestManager.getAddConfigRequest("000057", uid.toString(), dynmicParam);
						String storedProc = "{call dbo.usp_esg_common_dss_actions_update_info(?,?)}";
						CallableStatement cs = con.prepareCall(storedProc);
						cs.setInt(1, uid);
						cs.setString(2, new String(request));
						Object[] params = new Object[]{ uid, new String(request)};
						DatabaseLoggerUtils.logSQL("dbo.usp_esg_common_dss_actions_update_info", params, logger);
						return cs;
					}
				}, new CallableStatementCallback<Integer>(){

					public Integer doInCallableStatement(CallableStatement cs) throws SQLException,
							DataAccessException {
						cs.execute();
						return 0;
					}
			
		});
	}
	
    /**
     * Deletes an action row and returns the procedure's integer return value; the caller treats 0
     * as success.
     */
    private Integer deleteActionFromDB(final int cid)
    {
	Integer result = jdbcTemplate.execute(new CallableStatementCreator() {

	    public CallableStatement createCallableStatement(
		Connection con) throws SQLException
	    {

		// Parameter 1 is the procedure's return value, so the id is bound at index 2.
		String storedProc = "{? = call dbo.usp_esg_common_dss_actions_delete_info(?)}";
		CallableStatement cs = con.prepareCall(storedProc);
		cs.setInt(2, cid);
		Object[] params = new Object[]{ cid };
		DatabaseLoggerUtils.logSQL("dbo.usp_esg_common_dss_actions_delete_info", params, logger);
		return cs;
	    }
	}, new CallableStatementCallback<Integer>() {

	    public Integer doInCallableStatement(CallableStatement cs)
		    throws SQLException, DataAccessException
	    {
		cs.registerOutParameter(1, Types.INTEGER);
		cs.execute();
		return cs.getInt(1);
	    }

	});

	return result;
    }

	/**
	 * Lists all stored actions as DTOs holding only id (cid) and name (cname). The list is empty
	 * when no result set is returned.
	 */
	private List<ActionDTO> getDssActionListFromDB() {
		List<ActionDTO> result = jdbcTemplate.execute(
				new CallableStatementCreator() {
					public CallableStatement createCallableStatement(
							Connection con) throws SQLException {
						String storedProc = "{call dbo.usp_esg_common_dss_actions_get_list()}";
						CallableStatement cs = con.prepareCall(storedProc);
						DatabaseLoggerUtils.logSQL("dbo.usp_esg_common_dss_actions_get_list", new Object[0], logger);					
						return cs;
					}
				}, new CallableStatementCallback<List<ActionDTO>>(){

					public List<ActionDTO> doInCallableStatement(CallableStatement cs) throws SQLException,
							DataAccessException {						
						ResultSet rs = null;
						if (cs.execute()) {
							rs = cs.getResultSet();
						}
						List<ActionDTO> dtoList = new ArrayList<ActionDTO>();					
						if (rs != null) {
							while(rs.next()){
								ActionDTO dto = new ActionDTO();
								dto.setId(rs.getString("cid"));
								dto.setName(rs.getString("cname"));					
								dtoList.add(dto);
							}
						}
						return dtoList;
					}
			
		});

		return result;
	}

	/**
	 * Returns only the devices whose version passes supportVersion and whose working mode is
	 * "standalone" or "master"; a device with a null working mode throws here.
	 */
	private List<DeviceDTO> getDevices() {
		ArrayList<DeviceDTO> result = new ArrayList<DeviceDTO>();
		// get devices
		List<DeviceDTO> devices = deviceDAO.getAllDevice(false, null);

		for (DeviceDTO device : devices) {
			if (supportVersion(device.getVersion())) {
				if (device.getWorkingMode().equals("standalone") || 
					device.getWorkingMode().equals("master")) {
					result.add(device);
				}
			}
		}
		
		return result;
	}

	/**
	 * Accepts versions from 7.8.4 up, e.g. "8" and "7.9" pass, "7.8.3" fails and "7.6.9" fails. A
	 * version that cannot be parsed at all keeps the initial true.
	 */
	private boolean supportVersion(String version) {
		boolean flag = true;
		try {
			String[] parts = version.split("\\.");
			int majorVersionNumber = new Integer(parts[0]);
			if (majorVersionNumber > 7) {
				flag = true;
			} else if (majorVersionNumber == 7) {
				int minorVersionNumber = new Integer(parts[1]);
				if (minorVersionNumber > 8) {
					flag = true;
				} else if (minorVersionNumber == 8) {
					// For "7.8", the flag is set false and the parts[2] access then throws, so the
					// catch logs it and false is returned.
					if (parts.length < 3) {
						flag = false;
					}
					int revisionVersion = new Integer(parts[2]);
					if (revisionVersion < 4) {
						flag = false;
					} else {
						flag = true;
					}
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		} catch (Exception e) {
			logger.error(e, e);
			logger.error("ESG version is " + version + " can't be parsed");
		}

		if (!flag) {
			logger.debug("ESG version is " + version
					+ " can't support DSS action");
		}

		return flag;
	}
	
    /**
     * Exposes the key of the most recent error set by any of the methods above.
     */
    public String getContextMessage() {
        return contextMessage;
    }
}
