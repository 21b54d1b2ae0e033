/*
 * Switches the appliance's cluster mode through BBClusterMode. Working mode "0" is stand-alone,
 * "1" is primary and "2" is secondary, as the tests' own comments name them. The @After puts the
 * appliance back to stand-alone after each test, so a primary's secondaries do not carry over into
 * the next test.
 */
package com.welrizo.esg.client.setting.cluster.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.cluster.dto.ClusterModeDTO;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BBClusterModeTest {

	private static final String PAGE = "/pages/cluster/clusterMode.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The appliance goes back to stand-alone with no cluster entries. */
	@After
	public void standAloneAgain() throws Exception {
		logIn();
		final BBClusterMode bb = ConsoleTestSupport.bean("BBClusterMode");
		ConsoleTestSupport.request(PAGE, () -> {
			// Secondaries are deleted only while the appliance is primary, and before the mode
			// goes back to "0".
			if ("1".equals(bb.getWorkingMode())) {
				for (ClusterModeDTO slave : bb.getAllSlaves()) {
					slave.setSelected(true);
				}
				bb.deleteSlaveDevice();
			}
			bb.setWorkingMode("0");
			return bb.saveMode();
		});
	}

	/** As primary, a secondary added by address and description is there in a new session. */
	@Test
	public void primaryKeepsItsSecondary() throws Exception {
		final BBClusterMode bb = ConsoleTestSupport.bean("BBClusterMode");
		assertEquals("success", ConsoleTestSupport.request(PAGE, () -> {
			// The mode is read before it is changed, here and in each request below.
			bb.getWorkingMode();
			bb.setWorkingMode("1");
			return bb.saveMode();
		}));
		assertEquals("success", ConsoleTestSupport.request("/pages/cluster/clusterMasterInfo.jsp", () -> {
			bb.getWorkingMode();
			bb.slaveInfo();
			bb.getCurrentItem().setIpAddress("192.0.2.10");
			bb.getCurrentItem().setSlaveDesc("secondary in rack 2");
			return bb.saveSlaveInfo();
		}));

		logIn();
		final BBClusterMode again = ConsoleTestSupport.bean("BBClusterMode");
		List<ClusterModeDTO> slaves = ConsoleTestSupport.request(PAGE, () -> {
			assertEquals("1", again.getWorkingMode());
			return again.getAllSlaves();
		});
		// There is exactly one secondary, because the @After leaves none behind from other tests.
		assertEquals(1, slaves.size());
		assertEquals("192.0.2.10", slaves.get(0).getIpAddress());
		assertEquals("secondary in rack 2", slaves.get(0).getSlaveDesc());
	}

	/** A secondary's primary must be an IPv4 address. */
	@Test
	public void badPrimaryAddressRefused() throws Exception {
		final BBClusterMode bb = ConsoleTestSupport.bean("BBClusterMode");
		ConsoleTestSupport.request(PAGE, () -> {
			bb.getWorkingMode();
			// 300 is over 255, so this is no IPv4 address.
			bb.getMasterInfo().setIpAddress("300.1.1.1");
			bb.setWorkingMode("2");
			return bb.saveMode();
		});
		// The refusal shows up as the first message.
		assertEquals(Localizer.getMessage("error_ipaddress"), ConsoleTestSupport.messages().get(0));
	}
}
