/*
 * Drives the report browsing bean through a console session the way its page would. A report file
 * is written into the server's reportsOutput folder and indexed, then found by searching on its
 * job name, selected and deleted. Finally a date-range search whose end comes before its start
 * must raise a localized error message. Each bean call runs inside ConsoleTestSupport.request for
 * the page view, and the same bean instance is kept between requests, so the search option and
 * criteria set on it carry over from one request to the next.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.reporting.dao.ReportFileDao;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Review reports: the generated report files, found by their job, and deleted. */
public class BBReportsListTest {

	private static final String VIEW = "/pages/reporter/scheduler/reportBrowsingPage.jsp";

	@Test
	public void findsAReportByItsJobDeletesItAndRefusesAPeriodEndingBeforeItStarts() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		File output = new File(System.getProperty("catalina.base"), "reportsOutput");
		// The index row inserted below records this file's folder, name and length, so the row
		// points at a real file in the output folder.
		File report = File.createTempFile("report", ".pdf", output);
		ReportFileDao index = ConsoleTestSupport.bean("reportFileDao");
		index.insert(new ReportFile(1, report.length(), 0, output.getPath(), report.getName(), "Messages by sender",
				"Weekly review", new Timestamp(System.currentTimeMillis()), "admin", "boss@example.com", 0));

		final BBReportsList bb = ConsoleTestSupport.request(VIEW, () -> ConsoleTestSupport.bean("BBReportsList"));
		// Option 2 is paired with the job-name criterion set next; option 3 further down is paired
		// with the creation dates.
		bb.setSearchByOption("2");
		bb.setFindByJobName("Weekly review");
		ConsoleTestSupport.request(VIEW, () -> {
			bb.searchActionListener(null);
			return null;
		});
		List<String> jobs = new ArrayList<String>();
		for (ReportFile file : bb.getReportsList()) {
			jobs.add(file.getJobName());
			// Every listed file is marked selected, so deleteReportAction works on exactly these
			// rows.
			file.setSelected(true);
		}
		assertEquals("[Weekly review]", jobs.toString());
		ConsoleTestSupport.request(VIEW, () -> {
			bb.deleteReportAction();
			return null;
		});
		assertTrue(ConsoleTestSupport.request(VIEW, () -> index.findByJobName("Weekly review")).isEmpty());

		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		bb.setSearchByOption("3");
		bb.setFindByCreateDateStart(day.parse("2026-01-31"));
		bb.setFindByCreateDateEnd(day.parse("2026-01-01"));
		ConsoleTestSupport.request(VIEW, () -> {
			bb.searchActionListener(null);
			return null;
		});
		// The start date is later than the end date, so the search is refused and the localized
		// JOB_ERROR_START_END_DATE text must be the first message.
		assertEquals(Localizer.getMessage("JOB_ERROR_START_END_DATE"), ConsoleTestSupport.messages().get(0));
	}
}
