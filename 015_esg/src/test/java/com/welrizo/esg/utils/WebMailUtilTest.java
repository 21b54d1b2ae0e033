/*
 * Tests WebMailUtil helpers. It checks how message ids are grouped by appliance, the all-time
 * bounds used when a search has dates disabled, the empty string for a missing resource key, and
 * size formatting in the largest unit that fits.
 */
package com.welrizo.esg.utils;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.constants.Constants;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

public class WebMailUtilTest {

	@Test
	public void messageIdsAreGroupedByTheirAppliance() {
		// Ids before "||" pair by position with appliances after it: 11→dA, 12→dB, 13→dA. Ids of
		// one appliance join with commas and lose the trailing comma.
		Hashtable<String, String> map = WebMailUtil.getDeviceRecpIdMap("11,12,13,||dA,dB,dA,");
		assertEquals(2, map.size());
		assertEquals("11,13", map.get("dA"));
		assertEquals("12", map.get("dB"));
	}

	@Test
	public void searchWithoutDatesCoversAllTime() {
		MessageSearchParamsDTO sp = new MessageSearchParamsDTO();
		sp.setDisableDate(true);
		assertEquals(Constants.MIN_DATETIME_NUM, WebMailUtil.getStartDateInMillions(sp));
		assertEquals(Constants.MAX_DATETIME_NUM, WebMailUtil.getEndDateInMillions(sp));

		sp.setDisableDate(false);
		// A new DTO is expected to carry a non-null default start date, whose millis become the
		// start bound once dates are enabled.
		Date start = sp.getStartDate();
		assertEquals(start.getTime(), WebMailUtil.getStartDateInMillions(sp));
	}

	@Test
	public void aMissingTextIsEmptySoThatTheCallersFallBackRuns() {
		// A missing key gives "" rather than throwing, so the caller's own default text is used.
		assertEquals("", WebMailUtil.getResourceString("bundle.ResourceMessages", "lable_quarantine_erro_no_such_code"));
	}

	@Test
	public void sizesAreShownInTheLargestWholeUnit() {
		// 3276.8/1024 = 3.2 KB and 19922944/1048576 = 19 MB. 512 is below 1024, so it stays in
		// bytes.
		assertEquals("3.2 KB", WebMailUtil.getXBytes(3276.8));
		assertEquals("19 MB", WebMailUtil.getXBytes(19922944));
		assertEquals("512 B", WebMailUtil.getXBytes(512));
	}
}
