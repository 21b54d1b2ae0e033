/*
 * Declares the contract for fetching a SystemReportDTO and resetting the system report, both under
 * the caller's UserContext.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface SystemReportDAO extends BaseDAO {
	public SystemReportDTO getSystemReportDTO(UserContext context);

	public void resetSystemReport(UserContext context);
}
