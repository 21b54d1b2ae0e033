/*
 * Holds one log record as plain strings, filled through setters and read back through getters that
 * normalize the stored values. Every getter turns a null field into an empty string and trims
 * surrounding whitespace, while setters store exactly what they receive. toString works on the raw
 * fields instead, so it can show null and untrimmed text that the getters would hide.
 */
package com.welrizo.esg.common.rtm.dto;

public class LogDTO {
    /**
     * All twenty fields are Strings, including dateTime and the IP addresses, so no parsing or
     * format check happens here.
     */
    private String              logType;
    private String              dateTime;
    private String              subject;
    private String              senderIP;
    private String              destinationIP;
    private String              senderEmail;
    private String              recipientEmails;
    private String              esgMessageType;
    private String              esgDirection;
    private String              receivedState;
    private String              tlState;
    private String              esgDeliveryStatus;
    private String              policyName;
    private String              ruleName;
    private String              dlpFilterName;
    private String              contentFilterName;
    private String              exceptionReason;
    private String              hesInfo;
    private String              dkimInfo;
    private String              actionName;

    /**
     * Example: after setLogType("  ALERT ") this returns "ALERT"; after setLogType(null), or with
     * the field never set, it returns "", so callers need no null check.
     */
    public String getLogType() {
        return null == this.logType ? "" : this.logType.trim();
    }

    /**
     * Stores the value untouched; trimming and null handling are left to the getter, so the field
     * itself may hold null or padded text.
     */
    public void setLogType(final String logType) {
        this.logType = logType;
    }

    public String getDateTime() {
        return null == this.dateTime ? "" : this.dateTime.trim();
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * A subject set to "   " trims to "", the same result as an unset subject.
     */
    public String getSubject() {
        return null == this.subject ? "" : this.subject.trim();
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public String getSenderIP() {
        return null == this.senderIP ? "" : this.senderIP.trim();
    }

    public void setSenderIP(final String senderIP) {
        this.senderIP = senderIP;
    }

    public String getDestinationIP() {
        return null == this.destinationIP ? "" : this.destinationIP.trim();
    }

    public void setDestinationIP(final String destinationIP) {
        this.destinationIP = destinationIP;
    }

    public String getSenderEmail() {
        return null == this.senderEmail ? "" : this.senderEmail.trim();
    }

    public void setSenderEmail(final String senderEmail) {
        this.senderEmail = senderEmail;
    }

    /**
     * Recipients are kept as one string, trimmed only at its two ends; any separators between
     * addresses are left as given.
     */
    public String getRecipientEmails() {
        return null == this.recipientEmails ? "" : this.recipientEmails.trim();
    }

    public void setRecipientEmails(final String recipientEmails) {
        this.recipientEmails = recipientEmails;
    }

    public String getEsgMessageType() {
        return null == this.esgMessageType ? "" : this.esgMessageType.trim();
    }

    public void setEsgMessageType(final String esgMessageType) {
        this.esgMessageType = esgMessageType;
    }

    public String getEsgDirection() {
        return null == this.esgDirection ? "" : this.esgDirection.trim();
    }

    public void setEsgDirection(final String esgDirection) {
        this.esgDirection = esgDirection;
    }

    public String getReceivedState() {
        return null == this.receivedState ? "" : this.receivedState.trim();
    }

    public void setReceivedState(final String receivedState) {
        this.receivedState = receivedState;
    }

    /**
     * tlState, esgMessageType, esgDirection and esgDeliveryStatus are stored as given; no
     * translation of their values is applied in this class.
     */
    public String getTlState() {
        return null == this.tlState ? "" : this.tlState.trim();
    }

    public void setTlState(final String tlState) {
        this.tlState = tlState;
    }

    public String getEsgDeliveryStatus() {
        return null == this.esgDeliveryStatus ? "" : this.esgDeliveryStatus.trim();
    }

    public void setEsgDeliveryStatus(final String esgDeliveryStatus) {
        this.esgDeliveryStatus = esgDeliveryStatus;
    }

    public String getPolicyName() {
        return null == this.policyName ? "" : this.policyName.trim();
    }

    public void setPolicyName(final String policyName) {
        this.policyName = policyName;
    }

    public String getRuleName() {
        return null == this.ruleName ? "" : this.ruleName.trim();
    }

    public void setRuleName(final String ruleName) {
        this.ruleName = ruleName;
    }

    public String getDlpFilterName() {
        return null == this.dlpFilterName ? "" : this.dlpFilterName.trim();
    }

    public void setDlpFilterName(final String dlpFilterName) {
        this.dlpFilterName = dlpFilterName;
    }

    public String getContentFilterName() {
        return null == this.contentFilterName ? "" : this.contentFilterName.trim();
    }

    public void setContentFilterName(final String contentFilterName) {
        this.contentFilterName = contentFilterName;
    }
    
    /**
     * Returns "" rather than null when no reason was set, so an empty result cannot tell an unset
     * field from one set to blanks.
     */
    public String getExceptionReason() {
        return null == this.exceptionReason ? "" : this.exceptionReason.trim();
    }

    public void setExceptionReason(final String exceptionReason) {
        this.exceptionReason = exceptionReason;
    }
    
    public String getHesInfo() {
        return null == this.hesInfo ? "" : this.hesInfo.trim();
    }

    public void setHesInfo(final String hesInfo) {
        this.hesInfo = hesInfo;
    }
    
    public String getDkimInfo() {
        return null == this.dkimInfo ? "" : this.dkimInfo.trim();
    }

    public void setDkimInfo(final String dkimInfo) {
        this.dkimInfo = dkimInfo;
    }

    public String getActionName() {
        return null == this.actionName ? "" : this.actionName.trim();
    }

    public void setActionName(final String actionName) {
        this.actionName = actionName;
    }
    
    /**
     * Reads the fields directly rather than through the getters, so an unset subject prints as
     * "subject: null" and padding is kept, e.g. " a " stays " a ".
     */
    @Override
    public String toString() {
        // Builds one line of comma-joined "label: value" pairs with no space after each comma and
        // no surrounding braces.
        StringBuilder sb = new StringBuilder();
        
        sb.append("logType: ").append(this.logType);
        sb.append(",dateTime: ").append(this.dateTime);
        sb.append(",subject: ").append(this.subject);
        sb.append(",senderIP: ").append(this.senderIP);
        sb.append(",destinationIP: ").append(this.destinationIP);
        sb.append(",senderEmail: ").append(this.senderEmail);
        sb.append(",recipientEmails: ").append(this.recipientEmails);
        sb.append(",esgMessageType: ").append(this.esgMessageType);
        sb.append(",esgDirection: ").append(this.esgDirection);
        sb.append(",receivedState: ").append(this.receivedState);
        sb.append(",tlState: ").append(this.tlState);
        sb.append(",esgDeliveryStatus: ").append(this.esgDeliveryStatus);
        sb.append(",policyName: ").append(this.policyName);
        // dlpFilterName is written before ruleName, the reverse of their declaration order; all
        // other pairs follow the declarations.
        sb.append(",dlpFilterName: ").append(this.dlpFilterName);
        sb.append(",ruleName: ").append(this.ruleName);
        sb.append(",contentFilterName: ").append(this.contentFilterName);
        sb.append(",exceptionReason: ").append(this.exceptionReason);
        sb.append(",hesInfo: ").append(this.hesInfo);
        sb.append(",dkimInfo: ").append(this.dkimInfo);
        // The last pair has no trailing comma, so the string ends with the actionName value.
        sb.append(",actionName: ").append(this.actionName);

        return sb.toString();
    }
}
