/*
 * Holds one delivery-log entry of a message's log history and renders it as an HTML fragment.
 * Setters fill the fields, and clone copies them into a new instance. getDetailsInfo joins
 * localized labels with escaped field values. Which parts appear depends on the two connection
 * ids, the transport name and the delivery status. The date fields and type are carried for
 * callers, but getDetailsInfo does not read them.
 */
package com.welrizo.esg.common.log.logview.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.Date;

/**
 * <p>
 * Delivery Log DTO for Log History.
 * </p>
 */
public class LogHistoryDeliveryLogDTO extends BaseCloneableDTO
{
	
	/**
	 * Compared case-insensitively with esgDeliveryStatus. Only a status that matches it hides the
	 * delivery-code info.
	 */
	public static final String DELIVERY_SUCCESS = "Delivered";
	
	/**
	 * A transport name equal to this, in any letter case, suppresses the encryption-setting label.
	 */
	public static final String PLAIN_TEXT = "Plain Text";

	private String transportTypeName;
	
	private String esgEncryptedDelivery;
	
	private long esgDeliveryConnectionId;
	
	//internal field, not for display
	private int esgDeliveryConnectionStatusId;
	
	/**
	 * Printed twice in getDetailsInfo: once after the delivery label and again before the
	 * destination label.
	 */
	private String destinationIPAddress;
	
	private String recipientEmailAddress;
	
	private int esgDeliveryCode;
	
	private String esgDeliveryCodeInfo;
	
	private String esgDeliveryStatus;

	private Date dateTime;
	
	private String dateTimeStr;

	/**
	 * Every new instance starts with Delivery, and clone carries over whatever value was set.
	 */
	private String type = "Delivery";

	
	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}

	/**
	 * Creates the copy through setters rather than super.clone. References such as the Date are
	 * shared with the original, not duplicated.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		LogHistoryDeliveryLogDTO obj = new LogHistoryDeliveryLogDTO();	
		obj.setDateTime(this.dateTime);
		obj.setDateTimeStr(this.dateTimeStr);
		
		obj.setTransportTypeName(this.transportTypeName);
		
		obj.setEsgEncryptedDelivery(this.esgEncryptedDelivery);
		
		obj.setEsgDeliveryConnectionId(this.esgDeliveryConnectionId);
		
		obj.setDestinationIPAddress(this.destinationIPAddress);
		
		obj.setRecipientEmailAddress(this.recipientEmailAddress);
		
		obj.setEsgDeliveryCode(this.esgDeliveryCode);
		
		obj.setEsgDeliveryCodeInfo(this.esgDeliveryCodeInfo);
		
		obj.setEsgDeliveryConnectionStatusId(this.esgDeliveryConnectionStatusId);
		
		obj.setEsgDeliveryStatus(this.esgDeliveryStatus);
		
		obj.setType(this.type);
		
		return obj;
	} 
	
	public String getTransportTypeName() {
		return transportTypeName;
	}

	public void setTransportTypeName(String transportTypeName) {
		this.transportTypeName = transportTypeName;
	}

	public String getEsgEncryptedDelivery() {
		return esgEncryptedDelivery;
	}

	public void setEsgEncryptedDelivery(String esgEncryptedDelivery) {
		this.esgEncryptedDelivery = esgEncryptedDelivery;
	}

	public long getEsgDeliveryConnectionId() {
		return esgDeliveryConnectionId;
	}

	public void setEsgDeliveryConnectionId(long esgDeliveryConnectionId) {
		this.esgDeliveryConnectionId = esgDeliveryConnectionId;
	}

	public String getDestinationIPAddress() {
		return destinationIPAddress;
	}

	public void setDestinationIPAddress(String destinationIPAddress) {
		this.destinationIPAddress = destinationIPAddress;
	}

	public String getRecipientEmailAddress() {
		return recipientEmailAddress;
	}

	public void setRecipientEmailAddress(String recipientEmailAddress) {
		this.recipientEmailAddress = recipientEmailAddress;
	}

	public int getEsgDeliveryCode() {
		return esgDeliveryCode;
	}

	public void setEsgDeliveryCode(int esgDeliveryCode) {
		this.esgDeliveryCode = esgDeliveryCode;
	}

	public String getEsgDeliveryCodeInfo() {
		return esgDeliveryCodeInfo;
	}

	public void setEsgDeliveryCodeInfo(String esgDeliveryCodeInfo) {
		this.esgDeliveryCodeInfo = esgDeliveryCodeInfo;
	}

	public int getEsgDeliveryConnectionStatusId() {
		return esgDeliveryConnectionStatusId;
	}

	public void setEsgDeliveryConnectionStatusId(int esgDeliveryConnectionStatusId) {
		this.esgDeliveryConnectionStatusId = esgDeliveryConnectionStatusId;
	}

	/**
	 * Builds the text in this order: the delivery label and destination IP, the completion label,
	 * an optional encryption block, the recipient, a stop label, the destination and delivery
	 * code, and finally the status. A null or blank value leaves just its label.
	 */
	public String getDetailsInfo() {
	
		StringBuffer sb = new StringBuffer();
		
		String delivery = Localizer.getMessage("log_history_delivery_log_delivery");
		sb.append(delivery);
		
		if (getDestinationIPAddress() != null && getDestinationIPAddress().trim().length() != 0)
			sb.append("<span class='hightValueNoWrap'>" + escapeHtml(getDestinationIPAddress()) + "</span>");
		else
			sb.append("");
		
		String complete = Localizer.getMessage("log_history_delivery_log_complete");
		sb.append(complete);
		
			
		// The encryption block appears only when both ids are non-zero. A record with either id
		// still at its default 0 goes straight to the recipient.
		if(getEsgDeliveryConnectionId() != 0 && getEsgDeliveryConnectionStatusId() != 0) {
			// A null transport name does not match, so it still gets the encryption-setting label,
			// with no value after it.
			if (!PLAIN_TEXT.equalsIgnoreCase(getTransportTypeName())){
				String encryptedMethod= Localizer.getMessage("log_hisotry_delivery_log_encryption_setting");
				sb.append(encryptedMethod);
			}
			if (getTransportTypeName() != null && getTransportTypeName().trim().length() != 0)
				sb.append("<span class='hightValue'>" + escapeHtml(getTransportTypeName()) + "</span>");
			else
				sb.append("");

			
			String encrypted = Localizer.getMessage("log_history_delivery_log_encrypted");
			sb.append(encrypted);
	
			if (getEsgEncryptedDelivery() != null && getEsgEncryptedDelivery().trim().length() != 0)
				sb.append("<span class='hightValue'>" + escapeHtml(getEsgEncryptedDelivery()) + "</span>");
			else
				sb.append("");

		} 
		String recipient = Localizer.getMessage("log_history_delivery_log_recipient");
		sb.append(recipient);

		if (getRecipientEmailAddress() != null && getRecipientEmailAddress().trim().length() != 0)
			sb.append("<span class='hightValueNoWrap'>" + escapeHtml(getRecipientEmailAddress()) + "</span>");
		else
			sb.append("");

		String stop= Localizer.getMessage("log_history_stop");
		sb.append(stop);
		
		// If present, the destination IP sits between the two destination labels and carries a
		// trailing space. A blank IP leaves the two labels back to back.
		String destination = Localizer.getMessage("log_history_delivery_log_destination_the");
		sb.append(destination);
		
		destination = Localizer.getMessage("log_history_delivery_log_destination");
		if (getDestinationIPAddress() != null && getDestinationIPAddress().trim().length() != 0)
			sb.append("<span class='hightValueNoWrap'>" + escapeHtml(getDestinationIPAddress()) + "</span> ");
		
		sb.append(destination);
		
		// The numeric code is always printed. For example, status delivered with code 250 prints
		// 250 alone. Status Deferred with code 451 and code info greylisted prints 451+greylisted.
		// A null status also counts as not delivered.
		sb.append("<span class='hightValue'>" + getEsgDeliveryCode() + "</span>");
		if (!DELIVERY_SUCCESS.equalsIgnoreCase(getEsgDeliveryStatus())){
			if (getEsgDeliveryCodeInfo() != null && getEsgDeliveryCodeInfo().trim().length() != 0){
				sb.append("+");
				sb.append("<span class='hightValue'>" + escapeHtml(getEsgDeliveryCodeInfo()) + "</span>");
				
			}
			else
				sb.append("");

			
		}

		String status = Localizer.getMessage("log_history_delivery_log_status");
		sb.append(status);
			
		if (getEsgDeliveryStatus() != null && getEsgDeliveryStatus().trim().length() != 0)
			sb.append("<span class='hightValue'>" + escapeHtml(getEsgDeliveryStatus()) + "</span>");
		else
			sb.append("");

		
		return sb.toString();
		
	}

	/**
	 * Replaces & first so that the entities produced by the later replacements stay intact. A null
	 * input yields an empty string.
	 */
	private static String escapeHtml(String raw) {
		if (raw == null)
			return "";
		return raw.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEsgDeliveryStatus() {
		return esgDeliveryStatus;
	}

	public void setEsgDeliveryStatus(String esgDeliveryStatus) {
		this.esgDeliveryStatus = esgDeliveryStatus;
	}
	
	

}
