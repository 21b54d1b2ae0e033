package com.welrizo.esg.client.account.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.account.bb.presentation.ChangePasswordPL;
import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.constants.Constants;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The appliance administrator changes his own password (Change Password page). */
public class BBChangePasswordTest {

	private static final String PASSWORD = "Onbox-Admin-01";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The appliance takes the new password (it checks log ons with it), and the old one is put back. */
	@Test
	public void changesThePassword() throws Exception {
		assertEquals("success", change(PASSWORD, "Onbox-Admin-02"));
		try {
			final ChangePasswordPL pl = ConsoleTestSupport.bean("changePasswordPL");
			assertEquals("success", ConsoleTestSupport.request(() -> pl.auth(credentials("Onbox-Admin-02"))));
			assertEquals("fail", ConsoleTestSupport.request(() -> pl.auth(credentials(PASSWORD))));
		} finally {
			assertEquals("success", change("Onbox-Admin-02", PASSWORD));
		}
	}

	@Test
	public void refusesAWrongOldPassword() throws Exception {
		assertEquals("", change("not-the-password", "Onbox-Admin-02"));
		assertEquals(Collections.singletonList(Localizer.getMessage("auth_fail")), ConsoleTestSupport.messages());
	}

	/** Fills the page's fields and saves, as a post-back of the page does. */
	private static String change(String oldPassword, String newPassword) throws Exception {
		final BBChangePassword bb = ConsoleTestSupport.bean("BBChangePassword");
		bb.clean();
		ChangePasswordDTO dto = bb.getCurrentItem();
		dto.setUsername(Constants.ON_BOX_LOGIN_USER);
		dto.setOldPassword(oldPassword);
		dto.setNewPassword(newPassword);
		return ConsoleTestSupport.request("/pages/my.jsp", bb::update);
	}

	private static ChangePasswordDTO credentials(String password) {
		ChangePasswordDTO dto = new ChangePasswordDTO();
		dto.setUsername(Constants.ON_BOX_LOGIN_USER);
		dto.setPassword(password);
		return dto;
	}
}
