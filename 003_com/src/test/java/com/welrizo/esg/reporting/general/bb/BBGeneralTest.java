/*
 * Checks that reporting preferences saved in one session are read back after a fresh login. It
 * also checks that save refuses warning days that are not numeric or that fall beyond the shelf
 * life, returning an empty outcome and the warn-days error message. Each bean call runs as a
 * request on the general preferences page.
 */
package com.welrizo.esg.reporting.general.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Arrays;

import org.junit.Test;

/** Reporting preferences: how long reports are kept and when the administrator is warned. */
public class BBGeneralTest {

	private static final String VIEW = "/pages/general/general.jsp";

	@Test
	public void keepsTheShelfLifeAndRefusesWarningAfterIt() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBGeneral bb = ConsoleTestSupport.bean("BBGeneral");
		bb.setReportShelfLife("9");
		bb.setWarnDays("4");
		// A shelf life of nine days with a warning at four passes, since four lies within nine.
		assertEquals("success", ConsoleTestSupport.request(VIEW, bb::save));

		// A new session and login come before the read-back, so the values must have been stored,
		// not merely kept by the earlier bean.
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBGeneral again = ConsoleTestSupport.bean("BBGeneral");
		assertEquals("9", ConsoleTestSupport.request(VIEW, again::getReportShelfLife));
		assertEquals("4", ConsoleTestSupport.request(VIEW, again::getWarnDays));
		// the warning may not come after the reports are gone
		again.setWarnDays("10");
		assertEquals("", ConsoleTestSupport.request(VIEW, again::save));
		assertEquals(Arrays.asList(Localizer.getMessage("error_message_warn_days")), ConsoleTestSupport.messages());
	}

	@Test
	public void refusesWarnDaysThatAreNoNumber() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBGeneral bb = ConsoleTestSupport.bean("BBGeneral");
		bb.setReportShelfLife("9");
		// A word in place of a number draws the same warn-days message as the out-of-range warning
		// in the test above.
		bb.setWarnDays("four");
		assertEquals("", ConsoleTestSupport.request(VIEW, bb::save));
		assertEquals(Arrays.asList(Localizer.getMessage("error_message_warn_days")), ConsoleTestSupport.messages());
	}
}
