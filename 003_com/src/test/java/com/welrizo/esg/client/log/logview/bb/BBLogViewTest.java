package com.welrizo.esg.client.log.logview.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The message log of the logs page, through BBLogView as the console joins it. */
public class BBLogViewTest {

	private static final String LOGS = "/pages/log/log.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A search with two conditions lists the messages of the database's log that match both; a
	 * page beyond the last is refused.
	 */
	@Test
	public void searchesWithConditionsAndRefusesAPageBeyondTheLast() throws Exception {
		final BBLogView bb = ConsoleTestSupport.bean("BBLogView");
		List<LogViewDTO> rows = search(bb, null, "o", "5", "example.net");
		assertEquals(2, rows.size());
		assertEquals("Monthly offers", rows.get(0).getSubject());
		assertEquals("You have been selected", rows.get(1).getSubject());

		ConsoleTestSupport.request(LOGS, () -> {
			bb.getLogSearchParams().setGoPage("2");
			bb.goToPageListener(null);
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("label.log.view.goto.page.great.than.total.page")),
				ConsoleTestSupport.messages());
	}

	/** The condition types of the constants: 15 searches the sender's IP address, 19 the From header. */
	@Test
	public void searchesBySenderAddressAndFromHeader() throws Exception {
		final BBLogView bb = ConsoleTestSupport.bean("BBLogView");
		List<LogViewDTO> rows = search(bb, "15", "192.0.2.25", "19", "newsletter");
		assertEquals(1, rows.size());
		assertEquals("Monthly offers", rows.get(0).getSubject());
	}

	/**
	 * When one day is shown, the next button shows the day after and the previous button
	 * the day before, each a whole day.
	 */
	@Test
	public void nextAndPreviousShowTheNeighbouringDay() throws Exception {
		final BBLogView bb = ConsoleTestSupport.bean("BBLogView");
		final SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ConsoleTestSupport.request(LOGS, () -> {
			LogViewSearchParamsDTO search = bb.getLogSearchParams();
			search.setRange("day");
			search.setStartDate(minute.parse("2026-06-10 00:00"));
			search.setEndDate(minute.parse("2026-06-10 23:59"));
			bb.nextLogDateListener(null);
			return null;
		});
		assertEquals(Collections.emptyList(), ConsoleTestSupport.messages());
		assertEquals("2026-06-11 00:00", minute.format(bb.getLogSearchParams().getStartDate()));
		assertEquals("2026-06-11 23:59", minute.format(bb.getLogSearchParams().getEndDate()));

		ConsoleTestSupport.request(LOGS, () -> {
			bb.prevLogDateListener(null);
			bb.prevLogDateListener(null);
			return null;
		});
		assertEquals("2026-06-09 00:00", minute.format(bb.getLogSearchParams().getStartDate()));
		assertEquals("2026-06-09 23:59", minute.format(bb.getLogSearchParams().getEndDate()));
	}

	/**
	 * The messages a search from a day ago lists for two conditions, each a type and a value; a
	 * null type keeps the first condition's own.
	 */
	private static List<LogViewDTO> search(final BBLogView bb, final String firstType, final String firstValue,
			final String secondType, final String secondValue) throws Exception {
		return ConsoleTestSupport.request(LOGS, () -> {
			LogViewSearchParamsDTO search = bb.getLogSearchParams();
			search.setStartDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
			if (firstType != null) {
				search.getLogSearchFilterList().get(0).setKeyWordType(firstType);
			}
			search.getLogSearchFilterList().get(0).setKeyWordValue(firstValue);
			bb.addSearchFilter();
			search.getLogSearchFilterList().get(1).setKeyWordType(secondType);
			search.getLogSearchFilterList().get(1).setKeyWordValue(secondValue);
			bb.logRangeChangeListener(null);
			return bb.getLogVeiwList().getData();
		});
	}
}
