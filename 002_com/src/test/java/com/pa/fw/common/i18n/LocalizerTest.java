/*
 * Formats a user context message in the thread's active locale: once in German through the message
 * object, and once in the root locale by code with positional parameters.
 */
package com.pa.fw.common.i18n;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.Message;

import java.util.Collections;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Messages are formatted from the bundles of the context's composite resource bundle, in the
 * thread's locale, under the message's resource bundle code.
 */
public class LocalizerTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void loadContext() {
		context = new ClassPathXmlApplicationContext("com/pa/fw/common/config/spring/framework-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		// The active locale is held per thread, so it is cleared before the context closes; this
		// leaves no locale behind for later tests on the same thread.
		Localizer.clearCurrThreadActiveLocale();
		context.close();
	}

	@Test
	public void formatsMessageInThreadLocale() {
		UserContext userContext = context.getBean("userContextFactory", UserContextFactory.class).getUserContext();
		Message message = userContext.addMessage("ADMIN_EXPIRES_SOON", Collections.<String, Object>singletonMap("name", "ann"));

		Localizer.setCurrThreadActiveLocale(Locale.GERMAN);
		// Only name is supplied, so the {days} placeholder is left as it is in the output.
		assertEquals("Das Konto von ann l\u00e4uft in {days} Tagen ab", message.format());
		Localizer.setCurrThreadActiveLocale(Locale.ROOT);
		// Unnamed parameters fill the placeholders by position: ann first, then 3.
		assertEquals("The account of ann expires in 3 days",
				Localizer.getMessageWithUnnamedParams("admin_expires_soon_short", "ann", "3"));
	}
}
