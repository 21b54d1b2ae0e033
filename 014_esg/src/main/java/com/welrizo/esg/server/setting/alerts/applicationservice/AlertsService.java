/*
 * Declares alert settings operations: loading and saving one AlertsDTO, and an SNMP-and-port check
 * that returns an int.
 */
package com.welrizo.esg.server.setting.alerts.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;

public interface AlertsService {

	public AlertsDTO getAlerts(UserContext context);

	public String setAlerts(AlertsDTO alerts, UserContext context);
	
	public int verifySnmpAndPort(AlertsDTO alertInformation,UserContext context); 

}
