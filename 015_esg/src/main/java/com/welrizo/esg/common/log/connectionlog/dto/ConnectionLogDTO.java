/*
 * Carries one row of a connection log for display: message id and GUID, timestamp as both a Date
 * and a string, subject, sender and recipient each with a separate display variant, policy type,
 * status and status detail, sender IP, TLS status, connection type and counts. It is a plain bean
 * whose setters store values unchanged, and clone() produces a partial copy.
 */
package com.welrizo.esg.common.log.connectionlog.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class ConnectionLogDTO extends BaseCloneableDTO {
	
	/**
	 * msgID is a numeric identifier while message_guid holds a separate string identifier; nothing
	 * here derives one from the other.
	 */
	private long msgID;
	/**
	 * dateTime and dateTimeStr are set independently, so a caller that changes one must update the
	 * other itself.
	 */
	private java.util.Date dateTime;
	private String dateTimeStr;
	private String subject;
	/**
	 * Each display field is stored apart from its raw counterpart (subject, sender, recipient);
	 * the setters do no conversion between them.
	 */
	private String displaySubject;
	private String sender;
	private String displaySender;
	private String recipient;
	private String displayRecipient;
	private String policyType;
	private String status;
	private String dlpTransaction;
	private String message_guid;
	/**
	 * totalNum is an int while numberOfMessage is kept as a String.
	 */
	private int totalNum;
	private String senderIp;
    private String numberOfMessage;
    private String tlsStatus;
    private String connectionType;
    private String status_info;
    
    
    public String getStatus_info() {
		return status_info;
	}
	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}
	public String getSenderIp() {
		return senderIp;
	}
	public void setSenderIp(String senderIp) {
		this.senderIp = senderIp;
	}
	public String getNumberOfMessage() {
		return numberOfMessage;
	}
	public void setNumberOfMessage(String numberOfMessage) {
		this.numberOfMessage = numberOfMessage;
	}
	
	public String getTlsStatus() {
		return tlsStatus;
	}
	public void setTlsStatus(String tlsStatus) {
		this.tlsStatus = tlsStatus;
	}
	public String getConnectionType() {
		return connectionType;
	}
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}
	
	public String getDisplaySender() {
		return displaySender;
	}
	public void setDisplaySender(String displaySender) {
		this.displaySender = displaySender;
	}
	public String getDisplayRecipient() {
		return displayRecipient;
	}
	public void setDisplayRecipient(String displayRecipient) {
		this.displayRecipient = displayRecipient;
	}
	
	public String getDisplaySubject() {
		return displaySubject;
	}
	public void setDisplaySubject(String displaySubject) {
		this.displaySubject = displaySubject;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	public String getDlpTransaction() {
		return dlpTransaction;
	}
	public void setDlpTransaction(String dlpTransaction) {
		this.dlpTransaction = dlpTransaction;
	}
	public String getMessage_guid() {
		return message_guid;
	}
	public void setMessage_guid(String message_guid) {
		this.message_guid = message_guid;
	}
	public java.util.Date getDateTime() {
		return dateTime;
	}
	public void setDateTime(java.util.Date dateTime) {
		this.dateTime = dateTime;
	}
	public String getDateTimeStr() {
		return dateTimeStr;
	}
	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}
	public long getMsgID() {
		return msgID;
	}
	public void setMsgID(long msgID) {
		this.msgID = msgID;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getPolicyType() {
		return policyType;
	}
	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Builds a new instance with the no-arg constructor instead of super.clone() and copies only
	 * the id, GUID, sender, recipient, subject, date, policy type, status, DLP transaction and
	 * total count; the display fields, date string, sender IP, message count, TLS status,
	 * connection type and status detail stay null in the copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		ConnectionLogDTO that = new ConnectionLogDTO();
		that.msgID = msgID;
		that.sender = sender;
		that.subject = subject;
		// The Date reference is shared, so mutating it through either object affects both.
		that.dateTime = dateTime;
		that.policyType = policyType;
		that.status = status;
		that.dlpTransaction = dlpTransaction;
		that.message_guid = message_guid;
		that.totalNum = totalNum;
		that.recipient = recipient; 
		
		return that;
	}
}
