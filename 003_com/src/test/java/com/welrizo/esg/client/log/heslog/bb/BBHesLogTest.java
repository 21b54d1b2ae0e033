package com.welrizo.esg.client.log.heslog.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The hybrid log of the logs page, through BBHesLog as the console joins it. */
public class BBHesLogTest {

	private static final String LOGS = "/pages/log/log.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** A search by sender lists what the hybrid service did with that sender's mail, and no more. */
	@Test
	public void searchesBySender() throws Exception {
		final BBHesLog bb = ConsoleTestSupport.bean("BBHesLog");
		List<HesLogDTO> rows = search(bb, "promo");
		assertEquals(1, rows.size());
		assertEquals("Limited offer", rows.get(0).getSubject());
		assertEquals("Blocked", rows.get(0).getDisposition());

		assertTrue(search(bb, "nobody").isEmpty());
		// the sender's column alone: the record's recipient is no sender
		assertTrue(search(bb, "user@example.com").isEmpty());
	}

	private static List<HesLogDTO> search(final BBHesLog bb, final String sender) throws Exception {
		return ConsoleTestSupport.request(LOGS, () -> {
			HesLogSearchParamsDTO search = bb.getHesLogSearchParams();
			search.setStartDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
			search.setKeyWordType("5");
			search.setKeyWordValue(sender);
			bb.logRangeChangeListener(null);
			return bb.gethesLogList().getData();
		});
	}
}
