package com.welrizo.esg.server.setting.alerts.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;

public interface AlertsDAO {

	/**
	 * Load the Alerts from the Content 
	 * @return AlertsDTO	 
	 */
	public AlertsDTO getAlerts();

	/**
	 * Save the Alerts to Content
	 * @param alerts
	 * @return String
	 */
	public String setAlerts(AlertsDTO alerts);
	
	/**
	 * Unlike getAlerts and setAlerts, this method also receives the user context and returns an
	 * int code.
	 */
	public int verifySnmpAndPort(AlertsDTO alertInformation,UserContext context);


}
