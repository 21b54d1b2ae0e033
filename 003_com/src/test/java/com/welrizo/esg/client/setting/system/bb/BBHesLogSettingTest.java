package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The hybrid log setting (BBHesLogSetting) as the console joins it, against the appliance. */
public class BBHesLogSettingTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The poll and log intervals are saved and read back in a new session. */
	@Test
	public void savesTheIntervals() throws Exception {
		final BBHesLogSetting bb = ConsoleTestSupport.bean("BBHesLogSetting");
		final String poll = String.valueOf(5 + System.nanoTime() % 50);
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setEnableHesLog(true);
			bb.getCurrentItem().setPollInterval(poll);
			bb.getCurrentItem().setLogInterval("60");
			return bb.save();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		logIn();
		final BBHesLogSetting reloaded = ConsoleTestSupport.bean("BBHesLogSetting");
		ConsoleTestSupport.request(() -> {
			assertEquals(poll, reloaded.getCurrentItem().getPollInterval());
			assertEquals("60", reloaded.getCurrentItem().getLogInterval());
			return null;
		});
	}
}
