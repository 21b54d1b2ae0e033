/*
 * Holds the filter, paging and export settings for a connection log search: keyword type and
 * value, status and category checkboxes, a sender/recipient e-mail filter with its match
 * condition, a second "old" set of that e-mail filter, page counters, page-range export settings,
 * and a start/end window kept as dates plus separate hour and minute fields. The date getters
 * lazily default to today's bounds, getDisplayEmails() derives a shortened label from the e-mail
 * filter on each call, and clone() copies only the base search settings, the two dates and the
 * system type.
 */
package com.welrizo.esg.common.log.connectionlog.dto;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;

import java.util.Date;
import java.util.UUID;

public class ConnectionLogSearchParamsDTO extends BaseSearchParamsDTO {

	private String systemTypeId;
	private String keyWordValue;
	private String keyWordType;
	/**
	 * Each of these booleans is an independent flag that starts false; nothing here makes them
	 * mutually exclusive.
	 */
	private boolean clean;
	private boolean virus;
	private boolean spam;
	private boolean dataUsage;
	private boolean exception;
	private boolean dropped;
	private boolean delivered;
	private boolean delayed;
	private boolean statusException;
	private boolean failed;
	/**
	 * Starts true, unlike the other flags.
	 */
	private boolean collapseExpand = true;
	private boolean senders;
	private boolean recipients;
	
	private String matchCondition;
	private String emails;
	
	/**
	 * The old* fields are separate storage from senders, recipients, matchCondition and emails; no
	 * method here copies values between the two sets.
	 */
	private boolean oldSenders;
	private boolean oldRecipients;
	private String oldMatchCondition;
	private String oldEmails;
	
	/**
	 * currentPage and rowsPerPage are kept alongside the base class paging settings and are not
	 * synchronized with them here.
	 */
	private int currentPage;
	private int rowsPerPage;
	private boolean logViewChange;
	private int dataCount;
	private UUID uuid;
	private boolean pageTurning;
	private String goPage;
	private String exportType;
	/**
	 * Defaults to "currentPage"; pageFrom and pageTo are stored as strings and are not validated
	 * here.
	 */
	private String pageRange = "currentPage";
	private String pageFrom;
	private String pageTo;
	private int totalPage;
	
	
	
	private Date startDate;
	/**
	 * Start defaults to 00:00 and end to 23:59; no method here merges these values into the start
	 * and end dates.
	 */
	private int startHour = 0;
	private int startMinute = 0;
	private Date endDate;
	private int endHour = 23;
	private int endMinute = 59;
	
	private String displayEmails;
	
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

	public boolean isOldSenders() {
		return oldSenders;
	}

	public void setOldSenders(boolean oldSenders) {
		this.oldSenders = oldSenders;
	}

	public boolean isOldRecipients() {
		return oldRecipients;
	}

	public void setOldRecipients(boolean oldRecipients) {
		this.oldRecipients = oldRecipients;
	}

	public String getOldMatchCondition() {
		return oldMatchCondition;
	}

	public void setOldMatchCondition(String oldMatchCondition) {
		this.oldMatchCondition = oldMatchCondition;
	}

	public String getOldEmails() {
		return oldEmails;
	}

	public void setOldEmails(String oldEmails) {
		this.oldEmails = oldEmails;
	}
	
	// Shortened form of the e-mail filter for display
	public String getDisplayEmails() {
		
		// When emails is null the previously stored displayEmails is returned unchanged, so a
		// value set through setDisplayEmails survives only while no e-mail filter is set.
		if (emails != null) {
			// Strings longer than 17 characters are cut to the first 16 plus "...", e.g. a
			// 20-character filter becomes 19 characters, while a 17-character filter is shown
			// whole; the result overwrites displayEmails.
			if (emails.length() > 17) {
                displayEmails = emails.substring(0, 16) + "...";
            } else {
                displayEmails = emails;
            }
        }
		
		return displayEmails;
	}

	public void setDisplayEmails(String displayEmails) {
		this.displayEmails = displayEmails;
	}
	
	/**
	 * Lazily defaults to today at 00:00:00 and keeps that Date for later calls; milliseconds still
	 * come from the current time.
	 */
	@Override
	public java.util.Date getStartDate() {
		if (startDate == null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
			cal.set(java.util.Calendar.MINUTE, 0);
			cal.set(java.util.Calendar.SECOND, 0);
			startDate = cal.getTime();
		}

		return startDate;
	}

	@Override
	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Lazily defaults to today with seconds set to 0, so the default end is 23:59:00 plus the
	 * current milliseconds rather than 23:59:59.
	 */
	@Override
	public java.util.Date getEndDate() {
		if (endDate == null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
			cal.set(java.util.Calendar.MINUTE, 59);
			cal.set(java.util.Calendar.SECOND, 0);
			endDate = cal.getTime();
		}

		return endDate;
	}

	@Override
	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getPageFrom() {
		return pageFrom;
	}

	public void setPageFrom(String pageFrom) {
		this.pageFrom = pageFrom;
	}

	public String getPageTo() {
		return pageTo;
	}

	public void setPageTo(String pageTo) {
		this.pageTo = pageTo;
	}
	
	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}
	
	public boolean isSenders() {
		return senders;
	}

	public void setSenders(boolean senders) {
		this.senders = senders;
	}

	public boolean isRecipients() {
		return recipients;
	}

	public void setRecipients(boolean recipients) {
		this.recipients = recipients;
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

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getMatchCondition() {
		return matchCondition;
	}

	public void setMatchCondition(String matchCondition) {
		this.matchCondition = matchCondition;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}

	public String getKeyWordValue() {
		return keyWordValue;
	}

	public void setKeyWordValue(String keyWordValue) {
		this.keyWordValue = keyWordValue;
	}

	public String getKeyWordType() {
		return keyWordType;
	}

	public void setKeyWordType(String keyWordType) {
		this.keyWordType = keyWordType;
	}

	public boolean isClean() {
		return clean;
	}

	public void setClean(boolean clean) {
		this.clean = clean;
	}

	public boolean isVirus() {
		return virus;
	}

	public void setVirus(boolean virus) {
		this.virus = virus;
	}

	public boolean isSpam() {
		return spam;
	}

	public void setSpam(boolean spam) {
		this.spam = spam;
	}

	public boolean isDataUsage() {
		return dataUsage;
	}

	public void setDataUsage(boolean dataUsage) {
		this.dataUsage = dataUsage;
	}

	public boolean isDropped() {
		return dropped;
	}

	public void setDropped(boolean dropped) {
		this.dropped = dropped;
	}

	public boolean isDelivered() {
		return delivered;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	public boolean isDelayed() {
		return delayed;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public boolean isStatusException() {
		return statusException;
	}

	public void setStatusException(boolean statusException) {
		this.statusException = statusException;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isCollapseExpand() {
		return collapseExpand;
	}

	public void setCollapseExpand(boolean collapseExpand) {
		this.collapseExpand = collapseExpand;
	}

	/**
	 * Copies the base search settings, both dates and systemTypeId into a fresh instance; calling
	 * the date getters here fills in the lazy defaults on this object if they were unset. Every
	 * other field, including the hour and minute values, filter flags, e-mail filter and paging
	 * fields, takes its declared default in the copy, e.g. endHour 23, collapseExpand true and
	 * pageRange "currentPage".
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		ConnectionLogSearchParamsDTO that = new ConnectionLogSearchParamsDTO();
		that.setActionType(this.getActionType());
		that.setDescending(this.isDescending());
		that.setDisableDate(this.isDisableDate());
		that.setEndDate(this.getEndDate());
		that.setFirstRow(this.getFirstRow());
		that.setNewSearch(this.isNewSearch());
		that.setNumberOfRowsPerPage(this.getNumberOfRowsPerPage());
		that.setRange(this.getRange());
		that.setSearchColumn(this.getSearchColumn());
		that.setSearchKeyword(this.getSearchKeyword());
		that.setSortField(this.getSortField());
		that.setStartDate(this.getStartDate());
		// systemTypeId is written directly to the field; the copy shares the same Date objects as
		// the original.
		that.systemTypeId = this.systemTypeId;
		return that;
	}

	public void setLogViewChange(boolean logViewChange) {
		this.logViewChange = logViewChange;
	}

	public boolean isLogViewChange() {
		return logViewChange;
	}

	public void setPageRange(String pageRange) {
		this.pageRange = pageRange;
	}

	public String getPageRange() {
		return pageRange;
	}

	public void setGoPage(String goPage) {
		this.goPage = goPage;
	}

	public String getGoPage() {
		return goPage;
	}

	/**
	 * exception sits beside statusException as a separate flag; the two are read and written
	 * independently.
	 */
	public void setException(boolean exception) {
		this.exception = exception;
	}

	public boolean isException() {
		return exception;
	}
}
