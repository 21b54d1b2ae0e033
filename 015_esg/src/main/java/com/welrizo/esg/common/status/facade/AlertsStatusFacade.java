/*
 * Declares facade calls that each take the user context: fetching the alert list as
 * AlertsStatusDTO objects, a boolean emailToken call, and hesRefresh, which returns a string.
 */
package com.welrizo.esg.common.status.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;

import java.util.List;

@Facade
public interface AlertsStatusFacade {
  /**
   * Getting Alarms from the Data Layer
   */
  List<AlertsStatusDTO> getAlertsStatus(UserContext userContext);
  
  boolean emailToken(UserContext userContext);
  
  String hesRefresh(UserContext userContext);

}
