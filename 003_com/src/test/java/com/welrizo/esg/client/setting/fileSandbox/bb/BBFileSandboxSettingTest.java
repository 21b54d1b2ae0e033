package com.welrizo.esg.client.setting.fileSandbox.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The file sandboxing settings (BBFileSandboxSetting) as the console joins them, against the appliance. */
public class BBFileSandboxSettingTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** An on-premises sandbox's address, checked by the appliance, is saved and read back. */
	@Test
	public void savesTheSandboxAddress() throws Exception {
		final BBFileSandboxSetting bb = ConsoleTestSupport.bean("BBFileSandboxSetting");
		final String address = "192.0.2." + (1 + System.nanoTime() % 250);
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setMode("svtp");
			bb.getCurrentItem().setSVTPIp(address);
			return bb.save();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		logIn();
		final BBFileSandboxSetting reloaded = ConsoleTestSupport.bean("BBFileSandboxSetting");
		assertEquals(address, ConsoleTestSupport.request(() -> reloaded.getCurrentItem().getSVTPIp()));
	}
}
