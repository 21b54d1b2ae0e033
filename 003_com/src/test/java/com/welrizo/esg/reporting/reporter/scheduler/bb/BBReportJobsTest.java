/*
 * Queues report 1 from the report wizard under a job name with one recipient, then works the job
 * queue page. A search for an unknown name lists nothing and shows the not-found message; a search
 * for the queued name lists just that job. A status put into the job status cache shows up,
 * localized, in the job's row after a new search. Deleting the selected row brings the count to
 * zero.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.reporting.reporter.bb.BBCurrentReport;
import com.welrizo.esg.reporting.reporter.bb.BBReportWizard;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.JobStatusPL;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job queue: a report queued from the report wizard is listed with its status, found by name, and
 * deleted.
 */
public class BBReportJobsTest {

	private static final String WIZARD = "/pages/reporter/report_wizard_dates.jsp";
	private static final String QUEUE = "/pages/reporter/scheduler/reportJobList.jsp";

	@Test
	@SuppressWarnings("unchecked")
	public void listsFindsAndDeletesAQueuedJob() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		current.setReportId(1);
		final BBReportWizard wizard = ConsoleTestSupport.request(WIZARD, () -> ConsoleTestSupport.bean("BBReportWizard"));
		ConsoleTestSupport.request(WIZARD, () -> {
			wizard.getReportSpec().setStartDate(day.parse("2020-01-01"));
			wizard.getReportSpec().setEndDate(day.parse("2030-01-01"));
			// This job name is what the queue search below looks for.
			wizard.setJobName("Queued senders");
			wizard.setEmailRecipients("boss@example.com");
			return null;
		});
		assertEquals("success", ConsoleTestSupport.request(WIZARD, wizard::jobQueue));

		final BBReportJobs jobs = ConsoleTestSupport.request(QUEUE, () -> ConsoleTestSupport.bean("BBReportJobs"));
		jobs.setJobNameParam("no such job");
		// A name that no job has still gives success, with an empty list and the not-found
		// message.
		assertEquals("success", ConsoleTestSupport.request(QUEUE, jobs::findByJobName));
		// getList(0, 10) reads the first ten rows from offset 0; the list is empty here.
		assertTrue(ConsoleTestSupport.request(QUEUE, () -> jobs.getList(0, 10)).isEmpty());
		assertTrue(ConsoleTestSupport.messages().toString(), ConsoleTestSupport.messages().get(0)
				.contains(Localizer.getMessage("job_queue_job_name_not_found")));

		jobs.setJobNameParam("Queued senders");
		ConsoleTestSupport.request(QUEUE, jobs::findByJobName);
		List<String> names = new ArrayList<String>();
		// the page shows the rows of the list's data model, and its check boxes select them
		List<ReportJobPDM> rows = ConsoleTestSupport.request(QUEUE, () -> {
			jobs.getDataModel().getRowCount();
			return (List<ReportJobPDM>) jobs.getDataModel().getWrappedData();
		});
		for (ReportJobPDM job : rows) {
			names.add(job.getName());
			job.setIsSelected(true);
		}
		assertEquals("[Queued senders]", names.toString());
		// the state the jobs record in the status cache shows in the Status column
		final JobStatusPL status = ConsoleTestSupport.bean("jobStatusPL");
		// The status is keyed by the row's job name and stored as the COMPLETED description; the
		// row reads it back as the localized completed text.
		status.setStatus(rows.get(0).getJobName(), ReportJobStatusType.COMPLETED.getDescription());
		// A second search reloads the rows, which now carry the cached status.
		ConsoleTestSupport.request(QUEUE, jobs::findByJobName);
		rows = ConsoleTestSupport.request(QUEUE, () -> {
			jobs.getDataModel().getRowCount();
			return (List<ReportJobPDM>) jobs.getDataModel().getWrappedData();
		});
		assertEquals(Localizer.getMessage("job_status_completed"), rows.get(0).getStatus());
		// The row is checked again before delete, because these row objects come from the second
		// search, not the first.
		rows.get(0).setIsSelected(true);
		assertEquals("success", ConsoleTestSupport.request(QUEUE, jobs::delete));
		// The count comes back as a number and is compared as a long; it is zero once the only
		// listed job is deleted.
		assertEquals(0L, (long) ConsoleTestSupport.request(QUEUE, jobs::getListCount));
	}
}
