/*
 * Presentation layer for alert modes that passes reads and writes straight to the injected
 * AlertModeFacade with the caller's user context. setAlertModeFacade must run before either call.
 */
package com.welrizo.esg.client.setting.alerts.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;
import com.welrizo.esg.common.setting.alerts.facade.AlertModeFacade;

import java.util.List;

public class AlertModePL extends BasePL
{
	private AlertModeFacade alertModeFacade;

	public AlertModeFacade getAlertModeFacade()
	{
		return alertModeFacade;
	}

	public void setAlertModeFacade(AlertModeFacade alertModeFacade)
	{
		this.alertModeFacade = alertModeFacade;
	}
	
	public List<AlertModeDTO> getAlertModes(UserContext context)
	{
		return getAlertModeFacade().getAlertModes(context);
	}
		
	/**
	 * The facade's status string is returned unchanged.
	 */
	public String setAlertsModes(List<AlertModeDTO> alertModeDTOs,UserContext context)
	{
		return getAlertModeFacade().setAlertModes(alertModeDTOs, context);
	}	
}
