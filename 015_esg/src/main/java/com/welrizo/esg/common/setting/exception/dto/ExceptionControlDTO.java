package com.welrizo.esg.common.setting.exception.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

/**
 * The data transfer object for Exception Control.
 */
public class ExceptionControlDTO extends BaseNamedOMDTO {
    
    /**
     * The action for Quarantine Exception.
     */
    protected int action;
    
    /**
     * The option value for notify sender.
     */
    protected int notifySenderType;
    
	/**
     * Quarantine to.
     */  
    protected String quarantineTo;
    
    /**
     * The specified email address used when admin choose 'Specified' option for 'Notify Sender'.
     */
    protected String specifiedNotifySender;
    
    /**
     * Enable send Notification or not.
     */
    protected boolean enableNotify;
    
    /**
     * Enable notify sender or not.
     */
    protected boolean enableNotifySender;
    
    /**
     * Enable notify recipient or not.
     */
    protected boolean enableNotifyRecipient;
    
    /**
     * Enable notify administrator or not.
     */
    protected boolean enableNotifyAdministrator;
    
    /**
     * Enable notify specified email address or not.
     */
    protected boolean enableNotifySpecified;
    
    /**
     * The receipt-lists to who receive the notification email.
     */
    protected String specifiedNotifyRecipients;
    
    /**
     * The subject of the notification email.
     */
    protected String notifySubject;
    
    /**
     * The content of the notification email.
     */
    protected String notifyContent;   
    
    /**
     * Flag indicates if attach original message as attachment in notification email.
     */
    protected boolean notifyAttachedOption;
     
    /**
     * Exception option:Virus
     */
    protected boolean deliverExceptionByVirus;

    /**
     * Exception option:Spam
     */
    protected boolean deliverExceptionBySpam;
  
    /**
     * Exception option:Inbound DLP
     */
    protected boolean deliverExceptionByInboundDLP;

    /**
     * Exception option:Other DLP
     */
    protected boolean deliverExceptionByOtherDLP;

    /**
     * Exception option:Threat Scope
     */
    protected boolean deliverExceptionByThreatScope;

    /**
     * Exception option:Others
     */
    protected boolean deliverOtherException;

    /**
     * Exception option:Commercial
     */
    protected boolean deliverExceptionByCommercial;

    /**
     * Exception option:BlockedURL
     */
    protected boolean deliverExceptionByURL;

    /**
     * Exception option:Save Exception
     */
    protected boolean saveException;

    /**
     * Sets every deliver-exception flag and saveException to false. This matches the Java default
     * for boolean fields, so a new instance starts with all of them off. Every other field keeps
     * its language default: action and notifySenderType are 0, the notify flags are false, and the
     * strings are null. Callers that read strings from a fresh instance must allow for null.
     */
    public ExceptionControlDTO(){
        setDeliverExceptionByInboundDLP(false);
        setDeliverExceptionByOtherDLP(false);
        setDeliverExceptionByThreatScope(false);
        setDeliverExceptionBySpam(false);
        setDeliverExceptionByVirus(false);
        setDeliverExceptionByURL(false);
        setDeliverOtherException(false);
        setSaveException(false);
        setDeliverExceptionByCommercial(false);
    }

    /**
     * The URL and Commercial flags are handled the same way as the other deliver options: reset in
     * the constructor and otherwise only changed through these setters.
     */
    public boolean isDeliverExceptionByURL() {
        return deliverExceptionByURL;
    }
    public void setDeliverExceptionByURL(boolean deliverExceptionByURL) {
        this.deliverExceptionByURL = deliverExceptionByURL;
    }

    public boolean isDeliverExceptionByCommercial() {
        return deliverExceptionByCommercial;
    }
    public void setDeliverExceptionByCommercial(boolean deliverExceptionByCommercial) {
        this.deliverExceptionByCommercial = deliverExceptionByCommercial;
    }

    public boolean isDeliverExceptionByVirus() {
        return deliverExceptionByVirus;
    }
    public void setDeliverExceptionByVirus(boolean deliverExceptionByVirus) {
        this.deliverExceptionByVirus = deliverExceptionByVirus;
    }
    public boolean isDeliverExceptionBySpam() {
        return deliverExceptionBySpam;
    }
    public void setDeliverExceptionBySpam(boolean deliverExceptionBySpam) {
        this.deliverExceptionBySpam = deliverExceptionBySpam;
    }
    public boolean isDeliverExceptionByInboundDLP() {
        return deliverExceptionByInboundDLP;
    }
    public void setDeliverExceptionByInboundDLP(boolean deliverExceptionByInboundDLP) {
        this.deliverExceptionByInboundDLP = deliverExceptionByInboundDLP;
    }
    public boolean isDeliverExceptionByOtherDLP() {
        return deliverExceptionByOtherDLP;
    }
    public void setDeliverExceptionByOtherDLP(boolean deliverExceptionByOtherDLP) {
        this.deliverExceptionByOtherDLP = deliverExceptionByOtherDLP;
    }
    /**
     * Catch-all option for exception types not covered by the other deliver flags. Its name breaks
     * the deliverExceptionByX pattern, so keep that in mind when building property names from it.
     */
    public boolean isDeliverOtherException() {
        return deliverOtherException;
    }
    public void setDeliverOtherException(boolean deliverOtherException) {
        this.deliverOtherException = deliverOtherException;
    }

    /**
     * Stands apart from the deliver flags and is not read by any of their accessors.
     */
    public boolean isSaveException() {
        return saveException;
    }
    public void setSaveException(boolean saveException) {
        this.saveException = saveException;
    }

    /**
     * To get the notifyAttachedOption.
     * 
     * @return the notifyAttachedOption flag.
     */
    public boolean isNotifyAttachedOption() {
        return notifyAttachedOption;
    }
    
    /**
     * To set the notifyAttachedOption.
     * 
     * @param notifyAttachedOption flag indicates if attach original message as attachment in notification email.
     */
    public void setNotifyAttachedOption(boolean notifyAttachedOption) {
        this.notifyAttachedOption = notifyAttachedOption;
    }
    
    /**
     * To get the quarantineTo.
     * 
     * @return the quarantineTo.
     */
    public String getQuarantineTo() {
        return quarantineTo;
    }
    
    /**
     * To set the quarantineTo.
     * 
     * @param quarantineTo the quarantineTo to set.
     */
    public void setQuarantineTo(String quarantineTo) {
        this.quarantineTo = quarantineTo;
    }
    
    /**
     * To get the specifiedNotifySender.
     * 
     * @return the specifiedNotifySender
     */
    public String getSpecifiedNotifySender() {
        return specifiedNotifySender;
    }
    
    /**
     * To set the specifiedNotifySender.
     * 
     * @param specifiedNotifySender the specifiedNotifySender to set
     */
    public void setSpecifiedNotifySender(String specifiedNotifySender) {
        this.specifiedNotifySender = specifiedNotifySender;
    }
    
    /**
     * To get the notifySenderType.
     * 
     * @return the notifySenderType
     */
    public int getNotifySenderType() {
        return notifySenderType;
    }
    
    /**
     * To set the notifySenderType.
     * 
     * @param notifySenderType the notifySenderType to set.
     */
    public void setNotifySenderType(int notifySenderType) {
        this.notifySenderType = notifySenderType;
    }
    
    /**
     * To get the enableNotify.
     * 
     * @return the enableNotify
     */
    public boolean isEnableNotify() {
        return enableNotify;
    }
    
    /**
     * To set the enableNotify.
     * 
     * @param enableNotify the enableNotify to set
     */
    public void setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
    }
    
    /**
     * To get the enableNotifySender.
     * 
     * @return the enableNotifySender
     */
    public boolean isEnableNotifySender() {
        return enableNotifySender;
    }
    
    /**
     * To set the enableNotifySender.
     * @param enableNotifySender the enableNotifySender to set.
     */
    public void setEnableNotifySender(boolean enableNotifySender) {
        this.enableNotifySender = enableNotifySender;
    }
    
    /**
     * To get the enableNotifyRecipient.
     * 
     * @return the enableNotifyRecipient
     */
    public boolean isEnableNotifyRecipient() {
        return enableNotifyRecipient;
    }
    
    /**
     * To set the enableNotifyRecipient.
     * 
     * @param enableNotifyRecipient the enableNotifyRecipient to set
     */
    public void setEnableNotifyRecipient(boolean enableNotifyRecipient) {
        this.enableNotifyRecipient = enableNotifyRecipient;
    }
    
    /**
     * To get the enableNotifyAdministrator.
     * 
     * @return the enableNotifyAdministrator
     */
    public boolean isEnableNotifyAdministrator() {
        return enableNotifyAdministrator;
    }
    
    /**
     * To set the enableNotifyAdministrator.
     * 
     * @param enableNotifyAdministrator the enableNotifyAdministrator to set
     */
    public void setEnableNotifyAdministrator(boolean enableNotifyAdministrator) {
        this.enableNotifyAdministrator = enableNotifyAdministrator;
    }
    
    /**
     * To get the enableNotifySpecified.
     * 
     * @return the enableNotifySpecified
     */
    public boolean isEnableNotifySpecified() {
        return enableNotifySpecified;
    }
    
    /**
     * To set the enableNotifySpecified.
     * 
     * @param enableNotifySpecified the enableNotifySpecified to set
     */
    public void setEnableNotifySpecified(boolean enableNotifySpecified) {
        this.enableNotifySpecified = enableNotifySpecified;
    }
    
    /**
     * To get the specifiedNotifyRecipients.
     * 
     * @return the specifiedNotifyRecipients
     */
    public String getSpecifiedNotifyRecipients() {
        return specifiedNotifyRecipients;
    }
    
    /**
     * To set the specifiedNotifyRecipients.
     * 
     * @param specifiedNotifyRecipients the specifiedNotifyRecipients to set
     */
    public void setSpecifiedNotifyRecipients(String specifiedNotifyRecipients) {
        this.specifiedNotifyRecipients = specifiedNotifyRecipients;
    }
    
    /**
     * To get the notifySubject.
     * @return the notifySubject
     */
    public String getNotifySubject() {
        return notifySubject;
    }
    
    /**
     * To set the notifySubject.
     * 
     * @param notifySubject the notifySubject to set
     */
    public void setNotifySubject(String notifySubject) {
        this.notifySubject = notifySubject;
    }
    
    /**
     * To get the notifyContent.
     * 
     * @return the notifyContent
     */
    public String getNotifyContent() {
        return notifyContent;
    }
    
    /**
     * To set the notifyContent.
     * 
     * @param notifyContent the notifyContent to set
     */
    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

	/**
	 * Plain int with no range check. An instance that was never set returns 0.
	 */
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public boolean isDeliverExceptionByThreatScope() {
		return deliverExceptionByThreatScope;
	}

	/**
	 * Like the other deliver flags, this starts false through the constructor.
	 */
	public void setDeliverExceptionByThreatScope(
			boolean deliverExceptionByThreatScope) {
		this.deliverExceptionByThreatScope = deliverExceptionByThreatScope;
	}
}
