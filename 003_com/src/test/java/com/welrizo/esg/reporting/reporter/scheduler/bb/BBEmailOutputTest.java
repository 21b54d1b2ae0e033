/*
 * Drives the schedule wizard from naming a job through its report, period and mail options, then
 * runs the job from the queue and checks that one mail reaches both recipients. Two pages refuse
 * bad input first: the schedule page a blank job name and the report page no checked report, each
 * with an empty outcome and its message. For the run, a GreenMail SMTP server listens on a free
 * loopback port, a bean post-processor sets that port on the report mail sender, and the
 * preferences name the loopback host as SMTP server. A post-processor only acts on beans created
 * after it is added, so it changes the sender only if that bean is created afterwards.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pa.fw.common.mail.spring.MailSenderImpl;
import com.pa.fw.common.scheduler.FrequencyType;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.reporting.general.bb.BBGeneral;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.web.jsf.FacesContextUtils;

/** Schedule wizard: a job named and timed, its report and period, mailed to its recipients when it runs. */
public class BBEmailOutputTest {

	private static final String SCHEDULE = "/pages/reporter/scheduler/schedule_report.jsp";
	private static final String SELECT = "/pages/reporter/scheduler/report_select.jsp";
	private static final String RANGE = "/pages/reporter/scheduler/date_range.jsp";
	private static final String EMAIL = "/pages/reporter/scheduler/email_output.jsp";
	private static final String QUEUE = "/pages/reporter/scheduler/reportJobList.jsp";

	@Test
	@SuppressWarnings("unchecked")
	public void schedulesAMailedReportAndRefusesAJobWithoutAName() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBReportJob job = ConsoleTestSupport.request(SCHEDULE, () -> ConsoleTestSupport.bean("BBReportJob"));
		// Tomorrow keeps the once date in the future; the time of day is set separately, through
		// start hour and minute.
		final Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// a day as the page's date field gives it, without a time of day
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		ConsoleTestSupport.request(SCHEDULE, () -> {
			// A name of one space counts as blank: save gives an empty outcome with the
			// invalid-name message.
			job.getCurrentItem().setName(" ");
			return null;
		});
		assertEquals("", ConsoleTestSupport.request(SCHEDULE, job::save));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("scheduler_invalid_name")));
		ConsoleTestSupport.request(SCHEDULE, () -> {
			job.getCurrentItem().setName("Mailed senders");
			// The job is set to run once, on tomorrow's date, at hour 6 and minute 30.
			job.getCurrentItem().setFrequencyType(FrequencyType.ONCE);
			job.getCurrentItem().setOnceDate(tomorrow.getTime());
			job.setStartHour(6);
			job.setStartMinute(30);
			return null;
		});
		assertEquals("success", ConsoleTestSupport.request(SCHEDULE, job::save));

		final BBScheduleReport reports = ConsoleTestSupport.bean("BBScheduleReport");
		// no report checked: the page shows why it stays
		reports.setReportUpdatedList("");
		assertEquals("", ConsoleTestSupport.request(SELECT, reports::gotoDateRange));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("JOB_NEED_REPORTS")));
		// The checked reports arrive as a string of ids, here just 1, with a matching string of
		// names.
		reports.setReportUpdatedList("1");
		reports.setReportNameList("Messages by sender");
		assertEquals("success", ConsoleTestSupport.request(SELECT, reports::gotoDateRange));

		final BBDateRange range = ConsoleTestSupport.bean("BBDateRange");
		ConsoleTestSupport.request(RANGE, () -> {
			// The period runs from the epoch to now, so all mail logged so far falls inside it.
			range.setStartRunDate(new Date(0));
			range.setEndRunDate(new Date());
			return null;
		});
		assertEquals("success", ConsoleTestSupport.request(RANGE, range::gotoEmail));

		final BBEmailOutput email = ConsoleTestSupport.bean("BBEmailOutput");
		// Recipients are one semicolon-separated string; the final assertion expects both of them
		// as TO recipients of a single mail.
		email.setEmailList("boss@example.com;team@example.com");
		email.setOutputFormat("HTML");
		email.setFailureEmail("admin@example.com");
		assertEquals("success", ConsoleTestSupport.request(EMAIL, email::save));

		// run now from the job queue: the report is mailed through the jobs' sender, which always
		// names port 25; here its mail goes to an SMTP server on a free loopback port
		final GreenMail smtp;
		// Port 0 makes the system pick a free port. The socket is closed when the try block ends,
		// so GreenMail can then bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			smtp = new GreenMail(new ServerSetup(free.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		}
		smtp.start();
		// The finally block stops the SMTP server even when an assertion fails.
		try {
			ConsoleTestSupport.request(() -> {
				((ConfigurableApplicationContext) FacesContextUtils.getWebApplicationContext(FacesContext.getCurrentInstance()))
						.getBeanFactory().addBeanPostProcessor(new BeanPostProcessor() {
							public Object postProcessBeforeInitialization(Object bean, String name) {
								return bean;
							}

							public Object postProcessAfterInitialization(Object bean, String name) {
								// Only the bean named reportEmailSender is changed: its wrapped
								// Spring sender gets the GreenMail port. Every other bean passes
								// through as it is.
								if ("reportEmailSender".equals(name)) {
									((JavaMailSenderImpl) ((MailSenderImpl) bean).getSpringsSender()).setPort(smtp.getSmtp().getPort());
								}
								return bean;
							}
						});
				return null;
			});
			// the sender address and the SMTP server of the report mail, from the preferences
			final BBGeneral general = ConsoleTestSupport.bean("BBGeneral");
			// The host comes from these preferences and the port from the post-processor; together
			// they route the job's mail to GreenMail.
			general.setEmailAddress("reports@example.com");
			general.setSmtp("127.0.0.1");
			assertEquals("success", ConsoleTestSupport.request("/pages/general/general.jsp", general::save));
			final BBReportJobs jobs = ConsoleTestSupport.request(QUEUE, () -> ConsoleTestSupport.bean("BBReportJobs"));
			jobs.setJobNameParam("Mailed senders");
			// Searching by the job's name narrows the queue so that row 0 of the data model is
			// this job.
			ConsoleTestSupport.request(QUEUE, jobs::findByJobName);
			ConsoleTestSupport.request(QUEUE, () -> {
				// The row count is read before the wrapped list, and the first row is checked so
				// that runTasks acts on it.
				jobs.getDataModel().getRowCount();
				((List<ReportJobPDM>) jobs.getDataModel().getWrappedData()).get(0).setIsSelected(true);
				return null;
			});
			assertEquals("success", ConsoleTestSupport.request(QUEUE, jobs::runTasks));
			// one mail to both
			assertTrue(smtp.waitForIncomingEmail(30000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			// The recipients appear in the order the email list gave them.
			assertEquals("[boss@example.com, team@example.com]",
					Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
		} finally {
			smtp.stop();
		}
	}
}
