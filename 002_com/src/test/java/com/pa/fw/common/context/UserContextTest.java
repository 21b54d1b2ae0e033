/*
 * Gets user contexts from the userContextFactory bean of the framework Spring context. One test
 * follows how added messages change isSuccess and isFailed; the other checks that a percent sign
 * in a message parameter comes through formatting unchanged.
 */
package com.pa.fw.common.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A user context from the factory carries the admin and collects messages whose severities decide
 * success.
 */
public class UserContextTest {

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void loadContext() {
		context = new ClassPathXmlApplicationContext("com/pa/fw/common/config/spring/framework-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Test
	public void messagesDecideSuccess() {
		UserContextFactory factory = context.getBean("userContextFactory", UserContextFactory.class);
		UserContext userContext = factory.getUserContext();
		// The admin's name comes from the context configuration.
		assertEquals("operator", userContext.getAdmin().getName());
		assertTrue(userContext.isSuccess());

		// A warning on its own makes the context failed until successOnWarnings is turned on;
		// after that it counts as success.
		userContext.addMessage("ADMIN_EXPIRES_SOON");
		assertTrue(userContext.isFailed());
		userContext.setSuccessOnWarnings(true);
		assertTrue(userContext.isSuccess());

		// An error fails the context even with successOnWarnings on, and both messages are kept.
		userContext.addMessage("ADMIN_SAVE_FAILED");
		assertTrue(userContext.isFailed());
		assertEquals(2, userContext.getMessages().size());
	}

	@Test
	public void formatsMessageTextWithPercentSign() {
		UserContext userContext = context.getBean("userContextFactory", UserContextFactory.class).getUserContext();
		userContext.addMessage("ADMIN_EXPIRES_SOON", Collections.<String, Object>singletonMap("name", "100% owner"));

		// String.format with %s calls toString, and the literal % in the parameter must come out
		// unchanged in that text.
		assertTrue(String.format("%s", userContext).contains("100% owner"));
	}
}
