/*
 * Orders jobs by previous fire time. Jobs that never ran come first when ascending and last when
 * descending. When both times are missing or equal, it falls back to the base class's name order.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;

import java.util.Date;

public class TaskLastRunTimeComperator extends TaskNameComperator {

	public TaskLastRunTimeComperator(boolean isAsc){
		super(isAsc);
	}
	
	@Override
	public int compare(JobDetails job1, JobDetails job2) {
		
		Date lastRunTime1 = job1.getPreviousFireTime();
		Date lastRunTime2 = job2.getPreviousFireTime();
		
		if(lastRunTime1 == null){
			if(lastRunTime2 == null){
				return super.compare(job1, job2);
			}
			
			if(isAsc()){
				return -1;
			}
			
			return 1;
		}
		
		if(lastRunTime2 == null){
			if(isAsc()){
				return 1;				
			}
			
			return -1;
		}
		
		int retVal = lastRunTime1.compareTo(lastRunTime2);
		if(retVal == 0){
			return super.compare(job1, job2);
		}
		
		if(isAsc()){
			return retVal;
		}
		
		// Only the time result is negated here; the name tie-break above applies its own
		// direction.
		return -1 * retVal;
	}

	
}
