/*
 * Receives broker text messages, reads the objectType field from their JSON, maps it to a constant
 * of the given enum, and passes the full JSON to the processor registered for that constant. A
 * message with no registered processor is only logged as a warning. Every exception is caught and
 * logged, so none leaves onMessage and processor failures never reach the broker.
 */
package com.belsario.fw.server.broker.services.messaging.applicationservice;

import com.belsario.fw.server.broker.services.messaging.BaseTopicProcessor;
import com.jayway.jsonpath.JsonPath;

import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class TopicMessageSubscriber<T extends Enum> implements MessageListener {

    private final static Logger logger = Logger.getLogger(TopicMessageSubscriber.class);
    private final Map<T, BaseTopicProcessor> processorsForTopicMessage;
    private final Class<T> messageTopicClass;

    public TopicMessageSubscriber(Map<T, BaseTopicProcessor> processors, Class<T> typeClass) {
        this.processorsForTopicMessage = processors;
        this.messageTopicClass = typeClass;
    }

    /**
     * Process incoming message
     *
     * @param message
     */
    public void onMessage(Message message) {
        try {
            logger.debug("onMessage - Start");
            // The cast requires a TextMessage; any other message type throws ClassCastException,
            // which the general catch logs.
            String jsonMessage = ((TextMessage) message).getText();
            String messageTopic = JsonPath.parse(jsonMessage).read("$.['objectType']", String.class);
            // Enum.valueOf throws IllegalArgumentException when the objectType value names no
            // constant of the enum, and the first catch logs it.
            Enum resolvedMessageTopic = Enum.valueOf(messageTopicClass, messageTopic);
            if (this.processorsForTopicMessage.containsKey(resolvedMessageTopic)) {
                this.processorsForTopicMessage.get(resolvedMessageTopic).process(jsonMessage);
                if (logger.isTraceEnabled()){
                    logger.trace("Message processed: " +jsonMessage);
                }
            } else {
                logger.warn("No processor is enabled for the topic: " +  messageTopic);
            }
        } catch (IllegalArgumentException iae) {
            logger.error("Subscriber got a message with a type that it is not supposed to process", iae);
        } catch (Exception ex) {
            logger.error("Error processing message", ex);
        }
    }
}
