/*
 * Holds a snapshot of mail-system statistics (current time, uptime, last reset time, message
 * counters and queue figures), all as preformatted strings. clone builds a new instance and copies
 * each of the ten fields through its setter, so the copy holds the same String references, which
 * is harmless because strings are immutable. Equality and hashing are whatever the superclass
 * provides, and none of these fields is compared here.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class SystemReportDTO extends BaseCloneableDTO {

	/**
	 * Every value is text rather than a number or date, so callers format it before setting it and
	 * this class does no parsing.
	 */
	private String currentTime;
	private String upTime;
	private String lastResetTime;
	private String totalReceivedMessage;
	private String totalProcessedMessage;
	private String deliveredMessage;
	private String bouncedMessage;
	private String messageInQueue;
	private String messageInDeferredQueue;
	private String queueAvailableSpace;

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public String getLastResetTime() {
		return lastResetTime;
	}

	public void setLastResetTime(String lastResetTime) {
		this.lastResetTime = lastResetTime;
	}

	public String getTotalReceivedMessage() {
		return totalReceivedMessage;
	}

	public void setTotalReceivedMessage(String totalReceivedMessage) {
		this.totalReceivedMessage = totalReceivedMessage;
	}

	public String getTotalProcessedMessage() {
		return totalProcessedMessage;
	}

	public void setTotalProcessedMessage(String totalProcessedMessage) {
		this.totalProcessedMessage = totalProcessedMessage;
	}

	public String getDeliveredMessage() {
		return deliveredMessage;
	}

	public void setDeliveredMessage(String deliveredMessage) {
		this.deliveredMessage = deliveredMessage;
	}

	public String getBouncedMessage() {
		return bouncedMessage;
	}

	public void setBouncedMessage(String bouncedMessage) {
		this.bouncedMessage = bouncedMessage;
	}

	public String getMessageInQueue() {
		return messageInQueue;
	}

	public void setMessageInQueue(String messageInQueue) {
		this.messageInQueue = messageInQueue;
	}

	public String getMessageInDeferredQueue() {
		return messageInDeferredQueue;
	}

	public void setMessageInDeferredQueue(String messageInDeferredQueue) {
		this.messageInDeferredQueue = messageInDeferredQueue;
	}

	public String getQueueAvailableSpace() {
		return queueAvailableSpace;
	}

	public void setQueueAvailableSpace(String queueAvailableSpace) {
		this.queueAvailableSpace = queueAvailableSpace;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Fields are copied by hand, so a field added to the class but left out of this list will
		// be null in the clone.
		SystemReportDTO clone=new SystemReportDTO();
		clone.setBouncedMessage(this.getBouncedMessage());
		clone.setCurrentTime(this.getCurrentTime());
		clone.setDeliveredMessage(this.getDeliveredMessage());
		clone.setLastResetTime(this.getLastResetTime());
		clone.setMessageInDeferredQueue(this.getMessageInDeferredQueue());
		clone.setMessageInQueue(this.getMessageInQueue());
		clone.setQueueAvailableSpace(this.getQueueAvailableSpace());
		clone.setTotalProcessedMessage(this.getTotalProcessedMessage());
		clone.setTotalReceivedMessage(this.getTotalReceivedMessage());
		clone.setUpTime(this.getUpTime());
		return clone;
	}



	/**
	 * These overrides only call the superclass and compare none of the fields declared in this
	 * class.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
