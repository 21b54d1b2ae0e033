/*
 * Passes each call straight to the ReportDBSettingsDAO injected through setReportDBSettingsDAO and
 * returns the DAO's result unchanged, so all query and update logic lives in the DAO. The DAO must
 * be set before any call, because every method reads the field through the getter and calls it.
 */
package com.welrizo.esg.server.setting.report.applicationservice;

import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;
import com.welrizo.esg.server.setting.report.dao.ReportDBSettingsDAO;

public class ReportDBSettingsApplicationServiceImpl implements
		ReportDBSettingsApplicationService {

	public ReportDBSettingsApplicationServiceImpl() {
	}

	private ReportDBSettingsDAO reportDBSettingsDAO;

	/**
	 * 
	 * @return Returns the reportDBSettingsDAO.
	 */
	public ReportDBSettingsDAO getReportDBSettingsDAO() {
		return reportDBSettingsDAO;
	}

	/**
	 * 
	 * @param reportDBSettingsDAO
	 *            The reportDBSettingsDAO to set.
	 */
	public void setReportDBSettingsDAO(ReportDBSettingsDAO reportDBSettingsDAO) {
		this.reportDBSettingsDAO = reportDBSettingsDAO;
	}

	public LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO logDatabaseDTO) {
		return getReportDBSettingsDAO().getReportDBSettingsDTO(logDatabaseDTO);
	}

	public ReportDBSettingsDTO saveReportDBSettingsDTO(
			ReportDBSettingsDTO dto) {
		return getReportDBSettingsDAO().saveReportDBSettingsDTO(dto);
	}

	/**
	 * The string is passed on as the DAO's area selector, such as "rolloverOptions" or
	 * "deletePartition||name".
	 */
	public LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO dto, String reportSection) {
		return getReportDBSettingsDAO().updateReportDBSettingsDTO(dto, reportSection);
	}
}
