/*
 * Collects the per-task results of one group and derives group-wide figures from them. Callers add
 * TaskResultInfo items, then call updateResult, which recomputes the total row count, the searched
 * date range and the largest spent time from the items held at that moment. The derived fields
 * keep their values until updateResult runs again. LogViewDTO is only a type variable, so any
 * element type is accepted.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskResultGroupInfo<LogViewDTO>
{
    private int groupId;
    
    private Date searchStartDate;

    private Date searchEndDate;

    /**
     * Largest spentTime among the items, set by updateResult; it stays 0 until then.
     */
    private double maxSpentTime;

    // Total result count
    private int totalCount;

    /**
     * May be null until it is first read or set; getTaskResultItems creates the list when needed.
     */
    private List<TaskResultInfo<LogViewDTO>> taskResultItems;

    /**
     * Constructor
     * 
     * @param groupId
     */
    public TaskResultGroupInfo(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * Prints the whole item list, and each item prints its own result count, so the output grows
     * with the number of items.
     */
    @Override
    public String toString()
    {
        return "TaskResultGroupInfo [groupId=" + groupId + ", searchStartDate=" + searchStartDate + ", searchEndDate="
                + searchEndDate + ", maxSpentTime=" + maxSpentTime + ", totalCount=" + getTotalCount()
                + ", data=" + taskResultItems + "]";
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

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public List<TaskResultInfo<LogViewDTO>> getTaskResultItems()
    {
        // A null list, and also an empty one even if it was supplied through setTaskResultItems,
        // is replaced by a new ArrayList, so callers always get a non-null list they can add to.
        if(taskResultItems == null || taskResultItems.isEmpty())
        {
            taskResultItems = new ArrayList<TaskResultInfo<LogViewDTO>>();
        }
        return taskResultItems;
    }

    public void addTaskResultInfo(TaskResultInfo<LogViewDTO> taskResultInfo)
    {
    	// Goes through the getter so the first add also works when the list is still null.
    	getTaskResultItems().add(taskResultInfo);
    }

    /**
     * update the result.
     */
    public void updateResult()
    {
        // The private update steps read item 0 and the last item, so they run only when at least
        // one item exists; otherwise the derived fields keep their earlier values.
        if (taskResultItems != null && !taskResultItems.isEmpty())
        {
            updateTotalCount();

            updateSearchedDate();

            updateMaxSpentTime();
        }
        else
        {
        	LogUtil.logCommonMessage("taskResultItems is emtpty at current taskResultGroupInfo:" 
                    	+ this + ", please check it!");
        }
    }

    private void updateTotalCount()
    {
        int totalCount = 0;

        for (TaskResultInfo<LogViewDTO> taskResultInfo : taskResultItems)
        {
            // Counts rows, not tasks: three items holding 10, 10 and 0 entries give 20.
            totalCount += taskResultInfo.getResultCount();
        }
        setTotalCount(totalCount);
        LogUtil.logCommonMessage("updateTotalCount, totalCount=" + totalCount + ", taskResultItems:" + taskResultItems);
    }

    /**
     * Update search date.
     */
    private void updateSearchedDate()
    {
        int len = taskResultItems.size();

        int index = len - 1;

        // The end date comes from item 0 and the start date from the last item, and items in
        // between are not read: with three items, indexes 0 and 2 are used and item 1 is ignored.
        Date endDate = taskResultItems.get(0).getSearchEndDate();

        Date startDate = taskResultItems.get(index).getSearchStartDate();

        setSearchEndDate(endDate);
        setSearchStartDate(startDate);
        
        LogUtil.logCommonMessage("UpdateSearchedDate, searchedStartDate=" + startDate + ", searchedEndDate=" + endDate
                + ", taskResultItems:" + taskResultItems);
    }

    /**
     * Update maxSpentTime.
     */
    private void updateMaxSpentTime()
    {
        // Because the search starts at 0, all-zero or all-negative spent times yield 0; for 1.2,
        // 3.5 and 0.8 the result is 3.5.
        double maxSpentTime = 0;

        for (TaskResultInfo<LogViewDTO> taskResultInfo : taskResultItems)
        {
            double tempSpentTime = taskResultInfo.getSpentTime();
            if (maxSpentTime < tempSpentTime)
            {
                maxSpentTime = tempSpentTime;
            }
        }

        setMaxSpentTime(maxSpentTime);
        
        LogUtil.logCommonMessage("updateMaxSpentTime, maxSpentTime=" + maxSpentTime 
                + ", taskResultItems:" + taskResultItems);
    }

    /**
     * @return the groupId
     */
    public int getGroupId()
    {
        return groupId;
    }

    /**
     * @param groupId
     *            the groupId to set
     */
    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * @return the maxSpentTime
     */
    public double getMaxSpentTime()
    {
        return maxSpentTime;
    }

    /**
     * @param maxSpentTime
     *            the maxSpentTime to set
     */
    public void setMaxSpentTime(double maxSpentTime)
    {
        this.maxSpentTime = maxSpentTime;
    }

    public void setTaskResultItems(List<TaskResultInfo<LogViewDTO>> taskResultItems)
    {
        this.taskResultItems = taskResultItems;
    }
}
