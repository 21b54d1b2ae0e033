/*
 * Carries message control settings as a flat bean. It holds size, count and recipient limits kept
 * as strings, each paired with an enable flag, plus attachment extension filtering,
 * invalid-recipient handling, archiving, DKIM verification per direction, BATV and UVO switches,
 * and three object names. Every member is a plain field accessor with no validation or cross-field
 * logic, so keeping a limit consistent with its flag is up to the callers.
 */
package com.welrizo.esg.common.setting.message.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

public class MessageControlDTO extends BaseNamedOMDTO {
    
    /**
     * Limits are held as strings rather than numbers, so any parsing or range check happens
     * outside this class; each starts null until set.
     */
    private String  maxMessageSize;
    private String  maxDataSize;
    private String  maxMessage;
    private String  maxRecipient;
    private String  attachmentExtensions;
    private String  attachmentErrorMessage;
    /**
     * Each enable flag pairs with the limit string of matching name; the flags start false, so a
     * fresh instance has every limit flag off while the limit strings are still null.
     */
    private boolean enableMaxMessageSize;
    private boolean enableMaxDataSize;
    private boolean enableMaxMessage;
    private boolean enableMaxRecipient;
    /**
     * Pairs with attachmentExtensions and attachmentErrorMessage; the three are set independently
     * and nothing here checks that they agree.
     */
    private boolean enableAttachmentFilter;
    /**
     * The maxInvalidRcptPercent below is also a string, stored unchecked whatever this flag holds.
     */
    private boolean allowInvalidRecipient;
    private String maxInvalidRcptPercent;
    private boolean sendNDRNotIsolated; // Send NDR when message is not isolated.
    private boolean logInvalidRecipient; // Log invalid recipients.
    private boolean enableArchive;

    /**
     * Unlike the other strings, the three object names start as empty strings, so their getters
     * return an empty string rather than null until set.
     */
    private String inboundIpObjectName = "";
    private String inboundDomainObjectName = "";
    private String outboundDomainObjectName = "";
    
    /**
     * DKIM verification is switched separately for inbound, outbound and internal mail; all three
     * start false.
     */
    private boolean enableDKIMVerificationInbound;
    private boolean enableDKIMVerificationOutbound;
    private boolean enableDKIMVerificationInternal;
    
    /**
     * BATV and UVO are plain switches with no linked settings in this class.
     */
    private boolean enableBATV;
    private boolean enableUVO;
    
   
    public boolean isEnableDKIMVerificationInbound() {
        return enableDKIMVerificationInbound;
    }

    public void setEnableDKIMVerificationInbound(
            boolean enableDKIMVerificationInbound) {
        this.enableDKIMVerificationInbound = enableDKIMVerificationInbound;
    }

    public boolean isEnableDKIMVerificationOutbound() {
        return enableDKIMVerificationOutbound;
    }

    public void setEnableDKIMVerificationOutbound(
            boolean enableDKIMVerificationOutbound) {
        this.enableDKIMVerificationOutbound = enableDKIMVerificationOutbound;
    }

    public boolean isEnableDKIMVerificationInternal() {
        return enableDKIMVerificationInternal;
    }

    public void setEnableDKIMVerificationInternal(
            boolean enableDKIMVerificationInternal) {
        this.enableDKIMVerificationInternal = enableDKIMVerificationInternal;
    }


    public boolean isEnableUVO() {
        return enableUVO;
    }


    public void setEnableUVO(boolean enableUVO) {
        this.enableUVO = enableUVO;
    }


    public boolean isEnableBATV() {
        return enableBATV;
    }


    public void setEnableBATV(boolean enableBATV) {
        this.enableBATV = enableBATV;
    }


    /**
     * The archive switch is independent of every limit and verification flag here.
     */
    public boolean isEnableArchive() {
        return enableArchive;
    }


    public void setEnableArchive(boolean enableArchive) {
        this.enableArchive = enableArchive;
    }


    /**
     * Returns the stored string as is, which may be null or not a number at all.
     */
    public String getMaxMessageSize() {
        return maxMessageSize;
    }


    public void setMaxMessageSize(String maxMessageSize) {
        this.maxMessageSize = maxMessageSize;
    }


    public String getMaxDataSize() {
        return maxDataSize;
    }


    public void setMaxDataSize(String maxDataSize) {
        this.maxDataSize = maxDataSize;
    }


    public String getMaxMessage() {
        return maxMessage;
    }


    public void setMaxMessage(String maxMessage) {
        this.maxMessage = maxMessage;
    }


    public String getMaxRecipient() {
        return maxRecipient;
    }


    public void setMaxRecipient(String maxRecipient) {
        this.maxRecipient = maxRecipient;
    }


    public String getAttachmentExtensions() {
        return attachmentExtensions;
    }


    /**
     * Stores the extension list as one string; no separator format is enforced here.
     */
    public void setAttachmentExtensions(String attachmentExtensions) {
        this.attachmentExtensions = attachmentExtensions;
    }


    public String getAttachmentErrorMessage() {
        return attachmentErrorMessage;
    }


    public void setAttachmentErrorMessage(String attachmentErrorMessage) {
        this.attachmentErrorMessage = attachmentErrorMessage;
    }


    public boolean isEnableMaxMessageSize() {
        return enableMaxMessageSize;
    }


    public void setEnableMaxMessageSize(boolean enableMaxMessageSize) {
        this.enableMaxMessageSize = enableMaxMessageSize;
    }


    public boolean isEnableMaxDataSize() {
        return enableMaxDataSize;
    }


    public void setEnableMaxDataSize(boolean enableMaxDataSize) {
        this.enableMaxDataSize = enableMaxDataSize;
    }


    public boolean isEnableMaxMessage() {
        return enableMaxMessage;
    }


    public void setEnableMaxMessage(boolean enableMaxMessage) {
        this.enableMaxMessage = enableMaxMessage;
    }


    public boolean isEnableMaxRecipient() {
        return enableMaxRecipient;
    }


    public void setEnableMaxRecipient(boolean enableMaxRecipient) {
        this.enableMaxRecipient = enableMaxRecipient;
    }


    public boolean isEnableAttachmentFilter() {
        return enableAttachmentFilter;
    }


    public void setEnableAttachmentFilter(boolean enableAttachmentFilter) {
        this.enableAttachmentFilter = enableAttachmentFilter;
    }


    public boolean isAllowInvalidRecipient() {
        return allowInvalidRecipient;
    }


    public void setAllowInvalidRecipient(boolean allowInvalidRecipient) {
        this.allowInvalidRecipient = allowInvalidRecipient;
    }


    /**
     * Returns the percentage as a raw string; conversion to a number and any bounds are left to
     * the caller.
     */
    public String getMaxInvalidRcptPercent() {
        return maxInvalidRcptPercent;
    }


    public void setMaxInvalidRcptPercent(String maxInvalidRcptPercent) {
        this.maxInvalidRcptPercent = maxInvalidRcptPercent;
    }


    public boolean isSendNDRNotIsolated() {
        return sendNDRNotIsolated;
    }


    public void setSendNDRNotIsolated(boolean sendNDRNotIsolated) {
        this.sendNDRNotIsolated = sendNDRNotIsolated;
    }


    public boolean isLogInvalidRecipient() {
        return logInvalidRecipient;
    }


    public void setLogInvalidRecipient(boolean logInvalidRecipient) {
        this.logInvalidRecipient = logInvalidRecipient;
    }


    /**
     * Stores the name as given, so passing null replaces the empty-string default with null.
     */
    public void setInboundIpObjectName(String inboundIpObjectName) {
        this.inboundIpObjectName = inboundIpObjectName;
    }


    public String getInboundIpObjectName() {
        return inboundIpObjectName;
    }


    public void setOutboundDomainObjectName(String outboundDomainObjectName) {
        this.outboundDomainObjectName = outboundDomainObjectName;
    }


    public String getOutboundDomainObjectName() {
        return outboundDomainObjectName;
    }


    /**
     * Like the other object-name setters, the argument overwrites the default, including when it
     * is null.
     */
    public void setInboundDomainObjectName(String inboundDomainObjectName) {
        this.inboundDomainObjectName = inboundDomainObjectName;
    }


    public String getInboundDomainObjectName() {
        return inboundDomainObjectName;
    }

}
