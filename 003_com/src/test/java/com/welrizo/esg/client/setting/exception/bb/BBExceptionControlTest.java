/*
 * Drives the exception-handling bean through a real console session on the appliance. Each test
 * starts with logIn, which opens a fresh session and requires the box login to answer "success".
 * Changes are made to the bean's current item inside ConsoleTestSupport.request, and the messages
 * that request collected are then compared with the one expected message.
 */
package com.welrizo.esg.client.setting.exception.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Exception handling (BBExceptionControl) as the console joins it, against the appliance. */
public class BBExceptionControlTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The notification and its subject (with a known variable) are saved and read back. */
	@Test
	public void savesTheNotification() throws Exception {
		final BBExceptionControl bb = ConsoleTestSupport.bean("BBExceptionControl");
		// nanoTime makes the subject different on each run, so the later read-back can only pass
		// if this save reached the appliance, not because an earlier run left the same text.
		final String subject = "Scan error " + System.nanoTime() + " on %SUBJECT%";
		ConsoleTestSupport.request(() -> {
			ExceptionControlDTO dto = bb.getCurrentItem();
			dto.setEnableNotify(true);
			dto.setNotifySubject(subject);
			bb.saveException();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		// Calling logIn again opens a new session and fetches a new bean, so the values are read
		// back from the appliance rather than from the bean that saved them.
		logIn();
		final BBExceptionControl reloaded = ConsoleTestSupport.bean("BBExceptionControl");
		ExceptionControlDTO dto = ConsoleTestSupport.request(reloaded::getCurrentItem);
		assertTrue(dto.isEnableNotify());
		assertEquals(subject, dto.getNotifySubject());
	}

	/** A '%' that is no known variable is refused before anything is sent. */
	@Test
	public void refusesAStrayPercent() throws Exception {
		final BBExceptionControl bb = ConsoleTestSupport.bean("BBExceptionControl");
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setNotifyContent("Error rate 50% today");
			bb.saveException();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_action_notify_content_cannot_include_percent")),
				ConsoleTestSupport.messages());
	}
}
