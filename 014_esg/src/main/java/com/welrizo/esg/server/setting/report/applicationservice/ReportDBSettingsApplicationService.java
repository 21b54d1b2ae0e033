/*
 * Declares the report database settings operations: a read that fills a LogDatabaseDTO, a save of
 * ReportDBSettingsDTO, and an update limited to one area named by a string, with read-only
 * transactions.
 */
package com.welrizo.esg.server.setting.report.applicationservice;

import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface ReportDBSettingsApplicationService {

	public LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO logDatabaseDTO);

	public ReportDBSettingsDTO saveReportDBSettingsDTO(ReportDBSettingsDTO dto);

	public LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO dto, String updateArea);
}
