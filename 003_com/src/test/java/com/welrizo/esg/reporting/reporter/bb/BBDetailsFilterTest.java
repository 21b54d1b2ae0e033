/*
 * Walks the report filter wizard for report 1. The details tab refuses an empty title with an
 * empty outcome and the title message; a titled, described report is then saved from the
 * confirmation tab and reloaded in a new session with both texts. A second test refuses a top-N
 * value that is not a number. Each test loads the report into BBCurrentReport before the details
 * bean is first read, and the save runs setSelectionState on the details before navToJustSave on
 * the confirmation page.
 */
package com.welrizo.esg.reporting.reporter.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Test;

/** Report filter wizard: the report's details, checked, then saved from the confirmation. */
public class BBDetailsFilterTest {

	private static final String DETAILS = "/pages/reporter/detailsFilterTab.jsp";
	private static final String CONFIRM = "/pages/reporter/confirmFilterTab.jsp";

	@Test
	public void savesTheDetailsOfAReportAndRefusesAnEmptyTitle() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		ConsoleTestSupport.request(DETAILS, () -> {
			// Report 1 goes into the shared current-report bean before the details bean is fetched
			// and read.
			current.loadValues(1);
			return null;
		});
		final BBDetailsFilter details = ConsoleTestSupport.bean("BBDetailsFilter");
		// The title is read once through a request on the details page before any setter is
		// called, as a rendered page would do.
		ConsoleTestSupport.request(DETAILS, details::getReportTitle);
		details.setReportTitle("");
		assertEquals("", ConsoleTestSupport.request(DETAILS, details::nextDetailFilter));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("presentation_reports_report_title")));

		details.setReportTitle("Senders this month");
		details.setReportDescription("Who sent the most mail");
		ConsoleTestSupport.request(DETAILS, () -> {
			// The order is: setters, then setSelectionState, then navToJustSave. The reload below
			// checks that both texts came through that path.
			details.setSelectionState();
			return null;
		});
		final BBConfirmFilters confirm = ConsoleTestSupport.bean("BBConfirmFilters");
		assertEquals("success", ConsoleTestSupport.request(CONFIRM, confirm::navToJustSave));

		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport reloaded = ConsoleTestSupport.bean("BBCurrentReport");
		ConsoleTestSupport.request(DETAILS, () -> {
			reloaded.loadValues(1);
			return null;
		});
		assertEquals("Senders this month", reloaded.getReportTitle());
		assertEquals("Who sent the most mail", reloaded.getReportDescription());
	}

	@Test
	public void refusesATopNValueThatIsNotANumber() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		ConsoleTestSupport.request(DETAILS, () -> {
			current.loadValues(1);
			return null;
		});
		final BBDetailsFilter details = ConsoleTestSupport.bean("BBDetailsFilter");
		ConsoleTestSupport.request(DETAILS, details::getReportTitle);
		// With top N switched on, the word in its value field keeps nextDetailFilter on the tab:
		// it returns an empty outcome and shows the top-N message.
		details.setIsTopN(true);
		details.setTopNValue("ten");
		assertEquals("", ConsoleTestSupport.request(DETAILS, details::nextDetailFilter));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("presentation_reports_report_top_n")));
	}
}
