/*
 * Each test creates its own in-VM ActiveMQ broker, named after the test so that the two tests
 * never share a queue. A JmsTemplate whose default destination is the "reports" queue is wrapped
 * by the producer under test. The same template then reads the messages back. Messages come back
 * in the order they were sent, which is the order the assertions expect.
 */
package com.pa.fw.common.messaging;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;
import org.springframework.jms.connection.SingleConnectionFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Messages go to the template's default queue of an embedded broker: text, maps as object
 * messages, and headers as string properties.
 */
public class JmsMessagesProducerSupportTest {

	@Test
	public void sendsToDefaultQueue() throws Exception {
		SingleConnectionFactory connectionFactory = brokerConnection("producer-test");
		JmsTemplate jmsTemplate = reportsTemplate(connectionFactory);
		MessagesProducer producer = new JmsMessagesProducerSupport(jmsTemplate);

		producer.send("report ready");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("job", "daily");
		producer.send(map);
		producer.sendTopic("job done", Collections.singletonMap("jobName", "weekly"));
		// A count of 3 shows that sendTopic also lands on the template's default queue, next to
		// the two plain sends.
		assertEquals(Integer.valueOf(3), producer.getCountOfMessagesInQueue());

		assertEquals("report ready", ((TextMessage) jmsTemplate.receive()).getText());
		// The map survives a serialize-and-deserialize round trip, so equality compares its
		// entries and not identity.
		assertEquals(map, ((ObjectMessage) jmsTemplate.receive()).getObject());
		Message withHeader = jmsTemplate.receive();
		assertEquals("weekly", withHeader.getStringProperty("jobName"));
		// Releases the single shared connection that kept the named broker in use during the test.
		connectionFactory.destroy();
	}

	@Test
	public void setsTheHeadersOnAMapSentToTheTopic() throws Exception {
		SingleConnectionFactory connectionFactory = brokerConnection("producer-map-test");
		JmsTemplate jmsTemplate = reportsTemplate(connectionFactory);
		MessagesProducer producer = new JmsMessagesProducerSupport(jmsTemplate);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("job", "daily");
		producer.sendTopic(map, Collections.singletonMap("jobName", "weekly"));

		ObjectMessage withHeader = (ObjectMessage) jmsTemplate.receive();
		assertEquals(map, withHeader.getObject());
		assertEquals("weekly", withHeader.getStringProperty("jobName"));
		connectionFactory.destroy();
	}

	/** One shared connection keeps the embedded broker up between the template's calls. */
	private static SingleConnectionFactory brokerConnection(String broker) {
		// broker.persistent=false keeps the messages in memory, and useJmx=false avoids
		// registering JMX beans for the throwaway broker.
		ActiveMQConnectionFactory brokerConnectionFactory = new ActiveMQConnectionFactory("vm://" + broker + "?broker.persistent=false&broker.useJmx=false");
		// ActiveMQ deserializes object-message bodies only from trusted packages; HashMap and
		// String need java.util and java.lang.
		brokerConnectionFactory.setTrustedPackages(Arrays.asList("java.lang", "java.util"));
		return new SingleConnectionFactory(brokerConnectionFactory);
	}

	private static JmsTemplate reportsTemplate(SingleConnectionFactory connectionFactory) {
		JmsTemplate jmsTemplate = new JmsTemplate(connectionFactory);
		jmsTemplate.setDefaultDestination(new ActiveMQQueue("reports"));
		// With a 5 s timeout, receive returns null when a message is missing, so the test fails
		// instead of blocking forever.
		jmsTemplate.setReceiveTimeout(5000);
		return jmsTemplate;
	}
}
