/*
 * Quartz job that creates the framework job class named in the merged data map and runs it.
 * execute loads that class and looks up a UserContextFactory bean by name. It then derives a
 * UserContext from admin info, fills a JobDetails from the trigger and context times, and hands
 * all of this to the job before running it. The finally block releases the context and detaches
 * the thread. setApplicationContext and setUserContextFactoryName must be called before execute or
 * getUserContextFactory.
 */
package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;

import org.quartz.CronTrigger;
import org.quartz.InterruptableJob;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;
import org.springframework.context.ApplicationContext;

/**
 * A proxy between quartz and our system's job
 *
 */
public class QuartzJob implements Job, InterruptableJob {

    private ApplicationContext applicationContext;
    private UserContextFactory userContextFactory;
    private String userContextFactoryName;

    /**
     * Key in the job's own data map under which admin info is stored; both execute and the global
     * listener read it.
     */
    public static String ADMIN_INFO_KEY = "jobFrameworkAdminInfo";

    /**
     * @uml.property  name="userContext"
     */
    UserContext userContext;

    /**
     * @uml.property  name="job"
     * @uml.associationEnd
     */
    private volatile AbstractJob job;

    /**
     * Sets the Spring application context.
     * @param applicationContext the context.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Set user context factory to map admin info to user context info
     * @param value the factory name
     */
    public void setUserContextFactoryName(String value) {
        userContextFactoryName = value;
    }

    /**
     * This local shadows the field, so the finally block releases a context only if this run's
     * lookup succeeded.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        UserContextFactory userContextFactory = null;
        try {
            JobExecutionMap jobExecutionMap = (JobExecutionMap)context.getMergedJobDataMap().get("jobAttributes");

            String jobClass = (String)context.getMergedJobDataMap().get("jobFrameworkClass");
            // Cleared first, so the finally block and interrupt never act on an earlier run's job
            // if loading fails. The class needs a public constructor with no arguments. A null or
            // unknown name ends up wrapped in JobExecutionException.
            job = null;
            try {
                job = (AbstractJob) Class.forName(jobClass).newInstance();
            } catch (Exception e) {
                throw new JobExecutionException(e);
            }

            if (userContextFactoryName == null){
                throw new JobExecutionException("Can't get UserContext, userContextFactoryName is null");
            }

            userContextFactory = (UserContextFactory)applicationContext.getBean(userContextFactoryName);

            JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();
            // Without admin info the userContext field is not reassigned and keeps any earlier
            // value.
            if (jobDataMap.containsKey(QuartzJob.ADMIN_INFO_KEY) && userContextFactory != null){
                Object adminInfo = jobDataMap.get(QuartzJob.ADMIN_INFO_KEY);
                userContext = userContextFactory.getUserContext(adminInfo);
            }

            job.setUserContextFactory(userContextFactory);

            // We set the job thread
            job.setJobExecutionThread(Thread.currentThread());

            JobDetails jobDetails = new JobDetails();
            jobDetails.setStartTime(context.getTrigger().getStartTime());
            jobDetails.setEndTime(context.getTrigger().getEndTime());
            jobDetails.setFireTime(context.getFireTime());
            jobDetails.setNextFireTime(context.getNextFireTime());
            jobDetails.setPreviousFireTime(context.getPreviousFireTime());
            jobDetails.setFinalEndTime(context.getTrigger().getFinalFireTime());

            // Only cron triggers supply an expression summary; other trigger types leave it unset.
            if (context.getTrigger() instanceof CronTrigger){
                CronTrigger cronTrigger = (CronTrigger)context.getTrigger();
                jobDetails.setCronExpressionSummary(cronTrigger.getExpressionSummary());
            }

            jobDetails.setJobAttributes(jobExecutionMap);

            String jobName = (String)context.getMergedJobDataMap().get("jobName");
            String jobGroup = (String)context.getMergedJobDataMap().get("jobGroup");

            job.setName(jobName);
            job.setGroup(jobGroup);
            job.setJobDetails(jobDetails);
            job.setApplicationContext(applicationContext);
            // Sets the factory again, this time from the field through the lazy getter, which
            // looks it up by the same bean name.
            job.setUserContextFactory(getUserContextFactory());
            job.execute(jobExecutionMap);
        } finally{
            if (userContextFactory != null){
                userContextFactory.release(userContext);
            }
            // Clears any interrupt flag on the thread, so an interrupt aimed at this job does not
            // stay set after execute returns.
            Thread.interrupted();
            if(null != job){
                job.setJobExecutionThread(null);
            }
        }
    }

    /**
     * Does nothing while no job exists. Any exception from the job is rethrown as
     * UnableToInterruptJobException.
     */
    public void interrupt() throws UnableToInterruptJobException {
        try {
            if(null != job){
                job.interrupt();
            }
        } catch (Exception e) {
            throw new UnableToInterruptJobException(e);
        }
    }

    /**
     * Getter of the property <tt>userContextFactory</tt>
     * @return  Returns the userContextFactory.
     * @uml.property  name="userContextFactory"
     */
    public UserContextFactory getUserContextFactory() {
        // Looked up on first use and cached. The global listener calls this both before and after
        // execute.
        if (userContextFactory == null){
            userContextFactory = (UserContextFactory)applicationContext.getBean(userContextFactoryName);
        }
        return userContextFactory;
    }

}
