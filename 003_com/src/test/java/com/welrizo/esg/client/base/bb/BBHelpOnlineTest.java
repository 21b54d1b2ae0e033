package com.welrizo.esg.client.base.bb;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Test;

/** The online help the log on page offers: the languages of the console's JNDI setting. */
public class BBHelpOnlineTest {

	@Test
	public void offersTheConfiguredHelpLanguages() throws Exception {
		ConsoleTestSupport.newSession();
		BBHelpOnline bb = ConsoleTestSupport.bean("BBHelpOnline");
		assertEquals(Collections.singletonList("en"), bb.getSupportedLan());
		assertEquals("/esg-help/en/", bb.getBaseHelpPath());
	}
}
