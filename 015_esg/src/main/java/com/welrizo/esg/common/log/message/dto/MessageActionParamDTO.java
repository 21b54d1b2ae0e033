/*
 * Mutable bean of the inputs to one action on a message: the action, the user, the message id, a
 * source and destination location, an appliance id, a map, and an attachment name. Getters return
 * what setters stored, with no checks.
 */
package com.welrizo.esg.common.log.message.dto;

import java.util.Map;

/**
 * The parameters of an action (move, delete, release, download) on a quarantined message.
 */
public class MessageActionParamDTO {

	private MessageAction action;
	private String userName;
	/**
	 * A String here, while MessageDTO keeps the id as a Long, so callers convert between the two
	 * forms.
	 */
	private String messageId;
	/**
	 * Primitive int, so an unset location reads as 0; the same holds for msgDestLocation.
	 */
	private int msgLocation;
	private int msgDestLocation;
	private String deviceId;
	/**
	 * The setter stores the caller's map reference without copying, so later changes to that map
	 * are visible through getDeviceMessageMap.
	 */
	private Map<String, String> deviceMessageMap;
	private String attachFileName;

	public MessageAction getAction() {
		return action;
	}

	public void setAction(MessageAction action) {
		this.action = action;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getMsgLocation() {
		return msgLocation;
	}

	public void setMsgLocation(int msgLocation) {
		this.msgLocation = msgLocation;
	}

	public int getMsgDestLocation() {
		return msgDestLocation;
	}

	public void setMsgDestLocation(int msgDestLocation) {
		this.msgDestLocation = msgDestLocation;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Map<String, String> getDeviceMessageMap() {
		return deviceMessageMap;
	}

	public void setDeviceMessageMap(Map<String, String> deviceMessageMap) {
		this.deviceMessageMap = deviceMessageMap;
	}

	public String getAttachFileName() {
		return attachFileName;
	}

	public void setAttachFileName(String attachFileName) {
		this.attachFileName = attachFileName;
	}

}
