/*
 * Holds the criteria and paging state for a mail log search on top of the inherited search
 * settings: a keyword and its type, boolean filters such as clean, spam, delivered and failed,
 * sender or recipient matching on an email list with an earlier copy of that choice, time-of-day
 * bounds, page and export choices, and a date window. The date getters fill in today's start and
 * end on first read and keep them, and getDisplayEmails derives a shortened email text on every
 * read. clone copies the inherited settings, both dates and systemTypeId, and leaves the rest at
 * their defaults.
 */
package com.welrizo.esg.common.log.heslog.dto;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class HesLogSearchParamsDTO extends BaseSearchParamsDTO{
	private String systemTypeId;
	private String keyWordValue;
	private String keyWordType;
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
	 * The only flag here that starts true; all the others start false.
	 */
	private boolean collapseExpand = true;
	private boolean senders;
	private boolean recipients;
	private String matchCondition;
	private String emails;
	/**
	 * The old fields are separate from senders, recipients, matchCondition and emails; nothing in
	 * this class copies between them.
	 */
	private boolean oldSenders;
	private boolean oldRecipients;
	private String oldMatchCondition;
	private String oldEmails;
	
	/**
	 * These paging counts are independent of the inherited row and page settings; nothing here
	 * keeps them in step, and clone leaves them at 0.
	 */
	private int currentPage;
	private int rowsPerPage;
	private boolean logViewChange;
	private int dataCount;
	
	/**
	 * The default window is 0:00 to 23:59, the whole day; this class does not apply these fields
	 * to startDate or endDate.
	 */
	private int startHour=0;
	private int startMinute=0;
	private int endHour=23;
	private int endMinute=59;
	private UUID uuid;
	private boolean pageTurning;
	private String goPage;
	private String exportType;
	/**
	 * Starts as the text currentPage; pageFrom, pageTo and goPage are strings that this class
	 * never parses.
	 */
	private String pageRange="currentPage";
	private String pageFrom;
	private String pageTo;
	private int totalPage;
	private Date startDate;

	private Date endDate;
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
	/**
	 * Derives the display text from emails on every read and writes it into displayEmails, so a
	 * value given to setDisplayEmails survives only while emails is null.
	 */
	public String getDisplayEmails()
    {
        // long email lists are shortened for display
        if(null!=emails)
            if(emails.length()>17)
            {
                // A list longer than 17 characters keeps its first 16 plus three dots: a
                // 30-character list becomes 19 characters.
                displayEmails = emails.substring(0, 16)+"...";
            }
            else
            {
                // This else pairs with the length check, so a list of 17 characters or fewer is
                // shown whole.
                displayEmails = emails;
            }
        return displayEmails;
    }
    public void setDisplayEmails(String displayEmails) {
        this.displayEmails = displayEmails;
    }
    

	/**
	 * Lazily defaults to today at 00:00:00 in the JVM's default time zone; milliseconds are not
	 * cleared, and the value is cached, so later reads return the same Date.
	 */
	public Date getStartDate() {
        if(startDate==null)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            startDate = cal.getTime();
        }
        return startDate;
    }
    
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
    
    /**
     * Lazily defaults to today at 23:59:00 with the current milliseconds kept, then returns that
     * cached Date on later reads.
     */
    public Date getEndDate() {
        if(endDate==null)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 0);
            endDate = cal.getTime();
        }
        return endDate;
    }
    
    public void setEndDate(Date endDate) {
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
	 * Copies the inherited search settings, both dates and systemTypeId; every filter flag, email
	 * field, page field and time-of-day field takes its default in the copy, such as
	 * collapseExpand true, endHour 23 and pageRange currentPage.
	 */
	public Object clone() throws CloneNotSupportedException {

		HesLogSearchParamsDTO that = new HesLogSearchParamsDTO();
		that.setActionType(this.getActionType());
		that.setDescending(this.isDescending());
		that.setDisableDate(this.isDisableDate());
		// Reading through the getter fills in the source's default end date if it was null, so
		// cloning also sets that field on the source, and both then share one Date object.
		that.setEndDate(this.getEndDate());
		that.setFirstRow(this.getFirstRow());
		that.setNewSearch(this.isNewSearch());
		that.setNumberOfRowsPerPage(this.getNumberOfRowsPerPage());
		that.setRange(this.getRange());
		that.setSearchColumn(this.getSearchColumn());
		that.setSearchKeyword(this.getSearchKeyword());
		that.setSortField(this.getSortField());
		that.setStartDate(this.getStartDate());
		that.systemTypeId=this.systemTypeId;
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
	 * exception and statusException are separate flags; setting one leaves the other unchanged.
	 */
	public void setException(boolean exception) {
		this.exception = exception;
	}
	public boolean isException() {
		return exception;
	}
	
}
