/*
 * Holds the message-log entry of a message's log history and renders it as an HTML fragment. The
 * fragment shows size, sender, recipients, true source IP and message id, each after a localized
 * label. Setters fill the fields, and clone copies them into a new instance. getDetailsInfo prints
 * messageSizeStr rather than messageSize. The scan time and dates are carried but not printed.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.Date;

/**
 * <p>
 * Message Log DTO for Log History.
 * </p>
 */
public class LogHistoryMessageLogDTO extends BaseCloneableDTO
{

	private long esgMessageId;
	
	private String senderEmailAddress;
	
	private String recipients;
	
	private String subject;
	
	private int messageSize;
	
	/**
	 * Printed as given inside the size span, so a null appears as the text null.
	 */
	private String messageSizeStr;

	private int scanTime;
	
	private Date dateTime;
	
	private String dateTimeStr;
	
	private String trueSourceIP;

	
	public String getTrueSourceIP() {
		return trueSourceIP;
	}

	public void setTrueSourceIP(String trueSourceIP) {
		this.trueSourceIP = trueSourceIP;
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

	
	/**
	 * Builds the copy through setters, so references such as the Date are shared with the
	 * original.
	 */
	public Object clone() throws CloneNotSupportedException {
		LogHistoryMessageLogDTO obj = new LogHistoryMessageLogDTO();
		obj.setDateTime(this.dateTime);
		obj.setDateTimeStr(this.dateTimeStr);

		obj.setEsgMessageId(this.esgMessageId);
		
		obj.setSenderEmailAddress(this.senderEmailAddress);
		
		obj.setRecipients(this.recipients);
		
		obj.setSubject(this.subject);
		
		obj.setMessageSize(this.messageSize);
		
		obj.setMessageSizeStr(this.messageSizeStr);
		
		obj.setTrueSourceIP(this.trueSourceIP);
		
		obj.setScanTime(this.scanTime);
		return obj;
	} 
	
	public long getEsgMessageId() {
		return esgMessageId;
	}

	public void setEsgMessageId(long esgMessageId) {
		this.esgMessageId = esgMessageId;
	}

	public String getSenderEmailAddress() {
		return senderEmailAddress;
	}

	public void setSenderEmailAddress(String senderEmailAddress) {
		this.senderEmailAddress = senderEmailAddress;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getMessageSize() {
		return messageSize;
	}

	public void setMessageSize(int messageSize) {
		this.messageSize = messageSize;
	}

	public int getScanTime() {
		return scanTime;
	}

	public void setScanTime(int scanTime) {
		this.scanTime = scanTime;
	}
	
	public String getDetailsInfo() {
		
		StringBuffer sb = new StringBuffer();
		
		String received = Localizer.getMessage("log_history_received");
		sb.append(received);
		
		sb.append("<span class='hightValue'>" + getMessageSizeStr() + "</span>");
		
		String logBytes = Localizer.getMessage("log_history_message_log_bytes");
		sb.append(logBytes);
		
		// The sender is shown only when it has non-whitespace content. Otherwise the bytes label
		// runs straight into the recipients label.
		if (senderEmailAddress != null && senderEmailAddress.trim().length() != 0)
			sb.append("<span class='hightValueNoWrap'>" + convertHtmlCharacter(senderEmailAddress) + "</span>");
		else
			sb.append("");
		
		String semicolon = Localizer.getMessage("log_history_semicolon");
		String recipients = Localizer.getMessage("log_history_message_log_recipients");
		sb.append(recipients);
		
		if (getRecipients() != null && getRecipients().trim().length() != 0) {
			String[] recipientValues =  getRecipients().trim().split(" ");
			for(int i=0; i< recipientValues.length; i++) {
				sb.append("<span class='hightValueNoWrap'>" + convertHtmlCharacter(recipientValues[i].trim()) + "</span>");
				if(i != recipientValues.length-1)
					sb.append(" ");
			}
		}
			
		else
			sb.append("");

		sb.append(semicolon);
		
		String trueSourceIPStr = Localizer.getMessage("log_history_message_log_true_source_ip");
		sb.append(trueSourceIPStr);
		// String.valueOf turns a null address into the text null, which is then shown as the
		// value.
		sb.append("<span class='hightValueNoWrap'>" + convertHtmlCharacter(String.valueOf(trueSourceIP)) + "</span>");
		
		sb.append(semicolon);
		String messageGUID = Localizer.getMessage("log_history_message_log_message_guid");
		sb.append(messageGUID);
		// The id is a long and is appended as a number, so an unset id shows as 0.
		sb.append("<span class='hightValue'>" + getEsgMessageId() + "</span>");

		return sb.toString();
		
	}

	public String getMessageSizeStr() {
		return messageSizeStr;
	}

	public void setMessageSizeStr(String messageSizeStr) {
		this.messageSizeStr = messageSizeStr;
	}
	
	/**
	 * Replaces only < and >, and returns an empty string for a null input. All other characters
	 * pass through unchanged.
	 */
	private String convertHtmlCharacter(String raw){

		if (raw == null) 
			return "";
		
		raw=raw.replace("<", "&lt;");
		raw=raw.replace(">", "&gt;");
		
		return raw;
		
	}
	

}
