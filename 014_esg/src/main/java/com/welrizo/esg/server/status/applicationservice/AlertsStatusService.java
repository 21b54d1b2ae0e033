/*
 * Declares three status calls: fetch the alert list, sync an email token, and refresh settings
 * with a text result.
 */
package com.welrizo.esg.server.status.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;

import java.util.List;

public interface AlertsStatusService {
    
    List<AlertsStatusDTO> getAlertsStatus(UserContext userContext);
    
    boolean emailToken(UserContext userContext);
    
    String hesRefresh(UserContext userContext);

}
