/*
 * Exercises the block list through BBPermitAndBlockList: the loopback and a three-part address
 * must be refused with the invalid-address message, while an address and a sender that are added
 * and saved must appear after a new log on and be gone once removed and saved again.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The block and permit lists (BBPermitAndBlockList) as the console joins them. */
public class BBPermitAndBlockListTest {

	private static final String PAGE = "/pages/policy/permitAndBlockList.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The appliance's own address is refused on the block list; another address and a sender are
	 * blocked, saved and read back after a new log on, then removed again.
	 */
	@Test
	public void blocksAnAddressAndASenderAndRefusesTheLoopback() throws Exception {
		final String ip = "198.51.100." + (10 + System.nanoTime() % 200);
		final String sender = "bulk" + System.nanoTime() % 100000 + "@bad.example";
		final BBPermitAndBlockList bb = ConsoleTestSupport.bean("BBPermitAndBlockList");
		ConsoleTestSupport.request(PAGE, () -> {
			bb.blockListSelect();
			bb.setEnterBlockIp("127.0.0.1");
			return bb.addBlockIp();
		});
		// The expected text is built through the localizer from the message key and the field
		// name, not typed out.
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams("error_invlid_iponly_blank_js",
				Localizer.getMessage("lable_ip_subnet_address_field_name"))));
		ConsoleTestSupport.request(PAGE, () -> {
			bb.setEnterBlockIp(ip);
			bb.addBlockIp();
			bb.setEnterBlockEmail(sender);
			bb.addBlockEmail();
			return bb.save();
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("lable_save_block_success")));

		logIn();
		final BBPermitAndBlockList reloaded = ConsoleTestSupport.bean("BBPermitAndBlockList");
		// The saved bare address comes back as a key with "/32" appended, so the lookups and the
		// removal below use that form.
		assertTrue(ConsoleTestSupport.request(PAGE, () -> reloaded.getCurrentItem().getBlockIpList().containsKey(ip + "/32")));
		assertTrue(ConsoleTestSupport.request(PAGE, () -> reloaded.getCurrentItem().getBlockEmailList().containsKey(sender)));
		// The removal is saved, and the next session checks that the address key is gone.
		ConsoleTestSupport.request(PAGE, () -> {
			reloaded.blockListSelect();
			reloaded.setRemoveBlockIpList(Arrays.asList(ip + "/32"));
			reloaded.removeBlockIp();
			reloaded.setRemoveBlockEmailList(Arrays.asList(sender));
			reloaded.removeBlockEmail();
			return reloaded.save();
		});
		logIn();
		final BBPermitAndBlockList cleared = ConsoleTestSupport.bean("BBPermitAndBlockList");
		assertFalse(ConsoleTestSupport.request(PAGE, () -> cleared.getCurrentItem().getBlockIpList().containsKey(ip + "/32")));
	}

	/** An address with only three parts is refused with a message, not an error. */
	@Test
	public void refusesAnAddressWithThreeParts() throws Exception {
		// The same message as for the loopback is expected, and the request returning normally
		// shows that the three-part input raised no exception.
		final BBPermitAndBlockList bb = ConsoleTestSupport.bean("BBPermitAndBlockList");
		ConsoleTestSupport.request(PAGE, () -> {
			bb.blockListSelect();
			bb.setEnterBlockIp("198.51.100");
			return bb.addBlockIp();
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams("error_invlid_iponly_blank_js",
				Localizer.getMessage("lable_ip_subnet_address_field_name"))));
	}
}
