package com.welrizo.esg.client.setting.dmarc.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;

/** DMARC verification (BBDmarc) as the console joins it, against the appliance. */
public class BBDmarcTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The inbound and internal checks are saved and read back after a new log on. */
	@Test
	public void savesTheChecks() throws Exception {
		final BBDmarc bb = ConsoleTestSupport.bean("BBDmarc");
		final boolean outbound = System.nanoTime() % 2 == 0;
		assertEquals("success", ConsoleTestSupport.request(() -> {
			DmarcDTO dto = shown(bb);
			dto.setDMARCVerificationInbound(true);
			dto.setDMARCVerificationOutbound(outbound);
			return bb.saveDkimConfig();
		}));

		logIn();
		final BBDmarc reloaded = ConsoleTestSupport.bean("BBDmarc");
		DmarcDTO dto = ConsoleTestSupport.request(() -> shown(reloaded));
		assertTrue(dto.isDMARCVerificationInbound());
		assertEquals(outbound, dto.isDMARCVerificationOutbound());
	}

	/** The setting as the page shows it (it is read while the page renders). */
	private static DmarcDTO shown(BBDmarc bb) {
		FacesContext.getCurrentInstance().renderResponse();
		return bb.getDmarcDTO();
	}
}
