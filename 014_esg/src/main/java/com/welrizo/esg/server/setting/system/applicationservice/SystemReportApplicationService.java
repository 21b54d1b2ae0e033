package com.welrizo.esg.server.setting.system.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Through a Spring proxy, the read-only attribute covers the methods that do not declare their own.
 */
@Transactional(readOnly = true)
public interface SystemReportApplicationService {

    public SystemReportDTO getSystemReportDTO(UserContext context);

    @Transactional
    public void resetSystemReport(UserContext context);
}
