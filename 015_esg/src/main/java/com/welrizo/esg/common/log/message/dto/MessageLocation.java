package com.welrizo.esg.common.log.message.dto;

/**
 * The location where message stored in User Mailbox
 * 
 *
 */
public enum MessageLocation {
	/**
	 * ordinal() and values() follow declaration order, so inserting a constant shifts every later
	 * ordinal.
	 */
	INBOX,
	SENT,
	DRAFTS,
	TRASH;
	
	private MessageLocation() {
		
	}

}
