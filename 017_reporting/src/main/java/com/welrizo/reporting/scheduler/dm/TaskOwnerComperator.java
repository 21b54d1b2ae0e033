/*
 * Orders jobs by the "ownerUserName" attribute using a case-sensitive compareTo, reversed for
 * descending, with equal owners broken by name.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;

public class TaskOwnerComperator extends TaskNameComperator {

	public TaskOwnerComperator(boolean isAsc){
		super(isAsc);
	}

	@Override
	public int compare(JobDetails job1, JobDetails job2) {

		String owner1 = (String)job1.getAttribute("ownerUserName");
		String owner2 = (String)job2.getAttribute("ownerUserName");

		// There is no null check, so both jobs must carry an owner string.
		int retVal = owner1.compareTo(owner2);
		if(retVal == 0){
			return super.compare(job1, job2);
		}

		if(isAsc()){
			return retVal;
		}

		return -1 * retVal;
	}
}
