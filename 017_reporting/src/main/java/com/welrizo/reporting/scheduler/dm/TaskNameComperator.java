/*
 * Compares jobs case-insensitively by their "name" attribute and serves as the base for the other
 * task comparators. Those subclasses read the direction through isAsc and call super.compare to
 * break ties.
 */
package com.welrizo.reporting.scheduler.dm;

import com.pa.fw.common.scheduler.JobDetails;

import java.util.Comparator;

public class TaskNameComperator implements Comparator<JobDetails> {

	private boolean isAsc = true;
	
	
	public TaskNameComperator(boolean isAsc){
		this.isAsc = isAsc;
	}

	@Override
	public int compare(JobDetails job1, JobDetails  job2) {


		String name1 = (String)job1.getAttribute("name");
		String name2 = (String)job2.getAttribute("name");

		if(name1 != null && name2 != null){
			if(!isAsc){
				return -1 * name1.compareToIgnoreCase(name2);
			}

			return name1.compareToIgnoreCase(name2);
		}
		else if(name1 == null){
			return 1;
		}
		else {
			return -1;
		}

	}

	public boolean isAsc() {
		return isAsc;
	}

	/**
	 * A change here affects every later compare, including the tie-breaks that subclasses delegate
	 * here.
	 */
	public void setAsc(boolean isAsc) {
		this.isAsc = isAsc;
	}

}
