package com.welrizo.esg.client.dlp.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Before;
import org.junit.Test;

public class BBDLPRegisterTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The appliance's registration state is read, but with a subscription that does not include
	 * data security there is no licence to register with (the page offers no registration).
	 */
	@Test
	public void noRegistrationWithoutADataSecuritySubscription() throws Exception {
		final BBDLPRegister bb = ConsoleTestSupport.bean("BBDLPRegister");
		assertNotNull(ConsoleTestSupport.request("/pages/dlp/dlpRegist.jsp", bb::getCurrentItem));
		assertNull(ConsoleTestSupport.request("/pages/dlp/dlpRegist.jsp", bb::getLicense));
	}
}
