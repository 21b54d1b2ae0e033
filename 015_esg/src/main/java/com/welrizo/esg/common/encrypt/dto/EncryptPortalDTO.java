/*
 * Mutable row object for one message in a portal message list: identifiers, sender and recipient
 * addresses, subject, receive time as both a number and preformatted text, size, attachment data
 * and flags. Most fields start at zero, false or an empty string, and both lists start empty, so
 * an unpopulated row renders without nulls; deviceID is the exception and starts null. Besides
 * plain accessors it derives two read-only views: getHasAttachment from the attachment count, and
 * getRecipientAddresses from the recipient list through the private truncating joiner.
 */
package com.welrizo.esg.common.encrypt.dto;

import java.util.ArrayList;
import java.util.List;

public class EncryptPortalDTO {
    private long recordNum = 0;
    private boolean selected = false;
    private long esgMesssageID = 0;
    private String senderEmailAddress = "";
    private String subject = "";
    private long receivedDateTime = 0;
    private int size = 0;
    private int attachmentNum = 0;
    private String path = "";
    private String recipientEmailAddress = "";
    private boolean read = false;
    private int userPriviledge = 0;
    private int senderLocation = 0;
    private int recipientLocation = 0;
    private String receivedDateStr = "";
    private String deviceID;
    /**
     * The list setters replace these references outright, so a list passed in is shared with the
     * caller and may be null, which the joiner turns into an empty string.
     */
    private List<String> attachmentList = new ArrayList<String>();
    private List<String> recipientsList = new ArrayList<String>();
    private int messageTypeId = 0;

    public void setMessageTypeId(int messageTypeId) {
	this.messageTypeId = messageTypeId;
    }

    public int getMessageTypeId() {
	return messageTypeId;
    }

    public long getRecordNum() {
	return recordNum;
    }

    public void setRecordNum(long recordNum) {
	this.recordNum = recordNum;
    }

    public boolean isSelected() {
	return selected;
    }

    public void setSelected(boolean selected) {
	this.selected = selected;
    }

    public long getEsgMesssageID() {
	return esgMesssageID;
    }

    public void setEsgMesssageID(long id) {
	this.esgMesssageID = id;
    }

    public String getSenderEmailAddress() {
	return senderEmailAddress;
    }

    public void setSenderEmailAddress(String senderEmailAddress) {
	this.senderEmailAddress = senderEmailAddress;
    }

    public String getSubject() {
	return subject;
    }

    public void setSubject(String subject) {
	this.subject = subject;
    }

    public long getReceivedDateTime() {
	return receivedDateTime;
    }

    public void setReceivedDateTime(long time) {
	this.receivedDateTime = time;
    }

    public int getSize() {
	return size;
    }

    public void setSize(int size) {
	this.size = size;
    }

    public int getAttachmentNum() {
	return attachmentNum;
    }

    public void setAttachmentNum(int num) {
	this.attachmentNum = num;
    }

    public String getPath() {
	return path;
    }

    public void setPath(String path) {
	this.path = path;
    }

    public String getRecipientEmailAddress() {
	return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String recipientEmailAddress) {
	this.recipientEmailAddress = recipientEmailAddress;
    }

    public boolean isRead() {
	return read;
    }

    public void setRead(boolean read) {
	this.read = read;
    }

    public int getUserPriviledge() {
	return userPriviledge;
    }

    public void setUserPriviledge(int userPriviledge) {
	this.userPriviledge = userPriviledge;
    }

    public int getSenderLocation() {
	return senderLocation;
    }

    public void setSenderLocation(int senderLocation) {
	this.senderLocation = senderLocation;
    }

    public int getRecipientLocation() {
	return recipientLocation;
    }

    public void setRecipientLocation(int recipientLocation) {
	this.recipientLocation = recipientLocation;
    }

    public List<String> getAttachmentList() {
	return attachmentList;
    }

    public void setAttachmentList(List<String> attachmentList) {
	this.attachmentList = attachmentList;
    }

    /**
     * Based only on attachmentNum, not on attachmentList, so the two can disagree if only one of
     * them is set.
     */
    public boolean getHasAttachment() {
	return (attachmentNum > 0);
    }

    public String getReceivedDateStr() {
	return receivedDateStr;
    }

    public void setReceivedDateStr(String receivedDateStr) {
	this.receivedDateStr = receivedDateStr;
    }

    public String getDeviceID() {
	return deviceID;
    }

    public void setDeviceID(String deviceID) {
	this.deviceID = deviceID;
    }

    public List<String> getRecipientsList() {
	return recipientsList;
    }

    public void setRecipientsList(List<String> recipientsList) {
	this.recipientsList = recipientsList;
    }

    /**
     * Joins recipients with ';' and caps the text at 60 characters, adding '...' when it is cut,
     * so the result is at most 63 characters long.
     */
    public String getRecipientAddresses() {

	return sliceItemsToString(getRecipientsList(), ";", "...", 60);
    }

    public void setRecipientAddresses(String addresses) {

    }

    // joins the items with delimiter; if the result is longer than length it is
    // cut to length and postfix is appended. null delimiter and postfix count as "".
    //@param strList list of string to be connected
    //@param delimiter delimiter to separate two adjacent items.
    //@param postfix truncate notation added at the tail if the result length exceeds length
    //@throws IllegalArgumentException if length <= 0;
    private String sliceItemsToString(List<String> strList, String delimiter,
	    String postfix, int length) {
	// Checked before the length argument, so a null list yields "" even when length is invalid; an
	// empty list also yields "" because the loop never runs.
	if (strList == null) {
	    return "";
	}

	delimiter = (delimiter == null ? "" : delimiter);
	postfix = (postfix == null ? "" : postfix);

	if (length < 1) {
	    throw new IllegalArgumentException("length must larger than 0");
	}

	StringBuffer sb = new StringBuffer();
	int size = strList.size();
	// The delimiter goes only between items; a null item is appended as the text "null".
	for (int i = 0; i < size; i++) {
	    sb.append(strList.get(i));

	    if (i < size - 1) {
		sb.append(delimiter);
	    }
	    // Stops early once the buffer passes length, so a long list is not joined in full; at
	    // least one character beyond length is kept, so the final check below still truncates.
	    if (sb.length() > length) {
		break;
	    }
	}
	String result = sb.toString();
	// Example with items alpha, beta and gamma, delimiter ';' and length 8: after alpha the buffer
	// is "alpha;" (6), after beta it is "alpha;beta" (10 > 8) and the loop stops, so the result is
	// "alpha;be...".
	if (result.length() > length) {
	    result = result.substring(0, length);
	    result += postfix;
	}

	return result;
    }

}
