/*
 * One message as a mutable bean extending BaseLogDTO, with raw and display forms of several values
 * side by side: recipient id, subject, received date and size. Each pair is set independently and
 * never derived here, so the caller keeps them matching. It also holds appliance identity, message
 * type, reasons, a count and a list of ThreatScopeReportDTO.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.List;

/**
 * One quarantined message in a queue listing; also carries the keys of a single-message lookup.
 */
public class MessageDTO extends BaseLogDTO {

	/**
	 * Boxed Long, so an unset id reads as null; unboxing it then throws NullPointerException.
	 */
	private Long messageId;
	private Long recipientId;
	/**
	 * Text form of recipientId, set separately; setRecipientId does not update it.
	 */
	private String recipientIdStr;
	private String sender;
	private String recipient;
	/**
	 * Set apart from recipient; no shortening happens in this class.
	 */
	private String recipientSummary;
	private String subject;
	/**
	 * Set independently of subject; the class does not build one from the other.
	 */
	private String displaySubject;
	/**
	 * Boxed Long with no unit fixed by this class; receivedDateStr is its separately set display
	 * form.
	 */
	private Long receivedDate;
	private String receivedDateStr;
	private Long size;
	/**
	 * Display form of size, filled by the caller; setSize leaves it unchanged.
	 */
	private String sizeStr;
	/**
	 * A nullable Integer that is not tied to hasAttachFiles; setting one leaves the other as it
	 * was.
	 */
	private Integer attachment;
	/**
	 * Primitive boolean, so it reads false until set, whatever attachment holds.
	 */
	private boolean hasAttachFiles;
	private String filter;
	private String flags;
	private String path;
	private String priority;
	private String queuename;
	/**
	 * Id, address and name of the appliance are separate fields; none is looked up from another
	 * here.
	 */
	private String deviceId;
	private String deviceIp;
	private String deviceName;
	/**
	 * Set apart from messageType; the class does not map the id to the name.
	 */
	private Long messageTypeId;
	private String messageType;
	private String dlpTransaction;
	/**
	 * Separate from reason; each is stored as given, and neither is filled from the other.
	 */
	private String quarantinedReason;
	private String reason;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int optionLevel;
	/**
	 * Primitive long, stored per instance and not computed here, so it reads 0 unless the caller
	 * sets it.
	 */
	private long totalCount;
	/**
	 * The setter stores the given list reference without copying, and the field stays null until
	 * set, so callers iterating it should allow for null.
	 */
	private List<ThreatScopeReportDTO> reportList;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(Long recipientId) {
		this.recipientId = recipientId;
	}

	public String getRecipientIdStr() {
		return recipientIdStr;
	}

	public void setRecipientIdStr(String recipientIdStr) {
		this.recipientIdStr = recipientIdStr;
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

	public String getRecipientSummary() {
		return recipientSummary;
	}

	public void setRecipientSummary(String recipientSummary) {
		this.recipientSummary = recipientSummary;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDisplaySubject() {
		return displaySubject;
	}

	public void setDisplaySubject(String displaySubject) {
		this.displaySubject = displaySubject;
	}

	public Long getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(Long receivedDate) {
		this.receivedDate = receivedDate;
	}

	public String getReceivedDateStr() {
		return receivedDateStr;
	}

	public void setReceivedDateStr(String receivedDateStr) {
		this.receivedDateStr = receivedDateStr;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getSizeStr() {
		return sizeStr;
	}

	public void setSizeStr(String sizeStr) {
		this.sizeStr = sizeStr;
	}

	public Integer getAttachment() {
		return attachment;
	}

	public void setAttachment(Integer attachment) {
		this.attachment = attachment;
	}

	public boolean isHasAttachFiles() {
		return hasAttachFiles;
	}

	public void setHasAttachFiles(boolean hasAttachFiles) {
		this.hasAttachFiles = hasAttachFiles;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getOptionLevel() {
		return optionLevel;
	}

	public void setOptionLevel(int optionLevel) {
		this.optionLevel = optionLevel;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<ThreatScopeReportDTO> getReportList() {
		return reportList;
	}

	public void setReportList(List<ThreatScopeReportDTO> reportList) {
		this.reportList = reportList;
	}

}
