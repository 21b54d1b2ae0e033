/*
 * Saves the quarantine digest settings through the admin bean on the admin page and checks them.
 * The first save uses a sender without an @ and must produce only the sender-address message. The
 * second changes just the sender on the same bean and must save. A bean from a new session then
 * shows the subject, sender, interval, hours and directory.
 */
package com.welrizo.esg.client.setting.pem.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBPemManagementAdminTest {

	private static final String PAGE = "/pages/setting/pem/pemadmin.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A sender that is no email address is refused; a daily digest at 08:00 to a user directory,
	 * from a valid sender at an appliance's address, is saved and read back in a new session.
	 */
	@Test
	public void digestNeedsAValidSenderAndIsReadBack() throws Exception {
		// Unique subject per run: a nanoTime of 987654321 gives "Quarantined 54321".
		final String subject = "Quarantined " + System.nanoTime() % 100000;
		final BBPemManagementAdmin bb = ConsoleTestSupport.bean("BBPemManagementAdmin");
		ConsoleTestSupport.request(PAGE, () -> {
			PemManagementAdminDTO settings = bb.getCurrentItem();
			settings.setPemAccessIP("127.0.0.1");
			settings.setSenderAddress("quarantine-at-example.com");
			settings.setMailSubject(subject);
			bb.setSendInterval(1);
			bb.setEnable00(false);
			bb.setEnable08(true);
			List<UserDirectoryPDM> recipients = new ArrayList<UserDirectoryPDM>();
			recipients.add(new UserDirectoryPDM(new UserDirectoryDTO("Relay A", "esmtp")));
			bb.setSelectedUserDirectory(recipients);
			return bb.save();
		});
		assertEquals("[Sender email address: enter a valid email address, such as pem@example.com.]",
				ConsoleTestSupport.messages().toString());

		// Only the sender is set here. The subject, interval, hour switches and directory from the
		// first request are still on the bean, and they are what the read-back below checks.
		ConsoleTestSupport.request(PAGE, () -> {
			bb.getCurrentItem().setSenderAddress("quarantine@example.com");
			return bb.save();
		});
		assertEquals("[The changes were saved.]", ConsoleTestSupport.messages().toString());

		// A new session and bean, so the values come from the appliance.
		logIn();
		final BBPemManagementAdmin read = ConsoleTestSupport.bean("BBPemManagementAdmin");
		PemManagementAdminDTO stored = ConsoleTestSupport.request(PAGE, read::getCurrentItem);
		assertEquals(subject, stored.getMailSubject());
		assertEquals("quarantine@example.com", stored.getSenderAddress());
		assertEquals(1, read.getSendInterval());
		assertTrue(read.isEnable08() && !read.isEnable00());
		assertEquals("Relay A", read.getSelectedUserDirectory().get(0).getDm().getName());
	}
}
