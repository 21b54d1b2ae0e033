/*
 * Creates Quartz job instances for fired triggers, accepting only job classes that extend
 * QuartzJob. Spring injects the application context through setApplicationContext, and each new
 * job receives that context and the configured user context factory bean name before Quartz runs
 * it.
 */
package com.pa.fw.server.scheduler.quartz.spring;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.server.scheduler.quartz.QuartzJob;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class JobFactoryWithApplicationContext implements JobFactory, ApplicationContextAware {
	
	/**
	 * Bean name handed to every created job; stays userContextFactory unless the setter overrides
	 * it.
	 */
	private String userContextFactoryBeanName = "userContextFactory";
	
	public void setUserContextFactoryBeanName(String value) {
		userContextFactoryBeanName = value;
	}
	
	private ApplicationContext applicationContext;	
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
	    this.applicationContext = applicationContext;
    }
    
    @Override
    public Job newJob(TriggerFiredBundle triggerFiredBundle, Scheduler scheduler) throws SchedulerException {
		Class<?> jobClass = triggerFiredBundle.getJobDetail().getJobClass();
		
		// Any other job class is rejected with an unchecked exception rather than a
		// SchedulerException.
		if (! QuartzJob.class.isAssignableFrom(jobClass)) {
			throw new UnsupportedOperationException("Job class not supported: " + jobClass);
		}
		QuartzJob job;
		try {
			job = (QuartzJob) jobClass.newInstance();
		} catch (Throwable t) {
			throw new SystemException(t);
		}
		job.setApplicationContext(applicationContext);
		job.setUserContextFactoryName(userContextFactoryBeanName);

		return job;
		
    }

}
