package com.welrizo.esg.client.setting.pem.bb;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;

public class BBPemPortalTest {

	private static final String PAGE = "/pages/setting/pem/pemportal.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The portal's settings, as the page shows them (the bean reads them while rendering). */
	private static PemPortalDTO shown(BBPemPortal bb) {
		FacesContext.getCurrentInstance().renderResponse();
		return bb.getCurrentItem();
	}

	/**
	 * Quarantining reported messages without a queue is refused; the company name and the
	 * message button's choice are saved and read back in a new session.
	 */
	@Test
	public void quarantineNeedsAQueueAndSettingsAreReadBack() throws Exception {
		final String company = "Acme " + System.nanoTime() % 100000;
		final BBPemPortal bb = ConsoleTestSupport.bean("BBPemPortal");
		assertEquals("", ConsoleTestSupport.request(PAGE, () -> {
			PemPortalDTO portal = shown(bb);
			portal.setEnableQuarantine(true);
			portal.setQuarantineTo("");
			return bb.savePemPortal();
		}));
		assertEquals("[Select the queue that reported messages are quarantined to.]",
				ConsoleTestSupport.messages().toString());

		ConsoleTestSupport.request(PAGE, () -> {
			PemPortalDTO portal = shown(bb);
			portal.setEnableQuarantine(false);
			portal.setCompanyName(company);
			portal.setPemButton(1);
			return bb.savePemPortal();
		});
		assertEquals("[The changes were saved.]", ConsoleTestSupport.messages().toString());

		logIn();
		final BBPemPortal read = ConsoleTestSupport.bean("BBPemPortal");
		PemPortalDTO stored = ConsoleTestSupport.request(PAGE, () -> shown(read));
		assertEquals(company, stored.getCompanyName());
		assertEquals(1, stored.getPemButton());
	}
}
