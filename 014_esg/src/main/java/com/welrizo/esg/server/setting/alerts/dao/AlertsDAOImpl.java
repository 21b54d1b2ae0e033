/*
 * Reads and writes the alert notification settings (dashboard, email, on-screen popup and SNMP) as
 * one flat string map held by the config daemon under a single config id, converting between that
 * map and an AlertsDTO. getAlerts and setAlerts share the key constants below, so both directions
 * use the same parameter names. verifySnmpAndPort sends a separate "show" request of type
 * check_snmpserver to the daemon and turns the reply into an integer code.
 */
package com.welrizo.esg.server.setting.alerts.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlertsDAOImpl extends ConfigDaemonBaseDaoImpl implements AlertsDAO {

	// Dashboard and SMTP
	private final String DashboardEnable = "EnableDashboard";
	/**
	 * Parameter names as stored in the daemon's config; renaming a constant changes the key both
	 * for reading and for writing.
	 */
	private final String SMTPEnable = "EnableEmail";
	private final String SMTPFrom = "EmailFrom";
	private final String SMTPTo = "AdminEmail";
	private final String SMTPCc = "RecipientEmailList";

	// On-screen
	private final String onScreenEnable = "EnablePopup";
	/**
	 * Keys for the on-screen popup settings.
	 */
	private final String onScreenRecepients = "PopupRecipientList";

	// SNMP
	private final String SNMPEnable = "EnableSNMP";
	/**
	 * Keys for the SNMP target; the verify request does not use these and sends its own key names
	 * instead.
	 */
	private final String SNMPCommunity = "Communityname";
	private final String SNMPAddress = "Server";
	private final String SNMPPort = "Port";

	@Override
	public AlertsDTO getAlerts() {
		AlertsDTO alertsDTO = null;
		ConfigResponse rs = null;

		// Reads the same config id that setAlerts updates.
		rs = getConfigManager().getConfig("000035", null, null);

		// A null response, a failed response or a missing config param all take the else branch,
		// so every path assigns a DTO and the method never returns null.
		if (rs != null && rs.isSuccess() && rs.getConfigParam() != null) {
			ConfigParam config = rs.getConfigParam();
			HashMap<String, String> pars = config.getParameters();
			// A config with no parameter map gets the same default DTO as a failed read.
			if (pars == null) {
				alertsDTO = new AlertsDTO("default");
			} else {
				// A key absent from the map gives null from get, so its string field stays null;
				// the boolean fields go through ConfigUtil.stringToBoolean.
				alertsDTO = new AlertsDTO();
				alertsDTO.setDashboardEnable(ConfigUtil.stringToBoolean(pars.get(DashboardEnable)));
				alertsDTO.setSmtpEnable(ConfigUtil.stringToBoolean(pars.get(SMTPEnable)));
				alertsDTO.setSmtpFrom(pars.get(SMTPFrom));
				alertsDTO.setSmtpTo(pars.get(SMTPTo));
				alertsDTO.setSmtpCc(pars.get(SMTPCc));
				alertsDTO.setOnScreenEnable(ConfigUtil.stringToBoolean(pars.get(onScreenEnable)));
				alertsDTO.setOnScreenRecepients(pars.get(onScreenRecepients));
				alertsDTO.setSnmpEnable(ConfigUtil.stringToBoolean(pars.get(SNMPEnable)));
				alertsDTO.setSnmpCommunity(pars.get(SNMPCommunity));
				alertsDTO.setSnmpAddress(pars.get(SNMPAddress));
				alertsDTO.setSnmpPort(pars.get(SNMPPort));
			}
		} else {
			logger.debug("No any Enable Alerts Setting!");
			alertsDTO = new AlertsDTO("default");
		}

		return alertsDTO;
	}

	@Override
	public String setAlerts(AlertsDTO alertsDTO) {
		// LinkedHashMap keeps insertion order, so the parameters reach updateConfig in the order
		// they are put below.
		Map<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, DashboardEnable, ConfigUtil.booleanToString(alertsDTO.isDashboardEnable()));
		ConfigUtil.putValueToHashMap(params, SMTPEnable, ConfigUtil.booleanToString(alertsDTO.isSmtpEnable()));
		ConfigUtil.putValueToHashMap(params, SMTPFrom, alertsDTO.getSmtpFrom());
		ConfigUtil.putValueToHashMap(params, SMTPTo, alertsDTO.getSmtpTo());
		ConfigUtil.putValueToHashMap(params, SMTPCc, alertsDTO.getSmtpCc());
		ConfigUtil.putValueToHashMap(params, onScreenEnable, ConfigUtil.booleanToString(alertsDTO.isOnScreenEnable()));
		ConfigUtil.putValueToHashMap(params, onScreenRecepients, alertsDTO.getOnScreenRecepients());
		ConfigUtil.putValueToHashMap(params, SNMPEnable, ConfigUtil.booleanToString(alertsDTO.isSnmpEnable()));
		ConfigUtil.putValueToHashMap(params, SNMPCommunity, alertsDTO.getSnmpCommunity());
		ConfigUtil.putValueToHashMap(params, SNMPAddress, alertsDTO.getSnmpAddress());
		ConfigUtil.putValueToHashMap(params, SNMPPort, alertsDTO.getSnmpPort());

		// Writes to the id that getAlerts reads.
		ConfigResponse response = getConfigManager().updateConfig("000035", null, params, null);

		// Only a result equal to "success", ignoring case, returns "success"; a null response and
		// any other result both return "fail".
		if (response == null) {
			logger.warn("No response on Enable Alerts from Config Daemon!");
			return "fail";
		} else if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Update PEM notification config success!");
			return "success";
		} else {
			logger.debug("Fail to update Enable Alerts setting!");
			return "fail";
		}
	}

	@Override
	public int verifySnmpAndPort(AlertsDTO alertsDTO, UserContext userContext) {
		// Return codes: -1 when the daemon gives no response, 1 when it answers with failure, 0
		// when the check succeeds.
		int ret = -1;
		String snmpCommunity = alertsDTO.getSnmpCommunity();
		String snmpAddress = alertsDTO.getSnmpAddress();
		String snmpPort = alertsDTO.getSnmpPort();

		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		// The request is an Action=show with type check_snmpserver first, then name, ip and port
		// in that order, as the LinkedHashMap keeps it.
		actionattrib.put("Action", "show");
		parameters.put("type", "check_snmpserver");
		// The community string is sent under the key "name", not "Communityname".
		parameters.put("name", snmpCommunity);
		parameters.put("ip", snmpAddress);
		parameters.put("port", snmpPort);
		ConfigResponse response = null;

		response = getConfigManager().getResponse(actionattrib, parameters);

		if (response == null) {
			logger.warn("response is null.");
			ret = -1;
		} else if (!response.isSuccess()) {
			// Logs the daemon's error code, message and the raw request content, decoded with the
			// platform default charset.
			logger.warn(response.getErrcode() + " : " + response.getErrmsg() + ",Request : " + new String(response.getRequestContent()));
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

}
