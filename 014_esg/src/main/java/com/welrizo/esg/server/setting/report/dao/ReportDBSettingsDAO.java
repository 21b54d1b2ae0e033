/*
 * Declares data access for report database settings on top of BaseDAO: reading into a
 * LogDatabaseDTO, saving ReportDBSettingsDTO, and updating one named area.
 */
package com.welrizo.esg.server.setting.report.dao;

import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface ReportDBSettingsDAO extends BaseDAO {

    public LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO logDatabaseDTO);

    public ReportDBSettingsDTO saveReportDBSettingsDTO(ReportDBSettingsDTO dto);
    
    public LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO dto, String reportSection);
}
