package com.welrizo.esg.server.log.logview.concurrent;

import java.util.Date;
import java.util.List;

/**
 * LogViewDTO is a type parameter, so this holder accepts any element type.
 */
public class TaskResultInfo<LogViewDTO>
{
    /**
     * The ID of current task
     */
    private int taskId;
    
    private List<LogViewDTO> data;

    /**
     * The start date of data searching
     */
    private Date searchStartDate;
    
    /**
     * The end date of data searching
     */
    private Date searchEndDate;
    
    /**
     * The time spent to search data
     */
    private double spentTime;
    
    private int groupId;
    
    /**
     * Constructor
     * @param taskId
     * @param data
     * @param searchStartDate
     * @param searchEndDate
     * @param spentTime
     * @param groupId
     */
    public TaskResultInfo(int taskId, List<LogViewDTO> data, 
            Date searchStartDate, Date searchEndDate, double spentTime, int groupId)
    {
        this.taskId = taskId;
        // The list is kept as given, not copied, so later changes by the caller show up in
        // getResultCount.
        this.data = data;
        this.searchStartDate = searchStartDate;
        this.searchEndDate = searchEndDate;
        this.spentTime = spentTime;
        this.groupId = groupId;
    }

    /**
     * @return the taskId
     */
    public int getTaskId()
    {
        return taskId;
    }

    /**
     * @param taskId
     *            the taskId to set
     */
    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    /**
     * @return the data
     */
    public List<LogViewDTO> getData()
    {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(List<LogViewDTO> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Prints the result count instead of the data itself, so log lines do not grow with the
        // data.
        return "TaskResultInfo [taskId=" + taskId + ", searchStartDate=" + searchStartDate + ", searchEndDate="
                + searchEndDate + ", spentTime=" + spentTime  + ", groupId=" + groupId + ", returnCount=" + getResultCount()+  "]";
    }

    /**
     * @return the searchStartDate
     */
    public Date getSearchStartDate()
    {
        return searchStartDate;
    }

    /**
     * @param searchStartDate
     *            the searchStartDate to set
     */
    public void setSearchStartDate(Date searchStartDate)
    {
        this.searchStartDate = searchStartDate;
    }

    /**
     * @return the searchEndDate
     */
    public Date getSearchEndDate()
    {
        return searchEndDate;
    }

    /**
     * @param searchEndDate
     *            the searchEndDate to set
     */
    public void setSearchEndDate(Date searchEndDate)
    {
        this.searchEndDate = searchEndDate;
    }

    /**
     * @return the spentTime
     */
    public double getSpentTime()
    {
        return spentTime;
    }

    /**
     * @param spentTime
     *            the spentTime to set
     */
    public void setSpentTime(double spentTime)
    {
        this.spentTime = spentTime;
    }
    
    /**
     * @return the result count
     */
    public int getResultCount()
    {
    	// A null list and an empty list both count as 0, so callers can sum counts without null
    	// checks.
    	if(data != null && !data.isEmpty())
    	{
    		return data.size();
    	}
    	else
    	{
    	    return 0;
    	}
    }

    /**
     * @return the groupId
     */
    public int getGroupId()
    {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }
}
