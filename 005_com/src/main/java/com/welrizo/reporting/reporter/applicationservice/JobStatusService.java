/*
 * Contract for reading and recording each scheduled job's status string and fire time, looked up
 * by job name.
 */
package com.welrizo.reporting.reporter.applicationservice;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface JobStatusService {	
	
	 String getStatus(String jobName);

	 Date getFireTime(String jobName);
	 
	 void setStatus(String jobName,String status);
	 
	 void setFireTime(String jobName,Date fireTime);
}
