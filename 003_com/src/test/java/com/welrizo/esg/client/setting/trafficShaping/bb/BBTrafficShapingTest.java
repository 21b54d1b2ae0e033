/*
 * Checks traffic shaping groups on the appliance: a group with 30 simultaneous deliveries is saved
 * and read back in a new session, an empty name and 51 deliveries are each refused with their own
 * message, and the group is then selected and deleted.
 */
package com.welrizo.esg.client.setting.trafficShaping.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Traffic shaping groups (BBTrafficShaping) as the console joins it, against the appliance. */
public class BBTrafficShapingTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A group is added and read back after a new log on; a group without a name and one whose
	 * simultaneous deliveries are out of range are refused; the group is deleted again.
	 */
	@Test
	public void addsRefusesAndDeletesAGroup() throws Exception {
		// The remainder of up to nine digits keeps the name unique across runs.
		final String name = "Group " + System.nanoTime() % 1000000000;
		final BBTrafficShaping bb = ConsoleTestSupport.bean("BBTrafficShaping");
		assertEquals("success", ConsoleTestSupport.request(() -> {
			bb.newTrafficShapingGroup();
			bb.getCurrentItem().setDestGroupNm(name);
			bb.getCurrentItem().setMaxNumDeliveries("30");
			return bb.saveTrafficShaping();
		}));

		logIn();
		final BBTrafficShaping reloaded = ConsoleTestSupport.bean("BBTrafficShaping");
		assertEquals("30", ConsoleTestSupport.request(() -> group(reloaded, name)).getMaxNumDeliveries());

		assertEquals("fail", refused(reloaded, "", "30"));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_empty_traffic_control_group_name")),
				ConsoleTestSupport.messages());
		// Appending "x" gives a name not yet used, so only the delivery count of 51 can cause the
		// refusal; 30 was accepted above.
		assertEquals("fail", refused(reloaded, name + "x", "51"));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_limit_simultaneous")),
				ConsoleTestSupport.messages());

		ConsoleTestSupport.request(() -> {
			group(reloaded, name).setSelected(true);
			return reloaded.deleteItem();
		});
		assertNull(ConsoleTestSupport.request(() -> group(reloaded, name)));
	}

	/**
	 * Starts a new group on the bean, fills in the name and the count, and returns the save
	 * outcome, "success" or "fail" as the test expects.
	 */
	private static String refused(BBTrafficShaping bb, String name, String deliveries) throws Exception {
		return ConsoleTestSupport.request(() -> {
			bb.newTrafficShapingGroup();
			bb.getCurrentItem().setDestGroupNm(name);
			bb.getCurrentItem().setMaxNumDeliveries(deliveries);
			return bb.saveTrafficShaping();
		});
	}

	/**
	 * Linear search by exact name that returns the first match or null; the final assertion relies
	 * on null to show the deletion.
	 */
	private static TrafficShapingDTO group(BBTrafficShaping bb, String name) {
		for (TrafficShapingDTO dto : bb.getTrafficShapingDTOs()) {
			if (name.equals(dto.getDestGroupNm())) {
				return dto;
			}
		}
		return null;
	}
}
