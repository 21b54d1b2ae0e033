/*
 * Orders jobs by the constant name of their JobStateType, alphabetically rather than by
 * declaration order. The order is reversed for descending, and equal states fall back to the base
 * class's name order.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobStateType;

public class TaskStatusComperator extends TaskNameComperator {

	public TaskStatusComperator(boolean isAsc){
		super(isAsc);
	}

	@Override
	public int compare(JobDetails job1, JobDetails job2) {

		JobStateType status1 = job1.getJobStateType();
		JobStateType status2 = job2.getJobStateType();

		int retVal = status1.name().compareTo(status2.name());
		if(retVal == 0){
			return super.compare(job1, job2);
		}

		if(isAsc()){
			return retVal;
		}

		return -1 * retVal;
	}
}
