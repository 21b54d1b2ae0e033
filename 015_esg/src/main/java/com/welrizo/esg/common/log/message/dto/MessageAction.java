package com.welrizo.esg.common.log.message.dto;

/**
 * User action to Message
 * 
 *
 */
public enum MessageAction {
	/**
	 * ordinal() and values() follow declaration order, so inserting a constant shifts every later
	 * ordinal.
	 */
	DELETE, 
	FORWARD,
	DOWNLOAD,
	REPLY,
	REPLYALL,
	VIEW,
	FOLDERMOVE;
	
	private MessageAction() {
	}
}
