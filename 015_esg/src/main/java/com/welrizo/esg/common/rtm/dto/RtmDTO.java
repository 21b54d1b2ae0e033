/*
 * Carries one log data request: the target device, a request index with a reset flag, a log type,
 * and filter values for subject, IP and email with their directions. Unlike LogDTO, its getters
 * return fields exactly as stored, so unset strings come back null.
 */
package com.welrizo.esg.common.rtm.dto;

public class RtmDTO {
    
    private String deviceName;
    
    private boolean resetIndex;

    /**
     * Starts at -1 instead of Java's default 0, so a request whose index was never set can be told
     * apart from one asking for index 0.
     */
    private long requestIndex = -1;
    
    /**
     * An int here, not a String as in LogDTO, and 0 when never set.
     */
    private int logType;

    /**
     * filterType and simpleValue are stored without validation; nothing in this class ties the
     * other filter fields to a chosen filterType.
     */
    private String filterType;

    private String simpleValue;

    private String subject;

    private String ipDirection;

    private String ipValue;

    private String emailDirection;

    private String emailValue;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isResetIndex() {
        return resetIndex;
    }

    public void setResetIndex(boolean resetIndex) {
        this.resetIndex = resetIndex;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getSimpleValue() {
        return simpleValue;
    }

    public void setSimpleValue(String simpleValue) {
        this.simpleValue = simpleValue;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIpDirection() {
        return ipDirection;
    }

    public void setIpDirection(String ipDirection) {
        this.ipDirection = ipDirection;
    }

    public String getIpValue() {
        return ipValue;
    }

    public void setIpValue(String ipValue) {
        this.ipValue = ipValue;
    }

    public String getEmailDirection() {
        return emailDirection;
    }

    public void setEmailDirection(String emailDirection) {
        this.emailDirection = emailDirection;
    }

    public String getEmailValue() {
        return emailValue;
    }

    public void setEmailValue(String emailValue) {
        this.emailValue = emailValue;
    }

    public long getRequestIndex() {
        return requestIndex;
    }

    public void setRequestIndex(long requestIndex) {
        this.requestIndex = requestIndex;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }
}
