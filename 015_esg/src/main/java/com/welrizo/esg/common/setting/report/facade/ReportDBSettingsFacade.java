package com.welrizo.esg.common.setting.report.facade;

import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;

@Facade
public interface ReportDBSettingsFacade {

    /**
     * @param ldbDto
     * @return LogDatabaseDTO
     */
    LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO ldbDto);

    /**
     * @param rdbDto
     * @return ReportDBSettingsDTO
     */
    ReportDBSettingsDTO saveReportDBSettingsDTO(ReportDBSettingsDTO rdbDto);
  /**
     * @param ldbDTO
     * @param _oracleServiceName
     * @return LogDatabaseDTO
     */
    LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO ldbDTO, String _oracleServiceName);
}
