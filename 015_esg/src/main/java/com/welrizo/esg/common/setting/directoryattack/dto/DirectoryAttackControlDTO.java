/*
 * Carries the directory-attack control settings as a plain bean with two on/off flags and a set of
 * limits, thresholds and times. Every one of these values other than the flags is held as a
 * String, so nothing here checks their format or range.
 */
package com.welrizo.esg.common.setting.directoryattack.dto;

public class DirectoryAttackControlDTO {

	public String getMinRecipient() {
		return minRecipient;
	}

	public void setMinRecipient(String minRecipient) {
		this.minRecipient = minRecipient;
	}

	/**
	 * Stored as text like the other limits; no conversion to a number happens in this class.
	 */
	private String minRecipient;
	
	public String getFrozenTime() {
		return frozenTime;
	}

	public void setFrozenTime(String frozenTime) {
		this.frozenTime = frozenTime;
	}

	private String frozenTime;

	private boolean enableIpLimit;

	private String messageLimit;

	private String connectionLimit;

	private String signatureLimit;

	private String timerLimit;

	/**
	 * Free text, not a number, and nothing here bounds it to a percentage range.
	 */
	private String invalidAddressPercent;

	private boolean enableInvalidAddress;

	/**
	 * Assigns nothing, so a new instance has enableIpLimit and enableInvalidAddress false and
	 * every String setting null until its setter is called.
	 */
	public DirectoryAttackControlDTO() {

	}

	public boolean isEnableIpLimit() {
		return enableIpLimit;
	}

	public void setEnableIpLimit(boolean enableIpLimit) {
		this.enableIpLimit = enableIpLimit;
	}

	public String getMessageLimit() {
		return messageLimit;
	}

	public void setMessageLimit(String messageLimit) {
		this.messageLimit = messageLimit;
	}

	public String getConnectionLimit() {
		return connectionLimit;
	}

	public void setConnectionLimit(String connectionLimit) {
		this.connectionLimit = connectionLimit;
	}

	public String getSignatureLimit() {
		return signatureLimit;
	}

	public void setSignatureLimit(String signatureLimit) {
		this.signatureLimit = signatureLimit;
	}

	public String getTimerLimit() {
		return timerLimit;
	}

	public void setTimerLimit(String timerLimit) {
		this.timerLimit = timerLimit;
	}

	public String getInvalidAddressPercent() {
		return invalidAddressPercent;
	}

	public void setInvalidAddressPercent(String invalidAddressPercent) {
		this.invalidAddressPercent = invalidAddressPercent;
	}

	public boolean isEnableInvalidAddress() {
		return enableInvalidAddress;
	}

	public void setEnableInvalidAddress(boolean enableInvalidAddress) {
		this.enableInvalidAddress = enableInvalidAddress;
	}
}
