package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;
import com.welrizo.esg.common.setting.system.dto.TrueSourceIpDTO;

import org.junit.Before;
import org.junit.Test;

/** True source IP (BBTrueSourceIp) as the console joins it, against the appliance. */
public class BBTrueSourceIpTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A direct relay is added (a bare address becomes a /32 network) and listed after a new log
	 * on; a relay with an invalid address is refused; the relay is deleted again.
	 */
	@Test
	public void addsRefusesAndDeletesARelay() throws Exception {
		final String address = "10.20." + (System.nanoTime() % 250) + "." + (1 + System.nanoTime() % 250);
		final BBTrueSourceIp bb = ConsoleTestSupport.bean("BBTrueSourceIp");
		assertEquals("success", add(bb, address));

		logIn();
		final BBTrueSourceIp reloaded = ConsoleTestSupport.bean("BBTrueSourceIp");
		assertEquals(address + "/32", ConsoleTestSupport.request(() -> relay(reloaded, address + "/32"))
				.getDirectRelayDto().getRelayContent());

		assertEquals("addFail", add(reloaded, "999.1.1.1"));
		assertEquals(1, ConsoleTestSupport.messages().size());
		assertTrue(ConsoleTestSupport.messages().get(0).endsWith(Localizer.getMessage("label_true_source_ip_relay_ip_invalid")));

		ConsoleTestSupport.request(() -> {
			relay(reloaded, address + "/32").setSelected(true);
			reloaded.deleteTrueSourceIPObject(null);
			return null;
		});
		assertNull(ConsoleTestSupport.request(() -> relay(reloaded, address + "/32")));
	}

	/**
	 * Two network edges whose address and hop run together to the same text (10.40.x.1 at hop 12,
	 * 10.40.x.11 at hop 2) are distinct, so the relay is saved; it is deleted again.
	 */
	@Test
	public void savesEdgesWhoseAddressAndHopRunTogether() throws Exception {
		final String net = "10.40." + (System.nanoTime() % 250) + ".";
		final String address = net + "200";
		final BBTrueSourceIp bb = ConsoleTestSupport.bean("BBTrueSourceIp");
		assertEquals("success", ConsoleTestSupport.request(() -> {
			bb.addTrueSourceIPObject();
			bb.getCurrentItem().getDirectRelayDto().setRelayContent(address);
			bb.getCurrentItem().getTrueSourceIpDtoList().add(edge(net + "1", "12"));
			bb.getCurrentItem().getTrueSourceIpDtoList().add(edge(net + "11", "2"));
			return bb.saveTrueSourceIpDTO();
		}));

		ConsoleTestSupport.request(() -> {
			relay(bb, address + "/32").setSelected(true);
			bb.deleteTrueSourceIPObject(null);
			return null;
		});
	}

	private static TrueSourceIpDTO edge(String address, String hop) {
		TrueSourceIpDTO edge = new TrueSourceIpDTO();
		edge.setRelayContent(address);
		edge.setHopNumber(hop);
		return edge;
	}

	private static String add(BBTrueSourceIp bb, String address) throws Exception {
		return ConsoleTestSupport.request(() -> {
			bb.addTrueSourceIPObject();
			bb.getCurrentItem().getDirectRelayDto().setRelayContent(address);
			return bb.saveTrueSourceIpDTO();
		});
	}

	private static TrueSourceDirectRelayDTO relay(BBTrueSourceIp bb, String content) {
		for (TrueSourceDirectRelayDTO dto : bb.getTrueSourceDirectRelayList()) {
			if (content.equals(dto.getDirectRelayDto().getRelayContent())) {
				return dto;
			}
		}
		return null;
	}
}
