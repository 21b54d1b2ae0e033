/*
 * Orders jobs by next fire time. A job with no next time comes first when ascending and last when
 * descending. Equal times, or two missing ones, fall back to the base class's case-insensitive
 * name order.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;

import java.util.Date;

public class TaskNextRunTimeComperator extends TaskNameComperator {


	public TaskNextRunTimeComperator(boolean isAsc){
		super(isAsc);
	}

	@Override
	public int compare(JobDetails job1, JobDetails  job2) {

		Date nextRunTime1 = job1.getNextFireTime();
		Date nextRunTime2 = job2.getNextFireTime();

		if(nextRunTime1 == null){
			if(nextRunTime2 == null){
				return super.compare(job1, job2);
			}
			if(isAsc()){
				return -1;
			}

			return 1;
		}

		if(nextRunTime2 == null){
			if(isAsc()){
				return 1;
			}

			return -1;
		}

		int retVal = nextRunTime1.compareTo(nextRunTime2);
		if(retVal == 0){
			return super.compare(job1, job2);
		}

		if(isAsc()){
			return retVal;
		}

		return -1 * retVal;
	}


}
