/*
 * Describes one unit of work for the concurrent search: a task id, a date window, a page size and
 * an opaque target parameter, optionally tagged with a group id and a TimeSliceManager. The three
 * constructors set progressively more of these, leaving the rest at 0 or null. resultSize and
 * spentTimeSeconds are never set by a constructor and change only through their setters.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import java.util.Date;

public class TaskCondition {
	
	private int taskId;
	private Date startDate;
	private Date endDate;
	private int pageSize;
	private int resultSize;
	/**
	 * Held as Object; this class never inspects it.
	 */
	private Object targetParameter;
	private double spentTimeSeconds;
	/**
	 * 0 is treated as no group by toString.
	 */
	private int groupId;
	private TimeSliceManager timeSliceManager;
	
	/**
	 * Leaves groupId at 0 and timeSliceManager null.
	 */
	public TaskCondition(int taskId, Date startDate, Date endDate, int pageSize, Object targetParameter){
		this.taskId = taskId;
		this.startDate = startDate;
		this.endDate   = endDate;
		this.pageSize  = pageSize;
		this.targetParameter = targetParameter;
		
	}
	
	public TaskCondition(int taskId, Date startDate, Date endDate, int pageSize, Object targetParameter, int groupId) {
		this.taskId = taskId;
		this.startDate = startDate;
		this.endDate   = endDate;
		this.pageSize  = pageSize;
		this.targetParameter = targetParameter;
		this.groupId = groupId;
	}
	
	/**
	 * Stores the given Dates and manager by reference, not as copies.
	 */
	public TaskCondition(int taskId, Date startDate, Date endDate, int pageSize, Object targetParameter, int groupId, TimeSliceManager timeSliceManager) {
		this.taskId = taskId;
		this.startDate = startDate;
		this.endDate   = endDate;
		this.pageSize  = pageSize;
		this.targetParameter = targetParameter;
		this.groupId = groupId;
		this.timeSliceManager = timeSliceManager;
	}
	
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
	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	public Object getTargetParameter() {
		return targetParameter;
	}

	public void setTargetParameter(Object targetParameter) {
		this.targetParameter = targetParameter;
	}

	/**
	 * Prints groupId only when it is non-zero, and never prints targetParameter, spentTimeSeconds
	 * or the manager.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskCondition [taskId="+taskId+", startDate="+startDate+", endDate="+endDate+", pageSize="+pageSize+", resultSize="+resultSize);
		if(groupId!=0){
			sb.append(", groupId="+groupId);
		}
		sb.append("]");
		return sb.toString();
	}

	public double getSpentTimeSeconds() {
		return spentTimeSeconds;
	}

	public void setSpentTimeSeconds(double spentTimeSeconds) {
		this.spentTimeSeconds = spentTimeSeconds;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public TimeSliceManager getTimeSliceManager() {
		return timeSliceManager;
	}

	public void setTimeSliceManager(TimeSliceManager timeSliceManager) {
		this.timeSliceManager = timeSliceManager;
	}
	
}
