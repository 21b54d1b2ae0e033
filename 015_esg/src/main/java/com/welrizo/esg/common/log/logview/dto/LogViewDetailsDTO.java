/*
 * Carries the data for one message's details page: identity and sender fields, a list of
 * per-recipient rows, and a list of history rows next to a show flag. The history list is created
 * lazily so callers can add to it without a null check. The received time is exposed as epoch
 * milliseconds derived from the stored date. clone copies only the id, sender, subject and date.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is used hold data for log details page
 */
public class LogViewDetailsDTO extends BaseCloneableDTO {
    private String messageGUID;
    private long msgID;
    private Date dateTime;
    private String dateTimeStr;
    private String subject;
    private String sender;
    private String dlpTransaction;
    private String senderIp;
    /**
     * Starts false; only its setter changes it, and nothing in this class reads it when building
     * or returning the history list.
     */
    private boolean showLogHistory = false;
    protected Logger logger = Logger.getLogger(getClass());

    public String getSenderIp() {
        return senderIp;
    }

    /**
     * Returns milliseconds since the epoch from dateTime, or 0 when no date is set, so 0 means an
     * unknown time rather than a real instant. Each call also logs the raw date at info level.
     */
    public long getRecievedTime(){
        logger.info("time " + dateTime);
        if(dateTime != null){
            return dateTime.getTime();
        }else{
            return 0;
        }
    }
    
    public void setRecievedTime(long time){
        
    }
    
    public void setSenderIp(String senderIp) {
        this.senderIp = senderIp;
    }

    public String getDlpTransaction() {
        return dlpTransaction;
    }

    public void setDlpTransaction(String dlpTransaction) {
        this.dlpTransaction = dlpTransaction;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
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

    private List<LogViewRecipientDetailsDTO> recipients;

    public List<LogViewRecipientDetailsDTO> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<LogViewRecipientDetailsDTO> recipients) {
        this.recipients = recipients;
    }

    /**
     * The copy shares the Date reference and leaves guid, transaction, sender IP, flag, recipients
     * and history unset. Its recipients stay null, while its history shows up as an empty list on
     * the first get.
     */
    public Object clone() throws CloneNotSupportedException {
        LogViewDetailsDTO dto = new LogViewDetailsDTO();
        dto.msgID = this.msgID;
        dto.sender = this.sender;
        dto.subject = this.subject;
        dto.dateTime = this.dateTime;
        return dto;
    }
    
    private List<LogHistoryDetailsDTO> logHistorys;
    
    /**
     * Never returns null. A missing list, including one cleared by setLogHistorys(null), is
     * replaced by a new empty ArrayList that is stored, so adds made through the returned list
     * persist.
     */
    public List<LogHistoryDetailsDTO> getLogHistorys(){
        if(logHistorys==null){
            logHistorys = new ArrayList<LogHistoryDetailsDTO>();
        }
        return logHistorys;
    }

    public void setLogHistorys(List<LogHistoryDetailsDTO> logHistorys) {
        this.logHistorys = logHistorys;
    }

    public boolean isShowLogHistory() {
        return showLogHistory;
    }

    public void setShowLogHistory(boolean showLogHistory) {
        this.showLogHistory = showLogHistory;
    }

    public String getMessageGUID()
    {
        return messageGUID;
    }

    public void setMessageGUID(String messageGUID)
    {
        this.messageGUID = messageGUID;
    }

}
