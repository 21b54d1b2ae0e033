/*
 * Loads one Spring XML context for the whole class and checks the beans its namespace elements
 * define: plain values of Integer, Class and Byte type, and MessageDefinition beans that carry a
 * severity and a resource bundle key.
 */
package com.pa.fw.common.config.spring;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.MessageDefinition;
import com.pa.fw.common.message.SeverityType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The utils and messages namespaces resolve through the part's handlers and schemas.
 */
public class FrameworkNamespacesTest {

	/**
	 * Shared by all tests; it is created before the first test and closed after the last.
	 */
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
	public void simpleValuesAndMessageDefinitionsBecomeBeans() {
		assertEquals(Integer.valueOf(25), context.getBean("maxRows"));
		assertEquals(Admin.class, context.getBean("adminClass"));

		MessageDefinition failed = context.getBean("ADMIN_SAVE_FAILED", MessageDefinition.class);
		assertEquals(SeverityType.ERROR, failed.getSeverity());
		// Here the key equals the bean name, while ADMIN_EXPIRES_SOON below has a lowercase key,
		// so the key and the bean name need not match.
		assertEquals("ADMIN_SAVE_FAILED", failed.getResourceBundleKey());

		MessageDefinition expires = context.getBean("ADMIN_EXPIRES_SOON", MessageDefinition.class);
		assertEquals(SeverityType.WARNING, expires.getSeverity());
		assertEquals("admin_expires_soon", expires.getResourceBundleKey());
	}

	@Test
	public void byteValueBecomesABean() {
		// The bean must come back as a Byte; an Integer 3 would not be equal to it.
		assertEquals(Byte.valueOf((byte) 3), context.getBean("retryCount"));
	}
}
