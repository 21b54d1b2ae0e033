/*
 * Drives the console's group add form through its beans, each step inside a simulated page request
 * after an on-box log on. A save with only a name must fail with the appliance message. Marking
 * the first available appliance and adding it lets the save through. Saving again under that name
 * is refused. A fresh session's group list must then hold the group with a device name.
 */
package com.welrizo.esg.client.group.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.group.pdm.DevicePDM;
import com.welrizo.esg.client.group.pdm.GroupPDM;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBAddGroupTest {

	private static final String LIST = "/pages/setting/pem/group/listGroups.jsp";
	private static final String FORM = "/pages/setting/pem/group/addGroup.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A group without an appliance is refused; with the appliance it is stored (a second one of
	 * that name is refused), and the deployment list shows the appliance in it in a new session.
	 */
	@Test
	public void groupNeedsAnApplianceAndIsListed() throws Exception {
		// The suffix, below 100000, keeps repeated runs apart, because this test never deletes the
		// group it saves and a reused name would hit the duplicate check.
		final String name = "Portal group " + System.nanoTime() % 100000;
		final BBAddGroup bb = ConsoleTestSupport.bean("BBAddGroup");
		// The list page goes into the trail before the form, so the form has the list behind it.
		ConsoleTestSupport.trail(LIST, "pemDeploymentPage");
		ConsoleTestSupport.trail(FORM, "addGroupPage");
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			bb.getGroupDTO().setName(name);
			return bb.updateOrCreate();
		}));
		assertEquals("[Add at least one appliance to the group.]", ConsoleTestSupport.messages().toString());

		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			// The available appliances are wrapped as DevicePDM so one can be marked selected, and
			// addConfig runs after setAvailableDevices so it sees that mark; the box must offer at
			// least one appliance or get(0) throws.
			List<DevicePDM> available = new ArrayList<DevicePDM>();
			for (DeviceDTO device : bb.getGroupPL().getAvailableDeviceList()) {
				available.add(new DevicePDM(device));
			}
			available.get(0).setIsSelected(true);
			bb.setAvailableDevices(available);
			bb.addConfig();
			return bb.updateOrCreate();
		}));
		// the same name again: refused on the form, which stays open
		assertEquals("failure", ConsoleTestSupport.request(FORM, bb::updateOrCreate));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_group_name_exist")), ConsoleTestSupport.messages());

		// A new session, so the list below is read through new beans rather than the ones used for
		// the save.
		logIn();
		final BBGroup list = ConsoleTestSupport.bean("BBGroup");
		List<GroupPDM> groups = ConsoleTestSupport.request(LIST, list::getGroups);
		boolean listed = false;
		for (GroupPDM pdm : groups) {
			GroupDTO group = (GroupDTO) pdm.getDm();
			// The or-assignment keeps the flag set once any group matches, so the list's order and
			// other groups do not matter.
			listed |= name.equals(group.getName()) && group.getDeviceName() != null;
		}
		assertTrue(listed);
	}
}
