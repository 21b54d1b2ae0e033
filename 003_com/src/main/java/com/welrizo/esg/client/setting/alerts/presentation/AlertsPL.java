/*
 * Presentation layer that passes alert settings reads, saves and SNMP checks straight to the
 * injected AlertsFacade with the caller's user context; BBAlerts uses it for all three.
 */
package com.welrizo.esg.client.setting.alerts.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;
import com.welrizo.esg.common.setting.alerts.facade.AlertsFacade;

public class AlertsPL extends BasePL
{
	private AlertsFacade alertsFacade;
	

	public AlertsFacade getAlertsFacade()
	{
		return alertsFacade;
	}

	public void setAlertsFacade(AlertsFacade alertsFacade)
	{
		this.alertsFacade = alertsFacade;

	}
	
	public AlertsDTO getAlerts(UserContext context)
	{
		return getAlertsFacade().getAlerts(context);
	}
	

	public String setAlerts(AlertsDTO alertsDTO, UserContext userContext)
	{
		return getAlertsFacade().setAlerts(alertsDTO, userContext);
	}
	
	/**
	 * The facade's int code is passed through; BBAlerts treats 0 as success and 1 as rejected
	 * settings.
	 */
	public int  verifySnmpAndPort(AlertsDTO alertsDTO,UserContext context)
	{
		return getAlertsFacade().verifySnmpAndPort(alertsDTO,context);
	}
}
