/*
 * A mutable row bean for the message list. It holds message identity, sender, subject, received
 * time, size and attachment count, queue and device data, one recipient's id and address, type and
 * quarantine details, and a list of report entries. Getters and setters only pass values through,
 * with no check or conversion. Boxed numbers stay null until set, while optionLevel is an int and
 * reads 0.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the quarantine message query: a message joined with one of its recipients.
 */
public class MessagesDTO extends BaseLogDTO {

	/**
	 * A Long here, while the detail bean holds the message id as text.
	 */
	private Long messageId;
	private String sender;
	private String subject;
	/**
	 * Boxed, so a row with no received time gives null rather than 0, and unboxing that null into
	 * a long throws a NullPointerException.
	 */
	private Long receivedDate;
	private Long size;
	/**
	 * Integer rather than int, so null means no value was set, which is distinct from 0.
	 */
	private Integer attachment;
	private String filter;
	private String flags;
	private String path;
	private String priority;
	private String queuename;
	private String deviceId;
	private String deviceIp;
	private String deviceName;
	/**
	 * recipientAddress and recipientId are set separately, and nothing here checks that they name
	 * the same recipient.
	 */
	private String recipientAddress;
	private Long recipientId;
	/**
	 * The type id and the type text are set independently.
	 */
	private Long messageTypeId;
	private String messageType;
	private String dlpTransaction;
	private String quarantinedReason;
	/**
	 * Primitive, so it reads 0 when never set.
	 */
	private int optionLevel;
	/**
	 * Starts as an empty list, so getReportList is non-null and callers can add to it directly
	 * until setReportList replaces it, possibly with null.
	 */
	private List<ThreatScopeReportDTO> reportList = new ArrayList<ThreatScopeReportDTO>();

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Long getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(Long receivedDate) {
		this.receivedDate = receivedDate;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Integer getAttachment() {
		return attachment;
	}

	public void setAttachment(Integer attachment) {
		this.attachment = attachment;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getQueuename() {
		return queuename;
	}

	public void setQueuename(String queuename) {
		this.queuename = queuename;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public Long getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(Long recipientId) {
		this.recipientId = recipientId;
	}

	public Long getMessageTypeId() {
		return messageTypeId;
	}

	public void setMessageTypeId(Long messageTypeId) {
		this.messageTypeId = messageTypeId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getDlpTransaction() {
		return dlpTransaction;
	}

	public void setDlpTransaction(String dlpTransaction) {
		this.dlpTransaction = dlpTransaction;
	}

	public String getQuarantinedReason() {
		return quarantinedReason;
	}

	public void setQuarantinedReason(String quarantinedReason) {
		this.quarantinedReason = quarantinedReason;
	}

	public int getOptionLevel() {
		return optionLevel;
	}

	public void setOptionLevel(int optionLevel) {
		this.optionLevel = optionLevel;
	}

	public List<ThreatScopeReportDTO> getReportList() {
		return reportList;
	}

	/**
	 * Stores the given list as is, so later changes the caller makes to it show through
	 * getReportList.
	 */
	public void setReportList(List<ThreatScopeReportDTO> reportList) {
		this.reportList = reportList;
	}

}
