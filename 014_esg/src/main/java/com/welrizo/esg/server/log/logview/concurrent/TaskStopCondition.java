package com.welrizo.esg.server.log.logview.concurrent;

/**
 * The condition will affect the current and future tasks.
 * 
 */

public class TaskStopCondition
{
    /**
     * TotalTimeout stop the task.
     */
    private boolean totalTimeoutCancel = false;

    /**
     * When the result size reach a threshold. stop the task.
     */
    private boolean thresholdCancel = false;

    /**
     * When timeout to execute the current task, stop the rest task.
     */
    private boolean taskFailed = false;

    /**
     * When total record count is Zero, need to stop the task.
     */
    private boolean totalCountNoResult = false;
    
    /**
     * Identify current task.
     */
    private int timeoutTaskId = 0;

    /**
     * Identify current task.
     */
    private int taskFailedId = 0;
    
    /**
     * These are plain fields without volatile or locking. Threads sharing one instance need their
     * own synchronization to see each other's updates.
     */
    private int startTaskId = 0;

    private int expectTaskId = 0;
    
    /**
     * All ids and sizes start at 0 and all flags start at false until a setter changes them.
     */
    private int expectSize = 0;
    
    private boolean noFutureTask = false;
    
    /**
     * @return the totalTimeoutCancel
     */
    public boolean isTotalTimeoutCancel()
    {
        return totalTimeoutCancel;
    }

    /**
     * @param totalTimeoutCancel
     *            the totalTimeoutCancel to set
     */
    public void setTotalTimeoutCancel(boolean totalTimeoutCancel)
    {
        // Nothing in this class clears a flag. Once set to true, it stays true until a caller sets
        // it to false.
        this.totalTimeoutCancel = totalTimeoutCancel;
    }

    /**
     * @return the thresholdCancel
     */
    public boolean isThresholdCancel()
    {
        return thresholdCancel;
    }

    /**
     * @param thresholdCancel
     *            the thresholdCancel to set
     */
    public void setThresholdCancel(boolean thresholdCancel)
    {
        this.thresholdCancel = thresholdCancel;
    }

    /**
     * @return the taskFailed
     */
    public boolean isTaskFailed()
    {
        return taskFailed;
    }

    /**
     * @param taskFailed
     *            the taskFailed to set
     */
    public void setTaskFailed(boolean taskFailed)
    {
        this.taskFailed = taskFailed;
    }

    /**
     * @return the timeoutTaskId
     */
    public int getTimeoutTaskId()
    {
        return timeoutTaskId;
    }

    /**
     * @param timeoutTaskId
     *            the timeoutTaskId to set
     */
    public void setTimeoutTaskId(int timeoutTaskId)
    {
        this.timeoutTaskId = timeoutTaskId;
    }

    /**
     * @return the taskFailedId
     */
    public int getTaskFailedId()
    {
        return taskFailedId;
    }

    /**
     * @param taskFailedId
     *            the taskFailedId to set
     */
    public void setTaskFailedId(int taskFailedId)
    {
        this.taskFailedId = taskFailedId;
    }

    public int getStartTaskId()
    {
        return startTaskId;
    }

    public void setStartTaskId(int startTaskId)
    {
        this.startTaskId = startTaskId;
    }

    public int getExpectTaskId()
    {
        return expectTaskId;
    }

    public void setExpectTaskId(int expectTaskId)
    {
        this.expectTaskId = expectTaskId;
    }

    public int getExpectSize()
    {
        return expectSize;
    }

    public void setExpectSize(int expectSize)
    {
        this.expectSize = expectSize;
    }

    public boolean isTotalCountNoResult()
    {
        return totalCountNoResult;
    }

    public void setTotalCountNoResult(boolean totalCountNoResult)
    {
        this.totalCountNoResult = totalCountNoResult;
    }

    /**
     * @return the noFutureTask
     */
    public boolean isNoFutureTask()
    {
        return noFutureTask;
    }

    /**
     * @param noFutureTask the noFutureTask to set
     */
    public void setNoFutureTask(boolean noFutureTask)
    {
        this.noFutureTask = noFutureTask;
    }
}
