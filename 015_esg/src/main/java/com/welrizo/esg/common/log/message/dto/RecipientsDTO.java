/*
 * A mutable bean for one recipient row: its own id, the id of the message it belongs to and its
 * address, stored as set with no checks.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

/**
 * One recipient of a quarantined message.
 */
public class RecipientsDTO extends BaseLogDTO {

	/**
	 * Both ids are boxed Longs and stay null until set.
	 */
	private Long recipientId;
	private Long messageId;
	private String address;

	public Long getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(Long recipientId) {
		this.recipientId = recipientId;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
