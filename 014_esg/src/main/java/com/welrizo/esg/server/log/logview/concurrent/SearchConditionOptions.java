/*
 * Mutable holder of the settings and running state for one concurrent log search: date range,
 * slice length, task count, timeouts, page size, totals and cancellation flags, plus references to
 * the total-count future, the search DTO and the DAO. Three getters fill in a default when their
 * field is still 0 and store it, so reading them changes the object. clone builds a new instance
 * that shares every object-typed field by reference.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.server.log.logview.dao.LogViewDAO;

import java.util.Date;

public class SearchConditionOptions {
	private Date startDate;
	private Date endDate;
	private int timeSliceSeconds;
	private int taskSize;
	
	private int cancelThreshold;
	private int taskTimeoutSeconds;
	private int intervalCheckMilliSeconds;
	private int pageSize;
	/**
	 * 0 means unset; the getter turns it into 120.
	 */
	private long totalTimeoutSeconds;
	private long taskBeginTime;
	/**
	 * Epoch milliseconds, derived from taskBeginTime on first read when still 0.
	 */
	private long taskEndTime;
	private int totalCount;
	private int spentTimeSeconds;
	
	private boolean autoTimeSlice = false;
	private boolean cancelConcurrentSearch = false;
	
	private MyFutureTask<TaskResult<Integer>> totalCountFutureTask;
	private LogViewSearchParamsDTO logViewSearchParamsDTO;
	private LogViewDAO logViewDAO;
	
	
	public Date getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public Date getEndDate() {
		return endDate;
	}
	
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getTimeSliceSeconds() {
		return timeSliceSeconds;
	}
	
	public void setTimeSliceSeconds(int timeSliceSeconds) {
		this.timeSliceSeconds = timeSliceSeconds;
	}
	
	public int getTaskSize() {
		return taskSize;
	}
	
	public void setTaskSize(int taskSize) {
		this.taskSize = taskSize;
	}
	
	
	public int getCancelThreshold() {
		return cancelThreshold;
	}

	public void setCancelThreshold(int cancelThreshold) {
		this.cancelThreshold = cancelThreshold;
	}

	
	
	public int getTaskTimeoutSeconds() {
		return taskTimeoutSeconds;
	}

	public void setTaskTimeoutSeconds(int taskTimeoutSeconds) {
		this.taskTimeoutSeconds = taskTimeoutSeconds;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	
	
	/**
	 * A 0 value is replaced by 120 and stored, so setting it to 0 later just yields 120 again on
	 * the next read.
	 */
	public long getTotalTimeoutSeconds() {
		if(totalTimeoutSeconds == 0) {
			this.totalTimeoutSeconds = 120;
		}
		return totalTimeoutSeconds;
	}

	public void setTotalTimeoutSeconds(long totalTimeoutSeconds) {
		this.totalTimeoutSeconds = totalTimeoutSeconds;
	}

	public long getTaskBeginTime() {
		return taskBeginTime;
	}

	public void setTaskBeginTime(long taskBeginTime) {
		this.taskBeginTime = taskBeginTime;
	}

	/**
	 * Computed once and cached: begin 1,000,000 ms with total timeout unset gives 1,000,000 + 120
	 * × 1000 = 1,120,000. Set taskBeginTime before the first call, because later changes to the
	 * begin time do not move a cached end.
	 */
	public long getTaskEndTime() {
		if(this.taskEndTime == 0) {
			this.taskEndTime = this.getTaskBeginTime() + this.getTotalTimeoutSeconds()*1000;
		}
		return taskEndTime;
	}

	public void setTaskEndTime(long taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	/**
	 * 0 is replaced by 200 ms and stored.
	 */
	public int getIntervalCheckMilliSeconds() {
		if(intervalCheckMilliSeconds == 0) {
			intervalCheckMilliSeconds = 200;
		}
		return intervalCheckMilliSeconds;
	}

	public void setIntervalCheckMilliSeconds(int intervalCheckMilliSeconds) {
		this.intervalCheckMilliSeconds = intervalCheckMilliSeconds;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Copies through the getters, so the defaulting getters also fill in 120 and 200 on this
	 * object; taskEndTime is copied from the field, so an uncomputed end stays 0 and is derived
	 * later in the copy. spentTimeSeconds, autoTimeSlice and cancelConcurrentSearch are not copied
	 * and start at 0 and false.
	 */
	@Override
	protected SearchConditionOptions clone() throws CloneNotSupportedException {
		SearchConditionOptions searchConditionOptions = new SearchConditionOptions();
		searchConditionOptions.setCancelThreshold(this.getCancelThreshold());
		searchConditionOptions.setEndDate(this.getEndDate());
		searchConditionOptions.setIntervalCheckMilliSeconds(this.getIntervalCheckMilliSeconds());
		searchConditionOptions.setPageSize(this.getPageSize());
		searchConditionOptions.setStartDate(this.getStartDate());
		searchConditionOptions.setTaskBeginTime(this.getTaskBeginTime());
		searchConditionOptions.setTaskEndTime(taskEndTime);
		searchConditionOptions.setTaskSize(this.getTaskSize());
		searchConditionOptions.setTaskTimeoutSeconds(this.getTaskTimeoutSeconds());
		searchConditionOptions.setTimeSliceSeconds(this.getTimeSliceSeconds());
		searchConditionOptions.setTotalCount(this.getTotalCount());
		searchConditionOptions.setTotalTimeoutSeconds(this.getTotalTimeoutSeconds());
		searchConditionOptions.setTotalCountFutureTask(this.getTotalCountFutureTask());
		searchConditionOptions.setLogViewSearchParamsDTO(this.getLogViewSearchParamsDTO());
		searchConditionOptions.setLogViewDAO(this.getLogViewDAO());
		return searchConditionOptions;
	}

	public int getSpentTimeSeconds() {
		return spentTimeSeconds;
	}

	public void setSpentTimeSeconds(int spentTimeSeconds) {
		this.spentTimeSeconds = spentTimeSeconds;
	}

	public boolean isAutoTimeSlice() {
		return autoTimeSlice;
	}

	public void setAutoTimeSlice(boolean autoTimeSlice) {
		this.autoTimeSlice = autoTimeSlice;
	}

	public boolean isCancelConcurrentSearch() {
		return cancelConcurrentSearch;
	}

	public void setCancelConcurrentSearch(boolean cancelConcurrentSearch) {
		this.cancelConcurrentSearch = cancelConcurrentSearch;
	}

	/**
	 * Reads the fields directly, so defaults not yet filled by the getters show as 0.
	 */
	@Override
	public String toString() {
		return "SearchConditionOptions [startDate=" + startDate + ", endDate="
				+ endDate + ", timeSliceSeconds=" + timeSliceSeconds
				+ ", taskSize=" + taskSize + ", cancelThreshold="
				+ cancelThreshold + ", taskTimeoutSeconds="
				+ taskTimeoutSeconds + ", intervalCheckMilliSeconds="
				+ intervalCheckMilliSeconds + ", pageSize=" + pageSize
				+ ", totalTimeoutSeconds=" + totalTimeoutSeconds
				+ ", taskBeginTime=" + taskBeginTime + ", taskEndTime="
				+ taskEndTime + ", totalCount=" + totalCount
				+ ", spentTimeSeconds=" + spentTimeSeconds + ", autoTimeSlice="
				+ autoTimeSlice + ", cancelConcurrentSearch="
				+ cancelConcurrentSearch + "]";
	}

	public MyFutureTask<TaskResult<Integer>> getTotalCountFutureTask() {
		return totalCountFutureTask;
	}

	public void setTotalCountFutureTask(
			MyFutureTask<TaskResult<Integer>> totalCountFutureTask) {
		this.totalCountFutureTask = totalCountFutureTask;
	}

	public LogViewSearchParamsDTO getLogViewSearchParamsDTO() {
		return logViewSearchParamsDTO;
	}

	public void setLogViewSearchParamsDTO(
			LogViewSearchParamsDTO logViewSearchParamsDTO) {
		this.logViewSearchParamsDTO = logViewSearchParamsDTO;
	}

	public LogViewDAO getLogViewDAO() {
		return logViewDAO;
	}

	public void setLogViewDAO(LogViewDAO logViewDAO) {
		this.logViewDAO = logViewDAO;
	}

}
