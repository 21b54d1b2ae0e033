/*
 * Presentation layer for alert status: it passes alert listing, token emailing and HES refresh
 * calls to an injected facade, and scans alert lists for alert type 1025. Every call except the
 * setter goes through the getter with no null check, so the facade must be set first.
 */
package com.welrizo.esg.client.status.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;
import com.welrizo.esg.common.status.facade.AlertsStatusFacade;

import java.util.List;

public class AlertsStatusPL extends BasePL {
	private final int HESFAIL1 = 1025;
	private final int HESFAIL2 = 1025;
	
	private AlertsStatusFacade alertsStatusFacade;

    public AlertsStatusFacade getAlertsStatusFacade() {
		return alertsStatusFacade;
	}

	public void setAlertsStatusFacade(AlertsStatusFacade alertsStatusFacade) {
		this.alertsStatusFacade = alertsStatusFacade;
	}

	public List<AlertsStatusDTO> getAlertsStatus(UserContext context) {
		return getAlertsStatusFacade().getAlertsStatus(context);
	}
	public boolean emailToken(UserContext userContext) {
		return getAlertsStatusFacade().emailToken(userContext);
	}
	public String hesRefresh(UserContext userContext) {
		return getAlertsStatusFacade().hesRefresh(userContext);
	}
	
	/**
	 * Fetches the current user's alerts through the facade and returns true at the first alert of
	 * type 1025. An empty list returns false.
	 */
	public boolean ifHasHESAuthFail()
	{
		List<AlertsStatusDTO> allAlerts = getAlertsStatus(getUserContext());
		for(AlertsStatusDTO a: allAlerts)
		{
			if(a.getAlertType()==HESFAIL1 || a.getAlertType()==HESFAIL2)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does the same scan on a list the caller already holds, which avoids a second facade call. A
	 * null list throws NullPointerException.
	 */
	public boolean isHESAuthFail(List<AlertsStatusDTO> allAlerts)
	{
		for(AlertsStatusDTO a: allAlerts)
		{
			if(a.getAlertType()==HESFAIL1 || a.getAlertType()==HESFAIL2)
			{
				return true;
			}
		}
		return false;
		
	}
}
