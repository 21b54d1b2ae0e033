/*
 * Holds the notification settings for one alert event: which channels (dashboard, email, popup,
 * SNMP) are on, paired Interval and MaxChecks values for several prefixes, two level settings, a
 * tooltip and backup email settings. Every count, interval and level is kept as a String, so no
 * range or number check happens here. The no-argument constructor leaves all fields at Java
 * defaults; the one-argument constructor also sets a fixed event name.
 */
package com.welrizo.esg.common.setting.alerts.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

public class AlertModeDTO extends BaseNamedOMDTO {
    private String eventName;
    private boolean enableDashboard;
    private boolean enableEmail;
    private boolean enablePopup;
    private boolean enableSnmp;
    /**
     * Interval and MaxChecks values come in pairs per prefix; the two fields of a pair are set
     * independently and nothing here checks that both are filled.
     */
    private String imuInterval;
    private String imuMaxChecks;
    private String ksMaxChecks;
    private String wqSensitivityLevel;
    private String eqFullness;
    private boolean isNeedConfig;
    
    private String ksInterval;
    private String isaInterval;
    private String isaMaxChecks;
    private String osaInterval;
    private String osaMaxChecks;
    private String icaInterval;
    private String icaMaxChecks;
    private String ocaInterval;
    private String ocaMaxChecks;
    
    private String toolTipText;
    
    /**
     * backupEmails is stored separately from enableBackup; turning the flag off does not clear the
     * stored addresses.
     */
    private boolean enableBackup;
    private String backupEmails;
    
    
    public String getIsaInterval() {
        return isaInterval;
    }
    public void setIsaInterval(String isaInterval) {
        this.isaInterval = isaInterval;
    }
    public String getIsaMaxChecks() {
        return isaMaxChecks;
    }
    public void setIsaMaxChecks(String isaMaxChecks) {
        this.isaMaxChecks = isaMaxChecks;
    }
    public String getOsaInterval() {
        return osaInterval;
    }
    public void setOsaInterval(String osaInterval) {
        this.osaInterval = osaInterval;
    }
    public String getOsaMaxChecks() {
        return osaMaxChecks;
    }
    public void setOsaMaxChecks(String osaMaxChecks) {
        this.osaMaxChecks = osaMaxChecks;
    }
    public String getIcaInterval() {
        return icaInterval;
    }
    public void setIcaInterval(String icaInterval) {
        this.icaInterval = icaInterval;
    }
    public String getIcaMaxChecks() {
        return icaMaxChecks;
    }
    public void setIcaMaxChecks(String icaMaxChecks) {
        this.icaMaxChecks = icaMaxChecks;
    }
    public String getOcaInterval() {
        return ocaInterval;
    }
    public void setOcaInterval(String ocaInterval) {
        this.ocaInterval = ocaInterval;
    }
    public String getOcaMaxChecks() {
        return ocaMaxChecks;
    }
    public void setOcaMaxChecks(String ocaMaxChecks) {
        this.ocaMaxChecks = ocaMaxChecks;
    }
    public String getImuInterval() {
        return imuInterval;
    }
    public void setImuInterval(String imuInterval) {
        this.imuInterval = imuInterval;
    }
    
    public String getImuMaxChecks() {
        return imuMaxChecks;
    }
    public void setImuMaxChecks(String imuMaxChecks) {
        this.imuMaxChecks = imuMaxChecks;
    }
    public String getKsMaxChecks() {
        return ksMaxChecks;
    }
    public void setKsMaxChecks(String ksMaxChecks) {
        this.ksMaxChecks = ksMaxChecks;
    }
    /**
     * Its setter is setNeedConfig, not setIsNeedConfig, so JavaBeans introspection sees a
     * read-only isNeedConfig property and a separate write-only needConfig property; binding code
     * that pairs getters and setters by property name will not match the two.
     */
    public boolean getIsNeedConfig() {
        return isNeedConfig;
    }
    public void setNeedConfig(boolean isNeedConfig) {
        this.isNeedConfig = isNeedConfig;
    }
    
    // Placeholder entry with every notification channel disabled; the argument is unused.
    public AlertModeDTO(final String byDefaule) {
        // Only the event name gets a value beyond Java defaults; the four false assignments match
        // what the fields already hold, and all interval, limit and text fields stay null.
        this.setEventName ("No any event!");
        this.setEnableDashboard (false);
        this.setEnableEmail (false);
        this.setEnablePopup (false);
        this.setEnableSnmp (false);
    }
    
    /**
     * Leaves every boolean false and every String null, including eventName, so it differs from
     * the one-argument constructor only in that name.
     */
    public AlertModeDTO() {
    }
    
    public String getKsInterval() {
        return ksInterval;
    }
    public void setKsInterval(String ksInterval) {
        this.ksInterval = ksInterval;
    }
    public String getEventName() {
        return eventName;
    }
    public void setEventName(final String eventName) {
        this.eventName = eventName;
    }
    public boolean isEnableDashboard() {
        return enableDashboard;
    }
    public void setEnableDashboard(final boolean enableDashboard) {
        this.enableDashboard = enableDashboard;
    }
    public boolean isEnableEmail() {
        return enableEmail;
    }
    public void setEnableEmail(final boolean enableEmail) {
        this.enableEmail = enableEmail;
    }
    public boolean isEnablePopup() {
        return enablePopup;
    }
    public void setEnablePopup(final boolean enablePopup) {
        this.enablePopup = enablePopup;
    }
    public boolean isEnableSnmp() {
        return enableSnmp;
    }
    public void setEnableSnmp(final boolean enableSnmp) {
        this.enableSnmp = enableSnmp;
    }
    /**
     * Tooltip text is held as given; nothing here builds it from the other settings.
     */
    public String getToolTipText() {
        return toolTipText;
    }
    public void setToolTipText(final String toolTipText) {
        this.toolTipText = toolTipText;
    }
    public boolean isEnableBackup() {
        return enableBackup;
    }
    public void setEnableBackup(final boolean enableBackup) {
        this.enableBackup = enableBackup;
    }
    public String getBackupEmails() {
        return backupEmails;
    }
    public void setBackupEmails(final String backupEmails) {
        this.backupEmails = backupEmails;
    }
    /**
     * wqSensitivityLevel and eqFullness are free-form Strings; their allowed values are not
     * enforced in this class.
     */
    public String getWqSensitivityLevel() {
        return wqSensitivityLevel;
    }
    public void setWqSensitivityLevel(String wqSensitivityLevel) {
        this.wqSensitivityLevel = wqSensitivityLevel;
    }
    public String getEqFullness() {
        return eqFullness;
    }
    
    public void setEqFullness(String eqFullness) {
        this.eqFullness = eqFullness;
    }
    
}
