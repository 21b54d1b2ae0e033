/*
 * Sends messages through a shared JmsTemplate to its default destination or to a named one, and
 * counts the messages waiting on the default queue. Map payloads go out as ObjectMessages, other
 * payloads go through the template's message converter, and string headers become message
 * properties. The priority variants lock on the template, change its priority for one send and
 * then restore it, so the template's settings are state shared by every caller.
 */
package com.pa.fw.common.messaging;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;

import org.springframework.jms.core.BrowserCallback;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jms.core.MessagePostProcessor;

public class JmsMessagesProducerSupport implements MessagesProducer{

    protected final JmsTemplate jmsTemplate;
    
    public JmsMessagesProducerSupport(JmsTemplate jmsTemplate){
        this.jmsTemplate = jmsTemplate;
    }
    
    @Override
    public void send(Object message){
        // A Map is sent whole as one serialized ObjectMessage rather than converted, so it must be
        // Serializable or the cast in sendMapMessage fails.
        if (message instanceof Map) {
            sendMapMessage((Map<?,?>) message);
        } else {
          this.jmsTemplate.convertAndSend(message);
        }
    }

    @Override
    public void sendTopic(final Object message, final Map<String, String> headers) {
        if (message instanceof Map) {
        	// Null or empty headers make this the same as send(Object); both branches use the
        	// template's default destination.
        	if( headers == null || headers.size() == 0) {
        		sendMapMessage((Map<?,?>) message);
        	} else {
        		jmsTemplate.send(new MessageCreator(){
        		    @Override
        		    public Message createMessage(Session session) throws JMSException{
        		        // Sent as an object message like sendMapMessage, with the headers set on it.
        		        return setHeaders(session.createObjectMessage((Serializable) message), headers);
        		    }
        		});
        	}
        } else {
        	if( headers == null || headers.size() == 0) {
            	this.jmsTemplate.convertAndSend(message);
        	} else {
        		// The converter builds the message first, and the post-processor then adds each
        		// header as a string property before the message is sent.
        		jmsTemplate.convertAndSend(message, new MessagePostProcessor(){
        		    @Override
                    public Message postProcessMessage(final Message message) throws JMSException {
                        return setHeaders(message, headers);
                    }
        		});
        	}
        }
    }

    /**
     * Changes the given message in place and returns it, so it can serve as the result of a
     * creator or a post-processor.
     */
    private static Message setHeaders(Message message, Map<String, String> headers) throws JMSException {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            message.setStringProperty(entry.getKey(), entry.getValue());
        }
        return message;
    }

    @Override
    public void send(Object message, int priority){
        // The lock makes concurrent priority sends take turns on the shared template, and the
        // finally block restores the earlier priority even if the send throws. For example, with
        // the template at priority 4, send(msg, 9) sends at 9 and then sets 4 back.
        synchronized (jmsTemplate) {
            int originalPriority = jmsTemplate.getPriority();
            jmsTemplate.setPriority(priority);
            try {
                send(message);
            } finally {
                jmsTemplate.setPriority(originalPriority);
            }
        }
    }

    /**
     * Lets subclasses send to a Destination object through the same converter.
     */
    protected void send(Destination destination, Object message){
        jmsTemplate.convertAndSend(destination, message);
    }
    
    @Override
    public void send(String destinationName, Object message){
        jmsTemplate.convertAndSend(destinationName, message);
    }
    
    @Override
    public void send(String destinationName, Object message, int priority){
        synchronized (jmsTemplate) {
            int originalPriority = jmsTemplate.getPriority();
            jmsTemplate.setPriority(priority);
            try {
                send(destinationName, message);
            } finally {
                jmsTemplate.setPriority(originalPriority);
            }
        }
    }

    @Override
    public void sendMapMessage(final Map<?,?> map){
        jmsTemplate.send(new MessageCreator(){
            @Override
            public Message createMessage(Session session) throws JMSException{
                // The cast throws ClassCastException for a map that is not Serializable.
                ObjectMessage objectMessage = session.createObjectMessage((Serializable) map);
                return objectMessage;
            }
        });
    }


    /**
     * Count the number of messages in the default queue
     */
    @Override
    public Integer getCountOfMessagesInQueue() throws Exception {
        // Get the default queue
        Queue defaultQueue = (Queue) this.jmsTemplate.getDefaultDestination();

        // Get the number of messages
        final Integer messagesCount = this.jmsTemplate.browse(defaultQueue, new BrowserCallback<Integer>() {

           @Override
           public Integer doInJms(Session session, QueueBrowser queueBrowser) throws JMSException {
               // A browser reads the queue without consuming it, so the count is a snapshot that
               // may change as soon as it is returned.
               Enumeration<Message> messages = queueBrowser.getEnumeration();
               int count = 0;
               while (messages.hasMoreElements()) {
                   messages.nextElement();
                   count++;
               }
               return count;
           }
        });
       // The default destination was cast to Queue first, so a default destination that is not a
       // Queue throws ClassCastException.
       return messagesCount;
    }
}
