/*
 * Declares reading the system report as one SystemReportDTO and resetting it. Both calls are
 * scoped by the caller's UserContext, and the reset returns nothing.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;

@Facade
public interface SystemReportFacade {
    
    public SystemReportDTO getSystemReportDTO(UserContext userContext);
    
    public void resetSystemReport(UserContext userContext);    
    
}
