package com.welrizo.esg.client.setting.directoryattack.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;

import org.junit.Before;
import org.junit.Test;

public class BBDirectoryAttackControlTest {

	private static final String VIEW = "/pages/setting/directoryattack/directoryattackcontrol.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The page's settings are saved on the appliance and read back in a new session. */
	@Test
	public void savedLimitsAreReadBack() throws Exception {
		final BBDirectoryAttackControl bb = ConsoleTestSupport.bean("BBDirectoryAttackControl");
		ConsoleTestSupport.request(VIEW, () -> {
			DirectoryAttackControlDTO item = bb.getCurrentItem();
			item.setEnableIpLimit(true);
			item.setMessageLimit("25");
			item.setFrozenTime("3");
			item.setTimerLimit("");
			bb.saveDirectoryAttack();
			return null;
		});
		assertTrue(ConsoleTestSupport.messages().contains("The changes were saved."));

		logIn();
		final BBDirectoryAttackControl again = ConsoleTestSupport.bean("BBDirectoryAttackControl");
		DirectoryAttackControlDTO read = ConsoleTestSupport.request(VIEW, again::getCurrentItem);
		assertTrue(read.isEnableIpLimit());
		assertEquals("25", read.getMessageLimit());
		assertEquals("3", read.getFrozenTime());
		assertEquals("60", read.getTimerLimit());
	}
}
