/*
 * Each test starts a fresh non-persistent ActiveMQ broker, queues messages through the
 * Spring-injected messaging service, builds a forwarding task wired to a JmsTemplate on that
 * broker and runs forwardToJms once. The test then reads the broker queues and the outbox to check
 * the result. The broker lives only from @Before to @After, so no queue content carries from one
 * test to the next. The failure test stops the broker before forwarding so the send cannot
 * succeed, then deletes the leftover message itself so that later tests find an empty outbox.
 */
package com.pa.fw.server.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.messaging.JmsMessagesProducerSupport;

import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Resource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The outbox forwarding task moves the pending messages of the database outbox to their JMS
 * destinations on an embedded broker, then removes them from the outbox.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("../fw-test-context.xml")
public class MessagesForwardingTaskTest {

	/**
	 * One shared context for every service call in these tests; the task gets its own contexts
	 * from the factory built in task().
	 */
	private final UserContext uc = new UserContextImpl();

	@Resource
	private MessagingApplicationService messagingApplicationService;

	private BrokerService broker;
	private JmsTemplate jms;

	@Before
	public void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("fw-outbox");
		// Without persistence, queued messages exist only in memory and disappear when the broker
		// stops.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		// create=false makes the vm transport connect only to the broker already started under
		// that name instead of creating a new embedded one.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://fw-outbox?create=false");
		// ActiveMQ deserializes ObjectMessage payloads only from trusted packages, and the
		// NameValuePair sent to fw.settings comes from this package.
		factory.setTrustedPackages(Arrays.asList("com.pa.fw.common.integration.dm"));
		jms = new JmsTemplate(factory);
		// If a message never arrives, receiveAndConvert returns null after 5000 ms and the
		// assertion fails instead of blocking forever.
		jms.setReceiveTimeout(5000);
	}

	@After
	public void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void pendingMessagesReachTheirQueuesAndLeaveTheOutbox() {
		messagingApplicationService.send("fw.alerts", "disk full", uc);
		// A serializable object payload, next to the plain String payload above, so both kinds of
		// conversion are exercised.
		messagingApplicationService.send("fw.settings", new NameValuePair("syslog", "on"), uc);

		task().forwardToJms();

		assertEquals("disk full", jms.receiveAndConvert("fw.alerts"));
		// The object comes back deserialized, so its value can be read after a cast.
		assertEquals("on", ((NameValuePair) jms.receiveAndConvert("fw.settings")).getValue());
		assertTrue(messagingApplicationService.loadPendingMessages(uc).isEmpty());
	}

	@Test
	public void aMessageWhoseSendFailsStaysInTheOutbox() throws Exception {
		messagingApplicationService.send("fw.alerts", "disk full", uc);
		// With the broker down, the JmsTemplate cannot connect during forwardToJms.
		broker.stop();

		task().forwardToJms();

		Collection<MessageWrapper> pending = messagingApplicationService.loadPendingMessages(uc);
		assertEquals(1, pending.size());
		// Cleanup, so the shared outbox is empty for the other test.
		messagingApplicationService.deleteMessage(pending.iterator().next(), uc);
	}

	/**
	 * Built anew in each test because jms points at that test's broker.
	 */
	private MessagesForwardingTask task() {
		MessagesForwardingTask task = new MessagesForwardingTask();
		task.setMessagingApplicationService(messagingApplicationService);
		task.setMessagesProducer(new JmsMessagesProducerSupport(jms));
		// Every call hands out a new empty context, and release does nothing with it.
		task.setUserContextFactory(new UserContextFactory() {
			public UserContext getUserContext() {
				return new UserContextImpl();
			}
			public UserContext getUserContext(Object hint) {
				return new UserContextImpl();
			}
			public void release(UserContext userContext) {
			}
		});
		return task;
	}
}
