/*
 * Carries the administrator settings for the digest notification and its mail: schedule, day, hour
 * and message limit as strings, digest and list action switches, sender, subject, header and
 * footer text, recipient directory, access address, port and custom URL, plus an error code. The
 * constructor seeds the digest and mail text fields. The sender display names, recipient
 * directory, access address, port and custom URL start null, and the error code starts at 0. Only
 * the custom URL getter changes its value on the way out.
 */
package com.welrizo.esg.common.setting.pem.dto;

public class PemManagementAdminDTO {

	/**
	 * Most fields are package-private, so same-package code can set them directly. The last three
	 * are private and reached only through accessors.
	 */
	String digestNotificationSchedule;
	String digestDayofWeek;
	String digestHour;
	String digestMaxMessage;
	boolean digestReportAction;
	boolean digestDeliverAction;
	boolean digestDeleteAction;
	boolean whiteListAction;
	boolean blackListAction;
	String companyInfo;
	String description;
	String senderAddress;
	/**
	 * Kept apart from senderDisplayName. Each has its own setter, and neither is derived from the
	 * other here.
	 */
	String senderDisplayNameInput;
	String senderDisplayName;
	String mailSubject;
	String mailHeader;
	String mailFooter;
	String recipientUserDirectory;
	/**
	 * Not set by the constructor, so it is 0 until setErrorCode is called.
	 */
	int errorCode;
	private String pemAccessIP;
	private String pemAccessPort;
	private String customURL;

	
	public String getSenderDisplayNameInput() {
		return senderDisplayNameInput;
	}

	public void setSenderDisplayNameInput(String senderDisplayNameInput) {
		this.senderDisplayNameInput = senderDisplayNameInput;
	}

	public String getSenderDisplayName() {
		return senderDisplayName;
	}

	public void setSenderDisplayName(String senderDisplayName) {
		this.senderDisplayName = senderDisplayName;
	}

	public String getPemAccessIP() {
		return pemAccessIP;
	}

	public void setPemAccessIP(String pemAccessIP) {
		this.pemAccessIP = pemAccessIP;
	}

	public String getPemAccessPort() {
		return pemAccessPort;
	}

	public void setPemAccessPort(String pemAccessPort) {
		this.pemAccessPort = pemAccessPort;
	}

	/**
	 * The digest settings start as strings, not numbers, so code that needs digestDayofWeek,
	 * digestHour or digestMaxMessage as numbers parses them itself. All five action switches start
	 * off.
	 */
	public PemManagementAdminDTO() {
		digestMaxMessage = "10";
		digestNotificationSchedule = "None";
		digestDayofWeek = "0";
		digestHour = "1";

		digestReportAction = false;
		digestDeliverAction = false;
		digestDeleteAction = false;
		whiteListAction = false;
		blackListAction = false;

		// The text fields start as empty strings, not null, until set. senderDisplayName and
		// senderDisplayNameInput are not seeded and start null.
		companyInfo = "Welrizo ESG";
		description = "";
		senderAddress = "";
		mailSubject = "";
		mailHeader = "";
		mailFooter = "";

	}
	public String getDigestNotificationSchedule() {
		return digestNotificationSchedule;
	}

	public void setDigestNotificationSchedule(String digestNotificationSchedule) {
		this.digestNotificationSchedule = digestNotificationSchedule;
	}

	public String getDigestDayofWeek() {
		return digestDayofWeek;
	}

	public void setDigestDayofWeek(String digestDayofWeek) {
		this.digestDayofWeek = digestDayofWeek;
	}

	public String getDigestHour() {
		return digestHour;
	}

	public void setDigestHour(String digestHour) {
		this.digestHour = digestHour;
	}

	public String getDigestMaxMessage() {
		return digestMaxMessage;
	}

	public void setDigestMaxMessage(String digestMaxMessage) {
		this.digestMaxMessage = digestMaxMessage;
	}

	public boolean isDigestReportAction() {
		return digestReportAction;
	}

	public void setDigestReportAction(boolean digestReportAction) {
		this.digestReportAction = digestReportAction;
	}

	public boolean isDigestDeliverAction() {
		return digestDeliverAction;
	}

	public void setDigestDeliverAction(boolean digestDeliverAction) {
		this.digestDeliverAction = digestDeliverAction;
	}

	public boolean isDigestDeleteAction() {
		return digestDeleteAction;
	}

	public void setDigestDeleteAction(boolean digestDeleteAction) {
		this.digestDeleteAction = digestDeleteAction;
	}

	public boolean isWhiteListAction() {
		return whiteListAction;
	}

	public void setWhiteListAction(boolean whiteListAction) {
		this.whiteListAction = whiteListAction;
	}

	public boolean isBlackListAction() {
		return blackListAction;
	}

	public void setBlackListAction(boolean blackListAction) {
		this.blackListAction = blackListAction;
	}

	public String getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public String getMailHeader() {
		return mailHeader;
	}

	public void setMailHeader(String mailHeader) {
		this.mailHeader = mailHeader;
	}

	public String getMailFooter() {
		return mailFooter;
	}

	public void setMailFooter(String mailFooter) {
		this.mailFooter = mailFooter;
	}

	public String getRecipientUserDirectory() {
		return recipientUserDirectory;
	}

	public void setRecipientUserDirectory(String recipientUserDirectory) {
		this.recipientUserDirectory = recipientUserDirectory;
	}

	/**
	 * Never returns null. An unset value reads as "", and surrounding whitespace is trimmed, so "
	 * /portal " reads as "/portal". The stored field keeps the untrimmed text.
	 */
	public String getCustomURL() {
		return customURL == null ? "" : customURL.trim();
	}

	public void setCustomURL(String customURL) {
		this.customURL = customURL;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
