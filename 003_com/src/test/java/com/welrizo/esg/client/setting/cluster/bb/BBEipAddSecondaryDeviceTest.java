package com.welrizo.esg.client.setting.cluster.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Before;
import org.junit.Test;

public class BBEipAddSecondaryDeviceTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The managed appliance's cluster shows it stand-alone; the only appliance is the managed one,
	 * so none is offered as secondary, and OK with none chosen is refused.
	 */
	@Test
	public void clusterOfTheManagedApplianceAndNoSecondaryChosen() throws Exception {
		final BBEipClusterMode cluster = ConsoleTestSupport.bean("BBEipClusterMode");
		assertEquals("standalone", ConsoleTestSupport.request("/pages/cluster/eipClusterMode.jsp",
				() -> cluster.getCurrentItem().getWorkingMode()));

		final BBEipAddSecondaryDevice bb = ConsoleTestSupport.bean("BBEipAddSecondaryDevice");
		assertEquals("", ConsoleTestSupport.request("/pages/cluster/eipAddSlave.jsp", () -> {
			bb.addDevice();
			assertTrue(bb.getStandAloneList().isEmpty());
			return bb.saveSlaveDevices();
		}));
		assertEquals(Localizer.getMessage("label_add_slave_not_select_fail"), ConsoleTestSupport.messages().get(0));
	}
}
