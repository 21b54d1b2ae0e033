/*
 * Starts the framework scheduler service on an in-memory Quartz scheduler before each test and
 * shuts Quartz down afterwards. One test registers the audit and logging cleanup services twice
 * and checks their jobs, next fire time and deletion. Another computes the end time of a cron
 * trigger limited to a number of repeats, and a third reschedules a job that was never stored.
 * Results and refusals both come back through the UserContext passed to each call.
 */
package com.pa.fw.server.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.scheduler.EndDateType;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.server.audit.appsrv.AuditAutoCleanupService;
import com.pa.fw.server.logging.applicationservice.LoggingAutoCleanupService;
import com.pa.fw.server.scheduler.quartz.QuartzScheduler;
import com.pa.fw.server.scheduler.quartz.SimpleCronTriggerFactory;

import java.util.Calendar;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The scheduler service on an in-memory Quartz 2 scheduler, with the two daily cleanup jobs the
 * console registers at start.
 */
public class SchedulerApplicationServiceTest {

	/**
	 * This is the group of the cleanup jobs, followed by the two job names registered in it.
	 */
	private static final String MAINTENANCE_JOBS = "MAINTENANCE_JOBS";
	private static final String AUDIT_JOB = "DAILY_CLEANUP - PURGE OLD AUDIT RECORDS";
	private static final String LOGGING_JOB = "DAILY_CLEANUP - PURGE OLD SYSTEM LOGGING RECORDS";

	private Scheduler quartz;
	private SchedulerApplicationServiceImpl service;
	/**
	 * Returns a fresh UserContextImpl on every call and ignores release. Both cleanup services are
	 * given this factory.
	 */
	private final UserContextFactory userContextFactory = new UserContextFactory() {
		public void release(UserContext userContext) {
		}
		public UserContext getUserContext() {
			return new UserContextImpl();
		}
		public UserContext getUserContext(Object hint) {
			return new UserContextImpl();
		}
	};

	@Before
	public void startScheduler() throws Exception {
		// This is an in-memory job store with one worker thread. Shutting down in stopScheduler
		// keeps the jobs of one test out of the next.
		Properties p = new Properties();
		p.put("org.quartz.scheduler.instanceName", "fw-scheduler-test");
		p.put("org.quartz.threadPool.threadCount", "1");
		p.put("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		quartz = new StdSchedulerFactory(p).getScheduler();
		QuartzScheduler scheduler = new QuartzScheduler();
		scheduler.setScheduler(quartz);
		scheduler.init();
		service = new SchedulerApplicationServiceImpl();
		service.setScheduler(scheduler);
		service.start(new UserContextImpl());
	}

	@After
	public void stopScheduler() throws Exception {
		quartz.shutdown();
	}

	/**
	 * Each cleanup service gets only the bean names of the services it looks up. The audit service
	 * starts through init and the logging service through afterPropertiesSet.
	 */
	private void registerCleanupJobs() {
		AuditAutoCleanupService audit = new AuditAutoCleanupService();
		audit.setJobsSubmittionUserContextFactory(userContextFactory);
		audit.setSchedulerApplicationService(service);
		audit.setConfigPropertyApplicationServiceBeanName("configPropertyApplicationService");
		audit.setAuditApplicationServiceBeanName("auditApplicationService");
		audit.init();
		LoggingAutoCleanupService logging = new LoggingAutoCleanupService();
		logging.setJobsSubmittionUserContextFactory(userContextFactory);
		logging.setSchedulerApplicationService(service);
		logging.setConfigPropertyApplicationServiceBeanName("configPropertyApplicationService");
		logging.setSyslogRecordApplicationServiceBeanName("sysLogRecordApplicationService");
		logging.afterPropertiesSet();
	}

	@Test
	public void dailyCleanupJobsAreRegisteredOnceAtStart() {
		UserContext uc = new UserContextImpl();
		assertTrue(service.isRunning(uc));
		registerCleanupJobs();
		// The second registration finds both jobs already stored, so the group still holds exactly
		// two.
		registerCleanupJobs(); // a restart finds them and adds none
		assertEquals(2, service.getJobNames(MAINTENANCE_JOBS, uc).size());

		JobDetails audit = service.getJobDetails(AUDIT_JOB, MAINTENANCE_JOBS, uc);
		Calendar next = Calendar.getInstance();
		next.setTime(audit.getNextFireTime());
		// The audit job's next fire time is expected at 06:00 in the JVM's local time zone.
		assertEquals(6, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, next.get(Calendar.MINUTE));
		// The job's attributes hold the audit service's bean name rather than the service itself.
		assertEquals("auditApplicationService", audit.getJobAttributes().get("auditServiceBeanName"));
		assertTrue(service.isJobExist(LOGGING_JOB, MAINTENANCE_JOBS, uc));

		assertTrue(service.deleteJob(LOGGING_JOB, MAINTENANCE_JOBS, uc));
		assertFalse(service.isJobExist(LOGGING_JOB, MAINTENANCE_JOBS, uc));
		assertFalse(uc.isFailed());
	}

	@Test
	public void endAfterMoreRepeatsThanFiresEndsAfterTheLastFire() throws Exception {
		// This cron expression fires at noon on 1 January 2090 and again on 1 January 2091, and
		// never otherwise, so it has two fires.
		SchedulerTrigger trigger = new SchedulerTrigger("0 0 12 1 1 ? 2090-2091");
		trigger.setEndDateType(EndDateType.END_AFTER_X_TIMES);
		// Three repeats is more than the two available fires. The end time is therefore expected
		// in 2091 at minute 1, just after the last 12:00 fire.
		trigger.setNumberOfRepeats(3);
		Calendar end = Calendar.getInstance();
		end.setTime(new SimpleCronTriggerFactory().createCronTrigger("report", "REPORTS", trigger).getEndTime());
		assertEquals(2091, end.get(Calendar.YEAR));
		assertEquals(1, end.get(Calendar.MINUTE));
	}

	@Test
	public void reschedulingAJobThatIsNotStoredReportsItNotFound() {
		UserContext uc = new UserContextImpl();
		// An unknown job name and group yield null, and the first message in the context carries
		// the code JOB_NOT_FOUND.
		assertNull(service.rescheduleJob("REPORT - NEVER SCHEDULED", MAINTENANCE_JOBS, new SchedulerTrigger("0 0 12 1 1 ? 2090-2091"), uc));
		assertEquals("JOB_NOT_FOUND", uc.getMessages().iterator().next().getCode());
	}
}
