/*
 * Saves the message limits through the message-control bean in a logged-in console session. It
 * then opens a second session and reads them back, so a pass shows the appliance kept them, not
 * just the bean.
 */
package com.welrizo.esg.client.setting.message.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Message control (BBMessageControl) as the console joins it, against the appliance. */
public class BBMessageControlTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The message size and recipient limits are saved to the appliance and read back. */
	@Test
	public void savesTheLimits() throws Exception {
		final BBMessageControl bb = ConsoleTestSupport.bean("BBMessageControl");
		// The size is 10 plus nanoTime modulo 90. For a nanoTime of 1234567 the remainder is 37
		// and the size is "47", a value that changes between runs.
		final String size = String.valueOf(10 + System.nanoTime() % 90);
		ConsoleTestSupport.request(() -> {
			MessageControlDTO dto = bb.getCurrentItem();
			dto.setEnableMaxMessageSize(true);
			dto.setMaxMessageSize(size);
			dto.setMaxRecipient("300");
			bb.saveMessageControl();
			return null;
		});
		// Exactly one message may be collected: the text Localizer returns for lable_response_200.
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		logIn();
		final BBMessageControl reloaded = ConsoleTestSupport.bean("BBMessageControl");
		MessageControlDTO dto = ConsoleTestSupport.request(reloaded::getCurrentItem);
		assertTrue(dto.isEnableMaxMessageSize());
		assertEquals(size, dto.getMaxMessageSize());
		assertEquals("300", dto.getMaxRecipient());
	}
}
