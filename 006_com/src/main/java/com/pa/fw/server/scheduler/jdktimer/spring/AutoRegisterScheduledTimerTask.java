/*
 * Schedules its own configured runnable on a ScheduledExecutorService supplied to the constructor.
 * Scheduling happens as soon as Spring finishes setting the bean's properties, so declaring the
 * bean is enough to start the task.
 */
package com.pa.fw.server.scheduler.jdktimer.spring;

import java.util.concurrent.ScheduledExecutorService;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.scheduling.concurrent.ScheduledExecutorTask;
import org.springframework.util.Assert;

public class AutoRegisterScheduledTimerTask extends ScheduledExecutorTask implements InitializingBean {

    protected ScheduledExecutorService scheduler; // this should never be null, as we use constructor

    public AutoRegisterScheduledTimerTask(ScheduledExecutorService scheduler) {
        Assert.notNull(scheduler, "scheduler is mandatory");
        this.scheduler = scheduler;
    }

    /**
     * Picks one of three JDK calls. A one-time task runs once after the delay. With a 5 s delay
     * and a 10 s period, a fixed-rate task starts at 5, 15 and 25 s, while a fixed-delay task
     * waits 10 s after each run ends.
     */
    public void afterPropertiesSet() throws Exception {
        if (isOneTimeTask()) {
            scheduler.schedule(getRunnable(), getDelay(), getTimeUnit());
        } else if (isFixedRate()) {
            scheduler.scheduleAtFixedRate(getRunnable(), getDelay(), getPeriod(), getTimeUnit());
        } else {
            scheduler.scheduleWithFixedDelay(getRunnable(), getDelay(), getPeriod(), getTimeUnit());
        }
    }
}
