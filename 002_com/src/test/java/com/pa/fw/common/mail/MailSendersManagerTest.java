/*
 * Starts an in-process SMTP server on a free local port for each test and sends mail through
 * MailSendersManager twice. The first sender is built from a config property group that a stub
 * facade serves; the second is built directly from host, port and properties. Both tests check
 * that the fixed header configured as a property appears on the received message.
 */
package com.pa.fw.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContextFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A mail sender built from its config property group delivers a MIME message over SMTP.
 */
public class MailSendersManagerTest {

	private GreenMail smtpServer;

	@Before
	public void startServer() {
		// dynamicPort picks a free port, so the tests read the port from the server instead of
		// fixing it.
		smtpServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtpServer.start();
	}

	@After
	public void stopServer() {
		smtpServer.stop();
	}

	@Test
	public void sendsMimeMessageThroughConfiguredSender() throws Exception {
		final Map<String, ConfigProperty> group = new HashMap<String, ConfigProperty>();
		// The group holds the SMTP settings; fix.header.origin holds one header as name=value,
		// here the header X-Origin with the value console.
		put(group, "wbsn.smtp.host", "127.0.0.1");
		put(group, "wbsn.smtp.port", String.valueOf(smtpServer.getSmtp().getPort()));
		put(group, "wbsn.smtp.session.create", "on");
		put(group, "wbsn.smtp.fix.header.origin", "X-Origin=console");

		MailSendersManager manager = new MailSendersManager();
		// The stub answers findMapByGroup only when the first argument is MAIL_GW.REPORTS, which
		// is the group getSender("REPORTS") must ask for to get these settings; every other call
		// gets null.
		manager.setConfigPropertyFacade(stub(ConfigPropertyFacade.class, "findMapByGroup", "MAIL_GW.REPORTS", group));
		// With a null method name, the name test in the stub never matches, so every call on this
		// factory returns null.
		manager.setUserContextFactory(stub(UserContextFactory.class, null, null, null));

		MimeMailMessage message = new MimeMailMessage();
		message.setFrom(new InternetAddress("reports@console.test"));
		message.setTo(new String[] { "admin@console.test" });
		message.setSubject("Daily report");
		message.setText("see attachment");
		message.setHtmlText("<b>see attachment</b>");
		// Text, HTML text and one attachment; the received content is expected to have two parts.
		message.addAttachment("report.csv", new ByteArrayDataSource("a,b", "text/csv"));
		message.addHeader("X-Job", "daily");
		manager.getSender("REPORTS").send(message);

		// Waits up to 5000 ms for one message, because delivery to the server can lag behind send.
		assertTrue(smtpServer.waitForIncomingEmail(5000, 1));
		MimeMessage received = smtpServer.getReceivedMessages()[0];
		assertEquals("Daily report", received.getSubject());
		assertEquals("daily", received.getHeader("X-Job")[0]);
		assertEquals("console", received.getHeader("X-Origin")[0]);
		// getContent of a multipart message returns a Multipart, hence the cast.
		assertEquals(2, ((Multipart) received.getContent()).getCount());
	}

	@Test
	public void dynamicSenderKeepsFixedHeaders() throws Exception {
		Properties properties = new Properties();
		// Properties prepared by the manager for session creation, plus the same fixed header as
		// in the first test.
		MailSendersManager.enableMailSessionCreation(properties);
		properties.setProperty("wbsn.smtp.fix.header.origin", "X-Origin=console");

		MimeMailMessage message = new MimeMailMessage();
		message.setFrom(new InternetAddress("reports@console.test"));
		message.setTo(new String[] { "admin@console.test" });
		message.setSubject("Daily report");
		message.setText("see attachment");
		// createPropertiesAndKey turns the properties into the argument that getSender takes along
		// with the host and the port.
		new MailSendersManager().getSender("127.0.0.1", String.valueOf(smtpServer.getSmtp().getPort()),
				MailSendersManager.createPropertiesAndKey(properties)).send(message);

		assertTrue(smtpServer.waitForIncomingEmail(5000, 1));
		assertEquals("console", smtpServer.getReceivedMessages()[0].getHeader("X-Origin")[0]);
	}

	/**
	 * Wraps a name and a value in a ConfigProperty keyed by its name, the same map shape the
	 * facade stub returns.
	 */
	private static void put(Map<String, ConfigProperty> group, String name, String value) {
		ConfigProperty property = new ConfigProperty();
		property.setName(name);
		property.setValue(value);
		group.put(name, property);
	}

	/**
	 * An implementation of the interface that answers the named method, for the given first
	 * argument, with the result; every other call returns null.
	 */
	private static <T> T stub(Class<T> type, final String methodName, final Object firstArg, final Object result) {
		// A JDK dynamic proxy sends every interface call to invoke.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// args is null for a method without parameters, hence the null check. Because the
				// name is tested first, firstArg.equals runs only after the name matches, so a
				// null firstArg is never dereferenced when methodName is null.
				if (method.getName().equals(methodName) && args != null && firstArg.equals(args[0])) {
					return result;
				}
				return null;
			}
		}));
	}
}
