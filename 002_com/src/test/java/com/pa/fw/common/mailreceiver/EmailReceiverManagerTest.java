/*
 * Starts an embedded GreenMail server with SMTP and IMAP on loopback ports chosen at start-up,
 * delivers mail over SMTP to a single user, then points an EmailReceiverManager at that server's
 * IMAP port with a processor that records subjects. Each test builds its own server in startServer
 * and its own manager through startManager. The teardown stops the manager before the server it
 * polls. The processor's queue is the only state shared between the manager's polling thread and
 * the test thread, which drains it with timeouts.
 */
package com.pa.fw.common.mailreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Message.RecipientType;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The receiver polls the IMAP inbox configured by its config properties, hands each new message
 * to the processor, and removes the processed messages from the server.
 */
public class EmailReceiverManagerTest {

	private GreenMail mailServer;
	private EmailReceiverManager manager;

	/**
	 * Records each processed subject; the lifecycle hooks are empty, so the processor holds no
	 * resources of its own.
	 */
	private static class RecordingProcessor extends EmailProcessor {
		/**
		 * A blocking queue is used because process runs on the manager's thread while the test
		 * waits on poll with a timeout.
		 */
		final BlockingQueue<String> subjects = new LinkedBlockingQueue<String>();

		@Override
		public void process(ReceivedEmailMessage emailMessage) throws Exception {
			subjects.add(emailMessage.getMessage().getSubject());
			emailMessage.destroy();
		}

		@Override
		public void close() {
		}

		@Override
		public void open() {
		}

		@Override
		public void setThreadGroup(ThreadGroup threadGroup) {
		}

		@Override
		public void destroy() {
		}
	}

	@Before
	public void startServer() {
		// Port 0 with dynamicPort lets the server pick free ports, so the real ports must be read
		// back from getSmtp() and getImap() after start.
		mailServer = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[] {
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) }));
		mailServer.start();
		// The login "inbox" is the value startManager passes as the USERNAME property.
		mailServer.setUser("inbox@console.test", "inbox", "");
	}

	@After
	public void stopServer() {
		// The manager is still null when a test fails before startManager runs.
		if (manager != null) {
			manager.stop();
		}
		mailServer.stop();
	}

	@Test
	public void processesAndRemovesNewMessages() throws Exception {
		sendToInbox("release 42");
		// Waits up to 5 s until the message is stored, so it is already in the inbox when the
		// manager first polls.
		assertTrue(mailServer.waitForIncomingEmail(5000, 1));

		RecordingProcessor processor = new RecordingProcessor();
		startManager(processor);

		assertEquals("release 42", processor.subjects.poll(10, TimeUnit.SECONDS));
		// Removal from the server follows processing, so the server is re-checked every 100 ms for
		// up to 10 s before asserting that it is empty.
		long deadline = System.currentTimeMillis() + 10000;
		while (mailServer.getReceivedMessages().length > 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertEquals(0, mailServer.getReceivedMessages().length);
		// The one subject was already taken off the queue, so an empty queue means the message was
		// not handed over a second time.
		assertTrue(processor.subjects.isEmpty());
	}

	@Test
	public void aFailingMessageDoesNotStopTheRestOfTheBatch() throws Exception {
		sendToInbox("broken");
		sendToInbox("release 43");
		assertTrue(mailServer.waitForIncomingEmail(5000, 2));

		// Throws for the "broken" message only; the batch passes only if "release 43" still
		// reaches the recording step afterwards.
		RecordingProcessor processor = new RecordingProcessor() {
			@Override
			public void process(ReceivedEmailMessage emailMessage) throws Exception {
				if ("broken".equals(emailMessage.getMessage().getSubject())) {
					throw new Exception("cannot process");
				}
				super.process(emailMessage);
			}
		};
		startManager(processor);

		assertEquals("release 43", processor.subjects.poll(10, TimeUnit.SECONDS));
	}

	/** Starts the manager on the test server's inbox, polling every 100 ms. */
	private void startManager(RecordingProcessor processor) throws Exception {
		manager = new EmailReceiverManager();
		manager.setShouldStart(true);
		// Polls every 100 ms, so the waits of up to 10 s in the tests cover many polling rounds.
		manager.setPollingINBOXMills(100);
		manager.setEmailProcessor(processor);
		// Called after the setters, as a Spring container would call its initialization callback.
		manager.afterPropertiesSet();

		List<ConfigProperty> config = new ArrayList<ConfigProperty>();
		config.add(property(EmailConstants.FLAVOR, "imap"));
		config.add(property(EmailConstants.HOST, "127.0.0.1"));
		// Read from the running server, because the IMAP port was chosen only when it started.
		config.add(property(EmailConstants.PORT, String.valueOf(mailServer.getImap().getPort())));
		config.add(property(EmailConstants.USERNAME, "inbox"));
		// The connection settings reach the manager only through this config list, applied under
		// the incoming-mail group name.
		manager.restart(config, EmailConstants.INCONING_MAIL_GROUP_NAME);
	}

	private void sendToInbox(String subject) throws Exception {
		Properties smtp = new Properties();
		// A plain, unauthenticated SMTP session to the loopback GreenMail port.
		smtp.setProperty("mail.smtp.host", "127.0.0.1");
		smtp.setProperty("mail.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
		MimeMessage mail = new MimeMessage(Session.getInstance(smtp));
		mail.setFrom(new InternetAddress("user@console.test"));
		mail.setRecipient(RecipientType.TO, new InternetAddress("inbox@console.test"));
		mail.setSubject(subject);
		mail.setText("approve");
		Transport.send(mail);
	}

	private static ConfigProperty property(String name, String value) {
		ConfigProperty property = new ConfigProperty();
		property.setName(name);
		property.setValue(value);
		return property;
	}
}
