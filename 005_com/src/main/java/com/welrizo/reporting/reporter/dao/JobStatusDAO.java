/*
 * Declares the lookup and update of a job's status string and fire time, keyed by job name.
 */
package com.welrizo.reporting.reporter.dao;

import java.util.Date;

public interface JobStatusDAO {

	public String getStatus(String jobName);
	public Date getFireTime(String jobName);
	
	public void setStatus(String jobName, String status);
	public void setFireTime(String jobName, Date fireTime);
	
}
