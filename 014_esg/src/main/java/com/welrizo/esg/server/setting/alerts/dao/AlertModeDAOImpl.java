/*
 * Translates alert notification settings between the config manager's key/value parameters and
 * lists of AlertModeDTO. Reading combines two responses: the stored per-event settings and a list
 * of event display names. Each NameN is paired with either a fixed short key such as IMU or KS, or
 * with the positional key ModeN. getWorkingMode decides whether the names are read from the
 * content parameters or from the first dynamic parameter block. Writing walks the DTO list and
 * produces the same keys, so a list position N must match the NameN it was read from.
 * alertModeValue packs each event's channels into one integer and alertModeEvent unpacks it.
 */
package com.welrizo.esg.server.setting.alerts.dao;

import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.Content;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlertModeDAOImpl extends ConfigDaemonBaseDaoImpl implements
AlertModeDAO {
	private final String license = "License";
	private final String system = "System";
	private final String service = "Service";
	private final String log = "Log";
	private final String quarantine = "Quarantine";
	private final String ava = "AVAS";
	private final String message = "Message";
	private final String cluster = "Cluster";
	private final String ldap = "LDAP";

	// alerts modes
	private final String ALERTS_MODE = "alert_names";
	/**
	 * Request key for the language of the event names; getAlertModes always sends ENGLISH's value
	 * with it.
	 */
	private final String LOCALE = "language";
	private final String ENGLISH = "0";

	private final int DASH = 0x0008; // bit flags: 0x08 dashboard, 0x04 email, 0x02 popup, 0x01 SNMP
	private final int EMAIL = 0x0004;
	private final int POPUP = 0x0002;
	private final int SNMP = 0x0001;
	/**
	 * Codes returned by getWorkingMode; getAlertModes treats STANDALONE, or a null result, as the
	 * standalone layout and any other code as clustered.
	 */
	private final String STANDALONE = "0";
	private final String MASTERNODE = "1";
	private final String SLAVENODE = "2";
	/**
	 * Values of the Mode parameter that getWorkingMode matches exactly, case included.
	 */
	private final String STAND_ALONE		= "standalone";
	private final String MASTER_MODE		= "master";
	private final String SLAVE_MODE			= "slave";
	private final String MODE = "Mode";
	
	/**
	 * Builds one DTO per event name, in name order. If either request fails or lacks its payload,
	 * the result is a single DTO built with "default". Reading stops at the first NameN that is
	 * missing or whose value key is absent, and returns the DTOs built so far. A gap in the
	 * numbering therefore hides every later event.
	 */
	@Override
	public List<AlertModeDTO> getAlertModes() {
		List<AlertModeDTO> alertModeDTOs = new ArrayList<AlertModeDTO>();
		String eventParam = "";
		ConfigResponse alertModeRs = null;

		// Stored settings: per-event flag values plus extra tuning keys such as IMU-Interval.
		alertModeRs = getConfigManager().getConfig("000036", null,
				null);

		// The second request asks for the event display names, keyed Name0, Name1 and so on; the
		// LinkedHashMap keeps type ahead of language in insertion order.
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		actionattrib.put("Action", "show");

		parameters.put("type", ALERTS_MODE);
		parameters.put(LOCALE, ENGLISH);
		ConfigResponse eventName = null;

		eventName = getConfigManager().getResponse(actionattrib, parameters);

		// Fetched before the success checks so the branch below can pick the name layout.
		String workingMode = this.getWorkingMode();
		if (alertModeRs == null
				|| !alertModeRs.isSuccess()
				|| alertModeRs.getConfigParam() == null||eventName==null||!eventName.isSuccess()||eventName.getContent()==null) {
			logger.debug("No any Enable Alerts Setting!");
			AlertModeDTO alertModeDefault = new AlertModeDTO("default");
			alertModeDTOs.add(alertModeDefault);
		} else if (workingMode == null || workingMode.equals(STANDALONE)) {
			/* standalone */
			String model = "Mode";
			String modelName = "";
			String ename = "Name";
			String fullEname = "";
			Object eveValue = null;
			Object eveName = null;

			int cnt = 0;

			ConfigParam config = alertModeRs.getConfigParam();
			if (config == null) {
				logger.info("ConfigParam config is null!");
				return alertModeDTOs;				
			}
			HashMap<String, String> pars = config.getParameters();
			int alertsNum = 0;
			if (pars != null) {
				alertsNum = pars.size();
			}
			Content event = eventName.getContent();
			int eventSize = 0;
			HashMap<String, String> events = event.getParameters();
			if (events != null) {
				eventSize = events.size();
			}

			AlertModeDTO alertModeDTO = null;
			if (null != pars && null != events) {
				// Runs at most once per entry of the name map, and cnt is the N in both NameN and
				// ModeN. Example: with names {Name0: "Key services notifications", Name1: any
				// other name}, the first reads KS and the second reads Mode1.
				while (eventSize > 0) {
					modelName = model + Integer.toString(cnt);
					fullEname = ename + Integer.toString(cnt);
					eveName = events.get(fullEname);
					if (eveName == null) {
						return alertModeDTOs;
					}
					// Eight named events keep their flags under a short key instead of ModeN; for
					// these the ModeN slot is not read, but cnt still advances.
					if (eveName.equals("Inbound undelivered email event notifications")) {
						eveValue = pars.get("IMU");
					} else if (eveName.equals("Work queue growth rate notifications")) {
						eveValue = pars.get("WQ");
					} else if ("Exception queue event notifications".equals(eveName)) {
						eveValue = pars.get("EQ");
					} else if (eveName.equals("Key services notifications")) {
						eveValue = pars.get("KS");
					} else if (eveName.equals("Inbound spam message abnormal notifications")) {
						eveValue = pars.get("ISA");
					} else if (eveName.equals("Outbound spam message abnormal notifications")) {
						eveValue = pars.get("OSA");
					} else if (eveName.equals("Inbound clean message abnormal notifications")) {
						eveValue = pars.get("ICA");
					} else if (eveName.equals("Outbound clean message abnormal notifications")) {
						eveValue = pars.get("OCA");
					} else {
						eveValue = pars.get(modelName);
					}
					if (eveValue == null) {
						return alertModeDTOs;
					}
					
					// Unpacks the flag integer; the casts hold because both maps hold String
					// values.
					alertModeDTO = this.alertModeEvent((String) eveName,
							(String) eveValue);
					// Named events also carry tuning values, copied as stored strings, and are
					// marked as needing configuration. Backup counts as enabled only when the
					// stored address list has non-blank text.
					if (eveName.equals("Inbound undelivered email event notifications")) {
						alertModeDTO.setImuInterval(pars.get("IMU-Interval"));
						alertModeDTO.setImuMaxChecks(pars.get("IMU-MaxChecks"));
						alertModeDTO.setBackupEmails(pars.get("IMU-BackupAddressList"));
						alertModeDTO.setEnableBackup(alertModeDTO.getBackupEmails() != null
								&& alertModeDTO.getBackupEmails().trim().length() > 0);
						alertModeDTO.setNeedConfig(true);
					} else if (eveName.equals("Work queue growth rate notifications")) {
						alertModeDTO.setWqSensitivityLevel(pars
								.get("WQ-SensitiveLevel"));
						alertModeDTO.setNeedConfig(true);
					} else if ("Exception queue event notifications".equals(eveName)) {
						alertModeDTO.setEqFullness(pars.get("EQ-Fullness"));
						alertModeDTO.setNeedConfig(true);
					} else if (eveName.equals("Key services notifications")) {
						alertModeDTO.setKsInterval(pars.get("KS-Interval"));
						alertModeDTO.setKsMaxChecks(pars.get("KS-MaxChecks"));
						alertModeDTO.setNeedConfig(true);
					} else if (eveName.equals("Inbound spam message abnormal notifications")) {
						alertModeDTO.setIsaInterval(pars.get("ISA-Interval"));
						alertModeDTO.setIsaMaxChecks(pars.get("ISA-MaxChecks"));
						alertModeDTO.setNeedConfig(true);;
					} else if (eveName.equals("Outbound spam message abnormal notifications")) {
						alertModeDTO.setOsaInterval(pars.get("OSA-Interval"));
						alertModeDTO.setOsaMaxChecks(pars.get("OSA-MaxChecks"));
						alertModeDTO.setNeedConfig(true);
					} else if (eveName.equals("Inbound clean message abnormal notifications")) {
						alertModeDTO.setIcaInterval(pars.get("ICA-Interval"));
						alertModeDTO.setIcaMaxChecks(pars.get("ICA-MaxChecks"));
						alertModeDTO.setNeedConfig(true);
					} else if (eveName.equals("Outbound clean message abnormal notifications")) {
						alertModeDTO.setOcaInterval(pars.get("OCA-Interval"));
						alertModeDTO.setOcaMaxChecks(pars.get("OCA-MaxChecks"));
						alertModeDTO.setNeedConfig(true);
					}
					alertModeDTOs.add(alertModeDTO);
					cnt++;
					eventSize--;
				}
			} else {
				// A missing parameter map on either side yields the single default entry, the same
				// as a failed request.
				AlertModeDTO alertModeDefault = new AlertModeDTO("default");
				alertModeDTOs.add(alertModeDefault);
			}
		} else {
			/* Master or slave */

			String model = "Mode";
			String modelName = "";
			String ename = "Name";
			String fullEname = "";
			Object eveValue = null;
			Object eveName = null;

			int cnt = 0;

			// Unlike the standalone branch, the config is not checked for null here because the
			// failure test above already excluded that case.
			ConfigParam config = alertModeRs.getConfigParam();
			HashMap<String, String> pars = null;
			pars = config.getParameters();
			int alertsNum = 0;
			if (pars != null) {
				alertsNum = pars.size();
			}

			Content eventContent = eventName.getContent();
			// Clustered responses hold the names inside dynamic parameter blocks; an empty block
			// list leaves the result empty rather than default.
			List<DynamicParam> eventPar = eventContent.getDynamicParam();

			HashMap<String, String> events = null;
			DynamicParam event = null;
			Iterator<DynamicParam> iterator = eventPar.iterator();

			int eventSize = 0;

			// only the first dynamic parameter block carries the event names
			if (iterator.hasNext()) {
				event = iterator.next();
				events = event.getParameters();
				if (events != null) {
					eventSize = events.size();
				}
				if (pars != null && events != null) {
					while (eventSize > 0) {
						modelName = model + Integer.toString(cnt);
						fullEname = ename + Integer.toString(cnt);

						eveName = events.get(fullEname);
						if ("Inbound undelivered email event notifications".equals(eveName)) {
							eveValue = pars.get("IMU");
						} else if ("Work queue growth rate notifications".equals(eveName)) {
							eveValue = pars.get("WQ");
						} else if ("Exception queue event notifications".equals(eveName)) {
							eveValue = pars.get("EQ");
						} else if ("Key services notifications".equals(eveName)) {
							eveValue = pars.get("KS");
						} else if ("Inbound spam message abnormal notifications".equals(eveName)) {
							eveValue = pars.get("ISA");
						} else if ("Outbound spam message abnormal notifications".equals(eveName)) {
							eveValue = pars.get("OSA");
						} else if ("Inbound clean message abnormal notifications".equals(eveName)) {
							eveValue = pars.get("ICA");
						} else if ("Outbound clean message abnormal notifications".equals(eveName)) {
							eveValue = pars.get("OCA");
						} else {
							eveValue = pars.get(modelName);
						}
						// Same stop rule as the standalone branch, tested in one condition: a
						// missing name or value ends the read with the DTOs collected so far.
						if (eveName != null && eveValue != null) {
							AlertModeDTO alertModeDTO = alertModeEvent(
									(String) eveName, (String) eveValue);
							if("Inbound undelivered email event notifications".equals(eveName)){
								alertModeDTO.setImuInterval(pars.get("IMU-Interval"));
								alertModeDTO.setImuMaxChecks(pars.get("IMU-MaxChecks"));
								alertModeDTO.setBackupEmails(pars.get("IMU-BackupAddressList"));
								alertModeDTO.setEnableBackup(alertModeDTO.getBackupEmails() != null
										&& alertModeDTO.getBackupEmails().trim().length() > 0);
								alertModeDTO.setNeedConfig(true);
							} else if ("Work queue growth rate notifications".equals(eveName)) {
								alertModeDTO.setWqSensitivityLevel(pars
										.get("WQ-SensitiveLevel"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Exception queue event notifications".equals(eveName)) {
								alertModeDTO.setEqFullness(pars.get("EQ-Fullness"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Key services notifications".equals(eveName)) {
								alertModeDTO.setKsInterval(pars.get("KS-Interval"));
								alertModeDTO.setKsMaxChecks(pars.get("KS-MaxChecks"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Inbound spam message abnormal notifications".equals(eveName)) {
								alertModeDTO.setIsaInterval(pars.get("ISA-Interval"));
								alertModeDTO.setIsaMaxChecks(pars.get("ISA-MaxChecks"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Outbound spam message abnormal notifications".equals(eveName)) {
								alertModeDTO.setOsaInterval(pars.get("OSA-Interval"));
								alertModeDTO.setOsaMaxChecks(pars.get("OSA-MaxChecks"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Inbound clean message abnormal notifications".equals(eveName)) {
								alertModeDTO.setIcaInterval(pars.get("ICA-Interval"));
								alertModeDTO.setIcaMaxChecks(pars.get("ICA-MaxChecks"));
								alertModeDTO.setNeedConfig(true);
							} else if ("Outbound clean message abnormal notifications".equals(eveName)) {
								alertModeDTO.setOcaInterval(pars.get("OCA-Interval"));
								alertModeDTO.setOcaMaxChecks(pars.get("OCA-MaxChecks"));
								alertModeDTO.setNeedConfig(true);
							}
							alertModeDTOs.add(alertModeDTO);
						} else {
							return alertModeDTOs;
						}
						cnt++;
						eventSize--;
					}
				} else {
					AlertModeDTO alertModeDefault = new AlertModeDTO("default");
					alertModeDTOs.add(alertModeDefault);
				}
			}
		}
		
		return alertModeDTOs;
	}

	/**
	 * Reads the cluster mode config and returns "0", "1" or "2", or null when no response arrives.
	 * A non-success result, a null config list, or a config without parameters returns the code
	 * reached so far. With several configs, the last recognized Mode wins. Example: Mode "master"
	 * gives "1", and a config with no Mode key counts as standalone.
	 */
	public String getWorkingMode(){
		String	workingMode = STANDALONE;
		ConfigResponse response	=	getConfigManager().getConfig("000047", null, null);
		if(response==null){
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		}else if(response.getResult().equalsIgnoreCase("success")){			
			List<ConfigParam> configs	=	response.getContent().getConfigs();			
			if(null==configs){
				return workingMode;
			}
			HashMap<String,String> modes	=	null;
			for(ConfigParam param:configs){
				modes = param.getParameters();
				if(null==modes){
					return workingMode;
				}
				String mode = STAND_ALONE;
				if(null!=modes.get(MODE)){
					mode = modes.get(MODE);
				}
				// These separate ifs act as one choice, since a string equals at most one of the
				// three values; an unknown value leaves workingMode unchanged.
				if(mode.equals(STAND_ALONE)){
					workingMode = STANDALONE;
				}if(mode.equals(MASTER_MODE)){
					workingMode = MASTERNODE;					
				}if(mode.equals(SLAVE_MODE)){
					workingMode = SLAVENODE;
				}
				logger.debug("Get the machine working mode ok!");
			}			
		}else{
			logger.debug("Get the machine working mode fail, the reason is : "+response.getErrmsg());
		}
		return workingMode;
	}

	@Override
	public String setAlertModes(List<AlertModeDTO> alertModeDTOs) {
		Map<String, String> params = new LinkedHashMap<String, String>();

		int enableAlert = 0;
		String model = "Mode";
		String modelName = "";
		int cnt = 0;
		AlertModeDTO para = null;
		// A lone entry named "No any event!" means there is nothing to save, so no update is sent
		// and success is reported.
		if (alertModeDTOs.size() == 1) {
			para = alertModeDTOs.get(0);
			if (para.getEventName().equals("No any event!")) {
				return "success";
			}
		}

		// Position i, counted by cnt, picks the ModeN key, so the list must keep the order that
		// getAlertModes produced; a reordered list writes flags under the wrong ModeN. Example:
		// dashboard plus SNMP on the third entry, a plain event, writes Mode2=9.
		for (int i = 0, size = alertModeDTOs.size(); i < size; i++) {
			para = alertModeDTOs.get(i);
			enableAlert = this.alertModeValue(para);
			modelName = model + Integer.toString(cnt);
			// Named events write their flag under the short key plus their tuning values; their
			// ModeN key is not written.
			if (para.getEventName().equals("Inbound undelivered email event notifications")) {
				ConfigUtil.putValueToHashMap(params, "IMU", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "IMU-Interval", para.getImuInterval());
				ConfigUtil.putValueToHashMap(params, "IMU-MaxChecks", para.getImuMaxChecks());
				ConfigUtil.putValueToHashMap(params,"IMU-BackupAddressList", this.getBackupEmails(para));
			} else if (para.getEventName().equals("Work queue growth rate notifications")) {
				ConfigUtil.putValueToHashMap(params, "WQ", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "WQ-SensitiveLevel", para.getWqSensitivityLevel());
			} else if ("Exception queue event notifications".equals(para.getEventName())) {
				ConfigUtil.putValueToHashMap(params, "EQ", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "EQ-Fullness", para.getEqFullness());
			} else if (para.getEventName().equals("Key services notifications")) {
				ConfigUtil.putValueToHashMap(params, "KS", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "KS-Interval", para.getKsInterval());
				ConfigUtil.putValueToHashMap(params, "KS-MaxChecks", para.getKsMaxChecks());
			} else if (para.getEventName().equals("Inbound spam message abnormal notifications")) {
				ConfigUtil.putValueToHashMap(params, "ISA", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "ISA-Interval", para.getIsaInterval());
				ConfigUtil.putValueToHashMap(params, "ISA-MaxChecks", para.getIsaMaxChecks());
			} else if (para.getEventName().equals("Outbound spam message abnormal notifications")) {
				ConfigUtil.putValueToHashMap(params, "OSA", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "OSA-Interval", para.getOsaInterval());
				ConfigUtil.putValueToHashMap(params, "OSA-MaxChecks", para.getOsaMaxChecks());
			} else if (para.getEventName().equals("Inbound clean message abnormal notifications")) {
				ConfigUtil.putValueToHashMap(params, "ICA", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "ICA-Interval", para.getIcaInterval());
				ConfigUtil.putValueToHashMap(params, "ICA-MaxChecks", para.getIcaMaxChecks());
			} else if (para.getEventName().equals("Outbound clean message abnormal notifications")) {
				ConfigUtil.putValueToHashMap(params, "OCA", String.valueOf(enableAlert));
				ConfigUtil.putValueToHashMap(params, "OCA-Interval", para.getOcaInterval());
				ConfigUtil.putValueToHashMap(params, "OCA-MaxChecks", para.getOcaMaxChecks());
			} else {
				ConfigUtil.putValueToHashMap(params, modelName, String.valueOf(enableAlert));
			}
			cnt++;
		}

		ConfigResponse response 	= null;

		// Writes to the same config id that getAlertModes reads its stored settings from.
		response = getConfigManager().updateConfig( "000036", null, params, null);

		// A null response and any non-success result both map to "fail".
		if (response == null) {
			logger.warn("No response on Enable Alerts from Config Daemon!");
			return "fail";
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Update PEM notification config success!");
			return "success";
		} else {
			logger.debug("Fail to update Enable Alerts setting!");
			return "fail";
		}
	}
	
	/**
	 * Returns the DTO's addresses only when backup is enabled, and otherwise an empty string in
	 * place of the addresses.
	 */
	private String getBackupEmails(AlertModeDTO alertModeDTO) {
		String backupEmails = null;
		if (alertModeDTO.isEnableBackup()) {
			backupEmails = alertModeDTO.getBackupEmails();
		} else {
			backupEmails = "";
		}
		return backupEmails;
	}

	/**
	 * Turns a stored flag string into a DTO with one boolean per channel, each true when its bit
	 * is set. Example: "12" is 0x08 | 0x04, so dashboard and email are on while popup and SNMP are
	 * off. Parsing is left to ConfigUtil.stringToInt.
	 */
	public AlertModeDTO alertModeEvent(String eventName, String param) {
		int enableAlert = 0;
		AlertModeDTO alertModeDTO = new AlertModeDTO();
		enableAlert = ConfigUtil.stringToInt(param);

		alertModeDTO.setEventName(eventName);

		alertModeDTO.setEnableDashboard((enableAlert & this.DASH) == this.DASH);

		alertModeDTO.setEnableEmail((enableAlert & this.EMAIL) == this.EMAIL);

		alertModeDTO.setEnableSnmp((enableAlert & this.SNMP) == this.SNMP);

		alertModeDTO.setEnablePopup((enableAlert & this.POPUP) == this.POPUP);

		return alertModeDTO;
	}

	/**
	 * Inverse of alertModeEvent: adds the flag of each enabled channel. The flags are distinct
	 * bits, so the sum equals their bitwise OR and ranges from 0 to 15; all four enabled gives
	 * 8+4+2+1 = 15.
	 */
	public int alertModeValue(AlertModeDTO alertModeDTO) {
		int alertEventMode = 0;
		if (alertModeDTO.isEnableDashboard()) {
			alertEventMode = alertEventMode + this.DASH;
		}
		if (alertModeDTO.isEnableEmail()) {
			alertEventMode = alertEventMode + this.EMAIL;
		}
		if (alertModeDTO.isEnablePopup()) {
			alertEventMode = alertEventMode + this.POPUP;
		}
		if (alertModeDTO.isEnableSnmp()) {
			alertEventMode = alertEventMode + this.SNMP;
		}
		return alertEventMode;
	}
}
