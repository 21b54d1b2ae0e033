/*
 * Checks the IP address group form end to end: a group is saved through the BBIpObject bean in one
 * request, a fresh session then lists it with both addresses in order, and the same form refuses a
 * group whose name is empty.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBIpObjectTest {

	private static final String FORM = "/pages/setting/system/ipObjectForm.jsp";

	/**
	 * Runs before each test and is also called inside the test, so the read-back happens in a new
	 * logged-on session rather than in the bean that saved the group.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A group added on the form is on the list of a new session with its addresses; a new group
	 * with an empty name is refused.
	 */
	@Test
	public void addedGroupIsListedAndEmptyNameRefused() throws Exception {
		// The suffix of up to five digits keeps reruns from meeting an earlier group; a remainder
		// of 4217 gives "Branch Offices 4217", 19 characters, inside the 4 to 50 the form allows.
		final String name = "Branch Offices " + System.nanoTime() % 100000;
		final BBIpObject bb = ConsoleTestSupport.bean("BBIpObject");
		assertNotNull(ConsoleTestSupport.request(FORM, () -> {
			bb.addIPObject();
			bb.getCurrentItem().setName(name);
			bb.getCurrentItem().setAddresses(new String[] { "192.0.2.0/24", "198.51.100.7/32" });
			return bb.saveItem(bb.getCurrentItem());
		}));

		logIn();
		final BBIpObject again = ConsoleTestSupport.bean("BBIpObject");
		List<IpObjectDTO> page = ConsoleTestSupport.request("/pages/setting/system/listIpObjects.jsp", again::getPage);
		IpObjectDTO listed = null;
		for (IpObjectDTO g : page) {
			listed = name.equals(g.getName()) ? g : listed;
		}
		assertEquals(Arrays.asList("192.0.2.0/24", "198.51.100.7/32"), listed.getAddressList());

		assertNull(ConsoleTestSupport.request(FORM, () -> {
			again.addIPObject();
			again.getCurrentItem().setName("");
			return again.saveItem(again.getCurrentItem());
		}));
		assertTrue(ConsoleTestSupport.messages().toString(),
				ConsoleTestSupport.messages().get(0).startsWith("IP Address Group Name: use 4 to 50 characters"));
	}
}
