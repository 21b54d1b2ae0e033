/*
 * Holds one alert for display: severity flags, summary text and time, description, help link and a
 * numeric alert type. The three is* classifiers test alertType against fixed code sets. The
 * setting-sync codes 4 to 6 and the data-sync codes 7 to 9 are both subsets of the not-HES-failed
 * set, which also includes 1025.
 */
package com.welrizo.esg.common.status.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

public class AlertsStatusDTO extends BaseNamedOMDTO{
  
  /**
   * There are three types of alarms: INFO, ERROR and SEVERE
   */
  
  private boolean INFO=false;
  
  private boolean ERROR=false;
  
  private boolean SEVERE=false;
  
  private String summary="";
  
  private String summaryTime ="";
  
  private String description="";
  
  private String helpLink="";
  
  private int alertType=0;
  
  /**
   * Builds the placeholder shown when there are no alerts: INFO severity, a fixed summary and help
   * link, with the argument stored as summaryTime rather than as a name.
   */
  public AlertsStatusDTO(String noalerts){
    INFO=true;
    ERROR=false;
    summary="No alerts!";
    summaryTime=noalerts;
    helpLink="first.htm";
  }
  
  public AlertsStatusDTO(){
    
  }
  
  /**
   * Determine if an alert belongs to cs NOT-HES-FAILED
   */
  public boolean isNotHesFailed(){
    // True for 1025 and for 4 through 9. For example, alertType 7 passes here and in isHesDataSyn,
    // while the default 0 fails all three checks.
    if(alertType==1025||alertType==4||alertType==5||alertType==6||alertType==7||alertType==8||alertType==9){
      return true;
    }
    return false;
  }

  /**
   * Determine if an alert is configuration-file synced
   */
  public boolean isHesSettingSyn(){
    if(alertType==4||alertType==5||alertType==6){
      return true;
    }
    return false;
  }
  
  
  /**
   * Use hes to synchronize data Failed and prompt message
   */
  public boolean isHesDataSyn(){
    if(alertType==7||alertType==8||alertType==9){
      return true;
    }
    return false;
  }
  
  public String getHelpLink() {
    return helpLink;
  }

  public void setHelpLink(String helpLink) {
    this.helpLink = helpLink;
  }

  public boolean isINFO() {
    return INFO;
  }

  public void setINFO(boolean iNFO) {
    INFO = iNFO;
  }

  public boolean isERROR() {
    return ERROR;
  }

  public void setERROR(boolean eRROR) {
    ERROR = eRROR;
  }

  public boolean isSEVERE() {
    return SEVERE;
  }

  public void setSEVERE(boolean sEVERE) {
    SEVERE = sEVERE;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getSummaryTime() {
    return summaryTime;
  }

  public void setSummaryTime(String summaryTime) {
    this.summaryTime = summaryTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getAlertType() {
    return alertType;
  }

  public void setAlertType(int alertType) {
    this.alertType = alertType;
  }

}
