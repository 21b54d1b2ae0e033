/*
 * Wraps report database settings for the client side by passing each argument unchanged to the
 * injected ReportDBSettingsFacade and returning what it gives back. The facade must be injected
 * through setReportDBSettingsFacade before any call, because the getter returns the field as it
 * is. Reading and updating work with LogDatabaseDTO, while saving takes and returns
 * ReportDBSettingsDTO.
 */
package com.welrizo.esg.client.setting.report.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.report.dto.ReportDBSettingsDTO;
import com.welrizo.esg.common.setting.report.facade.ReportDBSettingsFacade;

public class ReportDBSettingsPL extends BasePL<ReportDBSettingsDTO>
{

//  FACADE
  private ReportDBSettingsFacade reportDBSettingsFacade;

  public ReportDBSettingsFacade getReportDBSettingsFacade() {
    return reportDBSettingsFacade;
  }

  public void setReportDBSettingsFacade(
      ReportDBSettingsFacade reportDBSettingsFacade) {
    this.reportDBSettingsFacade = reportDBSettingsFacade;
  }

  public LogDatabaseDTO getReportDBSettingsDTO(LogDatabaseDTO reportDBFromUI) {
    return getReportDBSettingsFacade().getReportDBSettingsDTO(reportDBFromUI);
  }

  public ReportDBSettingsDTO saveReportDBSettingsDTO(ReportDBSettingsDTO reportDB) {
    return getReportDBSettingsFacade().saveReportDBSettingsDTO(reportDB);
  }
  
  //update the selected area
  public LogDatabaseDTO updateReportDBSettingsDTO(LogDatabaseDTO reportDB,String selectedArea) {
	    // selectedArea goes to the facade untouched alongside the DTO; nothing here checks or
	    // limits its value.
	    return getReportDBSettingsFacade().updateReportDBSettingsDTO(reportDB, selectedArea);
	  }
}
