/*
 * Runs the report job service on a real in-memory Quartz scheduler, wired through the framework
 * scheduler service the same way before every test. Each test schedules jobs through
 * scheduleReportJob, where the display name sits in the job map under "name" and is separate from
 * the Quartz job name. The tests then check three things: how a clash of display names is refused,
 * how listing and deletion see the stored jobs, and how the name sort orders them. A refusal shows
 * up as a null result together with isFailed on the UserContext passed to the call.
 */
package com.welrizo.reporting.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.server.scheduler.SchedulerApplicationServiceImpl;
import com.pa.fw.server.scheduler.quartz.QuartzScheduler;
import com.welrizo.reporting.scheduler.applicationservice.ReportJobsApplicationServiceImpl;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;
import com.welrizo.reporting.scheduler.jobs.ReportsJob;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Report jobs are Quartz jobs of the REPORTS group; a second job under the same display name is
 * refused.
 */
public class ReportJobsTest {

    private Scheduler quartz;
    private ReportJobsApplicationServiceImpl service;
    /**
     * One trigger is shared by every job the tests schedule, so only the job names and maps tell
     * the jobs apart.
     */
    private final SchedulerTrigger weekly = new SchedulerTrigger("0", "0", "6", "?", "*", "MON", null);

    @Before
    public void startScheduler() throws Exception {
        // This is an in-memory job store with a single worker thread. Shutting Quartz down in
        // stopScheduler keeps the jobs of one test out of the next.
        Properties p = new Properties();
        p.put("org.quartz.scheduler.instanceName", "report-jobs-test");
        p.put("org.quartz.threadPool.threadCount", "1");
        p.put("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        quartz = new StdSchedulerFactory(p).getScheduler();
        QuartzScheduler scheduler = new QuartzScheduler();
        scheduler.setScheduler(quartz);
        scheduler.init();
        SchedulerApplicationServiceImpl schedulerService = new SchedulerApplicationServiceImpl();
        schedulerService.setScheduler(scheduler);
        // The report service is handed the scheduler service only after that service has been
        // started.
        schedulerService.start(new UserContextImpl());
        service = new ReportJobsApplicationServiceImpl();
        service.setSchedulerApplicationService(schedulerService);
    }

    @After
    public void stopScheduler() throws Exception {
        quartz.shutdown();
    }

    @Test
    public void scheduledJobIsListedAndSameNameRefused() {
        UserContext uc = new UserContextImpl();
        JobExecutionMap map = new JobExecutionMap();
        map.put("name", "Weekly senders");
        map.put("jobName", "job-1");
        map.put("reportIdList", new int[] { 5 });

        // The same map, with display name "Weekly senders", is scheduled first as job-1 and then
        // as job-2. The first call returns a value, and the second returns null because the
        // display name is already taken.
        assertNotNull(service.scheduleReportJob("job-1", map, ReportsJob.class.getName(), weekly, uc));
        assertNull(service.scheduleReportJob("job-2", map, ReportsJob.class.getName(), weekly, uc));

        // The refusal of job-2 is recorded in the context, and afterwards only job-1 is stored.
        assertTrue(uc.isFailed());
        assertEquals(1, service.getJobNames(uc).size());
        // The lowercase filter "weekly" is expected to find job-1, whose display name is "Weekly
        // senders".
        assertEquals("job-1", service.getJobNames("weekly", uc).get(0));
        // Deleting by Quartz job name removes the entry from getReportJobs, whose map is keyed by
        // that name.
        assertTrue(service.deleteReportJob("job-1", uc));
        assertFalse(service.getReportJobs(uc).containsKey("job-1"));
    }

    @Test
    public void rescheduleUnderAnotherJobsNameIsRefusedAndKeepsTheJob() {
        UserContext uc = new UserContextImpl();
        JobExecutionMap second = scheduleWeeklyAndDailySenders(uc);

        // job-2 keeps its own Quartz name but takes job-1's display name.
        second.put("name", "Weekly senders");
        // The clash is refused with null and a failed context. job-2 must still be stored
        // afterwards, so the refusal does not drop the job being rescheduled.
        assertNull(service.rescheduleReportJob("job-2", second, ReportsJob.class.getName(), weekly, uc));

        assertTrue(uc.isFailed());
        assertTrue(service.getReportJobs(uc).containsKey("job-2"));
    }

    @Test
    public void nameSortAscendingListsNamesFromAToZ() {
        UserContext uc = new UserContextImpl();
        scheduleWeeklyAndDailySenders(uc);

        // Sorted ascending by display name, "Daily senders" (job-2) comes before "Weekly senders"
        // (job-1), so job-2 is the first key. Descending puts job-1 first, so the returned map
        // keeps the sorted order when its keys are iterated.
        assertEquals("job-2", service.getReportJobs(ReportJobSortType.TASK_NAME_ASC, uc).keySet().iterator().next());
        assertEquals("job-1", service.getReportJobs(ReportJobSortType.TASK_NAME_DESC, uc).keySet().iterator().next());
    }

    /** Schedules "Weekly senders" as job-1 and "Daily senders" as job-2; returns job-2's map. */
    private JobExecutionMap scheduleWeeklyAndDailySenders(UserContext uc) {
        // Unlike the map in scheduledJobIsListedAndSameNameRefused, neither map here carries a
        // reportIdList. The callers only look at names.
        JobExecutionMap first = new JobExecutionMap();
        first.put("name", "Weekly senders");
        first.put("jobName", "job-1");
        JobExecutionMap second = new JobExecutionMap();
        second.put("name", "Daily senders");
        second.put("jobName", "job-2");
        service.scheduleReportJob("job-1", first, ReportsJob.class.getName(), weekly, uc);
        // The return values of both calls are ignored; the calling tests check the stored jobs
        // instead.
        service.scheduleReportJob("job-2", second, ReportsJob.class.getName(), weekly, uc);
        return second;
    }
}
