package com.welrizo.esg.client.log.connectionlog.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The connection log of the logs page, through BBConnectionLog as the console joins it. */
public class BBConnectionLogTest {

	private static final String LOGS = "/pages/log/log.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A search by sender IP address lists that address's connection with the number of its
	 * messages; a range that ends before it starts is refused.
	 */
	@Test
	public void searchesBySenderAddressAndRefusesAReversedRange() throws Exception {
		final BBConnectionLog bb = ConsoleTestSupport.bean("BBConnectionLog");
		List<ConnectionLogDTO> rows = search(bb, "15", "192.0.2");
		assertEquals(1, rows.size());
		assertEquals("192.0.2.25", rows.get(0).getSenderIp());
		assertEquals("2", rows.get(0).getNumberOfMessage());
		assertEquals("Accepted", rows.get(0).getConnectionType());

		ConsoleTestSupport.request(LOGS, () -> {
			bb.getConnectionLogSearchParams().setStartDate(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
			bb.logRangeChangeListener(null);
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessageWithUnnamedParams("error_500_detail", Locale.ENGLISH,
				new Object[] { Localizer.getMessage("label_view_from_date_later_than_to_date") })),
				ConsoleTestSupport.messages());
	}

	/** A search by connection type lists the blocked connection alone. */
	@Test
	public void searchesByConnectionType() throws Exception {
		final BBConnectionLog bb = ConsoleTestSupport.bean("BBConnectionLog");
		List<ConnectionLogDTO> rows = search(bb, "17", "1");
		assertEquals(1, rows.size());
		assertEquals("198.51.100.44", rows.get(0).getSenderIp());
		assertEquals("Blocked", rows.get(0).getConnectionType());
	}

	/**
	 * A click on a column sorts by it, newest first, and a second click turns the order once,
	 * however often the page reads the data model in each request.
	 */
	@Test
	public void eachSortClickTurnsTheOrderOnce() throws Exception {
		final BBConnectionLog bb = ConsoleTestSupport.bean("BBConnectionLog");
		sortBy(bb, "sender_ip");
		assertTrue(bb.getConnectionLogSearchParams().isDescending());
		sortBy(bb, "sender_ip");
		assertFalse(bb.getConnectionLogSearchParams().isDescending());
	}

	/**
	 * When one day is shown, the next button shows the day after and the previous button the day
	 * before, each a whole day.
	 */
	@Test
	public void nextAndPreviousShowTheNeighbouringDay() throws Exception {
		final BBConnectionLog bb = ConsoleTestSupport.bean("BBConnectionLog");
		final SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ConsoleTestSupport.request(LOGS, () -> {
			ConnectionLogSearchParamsDTO search = bb.getConnectionLogSearchParams();
			search.setRange("day");
			search.setStartDate(minute.parse("2026-06-10 00:00"));
			search.setEndDate(minute.parse("2026-06-10 23:59"));
			bb.nextLogDateListener(null);
			return null;
		});
		assertEquals(Collections.emptyList(), ConsoleTestSupport.messages());
		assertEquals("2026-06-11 00:00", minute.format(bb.getConnectionLogSearchParams().getStartDate()));
		assertEquals("2026-06-11 23:59", minute.format(bb.getConnectionLogSearchParams().getEndDate()));

		ConsoleTestSupport.request(LOGS, () -> {
			bb.prevLogDateListener(null);
			bb.prevLogDateListener(null);
			return null;
		});
		assertEquals("2026-06-09 00:00", minute.format(bb.getConnectionLogSearchParams().getStartDate()));
		assertEquals("2026-06-09 23:59", minute.format(bb.getConnectionLogSearchParams().getEndDate()));
	}

	/** A request carrying the column to sort by, in which the page reads the data model twice. */
	private static void sortBy(final BBConnectionLog bb, final String column) throws Exception {
		ConsoleTestSupport.request(LOGS, () -> {
			((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
					.addParameter("sortField", column);
			bb.getConnectionLogDataModel();
			return bb.getConnectionLogDataModel();
		});
	}

	/** The connections a search from a day ago lists for the condition. */
	private static List<ConnectionLogDTO> search(final BBConnectionLog bb, final String type, final String value)
			throws Exception {
		return ConsoleTestSupport.request(LOGS, () -> {
			ConnectionLogSearchParamsDTO search = bb.getConnectionLogSearchParams();
			search.setStartDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
			search.setKeyWordType(type);
			search.setKeyWordValue(value);
			bb.logRangeChangeListener(null);
			return bb.getConnectionLogList().getData();
		});
	}
}
