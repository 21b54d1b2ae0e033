/*
 * Delegates each alert call to an injected AlertsDAO through its getter. getAlerts and setAlerts
 * drop the user context, while verifySnmpAndPort passes it on to the DAO. setAlertsDAO must be
 * called before any of them.
 */
package com.welrizo.esg.server.setting.alerts.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;
import com.welrizo.esg.server.setting.alerts.dao.AlertsDAO;

public class AlertsServiceImpl implements AlertsService{
	private AlertsDAO alertsDAO;
	@Override
	public AlertsDTO getAlerts(UserContext context) {
		return getAlertsDAO().getAlerts();
	}

	@Override
	public String setAlerts(AlertsDTO alerts, UserContext context) {
		return getAlertsDAO().setAlerts(alerts);
	}

	public AlertsDAO getAlertsDAO() {
		return alertsDAO;
	}

	public void setAlertsDAO(AlertsDAO alertsDAO) {
		this.alertsDAO = alertsDAO;
	}
	
	@Override
	public int verifySnmpAndPort(AlertsDTO alertInformation,UserContext context) {
		return getAlertsDAO().verifySnmpAndPort(alertInformation,context);	
	}
}
