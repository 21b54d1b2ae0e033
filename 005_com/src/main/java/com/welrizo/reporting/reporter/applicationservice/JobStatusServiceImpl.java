/*
 * Forwards each job status and fire time read or write unchanged to the injected JobStatusDAO,
 * adding no logic of its own.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.welrizo.reporting.reporter.dao.JobStatusDAO;

import java.util.Date;

public class JobStatusServiceImpl implements JobStatusService {
	
	/**
	 * Must be set through setJobStatusDAO before any service method runs, since every one of them
	 * dereferences it.
	 */
	JobStatusDAO jobStatusDAO;
	
	public JobStatusDAO getJobStatusDAO(){
		return jobStatusDAO;
	}
	
	public void setJobStatusDAO(JobStatusDAO jobStatusDAO){
		this.jobStatusDAO = jobStatusDAO;
	}
	
	
	 public String getStatus(String jobName){
		 return jobStatusDAO.getStatus(jobName);
	 }
	 
	 public Date getFireTime(String jobName){
		 return jobStatusDAO.getFireTime(jobName);
	 }

	@Override
	public void setFireTime(String jobName, Date fireTime) {
		jobStatusDAO.setFireTime(jobName, fireTime);
	}

	@Override
	public void setStatus(String jobName, String status) {
		jobStatusDAO.setStatus(jobName, status);		
	}
}
