/*
 * Forwards both alert-mode calls to an injected AlertModeDAO without using the user context.
 * setAlertModeDAO must be called before either call.
 */
package com.welrizo.esg.server.setting.alerts.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;
import com.welrizo.esg.server.setting.alerts.dao.AlertModeDAO;

import java.util.List;

public class AlertModeServiceImpl implements AlertModeService{
	/**
	 * Read through the getter on every call, so a DAO set later takes effect on the next call.
	 */
	private AlertModeDAO alertModeDAO;
	
	@Override
	public List<AlertModeDTO> getAlertModes(UserContext context) {
		return getAlertModeDAO().getAlertModes();
	}

	@Override
	public String setAlertModes(List<AlertModeDTO> alertModes,
			UserContext context) {
		return getAlertModeDAO().setAlertModes(alertModes);
	}

	public AlertModeDAO getAlertModeDAO() {
		return alertModeDAO;
	}

	public void setAlertModeDAO(AlertModeDAO alertModeDAO) {
		this.alertModeDAO = alertModeDAO;
	}

}
