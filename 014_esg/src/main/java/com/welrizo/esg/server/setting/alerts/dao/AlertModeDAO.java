package com.welrizo.esg.server.setting.alerts.dao;

import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;

import java.util.List;

/**
 * Reads and writes the per-event alert mode bitmasks held by the config daemon.
 */
public interface AlertModeDAO {

	/**
	 * Load the Alert Modes from the Content 	 
	 * @return	List<AlertModeDTO>
	 */
	public List<AlertModeDTO> getAlertModes();

	/**
	 * Save the Alert Modes to Content
	 * @param alertModes
	 * @return String
	 */
	public String setAlertModes(List<AlertModeDTO> alertModes);

}
