/*
 * Search criteria for message log queries, adding server, queue, domain, sender, recipient, user
 * and alias filters and time-of-day bounds to the base search parameters. The start and end dates
 * are stored by the base class; getStartDate and getEndDate return copies whose hour and minute
 * are replaced by startHour/startMinute and endHour/endMinute, while equals, clone and the private
 * stored-date helpers read the raw base values. initParams resets the search to the whole current
 * day. Equality covers the filter fields and the raw dates, and hashing uses only queue and
 * sender.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * <b>Message Search Params DTO</b>
 * <p>
 * Message search parameters
 * <p>
 * 
 * 
 */
public class MessageSearchParamsDTO extends BaseSearchParamsDTO {

	private String server;
	private boolean next;

	private String queue;
	private String domain;
	private String sender;
	private String recipients;

	private Long messageReceivedDate;

	private String pemUserEmail = null;
	private String userName;
	// Alias names of the user
	private List<String> aliasNameList;

	/**
	 * Time-of-day bounds overlaid on the stored dates by getStartDate and getEndDate; the defaults
	 * 0:00 and 23:59 span a full day. The setters do no range check, and a Calendar from
	 * getInstance is lenient by default, so an hour such as 25 rolls into the next day instead of
	 * failing.
	 */
	private int startHour = 00;
	private int startMinute = 00;
	private int endHour = 23;
	private int endMinute = 59;

	private String eipId = null;

	/**
	 * Copied by clone but left out of equals and hashCode, so two searches that differ only in
	 * uuid compare equal.
	 */
	private UUID uuid;

	private int messageLocation;
	private boolean pageTurning;
	private int pemSenderOption;
	
	public int getPemSenderOption() {
		return pemSenderOption;
	}

	public void setPemSenderOption(int pemSenderOption) {
		this.pemSenderOption = pemSenderOption;
	}

	public boolean isPageTurning() {
		return pageTurning;
	}

	public void setPageTurning(boolean pageTurning) {
		this.pageTurning = pageTurning;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public String getEipId() {
		return eipId;
	}

	public void setEipId(String eipId) {
		this.eipId = eipId;
	}

	/**
	 * Keeps the stored start date's day, seconds and milliseconds and replaces hour and minute: a
	 * stored 10:15:30 with startHour 8 and startMinute 5 yields 08:05:30 the same day. With no
	 * stored start date it returns the current time, never null.
	 */
	public Date getStartDate() {
		Calendar calendar = Calendar.getInstance();
		Date date = super.getStartDate();
		if (date != null) {
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, startHour);
			calendar.set(Calendar.MINUTE, startMinute);
		}

		return calendar.getTime();
	}

	/**
	 * Same overlay with endHour and endMinute, so a stored end of 00:00:00 with the defaults
	 * becomes 23:59:00 the same day; seconds come from the stored value, not 59. A null stored end
	 * date yields the current time.
	 */
	public Date getEndDate() {
		Calendar calendar = Calendar.getInstance();
		Date date = super.getEndDate();
		if (date != null) {
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, endHour);
			calendar.set(Calendar.MINUTE, endMinute);
		}

		return calendar.getTime();
	}

	public String getPemUserEmail() {
		return pemUserEmail;
	}

	public void setPemUserEmail(String pemUserEmail) {
		this.pemUserEmail = pemUserEmail;
	}

	public List<String> getAliasNameList() {
		return aliasNameList;
	}

	public void setAliasNameList(List<String> aliasNameList) {
		this.aliasNameList = aliasNameList;
	}

	/**
	 * Clears sort and search text, sets the range to custom and makes the date span today.
	 * Milliseconds are never cleared, so the start is 00:00:00 plus the current millisecond, and
	 * the end, 23:59:59 later, carries the same millisecond.
	 */
	public void initParams() {
		setSortField("");
		setSearchColumn("");
		setSearchKeyword("");
		setRange("custom");

		Calendar calendar = Calendar.getInstance();

		// Move back to the start of today, then forward to its last second

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);

		calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
		calendar.add(Calendar.MINUTE, 0 - minute);
		calendar.add(Calendar.SECOND, 0 - seconds);

		setStartDate(calendar.getTime());

		calendar.add(Calendar.HOUR_OF_DAY, 23);
		calendar.add(Calendar.MINUTE, 59);
		calendar.add(Calendar.SECOND, 59);

		setEndDate(calendar.getTime());

		// Restoring the default bounds matters because getStartDate and getEndDate overwrite hour
		// and minute; values left from an earlier search would shift the day span just set.
		startHour = 00;
		startMinute = 00;
		endHour = 23;
		endMinute = 59;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public Long getMessageReceivedDate() {
		return messageReceivedDate;
	}

	public void setMessageReceivedDate(Long messageReceivedDate) {
		this.messageReceivedDate = messageReceivedDate;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getMessageLocation() {
		return messageLocation;
	}

	public void setMessageLocation(int messageLocation) {
		this.messageLocation = messageLocation;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Compares the raw stored dates rather than the adjusted getters, which put the current time
	 * in place of a null date and could differ between two calls. The uuid and the base-class
	 * sort, search and paging settings are not compared.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof MessageSearchParamsDTO)) {
			return false;
		}

		MessageSearchParamsDTO that = (MessageSearchParamsDTO) obj;
		return Objects.equals(server, that.server) && next == that.next && Objects.equals(queue, that.queue)
				&& Objects.equals(domain, that.domain) && Objects.equals(sender, that.sender)
				&& Objects.equals(recipients, that.recipients) && Objects.equals(messageReceivedDate, that.messageReceivedDate)
				&& Objects.equals(pemUserEmail, that.pemUserEmail) && Objects.equals(userName, that.userName)
				&& Objects.equals(aliasNameList, that.aliasNameList) && startHour == that.startHour
				&& startMinute == that.startMinute && endHour == that.endHour && endMinute == that.endMinute
				&& Objects.equals(eipId, that.eipId) && messageLocation == that.messageLocation
				&& pageTurning == that.pageTurning && pemSenderOption == that.pemSenderOption
				&& Objects.equals(storedStartDate(), that.storedStartDate()) && Objects.equals(storedEndDate(), that.storedEndDate());
	}

	/**
	 * Uses only queue and sender, both of which equals compares, so equal objects always hash
	 * alike; searches with the same queue and sender but different domains share a hash yet are
	 * unequal.
	 */
	public int hashCode() {
		return Objects.hashCode(queue) * 31 + Objects.hashCode(sender);
	}

	/**
	 * Reads the base value directly, bypassing the overridden getter, so it can return null and
	 * keeps the stored hour and minute.
	 */
	private Date storedStartDate() {
		return super.getStartDate();
	}

	private Date storedEndDate() {
		return super.getEndDate();
	}

	/**
	 * Builds a new instance field by field instead of calling super.clone; aliasNameList and uuid
	 * are shared references, not copies. Dates come from the raw stored values, so a null date
	 * stays null and the stored hour and minute are kept. Only the base-class values set
	 * explicitly below are carried over.
	 */
	public Object clone() throws CloneNotSupportedException {
		MessageSearchParamsDTO that = new MessageSearchParamsDTO();
		that.domain = this.domain;
		that.messageReceivedDate = this.messageReceivedDate;
		that.next = this.next;
		that.queue = this.queue;
		that.recipients = this.recipients;
		that.sender = this.sender;
		that.pemSenderOption = this.pemSenderOption;
		that.server = this.server;
		that.pemUserEmail = this.pemUserEmail;
		that.userName = this.userName;
		that.aliasNameList = this.aliasNameList;
		that.startHour = this.startHour;
		that.startMinute = this.startMinute;
		that.endHour = this.endHour;
		that.endMinute = this.endMinute;
		that.eipId = this.eipId;
		that.uuid = this.uuid;
		that.messageLocation = this.messageLocation;
		that.pageTurning = this.pageTurning;
		that.setStartDate(storedStartDate());
		that.setEndDate(storedEndDate());
		that.setDescending(isDescending());
		that.setSearchColumn(getSearchColumn());
		that.setSearchKeyword(getSearchKeyword());
		that.setSearchKeywordDef(getSearchKeywordDef());
		that.setSortField(getSortField());
		that.setRange(getRange());
		
		return that;
	}

	/**
	 * Lists queue, queue list, start and end in milliseconds as WebMailUtil derives them from this
	 * object, user email, device list and paging position; sender, domain and the other filters
	 * are left out.
	 */
	public String toString() {
		StringBuffer retBuf = new StringBuffer();

		retBuf.append("  Queue:" + getQueue());
		retBuf.append("  QueueList:" + getQueueList());
		retBuf.append("  StartDateInMillions:" + WebMailUtil.getStartDateInMillions(this));
		retBuf.append("  EndDateInMillions:" + WebMailUtil.getEndDateInMillions(this));
		retBuf.append("  PemUserEmail:" + getPemUserEmail());
		retBuf.append("  DeviceIdList:" + getDeviceIdList());
		retBuf.append("  FirstRow:" + getFirstRow());
		retBuf.append("  NumberOfRowsPerPage:" + getNumberOfRowsPerPage());

		return retBuf.toString();
	}
}
