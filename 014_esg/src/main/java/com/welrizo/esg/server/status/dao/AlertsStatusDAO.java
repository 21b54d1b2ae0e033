/*
 * Declares the parameterless DAO calls behind the status service: the alert list, the email token
 * sync and the settings refresh.
 */
package com.welrizo.esg.server.status.dao;

import com.welrizo.esg.common.status.dto.AlertsStatusDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface AlertsStatusDAO extends BaseDAO {

    List<AlertsStatusDTO> getAlertsStatus();
    
    boolean emailToken();
    
    String hesRefresh();
    
}
