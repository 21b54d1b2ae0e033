/*
 * A mutable bean carrying what a message's detail view needs: identifying ids, the device the
 * message came through, address and subject headers, dates, policy and type data, display
 * switches, raw header lines, body text and attachment entries. It does no work of its own. Each
 * getter returns the field exactly as last set, and each setter stores its argument unchanged,
 * with no check or copy. Unset object fields read as null, while the int, long and boolean fields
 * read as 0 or false.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.List;

/**
 * The content and headers of one quarantined message, as shown on its detail page.
 */
public class MessageDetailDTO extends BaseLogDTO {

	/**
	 * Held as text here, whereas the list row bean keeps the message id as a Long, so moving a
	 * value between the two needs a conversion.
	 */
	private String messageId;
	/**
	 * Text, like the message id, while the list row and recipient beans hold this id as a Long.
	 */
	private String recipientId;
	private String type;
	private String deviceId;
	private String deviceIp;
	private String deviceName;
	/**
	 * Plain int, so an unset row reads as 0 and cannot be told apart from a real row 0.
	 */
	private int currRow;
	private String sender;
	/**
	 * from and from1 are separate fields; setting one leaves the other as it was.
	 */
	private String from;
	private String from1;
	private String to;
	private String cc;
	private String bcc;
	private String recipient;
	private String subject;
	/**
	 * A primitive long, so an unset time reads as 0. messageReceivedDate below is a Long that
	 * stays null until set, and nothing here keeps the two in step.
	 */
	private long reciveTime;
	/**
	 * Send date kept as ready-made text; no parsing or formatting is done here.
	 */
	private String sendDate;
	private Long messageReceivedDate;
	private String policyName;
	/**
	 * The type id and the type text are set apart; changing one does not update the other.
	 */
	private Long messageTypeId;
	private String messageType;
	private String dlpTransactionId;
	/**
	 * Defaults to 0 when never set.
	 */
	private int optionLevel;
	private String queueMoveStatus;
	/**
	 * Both display switches default to false.
	 */
	private boolean showHtmlFormat;
	private boolean showLogHistory;
	/**
	 * Null until set. The getter hands back the stored list itself, so changes a caller makes to
	 * it show here too.
	 */
	private List<String> headerStrList;
	/**
	 * content and alternativeContent are independent strings, and either may be null.
	 */
	private String content;
	private String alternativeContent;
	/**
	 * Like the header list, this is null until set and is shared by reference with whoever set it.
	 */
	private List<AttachFileDataDTO> attachFileList;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getCurrRow() {
		return currRow;
	}

	public void setCurrRow(int currRow) {
		this.currRow = currRow;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom1() {
		return from1;
	}

	public void setFrom1(String from1) {
		this.from1 = from1;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public long getReciveTime() {
		return reciveTime;
	}

	public void setReciveTime(long reciveTime) {
		this.reciveTime = reciveTime;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public Long getMessageReceivedDate() {
		return messageReceivedDate;
	}

	public void setMessageReceivedDate(Long messageReceivedDate) {
		this.messageReceivedDate = messageReceivedDate;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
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

	public String getDlpTransactionId() {
		return dlpTransactionId;
	}

	public void setDlpTransactionId(String dlpTransactionId) {
		this.dlpTransactionId = dlpTransactionId;
	}

	public int getOptionLevel() {
		return optionLevel;
	}

	public void setOptionLevel(int optionLevel) {
		this.optionLevel = optionLevel;
	}

	public String getQueueMoveStatus() {
		return queueMoveStatus;
	}

	public void setQueueMoveStatus(String queueMoveStatus) {
		this.queueMoveStatus = queueMoveStatus;
	}

	public boolean isShowHtmlFormat() {
		return showHtmlFormat;
	}

	public void setShowHtmlFormat(boolean showHtmlFormat) {
		this.showHtmlFormat = showHtmlFormat;
	}

	public boolean isShowLogHistory() {
		return showLogHistory;
	}

	public void setShowLogHistory(boolean showLogHistory) {
		this.showLogHistory = showLogHistory;
	}

	public List<String> getHeaderStrList() {
		return headerStrList;
	}

	public void setHeaderStrList(List<String> headerStrList) {
		this.headerStrList = headerStrList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAlternativeContent() {
		return alternativeContent;
	}

	public void setAlternativeContent(String alternativeContent) {
		this.alternativeContent = alternativeContent;
	}

	public List<AttachFileDataDTO> getAttachFileList() {
		return attachFileList;
	}

	public void setAttachFileList(List<AttachFileDataDTO> attachFileList) {
		this.attachFileList = attachFileList;
	}

}
