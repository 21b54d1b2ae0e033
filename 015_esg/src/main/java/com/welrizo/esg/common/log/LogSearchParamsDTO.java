/*
 * Holds the search criteria for a log query: the base paging, sorting and range settings plus a
 * system type, export type, target page, a UUID and a start/end window split into a date and
 * separate hour and minute values. The date getters fill in today's bounds lazily when nothing was
 * set, and clone() merges the hour and minute fields into the copy's dates. initParams() resets
 * the object to a "day" search running from midnight up to the current time.
 */
package com.welrizo.esg.common.log;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;

import java.util.UUID;

public class LogSearchParamsDTO extends BaseSearchParamsDTO {

	private String systemTypeId;
	private String exportType;
	private String goPage;
	private java.util.Date startDate;
	/**
	 * Hour and minute default to 00:00 for the start and 23:59 for the end, so an untouched window
	 * spans a whole day.
	 */
	private int startHour = 0;
	private int startMinute = 0;
	private java.util.Date endDate;
	private int endHour = 23;
	private int endMinute = 59;
	private UUID uuid;
	
	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Lazily defaults to today at 00:00 and stores that value, so later calls return the same
	 * Date; seconds and milliseconds keep the values current at the first call, e.g. a first call
	 * at 14:37:22 yields today 00:00:22.
	 */
	@Override
	public java.util.Date getStartDate() {
		if (startDate == null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
			cal.set(java.util.Calendar.MINUTE, 0);
			startDate = cal.getTime();
		}
		
		return startDate;
	}

	@Override
	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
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

	/**
	 * Same lazy default as getStartDate but at 23:59 of the current day, again keeping the current
	 * seconds.
	 */
	@Override
	public java.util.Date getEndDate() {
		if (endDate == null) {
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
			cal.set(java.util.Calendar.MINUTE, 59);
			endDate = cal.getTime();
		}
		
		return endDate;
	}

	@Override
	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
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
	
	public String getGoPage() {
		return goPage;
	}

	public void setGoPage(String goPage) {
		this.goPage = goPage;
	}
	
	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}
	
	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}
	
	
	/**
	 * Builds the copy field by field through setters rather than super.clone(); uuid, exportType
	 * and goPage are not carried over.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		LogSearchParamsDTO that = new LogSearchParamsDTO();
		that.setActionType(this.getActionType());
		that.setDescending(this.isDescending());
		that.setDisableDate(this.isDisableDate());
		that.setEndDate(this.getEndDate());
		that.setEndHour(this.getEndHour());
		that.setEndMinute(this.getEndMinute());
		that.setFirstRow(this.getFirstRow());
		that.setNewSearch(this.isNewSearch());
		that.setNumberOfRowsPerPage(this.getNumberOfRowsPerPage());
		that.setRange(this.getRange());
		that.setSearchColumn(this.getSearchColumn());
		that.setSearchKeyword(this.getSearchKeyword());
		that.setSortField(this.getSortField());
		that.setStartDate(this.getStartDate());
		that.setStartHour(this.getStartHour());
		that.setStartMinute(this.getStartMinute());
		
		// Merges startHour and startMinute into the start date with seconds zeroed and writes the
		// result back into this object, so calling clone() also changes the original's start date.
		java.util.Calendar calendarForThis = java.util.Calendar.getInstance();
		calendarForThis.setTime(this.getStartDate());
		calendarForThis.set(java.util.Calendar.HOUR_OF_DAY, this.getStartHour());
		calendarForThis.set(java.util.Calendar.MINUTE, this.getStartMinute());
		calendarForThis.set(java.util.Calendar.SECOND, 0);
		
		this.setStartDate(calendarForThis.getTime());
		// Rebuilds the copy's start date from the updated value; the hour and minute are already
		// in place, so the copy gets the same instant.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(this.getStartDate());
		calendar.set(java.util.Calendar.HOUR_OF_DAY, this.getStartHour());
		calendar.set(java.util.Calendar.MINUTE, this.getStartMinute());
		
		that.setStartDate(calendar.getTime());
		
		
		// The end bound combines the stored end date with endHour and endMinute.
		calendar.setTime(this.getEndDate());
		calendar.set(java.util.Calendar.HOUR_OF_DAY, this.getEndHour());
		calendar.set(java.util.Calendar.MINUTE, this.getEndMinute());
		
		// Any range other than "Custom", including a null range, caps the end at the current time
		// and sets the copy's hour and minute to match, e.g. an end of today 23:59 at 10:15 now
		// becomes 10:15 with endHour 10 and endMinute 15.
		if (!"Custom".equalsIgnoreCase(this.getRange())) {
			java.util.Calendar currCalendar = java.util.Calendar.getInstance();
			if (currCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
				calendar = currCalendar;
			}
			
			that.setEndHour(calendar.get(java.util.Calendar.HOUR_OF_DAY));
			that.setEndMinute(calendar.get(java.util.Calendar.MINUTE));
		}

		that.setEndDate(calendar.getTime());
		
		that.systemTypeId = this.systemTypeId;
		return that;
	}
	
	/**
	 * Clears sorting and keyword filters and sets the range to "day" before computing the window.
	 */
	public void initParams() {
		this.setSortField("");
		
		this.setSearchColumn("");
		this.setSearchKeyword("");
		this.setRange("day");
		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = calendar.get(java.util.Calendar.MINUTE);
		int second = calendar.get(java.util.Calendar.SECOND);
		// Subtracting the current hour, minute and second walks back to today's midnight;
		// milliseconds are not cleared.
		calendar.add(java.util.Calendar.HOUR_OF_DAY, 0 - hour);
		calendar.add(java.util.Calendar.MINUTE, 0 - minute);
		calendar.add(java.util.Calendar.SECOND, 0 - second);
		
		this.setStartDate(calendar.getTime());
		this.setStartHour(0);
		this.setStartMinute(0);
		
		// Adding 23:59:59 to midnight reaches the last second of today.
		calendar.add(java.util.Calendar.HOUR_OF_DAY, 23);
		calendar.add(java.util.Calendar.MINUTE, 59);
		calendar.add(java.util.Calendar.SECOND, 59);
		// The range was just set to "day", so this check always passes and the end is cut to the
		// current time, e.g. at 10:15:30 the end becomes 10:15:30.
		if (!"Custom".equalsIgnoreCase(this.getRange())) {
			java.util.Calendar currCalendar = java.util.Calendar.getInstance();
			if (currCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
				calendar = currCalendar;
			}
		}
		
		this.setEndDate(calendar.getTime());
		// The hour and minute fields are reset to 23:59 even when the end date was capped, so they
		// can differ from the stored end date.
		this.setEndHour(23);
		this.setEndMinute(59);
	}
}
