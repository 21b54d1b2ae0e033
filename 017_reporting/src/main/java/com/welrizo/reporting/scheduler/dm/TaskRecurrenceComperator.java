/*
 * Orders jobs by the Integer "frequencyType" attribute, reversed for descending, with equal values
 * broken by name; both jobs must carry it.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;

public class TaskRecurrenceComperator extends TaskNameComperator {

	public TaskRecurrenceComperator(boolean isAsc){
		super(isAsc);
	}

	@Override
	public int compare(JobDetails job1, JobDetails job2) {

		Integer to1 = (Integer)job1.getAttribute("frequencyType");
		Integer to2 = (Integer)job2.getAttribute("frequencyType");

		int retVal = to1.compareTo(to2);
		if(retVal == 0){
			return super.compare(job1, job2);
		}

		if(isAsc()){
			return retVal;
		}

		return -1 * retVal;
	}


}
