/*
 * Holds one mail log entry for display: when it was logged, the relay host, queue and message
 * identifiers, sender, recipient and subject, size, sender IP, spam score, disposition and
 * reasons, account, policy type and status. Several values come in pairs or groups, a raw value
 * with a display text and a trim flag, or a number or Date with a text form; the class never
 * derives one from another, so whoever fills a row sets each. clone copies only twelve of the
 * fields.
 */
package com.welrizo.esg.common.log.heslog.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.Date;

public class HesLogDTO extends BaseCloneableDTO{

	private Date dateTime;
	private String dateTimeStr;
	private String relayHostname;

    /**
     * queueId, msgHybridID and msgID are three separate identifiers, two as text and one as a
     * long; none is computed from another.
     */
    private String queueId;
    private String msgHybridID;

	private long msgID;
	private String sender;
	private String recipient;
	private String subject;
	/**
	 * The display text and its trim flag are plain storage; this class does no truncation, and
	 * each trim flag starts false.
	 */
	private String displaySubject;
	private boolean trimSubject = false;
	private String displaySender;
	private boolean trimSender = false;
	private String displayRecipient;
	private boolean trimRecipient = false;
    private long messageSize;
    private String messageSizeStr;
	private String senderIp;
    private int spamScore;
    private String spamScoreStr;
    private String disposition;
    /**
     * reason, subReason, displayReason, trimReason and allReason are stored as given; allReason is
     * not assembled from the other two here.
     */
    private String reason;
    private String subReason;
    private boolean trimReason = false;
    private String displayReason;
    private String allReason;
	
    
    /**
     * accountId stays 0 when never set, and clone does not carry it over.
     */
    private long accountId;

    private String policyType;
    private String status;
    
    private int totalNum;			//return record num

	/**
	 * Builds a fresh instance and copies msgID, sender, subject, dateTime, policyType, status,
	 * recipient, relayHostname, spamScore, senderIp, queueId and messageSize; every other field
	 * keeps its default, so in the copy the display texts and text forms are null, the trim flags
	 * false and totalNum 0.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		HesLogDTO that = new HesLogDTO();
		that.msgID = this.msgID;
		that.sender = this.sender;
		that.subject = this.subject;
		// The Date is the same object in both, so changing it through one instance changes the
		// other.
		that.dateTime = this.dateTime;
		that.policyType = this.policyType;
		that.status = this.status;
		that.recipient = this.recipient;
		that.relayHostname = this.relayHostname;
		that.spamScore = this.spamScore;
		that.senderIp = this.senderIp;
		that.queueId = this.queueId;
        that.messageSize = this.messageSize;
        
		return that;
	}
	public String getSenderIp() {
		return senderIp;
	}
	public void setSenderIp(String senderIp) {
		this.senderIp = senderIp;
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

	public String getRelayHostname() {
		return relayHostname;
	}
	public void setRelayHostname(String relayHostname) {
		this.relayHostname = relayHostname;
	}
	public String getQueueId() {
		return queueId;
	}
	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}
    public long getMessageSize() {
        return messageSize;
    }
    public void setMessageSize(long messageSize) {
        this.messageSize = messageSize;
    }
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
    public String getMessageSizeStr() {
        return messageSizeStr;
    }
    public void setMessageSizeStr(String messageSizeStr) {
        this.messageSizeStr = messageSizeStr;
    }
    public int getSpamScore() {
        return spamScore;
    }
    public void setSpamScore(int spamScore) {
        this.spamScore = spamScore;
    }
	public String getDisplaySubject() {
		return displaySubject;
	}
	public void setDisplaySubject(String displaySubject) {
		this.displaySubject = displaySubject;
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
	/**
	 * The trim flags are only stored and returned; no method in this class reads them.
	 */
	public boolean isTrimSubject() {
		return trimSubject;
	}
	public void setTrimSubject(boolean trimSubject) {
		this.trimSubject = trimSubject;
	}
	public boolean isTrimSender() {
		return trimSender;
	}
	public void setTrimSender(boolean trimSender) {
		this.trimSender = trimSender;
	}
	public boolean isTrimRecipient() {
		return trimRecipient;
	}
	public void setTrimRecipient(boolean trimRecipient) {
		this.trimRecipient = trimRecipient;
	}
	public String getSpamScoreStr() {
		return spamScoreStr;
	}
	public void setSpamScoreStr(String spamScoreStr) {
		this.spamScoreStr = spamScoreStr;
	}
	
    public String getDisposition() {
        return disposition;
    }
    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public String getSubReason() {
        return subReason;
    }
    public void setSubReason(String subReason) {
        this.subReason = subReason;
    }

    /**
     * Text identifier kept beside the numeric msgID; clone leaves it null.
     */
    public String getMsgHybridID() {
        return msgHybridID;
    }
    public void setMsgHybridID(String msgHybridID) {
        this.msgHybridID = msgHybridID;
    }
    
    
    public long getMsgID() {
        return msgID;
    }
    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }
    
    public long getAccountId() {
        return accountId;
    }
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
	public String getDisplayReason() {
		return displayReason;
	}
	public void setDisplayReason(String displayReason) {
		this.displayReason = displayReason;
	}
	public boolean isTrimReason() {
		return trimReason;
	}
	public void setTrimReason(boolean trimReason) {
		this.trimReason = trimReason;
	}
	public String getAllReason() {
		return allReason;
	}
	public void setAllReason(String allReason) {
		this.allReason = allReason;
	}
    
}
