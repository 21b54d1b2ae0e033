package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter implements TargetAdapter<TaskResult<String>>
{
    /**
     * Produces ten test entries for the given task after a one second delay.
     * 
     * @param taskCondition taskCondition
     * @param userContext userContext
     * @return TaskResult[String]
     * @throws Exception exception
     */
    @Override
    public TaskResult<String> execute(TaskCondition taskCondition, UserContext userContext) 
            throws Exception
    {
    	int taskId = taskCondition.getTaskId();
        List<String> list = new ArrayList<String>();
        try
        {
	        // All four branches do the same thing: a one second sleep, then ten entries. Example:
	        // task 2 yields 2_test_0 to 2_test_9.
	        if(taskId == 1)
	        {
	        	// An interrupt during the sleep skips the loop, so an empty failed result is returned.
	        	Thread.sleep(1000);
	        	for(int i=0; i<10; i++)
	        	{
	        		list.add(taskId + "_test_" + i);
	        	}
	        }
	        else if(taskId == 2)
	        {
	        	Thread.sleep(1000);
	        	for(int i=0; i<10; i++)
	        	{
	        		list.add(taskId + "_test_" + i);
	        	}
	        }
	        else if(taskId == 3)
	        {
	        	Thread.sleep(1000);
	        	for(int i=0; i<10; i++)
	        	{
	        		list.add(taskId + "_test_" + i);
	        	}
	        }
	        else
	        {
	        	Thread.sleep(1000);
	        	for(int i=0; i<10; i++)
	        	{
	        		list.add(taskId + "_test_" + i);
	        	}
	        }
        }
        catch(InterruptedException e)
        {
        	Thread.currentThread().interrupt();
        }
		// A result is always returned, even after an interrupt, rather than the exception being
		// passed on; after an interrupt it is marked failed.
		TaskResult<String> taskResult = new TaskResult<String>(taskId, list);
		taskResult.setFail(Thread.currentThread().isInterrupted());
		return taskResult;
    }
}
