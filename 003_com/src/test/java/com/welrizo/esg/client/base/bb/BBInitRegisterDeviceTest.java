package com.welrizo.esg.client.base.bb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** First start: the appliance named in the init-register file is registered, and the file used up. */
public class BBInitRegisterDeviceTest {

	@Test
	public void registersTheApplianceOfTheInitRegisterFile() throws Exception {
		ConsoleTestSupport.start();
		final DevicePL devices = ConsoleTestSupport.bean("devicePL");
		// the appliance's shared key, as the database's appliance list holds it
		List<DeviceDTO> registered = devices.getAllDevice(false, devices.getUserContext());
		String sharedKey = registered.get(0).getShareKey();
		// a first start: no appliance in the list yet
		devices.removeDevices(registered, devices.getUserContext());
		File init = new File(System.getProperty("catalina.base"), "esgConfig/unregister_info.properties");
		Properties appliance = new Properties();
		appliance.setProperty("license", sharedKey);
		appliance.setProperty("device_ip", "127.0.0.1");
		appliance.setProperty("device_name", "esg-loopback");
		appliance.setProperty("device_description", "registered at first start");
		try (OutputStream out = new FileOutputStream(init)) {
			appliance.store(out, null);
		}
		final BBInitRegisterDevice<?> bb = ConsoleTestSupport.bean("BBInitRegisterDevice");
		bb.afterPropertiesSet();
		assertFalse(init.exists());

		List<String> ips = new ArrayList<String>();
		for (DeviceDTO device : devices.getAllDevice(false, devices.getUserContext())) {
			ips.add(device.getManagerIP());
		}
		assertTrue(ips.toString(), ips.contains("127.0.0.1"));
	}
}
