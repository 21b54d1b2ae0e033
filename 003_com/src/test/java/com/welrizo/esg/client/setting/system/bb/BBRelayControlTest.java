package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;

import org.junit.Before;
import org.junit.Test;

/** Relay control (BBRelayControl) as the console joins it, against the appliance. */
public class BBRelayControlTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The outbound relay and its extra trusted group are saved and read back; with the SPF check
	 * off, the SPF rejections are not kept.
	 */
	@Test
	public void savesTheRelaySettings() throws Exception {
		final BBRelayControl bb = ConsoleTestSupport.bean("BBRelayControl");
		ConsoleTestSupport.request(() -> {
			RelayControlDTO dto = bb.getCurrentItem();
			dto.setRelayForOutboundMessage(1);
			dto.setOutboundTrust365(true);
			dto.setNeedCheckSPF(false);
			dto.setRejectFailSPF(true);
			return null;
		});
		assertEquals("save", ConsoleTestSupport.request(bb::save));

		logIn();
		final BBRelayControl reloaded = ConsoleTestSupport.bean("BBRelayControl");
		RelayControlDTO dto = ConsoleTestSupport.request(reloaded::getCurrentItem);
		assertEquals(1, dto.getRelayForOutboundMessage());
		assertTrue(dto.isOutboundTrust365());
		assertFalse(dto.isRejectFailSPF());
	}
}
