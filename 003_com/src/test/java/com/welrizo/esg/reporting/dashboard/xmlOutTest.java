/*
 * Checks that the xmlOut servlet passes the history page's extendParam through to the reporting
 * facade unchanged. A JDK dynamic proxy implements ReportingBasicFacade, records each call's
 * method name with its last argument, and answers every call with an empty chart element, so the
 * servlet's doGet can run without a reporting back end.
 */
package com.welrizo.esg.reporting.dashboard;

import static org.junit.Assert.assertEquals;

import com.pa.fw.web.i18n.SessionLanguageUtils;
import com.welrizo.reporting.dashboard.facade.ReportingBasicFacade;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class xmlOutTest {

	/** The message types the history page asks for reach the chart, so it shows only those. */
	@Test
	public void passesTheChosenMessageTypesOn() throws Exception {
		final List<Object> calls = new ArrayList<Object>();
		xmlOut servlet = new xmlOut();
		servlet.setReportingBasicFacade((ReportingBasicFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ReportingBasicFacade.class }, (proxy, method, args) -> {
					// Only the last argument is recorded, which keeps the assertion on the
					// message-type list alone.
					calls.add(method.getName() + " " + args[args.length - 1]);
					return "<chart/>";
				}));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/servlet/xmlOut");
		SessionLanguageUtils.setSessionLocale(request.getSession(), Locale.ENGLISH);
		request.setParameter("type", "in_msg_type_vol_sum_history");
		request.setParameter("extendParam", "Spam,Virus");
		servlet.doGet(request, new MockHttpServletResponse());
		// Exactly one facade call is expected, getXMLOutput78, and its last argument is the
		// comma-separated list exactly as sent in extendParam.
		assertEquals("[getXMLOutput78 Spam,Virus]", calls.toString());
	}
}
