/*
 * Expects the appliance address kept by CurrentEsgFactory to be bound to the calling thread. The
 * quarantine address is picked from the device map by id, and an unknown id falls back to the
 * current appliance. A fresh thread sees no config IP. tearDown removes the entry so later tests
 * on this thread start without one.
 */
package com.welrizo.esg.common.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

public class CurrentEsgFactoryTest {

	@After
	public void tearDown() {
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void quarantineAddressFollowsTheMessagesApplianceOfTheCurrentThread() throws Exception {
		CurrentEsgFactory.setIpAndPort("10.0.0.1", "6671", "dev1");
		HashMap<String, Address> all = new HashMap<String, Address>();
		all.put("dev2", new Address("dev2", "10.0.0.2", "6672"));
		CurrentEsgFactory.getCurrentESGAddress().setAllDeviceAddress(all);

		CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId("dev2");
		assertEquals("10.0.0.2", CurrentEsgFactory.getCurrentESGAddress().getQuarentineIp());

		// an unknown appliance falls back to the current one
		CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId("other");
		assertEquals("10.0.0.1", CurrentEsgFactory.getCurrentESGAddress().getQuarentineIp());

		// another request thread has its own appliance
		final String[] seen = new String[1];
		Thread t = new Thread() {
			public void run() {
				seen[0] = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
			}
		};
		t.start();
		// join waits for run to finish and makes its write to seen visible to this thread.
		t.join();
		assertNull(seen[0]);
	}
}
