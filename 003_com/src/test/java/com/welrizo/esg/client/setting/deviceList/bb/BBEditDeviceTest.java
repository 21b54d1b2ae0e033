package com.welrizo.esg.client.setting.deviceList.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBEditDeviceTest {

	private static final String FORM = "/pages/setting/deviceList/editDevice.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * Adding an appliance at the address of one already managed is refused; a new address is
	 * registered with the console's subscription key as shared key, which (with none) the appliance
	 * refuses, and nothing is added.
	 */
	@Test
	public void addRefusedForAKnownAddressAndWithoutASubscriptionKey() throws Exception {
		final BBEditDevice bb = ConsoleTestSupport.bean("BBEditDevice");
		assertEquals("", ConsoleTestSupport.request(FORM, () -> {
			bb.getCurrentItem().setManagerIP("127.0.0.1");
			return bb.registerDevice();
		}));
		assertEquals(Localizer.getMessage("error_device_address_exist"), bb.getFailReason());

		assertEquals("", ConsoleTestSupport.request(FORM, () -> {
			bb.getCurrentItem().setManagerIP("localhost");
			return bb.registerDevice();
		}));
		assertEquals(Localizer.getMessage("error_device_add_device_license_mismatch"), bb.getFailReason());
		final BBDeviceList list = ConsoleTestSupport.bean("BBDeviceList");
		List<DeviceDTO> devices = ConsoleTestSupport.request(() -> list.getDevicePL().getAllDevice(false, list.getDevicePL().getUserContext()));
		assertEquals(1, devices.size());
	}
}
