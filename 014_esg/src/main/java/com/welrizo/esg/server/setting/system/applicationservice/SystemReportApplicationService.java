package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Through a Spring proxy, the read-only attribute also covers resetSystemReport.
 */
@Transactional(readOnly = true)
public interface SystemReportApplicationService {

    public SystemReportDTO getSystemReportDTO(UserContext context);

    public void resetSystemReport(UserContext context);
}
