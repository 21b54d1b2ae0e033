/*
 * Fans Quartz trigger events out to a set of SchedulerTriggerListener children. The set comes
 * either from init, which reads a named bean through the Spring bean factory, or from
 * setListeners. registered records the scheduler and notifies each child, and addListener notifies
 * children that arrive later. Each trigger callback builds a JobDetails that holds just that one
 * trigger, reads jobName and jobGroup, and calls the matching child method. triggerFired and
 * triggerComplete also resolve a UserContext through the factory of the QuartzJob instance.
 */
package com.pa.fw.server.scheduler.quartz;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.server.scheduler.BaseScheduler;
import com.pa.fw.server.scheduler.GlobalSchedulerListener;
import com.pa.fw.server.scheduler.SchedulerTriggerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Implements global scheduler listener. Listener which listens for all triggers of all jobs in current scheduler and
 * forwards them to its child listeners.
 *
 */
public class QuartzGlobalSchedulerListener implements TriggerListener, BeanFactoryAware, GlobalSchedulerListener {
    private static Logger logger = Logger.getLogger(QuartzGlobalSchedulerListener.class);

    /**
     * Volatile, so addListener running on another thread sees a scheduler recorded by registered.
     */
    private volatile BaseScheduler scheduler;
    private BeanFactory beanFactory;
    private Set<SchedulerTriggerListener> listeners;
    private String listenersCollectionName;

    private QuartzGlobalSchedulerListener(){

    }

    public void setListenersCollectionName(String listenersCollectionName) {
        this.listenersCollectionName = listenersCollectionName;
    }

    /**
     * setBeanFactory and setListenersCollectionName must be called first. The configured set is
     * copied into a CopyOnWriteArraySet, so adding or removing listeners while a callback iterates
     * neither throws nor changes that iteration. Without such a bean the set starts empty.
     */
    public void init() {
        if (beanFactory.containsBean(listenersCollectionName)){
            listeners = (Set<SchedulerTriggerListener>) beanFactory.getBean(listenersCollectionName);
            listeners = new CopyOnWriteArraySet<SchedulerTriggerListener>(listeners);
        } else {
            listeners = new CopyOnWriteArraySet<SchedulerTriggerListener>();
        }
    }

    /**
     * Stores the given set as it is, without the copy-on-write wrapping that init applies.
     */
    public void setListeners(Set<SchedulerTriggerListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void addListener(SchedulerTriggerListener listener){
        listeners.add(listener);
        // A listener added after registration is told about the scheduler at once, because it
        // missed the loop in registered.
        if (scheduler != null){
            listener.registered(scheduler);
        }
    }

    @Override
    public void removeListener(SchedulerTriggerListener listener){
        listeners.remove(listener);
    }

    public boolean hasListeners(){
        return !listeners.isEmpty();
    }

    /**
     * The field is set before the loop, so a listener added concurrently is notified at least
     * once, either by this loop or by addListener.
     */
    public void registered(BaseScheduler scheduler){
        this.scheduler = scheduler;
        for (SchedulerTriggerListener listener: listeners){
            listener.registered(scheduler);
        }
    }

    /**
     * Only notifies the children; the scheduler field keeps its value.
     */
    public void unregistered(BaseScheduler scheduler){
        for (SchedulerTriggerListener listener: listeners){
            listener.unregistered();
        }
    }

    public String getName() {
        return "Global trigger listener";
    }

    /**
     * Quartz calls this before the job runs. The UserContext therefore comes from the admin info
     * in the job's own data map, not from the QuartzJob field that execute fills later.
     */
    public void triggerFired(Trigger trigger, JobExecutionContext context) {
        QuartzJob quartzJob = (QuartzJob)context.getJobInstance();

        List<Trigger> triggers = new ArrayList<Trigger>(1);
        triggers.add(trigger);

        UserContextFactory factory = quartzJob.getUserContextFactory();
        JobDetail jobDetail = context.getJobDetail();
        Object adminInfo = jobDetail.getJobDataMap().get(QuartzJob.ADMIN_INFO_KEY);
        UserContext userContext = factory.getUserContext(adminInfo);

        // JobDetails and the names come from the merged map, where trigger data overrides job data
        // stored under the same key.
        JobDetails jobDetails = QuartzScheduler.createJobDetailsFromJobDataMap(context.getMergedJobDataMap(), triggers);
        String jobName = (String)context.getMergedJobDataMap().get("jobName");
        String jobGroup = (String)context.getMergedJobDataMap().get("jobGroup");
        if (logger.isDebugEnabled()){
            logger.debug("triggerFired - adminInfo: " +adminInfo +", jobName: " +jobName + ", jobGroup: " +jobGroup);
            logger.debug("triggerFired - jobDetails: " +jobDetails);
        }
        for (SchedulerTriggerListener childListener: listeners){
            childListener.jobStarted(jobDetails, jobName, jobGroup, userContext);
        }
    }

    public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode) {
        triggerComplete(trigger,context);
    }

    /**
     * Both overloads ignore the completion instruction and share one private handler.
     */
    public void triggerComplete(Trigger trigger, JobExecutionContext context, Trigger.CompletedExecutionInstruction triggerInstructionCode) {
        triggerComplete(trigger,context);
    }

    private void triggerComplete(Trigger trigger, JobExecutionContext context) {
        QuartzJob quartzJob = (QuartzJob)context.getJobInstance();

        List<Trigger> triggers = new ArrayList<Trigger>(1);
        triggers.add(trigger);
        JobDetails jobDetails = QuartzScheduler.createJobDetailsFromJobDataMap(context.getMergedJobDataMap(), triggers);

        // Uses the factory's lookup that takes no argument. It falls back to the context that
        // QuartzJob.execute stored from admin info, reading that package-private field directly.
        UserContext userContext = quartzJob.getUserContextFactory().getUserContext();
        if (userContext == null && quartzJob.userContext != null){
            userContext = quartzJob.userContext;
        }
        String jobName = (String)context.getMergedJobDataMap().get("jobName");
        String jobGroup = (String)context.getMergedJobDataMap().get("jobGroup");
        for (SchedulerTriggerListener childListener: listeners){
            childListener.jobCompleted(jobDetails, jobName, jobGroup, userContext);
        }
    }

    /**
     * A misfire has no execution context, so the job data comes from the trigger's own map only.
     * Children receive it as a failed firing.
     */
    public void triggerMisfired(Trigger trigger) {
        List<Trigger> triggers = new ArrayList<Trigger>(1);
        triggers.add(trigger);
        JobDetails jobDetails = QuartzScheduler.createJobDetailsFromJobDataMap(trigger.getJobDataMap(), triggers);
        for (SchedulerTriggerListener childListener: listeners){
            childListener.triggerFireFailed(jobDetails);
        }
    }

    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
        QuartzJob quartzJob = (QuartzJob)context.getJobInstance();

        List<Trigger> triggers = new ArrayList<Trigger>(1);
        triggers.add(trigger);

        JobDetail jobDetail = context.getJobDetail();
        jobDetail.getJobDataMap().get(QuartzJob.ADMIN_INFO_KEY);
        JobDetails jobDetails = QuartzScheduler.createJobDetailsFromJobDataMap(context.getMergedJobDataMap(), triggers);
        String jobName = (String)context.getMergedJobDataMap().get("jobName");
        String jobGroup = (String)context.getMergedJobDataMap().get("jobGroup");
        // Stops at the first child that vetoes and returns true. With no children, or none
        // vetoing, the result stays false and the job runs.
        boolean result = false;
        for (SchedulerTriggerListener childListener: listeners){
            result = childListener.vetoExecution(jobDetails, jobName, jobGroup);
            if (result){
                break;
            }
        }
        return result;
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }
}
