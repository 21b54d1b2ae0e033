/*
 * One deferral queue entry as a mutable bean extending BaseLogDTO. Several values come in a raw
 * form and a display form (recipients, size, creation time, next retry time); each pair is set
 * independently and never derived here, so the caller keeps them matching. Appliance identity is
 * held as id, address and name side by side.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

/**
 * One message of the deferral queue.
 */
public class DeferralMessagesDTO extends BaseLogDTO {

	/**
	 * Boxed Long, so an entry with no id set reads as null; unboxing it then throws
	 * NullPointerException.
	 */
	private Long messageId;
	private String sender;
	private String recipients;
	/**
	 * Set apart from recipients; this class does no shortening, so the summary is whatever the
	 * caller supplied.
	 */
	private String recipientsSummary;
	private String subject;
	private Long size;
	/**
	 * Display form of size, filled by the caller; setSize does not update it.
	 */
	private String sizeStr;
	/**
	 * Boxed Long with no unit fixed by this class; createTimeStr is its separately set display
	 * form.
	 */
	private Long createTime;
	private String createTimeStr;
	/**
	 * Like createTime, a nullable raw value with nextRetryTimeStr as its separately set display
	 * form.
	 */
	private Long nextRetryTime;
	private String nextRetryTimeStr;
	/**
	 * Primitive int, so an entry never given a count reads as 0.
	 */
	private int retryTimes;
	/**
	 * Id, address and name of the appliance are three separate fields; none is looked up from
	 * another here.
	 */
	private String deviceId;
	private String deviceIp;
	private String deviceName;
	private String filter;
	private String deliveryCodeInfo;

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

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getRecipientsSummary() {
		return recipientsSummary;
	}

	public void setRecipientsSummary(String recipientsSummary) {
		this.recipientsSummary = recipientsSummary;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public Long getNextRetryTime() {
		return nextRetryTime;
	}

	public void setNextRetryTime(Long nextRetryTime) {
		this.nextRetryTime = nextRetryTime;
	}

	public String getNextRetryTimeStr() {
		return nextRetryTimeStr;
	}

	public void setNextRetryTimeStr(String nextRetryTimeStr) {
		this.nextRetryTimeStr = nextRetryTimeStr;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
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

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getDeliveryCodeInfo() {
		return deliveryCodeInfo;
	}

	public void setDeliveryCodeInfo(String deliveryCodeInfo) {
		this.deliveryCodeInfo = deliveryCodeInfo;
	}

}
