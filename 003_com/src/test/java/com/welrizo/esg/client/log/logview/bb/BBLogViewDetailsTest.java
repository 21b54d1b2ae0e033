package com.welrizo.esg.client.log.logview.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The message log list of the details bean, through BBLogViewDetails as the console joins it. */
public class BBLogViewDetailsTest {

	private static final String LOGS = "/pages/log/log.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A click on a column sorts by it, newest first, and a second click turns the order once,
	 * however often the page reads the data model in each request.
	 */
	@Test
	public void eachSortClickTurnsTheOrderOnce() throws Exception {
		final BBLogViewDetails bb = ConsoleTestSupport.bean("BBLogViewDetails");
		sortBy(bb, "subject");
		assertTrue(bb.getLogSearchParams().isDescending());
		sortBy(bb, "subject");
		assertFalse(bb.getLogSearchParams().isDescending());
	}

	/** A request carrying the column to sort by, in which the page reads the data model twice. */
	private static void sortBy(final BBLogViewDetails bb, final String column) throws Exception {
		ConsoleTestSupport.request(LOGS, () -> {
			((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
					.addParameter("sortField", column);
			bb.getLogViewDataModel();
			return bb.getLogViewDataModel();
		});
	}
}
