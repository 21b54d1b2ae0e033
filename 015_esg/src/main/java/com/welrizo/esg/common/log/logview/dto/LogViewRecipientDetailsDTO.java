/*
 * Holds one recipient's delivery record on the details page: address, direction, policy, rule,
 * delivery status, action type, IP, time and transaction id. Four display getters turn a missing
 * or blank IP, time string, policy or rule into the text N/A for the view, while the plain getters
 * return the raw values. clone copies the routing and policy fields only, and toString lists every
 * field.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.math.BigDecimal;
import java.util.Date;

public class LogViewRecipientDetailsDTO extends BaseCloneableDTO {
	private String recipient;
	private String direction;
	private String policy; 
	private String rule;
	private String policyType;
	private String deliveryStatus;
	private String messageGuid;
	/**
	 * actionTypeId and emailCanOpen default to 0 and false until set, and clone does not carry
	 * either of them.
	 */
	private int actionTypeId;
	private boolean emailCanOpen;
	private String recipientIp;
	private Date dateTime;
    private String dateTimeStr;
    /**
     * Stays null unless set, and clone leaves it null in the copy.
     */
    private BigDecimal dlpTransactionId;
    
	public String getDisplayRecipientIp(){
		if(this.recipientIp==null||this.recipientIp.trim().length()==0){
			return "N/A";
		}else{
			return this.recipientIp;
		}
	}
	
	/**
	 * Reads only dateTimeStr and never dateTime, so a row with a date but no formatted string
	 * shows N/A.
	 */
	public String getDisplayDateTimeStr(){
		if(this.dateTimeStr==null||this.dateTimeStr.trim().length()==0){
			return "N/A";
		}else{
			return this.dateTimeStr;
		}
	}
	
	/**
	 * Same blank test as the IP getter, so an empty policy name displays as N/A.
	 */
	public String getDisplayPolicy(){
		if(this.policy==null||this.policy.trim().length()==0){
			return "N/A";
		}else{
			return this.policy;
		}
	}
	
	/**
	 * The rule follows the same test; callers reading getRule directly still see the null or blank
	 * value.
	 */
	public String getDisplayRule(){
		if(this.rule==null||this.rule.trim().length()==0){
			return "N/A";
		}else{
			return this.rule;
		}
	}
	
	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}

	public String getRecipientIp() {
		return recipientIp;
	}

	public void setRecipientIp(String recipientIp) {
		this.recipientIp = recipientIp;
	}

	public boolean isEmailCanOpen() {
		return emailCanOpen;
	}

	public void setEmailCanOpen(boolean emailCanOpen) {
		this.emailCanOpen = emailCanOpen;
	}

	public String getRecipient() {
        return recipient;
    }
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }
    public String getDirection() {
        return direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public String getPolicy() {
        return policy;
    }
    public void setPolicy(String policy) {
        this.policy = policy;
    }
    public String getRule() {
        return rule;
    }
    public void setRule(String rule) {
        this.rule = rule;
    }
    public String getPolicyType() {
        return policyType;
    }
    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }
    public String getDeliveryStatus() {
        return deliveryStatus;
    }
    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
    public String getMessageGuid() {
        return messageGuid;
    }
    public void setMessageGuid(String messageGuid) {
        this.messageGuid = messageGuid;
    }
    
    
    /**
     * Copies recipient, direction, policy, rule, policy type, delivery status and guid. Action
     * type, open flag, IP, date, date string and transaction id keep their defaults in the copy.
     */
    public Object clone() throws CloneNotSupportedException{
        LogViewRecipientDetailsDTO dto = new LogViewRecipientDetailsDTO();
        dto.recipient = this.recipient;
        dto.direction = this.direction;
        dto.policy = this.policy;
        dto.rule = this.rule;
        dto.policyType = this.policyType;
        dto.deliveryStatus = this.deliveryStatus;
        dto.messageGuid = this.messageGuid;
        return dto;
    }

	public void setActionTypeId(int actionTypeId) {
		this.actionTypeId = actionTypeId;
	}

	public int getActionTypeId() {
		return actionTypeId;
	}

	public BigDecimal getDlpTransactionId() {
		return dlpTransactionId;
	}

	public void setDlpTransactionId(BigDecimal dlpTransactionId) {
		this.dlpTransactionId = dlpTransactionId;
	}

	/**
	 * Concatenates every field, and unset references print as the text null.
	 */
	@Override
	public String toString() {
		return "LogViewRecipientDetailsDTO [recipient=" + recipient
				+ ", direction=" + direction + ", policy=" + policy + ", rule="
				+ rule + ", policyType=" + policyType + ", deliveryStatus="
				+ deliveryStatus + ", messageGuid=" + messageGuid
				+ ", actionTypeId=" + actionTypeId + ", emailCanOpen="
				+ emailCanOpen + ", recipientIp=" + recipientIp + ", dateTime="
				+ dateTime + ", dateTimeStr=" + dateTimeStr
				+ ", dlpTransactionId=" + dlpTransactionId + "]";
	}
    
}
