package com.welrizo.esg.client.setting.deviceList.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.deviceList.presentation.DeviceNode;
import com.welrizo.esg.common.factory.CurrentEsgFactory;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.junit.Before;
import org.junit.Test;

public class BBDeviceListTest {

	private static final String LIST = "/pages/setting/deviceList/deviceList.jsp";
	private static final String APPLIANCE = "6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * After an on-box log on, a request knows the appliance it manages (the on-box device list
	 * answers under the on-box identity), so the appliance tree holds that appliance.
	 */
	@Test
	public void onBoxSessionListsTheManagedAppliance() throws Exception {
		final BBDeviceList bb = ConsoleTestSupport.bean("BBDeviceList");
		TreeModel tree = ConsoleTestSupport.request(LIST, () -> {
			assertEquals(APPLIANCE, CurrentEsgFactory.getCurrentESGAddress().getDeviceId());
			return bb.getTreeModel();
		});
		TreeNodeWithDM<DeviceNode> node = (TreeNodeWithDM<DeviceNode>) tree.getNodeById("0:0");
		assertEquals(APPLIANCE, node.getDm().getDto().getDeviceId());
		assertEquals(1, bb.getTreeDataClient().getChildCount());
	}
}
