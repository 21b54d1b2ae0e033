/*
 * Implements the status service by forwarding each call to the injected AlertsStatusDAO and
 * returning its result as is. The interface requires a UserContext parameter, but it is never
 * passed on, because the DAO methods take no arguments.
 */
package com.welrizo.esg.server.status.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;
import com.welrizo.esg.server.status.dao.AlertsStatusDAO;

import java.util.List;

public class AlertsStatusServiceImpl implements AlertsStatusService {
    
    private AlertsStatusDAO alertsStatusDAO;
    
    public AlertsStatusDAO getAlertsStatusDAO() {
        return alertsStatusDAO;
    }

    public void setAlertsStatusDAO(AlertsStatusDAO alertsStatusDAO) {
        this.alertsStatusDAO = alertsStatusDAO;
    }

    
    @Override
    public List<AlertsStatusDTO> getAlertsStatus(UserContext userContext) {
        
        return this.getAlertsStatusDAO().getAlertsStatus();
    }

    @Override
    public boolean emailToken(UserContext userContext) {
        return this.getAlertsStatusDAO().emailToken();
    }
    
    
    @Override
    public String hesRefresh(UserContext userContext) {
        return this.getAlertsStatusDAO().hesRefresh();
    }

}
