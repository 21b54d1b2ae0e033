/*
 * Holds one row of the log-view table: raw message attributes, separate display copies of subject,
 * sender and recipient, and header, spam score, size, attachment and appliance values, all set and
 * read through plain accessors. The only derived values are the real start and end date strings,
 * formatted on demand through WebDateUtil and empty when the date is unset. clone builds a new
 * instance field by field instead of using a superclass copy, so it carries only the fields it
 * names.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.utils.WebDateUtil;

import java.util.Date;

/**
 * This class is used to display data list in the table
 * It would represent one record of the table
 *
 */
public class LogViewDTO extends BaseCloneableDTO{
	
	private long msgID;
	/**
	 * dateTime and dateTimeStr are stored independently and nothing here derives the string from
	 * the date, so a caller that changes one must set the other itself.
	 */
	private Date dateTime;
	private String dateTimeStr;
	private String subject;
	/**
	 * The display fields are kept apart from the raw values they pair with, and the class never
	 * fills them from subject, sender or recipient, so each must be set by the code that builds
	 * the row.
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
	 * A plain integer carried with the row and copied by clone; no method here computes it.
	 */
	private int totalNum;
	private String senderIp;
	
	/**
	 * Feed the formatted getters below; clone copies them as shared Date references, so mutating a
	 * Date through one copy is visible through the other.
	 */
	private java.util.Date realStartDate;
    private java.util.Date realEndDate;
    
	private String headerTo;
	private String headerFrom;
	private String spamScore;
    private String messageSize;
    private String attachment;
	
    private String appliance;
	public String getHeaderTo() {
		return headerTo;
	}
	public void setHeaderTo(String headerTo) {
		this.headerTo = headerTo;
	}
	public String getHeaderFrom() {
		return headerFrom;
	}
	public void setHeaderFrom(String headerFrom) {
		this.headerFrom = headerFrom;
	}
	public String getSpamScore() {
		return spamScore;
	}
	public void setSpamScore(String spamScore) {
		this.spamScore = spamScore;
	}
	public String getMessageSize() {
		return messageSize;
	}
	public void setMessageSize(String messageSize) {
		this.messageSize = messageSize;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getAppliance() {
		return appliance;
	}
	public void setAppliance(String appliance) {
		this.appliance = appliance;
	}
	public String getSenderIp()
    {
        return senderIp;
    }
    public void setSenderIp(String senderIp)
    {
        this.senderIp = senderIp;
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
	public Date getDateTime() {
		return dateTime;
	}
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}
	public String getDateTimeStr()
    {
        return dateTimeStr;
    }
    public void setDateTimeStr(String dateTimeStr)
    {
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
	

    public java.util.Date getRealStartDate()
    {
        return realStartDate;
    }
    public void setRealStartDate(java.util.Date startDate)
    {
        this.realStartDate = startDate;
    }
    public java.util.Date getRealEndDate()
    {
        return realEndDate;
    }
    public void setRealEndDate(java.util.Date endDate)
    {
        this.realEndDate = endDate;
    }
    /**
     * Formats with WebDateUtil's short pattern on every call instead of caching, and returns an
     * empty string instead of null when no start date is set, so a view can print it directly.
     */
    public String getRealStartDateStr()
    {
        if(realStartDate!=null){
            return WebDateUtil.formatByShortPattern(realStartDate);
        }else{
            return "";
        }
    }
    
    /**
     * Same rule as the start date: empty string for a null end date, otherwise the short-pattern
     * text.
     */
    public String getRealEndDateStr()
    {
        if(realEndDate!=null){
            return WebDateUtil.formatByShortPattern(realEndDate);
        }else{
            return "";
        }
    }
	/**
	 * Copies only the fields assigned below. The display fields, date string, sender IP, header,
	 * spam score, size, attachment and appliance values stay null in the copy, so a new field
	 * reaches the copy only if it is assigned here. The body never calls super.clone and throws
	 * nothing itself.
	 */
	public Object clone() throws CloneNotSupportedException{
		LogViewDTO dto = new LogViewDTO();
		dto.msgID=this.msgID;
		dto.sender=this.sender;
		dto.subject=this.subject;
		dto.dateTime=this.dateTime;
		dto.policyType=this.policyType;
		dto.status=this.status;
		dto.dlpTransaction=this.dlpTransaction;
		dto.message_guid=this.message_guid;
		dto.totalNum=this.totalNum;
		dto.recipient=this.recipient;
        
		dto.realEndDate=this.realEndDate;
        dto.realStartDate=this.realStartDate;
		return dto;
	}

	

}
