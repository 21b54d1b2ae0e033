/*
 * Holds the global alert delivery settings: on/off flags for dashboard, SMTP, on-screen and SNMP
 * alerts, plus the addresses and parameters each channel uses. The three SMTP address setters trim
 * their input, while every other setter stores the value as given.
 */
package com.welrizo.esg.common.setting.alerts.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

public class AlertsDTO extends BaseNamedOMDTO {

    private boolean dashboardEnable;
    
    private boolean smtpEnable;
    
    private String smtpFrom;
    
    private String smtpTo;
    
    private String smtpCc;
    
    private boolean onScreenEnable;
    
    private String onScreenRecepients;
    
    private boolean snmpEnable;
    
    private String snmpCommunity;
    
    private String snmpAddress;
    
    private String snmpPort;
    
    // Default settings with every alert channel disabled; the argument is unused.
    public AlertsDTO(final String byDefault) {
        this.setDashboardEnable (false);
        this.setOnScreenEnable (false);
        this.setSmtpEnable (false);
        this.setSnmpEnable (false);
    }
    
    /**
     * Leaves all four flags false and all Strings null, the same state the one-argument
     * constructor produces.
     */
    public AlertsDTO() {
    }
    
    public boolean isDashboardEnable() {
        return dashboardEnable;
    }

    public void setDashboardEnable(final boolean dashboardEnable) {
        this.dashboardEnable = dashboardEnable;
    }

    public boolean isSmtpEnable() {
        return smtpEnable;
    }

    public void setSmtpEnable(final boolean smtpEnable) {
        this.smtpEnable = smtpEnable;
    }

    public String getSmtpFrom() {
        return smtpFrom;
    }

    /**
     * Requires a non-null argument because trim() is called on it directly; e.g. " admin@host " is
     * stored as "admin@host".
     */
    public void setSmtpFrom(String smtpFrom) {
        this.smtpFrom = smtpFrom.trim();
    }

    public String getSmtpTo() {
        return smtpTo;
    }

    /**
     * smtpTo and smtpCc follow the same rule: a null argument throws NullPointerException, so
     * callers must pass an empty string to clear them.
     */
    public void setSmtpTo(String smtpTo) {
        this.smtpTo = smtpTo.trim();
    }
    
    public String getSmtpCc() {
        return smtpCc;
    }

    public void setSmtpCc(String smtpCc) {
        this.smtpCc = smtpCc.trim();
    }

    public boolean isOnScreenEnable() {
        return onScreenEnable;
    }

    public void setOnScreenEnable(final boolean onScreenEnable) {
        this.onScreenEnable = onScreenEnable;
    }

    public String getOnScreenRecepients() {
        return onScreenRecepients;
    }

    /**
     * Stored untrimmed, unlike the SMTP addresses, so surrounding spaces reach any reader of this
     * value.
     */
    public void setOnScreenRecepients(final String onScreenRecepients) {
        this.onScreenRecepients = onScreenRecepients;
    }

    public boolean isSnmpEnable() {
        return snmpEnable;
    }

    public void setSnmpEnable(final boolean snmpEnable) {
        this.snmpEnable = snmpEnable;
    }

    public String getSnmpCommunity() {
        return snmpCommunity;
    }

    public void setSnmpCommunity(final String snmpCommunity) {
        this.snmpCommunity = snmpCommunity;
    }

    public String getSnmpAddress() {
        return snmpAddress;
    }

    public void setSnmpAddress(final String snmpAddress) {
        this.snmpAddress = snmpAddress;
    }

    public String getSnmpPort() {
        return snmpPort;
    }

    /**
     * The port is kept as a String with no numeric or range check, so values such as "abc" or
     * "70000" are accepted.
     */
    public void setSnmpPort(final String snmpPort) {
        this.snmpPort = snmpPort;
    }

}
